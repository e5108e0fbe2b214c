/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt. It
 * speaks this client's protocol on one loopback port and serves there the broker (dmbroker) and
 * every domain of its model file, from in-memory repositories.
 *
 *   java -cp target/classes com.mitavan.standin.StandInServer PORT MODEL-FILE
 *
 * Each request opcode has a handler; the handlers are grouped by area in *Handlers classes, each
 * registered by one line in the constructor.
 */
package com.mitavan.standin;

import com.mitavan.remote.SmRemoteBroker;
import com.mitavan.remote.SmRemoteInterfaceCodes;
import com.mitavan.repos.MR_AnyValUnsignedInt;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer implements SmRemoteInterfaceCodes
{
	/** Answers one request: reads its arguments from s.in, then replies with one of s.ok*. An
	 * exception thrown before the reply becomes an error reply. Runs while holding s.repo. */
	public interface Handler
	{
		void handle(Session s) throws Exception;
	}

	/** Serves a callback connection (the path .../dmsocket/callback?NAME) after its handshake. */
	public interface CallbackHandler
	{
		/** Joins the connection to what NAME names, before the handshake's reply (written holding
		 * s.out); false refuses the handshake. */
		boolean join(Session s, String name);

		void serve(Session s, String name) throws IOException;
	}

	public static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

	public final Model model;
	/** Null until an observer area sets it; callback connections are refused until then. */
	public volatile CallbackHandler callbacks;
	private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
	final Set<Session> sessions = ConcurrentHashMap.newKeySet();
	private final ServerSocket listener;
	private final Thread acceptor;
	private final long started = System.currentTimeMillis();
	private volatile boolean stopped;

	public StandInServer(int port, String modelFile) throws IOException
	{
		model = Model.load(Paths.get(modelFile));
		on(NOOP, s -> s.ok());
		on(QUIT, s -> s.ok());
		SchemaHandlers.register(this);
		InstanceHandlers.register(this);
		PropertyHandlers.register(this);
		OperationHandlers.register(this);
		ObserverHandlers.register(this);
		EventHandlers.register(this);
		ProgramHandlers.register(this);
		StoreHandlers.register(this);
		InstrumentHandlers.register(this);

		listener = new ServerSocket();
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Repository broker = model.domains.get(SmRemoteBroker.DEFAULT_BROKER_NAME);
		for (String d : model.domains.keySet())
			if (broker != null && !d.equals(broker.domain))
				OperationHandlers.registerDM(broker, d, HOST, getPort());
		acceptor = new Thread(this::accept, "stand-in accept");
		acceptor.setDaemon(true);
		acceptor.start();
		Thread ticker = new Thread(this::tick, "stand-in uptime");
		ticker.setDaemon(true);
		ticker.start();
	}

	/** Starts serving the model on a loopback port; port 0 picks a free one (see getPort). */
	public static StandInServer start(int port, String modelFile) throws IOException
	{
		return new StandInServer(port, modelFile);
	}

	public int getPort()
	{
		return listener.getLocalPort();
	}

	public Repository repository(String domain)
	{
		return model.domains.get(domain);
	}

	/** Registers (or replaces) the handler of an opcode. */
	public void on(int opcode, Handler h)
	{
		handlers.put(opcode, h);
	}

	Handler handler(int opcode)
	{
		return handlers.get(opcode);
	}

	public List<Session> sessions()
	{
		return new ArrayList<>(sessions);
	}

	/** Stops listening and closes every connection. */
	public void stop()
	{
		stopped = true;
		try
		{
			listener.close();
		}
		catch (IOException e)
		{
		}
		for (Session s : sessions())
			s.close();
	}

	private void accept()
	{
		while (!stopped)
		{
			try
			{
				Socket socket = listener.accept();
				Session s = new Session(this, socket);
				sessions.add(s);
				Thread t = new Thread(s, "stand-in session");
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				if (!stopped)
					e.printStackTrace();
			}
		}
	}

	/** Every second, each domain's SM_System::SM-System uptime becomes the seconds since start, and
	 * its expired events are cleared. */
	private void tick()
	{
		while (!stopped)
		{
			for (Repository r : model.domains.values())
				synchronized (r)
				{
					if (r.exists("SM_System", "SM-System"))
						r.put("SM_System", "SM-System", "uptime",
								new MR_AnyValUnsignedInt((System.currentTimeMillis() - started) / 1000));
					EventHandlers.events(this, r);
				}
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 2)
		{
			System.err.println("usage: StandInServer PORT MODEL-FILE");
			System.exit(2);
		}
		StandInServer s = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Stand-in domain manager: " + s.model.domains.keySet() + " on " + HOST + ":" + s.getPort());
		s.acceptor.join();
	}
}
