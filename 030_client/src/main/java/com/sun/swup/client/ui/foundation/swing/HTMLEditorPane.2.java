package com.sun.swup.client.ui.foundation.swing;

import com.sun.swup.client.interfaces.HTMLFormatter;
import com.sun.swup.client.ui.foundation.Utility;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * A basic extension of GenericEditorPane that provides an easy interface
 * for populating itself with HTML and modifying its style sheet.
 *
 * NOTE: this uses an object called HTMLHyperlinkListener; we can
 * probably make this more general. e.g., we could do that by
 * adding to GenericEditorPane a JButton, JImage, etc ActionListener
 * that gets told that the HyperlinkEvent occurred and passes it
 * on so the "host" can process the event.
 */
public class HTMLEditorPane extends GenericEditorPane
   implements PropertyChangeListener
{
   /**
    * Creates a HTMLEditorPane.
    */
   public HTMLEditorPane()
   {
      super();
      setEditable(false);

      HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
      // The rule is added before setEditorKit so documents created by the kit use it.
      // HTMLEditorKit's default style sheet is shared by all its instances, so this rule also
      // affects other HTML panes.
      modifyStyleSheet(htmlEditorKit.getStyleSheet());
      setEditorKit(htmlEditorKit);

      addHyperlinkListener(new HTMLHyperlinkListener());
   }

   /**
    * Makes sure when this component is added that the background color
    * is correct for the foreground color set on it. Additionally, add
    * a PropertyChangeListener so the background color can be changed when
    * the foreground color is.
    */
   public void addNotify()
   {
      super.addNotify();

      // The background is derived from the foreground each time the pane is added to a container.
      // The listener is removed in removeNotify, so an add and remove cycle does not leave an
      // extra listener.
      setBackground(Utility.getBackgroundColor(getForeground()));
      addPropertyChangeListener(this);
   }

   /**
    * Remove the property listener
    */
   public void removeNotify()
   {
      super.removeNotify();

      removePropertyChangeListener(this);
   }

   /**
    * Method that responds to a property change.
    * 
    * @param evt PropertyChangeEvent object
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
      // Only foreground changes are handled. The setBackground call below fires a "background"
      // event, which does not match here, so there is no loop.
      if (evt.getPropertyName().equals("foreground"))
      {
         Color c = (Color)evt.getNewValue();
         setBackground(Utility.getBackgroundColor(c));
      }
   }


   /**
    * Modifies the StyleSheet used by the HTMLEditorKit.
    *
    * @param styleSheet is the StyleSheet object to modify
    */
   private void modifyStyleSheet(StyleSheet styleSheet)
   {
      // The font is read once at construction, so a later setFont does not update the rule. For
      // example, a 12-point Dialog font gives "body {font-family:Dialog;font-size:12pt;}".
      Font font = getFont();
      String sFontFamily = font.getFamily();
      int iFontSize = font.getSize();

      StringBuffer sb = new StringBuffer();
      sb.append("body {");
      sb.append("font-family:");
      sb.append(sFontFamily);
      sb.append(";font-size:");
      sb.append(iFontSize);
      sb.append("pt;}");

      styleSheet.addRule(sb.toString());
   }

   /**
    * Take the specified HTMLFormatter and use it to set the content
    * of the editor pane and set the caret position to the beginning.
    *
    * @param formatter supplies the HTML body content
    */
   public void populate(HTMLFormatter formatter)
   {
      StringBuffer sb = new StringBuffer();
      sb.append("<html>");
      sb.append("<body>");
      // The formatter's output is inserted into the body as it is, so it must be body markup, not
      // a complete HTML document.
      sb.append(formatter.format());
      sb.append("</body>");
      sb.append("</html>");
      setText(sb.toString());
      // Moving the caret to 0 keeps the view at the top of the new content.
      setCaretPosition(0);
   }

   /**
    * The HTMLHyperlinkListener lets users of this class know whenever
    * a HyperlinkEvent occurs (e.g., the user clicks on an HREF in the
    * HTML).
    *
    * Right now, this class just assumes the user wants the default
    * application launched whenever a hyperlink is hit.
    */
   class HTMLHyperlinkListener implements HyperlinkListener
   {
      /**
       * Method is called whenever a hyperlink event occurs.
       *
       * @param e is the HyperlinkEvent object involved
       */
      public void hyperlinkUpdate(HyperlinkEvent e)
      {
         // Only clicks (ACTIVATED) open the URL; ENTERED and EXITED events are ignored.
         if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
         {
            Utility.openURL(e.getURL().toString());
         }
      }
   }
}
