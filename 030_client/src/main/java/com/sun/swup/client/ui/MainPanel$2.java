package com.sun.swup.client.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class MainPanel$2 implements KeyListener {
        private final MainPanel.UpdateSourcePanel updateSourcePanel;
        MainPanel$2(MainPanel.UpdateSourcePanel updateSourcePanel){
            this.updateSourcePanel = updateSourcePanel;
        }
        /**
         * Only keys that produce a character enable Apply. Keys such as arrows fire no keyTyped
         * event.
         */
        public void keyTyped(KeyEvent e) {
            Application.getInstance().getPreferencesFrame().getPreferencesPanel().buttonPanel.enableApplyButton();
        }

        public void keyPressed(KeyEvent e) {
            ;
        }

        public void keyReleased(KeyEvent e) {
            ;
        }
    }
