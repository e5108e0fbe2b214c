/*
 * Exercises a remote domain manager's event delivery. An Observer registered with createObserver
 * receives the server's notifications after topology, property and event subscriptions, and the
 * tests compare each notification's text form. Events collects that text on whatever thread
 * delivers it. await and waitFor poll for about five seconds, so a test that sees too few events
 * fails on its assertion rather than hanging. Events come both from the manager's own calls and
 * from a notify injected through ObserverHandlers.deliver on the server. Later tests cover
 * unsubscribing, reporters that hear another client's subscriptions, an SmAsyncEventQueue handler,
 * and a restartable manager feeding DMclientObserver.
 */
package com.mitavan.remote;

import com.mitavan.decs.DX_EventChoice;
import com.mitavan.decs.DX_EventName;
import com.mitavan.decs.DX_SubscriptionState;
import com.mitavan.repos.MR_AnyValInt;
import com.mitavan.repos.MR_AnyValString;
import com.mitavan.repos.MR_Choice;
import com.mitavan.repos.MR_PropertyChoice;
import com.mitavan.standin.ObserverHandlers;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import static org.junit.Assert.*;

/** Jobs 9, 10 and 18: observers and subscriptions, reporters, asynchronous delivery. */
public class ObserverTest extends StandIn
{
	/** Keeps what an Observable hands over, as text. */
	static class Events implements Observer
	{
		/**
		 * A CopyOnWriteArrayList, because update runs on the delivering thread while the test
		 * thread reads the list. String.valueOf turns a null event into the text "null" rather
		 * than failing.
		 */
		final List<String> got = new CopyOnWriteArrayList<>();

		public void update(Observable o, Object e)
		{
			got.add(String.valueOf(e));
		}

		/**
		 * Returns the live list, not a copy, once it holds at least n entries or the wait runs
		 * out. Callers then assert on its whole content, so extra events show up as failures too.
		 */
		List<String> await(int n) throws InterruptedException
		{
			waitFor(() -> got.size() >= n);
			return got;
		}
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Polls up to 500 times with 10 ms sleeps, about five seconds in all, and returns silently
		// on timeout. Callers must assert on the condition themselves.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
			Thread.sleep(10);
	}

	private void notifyEvent(String cls, String instance, String event)
	{
		// Injects a notify straight into the server's delivery for the DOMAIN repository, as if
		// the event had been raised, without going through the client's protocol.
		ObserverHandlers.deliver(server, server.repository(DOMAIN), SmObserverEvent.EVENT_NOTIFY, cls, instance, event, null);
	}

	@Test
	public void observerGetsSubscribedEventsInOrderThenDisconnect() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		Events obs = new Events();
		dm.createObserver(obs);
		dm.topologySubscribe();
		dm.propertySubscribe("Router", "R1", "Load", 0);
		DX_EventName down = new DX_EventName("Router", "R1", "Down");
		dm.subscribe(down);
		assertEquals(DX_SubscriptionState.SUBSCRIBED, dm.getPropertySubscriptionState("Router", "R1", "Load"));
		assertEquals(DX_SubscriptionState.UNSUBSCRIBED, dm.getPropertySubscriptionState("Router", "R1", "Status"));
		assertTrue(dm.isSubscribed(down));
		dm.createInstance("Switch", "S9");
		dm.put("Router", "R1", "Status", new MR_AnyValString("DOWN"));
		dm.put("Router", "R1", "Load", new MR_AnyValInt(95));
		notifyEvent("Router", "R1", "Down");
		// Waits for the five events produced so far before stopping the server, so DISCONNECT
		// comes last.
		obs.await(5);
		server.stop();
		// The subscription acknowledgements come first, in subscription order. The Status put
		// gives no ATTR_CHANGE, because only Load was subscribed, and the Load change carries its
		// new value 95 as the parameter.
		assertEquals(List.of("PROPERTY_ACCEPT Router::R1::Load param=", "ACCEPT Router::R1::Down param=",
				"CREATE Switch::S9:: param=", "ATTR_CHANGE Router::R1::Load param=95", "NOTIFY Router::R1::Down param=",
				"DISCONNECT"), obs.await(6));
	}

	/** Unsubscribing and deleting the observer stop events. */
	@Test
	public void unsubscribingAndDeletingStopEvents() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		Events obs = new Events();
		dm.createObserver(obs);
		MR_PropertyChoice loads = new MR_PropertyChoice("Router", "R1", "Load", 0);
		dm.propertySubscribeAll(loads, 0);
		// This second subscription goes through the Device base class with
		// EXPAND_SUBCLASSES_EVENTS. The expected list below still holds only one PROPERTY_ACCEPT.
		dm.propertySubscribeAll(new MR_PropertyChoice("Device", "R1", "Load", MR_Choice.EXPAND_SUBCLASSES_EVENTS), 0);
		// Checks that MR_PropertyChoice compares by value and has a matching hashCode, so an equal
		// choice is found in a HashSet.
		assertTrue(new HashSet<>(List.of(loads)).contains(new MR_PropertyChoice("Router", "R1", "Load", 0)));
		DX_EventChoice problems = new DX_EventChoice("Switch", "S1", "Failure", DX_EventChoice.PROBLEM);
		dm.subscribeAll(problems);
		dm.put("Router", "R1", "Load", new MR_AnyValInt(2));
		// After this, the put of 3 is expected to give no ATTR_CHANGE; only the put of 2 appears
		// below.
		dm.propertyUnsubscribeAll(loads);
		dm.put("Router", "R1", "Load", new MR_AnyValInt(3));
		notifyEvent("Switch", "S1", "Failure");
		// The second Failure notify after this must not reach the observer.
		dm.unsubscribeAll(problems);
		notifyEvent("Switch", "S1", "Failure");
		dm.topologySubscribe();
		dm.createInstance("Switch", "S8");
		assertEquals(List.of("PROPERTY_ACCEPT Router::R1::Load param=", "ACCEPT Switch::S1::Failure param=",
				"ATTR_CHANGE Router::R1::Load param=2", "NOTIFY Switch::S1::Failure param=", "CREATE Switch::S8:: param="), obs.await(5));

		// With no observer, the creation of S7 is delivered to no one. obs stays at five entries,
		// and the new observer sees only the later DELETE, so the topology subscription outlives
		// the observer swap.
		dm.deleteObserver();
		dm.createInstance("Switch", "S7");
		Events again = new Events();
		dm.createObserver(again);
		dm.deleteInstance("Switch", "S7");
		assertEquals(List.of("DELETE Switch::S7:: param="), again.await(1));
		assertEquals(5, obs.got.size());
	}

	@Test
	public void reporterHearsSubscribeAndUnsubscribe() throws Exception
	{
		SmRemoteDomainManager dm = attach(), client = attach();
		Events reporter = new Events();
		dm.createReporter("rep", reporter);
		client.attachReporterAll("rep");
		DX_EventName down = new DX_EventName("Router", "R1", "Down");
		client.subscribe(down);
		client.unsubscribe(down);
		assertEquals(List.of("SUBSCRIBE Router::R1::Down", "UNSUBSCRIBE Router::R1::Down"), reporter.await(2));
		dm.deleteReporter();
		client.subscribe(down);
		dm.createReporter("rep", reporter);
		client.subscribe(new DX_EventName("Router", "R1", "HighLoad"));
		assertEquals("SUBSCRIBE Router::R1::HighLoad", reporter.await(3).get(2));
	}

	@Test
	public void asyncQueueAndClientObserverHandOverEventsInOrder() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		List<String> handled = new CopyOnWriteArrayList<>();
		// handleEvent runs on a thread named Async-EventQueue. The first call throws, yet the
		// assertion below shows all three creations handled, in order.
		dm.createObserver(new SmAsyncEventQueue()
		{
			public void handleEvent(SmObserverEvent e)
			{
				handled.add(Thread.currentThread().getName() + ": " + e);
				if (handled.size() == 1)
					throw new IllegalStateException("the first event's handler fails; the others still come");
			}
		});
		dm.topologySubscribe();
		for (String s : List.of("S7", "S8", "S9"))
			dm.createInstance("Switch", s);
		waitFor(() -> handled.size() >= 3);
		assertEquals(List.of("Async-EventQueue: CREATE Switch::S7:: param=", "Async-EventQueue: CREATE Switch::S8:: param=",
				"Async-EventQueue: CREATE Switch::S9:: param="), handled);

		SmRestartableDomainManager rdm = new SmRestartableDomainManager("test");
		rdm.attachSynchronous(DOMAIN, USER, PASSWORD, HOST + ":" + port, 5);
		DMclientObserver batcher = new DMclientObserver();
		// events is read through the class itself below, so it is a shared list and is emptied
		// before this observer is registered.
		batcher.clearEvents();
		rdm.createObserver(batcher);
		rdm.topologySubscribe();
		rdm.deleteInstance("Switch", "S7");
		rdm.deleteInstance("Switch", "S8");
		// Three entries are expected: the ATTACH the manager reports on its own, plus the two
		// deletes.
		waitFor(() -> DMclientObserver.events.size() >= 3);
		SmRestartableObserverEvent[] batch = batcher.getEvents();
		rdm.detach();
		assertEquals("ATTACH", batch[0].typeString());
		// Drops the leading ATTACH and compares the rest through List.toString, which joins each
		// event's text with commas inside brackets.
		assertEquals("[DELETE Switch::S7:: param=, DELETE Switch::S8:: param=]", List.of(batch).subList(1, batch.length).toString());
	}
}
