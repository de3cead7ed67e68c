/*
 * Shows a borderless window, centered on the screen, holding a splash image, an optional line of
 * text, and a progress box that grows while the window is up. show sets isNeeded and starts a
 * thread running run. That loop draws a wider blue box every second and starts it over when it
 * nears the right edge. dispose clears isNeeded, so the loop ends after its current pass. Each
 * constructor loads the image, which fixes the window's size and position before show.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.resources.ConsoleObjectResources;
import com.sun.management.viper.util.ConsoleUtility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.ImageIcon;

public class VSplashScreen extends Window implements Runnable {
   protected Image splashImage = null;
   protected String text = null;
   protected Font textFont = null;
   protected String  splashImageFile = "images/splash.gif";
   protected Thread runner = null;
   protected int boxWidth = 5;
   /**
    * Loop condition for run; show sets it and dispose clears it.
    */
   private boolean isNeeded = false;
   /*===========================================================*/

   public VSplashScreen( Frame parent, String text ) {
      super( parent );
      this.text = text;
      loadDefaultImage();
   } // constructor

   /*===========================================================*/

   public VSplashScreen( Window parent, String text ) {
      super( parent );
      this.text = text;
      loadDefaultImage();
   } // constructor

   /*===========================================================*/

   public VSplashScreen( String text ) {
      // With no owner given, a new Frame that is never shown is used as the owner.
      super( new Frame() );
      this.text = text;
      loadDefaultImage();
   } // constructor

   /*===========================================================*/
   public void dispose() {
       isNeeded = false;
       super.dispose();
   }
   /*===========================================================*/
   public String getText() {
      return text;
   }
   /*===========================================================*/

   public Font getTextFont() {
      return textFont;
   }
   /*===========================================================*/

   protected void loadDefaultImage() {
      // Because getClass() is used, a subclass resolves the image path against its own class.
      Class currClass = getClass();

      ImageIcon icon = ConsoleUtility.loadImageIcon(splashImageFile, currClass);
      // The window is 4 pixels larger than the image each way, which leaves the 2 pixel black
      // border that paint's 2,2 image offset exposes.
      setSize( new Dimension( icon.getIconWidth() + 4,
			      icon.getIconHeight() + 4 ) );
      Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();

      // Centers the window; for example, a 404 by 304 window on a 1280 by 1024 screen is placed at
      // (438, 360).
      setLocation( (ss.width / 2) - (getSize().width / 2),
		   (ss.height / 2) - (getSize().height / 2) );
      this.splashImage = icon.getImage();
      setBackground( Color.black );
   } // loadDefaultImage

   /*===========================================================*/

   public static void main( String args[] ) {
      VSplashScreen vss = new VSplashScreen("Solaris Management Console");
      vss.show();
   }

   /*===========================================================*/

   public void paint( Graphics g ) {
      super.paint( g );
      try {
	 g.drawImage( splashImage, 2, 2, this );
	 if( text != null ) {
	    if( textFont == null ) {
	       // If no font was set, the default font is created on the first paint.
	       textFont = new Font( "SansSerif", Font.PLAIN, 25 );
	    }
	    g.setColor( Color.white );
	    g.setFont( textFont );
	    // The baseline is 100 plus half the font size, so 112 for the default 25 point font.
	    g.drawString( text, 10, 100 + (textFont.getSize() / 2) );
	 }
      } catch( Exception e ) { }
   } // paint

   /*===========================================================*/

   public void run() {
       while(isNeeded) {
	 ////////////////////////////////
	 // draw a blue box at the current location
	 try {
	    Graphics g = getGraphics();
	    g.setColor( ConsoleObjectResources.sunBlue );
	    // Draws straight onto the window's graphics rather than in paint, so any repaint of that
	    // strip erases the box.
	    g.fill3DRect( 10, 132, boxWidth, 13, true );
	    // The box grows 5 pixels per second. Once its width exceeds the window width minus 10, the
	    // strip is repainted to clear it and the width restarts at 5. Example: in a 404 pixel
	    // window the widest box drawn is 390; the next value, 395, exceeds 394 and resets.
	    boxWidth += 5;
	    if( boxWidth > ( getSize().width - 10 ) ) {
	       repaint( 9, 132, 9 + boxWidth + 1, 146 );
	       boxWidth = 5;
	    }
	    try {
	       Thread.currentThread().sleep( 1000 );
	    } catch(InterruptedException e) {
	          //ignore -- doesn't matter
	    }
	 } catch( Exception e ) { }
      } // while loop
   } // run

   /*===========================================================*/

   public void setText( String text ) {
      this.text = text;
   }

   /*===========================================================*/

   public void setTextFont( Font font ) {
      textFont = font;
   }

   /*===========================================================*/

   public void show() {
      isNeeded = true;
      // Each call to show makes a new thread. isNeeded is set first so the loop runs, and the
      // thread starts only after super.show().
      runner = new Thread( this );
      super.show();
      runner.start();
   } // show

} // class VSplashScreen

/*===========================================================*/
