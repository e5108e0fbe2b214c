/*
 * Unit tests of the network layer that use only local sockets. They cover address parsing with
 * family suffixes and ports, and a proxy that refuses CONNECT with 407 while its thread records
 * the request lines. They also cover a silent server that lets a one-second deadman expire on a
 * read.
 */
package com.mitavan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class JI_FlowTest
{
	@Test
	public void parsesHostFamilyAndPort() throws Exception
	{
		// Text after a hyphen that is not a family suffix stays part of the host name.
		JI_FlowResolver.JI_ParsedAddress pa = JI_FlowResolver.parseHostFamilyPort("broker-host");
		assertEquals("broker-host", pa.getQualifiedAddress());
		assertNull(pa.getPort());

		// The suffix after the last hyphen, 6, selects IPv6 and is removed from the host, and
		// getQualifiedAddress puts it back.
		pa = JI_FlowResolver.parseHostFamilyPort("my-host-6:4999");
		assertEquals("my-host", pa.getHost());
		assertEquals(JI_FlowResolver.IPFamily.IPv6, pa.getFamily());
		assertEquals("my-host-6", pa.getQualifiedAddress());
		assertEquals(Integer.valueOf(4999), pa.getPort());

		// The brackets keep the IPv6 colons apart from the port. The "-64" after the bracket is
		// joined to the host and then split off as IPv6v4.
		pa = JI_FlowResolver.parseHostFamilyPort("[::1]-64:426");
		assertEquals("::1", pa.getHost());
		assertEquals(JI_FlowResolver.IPFamily.IPv6v4, pa.getFamily());
		assertEquals(Integer.valueOf(426), pa.getPort());

		// A non-number and a port above 65535 both raise BAD_PORT.
		for (String bad : new String[] { "host:port", "host:70000" })
		{
			try
			{
				JI_FlowResolver.parseHostFamilyPort(bad);
				fail(bad);
			}
			catch (JI_FlowException e)
			{
				assertTrue(e.getMessage(), e.getMessage().startsWith("Malformed port number"));
			}
		}
	}

	@Test
	public void proxyRefusalIsFlowException() throws Exception
	{
		try (ServerSocket proxy = new ServerSocket(0))
		{
			StringBuilder request = new StringBuilder();
			// The proxy thread collects header lines up to the blank line and then answers 407.
			// Any exception is appended to the same buffer, so the assertions show it.
			Thread proxyThread = new Thread(() -> {
				try (Socket s = proxy.accept())
				{
					JI_FlowBufferedHead head = new JI_FlowBufferedHead(s);
					for (String line = head.readLine(); line.length() > 0; line = head.readLine())
						request.append(line).append('\n');
					s.getOutputStream().write("HTTP/1.1 407 Proxy Authentication Required\r\n\r\n".getBytes());
				}
				catch (Exception e)
				{
					request.append(e);
				}
			});
			proxyThread.start();
			try
			{
				// The refusal is thrown inside open, so connectToServer fails before any head is
				// built.
				JI_Flow.connectToServer(new JI_FlowTCPProxy("localhost", proxy.getLocalPort(), "Basic cDpx",
						"X-Extra: 1", "localhost", 4999));
				fail("proxy refusal accepted");
			}
			catch (JI_FlowException e)
			{
				assertTrue(e.getMessage(), e.getMessage().startsWith("The HTTP proxy refused the connection"));
			}
			proxyThread.join();
			// The buffer is read only after join, once the thread has finished writing it.
			assertEquals("CONNECT localhost:4999 HTTP/1.1\n", request.substring(0, request.indexOf("\n") + 1));
			assertTrue(request.toString().contains("Proxy-Authorization: Basic cDpx\nX-Extra: 1\n"));
		}
	}

	@Test(timeout = 10000)
	public void deadmanTimeoutIsInterruptedIOException() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0))
		{
			JI_FlowTCP tcp = new JI_FlowTCP("localhost", server.getLocalPort(), false, 0, 0);
			// One second becomes a 1000 ms connect timeout and a 1000 ms read timeout.
			tcp.setDeadman(1);
			JI_FlowBufferedHead head = JI_Flow.connectToServer(tcp);
			// The accepted socket never writes, so getByte waits until the read timeout raises
			// SocketTimeoutException, which is an InterruptedIOException.
			try (Socket silent = server.accept())
			{
				head.getByte();
				fail("read returned");
			}
			catch (InterruptedIOException e)
			{
				// expected
			}
			head.close();
		}
	}
}
