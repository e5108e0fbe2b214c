/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt:
 * invokeOperation. The model declares each operation; what it does to the repository is here, by
 * operation name.
 */
package com.mitavan.standin;

import com.mitavan.remote.SmRemoteBroker;
import com.mitavan.remote.SmRemoteInterfaceCodes;
import com.mitavan.repos.*;

import java.util.HashMap;
import java.util.Map;

final class OperationHandlers implements SmRemoteInterfaceCodes
{
	interface Operation
	{
		MR_AnyVal run(Repository r, Repository.Instance self, MR_AnyVal[] args);
	}

	static final Map<String, Operation> OPERATIONS = new HashMap<>();

	static
	{
		OPERATIONS.put(SmRemoteBroker.REGISTER_DM, (r, self, a) ->
		{
			registerDM(r, text(a[0]), text(a[1]), ((MR_AnyValUnsignedShort) a[2]).getUnsignedShortValue());
			return new MR_AnyValVoid();
		});
		OPERATIONS.put(SmRemoteBroker.UNREGISTER_DM, (r, self, a) ->
		{
			r.delete(SmRemoteBroker.DM_CLASS, text(a[0]));
			return new MR_AnyValVoid();
		});
		// Creates the interface SELF/NAME with the given MTU, part of the device.
		OPERATIONS.put("addInterface", (r, self, a) ->
		{
			String name = self.name + "/" + text(a[0]);
			r.create("Interface", name);
			try
			{
				r.put("Interface", name, "MTU", a[1]);
				r.insert(self.cls.name, self.name, "ComposedOf", new MR_AnyValObjRef(new MR_Ref("Interface", name)));
			}
			catch (RuntimeException e)
			{
				r.delete("Interface", name);
				throw e;
			}
			return new MR_AnyValObjRef(new MR_Ref("Interface", name));
		});
		OPERATIONS.put("describe", (r, self, a) -> new MR_AnyValString(
				r.get(self.cls.name, self.name, "Vendor") + " " + r.get(self.cls.name, self.name, "Status")));
	}

	static void register(StandInServer s)
	{
		s.on(INVOKEOPERATION, c ->
		{
			String k = c.str(), n = c.str(), o = c.str();
			MR_AnyVal[] args = new MR_AnyVal[c.in.readInt()];
			for (int i = 0; i < args.length; i++)
				args[i] = c.in.readMRAnyVal();
			Repository.Instance self = c.repo.instance(k, n);
			Repository.OpDef op = c.repo.op(self.cls.name, o);
			if (op.flag != MR_OpFlags.MR_OP_CONST && op.flag != MR_OpFlags.MR_OP_READONLY)
				c.mayWrite();
			boolean fits = args.length == op.args.size();
			int i = 0;
			for (int[] arg : op.args.values())
				fits &= i < args.length && args[i++].getType() == arg[0];
			if (!fits)
				throw new IllegalArgumentException("Operation '" + o + "' takes " + op.args.keySet() + " of types "
						+ op.args.values().stream().map(t -> Repository.TYPES.get(t[0])).toList());
			// Only REGISTER_DM, UNREGISTER_DM, addInterface and describe do anything here. Any
			// other operation the model declares passes the argument check above and then fails
			// with UnsupportedOperationException, where the server this stands in for carries
			// operations out on other machines.
			Operation impl = OPERATIONS.get(o);
			if (impl == null)
				throw new UnsupportedOperationException("Operation '" + o + "' is not performed by this domain manager");
			c.okValue(impl.run(c.repo, self, args));
		});
	}

	/** Registers (or updates) a domain manager in the broker's repository, as running. */
	static void registerDM(Repository broker, String name, String host, int port)
	{
		String dm = SmRemoteBroker.DM_CLASS;
		if (!broker.exists(dm, name))
			broker.create(dm, name);
		broker.put(dm, name, SmRemoteBroker.DM_HOST_ATTR, new MR_AnyValString(host));
		broker.put(dm, name, SmRemoteBroker.DM_HOST_STR_ATTR, new MR_AnyValString(host));
		broker.put(dm, name, SmRemoteBroker.DM_PORT_ATTR, new MR_AnyValUnsignedShort(port));
		broker.put(dm, name, SmRemoteBroker.DM_V6HOST_ATTR, new MR_AnyValString(host));
		broker.put(dm, name, SmRemoteBroker.DM_V6HOST_STR_ATTR, new MR_AnyValString(host));
		broker.put(dm, name, SmRemoteBroker.DM_V6PORT_ATTR, new MR_AnyValUnsignedShort(port));
		broker.put(dm, name, SmRemoteBroker.DM_PROC_ID_ATTR, new MR_AnyValInt((int) ProcessHandle.current().pid()));
		broker.put(dm, name, SmRemoteBroker.DM_STATE_ATTR, new MR_AnyValInt(0));
		broker.put(dm, name, SmRemoteBroker.DM_STATE_CHG_TIME_ATTR, new MR_AnyValUnsignedInt(System.currentTimeMillis() / 1000));
	}

	private static String text(MR_AnyVal v)
	{
		return ((MR_AnyValString) v).getStringValue();
	}
}
