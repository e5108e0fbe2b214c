/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt:
 * instrumentation, kept in the repository's state. startSnmpAccessor starts the accessor named SNMP
 * (nothing is polled); polling parameters are kept per accessor, class and instance: an instance
 * without its own has its class's (or an ancestor's), else the defaults of
 * MR_AccessorPollingParameters. An instance with SNMP access information is instrumented by SNMP,
 * and trapVarbind sets a property of it.
 */
package com.mitavan.standin;

import com.mitavan.remote.SmRemoteInterfaceCodes;
import com.mitavan.repos.MR_AccessorPollingParameters;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_SnmpAccessInfo;

import java.util.HashMap;
import java.util.Map;

final class InstrumentHandlers implements SmRemoteInterfaceCodes
{
	static final String SNMP = "SNMP";
	static final MR_AccessorPollingParameters DEFAULTS = new MR_AccessorPollingParameters(
			MR_AccessorPollingParameters.defaultPollingInterval, MR_AccessorPollingParameters.defaultRetries,
			MR_AccessorPollingParameters.defaultTimeout);

	static void register(StandInServer s)
	{
		s.on(STARTSNMPACCESSOR, c ->
		{
			c.in.readUnsignedInt();
			c.mayWrite();
			polling(c.repo).putIfAbsent("accessor " + SNMP, DEFAULTS);
			c.ok();
		});
		s.on(SETACCESSORPOLLINGPARAMETERS, c ->
		{
			String a = c.str();
			MR_AccessorPollingParameters p = c.in.readAccessorPollingParameters();
			c.mayWrite();
			accessor(c, a);
			polling(c.repo).put("accessor " + a, p);
			c.ok();
		});
		s.on(GETACCESSORPOLLINGPARAMETERS, c ->
		{
			MR_AccessorPollingParameters p = accessor(c, c.str());
			c.ok().writeAccessorPollingParameters(p);
		});
		s.on(SETCLASSPOLLINGPARAMETERS, c ->
		{
			String k = c.str();
			MR_AccessorPollingParameters p = c.in.readAccessorPollingParameters();
			c.mayWrite();
			polling(c.repo).put("class " + c.repo.cls(k).name, p);
			c.ok();
		});
		s.on(GETCLASSPOLLINGPARAMETERS, c ->
		{
			Repository.ClassDef k = c.repo.cls(c.str());
			c.ok().writeAccessorPollingParameters(polling(c.repo, k, null));
		});
		s.on(SETINSTANCEPOLLINGPARAMETERS, c ->
		{
			String k = c.str(), n = c.str();
			MR_AccessorPollingParameters p = c.in.readAccessorPollingParameters();
			c.mayWrite();
			polling(c.repo).put("instance " + c.repo.instance(k, n).name, p);
			c.ok();
		});
		s.on(GETINSTANCEPOLLINGPARAMETERS, c ->
		{
			Repository.Instance i = c.repo.instance(c.str(), c.str());
			c.ok().writeAccessorPollingParameters(polling(c.repo, i.cls, i.name));
		});

		s.on(SETSNMPINSTRUMENTATION, c ->
		{
			String k = c.str(), n = c.str();
			MR_SnmpAccessInfo info = c.in.readSnmpAccessInfo();
			c.mayWrite();
			snmp(c.repo).put(c.repo.instance(k, n).name, info);
			c.ok();
		});
		s.on(GETSNMPINSTRUMENTATION, c ->
		{
			MR_SnmpAccessInfo info = instrumented(c, c.str(), c.str());
			c.ok().writeSnmpAccessInfo(info);
		});
		s.on(GETINSTRUMENTATIONTYPE, c ->
		{
			Repository.Instance i = c.repo.instance(c.str(), c.str());
			c.okString(snmp(c.repo).containsKey(i.name) ? SNMP : "");
		});
		s.on(ISINSTRUMENTED, c -> c.okBool(snmp(c.repo).containsKey(c.str())));
		// The varbind is a property of the instance; the last flag is not used.
		s.on(TRAPVARBIND, c ->
		{
			String k = c.str(), n = c.str(), p = c.str();
			MR_AnyVal v = c.in.readMRAnyVal();
			c.in.readBoolean();
			c.mayWrite();
			instrumented(c, k, n);
			c.repo.put(k, n, p, v);
			c.ok();
		});
	}

	private static Map<String, MR_AccessorPollingParameters> polling(Repository r)
	{
		return r.state("polling", HashMap::new);
	}

	private static Map<String, MR_SnmpAccessInfo> snmp(Repository r)
	{
		return r.state("snmp", HashMap::new);
	}

	private static MR_AccessorPollingParameters accessor(Session c, String name)
	{
		MR_AccessorPollingParameters p = polling(c.repo).get("accessor " + name);
		if (p == null)
			throw new IllegalArgumentException("Accessor '" + name + "' is not started");
		return p;
	}

	/** The instance's own parameters, else its class's or an ancestor's, else the defaults. */
	private static MR_AccessorPollingParameters polling(Repository r, Repository.ClassDef k, String instance)
	{
		MR_AccessorPollingParameters p = polling(r).get("instance " + instance);
		for (Repository.ClassDef a : r.lineage(k))
			if (p == null)
				p = polling(r).get("class " + a.name);
		return p != null ? p : DEFAULTS;
	}

	private static MR_SnmpAccessInfo instrumented(Session c, String k, String n)
	{
		MR_SnmpAccessInfo info = snmp(c.repo).get(c.repo.instance(k, n).name);
		if (info == null)
			throw new IllegalArgumentException("Instance '" + k + "::" + n + "' is not instrumented");
		return info;
	}
}
