package com.sun.patchpro.cli;

import java.io.IOException;

/**
 * The controlling terminal: whether there is one, and turning its echo off while a secret is
 * typed (with the host's stty on /dev/tty).
 */
public class TTY {
    public static boolean isaTTY() {
        return System.console() != null;
    }

    public static void echoOff() {
        stty("-echo");
    }

    public static void echoOn() {
        stty("echo");
    }

    private static void stty(String mode) {
        try {
            new ProcessBuilder("sh", "-c", "stty " + mode + " < /dev/tty").inheritIO().start().waitFor();
        } catch (IOException e) {
        } catch (InterruptedException e) {
        }
    }
}
