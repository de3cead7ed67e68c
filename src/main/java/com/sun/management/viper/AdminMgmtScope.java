package com.sun.management.viper;

import com.sun.management.viper.util.ResourceManager;

import java.util.StringTokenizer;

/**
 * A management scope named by type, server and domain. A "set" scope holds member scopes in
 * scopeSet instead of a server and domain.
 */
public class AdminMgmtScope
    implements Cloneable, java.io.Serializable {

    protected String scopetype = null;
    protected String scopename = null;
    protected String servername = null;
    protected String domainname = null;
    protected AdminMgmtScope[] scopeSet = null;

    // Scope type names.
    public static final String ADM_SCOPE_SYSTEM = "file";
    public static final String ADM_SCOPE_NIS = "nis";
    public static final String ADM_SCOPE_NISPLUS = "nisplus";
    public static final String ADM_SCOPE_DNS = "dns";
    public static final String ADM_SCOPE_LDAP = "ldap";
    public static final String ADM_SCOPE_SET = "set";

    /**
     * Array of all possible scopes.
     */
    public static final String [] ALL_SCOPES =
    {ADM_SCOPE_SYSTEM, ADM_SCOPE_NIS, ADM_SCOPE_NISPLUS, ADM_SCOPE_DNS, ADM_SCOPE_LDAP, ADM_SCOPE_SET};

    /**
     * Parallel to ALL_SCOPES: entry i is the resource key for the label of ALL_SCOPES[i], so both
     * arrays must keep the same order.
     */
    protected static final String [] type_show =
    {"LG_server", "LG_nis", "LG_nis+", "LG_dns", "LG_ldap", "LG_set"};


    /**
     * Parses "type:/server/domain", e.g. "nis:/h1/example.com". A "file" scope may omit the domain
     * ("file:/h1/"); if it gives one, it must equal the server. Tokens after the domain are
     * ignored.
     */
    public AdminMgmtScope(String scopename, String info)
	throws VException {
	if( (info == null) || (info.trim().length()==0) ) {
	    // Generate exception ...
	    throw new AdminClientException("EXM_BMS");
	}
	// The delimiters are returned as tokens so the exact ":" then "/" sequence can be checked
	// below.
	StringTokenizer st = new StringTokenizer(info, ":/", true);
	String ss;
	// Make sure the scope type is valid ...
	try {
	    ss = st.nextToken();
	} catch (Exception ex) {
	    // Generate exception ...
	    throw new AdminClientException("EXM_BMS");
	}
	scopetype = checkScopeType(ss);
	if( scopetype == null ) {
	    // Generate exception ...
	    throw new AdminClientException("EXM_BMS");
	}
	// ignore ':'
	String ss1;
	try {
	    ss = st.nextToken();
	    ss1 = st.nextToken();
	} catch (Exception ex) {
	    // Generate exception ...
	    throw new AdminClientException("EXM_BMS");
	}
	if( !(ss.equals(":") && ss1.equals("/") )) {
	    // Generate exception ...
	    throw new AdminClientException("EXM_BMS");   
	}
	// This should be the servername
	try {
	    // A missing server, or a missing "/" after it, reports EXM_MSS; every other malformed
	    // input reports EXM_BMS.
	    servername = st.nextToken();
	    ss = st.nextToken();
	} catch (Exception ex) {
	    // Generate exception ...
	    throw new AdminClientException("EXM_MSS");
	}
	if (!ss.equals("/")) {
	    throw new AdminClientException("EXM_BMS");
	}
	try {
	    domainname = st.nextToken();
	} catch (Exception ex) {
	    domainname = null;
	}
	if (domainname == null) {
	    if (!scopetype.equals(ADM_SCOPE_SYSTEM)) {
		// Generate exception ...
		throw new AdminClientException("EXM_BMS");
	    }
	}
	else if (scopetype.equals(ADM_SCOPE_SYSTEM)) {
	    if (!(servername.equals(domainname))) {
		throw new AdminClientException("EXM_BMS");
	    }
	}
	// The name is defaulted last because defaultName reads the type, server and domain set above.
	this.scopename = scopename;
	if (this.scopename == null || this.scopename.trim().length()==0) {
	    this.scopename = defaultName();
	}
    }
    
    /**
     * Unlike the parsing constructor, an empty domain on a "file" scope is replaced by the server
     * name here, so the domain is never null afterwards.
     */
    public AdminMgmtScope(String scopetype, String scopename, 
			  String servername, String domainname) 
	throws VException {
	this.scopetype = checkScopeType(scopetype);
	if( this.scopetype == null )  {
	    // Generate exception ...
	    throw new AdminClientException("EXM_BMS");
	}
	this.servername = servername;
	if( (this.servername == null) || (this.servername.trim().length()==0) ) {
	    // Generate exception ...
	    throw new AdminClientException("EXM_BMS");
	}
	this.domainname = domainname;
	if( (this.domainname == null) || (this.domainname.trim().length()==0) ) {
	    if (!scopetype.equals(ADM_SCOPE_SYSTEM)) {
		// Generate exception ...
		throw new AdminClientException("EXM_BMS");
	    }
	    this.domainname = this.servername;
	}
	else if (scopetype.equals(ADM_SCOPE_SYSTEM)) {
	    if (!(this.servername.equals(this.domainname))) {
		throw new AdminClientException("EXM_BMS");
	    }
	}
	this.scopename = scopename;
	if (this.scopename == null || this.scopename.trim().length()==0) {
	    this.scopename = defaultName();
	}
    }

    /**
     * No validation is done here; the array is stored by reference, and the server and domain stay
     * null.
     */
    public AdminMgmtScope(String scopename, AdminMgmtScope[] scopeset)
	throws VException {
	scopetype = ADM_SCOPE_SET;
	this.scopename = scopename;
	if (this.scopename == null || this.scopename.trim().length()==0) {
	    this.scopename = defaultName();
	}
	this.scopeSet = scopeset;
    }
       
    /**
     * Returns the argument only if it exactly matches one of ALL_SCOPES (case-sensitive),
     * otherwise null.
     */
    protected String checkScopeType(String stype) {
	if(stype == null) return null;
	for (int i=0; i< ALL_SCOPES.length; i++) {
	    if (stype.equals( ALL_SCOPES[i]))
		return stype;
	}
	return null;
    }

    /**
     * Compares two hostNames to see if two do indeed denotes the
     * Same machine.
     * @param s1 
     *            Reference String
     * @param s2
     *            String to compare against.
     */
     public static boolean compareServerHostNames (String s1, String s2) {

        // Both names must be non-null. A dot at index 0 does not count as qualified. Examples:
        // "h1.example.com" vs "h1" gives true; "h1.a" vs "h1.b" gives false.
        int n1 = s1.indexOf ('.');
        int n2 = s2.indexOf ('.');
        if (n1 > 0){
           /* if n2 is positive, the string comparison is sufficient.
            * For example s1=X.host.example, s2=X.host.example. Else,
            * this means the fully qualified name has not been given
            * for s2. So the short host name is taken from
            * string s1.
            */
            if (n2 > 0)
               return s1.equals(s2);
            else
               return s2.equals(s1.substring(0, n1));
        } else{
          /* if n2 is positive, then we get the first substring from
           * s2 and compare it against s1. Else we definitely don't
           * need n2 and string comparison is sufficient.
           */
          if (n2 > 0)
            return s1.equals(s2.substring (0, n2));
          else
            return s1.equals(s2);
        }
    }

    /**
     * Example: a file scope on "h1.example.com" gives "server-h1_example_com"; nis, domain
     * "example.com", server "h1" gives "nis-example_com-h1".
     */
    protected String defaultName() {
	StringBuffer sb = null;
	// Only the set constructor leaves the server null; such a scope is named by its type.
	if (servername == null) {
	    return scopetype;
	}
	String hostname = servername.replace('.', '_');
	if (scopetype.equals(ADM_SCOPE_SYSTEM)) {
	    sb = new StringBuffer("server").append("-").append(hostname);
	    return sb.toString();
	}
	String domain = domainname.replace('.', '_');
	sb = new StringBuffer(scopetype).append("-").append(domain).append("-").append(hostname);
	return sb.toString();
    }
    
    /**
     * This overloads rather than overrides equals(Object), so collections and other callers of
     * equals(Object) never reach it.
     */
    public boolean equals(AdminMgmtScope other) throws VException {
	if (other != null) {	    
	    return isEqual(other.getMgmtScopeType(), other.getMgmtServerName(),
			   other.getMgmtDomainName());
	}
	else
	    return false;
    }

    /**
     * Splits at the first ':' and the last '/', skipping the two characters of ":/". Null or
     * malformed input makes substring throw, and that is reported as false.
     */
    public boolean equals(String str) throws VException {
	boolean ret = false;
	try {
	    int index1 = str.indexOf(':');
	    int index2 = str.lastIndexOf('/');
	    String type = str.substring(0, index1);
	    String server = str.substring(index1+2, index2);
	    String domain = str.substring(index2+1);
	    ret = isEqual(type, server, domain);
	} catch (Exception ex) {
	    ret = false;
	}
	return ret;
    }

    /**
     * The domain is null only after the parsing or set constructors. It falls back to the server
     * for "file" and to the scope name otherwise.
     */
    public String getMgmtDomainName() {
	String dname =  this.domainname;
	if (dname == null) {
	    if (ADM_SCOPE_SYSTEM.equals(scopetype)) 
		dname = servername;
	    else dname = scopename;
	}
	return dname;
    }



    public String getMgmtScopeName() {
	return scopename;
    }
    
    /**
     * Return the scope type of this scope, one of the String constants
     * defined in this class.
     */
    public String getMgmtScopeType() {
	return scopetype;
    }
    
    /**
     * Return the server name of this scope.
     */
    public String getMgmtServerName() {
	return servername;
    }
    
    /**
     * Returns the scopes contained in this scope set.  Returns null
     * if this scope is not a set.
     */
    public AdminMgmtScope[] getMgmtSet() {
	return scopeSet;
    }

    /**
     * Returns "" for a null or unknown type; otherwise the localized label for the matching
     * type_show key.
     */
    protected String getShowType() {
	String showType = "";
	if (scopetype != null) {
	    for (int i=0; i < ALL_SCOPES.length; i++) {
		if (scopetype.equals(ALL_SCOPES[i])) {
		    showType = type_show[i];
		    break;
		}
	    }
	    if (showType.length() > 0) {
		showType = ResourceManager.getString(showType);
	    }
	}
	return showType;
    }

    /**
     * A "file" scope matches on host name only. Other types match on domain only, ignoring the
     * server. For nisplus a trailing dot is added, so "example.com" equals "example.com.".
     */
    protected boolean isEqual(String stype, String sname, String domName) {
	boolean ret = false;
	if (scopetype.equals(stype)) {
	    if (scopetype.equals(ADM_SCOPE_SYSTEM))  {
		ret = compareServerHostNames(servername, sname);
	    } else {
		String domain1 = getMgmtDomainName();
		String domain2 = domName;
		if (scopetype.equals(ADM_SCOPE_NISPLUS)) {
		    if (!(domain1.endsWith("."))) {
			domain1 = domain1.concat(".");
		    }
		    if (!(domain2.endsWith("."))) {
			domain2 = domain2.concat(".");
		    }
		}
		ret = domain1.equals(domain2);
	    }
	}
	return ret;
    }
    
    /**
     * Goes back through the validating constructor, so a "file" scope with a null domain comes out
     * with domain equal to its server.
     */
    public AdminMgmtScope newCopy()
	throws VException {
	return new AdminMgmtScope(scopetype, scopename,
				  servername, domainname);
    }
    
    public void setMgmtScopeName(String scopeName) {
	this.scopename = scopeName;
    }
        
    /**
     * Produces the form the parsing constructor reads, e.g. "nis:/h1/example.com"; null fields
     * appear as "null".
     */
    public String toDirectoryTableURL() {
	StringBuffer sb = new StringBuffer(String.valueOf(scopetype));
	sb.append(":/");
	sb.append(servername);
	sb.append("/");
	sb.append(domainname);
	return sb.toString();
    }
    
    public String toString() {
	 String showType = getShowType();
	 if (scopetype.equals(ADM_SCOPE_SYSTEM)) {
	     return new StringBuffer(String.valueOf(servername)).append(showType).toString();
	 }
	 else {
	     return new StringBuffer(String.valueOf(domainname)).append("-")
		 .append(servername).append(showType).toString(); 
	 }
    }
    
}
