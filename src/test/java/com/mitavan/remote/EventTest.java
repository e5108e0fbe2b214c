/*
 * Tests event management on router R1. It covers notifying Down and forcing HighLoad, the symptoms
 * that explain Failure, what correlation adds, and aggregation events. It also covers suspending a
 * symptom by a response and round trips of the correlation and monitoring parameters. An observer
 * from ObserverTest collects the notifications of the subscribed HighLoad event.
 */
package com.mitavan.remote;

import com.mitavan.decs.*;
import com.mitavan.repos.MR_EventType;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Job 11: event management. */
public class EventTest extends StandIn
{
	private static final DX_EventName DOWN = new DX_EventName("Router", "R1", "Down"),
			LOAD = new DX_EventName("Device", "R1", "HighLoad"), FAILURE = new DX_EventName("Router", "R1", "Failure");

	@Test(timeout = 30000)
	public void raisesCorrelatesAndExplainsEvents() throws Exception
	{
		SmRemoteDomainManager dm = attach();
		ObserverTest.Events obs = new ObserverTest.Events();
		dm.createObserver(obs);
		dm.subscribe(new DX_EventName("Router", "R1", "HighLoad"));
		// The time is cut to whole seconds, so the last occurrence read back later compares equal
		// to it.
		long now = System.currentTimeMillis() / 1000 * 1000;
		dm.notify(DOWN, new DX_NotificationParameters(now, 0));
		assertEquals(1, dm.getEventCauses(DOWN, true).length);
		dm.forceNotify(LOAD, new DX_NotificationParameters(now, 0));
		assertEquals(List.of(symptom("Down", MR_EventType.MR_SYMPTOM, 1), symptom("HighLoad", MR_EventType.MR_SYMPTOM, 1)),
				Arrays.asList(dm.getProblemExplanation(FAILURE, true)));
		// Before correlate nothing explains Down; after it, Failure does, as a problem with
		// certainty 1.
		assertEquals(0, dm.getEventExplainedBy(DOWN, false).length);
		dm.correlate();
		assertEquals(List.of(symptom("Failure", MR_EventType.MR_PROBLEM, 1)), Arrays.asList(dm.getEventExplainedBy(DOWN, false)));
		assertEquals(3, dm.getProblemClosure(DOWN, true).length);
		assertEquals(List.of(new DX_EventName("Router", "R1", "Impaired")), Arrays.asList(dm.getAggregationEventsV15(LOAD)));
		assertEquals(2, dm.getAggregationEvents(LOAD, false).length);

		// Suspending Down leaves HighLoad active, so the first symptom state is suspended and the
		// second is active with the notify time.
		dm.respond(DOWN, new DX_Response(DX_Response.SUSPENDED, true), 60);
		DX_SymptomData[] state = dm.getProblemSymptomState(FAILURE);
		assertEquals(DX_SymptomData.SYMPTOM_SUSPENDED, state[0].getSymptomState());
		assertEquals(DX_SymptomData.SYMPTOM_ACTIVE, state[1].getSymptomState());
		assertEquals(now, state[1].getLastOccurrence());
		assertEquals("HighLoad", state[1].getEventName());
		// Only HighLoad was subscribed, and the two events the observer gets are both for
		// HighLoad, first ACCEPT then NOTIFY.
		assertEquals(List.of("ACCEPT Router::R1::HighLoad param=", "NOTIFY Router::R1::HighLoad param="), obs.await(2));
		assertFails(SmRemoteException.class, "Event 'LinkDown' does not exist",
				() -> dm.notify(new DX_EventName("Router", "R1", "LinkDown"), new DX_NotificationParameters(now, 0)));

		DX_CorrelationParameters c = new DX_CorrelationParameters(5, 0.5f, 0.25f, 30, true, 0.1f, 0.2f, 60, false);
		dm.setCorrelationParameters(c);
		assertEquals(c, dm.getCorrelationParameters());
		DX_CorrelationParameters v10 = new DX_CorrelationParameters(7, 0.75f, 0.75f, 10, false, 0.3f, 0.4f, 20, true);
		// The V10 setter changes what its own getter returns. The plain getter still reports the
		// codebook radius 0.5 from the first set.
		dm.setCorrelationParametersV10(v10);
		assertEquals(v10, dm.getCorrelationParametersV10());
		assertEquals(0.5f, dm.getCorrelationParameters().getCodebookRadius(), 0);
		DX_MonitoringParameters m = new DX_MonitoringParameters(4, 30, 5);
		dm.setMonitoringParameters(m);
		assertEquals(m, dm.getMonitoringParameters());
	}

	/**
	 * Builds an expected symptom on Router R1 with the given event, type and certainty.
	 */
	private static DX_Symptom symptom(String event, int type, float certainty)
	{
		return new DX_Symptom("Router", "R1", event, type, certainty);
	}
}
