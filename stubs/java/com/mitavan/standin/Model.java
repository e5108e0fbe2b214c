/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt: reads
 * the plain-text model file (users, then one section of classes and instances per domain).
 *
 * Lines (a '#' line is a comment; a quoted last word is the description):
 *   user NAME PASSWORD [readonly]
 *   domain NAME...                       starts a section that each named domain loads
 *   class NAME PARENT|- [abstract] "description"
 *   attr NAME TYPE [readonly] [required] [computed] [range=LOW..HIGH] [enum=A|B] "description"
 *   rel NAME ref|ref-set CLASS REVERSE|- [readonly] "description"
 *   op NAME RETURN-TYPE [idempotent|const|readonly] "description"
 *   arg NAME TYPE [in|out|inout]          an argument of the op above
 *   event NAME KIND [exported] [symptoms=A,B] "description"   KIND: event, aggregation, symptom,
 *                                         causality, problem, imported, propagated-aggregation, propagated-symptom
 *   instance CLASS NAME [PROPERTY=VALUE]...   sets are a,b,c; references Class::Name
 *   library|program|script NAME           loaded at start
 * TYPE is a name of Repository.TYPES (int, uint, string, ref-set ...).
 */
package com.mitavan.standin;

import com.mitavan.repos.MR_AccessType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Model
{
	public static class User
	{
		public final String name, password;
		public final boolean readOnly;

		User(String name, String password, boolean readOnly)
		{
			this.name = name;
			this.password = password;
			this.readOnly = readOnly;
		}
	}

	private static final Pattern TOKEN = Pattern.compile("([^\\s\"]*)\"([^\"]*)\"|(\\S+)");
	private static final List<String> EVENT_KINDS = List.of("event", "aggregation", "symptom", "causality",
			"problem", "imported", "propagated-aggregation", "propagated-symptom");

	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, Repository> domains = new LinkedHashMap<>();

	public static Model load(Path file) throws IOException
	{
		Model m = new Model();
		List<String> lines = Files.readAllLines(file);
		List<String> names = new ArrayList<>();
		int start = 0;
		for (int i = 0; i <= lines.size(); i++)
		{
			List<String> t = i < lines.size() ? tokens(lines.get(i)) : List.of("domain");
			if (t.isEmpty() || t.get(0).startsWith("#"))
				continue;
			if (t.get(0).equals("user"))
				m.users.put(t.get(1), new User(t.get(1), t.get(2), t.contains("readonly")));
			else if (t.get(0).equals("domain"))
			{
				for (String d : names)
				{
					Repository r = new Repository(d);
					for (int j = start; j < i; j++)
						m.apply(r, lines.get(j), j + 1);
					m.domains.put(d, r);
				}
				names = t.subList(1, t.size());
				start = i + 1;
			}
		}
		return m;
	}

	static List<String> tokens(String line)
	{
		List<String> l = new ArrayList<>();
		Matcher m = TOKEN.matcher(line);
		while (m.find())
			l.add(m.group(3) != null ? m.group(3) : m.group(1) + m.group(2));
		return l;
	}

	private static int type(String name)
	{
		int t = Repository.TYPES.indexOf(name);
		if (t < 0)
			throw new IllegalArgumentException("unknown type " + name);
		return t;
	}

	private static String option(List<String> t, String key)
	{
		for (String s : t)
			if (s.startsWith(key + "="))
				return s.substring(key.length() + 1);
		return null;
	}

	private Repository.ClassDef cls;
	private Repository.OpDef op;

	private void apply(Repository r, String line, int number)
	{
		List<String> t = tokens(line);
		if (t.isEmpty() || t.get(0).startsWith("#"))
			return;
		String desc = line.trim().endsWith("\"") ? t.remove(t.size() - 1) : "";
		try
		{
			switch (t.get(0))
			{
			case "user":
				break;
			case "class":
				cls = new Repository.ClassDef();
				cls.name = t.get(1);
				cls.parent = t.get(2).equals("-") ? null : t.get(2);
				cls.isAbstract = t.contains("abstract");
				cls.description = desc;
				r.classes.put(cls.name, cls);
				break;
			case "attr":
			case "rel":
				Repository.PropDef p = new Repository.PropDef();
				p.name = t.get(1);
				p.type = type(t.get(2));
				p.description = desc;
				p.relation = t.get(0).equals("rel");
				if (p.relation)
				{
					p.relatedClass = t.get(3);
					p.reverse = t.get(4).equals("-") ? null : t.get(4);
				}
				p.readOnly = t.contains("readonly");
				p.required = t.contains("required");
				if (t.contains("computed"))
					p.access = MR_AccessType.MR_COMPUTED;
				String range = option(t, "range");
				if (range != null)
				{
					p.low = Repository.parse(p.type, range.substring(0, range.indexOf("..")));
					p.high = Repository.parse(p.type, range.substring(range.indexOf("..") + 2));
				}
				String values = option(t, "enum");
				if (values != null)
					p.enumValues = Arrays.asList(values.split("\\|"));
				cls.props.put(p.name, p);
				break;
			case "op":
				op = new Repository.OpDef();
				op.name = t.get(1);
				op.returnType = type(t.get(2));
				op.flag = t.size() > 3 ? List.of("none", "idempotent", "const", "readonly").indexOf(t.get(3)) : 0;
				op.description = desc;
				cls.ops.put(op.name, op);
				break;
			case "arg":
				op.args.put(t.get(1), new int[] { type(t.get(2)),
						t.size() > 3 ? List.of("in", "out", "inout").indexOf(t.get(3)) : 0 });
				break;
			case "event":
				Repository.EventDef e = new Repository.EventDef();
				e.name = t.get(1);
				e.type = EVENT_KINDS.indexOf(t.get(2));
				e.exported = t.contains("exported");
				String symptoms = option(t, "symptoms");
				if (symptoms != null)
					e.symptoms = Arrays.asList(symptoms.split(","));
				e.description = desc;
				e.className = cls.name;
				cls.events.put(e.name, e);
				break;
			case "instance":
				r.create(t.get(1), t.get(2));
				for (String pv : t.subList(3, t.size()))
				{
					String name = pv.substring(0, pv.indexOf('='));
					Repository.PropDef d = r.prop(t.get(1), name);
					r.put(t.get(1), t.get(2), name, Repository.parse(d.type, pv.substring(pv.indexOf('=') + 1)));
				}
				break;
			case "library":
			case "program":
			case "script":
				r.state(t.get(0), ArrayList::new).add(t.get(1));
				break;
			default:
				throw new IllegalArgumentException("unknown keyword " + t.get(0));
			}
		}
		catch (RuntimeException ex)
		{
			throw new IllegalArgumentException("model line " + number + ": " + ex.getMessage(), ex);
		}
	}
}
