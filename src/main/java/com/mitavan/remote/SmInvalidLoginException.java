package com.mitavan.remote;

/**
 * An exception thrown to indicate that the proper authentication was not provided.
 *  
 * @see SmRemoteException
 *
 */
public class SmInvalidLoginException extends SmRemoteException {
	private static final long serialVersionUID = 4477538067714195561L;
	/**
	 * Raised by SmHttpEngine on a 401; catching SmRemoteException also catches it.
	 */
	public SmInvalidLoginException(String s) {super(s);}
}
