/*
 * Declares a checked exception that carries only an optional message.
 */
package com.mitavan.remote;

public class SmObserverExistsException extends Exception
{
  public SmObserverExistsException()
  {
    super();
  }

  public SmObserverExistsException(String s)
  {
    super(s);
  }

}
