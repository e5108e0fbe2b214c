/*
 * Network-layer IOException whose message is a fixed text chosen by an integer code, followed by
 * an optional detail after a colon. The resolver, TCP and proxy flows throw it. For example, code
 * 3 with the detail "x" gives "Malformed port number: x".
 */
package com.mitavan.net;

import java.io.IOException;

/**
 * An error of the network layer, named by a code.
 */
public class JI_FlowException extends IOException
{
	private static final long serialVersionUID = 1L;

	public static final int BAD_PORT = 3;
	public static final int UNKNOWN_HOST = 7;
	public static final int CONNECT_FAILED = 8;
	public static final int PROXY_REFUSED = 12;
	public static final int NO_FAMILY = 19;

	public JI_FlowException(int code)
	{
		this(code, null);
	}

	public JI_FlowException(int code, String detail)
	{
		super(describe(code) + (detail == null ? "" : ": " + detail));
	}

	private static String describe(int code)
	{
		switch (code)
		{
			case BAD_PORT:
				return "Malformed port number";
			case UNKNOWN_HOST:
				return "Unknown host";
			case CONNECT_FAILED:
				return "Could not connect";
			case PROXY_REFUSED:
				return "The HTTP proxy refused the connection";
			case NO_FAMILY:
				return "No usable address family";
			// A code with no text of its own keeps its number, so 5 gives "Network error 5".
			default:
				return "Network error " + code;
		}
	}
}
