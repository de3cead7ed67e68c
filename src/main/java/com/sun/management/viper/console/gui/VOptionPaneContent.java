/*
 * Builds the content side of an option pane: a header strip with a title button and an optional
 * info button, above a placeholder center panel that callers reach through getContentPane.
 * Clicking the info button asks the owning VOptionPane to show its information pane. toggleInfo
 * adds or removes that button and tells the header, an underLinePanel, where its blue bottom rule
 * should start. setShowHeader and toggleInfo share the showHeader flag, so a hidden header
 * reappears while the info button is shown.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class VOptionPaneContent extends JPanel {
   protected Component   currComp    = null;
   protected JTabbedPane tabPane     = null;
   protected JPanel      emptyPanel  = null;
   protected String      currLabel   = null;
   protected ImageIcon   currIcon    = null;
   protected String      currTip     = null;
   protected JButton titleButton = null;
   protected JButton infoButton    = null;
   protected JPanel buttonPanel = null;
   protected VOptionPane optionPane = null;
   protected underLinePanel headerControl = null;
   protected boolean titleVisible = true;
   /**
    * Base class for resolving the icon path; it stays null if the lookup below fails, and that
    * null is then passed on to ConsoleUtility.loadImageIcon.
    */
   protected Class  imageClass = null;
   protected boolean showHeader = true;

   /*===========================================================*/

   public
   VOptionPaneContent( VOptionPane optionPane ) {
      this.optionPane = optionPane;

      try {
	 // Looks this class up by its full name so the info icon path resolves against it; any failure
	 // is swallowed.
	 imageClass = java.lang.Class.forName( "com.sun.management.viper.console.gui.VOptionPaneContent" );
      } catch( Exception e ) { }

      setLayout( new BorderLayout() );

      headerControl = new underLinePanel( this );

      headerControl.setLayout( new BorderLayout() );
      headerControl.setBorder( new EmptyBorder( 2, 2, 2, 2 ) );

      infoButton = new JButton(ConsoleUtility.loadImageIcon("images/info_sm16.gif", imageClass));
      // Minimum, preferred and maximum sizes are all 20 by 20, so the layout cannot stretch the
      // button.
      Dimension d = new Dimension( 20, 20 );
      infoButton.setMinimumSize( d );
      infoButton.setPreferredSize( d );
      infoButton.setMaximumSize( d );
      infoButton.addActionListener(new ActionListener() {
	 public void actionPerformed( ActionEvent ae ) {
	    // Any exception from the owner, including a null optionPane, is swallowed so a click never
	    // raises an error.
	    try {
	       VOptionPaneContent.this.optionPane.toggleInfoPane( true );
	    } catch( Exception e ) { }
	 }
      } );
      infoButton.setToolTipText(ResourceManager.getString("Show Information Pane") );
      infoButton.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );

      // The preferred width comes from the minimum size so the label is not padded, and the height
      // is pinned at 20 to match the info button.
      titleButton = new JButton(ResourceManager.getString("VOptionPane") ) {
	 public Dimension getPreferredSize() {
	    Dimension d = super.getMinimumSize();
	    return new Dimension( d.width, 20 );
	 }
      };
      titleButton.setContentAreaFilled( false );
      titleButton.setRequestFocusEnabled( false );
      titleButton.setFocusPainted( false );
      titleButton.setFont( ResourceManager.menuFont );
      titleButton.setForeground( ResourceManager.sunBlue );
      titleButton.setMargin( new Insets( 0, 3, 0, 0 ) );
      titleButton.setBorderPainted( false );

      buttonPanel = new JPanel();
      buttonPanel.setLayout( new BorderLayout() );
      // The title sits EAST in its panel; toggleInfo puts the info button WEST, so the button
      // appears to the left of the title.
      buttonPanel.add( titleButton, BorderLayout.EAST );

      // The button group is anchored WEST so it stays left-aligned, and the rest of the strip
      // shows only the underline.
      headerControl.add( buttonPanel, BorderLayout.WEST );

      add( headerControl, BorderLayout.NORTH );

      // Placeholder center area with a 5 pixel margin; getContentPane hands it out for callers to
      // fill.
      emptyPanel = new JPanel();
      emptyPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
      add( emptyPanel, BorderLayout.CENTER );

      validate();
      repaint();
   } // constructor

   /*===========================================================*/

   public JComponent getContentPane() {
      return emptyPanel;
   }
   /*===========================================================*/

   public Component getHeader() {
      return headerControl;
   }
   /*===========================================================*/

   public boolean getShowHeader() {
      return showHeader;
   }
   /*===========================================================*/

   public String getTitle() {
      return titleButton.getText();
   }
   /*===========================================================*/

   public void setShowHeader( boolean isVis ) {
      // Hiding removes both the header and the title button; showing puts them back in the
      // constructor's positions. The container is not revalidated here.
      showHeader = isVis;
      if( !isVis ) {
	 remove(headerControl);
	 buttonPanel.remove( titleButton );
      } else {
	 buttonPanel.add( titleButton, BorderLayout.EAST );
	 add( headerControl, BorderLayout.NORTH );
      }
   }
   /*===========================================================*/

   public void setTitle( String text ) {
      titleButton.setText( text );
      buttonPanel.validate();
      buttonPanel.repaint();
   }
   /*===========================================================*/

   public void
   toggleInfo( boolean visible ) {
      try {
	 // If the header is hidden, showing the info button re-adds the header so the button is
	 // visible. Hiding the button removes the header again only in that hidden state, so a shown
	 // header stays in place.
	 if( visible ) {
	    buttonPanel.add( infoButton, BorderLayout.WEST );
	    if( !showHeader ) {
	       add( headerControl, BorderLayout.NORTH );
	    }
	 } else {
	    buttonPanel.remove( infoButton );
	    if( !showHeader ) {
	       remove( headerControl );
	    }
	 }
      } catch( Exception e ) { }
      // Moves the start of the underline: 26 leaves room for the 20 pixel button plus borders, and
      // 6 is used otherwise. The change appears on the next paint.
      headerControl.setShowingToggle( visible );
      buttonPanel.validate();
      buttonPanel.repaint();
   } // toggleInfo

   /*===========================================================*/

   static class underLinePanel extends JPanel {
     private final VOptionPaneContent content;
      protected boolean showingToggle;

      /*===========================================================*/

      underLinePanel( VOptionPaneContent content ) {
	 super();
	 this.content = content;
	 showingToggle = false;
      } // constructor

      /*===========================================================*/

      public void paint( Graphics g ) {
	 super.paint( g );
	 if( showingToggle ) {
	    g.setColor( ResourceManager.sunBlue );
	    Dimension d = getSize();
	    // Example: a 300 by 24 header with the toggle shown draws a line from (26, 23) to (296,
	    // 23).
	    g.drawLine( 26, d.height - 1, d.width - 4, d.height - 1);
	 } else {
	    g.setColor( ResourceManager.sunBlue );
	    Dimension d = getSize();
	    g.drawLine( 6, d.height - 1, d.width - 4, d.height - 1);
	 }
      } // paint

      /*===========================================================*/

      public void setShowingToggle( boolean isVis ) {
	 showingToggle = isVis;
      } // setShowingToggle

   } // subclass underLinePanel
} // class VOptionPaneContent
