/*
 * Searches a tree of VScopeNode objects depth first for nodes whose text, description or column
 * values contain the tokens of a VSearchCriteria, and returns the matches in the order they are
 * visited. Results live in static fields, so applySearch is synchronized and calls initialize to
 * reset them before each search; the other methods depend on that reset. searchNodes visits a
 * node, then its children recursively, then the node's internal root. For each visited node,
 * compareTokens decides whether to add it, then whether the omit tokens take it out again.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VScopeNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VSearch {
   /*===========================================================*/

   protected static Vector findArray = null;
   protected static String name;
   protected static String description;
   protected static Hashtable findTable = null;

   /*===========================================================*/

   public static synchronized Vector applySearch( VScopeNode src,
						  VSearchCriteria criteria ) {
      // This runs before the null check, so even a rejected call discards the previous results.
      initialize();

      if( src == null || criteria == null ) { 
	 return null;
      }

      searchNodes( src, criteria );
      return findArray;
   } // applySearch

   /*===========================================================*/

   protected static void
   compareTokens( VScopeNode node, VSearchCriteria criteria ) {

      if (node == null || criteria == null) {
	  return;
      }

      Vector searchTokens = criteria.getSearchTokens();
      Vector omitTokens = criteria.getOmitTokens();

      boolean matchCase = criteria.getSearchMatchCase();
      boolean omitMatchCase = criteria.getOmitMatchCase();

      boolean searchAndOption =  criteria.getSearchAndOption();
      boolean omitAndOption = criteria.getOmitAndOption();

      // The search phase runs only when there is at least one token; with null or empty search
      // tokens nothing is added, and the result stays empty.
      if ( searchTokens != null && searchTokens.size() > 0) {
	 /////////////////////////
	 // Check to see that the node contains all of the tokens
	 if ( searchAndOption) { 
	    // AND mode adds the node only if every token is found, stopping at the first miss.
	    // Example: tokens disk and net against the text Network Disk without match case both match
	    // after lowercasing, so the node is added.
	    boolean tokensMatched = true;

	    for (int i=0; i<searchTokens.size(); i++) {
	       String currToken = (String)searchTokens.elementAt(i);
	       if ( !nodeContainsToken(node, currToken, matchCase)) {
		  tokensMatched = false;
		  break;
	       } 
	    }
	    if ( tokensMatched) { // all tokens were found in the node
	       findArray.addElement(node);
	    }

	 } else { // check to see if the node contains at least one token
	    // OR mode: the first matching token adds the node once and ends the loop.
	    for (int i=0; i<searchTokens.size(); i++) {
	       String currToken = (String)searchTokens.elementAt(i);
	       if (nodeContainsToken(node, currToken, matchCase)) {
		  findArray.addElement(node);
		  break;
	       }
	    }
	 } 
      }

      //////////////////////////////////
      // now check to see if we need to omit this node
      if ( omitTokens != null && omitTokens.size() > 0) {
	 /////////////////////////
	 // Check to see that the node contains all of the tokens
	 if ( omitAndOption) { 
	    // Omit phase, AND mode: a node already in the results is removed only if it contains every
	    // omit token, compared using the omit match-case flag. Omitting never adds, so a node that
	    // was not matched stays out either way.
	    boolean tokensMatched = true;
	    for (int i=0; i<omitTokens.size(); i++) {
	       String currToken = (String)omitTokens.elementAt(i);
	       if ( !nodeContainsToken(node, currToken, omitMatchCase)) {
		  tokensMatched = false;
		  break;
	       } 
	    }
	    if ( tokensMatched) {
	       if (findArray.contains(node)) {
		  findArray.remove(node);
	       }
	    }

	 } else { // check to see if the node contains at least one token
	    // OR mode: any one omit token that is found removes the node; Vector.remove drops its
	    // first occurrence.
	    for (int i=0; i<omitTokens.size(); i++) {
	       String currToken = (String)omitTokens.elementAt(i);
	       if (nodeContainsToken(node, currToken, omitMatchCase) ) {
		  if (findArray.contains(node)) {
		     findArray.remove(node);
		  }
		  break;
	       }
	    }
	 } 
      } 
   } // compareTokens

   /*===========================================================*/

   protected static void initialize() {
      // New containers are made for each search, so a Vector returned earlier is not changed by a
      // later search.
      findArray = new Vector();
      findTable = new Hashtable();

      description = null;
      name = null;
   }

   /*===========================================================*/

   protected static boolean
   nodeContainsToken(VScopeNode node, String token , boolean matchCase) {

       if (node == null || token == null) return false;

       // The token is trimmed, and lowercased unless matchCase is set; each field is lowercased
       // the same way, so the comparison ignores case only when matchCase is false.
       token = token.trim(); 
       if ( !matchCase ) { 
	  token = token.toLowerCase();
       }


      // first search the name
      String name = node.getText();
      // Fields are checked in order: name, description, then column values. The first substring
      // hit returns true.
      if (name != null) { 
	  if (!matchCase) {
	     name = name.toLowerCase();
	  }
  
	  if (name.indexOf(token) != -1) {
	     return true;
	  } 
      }

      // now search the description
      String desc = node.getDescription();

      if (desc != null) {
	  if (!matchCase) {
	     desc = desc.toLowerCase();
	  }
	  
	  if (desc.indexOf(token) != -1) {
	     return true;
	  }  
      }

      // now search the column values
      Hashtable columnValues = node.getColumnValues();
      if (columnValues != null) { 
	  // Column values are compared through toString, and null values are skipped.
	  Enumeration en = columnValues.elements();
	  while (en.hasMoreElements()) {
	     Object o = en.nextElement();
	     String value = null;
	     if (o != null) { 
		value = o.toString();
	     } 
	     if (value != null && !matchCase) {
		value = value.toLowerCase();
	     }

	     if (value != null) {
		if (value.indexOf(token) != -1) {
		   return true;
		}   
	     }   
	  }

      } else {
	 return false;
      }

      return false;
   } // nodeContainsToken

   /*===========================================================*/

   protected static void
   searchNodes( VScopeNode node, VSearchCriteria criteria ) { 
      try {

	 compareTokens(  node, criteria);

	 // Children are visited before the internal root; the internal root itself is compared, but
	 // its children are not searched.
	 int nodeCount = node.getChildCount();

	 for (int i=0; i< nodeCount; i++) {
	    VScopeNode currNode = (VScopeNode)node.getChildAt(i);
	    if (currNode != null) { 
	       searchNodes(currNode, criteria);
	    }
	 }

	 /////////////////////////////
	 // now search the internal root
	 VScopeNode iRoot = node.getInternalRoot();
	 // compareTokens returns at once if the internal root is null.
	 compareTokens( iRoot, criteria);
 
      } catch (Exception e) {
	 // An exception stops only this subtree; matches already found stay in findArray, and the
	 // parent goes on visiting its other children.
	 e.printStackTrace();
      }
   } //searchNodes
} //class VSearch
