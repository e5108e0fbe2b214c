/*
 * Tests SmRemoteBroker. The broker lists the domains NET and LAB, reports each one's host, port
 * and running state, and lets a domain manager attach by domain name. Failures through the broker
 * must reach the caller without leaving either the manager or the broker attached.
 */
package com.mitavan.remote;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/** Job 2: the broker lists its domain managers and attaches to a domain by name. */
public class BrokerTest extends StandIn
{
	@Test
	public void listsServersAndAttachesByName() throws Exception
	{
		SmRemoteBroker broker = new SmRemoteBroker(HOST + ":" + port + "/" + SmRemoteBroker.DEFAULT_BROKER_NAME);
		broker.attach();
		assertEquals(List.of("NET", "LAB"), Arrays.asList(broker.getServers()));
		assertEquals(List.of("NET", "LAB"), broker.getRunningDomainManagers());
		SmRemoteServerInfo info = broker.getServerInfo("LAB");
		assertEquals(HOST, info.getHostIPAddress());
		assertEquals(port, info.getPort());
		assertTrue(info.isRunning());

		SmRemoteDomainManager dm = new SmRemoteDomainManager("test");
		dm.attach(broker, "NET", USER, PASSWORD);
		assertTrue(dm.attached());
		assertTrue(dm.instanceExists("Router", "R1"));
		dm.detach();

		// The form with broker name, host and port attaches with the <DEFAULT> login and still
		// sees both domain managers.
		SmRemoteBroker byDefault = new SmRemoteBroker(SmRemoteBroker.DEFAULT_BROKER_NAME, HOST, port);
		byDefault.attach("<DEFAULT>", "<DEFAULT>");
		assertEquals(2, byDefault.getDomainManagers().size());
	}

	@Test
	public void failuresThroughTheBrokerReachTheCaller() throws Exception
	{
		SmRemoteBroker broker = new SmRemoteBroker(HOST + ":" + port);
		SmRemoteDomainManager dm = new SmRemoteDomainManager("test");
		// A wrong password gives SmInvalidLoginException, and afterwards neither the manager nor
		// the broker counts as attached.
		assertFails(SmInvalidLoginException.class, "Login failed", () -> dm.attach(broker, "NET", USER, "wrong"));
		assertFalse(dm.attached());
		assertFalse(broker.attached());
		// An unknown domain name fails with a message about it not being registered.
		assertFails(SmRemoteException.class, "not registered", () -> dm.attach(broker, "NOSUCH", USER, PASSWORD));
	}
}
