/*
 * Fills the about window: it composes the version text, then builds a bold version label, a
 * read-only wrapped restrictions text in a vertical scroll pane, a branding image and a close
 * button, and places them in a GridBagLayout. The constructor's order matters, because the version
 * label is built from versionString, which getVersionString must set first. Pressing close climbs
 * the container hierarchy to the AboutFrame and calls its requestToClose. The panel also holds its
 * frame through a WeakReference.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;
import com.sun.swup.client.wrapper.PatchProWrapper;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

///////////////////////////////////////////////////////////////////////////////////////////

/**
 * The panel of a dialog to display "about" information.
 *
 */
class AboutPanel 
   extends InsetPanel
   implements ActionListener 
{
   /**
    * Joins the localized version label to the version number, e.g. a label and "1.0" become the
    * label, a space, then "1.0".
    */
   private static final String SPACE = " ";

   /* objects */
   private WeakReference aboutFrame;
   
   /* label */
   private JLabel versionLabel;
    
   /* text area */
   private JScrollPane sTextArea;
    
   /** about image label */
   private JLabel brandingLabel;

   /* buttons */
   private JButton closeButton;
   /**
    * Written by getVersionString during construction and read once by createComponents to build
    * versionLabel.
    */
   private String versionString;
   
   ///////////////////////////////////////////////////////////////////////////////////////

   /**
    * Constructor
    */
   AboutPanel(AboutFrame aboutFrame) {
      super();
      setAboutFrame(aboutFrame);
      // Must run before createComponents; otherwise versionLabel would be created from a null
      // string.
      getVersionString();
      createComponents();
      createLayout();
      setOpaque(true);
   }

   /**
    * Composes versionString from the localized label and the wrapper's version and falls back to
    * the "no-version-label" string when the version query fails.
    */
   private void getVersionString() {
       try {
           // There is a single space in between the I18N string and the version number
           versionString = AboutFrame.I18N.getString("version-label") + SPACE +
                  PatchProWrapper.getInstance().getVersion();
           // The concatenation is never null and contains at least the space, so without an
           // exception the method returns here.
           if (null != versionString && versionString.length() > 0) {
               return;
           }
       } catch(CMDExecutionException cee) {
           // Stack traces are printed only in debug mode; otherwise the exception is dropped and
           // control falls through to the fallback text.
           if(UMData.getDebug()) {
               System.out.println("Caught CMDExecutionException when getting version");
               cee.printStackTrace();
           }
       } catch(NotAuthenticatedException nae) {
           if(UMData.getDebug()) {
               System.out.println("Caught NotAuthenticatedException when getting version");
               nae.printStackTrace();
           }
       }
       // Reached only after one of the two caught exceptions; any other exception leaves the
       // constructor instead.
       versionString = AboutFrame.I18N.getString("no-version-label");
   }

   
   private void createComponents() 
   {
       // version label
       versionLabel = new JLabel(versionString);
       versionLabel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
       versionLabel.setFont(versionLabel.getFont().deriveFont(Font.BOLD));
       versionLabel.setOpaque(true);

      // restrictions text area
      JTextArea textArea = 
         new JTextArea(AboutFrame.I18N.getString("restrictions"));
      textArea.setOpaque(true);
      textArea.setEditable(false);
      // Passes the "small-font-reduction" key, for which Application stores 2 during startup.
      textArea.setFont(Utility.getReducedFont(textArea, "small-font-reduction"));
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      // Twenty-five rows by fifty columns give the text area its preferred size, which the scroll
      // pane and pack use to size the window.
      textArea.setRows(25);
      textArea.setColumns(50);

       // set scroll bars
       sTextArea = new JScrollPane(textArea, javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);      

      // branding image
      String imageName = AboutFrame.I18N.getString("branding_graphic_name");
      // The image name comes from the string bundle, so each locale's bundle can pick its own
      // branding graphic.
      brandingLabel = new JLabel(Environment.getImageIcon(imageName));
      
      // close button
      closeButton = new JButton(AboutFrame.I18N.getString("close"));
      // The close button is the only component that registers this panel, so every actionPerformed
      // call comes from it.
      closeButton.addActionListener(this);
   }
   
   public void actionPerformed(ActionEvent e) {
      // close frame
      AboutFrame parent = (AboutFrame)getParent().getParent().getParent().getParent();
      if(null != parent) {
         parent.requestToClose();
      }
   }

   
   private void createLayout() {
      
      setLayout(new GridBagLayout());
      
      GridBagConstraints gbc;
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      // The branding image spans all remaining rows in column 0, so the version, text and button
      // stack beside it in column 1.
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new Insets(12, 12, 12, 12);
      add(brandingLabel, gbc);
      
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.insets = new Insets(12, 12, 12, 12);
      add(versionLabel, gbc);
      
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.anchor = GridBagConstraints.WEST;
      // Only the scroll pane fills its cell and carries weight, so any spare space goes to the
      // restrictions text.
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      // The top inset is 0 because the row above already leaves a 12-pixel bottom gap.
      gbc.insets = new Insets(0, 12, 12, 12);
      add(sTextArea, gbc);
      
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.insets = new Insets(0, 12, 12, 12);
      add(closeButton, gbc);

      
   }
   
   private void setAboutFrame(AboutFrame aboutFrame) {
      // Holding the frame weakly lets getAboutFrame return null once the frame has been collected.
      this.aboutFrame = new WeakReference(aboutFrame);
   }
   
   private AboutFrame getAboutFrame() {
      return (AboutFrame)aboutFrame.get();
   }   
}

///////////////////////////////////////////////////////////////////////////////////////////
