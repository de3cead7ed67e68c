/*
 * Runs a modal, step-by-step PAM login against the helper reached through CSMAuthenticator,
 * rebuilding one panel for each round of prompts. The public authenticate restarts the helper and
 * asks for the first prompt set. The private authenticate lays out a labelled field for each input
 * prompt, a full-width label for each info or error message, and the OK and Cancel buttons, then
 * shows the dialog. OK gathers the field values in panel order and feeds them into the next round
 * until SUCCESS or ERROR comes back. Success and cancel set the flags and hide the dialog, which
 * releases the blocked modal show so the public authenticate can dispose it and return the result;
 * ERROR restarts the exchange with the failure notice shown.
 */
package com.sun.cns.swup.boots;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class AuthenticationDialog extends JDialog implements ActionListener, KeyListener
{
	/**
	 * Shared singleton whose helper process carries the PAM conversation from one round to the
	 * next.
	 */
	CSMAuthenticator authenticator;
	JPanel panel;
	JButton ok, cancel;
	JLabel incorrect;
	/**
	 * Set together once the conversation ends: both true on SUCCESS, and complete but not
	 * successful on cancel.
	 */
	boolean authComplete, authSuccess;
	/**
	 * Component given focus when the dialog appears: the first input field of the current round,
	 * or OK when the round has none.
	 */
	Component toFocus;

	static ResourceBundle messages;

	/**
	 * Does its work in the constructor: it focuses the parent of the dialog held in BootsGUI.auth,
	 * then that dialog's chosen component, or the dialog itself when none is set.
	 */
	class FocusTask
	{
		public FocusTask()
		{
			BootsGUI.auth.getParent().requestFocus();
			if (BootsGUI.auth.getComponentToFocus() == null)
			{
				BootsGUI.auth.requestFocus();
			}
			else
			{
				BootsGUI.auth.getComponentToFocus().requestFocus();
			}
		}
	}

	public AuthenticationDialog(JFrame parent, String title)
	{
		super(parent, title, true);
		panel = new JPanel();
		setResizable(false);

		authComplete = false;
		authSuccess = false;

		messages = ResourceBundle.getBundle("boots");
		incorrect = new JLabel(messages.getString("authFailed"));

		ok = new JButton(messages.getString("okButton"));
		ok.setMnemonic(messages.getString("okMnemonic").charAt(0));
		ok.addActionListener(this);
		ok.addKeyListener(this);

		cancel = new JButton(messages.getString("cancelButton"));
		cancel.setMnemonic(messages.getString("cancelMnemonic").charAt(0));
		cancel.addActionListener(this);
		cancel.addKeyListener(this);

		toFocus = ok;

		authenticator = CSMAuthenticator.getInstance();
	}

	/**
	 * resetPAMPrompt kills any earlier helper, so the conversation starts from its first prompt
	 * with no responses; this returns once the conversation has ended in success or cancel.
	 */
	public boolean authenticate()
	{
		Vector responses = new Vector();

		authenticator.resetPAMPrompt();
		authenticate(responses, false);

		dispose();
		return authSuccess;
	}
	
	/**
	 * Starts a fresh helper after a wrong answer and asks again, passing true so the failure label
	 * heads the new panel.
	 */
	private void authFailed()
	{
		authenticator.resetPAMPrompt();
		authenticate(new Vector(), true);
	}

	private void authSuccess()
	{
		authComplete = true;
		authSuccess = true;
		hide();
	}

	/**
	 * Killing the helper discards the half-done conversation, so a later authenticate starts
	 * clean.
	 */
	private void authCancelled()
	{
		authenticator.resetPAMPrompt();
		authComplete = true;
		authSuccess = false;
		hide();
	}

	/**
	 * The focus thread is started before super.show because a modal show does not return until the
	 * dialog is hidden.
	 */
	public void show()
	{
		/* Move the focus from a separate thread, since the modal show blocks */
		new Thread()
		{
			public void run()
			{
				new FocusTask();
			}
		}.start();
		super.show();
	}

	public Component getComponentToFocus()
	{
		return toFocus;
	}

	/**
	 * One round: sends the responses, then either builds and shows the next panel or ends the
	 * conversation.
	 */
	private void authenticate(Vector responses, boolean authFailed)
	{
		// Reset every round so that the first input field added below replaces OK as the focus
		// target.
		toFocus = ok;
		// Clears the previous round's fields so OK collects answers only for the prompts now
		// shown.
		panel.removeAll();

		PAMPrompt prompt = authenticator.getNextPAMPrompt(responses);

		if (!prompt.isSuccessOrError())
		{
			Vector fields = new Vector();
			panel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			int row = 0;

			if (authFailed)
			{
				c.gridx = 0;
				c.gridy = row;
				c.gridwidth = 2;
				c.gridheight = 1;
				c.weightx = 1.0;
				c.weighty = 0.0;
				c.anchor = GridBagConstraints.FIRST_LINE_START;
				c.fill = GridBagConstraints.NONE;
				c.insets = new Insets(5,5,0,5);
				panel.add(incorrect, c);
				
				++row;
			}

			for (int i = 0; i < prompt.getNumMessages(); ++i)
			{
				if (prompt.getMessageType(i).equals("PAM_PROMPT_ECHO_OFF"))
				{
					JLabel message = new JLabel(prompt.getMessage(i));
					JPasswordField field = new JPasswordField(10);
					field.addKeyListener(this);
					message.setLabelFor(field);

					c.gridx = 0;
					c.gridy = row;
					c.gridwidth = 1;
					c.gridheight = 1;
					c.weightx = 0.0;
					c.weighty = 0.0;
					c.anchor = GridBagConstraints.LINE_START;
					c.fill = GridBagConstraints.NONE;
					c.insets = new Insets(7, 5, 0, 3);
					panel.add(message, c);

					c.gridx = 1;
					c.gridy = row;
					c.gridwidth = 1;
					c.gridheight = 1;
					c.weightx = 1.0;
					c.weighty = 0.0;
					c.anchor = GridBagConstraints.LINE_START;
					c.fill = GridBagConstraints.NONE;
					c.insets = new Insets(5, 0, 0, 5);
					panel.add(field, c);

					++row;

					// Only the first input field takes focus; later fields find toFocus already
					// changed and leave it.
					if (toFocus == ok)
					{
						toFocus = field;
					}
				}
				else if (prompt.getMessageType(i).equals("PAM_PROMPT_ECHO_ON"))
				{
					JLabel message = new JLabel(prompt.getMessage(i));
					JTextField field = new JTextField(10);
					field.addKeyListener(this);
					message.setLabelFor(field);

					c.gridx = 0;
					c.gridy = row;
					c.gridwidth = 1;
					c.gridheight = 1;
					c.weightx = 0.0;
					c.weighty = 0.0;
					c.anchor = GridBagConstraints.LINE_START;
					c.fill = GridBagConstraints.NONE;
					c.insets = new Insets(7, 5, 0, 3);
					panel.add(message, c);

					c.gridx = 1;
					c.gridy = row;
					c.gridwidth = 1;
					c.gridheight = 1;
					c.weightx = 1.0;
					c.weighty = 0.0;
					c.anchor = GridBagConstraints.LINE_START;
					c.fill = GridBagConstraints.NONE;
					c.insets = new Insets(5, 0, 0, 5);
					panel.add(field, c);

					++row;

					if (toFocus == ok)
					{
						toFocus = field;
					}
				}
				else if (prompt.getMessageType(i).equals("PAM_ERROR_MSG") ||
					prompt.getMessageType(i).equals("PAM_TEXT_INFO"))
				{
					// JLabel shows multi-line text only as HTML, so a message "a\nb" becomes
					// "<html>a<br>b</html>".
					String labeltext = "<html>" + prompt.getMessage(i) + "</html>";
					labeltext = labeltext.replaceAll("\n", "<br>");
					JLabel message = new JLabel(labeltext);

					c.gridx = 0;
					c.gridy = row;
					c.gridwidth = 2;
					c.gridheight = 1;
					c.weightx = 1.0;
					c.weighty = 0.0;
					c.anchor = GridBagConstraints.FIRST_LINE_START;
					c.fill = GridBagConstraints.HORIZONTAL;
					c.insets = new Insets(5, 5, 0, 5);
					panel.add(message, c);

					++row;
				}
			}

			JPanel buttons = new JPanel();
			buttons.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			buttons.add(ok);
			buttons.add(cancel);

			c.gridx = 0;
			c.gridy = row;
			c.gridwidth = 2;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.anchor = GridBagConstraints.LAST_LINE_END;
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(5, 5, 5, 0);
			panel.add(buttons, c);

			++row;

			// The panel is added and packed on every round, including rounds started from OK while
			// the dialog is already up.
			getContentPane().add(panel);
			pack();
			panel.getParent().repaint();
			panel.revalidate();
			setLocationRelativeTo(getParent());
			show();
			return;
		}

		// A finished exchange carries its outcome as the first message type.
		if (prompt.getMessageType(0).equals("ERROR"))
		{
			authFailed();
		}
		else
		{
			authSuccess();
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// Components come back in the order they were added, which is the prompt order, so the
		// helper receives one line for each input prompt in its own order.
		if (e.getSource().equals(ok))
		{
			Vector responses = new Vector();
			Component[] components = panel.getComponents();
			String response = "";

			for (int i = 0; i < panel.getComponentCount(); ++i)
			{
				// JPasswordField is a subclass of JTextField, so it is tested first and its value
				// is read with getPassword.
				if (components[i] instanceof JPasswordField)
				{
					response = new String(((JPasswordField)components[i]).getPassword());
					responses.add(response);
				}
				else if (components[i] instanceof JTextField)
				{
					response = ((JTextField)components[i]).getText();
					responses.add(response);
				}
			}
			authenticate(responses, false);
		}
		else if (e.getSource().equals(cancel))
		{
			authCancelled();	
		}
	}

	public void keyPressed(KeyEvent e)
	{
		// Enter on Cancel cancels; Enter on OK or on any input field submits the round.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			if (e.getSource().equals(cancel))
			{
				((JButton)e.getSource()).doClick();
			}
			else
			{
				ok.doClick();
			}
		}	
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}
}
