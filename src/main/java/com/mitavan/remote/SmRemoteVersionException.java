/*
 * Adds no state to SmRemoteException, so handlers for that type also catch this one, with or
 * without a message.
 */
package com.mitavan.remote;

public class SmRemoteVersionException extends SmRemoteException
{
		public SmRemoteVersionException()
		{
			super();
		}

	public SmRemoteVersionException(String message)
	{
	      super(message);
	}
}
