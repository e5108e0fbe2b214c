/*
 * Attaches a domain manager through a small HTTP CONNECT proxy run on loopback threads inside the
 * test, counting the CONNECT requests to see how many connections each step opens. Each accepted
 * client gets its own daemon thread. That thread reads the request head, records the request line,
 * connects to the target and relays bytes both ways until a side closes. The count is one after
 * the attach, two after createObserver, four after the attach through a broker, and seven after
 * the refused login.
 */
package com.mitavan.remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mitavan.net.JI_FlowResolver;

import org.junit.Test;

import static org.junit.Assert.*;

/** Job 3: attaching, and creating an observer, through an HTTP CONNECT proxy, here a minimal one. */
public class ProxyTest extends StandIn
{
	/**
	 * Written by tunnel threads and read by the test thread, so it is a CopyOnWriteArrayList.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();

	@Test
	public void attachesThroughConnectProxy() throws Exception
	{
		try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()))
		{
			start(() ->
			{
				// Loops until accept throws once try-with-resources closes the proxy socket; start
				// swallows that exception.
				while (true)
				{
					Socket client = proxy.accept();
					start(() -> tunnel(client));
				}
			});
			SmHttpProxy http = new SmHttpProxy(HOST, proxy.getLocalPort(), null, null);
			SmRemoteDomainManager dm = new SmRemoteDomainManager("test");
			dm.attach(http, HOST + ":" + port + "/" + DOMAIN, USER, PASSWORD);
			assertTrue(dm.instanceExists("Router", "R1"));
			assertEquals(List.of("CONNECT " + HOST + ":" + port + " HTTP/1.1"), requests);
			dm.createObserver((o, e) -> {});
			// Creating an observer opens a second tunnelled connection.
			assertEquals(2, requests.size());
			dm.detach();

			dm.attach(http, new SmRemoteBroker(HOST + ":" + port), "LAB", USER, PASSWORD);
			assertTrue(dm.classExists("Switch"));
			assertEquals(4, requests.size());
			dm.detach();

			// A refused login is tried again with the other family, through the proxy too.
			System.setProperty(JI_FlowResolver.FAMILY_PROPERTY, "IPv4v6");
			try
			{
				assertFails(SmInvalidLoginException.class, "Login failed",
						() -> dm.attach(http, new SmRemoteBroker(HOST + ":" + port), "LAB", USER, "wrong"));
			}
			finally
			{
				System.clearProperty(JI_FlowResolver.FAMILY_PROPERTY);
			}
			assertEquals(7, requests.size());
		}
	}

	private static void start(Call c)
	{
		Thread t = new Thread(() ->
		{
			try
			{
				c.run();
			}
			catch (Exception e)
			{
				// the proxy or a tunnel closed
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Reads the CONNECT request, connects to its target and copies bytes both ways. */
	private void tunnel(Socket client) throws IOException
	{
		InputStream in = client.getInputStream();
		String request = line(in);
		while (line(in).length() > 0)
			;
		requests.add(request);
		String target = request.split(" ")[1];
		// Splits host and port at the last colon, so the request target must have the form
		// host:port.
		Socket server = new Socket(target.substring(0, target.lastIndexOf(':')),
				Integer.parseInt(target.substring(target.lastIndexOf(':') + 1)));
		OutputStream out = client.getOutputStream();
		// The client reads this reply before sending its own protocol through the tunnel.
		out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
		// Server-to-client copying runs on its own thread while this thread copies
		// client-to-server, so neither direction waits on the other.
		start(() -> server.getInputStream().transferTo(out));
		in.transferTo(server.getOutputStream());
	}

	private static String line(InputStream in) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Reads one byte at a time up to LF or end of stream, dropping CR. An empty result marks
		// the blank line ending the headers, and also comes back at end of stream, so the header
		// loop in tunnel ends either way.
		for (int c = in.read(); c >= 0 && c != '\n'; c = in.read())
			if (c != '\r')
				b.write(c);
		return b.toString(StandardCharsets.ISO_8859_1);
	}
}
