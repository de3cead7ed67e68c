/*
 * Parses a command line against a list of CommandOption objects and reports or prompts for what is
 * missing. Arguments before the first -- are walked by the inner ArgHandler, whose cursor is
 * shared between reading flags and reading their arguments; each flag is matched to an option,
 * which receives true or the next token, while stray tokens and unknown flags are collected in
 * unMatchedOptions. Afterwards, required options never set produce a usage message, and promptUser
 * can ask for options lacking both a value and a default.
 */
package com.sun.management.viper.util;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

public class CommandParser {
  protected String commandName = null;
  protected String commandDesc = null;
  protected Vector commandOptions = null;
  /**
   * When false an unknown flag aborts parsing; when true it is only recorded.
   */
  protected boolean ignoreUnknowns = false;
  protected InputStream inStream = null;
  protected PrintStream outStream = null;
  /**
   * Stray tokens plus unknown flags with their dash restored; it is never cleared here, so it
   * accumulates across parseArgs calls.
   */
  protected Vector unMatchedOptions = null;

  /**
   * Null arguments fall back to a placeholder name and description, System.err for output and
   * System.in for input.
   */
  public CommandParser(String commandName, String commandDesc,
    boolean ignoreUnknowns, InputStream inStream, PrintStream outStream)
  {
    super();
    this.commandName = commandName;
    if(this.commandName == null)
      this.commandName = "program";
    this.commandDesc = commandDesc;
    if(this.commandDesc == null)
      this.commandDesc = "program description";
    this.ignoreUnknowns = ignoreUnknowns;
    this.outStream = outStream;
    if(this.outStream == null)
      this.outStream = System.err;
    this.inStream = inStream;
    if(this.inStream == null)
      this.inStream = System.in;
    commandOptions = new Vector();
    unMatchedOptions = new Vector();
  }
  /**
   * Silently ignores a null option, one lacking name, description or flag, and one whose name or
   * flag matches a registered option, so the first registration wins.
   */
  public void addOption(CommandOption c) {
    if(c == null)
      return;
    if(c.getName() == null || c.getDescription() == null ||
      c.getFlag() == null)
      return;
    for(int i=0; i < commandOptions.size(); i++) {
      CommandOption co = (CommandOption)commandOptions.elementAt(i);
      if(co.getName().equals(c.getName()) || co.getFlag().equals(c.getFlag()))
        return;
    }
    commandOptions.addElement(c);
  }
  /**
   * Returns the tokens before the first --, e.g. -a x -- y gives -a x; without -- the same array
   * comes back, and a null array or null element yields null.
   */
  public static String[] getPrimaryArgs(String args[]) {
    int loc = -1;
    try {
      if(args == null)
        return null;
      for(int i = 0; i < args.length; i++)
        if(args[i].equals("--")) {
          loc = i;
          break;
        }
      if(loc > -1) {
        String newArgs[] = new String[loc];
        for(int i = 0; i < loc; i++)
          newArgs[i] = args[i];
        return newArgs;
      } else {
        return args;
      }
    } catch(Exception ex) {
      return null;
    }
  }
  /**
   * Returns the tokens after the first --, e.g. -a x -- y gives y; an empty array when -- is last,
   * null when there is none or on null input.
   */
  public static String[] getSecondaryArgs(String args[]) {
    int loc = -1;
    try {
      if(args == null)
        return null;
      for(int i = 0; i < args.length; i++)
        if(args[i].equals("--")) {
          loc = i;
          break;
        }
      if(loc > -1) {
        String newArgs[] = new String[args.length - loc - 1];
        for(int i = loc+1; i < args.length; i++)
          newArgs[i - loc - 1] = args[i];
        return newArgs;
      } else {
        return null;
      }
    } catch(Exception ex) {
      return null;
    }
  }
  public String[] getUnmatchedOptions() {
    String[] t = new String[unMatchedOptions.size()];
    for(int i = 0; i < t.length; i++)
      t[i] = (String)unMatchedOptions.elementAt(i);
    return t;
  }
  public static void main(String args[]) {
    System.err.print("Primary args: ");
    String[] t = getPrimaryArgs(args);
    if(t != null) {
      for(int i = 0; i < t.length; i++)
        System.err.print(t[i] + " ");
      System.err.println();
    } else
      System.err.println();
    System.err.print("Secondary args: ");
    String[] t2 = getSecondaryArgs(args);
    if(t2 != null) {
      for(int i = 0; i < t2.length; i++)
        System.err.print(t2[i] + " ");
      System.err.println();
    } else
      System.err.println();
  }
  /**
   * Lists each required, unset option as a space and -flag, e.g. -h -p, or returns null when
   * nothing is missing.
   */
  protected String missingOptions() {
    StringBuffer sb = new StringBuffer();
    for(int i = 0; i < commandOptions.size(); i++) {
      CommandOption c = (CommandOption)commandOptions.elementAt(i);
      if(!c.isOptional() && !c.wasSet())
        sb.append(" -" + c.getFlag());
    }
    if(sb.length() > 0)
      return sb.toString();
    return null;
  }
  /**
   * Returns false after printing usage when a required option is unset or any exception occurs,
   * such as an unknown flag or a missing argument; nothing is prompted for here.
   */
  public boolean parseArgs(String args[]) {
    try {
      ArgHandler handler = new ArgHandler(getPrimaryArgs(args));
      while(handler.hasMoreOptions()) {
        String flag = handler.getFlag();
        // Tokens getFlag skipped before this flag are stray, e.g. x in -a x -b when -a is boolean.
        unMatchedOptions.addAll(handler.getUnusedArgs());
        if(flag != null)
          parseFlag(flag, handler);
      }
      if(handler.getFlag() == null)
        unMatchedOptions.addAll(handler.getUnusedArgs());
      String s = missingOptions();
      if(s != null) {
        printUsage(ResourceManager.getString("Missing Option(s):") + " " +s);
        return false;
      }
      return true;
    } catch(Exception ex) {
      printUsage(ex.getMessage());
      return false;
    }
  }
  /**
   * A boolean option is set to true and takes no argument; any other type consumes the next token,
   * which must not start with -, so -5 counts as a flag and gives a missing-argument error. Each
   * occurrence takes one token, so -f a b leaves b unmatched.
   */
  protected void parseFlag(String flag, ArgHandler handler) throws Exception {
    if(flag == null || handler == null)
      throw new Exception(ResourceManager.getString("Problem parsing input."));
    for(int i = 0; i < commandOptions.size(); i++) {
      CommandOption c = (CommandOption)commandOptions.elementAt(i);
      if(c.getFlag().equals(flag)) {
        if(c.getType() == CommandOption.BOOLEAN)
          c.addValue(new Boolean(true));
        else {
          String arg = handler.getArgument();
          if(arg == null)
            throw new Exception(
              ResourceManager.getString("Missing Argument for -") + c.getFlag());
          else
            c.addValue(arg);
        }
        return;
      }
    }
    unMatchedOptions.addElement("-" + flag);
    if(ignoreUnknowns == false)
      throw new Exception(ResourceManager.getString("Unknown option: -") + flag);
  }
  public void printUsage(String error) {
    outStream.println("\n" + commandDesc +
      ResourceManager.getString(" - [ ] denotes an optional parameter.") + "\n");
    if(error != null) {
      outStream.print(ResourceManager.getString("Error:") + " ");
      outStream.println(error);
    }
    outStream.print(ResourceManager.getString("Usage:") + " " +
      commandName + " ");
    for(int i = 0; i < commandOptions.size(); i++) {
      CommandOption c = (CommandOption)commandOptions.elementAt(i);
      c.printUsage(outStream);
    }
    outStream.println("\n");
    for(int i = 0; i < commandOptions.size(); i++) {
      CommandOption c = (CommandOption)commandOptions.elementAt(i);
      c.printUsageVerbose(outStream);
    }
  }
  /**
   * Asks, in registration order, only for options unset and without a default, so boolean options,
   * which always have one, are never asked; the first failed prompt returns false.
   */
  public boolean promptUser() {
    for(int i = 0; i < commandOptions.size(); i++) {
      CommandOption c = (CommandOption)commandOptions.elementAt(i);
      if(!c.wasSet())
        if(!c.hasDefault())
          if(!c.promptUser(inStream, outStream))
            return false;
    }
    return true;
  }
  class ArgHandler {
    protected String[] args = null;
    /**
     * Index of the next token, advanced by both getFlag and getArgument.
     */
    protected int pos = 0;
    protected Vector usedArgs = null;
    protected Vector unusedArgs = null;
    public ArgHandler(String[] args) {
      this.args = args;
      usedArgs = new Vector();
      unusedArgs = new Vector();
    }
    /**
     * Consumes the next token as an argument unless it starts with -, in which case pos steps back
     * so the next getFlag sees it; null at the end of input.
     */
    public String getArgument() {
      if(pos < args.length) {
        String a = args[pos++];
        if(a.startsWith("-")) {
          pos--;
          return null;
        } else {
          usedArgs.addElement(a);
          return a;
        }
      } else
        return null;
    }
    /**
     * Skips non-dash tokens into unusedArgs and returns the next flag minus one leading dash, e.g.
     * --x gives -x; if input ends first, the last token is recorded too and null is returned.
     */
    public String getFlag() {
      if(pos < args.length) {
        String s = args[pos++];
        while(!s.startsWith("-") && pos < args.length) {
          unusedArgs.addElement(s);
          s = args[pos++];
        }
        if(s.startsWith("-"))
          return s.substring(1, s.length());
        else
          unusedArgs.addElement(s);
      }
      return null;
    }
    /**
     * Returns and clears the tokens gathered since the last call, so each reaches the parser once.
     */
    public Vector getUnusedArgs() {
      Vector v = new Vector();
      v.addAll(unusedArgs);
      unusedArgs.clear();
      return v;
    }
    public Vector getUsedArgs() {
      return usedArgs;
    }
    /**
     * True while any token remains, flag or not.
     */
    public boolean hasMoreOptions() {
      if(pos < args.length)
        return true;
      else
        return false;
    }
  }
}
