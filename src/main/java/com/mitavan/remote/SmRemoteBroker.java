/*
 * Wraps a connection to the broker, the domain manager whose repository lists every registered
 * server. A constructor splits a "host[:port][/name]" string into host, port and broker name, and
 * attach() passes those to the inherited attach. After attaching, the query methods read the
 * "DomainManager" class instances and their attributes through the inherited get() and
 * getClassInstances(). getDefaultBroker() works out a "host:port" string once per JVM and caches
 * it.
 */
package com.mitavan.remote;

import com.mitavan.net.JI_FlowException;
import com.mitavan.net.JI_FlowResolver;
import com.mitavan.repos.MR_AnyValInt;
import com.mitavan.repos.MR_AnyValObjRefSet;
import com.mitavan.repos.MR_AnyValString;
import com.mitavan.repos.MR_AnyValUnsignedShort;
import com.mitavan.repos.MR_Ref;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Vector;

/** This class represents the broker. It adds features for
 	obtaining server attributes from the broker's repository.
 */

public class SmRemoteBroker extends SmRemoteDomainManager {
    /**
     * Broker name used when the constructor's host string has no "/name" suffix and no name
     * argument is given.
     */
    public static final String DEFAULT_BROKER_NAME = "dmbroker";
    /**
     * Port used when the parsed host string carries no port of its own.
     */
    public static final int DEFAULT_BROKER_PORT = 426;

    /**
     * Repository class whose instances are the registered servers; every server query here reads
     * instances or attributes of this class.
     */
    public static final String DM_CLASS = "DomainManager";

    public static final String CLIENT_CLASS = "DMClient";
    public static final String BROKER_CLASS = "Broker";
    public static final String BROKER_INST = "Broker1";
    public static final String BROKER_START_TIME_ATTR = "startTime";
    public static final String DM_HOST_ATTR = "hostName";
    public static final String DM_HOST_STR_ATTR = "hostNameStr";
    public static final String DM_PORT_ATTR = "port";
    public static final String DM_V6HOST_ATTR = "v6hostName";
    public static final String DM_V6HOST_STR_ATTR = "v6hostNameStr";
    public static final String DM_V6PORT_ATTR = "v6port";
    public static final String DM_PROC_ID_ATTR = "processId";
    public static final String DM_STATE_ATTR = "state";
    public static final String DM_V6STATE_ATTR = "state";
    public static final String DM_STATE_CHG_TIME_ATTR = "stateChgTime";

    /**
     * Relationship on a DomainManager instance that holds object references to its clients, read
     * by getClients().
     */
    public static final String SERVES_REL = "Serves";

    public static final String SERVED_REL = "ServedBy";
    public static final String REGISTER_DM = "registerDM";
    public static final String UNREGISTER_DM = "unregisterDM";
    public static final String CONNECT_CLIENT_DM = "connectClientDM";
    public static final String CONNECT_DM_DM = "connectDMDM";
    public static final String DISCONNECT_CLIENT_DM = "disconnectClientDM";
    public static final String DISCONNECT_DM_DM = "disconnectDMDM";
    public static final String REFRESH_DM_STATES = "refreshDMStates";

    /** Default system-wide location of the broker configuration file:
     * /etc/opt/smarts/broker.cfg
     */
    public static final String DEFAULT_CONFIG_FILE = "/etc/opt/smarts/broker.cfg";

    /** This string is the broker hostname tried first when
     * determining the default broker.
     */
    public static final String DEFAULT_BROKER_HOST = "smarts-broker";
    /**
     * Broker name passed to every attach overload; it comes from the "/name" suffix, the explicit
     * broker argument, or the default.
     */
    private String name;
    /**
     * Cached result of getDefaultBroker(), guarded by the class lock and computed at most once.
     */
    private static String defaultBroker;


    /**
     * Anything after the last '/' becomes the broker name, and the rest is parsed for host and
     * port. For example, "bhost:4999/dm2" gives name "dm2" and a host string of "bhost:4999", and
     * a string with no '/' keeps the name "dmbroker".
     */
    public SmRemoteBroker(String hostName) throws SmRemoteException {
        name = DEFAULT_BROKER_NAME;

        int i = hostName.lastIndexOf('/');
        if (i >= 0) {
            name = hostName.substring(i + 1);
            hostName = hostName.substring(0, i);
        }


        Integer port = DEFAULT_BROKER_PORT;

        JI_FlowResolver.JI_ParsedAddress parsedAddr;
        try {
            // Parse errors are rethrown as SmRemoteException with the same message, so callers
            // only handle this package's exception type.
            parsedAddr = JI_FlowResolver.parseHostFamilyPort(hostName);
        } catch (JI_FlowException flowE) {
            throw new SmRemoteException(flowE.getMessage());
        }
        if (parsedAddr.getPort() != null) {
            port = parsedAddr.getPort();
        }
        // Writes the inherited host and port fields, which the attach overloads read through
        // getHost() and getPort().
        host = parsedAddr.getQualifiedAddress();
        this.port = port.intValue();
    }

    public SmRemoteBroker(String broker, String hostName)
            throws SmRemoteException {
        // The host string is parsed first, so a "/name" suffix is then replaced by the explicit
        // broker name; a null or empty name is rejected only after that parsing.
        this(hostName);
        if (broker == null || broker.length() == 0)
            throw new IllegalArgumentException("Broker name cannot be omitted!");
        name = broker;
    }

    public SmRemoteBroker(String hostName, int port) throws SmRemoteException {
        this(DEFAULT_BROKER_NAME, hostName, port);
    }

    public SmRemoteBroker(String broker, String hostName, int port)
            throws SmRemoteException {
        // The explicit port is assigned after parsing, so it replaces any port given in the host
        // string.
        this(hostName);
        if (broker == null || broker.length() == 0)
            throw new IllegalArgumentException("Broker name cannot be omitted!");
        name = broker;
        this.port = port;
    }

    /**
     * Each attach overload forwards to the inherited attach with this broker's name, host and
     * port, and adds an optional HTTP proxy and user credentials where given.
     */
    public synchronized void attach()
            throws IOException, UnknownHostException, SmRemoteException {
        attach(name, null, null, getHost(), getPort());
    }

    public synchronized void attach(SmHttpProxy proxy)
            throws IOException, UnknownHostException, SmRemoteException {
        attach(proxy, name, null, null, getHost(), getPort());
    }

    public synchronized void attach(String user, String auth)
            throws IOException, UnknownHostException, SmRemoteException {
        attach(name, user, auth, getHost(), getPort());
    }

    public synchronized void attach(SmHttpProxy proxy, String user, String auth)
            throws IOException, UnknownHostException, SmRemoteException {
        attach(proxy, name, user, auth, getHost(), getPort());
    }

    /**
     * The existence check comes first, so an unregistered name gives a clear error instead of a
     * failed attribute read. The port is read as an unsigned short, so it ranges from 0 to 65535.
     */
    public SmRemoteServerInfo getServerInfo(String name) throws
            SmRemoteException, IOException {
        int proc_id = 0, state = 0;
        if (!instanceExists(DM_CLASS, name)) {
            throw new SmRemoteException(
                    "Server '" + name + "' is not registered with the broker");
        }
        proc_id = ((MR_AnyValInt) get(DM_CLASS, name, DM_PROC_ID_ATTR)).
                getIntValue();
        state = ((MR_AnyValInt) get(DM_CLASS, name, DM_STATE_ATTR)).getIntValue();
        String hostName = ((MR_AnyValString) get(DM_CLASS, name, DM_HOST_ATTR)).
                getStringValue();
        String hostNameStr = ((MR_AnyValString) get(DM_CLASS, name, DM_HOST_STR_ATTR)).
                getStringValue();
        int port  = ((MR_AnyValUnsignedShort) get(DM_CLASS, name, DM_PORT_ATTR)).
                getUnsignedShortValue();
        // The IPv6 fields start as copies of the IPv4 values, so a server without IPv6 attributes
        // still yields a complete info object.
        String v6hostName = hostName;
        String v6hostNameStr = hostNameStr;
        int v6port = port;
        int v6state = state;
        // Any failure here returns whatever was read so far. If the v6 host name reads but the v6
        // port fails, the result has the IPv6 host with the IPv4 host string and port.
        try {
            v6hostName = ((MR_AnyValString) get(DM_CLASS, name,
                    DM_V6HOST_ATTR)).
                    getStringValue();
            v6hostNameStr = ((MR_AnyValString) get(DM_CLASS, name,
                    DM_V6HOST_STR_ATTR)).
                    getStringValue();
            v6port = ((MR_AnyValUnsignedShort) get(DM_CLASS, name,
                    DM_V6PORT_ATTR)).getUnsignedShortValue();
            v6state = ((MR_AnyValInt) get(DM_CLASS, name, DM_STATE_ATTR)).
                    getIntValue();
        } catch (SmRemoteException re) {
            return (new SmRemoteServerInfo(name, hostName, hostNameStr, port,
                    v6hostName, v6hostNameStr, v6port, proc_id, state, v6state));
        } catch (Throwable th) {
            return (new SmRemoteServerInfo(name, hostName, hostNameStr, port,
                    v6hostName, v6hostNameStr, v6port, proc_id, state, v6state));
        }
        return (new SmRemoteServerInfo(name, hostName, hostNameStr, port,
                v6hostName, v6hostNameStr, v6port, proc_id, state, v6state));
    }

    public String[] getServers() throws SmRemoteException, IOException {
        return getClassInstances(DM_CLASS);
    }

    /**
     * Returns the same names as getServers(), in the same order, copied into a Vector.
     */
    public Vector getDomainManagers() throws SmRemoteException, IOException {
        String[] dmInst = getClassInstances(DM_CLASS);
        Vector dms = new Vector(dmInst.length);
        for (int ii = 0; ii < dmInst.length; ii++) {
            dms.addElement(dmInst[ii]);
        }
        return (dms);
    }

    /**
     * A server is kept only if its info can be read, its port is non-zero and it reports running;
     * a query failure drops that server and the loop goes on.
     */
    public Vector getRunningDomainManagers()
            throws SmRemoteException, IOException {
        java.lang.System.out.println("Obtaining running domain managers");
        String[] dmInst = getClassInstances(DM_CLASS);

        Vector dms = new Vector();
        for (int ii = 0; ii < dmInst.length; ii++) {

            try {
                // Minimal dependence on exported attributes
                SmRemoteServerInfo smrsi = getServerInfo(dmInst[ii]);
                if (smrsi.getPort() != 0 && smrsi.isRunning())
                    dms.addElement(dmInst[ii]);
            } catch (SmRemoteException re) {
                // servers that cannot be queried are skipped
                continue;
            } catch (IOException ioe) {
                continue;
            }
        }
        return (dms);
    }

    /**
     * The array has one slot per registered instance, in instance order; a slot stays null when
     * that server's info cannot be read, so callers must check for null.
     */
    public SmRemoteServerInfo[] getServerInfo() throws SmRemoteException, 
			IOException {
        String[] dmInst = getClassInstances(DM_CLASS);
        SmRemoteServerInfo smrsiArray[] = new SmRemoteServerInfo[dmInst.length];
        java.lang.System.out.println("Getting remote server names");
        for (int ii = 0; ii < dmInst.length; ii++) {

            try {
                // Minimal dependence on exported attributes
                smrsiArray[ii] = getServerInfo(dmInst[ii]);

            } catch (SmRemoteException re) {
                // servers that cannot be queried leave a null entry
                continue;
            } catch (IOException ioe) {
                continue;
            }
        }
        return (smrsiArray);
    }

    /**
     * Reads the Serves relationship of the named server and returns the references to the clients
     * it serves.
     */
    private MR_Ref[] getClients(String name) throws SmRemoteException, IOException {
        return ((MR_AnyValObjRefSet) get(DM_CLASS, name, SERVES_REL)).getObjRefSetValue();
    }

    private MR_Ref[] getServers(String name) throws SmRemoteException, IOException {
        return ((MR_AnyValObjRefSet) get(CLIENT_CLASS, name, SERVED_REL)).getObjRefSetValue();
    }

    /**
     * The lock makes concurrent first calls compute the value once. The first call tries to
     * resolve "smarts-broker"; if it resolves, the result is "smarts-broker:426". If the lookup is
     * refused by a security manager, the host comes from a URL security context, if there is one;
     * otherwise it is "localhost". The result is cached for the life of the class, so later
     * name-service changes are not seen.
     */
    public static String getDefaultBroker() {
        synchronized (SmRemoteBroker.class) {
            if (defaultBroker == null) {
                String host = null;
                try {
                    InetAddress.getByName(DEFAULT_BROKER_HOST);
                    host = DEFAULT_BROKER_HOST;
                } catch (SecurityException se) {
                    // name lookup not permitted; fall back to the code source host
                    SecurityManager sm = System.getSecurityManager();
                    if (sm != null) {
                        Object securityContext = sm.getSecurityContext();
                        if (securityContext != null && securityContext instanceof URL) {
                            host = ((URL) securityContext).getHost();
                        }
                    }
                    if (host == null) {
                        host = "localhost";
                    }
                } catch (UnknownHostException e) {
                    host = "localhost";
                }
                defaultBroker = host + ":" + DEFAULT_BROKER_PORT;
            }
        }
        return defaultBroker;
    }

    /**
     * Package-private accessors for the inherited host and port, used by the attach overloads.
     */
    String getHost() {
        return host;
    }

    int getPort() {
        return port;
    }

}
