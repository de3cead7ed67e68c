package com.sun.swup.client.ui.foundation.swing;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 *  A special JTextArea which has the following features:
 *
 *  <OL>
 *    <LI> always sets the text to word-wrap
 *    <LI> adjust its preferred size by a setHeight call
 *    <LI> is non-opaque so the background of the parent shows through
 *    <LI> calculates the best height based on the width associated
 *         with the passed in text
 *  </OL>
 */
public class MessageTextArea extends JTextArea
{
   /**
    * A value of -1 means no fixed height, so the preferred height comes from the text area itself.
    */
   private int iHeight = -1;

   /**
    * The constructor is nice and empty so we can
    * create it and call setText later on if need be.
    */
   public MessageTextArea()
   {
      super();
      setEditable(false);
      setOpaque(false);
      setLineWrap(true);
      setWrapStyleWord(true);
   }

   /**
    * This constructor is the one you're likely to use.
    * It allows you to put in the text and a width to base
    * the height calculations on.
    *
    * @param sString the string of text to display
    * @param iReferenceWidth the width to calculate the height on
    */
   public MessageTextArea(String sString, int iReferenceWidth)
   {
      this();
      setText(sString);
      // The height is computed once for this text and width; a later setText does not recompute
      // it.
      setHeight(calculateBestHeight(iReferenceWidth));
   }

   /**
    *  Override getPreferred size to set the height
    */
   public Dimension getPreferredSize()
   {
      Dimension d = super.getPreferredSize();
      // getHeight here returns the stored preferred height, not the current on-screen height.
      // Anything that calls getHeight on this component sees -1 or the stored value.
      if (getHeight() > -1)
      {
         d.height = getHeight();
      }
      return d;
   }

   /**
    *  Sets the height to be used for the preferred height.
    *
    * @param iHeight the height to be set as the preferred height
    */
   public void setHeight(int iHeight)
   {
      this.iHeight = iHeight;
   }

   /**
    *  Returns the height set for the preferred height, or -1 if none was set.
    *
    * @return height to be used as the preferred height
    */
   public int getHeight()
   {
      return iHeight;
   }

   /**
    *  Calculate the optimal height of the message area.
    *  A dummy JFrame of the given width is created with a vertical
    *  BoxLayout, the message area is added to it, and the preferred
    *  height is read after validation. This lets text wrapping
    *  determine how high the message area needs to be.
    */
   private int calculateBestHeight(int iWidth)
   {
      JFrame frame = new JFrame();
      // The frame width sets the wrapping width. The height of 1000 only needs to be large enough;
      // the glue below takes up the extra space.
      frame.setSize(iWidth, 1000);
      JComponent contentPane = (JComponent)frame.getContentPane();
      contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

      contentPane.add(this);
      contentPane.add(Box.createVerticalGlue());

      // The text area's preferred height depends on its width after layout, so the frame must be
      // validated before the height is read.
      validateFrame(frame);

      int iHeight = this.getPreferredSize().height;

      // The area is removed so it can be added to its real container, and dispose releases the
      // temporary frame's native resources.
      contentPane.remove(this);
      frame.dispose();

      return iHeight;
   }

   /**
    * This makes sure that the frame and its parent (if it has one) are
    * displayable before calling validate.
    */
   private void validateFrame(JFrame frame)
   {
      Container parent = frame.getParent();
      // addNotify makes the frame displayable without showing it, so validate actually lays out
      // its contents.
      if (parent != null && parent.isDisplayable() == false)
      {
         parent.addNotify();
      }

      if (frame.isDisplayable() == false)
      {
         frame.addNotify();
      }

      frame.validate();
   }
}
