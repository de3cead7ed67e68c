/*
 * Holds the inputs of a search: a search string and an omit string, each with its own match-case
 * flag and its own AND/OR flag. VSearch reads these through the getters. The token getters split
 * the stored strings on whitespace each time they are called, so after setLookAndOmitCriteria they
 * return the new tokens.
 */
package com.sun.management.viper.console.gui;

import java.util.StringTokenizer;
import java.util.Vector;

public class VSearchCriteria {
   protected String searchString = null;
   protected String omitString = null;
   protected boolean searchMatchCase = false;
   protected boolean omitMatchCase = false;
   protected boolean searchAndOption = false;
   protected boolean omitAndOption = false;

   public VSearchCriteria(String searchString, String omitString, 
		   boolean searchMatchCase, boolean omitMatchCase,
		   boolean searchAndOption, boolean omitAndOption) {

      this.searchString = searchString;
      this.omitString = omitString;
      this.searchMatchCase = searchMatchCase;
      this.omitMatchCase = omitMatchCase;
      this.searchAndOption = searchAndOption;
      this.omitAndOption = omitAndOption;

   }



   public boolean getOmitAndOption() { 
      return omitAndOption;
   }

   public boolean getOmitMatchCase() { 
      return omitMatchCase;
   }
   
   public Vector getOmitTokens() { 
     return parseTokens(omitString);
   }

   public boolean getSearchAndOption() { 
      return searchAndOption;
   }

   public boolean getSearchMatchCase() { 
      return searchMatchCase;
   }
   public Vector getSearchTokens() { 
      return parseTokens(searchString);
   }

   /**
    * Splits on StringTokenizer's default delimiters: space, tab, newline, carriage return and form
    * feed. Example: "  disk   net " yields disk and net. A null string gives null and a blank one
    * an empty Vector; VSearch treats both as no tokens.
    */
   protected Vector parseTokens(String tokenString) { 
      if (tokenString == null) return null;
      Vector retValue = new Vector();

      StringTokenizer st = new StringTokenizer(tokenString);

      while (st.hasMoreTokens()) { 
	 retValue.addElement( st.nextToken() );
      }
     return retValue;

   }

   /**
    * Replaces every setting at once, with the same meaning as the constructor arguments.
    */
   public void setLookAndOmitCriteria(String searchString, String omitString,
		   boolean searchMatchCase, boolean omitMatchCase,
		   boolean searchAndOption, boolean omitAndOption) {

      this.searchString = searchString;
      this.omitString = omitString;
      this.searchMatchCase = searchMatchCase;
      this.omitMatchCase = omitMatchCase;
      this.searchAndOption = searchAndOption;
      this.omitAndOption = omitAndOption;
   }

}// VSearchCriteria
