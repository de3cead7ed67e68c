package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Turns hyperlink events from an editor pane into console events: status-text updates on enter and
 * exit, and a hyperlink event carrying the URL otherwise.
 */
public class VLinkListener implements HyperlinkListener, PropertyChangeListener, VConsoleActionListener {
  private JEditorPane pane = null;
  private VConsoleProperties properties = null;
  private Vector listeners = null;

  /**
   * Constructor
   */
  public VLinkListener() {
    super();
  }

  /**
   * Interface VConsoleActionListener
   * Adds a VConsoleActionListener to this object.
   */
  public void addConsoleActionListener(VConsoleActionListener listener) {
    if (listeners == null) {
      listeners = new Vector();
    }

    listeners.addElement(listener);
  }

  /**
   * Interface VConsoleActionListener
   * Processes an action event.
   */
  public void consoleAction(VConsoleEvent event) {
  }

  /**
   * Events sent by a JEditorPane when a hyperlink occurs.
   *
   * @param event the event responsible for the change
   */
  public void hyperlinkUpdate(HyperlinkEvent event) {
    HyperlinkEvent.EventType type = event.getEventType();

    // setEditorPane must be called before events arrive. Enter and exit events dereference pane.
    if (type == HyperlinkEvent.EventType.ENTERED) {
      pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      notifyListeners(new VConsoleEvent(
	this, 
	"vconsole.updatestatus", 
	event.getURL().toString()));
    } else if (type == HyperlinkEvent.EventType.EXITED) {
      pane.setCursor(Cursor.getDefaultCursor());
      // A single space replaces the link URL in the status text.
      notifyListeners(new VConsoleEvent(this, "vconsole.updatestatus", " "));
    } else {
      // Any other event type is forwarded with the URL itself as payload. An exception from a
      // listener is reported here, and the remaining listeners still receive the event.
      try {
        notifyListeners(new VConsoleEvent(
	  this,
           "vconsole.hyperlinkevent",
	   event.getURL()));
      } catch (Exception exp) { 
        exp.printStackTrace();
      }
    }
  }

  /**
   * Notifies console listeners of a console event
   * 
   * @sunw.private
   */
  private void notifyListeners(VConsoleEvent e) {
    // Events are dropped when no listener has been added.
    if (listeners == null) {
      return;
    }

    // Listeners are called in the order added. A listener added twice is called twice. An
    // exception from one is reported, and the rest are still called.
    for (int i = 0; i < listeners.size(); i++) {
      try {
        ((VConsoleActionListener)listeners.elementAt(i)).consoleAction(e);
      } catch (Exception exp) {
        exp.printStackTrace();
      }
    }
  }

  /**
   * Interface PropertyChangeListener
   * Handle changes to the properties and update all proper UI components.
   */
  public void propertyChange(PropertyChangeEvent event) {
  }

  /**
   * Sets the editor pane whose hyperlink updates are to be propagated
   * 
   * @param 	pane	the editor pane whose hyperlink updates are to
   *			be propagated
   * @sunw.private
   */
  public void setEditorPane(JEditorPane pane) {
    this.pane = pane;
  }

  /**
   * Sets the viper attribute properties
   * 
   * @param 	properties	the properties to listen to for changes
   */
  public void setProperties(VConsoleProperties properties) {
    this.properties = properties;

    if (properties != null) {
      // Each call registers this object again. Nothing here removes an earlier registration.
      properties.addPropertyChangeListener(this);
    }
  }
}
