package com.sun.javaws.ui.prefs;

import com.sun.javaws.ui.general.Subcontroller;
import javax.swing.JPanel;

/**
 * Stand-in for an older launcher's control panel tab "Java" (the launcher can't be had here): an
 * empty panel.
 */
public class JREPanel extends JPanel implements Subcontroller {
}
