/*
 * Invokes operations on a remote instance with MR_AnyVal arguments, checking the returned value
 * and the effects on the repository. The failing calls check the server's messages for an
 * out-of-range argument, a wrong argument count and an unknown operation.
 */
package com.mitavan.remote;

import com.mitavan.repos.*;

import org.junit.Test;

import static org.junit.Assert.*;

/** Job 8: invoking operations. */
public class OperationTest extends StandIn
{
	@Test
	public void invokesOperationsWithArguments() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		MR_AnyVal created = dm.invokeOperation("Router", "R1", "addInterface",
				new MR_AnyVal[] { new MR_AnyValString("2"), new MR_AnyValInt(9000) });
		assertEquals(new MR_AnyValObjRef(new MR_Ref("Interface", "R1/2")), created);
		assertEquals(new MR_AnyValInt(9000), dm.get("Interface", "R1/2", "MTU"));
		assertTrue(dm.isMember("Router", "R1", "ComposedOf", "Interface", "R1/2"));
		assertEquals(new MR_AnyValString("Acme UP"), dm.invokeOperation("Device", "R1", "describe", new MR_AnyVal[0]));

		// An MTU of 1 is refused with a message containing "outside". The next assertion shows
		// that the refused call created no R1/3.
		assertFails(SmRemoteException.class, "outside", () -> dm.invokeOperation("Router", "R1", "addInterface",
				new MR_AnyVal[] { new MR_AnyValString("3"), new MR_AnyValInt(1) }));
		assertFalse(dm.instanceExists("Interface", "R1/3"));
		assertFails(SmRemoteException.class, "takes [name, mtu]", () -> dm.invokeOperation("Router", "R1",
				"addInterface", new MR_AnyVal[] { new MR_AnyValString("3") }));
		assertFails(SmRemoteException.class, "Operation 'reboot' does not exist",
				() -> dm.invokeOperation("Router", "R1", "reboot", new MR_AnyVal[0]));
	}
}
