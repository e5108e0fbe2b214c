package com.mitavan.clsapi;

/**
 * A login found in the client credential store.
 */
public class CI_ClientAuth
{
	private final String username;
	private final String password;

	/**
	 * Both values are kept as given, with no check for null or empty.
	 */
	public CI_ClientAuth(String username, String password)
	{
		this.username = username;
		this.password = password;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}
}
