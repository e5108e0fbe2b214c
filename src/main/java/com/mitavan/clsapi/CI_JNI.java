package com.mitavan.clsapi;

/**
 * The bridge to the client credential store, whose native library is named CI_JNI. Without that
 * library the store is disabled and callers go on without stored credentials.
 */
public final class CI_JNI
{
	private static boolean enabled = false;

	static
	{
		try
		{
			System.loadLibrary("CI_JNI");
			enabled = true;
		}
		catch (UnsatisfiedLinkError e)
		{
			enabled = false;
		}
	}

	private CI_JNI()
	{
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static native CI_ClientAuth GetCredential(String host, String domain) throws Exception;

	public static native CI_ClientAuth GetCredential(String host, String domain, String user) throws Exception;

	public static native String DecodePassword(String password, String config) throws Exception;
}
