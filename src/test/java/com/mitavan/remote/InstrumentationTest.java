/*
 * Tests SNMP instrumentation on R1. Polling parameters can be read only after the SNMP accessor
 * starts, and they are kept separately per accessor, class and instance. Setting SNMP access info
 * makes R1 instrumented with type SNMP, and a trap varbind writes its Load property.
 */
package com.mitavan.remote;

import com.mitavan.repos.*;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** Job 15: SNMP accessor, instrumentation and polling parameters, trap varbinds. */
public class InstrumentationTest extends StandIn
{
	@Test
	public void keepsInstrumentationAndPollingParameters() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		assertFails(SmRemoteException.class, "Accessor 'SNMP' is not started", () -> dm.getAccessorPollingParameters("SNMP"));
		dm.startSnmpAccessor(1161);
		// A freshly started accessor reports -1 for interval, retries and timeout until they are
		// set.
		assertEquals(List.of(-1, -1, -1), of(dm.getAccessorPollingParameters("SNMP")));
		dm.setAccessorPollingParameters("SNMP", new MR_AccessorPollingParameters(60, 3, 5));
		assertEquals(List.of(60, 3, 5), of(dm.getAccessorPollingParameters("SNMP")));
		dm.setClassPollingParameters("Router", new MR_AccessorPollingParameters(120, 2, 10));
		assertEquals(List.of(120, 2, 10), of(dm.getClassPollingParameters("Router")));
		dm.setInstancePollingParameters("Router", "R1", new MR_AccessorPollingParameters(30, 1, 2));
		assertEquals(List.of(30, 1, 2), of(dm.getInstancePollingParameters("Router", "R1")));

		// Before any access info is set, R1 is not instrumented and its instrumentation type is
		// the empty string.
		assertFalse(dm.isInstrumented("R1"));
		assertEquals("", dm.getInstrumentationType("Router", "R1"));
		dm.setSnmpInstrumentation("Router", "R1", new MR_SnmpAccessInfo("r1-agent", "1.3.6.1", "public", "private"));
		MR_SnmpAccessInfo info = dm.getSnmpInstrumentation("Router", "R1");
		assertEquals(List.of("r1-agent", "1.3.6.1", "public", "private"),
				List.of(info.getAgentName(), info.getOidIndex(), info.getGetCommunity(), info.getSetCommunity()));
		assertTrue(dm.isInstrumented("R1"));
		assertEquals("SNMP", dm.getInstrumentationType("Router", "R1"));
		dm.trapVarbind("Router", "R1", "Load", new MR_AnyValInt(95), false);
		assertEquals(new MR_AnyValInt(95), dm.get("Router", "R1", "Load"));
		// S1 has no instrumentation, so a varbind for it fails.
		assertFails(SmRemoteException.class, "is not instrumented",
				() -> dm.trapVarbind("Switch", "S1", "Load", new MR_AnyValInt(1), false));
	}

	/**
	 * Flattens the parameters into interval, retries, timeout order so that each check fits on one
	 * line.
	 */
	private static List<Integer> of(MR_AccessorPollingParameters p)
	{
		return List.of(p.getPollingInterval(), p.getRetries(), p.getTimeout());
	}
}
