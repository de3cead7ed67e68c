package com.sun.management.viper.console.gui.lf;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * One panel of a VInfoContainer: the component with the title and icon its tab shows.
 */
public class VInfoComp extends JPanel {

    protected String title = null;
    protected Icon icon = null;
    protected Component component = null;
    protected int index = 0;
    protected VInfoContainer container = null;

    public VInfoComp(String title, Icon icon, Component component, int index,
                     VInfoContainer container) {
        this.title = title;
        this.icon = icon;
        this.component = component;
        this.index = index;
        this.container = container;
        setBorder(new EmptyBorder(0, 0, 0, 0));
        setLayout(new BorderLayout());
        add(component, BorderLayout.CENTER);
    }

    public Component getComponent() {
        return component;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
