package com.mitavan.remote;

/**
 * The general error of the remote interface: the server answered a request with an error, or the
 * client could not carry a request out.
 */
public class SmRemoteException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * There is no message here, so getMessage returns null for this form.
	 */
	public SmRemoteException()
	{
		super();
	}

	public SmRemoteException(String message)
	{
		super(message);
	}
}
