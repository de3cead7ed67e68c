package com.sun.cns.swup.boots;

import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Bootstrap window: asks for the root password through the CSM helper before anything
 * privileged runs. The dialog is kept in auth, where the dialog's focus task finds it.
 */
public class BootsGUI {

    static AuthenticationDialog auth;

    public static void main(String[] args) {
        auth = new AuthenticationDialog(new JFrame(), ResourceBundle.getBundle("boots").getString("title"));
        boolean authenticated = auth.authenticate();
        System.out.println(authenticated ? "authenticated" : "not authenticated");
        System.exit(authenticated ? 0 : 1);
    }
}
