package com.sun.management.viperimpl.console.gui;

import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.util.BasicFileFilter;
import com.sun.management.viper.util.ResourceManager;

import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;

/**
 *  The ToolBoxChooser class provides a mechanism for loading a toolbox.
 *
 */
public class ToolBoxChooser extends JFileChooser
{
    /**
     * tbURL stays null until setToolBoxURL is called.
     */
    protected URL tbURL = null;
    protected ToolBoxChooserUI uiRef = null;
    protected VConsoleProperties properties = null;

    public ToolBoxChooser()
    {
         super();
    }

    public VConsoleProperties getProperties()
    {
         return properties;
    }

    public URL getToolBoxURL()
    {
         return tbURL;
    }

    /**
     * Standalone entry point that shows an open dialog filtered to .tbx files. The ResourceManager
     * is created first.
     */
    public static void main(String[] args)
    {
         new ResourceManager();
         JFileChooser fileChooser = new ToolBoxChooser();
         fileChooser.setFileFilter(new BasicFileFilter("tbx", "Toolbox XML file"));
         fileChooser.showOpenDialog(null);
    }

  // Installs a ToolBoxChooserUI unless one is given.
  public void overrideUI(ComponentUI newUI)
        {
                // If the user has already specified their own...
                if (newUI instanceof ToolBoxChooserUI)
                {
                        // A ToolBoxChooserUI passed in is kept as given. Any other UI, including
                        // null, is replaced with a new ToolBoxChooserUI bound to this chooser.
                        super.setUI(newUI);
                        return;
                }

                super.setUI(new ToolBoxChooserUI(this));
        }

    /**
     *  Refreshes the display through the UI delegate, if one is set.
     */
    public void refreshDisplay()
    {
         // uiRef is only set through setUIReference, and until then a refresh does nothing.
         if (uiRef != null)
         {
             uiRef.refreshDisplay();
         }
    }

    public void setProperties(VConsoleProperties properties)
    {
         this.properties = properties;
    }

    public void setToolBoxURL(URL tbURL)
    {
         this.tbURL = tbURL;
    }

    public void setUIReference(ToolBoxChooserUI uiRef)
    {
         this.uiRef = uiRef;
    }
}
