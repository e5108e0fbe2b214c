/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt: the
 * in-memory repository of one domain (classes, instances, property values), loaded from the model
 * file by Model and read and changed by the request handlers.
 */
package com.mitavan.standin;

import com.mitavan.remote.SmObserverEvent;
import com.mitavan.repos.*;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Supplier;

public class Repository
{
	/** Told of every change, with a type of SmObserverEvent (INSTANCE_CREATE, INSTANCE_DELETE,
	 * ATTRIBUTE_CHANGE, RELATION_CHANGE); value is the new value, or null for instance events. */
	public interface Listener
	{
		void changed(Repository repo, int type, String className, String instanceName, String property, MR_AnyVal value);
	}

	/** The value type names of the model file; the index is the MR_ValType code. */
	static final List<String> TYPES = List.of("void", "error", "boolean", "int", "uint", "long", "ulong", "short",
			"ushort", "float", "double", "longdouble", "char", "string", "ref", "constref", "boolean-set", "int-set",
			"uint-set", "long-set", "ulong-set", "short-set", "ushort-set", "float-set", "double-set",
			"longdouble-set", "char-set", "string-set", "ref-set", "constref-set", "array", "array-set");

	public static class ClassDef
	{
		public String name, parent, description;
		public boolean isAbstract;
		public final Map<String, PropDef> props = new LinkedHashMap<>();
		public final Map<String, OpDef> ops = new LinkedHashMap<>();
		public final Map<String, EventDef> events = new LinkedHashMap<>();
	}

	public static class PropDef
	{
		public String name, description, relatedClass, reverse;
		public int type, access = MR_AccessType.MR_STORED;
		public boolean readOnly, required, relation;
		public MR_AnyVal low, high;
		public List<String> enumValues = List.of();
	}

	public static class OpDef
	{
		public String name, description;
		public int returnType, flag;
		/** Argument name to {type, direction}. */
		public final Map<String, int[]> args = new LinkedHashMap<>();
	}

	public static class EventDef
	{
		public String name, description, className;
		public int type;
		public boolean exported;
		public List<String> symptoms = List.of();
	}

	public static class Instance
	{
		public final ClassDef cls;
		public final String name;
		final Map<String, MR_AnyVal> values = new LinkedHashMap<>();
		/** The instance this one copies (see copy()); null for one created in the copy. */
		Instance origin;

		Instance(ClassDef cls, String name)
		{
			this.cls = cls;
			this.name = name;
		}
	}

	public final String domain;
	final Map<String, ClassDef> classes = new LinkedHashMap<>();
	/** Instance names are unique in a repository, whatever their class. */
	final Map<String, Instance> instances = new LinkedHashMap<>();
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	/** What the request handlers keep for the domain by name (active events, parameters, programs...). */
	public final Map<String, Object> state;

	public Repository(String domain)
	{
		this(domain, new ConcurrentHashMap<>());
	}

	private Repository(String domain, Map<String, Object> state)
	{
		this.domain = domain;
		this.state = state;
	}

	/** The state kept under a name, made by initial the first time. */
	@SuppressWarnings("unchecked")
	public <T> T state(String name, Supplier<T> initial)
	{
		return (T) state.computeIfAbsent(name, k -> initial.get());
	}

	/** A working copy for a transaction: the same schema and state, its own instances, no listeners. */
	Repository copy()
	{
		Repository r = new Repository(domain, state);
		r.classes.putAll(classes);
		for (Instance i : instances.values())
		{
			Instance j = new Instance(i.cls, i.name);
			j.values.putAll(i.values);
			j.origin = i;
			r.instances.put(j.name, j);
		}
		return r;
	}

	public void addListener(Listener l)
	{
		listeners.add(l);
	}

	private void fire(int type, Instance i, String prop, MR_AnyVal value)
	{
		for (Listener l : listeners)
			l.changed(this, type, i.cls.name, i.name, prop, value);
	}

	// ---- schema

	public List<ClassDef> classes()
	{
		return new ArrayList<>(classes.values());
	}

	public ClassDef cls(String name)
	{
		ClassDef c = classes.get(name);
		if (c == null)
			throw new IllegalArgumentException("Class '" + name + "' does not exist");
		return c;
	}

	/** The class and its ancestors, the class first. */
	public List<ClassDef> lineage(ClassDef c)
	{
		List<ClassDef> l = new ArrayList<>();
		for (; c != null; c = c.parent == null ? null : classes.get(c.parent))
			l.add(c);
		return l;
	}

	public boolean isA(ClassDef c, String base)
	{
		return lineage(c).stream().anyMatch(a -> a.name.equals(base));
	}

	public List<ClassDef> children(String name)
	{
		cls(name);
		List<ClassDef> l = new ArrayList<>();
		for (ClassDef c : classes.values())
			if (name.equals(c.parent))
				l.add(c);
		return l;
	}

	/** What a class and its ancestors define, inherited definitions first. */
	private <T> List<T> inherited(ClassDef c, Function<ClassDef, Map<String, T>> part)
	{
		List<T> l = new ArrayList<>();
		for (ClassDef a : lineage(c))
			l.addAll(0, part.apply(a).values());
		return l;
	}

	private <T> T named(String cls, String name, Function<ClassDef, Map<String, T>> part, String what)
	{
		for (ClassDef a : lineage(cls(cls)))
			if (part.apply(a).containsKey(name))
				return part.apply(a).get(name);
		throw new IllegalArgumentException(what + " '" + name + "' does not exist in class '" + cls + "'");
	}

	public List<PropDef> props(ClassDef c)
	{
		return inherited(c, k -> k.props);
	}

	public PropDef prop(String cls, String name)
	{
		return named(cls, name, k -> k.props, "Property");
	}

	public List<OpDef> ops(ClassDef c)
	{
		return inherited(c, k -> k.ops);
	}

	public OpDef op(String cls, String name)
	{
		return named(cls, name, k -> k.ops, "Operation");
	}

	public List<EventDef> events(ClassDef c)
	{
		return inherited(c, k -> k.events);
	}

	public EventDef event(String cls, String name)
	{
		return named(cls, name, k -> k.events, "Event");
	}

	// ---- instances

	public List<Instance> instances()
	{
		return new ArrayList<>(instances.values());
	}

	/** The instances of a class and, unless leafOnly, of its subclasses. */
	public List<Instance> instancesOf(String cls, boolean leafOnly)
	{
		cls(cls);
		List<Instance> l = new ArrayList<>();
		for (Instance i : instances.values())
			if (leafOnly ? i.cls.name.equals(cls) : isA(i.cls, cls))
				l.add(i);
		return l;
	}

	public boolean exists(String cls, String name)
	{
		Instance i = instances.get(name);
		return i != null && isA(i.cls, cls);
	}

	public Instance instance(String cls, String name)
	{
		cls(cls);
		if (!exists(cls, name))
			throw new IllegalArgumentException("Instance '" + cls + "::" + name + "' does not exist");
		return instances.get(name);
	}

	public Instance create(String cls, String name)
	{
		ClassDef c = cls(cls);
		if (c.isAbstract)
			throw new IllegalArgumentException("Class '" + cls + "' is abstract");
		if (name.isEmpty() || instances.containsKey(name))
			throw new IllegalArgumentException("Instance '" + name + "' already exists or has no name");
		Instance i = new Instance(c, name);
		instances.put(name, i);
		fire(SmObserverEvent.INSTANCE_CREATE, i, "", null);
		return i;
	}

	/** Deletes an instance and every reference to it. */
	public void delete(String cls, String name)
	{
		Instance gone = instance(cls, name);
		instances.remove(name);
		for (Instance i : instances())
			for (PropDef p : props(i.cls))
				if (p.relation && i.values.containsKey(p.name))
				{
					List<MR_AnyVal> m = members(i, p);
					if (m.removeIf(v -> ((MR_Ref) v.getValue()).getInstanceName().equals(name)))
						store(i, p, p.type == MR_ValType.MR_OBJREF ? nullRef() : makeSet(p.type, m), false);
				}
		fire(SmObserverEvent.INSTANCE_DELETE, gone, "", null);
	}

	// ---- values

	public MR_AnyVal get(String cls, String name, String prop)
	{
		Instance i = instance(cls, name);
		PropDef p = prop(i.cls.name, prop);
		MR_AnyVal v = i.values.get(p.name);
		return v != null ? v : parse(p.type, "");
	}

	/** Sets a value: the type must be the property's, within its range and enumeration. */
	public void put(String cls, String name, String prop, MR_AnyVal v)
	{
		Instance i = instance(cls, name);
		PropDef p = prop(i.cls.name, prop);
		if (v.getType() != p.type)
			throw new IllegalArgumentException("Property '" + prop + "' takes " + TYPES.get(p.type) + ", not "
					+ (v.getType() >= 0 && v.getType() < TYPES.size() ? TYPES.get(v.getType()) : "" + v.getType()));
		if (!p.relation)
			check(p, v);
		store(i, p, v, true);
	}

	/** Adds a member to a set property (or sets a single relation). */
	public void insert(String cls, String name, String prop, MR_AnyVal element)
	{
		Instance i = instance(cls, name);
		PropDef p = prop(i.cls.name, prop);
		if (p.type == MR_ValType.MR_OBJREF)
		{
			put(cls, name, prop, element);
			return;
		}
		if (element.getType() != elementType(p.type))
			throw new IllegalArgumentException("Members of '" + prop + "' are of type " + TYPES.get(elementType(p.type)));
		List<MR_AnyVal> m = members(i, p);
		if (p.relation)
			element = new MR_AnyValObjRef(ref(target(p, element)));
		if (!m.contains(element))
			m.add(element);
		put(cls, name, prop, makeSet(p.type, m));
	}

	/** Removes a member from a set property (or clears a single relation). */
	public void remove(String cls, String name, String prop, MR_AnyVal element)
	{
		Instance i = instance(cls, name);
		PropDef p = prop(i.cls.name, prop);
		List<MR_AnyVal> m = members(i, p);
		m.removeIf(e -> matches(e, element));
		store(i, p, p.type == MR_ValType.MR_OBJREF ? (m.isEmpty() ? nullRef() : m.get(0)) : makeSet(p.type, m), true);
	}

	/** The members of a set property, or of a single relation (none or one). */
	public List<MR_AnyVal> members(String cls, String name, String prop)
	{
		Instance i = instance(cls, name);
		return members(i, prop(i.cls.name, prop));
	}

	List<MR_AnyVal> members(Instance i, PropDef p)
	{
		MR_AnyVal v = i.values.get(p.name);
		if (v == null)
			v = parse(p.type, "");
		if (p.type == MR_ValType.MR_OBJREF)
			return ((MR_Ref) v.getValue()).isNull() ? new ArrayList<>() : new ArrayList<>(List.of(v));
		if (p.type < MR_ValType.MR_BOOLEAN_SET || p.type == MR_ValType.MR_ANYVALARRAY)
			throw new IllegalArgumentException("Property '" + p.name + "' is not a set");
		return elements(v);
	}

	/** A member equals the key, or is a reference whose instance name (or Class::Name) is the key. */
	public static boolean matches(MR_AnyVal member, MR_AnyVal key)
	{
		if (member.equals(key))
			return true;
		if (member.getValue() instanceof MR_Ref && key.getValue() instanceof String)
			return ((MR_Ref) member.getValue()).getInstanceName().equals(key.getValue())
					|| member.getValue().toString().equals(key.getValue());
		return member.getValue() instanceof MR_Ref && key.getValue() instanceof MR_Ref
				&& ((MR_Ref) member.getValue()).getInstanceName().equals(((MR_Ref) key.getValue()).getInstanceName());
	}

	private void check(PropDef p, MR_AnyVal v)
	{
		if (p.low != null && (compare(v, p.low) < 0 || compare(v, p.high) > 0))
			throw new IllegalArgumentException("Value " + v + " of '" + p.name + "' is outside " + p.low + ".." + p.high);
		if (!p.enumValues.isEmpty() && !p.enumValues.contains(v.toString()))
			throw new IllegalArgumentException("Value " + v + " of '" + p.name + "' is not one of " + p.enumValues);
	}

	private static int compare(MR_AnyVal a, MR_AnyVal b)
	{
		return Double.compare(((Number) a.getValue()).doubleValue(), ((Number) b.getValue()).doubleValue());
	}

	/** The instance a relation value names; it must exist and be of the related class. */
	private Instance target(PropDef p, MR_AnyVal r)
	{
		MR_Ref ref = (MR_Ref) r.getValue();
		if (ref.isNull() && p.type == MR_ValType.MR_OBJREF)
			return null;
		Instance t = instances.get(ref.getInstanceName());
		if (t == null || !isA(t.cls, p.relatedClass))
			throw new IllegalArgumentException("No instance '" + ref + "' of class '" + p.relatedClass + "'");
		return t;
	}

	private static MR_Ref ref(Instance i)
	{
		return i == null ? new MR_Ref("", "") : new MR_Ref(i.cls.name, i.name);
	}

	private static MR_AnyVal nullRef()
	{
		return new MR_AnyValObjRef(new MR_Ref("", ""));
	}

	/** Stores a value; a relation with a reverse also updates the reverse side of each changed target. */
	private void store(Instance i, PropDef p, MR_AnyVal v, boolean reverse)
	{
		if (p.relation)
		{
			List<MR_AnyVal> canon = new ArrayList<>();
			for (MR_AnyVal r : elements(v))
				canon.add(new MR_AnyValObjRef(ref(target(p, r))));
			v = p.type == MR_ValType.MR_OBJREF ? (canon.isEmpty() ? nullRef() : canon.get(0)) : makeSet(p.type, canon);
		}
		List<MR_AnyVal> before = p.relation ? members(i, p) : null;
		i.values.put(p.name, v);
		fire(p.relation ? SmObserverEvent.RELATION_CHANGE : SmObserverEvent.ATTRIBUTE_CHANGE, i, p.name, v);
		if (!reverse || p.reverse == null)
			return;
		List<MR_AnyVal> after = members(i, p);
		for (MR_AnyVal r : before)
			if (!after.contains(r))
				link(r, p.reverse, i, false);
		for (MR_AnyVal r : after)
			if (!before.contains(r))
				link(r, p.reverse, i, true);
	}

	private void link(MR_AnyVal r, String reverse, Instance from, boolean add)
	{
		Instance t = instances.get(((MR_Ref) r.getValue()).getInstanceName());
		PropDef rp = t == null ? null : findProp(t.cls, reverse);
		if (rp == null)
			return;
		MR_AnyVal back = new MR_AnyValObjRef(ref(from));
		if (rp.type == MR_ValType.MR_OBJREF)
		{
			MR_AnyVal old = t.values.get(rp.name);
			// the instance that t belonged to until now loses it
			if (add && old != null && !((MR_Ref) old.getValue()).isNull() && !old.equals(back) && rp.reverse != null)
				link(old, rp.reverse, t, false);
			store(t, rp, add ? back : nullRef(), false);
			return;
		}
		List<MR_AnyVal> m = members(t, rp);
		m.remove(back);
		if (add)
			m.add(back);
		store(t, rp, makeSet(rp.type, m), false);
	}

	private PropDef findProp(ClassDef c, String name)
	{
		return props(c).stream().filter(p -> p.name.equals(name)).findFirst().orElse(null);
	}

	// ---- values from text, and sets

	/** A value of a type from its model-file text; empty text gives the type's zero value. */
	public static MR_AnyVal parse(int type, String s)
	{
		if (type >= MR_ValType.MR_BOOLEAN_SET && type != MR_ValType.MR_ANYVALARRAY)
		{
			List<MR_AnyVal> l = new ArrayList<>();
			if (type != MR_ValType.MR_ANYVALARRAY_SET && !s.isEmpty())
				for (String e : s.split(","))
					l.add(parse(elementType(type), e));
			return makeSet(type, l);
		}
		String n = s.isEmpty() ? "0" : s;
		switch (type)
		{
		case MR_ValType.MR_BOOLEAN: return new MR_AnyValBoolean(Boolean.parseBoolean(s));
		case MR_ValType.MR_INT: return new MR_AnyValInt(Integer.parseInt(n));
		case MR_ValType.MR_UNSIGNEDINT: return new MR_AnyValUnsignedInt(Long.parseLong(n));
		case MR_ValType.MR_LONG: return new MR_AnyValLong(Long.parseLong(n));
		case MR_ValType.MR_UNSIGNEDLONG: return new MR_AnyValUnsignedLong(Long.parseUnsignedLong(n));
		case MR_ValType.MR_SHORT: return new MR_AnyValShort(Short.parseShort(n));
		case MR_ValType.MR_UNSIGNEDSHORT: return new MR_AnyValUnsignedShort(Integer.parseInt(n));
		case MR_ValType.MR_FLOAT: return new MR_AnyValFloat(Float.parseFloat(n));
		case MR_ValType.MR_DOUBLE: return new MR_AnyValDouble(Double.parseDouble(n));
		case MR_ValType.MR_CHAR: return new MR_AnyValChar(s.isEmpty() ? ' ' : s.charAt(0));
		case MR_ValType.MR_STRING: return new MR_AnyValString(s);
		case MR_ValType.MR_OBJREF:
			int k = s.indexOf("::");
			return new MR_AnyValObjRef(k < 0 ? new MR_Ref("", s) : new MR_Ref(s.substring(0, k), s.substring(k + 2)));
		case MR_ValType.MR_ANYVALARRAY: return new MR_AnyValArray(new MR_AnyVal[0]);
		case MR_ValType.MR_VOID: return new MR_AnyValVoid();
		default: throw new IllegalArgumentException("No values of type " + type);
		}
	}

	/** The members of a set value, each as a value of the element type. */
	public static List<MR_AnyVal> elements(MR_AnyVal set)
	{
		if (set.getType() == MR_ValType.MR_OBJREF || set.getType() == MR_ValType.MR_ANYVALARRAY)
			return new ArrayList<>(List.of(set));
		List<MR_AnyVal> l = new ArrayList<>();
		Object a = set.getValue();
		for (int i = 0; i < Array.getLength(a); i++)
		{
			Object o = Array.get(a, i);
			l.add(o instanceof MR_AnyVal ? (MR_AnyVal) o : box(elementType(set.getType()), o));
		}
		return l;
	}

	private static MR_AnyVal box(int type, Object o)
	{
		switch (type)
		{
		case MR_ValType.MR_INT: return new MR_AnyValInt((Integer) o);
		case MR_ValType.MR_UNSIGNEDINT: return new MR_AnyValUnsignedInt((Long) o);
		case MR_ValType.MR_LONG: return new MR_AnyValLong((Long) o);
		case MR_ValType.MR_UNSIGNEDLONG: return new MR_AnyValUnsignedLong((Long) o);
		case MR_ValType.MR_SHORT: return new MR_AnyValShort((Short) o);
		case MR_ValType.MR_UNSIGNEDSHORT: return new MR_AnyValUnsignedShort((Integer) o);
		case MR_ValType.MR_FLOAT: return new MR_AnyValFloat((Float) o);
		case MR_ValType.MR_DOUBLE: return new MR_AnyValDouble((Double) o);
		case MR_ValType.MR_CHAR: return new MR_AnyValChar((Character) o);
		case MR_ValType.MR_STRING: return new MR_AnyValString((String) o);
		default: return new MR_AnyValObjRef((MR_Ref) o);
		}
	}

	public static int elementType(int setType)
	{
		return setType == MR_ValType.MR_ANYVALARRAY_SET ? MR_ValType.MR_ANYVALARRAY : setType - 14;
	}

	/** A set value of a set type from its members. */
	public static MR_AnyVal makeSet(int type, List<MR_AnyVal> l)
	{
		switch (type)
		{
		case MR_ValType.MR_INT_SET: return new MR_AnyValIntSet((int[]) fill(int.class, l));
		case MR_ValType.MR_UNSIGNEDINT_SET: return new MR_AnyValUnsignedIntSet((long[]) fill(long.class, l));
		case MR_ValType.MR_LONG_SET: return new MR_AnyValLongSet((long[]) fill(long.class, l));
		case MR_ValType.MR_UNSIGNEDLONG_SET: return new MR_AnyValUnsignedLongSet((long[]) fill(long.class, l));
		case MR_ValType.MR_SHORT_SET: return new MR_AnyValShortSet((short[]) fill(short.class, l));
		case MR_ValType.MR_UNSIGNEDSHORT_SET: return new MR_AnyValUnsignedShortSet((int[]) fill(int.class, l));
		case MR_ValType.MR_FLOAT_SET: return new MR_AnyValFloatSet((float[]) fill(float.class, l));
		case MR_ValType.MR_DOUBLE_SET: return new MR_AnyValDoubleSet((double[]) fill(double.class, l));
		case MR_ValType.MR_CHAR_SET: return new MR_AnyValCharSet((char[]) fill(char.class, l));
		case MR_ValType.MR_STRING_SET: return new MR_AnyValStringSet((String[]) fill(String.class, l));
		case MR_ValType.MR_OBJREF_SET: return new MR_AnyValObjRefSet((MR_Ref[]) fill(MR_Ref.class, l));
		case MR_ValType.MR_ANYVALARRAY_SET: return new MR_AnyValArraySet(l.toArray(new MR_AnyValArray[0]));
		default: throw new IllegalArgumentException("No values of type " + type);
		}
	}

	private static Object fill(Class<?> component, List<MR_AnyVal> l)
	{
		Object a = Array.newInstance(component, l.size());
		for (int i = 0; i < l.size(); i++)
			Array.set(a, i, l.get(i).getValue());
		return a;
	}
}
