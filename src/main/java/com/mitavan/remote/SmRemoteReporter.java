/*
 * Runs a callback loop that reads subscribe and unsubscribe requests from a reporter connection.
 * It acknowledges each request with one byte and passes each to observers as an SmReporterEvent. A
 * read failure or an unknown opcode ends the loop with a REPORTER_DISCONNECT event, after which
 * the connection is detached.
 */
package com.mitavan.remote;

import java.io.IOException;
import java.net.UnknownHostException;

public class SmRemoteReporter extends SmRemoteCallback
{
	protected SmRemoteReporter(String name, SmRemoteDomainManager dm, String reporterId, String host, int port, String user, String password, int deadmanInterval)
		                      throws IOException,UnknownHostException, SmRemoteException
	{
		super(dm, reporterId, host, port, user, password, deadmanInterval, null);
		this.name = name;		
	}
	
	public void run()
	{
		try
		{
			Thread.currentThread().setName("Reporter-Callback");
		}
		catch(Exception e)
		{}
		
		boolean events = true;
		SmReporterEvent event;
		
		SmRemoteInputStream lInput;
		SmRemoteOutputStream lOutput;
		// The streams are copied once under the object's lock, so the loop keeps using the same
		// pair even if the fields change later.
		synchronized (this)
		{
			lInput = callbackInput;
			lOutput = callbackOutput;
		}
		
		while(events && this.attached())
		{
			try
			{
				switch (lInput.readInt())
				{
					case SmReporterEvent.SUBSCRIBE:
						event = new SmReporterEvent(SmReporterEvent.SUBSCRIBE,lInput.readEventName());
						break;
					case SmReporterEvent.UNSUBSCRIBE:
						event = new SmReporterEvent(SmReporterEvent.UNSUBSCRIBE,lInput.readEventName());
						break;
					default:
						throw new RuntimeException("Invalid opcode!");
				}
				// The acknowledgment is sent and flushed before observers are notified, so
				// observer work does not delay it.
				lOutput.writeByte(SmRemoteObserver.SM_ACK);
				lOutput.flush();
			}
			catch(Exception e)
			{
				// Any read failure, including an unknown opcode, ends the loop and is reported to
				// observers as a REPORTER_DISCONNECT event.
				events = false;				
				event = new SmReporterEvent(SmReporterEvent.REPORTER_DISCONNECT, null);
			}
			
			setChanged();
			// Exceptions thrown by observers are swallowed, so a failing observer cannot end the
			// loop.
			try
			{
				notifyObservers(event);
			}
			catch(Exception e2)
			{}
			if(event.getType() == SmReporterEvent.REPORTER_DISCONNECT)
			{
				events = false;
			}
		}
		// Runs whether the loop ended on REPORTER_DISCONNECT or because attached() became false.
		detach();  //break the linkage
	}

	public String getName() { return name; }
	private String name;
}
