/*
 * Changes a repository, then stores it whole and for the Router class alone into temporary files,
 * and restores each into a second server started with the same model. The class-only file brings
 * back Router R1's Load but not the new Switch. The full file then makes the instance lists, and
 * the properties of each Device instance, match the original.
 */
package com.mitavan.remote;

import com.mitavan.repos.*;
import com.mitavan.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Arrays;

import static org.junit.Assert.*;

/** Job 13: storing the repository, whole or one class, and restoring it. */
public class StoreTest extends StandIn
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void restoresAStoredRepositoryIntoAFreshServer() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		dm.createInstance("Switch", "S2");
		dm.put("Switch", "S2", "Vendor", new MR_AnyValString("Net Co"));
		dm.insert("Switch", "S2", "ConnectedTo", new MR_AnyValObjRef(new MR_Ref("Router", "R1")));
		dm.put("Router", "R1", "Load", new MR_AnyValInt(75));
		String all = folder.getRoot() + "/all.txt", routers = folder.getRoot() + "/routers.txt";
		// The paths lie under the TemporaryFolder rule, which JUnit deletes after the test.
		dm.storeRepository(all);
		dm.storeRepository(routers, "Router");

		StandInServer fresh = StandInServer.start(0, MODEL);
		try
		{
			SmRemoteDomainManager dm2 = new SmRemoteDomainManager("test");
			dm2.attach(HOST + ":" + fresh.getPort() + "/" + DOMAIN, USER, PASSWORD);
			dm2.restoreRepository(routers, true);
			assertEquals(new MR_AnyValInt(75), dm2.get("Router", "R1", "Load"));
			assertFalse(dm2.instanceExists("Switch", "S2"));
			dm2.restoreRepository(all, true);
			assertEquals(Arrays.asList(dm.getAllInstances()), Arrays.asList(dm2.getAllInstances()));
			// Device is abstract, so its instances are the routers and switches, including the new
			// S2.
			for (String n : dm.getClassInstances("Device"))
				assertEquals(Arrays.asList(dm.getAllProperties("Device", n, 2)), Arrays.asList(dm2.getAllProperties("Device", n, 2)));
		}
		finally
		{
			// The second server is stopped here; StandIn stops the first after the test.
			fresh.stop();
		}
	}
}
