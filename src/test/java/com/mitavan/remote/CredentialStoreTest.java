/*
 * Tests attaching with a null user and password, where the login comes from a credential file
 * named by a system property. Each case writes a temporary file and attaches. The property is
 * cleared after each test, so the store stays off for other tests.
 */
package com.mitavan.remote;

import com.mitavan.clsapi.CI_JNI;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/** Job 4: attach with no user and password takes the login from the client credential store. */
public class CredentialStoreTest extends StandIn
{
	@After
	public void clearSetting()
	{
		System.clearProperty(CI_JNI.CREDENTIALS_PROPERTY);
	}

	/**
	 * Each line holds host, domain, an optional user, then login and password. In this data "*"
	 * matches any host or domain.
	 */
	private SmRemoteDomainManager attachWithStore(String lines) throws Exception
	{
		File file = File.createTempFile("credentials", ".txt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), lines);
		System.setProperty(CI_JNI.CREDENTIALS_PROPERTY, file.getPath());
		SmRemoteDomainManager dm = new SmRemoteDomainManager("test");
		dm.attach(DOMAIN, null, null, HOST, port);
		return dm;
	}

	@Test
	public void storedLoginsAttachAndAWrongOneIsRefused() throws Exception
	{
		// isEnabled is false until the property is set, and true once attachWithStore has set it.
		assertFalse(CI_JNI.isEnabled());
		SmRemoteDomainManager dm = attachWithStore("# host domain [user] login password\n"
				+ HOST + " LAB viewer viewer\n* " + DOMAIN + " viewer viewer\n");
		assertFalse(dm.hasFullAccess());
		assertTrue(CI_JNI.isEnabled());
		dm.detach();

		assertTrue(attachWithStore("* * admin admin\n").hasFullAccess());
		assertFails(SmInvalidLoginException.class, "Login failed", () -> attachWithStore("* * admin wrong\n"));
		// A line only for the domain LAB matches nothing here, so there is no stored credential.
		assertFails(SmRemoteException.class, "No stored credential", () -> attachWithStore(HOST + " LAB admin admin\n"));
	}
}
