package com.sun.management.viperimpl;

import com.sun.management.viper.VCaller;
import com.sun.management.viper.VIdentity;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

import java.io.Serializable;

/**
 * The caller of a service: the identity it authenticated as, the host the call came from, its
 * account attributes and the session token it called with. The token stays on the server.
 */
public class VCallerImpl extends VIdentity implements VCaller, Serializable
{
	private String fromHost = null;
	private transient SecurityToken token = null;
	private int uid = -1;
	private int gid = -1;
	private String shell = null;
	private String home = null;

	/**
	 * A principal in a role is the role, acting as the user.
	 */
	public VCallerImpl(AuthenticationPrincipal principal, String host, SecurityToken token)
	{
		this(principal.getRoleName() != null ? principal.getRoleName() : principal.getUserName(),
			principal.getUserName(), host, principal.getHostName(), token);
	}
	public VCallerImpl(String name, String realname, String host, String authHost, SecurityToken token)
	{
		super(name, realname, authHost);
		fromHost = host;
		this.token = token;
	}
	public String callFromHost()
	{
		return fromHost;
	}
	public int getGid()
	{
		return gid;
	}
	public String getHome()
	{
		return home;
	}
	public String getShell()
	{
		return shell;
	}
	public SecurityToken getToken()
	{
		return token;
	}
	public int getUid()
	{
		return uid;
	}
	public void setGid(int gid)
	{
		this.gid = gid;
	}
	public void setHome(String home)
	{
		this.home = home;
	}
	public void setShell(String shell)
	{
		this.shell = shell;
	}
	public void setUid(int uid)
	{
		this.uid = uid;
	}
}
