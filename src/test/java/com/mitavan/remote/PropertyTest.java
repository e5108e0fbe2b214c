/*
 * Round-trips a value of every MR_AnyVal type through put and get on Router R1, then reads through
 * the base class, by a list of names, and by attribute or relation groups. A second test changes a
 * string set element by element and walks it with the first/next accessors. A third checks the
 * messages for a wrong value type, an unknown instance and an unknown property.
 */
package com.mitavan.remote;

import com.mitavan.repos.*;

import org.junit.Test;

import static org.junit.Assert.*;

/** Job 7: reading and changing properties of every value type, set members and relations. */
public class PropertyTest extends StandIn
{
	/**
	 * Used for Extra and twice for Table, so the array set holds two equal rows.
	 */
	private static final MR_AnyValArray ROW = new MR_AnyValArray(new MR_AnyVal[] { new MR_AnyValInt(1), new MR_AnyValString("one") });
	/**
	 * Pairs of property name and value, read two at a time. The values reach the edges of their
	 * types, such as 65535 for an unsigned short, -1L for an unsigned long and Long.MIN_VALUE in a
	 * long set.
	 */
	private static final Object[] VALUES = {
		"IsManaged", new MR_AnyValBoolean(false), "Load", new MR_AnyValInt(77),
		"Memory", new MR_AnyValUnsignedInt(4000000000L), "BytesIn", new MR_AnyValLong(-5L << 40),
		"SerialNumber", new MR_AnyValUnsignedLong(-1L), "Priority", new MR_AnyValShort((short) -3),
		"SnmpPort", new MR_AnyValUnsignedShort(65535), "Temperature", new MR_AnyValFloat(41.5f),
		"Latency", new MR_AnyValDouble(0.25), "Tier", new MR_AnyValChar('G'), "Vendor", new MR_AnyValString("Ünïcode"),
		"Backup", new MR_AnyValObjRef(new MR_Ref("Switch", "S1")), "Vlans", new MR_AnyValIntSet(new int[] { 1, -2 }),
		"Counters", new MR_AnyValUnsignedIntSet(new long[] { 4294967295L }), "Samples", new MR_AnyValLongSet(new long[] { Long.MIN_VALUE }),
		"Serials", new MR_AnyValUnsignedLongSet(new long[] { 7 }), "Slots", new MR_AnyValShortSet(new short[] { 1, 2 }),
		"Ports", new MR_AnyValUnsignedShortSet(new int[] { 22, 65000 }), "Loads", new MR_AnyValFloatSet(new float[] { 0.5f }),
		"Delays", new MR_AnyValDoubleSet(new double[] { 1e-9 }), "Flags", new MR_AnyValCharSet(new char[] { 'a', 'b' }),
		"Tags", new MR_AnyValStringSet(new String[] { "x" }), "Peers", new MR_AnyValObjRefSet(new MR_Ref[] { new MR_Ref("Switch", "S1") }),
		"Extra", ROW, "Table", new MR_AnyValArraySet(new MR_AnyValArray[] { ROW, ROW }) };

	@Test
	public void putsAndGetsEveryValueType() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		for (int i = 0; i < VALUES.length; i += 2)
		{
			// The casts rely on even indices holding names and odd ones holding values.
			dm.put("Router", "R1", (String) VALUES[i], (MR_AnyVal) VALUES[i + 1]);
			MR_AnyVal got = dm.get("Router", "R1", (String) VALUES[i]);
			assertEquals((String) VALUES[i], VALUES[i + 1], got);
			// Equal values must also give equal hashCodes after the round trip, for each type.
			assertEquals((String) VALUES[i], VALUES[i + 1].hashCode(), got.hashCode());
		}
		// VALUES[3] is the Load value 77, read here through the Device base class with getf.
		assertEquals(VALUES[3], dm.getf("Device", "R1", "Load", 0));
		// VALUES[21] is the Vendor string. The result follows the order of the requested names,
		// Vendor before Load.
		assertArrayEquals(new MR_AnyVal[] { (MR_AnyVal) VALUES[21], (MR_AnyVal) VALUES[3] },
				dm.getProperties("Router", "R1", new String[] { "Vendor", "Load" }));
		MR_PropertyNameValue[] all = dm.getAllProperties("Router", "R1", MR_PropertyNameValue.MR_ATTRS_ONLY);
		// MR_ATTRS_ONLY yields one entry per attribute name of the class.
		assertEquals(dm.getAttributeNames("Router").length, all.length);
		assertEquals(2, dm.getAllProperties("Router", "R1", MR_PropertyNameValue.MR_RELATIONS_ONLY).length);
	}

	@Test
	public void changesSetMembersAndRelations() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		MR_AnyVal core = new MR_AnyValString("core"), edge = new MR_AnyValString("edge"), lab = new MR_AnyValString("lab");
		// Tags already holds core and edge, so this insert gives a count of 3.
		dm.insert("Router", "R1", "Tags", lab);
		assertEquals(3, dm.count("Router", "R1", "Tags"));
		assertEquals(core, dm.getFirst("Router", "R1", "Tags"));
		// The boolean changes the answer: false gives edge, the element after core, while true
		// gives core itself.
		assertEquals(edge, dm.getNext("Router", "R1", "Tags", core, false));
		assertEquals(core, dm.getNext("Router", "R1", "Tags", core, true));
		// lab is the last element, so getNextValue answers MR_AnyValVoid rather than failing.
		assertEquals(new MR_AnyValVoid(), dm.getNextValue("Router", "R1", "Tags", lab));
		assertTrue(dm.contains("Router", "R1", "Tags", lab) && dm.isMemberByKey("Router", "R1", "Tags", lab));
		assertEquals(lab, dm.getByKey("Router", "R1", "Tags", lab));
		dm.remove("Router", "R1", "Tags", core);
		dm.removeByKey("Router", "R1", "Tags", edge);
		// Removing core by value and edge by key leaves a set equal to one holding only lab.
		assertEquals(new MR_AnyValStringSet(new String[] { "lab" }), dm.get("Router", "R1", "Tags"));
		assertTrue(dm.isMember("Router", "R1", "ConnectedTo", "Switch", "S1"));
	}

	@Test
	public void refusesWrongValuesAndUnknownNames() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		// A string for the int property Load is refused. The last assertion checks that a valid
		// get still answers after these failures.
		assertFails(SmRemoteException.class, "takes int", () -> dm.put("Router", "R1", "Load", new MR_AnyValString("x")));
		assertFails(SmRemoteException.class, "'Router::R7' does not exist", () -> dm.get("Router", "R7", "Vendor"));
		assertFails(SmRemoteException.class, "Property 'Colour'", () -> dm.get("Router", "R1", "Colour"));
		assertEquals(new MR_AnyValString("Acme"), dm.get("Router", "R1", "Vendor"));
	}
}
