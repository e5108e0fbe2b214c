package com.mitavan.version;

/**
 * The version of this client library, as it names itself to the server in its User-Agent.
 */
public final class SmVersion
{
	private SmVersion()
	{
	}

	public static String getVersion()
	{
		// All three values are fixed in code, and the comment is empty.
		return "V1.0";
	}

	public static String getBuildNum()
	{
		return "1";
	}

	public static String getComment()
	{
		return "";
	}
}
