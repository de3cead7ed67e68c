package com.sun.management.viper.console.gui;

import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * The about box: a title, a description and an OK button that closes the dialog it is shown in.
 */
public class VAboutBox extends JPanel {

    protected JLabel titleLabel = null;
    protected JTextArea descArea = null;
    protected JButton okButton = null;
    protected VDialog container = null;
    protected Action closeAction = null;

    public VAboutBox() {
        closeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (container != null)
                    container.close();
            }
        };
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(10, 10, 10, 10));
        titleLabel = new JLabel();
        titleLabel.setFont(ResourceManager.labelFont);
        titleLabel.setForeground(ResourceManager.labelColor);
        titleLabel.setBorder(new EmptyBorder(0, 0, 10, 0));
        add(titleLabel, BorderLayout.NORTH);
        descArea = new JTextArea(8, 40);
        descArea.setEditable(false);
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);
        descArea.setFont(ResourceManager.bodyFont);
        descArea.setForeground(ResourceManager.bodyColor);
        add(new JScrollPane(descArea), BorderLayout.CENTER);
        okButton = new JButton(ResourceManager.getString("OK"));
        okButton.setFont(ResourceManager.menuFont);
        okButton.addActionListener(closeAction);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        add(buttons, BorderLayout.SOUTH);
    }

    public VDialog getContainer() {
        return container;
    }

    /**
     * Return and Escape in the dialog close it, as OK does.
     */
    public void setContainer(VDialog container) {
        this.container = container;
        if (container != null) {
            container.setDefaultAction(closeAction);
            container.setCancelAction(closeAction);
        }
    }

    public void setDescription(String description) {
        descArea.setText(description);
        descArea.setCaretPosition(0);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }
}
