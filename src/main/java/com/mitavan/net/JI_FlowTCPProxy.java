/*
 * Opens a TCP connection through an HTTP proxy. It connects to the proxy with the inherited
 * family-ordered connect and sends one CONNECT request for the target host and port. The tunnel is
 * accepted only when the status line is 2xx, and the response headers are read up to the blank
 * line first. The returned socket then carries the target's bytes, and JI_Flow.connectToServer
 * puts a buffered head on it.
 */
package com.mitavan.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A TCP connection opened through an HTTP proxy with CONNECT. The proxy's authorization text and
 * any additional header lines go with the request when they are given.
 */
public class JI_FlowTCPProxy extends JI_FlowTCP
{
	private final String proxyHost;
	private final int proxyPort;
	private final String proxyAuthString;
	private final String additionalHeaders;

	public JI_FlowTCPProxy(String proxyHost, int proxyPort, String proxyAuthString,
			String additionalHeaders, String host, int port)
	{
		// The socket to the proxy keeps Nagle's algorithm and the system buffer sizes; only the
		// deadman can still be set on it.
		super(host, port, false, 0, 0);
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.proxyAuthString = proxyAuthString;
		this.additionalHeaders = additionalHeaders;
	}

	protected Socket open() throws IOException
	{
		Socket socket = connect(proxyHost, proxyPort);
		try
		{
			// Only the bare host goes into the request, without its family suffix. An IPv6 literal
			// such as ::1 becomes [::1] so that its colons are not read as the port separator.
			String target = JI_FlowResolver.parseHostFamilyPort(host).getHost();
			if (target.indexOf(':') >= 0)
				target = "[" + target + "]";
			StringBuilder request = new StringBuilder();
			request.append("CONNECT ").append(target).append(':').append(port).append(" HTTP/1.1\r\n");
			request.append("Host: ").append(target).append(':').append(port).append("\r\n");
			if (proxyAuthString != null && proxyAuthString.length() > 0)
				request.append("Proxy-Authorization: ").append(proxyAuthString).append("\r\n");
			if (additionalHeaders != null && additionalHeaders.length() > 0)
			{
				request.append(additionalHeaders);
				// Headers without a final newline get CR LF, so the blank line appended next still
				// ends the request.
				if (!additionalHeaders.endsWith("\n"))
					request.append("\r\n");
			}
			request.append("\r\n");
			OutputStream out = socket.getOutputStream();
			out.write(request.toString().getBytes(StandardCharsets.ISO_8859_1));
			out.flush();

			InputStream in = socket.getInputStream();
			// The byte-at-a-time readLine works on the raw socket stream, so no byte past the
			// proxy's header is buffered away from the tunnel.
			String status = JI_FlowBufferedHead.readLine(in);
			String[] parts = status == null ? new String[0] : status.split(" ");
			// "HTTP/1.1 200 Connection established" passes. A 407 status, a line without a space,
			// or a closed connection (null status) becomes PROXY_REFUSED.
			if (parts.length < 2 || !parts[0].startsWith("HTTP/") || !parts[1].startsWith("2"))
				throw new JI_FlowException(JI_FlowException.PROXY_REFUSED,
						proxyHost + ":" + proxyPort + " answered " + status);
			String line;
			do
			{
				line = JI_FlowBufferedHead.readLine(in);
			}
			while (line != null && line.length() > 0);
			return socket;
		}
		catch (IOException e)
		{
			// An IOException closes the proxy socket before it is rethrown, so the caller is not
			// left with a half-open socket to close.
			socket.close();
			throw e;
		}
	}
}
