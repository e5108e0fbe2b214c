package com.mitavan.clsapi;

/**
 * The bridge to the client credential store, whose native library is named CI_JNI. The store is
 * enabled when that library loaded and the setting CREDENTIALS_PROPERTY names its file; otherwise
 * callers go on without stored credentials.
 */
public final class CI_JNI
{
	/** The system property that names the credential file. */
	public static final String CREDENTIALS_PROPERTY = "com.mitavan.clsapi.credentials";

	/**
	 * This is set only by the static block, once, when the class loads.
	 */
	private static boolean enabled = false;

	static
	{
		try
		{
			// A missing library is not an error. The UnsatisfiedLinkError leaves the store
			// disabled, and callers attach without it.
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
		// Both conditions must hold. A loaded library with no file named still reports disabled,
		// and the property is read again on every call.
		return enabled && System.getProperty(CREDENTIALS_PROPERTY) != null;
	}

	public static native CI_ClientAuth GetCredential(String host, String domain) throws Exception;

	public static native CI_ClientAuth GetCredential(String host, String domain, String user) throws Exception;

	public static native String DecodePassword(String password, String config) throws Exception;
}
