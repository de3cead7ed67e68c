package com.sun.management.viper.console.gui.propsheet;

import com.sun.management.viper.console.gui.deck.VBaseCard;
import com.sun.management.viper.console.gui.deck.VBaseDeck;
import com.sun.management.viper.console.gui.deck.VCard;
import com.sun.management.viper.console.gui.deck.VDeckManager;
import com.sun.management.viper.console.gui.deck.VDeckProperties;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
    We use VBaseDeck as implementation resource, but the
    cards are shown in a tabbed pane. Usage:

      CardClass c1 = new CardClass;
      CardClass c2 = new CardClass;
      CardClass c3 = new CardClass;

      VPropertySheetEditor v = new VPropertySheetEditor();
      v.addCard( "Card One", c1 );
      v.addCard( "Card Two", c2 );
      v.addCard( "Card Plus Three", c3 );

    All cards share one manager - VPropertySheetManager. Switching
    tabs stops the current card and makes the selected one current;
    the tabbed pane switching is done here.

    When a VPropertySheet is added, its setEditor is called
    with this editor.

    Finally, the .start call displays the current card.

      JFrame f;
      f.getContentPane().add( v );
      f.show();
*/


public class VPropertySheetEditor extends VBaseDeck implements ChangeListener {

//*******************************************************************
// Class variables
//*******************************************************************
protected JTabbedPane tabPane = null;

protected JButton okButton = null;
protected JButton applyButton = null;
protected JButton cancelButton = null;

protected boolean addingCard = false;

//────────────────────────────────────────────────────────────────────
// constructor
//────────────────────────────────────────────────────────────────────
public VPropertySheetEditor() {

  this( null );

  return;
}


//────────────────────────────────────────────────────────────────────
// constructor
//────────────────────────────────────────────────────────────────────
public VPropertySheetEditor( String name ) {

  // this will set wanted properties
  super( name );

  // This replaces the manager set by the superclass, so all cards share one VPropertySheetManager.
  manager = new VPropertySheetManager();

  // OK, Apply and Cancel buttons
  okButton = new JButton( ResourceManager.getString( "OK" ) );
  okButton.setFont( ResourceManager.menuFont );
  okButton.setMargin( new Insets( 1, 4, 1, 4 ) );
  okButton.addActionListener(
    new ActionListener(){
      public void actionPerformed( ActionEvent e ){
        doOK();
      }
    }
  );
  applyButton = new JButton( ResourceManager.getString( "Apply" ) );
  applyButton.setFont( ResourceManager.menuFont );
  applyButton.setMargin( new Insets( 1, 4, 1, 4 ) );
  applyButton.addActionListener(
    new ActionListener(){
      public void actionPerformed( ActionEvent e ){
        doApply();
      }
    }
  );

  cancelButton = new JButton( ResourceManager.getString( "Cancel" ) );
  cancelButton.setFont( ResourceManager.menuFont );
  cancelButton.setMargin( new Insets( 1, 4, 1, 4 ) );
  cancelButton.addActionListener(
    new ActionListener(){
      public void actionPerformed( ActionEvent e ){
        doCancel();
      }
    }
  );

  // get button pane from Super; OK and Apply take the size of Cancel
  Container gbp = super.getButtonPane();
  // OK and Apply are fixed to Cancel's preferred size, so all three buttons are equal.
  Dimension s = cancelButton.getPreferredSize();
  okButton.setMinimumSize( s );
  okButton.setPreferredSize( s );
  okButton.setMaximumSize( s );

  applyButton.setMinimumSize( s );
  applyButton.setPreferredSize( s );
  applyButton.setMaximumSize( s );

  // add buttons
  gbp.add( okButton );
  gbp.add( Box.createHorizontalStrut( 5 ) );
  gbp.add( applyButton );
  gbp.add( Box.createHorizontalStrut( 5 ) );
  gbp.add( cancelButton );

  tabPane = new JTabbedPane();
  tabPane.addChangeListener( this );

  // replace the content pane setup with the tabbed pane
  super.getContentPane().setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
  super.getContentPane().setLayout( new BorderLayout() );
  super.getContentPane().add( tabPane, BorderLayout.CENTER );

  contentPane.setShowHeader( false );

  // start it up all
  reset();

  return;
}


//────────────────────────────────────────────────────────────────────
// addCard
//────────────────────────────────────────────────────────────────────
public void addCard( String name, VCard card ) {

  // link up back to contentpane interfaces
  super.addCard( name, card );

  // Adding the first tab makes the tabbed pane select it, which fires stateChanged. While this
  // flag is set, that event switches the current card but does not call updateCard.
  addingCard = true;

  // add the card as a tab
  tabPane.addTab( card.getTitle(), (VBaseCard) card );

  addingCard = false;

  // after we add, we can adjust border
  ((VBaseCard) card).setBorder( new EmptyBorder( 10, 10, 10, 10 ) );

  // have a chance to initialize from editor
  if ( card != null && card instanceof VPropertySheet ) {
    (( VPropertySheet ) card ).setEditor( this );
  }

  return;
}


//────────────────────────────────────────────────────────────────────
// doApply
//────────────────────────────────────────────────────────────────────
public boolean doApply() {

  // Apply runs only if the current card stops successfully. If either step fails, the same card is
  // shown again so the user can correct it.
  if ( manager.getCurrentCard().stop() && manager.apply() ) {
    return( true );
  }

  updateCard( manager.getCurrentCard() );

  return( false );
}


//────────────────────────────────────────────────────────────────────
// doCancel
//────────────────────────────────────────────────────────────────────
public void doCancel() {

  try {
    // The container may be absent. Any failure here is ignored, and this component is hidden
    // anyway.
    getContainer().setVisible( false );
  } catch ( Exception e ) {
  }
  setVisible( false );

  // Resetting selects the first tab again, so the next showing starts there.
  reset();

  return;
}


//────────────────────────────────────────────────────────────────────
// doOK
//────────────────────────────────────────────────────────────────────
public void doOK() {

  // The dialog closes only when apply succeeds.
  if ( doApply() ) {
    doCancel();
  }

  return;
}


//────────────────────────────────────────────────────────────────────
// getNewManager
//────────────────────────────────────────────────────────────────────
protected VDeckManager getNewManager() {

  return( new VPropertySheetManager() );
}


//────────────────────────────────────────────────────────────────────
// getNewProperties
//────────────────────────────────────────────────────────────────────
protected VDeckProperties getNewProperties() {

  return( new VPropertySheetProperties() );
}


//────────────────────────────────────────────────────────────────────
// getPreferredSize
//────────────────────────────────────────────────────────────────────
public Dimension getPreferredSize() {

  Dimension t = contentPane.getPreferredSize();

  int w = t.width;
  int h = t.height;

  // Width is the content plus the info pane when it is shown. Height is the content plus the
  // button pane, with 25 added to each. For example, content 300x200 with a 40 pixel button pane
  // and no info pane gives 325x265.
  if ( infoOn ) {
    t = getInfoPane().getPreferredSize();
    w += t.width;
  }
  t = getButtonPane().getPreferredSize();
  h += t.height;

  w = w + 25;
  h = h + 25;

  return( new Dimension( w, h ) );
}


//────────────────────────────────────────────────────────────────────
// paneClosed
//────────────────────────────────────────────────────────────────────
public void paneClosed() {

  doCancel();

  return;
}


//────────────────────────────────────────────────────────────────────
// propertyChange
//────────────────────────────────────────────────────────────────────
public void propertyChange( PropertyChangeEvent e ) {

  super.propertyChange( e );

  try {

    String key = e.getPropertyName();

    // Only the value "vwp.true" enables a button; any other String disables it. A value that is
    // not a String makes the cast throw, the exception is swallowed, and the button is left
    // unchanged.
    if ( key.equals( "vpsp.okenabled" ) ) {
      String value = ( String ) e.getNewValue();

      if ( value.equals( "vwp.true" ) )
        okButton.setEnabled( true );
      else
        okButton.setEnabled( false );
    } else if ( key.equals( "vpsp.applyenabled" ) ) {
      String value = (String) e.getNewValue();
      if ( value.equals( "vwp.true" ) ) {
        applyButton.setEnabled( true );
      } else {
        applyButton.setEnabled( false );
      }
    }

  } catch ( Exception ex ) {
  }

  return;
}


//────────────────────────────────────────────────────────────────────
// reset
//────────────────────────────────────────────────────────────────────
public void reset() {

  super.reset();

  // Selecting tab 0 fires stateChanged if a different tab was selected.
  if ( tabPane.getTabCount() > 0 )
    tabPane.setSelectedIndex( 0 );

  return;
}


//────────────────────────────────────────────────────────────────────
// start
//────────────────────────────────────────────────────────────────────
public void start() {

    updateCard( manager.getCurrentCard() );

    return;
}


//────────────────────────────────────────────────────────────────────
// stateChanged
//────────────────────────────────────────────────────────────────────
public void stateChanged( ChangeEvent e ) {

  // The card being left is stopped first. Its result is ignored, so switching tabs is never
  // refused.
  manager.getCurrentCard().stop();
  VCard card = (VCard) tabPane.getSelectedComponent();
  manager.setCurrentCard( card );

  if ( ! addingCard ) updateCard( card );

  return;
}


//────────────────────────────────────────────────────────────────────
// updateCardContent
//────────────────────────────────────────────────────────────────────
protected void updateCardContent( VCard card ) {

  // Selecting a different tab fires stateChanged. Selecting the tab already shown fires nothing.
  tabPane.setSelectedComponent( (Component) card );

  tabPane.validate();
  tabPane.repaint();

  return;
}


// class VPropertySheetEditor
}
