package com.sun.swup.client.ui.foundation.swing;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * The purpose of this class is to allow for neccesary changes or additions
 * to the JTabbedPane class
 */
public class GenericTabbedPane extends JTabbedPane {
        /**
         * Font handed out by the next getFont() call, then reset to originalFont.
         */
        private Font currentFont;
        private Font originalFont;
        private Font boldFont;
        /**
         * Stays true until the pane joins a displayable hierarchy; until then every title is
         * treated as the selected one.
         */
        private boolean beforeAddNotify = true;

        public GenericTabbedPane() {
                super();
                addChangeListener(new GenericTabbedPaneChangeListener());
                // The look-and-feel font is captured before the pane's font is replaced with the
                // bold font.
                this.originalFont = super.getFont();
                boldFont = originalFont.deriveFont(Font.BOLD);
                this.currentFont = boldFont;
                super.setFont(this.boldFont);
        }

        /**
         * Runs on every change of the selected tab.
         */
        class GenericTabbedPaneChangeListener implements ChangeListener {
                public void stateChanged(ChangeEvent e) {
                        // Get the index of the current selected tab
                        int index = getSelectedIndex();
                        // Get a reference to the tab for the specified index
                        Component component = index >= 0 ? getComponentAt(index) : null;
                        // Only TabPanel components are handled
                        if (component != null && component instanceof TabPanel) {
                                // Enable the TabPanel's menu items
                                TabPanel tabPanel = (TabPanel)component;
                                // Enables the menu items of the tab that just became selected.
                                tabPanel.enableMenuItems();

                                // If the TabPanel has a default button for the ENTER key, add it to the rootPane
                                if (tabPanel.getDefaultButton() != null) {
                                        // Get the top level ancestor of the tabPane
                                        Object object = tabPanel.getTopLevelAncestor();

                                        // If the top level ancestor is a frame, add it to the root pane
                                        if (object != null && object instanceof JFrame) {
                                                JFrame frame = (JFrame)object;
                                                // ENTER then triggers the selected tab's default
                                                // button. This is done only when the top-level
                                                // ancestor is a JFrame; other windows are left
                                                // unchanged.
                                                frame.getRootPane().setDefaultButton(tabPanel.getDefaultButton());
                                        }
                                }
                        }
                }
        }

        @Override
        public void addTab(String title, Component component) {
                super.addTab(title, component);
                if (isOpacityCorrectionNeeded()) {
                        correctComponentOpacity(component);
                }
        }

        @Override
        public void addTab(String title, Icon icon, Component component) {
                super.addTab(title, icon, component);
                if (isOpacityCorrectionNeeded()) {
                        correctComponentOpacity(component);
                }
        }

        @Override
        public void addTab(String title, Icon icon, Component component, String tip) {
                super.addTab(title, icon, component, tip);
                if (isOpacityCorrectionNeeded()) {
                        correctComponentOpacity(component);
                }
        }

        // Hook for adjusting the opacity of tab components; does nothing
        private void correctComponentOpacity(Component component) {}

        // Opacity correction is currently never applied
        private boolean isOpacityCorrectionNeeded() {return false;}

        @Override
        public void addNotify() {
                super.addNotify();
                // From here on getTitleAt chooses bold or plain for each tab.
                beforeAddNotify = false;
        }

        // Picks the font for the next getFont() call: bold for the selected tab's title
        @Override
        public String getTitleAt(int index) {
                // Relies on the tab UI calling getTitleAt and then getFont for the same tab, so
                // that the selected title is drawn bold.
                if (beforeAddNotify) {
                        currentFont = boldFont;
                        return super.getTitleAt(index);
                }
                if (index == super.getSelectedIndex()) {
                        currentFont = this.boldFont;
                } else {
                        currentFont = this.originalFont;
                }
                return super.getTitleAt(index);
        }

        // Returns the font chosen by getTitleAt once, then falls back to the original font
        @Override
        public Font getFont() {
                // A getFont() call with no getTitleAt before it gets the original font, except the
                // very first call, which still gets bold.
                Font fontToReturn = this.currentFont;
                this.currentFont = this.originalFont;
                return fontToReturn;
        }
}
