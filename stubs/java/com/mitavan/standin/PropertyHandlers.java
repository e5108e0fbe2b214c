/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt: the
 * requests that read and change property values and set members. Each request names the class,
 * then the instance, then the property. The flags of the *F forms are read and not used.
 */
package com.mitavan.standin;

import com.mitavan.remote.SmRemoteInterfaceCodes;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_AnyValVoid;
import com.mitavan.repos.MR_PropertyNameValue;
import com.mitavan.repos.MR_Ref;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class PropertyHandlers implements SmRemoteInterfaceCodes
{
	static void register(StandInServer s)
	{
		for (boolean f : new boolean[] { false, true })
		{
			s.on(f ? GETF : GET, c ->
			{
				String k = c.str(), n = c.str(), p = c.str();
				flags(c, f);
				c.okValue(c.repo.get(k, n, p));
			});
			s.on(f ? COUNTF : COUNT, c ->
			{
				String k = c.str(), n = c.str(), p = c.str();
				flags(c, f);
				c.okInt(c.repo.members(k, n, p).size());
			});
			s.on(f ? GETBYKEYF : GETBYKEY, c ->
			{
				String k = c.str(), n = c.str(), p = c.str();
				MR_AnyVal key = c.in.readMRAnyVal();
				flags(c, f);
				List<MR_AnyVal> m = c.repo.members(k, n, p);
				c.okValue(m.get(indexOf(m, key, p)));
			});
			for (int member : new int[] { ISMEMBERBYKEY, CONTAINS })
				s.on(f ? member + 1 : member, c ->
				{
					String k = c.str(), n = c.str(), p = c.str();
					MR_AnyVal key = c.in.readMRAnyVal();
					flags(c, f);
					c.okBool(c.repo.members(k, n, p).stream().anyMatch(v -> Repository.matches(v, key)));
				});
			s.on(f ? GETFIRSTF : GETFIRST, c ->
			{
				String k = c.str(), n = c.str(), p = c.str();
				flags(c, f);
				List<MR_AnyVal> m = c.repo.members(k, n, p);
				c.okValue(m.isEmpty() ? new MR_AnyValVoid() : m.get(0));
			});
			// The member at the key (GETNEXT's inclusive) or after it; void past the last one.
			for (int next : new int[] { GETNEXT, GETNEXTVALUE })
				s.on(f ? next + 1 : next, c ->
				{
					String k = c.str(), n = c.str(), p = c.str();
					MR_AnyVal key = c.in.readMRAnyVal();
					boolean inclusive = next == GETNEXT && c.in.readBoolean();
					flags(c, f);
					c.okValue(next(c.repo.members(k, n, p), key, p, inclusive));
				});
			// Whether the relation (or reference set) holds the instance of the class given last.
			s.on(f ? ISMEMBERF : ISMEMBER, c ->
			{
				String k = c.str(), n = c.str(), p = c.str(), k2 = c.str(), n2 = c.str();
				flags(c, f);
				List<MR_AnyVal> m = c.repo.members(k, n, p);
				c.okBool(c.repo.exists(k2, n2) && m.stream().anyMatch(v -> v.getValue() instanceof MR_Ref
						&& ((MR_Ref) v.getValue()).getInstanceName().equals(n2)));
			});
			// Mask 0: attributes, 1: relations, otherwise both (MR_PropertyNameValue's constants).
			s.on(f ? GETFALLPROPERTIES : GETALLPROPERTIES, c ->
			{
				String k = c.str(), n = c.str();
				long mask = c.in.readUnsignedInt();
				flags(c, f);
				List<MR_PropertyNameValue> l = new ArrayList<>();
				for (Repository.PropDef p : c.repo.props(c.repo.instance(k, n).cls))
					if (mask > 1 || (mask == MR_PropertyNameValue.MR_RELATIONS_ONLY) == p.relation)
						l.add(new MR_PropertyNameValue(p.name, c.repo.get(k, n, p.name)));
				c.ok().writeInt(l.size());
				for (MR_PropertyNameValue pv : l)
					c.out.writePropertyNameValue(pv);
			});
			s.on(f ? GETFPROPERTIES : GETPROPERTIES, c ->
			{
				String k = c.str(), n = c.str();
				String[] names = new String[c.in.readInt()];
				for (int i = 0; i < names.length; i++)
					names[i] = c.str();
				flags(c, f);
				List<MR_AnyVal> l = new ArrayList<>();
				for (String p : names)
					l.add(c.repo.get(k, n, p));
				c.ok().writeInt(l.size());
				for (MR_AnyVal v : l)
					c.out.writeMRAnyVal(v);
			});
		}

		s.on(PUT, c -> change(c, 0));
		s.on(INSERT, c -> change(c, 1));
		s.on(REMOVE, c -> change(c, 2));
		s.on(REMOVEBYKEY, c -> change(c, 2));
	}

	private static void flags(Session c, boolean f) throws IOException
	{
		if (f)
			c.in.readInt();
	}

	/** Put (0), insert (1) or remove (2) a value; removal is by value or by key. */
	private static void change(Session c, int how) throws Exception
	{
		String k = c.str(), n = c.str(), p = c.str();
		MR_AnyVal v = c.in.readMRAnyVal();
		c.mayWrite();
		Repository.Instance i = c.repo.instance(k, n);
		if (c.repo.prop(i.cls.name, p).readOnly)
			throw new IllegalArgumentException("Property '" + p + "' of " + k + "::" + n + " is read-only");
		if (how == 0)
			c.repo.put(k, n, p, v);
		else if (how == 1)
			c.repo.insert(k, n, p, v);
		else
			c.repo.remove(k, n, p, v);
		c.ok();
	}

	private static int indexOf(List<MR_AnyVal> m, MR_AnyVal key, String p)
	{
		for (int i = 0; i < m.size(); i++)
			if (Repository.matches(m.get(i), key))
				return i;
		throw new IllegalArgumentException("No member of '" + p + "' has the key " + key);
	}

	private static MR_AnyVal next(List<MR_AnyVal> m, MR_AnyVal key, String p, boolean inclusive)
	{
		int i = indexOf(m, key, p) + (inclusive ? 0 : 1);
		return i < m.size() ? m.get(i) : new MR_AnyValVoid();
	}
}
