package com.mitavan.remote;

import java.io.IOException;
import java.net.UnknownHostException;

public class SmRemoteObserver extends SmRemoteCallback
{
/*
 * Notes on SM_ACK and SM_NAK
 * SM_ACK or SM_NAK is followed by
 * SM_ACK_PADDING_LENGTH padding bytes with a default of 47
 * Minimum Supported is 0 (controls how many bytes to pad)
 * and values above 127 trigger a warning
 * */
    public static final byte SM_ACK = (byte)'\0';
    public static final byte SM_NAK = (byte)'\1';
    public static final byte SM_NOOP = (byte)'*';
    public static final int SM_ACK_MAGIC_PAD_LEN = 47;
    public static final int SM_ACK_MAX_PAD_LEN = 127;

    private static String smAckPaddingBuf = null;

    static {
	//We do this so that we read the defined property once and just
	//make use of it whenever we want to send an ACK.
	int smAckPaddingLen = SM_ACK_MAGIC_PAD_LEN;
	String smAckPaddingStr = System.getProperty("SM_ACK_PADDING_LENGTH");
	if (smAckPaddingStr != null)
	{
	    try
	    {
		smAckPaddingLen = Integer.parseInt(smAckPaddingStr);
	    }
	    catch (NumberFormatException nfex)
	    {
		System.err.println ("Warning: Invalid value for SM_ACK_PADDING_LENGTH:"+smAckPaddingStr);
	    }
	}
	// A length of zero or below, or an unparseable value, still leaves the padding null; an
	// unparseable value falls back to 47.
	if (smAckPaddingLen > 0)
	{
	    if (smAckPaddingLen > SM_ACK_MAX_PAD_LEN)
	    {
		System.out.println ("Warning: Large value for SM_ACK_PADDING_LENGTH:"+smAckPaddingLen);
	    }
	    char[] asteriskBuf = new char[smAckPaddingLen];
	    for (int i = 0; i<smAckPaddingLen; i++)
	    {
		asteriskBuf[i] = '*';
	    }
	    smAckPaddingBuf = new String(asteriskBuf);
	}
    }
    protected SmRemoteObserver(com.mitavan.remote.SmRemoteDomainManager dm,
		java.lang.String  name,
		java.lang.String  host,
		int    port,
		java.lang.String  userLogin,
		java.lang.String  userPassword,
		int    deadmanInterval)
		throws java.io.IOException,
		       java.net.UnknownHostException,
			   SmRemoteException
	{
		super(dm, name, host, port, userLogin, userPassword, deadmanInterval,
				null);
	}					

	protected SmRemoteObserver(com.mitavan.remote.SmRemoteDomainManager dm,
			java.lang.String  name,
			java.lang.String  host,
			int    port,
			java.lang.String  userLogin,
			java.lang.String  userPassword,
			int    deadmanInterval,
			SmHttpProxy httpProxy)
			throws java.io.IOException,
			       java.net.UnknownHostException,
				   SmRemoteException
	{
		super(dm, name, host, port, userLogin, userPassword, deadmanInterval,
				httpProxy);
	}					

	private volatile long timeOfLastEvent = 0;
	public long getTimeOfLastEvent()	{
		return timeOfLastEvent;
	}
	
	@Override
	public void run()
	{
		try {

			try
			{
				Thread.currentThread().setName("Observer-Callback");
			} catch(Exception ignored) {}

			SmObserverEvent eventThatCameIn = null;
			while (attached())
			{
				try
				{
					int response=callbackInput.readInt();
					// 1 is the observer event opcode
					if(response!=1)
					{
						// Any opcode other than 1 is treated like a read failure and ends the loop
						// through the disconnect event below.
						throw new RuntimeException("Invalid opcode!");
					}

					eventThatCameIn = callbackInput.readObserverEvent();
			        timeOfLastEvent = System.currentTimeMillis();

					callbackOutput.writeByte(SM_ACK);
					// The ACK byte is followed by the padding string, 47 asterisks unless set by
					// SM_ACK_PADDING_LENGTH; a length of 0 sends none.
					if (smAckPaddingBuf != null)
						callbackOutput.write(smAckPaddingBuf);
					callbackOutput.flush();
				}
				catch(Exception e)
				{
					eventThatCameIn = new SmObserverEvent(SmObserverEvent.DOMAIN_DISCONNECT,
												null, null, null, null);
				}
			
				setChanged();
				try
				{
					// Exceptions from observers are swallowed so one failing observer cannot stop
					// event delivery.
					notifyObservers(eventThatCameIn);
				} 
				catch(Exception ignored)
				{
				}
				//The type of the event serves as the reason code for this disconnect
				if (eventThatCameIn.getType() == SmObserverEvent.DOMAIN_DISCONNECT)
				{
					// The disconnect event is delivered before the loop exits, and detach runs
					// once the loop ends.
					break;
				}
				
					
			}
			detach();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// Running out of memory ends the whole process rather than leaving the callback thread
			// dead and the connection attached.
			System.exit(1);
		}
	}
}
//EOF
