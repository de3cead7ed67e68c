/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here: the model a content
 * viewer shows.
 */
package javax.help;

public interface TextHelpModel extends HelpModel {
}
