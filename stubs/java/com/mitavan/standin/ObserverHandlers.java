/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt:
 * observers, reporters and subscriptions. getObserverId and getReporterId hand out ids; the
 * callback connection that names an id (.../dmsocket/callback?ID) becomes that observer's or
 * reporter's channel. Each change of a repository, and each event given to deliver, is sent to the
 * observers whose subscriptions match it (opcode 1, then the event); their acknowledgements are
 * read and dropped. The events that a session subscribes to or unsubscribes from are told to the
 * reporter it joined with attachReporterAll (opcodes 2 and 3, then the event name).
 */
package com.mitavan.standin;

import com.mitavan.decs.DX_EventChoice;
import com.mitavan.decs.DX_EventName;
import com.mitavan.decs.DX_SubscriptionState;
import com.mitavan.remote.SmObserverEvent;
import com.mitavan.remote.SmRemoteInterfaceCodes;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_AnyValVoid;
import com.mitavan.repos.MR_Choice;
import com.mitavan.repos.MR_PropertyChoice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public final class ObserverHandlers implements SmRemoteInterfaceCodes, StandInServer.CallbackHandler
{
	/** What one client connection set up: observer, reporter, joined reporter, subscriptions. */
	static final class Client
	{
		String observerId, reporterId, reporter, joined;
		volatile Session observer, reporterChannel;
		boolean topology;
		final List<Choice> props = new ArrayList<>(), events = new ArrayList<>();
	}

	/** Class, instance and property (or event) patterns, with MR_Choice flags; for events the low
	 * byte chooses the kinds (DX_EventChoice). One property or event is a choice of literal names. */
	static final class Choice
	{
		final String[] names;
		final Pattern[] p = new Pattern[3];
		final int flags;

		Choice(String cls, String instance, String name, int flags, boolean literal)
		{
			names = new String[] { cls, instance, name };
			this.flags = flags;
			for (int i = 0; i < 3; i++)
				p[i] = literal ? Pattern.compile(Pattern.quote(names[i]))
						: (flags & MR_Choice.GLOB) != 0 ? InstanceHandlers.glob(names[i]) : Pattern.compile(names[i]);
		}

		Choice(MR_Choice c)
		{
			this(c.getClassPattern(), c.getObjectPattern(), c.getElementPattern(), c.getFlags(), false);
		}

		/** The class matches the instance's own class, or one of its ancestors if the flags expand
		 * (for properties, kind < 0, or for events). */
		boolean matches(Repository r, String cls, String instance, String name, int kind)
		{
			int expand = MR_Choice.EXPAND_SUBCLASSES | (kind < 0 ? MR_Choice.EXPAND_SUBCLASSES_PROPERTIES : MR_Choice.EXPAND_SUBCLASSES_EVENTS);
			List<Repository.ClassDef> classes = (flags & expand) != 0
					? r.lineage(r.cls(cls)) : List.of(r.cls(cls));
			return p[1].matcher(instance).matches() && p[2].matcher(name).matches()
					&& (kind < 0 || (flags & 1 << kind) != 0) && classes.stream().anyMatch(k -> p[0].matcher(k.name).matches());
		}

		/** This choice removes the other: same patterns, or the other's names all match these. */
		boolean covers(Choice o)
		{
			for (int i = 0; i < 3; i++)
				if (!names[i].equals(o.names[i]) && !p[i].matcher(o.names[i]).matches())
					return false;
			return true;
		}
	}

	private static final String KEY = "observer";
	private static final AtomicInteger ids = new AtomicInteger();
	private final StandInServer server;

	private ObserverHandlers(StandInServer server)
	{
		this.server = server;
	}

	static void register(StandInServer s)
	{
		s.callbacks = new ObserverHandlers(s);
		for (Repository r : s.model.domains.values())
			r.addListener((repo, type, cls, instance, prop, value) -> deliver(s, repo, type, cls, instance, prop, value));

		s.on(GETOBSERVERID, c -> c.okString(client(c).observerId = "observer-" + ids.incrementAndGet()));
		s.on(GETREPORTERID, c ->
		{
			String name = c.str();
			client(c).reporter = name;
			c.okString(client(c).reporterId = "reporter-" + ids.incrementAndGet());
		});
		s.on(ATTACHREPORTERALL, c ->
		{
			client(c).joined = c.str();
			c.ok();
		});
		s.on(DELETEOBSERVER, c ->
		{
			Client k = client(c);
			close(k.observer);
			k.observer = null;
			k.observerId = null;
			c.ok();
		});
		s.on(DELETEREPORTER, c ->
		{
			Client k = client(c);
			close(k.reporterChannel);
			k.reporterChannel = null;
			k.reporterId = k.reporter = null;
			c.ok();
		});

		s.on(TOPOLOGYSUBSCRIBE, c ->
		{
			client(c).topology = true;
			c.ok();
		});
		s.on(TOPOLOGYUNSUBSCRIBE, c ->
		{
			client(c).topology = false;
			c.ok();
		});
		s.on(PROPERTYSUBSCRIBE, c ->
		{
			String k = c.str(), n = c.str(), p = c.str();
			c.in.readInt();
			c.repo.prop(k, p);
			subscribe(c, false, literal(k, n, p), true);
		});
		s.on(PROPERTYUNSUBSCRIBE, c -> subscribe(c, false, literal(c.str(), c.str(), c.str()), false));
		s.on(PROPERTYSUBSCRIBEALL, c ->
		{
			MR_PropertyChoice pc = c.in.readPropertyChoice();
			c.in.readInt();
			subscribe(c, false, new Choice(pc), true);
		});
		s.on(PROPERTYUNSUBSCRIBEALL, c -> subscribe(c, false, new Choice(c.in.readPropertyChoice()), false));
		s.on(GETPROPERTYSUBSCRIPTIONSTATE, c -> c.okInt(state(c, false, c.str(), c.str(), c.str())));
		s.on(SUBSCRIBE, c ->
		{
			DX_EventName e = c.in.readEventName();
			c.repo.event(e.getClassName(), e.getEventName());
			subscribe(c, true, literal(e.getClassName(), e.getObjectName(), e.getEventName()), true);
		});
		s.on(UNSUBSCRIBE, c ->
		{
			DX_EventName e = c.in.readEventName();
			subscribe(c, true, literal(e.getClassName(), e.getObjectName(), e.getEventName()), false);
		});
		s.on(SUBSCRIBEALL, c -> subscribe(c, true, new Choice(c.in.readEventChoice()), true));
		s.on(UNSUBSCRIBEALL, c -> subscribe(c, true, new Choice(c.in.readEventChoice()), false));
		s.on(GETSUBSCRIPTIONSTATE, c ->
		{
			DX_EventName e = c.in.readEventName();
			c.okInt(state(c, true, e.getClassName(), e.getObjectName(), e.getEventName()));
		});
		s.on(ISSUBSCRIBED, c ->
		{
			DX_EventName e = c.in.readEventName();
			c.okBool(state(c, true, e.getClassName(), e.getObjectName(), e.getEventName()) == DX_SubscriptionState.SUBSCRIBED);
		});
	}

	/**
	 * Sends an observer event of a domain to the observers whose subscriptions match it: instance
	 * creation and deletion to topology subscribers, attribute and relation changes to property
	 * subscribers, EVENT_NOTIFY, EVENT_ACKNOWLEDGE and EVENT_CLEAR of the event cls::instance::name
	 * to event subscribers, any other type (such as the transaction commit events) to every
	 * observer of the domain. The param may be null. Repository changes come here by themselves.
	 */
	public static void deliver(StandInServer s, Repository r, int type, String cls, String instance, String name, MR_AnyVal param)
	{
		synchronized (r)
		{
			for (Session c : s.sessions())
			{
				Client k = c.repo == r ? (Client) c.state.get(KEY) : null;
				if (k == null || k.observer == null)
					continue;
				boolean to;
				if (type == SmObserverEvent.INSTANCE_CREATE || type == SmObserverEvent.INSTANCE_DELETE)
					to = k.topology;
				else if (type == SmObserverEvent.ATTRIBUTE_CHANGE || type == SmObserverEvent.RELATION_CHANGE)
					to = matches(r, k.props, cls, instance, name, -1);
				else if (type == SmObserverEvent.EVENT_NOTIFY || type == SmObserverEvent.EVENT_ACKNOWLEDGE
						|| type == SmObserverEvent.EVENT_CLEAR)
					to = matches(r, k.events, cls, instance, name, kind(r, cls, name));
				else
					to = true;
				if (to)
					send(k, new SmObserverEvent(type, cls, instance, name, param == null ? new MR_AnyValVoid() : param));
			}
		}
	}

	// ---- callback connections

	public boolean join(Session ch, String id)
	{
		Client k = owner(id);
		if (k != null && id.equals(k.observerId))
			k.observer = ch;
		else if (k != null)
			k.reporterChannel = ch;
		return k != null;
	}

	/** Drops what the joined connection sends (acknowledgements) until it closes. */
	public void serve(Session ch, String id) throws IOException
	{
		try
		{
			for (;;)
				ch.in.readByte();
		}
		finally
		{
			Client k = owner(id);
			if (k != null && k.observer == ch)
				k.observer = null;
			if (k != null && k.reporterChannel == ch)
				k.reporterChannel = null;
		}
	}

	private Client owner(String id)
	{
		for (Session c : server.sessions())
		{
			Client k = (Client) c.state.get(KEY);
			if (k != null && (id.equals(k.observerId) || id.equals(k.reporterId)))
				return k;
		}
		return null;
	}

	private static void close(Session ch)
	{
		if (ch != null)
			ch.close();
	}

	private static void send(Client k, SmObserverEvent e)
	{
		Session ch = k.observer;
		if (ch == null)
			return;
		try
		{
			synchronized (ch.out)
			{
				ch.out.writeInt(1);
				ch.out.writeObserverEvent(e);
			}
		}
		catch (Exception x)
		{
			ch.close();
		}
	}

	// ---- subscriptions

	static Client client(Session c)
	{
		return (Client) c.state.computeIfAbsent(KEY, x -> new Client());
	}

	private static Choice literal(String cls, String instance, String name)
	{
		return new Choice(cls, instance, name, MR_Choice.EXPAND_SUBCLASSES | DX_EventChoice.ALL, true);
	}

	/**
	 * Adds a choice to the session's event (or property) subscriptions, or removes the ones it
	 * covers. Each event or property of an instance that this newly subscribes gets an accept event
	 * unless the choice is quiet; the reporter the session joined hears of each event subscribed
	 * and unsubscribed.
	 */
	private static void subscribe(Session c, boolean events, Choice ch, boolean add) throws IOException
	{
		Client k = client(c);
		List<Choice> l = events ? k.events : k.props;
		Map<String, String[]> before = subscribed(c.repo, l, events);
		if (add)
			l.add(ch);
		else
			l.removeIf(ch::covers);
		Map<String, String[]> after = subscribed(c.repo, l, events);
		for (String[] e : after.values())
			if (!before.containsKey(String.join("::", e)))
			{
				if ((ch.flags & MR_Choice.QUIET_ACCEPT) == 0)
					send(k, new SmObserverEvent(events ? SmObserverEvent.SUBSCRIPTION_ACCEPT
							: SmObserverEvent.PROPERTY_SUBSCRIPTION_ACCEPT, e[0], e[1], e[2], new MR_AnyValVoid()));
				if (events)
					report(c, 2, e);
			}
		if (events)
			for (String[] e : before.values())
				if (!after.containsKey(String.join("::", e)))
					report(c, 3, e);
		c.ok();
	}

	/** The events (or properties) of the repository's instances that the choices subscribe. */
	private static Map<String, String[]> subscribed(Repository r, List<Choice> l, boolean events)
	{
		Map<String, String[]> m = new LinkedHashMap<>();
		for (Repository.Instance i : r.instances())
			for (Object d : events ? r.events(i.cls) : r.props(i.cls))
			{
				String name = events ? ((Repository.EventDef) d).name : ((Repository.PropDef) d).name;
				if (matches(r, l, i.cls.name, i.name, name, events ? ((Repository.EventDef) d).type : -1))
					m.put(i.cls.name + "::" + i.name + "::" + name, new String[] { i.cls.name, i.name, name });
			}
		return m;
	}

	private static boolean matches(Repository r, List<Choice> l, String cls, String instance, String name, int kind)
	{
		return l.stream().anyMatch(ch -> ch.matches(r, cls, instance, name, kind));
	}

	private static int kind(Repository r, String cls, String event)
	{
		return r.events(r.cls(cls)).stream().filter(e -> e.name.equals(event)).mapToInt(e -> e.type).findFirst().orElse(-1);
	}

	private static int state(Session c, boolean events, String cls, String instance, String name)
	{
		Client k = client(c);
		return matches(c.repo, events ? k.events : k.props, cls, instance, name, events ? kind(c.repo, cls, name) : -1)
				? DX_SubscriptionState.SUBSCRIBED : DX_SubscriptionState.UNSUBSCRIBED;
	}

	/** Tells the reporter that the session joined of an event subscribed (2) or unsubscribed (3). */
	private static void report(Session c, int opcode, String[] e)
	{
		String joined = client(c).joined;
		for (Session o : c.server.sessions())
		{
			Client k = o.repo == c.repo ? (Client) o.state.get(KEY) : null;
			Session ch = k == null ? null : k.reporterChannel;
			if (ch != null && joined != null && joined.equals(k.reporter))
				try
				{
					synchronized (ch.out)
					{
						ch.out.writeInt(opcode);
						ch.out.writeEventName(new DX_EventName(e[0], e[1], e[2]));
					}
				}
				catch (IOException x)
				{
					ch.close();
				}
		}
	}
}
