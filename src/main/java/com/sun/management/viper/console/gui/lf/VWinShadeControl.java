/*
 * A collapsible strip button. While open it reports a 13-pixel width and its parent's height to
 * every size query, and paints a down arrow above a column of beveled dots. Once shaded it reports
 * a fixed 38x13 size and paints a right arrow beside a horizontal row of dots. setShadeState flips
 * the flag and lays out the parent again so the size queries are asked anew.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.util.ConsoleUtility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**  Class: VWinShadeControl

     Purpose: A window shade control button. When open it is a narrow
              (13 pixel wide) strip as tall as its parent, drawn with a
              down arrow and a dotted grip. When shaded it collapses to
              a fixed 38x13 size, drawn with a right arrow and a
              horizontal grip.
*/


public class VWinShadeControl extends JButton {


//*******************************************************************
//  class variables
//*******************************************************************
protected boolean shadeState = false; // true = shaded

/**
 * Returned as minimum, preferred and maximum size while shaded, so layout managers treat the
 * shaded control as a fixed box.
 */
protected Dimension closedDim = new Dimension( 38, 13 );

protected ImageIcon downArrow = null;
protected ImageIcon rightArrow = null;

protected Class imageClass = null;

//-------------------------------------------------------------------
// constructor
//-------------------------------------------------------------------
public VWinShadeControl() {
  super();

  try {
    // The class object is what the image loader uses to find the icons; if the lookup throws, the
    // field stays null and is passed on as null.
    imageClass = Class.forName( "com.sun.management.viper.console.gui.lf.VWinShadeControl" );
  } catch ( Exception e ) {
    // do not use e.printStackTrace
  }

  downArrow = ConsoleUtility.loadImageIcon( "images/winshade_down.gif", imageClass );
  rightArrow = ConsoleUtility.loadImageIcon( "images/winshade_right.gif", imageClass );

  // the control never takes the focus
  setRequestFocusEnabled( false );
  // Together with the line above, a mouse click neither moves focus here nor draws a focus ring.
  setFocusPainted( false );
}


//-------------------------------------------------------------------
// getMaximumSize
//-------------------------------------------------------------------
public Dimension getMaximumSize()
{
  if ( shadeState ) return( closedDim );
  else {
    try {
      // The open height follows the parent, so a parent 200 pixels tall gives 13x200; with no
      // parent, getParent() is null and the exception falls to the fallback below.
      return( new Dimension( 13, getParent().getSize().height ) );
    } catch ( Exception e ) {
      // The fallback keeps the fixed 13-pixel width but takes the height the button superclass
      // would report.
      return( new Dimension( 13, super.getMaximumSize().height ) );
    }
  }
}


//-------------------------------------------------------------------
// getMinimumSize
//-------------------------------------------------------------------
public Dimension getMinimumSize()
{
  if ( shadeState ) return( closedDim );
  else {
    try {
      return( new Dimension( 13, getParent().getSize().height ) );
    } catch ( Exception e ) {
      return( new Dimension( 13, super.getMinimumSize().height ) );
    }
  }
}


//-------------------------------------------------------------------
// getPreferredSize
//-------------------------------------------------------------------
public Dimension getPreferredSize()
{
  if ( shadeState ) return( closedDim );
  else {
    try {
      return( new Dimension( 13, getParent().getSize().height ) );
    } catch ( Exception e ) {
      return( new Dimension( 13, super.getPreferredSize().height ) );
    }
  }
}


//-------------------------------------------------------------------
// getShadeState
//-------------------------------------------------------------------
public boolean getShadeState() {
  return( shadeState );
}


//-------------------------------------------------------------------
// main (for testing purposes)
//-------------------------------------------------------------------
public static void main( String args[] ) {
  // A manual check: a 100x20 frame laid out along X, with the control left of an empty panel that
  // takes the remaining width.
  JFrame f = new JFrame();
  f.getContentPane().setLayout( new BoxLayout( f.getContentPane(), BoxLayout.X_AXIS ) );
  f.getContentPane().add( new VWinShadeControl() );
  f.getContentPane().add( new JPanel() );
  f.setSize( new Dimension( 100, 20 ) );
  f.show();
}


//-------------------------------------------------------------------
// paint
//-------------------------------------------------------------------
public void paint( Graphics g ) {

  // The button background is painted first so the arrow and grip are drawn over it.
  super.paint( g );

  int w, h;

  h = getSize().height;
  w = getSize().width;

  if ( shadeState ) {

    if ( rightArrow != null ) rightArrow.paintIcon( this, g, 2, 2 );

    // The grip starts at x=10, right of the arrow drawn at x=2, and steps by 4 while i < w-5; at
    // the 38-pixel shaded width that is i = 10, 14, ..., 30, six steps.
    for ( int i=10; i < w - 5; i = i + 4 ) {
      // Each step pairs white and dark gray pixels one pixel apart, giving small raised dots.
      g.setColor( Color.white );
      g.drawLine( i,   3, i,   3 );
      g.drawLine( i+2, 5, i+2, 5 );
      g.drawLine( i,   7, i,   7 );
      g.setColor( Color.darkGray );
      g.drawLine( i+1, 4, i+1, 4 );
      g.drawLine( i+3, 6, i+3, 6 );
      g.drawLine( i+1, 8, i+1, 8 );
    }


  } else {

    if ( downArrow != null ) downArrow.paintIcon( this, g, 2, 3 );

    // The vertical grip starts at y=10, below the arrow. The side dots at i+2 and i+3 are drawn
    // only while i+4 < h-3, so the last step draws just the center pair. With h=20: i=10 draws all
    // dots, and i=14 draws only the center ones.
    for ( int i=10; i < h - 3; i = i + 4 ) {
      g.setColor( Color.white );
      if ( i + 4 < h - 3 ) {
        g.drawLine( 3, i+2, 3, i+2 );
        g.drawLine( 7, i+2, 7, i+2 );
      }
      if ( i != 2 ) {
        g.drawLine( 5,   i, 5,   i );
      }
      g.setColor( Color.darkGray );
      if ( i + 4 < h - 3 ) {
        g.drawLine( 4, i+3, 4, i+3 );
        g.drawLine( 8, i+3, 8, i+3 );
      }
      if ( i != 2 ) {
        g.drawLine( 6, i+1, 6, i+1 );
      }
    }

  }

}


//-------------------------------------------------------------------
// setShadeState
//-------------------------------------------------------------------
public void setShadeState( boolean state ) {

  // The flag alone changes what the size getters return. Nothing asks for them again until the
  // parent is laid out below, which needs the control to already sit in a container.
  shadeState = state;

  // the parent has to be laid out again for the new size
  getParent().invalidate();
  getParent().doLayout();
  // Validating and repainting this button makes the other arrow and grip appear at the new size.
  validate();
  repaint();

  return;
}


// class VWinShadeControl
}
