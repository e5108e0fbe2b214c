package com.mitavan.remote;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Observer;

/**
 * A domain manager connection adds login, attach/detach and observer or reporter handling on top
 * of the repository operations in SmRepositoryInterfaceHandler.
 */
public interface SmRepositoryDomainManager
  extends SmRepositoryInterfaceHandler
{
  /**
   * This declares SmRemoteException, unlike hasFullAccess, attached and serverInfo, which declare
   * no checked exceptions.
   */
  String getLoginName() 
    throws SmRemoteException;
  
  /**
   * Query the access control information of this login.
   *
   * @return true if the login has full access, false 
   * otherwise.
   */
  boolean hasFullAccess();

  /**
   * Attach as a new repo manager to a domain manager.
   * 
   * @param broker the broker
   * @param domain the domain to use
   * @param loginName the login name
   * @param password the user's password
   * @throws IOException
   * @throws UnknownHostException
   * @throws SmRemoteException if the login fails.  Includes
   *         access control errors.
   */
  void attach(SmRemoteBroker broker,
              String domain, String loginName, 
              String password)
      throws IOException, UnknownHostException,
             SmRemoteException;

  /**
   * Attach as a new repo manager to a domain manager using the default port.
   *
   * @param domain the domain to use
   * @param loginName the login name
   * @param password the user's password
   * @param host the host to connect to.
   * @throws IOException
   * @throws UnknownHostException
   * @throws SmRemoteException if the login fails.  Includes
   *         access control errors.
   */
  void attach(String domain, 
              String loginName, String password, String host)
      throws IOException, UnknownHostException,
             SmRemoteException;

  /**
   * Attach as a new repo manager to a domain manager using the given port.
   * If a zero port is given to the method call, then the default port
   * is used.
   *
   * @param domain the domain to use
   * @param loginName the login name
   * @param password the user's password
   * @param host the host to connect to.
   * @param port the port of the domain manager to attach to
   * @throws IOException
   * @throws UnknownHostException
   * @throws SmRemoteException if the login fails.  Includes
   *         access control errors.
   */
  void attach(String domain, 
              String loginName, String password, String host, int port)
      throws IOException, UnknownHostException,
             SmRemoteException;

  /**
   * @return true if currently connected to the domain manager.
   */
  boolean attached();

  /**
   * @return information about the domain manager or null if not yet connected
   * to the domain manager.
   */
  SmRemoteServerInfo serverInfo();

  /**
   * Disconnect from the domain manager.  This cleanly detaches, terminates
   * the connection, and deletes the local state.
   */
  void detach();

  /**
   * Create a new observer.  The Observer update method will be called on the update of events.
   *
   * @param observer the observer to attach
   * @throws IOException
   * @throws SmRemoteException
   * @throws SmObserverExistsException if the observer id already exists
   */
  void createObserver(Observer observer, int subscriptionQueueCapacity)
    throws IOException, SmRemoteException, SmObserverExistsException;

  /**
   * Delete the observer.
   *
   * @param observer the observer to detach
   * @throws IOException
   * @throws SmRemoteException
   */
  void deleteObserver(Observer observer)
    throws IOException, SmRemoteException;

  /**
   * @return the time of the last event received or zero if none have yet
   * been received.
   */
  long getTimeOfLastObservedEvent();
  
  /**
   * Create a new reporter.  The Observer update method will be called on the update of events.
   * <p>
   * This version of the reporter create method is maintained for compatibility with the
   * original method.  The newer methods use a common notification mechanism with the observer.
   * <p>
   *
   * @param reporterName Name of reporter.
   * @param observer the observer to attach
   * @throws IOException
   * @throws SmRemoteException
   */
  @Deprecated
  void createReporter(String reporterName, Observer observer, int subscriptionQueueCapacity)
    throws IOException, SmRemoteException;

  /**
   * Delete the reporter.
   * <p>
   * This version of the reporter delete method is maintained for compatibility with the
   * original method.  The newer methods use a common notification mechanism with the observer.
   * <p>
   *
   * @param observer the observer associated with the reporter
   * @throws IOException
   * @throws SmRemoteException
   */
  @Deprecated
  void deleteReporter(Observer observer)
    throws IOException, SmRemoteException;
}
