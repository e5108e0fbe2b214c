package com.mitavan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class JI_FlowTest
{
	@Test
	public void parsesHostFamilyAndPort() throws Exception
	{
		JI_FlowResolver.JI_ParsedAddress pa = JI_FlowResolver.parseHostFamilyPort("smarts-broker");
		assertEquals("smarts-broker", pa.getQualifiedAddress());
		assertNull(pa.getPort());

		pa = JI_FlowResolver.parseHostFamilyPort("my-host-6:4999");
		assertEquals("my-host", pa.getHost());
		assertEquals(JI_FlowResolver.IPFamily.IPv6, pa.getFamily());
		assertEquals("my-host-6", pa.getQualifiedAddress());
		assertEquals(Integer.valueOf(4999), pa.getPort());

		pa = JI_FlowResolver.parseHostFamilyPort("[::1]-64:426");
		assertEquals("::1", pa.getHost());
		assertEquals(JI_FlowResolver.IPFamily.IPv6v4, pa.getFamily());
		assertEquals(Integer.valueOf(426), pa.getPort());

		for (String bad : new String[] { "host:port", "host:70000" })
		{
			try
			{
				JI_FlowResolver.parseHostFamilyPort(bad);
				fail(bad);
			}
			catch (JI_FlowException e)
			{
				assertEquals(JI_FlowException.BAD_PORT, e.getCode());
			}
		}
	}

	@Test
	public void connectsThroughConnectProxyAndRefusal() throws Exception
	{
		try (ServerSocket target = new ServerSocket(0); ServerSocket proxy = new ServerSocket(0))
		{
			for (String answer : new String[] { "200 Connection established", "407 Proxy Authentication Required" })
			{
				StringBuilder request = new StringBuilder();
				Thread proxyThread = new Thread(() -> {
					try (Socket s = proxy.accept())
					{
						JI_FlowBufferedHead head = new JI_FlowBufferedHead(s);
						for (String line = head.readLine(); line.length() > 0; line = head.readLine())
							request.append(line).append('\n');
						OutputStream out = s.getOutputStream();
						out.write(("HTTP/1.1 " + answer + "\r\n\r\n").getBytes());
						if (answer.startsWith("200"))
						{
							// Relay one byte from the target, as a tunnel would.
							try (Socket t = new Socket("localhost", target.getLocalPort()))
							{
								out.write(t.getInputStream().read());
							}
						}
						out.flush();
					}
					catch (Exception e)
					{
						request.append(e);
					}
				});
				proxyThread.start();
				JI_FlowTCPProxy flow = new JI_FlowTCPProxy("localhost", proxy.getLocalPort(), "Basic cDpx",
						"X-Extra: 1", "localhost", target.getLocalPort());
				if (answer.startsWith("200"))
				{
					Thread targetThread = new Thread(() -> {
						try (Socket s = target.accept())
						{
							s.getOutputStream().write(42);
						}
						catch (Exception e)
						{
						}
					});
					targetThread.start();
					JI_FlowBufferedHead head = JI_Flow.connectToServer(flow);
					assertEquals(42, head.getByte());
					head.close();
				}
				else
				{
					try
					{
						JI_Flow.connectToServer(flow);
						fail("proxy refusal accepted");
					}
					catch (JI_FlowException e)
					{
						assertEquals(JI_FlowException.PROXY_REFUSED, e.getCode());
					}
				}
				proxyThread.join();
				assertTrue(request.toString(), request.toString().startsWith(
						"CONNECT localhost:" + target.getLocalPort() + " HTTP/1.1\n"));
				assertTrue(request.toString().contains("Proxy-Authorization: Basic cDpx\nX-Extra: 1\n"));
			}
		}
	}

	@Test(timeout = 10000)
	public void deadmanTimeoutIsInterruptedIOException() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0))
		{
			JI_FlowTCP tcp = new JI_FlowTCP("localhost", server.getLocalPort(), false, 0, 0);
			tcp.setDeadman(1);
			JI_FlowBufferedHead head = JI_Flow.connectToServer(tcp);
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
