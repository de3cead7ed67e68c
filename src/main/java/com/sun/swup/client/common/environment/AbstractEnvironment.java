/*
 * Holds one look-and-feel profile: per-key fonts, font sizes, icons, insets, dimensions, integers
 * and loose values, each in its own map so one key can appear in several, plus platform flags that
 * all default to false. The constructor seeds the shared font keys and then calls initialize,
 * which writes Swing UIManager defaults. Subclasses override initialize to add their own defaults
 * after calling it, and override one flag to report their platform. Environment keeps a single
 * instance and routes its static calls here.
 */
package com.sun.swup.client.common.environment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public abstract class AbstractEnvironment
{
    private String      sName           = "abstract";
    private String      sImageFolder    = "default";
    private HashMap     hashMap         = new HashMap();
    private HashMap     fontHashMap     = new HashMap();
    private HashMap     fontSizeHashMap = new HashMap();
    private HashMap     imageIconHashMap= new HashMap();
    private HashMap     insetsHashMap   = new HashMap();
    private HashMap     dimensionHashMap= new HashMap();
    private HashMap     integerHashMap  = new HashMap();

    public AbstractEnvironment()
    {
        putFont(Environment.SMALL_FONT,  new Font("Sans Serif", Font.PLAIN, 11));
        putFont(Environment.LARGE_FONT,  new Font("Sans Serif", Font.PLAIN, 13));
        putFont(Environment.HEADER_FONT, new Font("Sans Serif", Font.PLAIN, 12));
        putFont(Environment.MONOSPACE_FONT, new Font("Courier", Font.PLAIN, 9));

        // set font sizes
        putFontSize(Environment.SMALL_FONT,  11);
        // Sizes mirror the point sizes of the fonts above; HEADER_FONT and MONOSPACE_FONT get no
        // size, so getFontSize returns -1 for them.
        putFontSize(Environment.LARGE_FONT,  13);

        // initialize is overridable, so a subclass version runs here, before the subclass
        // constructor sets its name and image folder; during it getName still returns "abstract".
        initialize();
    }

    public void initialize()
    {
        // turn off the selection border
        Color transparent = new Color(0, 0, 0, 0);
        // A one-pixel line with alpha 0 draws nothing, hiding the focus rectangle around the
        // focused cell in tables and lists.
        UIManager.put("Table.focusCellHighlightBorder", BorderFactory.createLineBorder(transparent, 1));
        UIManager.put("List.focusCellHighlightBorder", BorderFactory.createLineBorder(transparent, 1));

        // set viewport background color to match table background color
        Color color = UIManager.getColor("Table.background");
        // If the look and feel defines no Table.background, Viewport.background is left as it was.
        if(color != null)
        {
        UIManager.put("Viewport.background", color);
        }

        // set window border line
        UIManager.put("windowBorder", BorderFactory.createLineBorder(Color.red, 3));
    }

    protected boolean isMetal()
    {
        return false;
    }

    protected boolean isSolaris()
    {
        return false;
    }

    protected boolean isWindows()
    {
        return false;
    }

    protected boolean isLinux()
    {
        return false;
    }

    protected boolean isJDS()
    {
        return false;
    }

    protected boolean isMac()
    {
        return false;
    }

    protected String setName(String sName)
    {
        this.sName = sName;
        return this.sName;
    }

    protected String getName()
    {
        return sName;
    }

    protected void setImageFolder(String sImageFolder)
    {
        this.sImageFolder = sImageFolder;
    }

    protected String getImageFolder()
    {
        return sImageFolder;
    }

    /**
     * Each getter returns null for a key that was never put; putting again under the same key
     * replaces the earlier object.
     */
    public void putValue(String sKey, Object object)
    {
        hashMap.put(sKey, object);
    }

    public Object getValue(String sKey)
    {
        return hashMap.get(sKey);
    }

    public void putFont(String sKey, Font font)
    {
        fontHashMap.put(sKey, font);
    }

    public Font getFont(String sKey)
    {
        return (Font)fontHashMap.get(sKey);
    }
    public void putFontSize(String sKey, float size)
    {
        fontSizeHashMap.put(sKey, new Float(size));
    }

    public float getFontSize(String sKey)
    {
        // A key never stored returns -1 as a sentinel, e.g. getFontSize(HEADER_FONT) gives -1
        // while SMALL_FONT gives 11.
        Float fontSize = (Float)fontSizeHashMap.get(sKey);
        if(fontSize != null)
        return fontSize.floatValue();
        return -1F;
    }

    public void putImageIcon(String sKey, ImageIcon imageIcon)
    {
        imageIconHashMap.put(sKey, imageIcon);
    }

    public ImageIcon getImageIcon(String sKey)
    {
        return (ImageIcon)imageIconHashMap.get(sKey);
    }

    public void putInsets(String sKey, Insets insets)
    {
        insetsHashMap.put(sKey, insets);
    }

    public Insets getInsets(String sKey)
    {
        return (Insets)insetsHashMap.get(sKey);
    }

    public void putDimension(String sKey, Dimension dimension)
    {
        dimensionHashMap.put(sKey, dimension);
    }

    public Dimension getDimension(String sKey)
    {
        return (Dimension)dimensionHashMap.get(sKey);
    }

    public void putInteger(String sKey, int integer)
    {
        integerHashMap.put(sKey, new Integer(integer));
    }

    public int getInteger(String sKey)
    {
        // A key never stored makes the map return null, and unboxing it throws
        // NullPointerException, so every key read here must first be written with putInteger.
        return ((Integer)integerHashMap.get(sKey)).intValue();
    }

    /**
     * Decides whether a click toggles selection: popup-trigger clicks never do, other clicks do
     * when Control is held; MacAqua swaps Control for Meta.
     */
    public boolean isToggleKeyDown(MouseEvent e)
    {
        if(e.isPopupTrigger())
            return false;
        return e.isControlDown();
    }
}
