/*
 * Stand-in for the domain manager server, which commands other machines and is not rebuilt: one
 * client connection, its HTTP-style handshake, then its request loop. Requests are read with the
 * client's own SmRemoteInputStream; replies are result code 2 and the payload, or 1 and a message.
 */
package com.mitavan.standin;

import com.mitavan.net.JI_FlowBufferedHead;
import com.mitavan.remote.SmRemoteBroker;
import com.mitavan.remote.SmRemoteInputStream;
import com.mitavan.remote.SmRemoteInterfaceCodes;
import com.mitavan.remote.SmRemoteInterfaceHandler;
import com.mitavan.remote.SmRemoteOutputStream;
import com.mitavan.remote.SmRemoteVersion;
import com.mitavan.repos.MR_AnyVal;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Session implements Runnable
{
	public final StandInServer server;
	public final SmRemoteInputStream in;
	public final SmRemoteOutputStream out;
	/** The domain's repository; null on a callback connection. */
	public Repository repo;
	public String domain, user;
	public boolean readOnly;
	/** What the handlers of other areas keep for this connection (observer id, subscriptions...). */
	public final Map<String, Object> state = new ConcurrentHashMap<>();
	private final Socket socket;
	private final JI_FlowBufferedHead flow;

	Session(StandInServer server, Socket socket) throws IOException
	{
		this.server = server;
		this.socket = socket;
		flow = new JI_FlowBufferedHead(socket);
		in = new SmRemoteInputStream(flow);
		out = new SmRemoteOutputStream(flow);
	}

	public void run()
	{
		try
		{
			if (handshake())
				serve();
		}
		catch (IOException e)
		{
			// the client went away
		}
		finally
		{
			close();
		}
	}

	public void close()
	{
		server.sessions.remove(this);
		try
		{
			flow.close();
		}
		catch (IOException e)
		{
		}
	}

	private boolean handshake() throws IOException
	{
		String request = in.readLine();
		Map<String, String> headers = new HashMap<>();
		for (String line = headerLine(); line.length() > 0; line = headerLine())
			if (line.indexOf(':') > 0)
				headers.put(line.substring(0, line.indexOf(':') + 1).toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
		String path = request == null || request.split(" ").length < 2 ? "" : request.split(" ")[1];
		String version = headers.getOrDefault(SmRemoteVersion.getProtocolVersionHeader().toLowerCase(),
				SmRemoteInterfaceHandler.getClientVersion());
		String domainPath = SmRemoteVersion.getURLPrefix() + SmRemoteVersion.getURLDomain();
		String callbackPath = SmRemoteVersion.getURLPrefix() + SmRemoteVersion.getURLCallback();
		if (path.startsWith(callbackPath) && server.callbacks != null)
		{
			String name = path.substring(callbackPath.length());
			synchronized (out)
			{
				if (!server.callbacks.join(this, name))
					return reply("404 No such observer or reporter", null);
				reply("200 OK", version);
			}
			server.callbacks.serve(this, name);
			return false;
		}
		domain = path.startsWith(domainPath) ? path.substring(domainPath.length()) : "";
		repo = server.repository(domain);
		if (repo == null)
			return reply("404 No such domain", null);

		String auth = headers.getOrDefault("authorization:", "");
		String login = auth.startsWith("Basic ")
				? new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.ISO_8859_1) : null;
		user = login == null ? null : login.substring(0, Math.max(0, login.indexOf(':')));
		String password = login == null ? null : login.substring(login.indexOf(':') + 1);
		if (domain.equals(SmRemoteBroker.DEFAULT_BROKER_NAME) && (user == null || user.equals("<DEFAULT>")))
			return reply("200 OK", version);
		Model.User u = user == null ? null : server.model.users.get(user);
		if (u == null || !u.password.equals(password))
			return reply("401 Unauthorized", null);
		readOnly = u.readOnly;
		return reply(readOnly ? "199 Connected without full access" : "200 OK", version);
	}

	/** One header line without its CR LF, as ISO-8859-1; a bare LF (the client breaks the Basic value
	 * with it) stays in the line. */
	private String headerLine() throws IOException
	{
		StringBuilder b = new StringBuilder();
		while (b.length() < 2 || b.charAt(b.length() - 2) != '\r' || b.charAt(b.length() - 1) != '\n')
			b.append(in.readChar());
		return b.substring(0, b.length() - 2);
	}

	private boolean reply(String status, String version) throws IOException
	{
		out.write("HTTP/1.1 " + status + "\r\n");
		if (version != null)
		{
			out.write(SmRemoteVersion.getContentTypeHeader() + " " + SmRemoteVersion.getContentType() + "\r\n");
			out.write(SmRemoteVersion.getProtocolVersionHeader() + " " + version + "\r\n");
		}
		out.write("\r\n");
		out.flush();
		return version != null;
	}

	private void serve() throws IOException
	{
		for (int opcode = -1; opcode != SmRemoteInterfaceCodes.QUIT;)
		{
			opcode = in.readInt();
			StandInServer.Handler h = server.handler(opcode);
			try
			{
				if (h == null)
					throw new UnsupportedOperationException("Request " + opcode + " is not served by this domain manager");
				synchronized (repo)
				{
					h.handle(this);
				}
			}
			catch (IOException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				skipRequest();
				out.writeByte((byte) 1);
				out.writeString(e.getMessage() != null ? e.getMessage() : e.toString());
			}
			out.flush();
		}
	}

	/** Drops what is left of a request that failed, so that the next one is read from its start. */
	private void skipRequest() throws IOException
	{
		socket.setSoTimeout(20);
		try
		{
			for (;;)
				in.readByte();
		}
		catch (SocketTimeoutException e)
		{
			// nothing more was sent
		}
		finally
		{
			socket.setSoTimeout(0);
		}
	}

	/** Refuses a change to a read-only login. */
	public void mayWrite()
	{
		if (readOnly)
			throw new IllegalStateException("User '" + user + "' has read-only access to " + domain);
	}

	// ---- request arguments and replies

	public String str() throws IOException
	{
		return in.readString();
	}

	/** Writes the success code; the payload, if any, follows. */
	public SmRemoteOutputStream ok() throws IOException
	{
		out.writeByte((byte) 2);
		return out;
	}

	public void okInt(int v) throws IOException
	{
		ok().writeInt(v);
	}

	public void okBool(boolean v) throws IOException
	{
		ok().writeBoolean(v);
	}

	public void okString(String v) throws IOException
	{
		ok().writeString(v == null ? "" : v);
	}

	public void okValue(MR_AnyVal v) throws Exception
	{
		ok().writeMRAnyVal(v);
	}

	public void okStrings(Collection<String> l) throws IOException
	{
		ok().writeInt(l.size());
		for (String s : l)
			out.writeString(s);
	}

	public void okInts(Collection<Integer> l) throws IOException
	{
		ok().writeInt(l.size());
		for (int i : l)
			out.writeInt(i);
	}
}
