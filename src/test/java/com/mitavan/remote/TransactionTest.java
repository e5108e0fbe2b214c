/*
 * Opens transactions on one manager while a second manager observes Load on Router R1. A commit
 * applies all three changes together, and the observer sees them between COMMIT_START and
 * COMMIT_END. An abort leaves the repository as it was, and a commit with no open transaction
 * fails.
 */
package com.mitavan.remote;

import com.mitavan.repos.MR_AnyValInt;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** Job 14: transactions. */
public class TransactionTest extends StandIn
{
	@Test
	public void appliesChangesAtCommitAndDropsThemAtAbort() throws Exception
	{
		SmRemoteDomainManager dm = attach(), other = attach();
		ObserverTest.Events obs = new ObserverTest.Events();
		other.createObserver(obs);
		other.propertySubscribe("Router", "R1", "Load", 0);
		dm.transactionStart(1);
		dm.put("Router", "R1", "Load", new MR_AnyValInt(70));
		dm.createInstance("Router", "R2");
		dm.deleteInstance("Switch", "S1");
		dm.transactionCommit();
		assertEquals(List.of("PROPERTY_ACCEPT Router::R1::Load param=", "COMMIT_START :::: param=",
				"ATTR_CHANGE Router::R1::Load param=70", "COMMIT_END :::: param="), obs.await(4));
		assertEquals(new MR_AnyValInt(70), other.get("Router", "R1", "Load"));
		assertTrue(other.instanceExists("Router", "R2"));
		assertFalse(other.instanceExists("Switch", "S1"));

		dm.transactionStart(2);
		dm.put("Router", "R1", "Load", new MR_AnyValInt(10));
		dm.deleteInstance("Router", "R2");
		dm.transactionAbort();
		assertEquals(new MR_AnyValInt(70), dm.get("Router", "R1", "Load"));
		assertTrue(dm.instanceExists("Router", "R2"));
		// The abort closed the transaction, so committing now fails.
		assertFails(SmRemoteException.class, "No transaction is open", dm::transactionCommit);
	}
}
