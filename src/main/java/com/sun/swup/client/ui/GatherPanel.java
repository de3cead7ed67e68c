package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * A panel to accommodate message and progress of the gather
 * that this update manager is waiting upon.
 * This panel is intended to be within a 'wait' dialog.
 *
 */
class GatherPanel extends InsetPanel implements ActionListener
{
	private WeakReference gatherDialog;
	private JLabel majorLabel;
	private JProgressBar progressBar;
	private JLabel footerLabel;
	private JButton cancelButton;

	private InsetPanel footerPanel;
	/**
	 * Fires every 100 ms, with this panel as the listener. It only runs between
	 * setProgressing(true) and (false).
	 */
	private Timer timer = new Timer(100, this);
	private int iStep = 0;

	GatherPanel(GatherDialog gatherDialog)
	{
		setGatherDialog(gatherDialog);

		createComponents();
		createLayout();

		// The labels start with two spaces instead of being empty, so each reserves a text line's
		// height before real text arrives.
		setMajorLabel("  ");
		setProgressValue(0);	
		setFooterLabel("  ");

	}

	/**
	 * Accessor for progress bar in this panel.
	 *
	 * @return JProgressBar
	 */
	JProgressBar getProgressBar()
	{
		return this.progressBar;
	}

	/**
	 * Accessor for cancel button in this panel.
	 *
	 * @return AbstractButton
	 */
	AbstractButton getCancelButton()
	{
		return this.cancelButton;
	}

	// The message is shown in the major label, above the progress bar.
	void setMessage (String sMessage) 
	{
		setMajorLabel(sMessage);
	}
	/**
	 * Creates the widgets specific to this class and its subcomponents.
	 */
	private void createComponents()
	{
		this.majorLabel = new JLabel();
		this.footerPanel = new InsetPanel();
		this.progressBar = new JProgressBar();
		this.footerLabel = new JLabel();
		this.footerLabel.setFont(Utility.getReducedFont(this.footerLabel, "small-font-reduction"));
		// This needs the dialog's "cancel" action to exist already. GatherDialog installs it
		// before building this panel.
		this.cancelButton = new JButton(getGatherDialog().getActionSet().getAction("cancel"));
	}

	private void createLayout()
	{
		setInsets(Environment.getInsets("frame"));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	
		majorLabel.setHorizontalAlignment(SwingConstants.LEFT);
		majorLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(majorLabel);
		add(Box.createRigidArea(new Dimension(5, 5)));
	
		progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(progressBar);    
		add(Box.createRigidArea(new Dimension(5, 5)));

	
		footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
		footerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	
		footerPanel.add(footerLabel);
		footerPanel.add(Box.createHorizontalGlue());
		footerPanel.add(cancelButton);
		add(footerPanel);
	}
	public void setMajorLabel (String sText)
	{
	        this.majorLabel.setText (sText);
	}
    
	public void setFooterLabel(String sText)
	{
		this.footerLabel.setText(sText);   
	}
	public void setProgressValue(int percent)
	{
	        this.progressBar.setValue (percent);
	}
	private void setGatherDialog(GatherDialog gatherDialog)
	{
		this.gatherDialog = new WeakReference(gatherDialog);
	}

	private GatherDialog getGatherDialog()
	{
		return (GatherDialog) this.gatherDialog.get();
	}
	/** Handle the timer displaying a few marks. */
	void setProgressing (boolean bProgressing)
	{
		// Starting always restarts the bar from step 0. Stopping leaves the bar at its current
		// value.
		if (bProgressing)
		{
			this.iStep = 0;
			this.timer.start();
		}
		else
			this.timer.stop();
	}
	/** Move the bar. */
	public void actionPerformed (ActionEvent e)
	{
		// Only timer ticks move the bar. Other action events are ignored.
		if (e.getSource() instanceof Timer)
		{
			Timer timer = (Timer) e.getSource();
			
			// One step per 100 ms tick, so the bar reaches 90 after about 9 seconds. The timer
			// stops there and the bar stays at 90 until restarted.
			this.iStep++;
	                // Stop advancing the progress bar at 90.
			if (this.iStep == 90)
				timer.stop(); 
			getProgressBar().setValue (this.iStep);
		}
	}
    
}
