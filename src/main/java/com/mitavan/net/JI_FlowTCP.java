package com.mitavan.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection to "host[-family]" and a port. The deadman interval, in seconds, bounds
 * connecting and every read: a read that waits longer throws an InterruptedIOException.
 */
public class JI_FlowTCP extends JI_FlowPhysical
{
	protected final String host;
	protected final int port;
	private final boolean noDelay;
	private final int sendBufferSize;
	private final int receiveBufferSize;
	/**
	 * This stays 0 until setDeadman is called, and a timeout of 0 makes connect and reads wait
	 * without limit.
	 */
	private int deadman = 0;

	/**
	 * @param noDelay disables Nagle's algorithm
	 * @param sendBufferSize socket send buffer in bytes, 0 for the system's
	 * @param receiveBufferSize socket receive buffer in bytes, 0 for the system's
	 */
	public JI_FlowTCP(String host, int port, boolean noDelay, int sendBufferSize, int receiveBufferSize)
	{
		this.host = host;
		this.port = port;
		this.noDelay = noDelay;
		this.sendBufferSize = sendBufferSize;
		this.receiveBufferSize = receiveBufferSize;
	}

	/**
	 * The value is read at each connect, so a socket that is already open keeps its old timeout.
	 */
	public void setDeadman(int seconds)
	{
		deadman = seconds;
	}

	protected Socket open() throws IOException
	{
		return connect(host, port);
	}

	/** Connects to the first address of host, in family order, that answers. */
	protected final Socket connect(String toHost, int toPort) throws IOException
	{
		IOException last = null;
		for (InetAddress address : JI_FlowResolver.resolve(toHost))
		{
			Socket socket = new Socket();
			try
			{
				socket.setTcpNoDelay(noDelay);
				if (sendBufferSize > 0)
					socket.setSendBufferSize(sendBufferSize);
				if (receiveBufferSize > 0)
					socket.setReceiveBufferSize(receiveBufferSize);
				// The default deadman, Integer.MAX_VALUE seconds, is more milliseconds than an int holds.
				int millis = (int) Math.min(deadman * 1000L, Integer.MAX_VALUE);
				// The same limit bounds the connect and, through SO_TIMEOUT, each later read. For
				// example, 1 second gives 1000 ms.
				socket.connect(new InetSocketAddress(address, toPort), millis);
				socket.setSoTimeout(millis);
				return socket;
			}
			catch (IOException e)
			{
				// A failed address closes its own socket before the next address is tried. Only
				// the last error reaches the message.
				socket.close();
				last = e;
			}
		}
		// This is reached only when every address failed. resolve throws when there are none, so
		// last is set here.
		throw new JI_FlowException(JI_FlowException.CONNECT_FAILED,
				toHost + ":" + toPort + " (" + last.getMessage() + ")");
	}
}
