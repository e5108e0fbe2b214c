/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt: the
 * requests on instances (create, delete, exists, counts, lists, searches).
 */
package com.mitavan.standin;

import com.mitavan.remote.SmRemoteInterfaceCodes;
import com.mitavan.repos.MR_AnyValBoolean;
import com.mitavan.repos.MR_Ref;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

final class InstanceHandlers implements SmRemoteInterfaceCodes
{
	static void register(StandInServer s)
	{
		s.on(COUNTINSTANCES, c -> c.okInt(c.repo.instances().size()));
		s.on(INSTANCEEXISTS, c -> c.okBool(c.repo.exists(c.str(), c.str())));
		s.on(COUNTCLASSINSTANCES, c -> c.okInt(c.repo.instancesOf(c.str(), false).size()));
		s.on(COUNTLEAFINSTANCES, c -> c.okInt(c.repo.instancesOf(c.str(), true).size()));
		s.on(GETALLINSTANCES, c -> c.okStrings(names(c.repo.instances())));
		s.on(GETCLASSINSTANCES, c -> c.okStrings(names(c.repo.instancesOf(c.str(), false))));
		s.on(GETLEAFINSTANCES, c -> c.okStrings(names(c.repo.instancesOf(c.str(), true))));
		s.on(CREATEINSTANCE, c ->
		{
			String cls = c.str(), name = c.str();
			c.mayWrite();
			c.repo.create(cls, name);
			c.ok();
		});
		s.on(DELETEINSTANCE, c ->
		{
			String cls = c.str(), name = c.str();
			c.mayWrite();
			c.repo.delete(cls, name);
			c.ok();
		});

		// The instances of a class whose boolean property has the given value.
		s.on(FINDINSTANCESV15, c ->
		{
			String cls = c.str(), prop = c.str();
			MR_AnyValBoolean value = new MR_AnyValBoolean(c.in.readBoolean());
			List<Repository.Instance> found = new ArrayList<>();
			for (Repository.Instance i : c.repo.instancesOf(cls, false))
				if (c.repo.get(cls, i.name, prop).equals(value))
					found.add(i);
			okRefs(c, found);
		});
		// The instances whose name matches the second pattern and whose class, or one of its
		// ancestors, matches the first ('*' and '?' wildcards); the flags are not used.
		s.on(FINDINSTANCES, c ->
		{
			Pattern cls = glob(c.str()), name = glob(c.str());
			c.in.readUnsignedInt();
			List<Repository.Instance> found = new ArrayList<>();
			for (Repository.Instance i : c.repo.instances())
				if (name.matcher(i.name).matches()
						&& c.repo.lineage(i.cls).stream().anyMatch(k -> cls.matcher(k.name).matches()))
					found.add(i);
			okRefs(c, found);
		});
		// The instances that have members in the relation and are members of no other instance's.
		s.on(GETRELATIONTOPS, c ->
		{
			String rel = c.str();
			List<Repository.Instance> has = new ArrayList<>();
			List<String> members = new ArrayList<>();
			for (Repository.Instance i : c.repo.instances())
				for (Repository.PropDef p : c.repo.props(i.cls))
					if (p.relation && p.name.equals(rel) && !c.repo.members(i, p).isEmpty())
					{
						has.add(i);
						c.repo.members(i, p).forEach(v -> members.add(((MR_Ref) v.getValue()).getInstanceName()));
					}
			has.removeIf(i -> members.contains(i.name));
			c.okStrings(names(has));
		});
	}

	static List<String> names(List<Repository.Instance> l)
	{
		return SchemaHandlers.map(l, i -> i.name);
	}

	private static void okRefs(Session c, List<Repository.Instance> l) throws Exception
	{
		c.ok().writeInt(l.size());
		for (Repository.Instance i : l)
			c.out.writeMRRef(new MR_Ref(i.cls.name, i.name));
	}

	static Pattern glob(String p)
	{
		StringBuilder b = new StringBuilder();
		for (char ch : p.toCharArray())
			b.append(ch == '*' ? ".*" : ch == '?' ? "." : Pattern.quote("" + ch));
		return Pattern.compile(b.toString());
	}
}
