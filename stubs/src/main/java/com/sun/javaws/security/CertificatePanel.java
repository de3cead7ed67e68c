package com.sun.javaws.security;

import com.sun.javaws.ui.general.Subcontroller;
import javax.swing.JPanel;

/**
 * Stand-in for an older launcher's control panel tab "Certificates" (the launcher can't be had
 * here): an empty panel.
 */
public class CertificatePanel extends JPanel implements Subcontroller {
}
