package com.sun.management.viperimpl;

import com.sun.management.viper.services.AuthenticationInfo;

/**
 * Name and credential are held as int arrays of XOR-masked characters, never as String fields.
 */
public class UserInfo implements AuthenticationInfo
{
	private int[] password = null;
	private int[] username = null;
	private String hostname = null;
	private int port = 0;
	private boolean prime = false;
	public UserInfo(String hostname, int port, String username, String password, boolean isPrimary)
	{
		init(hostname, port, username, password, isPrimary);
	}
	/**
	 * This constructor sets the port to 0.
	 */
	public UserInfo(String hostname, String username, String password, boolean isPrimary)
	{
		init(hostname, 0, username, password, isPrimary);
	}
	/**
	 * @return Return the agent Credential. Empty if none was given.
	 */
	public String getCredential()
	{
		// Reverses setCredential, so the mask here must match the one used there. An empty array
		// gives "".
		int len = password.length;
		char[] ch = new char[len];
		len --;
		while(len >= 0)
		{
			// Masking twice with the same 16-bit value restores the char, so the cast loses
			// nothing.
			ch[len] = (char)(password[len] ^ 0x4E77);
			len --;
		}
		return new String(ch);
	}
	/**
	 * @return Return the agent hostname. Can be null.
	 */
	public String getHostName()
	{
		return hostname;
	}
	/**
	 * @return Return the agent username. Empty if none was given.
	 */
	public String getName()
	{
		int len = username.length;
		char[] ch = new char[len];
		len --;
		while(len >= 0)
		{
			// This mask differs from the credential's and must match setName.
			ch[len] = (char)(username[len] ^ 0x7E44);
			len --;
		}
		return new String(ch);
	}
	/**
	 * @return Return the agent port. Can be 0.
	 */
	public int getPort()
	{
		return port;
	}
	private void init(String hostname, int port, String username, String password, boolean isPrimary)
	{
		// A null name or password becomes an empty array, so the getters return "" instead of
		// throwing.
		if(username == null)
			this.username = new int[0];
		else
			setName(username);
		if(password == null)
			this.password = new int[0];
		else
			setCredential(password);
		setHostName(hostname);
		setPort(port);
		setPrimary(isPrimary);
	}
	/**
	 * @return Return true if this username is primary.
	 */
	public boolean isPrimary()
	{
		return prime;
	}
	private void setCredential(String password)
	{
		int len = password.length();
		char[] ch = new char[len];
		password.getChars(0, len, ch, 0);
		this.password = new int[len];
		len --;
		while(len >= 0)
		{
			this.password[len] = ch[len] ^ 0x4E77;
			len --;
		}
	}
	private void setHostName(String hostname)
	{
		this.hostname = hostname;
	}
	private void setName(String username)
	{
		int len = username.length();
		char[] ch = new char[len];
		username.getChars(0, len, ch, 0);
		this.username = new int[len];
		len --;
		while(len >= 0)
		{
			this.username[len] = (ch[len] ^ 0x7E44);
			len --;
		}
	}
	private void setPort(int port)
	{
		this.port = port;
	}
	/**
	 * Set the primary of the username.
	 */
	private void setPrimary(boolean isPrimary)
	{
		this.prime = isPrimary;
	}
}
