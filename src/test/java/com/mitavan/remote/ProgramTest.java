/*
 * Loads a library, a program and a script by name, then checks the lists the server reports, with
 * entries already present ahead of the new one. Executing a program returns a DS_Thread named
 * after it, which getThreads lists. After unloading, executing the same program fails.
 */
package com.mitavan.remote;

import com.mitavan.sos.DS_Thread;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Job 12: libraries, programs, scripts and threads. */
public class ProgramTest extends StandIn
{
	@Test
	public void loadsExecutesAndUnloadsPrograms() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		dm.loadLibrary("trap-handler");
		dm.loadProgram("report");
		dm.loadScript("cleanup.asl");
		assertEquals(List.of("snmp-poller", "trap-handler"), Arrays.asList(dm.getLibraries()));
		assertEquals(List.of("discovery", "report"), Arrays.asList(dm.getPrograms()));
		assertEquals(List.of("rediscover.asl", "cleanup.asl"), Arrays.asList(dm.getScripts()));

		DS_Thread t = dm.executeProgram("report", new String[] { "-v", "R1" });
		assertEquals("report", t.getName());
		assertEquals(List.of(t), Arrays.asList(dm.getThreads()));
		dm.unloadProgram("report");
		assertEquals(List.of("discovery"), Arrays.asList(dm.getPrograms()));
		assertFails(SmRemoteException.class, "Program 'report' is not loaded", () -> dm.executeProgram("report", new String[0]));
	}
}
