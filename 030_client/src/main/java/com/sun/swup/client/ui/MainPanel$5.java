package com.sun.swup.client.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MainPanel$5 implements ItemListener {
        private final MainPanel.NotificationsPanel notificationsPanel;

        MainPanel$5(MainPanel.NotificationsPanel notificationsPanel){
            this.notificationsPanel = notificationsPanel;
        }
        /**
         * Any notification change only enables Apply; the event is not inspected.
         */
        public void itemStateChanged(ItemEvent e) {
            Application.getInstance().getPreferencesFrame().getPreferencesPanel().buttonPanel.enableApplyButton();
        }
    }
