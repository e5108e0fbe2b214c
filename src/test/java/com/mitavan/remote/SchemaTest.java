/*
 * Reads the schema of the model loaded by StandIn and checks classes, hierarchy, properties,
 * operations and events against the values that model is expected to declare. Array results are
 * turned into lists, so their order is part of what is checked. The last two calls check the
 * messages for an unknown class and an unknown property.
 */
package com.mitavan.remote;

import com.mitavan.repos.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/** Job 5: reading the schema. */
public class SchemaTest extends StandIn
{
	@Test
	public void readsClassesPropertiesOperationsAndEvents() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		assertEquals(List.of("MR_ManagedObject", "SM_System", "Device", "Router", "Switch", "Interface"),
				Arrays.asList(dm.getClasses()));
		// countClasses must agree with the six names listed above.
		assertEquals(6, dm.countClasses());
		assertTrue(dm.classExists("Router") && !dm.classExists("Nope"));
		assertTrue(dm.isAbstract("Device") && !dm.isAbstract("Router"));
		assertTrue(dm.isBaseOf("Device", "Router") && !dm.isBaseOf("Router", "Device"));
		assertEquals("Device", dm.getParentClass("Router"));
		assertEquals(List.of("Router", "Switch"), Arrays.asList(dm.getChildren("Device")));
		assertEquals("A router", dm.getClassDescription("Router"));
		// contains relies on MR_ClassHierarchy comparing by value.
		assertTrue(Arrays.asList(dm.getClassHierarchy()).contains(new MR_ClassHierarchy("Router", "Device", false)));

		List<String> props = Arrays.asList(dm.getPropNames("Router"));
		assertTrue(props.containsAll(List.of("DisplayName", "Vendor", "Table", "ComposedOf", "ConnectedTo")));
		List<String> attrs = Arrays.asList(dm.getAttributeNames("Router"));
		// getAttributeTypes runs parallel to getAttributeNames, so the name's index picks its
		// type.
		assertEquals(MR_ValType.MR_UNSIGNEDLONG, dm.getAttributeTypes("Router")[attrs.indexOf("SerialNumber")]);
		assertEquals(List.of("PartOf"), Arrays.asList(dm.getRelationNames("Interface")));
		assertArrayEquals(new int[] { MR_ValType.MR_OBJREF }, dm.getRelationTypes("Interface"));
		assertEquals(MR_ValType.MR_STRING_SET, dm.getPropType("Router", "Tags"));
		assertEquals(MR_AccessType.MR_COMPUTED, dm.getPropAccess("Router", "Latency"));
		assertEquals("Maker", dm.getPropDescription("Router", "Vendor"));
		assertTrue(dm.getPropIsReadonly("SM_System", "uptime") && !dm.getPropIsReadonly("Router", "Vendor"));
		assertTrue(dm.getPropIsRequired("Router", "Vendor") && dm.hasRequiredProps("Switch"));
		assertFalse(dm.hasRequiredProps("Interface"));
		assertTrue(dm.getPropIsRelationship("Router", "ComposedOf"));
		// ComposedOf leads to Interface, and its reverse is PartOf, the only relation that
		// Interface lists above.
		assertEquals("PartOf", dm.getReverseRelation("Router", "ComposedOf"));
		assertEquals("Interface", dm.getRelatedClass("Router", "ComposedOf"));
		assertEquals(List.of("UP", "DOWN", "UNKNOWN"), Arrays.asList(dm.getEnumVals("Router", "Status")));
		// The range of MTU comes back as a two-element array, 64 and 9216. OperationTest's MTU of
		// 9000 falls inside it and 1 does not.
		assertEquals(new MR_AnyValArray(new MR_AnyVal[] { new MR_AnyValInt(64), new MR_AnyValInt(9216) }),
				dm.getPropRange("Interface", "MTU"));

		assertEquals(List.of("addInterface", "describe"), Arrays.asList(dm.getOpNames("Router")));
		assertEquals(MR_ValType.MR_OBJREF, dm.getOpReturnType("Router", "addInterface"));
		assertEquals(MR_OpFlags.MR_OP_READONLY, dm.getOpFlag("Router", "describe"));
		assertEquals("Vendor and status", dm.getOpDescription("Router", "describe"));
		assertEquals(List.of("name", "mtu"), Arrays.asList(dm.getOpArgs("Router", "addInterface")));
		assertEquals(MR_ValType.MR_INT, dm.getArgType("Router", "addInterface", "mtu"));
		assertEquals(MR_OpArgDirection.MR_ARG_IN, dm.getArgDirection("Router", "addInterface", "mtu"));

		// getAllEventNames holds both kinds. getEventNames leaves out the problem Failure, which
		// getProblemNames returns alone.
		assertEquals(List.of("Down", "HighLoad", "Impaired", "Failure"), Arrays.asList(dm.getAllEventNames("Router")));
		assertEquals(List.of("Down", "HighLoad", "Impaired"), Arrays.asList(dm.getEventNames("Router")));
		assertEquals(List.of("Failure"), Arrays.asList(dm.getProblemNames("Router")));
		assertEquals(MR_EventType.MR_PROBLEM, dm.getEventType("Router", "Failure"));
		// Failure's symptoms are Down and HighLoad. Down is inherited from Device, as
		// getEventClassName shows next.
		assertEquals(List.of("Down", "HighLoad"), Arrays.asList(dm.getEventSymptoms("Router", "Failure")));
		assertEquals("Device", dm.getEventClassName("Router", "Down"));
		assertTrue(dm.getEventExported("Router", "Down") && !dm.getEventExported("Router", "HighLoad"));
		assertEquals("The device has failed", dm.getEventDescription("Router", "Failure"));

		assertFails(SmRemoteException.class, "Class 'Nope' does not exist", () -> dm.getPropNames("Nope"));
		assertFails(SmRemoteException.class, "Property 'Nope'", () -> dm.getPropType("Router", "Nope"));
	}
}
