package com.sun.management.viperimpl.console.gui;

import com.sun.management.viper.console.gui.VOptionPane;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
  * The LoginChooser class is a class similar to JFileChooser.
  * There is a single "showLoginDialog" method to display the
  * modal dialog to get authentication data from the user and return the
  * value of the user's action.
  *
  */
public class LoginChooser
   extends VOptionPane {

   /**
     * Return value if approve (yes, ok) button is chosen
     */
   public final static int OK_OPTION = 0;

   /**
     * Return value if cancel (no) button is chosen
     */
   public final static int CANCEL_OPTION = 1;

   // Text field to hold the management server to login to
   protected JTextField serverField = null;

   // Text field to hold the user name value
   protected JTextField nameField = null;

   // Text field to hold the password value
   protected JPasswordField passField = null;

   // User generated return value of the dialog
   protected int returnValue = CANCEL_OPTION;

   // Buttons
   protected JButton okButton = null;
   /**
    * OK, Enter in the password field, and Cancel all set returnValue and hide the dialog. That
    * ends the modal show() in showLoginDialog.
    */
   protected JButton cancelButton = null;

   // The dialog box
   protected JDialog dialog = null;

   // The preferred size of the dialog
   protected int PREF_WIDTH = 550;

   /**
    * prefSize is built from PREF_WIDTH and PREF_HEIGHT in the constructor. Changing these fields
    * afterwards has no effect on the size.
    */
   protected int PREF_HEIGHT = 250;

   // The preferred size
   protected Dimension prefSize = null;

   // The normal help text
   protected String normalHelp = null;

   // The help text for failed login attempts
   protected String failedHelp = null;

   private static Class frameClass;

   static Class classForName(String s) {
      try {
         return Class.forName(s);
      } catch(ClassNotFoundException cnfe) {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }

   /**
     * Constructs a LoginChooser and builds its user interface.
     */
   public LoginChooser() {
      super();

      // Set up the UI
      getContentPane().setLayout(new BorderLayout());
      getContentPane().
         setBorder(new javax.swing.border.EmptyBorder(15, 15, 15, 15));
      toggleContentTitle(false);

      // Create the login interface
      JLabel serverLabel = new JLabel();
      serverLabel.setText(ResourceManager.getString("Management Server:"));
      JLabel nameLabel = new JLabel();
      nameLabel.setText(ResourceManager.getString("User Name:"));
      JLabel passLabel = new JLabel();
      passLabel.setText(ResourceManager.getString("Password:"));
      // The height is held at the minimum height so BoxLayout does not stretch the field
      // vertically. The width can still grow.
      serverField = new JTextField() {
         public Dimension getMaximumSize() {
            return new Dimension(super.getMaximumSize().width, super.getMinimumSize().
                                 height);
         }

         public Dimension getPreferredSize() {
            return new Dimension(super.getPreferredSize().width, super.getMinimumSize().
                                 height);
         }
      };
      // The server field only displays the scope passed to showLoginDialog. It is never read back.
      serverField.setEditable(false);
      nameField = new JTextField() {
         public Dimension getMaximumSize() {
            return new Dimension(super.getMaximumSize().width, super.getMinimumSize().
                                 height);
         }

         public Dimension getPreferredSize() {
            return new Dimension(super.getPreferredSize().width, super.getMinimumSize().
                                 height);
         }
      };
      // The default user name comes from the "user.name" system property. If reading it throws,
      // the field stays empty.
      try {

         // Set the default user name
         nameField.setText(System.getProperty("user.name"));
      } catch (Exception e) {
      }
      passField = new JPasswordField() {
         public Dimension getMaximumSize() {
            return new Dimension(super.getMaximumSize().width, super.getMinimumSize().
                                 height);
         }

         public Dimension getPreferredSize() {
            return new Dimension(super.getPreferredSize().width, super.getMinimumSize().
                                 height);
         }
      };
      // Enter in the password field counts as OK.
      passField.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            returnValue = OK_OPTION;
            if (dialog != null) {
               dialog.setVisible(false);
            }
         }
      });
      okButton = new javax.swing.JButton();
      okButton.setText(ResourceManager.getString("OK"));
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            returnValue = OK_OPTION;
            if (dialog != null) {
               dialog.setVisible(false);
            }
         }
      });
      cancelButton = new javax.swing.JButton();
      cancelButton.setText(ResourceManager.getString("Cancel"));
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            returnValue = CANCEL_OPTION;
            if (dialog != null) {
               dialog.setVisible(false);
            }
         }
      });

      // Set up the labels
      JPanel labelPane = new JPanel();
      labelPane.setLayout(new BoxLayout(labelPane, BoxLayout.Y_AXIS));
      labelPane.add(serverLabel);
      // The label gaps (11 and 12) differ from the field gaps (10), which keeps each label level
      // with its field.
      labelPane.add(Box.createVerticalStrut(11));
      labelPane.add(nameLabel);
      labelPane.add(Box.createVerticalStrut(12));
      labelPane.add(passLabel);

      // Set up the fields
      JPanel fieldPane = new JPanel();
      fieldPane.add(Box.createVerticalStrut(2));
      fieldPane.setLayout(new BoxLayout(fieldPane, BoxLayout.Y_AXIS));
      fieldPane.add(serverField);
      fieldPane.add(Box.createVerticalStrut(10));
      fieldPane.add(nameField);
      fieldPane.add(Box.createVerticalStrut(10));
      fieldPane.add(passField);

      // Set up the main panel
      JPanel mainPane = new JPanel();
      mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.X_AXIS));
      mainPane.add(labelPane);
      mainPane.add(Box.createHorizontalStrut(10));
      mainPane.add(fieldPane);

      // Set up the final layout
      JPanel generalPane = new JPanel();
      generalPane.setLayout(new BoxLayout(generalPane, BoxLayout.Y_AXIS));
      generalPane.add(mainPane);
      generalPane.add(Box.createVerticalGlue());

      getContentPane().add(generalPane, BorderLayout.NORTH);

      // Set the buttons and the button labels
      getButtonPane().add(okButton);
      getButtonPane().add(cancelButton);

      // Set the fixed size of the dialog
      prefSize = new Dimension(PREF_WIDTH, PREF_HEIGHT);

      // Request focus on the password field
      passField.requestDefaultFocus();

      // Get the normal and failed login help
      normalHelp = ResourceManager.getString("LoginChooserHelp");
      failedHelp = ResourceManager.getString("LoginFailedChooserHelp");

      // Show the normal help now
      setHelpHTML(normalHelp);
   }

   /**
     * Get the password entered by the user.
     *
     * @return The password value.
     */
   public String getPassword() {
      // The password is returned as a new String copy of the field's characters.
      return (new String(passField.getPassword()));
   }

   /**
     * Returns the panel's fixed size.
     *
     * @return The size of the panel.
     */
   public Dimension getPreferredSize() {
      // Always the fixed 550 x 250 size, whatever the content needs.
      return prefSize;
   }

   /**
     * Get the user name entered by the user.
     *
     * @return The user name value.
     */
   public String getUserName() {
      return nameField.getText();
   }

   /**
     * Main method for testing.
     */
   public static void main(String args[]) {
      new com.sun.management.viper.util.ResourceManager();
      LoginChooser chooser = new LoginChooser();
      // The test dialog has no parent, so it appears without an owner frame.
      chooser.showLoginDialog(null, "mgmt-host.example", false);
      System.exit(0);
   }

   /**
     * Show the dialog.
     *
     * @param c The parent component.
     * @param scope The management scope that the tools will use the 
     *   authentication.
     * @param loginFailed Was the most recent login attempt a failure?
     * @return The user's choice, OK_OPTION or CANCEL_OPTION.
     */
   public int showLoginDialog(java.awt.Component c, String scope, boolean
                              loginFailed) {

      // Set the scope text
      if (scope != null) {
         serverField.setText(scope);
      }

      // Build the dialog and show it
      java.awt.Frame topFrame = null;
      if (c instanceof java.awt.Frame) {
         topFrame = (java.awt.Frame)c;
      }
      else {
         topFrame = (java.awt.Frame)javax.swing.SwingUtilities.
            getAncestorOfClass((frameClass != null) ? frameClass : (frameClass =
            classForName("java.awt.Frame")), c);
      }
      // A new modal dialog is created on every call. Its title and help text show whether the
      // previous login failed.
      if (loginFailed) {
         dialog = new JDialog(topFrame, ResourceManager.getString("Login Failed"),
                              true);
         setHelpHTML(failedHelp);
      }
      else {
         dialog = new JDialog(topFrame, ResourceManager.getString("Login"), true);
         setHelpHTML(normalHelp);
      }
      java.awt.Container cc = dialog.getContentPane();
      cc.setLayout(new java.awt.BorderLayout());
      cc.add(this, "Center");
      dialog.pack();
      dialog.setLocationRelativeTo(c);
      // Focus goes to the password field, since the server is fixed and the user name is usually
      // prefilled.
      passField.requestFocus();

      // Closing the dialog without a button counts as cancel
      returnValue = CANCEL_OPTION;
      // Modal: this blocks until an action listener or the window close hides the dialog.
      dialog.show();
      dialog.dispose();

      // Return the return value
      return returnValue;
   }
}
