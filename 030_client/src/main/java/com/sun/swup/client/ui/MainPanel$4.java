package com.sun.swup.client.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class MainPanel$4 implements ItemListener {
        private final JComponent proxyUserComponent;
        private final JCheckBox proxyAuthCheckBox;
        private final JComponent proxyPassComponent;
        private final MainPanel.UpdateSourcePanel updateSourcePanel;

        MainPanel$4(MainPanel.UpdateSourcePanel updateSourcePanel, JComponent proxyUserComponent, JCheckBox proxyAuthCheckBox, JComponent proxyPassComponent){
            this.updateSourcePanel = updateSourcePanel;
            this.proxyUserComponent = proxyUserComponent;
            this.proxyAuthCheckBox = proxyAuthCheckBox;
            this.proxyPassComponent = proxyPassComponent;
        }
        /**
         * Toggling the auth check box enables user and password from the check box state alone.
         */
        public void itemStateChanged(ItemEvent e) {
            Application.getInstance().getPreferencesFrame().getPreferencesPanel().buttonPanel.enableApplyButton();
            proxyUserComponent.setEnabled(proxyAuthCheckBox.isSelected());
            proxyPassComponent.setEnabled(proxyAuthCheckBox.isSelected());
        }
    }
