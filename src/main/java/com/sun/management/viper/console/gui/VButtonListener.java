package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 *
 * This class listens for button events on VStyledButton instances.
 */
public class VButtonListener implements MouseListener, MouseMotionListener, 
				FocusListener, PropertyChangeListener {
	
    /**
     * Reused by mouseDragged. Only its width and height are ever set, so x and y stay 0 and
     * contains() tests points in the button's own coordinates.
     */
    private Rectangle tmpRect = new Rectangle();

    /**
     * Per-instance mnemonic keystrokes. uninstallKeyboardActions unregisters them and sets them to
     * null so the next install builds them from the current mnemonic.
     */
    private KeyStroke altPressedKeyStroke = null;
    private KeyStroke altReleasedKeyStroke = null;
    private KeyStroke nonAltReleasedKeyStroke = null;;
    /**
     * Shared by every listener and built by the first constructor to run. Uninstall only
     * unregisters them and never clears them.
     */
    private static KeyStroke spacePressedKeyStroke = null;;
    private static KeyStroke spaceReleasedKeyStroke = null;;
    private static KeyStroke enterPressedKeyStroke = null;;
    private static KeyStroke enterReleasedKeyStroke = null;;

    /**
     * Timer that fires when the mouse stays inside a button
     * for a defined amount of time
     */
    private Timer enterTimer;

    /**
     * The button under the mouse, or null after mouseExited. It is read by the enter timer.
     */
    private AbstractButton insideButton;
    /**
     * Ctrl adds 2 and shift adds 1, using the same codes as shouldSelect. It is reset to 0 only in
     * mouseExited, and ctrl+shift gives 3, which shouldSelect treats as a single selection.
     */
    private int modifiers = 0;
    /**
     * Static anchor for shift selection, shared by all listeners. It is -1 until the first single
     * selection, then holds the last single-selected button's action command as an int.
     */
    private static int firstIndex = -1;

    protected VConsoleProperties properties=null;
    protected VStyledButton[] resultComps=null;
    protected Vector listeners=null;
    /**
     * The four-character string "null", not a null reference. focusGained publishes it as the
     * current selection.
     */
    protected String selectedFlag="null";

    /**
     * VButtonListener constructor
     * @param b The button instance that the listener is associated with
    */
    public VButtonListener(AbstractButton b, VConsoleProperties properties, 
				VStyledButton[] resultComps) {
	super();

	this.properties = properties;
	this.resultComps=resultComps;

	// Only instantiate the keystrokes once
	if (spacePressedKeyStroke == null) {
	    spacePressedKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false);
	    spaceReleasedKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true);
	}

	if (enterPressedKeyStroke == null) {
	    enterPressedKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
	    enterReleasedKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
	}

	// One-shot 750 ms timer that mouseEntered starts and mouseExited stops.
	enterTimer = new Timer(750, new insideTimerAction());
	enterTimer.setRepeats(false);
    }

    public void addConsoleActionListener(VConsoleActionListener listener)
    {
	if(listeners==null)
	{
	    listeners=new Vector();
	}

	listeners.addElement(listener);
    }

    /**
     * Makes the button opaque only when its content area is filled.
     */
    protected void checkOpacity(AbstractButton b) {
	b.setOpaque(b.isContentAreaFilled());
    }

    /**
    * Counts the selected buttons within the group (parent container), used
    * when the user has pressed <space>, <enter> or <alt>+<mnemonic>.
    */
    protected int countNumSelected(Container parent) {
	// Every child of parent must be an AbstractButton. Any exception, such as a null parent or a
	// cast failure, is swallowed and the count reached so far is returned.
	int selectedCount=0;

	try {
	    Component[] comps=parent.getComponents();

	    for(int i=0;i<comps.length;i++) {
		if(((AbstractButton)comps[i]).isSelected())
		    selectedCount++;
	    }
	} catch (Exception e) {}

	return selectedCount;
    }

    public void focusGained(FocusEvent e) {
        // Writes the property only when it differs from this listener's flag.
        if(!properties.getProperty("vconsole.currentselection").equals(selectedFlag))
	    properties.setProperty("vconsole.currentselection", selectedFlag);
    }

    public void focusLost(FocusEvent e) {}

    public void installKeyboardActions(JComponent c) {
	AbstractButton b = (AbstractButton)c;
        // Acts only when fewer than two buttons in the parent are selected. Otherwise space just
        // presses the model and leaves the selection alone.
        PressedAction spacePressedAction = new PressedAction(b) {
	    public void actionPerformed(ActionEvent e){
    		// call the super PressedAction
		super.actionPerformed(e);
		// The event source must be an AbstractButton.
		AbstractButton b = (AbstractButton)e.getSource();
		int modifiers=e.getModifiers();
		Container p=b.getParent();

                if(countNumSelected(p)<2) {
		    // don't deselect for space when using ctrl+space
		    // to select using non contiguous selection model
		    if(b.isSelected() && modifiers==0) {
			b.setSelected(false);
	                VConsoleEvent event=new VConsoleEvent(this,"vconsole.scopechildselected",null);
                        notifyListeners(event);
		    }
		    else {
			shouldSelect(b, modifiers);
		    }
		}
	    }
        };

        PressedAction enterPressedAction = new PressedAction(b) {
	    public void actionPerformed(ActionEvent e){
    		// call the super PressedAction
		super.actionPerformed(e);
		AbstractButton b = (AbstractButton)e.getSource();
		Container p=b.getParent();

                if(countNumSelected(p)<2) {
		    try {
		        // The action command must parse as an integer. Otherwise the exception is
		        // swallowed and no open event is fired.
		        Integer id=new Integer(b.getActionCommand());
			VConsoleEvent event=new VConsoleEvent(this,"vconsole.scopechildopened",id);
			notifyListeners(event);
		    } catch (Exception exc) {}
		}
	    }
        };

        ReleasedAction releasedAction = new ReleasedAction(b);

	// install the keyboard listeners
	b.registerKeyboardAction(spacePressedAction,spacePressedKeyStroke, JComponent.WHEN_FOCUSED);
	b.registerKeyboardAction(releasedAction,spaceReleasedKeyStroke, JComponent.WHEN_FOCUSED);

	// Enter is bound only on non-toggle buttons, and uninstallKeyboardActions skips toggle buttons
	// in the same way.
	if(!(b instanceof JToggleButton)) {
	    b.registerKeyboardAction(enterPressedAction, enterPressedKeyStroke, JComponent.WHEN_FOCUSED);
	    b.registerKeyboardAction(releasedAction, enterReleasedKeyStroke, JComponent.WHEN_FOCUSED);
	}

        // A mnemonic of 0 means none, so no alt bindings are made.
        int mnemonic = b.getMnemonic();

        if (mnemonic != 0) {
	    altPressedKeyStroke = KeyStroke.getKeyStroke(mnemonic, KeyEvent.ALT_MASK, false);
            altReleasedKeyStroke = KeyStroke.getKeyStroke(mnemonic, KeyEvent.ALT_MASK, true);
            nonAltReleasedKeyStroke = KeyStroke.getKeyStroke(mnemonic, 0, true);

            // Bound WHEN_IN_FOCUSED_WINDOW so alt+mnemonic opens the button without it having
            // focus. Releasing the mnemonic key without alt also releases, so letting go of alt
            // first still unpresses the button.
            b.registerKeyboardAction(enterPressedAction, altPressedKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
            b.registerKeyboardAction(releasedAction, altReleasedKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
            b.registerKeyboardAction(releasedAction, nonAltReleasedKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }

    public void maybeShowPopup(MouseEvent e) {
	if(e.isPopupTrigger()) {
	    try {
		// The source must be a VStyledButton. Failed casts and popup errors are swallowed.
		VStyledButton comp=(VStyledButton)e.getSource();
		VScopeNode node=comp.getNode();

		if(node!=null) {
		    if(node.getPopupMenu()!=null)
			node.getPopupMenu().show(comp, e.getX(), e.getY());
		} 
	    } catch (Exception ex) {}
	}
    }

    public void mouseClicked(MouseEvent e) {
	if (SwingUtilities.isLeftMouseButton(e)) {
	    String clickStyle=properties.getProperty("vconsole.clickstyle");

	    // In the "web" click style a single click opens. Otherwise only a double click opens, and
	    // a single click selects.
	    if((clickStyle!=null && clickStyle.equals("web")) || e.getClickCount()==2) {
	    	AbstractButton b = (AbstractButton)e.getSource();
  		b.setSelected(true);
	    	VConsoleEvent event=new VConsoleEvent(this,"vconsole.scopechildopened",
		    new Integer(b.getActionCommand()));
	    	notifyListeners(event);
	    }
	    // SINGLECLICK
	    else {
		int selectionType=0;

		if(e.isControlDown()) selectionType+=2;

		if(e.isShiftDown()) selectionType+=1;

		shouldSelect((AbstractButton)e.getSource(), selectionType);
	    }
	}
    }

    public void mouseDragged(MouseEvent e)
    {
	AbstractButton b = (AbstractButton) e.getSource();
	ButtonModel model = b.getModel();

	// While pressed, the model is armed only while the pointer stays inside the button's bounds.
	if (model.isPressed()) {
	    tmpRect.width = b.getWidth();
	    tmpRect.height = b.getHeight();

	    if (tmpRect.contains(e.getPoint())) {
		model.setArmed(true);
	    } else {
		model.setArmed(false);
	    }
	}
    }

    public void mouseEntered(MouseEvent e) {
	AbstractButton b = (AbstractButton)e.getSource();
	// Adds to the running value rather than replacing it. mouseExited resets it.
	if(e.isControlDown()) modifiers+=2;
	if(e.isShiftDown()) modifiers++;
	insideButton=b;
	enterTimer.start();
	if (b.isRolloverEnabled()) b.getModel().setRollover(true);
    }

    public void mouseExited(MouseEvent e) {
	AbstractButton b = (AbstractButton)e.getSource();
	modifiers=0;
	insideButton=null;
	enterTimer.stop();
	if (b.isRolloverEnabled()) b.getModel().setRollover(false);
    }

    public void mouseMoved(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {
	if (SwingUtilities.isLeftMouseButton(e)) {
	    AbstractButton b = (AbstractButton)e.getSource();
	    ButtonModel model = b.getModel();
	    if (!model.isEnabled()) {
		// Disabled buttons ignore all input...
		return;
	    }
	    model.setArmed(true);
	    model.setPressed(true);
	    // Focus is needed so the WHEN_FOCUSED space and enter bindings reach this button.
	    if(!b.hasFocus()) b.requestFocus();
	}

	// Runs for every button, so a popup can still show on a disabled button, because only a left
	// press returns early.
	maybeShowPopup(e);	
    }

    public void mouseReleased(MouseEvent e) {
	ButtonModel model = ((AbstractButton)e.getSource()).getModel();
	model.setPressed(false);
	model.setArmed(false);
    }

    protected void notifyListeners(VConsoleEvent e)
    {
	if(listeners==null)
	{
	    return;
	}

	// Listeners are called in the order they were added. addConsoleActionListener does not check
	// for duplicates, so a listener added twice is called twice.
	for(int i=0;i<listeners.size();i++)
	{
	    VConsoleActionListener vcal=
		(VConsoleActionListener)listeners.elementAt(i);

	    vcal.consoleAction(e);
	}
    }
    
    public void propertyChange(PropertyChangeEvent e) {
	String propertyName = e.getPropertyName();

	// Uninstall runs first so the old mnemonic's alt keystrokes are unregistered before new ones
	// are built.
	if(propertyName.equals("mnemonic")) {
	    this.uninstallKeyboardActions((AbstractButton)e.getSource());
	    this.installKeyboardActions((AbstractButton)e.getSource());
	}

	if(propertyName.equals(AbstractButton.CONTENT_AREA_FILLED_CHANGED_PROPERTY)) {
	    checkOpacity((AbstractButton)e.getSource());
	}
    }

    public void setSelectedFlag(String selectedFlag)
    {
	// A null argument leaves the previous flag in place.
	if(selectedFlag!=null)
	    this.selectedFlag=selectedFlag;
    }

    /* This method handles cases where the listener has been added to toolbar
     * buttons, where only single selection is required (like radio button selection),
     * and to icons placed in a viewer or explorer panel where multiple selection of
     * icons is supported.
     * @param button the AbstractButton (either JButton or JToggleButton) which was selected
     * @param modifiers the mouse modifiers to help decide single or multiple selection:
     * 0=single selection;  1=contiguous selection;  2=non contiguous selection.
     */
    final void shouldSelect(AbstractButton button, int modifiers) {
	// Example with five buttons: a plain click on 1 sets firstIndex to 1 and selects only 1. A
	// shift-click on 3 then selects 1 to 3. A shift-click on 0 after that pulls the last selected
	// index back to firstIndex and selects 0 to 1.
	if(button == null)
	    return;

	if(!button.hasFocus()) button.requestFocus();

	if(modifiers==1) {
	    try {
		// find the last button selected
		int lastButtonSelected=-1;
		// find the button that received the mouse event
		// if the button that received the event is the last selected
		// then do single select, we can find that out by checking if
		// anything other than the clicked button is the last selected...
		int buttonSelected=-1;

		// Scans for the highest selected index and for the position of button. buttonSelected
		// stays -1 if button is not in resultComps.
		for(int i=resultComps.length-1;i>=0;i--) {
		    if(resultComps[i].isSelected() && i>lastButtonSelected)
			lastButtonSelected=i;

		    if(resultComps[i]==button)
			buttonSelected=i;
		    }

		    // now find the first button selected
		    int firstButtonSelected=resultComps.length;

		    for(int i=0;i<=lastButtonSelected;i++) {
			if(resultComps[i].isSelected() && i<firstButtonSelected)
			    firstButtonSelected=i;
		    }

		    // check if the selected button was the last one clicked
		    // do a single select in this case.
		    if(buttonSelected==lastButtonSelected && buttonSelected==resultComps.length-1)
			firstButtonSelected=buttonSelected;

		    // check if we just clicked the next button following 
		    // single selection of the first button clicked
		    //
 		    if(firstButtonSelected==lastButtonSelected && buttonSelected<firstButtonSelected)
 			firstButtonSelected=buttonSelected;

		    // now we check if the first button selected following selection of the last
		    // button.  if the button selection is in between the first and last button, this
		    // will be deemed a single selection only.
		    // 
		    if((firstButtonSelected<buttonSelected) && (buttonSelected<lastButtonSelected))
			 firstButtonSelected=buttonSelected;

		    // check if this button is less than the first, so move the
		    // first button to this one and the last button back to firstIndex
		    // if it lies before the last.
		    if(buttonSelected<firstButtonSelected) {
			// firstIndex is used as an index into resultComps, so each button's action command
			// must equal its index there.
			if(firstButtonSelected!=lastButtonSelected && firstIndex<lastButtonSelected)
			    lastButtonSelected=firstIndex;
			firstButtonSelected=buttonSelected;
			}
			
		    // check if this button is greater than the last, so move the
		    // last button to this one and the first button forward to firstIndex
		    // if it lies after the first.
		    if(buttonSelected>lastButtonSelected) {
			if(lastButtonSelected!=firstButtonSelected && firstIndex>firstButtonSelected)
			    firstButtonSelected=firstIndex;
			lastButtonSelected=buttonSelected;
		    }

		    // set the selection model
		    for(int i=0;i<firstButtonSelected;i++)
			resultComps[i].setSelected(false);

		    // Everything from firstButtonSelected to lastButtonSelected is selected and the rest
		    // cleared. Any exception here is swallowed, but the code below still runs.
		    for(int i=firstButtonSelected;i<=lastButtonSelected;i++)
			resultComps[i].setSelected(true);

		    for(int i=lastButtonSelected+1;i<resultComps.length;i++)
			resultComps[i].setSelected(false);
		} catch(Exception e) {}
	}
	else if(modifiers!=2) {
		// we have single selection, so set the firstIndex corresponding
		// to this button
		firstIndex=(new Integer(button.getActionCommand())).intValue();

		// Clears every button before the single selection below.
		try {
		    for(int i=0;i<resultComps.length;i++)
			resultComps[i].setSelected(false);
		} catch(Exception e) {}
	}

	// Ctrl (2) toggles the button. Every other value leaves it selected, and the change event
	// fires in every case.
	if(modifiers==2 && button.isSelected())
	    button.setSelected(false);
	else
	    button.setSelected(true);

	// fire a selection changed event
	VConsoleEvent event=new VConsoleEvent(this,"vconsole.scopechildselected",null);
	notifyListeners(event);
    }

    public void uninstallKeyboardActions(JComponent c) {
	JComponent b = (AbstractButton)c;
	// Only keystrokes that exist are unregistered.
	if (spacePressedKeyStroke != null) b.unregisterKeyboardAction(spacePressedKeyStroke);
	if (spaceReleasedKeyStroke != null) b.unregisterKeyboardAction(spaceReleasedKeyStroke);

	if (enterPressedKeyStroke != null && !(b instanceof JToggleButton)) 
	    b.unregisterKeyboardAction(enterPressedKeyStroke);

	if (enterReleasedKeyStroke != null && !(b instanceof JToggleButton)) 
	    b.unregisterKeyboardAction(enterReleasedKeyStroke);

	if (altPressedKeyStroke != null) {
	    b.unregisterKeyboardAction(altPressedKeyStroke);
	    altPressedKeyStroke = null;
	}

	if (altReleasedKeyStroke != null) {
	    b.unregisterKeyboardAction(altReleasedKeyStroke);
	    altReleasedKeyStroke = null;
	}

	if (nonAltReleasedKeyStroke != null) {
	    b.unregisterKeyboardAction(nonAltReleasedKeyStroke);
	    nonAltReleasedKeyStroke = null;
	}
    }

    /**
     * Only unpresses the model and never disarms it. It is enabled only while the button's model
     * is enabled, so disabled buttons ignore the key.
     */
    static class ReleasedAction extends AbstractAction {
	AbstractButton b = null;

	ReleasedAction(AbstractButton b) {
	    super("releasedAction");
	    this.b = b;
	}

	public void actionPerformed(ActionEvent e){
	    ButtonModel model = b.getModel();
	    model.setPressed(false);
	}

	public boolean isEnabled(){
	    ButtonModel model = b.getModel();
	    if(model.isEnabled())
		return true;
	    return false;
	}

    }

    /**
     * Arms and presses the model and takes focus, like mousePressed does. It is enabled only while
     * the button model is enabled.
     */
    static class PressedAction extends AbstractAction {
	AbstractButton b = null;

	PressedAction(AbstractButton b) {
	    super("pressedAction");
	    this.b = b;
	}

	public void actionPerformed(ActionEvent e){
	    ButtonModel model = b.getModel();
	    model.setArmed(true);
	    model.setPressed(true);
	    if(!b.hasFocus()) b.requestFocus();
	}

	public boolean isEnabled(){
	    ButtonModel model = b.getModel();
	    if(model.isEnabled())
		return true;
	    return false;
	}

    }

    /** 
     * Fires when the mouse has stayed inside a button for 750
     * milliseconds; with the "web" click style this selects
     * the button the mouse rests on.
     */
    protected class insideTimerAction implements ActionListener {
	/**
	 * Selects only in the "web" click style. insideButton may be null here, and shouldSelect then
	 * returns at once. Any exception is swallowed.
	 */
	public void actionPerformed(ActionEvent e) {
	    try {
	        String clickstyle=properties.getProperty("vconsole.clickstyle");

	        if(clickstyle!=null && clickstyle.equals("web")) {
		    shouldSelect(insideButton, modifiers);
	            enterTimer.stop();
		}
	    } catch (Exception ex) {}
	}
    }
}
