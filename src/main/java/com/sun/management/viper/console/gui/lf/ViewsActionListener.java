/*
 * Ignores every action; the views popup is opened by ViewsMouseListener's mouse press instead.
 */
package com.sun.management.viper.console.gui.lf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewsActionListener implements ActionListener {

public void actionPerformed(ActionEvent ae) {
}

}
