/*
 * A busy indicator: a label holding fourteen numbered icons that steps through them on a
 * background thread while the console reports it is working. setProperties registers it for
 * property changes. propertyChange turns the "vconsole.working" value into startWorking or
 * stopWorking. Those calls only set up a thread or raise a stop flag, which the thread checks
 * after each frame. Every size query returns the first icon plus insets, so the label keeps one
 * size as frames change.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.util.ConsoleUtility;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**  Description:  The working logo, implemented as a Swing JLabel. While
                   the console is working it animates by cycling through
                   the 20x20x images on this label.
*/

public class VWorkingLogo extends JLabel implements PropertyChangeListener, Runnable {


//*******************************************************************
// class variables
//*******************************************************************
protected ImageIcon iconSet[] = null;
protected VConsoleProperties properties = null;
protected int imageIndex = 0;
/**
 * The number of frames; it bounds both the file names built in the constructor and the index wrap
 * in run.
 */
protected int imageCount = 14;
protected String imageBase = "images/20x20x";
protected String imageSuffix = ".gif";
protected Dimension logoSize = null;
/**
 * The animation thread sets this back to null when it ends on a stop request, which tells
 * startWorking to make a new one.
 */
protected Thread runner = null;
protected boolean shouldStop = false;
protected int logoWidth = 0;
protected int logoHeight = 0;
/**
 * The left and top insets, recorded when the logo size is first computed.
 */
protected int bufX = 0;
protected int bufY = 0;

protected Class imageClass = null;


//-------------------------------------------------------------------
//  Method: constructor
//-------------------------------------------------------------------
public VWorkingLogo() {
  super();

  try {
    imageClass = Class.forName( "com.sun.management.viper.console.gui.lf.VWorkingLogo" );
  } catch ( Exception e ) {
    // do not use e.printStackTrace
  }

  // image names are numbered 01 .. imageCount
  iconSet = new ImageIcon[imageCount];
  String num = "";  
  // Numbers are padded to two digits, so frame 3 loads images/20x20x03.gif and frame 12 loads
  // images/20x20x12.gif.
  for ( int i = 1; i <= imageCount; i++ ) {
    if ( i < 10 )
      num = "0" + i;
    else
      num = String.valueOf( i );
    iconSet[i-1] = ConsoleUtility.loadImageIcon( imageBase + num + imageSuffix, imageClass );
  }

  runner = new Thread( this );

  // The first frame is the resting image shown before and after any animation.
  setIcon( iconSet[imageIndex] );

  // set width and height reference so that we can prevent resizing
  logoWidth = iconSet[0].getIconWidth();
  logoHeight = iconSet[0].getIconHeight();
}


//-------------------------------------------------------------------
// Method: getLogoSize
//-------------------------------------------------------------------
protected Dimension getLogoSize() {

  // The size is computed on the first call and cached, so the insets in effect at that call are
  // used from then on.
  if ( logoSize == null ) {
    logoSize = new Dimension(
        iconSet[0].getIconWidth()  + getInsets().left + getInsets().right,
        iconSet[0].getIconHeight() + getInsets().top  + getInsets().bottom
        );
    bufX = getInsets().left;
    bufY = getInsets().top;
  }

  return(logoSize);
}


//-------------------------------------------------------------------
// heres all the size overrides
//-------------------------------------------------------------------
public Dimension getMaximumSize() { return( getLogoSize() ); }
/**
 * Equal minimum, preferred and maximum sizes pin the label to one size in any layout.
 */
public Dimension getMinimumSize() { return( getLogoSize() ); }
public Dimension getPreferredSize() { return( getLogoSize() ); }


//-------------------------------------------------------------------
// Method: propertyChange
//-------------------------------------------------------------------
public void propertyChange( PropertyChangeEvent event ) {

  if ( event == null ) return;

  String key = event.getPropertyName();
  Object o = event.getNewValue();
  // Only string values are acted on; any other new value, including null, is ignored.
  if ( ! ( o instanceof String ) ) return;

  String value = (String) o;

  // Any value other than "true" stops the animation.
  if ( key.equals( "vconsole.working" ) ) {
    if ( value.equals( "true" ) )
      startWorking();
    else
      stopWorking();
  }

}


//-------------------------------------------------------------------
// Method: run
//-------------------------------------------------------------------
public void run() {
  try {
    while( true ) {
      // The index advances before the frame is shown and wraps from 13 to 0, so a fresh run shows
      // frame 1 first.
      imageIndex++;
      if ( imageIndex == imageCount )
        imageIndex = 0;
      setIcon( iconSet[imageIndex] );
      repaint();
      // This gives about ten frames a second; the stop flag is read only after the sleep, so a
      // stop lands within one frame.
      Thread.currentThread().sleep( 100 );
      synchronized ( this ) {
        if ( shouldStop ) {
          // On stop the thread restores the first frame and clears runner, so the next start
          // builds a fresh thread, since a Thread cannot be started twice.
          imageIndex = 0;
          setIcon( iconSet[imageIndex] );
          repaint();
          runner = null;
          break;
        }
      }
    }
  } catch ( Exception e ) {
  }

  return;
}


//-------------------------------------------------------------------
// Method: setProperties
//-------------------------------------------------------------------
public void setProperties( VConsoleProperties p ) {

  properties = p;
  // Each call adds this label as a listener; it is not removed from an earlier properties object.
  if ( properties != null ) properties.addPropertyChangeListener( this );

  return;
}


//-------------------------------------------------------------------
// Method: startWorking
//-------------------------------------------------------------------
protected synchronized void startWorking() {

  // A thread that was never started, such as the one from the constructor, is not alive and is
  // replaced here.
  if ( runner == null || ( ! runner.isAlive() ) ) {
    runner = new Thread( this );
  }

  // The flag is cleared before start, so a thread that is still running and has not yet read the
  // flag keeps animating.
  shouldStop = false;

  try {
    // Starting a thread that is already alive throws IllegalThreadStateException, which is
    // swallowed, leaving the one animation running.
    runner.start();
  } catch ( Exception e ) {
  }

  return;
}


//-------------------------------------------------------------------
// Method: stopWorking
//-------------------------------------------------------------------
protected void stopWorking() {
  // The running thread sees this after its current sleep, resets the icon and ends itself.
  shouldStop = true;
  return;
}


// class
}
