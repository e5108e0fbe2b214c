package com.mitavan.remote;

import static org.junit.Assert.assertEquals;

import com.mitavan.net.JI_Flow;
import com.mitavan.net.JI_FlowBufferedHead;
import com.mitavan.net.JI_FlowTCP;
import com.mitavan.repos.*;

import java.net.ServerSocket;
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

	@Test
	public void everyValueTypeRoundTripsOverLoopback() throws Exception
	{
		MR_Ref ref = new MR_Ref("Router", "r1");
		MR_AnyVal[] values = {
			new MR_AnyValBoolean(true), new MR_AnyValInt(-7), new MR_AnyValUnsignedInt(4000000000L),
			new MR_AnyValLong(-1L << 40), new MR_AnyValUnsignedLong(1L << 40), new MR_AnyValShort((short) -3),
			new MR_AnyValUnsignedShort(65000), new MR_AnyValFloat(1.5f), new MR_AnyValDouble(-2.25),
			new MR_AnyValChar('x'), new MR_AnyValString("h\u00e9llo"), new MR_AnyValObjRef(ref),
			new MR_AnyValIntSet(new int[] { 1, -2 }), new MR_AnyValUnsignedIntSet(new long[] { 3L }),
			new MR_AnyValLongSet(new long[] { 4L, 5L }), new MR_AnyValUnsignedLongSet(new long[] { 6L }),
			new MR_AnyValShortSet(new short[] { 7 }), new MR_AnyValUnsignedShortSet(new int[] { 8 }),
			new MR_AnyValFloatSet(new float[] { 9f }), new MR_AnyValDoubleSet(new double[] { 10d }),
			new MR_AnyValCharSet(new char[] { 'a', 'b' }), new MR_AnyValStringSet(new String[] { "s", "" }),
			new MR_AnyValObjRefSet(new MR_Ref[] { ref }),
			new MR_AnyValArray(new MR_AnyVal[] { new MR_AnyValInt(1), new MR_AnyValString("two") }),
			new MR_AnyValArraySet(new MR_AnyValArray[] { new MR_AnyValArray(new MR_AnyVal[] { new MR_AnyValBoolean(false) }) }),
			new MR_AnyValVoid(),
		};
		try (ServerSocket server = new ServerSocket(0))
		{
			JI_FlowBufferedHead client = JI_Flow.connectToServer(new JI_FlowTCP("localhost", server.getLocalPort(), false, 0, 0));
			JI_FlowBufferedHead peer = new JI_FlowBufferedHead(server.accept());
			SmRemoteOutputStream out = new SmRemoteOutputStream(client);
			for (MR_AnyVal v : values)
				out.writeMRAnyVal(v);
			out.flush();
			SmRemoteInputStream in = new SmRemoteInputStream(peer);
			for (MR_AnyVal v : values)
				assertEquals(v.toString(), v, in.readMRAnyVal());
			client.close();
			peer.close();
		}
	}
}
