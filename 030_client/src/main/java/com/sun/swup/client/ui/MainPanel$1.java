package com.sun.swup.client.ui;

import com.sun.swup.client.common.UMData;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

/**
 * Listener on an update-source radio button. Any change enables Apply, and the other-source text
 * field is editable only while radioButton is selected.
 */
class MainPanel$1 implements ItemListener {
    private final MainPanel.UpdateSourceRadioGroupPreferenceElement updateSourceElement;
    private final JRadioButton radioButton;
    private final JRadioButton radioButtonSunSource;
    private final MainPanel mainPanel;
    private final MainPanel.UpdateSourcePanel updateSourcePanel;

            MainPanel$1(MainPanel.UpdateSourcePanel updateSourcePanel, MainPanel.UpdateSourceRadioGroupPreferenceElement updateSourceElement, JRadioButton radioButton, JRadioButton radioButtonSunSource, MainPanel mainPanel) {
                this.updateSourcePanel = updateSourcePanel;
                this.updateSourceElement = updateSourceElement;
                this.radioButton = radioButton;
                this.radioButtonSunSource = radioButtonSunSource;
                this.mainPanel = mainPanel;
            }

        public void itemStateChanged(ItemEvent e) {
            Application.getInstance().getPreferencesFrame().getPreferencesPanel().buttonPanel.enableApplyButton();
            updateSourceElement.getOtherTextField().setEnabled(radioButton.isSelected());
            // Item events fire on both select and deselect. This call can therefore run on events
            // from either button while radioButton is selected.
            if (radioButton.isSelected()) {
                UMData.setLpsToSunBR(1);
            }
            if (radioButtonSunSource.isSelected()) {
                updateSourcePanel.mainPanel.setUpdateSource(radioButton);
            }
        }
    }
