package com.mitavan.remote;

import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_AnyValString;

import org.junit.Test;

import static org.junit.Assert.*;

/** Job 1: attaching directly to a domain, logins, detach and the session requests. */
public class AttachTest extends StandIn
{
	@Test
	public void attachesInEachFormAndDetaches() throws Exception
	{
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
		dm.quit();
		assertFails(SmRemoteException.class, "disconnected", dm::noop);
		dm.detach();

		dm.attach("LAB", USER, PASSWORD, HOST + ":" + port);
		dm.consistencyUpdate();
		dm.detach();
	}

	@Test
	public void wrongPasswordIsRefused()
	{
		assertFails(SmInvalidLoginException.class, "Login failed", () -> attach(DOMAIN, USER, "wrong"));
		assertFails(SmInvalidLoginException.class, "Login failed", () -> attach(DOMAIN, null, null));
	}

	@Test
	public void readOnlyLoginReadsButCannotChange() throws Exception
	{
		SmRemoteDomainManager dm = attach(DOMAIN, "viewer", "viewer");
		assertFalse(dm.hasFullAccess());
		assertFails(SmRemoteException.class, "read-only",
				() -> dm.put("Router", "R1", "Vendor", new MR_AnyValString("Other")));
		assertFails(SmRemoteException.class, "read-only", () -> dm.createInstance("Router", "R2"));
		assertEquals(new MR_AnyValString("Acme UP"), dm.invokeOperation("Router", "R1", "describe", new MR_AnyVal[0]));
		assertEquals(new MR_AnyValString("Acme"), dm.get("Router", "R1", "Vendor"));
	}
}
