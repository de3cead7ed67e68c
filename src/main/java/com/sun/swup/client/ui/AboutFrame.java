/*
 * Builds a fixed-size window that shows one AboutPanel filling the centre of a BorderLayout. The
 * constructor sets the localized title, places the window at 30,30, turns off resizing, adds the
 * panel and then packs. Closing hides and disposes the window and tells Application to drop its
 * stored reference, so the next getAboutFrame call builds a new one.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.ui.foundation.swing.GenericFrame;

import java.awt.BorderLayout;

///////////////////////////////////////////////////////////////////////////////////////////

/**
 * The frame of a dialog to display "about" information.
 *
 */
class AboutFrame extends GenericFrame {
   
   /* I18N */
   static I18NHelper I18N = new I18NHelper(AboutFrame.class, "resources/strings/about");
   
   /* AboutPanel */
   private AboutPanel aboutPanel;
   
   ///////////////////////////////////////////////////////////////////////////////////////

   /**
    * Constructor
    */
   AboutFrame() 
   {        
      super();
      setTitle(I18N.getString("title"));
      setLocation(30, 30);
      setResizable(false);      
      createComponents();
      createLayout();
      // Packs after the panel is added so the window takes the panel's preferred size.
      pack();
   }
   
   public void requestToClose() {
      setVisible(false);
      dispose();
      // Clears Application's cached frame so a disposed window is not handed out again.
      Application.getInstance().clearAboutFrame();
   }
   
   private void createComponents() {
      aboutPanel = new AboutPanel(this);
   }
   
   private void createLayout() {
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(aboutPanel, BorderLayout.CENTER);
   }
}

///////////////////////////////////////////////////////////////////////////////////////////
