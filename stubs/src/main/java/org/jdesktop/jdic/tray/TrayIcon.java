/*
 * Stand-in for the desktop integration library's TrayIcon (org.jdesktop.jdic.tray), which no
 * served package provides. It wraps a java.awt.TrayIcon: the Swing popup menu opens on the popup
 * mouse gesture, a click or a double click fires the action listeners, and the caption becomes
 * the tool tip.
 */
package org.jdesktop.jdic.tray;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;

public class TrayIcon {

    private java.awt.TrayIcon awtTrayIcon;
    private JPopupMenu popupMenu;
    private Vector listeners = new Vector();

    public TrayIcon(Icon icon, String caption, JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
        // Where the desktop has no tray this throws, with the toolkit's message.
        java.awt.SystemTray.getSystemTray();
        awtTrayIcon = new java.awt.TrayIcon(toImage(icon), caption);
        awtTrayIcon.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { mouse(e); }
            public void mouseReleased(MouseEvent e) { mouse(e); }
        });
        awtTrayIcon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ActionEvent event = new ActionEvent(TrayIcon.this, ActionEvent.ACTION_PERFORMED, null);
                for (int i = 0; i < listeners.size(); i++) {
                    ((ActionListener) listeners.elementAt(i)).actionPerformed(event);
                }
            }
        });
    }

    java.awt.TrayIcon getAWTTrayIcon() {
        return awtTrayIcon;
    }

    private void mouse(MouseEvent e) {
        if (e.isPopupTrigger() && popupMenu != null) {
            // A Swing popup needs a window to belong to: an undecorated one at the mouse.
            final JDialog invoker = new JDialog();
            invoker.setUndecorated(true);
            invoker.setLocation(e.getXOnScreen(), e.getYOnScreen());
            invoker.setVisible(true);
            popupMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
                public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent pe) { }
                public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent pe) {
                    invoker.dispose();
                    popupMenu.removePopupMenuListener(this);
                }
                public void popupMenuCanceled(javax.swing.event.PopupMenuEvent pe) { }
            });
            popupMenu.show(invoker, 0, 0);
        }
    }

    public void setIconAutoSize(boolean autoSize) {
        awtTrayIcon.setImageAutoSize(autoSize);
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void setCaption(String caption) {
        awtTrayIcon.setToolTip(caption);
    }

    public void setIcon(Icon icon) {
        awtTrayIcon.setImage(toImage(icon));
    }

    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    private static Image toImage(Icon icon) {
        return ((ImageIcon) icon).getImage();
    }
}
