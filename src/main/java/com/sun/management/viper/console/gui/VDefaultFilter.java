/*
 * Swing panel that gathers text-search criteria and runs them over a scope node. It holds a
 * look-for field and an omit field, each with an And/Or radio pair and a match-case box, plus a
 * navigation combo that picks the scope to search. setFindMode rebuilds the panel in either the
 * find arrangement or the filter arrangement, and each rebuild clears the inputs. applyFilter
 * packs the widget state into a VSearchCriteria and hands it to VSearch.applySearch. If it is
 * given no node, it uses the combo's selection and announces that choice to registered listeners.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.console.gui.lf.VNavTreeCombo;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class VDefaultFilter extends VBaseFilter implements PropertyChangeListener, VConsoleActionListener {

    /**
     * Text of the look-for row; it is read only in getSearchCriteria and reset to empty by
     * clearInputFields.
     */
    protected JTextField lookForField = null;
    protected JTextField omitField = null;
    /**
     * Shares one ButtonGroup with lookForOr, so only one of the pair can be selected. Only this
     * button's state reaches VSearchCriteria, so Or is expressed as And being unselected.
     */
    protected JRadioButton lookForAnd = null;
    protected JRadioButton lookForOr = null;
    protected JRadioButton omitAnd = null;
    protected JRadioButton omitOr = null;
    protected JCheckBox lookForMatch = null;
    protected JCheckBox omitMatch = null;
    /**
     * Scope chooser. It supplies the node when applyFilter gets null, and it receives the data
     * model and the console events passed on by this panel.
     */
    protected VNavTreeCombo lookIn = null;
    /**
     * Created on the first addConsoleActionListener call; notifyListeners skips the loop while it
     * is still null.
     */
    protected Vector listeners = null;
    
    /**
     * VDefaultFilter
     *
     */
    public VDefaultFilter() {
        // Every widget is built here before updateFontAndColor runs, because that method
        // dereferences all of them. No layout is built yet, so a caller must call setFindMode
        // before the panel shows anything.
        lookForAnd = new JRadioButton(ResourceManager.getString("And"));
        lookForOr = new JRadioButton(ResourceManager.getString("Or"));
        ButtonGroup _lookForGroup = new ButtonGroup();
        _lookForGroup.add(lookForAnd);
        _lookForGroup.add(lookForOr);
        // And plus no match-case is the default state; clearInputFields restores the same defaults
        // on every relayout.
        lookForAnd.setSelected(true);
        lookForMatch = new JCheckBox(ResourceManager.getString("Match Case"));
        omitAnd = new JRadioButton(ResourceManager.getString("And"));
        omitOr = new JRadioButton(ResourceManager.getString("Or"));
        ButtonGroup _omitGroup = new ButtonGroup();
        _omitGroup.add(omitAnd);
        _omitGroup.add(omitOr);
        omitAnd.setSelected(true);
        omitMatch = new JCheckBox(ResourceManager.getString("Match Case"));
        lookIn = new VNavTreeCombo();
        // The 35-column width sets the preferred width of both text fields, and therefore of the
        // whole content column.
        lookForField = new JTextField(35);
        omitField = new JTextField(35);
        updateFontAndColor();
    }

    /**
     * addConsoleActionListener
     * @param listener VConsoleActionListener
     */
    public void addConsoleActionListener(VConsoleActionListener listener) {
        // The constructor sets lookIn, so on the first call the vector is created here; later
        // calls only append.
        if(lookIn != null && listeners == null)
            listeners = new Vector();
        listeners.addElement(listener);
    }

    /**
     * applyFilter
     * @param scopeNode VScopeNode
     * @return Vector
     */
    public Vector applyFilter(VScopeNode scopeNode) {
        // A null node means the scope comes from the combo. VFilterPane passes null whenever the
        // default filter is active. The scopeselected event is sent only when the combo actually
        // has a node selected.
        if(scopeNode == null) {
            scopeNode = lookIn.getSelectedNode();
            if(scopeNode != null) {
                notifyListeners(new VConsoleEvent(this, "vconsole.scopeselected", scopeNode));
            }
        }
        // The result is kept in the inherited filteredContents as well as returned; null means the
        // criteria could not be read.
        filteredContents = returnMatches(scopeNode);
        return filteredContents;
    }

    /**
     * clearInputFields
     */
    protected void clearInputFields() {
        // Resets both rows to empty text, And, and case-insensitive; any exception from the
        // widgets is swallowed.
        try {
            lookForField.setText("");
            omitField.setText("");
            lookForAnd.setSelected(true);
            omitAnd.setSelected(true);
            lookForMatch.setSelected(false);
            omitMatch.setSelected(false);
        } catch(Exception e) {}
    }

    /**
     * consoleAction
     * @param event VConsoleEvent
     */
    public void consoleAction(VConsoleEvent event) {
        if(lookIn != null)
            lookIn.consoleAction(event);
    }

    /**
     * getSearchCriteria
     * @return VSearchCriteria
     */
    public VSearchCriteria getSearchCriteria() {
        try {
            // Argument order is look-for text, omit text, the two match-case flags, then the two
            // And flags. Callers must keep this order in line with the VSearchCriteria
            // constructor.
            return new VSearchCriteria(lookForField.getText(),
                                        omitField.getText(),
                                        lookForMatch.isSelected(),
                                        omitMatch.isSelected(),
                                        lookForAnd.isSelected(),
                                        omitAnd.isSelected());
        } catch(Exception e) {
            // A null here makes returnMatches return null, which VFilterPane treats as no filter
            // result.
            return null;
        }
    }

    /**
     * layoutInFilterMode
     */
    protected void layoutInFilterMode() {            
        // removeAll comes first because the same widget instances are re-added on every call;
        // without it, repeated mode switches would leave stale panels behind. clearInputFields
        // means a relayout also discards typed text.
        removeAll();
        clearInputFields();
        setLayout(new BorderLayout());
        
        Container _northPanel = new JPanel();
                 _northPanel.setLayout(new BorderLayout());
        
        JPanel _labelsPanel = new JPanel();
               _labelsPanel.setBorder(new EmptyBorder(5, 12, 0, 0));
               _labelsPanel.setLayout(new BoxLayout(_labelsPanel, BoxLayout.Y_AXIS));
        // Labels are created fresh on each layout with the current label font and color. This is
        // why a font change has to rebuild the layout rather than restyle existing widgets.
        JComponent _showLabel = new JLabel(ResourceManager.getString("Show:"));
                   _showLabel.setFont(ResourceManager.labelFont);
                   _showLabel.setForeground(ResourceManager.labelColor);
        _labelsPanel.add(_showLabel);
        // Labels sit in a separate west column. The 52 and 54 pixel struts push them down to line
        // up with content rows that are two lines tall: a text field above its radio and check
        // row.
        _labelsPanel.add(Box.createVerticalStrut(52));
        JComponent _omitLabel = new JLabel(ResourceManager.getString("Omit:"));
                   _omitLabel.setFont(ResourceManager.labelFont);
                   _omitLabel.setForeground(ResourceManager.labelColor);
        _labelsPanel.add(_omitLabel);
        _labelsPanel.add(Box.createVerticalStrut(54));
        JComponent _lookInLabel = new JLabel(ResourceManager.getString("Display In:"));
                   _lookInLabel.setFont(ResourceManager.labelFont);
                   _lookInLabel.setForeground(ResourceManager.labelColor);
        _labelsPanel.add(_lookInLabel);
        _labelsPanel.add(Box.createVerticalStrut(20));
        _northPanel.add(_labelsPanel, BorderLayout.WEST);
        JPanel _contentPanel = new JPanel();
               _contentPanel.setBorder(new EmptyBorder(5, 12, 0, 10));
               _contentPanel.setLayout(new BoxLayout(_contentPanel, BoxLayout.Y_AXIS));
        
        Container _showPanel = new JPanel();
                  _showPanel.setLayout(new BorderLayout());
                  _showPanel.add(lookForField, BorderLayout.NORTH);
        Container _lookForGroupPanel = new JPanel();
                  _lookForGroupPanel.setLayout(new BoxLayout(_lookForGroupPanel, BoxLayout.X_AXIS));
                  _lookForGroupPanel.add(lookForAnd);
                  _lookForGroupPanel.add(lookForOr);
                  _lookForGroupPanel.add(Box.createHorizontalStrut(10));
                  _lookForGroupPanel.add(lookForMatch);
        _showPanel.add(_lookForGroupPanel, BorderLayout.SOUTH);
        _contentPanel.add(_showPanel);
        _contentPanel.add(Box.createVerticalStrut(10));
        
        Container _omitPanel = new JPanel();
                  _omitPanel.setLayout(new BorderLayout());
                  _omitPanel.add(omitField, BorderLayout.NORTH);
        Container _omitGroupPanel = new JPanel();
                  _omitGroupPanel.setLayout(new BoxLayout(_omitGroupPanel, BoxLayout.X_AXIS));
                  _omitGroupPanel.add(omitAnd);
                  _omitGroupPanel.add(omitOr);
                  _omitGroupPanel.add(Box.createHorizontalStrut(10));
                  _omitGroupPanel.add(omitMatch);
        _omitPanel.add(_omitGroupPanel, BorderLayout.SOUTH);
        _contentPanel.add(_omitPanel);
        _contentPanel.add(Box.createVerticalStrut(10));
        
        Container _placesPanel = new JPanel();
                  _placesPanel.setLayout(new BorderLayout());
                  _placesPanel.add(lookIn, BorderLayout.NORTH);
        _contentPanel.add(_placesPanel);
        
        _northPanel.add(_contentPanel, BorderLayout.CENTER);
        add(_northPanel, BorderLayout.NORTH);
        // The empty center panel takes up extra height, so the criteria in the north stay at their
        // preferred size.
        add(new JPanel(), BorderLayout.CENTER);
        
        // Help text depends on findMode, so it is refreshed on every rebuild. It does nothing
        // until an option pane is attached.
        setContextHelp();
        
        // validate and repaint are needed because the children of a possibly visible container
        // were replaced.
        validate();
        repaint();
    }

    /**
     * layoutInFindMode
     */
    protected void layoutInFindMode() {
        removeAll();
        clearInputFields();
        setLayout(new BorderLayout());
        
        Container _northPanel = new JPanel();
                  _northPanel.setLayout(new BorderLayout());
        
        JPanel _labelsPanel = new JPanel();
               _labelsPanel.setBorder(new EmptyBorder(5, 12, 0, 0));
               _labelsPanel.setLayout(new BoxLayout(_labelsPanel, BoxLayout.Y_AXIS));
        JComponent _lookForLabel = new JLabel(ResourceManager.getString("Look For:"));
                   _lookForLabel.setFont(ResourceManager.labelFont);
                   _lookForLabel.setForeground(ResourceManager.labelColor);
        _labelsPanel.add(_lookForLabel);
        // In find mode each row is a single line with the buttons beside the field, so the struts
        // are smaller (25 and 26) than in filter mode.
        _labelsPanel.add(Box.createVerticalStrut(25));
        JComponent _omitLabel = new JLabel(ResourceManager.getString("Omit:"));
                   _omitLabel.setFont(ResourceManager.labelFont);
                   _omitLabel.setForeground(ResourceManager.labelColor);
        _labelsPanel.add(_omitLabel);
        _labelsPanel.add(Box.createVerticalStrut(26));
        JComponent _lookInLabel = new JLabel(ResourceManager.getString("Look In:"));
                   _lookInLabel.setFont(ResourceManager.labelFont);
                   _lookInLabel.setForeground(ResourceManager.labelColor);
        _labelsPanel.add(_lookInLabel);
        _labelsPanel.add(Box.createVerticalStrut(20));
        _northPanel.add(_labelsPanel, BorderLayout.WEST);
        JPanel _contentPanel = new JPanel();
               _contentPanel.setBorder(new EmptyBorder(5, 12, 0, 10));
               _contentPanel.setLayout(new BoxLayout(_contentPanel, BoxLayout.Y_AXIS));
        
        // Each control is wrapped in a BorderLayout panel at NORTH, which keeps it at its
        // preferred height at the top of its cell inside the horizontal BoxLayout row.
        Container _lookForPanel = new JPanel();
                  _lookForPanel.setLayout(new BoxLayout(_lookForPanel, BoxLayout.X_AXIS));
        Container _lookForFieldPanel = new JPanel();
                  _lookForFieldPanel.setLayout(new BorderLayout());
                  _lookForFieldPanel.add(lookForField, BorderLayout.NORTH);
        _lookForPanel.add(_lookForFieldPanel);
        _lookForPanel.add(Box.createHorizontalStrut(5));
        Container _lookForAndPanel = new JPanel();
                  _lookForAndPanel.setLayout(new BorderLayout());
                  _lookForAndPanel.add(lookForAnd, BorderLayout.NORTH);
        _lookForPanel.add(_lookForAndPanel);
        Container _lookForOrPanel = new JPanel();
                  _lookForOrPanel.setLayout(new BorderLayout());
                  _lookForOrPanel.add(lookForOr, BorderLayout.NORTH);
        _lookForPanel.add(_lookForOrPanel);
        _lookForPanel.add(Box.createHorizontalStrut(10));
        Container _lookForMatchPanel = new JPanel();
                  _lookForMatchPanel.setLayout(new BorderLayout());
                  _lookForMatchPanel.add(lookForMatch, BorderLayout.NORTH);
        _lookForPanel.add(_lookForMatchPanel);
        
        _contentPanel.add(_lookForPanel);
        
        Container _omitPanel = new JPanel();
                  _omitPanel.setLayout(new BoxLayout(_omitPanel, BoxLayout.X_AXIS));
        Container _omitFieldPanel = new JPanel();
                  _omitFieldPanel.setLayout(new BorderLayout());
                  _omitFieldPanel.add(omitField, BorderLayout.NORTH);
        _omitPanel.add(_omitFieldPanel);
        _omitPanel.add(Box.createHorizontalStrut(5));
        Container _omitAndPanel = new JPanel();
                  _omitAndPanel.setLayout(new BorderLayout());
                  _omitAndPanel.add(omitAnd, BorderLayout.NORTH);
        _omitPanel.add(_omitAndPanel);
        Container _omitOrPanel = new JPanel();
                  _omitOrPanel.setLayout(new BorderLayout());
                  _omitOrPanel.add(omitOr, BorderLayout.NORTH);
        _omitPanel.add(_omitOrPanel);
        _omitPanel.add(Box.createHorizontalStrut(10));
        Container _omitMatchPanel = new JPanel();
                  _omitMatchPanel.setLayout(new BorderLayout());
                  _omitMatchPanel.add(omitMatch, BorderLayout.NORTH);
        _omitPanel.add(_omitMatchPanel);
        _contentPanel.add(_omitPanel);
        
        Container _placesPanel = new JPanel();
                  _placesPanel.setLayout(new BorderLayout());
                  _placesPanel.add(lookIn, BorderLayout.NORTH);
        _contentPanel.add(_placesPanel);
        
        _northPanel.add(_contentPanel, BorderLayout.CENTER);
        add(_northPanel, BorderLayout.NORTH);
        add(new JPanel(), BorderLayout.CENTER);
        
        setContextHelp();
        
        validate();
        repaint();
    }

    /**
     * main
     * @param args String[]
     */
    public static void main(String[] args) {
        new ResourceManager();
        JFrame _frame = new JFrame();
        VDefaultFilter _filter = new VDefaultFilter();
        
        // Calling find mode and then filter mode shows that the second layout fully replaces the
        // first.
        _filter.setFindMode(true);
        _filter.setFindMode(false);
        
        _frame.getContentPane().setLayout(new BorderLayout());
        _frame.getContentPane().add(_filter);
        _frame.pack();
        _frame.show();
    }

    /**
     * notifyListeners
     * @param event VConsoleEvent
     */
    protected void notifyListeners(VConsoleEvent event) {
        // Listeners are called in the order they were added, synchronously on the caller's thread.
        if(listeners != null) {
            for(int i = 0; i < listeners.size(); i++) {
                VConsoleActionListener _listener = (VConsoleActionListener)listeners.elementAt(i);
                _listener.consoleAction(event);
            }
        }
        
        return;
    }

    /**
     * propertyChange
     * @param prop PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent prop) {
        // Both branches reapply widget fonts and then rebuild the current layout, so labels
        // created during layout pick up the new style. The rebuild also clears the input fields.
        String _newProp = prop.getPropertyName();
        if(_newProp.equals("vconsole.labelfont") || _newProp.equals("vconsole.labelcolor")) {
            updateFontAndColor();
            setFindMode(findMode);
        }
        else if(_newProp.equals("vconsole.bodyfont") || _newProp.equals("vconsole.bodycolor")) {
            updateFontAndColor();
            setFindMode(findMode);
        }
    }

    /**
     * returnMatches
     * @param scopeNode VScopeNode
     * @return Vector
     */
    protected Vector returnMatches(VScopeNode scopeNode) {
        // Returns null without searching when the criteria could not be read; otherwise the search
        // runs on the given node, which may come from the combo.
        VSearchCriteria _criteria = getSearchCriteria();
        if(_criteria != null)
            return VSearch.applySearch(scopeNode, _criteria);
        
        return null;
    }

    /**
     * setContextHelp
     */
    protected void setContextHelp() {
        // optionPane is inherited and stays null until setOptionPane, so help is skipped before
        // the panel is attached.
        if(optionPane == null)
            return;
        if(findMode)
            optionPane.setHelpHTML("<HTML><HEAD></HEAD><BODY><H3>Find Objects</H3>Fill in the fields and hit the Find button.</BODY></HTML>");
        else
            optionPane.setHelpHTML("<HTML><HEAD></HEAD><BODY><H3>Filter View</H3>Fill in the fields and hit the Filter button.</BODY></HTML>");
    }

    /**
     * setFindMode
     * @param val boolean
     */
    public void setFindMode(boolean val) {
        // findMode is assigned before the layout runs, because setContextHelp and later calls to
        // setOptionPane read it.
        findMode = val;
        if(findMode)
            layoutInFindMode();
        else
            layoutInFilterMode();
    }

    /**
     * setModel
     * @param model VDataModel
     */
    public void setModel(VDataModel model) {
        // The model only reaches the scope combo; the search itself gets its node from
        // applyFilter.
        if(lookIn != null)
            lookIn.setModel(model);
    }

    /**
     * setOptionPane
     * @param optPane VOptionPane
     */
    public void setOptionPane(VOptionPane optPane) {
        // This panel becomes the center of the pane's content. The titles are chosen from findMode
        // at the time of this call, so setFindMode should run first, as VFilterPane does. A null
        // pane only clears the reference.
        optionPane = optPane;
        if(optionPane != null) {
            optionPane.getContentPane().setLayout(new BorderLayout());
            optionPane.getContentPane().add(this, BorderLayout.CENTER);
            if(findMode) {
                optionPane.setContentTitle(ResourceManager.getString("Find Criteria"));
                optionPane.setTitle(ResourceManager.getString("Find"));
            } else {
                optionPane.setContentTitle(ResourceManager.getString("Filter Criteria"));
                optionPane.setTitle(ResourceManager.getString("Filter"));
            }
            setContextHelp();
        }
    }

    /**
     * setProperties
     * @param props VConsoleProperties
     */
    public void setProperties(VConsoleProperties props) {
        // Registers this panel so label and body font or color changes trigger a restyle and
        // relayout.
        properties = props;
        if(properties != null)
            properties.addPropertyChangeListener(this);
    }

    /**
     * updateFontAndColor
     */
    protected void updateFontAndColor() {
        // Radio buttons and check boxes use the label font and color. The text fields use the body
        // font and color, and the combo gets only the body font.
        lookForAnd.setFont(ResourceManager.labelFont);
        lookForAnd.setForeground(ResourceManager.labelColor);
        lookForOr.setFont(ResourceManager.labelFont);
        lookForOr.setForeground(ResourceManager.labelColor);
        lookForMatch.setFont(ResourceManager.labelFont);
        lookForMatch.setForeground(ResourceManager.labelColor);
        omitAnd.setFont(ResourceManager.labelFont);
        omitAnd.setForeground(ResourceManager.labelColor);
        omitOr.setFont(ResourceManager.labelFont);
        omitOr.setForeground(ResourceManager.labelColor);
        omitMatch.setFont(ResourceManager.labelFont);
        omitMatch.setForeground(ResourceManager.labelColor);
        lookForField.setFont(ResourceManager.bodyFont);
        lookForField.setForeground(ResourceManager.bodyColor);
        omitField.setFont(ResourceManager.bodyFont);
        omitField.setForeground(ResourceManager.bodyColor);
        lookIn.setFont(ResourceManager.bodyFont);
    }
}
