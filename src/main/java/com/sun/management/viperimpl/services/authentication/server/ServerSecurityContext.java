/*
 * Base for server-side login contexts. It holds per-client data that the login steps fill in
 * (client host, client version, the message-verify flag, uid, gid, home directory, shell and a
 * stored password) and leaves the protocol steps to subclasses as abstract methods. A new context
 * starts at auth state 0. copyAttrs lets a subclass's newCopy carry these values into a fresh
 * instance. The writeLog overloads gather their arguments into a Vector and end in one method that
 * traces a line with the level, event, message id, user, client host and server host.
 */
package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.AuthenticationUtil;
import com.sun.management.viperimpl.services.authentication.AuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.ConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.MessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.RequestSecurityToken;
import com.sun.management.viperimpl.services.authentication.ResponseSecurityToken;
import com.sun.management.viperimpl.services.authentication.SecurityContext;
import com.sun.management.viperimpl.util.Debug;

import java.net.InetAddress;
import java.util.Vector;

public abstract class ServerSecurityContext
    extends SecurityContext {

    private String clientHost;
    /**
     * Message-verify flag; DigestServerSecurityContext needs it together with its own integrity
     * flag before it asks for integrity.
     */
    private boolean msgVerify;
    private long clientVers;
    /**
     * -1 means no account data has been loaded yet.
     */
    private int uid = -1;
    private int gid = -1;
    private String home;
    private String shell;
    /**
     * Kept in hashPassword form, and getUserPassword reverses that.
     */
    private String userPswd;

    public ServerSecurityContext(AuthenticationFlavor af) 
	throws AuthenticationException {

	super(af);

    msgVerify = false;
    clientVers = 0;
    clientHost = null;
    userPswd = null;
    setAuthState(0);
    }

    /**
     * Copies the parent-level attributes, then the verify flag, client version, client host and
     * password of this level into the given context.
     */
    protected void copyAttrs(ServerSecurityContext ssc) 
	throws AuthenticationException {

	super.copyAttrs(ssc);
	ssc.setVerify(msgVerify);
	ssc.setClientVersion(clientVers);

    if (clientHost != null)
        ssc.setClientHost(new String(clientHost));


    // The password goes out through getUserPassword and back through setUserPassword, so the
    // target hashes it again; a subclass override of setUserPassword receives the plain value.
    if (userPswd != null)
        ssc.setUserPassword(getUserPassword());
    }

    // decrypt password for account authentication
    public abstract String decryptPassword(byte[] data) 
        throws AuthenticationException;

    public void disableVerify() {
	msgVerify = false;
    }

    public String getClientHost() {
	return (clientHost);
    }

    public long getClientVersion() {
	return (clientVers);
    }

    public int getGid() {
        return gid;
    }

    public String getHome() {
        return home;
    }

    public String getShell() {
        return shell;
    }

    public int getUid() {
        return uid;
    }

    public String getUserPassword() {
        // Returns the stored value run through unhashPassword.
        return AuthenticationUtil.unhashPassword(userPswd);
    }

    public boolean isVerify() {
	return (msgVerify);
    }

    public abstract ServerSecurityContext newCopy()
	throws AuthenticationException;

    public void setClientHost(String clientHost) {
	this.clientHost = clientHost;
    }

    public void setClientVersion(long clientVers) {
	this.clientVers = clientVers;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserPassword(String userPswd) {
        // Stores the hashPassword output. A subclass that overrides this method, as
        // DigestServerSecurityContext does, stores its value elsewhere instead.
        this.userPswd = AuthenticationUtil.hashPassword(userPswd);
    }

    public void setVerify(boolean msgVerify) {
	this.msgVerify = msgVerify;
    }

    public abstract boolean verifyAuthFlavor(AuthenticationFlavor af)
	throws 
	AuthenticationException;

    public abstract ConfirmSecurityToken 
	verifyAuthenticatorToken(AuthenticatorSecurityToken ast)
	throws
	AuthenticationException;

    public abstract void verifyMessageToken(MessageSecurityToken mst, Object[]args) 
	throws AuthenticationException;

    public abstract ResponseSecurityToken 
	verifyRequestToken(RequestSecurityToken rst)
	throws
	AuthenticationException;

    // Utility methods

    protected void writeLog(int level, String event, String msgId) {
	// An empty Vector lets every overload end in the four-argument form.
	writeLog(level, event, msgId, new Vector());
    }

    protected void writeLog(int level, String event, String msgId, 
			    String arg) {
	Vector args = new Vector();
	args.addElement(arg);
	writeLog(level, event, msgId, args);
    }

    protected void writeLog(int level, String event, String msgId, 
			    String arg1, String arg2) {
	Vector args = new Vector();
	args.addElement(arg1);
	args.addElement(arg2);
	writeLog(level, event, msgId, args);
    }

    protected void writeLog(int level, String event, String msgId, 
			    String arg1, String arg2, String arg3) {
	Vector args = new Vector();
	args.addElement(arg1);
	args.addElement(arg2);
	args.addElement(arg3);
	writeLog(level, event, msgId, args);
    }

    /**
     * Resolves the user from the principal and the client host from this context, using
     * "(Unknown)" when either is absent, and looks up the local host name on every call.
     */
    protected void writeLog(int level, String event, String msgId, Vector args) {
	String server = null;
	String cname = null;						// client host name
	String user = null;						// client user name
	AuthenticationPrincipal principal = getAuthPrincipal();
	if (principal != null) {					// client user name
	    user = principal.getName();
	} else {
	    user = "(Unknown)";
	}
	cname = getClientHost();					// client host name
	if (cname == null)
	    cname = "(Unknown)";
	try {							// server host name
	    // If the lookup throws, the server name becomes "(Unknown)" and logging still proceeds.
	    server = InetAddress.getLocalHost().getHostName();
	}
	catch (Exception exc) {
	    server = "(Unknown)";
	}
	Debug.trace("Info", "LOG MESSAGE", "svr=" + level + ", " +
	  "hdr=" + event + ", msg=" + msgId + ", user=" + user + 
	  ", client=" + cname + ", server=" + server);
    }
}
