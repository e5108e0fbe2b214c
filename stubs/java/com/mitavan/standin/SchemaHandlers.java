/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt: the
 * requests that read the schema (classes, properties, relations, operations, events).
 */
package com.mitavan.standin;

import com.mitavan.remote.SmRemoteInterfaceCodes;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_AnyValArray;
import com.mitavan.repos.MR_AnyValVoid;
import com.mitavan.repos.MR_ClassHierarchy;
import com.mitavan.repos.MR_EventType;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class SchemaHandlers implements SmRemoteInterfaceCodes
{
	static void register(StandInServer s)
	{
		s.on(COUNTCLASSES, c -> c.okInt(c.repo.classes().size()));
		s.on(GETCLASSES, c -> c.okStrings(map(c.repo.classes(), k -> k.name)));
		s.on(CLASSEXISTS, c -> c.okBool(c.repo.classes.containsKey(c.str())));
		s.on(ISABSTRACT, c -> c.okBool(cls(c).isAbstract));
		s.on(ISBASEOF, c -> c.okBool(isBaseOf(c)));
		s.on(ISBASEOFORPROXY, c -> c.okBool(isBaseOf(c)));
		s.on(GETPARENTCLASS, c -> c.okString(cls(c).parent));
		s.on(GETCLASSDESCRIPTION, c -> c.okString(cls(c).description));
		s.on(COUNTCHILDREN, c -> c.okInt(c.repo.children(c.str()).size()));
		s.on(GETCHILDREN, c -> c.okStrings(map(c.repo.children(c.str()), k -> k.name)));
		s.on(GETCLASSHIERARCHY, c ->
		{
			List<Repository.ClassDef> l = c.repo.classes();
			c.ok().writeInt(l.size());
			for (Repository.ClassDef k : l)
				c.out.writeClassHierarchy(new MR_ClassHierarchy(k.name, k.parent == null ? "" : k.parent, k.isAbstract));
		});

		s.on(GETPROPNAMES, c -> c.okStrings(map(props(c, p -> true), p -> p.name)));
		s.on(GETATTRIBUTENAMES, c -> c.okStrings(map(props(c, p -> !p.relation), p -> p.name)));
		s.on(GETATTRIBUTETYPES, c -> c.okInts(map(props(c, p -> !p.relation), p -> p.type)));
		s.on(GETRELATIONNAMES, c -> c.okStrings(map(props(c, p -> p.relation), p -> p.name)));
		s.on(GETRELATIONTYPES, c -> c.okInts(map(props(c, p -> p.relation), p -> p.type)));
		s.on(HASREQUIREDPROPS, c -> c.okBool(!props(c, p -> p.required).isEmpty()));
		s.on(GETPROPTYPE, c -> c.okInt(prop(c).type));
		s.on(GETPROPACCESS, c -> c.okInt(prop(c).access));
		s.on(GETPROPDESCRIPTION, c -> c.okString(prop(c).description));
		s.on(GETPROPISREADONLY, c -> c.okBool(prop(c).readOnly));
		s.on(GETPROPISREQUIRED, c -> c.okBool(prop(c).required));
		s.on(GETPROPISRELATIONSHIP, c -> c.okBool(prop(c).relation));
		s.on(GETREVERSERELATION, c -> c.okString(prop(c).reverse));
		s.on(GETRELATEDCLASS, c -> c.okString(prop(c).relatedClass));
		s.on(GETENUMVALS, c -> c.okStrings(prop(c).enumValues));
		s.on(GETPROPRANGE, c ->
		{
			Repository.PropDef p = prop(c);
			c.okValue(p.low == null ? new MR_AnyValVoid() : new MR_AnyValArray(new MR_AnyVal[] { p.low, p.high }));
		});

		s.on(GETOPNAMES, c -> c.okStrings(map(c.repo.ops(cls(c)), o -> o.name)));
		s.on(GETOPRETURNTYPE, c -> c.okInt(op(c).returnType));
		s.on(GETOPDESCRIPTION, c -> c.okString(op(c).description));
		s.on(GETOPFLAG, c -> c.okInt(op(c).flag));
		s.on(GETOPARGS, c -> c.okStrings(op(c).args.keySet()));
		s.on(GETARGTYPE, c -> c.okInt(arg(c)[0]));
		s.on(GETARGDIRECTION, c -> c.okInt(arg(c)[1]));

		s.on(GETALLEVENTNAMES, c -> c.okStrings(events(c, e -> true)));
		s.on(GETEVENTNAMES, c -> c.okStrings(events(c, e -> e.type != MR_EventType.MR_PROBLEM)));
		s.on(GETPROBLEMNAMES, c -> c.okStrings(events(c, e -> e.type == MR_EventType.MR_PROBLEM)));
		s.on(GETEVENTCLASSNAME, c -> c.okString(event(c).className));
		s.on(GETEVENTDESCRIPTION, c -> c.okString(event(c).description));
		s.on(GETEVENTTYPE, c -> c.okInt(event(c).type));
		s.on(GETEVENTEXPORTED, c -> c.okBool(event(c).exported));
		s.on(GETEVENTSYMPTOMS, c -> c.okStrings(event(c).symptoms));
	}

	static <T, R> List<R> map(List<T> l, Function<T, R> f)
	{
		return l.stream().map(f).collect(Collectors.toList());
	}

	private static Repository.ClassDef cls(Session c) throws Exception
	{
		return c.repo.cls(c.str());
	}

	private static boolean isBaseOf(Session c) throws Exception
	{
		String base = c.str();
		Repository.ClassDef k = cls(c);
		return c.repo.cls(base) != null && c.repo.isA(k, base);
	}

	private static List<Repository.PropDef> props(Session c, Predicate<Repository.PropDef> p) throws Exception
	{
		return c.repo.props(cls(c)).stream().filter(p).collect(Collectors.toList());
	}

	private static Repository.PropDef prop(Session c) throws Exception
	{
		return c.repo.prop(c.str(), c.str());
	}

	private static Repository.OpDef op(Session c) throws Exception
	{
		return c.repo.op(c.str(), c.str());
	}

	private static int[] arg(Session c) throws Exception
	{
		Repository.OpDef o = op(c);
		String name = c.str();
		int[] a = o.args.get(name);
		if (a == null)
			throw new IllegalArgumentException("Operation '" + o.name + "' has no argument '" + name + "'");
		return a;
	}

	private static List<String> events(Session c, Predicate<Repository.EventDef> p) throws Exception
	{
		return c.repo.events(cls(c)).stream().filter(p).map(e -> e.name).collect(Collectors.toList());
	}

	private static Repository.EventDef event(Session c) throws Exception
	{
		return c.repo.event(c.str(), c.str());
	}
}
