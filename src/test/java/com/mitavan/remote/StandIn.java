package com.mitavan.remote;

import com.mitavan.standin.StandInServer;

import org.junit.After;
import org.junit.Before;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Base of the tests that run against the stand-in server: each test gets it fresh, with the model
 * stubs/standin-model.txt, on a free loopback port.
 */
public abstract class StandIn
{
	/**
	 * A path relative to the working directory.
	 */
	protected static final String MODEL = "stubs/standin-model.txt";
	protected static final String DOMAIN = "NET", USER = "admin", PASSWORD = "admin";
	protected static final String HOST = StandInServer.HOST;
	protected StandInServer server;
	protected int port;

	public interface Call
	{
		void run() throws Exception;
	}

	@Before
	public void startServer() throws Exception
	{
		// Port 0 gives a free port. A fresh server per test keeps one test's changes from reaching
		// the next.
		server = StandInServer.start(0, MODEL);
		port = server.getPort();
	}

	@After
	public void stopServer()
	{
		// Stops whatever server holds when the test ends, including a replacement started by the
		// test.
		server.stop();
	}

	/** A manager attached directly to a domain. */
	protected SmRemoteDomainManager attach(String domain, String user, String password) throws Exception
	{
		SmRemoteDomainManager dm = new SmRemoteDomainManager("test");
		// The address has the form host:port/domain.
		dm.attach(HOST + ":" + port + "/" + domain, user, password);
		return dm;
	}

	protected SmRemoteDomainManager attach() throws Exception
	{
		return attach(DOMAIN, USER, PASSWORD);
	}

	/** Asserts that the call fails with an exception of the class whose message has the text. */
	protected static void assertFails(Class<? extends Exception> type, String text, Call c)
	{
		try
		{
			c.run();
		}
		catch (Exception e)
		{
			// String.valueOf keeps a null message from throwing. The assertion also fails when the
			// type is wrong.
			assertTrue(e + " is not a " + type.getSimpleName() + " saying " + text,
					type.isInstance(e) && String.valueOf(e.getMessage()).contains(text));
			return;
		}
		// Reached only when the call returned normally.
		fail("no " + type.getSimpleName() + " saying " + text);
	}
}
