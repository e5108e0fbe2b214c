/*
 * Holds a read-only record of one server: its name and process id, plus a separate address, host
 * name, port and state for IPv4 and IPv6. All fields are set once by the package-private
 * constructor. The state predicates compare against the codes 0 (running), 1 (dead) and 2
 * (unknown); any other code makes all three false.
 */
package com.mitavan.remote;

public final class SmRemoteServerInfo
{
	private static final int RUNNING_STATE = 0;
	private static final int DEAD_STATE = 1;
	private static final int UNKNOWN_STATE = 2;
	
	/**
	 * The parameter order (IPv4 group, IPv6 group, pid, then both states) differs from the order
	 * of the assignments, so callers must pass state before v6State.
	 */
	SmRemoteServerInfo(String name, String hostAddr, String hostName, int port,
						String v6HostAddr, String v6HostName, int v6Port,
						int pid,
						int state, int v6State)
	{
		this.name = name;
		this.hostIPAddress =  hostAddr;
		this.hostStr = hostName;
		this.port =  port;
		this.hostIPv6Address =  v6HostAddr;
		this.v6hostStr =  v6HostName;
		this.v6port =  v6Port;
		this.v6state = v6State;
		this.processId = pid; 
		this.state = state;
	}
	
	public String getName() { return name; }
	
	public String getHostIPAddress() { return hostIPAddress; }
	public String getHostIPv6Address() { return hostIPv6Address; }
	
	public String getHostName() { return hostStr; }
	public String getV6HostName() { return v6hostStr; }
	
	public int getPort() { return port; }
	public int getV6Port() { return v6port; }
	
	/**
	 * Returns the same value as getPort; getV6SocketPort likewise mirrors getV6Port.
	 */
	public int getSocketPort() { return getPort(); }
	public int getV6SocketPort() { return getV6Port(); }
	
	public int getProcessId() { return processId; }
	
	public int getState() { return state; }
	public int getV6State() { return v6state; }
	
	public boolean isV6Running() { return getV6State() == RUNNING_STATE; }
	public boolean isRunning() { return getState() == RUNNING_STATE; }
	public boolean isV6Dead() { return getV6State() == DEAD_STATE; }
	public boolean isDead() { return getState() == DEAD_STATE; }
	public boolean isV6Unknown() { return getV6State() == UNKNOWN_STATE; }
	public boolean isUnknown() { return getState() == UNKNOWN_STATE; }
	
		
		
	private String name;
	private String hostIPAddress, hostIPv6Address;
	private String hostStr;
	private String v6hostStr;
	private int port, v6port;
	private int processId;
	private int state, v6state;
	
	
}
