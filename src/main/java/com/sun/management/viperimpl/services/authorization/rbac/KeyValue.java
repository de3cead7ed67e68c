package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;
import com.sun.management.viperimpl.services.directorytable.common.AdminCommonTools;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/* 
 *  This class provides static methods that sets and gets key value
 *  pair table attributes.  Attributes are stored as user_attr or prof_attr
 *  values in the Solaris operating system.
 */

public class KeyValue {

  private static final String BACKSLASH = "\\";

  String keyName = null;
  String[] values = null;

  // builds "key=v1,v2" escaping the delimiter characters inside each value
  private static String Attr2String (String key, String[] values) {
    String str = new StringBuffer(String.valueOf(key)).append("=").toString();
    for (int i = 0;i < values.length;i ++) {
      StringTokenizer st = new StringTokenizer (values[i], "=,:;", true);
      // An empty value has no tokens and adds no text of its own.
      if (st.countTokens() == 0) {
        continue;
      }
      String tmp = "";
      while (st.hasMoreTokens()) {
        String tok = st.nextToken();
        if (tok.length() == 1 && "=,:;".indexOf(tok) >= 0) {
          tmp = new StringBuffer(tmp).append(BACKSLASH).append(tok).toString();
        } else {
          tmp = new StringBuffer(tmp).append(tok).toString();
        }
      }
      str = new StringBuffer(str).append(tmp).toString();
      if (i < values.length-1) {
        str = new StringBuffer(str).append(",").toString();
      }
    }
    return str;
  }


  /**
   * keys and methodNames are paired by index, and every method is looked up with the same
   * argTypes. getDeclaredMethod sees only methods declared on the caller's own runtime class, not
   * inherited ones. A lookup that fails is traced, and that key is left out of the table.
   */
  public static Hashtable getAttrHash(Object callingContext, Class[] argTypes, 
    String[] keys, String[] methodNames) {
      Hashtable rv = new Hashtable(methodNames.length);

      for (int i = 0; i < methodNames.length; i++) {
        try {

          Method mt = callingContext.getClass().getDeclaredMethod(methodNames[i], argTypes);
          rv.put(keys[i], mt);
        } catch (Exception e) {
          AdminCommonTools.CMN_Trace1("Auth service: error generating user attr method hash: "+e.getMessage());
        }
      }

      return rv;

  }

  /*
      This method is intended to take key value pairs from the parsed string and
      assign them to the calling object using the specified methods
      @throws DirectoryTableException
  */
  public static void getAttributes(Object callingContext, String deli, Hashtable kv) throws DirectoryTableException {

    //first step is to parse the string
    KeyValue[] kva = parseAttrListIntoKeyValues(deli);
    if (kva == null) {
      return;
    }
    //second is to check and assign each attr in the list.  Unknown values are ignored
    for (int i = 0;i < kva.length;i ++) {
      if (kva[i] == null) {
        continue;
      }
      String key = kva[i].keyName;
      if (kv.containsKey(key)) {
        try {
          // Wrapping the array as the single element stops invoke from spreading the String[] into
          // separate arguments. A failing setter is traced, and the remaining keys are still
          // applied.
          Object[] passedMethodValues = {kva[i].values}; //really just String[]
          Method mt = (Method) kv.get(key);
          mt.invoke(callingContext, passedMethodValues);
        }
        catch (Exception e) {
          AdminCommonTools.CMN_Trace1("Auth service: error setting user attr object values: "+e.getMessage());
        }
      } else {
        AdminCommonTools.CMN_Trace3("Auth service: User attr entry keyword "+kva[i].keyName+" was ignored.");
      }

    }

    return;
  }

  /*
    Take the string and parse it into a structure? of key value pairs
    @throws DirectoryTableException
  */
  private static KeyValue[] parseAttrListIntoKeyValues(String deli) throws DirectoryTableException {
    //take the string and parse it into a structure?
    StringTokenizer st = new StringTokenizer(deli, ";");
    // An empty string, or one made only of semicolons, gives null, which callers treat as no
    // attributes.
    if (st.countTokens() == 0) {
      return null;
    }
    // The array is sized by the raw token count, and each escaped semicolon leaves a null slot.
    // Example: a=1\;2;b=3 gives [null, a=[1;2], b=[3]].
    KeyValue[] rv = new KeyValue[st.countTokens()];
    int kvindex = 0;
    String savedtoken = null;
    while (st.hasMoreTokens()) {
      //test with '\'?
      String ev = st.nextToken();
      if (savedtoken != null) {
        ev = new StringBuffer(savedtoken).append(ev).toString();
        savedtoken = null;
      }
      if (ev.endsWith(BACKSLASH)) {
        //save the token as new string append without the backslash
        savedtoken = new StringBuffer(ev.substring(0,ev.length()-1)).append(";").toString();
        //make the entry null
        rv[kvindex++] = null;
      } else {
        //create the new
        rv[kvindex] = new KeyValue();

        //look for the equals sign to split it
        int ei = ev.indexOf('=');

        // A missing '=' or an empty key name rejects the whole string.
        if (ei <= 0) {
          throw new DirectoryTableException("Invalid key value entry");
        }

        rv[kvindex].keyName = ev.substring(0,ei);
        try {
          String values = ev.substring(ei+1);
          int vindex = 0;
          if (values.length() > 0) {
            StringTokenizer vt = new StringTokenizer(values, ",");
            // Escaped commas join tokens back together: x=a\,b,c gives the two values "a,b" and
            // "c".
            rv[kvindex].values = new String[vt.countTokens()];
            String savedval = null;
            while (vt.hasMoreTokens()) {
              String vl = vt.nextToken();
              if (savedval != null) {
                vl = new StringBuffer(savedval).append(vl).toString();
                savedval = null;
              }
              if (vl.endsWith(BACKSLASH)) {
                savedval = new StringBuffer(vl.substring(0,vl.length()-1)).append(",").toString();
              } else {
                rv[kvindex].values[vindex++] = vl.replaceAll("\\\\([=:])", "$1");
              }
            }
            // escaped commas merge tokens, so drop the unused trailing slots
            if (vindex < rv[kvindex].values.length) {
              String[] trimmed = new String[vindex];
              System.arraycopy(rv[kvindex].values, 0, trimmed, 0, vindex);
              rv[kvindex].values = trimmed;
            }
          } else {
            // "k=" gives an empty array, not null.
            rv[kvindex].values = new String[0];
          }
        }
        catch (IndexOutOfBoundsException e) {
          throw new DirectoryTableException ("Invalid key value entry");
        }
        kvindex ++;
      }
    }
    return rv;
  }

  /*
    this method takes the current attribute string and deletes the entries
    that match the key, then it adds the methods associated with the attributes.
    Because there are multiple values that can be there, the entry may have to be
    finished with ';' if there are values.
  */

  public static String putAttributes(Object callingContext, String origstr, Hashtable kv) throws DirectoryTableException {
    StringBuffer buf = new StringBuffer("");
    if (origstr != null) {
      KeyValue[] kvp = parseAttrListIntoKeyValues(origstr);
      if (kvp != null) {
        // Entries whose key is in kv are dropped here and rewritten from the getters below. All
        // other entries keep their text and their order.
        for (int i = 0;i < kvp.length;i ++) {
          if (kvp[i] == null) {
            continue;
          } else if (!kv.containsKey(kvp[i].keyName)) {  //check for existence
            if (buf.length() > 0) {
              buf.append(';');
            }
            buf.append(Attr2String(kvp[i].keyName, kvp[i].values));
          }
        }
      }
    }
    // Hashtable order is unspecified, so the managed keys follow the kept entries in no fixed
    // order.
    Enumeration en = kv.keys();
    while (en.hasMoreElements()) {
      String key = (String) en.nextElement();
      Method mt = (Method) kv.get(key);
      try {
        String[] values = (String[]) mt.invoke(callingContext);
        // A getter that returns null, no values, or an empty first value removes that key from the
        // result.
        if (values != null && values.length > 0 && values[0].length() > 0) {
          if (buf.length() > 0) {
            buf.append(';');
          }
          buf.append(Attr2String(key, values));
        }
      }
      catch (Exception e) {
        AdminCommonTools.CMN_Trace1("Auth service: error getting user attr object values: "+e.getMessage());
      }
    }
    return buf.toString();
  }

}
