package com.mitavan.remote;

import com.mitavan.net.JI_Flow;
import com.mitavan.net.JI_FlowBufferedHead;
import com.mitavan.net.JI_FlowException;
import com.mitavan.net.JI_FlowResolver;
import com.mitavan.net.JI_FlowTCP;
import com.mitavan.net.JI_FlowTCPProxy;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Observer;

/**
Represents the connection to a Repository (or the Class Repository) and provides methods to attach, detach, get instances of particular classes, and manage observers and reporters.

Open a connection to the remote domain by using one of the attach methods, either through a broker:<PRE>
dm.attach(broker, domain, user, password);
</PRE>

or directly, without a broker:<PRE>
dm.attach(domain, user, password, domain_host, domain_port);
</PRE>

Attach methods that do not take an attach timeout use the value of the system property
com.mitavan.default_timeout (an Integer), or <code>Integer.MAX_VALUE</code> if it is not set.
The attach timeout is used as the network deadman timeout of the connection; 0 means no
deadman timeout, negative values are rejected.

Note that a Remote Domain Manager must be attached to a domain before Remote Observers or
Remote Reporters are created. SmRemoteDomainManager is an inheritence from SmRemoteInterfaceHandler. <p>

*/
public class SmRemoteDomainManager extends SmRemoteInterfaceHandler implements SmRepositoryDomainManager {

	protected String domain = null;
	protected String host = null;
	protected int port = -1;
	protected String description; 
	protected String trace = null;
	protected String audit = null;
	protected boolean fullAccess = true;
	protected int timeout = 0;
	protected int observerTimeout = 0;
	protected int reporterTimeout = 0;
	private SmRemoteObserver observer = null;
	private SmRemoteReporter reporter = null;
	private String user = null;
	private String password = null;
	private long timeOfLastEvent = 0;
	private SmHttpProxy proxy = null;     // SmHttpProxy (if any) specified in attach
	
	protected static final int timeoutDefaultInSeconds = Integer.MAX_VALUE;

	public SmRemoteDomainManager() {
		description = "Java";
	}

	public SmRemoteDomainManager(String description) {
		// create a new domain manager associated with a particular description
		this.description = description != null ? description : "Java";
	}
	
	public SmRemoteDomainManager(String description, String trace) {
		// create a new domain manager associated with a particular description
		this.description = description != null ? description : "Java";
		this.trace = trace;
	}
	
	public void setAuditMode(String mode) {
		audit = mode;
	}
	
	public String getLoginName() throws SmRemoteException {
		if (!attached()) {
			throw new SmRemoteException("Not currently attached");
		}
		return user;
	}
	
	/**
	 * Return an attach timeout. 
	 * Currently the default attach timeout uses the value from property
	 * com.mitavan.default_timeout, read on each call.
	 * Otherwise {@link Integer#MAX_VALUE} is the default.
	 *
     * @return attach timeout to be used for a remote domain manager (Integer.MAX_VALUE the default)
	 */
	public int getDefaultTimeout() {
		return Integer.getInteger("com.mitavan.default_timeout", Integer.MAX_VALUE).intValue();
	}
	
	/**
	 * Determine if full access is being used for the current domain manager session.
	 *
     * @return the full access flag
	 */
	public boolean hasFullAccess() {

		return fullAccess;
	}
	
	/**
	 * Attach using a broker using the default attach timeout.
	 * Currently the default attach timeout uses the value from property
	 * com.mitavan.default_timeout.
	 * Otherwise {@link Integer#MAX_VALUE} is the default.
	 *
	 * @param broker a broker interface
	 * @param domain Domain name
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @throws IOException
	 * @throws SmRemoteException
	 * @throws UnknownHostException
	 */
	public void attach(SmRemoteBroker broker, String domain, String user, 
			String password) throws IOException, UnknownHostException, SmRemoteException {
		attach(broker, domain, user, password, getDefaultTimeout());
	}

	/**
	 * Attach using a broker using the default attach timeout.
	 * Currently the default attach timeout uses the value from property
	 * com.mitavan.default_timeout.
	 * Otherwise {@link Integer#MAX_VALUE} is the default.
	 *
	 * @param proxy the HTTP proxy (or null) to be used when contacting broker and domain
	 * @param broker a broker interface
	 * @param domain Domain name
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @throws IOException
	 * @throws SmRemoteException
	 * @throws UnknownHostException
	 */
	public void attach(SmHttpProxy proxy, SmRemoteBroker broker, String domain, String user, String password)
	  throws IOException, UnknownHostException, SmRemoteException {
		attach(proxy, broker, domain, user, password, getDefaultTimeout());
	}

	/**
	 * Attach to the domain using a broker and an explicit attach timeout.
	 * If attaching with the preferred address family fails, the other
	 * address family is tried when the resolver allows a fallback.
	 *
	 * @param broker a broker interface
	 * @param domain Domain name
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @param attTimeout attach timeout: 0 for no timeout.
	 * @throws IOException
	 * @throws SmRemoteException
	 * @throws UnknownHostException
	 */
	public void attach(SmRemoteBroker broker, String domain, String user, 
			String password, int attTimeout) throws IOException, UnknownHostException, SmRemoteException {

		if (broker == null) {
		  throw new IllegalArgumentException("Broker cannot be null!");
		}
		
		// Read once, because a failed attempt's detach clears the field before the fallback.
		SmHttpProxy proxy = this.proxy;
		// Remembered so the cleanup below only undoes a broker attach made by this call.
		boolean needsAttach = !broker.attached();
		if (needsAttach) {
			if (proxy == null)
				broker.attach();
			else
				broker.attach(proxy);
		}
		try {
			SmRemoteServerInfo serverInfo;

			serverInfo = broker.getServerInfo(domain);

			
			JI_FlowResolver.IPFamily preferredFamily =
					JI_FlowResolver.getPreferredFamily();
			
			// The preferred family picks which address and port from the server info are tried
			// first: IPv4 and IPv4v6 start with the IPv4 pair, IPv6v4 and IPv6 with the IPv6 pair.
			switch(preferredFamily) {
			case IPv4:
			case IPv4v6:
				host = serverInfo.getHostIPAddress();
				port = serverInfo.getPort();
				break;
			case IPv6v4:
			case IPv6:
				host = serverInfo.getHostIPv6Address();
				port = serverInfo.getV6Port();
				break;
			default:
				JI_FlowException fe = new JI_FlowException(JI_FlowException.NO_FAMILY);
				throw new SmRemoteException(fe.getMessage()); 
			}
				
			// If the first attempt fails and the manager is still unattached, a dual-stack
			// preference retries once with the other family's address and port; single-family
			// preferences (IPv4, IPv6) give up without a retry.
			try {
				if (proxy == null)
					this.attach(domain, user, password, host, port, attTimeout);
				else
					this.attach(proxy, domain, user, password, host, port, attTimeout);
			} catch (IOException ex) {
				if (attached() != true) {
					switch (JI_FlowResolver.getPreferredFamily()) {
						case IPv4:
						case IPv6:
							break;
						case IPv4v6:
							host = serverInfo.getHostIPv6Address();
							port = serverInfo.getV6Port();
							if (proxy == null)
								this.attach(domain, user, password, host, port, attTimeout);
							else
								this.attach(proxy, domain, user, password, host, port, attTimeout);
							break;
						case IPv6v4:
							host = serverInfo.getHostIPAddress();
							port = serverInfo.getPort();
							if (proxy == null)
								this.attach(domain, user, password, host, port, attTimeout);
							else
								this.attach(proxy, domain, user, password, host, port, attTimeout);
							break;
						default:
							JI_FlowException fe = new JI_FlowException(JI_FlowException.NO_FAMILY);
							throw new SmRemoteException(fe.getMessage());
					}
				}
				// The first attempt's failure reaches the caller unless the fallback attached.
				if (attached() != true) throw ex;
			} catch (SmRemoteException ex) {
				if (attached() != true) {
					switch (JI_FlowResolver.getPreferredFamily()) {
						case IPv4:
						case IPv6:
							break;
						case IPv4v6:
							host = serverInfo.getHostIPv6Address();
							port = serverInfo.getV6Port();
							if (proxy == null)
								this.attach(domain, user, password, host, port, attTimeout);
							else
								this.attach(proxy, domain, user, password, host, port, attTimeout);
							break;
						case IPv6v4: {
							host = serverInfo.getHostIPAddress();
							port = serverInfo.getPort();
							if (proxy == null)
								this.attach(domain, user, password, host, port, attTimeout);
							else
								this.attach(proxy, domain, user, password, host, port, attTimeout);
							break;
						}
						default:
							JI_FlowException fe = new JI_FlowException(JI_FlowException.NO_FAMILY);
							throw new SmRemoteException(fe.getMessage());
					}
				}
				if (attached() != true) throw ex;
			} catch (Throwable ex) {
				if (attached() != true) {
					switch (JI_FlowResolver.getPreferredFamily()) {
						case IPv4:
						case IPv6:
							break;
						case IPv4v6:
							host = serverInfo.getHostIPv6Address();
							port = serverInfo.getV6Port();
							if (proxy == null)
								this.attach(domain, user, password, host, port, attTimeout);
							else
								this.attach(proxy, domain, user, password, host, port, attTimeout);
							break;
						case IPv6v4: {
							host = serverInfo.getHostIPAddress();
							port = serverInfo.getPort();
							if (proxy == null)
								this.attach(domain, user, password, host, port, attTimeout);
							else
								this.attach(proxy, domain, user, password, host, port, attTimeout);
							break;
						}
						default:
							JI_FlowException fe = new JI_FlowException(JI_FlowException.NO_FAMILY);
							throw new SmRemoteException(fe.getMessage());
					}
				}
				if (attached() != true) throw ex;
			}
			// Reached when the first attempt returned without throwing, or a fallback attached; it
			// retries with the other family if the manager is still unattached.
			if (attached() != true) {
				switch (JI_FlowResolver.getPreferredFamily()) {
					case IPv4:
					case IPv6:
						break;
					case IPv4v6:
						host = serverInfo.getHostIPv6Address();
						port = serverInfo.getV6Port();
						if (proxy == null)
							this.attach(domain, user, password, host, port, attTimeout);
						else
							this.attach(proxy, domain, user, password, host, port, attTimeout);
						break;
					case IPv6v4: {
						host = serverInfo.getHostIPAddress();
						port = serverInfo.getPort();
						if (proxy == null)
							this.attach(domain, user, password, host, port, attTimeout);
						else
							this.attach(proxy, domain, user, password, host, port, attTimeout);
						break;
					}
					default:
						JI_FlowException fe = new JI_FlowException(JI_FlowException.NO_FAMILY);
						throw new SmRemoteException(fe.getMessage());
				}
			}
		} catch (IOException ex) {
			try {
				// Clean up...
				if (needsAttach) broker.detach();
			} catch (Exception ex1) {
				// If we can't detach then there is nothing we can do
			}
			throw ex;
		} catch (SmRemoteException ex) {
			try {
				if (needsAttach) broker.detach();
			} catch (Exception ex1) {
				// If we can't detach then there is nothing we can do
			}
			throw ex;
		}
	}

	/**
	 * Attach to the domain using a broker and an explicit attach timeout.
	 *
	 * @param proxy the HTTP proxy (or null) to be used when contacting broker and domain
	 * @param broker a broker interface
	 * @param domain Domain name
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @param attTimeout attach timeout: 0 for no timeout.
	 * @throws IOException
	 * @throws SmRemoteException
	 * @throws UnknownHostException
	 */
	public void attach(SmHttpProxy proxy, SmRemoteBroker broker, String domain, String user, 
			String password, int attTimeout) throws IOException, UnknownHostException, SmRemoteException {

		// Is this domain manager already attached?  If so, just return.
		if (attached()) {
			// Returning early also leaves the stored proxy unchanged, so a proxy passed to an
			// already attached manager is ignored.
			return;
		}

		// The proxy is stored before delegating because the broker attach reads the field to
		// choose between the direct and the proxied connection. It stays set until detach() clears
		// it.
		this.proxy = proxy;

		attach(broker, domain, user, password, attTimeout);
	}

	/**
	 * Attach to the domain using the default attach timeout.
	 *
	 * @param target Location "host[-family]:port/domain".
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @throws UnknownHostException Specified InCharge Host couldn't be found.
	 * @throws SmRemoteException General unrecoverable error
	 */
	public void attach(String target, String user, String password) throws IOException, UnknownHostException, SmRemoteException {
		// The domain is taken after the last '/', so for "host-6:4999/DOM" the domain is "DOM" and
		// "host-6:4999" is parsed for host, family and port.
		if (target.lastIndexOf("/") < 0)
			throw new SmRemoteException("Format should be host:port/domain."); 
		String domain = target.substring(target.lastIndexOf("/") + 1);
		String host = target.substring(0, target.lastIndexOf("/"));

		JI_FlowResolver.JI_ParsedAddress pa;
		try {
			pa = JI_FlowResolver.parseHostFamilyPort(host);
		} catch (JI_FlowException e) {
			throw new SmRemoteException(e.getMessage());
		}
		// A target without a port is rejected, since the direct attach needs an explicit port.
		if (pa.getPort() == null)
		  throw new SmRemoteException("Format should be host:port/domain.");

		// A proxy stored by an earlier proxy-taking overload routes this call through the proxied
		// connection.
		if (proxy == null)
		  attach(domain, user, password, pa.getQualifiedAddress(), pa.getPort());
		else
		  attach(proxy, domain, user, password, pa.getQualifiedAddress(), pa.getPort());

	}

	
	/**
	 * Attach to the domain using the default attach timeout.
	 *
	 * @param proxy the HTTP proxy (or null) to be used when contacting broker and domain
	 * @param target Location "host[-family]:port/domain".
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @throws UnknownHostException Specified InCharge Host couldn't be found.
	 * @throws SmRemoteException General unrecoverable error
	 */
	public void attach(SmHttpProxy proxy, String target, String user, String password)
	  throws IOException, UnknownHostException, SmRemoteException {

		// Is this domain manager already attached?  If so, just return.
		if (attached()) {
			return;
		}

		this.proxy = proxy;

		attach(target, user, password);

	}

	/**
	 * Attach to the domain using the default attach timeout.
	 *
	 * @param domain Domain location
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @param host Location "host[-family]:port".
	 * @throws UnknownHostException Specified InCharge Host couldn't be found.
	 * @throws SmRemoteException General unrecoverable error
	 */
	public void attach(String domain, String user, String password, String host) 
						throws IOException, UnknownHostException, SmRemoteException {

		JI_FlowResolver.JI_ParsedAddress pa;
		try {
			pa = JI_FlowResolver.parseHostFamilyPort(host);
		} catch (JI_FlowException e) {
			throw new SmRemoteException(e.getMessage());
		}
		if (pa.getPort() == null)
		  throw new SmRemoteException(" Format should be host:port.");

		// Same proxy routing as the target form: the field, not a parameter, decides whether the
		// connection goes through the HTTP proxy.
		if (proxy == null)
		  attach(domain, user, password, pa.getQualifiedAddress(), pa.getPort());
		else
		  attach(proxy, domain, user, password, pa.getQualifiedAddress(), pa.getPort());

	}

	
	/**
	 * Attach to the domain using the default attach timeout.
	 *
	 * @param proxy the HTTP proxy (or null) to be used when contacting broker and domain
	 * @param domain Domain location
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @param host Location "host[-family]:port".
	 * @throws UnknownHostException Specified InCharge Host couldn't be found.
	 * @throws SmRemoteException General unrecoverable error
	 */
	public void attach(SmHttpProxy proxy, String domain, String user, String password, String host)
	  throws IOException, UnknownHostException, SmRemoteException {

		// Is this domain manager already attached?  If so, just return.
		if (attached()) {
			return;
		}

		this.proxy = proxy;

		attach(domain, user, password, host);
	}

	/**
	 * Attach to the domain using the default attach timeout.
	 * Currently the default attach timeout uses the value from property
	 * com.mitavan.default_timeout.
	 * Otherwise {@link Integer#MAX_VALUE} is the default.
	 *
	 * @param domain Domain location
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @param host host address
	 * @param port port number
	 * @throws UnknownHostException Specified InCharge Host couldn't be found.
	 * @throws SmRemoteException General unrecoverable error
	 */
	public void attach(String domain, String user, String password, String host, int port)
	  throws IOException, UnknownHostException, SmRemoteException {
		attach(domain, user, password, host, port, getDefaultTimeout());
	}

	/**
	 * Attach to the domain using the default attach timeout and proxy information.
	 *
	 * @param proxy the HTTP proxy (or null) to be used when contacting broker and domain
	 * @param domain Domain location
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @param host host address
	 * @param port port number
	 * @throws UnknownHostException Specified InCharge Host couldn't be found.
	 * @throws SmRemoteException General unrecoverable error
	 */
	public void attach(SmHttpProxy proxy, String domain, String user, String password, String host, int port)
	  throws IOException, UnknownHostException, SmRemoteException {
		attach(proxy, domain, user, password, host, port, getDefaultTimeout());
	}

	/**
	 * Attach to the domain using the specified attach timeout.
	 *
	 * @param domain Domain location
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @param host host address
	 * @param port port number
	 * @param attTimeout attach timeout: 0 for no timeout.
	 * @throws UnknownHostException Specified InCharge Host couldn't be found.
	 * @throws SmRemoteException General unrecoverable error
	 */
	public void attach(String domain, String user, String password, String host, int port, int attTimeout)
	  throws IOException, UnknownHostException, SmRemoteException {
		
		// Is this domain manager already attached?  If so, just return.
		if (attached()) {
			return;
		}

		// Zero is allowed and means no deadman; only negatives are rejected. The check runs before
		// any field is overwritten.
		if (attTimeout < 0) {
			throw new IllegalArgumentException("Illegal negative timeout value");
		}

		// Credentials and location are kept so observers and reporters created later can open
		// their own connections to the same domain.
		this.user = user;
		this.password = password;
		this.host = host;
		this.port = port;
		this.domain = domain;
		this.timeout = attTimeout;
		
		// set up the streams and do the attachment
		SmRemoteInputStream sris = null;
		SmRemoteOutputStream srout = null;
		JI_FlowBufferedHead fbh;

		JI_FlowTCP ft = new JI_FlowTCP(host, port, false, 0, 0);
		// A zero timeout skips setDeadman entirely, which is how "0 for no timeout" is kept.
		if (attTimeout > 0) {
			ft.setDeadman(attTimeout);
		}
		fbh = JI_Flow.connectToServer(ft);
		
		sris = new SmRemoteInputStream(fbh);
		srout = new SmRemoteOutputStream(fbh);

		// On failure detach() closes the connection, clears the proxy and resets the timeout; the
		// user, host and domain fields keep the values set above.
		setFlow(fbh);
		try {
			SmHttpEngine.attach(domain, user, password, sris, srout, this);
		} catch (IOException ex) {
			detach();
			throw ex;
		} catch (SmRemoteException ex) {
			detach();
			throw ex;
		}

		// The streams are installed only after the engine attach succeeds, so attached() stays
		// false on every failure path.
		setInput(sris);
		setOutput(srout);

		return;
	}

	/**
	 * Attach to the domain using the specified attach timeout.
	 *
	 * @param proxy the HTTP proxy to be used when contacting the domain
	 * @param domain Domain location
	 * @param user Username used to access the repository
	 * @param password Password for user.
	 * @param host host address
	 * @param port port number
	 * @param attTimeout attach timeout: 0 for no timeout.
	 * @throws UnknownHostException Specified InCharge Host couldn't be found.
	 * @throws SmRemoteException General unrecoverable error
	 */
	public void attach(SmHttpProxy proxy, String domain, String user, String password, String host, int port,
	  int attTimeout) throws IOException, UnknownHostException, SmRemoteException {

		// Is this domain manager already attached?  If so, just return.
		if (attached()) {
			return;
		}

		if (attTimeout < 0) {
			throw new IllegalArgumentException("Illegal negative timeout value");
		}

		this.user = user;
		this.password = password;
		this.host = host;
		this.port = port;
		this.domain = domain;
		this.timeout = attTimeout;
		// Unlike the direct form, this one records the proxy itself, so a later createObserver
		// sees it and connects the observer through the same proxy.
		this.proxy = proxy;
		
		// set up the streams and do the attachment
		SmRemoteInputStream sris = null;
		SmRemoteOutputStream srout = null;
		JI_FlowBufferedHead fbh;

		// The proxy fields are read directly, so a null proxy here fails with a
		// NullPointerException after the fields above have been overwritten.
		JI_FlowTCPProxy ftp = new JI_FlowTCPProxy(proxy._proxyHost, proxy._proxyPort, proxy._proxyAuthString,
		  proxy._additionalHeaders,
		  host, port);
		if (attTimeout > 0) {
			ftp.setDeadman(attTimeout);
		}
		fbh = JI_Flow.connectToServer(ftp);
		
		sris = new SmRemoteInputStream(fbh);
		srout = new SmRemoteOutputStream(fbh);

		setFlow(fbh);
		try {
			SmHttpEngine.attach(domain, user, password, sris, srout, this);
		} catch (IOException ex) {
			detach();
			throw ex;
		} catch (SmRemoteException ex) {
			detach();
			throw ex;
		}

		setInput(sris);
		setOutput(srout);

		return;
	}

	/**
	 * {@inheritDoc}
	 */
	public SmRemoteServerInfo serverInfo() {
		// Built from the stored host and port, reused for both address slots, so it reflects
		// whichever family the last attach used.
		return new SmRemoteServerInfo(domain, "",
								host, port,
								"", host,
								port, 0, 0, 0);
	}
	
	/**

	Detach from the domain: detaches the observer, if any, closes the
	connection and resets the attach timeout.

	You must attach the domain manager again prior to using any interfaces.
	
	*/
	public synchronized void detach() {
		// The proxy is cleared first, so the next attach without a proxy argument connects
		// directly.
		try {
			proxy = null;

			// The observer is detached but not cleared, so createObserver still reports that an
			// observer exists until deleteObserver is called.
			if (observer != null) {
			  observer.detach();
			}

			
			JI_FlowBufferedHead fbh = getFlow();
			if (fbh != null) {
			  fbh.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			setInput(null);
			setOutput(null);
			setFlow(null);
			timeout = 0;
		}
	}

	
	/**
	 * Create a new observer for this SmRemoteDomainManager
	 * with no observer timeout.
	 * @param obs Observer
	 * @throws IOException
	 * @throws SmRemoteException
	 * @throws SmObserverExistsException
	 */
	synchronized public void createObserver(Observer obs) throws IOException, SmRemoteException, SmObserverExistsException {
	  createObserver(obs, 0);
	}

	
	/**
	 * Create a new observer and set an observer timeout.
	 * 
	 * @param obs  The Observer to be used for dispatching the event
	 * @param observerTimeout Observer timeout: 0 for no timeout.
	 * @throws IOException 
	 * @throws SmRemoteException 
	 * @throws SmObserverExistsException 
	 */
	synchronized public void createObserver(Observer obs, int observerTimeout) throws IOException, SmRemoteException, SmObserverExistsException {

		if (!attached()) {
			throw new SmRemoteException("Not currently attached");
		}

		// Only one observer per domain manager; a second call without deleteObserver fails with
		// this runtime exception.
		if (observer != null) {
			throw new RuntimeException("An observer already exists for this domain!");
		}

		if (observerTimeout < 0) {
			throw new IllegalArgumentException("Illegal negative timeout value");
		}

		this.observerTimeout = observerTimeout;
        // The observer gets its own connection built from the stored host, port and credentials,
        // through the proxy when one was used to attach.
        if (proxy != null) {
            observer = new SmRemoteObserver(this, getObserverId(),
                    host, port, user, password, observerTimeout, proxy);
        } else {
            observer = new SmRemoteObserver(this, getObserverId(),
                    host, port, user, password, observerTimeout);
        }
		observer.addObserver(obs);
	}

	/**

	Delete the observer of this domain manager. The argument is ignored.
	To get another observer create it using the domain manager's createObserver method.
	
	*/
	synchronized public void deleteObserver(Observer obs) throws IOException, SmRemoteException {

		// Deleting when no observer exists does nothing, so repeated calls are harmless.
		if (observer==null) return;
		
		observer.deleteObservers();
		observer.detach();
		observer = null;
		observerTimeout = 0;
		// The superclass is told after the local observer is detached and cleared.
		super.deleteObserver();
	}

	
	/**

	Delete the observer of this domain manager.
	
	*/
	@Override
	synchronized public void deleteObserver() throws IOException, SmRemoteException {
		deleteObserver(null);
	}
	
	/**
	 * Retrieve the time of last event notification processed by the remote domain manager observer.
	 * @return the last event notification time, or 0 if there is no observer.
	 */
	synchronized public long getTimeOfLastObservedEvent() {

		if (observer == null)
			return 0;

		return observer.getTimeOfLastEvent();
	}

	/**
	 * Create a new reporter for this SmRemoteDomainManager
	 * with no reporter timeout.
	 * @param reporterName Reporter name
	 * @param obs Observer to be dispatched for reporter notifications
	 * @throws IOException
	 * @throws SmRemoteException
	 */
	synchronized public void createReporter(String reporterName, Observer obs) throws IOException, SmRemoteException {
		createReporter(reporterName, obs, 0);
	}

	/**
	 * Create a new reporter and specify a reporter timeout.
	 * @param reporterName  The name of the reporter that is desired.
	 * @param obs The Observer to be used for dispatching the event
	 * @param rptTimeout Reporter timeout: 0 for no timeout.
	 * @throws IOException 
	 * @throws SmRemoteException 
	 */
	synchronized public void createReporter(String reporterName, Observer obs, int rptTimeout) throws IOException, SmRemoteException {

		if (!attached()) {
			throw new SmRemoteException("Not currently attached");
		}

		// As with observers, only one reporter at a time; delete it before creating another.
		if (reporter != null) {
			throw new RuntimeException("A reporter already exists for this domain!");
		}

		if (rptTimeout < 0) {
			throw new IllegalArgumentException("Illegal negative timeout value");
		}
		
		reporterTimeout = rptTimeout;
		// Unlike the observer, the reporter is always connected directly; a proxy from attach is
		// not passed on.
		reporter = new SmRemoteReporter(reporterName, this, getReporterId(reporterName),
				host, port, user, password, reporterTimeout);

		// We're going to register this to receive all notifications from
		// our reporter
		reporter.addObserver(obs);
	}

	/**

	Delete the reporter of this domain manager. To get another reporter
	create it using the domain manager's createReporter method.
    Currently the argument is ignored.
	
	*/
	synchronized public void deleteReporter(Observer obs) throws IOException, SmRemoteException {

		// Deleting when no reporter exists does nothing.
		if (reporter == null) return;
		
		reporter.deleteObservers();
		reporter.detach();
		reporter = null;
		reporterTimeout = 0;
		super.deleteReporter();
	}

	
	/**

	Delete the reporter of this domain manager.
	
	*/
	@Override
	synchronized public void deleteReporter() throws IOException, SmRemoteException {
		deleteReporter(null);
	}

	/**

	Get all MR_ManagedObjects, including subclasses.
	
	*/
	final synchronized public String[] getInstances() throws IOException, SmRemoteException {
		// Asking for the base class returns every managed object, since the instances of
		// subclasses are included.
		return getClassInstances("MR_ManagedObject");
	}

	/**

	Get the instances just for this class.

	*/
	final synchronized public String[] getInstances(String className)
	  throws IOException, SmRemoteException {
		return getClassInstances(className);
	}


	/**

	Store all MR_ManagedObjects into the repository under the specified name.
	
	*/
	final synchronized public void storeRepository(String repository)
	  throws IOException, SmRemoteException {
		// The same base class stores every managed object under the given repository name.
		storeClassRepository("MR_ManagedObject", repository);
	}
	
	/**
	
	Store the instances of the given class into the repository under the specified name.
	
	*/
	final synchronized public void storeRepository(String repository, String className)
	  throws IOException, SmRemoteException {
		storeClassRepository(className, repository);
	}
}
