/*
 * Renders each VScopeNode of a JTree as a label with the node's text, tooltip and small icon,
 * painting its own selection background and focus rectangle behind the JLabel content.
 * getTreeCellRendererComponent stores the cell's selection and focus state in fields, and paint
 * reads them, so the two are called as a pair for each cell. Icons and colors come from UIManager
 * at construction, and two default images from class resources stand in when a node has no usable
 * icon. When setProperties attaches VConsoleProperties, the renderer follows
 * "vconsole.currentselection" through propertyChange. If that value differs from selectedFlag,
 * selected cells are filled light gray instead of with the selection background.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.util.ConsoleUtility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.TreeCellRenderer;

/**
  * A VStyledTreeCellRenderer is component that renders the value
  * of a VScopeNode in a tree.  A VStyledTreeCellRenderer is not
  * intended to be a general purpose renderer.
  */
public class VStyledTreeCellRenderer extends JLabel
    implements TreeCellRenderer, PropertyChangeListener {
    /**
     * Set from the sel argument of the last getTreeCellRendererComponent call and read by paint to
     * choose the fill color.
     */
    protected boolean        selected;

    /**
     * Focus state of the last rendered cell; paint draws the border rectangle only while this is
     * true.
     */
    private boolean          hasFocus;
    /**
     * Taken from the look-and-feel key Tree.drawsFocusBorderAroundIcon; when true the focus
     * rectangle starts at x 0 and encloses the icon, otherwise it starts where the text begins.
     */
    private boolean          drawsFocusBorderAroundIcon;

    /** The close icon */
    protected transient Icon  closedIcon;

    /** The leaf icon */
    protected transient Icon  leafIcon;

    /** The open icon */
    protected transient Icon  openIcon;

    /** The root icon */
    protected transient Icon  rootIcon;

    /** The selected color */
    protected Color  textSelectionColor;
    
    /** The non-selected color */
    protected Color  textNonSelectionColor;
    
    /**
     * Fill colors used by paint: the selection background for selected cells, the non-selection
     * background for the rest (falling back to getBackground when null), and the border color for
     * the focus rectangle.
     */
    protected Color  backgroundSelectionColor;
    protected Color  backgroundNonSelectionColor;
    protected Color  borderSelectionColor;

    /**
     * Properties passed to setProperties, on which this renderer registers itself as a property
     * change listener.
     */
    protected VConsoleProperties        properties = null;
    /**
     * Compared with currentSel in paint; selected cells get the normal selection background only
     * while the two are equal. setSelectedFlag ignores null, so this never becomes null.
     */
    protected String                    selectedFlag = "null";
    /**
     * Loaded in the constructor and used when a node has no usable small icon: defaultLeaf for
     * leaves or childless nodes, defaultFolder otherwise.
     */
    protected ImageIcon                 defaultLeaf = null;
    protected ImageIcon                 defaultFolder = null;
    /**
     * Class used as the anchor when loading the default images as resources.
     */
    protected Class                     imageClass = null;
    /**
     * Last known value of vconsole.currentselection; while null, paint uses the plain selected or
     * not-selected rule and ignores selectedFlag.
     */
    protected String                    currentSel = null;

    /**
     * Reads icons, colors and the focus-border flag from UIManager, then loads the default images.
     * A failure there only prints the stack trace and leaves any image not yet loaded null.
     */
    public VStyledTreeCellRenderer () {
        setHorizontalAlignment ( JLabel.LEFT ) ;
        setBorder(new EmptyBorder ( 1, 1, 1, 1 )) ;

        setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
        setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
        setOpenIcon(UIManager.getIcon("Tree.openIcon"));
        setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
        setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
        setBackgroundSelectionColor
                        (UIManager.getColor("Tree.selectionBackground"));
        setBackgroundNonSelectionColor
                        (UIManager.getColor("Tree.textBackground"));
        setBorderSelectionColor
                        (UIManager.getColor("Tree.selectionBorderColor"));
        // The key may be absent, in which case the flag is false.
        Object value = UIManager.get("Tree.drawsFocusBorderAroundIcon");
        drawsFocusBorderAroundIcon = (value != null && ((Boolean)value).
                                      booleanValue());
        try {
            imageClass=Class.forName("com.sun.management.viper.console.gui.VStyledTreeCellRenderer");
            defaultLeaf=ConsoleUtility.loadImageIcon("images/file16.gif",imageClass);
            defaultFolder=ConsoleUtility.loadImageIcon("images/folder16.gif",imageClass);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public Color getBackgroundNonSelectionColor() {
        return backgroundNonSelectionColor;
    }

    public Color getBackgroundSelectionColor() {
        return backgroundSelectionColor;
    }

    public Color getBorderSelectionColor() {
        return borderSelectionColor;
    }

    public Icon getClosedIcon() {
        return closedIcon;
    }

    public Icon getDefaultClosedIcon() {
        return closedIcon;
    }

    public Icon getDefaultLeafIcon() {
        return leafIcon;
    }

    public Icon getDefaultOpenIcon() {
        return openIcon;
    }

    /**
     * Returns the x position where the text starts: icon width plus the icon-text gap less one,
     * never below zero. A 16 px icon with a gap of 4 gives 19. Without an icon or text it returns
     * 0, so the fill covers the whole width.
     */
    private int getLabelStart() {
        Icon currentI = getIcon();
        if(currentI != null && getText() != null) {
            return currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
        }
        return 0;
    }
    
    public Icon getLeafIcon() {
        return leafIcon;
    }

    public Icon getOpenIcon() {
        return openIcon;
    }

    /**
     * Widens the JLabel size by 3 pixels and keeps the height, so 100 x 18 becomes 103 x 18.
     */
    public Dimension getPreferredSize() {
        Dimension retDimension = super.getPreferredSize();
        
        if(retDimension != null)
            retDimension = new Dimension
                (retDimension.width + 3, retDimension.height);
        
        return retDimension;
    }

    public Color getTextNonSelectionColor() {
        return textNonSelectionColor;
    }
            
    public Color getTextSelectionColor() {
        return textSelectionColor;
    }

    /**
     * Called by JTree for each cell before it is painted. The label text comes from the node's own
     * getText, not the tree's converted text.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
               boolean sel, boolean expanded, boolean leaf, int row, 
               boolean hasFocus) {
        String stringValue = tree.convertValueToText(value, sel,
                           expanded, leaf, row, hasFocus);

        setEnabled(tree.isEnabled());

        VScopeNode scopeNode=null;
        // A value that is not a VScopeNode fails the cast; the error is printed and the component
        // is returned still configured for the previously rendered cell.
        try {
          scopeNode = (VScopeNode)value;
        } catch (Exception e) {
          System.err.println(e);
          return this;
        }
        this.hasFocus = hasFocus;
        setText(scopeNode.getText());
        if (sel) {
            setForeground(getTextSelectionColor());
        } else {
            setForeground(getTextNonSelectionColor());
        }

        // Expanded and collapsed folders both get defaultFolder.
        if ((scopeNode==null) || (scopeNode.getSmallIcon()==null)) {
          if (leaf) {
              setIcon(defaultLeaf);
          } else if (expanded) {
             setIcon(defaultFolder);
          } else {
             setIcon(defaultFolder);
          }
        } else {
            ImageIcon nodeSpecificIcon = scopeNode.getSmallIcon();
            Image imageInCheck = null;
            if(nodeSpecificIcon != null)
                imageInCheck = nodeSpecificIcon.getImage();

            // A node icon is used only if it has an Image and a nonzero width; otherwise the
            // choice falls back to the child count, folder when the node has children and leaf
            // when it has none.
            if(imageInCheck != null &&
                    nodeSpecificIcon.getIconWidth() != 0)
                setIcon(nodeSpecificIcon);
            else {
                if(scopeNode.getChildCount() > 0)
                    setIcon(defaultFolder);
                else
                    setIcon(defaultLeaf);
            }
        }

        setToolTipText(scopeNode.getToolTipText());

        selected = sel;

        return this;
    }

    /**
     * Fills the background from the text start to the right edge, draws the focus rectangle, then
     * lets JLabel draw icon and text on top. Fill choice: not selected gives the non-selection
     * color or getBackground; selected gives the selection color when currentSel is null or equals
     * selectedFlag, and light gray when it differs.
     */
    public void paint(Graphics g) {
        Color    bColor;

        if(currentSel==null){
          if(selected) {
              bColor = getBackgroundSelectionColor();
          } else {
              bColor = getBackgroundNonSelectionColor();
              if(bColor == null)
                  bColor = getBackground();
          }
        } else {
          if(selected) {
              if(currentSel.equals(selectedFlag))
                bColor = getBackgroundSelectionColor();
              else
                bColor = Color.lightGray;
          } else {
              bColor = getBackgroundNonSelectionColor();
              if(bColor == null)
                  bColor = getBackground();
          }
        }

        // -1 marks that no offset has been computed yet, so the focus branch knows to compute it.
        int imageOffset = -1;
        if(bColor != null) {
            Icon currentI = getIcon();

            imageOffset = getLabelStart();

            g.setColor(bColor);
            g.fillRect(imageOffset, 0, getWidth() - 1 - imageOffset,
                       getHeight());
        }
          
        if(hasFocus) {
            if(drawsFocusBorderAroundIcon)
                imageOffset = 0;
            else if (imageOffset == -1)
                imageOffset = getLabelStart();
            g.setColor(getBorderSelectionColor());
            g.drawRect(imageOffset, 0, getWidth() - 1 - imageOffset,
                       getHeight() - 1);
        }
          
        // If painting fails, paint again without an icon.
        try {
          // The icon cleared after a failed paint stays cleared until the next
          // getTreeCellRendererComponent call sets one again.
          super.paint(g);
        } catch (Exception e) {
          // assign no icon
          setIcon( null );
          super.paint(g);
        }
    }

    /** Listens for changes of the current selection property.
     *
     * @param evt A PropertyChangeEvent object describing the event source
     * and the property that has changed.
     *
     */

    public void propertyChange( PropertyChangeEvent evt ){
      // Only vconsole.currentselection is tracked; any exception, such as a null property name or
      // a non-String value, is swallowed and currentSel stays unchanged.
      if (evt==null) return;
      try{
        if (evt.getPropertyName().equals("vconsole.currentselection"))
          currentSel = (String) evt.getNewValue();
      } catch (Throwable e){ }
    }

    /**
     * Colors installed by the look and feel arrive as ColorUIResource and are replaced with null,
     * so the background is inherited from the parent and paint's getBackground fallback uses that.
     */
    public void setBackground(Color color) {
        if(color instanceof ColorUIResource)
            color = null;
        super.setBackground(color);
    }

    public void setBackgroundNonSelectionColor(Color newColor) {
        backgroundNonSelectionColor = newColor;
    }

    public void setBackgroundSelectionColor(Color newColor) {
        backgroundSelectionColor = newColor;
    }

    public void setBorderSelectionColor(Color newColor) {
        borderSelectionColor = newColor;
    }

    public void setClosedIcon(Icon newIcon) {
        closedIcon = newIcon;
    }

    /**
     * Look-and-feel fonts arrive as FontUIResource and are replaced with null, so the font is
     * inherited from the parent.
     */
    public void setFont(Font font) {
        if(font instanceof FontUIResource)
            font = null;
        super.setFont(font);
    }

    public void setLeafIcon(Icon newIcon) {
        leafIcon = newIcon;
    }

    public void setOpenIcon(Icon newIcon) {
        openIcon = newIcon;
    }

    /**
     * Reads the current selection value at once, so painting is correct before any change event
     * arrives, then registers for later changes. Exceptions are ignored.
     */
    public void setProperties(VConsoleProperties props){
      properties = props;
      try {
        if (props!=null){
          currentSel=props.getProperty("vconsole.currentselection");
          props.addPropertyChangeListener(this);
        }
      } catch (Exception e) {}

    }

    /**
     * A null flag is ignored and the previous value kept.
     */
    public void setSelectedFlag(String flag){
      if (flag!=null) selectedFlag=flag;
    }
    
    public void setTextNonSelectionColor(Color newColor) {
        textNonSelectionColor = newColor;
    }

    public void setTextSelectionColor(Color newColor) {
        textSelectionColor = newColor;
    }    
}
