/*
 * Tests a restartable domain manager that keeps its observer across reconnects. The manager
 * reports ATTACH, ATTACH_FAILURE and DISCONNECT events of its own, and reattaches when a server
 * returns on the same port, keeping earlier subscriptions. One test has the observer's callback
 * start a second attach on another thread, wait until that thread blocks, and then call back into
 * the manager. The last test runs SmRestartableDMUser as a child JVM from target/classes and
 * follows what it writes to output.txt until a done file makes it exit.
 */
package com.mitavan.remote;

import com.mitavan.repos.MR_AccessorPollingParameters;
import com.mitavan.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.*;

/** Jobs 16 and 17: SmRestartableDomainManager and the SmRestartableDMUser program. */
public class RestartableTest extends StandIn
{
	/**
	 * The text forms of the manager's own attach events, with empty names and a null parameter.
	 */
	private static final String ATTACH = "ATTACH :::: param=null", ATTACH_FAILURE = "ATTACH_FAILURE :::: param=null";

	@Test
	public void forwardsTellsItsObserverAndReattachesWithSavedSubscriptions() throws Exception
	{
		SmRestartableDomainManager refused = new SmRestartableDomainManager("test");
		// A wrong password makes attachSynchronous fail at once with SmInvalidLoginException,
		// leaving the manager unattached.
		assertFails(SmInvalidLoginException.class, "Login failed", () -> refused.attachSynchronous(DOMAIN, USER, "wrong", HOST + ":" + port));
		assertFalse(refused.attached());
		// Without an earlier attach, the broker form is refused with "Not currently attached".
		assertFails(SmRemoteException.class, "Not currently attached",
				() -> refused.attachSynchronous(new SmRemoteBroker(HOST + ":" + port), DOMAIN, USER, PASSWORD, 1));
		assertFalse(refused.attached());
		// first is added and removed before attaching; the last assertion checks that it received
		// nothing.
		SmRestartableDomainManager rdm = new SmRestartableDomainManager("test", true);
		ObserverTest.Events first = new ObserverTest.Events();
		rdm.createObserver(first);
		rdm.deleteObserver(first);
		ObserverTest.Events obs = new ObserverTest.Events();
		rdm.createObserver(obs);

		rdm.attachSynchronous(DOMAIN, USER, PASSWORD, HOST + ":" + port, 1);
		assertTrue(rdm.classExists("Router"));
		assertNotNull(rdm.getReporterId("rep"));
		rdm.startSnmpAccessor(1161);
		rdm.setInstancePollingParameters("Router", "R1", new MR_AccessorPollingParameters(30, 1, 2));
		assertEquals(30, rdm.getInstancePollingParameters("Router", "R1").getPollingInterval());
		rdm.topologySubscribe();
		rdm.createInstance("Switch", "S8");
		// ATTACH and the S8 creation must arrive before the server stops.
		obs.await(2);
		server.stop();
		ObserverTest.waitFor(() -> obs.got.contains(ATTACH_FAILURE));
		// A new server starts on the same port with the same model, and the manager reconnects to
		// it without being asked.
		server = StandInServer.start(port, MODEL);
		// lastIndexOf above 0 means a second ATTACH, the one after reconnecting, has arrived.
		ObserverTest.waitFor(() -> obs.got.lastIndexOf(ATTACH) > 0);
		rdm.createInstance("Switch", "S9");
		// The S9 creation arrives through the topology subscription made before the restart, so
		// that subscription was restored on reattach.
		ObserverTest.waitFor(() -> obs.got.contains("CREATE Switch::S9:: param="));
		rdm.detach();
		// ATTACH_FAILURE may repeat while retries fail. At least one must have arrived, and all
		// are then dropped so the remaining list has a fixed order.
		assertTrue(obs.got.remove(ATTACH_FAILURE));
		obs.got.removeIf(ATTACH_FAILURE::equals);
		assertEquals(List.of(ATTACH, "CREATE Switch::S8:: param=", "DISCONNECT", ATTACH, "CREATE Switch::S9:: param=", "DISCONNECT"), obs.got);
		assertTrue(first.got.isEmpty());
	}

	/** The observer calls back into the manager while a synchronous attach waits on another thread. */
	@Test(timeout = 30000)
	public void observerCallsBackWhileAnotherThreadAttaches() throws Exception
	{
		SmRestartableDomainManager rdm = new SmRestartableDomainManager("test");
		rdm.attachSynchronous(DOMAIN, USER, PASSWORD, HOST + ":" + port, 1);
		FutureTask<Void> again = new FutureTask<>(() ->
		{
			rdm.attachSynchronous("LAB", USER, PASSWORD, HOST + ":" + port, 1);
			return null;
		});
		rdm.createObserver((o, e) ->
		{
			// Starts the second attach from inside the callback, so it runs while this delivery is
			// still in progress.
			Thread t = new Thread(again);
			t.start();
			// Spins until the attach thread is BLOCKED on a monitor, then calls deleteObserver.
			// The test timeout turns a deadlock here into a failure.
			while (t.getState() != Thread.State.BLOCKED)
				Thread.yield();
			rdm.deleteObserver();
		});
		// Rethrows any failure of the second attach, wrapped in an ExecutionException.
		again.get();
		assertEquals("LAB", rdm.serverInfo().getName());
		rdm.detach();
	}

	@Test(timeout = 60000)
	public void dmUserProgramWritesItsTestOutputAndEndsOnTheDoneFile() throws Exception
	{
		File dir = Files.createTempDirectory("dmuser").toFile();
		File output = new File(dir, "output.txt");
		// Passes the server address, the domain and a working directory to the program. Its stderr
		// is merged into stdout, which goes to console.txt.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", "target/classes", "com.mitavan.remote.SmRestartableDMUser", HOST + ":" + port, DOMAIN, dir.getPath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "console.txt")).start();
		ObserverTest.waitFor(() -> read(output).contains("ATTACH SUCCEEDED"));
		Thread.sleep(2000); // the program subscribes after it attached; a stop before that ends it
		server.stop();
		ObserverTest.waitFor(() -> read(output).contains("DISCONNECTED"));
		assertEquals(List.of("TESTING OUTPUT", "ATTACH SUCCEEDED", "DISCONNECTED"), Files.readAllLines(output.toPath()).subList(0, 3));
		// The program keeps running after the disconnect until the done file appears.
		assertTrue(p.isAlive());
		new File(dir, "trestarterDM_test_done.txt").createNewFile();
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		// Nothing may reach the console, errors included, since stderr is merged into it.
		assertEquals("", read(new File(dir, "console.txt")));
	}

	/**
	 * Answers an empty string while the file is missing or unreadable, so the polls keep waiting.
	 */
	private static String read(File f)
	{
		try
		{
			return Files.readString(f.toPath());
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
