/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt:
 * repository store and restore, and transactions.
 *
 * A stored file has one line per instance, as in the model file: instance CLASS NAME PROP=VALUE...
 * with the values set on it, escaped as text() says (array values are not stored). Restore creates
 * the instances that do not exist and sets the stored values, leaving out references to instances
 * that do not exist; its activate flag is not used.
 *
 * A transaction gives its connection a working copy of the repository; commit applies to the
 * repository what the transaction changed in the copy, between the commit start and end events
 * to observers; abort drops the copy.
 */
package com.mitavan.standin;

import com.mitavan.remote.SmObserverEvent;
import com.mitavan.remote.SmRemoteInterfaceCodes;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_Ref;
import com.mitavan.repos.MR_ValType;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

final class StoreHandlers implements SmRemoteInterfaceCodes
{
	private static final Pattern ESCAPED = Pattern.compile("[%+,\"\\s]");

	static void register(StandInServer s)
	{
		s.on(STOREALLREPOSITORY, c -> store(c, c.str(), null));
		s.on(STORECLASSREPOSITORY, c ->
		{
			String k = c.str();
			store(c, c.str(), k);
		});
		s.on(RESTOREREPOSITORY, c ->
		{
			String file = c.str();
			c.in.readBoolean();
			c.mayWrite();
			List<List<String>> lines = onFile(file, () -> Files.readAllLines(Paths.get(file))).stream().map(Model::tokens)
					.filter(t -> t.size() > 2 && t.get(0).equals("instance")).toList();
			for (List<String> t : lines)
				if (!c.repo.exists(t.get(1), t.get(2)))
					c.repo.create(t.get(1), t.get(2));
			for (List<String> t : lines)
				for (String pv : t.subList(3, t.size()))
				{
					Repository.PropDef p = c.repo.prop(t.get(1), pv.substring(0, pv.indexOf('=')));
					String text = pv.substring(pv.indexOf('=') + 1);
					boolean set = p.type >= MR_ValType.MR_BOOLEAN_SET;
					List<MR_AnyVal> l = new ArrayList<>();
					for (String e : set && text.isEmpty() ? new String[0] : text.split(",", -1))
						l.add(Repository.parse(set ? Repository.elementType(p.type) : p.type, URLDecoder.decode(e, UTF_8)));
					if (p.relation)
						l.removeIf(r -> !c.repo.instances.containsKey(((MR_Ref) r.getValue()).getInstanceName()));
					c.repo.put(t.get(1), t.get(2), p.name,
							set ? Repository.makeSet(p.type, l) : l.isEmpty() ? Repository.parse(p.type, "") : l.get(0));
				}
			c.ok();
		});

		s.on(TRANSACTIONSTART, c ->
		{
			c.in.readInt();
			if (c.state.containsKey("transaction"))
				throw new IllegalStateException("A transaction is already open");
			c.state.put("transaction", new Repository[] { c.repo, c.repo.copy() });
			c.repo = c.repo.copy();
			c.ok();
		});
		s.on(TRANSACTIONABORT, c ->
		{
			end(c);
			c.ok();
		});
		// Deleted instances, created ones (an instance deleted and created again is both), then the
		// values that differ from the copy made at start.
		s.on(TRANSACTIONCOMMIT, c ->
		{
			Repository work = c.repo;
			Repository[] t = end(c);
			Repository live = t[0], base = t[1];
			synchronized (live)
			{
				ObserverHandlers.deliver(c.server, live, SmObserverEvent.TRANSACTION_COMMIT_START, "", "", "", null);
				for (Repository.Instance i : base.instances())
					if (!same(i, work) && live.exists(i.cls.name, i.name))
						live.delete(i.cls.name, i.name);
				for (Repository.Instance i : work.instances())
					if (!same(i, base))
						live.create(i.cls.name, i.name);
				for (Repository.Instance i : work.instances())
				{
					Repository.Instance was = same(i, base) ? base.instances.get(i.name) : null;
					for (Map.Entry<String, MR_AnyVal> v : i.values.entrySet())
						if (was == null || !v.getValue().equals(was.values.get(v.getKey())))
							live.put(i.cls.name, i.name, v.getKey(), v.getValue());
				}
				ObserverHandlers.deliver(c.server, live, SmObserverEvent.TRANSACTION_COMMIT_END, "", "", "", null);
			}
			c.ok();
		});
	}

	/** Ends the connection's transaction: gives back the repository and its copy at the start. */
	private static Repository[] end(Session c)
	{
		Repository[] t = (Repository[]) c.state.remove("transaction");
		if (t == null)
			throw new IllegalStateException("No transaction is open");
		c.repo = t[0];
		return t;
	}

	/** Whether the other copy has the instance itself, not one deleted and created again under its name. */
	private static boolean same(Repository.Instance i, Repository other)
	{
		Repository.Instance o = other.instances.get(i.name);
		return o != null && o.origin == i.origin;
	}

	private static void store(Session c, String file, String cls) throws Exception
	{
		StringBuilder b = new StringBuilder();
		for (Repository.Instance i : cls == null ? c.repo.instances() : c.repo.instancesOf(cls, false))
		{
			b.append("instance ").append(i.cls.name).append(' ').append(i.name);
			for (Map.Entry<String, MR_AnyVal> v : i.values.entrySet())
				if (v.getValue().getType() < MR_ValType.MR_ANYVALARRAY)
					b.append(' ').append(v.getKey()).append('=').append(text(v.getValue()));
			b.append('\n');
		}
		onFile(file, () -> Files.writeString(Paths.get(file), b));
		c.ok();
	}

	/** Reads or writes a repository file: its failure is an error reply naming the file, not the
	 * connection's. */
	private static <T> T onFile(String file, Callable<T> io)
	{
		try
		{
			return io.call();
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Cannot use the file '" + file + "': " + e);
		}
	}

	/** A value as Repository.parse reads it, each member's text with %, +, comma, quote and spaces escaped. */
	private static String text(MR_AnyVal v)
	{
		if (v.getType() >= MR_ValType.MR_BOOLEAN_SET)
			return Repository.elements(v).stream().map(StoreHandlers::text).collect(Collectors.joining(","));
		String s = v.getType() == MR_ValType.MR_UNSIGNEDLONG ? Long.toUnsignedString((Long) v.getValue()) : v.toString();
		return ESCAPED.matcher(s).replaceAll(m -> String.format("%%%02X", (int) m.group().charAt(0)));
	}
}
