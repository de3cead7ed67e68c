/*
 * Builds a fixed-width information side panel: a white header row with a hide button and an
 * Information title, above a content area. The hide button asks the owning VOptionPane to close
 * the pane. addInfoComponent fills the content area. The first component replaces the placeholder
 * in the center; the second turns the display into a tabbed pane with tabs along the bottom, into
 * which the first is moved and every later one is added. The width given to the constructor fixes
 * the minimum, preferred and maximum widths of both this panel and that tabbed pane.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class VOptionPaneInfo extends JPanel {
   /**
    * Width used by the one-argument constructor; it is public and non-final, so a change affects
    * only panels built after it.
    */
   public static int  DEFAULTWIDTH = 200;

   protected Component   currComp    = null;
   protected JTabbedPane tabPane     = null;
   protected JPanel      emptyPanel  = null;
   protected String      currLabel   = null;
   protected ImageIcon   currIcon    = null;
   protected String      currTip     = null;
   protected VOptionPane optionPane = null;
   protected Class  imageClass = null;
   /**
    * When true, the header row draws its blue underline; setPaintUL changes it, and the change
    * shows on the next paint.
    */
   protected boolean paintUL = true;
   protected int width = DEFAULTWIDTH;

   /*===========================================================*/

   public
   VOptionPaneInfo( VOptionPane optionPane ) {
      this( optionPane, DEFAULTWIDTH );
   }
   /*===========================================================*/

   public
   VOptionPaneInfo( VOptionPane optionPane, int width ) {
      super();

      this.optionPane = optionPane;
      this.width = width;

      try {
	 imageClass = java.lang.Class.forName( "com.sun.management.viper.console.gui.VOptionPaneInfo" );
      } catch( Exception e ) { }

      setLayout( new BorderLayout() );

      // Header row that paints its children, then a blue line along its bottom row starting at x
      // 26, just past the hide button.
      JPanel infopane = new JPanel() {
	 public void paint( Graphics g ) {
	    super.paint( g );
	    if( paintUL ) {
	       g.setColor( ResourceManager.sunBlue );
	       Dimension d = getSize();
	       g.drawLine( 26, d.height - 1, d.width - 4, d.height - 1);
	    }
	 }
      };
      // Laid out left to right: the button, the title, then glue that takes up spare width so the
      // button and title stay at the left.
      infopane.setLayout( new BoxLayout( infopane, BoxLayout.X_AXIS ) );
      infopane.setBorder( new EmptyBorder( 2, 2, 2, 2 ) );
      infopane.setBackground( Color.white );

      JButton infoButton = new JButton(ConsoleUtility.loadImageIcon("images/info_sm16.gif", imageClass));
      Dimension d = new Dimension( 20, 20 );
      infoButton.setMinimumSize( d );
      infoButton.setPreferredSize( d );
      infoButton.setMaximumSize( d );
      infoButton.addActionListener(new ActionListener() {
	 public void actionPerformed( ActionEvent ae ) {
	    try {
	       // Passing false asks the owner to hide the pane; exceptions, including one from a null
	       // owner, are swallowed.
	       VOptionPaneInfo.this.optionPane.toggleInfoPane( false );
	    } catch( Exception e ) { }
	 }
      } );
      infoButton.setToolTipText(ResourceManager.getString("Hide Information Pane") );

      JButton titleButton = new JButton(ResourceManager.getString("Information") ) {
	 public Dimension getPreferredSize() {
	    Dimension d = super.getMinimumSize();
	    return new Dimension( d.width, 20 );
	 }
      };
      infoButton.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
      titleButton.setContentAreaFilled( false );
      titleButton.setRequestFocusEnabled( false );
      titleButton.setFont( ResourceManager.menuFont );
      titleButton.setForeground( ResourceManager.sunBlue );
      titleButton.setMargin( new Insets( 0, 3, 0, 0 ) );
      titleButton.setBorderPainted( false );

      infopane.add( infoButton );
      infopane.add( titleButton );
      infopane.add( Box.createHorizontalGlue() );

      add( infopane, BorderLayout.NORTH );

      emptyPanel = new JPanel();
      emptyPanel.setBackground( Color.white );
      add( emptyPanel, BorderLayout.CENTER );

      // Each size keeps the height the layout computed but replaces the width, so the surrounding
      // layout sees a column exactly width pixels wide.
      setMinimumSize( new Dimension( width, getMinimumSize().height ) );
      setMaximumSize( new Dimension( width, getMaximumSize().height ) );
      setPreferredSize( new Dimension( width, getPreferredSize().height ) );

      validate();
      repaint();
   } // constructor

   /*===========================================================*/

   public void
   addInfoComponent( String label, Component comp ) {
      addInfoComponent( label, null, comp, null );
   }
   /*===========================================================*/

   public void
   addInfoComponent( String label, Component comp, String tip ) {
      addInfoComponent( label, null, comp, tip );
   }
   /*===========================================================*/

   public void
   addInfoComponent( String label, ImageIcon icon, Component comp ) {
      addInfoComponent( label, icon, comp, null );
   }
   /*===========================================================*/

   public void
   addInfoComponent( String label, ImageIcon icon, Component comp,
		     String tip ) {
      // A null component is ignored and the current display is left unchanged.
      if( comp == null ) {
	 return;
      }
      // First component: it replaces the placeholder in the center. Its label, icon and tip are
      // kept so a tab can be made for it later.
      if( currComp == null ) {
	 remove( emptyPanel );
	 currLabel = label;
	 currIcon = icon;
	 currComp = comp;
	 currTip = tip;
	 add( currComp, BorderLayout.CENTER );
      } else {
	 // On the second component the tab pane is created once: the first component moves from the
	 // center into it as the first tab, and the pane goes WEST. Later calls only append a tab.
	 // Example: adding A, B, then C shows A alone, then tabs A and B, then tabs A, B and C.
	 if( tabPane == null ) {
	    tabPane = new JTabbedPane() {
	       // Each size override keeps the tab pane at the panel's fixed width, whatever size its
	       // tabs ask for.
	       public Dimension getMaximumSize() {
		  Dimension d = super.getMaximumSize();
		  return new Dimension( width, d.height );
	       }
	       public Dimension getMinimumSize() {
		   Dimension d = super.getMinimumSize();
		   return new Dimension( width, d.height );
	       }
	       public Dimension getPreferredSize() {
		  Dimension d = super.getPreferredSize();
		  return new Dimension( width, d.height );
	       }
	    };
	    tabPane.setTabPlacement( SwingConstants.BOTTOM );
	    tabPane.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
	    tabPane.setFont( ResourceManager.menuFont );
	    remove( currComp );
	    tabPane.addTab( currLabel, currIcon, currComp, currTip);
	    add( tabPane, BorderLayout.WEST );
	 }
	 tabPane.addTab( label, icon, comp, tip);
	 tabPane.validate();
	 tabPane.repaint();
      }
   } // addInfoComponent

   /*===========================================================*/

   public Container getContentPane() {
      // Returns the placeholder panel; after the first component is added, that panel is no longer
      // a child of this one.
      return emptyPanel;
   }
   /*===========================================================*/

   public void setPaintUL( boolean b ) {
      paintUL = b;
   }

} // class VOptionPaneInfo
