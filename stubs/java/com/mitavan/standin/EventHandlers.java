/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt: event
 * management. The events active now (raised by notify, forceNotify or correlate, each until its
 * expiration time) are kept in the repository's state, with the correlation and monitoring
 * parameters as set. Problems and aggregations are the events that the model declares with
 * symptoms=..., each taken on the same instance. Notify, acknowledge and clear events go to the
 * event subscribers through ObserverHandlers.deliver.
 */
package com.mitavan.standin;

import com.mitavan.decs.*;
import com.mitavan.remote.SmObserverEvent;
import com.mitavan.remote.SmRemoteInterfaceCodes;
import com.mitavan.repos.MR_EventType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class EventHandlers implements SmRemoteInterfaceCodes
{
	/** An event raised on an instance; times in milliseconds, an expiration time of 0 never comes. */
	static final class Active
	{
		long notified, expires, suspended;
	}

	interface Related
	{
		List<String> of(Session c, Repository.Instance i, String event);
	}

	static void register(StandInServer s)
	{
		s.on(NOTIFY, c -> raise(c, false));
		s.on(FORCENOTIFY, c -> raise(c, true));
		// Any response acknowledges the event; SUSPENDED suspends it for the timeout (seconds).
		s.on(RESPOND, c ->
		{
			DX_EventName e = c.in.readEventName();
			DX_Response r = c.in.readResponse();
			int timeout = c.in.readInt();
			c.mayWrite();
			Active a = events(c.server, c.repo).get(e = name(c.repo, e));
			if (a == null)
				throw new IllegalArgumentException("Event " + e + " is not active");
			a.suspended = r.getType() == DX_Response.SUSPENDED ? System.currentTimeMillis() + timeout * 1000L : 0;
			deliver(c, SmObserverEvent.EVENT_ACKNOWLEDGE, e);
			c.ok();
		});

		// Certainty: 1 for an active event, else the share of its symptoms that are active.
		symptoms(s, GETPROBLEMEXPLANATION, (c, i, e) -> c.repo.event(i.cls.name, e).symptoms);
		symptoms(s, GETEVENTCAUSES, (c, i, e) -> including(c.repo, i, e, MR_EventType.MR_PROBLEM));
		symptoms(s, GETEVENTEXPLAINEDBY, (c, i, e) ->
				including(c.repo, i, e, MR_EventType.MR_PROBLEM).stream().filter(p -> active(c, i, p)).toList());
		// The problem (or the problems that the event is a symptom of) and their symptoms.
		symptoms(s, GETPROBLEMCLOSURE, (c, i, e) ->
		{
			Set<String> l = new LinkedHashSet<>();
			for (String p : c.repo.event(i.cls.name, e).type == MR_EventType.MR_PROBLEM ? List.of(e)
					: including(c.repo, i, e, MR_EventType.MR_PROBLEM))
			{
				l.add(p);
				l.addAll(c.repo.event(i.cls.name, p).symptoms);
			}
			return new ArrayList<>(l);
		});
		// The events that have this one among their symptoms: aggregations, and problems unless
		// aggregationOnly (the V15 form has no flag and gives aggregations only).
		s.on(GETAGGREGATIONEVENTS, c ->
		{
			DX_EventName e = c.in.readEventName();
			aggregations(c, e, c.in.readBoolean());
		});
		s.on(GETAGGREGATIONEVENTSV15, c -> aggregations(c, c.in.readEventName(), true));
		s.on(GETPROBLEMSYMPTOMSTATE, c ->
		{
			DX_EventName e = name(c.repo, c.in.readEventName());
			Repository.Instance i = c.repo.instances.get(e.getObjectName());
			List<String> l = c.repo.event(i.cls.name, e.getEventName()).symptoms;
			c.ok().writeInt(l.size());
			for (String x : l)
			{
				Active a = events(c.server, c.repo).get(new DX_EventName(i.cls.name, i.name, x));
				int state = a == null ? DX_SymptomData.SYMPTOM_INACTIVE : a.suspended > System.currentTimeMillis()
						? DX_SymptomData.SYMPTOM_SUSPENDED : DX_SymptomData.SYMPTOM_ACTIVE;
				c.out.writeSymptomData(new DX_SymptomData(i.cls.name, i.name, x, c.repo.event(i.cls.name, x).type,
						a == null ? 0 : 1, state, a == null ? 0 : a.notified, i.name, i.cls.name));
			}
		});
		s.on(CORRELATE, c -> correlate(c));
		s.on(CONSISTENCYUPDATE, c -> correlate(c));

		s.on(GETCORRELATIONPARAMETERS, c -> c.ok().writeCorrelationParameters(correlation(c.repo)));
		s.on(GETCORRELATIONPARAMETERSV10, c -> c.ok().writeCorrelationParametersV10(correlation(c.repo)));
		s.on(SETCORRELATIONPARAMETERS, c ->
		{
			DX_CorrelationParameters p = c.in.readCorrelationParameters();
			c.mayWrite();
			c.repo.state.put("correlation", p);
			c.ok();
		});
		// The V1.0 layout has no codebook radius: the one kept stays.
		s.on(SETCORRELATIONPARAMETERSV10, c ->
		{
			DX_CorrelationParameters p = c.in.readCorrelationParametersV10();
			c.mayWrite();
			c.repo.state.put("correlation", new DX_CorrelationParameters(p.getMaxProblems(),
					correlation(c.repo).getCodebookRadius(), p.getCorrelationRadius(), p.getCorrelationInterval(),
					p.getSuspendCorrelation(), p.getLostSymptomProbability(), p.getSpuriousSymptomProbability(),
					p.getTimeLimit(), p.getProvideExplanation()));
			c.ok();
		});
		s.on(GETMONITORINGPARAMETERS, c -> c.ok().writeMonitoringParameters(
				c.repo.state("monitoring", () -> new DX_MonitoringParameters(0, 0, 0))));
		s.on(SETMONITORINGPARAMETERS, c ->
		{
			DX_MonitoringParameters p = c.in.readMonitoringParameters();
			c.mayWrite();
			c.repo.state.put("monitoring", p);
			c.ok();
		});
	}

	private static void deliver(Session c, int type, DX_EventName e)
	{
		ObserverHandlers.deliver(c.server, c.repo, type, e.getClassName(), e.getObjectName(), e.getEventName(), null);
	}

	/** The events active now; those past their expiration time are cleared first. */
	static Map<DX_EventName, Active> events(StandInServer s, Repository r)
	{
		Map<DX_EventName, Active> m = r.state("events", ConcurrentHashMap::new);
		long now = System.currentTimeMillis();
		for (Iterator<Map.Entry<DX_EventName, Active>> i = m.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry<DX_EventName, Active> a = i.next();
			if (a.getValue().expires != 0 && a.getValue().expires <= now)
			{
				i.remove();
				ObserverHandlers.deliver(s, r, SmObserverEvent.EVENT_CLEAR, a.getKey().getClassName(),
						a.getKey().getObjectName(), a.getKey().getEventName(), null);
			}
		}
		return m;
	}

	/** The event named by the instance's own class; the instance and the event must exist. */
	private static DX_EventName name(Repository r, DX_EventName e)
	{
		Repository.Instance i = r.instance(e.getClassName(), e.getObjectName());
		r.event(i.cls.name, e.getEventName());
		return new DX_EventName(i.cls.name, i.name, e.getEventName());
	}

	private static boolean active(Session c, Repository.Instance i, String event)
	{
		return events(c.server, c.repo).containsKey(new DX_EventName(i.cls.name, i.name, event));
	}

	/** The events of the instance that have this one among their symptoms, of a kind (-1: any). */
	private static List<String> including(Repository r, Repository.Instance i, String event, int kind)
	{
		List<String> l = new ArrayList<>();
		for (Repository.EventDef d : r.events(i.cls))
			if (d.symptoms.contains(event) && (kind < 0 || d.type == kind))
				l.add(d.name);
		return l;
	}

	private static void raise(Session c, boolean force) throws Exception
	{
		DX_EventName e = c.in.readEventName();
		DX_NotificationParameters p = c.in.readNotificationParameters();
		c.mayWrite();
		Map<DX_EventName, Active> m = events(c.server, c.repo);
		boolean raised = !m.containsKey(e = name(c.repo, e));
		Active a = m.computeIfAbsent(e, k -> new Active());
		a.notified = p.getNotificationTime() != 0 ? p.getNotificationTime() : System.currentTimeMillis();
		a.expires = p.getExpirationTime();
		if (raised || force)
			deliver(c, SmObserverEvent.EVENT_NOTIFY, e);
		c.ok();
	}

	/** Replies the related events as symptoms, only those with a certainty above 0 if onlyOverlap. */
	private static void symptoms(StandInServer s, int opcode, Related related)
	{
		s.on(opcode, c ->
		{
			DX_EventName e = c.in.readEventName();
			boolean onlyOverlap = c.in.readBoolean();
			e = name(c.repo, e);
			Repository.Instance i = c.repo.instances.get(e.getObjectName());
			List<DX_Symptom> l = new ArrayList<>();
			for (String x : related.of(c, i, e.getEventName()))
			{
				List<String> of = c.repo.event(i.cls.name, x).symptoms;
				float p = active(c, i, x) ? 1 : of.isEmpty() ? 0
						: (float) of.stream().filter(y -> active(c, i, y)).count() / of.size();
				if (!onlyOverlap || p > 0)
					l.add(new DX_Symptom(i.cls.name, i.name, x, c.repo.event(i.cls.name, x).type, p));
			}
			c.ok().writeInt(l.size());
			for (DX_Symptom x : l)
				c.out.writeSymptom(x);
		});
	}

	private static void aggregations(Session c, DX_EventName e, boolean aggregationOnly) throws Exception
	{
		e = name(c.repo, e);
		Repository.Instance i = c.repo.instances.get(e.getObjectName());
		List<String> l = including(c.repo, i, e.getEventName(), aggregationOnly ? MR_EventType.MR_AGGREGATION : -1);
		c.ok().writeInt(l.size());
		for (String a : l)
			c.out.writeEventName(new DX_EventName(i.cls.name, i.name, a));
	}

	/** Raises each problem whose symptoms are all active, and clears each active one whose are not. */
	private static void correlate(Session c) throws Exception
	{
		Map<DX_EventName, Active> m = events(c.server, c.repo);
		for (Repository.Instance i : c.repo.instances())
			for (Repository.EventDef d : c.repo.events(i.cls))
				if (d.type == MR_EventType.MR_PROBLEM && !d.symptoms.isEmpty())
				{
					DX_EventName e = new DX_EventName(i.cls.name, i.name, d.name);
					boolean all = d.symptoms.stream().allMatch(x -> active(c, i, x));
					if (all && !m.containsKey(e))
					{
						Active a = new Active();
						a.notified = System.currentTimeMillis();
						m.put(e, a);
						deliver(c, SmObserverEvent.EVENT_NOTIFY, e);
					}
					else if (!all && m.remove(e) != null)
						deliver(c, SmObserverEvent.EVENT_CLEAR, e);
				}
		c.ok();
	}

	private static DX_CorrelationParameters correlation(Repository r)
	{
		return r.state("correlation", () -> new DX_CorrelationParameters(0, 0, 0, 0, false, 0, 0, 0, false));
	}
}
