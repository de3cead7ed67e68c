/*
 * Runs a modal Swing dialog that takes the user through a PAM-style login held by the shared
 * CSMAuthenticator. authenticate() starts it. A caller whose uid is not 0 is first asked for a
 * username, and id must report uid 0 for that name. Each round then asks getNextPAMPrompt for the
 * next prompts, rebuilds the same panel with one row per message, and shows it. OK sends the field
 * values back in panel order. SUCCESS hides the dialog, while ERROR or a rejected username resets
 * the CSM process and returns to the username form. Cancel also resets it. The static toFocus
 * field picks which field gets focus after each rebuild.
 */
package com.sun.cns.authentication;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * This class implementes a popup dialog to get the username and password for Authentication
 *
 */
public class AuthenticationDialog extends JDialog
    implements ActionListener, KeyListener {

    /**
     * Shared singleton from CSMAuthenticator.getInstance(), so the process, username and
     * authenticated flag it holds are common to every dialog.
     */
    CSMAuthenticator authenticator;
    /**
     * usernameOk and ok share one label: usernameOk submits the username form, ok submits the
     * answers to the current PAM prompts.
     */
    JButton ok, cancel, usernameOk;
    JLabel incorrect, usernameLabel, explainationLabel, configuredLabel;
    JTextField usernameField;
    JPanel panel = new JPanel();
    /**
     * authSuccess is the value authenticate() returns; only authSuccess() sets it true.
     */
    boolean authComplete, authSuccess;
    String badUsernameString;
    /**
     * Static, so it is shared by all instances; GetFocus and getComponentToFocus() read it after
     * each panel rebuild.
     */
    static Component toFocus = null;

    /** Class constructor
     *
     * @param incorrectString Text displayed on failed authentication
     * @param usernameString The label for the username entry field
     * @param explainationString Text displaying where to enter username
     * @param configuredString Text displayed above the authentication questions
     * @param badUsernameString Text displayed when username is incorrect
     */
    public AuthenticationDialog(JFrame parent,
				String title,
				String okName,
				String cancelName,
                                String incorrectString, 
                                String usernameString,
                                String explainationString,
                                String configuredString,
                                String badUsernameString) {
        // Modal, so each show() below blocks until hide() is called from authSuccess() or
        // authCancelled().
        super(parent, title, true);

	setResizable(false);

        authComplete = false;
        authSuccess = false;

        incorrect = new JLabel(incorrectString);
        usernameOk = new JButton(okName);
        usernameOk.addActionListener(this);
        usernameOk.addKeyListener(this);
        ok = new JButton(okName);
        ok.addActionListener(this);
        ok.addKeyListener(this);
        cancel = new JButton(cancelName);
        cancel.addActionListener(this);
        cancel.addKeyListener(this);
        usernameLabel = new JLabel(usernameString);
        explainationLabel = new JLabel(explainationString);
        configuredLabel = new JLabel(configuredString);
        this.badUsernameString = badUsernameString;
        // The constructor only builds widgets; no CSM process is started until authenticate()
        // runs.
        authenticator = CSMAuthenticator.getInstance();
    }

    /**
     * Initiate Authentication, display appropriate dialog
     *
     * @return True if authenticated, False otherwise
     */
    public boolean authenticate() {
        Vector responses = new Vector();
        // Ends any CSM process left from an earlier run, so the conversation starts from a fresh
        // process under the current username.
        authenticator.resetPAMPrompt();

        // The no-argument isUidZero() runs /usr/bin/id for the current process; if that is already
        // uid 0, the username form is skipped and the first PAM prompts are fetched with no
        // responses.
        if(!authenticator.isUidZero()) {
            promptForUsername(false, false);
        } else {
            authenticate(responses);
        }

        // Reached once the modal show() returns, i.e. after success or cancel hid the dialog.
        dispose();
        return(authSuccess);
    }

    /**
     * Delegates to the authenticator's flag, which a SUCCESS reply sets and resetPAMPrompt()
     * clears.
     */
    public boolean isAuthenticated() {
        return(authenticator.isAuthenticated());
    }

    /**
     * Authentication failed, display the username entry question
     */
    private void authFailed() {
        // Kills the CSM process so the next getNextPAMPrompt starts a new one, possibly under a
        // different username.
        authenticator.resetPAMPrompt();
        Vector responses = new Vector();
        promptForUsername(true, false);
    }

    /**
     * Authentication was sucessful, remove dialog
     */
    private void authSuccess() {
        // hide() releases the blocking show(), letting authenticate() dispose the dialog and
        // return true.
        authComplete = true;
        authSuccess = true;
        hide();
    }

    /**
     * Authentication was cancelled by user, hide dialog, disconnect
     * Authenticator process from module
     */
    private void authCancelled() {
        // Ends the CSM process and marks the outcome as failed before hide() releases the
        // modal loop.
        authenticator.resetPAMPrompt();
        authComplete = true;
        authSuccess = false;
        hide();
    }

    /**
     * Reached when id does not report uid 0 for the typed name; the form is shown again with the
     * name filled into badUsernameString.
     */
    private void badUsername() {
        authenticator.resetPAMPrompt();
        Vector responses = new Vector();
        promptForUsername(false, true);
    }

    /** 
     * Display a dialog where user can enter username for authentication
     *
     * @param prevFailed Boolean indicating failed previous attempt
     * @param badUsername Boolean indicating unknown username entered for previous attempt
     */
    private void promptForUsername(boolean prevFailed, boolean badUsername) {
        // The same panel is reused for every form, so old rows are removed before new ones are
        // laid out.
        panel.removeAll();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        int y = 0;

        // Optional rows stack from the top: y counts the rows used so far, so the explanation row
        // lands on row 0, 1 or 2.
        if(prevFailed) {
           c.gridx = 0;
           c.gridy = y;
           c.gridwidth = 2;
           c.gridheight = 1;
           c.weightx = 1;
           c.weighty = 0;
           c.anchor = GridBagConstraints.FIRST_LINE_START;
           c.fill = GridBagConstraints.NONE;
           c.insets = new Insets(5,5,0,5);
           panel.add(incorrect, c);
           y++;
        }
 
        if(badUsername) {
           // MessageFormat places the typed name at {0}; for example "Unknown user {0}" with "bob"
           // gives "Unknown user bob". usernameField is already set here because only the username
           // form's OK leads to this path.
           MessageFormat msgFmt = new MessageFormat(badUsernameString);
           Object[] msgArgs = new Object[] {(Object) usernameField.getText()};
           JLabel badUsernameLabel = new JLabel(msgFmt.format(msgArgs));

           c.gridx = 0;
           c.gridy = y;
           c.gridwidth = 2;
           c.gridheight = 1;
           c.weightx = 1;
           c.weighty = 0;
           c.anchor = GridBagConstraints.FIRST_LINE_START;
           c.fill = GridBagConstraints.NONE;
           c.insets = new Insets(5,5,0,5);
           panel.add(badUsernameLabel, c);
           y++;
        }

        c.gridx = 0;
        c.gridy = y;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5,5,0,5);
        panel.add(explainationLabel, c);
        y++;

        // Prefilled with the authenticator's username, which starts as "root" and is updated by
        // setUsername after a name passes the uid check.
        usernameField = new JTextField(authenticator.getUsername(), 10);
        usernameField.addKeyListener(this);
        usernameLabel.setLabelFor(usernameField);

        c.gridx = 0;
        c.gridy = y;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(7,5,0,3);
        panel.add(usernameLabel, c);
   
        c.gridx = 1;
        c.gridy = y;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5,0,0,5);
        panel.add(usernameField, c);
        y++;

	// Makes the username field the focus target; the first PAM prompt field replaces it in the
	// next round.
	toFocus = usernameField;

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        buttonPanel.add(usernameOk);
        buttonPanel.add(cancel);

        c.gridx = 0;
        c.gridy = y;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.LAST_LINE_END;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5,5,5,0);
        panel.add(buttonPanel, c);
        y++;

        getContentPane().add(panel);
        pack();
        // Repaint and revalidate make the rebuilt panel show when the dialog is already visible.
        panel.getParent().repaint();
        panel.revalidate();
        setLocationRelativeTo(getParent());

	// Queues the focus request through SwingWorker before show(), because a modal show() does not
	// return until the dialog is hidden.
	new SwingWorker() {
	    public Object construct() {
		return(new GetFocus());
	    }
	    public void finished() {
	    }
	}.start();

        show();
    }

    /**
     * Section off each Question returned by the authenticator and place in 
     * a predetermined order in a dialog box.
     *
     * @param responses Vector of responses previously entered, for second more questions
     */
    private void authenticate(Vector responses) {

        panel.removeAll();
        // Writes the responses to the CSM (none on the first call, which also starts the process)
        // and reads the next set of prompts or the final outcome.
        PAMPrompt pam = authenticator.getNextPAMPrompt(responses);

        if(!pam.isSuccessOrError()) {
            responses = new Vector();
            panel.setLayout(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
            int y = 0;

            c.gridx = 0;
            c.gridy = y;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.weightx = 1;
            c.weighty = 0;
            c.anchor = GridBagConstraints.FIRST_LINE_START;
            c.fill = GridBagConstraints.HORIZONTAL;
	    c.insets = new Insets(5,5,0,5);
            // A heading row across both columns sits above the prompts.
            panel.add(configuredLabel, c);
            y++;

            // Each message becomes one row; message types other than the four handled here add no
            // row.
            for(int i=0; i < pam.getNumMessages(); i++) {
                if(pam.getMessageType(i).equals("PAM_PROMPT_ECHO_OFF")) {
                   JLabel label = new JLabel(pam.getMessage(i));
                   JPasswordField nonEcho = new JPasswordField(10);
                   nonEcho.addKeyListener(this);
                   label.setLabelFor(nonEcho);

                   c.gridx = 0;
                   c.gridy = y;
                   c.gridwidth = 1;
                   c.gridheight = 1;
                   c.weightx = 0;
                   c.weighty = 0;
                   c.anchor = GridBagConstraints.LINE_START;
                   c.fill = GridBagConstraints.NONE;
		   c.insets = new Insets(7,5,0,3);
                   panel.add(label, c);
   
                   c.gridx = 1;
                   c.gridy = y;
                   c.gridwidth = 1;
                   c.gridheight = 1;
                   c.weightx = 1;
                   c.weighty = 0;
                   c.anchor = GridBagConstraints.LINE_START;
                   c.fill = GridBagConstraints.NONE;
                   c.insets = new Insets(5,0,0,5);
                   panel.add(nonEcho, c);
                   y++;

		   // A prompt field takes the focus only while toFocus is null or still points to the
		   // username field.
		   if((toFocus == null) || (toFocus == usernameField)) {
                        toFocus = nonEcho;
		   }
                } else if(pam.getMessageType(i).equals("PAM_PROMPT_ECHO_ON")) {
                   JLabel label = new JLabel(pam.getMessage(i));
                   JTextField echo = new JTextField(10);
                   echo.addKeyListener(this);
                   label.setLabelFor(echo);

                   c.gridx = 0;
                   c.gridy = y;
                   c.gridwidth = 1;
                   c.gridheight = 1;
                   c.weightx = 0;
                   c.weighty = 0;
                   c.anchor = GridBagConstraints.LINE_START;
                   c.fill = GridBagConstraints.NONE;
		   c.insets = new Insets(7,5,0,3);
                   panel.add(label, c);
   
                   c.gridx = 1;
                   c.gridy = y;
                   c.gridwidth = 1;
                   c.gridheight = 1;
                   c.weightx = 1;
                   c.weighty = 0;
                   c.anchor = GridBagConstraints.LINE_START;
                   c.fill = GridBagConstraints.NONE;
                   c.insets = new Insets(5,0,0,5);
                   panel.add(echo, c);
                   y++;

		   if((toFocus == null) || (toFocus == usernameField)) {
                        toFocus = echo;
		   }
                } else if(pam.getMessageType(i).equals("PAM_ERROR_MSG") ||
                          pam.getMessageType(i).equals("PAM_TEXT_INFO")) {
                   // JLabel renders HTML, so wrapping the text and turning newlines into <br>
                   // shows multi-line PAM text; for example "Expired\nCall admin" becomes
                   // "<html>Expired<br>Call admin</html>".
                   String text = "<html>" + pam.getMessage(i) + "</html>";
                   text = text.replaceAll("\n", "<br>");
                   JLabel label = new JLabel(text);

                   c.gridx = 0;
                   c.gridy = y;
                   c.gridwidth = 2;
                   c.gridheight = 1;
                   c.weightx = 1;
                   c.weighty = 0;
                   c.anchor = GridBagConstraints.FIRST_LINE_START;
                   c.fill = GridBagConstraints.HORIZONTAL;
		   c.insets = new Insets(5,5,0,5);
                   panel.add(label, c);
                   y++;
                }
	    }

            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
            buttonPanel.add(ok);
            buttonPanel.add(cancel);

            c.gridx = 0;
            c.gridy = y;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.weightx = 1;
            c.weighty = 0;
            c.anchor = GridBagConstraints.LAST_LINE_END;
            c.fill = GridBagConstraints.NONE;
	    c.insets = new Insets(5,5,5,0);
            panel.add(buttonPanel, c);
            y++;

            // Same order of steps as in promptForUsername: add, pack, refresh, centre, queue the
            // focus request, then show.
            getContentPane().add(panel);
            pack();
            panel.getParent().repaint();
            panel.revalidate();
            setLocationRelativeTo(getParent());

	    new SwingWorker() {
		public Object construct() {
		    return(new GetFocus());
		}
		public void finished() {

		}
	    }.start();

	    show();

            } else if(pam.getMessageType(0).equals("ERROR")) {
               // An ERROR outcome, such as a wrong password or a CSM process that could not start
               // or ended, sends the user back to the username form with the incorrect notice.
               authFailed();
            } else {
               // Any other final outcome counts as success.
               authSuccess();
            }
        }

    /**
     * All of the work is done in the constructor: creating an instance requests focus for toFocus
     * if one is set.
     */
    class GetFocus {
	public GetFocus() {
	    if(getComponentToFocus() != null) {
		getComponentToFocus().requestFocus();
	    }
	}
    }

    public static Component getComponentToFocus() {
	return(toFocus);
    }

    /**
     * When a user presses 'ok, get the responses and send them to the 
     * authenticate method
     * @param e The event
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource().equals(ok)) {
           Vector responses = new Vector();
           // Labels are skipped, so responses follow the on-screen order of the input fields,
           // which matches the order of the PAM prompts.
           Component[] comps = panel.getComponents();
           for(int i = 0; i < panel.getComponentCount(); i++) {
              // JPasswordField extends JTextField, so it must be tested first for its text to be
              // read through getPassword().
              if(comps[i] instanceof JPasswordField) {
                 responses.add(new String(((JPasswordField) comps[i]).getPassword()));
              } else if(comps[i] instanceof JTextField) {
                 responses.add(((JTextField) comps[i]).getText());
              }
           }
           authenticate(responses);
        } else if(e.getSource().equals(usernameOk)) {
           // Runs /usr/bin/id with the typed name; the name is stored and used only if the first
           // digit after '=' in id's output is 0.
           if(authenticator.isUidZero(usernameField.getText())) {
              authenticator.setUsername(usernameField.getText());
              Vector responses = new Vector();
              authenticate(responses);
           } else {
              badUsername();
           }
        } else if(e.getSource().equals(cancel)) {
           authCancelled();
        }
    }

    /**
     * Enter on cancel clicks cancel, Enter on the username field or its OK button clicks
     * usernameOk, and Enter on any other registered field or button clicks ok.
     */
    public void keyPressed(KeyEvent e) {
	if(e.getKeyCode() == KeyEvent.VK_ENTER) {
	    if(e.getSource().equals(cancel)) {
		((JButton) e.getSource()).doClick();
	    } else if(e.getSource().equals(usernameField)) {
		usernameOk.doClick();
	    } else if(e.getSource().equals(usernameOk)) {
		usernameOk.doClick();
	    } else {
		ok.doClick();
	    }	    
	}
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
