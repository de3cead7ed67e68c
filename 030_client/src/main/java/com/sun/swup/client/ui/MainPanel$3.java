package com.sun.swup.client.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

class MainPanel$3 implements ItemListener {
        private final JComponent proxyHostComponent;
        private final JRadioButton manualProxyRadioButton;
        private final JComponent proxyPortComponent;
        private final JComponent proxyAuthComponent;
        private final JComponent proxyUserComponent;
        private final JCheckBox proxyAuthCheckBox;
        private final JComponent proxyPassComponent;
        private final MainPanel.UpdateSourcePanel updateSourcePanel;

        MainPanel$3(MainPanel.UpdateSourcePanel updateSourcePanel, JComponent proxyHostComponent, JRadioButton manualProxyRadioButton, JComponent proxyPortComponent, JComponent proxyAuthComponent, JComponent proxyUserComponent, JCheckBox proxyAuthCheckBox, JComponent proxyPassComponent){
            this.updateSourcePanel = updateSourcePanel;
            this.proxyHostComponent = proxyHostComponent;
            this.manualProxyRadioButton = manualProxyRadioButton;
            this.proxyPortComponent = proxyPortComponent;
            this.proxyAuthComponent = proxyAuthComponent;
            this.proxyUserComponent = proxyUserComponent;
            this.proxyAuthCheckBox = proxyAuthCheckBox;
            this.proxyPassComponent = proxyPassComponent;
        }
        /**
         * Host, port and the auth check box are editable only while manual proxy is selected. User
         * and password also need the auth check box ticked.
         */
        public void itemStateChanged(ItemEvent e) {
            Application.getInstance().getPreferencesFrame().getPreferencesPanel().buttonPanel.enableApplyButton();
            proxyHostComponent.setEnabled(manualProxyRadioButton.isSelected());
            proxyPortComponent.setEnabled(manualProxyRadioButton.isSelected());
            proxyAuthComponent.setEnabled(manualProxyRadioButton.isSelected());
            // Both conditions are checked here. Leaving manual proxy then disables the credentials
            // even if the auth check box stays ticked.
            proxyUserComponent.setEnabled(manualProxyRadioButton.isSelected() && proxyAuthCheckBox.isSelected());
            proxyPassComponent.setEnabled(manualProxyRadioButton.isSelected() && proxyAuthCheckBox.isSelected());
        }
    }
