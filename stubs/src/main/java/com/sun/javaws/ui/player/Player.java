package com.sun.javaws.ui.player;

import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for an older launcher's player (its application manager; the launcher can't be had
 * here): the description label and, under it, the application's description.
 */
public class Player extends JPanel {
    JLabel _descriptionLabel = new JLabel("Description:");

    public Player(String description) {
        super(new BorderLayout());
        DescriptionTextArea area = new DescriptionTextArea(this, 2, 20);
        area.setText(description);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setEditable(false);
        add(_descriptionLabel, BorderLayout.NORTH);
        add(area, BorderLayout.CENTER);
    }
}
