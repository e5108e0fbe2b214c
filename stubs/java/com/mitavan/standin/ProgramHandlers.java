/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt: the
 * libraries, programs and scripts that the model lists or that were loaded since, kept in the
 * repository's state, and the threads that executeProgram started: running while their program
 * stays loaded. Nothing is run.
 */
package com.mitavan.standin;

import com.mitavan.remote.SmRemoteInterfaceCodes;
import com.mitavan.sos.DS_Thread;

import java.util.ArrayList;
import java.util.List;

final class ProgramHandlers implements SmRemoteInterfaceCodes
{
	static void register(StandInServer s)
	{
		s.on(GETLIBRARIES, c -> c.okStrings(loaded(c.repo, "library")));
		s.on(GETPROGRAMS, c -> c.okStrings(loaded(c.repo, "program")));
		s.on(GETSCRIPTS, c -> c.okStrings(loaded(c.repo, "script")));
		s.on(LOADLIBRARY, c -> load(c, "library"));
		s.on(LOADPROGRAM, c -> load(c, "program"));
		s.on(LOADSCRIPT, c -> load(c, "script"));
		s.on(UNLOADPROGRAM, c ->
		{
			String p = c.str();
			c.mayWrite();
			if (!loaded(c.repo, "program").remove(p))
				throw new IllegalArgumentException("Program '" + p + "' is not loaded");
			c.ok();
		});
		// The thread's status is the program's arguments.
		s.on(EXECUTEPROGRAM, c ->
		{
			String p = c.str();
			String[] args = new String[c.in.readInt()];
			for (int i = 0; i < args.length; i++)
				args[i] = c.str();
			c.mayWrite();
			if (!loaded(c.repo, "program").contains(p))
				throw new IllegalArgumentException("Program '" + p + "' is not loaded");
			List<DS_Thread> threads = c.repo.state("threads", ArrayList::new);
			threads.add(new DS_Thread(threads.size() + 1, p, "", String.join(" ", args)));
			c.ok().writeDSThread(thread(c, threads.get(threads.size() - 1)));
		});
		s.on(GETTHREADS, c ->
		{
			List<DS_Thread> threads = c.repo.state("threads", ArrayList::new);
			c.ok().writeInt(threads.size());
			for (DS_Thread t : threads)
				c.out.writeDSThread(thread(c, t));
		});
	}

	private static List<String> loaded(Repository r, String kind)
	{
		return r.state(kind, ArrayList::new);
	}

	private static void load(Session c, String kind) throws Exception
	{
		String name = c.str();
		c.mayWrite();
		if (!loaded(c.repo, kind).contains(name))
			loaded(c.repo, kind).add(name);
		c.ok();
	}

	private static DS_Thread thread(Session c, DS_Thread t)
	{
		return new DS_Thread(t.getThreadID(), t.getName(),
				loaded(c.repo, "program").contains(t.getName()) ? "RUNNING" : "EXITED", t.getStatus());
	}
}
