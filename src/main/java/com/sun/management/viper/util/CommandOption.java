/*
 * Holds one command-line option: its flag, display name, value type, and the values collected for
 * it, starting from an optional default. Values arrive through addValue, either from a parser
 * handing over tokens or from promptUser, which reads a line, splits it on whitespace and feeds
 * the tokens in. Each value is converted to the option's type, passed through isValidValue and
 * stored; the first explicit value of a non-boolean option replaces the default. printUsage and
 * printUsageVerbose render the short and detailed help text.
 */
package com.sun.management.viper.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class describes the primatives used to construct command line
 * options.
 *
 */
public class CommandOption {
  public static final int BOOLEAN = 0;
  public static final int STRING = 1;
  public static final int INTEGER = 2;
  public static final int FLOAT = 3;
  protected String name = null;
  protected String description = null;
  protected String flag = null;
  /**
   * One of the four constants above; any non-BOOLEAN type makes the option take an argument.
   */
  protected int type = BOOLEAN;
  protected boolean argument = false;
  protected boolean optional = true;
  protected boolean multiple = true;
  protected Vector values = null;
  /**
   * True while values holds only the default; a boolean option always has one, and a non-boolean
   * option loses it on its first explicit value.
   */
  protected boolean hasDefault = false;
  /**
   * Set by any successful addValue or by accepting the default at the prompt; the parser checks it
   * for required options.
   */
  protected boolean wasSet = false;
  protected boolean sensitive = false;

  public CommandOption(String name, String description, String flag,
    int type, boolean optional, boolean multiple, Object dflt, boolean sensitive)
  {
    super();
    this.values = new Vector(1);
    this.name = name;
    this.description = description;
    this.flag = flag;
    this.type = type;
    if (this.type != BOOLEAN) {
      argument = true;
      if (dflt != null) {
        this.hasDefault = true;
        this.values.addElement(dflt);
      }
    } else {
      // A boolean option never lacks a value: a missing or non-Boolean default becomes false, so
      // hasDefault stays true for booleans.
      this.hasDefault = true;
      if (dflt != null && dflt instanceof Boolean)
	values.addElement(dflt);
      else {
	Boolean b = new Boolean(false);
	values.addElement(b);
      }
    }
    this.optional = optional;
    this.multiple = multiple;
    this.sensitive = sensitive;
  }
  /**
   * BOOLEAN accepts a Boolean or y, yes, n, no in any case and replaces the single stored value;
   * STRING needs a String; INTEGER and FLOAT parse a String, so another object or malformed text
   * is reported as an invalid argument. For non-boolean types the first value clears the default
   * and later ones append.
   */
  public void addValue(Object v) throws Exception {
    Object value = null;
    switch (this.type) {
      case BOOLEAN:
	if (v instanceof Boolean) {
	  value = isValidValue(v);
          values.removeAllElements();
          values.add(value);
	  wasSet = true;
	} else if (v != null && v instanceof String) {
	  String s = ((String)v).toLowerCase();
	  if(s.equals("y")||s.equals("yes")) {
	    value = isValidValue(new Boolean(true));
            values.removeAllElements();
            values.add(value);
	    wasSet = true;
	  } else if(s.equals("n")||s.equals("no")) {
	    value = isValidValue(new Boolean(false));
            values.removeAllElements();
            values.add(value);
	    wasSet = true;
	  } else {
	    throw new Exception(name + " : " +
	      ResourceManager.getString("Invalid argument:") +
	      " " + v.toString());
	  }
	} else {
	  throw new Exception(name + " : " +
	    ResourceManager.getString("Invalid argument:") +
	    " " + v.toString());
	}
	break;
      case STRING:
	if (v instanceof String) {
	  value = isValidValue(v);
          if (hasDefault) {
            hasDefault = false;
            values.removeAllElements();
          }
	  values.addElement(value);
	  wasSet = true;
	} else {
	  throw new Exception(name + " : " +
	    ResourceManager.getString("Invalid argument:") +
	    " " + v.toString());
	}
	break;
      case INTEGER:
	Integer i = null;
	try {
	  i = new Integer((String)v);
	} catch(Exception ex) {
	  throw new Exception(name + " : " +
	    ResourceManager.getString("Invalid argument:") +
	    " " + v.toString());
	}
	value = isValidValue(i);
        if (hasDefault) {
          hasDefault = false;
          values.removeAllElements();
        }
	values.addElement(value);
	wasSet = true;
	break;
      case FLOAT:
	Float f = null;
	try {
	  f = new Float((String)v);
	} catch(Exception ex) {
	  throw new Exception(name + " : " +
	    ResourceManager.getString("Invalid argument:") +
	    " " + v.toString());
	}
	value = isValidValue(f);
        if (hasDefault) {
          hasDefault = false;
          values.removeAllElements();
        }
	values.addElement(value);
	wasSet = true;
	break;
      default:
	throw new Exception(ResourceManager.getString("Problem parsing arguments."));
    }
    // Checked after storing, so for a single-valued option -f a -f b throws with the text of b;
    // booleans never reach two entries because they replace.
    if (values.size() > 1 && multiple == false)
      throw new Exception(ResourceManager.getString("Too many arguments for -") + flag
        + " : " + value.toString());
  }
  public boolean allowsMultiple() { return multiple; }
  public String getDescription() { return description; }
  public String getFlag() { return flag; }
  public String getName() { return name; }
  public int getType() { return type; }
  public Object getValue() {
    if (values != null && values.size() > 0)
      return values.elementAt(0);
    return null;
  }
  /**
   * Returns the live list itself, so changes made by the caller alter the option's state.
   */
  public Vector getValues() {
    return values;
  }
  public boolean hasDefault() {
    return hasDefault;
  }
  public boolean isArgument() { return argument; }
  public boolean isOptional() { return optional; }
  public boolean isSensitive() { return sensitive; }
  /**
   * Every converted value passes through here before being stored; as shown it returns the value
   * unchanged, and an override that throws rejects the value through addValue.
   */
  protected Object isValidValue(Object o) throws Exception {
    return o;
  }
  /**
   * Prints the one-line form; for example flag f, name file, optional and multiple gives [-f file
   * ...] followed by a space.
   */
  public void printUsage(PrintStream ps) {
    if (optional)
      ps.print("[");
    ps.print("-"+flag);
    if (argument)
      ps.print(" " + name);
    if (multiple)
      ps.print(" ...");
    if (optional)
      ps.print("]");
    ps.print(" ");
  }
  public void printUsageVerbose(PrintStream ps) {
    ps.print("\t");
    ps.print("-" + flag + "\t");
    if (argument) {
      // l is the printed width of the name plus the four characters of the space and dots; under 7
      // an extra tab aligns the description, e.g. host gives 4 and gets the tab, host with dots
      // gives 8 and does not.
      int l = name.length();
      ps.print(name + " ");
      if (multiple) {
        ps.print("...");
        l += 4;
      }
      if (l < 7)
        ps.print("\t");
    } else {
      ps.print("\t");
    }
    ps.print("\t: " + description);
    if (optional)
      ps.print(" " + ResourceManager.getString("(optional)"));
    else
      ps.print(" " + ResourceManager.getString("(required)"));
    ps.println();
  }
  /**
   * Returns true once a value or the default is accepted, and false when a stream is null or
   * reading fails. Help, an empty answer without a default, and invalid input each ask again by
   * recursing.
   */
  public boolean promptUser(InputStream in, PrintStream out) {
    String line = null;
    if(in == null || out == null)
      return false;
    if(wasSet && multiple == false)
      return true;
    out.println("\n" + ResourceManager.getString(
      "Type '/?' for help, pressing <enter> accepts the default denoted by [ ]"));
    if(multiple)
      out.println(ResourceManager.getString(
        "Enter multiple values by separating each value with a space."));
    if(type == BOOLEAN) {
      out.print(ResourceManager.getString("Please enter a boolean value for:") + " " +
        name);
      if(hasDefault) {
        try {
          // If the stored value is not a Boolean the cast throws and the yes-default text is
          // printed instead.
          if(((Boolean)getValue()).booleanValue())
            out.print(" " + ResourceManager.getString("([yes] | no)"));
          else
            out.print(" " + ResourceManager.getString("(yes | [no])"));
        } catch(Exception ex) {
          out.print(" " + ResourceManager.getString("([yes] | no)"));
        }
      } else {
        out.print(" " + ResourceManager.getString("([yes] | no)"));
      }
    } else {
      if(type == INTEGER) {
        out.print(ResourceManager.getString("Please enter an integer value for:") +
          " " + name);
      } else if(type == FLOAT){
        out.print(ResourceManager.getString("Please enter a decimal value for:") +
          " " + name);
      } else {
        out.print(ResourceManager.getString("Please enter a string value for:") +
          " " + name);
      }
      if(hasDefault)
        out.print(" [" + getValue().toString() + "]");
    }
    out.print(" :: ");
    try {
      if(sensitive) {
        line = SecureReader.readLine(in);
        out.println();        
      } else {
        // Nothing past this line is consumed, and the stream stays open for later prompts.
        line = SecureReader.readUnbuffered(in);
      }
      if(line == null)
        return false;
      line = line.trim();
    } catch(IOException ex) {
      return false;
    }
    StringTokenizer st = null;
    String lines[] = null;
    try {
      // Splits on whitespace; with two or more tokens line becomes the first and lines keeps them
      // all, e.g. a b c gives line a and three entries.
      st = new StringTokenizer(line);
      int len = st.countTokens();
      if(len > 1) {
        lines = new String[len];
        for(int i = 0; i < len; i++)
          lines[i] = st.nextToken();
        line = lines[0];
      }
    } catch(Exception ex) { return false; }
    if(line.equals("/?")) {
      out.println();
      printUsageVerbose(out);
      out.println();
      return promptUser(in, out);
    } else if(line.length() == 0) {
      if(hasDefault) {
        wasSet = true;
        return true;
      } else {
        out.println();
        printUsageVerbose(out);
        out.println();
        return promptUser(in, out);
      }
    } else {
      // Snapshot of values and both flags, restored below so a failed token leaves the option as
      // it was before this answer.
      Vector saved = (Vector)values.clone();
      boolean savedDefault = hasDefault;
      boolean savedSet = wasSet;
      try {
        addValue(line);
        // Only a multiple option takes the remaining tokens; a single-valued one drops them, so
        // answering a b stores just a.
        if(multiple && lines != null) {
          for(int i = 1; i < lines.length; i++)
            addValue(lines[i]);
          return true;
        } else {
          return true;
        }
      } catch(Exception ex) {
        // Values added before a failing token are discarded before the user is asked again.
        values.removeAllElements();
        values.addAll(saved);
        hasDefault = savedDefault;
        wasSet = savedSet;
        out.println("\n" + ResourceManager.getString("Error:") + " " +
          ex.getMessage());
        printUsageVerbose(out);
        out.println();
        return promptUser(in, out);
      }
    }
  }
  public boolean wasSet() { return wasSet; }
}
