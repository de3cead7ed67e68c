/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here: a help set file cannot
 * be found or read.
 */
package javax.help;

public class HelpSetException extends Exception {

    public HelpSetException(String message) {
        super(message);
    }
}
