/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here: shows a help set in a
 * window of its own.
 */
package javax.help;

public interface HelpBroker {

    public void setDisplayed(boolean displayed);
}
