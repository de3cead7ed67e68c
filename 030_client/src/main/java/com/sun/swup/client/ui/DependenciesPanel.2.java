package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;
import com.sun.swup.client.ui.foundation.swing.MessageTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

// A panel to accommodate all dependent updates displayed to user and
// also contain buttons to allow user either continue or cancel of these depenedent updates.
// This panel is intended to be within a dialog.
// Dependency type 1 means install dependencies, 2 means uninstall dependencies.
class DependenciesPanel extends InsetPanel
{
	/**
	 * Held weakly. getDependenciesDialog returns null once the dialog has been collected.
	 */
	private WeakReference dependenciesDialog;
	private JLabel noteLabel;
	private JLabel confirmLabel;
	private MessageTextArea messageTextArea;
	private MessageTextArea uninstallMessageTextArea;
	private DependenciesEditorPane dependenciesEditorPane;
	private JScrollPane dependenciesScrollPane;
	private JButton okButton;
	private JButton cancelButton;

	private Dependency[] aDependency;
	private int dependencyType;
	private int dependenciesCount;

	DependenciesPanel(DependenciesDialog dependenciesDialog)
	{
		setDependenciesDialog(dependenciesDialog);

		UpdateDelegate updateDelegate = Application.getInstance().getUpdateFrame().getDelegate();
		dependencyType = updateDelegate.getDependencyType();
		// This comes from the dialog, so the dialog must have run prepareDependencies before
		// building this panel.
		dependenciesCount = dependenciesDialog.getDependenciesCount();
		
		createComponents();
		createLayout();
	}
	
	/**
	 * Both text areas get a copy of this panel's background colour. An area that was never built
	 * (null) is skipped, and one Color instance serves both.
	 */
	public void addNotify()
	{
		super.addNotify();

		Color c = null;
		
		if (this.messageTextArea != null)
		{
			c = new Color(getBackground().getRed(), getBackground().getGreen(), getBackground().getBlue(), getBackground().getAlpha());
			this.messageTextArea.setBackground(c);
		}	

		if (this.uninstallMessageTextArea != null)
		{
			if (c == null)
				c = new Color(getBackground().getRed(), getBackground().getGreen(), getBackground().getBlue(), getBackground().getAlpha());
				
			this.uninstallMessageTextArea.setBackground(c);
		}		
	}

	/**
	 * Accessor for internally used editor pane for displaying dependencies.
	 *
	 * @return DependenciesEditorPane
	 */
	DependenciesEditorPane getEditorPane()
	{
		return this.dependenciesEditorPane;
	}

	/**
	 * Rewrites the note with the real number of dependencies. It replaces the placeholder count
	 * set in createComponents.
	 */
	void setDependencies(Dependency[] aDependency)
	{
	    this.aDependency = aDependency;
		
		Object[] aObject = new Object[1];
		aObject[0] = new Integer(aDependency.length);

		if (dependencyType == 1)
			this.messageTextArea.setText(DependenciesDialog.I18N.format("note-install-message", aObject));
		else
		{
			if (dependenciesCount > 0)
				this.messageTextArea.setText(DependenciesDialog.I18N.format("note-uninstall-message", aObject));
		}
	}
	
	Dependency[] getDependencies()
	{
		return this.aDependency;
	}

	private void createComponents()
	{
		GenericActionSet actionSet = getDependenciesDialog().getActionSet();
		Object[] aObject = new Object[1];		
		// Placeholder count used only for the initial note text. setDependencies replaces it with
		// the actual length.
		aObject[0] = new Integer(1000);
		
		String sString = null;
		
		// The confirm label and uninstall text exist only for type 2. createLayout tests the same
		// condition before adding them.
		if (dependencyType == 2)	
		{
			ImageIcon confirmIcon = Environment.getImageIcon("help_medium.gif");
		    this.confirmLabel = new JLabel(DependenciesDialog.I18N.getString("confirm-uninstall-message"), confirmIcon, JLabel.LEFT);
			
			String uninstallMessage = DependenciesDialog.I18N.getString("uninstall-message");
			// The dialog's current width, set earlier by restoreWindowSize, is the width the
			// message text wraps to.
			int iReferenceWidth = getDependenciesDialog().getSize().width;
			this.uninstallMessageTextArea = new MessageTextArea(uninstallMessage, iReferenceWidth);
			this.uninstallMessageTextArea.setFont(Utility.getReducedFont(this, "small-font-reduction"));

			sString = DependenciesDialog.I18N.format("note-uninstall-message", aObject);
		}
		else
			sString = DependenciesDialog.I18N.format("note-install-message", aObject);
		
		// With no dependencies, no note label or message area is created. Both fields stay null,
		// and createLayout skips them under the same test.
		if (dependenciesCount > 0)
		{
			ImageIcon warnIcon = Environment.getImageIcon("warning_medium.gif");
			this.noteLabel = new JLabel(DependenciesDialog.I18N.getString("note"), warnIcon, JLabel.LEFT);
			

			int iReferenceWidth = getDependenciesDialog().getSize().width;
			this.messageTextArea = new MessageTextArea(sString, iReferenceWidth);
			this.messageTextArea.setFont(Utility.getReducedFont(this, "small-font-reduction"));
		}
		
		this.dependenciesEditorPane = new DependenciesEditorPane(getDependenciesDialog());
		this.dependenciesScrollPane = dependenciesEditorPane.getScrollPane();

		this.okButton = new JButton(actionSet.getAction("ok"));
		// The mnemonic is the first character of the localized string. An empty string would throw
		// StringIndexOutOfBoundsException.
		this.okButton.setMnemonic(DependenciesDialog.I18N.getString("continue.mnemonic").charAt(0));
		this.okButton.setDefaultCapable(true);
		// Continue is the dialog's default button, so Enter triggers it.
		getDependenciesDialog().getRootPane().setDefaultButton(this.okButton);
		
		this.cancelButton = new JButton(actionSet.getAction("cancel"));
		this.cancelButton.setMnemonic(DependenciesDialog.I18N.getString("cancel.mnemonic").charAt(0));
	
	}

	/**
	 * The header at the top holds the uninstall confirmation, then the note. The list fills the
	 * centre. The buttons sit bottom right, pushed there by the leading glue.
	 */
	private void createLayout()
	{
		InsetPanel headerPanel = new InsetPanel(new Insets(6, 6, 6, 6));       
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
		headerPanel.setAlignmentY(Component.TOP_ALIGNMENT);		

		if (dependencyType == 2)
		{
			InsetPanel confirmPanel = new InsetPanel(new Insets(6, 6, 6, 6));
			confirmPanel.setLayout(new BorderLayout(0, 4));
			confirmPanel.add(confirmLabel, BorderLayout.NORTH);
			confirmPanel.add(uninstallMessageTextArea, BorderLayout.CENTER);
			headerPanel.add(confirmPanel);
		}

		if (dependenciesCount > 0)
		{			
			InsetPanel notePanel = new InsetPanel(new Insets(6, 6, 6, 6));
			notePanel.setLayout(new BorderLayout(0, 4));
			notePanel.add(noteLabel, BorderLayout.NORTH);
			notePanel.add(messageTextArea, BorderLayout.CENTER);
			headerPanel.add(notePanel);
		}
		
		InsetPanel footerPanel = new InsetPanel(new Insets(8, 0, 0, 0));
		footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
		
		footerPanel.add(Box.createHorizontalGlue());
		footerPanel.add(this.okButton);
		footerPanel.add(Box.createRigidArea(Environment.getDimension("inter-button")));
		footerPanel.add(this.cancelButton);

		setInsets(new Insets(13, 13, 13, 13));
		setLayout(new BorderLayout());
		add(headerPanel, BorderLayout.NORTH);
		add(this.dependenciesScrollPane, BorderLayout.CENTER);
		add(footerPanel, BorderLayout.SOUTH);
	}

	private void setDependenciesDialog(DependenciesDialog dependenciesDialog)
	{
		this.dependenciesDialog = new WeakReference(dependenciesDialog);
	}

	private DependenciesDialog getDependenciesDialog()
	{
		return (DependenciesDialog)this.dependenciesDialog.get();
	}

}
