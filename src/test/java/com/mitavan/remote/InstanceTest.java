/*
 * Tests instance management on a starting repository of four instances. Creating Router R2 makes
 * it a Device but not a Switch, and counts and lists grow to five. Leaf listings leave out
 * instances of subclasses, wildcard finds match class and name patterns, and a second delete of
 * the same instance fails.
 */
package com.mitavan.remote;

import com.mitavan.repos.MR_Ref;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/** Job 6: creating, deleting, counting, listing and finding instances. */
public class InstanceTest extends StandIn
{
	@Test
	public void createsListsFindsAndDeletesInstances() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		assertEquals(List.of("SM-System", "R1", "S1", "R1/1"), Arrays.asList(dm.getInstances()));
		dm.createInstance("Router", "R2");
		assertTrue(dm.instanceExists("Device", "R2") && !dm.instanceExists("Switch", "R2"));
		assertEquals(5, dm.countInstances());
		assertEquals(5, dm.getAllInstances().length);
		assertEquals(List.of("R1", "S1", "R2"), Arrays.asList(dm.getInstances("Device")));
		assertEquals(3, dm.countClassInstances("Device"));
		// Device itself has no instances, so its leaf list is empty, while Router's leaf list
		// holds R1 and R2.
		assertEquals(0, dm.getLeafInstances("Device").length);
		assertEquals(List.of("R1", "R2"), Arrays.asList(dm.getLeafInstances("Router")));
		assertEquals(2, dm.countLeafInstances("Router"));
		assertFails(SmRemoteException.class, "already exists", () -> dm.createInstance("Switch", "R2"));
		// Device cannot be instantiated; the failure message mentions that it is abstract.
		assertFails(SmRemoteException.class, "abstract", () -> dm.createInstance("Device", "D1"));

		// The patterns Dev* and R? return R1 and R2 as Router references, and leave out S1.
		assertEquals(List.of(new MR_Ref("Router", "R1"), new MR_Ref("Router", "R2")),
				Arrays.asList(dm.findInstances("Dev*", "R?", 0)));
		assertEquals(List.of(new MR_Ref("Router", "R1")), Arrays.asList(dm.findInstancesV15("Device", "IsManaged", true)));
		assertEquals(List.of("R1"), Arrays.asList(dm.getRelationTops("ComposedOf")));

		dm.deleteInstance("Router", "R1");
		assertFalse(dm.instanceExists("Router", "R1"));
		assertFails(SmRemoteException.class, "does not exist", () -> dm.deleteInstance("Router", "R1"));
	}
}
