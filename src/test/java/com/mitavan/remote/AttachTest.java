/*
 * Tests attaching a SmRemoteDomainManager directly to a domain, using the host, port, domain and
 * logins inherited from StandIn. It covers each attach form followed by detach. It also covers
 * logins refused for a wrong password or by a server's 401, and a read-only login that can read
 * and invoke but not change.
 */
package com.mitavan.remote;

import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_AnyValString;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

import org.junit.Test;

import static org.junit.Assert.*;

/** Job 1: attaching directly to a domain, logins, detach and the session requests. */
public class AttachTest extends StandIn
{
	@Test
	public void attachesInEachFormAndDetaches() throws Exception
	{
		// The inherited attach() yields an attached manager with full access, whose server version
		// must equal the client version.
		SmRemoteDomainManager dm = attach();
		assertTrue(dm.attached() && dm.hasFullAccess());
		dm.noop();
		assertEquals(SmRemoteInterfaceHandler.getClientVersion(), dm.getServerVersion());
		assertEquals(DOMAIN, dm.serverInfo().getName());
		assertEquals(port, dm.serverInfo().getPort());
		assertEquals(USER, dm.getLoginName());
		dm.detach();
		assertFalse(dm.attached());

		dm.attach("LAB", USER, PASSWORD, HOST, port, 5);
		assertTrue(dm.classExists("Router"));
		// After quit, a request fails with a message about being disconnected, yet detach still
		// runs afterwards.
		dm.quit();
		assertFails(SmRemoteException.class, "disconnected", dm::noop);
		dm.detach();

		// The "host:port" string form attaches as well.
		dm.attach("LAB", USER, PASSWORD, HOST + ":" + port);
		dm.consistencyUpdate();
		dm.detach();
	}

	@Test
	public void wrongPasswordIsRefused()
	{
		assertFails(SmInvalidLoginException.class, "Login failed", () -> attach(DOMAIN, USER, "wrong"));
		// A null user and password are refused in the same way as a wrong password.
		assertFails(SmInvalidLoginException.class, "Login failed", () -> attach(DOMAIN, null, null));
	}

	/** A refused login closes its connection: the server reads its end. */
	@Test
	public void refusedLoginClosesItsConnection() throws Exception
	{
		// A one-shot listener reads the request head up to the blank line, answers 401, then reads
		// once more. A result of -1 means the client closed its end after the refusal.
		try (ServerSocket refuser = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			FutureTask<Integer> end = new FutureTask<>(() ->
			{
				Socket s = refuser.accept();
				s.setSoTimeout(5000);
				String head = "";
				while (!head.endsWith("\r\n\r\n"))
					head += (char) s.getInputStream().read();
				s.getOutputStream().write("HTTP/1.1 401 Unauthorized\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				return s.getInputStream().read();
			});
			new Thread(end).start();
			assertFails(SmInvalidLoginException.class, "Login failed",
					() -> new SmRemoteDomainManager("test").attach(HOST + ":" + refuser.getLocalPort() + "/" + DOMAIN, USER, "wrong"));
			assertEquals(-1, (int) end.get());
		}
	}

	@Test
	public void readOnlyLoginReadsButCannotChange() throws Exception
	{
		// With the viewer login, put and createInstance fail with a message about read-only
		// access, while an operation invocation and a get still answer.
		SmRemoteDomainManager dm = attach(DOMAIN, "viewer", "viewer");
		assertFalse(dm.hasFullAccess());
		assertFails(SmRemoteException.class, "read-only",
				() -> dm.put("Router", "R1", "Vendor", new MR_AnyValString("Other")));
		assertFails(SmRemoteException.class, "read-only", () -> dm.createInstance("Router", "R2"));
		assertEquals(new MR_AnyValString("Acme UP"), dm.invokeOperation("Router", "R1", "describe", new MR_AnyVal[0]));
		assertEquals(new MR_AnyValString("Acme"), dm.get("Router", "R1", "Vendor"));
	}
}
