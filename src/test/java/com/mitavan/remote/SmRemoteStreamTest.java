/*
 * Checks that SmUUEncoder.encode matches the JDK's standard Base64 encoder for a few user:password
 * strings, whose lengths all need padding.
 */
package com.mitavan.remote;

import static org.junit.Assert.assertEquals;

import java.util.Base64;

import org.junit.Test;

public class SmRemoteStreamTest
{
	@Test
	public void uuEncoderGivesStandardBase64()
	{
		for (String s : new String[] { "admin:changeme", "user:correctPassword", "ab:c" })
			assertEquals(Base64.getEncoder().encodeToString(s.getBytes()), SmUUEncoder.encode(s));
	}
}
