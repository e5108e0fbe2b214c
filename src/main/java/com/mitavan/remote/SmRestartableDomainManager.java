package com.mitavan.remote;

import com.mitavan.decs.DX_CorrelationParameters;
import com.mitavan.decs.DX_EventChoice;
import com.mitavan.decs.DX_EventName;
import com.mitavan.decs.DX_MonitoringParameters;
import com.mitavan.decs.DX_NotificationParameters;
import com.mitavan.decs.DX_Response;
import com.mitavan.decs.DX_Symptom;
import com.mitavan.decs.DX_SymptomData;
import com.mitavan.repos.MR_AccessorPollingParameters;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_ClassHierarchy;
import com.mitavan.repos.MR_PropertyChoice;
import com.mitavan.repos.MR_PropertyNameValue;
import com.mitavan.repos.MR_Ref;
import com.mitavan.repos.MR_SnmpAccessInfo;
import com.mitavan.sos.DS_Thread;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Wrapper around an SmRemoteDomainManager that reattaches automatically.
 * <P>
 * After an attach, the connection is watched. If an IO error occurs on an
 * operation, the remote domain manager sends a disconnect event, or the
 * uptime of the domain stops being reported within the timeout, the
 * connection is dropped and a background thread keeps trying to attach again
 * with the given retry interval. The operation that failed is not retried.
 * </P>
 * <P>
 * A single client Observer can be registered with createObserver(); it
 * receives the domain manager events as well as attach, attach failure and
 * disconnect events. Subscriptions can be saved and replayed on reattach when
 * the object is created with saveSubscriptions set.
 * </P>
 * <P>
 * Call detach() when done; this also stops any reattach attempts.
 * </P>
 * 
 * @see com.mitavan.remote.SmRemoteDomainManager
 * @see com.mitavan.remote.SmRemoteBroker
 */
public class SmRestartableDomainManager extends Observable implements SmRepositoryDomainManager {
	private String fullFileDir="";
	
	/**
	 * This class handles SmObserverEvents detected by the Observer registered
	 * with the remote domain manager on behalf of the
	 * SmRestartableDomainManager client.
	 * <P>
	 * In addition to passing each event on to the client, it checks the event
	 * type, and if the event indicates that the remote domain manager has gone
	 * away, the domainDisconnected will be called.
	 * </P>
	 */
	private class RestartableObserver implements Observer {
		private long timeOfLastEvent = 0;

		public long getTimeOfLastEvent() {
			return timeOfLastEvent;
		}

		/**
		 * Runs on the thread that delivers events from the wrapped manager. Once tracking has
		 * started, every event refreshes the uptime clock. The disconnect event type tears the
		 * connection down and starts a restart.
		 */
		public void update(Observable o, Object ev) {
			SmObserverEvent event = (SmObserverEvent) ev;

			if (trace_) {
				logErrorMsg("RestartableObserver received event......... "
						+ event);
			if (event.getType() == SmObserverEvent.DOMAIN_DISCONNECT) {dump();}
			}

			// Taken before this object's lock, as on every other path, so event delivery cannot
			// interleave with an attach, a detach or the checker.
			synchronized (sendLock_) {
				SmRemoteDomainManager sif = null;
				Observer obs = null;
				// Recorded for every event, even one from a connection that has already been
				// replaced, so getTimeOfLastObservedEvent reflects raw traffic.
				timeOfLastEvent = System.currentTimeMillis();
				synchronized (SmRestartableDomainManager.this) {
					// If we've already detached, do nothing
					if (restartableObserver_ != this) {
						return;
					}
					sif = serverIF_;
					if (sif == null) {
						return;
					}
					// Client observer, may be null
					obs = observer_;

					// DOMAIN_DISCONNECT is the same type this class sends to clients as its own
					// disconnect event, so it is handled here as a disconnect.
					switch (event.getType()) {
					case SmObserverEvent.DOMAIN_DISCONNECT:
						if (trace_) {
							logErrorMsg("RestartableObserver calling domainDisconnected");
						}
						// Passes false because the wrapped manager is detached further down, after
						// the client has been told.
						domainDisconnected(false);
						break;
					// Only an ATTRIBUTE_CHANGE event on the uptime attribute of the system instance
					// starts uptime tracking. Any other ATTRIBUTE_CHANGE event only keeps tracking
					// fresh once it has started.
					case SmObserverEvent.ATTRIBUTE_CHANGE:
						if (event.getClassName().equals(UPTIME_CLASS)
								&& event.getInstanceName().equals(
										UPTIME_INSTANCE)
								&& event.getPropertyName()
										.equals(UPTIME_ATTRIBUTE)) {
							if (trace_) {
								logErrorMsg("RestartableObserver updating uptime");
							}
							lastUptime_ = new Date();
						}
						else if (lastUptime_ != null){
							if (trace_) {
								logErrorMsg("RestartableObserver updating uptime");
							}
							lastUptime_ = new Date();
						}
						break;
					// While tracking is on, any other event counts as proof that the domain is
					// alive.
					default:
						if (lastUptime_ != null) {
							if (trace_) {
								logErrorMsg("RestartableObserver received other messages, updating uptime");
							}
							
							lastUptime_ = new Date();
						}
						break;
					}
				}

				// The client is called without this object's lock, so it may call back into this
				// object. sendLock_ is still held, so client notices stay in order and never
				// overlap an attach or disconnect notice.
				if (obs != null) {
					if (trace_) {
						logErrorMsg("SmRestartableObserver calling observer.update()");
					}
					obs.update(SmRestartableDomainManager.this,
							new SmRestartableObserverEvent(event));
					if (trace_) {
						logErrorMsg("SmRestartableObserver returned from observer.update(); updating lastUptime_ if necessary");
					}
					// The client may take long enough for the checker's deadline to pass. The
					// clock is refreshed only if the same connection is still current, because a
					// disconnect sets lastUptime_ to null.
					synchronized (SmRestartableDomainManager.this) {
						if (sif == serverIF_ && lastUptime_ != null) {
							lastUptime_ = new Date();
						}
					}
				}

				// sif was captured before domainDisconnected cleared serverIF_, so this detaches
				// the connection that just ended.
				if (event.getType() == SmObserverEvent.DOMAIN_DISCONNECT) {
					if (trace_) {
						logErrorMsg("RestartableObserver exiting");
						}
					sif.detach();
				}
			}
		}

	}

	/**
	 * Restarter thread. Keeps trying to attach to the domain until the attach
	 * works, sleeping for the retry interval between attempts. Subclasses
	 * supply the actual attach call.
	 */

	private abstract class RestarterThread implements Runnable {
		int retryInterval_ = 0;

		RestarterThread(int retryInterval) {
			retryInterval_ = retryInterval;

		}

		public abstract void attach() throws Exception;

		/**
		 * Each pass builds a fresh SmRemoteDomainManager, because a failed one is detached and
		 * dropped. The loop ends on a successful attach, or when restarter_ no longer refers to
		 * this object.
		 */
		public void run() {
			if (trace_) {
				logErrorMsg("RestarterThread starting");
			}
			while (true) {
				// Acquire sendLock_ before this object's lock to keep a
				// consistent lock order.
				synchronized (sendLock_) {
					Throwable attachError = null;
					Observer obs;
					synchronized (SmRestartableDomainManager.this) {
						// A detach or another restarter replaced this one
						if (this != restarter_) {
							return;
						}
						if (null == description_) {
							serverIF_ = new SmRemoteDomainManager();
						} else {
							serverIF_ = new SmRemoteDomainManager(description_);
						}

						if (trace_) {
							logErrorMsg("RestarterThread attaching");
						}
						try {
							// The subclass's attach() uses serverIF_, so it must run after the
							// manager has been created above.
							attach();
					
							// Registers the internal observer, replays saved subscriptions and
							// starts the checker. A failure here is handled the same way as a
							// failed connect.
							attachSucceeded();
							if (trace_) {
								logErrorMsg("Attach succeeded");
							}
						} catch (Throwable t) {
							if (trace_) {
								logErrorMsg("Attach failed" + t.toString());
							}
							// The half-attached manager is detached so its connection is released
							// before the reference is dropped.
							serverIF_.detach();
							serverIF_ = null;
							attachFailed(t);
							attachError = t;
						}

						// Grab the observer before we release the lock
						obs = observer_;
					}

					// Call out to observer without this object's lock held
					// - notify that failed or succeeded
					if (null != obs) {
						// Exactly one notice is sent per attempt, so the client receives a failure
						// notice on every retry.
						if (null == attachError) {
							sendAttachMessage(obs);
						} else {
							sendAttachFailureMessage(obs, attachError);
						}
					}

					if (null == attachError) {
						return; // successful attach
					}
				}
				if (trace_) {
					logErrorMsg("RestarterThread sleeping for "
							+ Integer.toString(retryInterval_));
				}
				try {
					// The interval is in seconds, so 10 gives a 10000 ms pause. An interrupt only
					// cuts the pause short and the loop continues.
					Thread.sleep(retryInterval_ * 1000);
				} catch (InterruptedException ge) {
				}
				if (trace_) {
					logErrorMsg("RestarterThread woke "
							+ Integer.toString(retryInterval_));
				}
			}
		}
	};

	/**
	 * Thread that is used to periodically check to see if the domain has gone
	 * away. Only runs when the DM has been attached. Will exit when it detects
	 * that the DM has detached. It pings the DM with noop() and sleeps for
	 * the given interval in milliseconds between checks.
	 */
	private class DomainChecker extends Thread {
		public DomainChecker(int sleepInterval) {
			sleepInterval_ = sleepInterval;
		}

		private final int sleepInterval_;
		private boolean stopped_ = false;

		public synchronized void done() {
			stopped_ = true;
		}

		private synchronized boolean stopped() {
			return stopped_;
		}

		/**
		 * The loop ends when domainDisconnected calls done(), or right after this thread reports a
		 * disconnect itself.
		 */
		public void run() {
			if (trace_) {
				logErrorMsg("DomainChecker has been started");
			}
			while (!stopped()) {
				Observer obs = null;
				synchronized (sendLock_) {
					synchronized (SmRestartableDomainManager.this) {
						if (trace_) {
							logErrorMsg("DomainChecker checking uptime timeout; "
									+ Integer.toString(timeout_)
									+ " lastUptime: "
									+ (null == lastUptime_ ? "null"
											: lastUptime_.toString()));
						}

						// No check is made until the first uptime event has started tracking, and
						// none at all while timeout_ is 0.
						if (null != lastUptime_ && timeout_ > 0) {
							long curTime = System.currentTimeMillis();
							// The deadline is the larger of timeout_ in seconds and
							// minUptimeTimeout_ in ms. With timeout_ 30 and the default floor of
							// 90000 ms, the connection is dropped after 90 s with no events.
							if (lastUptime_.getTime() < curTime
									- Math.max(timeout_ * 1000,
											minUptimeTimeout_)) {
								if (trace_) {
									logErrorMsg("DomainChecker domain disconnected");
								}

								// Passes true so domainDisconnected detaches the wrapped manager
								// itself, since no disconnect event will arrive to do it.
								domainDisconnected(true);
								obs = observer_;
							}
						}
					}
					if (null != obs) {
						if (trace_) {
							logErrorMsg("DomainChecker sending disconnect message");
						}
						// Sent outside this object's lock but still under sendLock_, the same
						// ordering used for the other client notices.
						sendDisconnectMessage(obs);
						return;
					}
				}
				try {
					if (trace_) {
						logErrorMsg("DomainChecker trying noop");
					}
					// The ping generates traffic on the connection. If it fails with an
					// IOException, noop() has already run the disconnect path, so nothing more is
					// done here.
					noop();
					if (trace_) {
						logErrorMsg("DomainChecker noop succeeded.");
					}
				} catch (Exception e) {
					if (trace_) {
						logErrorMsg("DomainChecker noop failed");
					}
				}
				if (trace_) {
					logErrorMsg("DomainChecker is sleeping for "
							+ Integer.toString(sleepInterval_));
				}
				try {
					// sleepInterval_ is in milliseconds; attachSucceeded passes half the timeout,
					// for example 15000 when timeout_ is 30.
					Thread.sleep(sleepInterval_);
				} catch (InterruptedException ge) {
				}
				if (trace_) {
					logErrorMsg("DomainChecker woke up");
				}
			}
			if (trace_) {
				logErrorMsg("DomainChecker has been stopped");
			}
		}

	}

	public void logErrorMsg(String msg) {
		System.err.println("[ " + new Date() + " ] " + srvrName_ + " | " + msg);
	}

	// Lock for synchronizing sending dm messages and related processing.
	// Lock order is sendLock_ then SmRestartableDomainManager, to prevent
	// dead lock.
	private Object sendLock_ = new Object();

	
	// Default retry interval in seconds used when an attach fails
	public final int DEFAULT_RETRY_INTERVAL = 10;

	// Service that this object is wrapping
	private SmRemoteDomainManager serverIF_;

	// Last exception from attempted attach - if this is not
	// null and not attached, then last attach attempt generated
	// this error. Access must be protected by this lock

	private Throwable attachError_;

	// Object associated with thread performing restart
	// if we're restarting. We can enqueue only one restart
	// thread at a time

	private RestarterThread restarter_;

	// Observer used by client; receives the events passed on by our
	// own internal observer

	private Observer observer_;

	// Saved description used to recreate domain manager
	// objects when we reattach. This can be null.

	private String description_;

	// Saved subscriptions. If this is non-null, subscription requests are
	// saved and replayed when we reattach

	private Vector<Subscription> subscriptions_;

	// Object associated with observer used to track disconnection events and
	// uptime if we are tracking uptime

	private RestartableObserver restartableObserver_;

	// Time the last uptime or other event was seen. This will be
	// null if we are not tracking uptime events. We set this to null if
	// we are not attached

	private Date lastUptime_ = null;

	// Timeout in seconds used for determining uptime; if 0, then client will
	// be responsible for simply determining if domain has gone away

	private int timeout_ = 0;

	// Lower bound in milliseconds for the uptime timeout; default is 90 seconds

	private int minUptimeTimeout_ = 90 * 1000;

	// Thread object that checks to see if the timestamp on our last uptime
	// expires. If this is not null, then it is assumed that uptime tracking
	// should be used.

	private DomainChecker domainChecker_ = null;

	// Name of class and instance whose `uptime' attribute is used to check for
	// lack of connectivity

	private final static String UPTIME_CLASS = "SM_System";
	private final static String UPTIME_INSTANCE = "SM-System";
	private final static String UPTIME_ATTRIBUTE = "uptime";
	
	private String user = null;
	protected String domain = null;
	protected String host = null;
	protected int port = -1;
	
	private boolean trace_ = false;
	private boolean testing=false;
	private File file;
	private BufferedWriter bw;
	private String srvrName_;

	/**
	 * Set the minimum uptime timeout in milliseconds. It is used as a lower
	 * bound for the actual timeout while monitoring uptime. Values of zero or
	 * less are ignored; the default is 90 seconds.
	 */

	public void setMinUptimeTimeout(int millis) {
		if (millis > 0) {
			minUptimeTimeout_ = millis;
		}
	}

	/**
	 * Turn trace logging to standard error on or off.
	 * 
	 * @param b - boolean
	 */

	public void setTrace(boolean b) {
		trace_ = b;
	}
	
	/**
	 * Dump DM state
	 * 
	 */
	public void dump() {
		logErrorMsg("==========================================================\n" +
				" SmRestartableDomainManager state \n " +
				(null == description_ ? "description_ is null" : "description_: "+description_) + "\n  " +
				(null == serverIF_ ? "serverIF_ is null" : "serverIF_ not null") + "\n  " +
				(null == attachError_ ? "attachError_ is null" : "attachError_: " +attachError_.toString()) + "\n  " +
				(null == restarter_ ? "restarter_ is null" : "restarter_ not null") + "\n  " +
				(null == observer_ ? "observer_ is null" : "observer_ not null") + "\n  " +
				(null == subscriptions_ ? "subscriptions_ is null" : "subscriptions_ has " + Integer.toString(subscriptions_.size()) + "members")
				+ "\n  " +
				(null == lastUptime_ ? "lastUptime_ is null" : "lastuptime_: " + lastUptime_.toString()) + "\n  " +
				"timeout: " + Integer.toString(timeout_) + "\n  " +
				(null == domainChecker_ ? "domainChecker_ is null" : "domainChecker_ not null") + "\n  " +
				(null == restartableObserver_ ?"restartableObserver_ is null":"restartableObserver_ not null") +
				"\n" +
				"============================================================\n"
		);
	}

	// Record a subscription so that it is replayed on reattach

	private void addSubscription(Subscription subs) {
		// The caller holds this object's lock, and subscriptions_ must be non-null.
		subscriptions_.addElement(subs);
	}

	// Should we save the subscription

	private boolean getSaveSubscriptions() {
		return (subscriptions_ != null);
	}

	// The following method replays the list of subscriptions when we're
	// connecting

	private void replaySubscriptions() throws IOException {
		// Runs against the new serverIF_ during attachSucceeded. A remote error on one entry is
		// logged and the remaining entries still replay. An IOException stops the replay and makes
		// the attach fail.
		if (subscriptions_ != null) {
			Enumeration<Subscription> subsE = subscriptions_.elements();
			while (subsE.hasMoreElements()) {
				try {
					Subscription subs = subsE.nextElement();
					subs.execute(serverIF_);
				} catch (SmRemoteException smre) {
					// Log the exception
					smre.printStackTrace(System.err);
				}

			}
		}

	}

	// Performing a requested subscription. If we are currently connected
	// then attempt to perform the subscription. If we are not currently
	// connected, then just make note that the subscription was being
	// requested. If there's a failure when performing the subscription
	// then follow the rules about saving subscriptions and raising
	// exceptions

	private void performSubscription(Subscription subscription)
			throws IOException, SmRemoteException {
		SmRemoteDomainManager dm = serverIF_;
		Date startTime;

		synchronized (this) {
			// The subscription is saved before it is tried, so one requested while detached, or
			// one that fails, is still replayed on the next attach. Subscribe and unsubscribe
			// requests replay in the order they were made.
			if (getSaveSubscriptions()) {
				addSubscription(subscription);
			}
			// Without saving, a call made while detached fails at once. With saving, it is simply
			// deferred until the next attach.
			if (null == serverIF_) {
				if (!getSaveSubscriptions()) {
					throw new IOException("Not currently attached");
				}
				return;
			}
			dm = serverIF_;
		}
		startTime = new Date();
		try {
			subscription.subscribe(dm);
		} catch (IOException ioe) {
			// An IO failure tears the connection down, as for any other operation. With saving on,
			// the error is not rethrown, because replay will retry the subscription.
			ioExceptionReceived(dm, ioe, startTime);
			if (!getSaveSubscriptions()) {
				throw ioe;
			}
		} catch (SmRemoteException smre) {
			if (!getSaveSubscriptions()) {
				throw smre;
			}
		}
	}

	// We have successfully attached the server. Reestablish our
	// observer and replay all subscriptions
	void attachSucceeded() throws IOException, SmRemoteException {
		
		// Only on the first attach in testing mode: output.txt under fullFileDir is emptied by
		// deleting and recreating it, then opened for appending.
		if (testing &&  file==null) {
			String str=File.separator+"output.txt";
			file=new File(fullFileDir,str);
			
			if(!file.createNewFile()){
				file.delete();
				file.createNewFile();
			}
			bw=new BufferedWriter(new FileWriter(file,true));
			try{
			bw.write("TESTING OUTPUT");
			bw.newLine();
			bw.flush();}
			catch(IOException e){
				e.printStackTrace();
			}
			
		}
		

		try {
			attachError_ = null;
			// A new observer object is made for each attach, so events still arriving at the
			// previous one are dropped by the identity test in update.
			restartableObserver_ = new RestartableObserver();
			serverIF_.createObserver(restartableObserver_);
			replaySubscriptions();
			if (timeout_ > 0) {
				// Set up domain checker; it checks at half the timeout
				domainChecker_ = new DomainChecker((timeout_ * 1000) / 2);
				domainChecker_.start();
			}
			if(testing) {
				try{
					
					bw.write("ATTACH SUCCEEDED");
					bw.newLine();
					bw.flush();
					}catch(IOException e){}	
				
					
			}
		} catch (IOException ioe) {
			// On failure the observer reference is cleared so its events are ignored. The caller
			// then detaches serverIF_.
			restartableObserver_ = null;
			throw ioe;
		} catch (SmRemoteException smre) {
			restartableObserver_ = null;
			throw smre;
		} catch (SmObserverExistsException e) {
			// An observer was already registered; ignore
		}
	}
	
	public boolean getTesting(){
		return testing;
	}
	
	/**
	 * In testing mode this starts a watcher that checks every 10 s for the done file under path.
	 * When the file appears, it detaches and exits the JVM.
	 */
	public synchronized void setTesting(boolean test,String path){
		fullFileDir=path;
		testing=test;
		
		if(testing){
			Runnable r= new Runnable() {
				String fileName=File.separator+"trestarterDM_test_done.txt";
				File fileDone=new File(fullFileDir,fileName);
				
				public void run() {
					try {
						while (true) {
							if (fileDone.exists()) {
								detach();
								System.exit(0);     
							}
							else {
								Thread.sleep(10000);
							}
						} 
					}
					catch (InterruptedException e) {
						return;
					}
					
				}
			};
		Thread watchThread = new Thread(r);
		watchThread.start();
		}
		
	}

	// Attach failed method. Handle this case

	void attachFailed(Throwable t) {
		// Kept so that a client observer registered later still receives the failure notice.
		attachError_ = t;
	}

	// Handle a server detach; starts the restarter if there is one

	void domainDisconnected(boolean detach) {
		// Callers hold this object's lock. Clears all per-connection state, stops the checker and,
		// while restarter_ is set, launches a new restart thread. After detach() has cleared
		// restarter_, no restart follows.
		if (trace_) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			pw.println("SmRestartableDomainManager::domainDisconnected() called by thread "
					+ Thread.currentThread().getName());
			pw.flush();
			sw.flush();
			logErrorMsg(sw.toString());
			dump();
		}

		if (detach) {
			// Callers pass false when they detach the wrapped manager themselves afterwards.
			serverIF_.detach();
		}
		serverIF_ = null;
		restartableObserver_ = null;
		lastUptime_ = null;
		if (null != domainChecker_) {
			domainChecker_.done();
			domainChecker_ = null;
		}
		if (null != restarter_) {
			// The same Runnable is started again; its identity test against restarter_ keeps it
			// valid for this run.
			new Thread(restarter_).start();
		}
		
		// The output file is opened by the first attach in testing mode, so not before it.
		if(testing && bw != null) {
			try{
				
				bw.write("DISCONNECTED");
				bw.newLine();
				bw.flush();
				}catch(IOException e){}	
			
				
		}

	}

	// Detect an IO Exception on the stream; should be called whenever an
	// IO exception is raised. If the failing service is still the current
	// one, the method will detach it and send a disconnect message to the
	// observer.

	void ioExceptionReceived(SmRemoteDomainManager myServ, IOException e,
			Date startTime) {

		if (trace_) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			pw
					.println("SmRestartableDomainManager::ioExceptionReceived() called");
			pw.println("Operation called at " + startTime.toString()
					+ " by thread " + Thread.currentThread().getName()
					+ " elapsed time "
					+ Long.toString((System.currentTimeMillis() - startTime
							.getTime()) / 1000) + " seconds");
			pw.flush();
			sw.flush();
			logErrorMsg(sw.toString());
			dump();
		}

		// Acquire sendLock_ before this object's lock to keep a
		// consistent lock order.
		synchronized (sendLock_) {
			// Get a (possibly null) value for observer, then
			// activate lock to set server to null
			Observer obs = observer_;
			synchronized (this) {
				// Only the connection that actually failed may be torn down. If another thread has
				// already handled it, or a reattach has replaced it, nothing is sent, which keeps
				// the client to one disconnect notice per failure.
				if (serverIF_ != myServ) {
					return;
				}
				domainDisconnected(true);
			}

			if (null != obs) {
				sendDisconnectMessage(obs);
			}
		}

	}

	// Send disconnect message

	private void sendDisconnectMessage(Observer obs) {
		obs.update(this,
				new SmRestartableObserverEvent(SmObserverEvent.DOMAIN_DISCONNECT));
	}

	// Send domain connect event

	private void sendAttachMessage(Observer obs) {
		obs.update(this,
				new SmRestartableObserverEvent(SmObserverEvent.DOMAIN_ATTACH));
	}

	// Send failure message when we can't connect

	private void sendAttachFailureMessage(Observer obs, Throwable t) {
		obs.update(this,
				new SmRestartableObserverEvent(SmRestartableObserverEvent.DOMAIN_ATTACH_FAILURE, t));

	}

	/**
	 * Create a new SmRestartableDomainManager. It is not attached after it
	 * is constructed; i.e. the user must call the <code>attach</code> method
	 * to connect with a specific server.
	 * 
	 * @see #attach(SmRemoteBroker,String,String,String)
	 * @see #attach(String,String,String,String)
	 */
	public SmRestartableDomainManager() {
		serverIF_ = null;
		description_ = null;
		subscriptions_ = null;
	}

	/**
	 * Create a new SmRestartableDomainManager with a description. It is not
	 * attached after it is constructed; i.e. the user must call the
	 * <code>attach</code> method to connect with a specific server.
	 * 
	 * @see #attach(SmRemoteBroker,String,String,String)
	 * @see #attach(String,String,String,String)
	 */
	public SmRestartableDomainManager(String description) {
		serverIF_ = null;
		description_ = description;
		subscriptions_ = null;
	}

	/**
	 * Create a new SmRestartableDomainManager with a description, optionally
	 * saving subscriptions so that they are replayed on reattach. It is not
	 * attached after it is constructed; i.e. the user must call the
	 * <code>attach</code> method to connect with a specific server.
	 * 
	 * @see #attach(SmRemoteBroker,String,String,String)
	 * @see #attach(String,String,String,String)
	 */
	public SmRestartableDomainManager(String description, boolean saveSubscriptions) {
		serverIF_ = null;
		description_ = description;
		if (saveSubscriptions) {
			subscriptions_ = new Vector<Subscription>();
		}
		else {
			subscriptions_ = null;
		}
	}

	/**
	 * Attach to the domain through the broker.
	 * <p>
	 * It retries the connection every 10 seconds.
	 * 
	 * @param broker
	 *            - broker to use
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 *            
	 */
	public void attach(SmRemoteBroker broker, String domain, String user,
			String password) {
		attach(broker, domain, user, password, DEFAULT_RETRY_INTERVAL);
	}

	/**
	 * Attach to the domain through the broker.
	 * <p>
	 * This is a synchronous call with a retry interval of 10 seconds.
	 * 
	 * @param broker
	 *            - broker to use
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @exception SmRemoteException
	 * @exception IOException
	 *                - IO error
	 */
	public void attachSynchronous(SmRemoteBroker broker, String domain, String user,
			String password) throws SmRemoteException, IOException {
		attachSynchronous(broker, domain, user, password, DEFAULT_RETRY_INTERVAL);
	}

	/**
	 * Attach to the domain through the broker.
	 * <p>
	 * This is an asynchronous call, it wouldn't wait for a successful registration.
	 * It retries the connection with a given retry interval.
	 * 
	 * @param broker
	 *            - broker to use
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param retryInterval
	 *            - retry interval in seconds
	 */
	public synchronized void attach(SmRemoteBroker broker, String domain, String user,
			String password, int retryInterval) {
		// The broker form uses "<DEFAULT>" for the broker user and password, and a 30 second
		// connection timeout.
		attach(broker, "<DEFAULT>", "<DEFAULT>", domain, user, password, 30, retryInterval);
	}

	/**
	 * Attach to the domain through the broker.
	 * <p>
	 * This is a synchronous call, it would wait for the attach to finish.
	 * The retry interval is used when reattaching later.
	 * 
	 * @param broker
	 *            - broker to use
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param retryInterval
	 *            - retry interval in seconds
	 * @exception SmRemoteException
	 * @exception IOException
	 *                - IO error
	 */
	public void attachSynchronous(SmRemoteBroker broker, String domain, String user,
			String password, int retryInterval) throws SmRemoteException, IOException {
		attachSynchronous(broker, "<DEFAULT>", "<DEFAULT>", domain, user, password, 30, retryInterval);
	}

	/**
	 * Attach to the domain directly.
	 * <p>
	 * This is an asynchronous call, it wouldn't wait for a successful registration.
	 * It retries the connection every 10 seconds.
	 * 
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param host
	 *            - host
	 */
	public void attach(String domain, String user, String password, String host) {
		attach(domain, user, password, host, DEFAULT_RETRY_INTERVAL);
	}

	/**
	 * Attach to the domain directly.
	 * <p>
	 * This is a synchronous call, it would wait for the attach to finish.
	 * It retries the connection every 10 seconds when reattaching later.
	 * 
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param host
	 *            - host
	 */
	public void attachSynchronous(String domain, String user, String password, String host)
			throws SmRemoteException, UnknownHostException, IOException {
		attachSynchronous(domain, user, password, host,  DEFAULT_RETRY_INTERVAL);
	}

	/**
	 * Attach to the domain directly.
	 * <p>
	 * This is an asynchronous call, it wouldn't wait for a successful registration.
	 * It retries the connection with a given retry interval.
	 * 
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param host
	 *            - host
	 * @param retryInterval
	 *            - retry interval in seconds
	 */
	public synchronized void attach(String domain, String user, String password, String host,
			int retryInterval) {
		// If a restart thread already exists, this call is ignored; call detach() first to attach
		// with different settings.
		if (null != restarter_) {
			return;
		}
		restarter_ = new RestarterThread(retryInterval) {
			public void attach() throws Exception {
				serverIF_.attach(domain, user, password, host);
				// srvrName_ only labels log lines.
				srvrName_ = domain;
			}
		};
		
		this.domain = domain;
        this.host = host;
        this.user = user;
        
		new Thread(restarter_).start();

	}

	/**
	 * Attach to the domain directly.
	 * <p>
	 * This is a synchronous call, it would wait for the attach to finish.
	 * The retry interval is used when reattaching later.
	 * 
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param host
	 *            - host
	 * @param retryInterval
	 *            - retry interval in seconds. 10 is the default value.
	 * @exception SmRemoteException
	 * @exception UnknownHostException
	 *                - Problem with Host
	 * @exception IOException
	 *                - IO error
	 */
	public void attachSynchronous(String domain, String user, String password, String host,
			int retryInterval) throws SmRemoteException, UnknownHostException,
			IOException {
		// Acquire sendLock_ before this object's lock to keep a
		// consistent lock order.
		synchronized (sendLock_) {
			synchronized (this) {
				// The synchronous form fixes the uptime timeout at 30 seconds, so a checker is started
				// after this attach.
				timeout_ = 30;
				Throwable attachError = null;
				// The restarter is stored but not started here; it runs only after a later disconnect.
				restarter_ = new RestarterThread(retryInterval) {
					public void attach() throws Exception {
						serverIF_.attach(domain, user, password, host);
						srvrName_ = domain;
					}
				};

				if (null == description_) {
					serverIF_ = new SmRemoteDomainManager();
				} else {
					serverIF_ = new SmRemoteDomainManager(description_);
				}
				// A failure of this first connect goes straight to the caller, and no notice is sent to
				// the observer.
				try {
					serverIF_.attach(domain, user, password, host);
				} catch (Exception e) {
					// Nothing stays attached or waiting to restart, so a later attach starts afresh.
					serverIF_ = null;
					restarter_ = null;
					throw e;
				}
				srvrName_ = domain;

				this.domain = domain;
		        this.host = host;
		        this.user = user;
			
				try {
				
					// Unlike the connect, a failure here is caught: the connection is detached and the
					// error is reported only through the observer and attachError_.
					attachSucceeded();
					if (trace_) {
						logErrorMsg("Attach succeeded");
					}
				} catch (Throwable t) {
					if (trace_) {
						logErrorMsg("Attach failed" + t.toString());
					}
					serverIF_.detach();
					serverIF_ = null;
					attachFailed(t);
					attachError = t;
				}

				Observer obs = observer_;

				// Notify the observer that the attach failed or succeeded
				if (null != obs) {
					if (null == attachError) {
						sendAttachMessage(obs);
					} else {
						sendAttachFailureMessage(obs, attachError);
					}
				}
			}
		}

	}

	/**
	 * Attach to the domain through the broker.
	 * <p>
	 * This is an asynchronous call, it wouldn't wait for a successful registration.
	 * It retries the connection with a given retry interval.
	 * 
	 * @param broker
	 *            - broker to use
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param timeout
	 *            - Timeout value for connecting to DM in seconds
	 * @param retryInterval
	 *            - retry interval in seconds
	 */
	public synchronized void attach(SmRemoteBroker broker, String domain, String user,
			String password, int timeout, int retryInterval) {
		attach(broker, "<DEFAULT>", "<DEFAULT>", domain, user, password, timeout, retryInterval);
	}

	/**
	 * Attach to the domain through the broker.
	 * <p>
	 * This is a synchronous call, it would wait for the attach to finish.
	 * The retry interval is used when reattaching later.
	 * 
	 * @param broker
	 *            - broker to use
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param timeout
	 *            - Timeout value for connecting to DM in seconds
	 * @param retryInterval
	 *            - retry interval in seconds
	 * @exception SmRemoteException
	 * @exception IOException
	 *                - IO error
	 */
	public void attachSynchronous(SmRemoteBroker broker, String domain, String user,
			String password, int timeout, int retryInterval)
			throws SmRemoteException, IOException {
		attachSynchronous(broker, "<DEFAULT>", "<DEFAULT>", domain, user, password, timeout, retryInterval);
	}

	/**
	 * Attach to the domain through the broker.
	 * <p>
	 * This is an asynchronous call, it wouldn't wait for a successful registration.
	 * It retries the connection with a given retry interval.
	 * 
	 * @param broker
	 *            - broker to use
	 * @param brokerUser
	 *            - broker user
	 * @param brokerPassword
	 *            - broker password
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param timeout
	 *            - Timeout value for connecting to DM in seconds
	 * @param retryInterval
	 *            - retry interval in seconds
	 */
	public synchronized void attach(final SmRemoteBroker broker, final String brokerUser,
			final String brokerPassword, final String domain,
			final String user, final String password, final int timeout, int retryInterval) {
		// If a restart thread already exists, this call is ignored; call detach() first to attach
		// with different settings.
		if (null != restarter_) {
			return;
		}
		timeout_ = timeout;
		this.user = user;
		
		restarter_ = new RestarterThread(retryInterval) {
			public void attach() throws Exception {
				boolean attached = false;
				try {
					// The broker is used only to look up the host and port. A broker attached here
					// is detached in the finally block; one the caller had already attached is
					// left as it was.
					if (!broker.attached()) {
						broker.attach(brokerUser, brokerPassword);
						attached = true;
					}
					SmRemoteServerInfo info = broker.getServerInfo(domain);
					// host is kept so that serverInfo() can still describe the domain while
					// detached.
					host = info.getHostName();
					serverIF_.attach(domain, user, password, info
							.getHostName(), info.getPort(), timeout);
					srvrName_ = domain;
				} finally {
					if (attached) {
						broker.detach();
					}
				}

			}
		};
		new Thread(restarter_).start();
	}

	/**
	 * Attach to the domain through the broker.
	 * <p>
	 * This is a synchronous call, it would wait for the attach to finish.
	 * The retry interval is used when reattaching later.
	 * 
	 * @param broker
	 *            - broker to use
	 * @param brokerUser
	 *            - broker user
	 * @param brokerPassword
	 *            - broker password
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param timeout
	 *            - Timeout value for connecting to DM in seconds
	 * @param retryInterval
	 *            - retry interval in seconds
	 * @exception SmRemoteException
	 * @exception IOException
	 *                - IO error
	 */
	public void attachSynchronous(final SmRemoteBroker broker, final String brokerUser,
			final String brokerPassword, final String domain, final String user,
			final String password, final int timeout, int retryInterval)
			throws SmRemoteException, IOException {
		// Acquire sendLock_ before this object's lock to keep a
		// consistent lock order.
		synchronized (sendLock_) {
			synchronized (this) {
				timeout_ = timeout;
				this.user = user;
				Throwable attachError = null;
				restarter_ = new RestarterThread(retryInterval) {
					public void attach() throws Exception {
						boolean attached = false;
						try {
							if (!broker.attached()) {
								broker.attach(brokerUser, brokerPassword);
								attached = true;
							}
							SmRemoteServerInfo info = broker.getServerInfo(domain);
							host = info.getHostName();
							serverIF_.attach(domain, user, password, info
									.getHostName(), info.getPort(), timeout);
							srvrName_ = domain;
						} finally {
							if (attached) {
								broker.detach();
							}
						}

					}
				};
		
				if (null == description_) {
					serverIF_ = new SmRemoteDomainManager();
				} else {
					serverIF_ = new SmRemoteDomainManager(description_);
				}
		
				// The broker must already be attached for this lookup, because this path does not attach
				// it.
				try {
					SmRemoteServerInfo info = broker.getServerInfo(domain);
		
					host = info.getHostName();
					serverIF_.attach(domain, user, password, info
							.getHostName(), info.getPort(), timeout);
				} catch (Exception e) {
					// Nothing stays attached or waiting to restart, so a later attach starts afresh.
					serverIF_ = null;
					restarter_ = null;
					throw e;
				}
				srvrName_ = domain;

				this.domain = domain;
		        this.user = user;
	        
				try {
					attachSucceeded();
					if (trace_) {
						logErrorMsg("Attach succeeded");
					}
				} catch (Throwable t) {
					if (trace_) {
						logErrorMsg("Attach failed" + t.toString());
					}
					serverIF_.detach();
					serverIF_ = null;
					attachFailed(t);
					attachError = t;
				}

				Observer obs = observer_;

				// Notify the observer that the attach failed or succeeded
				if (null != obs) {
					if (null == attachError) {
						sendAttachMessage(obs);
					} else {
						sendAttachFailureMessage(obs, attachError);
					}
				}
			}
		}

	}

	/**
	 * Attach to the domain directly.
	 * <p>
	 * This is an asynchronous call, it wouldn't wait for a successful registration.
	 * It retries the connection every 10 seconds.
	 * 
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param host
	 *            - host
	 * @param portNumber
	 *            - port number
	 * @param timeOut
	 *            - connection timeout measured in seconds.
	 */
	public void attach(String domain, String user, String password, String host,
			int portNumber, int timeOut) {
		attach(domain, user, password, host, portNumber, timeOut,
				DEFAULT_RETRY_INTERVAL);
	}

	/**
	 * Attach to the domain directly.
	 * <p>
	 * This is an asynchronous call, it wouldn't wait for a successful registration.
	 * It retries the connection with a given retry interval.
	 * 
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param host
	 *            - host
	 * @param portNumber
	 *            - port number
	 * @param timeOut
	 *            - connection timeout measured in seconds.
	 * @param retryInterval
	 *            - retry interval in seconds.
	 */
	public synchronized void attach(String domain, String user, String password, String host,
			int portNumber, int timeOut, int retryInterval) {

		// If a restart thread already exists, this call is ignored.
		if (null != restarter_) {
			return;
		}
		timeout_ = timeOut;
		this.user = user;

		restarter_ = new RestarterThread(retryInterval) {
			public void attach() throws Exception {
				serverIF_.attach(domain, user, password, host, portNumber, timeOut);
				srvrName_ = domain;
			}
		};

		new Thread(restarter_).start();

	}

	/**
	 * Attach to the domain directly.
	 * <p>
	 * This is a synchronous call, it would wait for the attach to finish.
	 * 
	 * @param domain
	 *            - domain manager (domain) to connect.
	 * @param user
	 *            - user name
	 * @param password
	 *            - password
	 * @param host
	 *            - host
	 * @param portNumber
	 *            - port number
	 * @param timeOut
	 *            - connection timeout measured in seconds.
	 * @param retryInterval
	 *            - retry interval in seconds. 10 is the default value.
	 * @exception SmRemoteException
	 * @exception IOException
	 *                - IO error
	 */
	public void attachSynchronous(String domain, String user, String password, String host,
			int portNumber, int timeOut, int retryInterval) throws SmRemoteException, UnknownHostException,
			IOException {
		// Acquire sendLock_ before this object's lock to keep a
		// consistent lock order.
		synchronized (sendLock_) {
			synchronized (this) {
				timeout_ = timeOut;
				this.user = user;
		
				// port is recorded only on this path, so serverInfo() can report it while detached.
				port = portNumber;

				Throwable attachError = null;
				restarter_ = new RestarterThread(retryInterval) {
					public void attach() throws Exception {
						serverIF_.attach(domain, user, password, host, portNumber, timeOut);
						srvrName_ = domain;
					}
				};

				if (null == description_) {
					serverIF_ = new SmRemoteDomainManager();
				} else {
					serverIF_ = new SmRemoteDomainManager(description_);
				}
				try {
					serverIF_.attach(domain, user, password, host, portNumber, timeOut);
				} catch (Exception e) {
					// Nothing stays attached or waiting to restart, so a later attach starts afresh.
					serverIF_ = null;
					restarter_ = null;
					throw e;
				}
				srvrName_ = domain;

				this.domain = domain;
		        this.host = host;
		        this.user = user;
	        
				try {
					attachSucceeded();
					if (trace_) {
						logErrorMsg("Attach succeeded");
					}
				} catch (Throwable t) {
					if (trace_) {
						logErrorMsg("Attach failed" + t.toString());
					}
					serverIF_.detach();
					serverIF_ = null;
					attachFailed(t);
					attachError = t;
				}

				Observer obs = observer_;

				// Notify the observer that the attach failed or succeeded
				if (null != obs) {
					if (null == attachError) {
						sendAttachMessage(obs);
					} else {
						sendAttachFailureMessage(obs, attachError);
					}
				}
			}
		}
	}

	/**
	 * This method detaches the connection from the service and stops any
	 * restarting that is being attempted. If a restarter was active and the
	 * service was attached, the observer gets a disconnect message. The
	 * connection can be restarted by calling one of the attach methods.
	 * 
	 * @see #attach(String,String,String,String)
	 */
	public void detach() {
		if (trace_) {
			logErrorMsg("SmRestartableDomainManager::detach() called");
			dump();
		}

		// Acquire sendLock_ before this object's lock to keep a
		// consistent lock order.
		synchronized (sendLock_) {
			Observer obs = null;
			// Deactivate the restarting thread and keep track if we
			// should send a disconnect message
			boolean sendDisconnect = false;
			synchronized (this) {
				// Without a restarter, nothing is torn down. Clearing restarter_ is also what
				// stops a running restart loop at its next pass.
				if (null != restarter_) {
					// We will only send disconnects if we have an active
					// server reference
					sendDisconnect = serverIF_ != null;
					obs = observer_;
					restarter_ = null;
					if (serverIF_ != null) {
						// Passes true so the wrapped manager is detached here.
						domainDisconnected(true);
					}
				}
			}

			// If we disconnected, then send a disconnect message
			// through our local observer
			if (sendDisconnect && obs != null) {
				if (trace_) {
					logErrorMsg("SmRestartableDomainManager sending disconnect message from detach");
				}
				sendDisconnectMessage(obs);
			}
		}
	}

	/**
	 * Create an Observer. Only one should be set at a time. If one is already set,
	 * <code>SmObserverExistsException</code> will be thrown. Note that once attached,
	 * if the domain manager goes away and is reconnected, then the observer will
	 * keep receiving events.
	 * 
	 * @param obs
	 *            - The Observer to be set.
	 * @param userFlags
	 *            - Observer flags; ignored.
	 * @see Observer
	 */
	public void createObserver(Observer obs, int userFlags)
			throws IOException, SmRemoteException, SmObserverExistsException {
		createObserver(obs);
	}

	/**
	 * Create an Observer. Only one should be set at a time. If one is already set,
	 * <code>SmObserverExistsException</code> will be thrown. Note that once attached,
	 * if the domain manager goes away and is reconnected, then the observer will
	 * keep receiving events. If already attached, the observer gets an attach
	 * message; if the last attach failed, it gets an attach failure message.
	 * 
	 * @param obs
	 *            - The Observer to be set.
	 * @see Observer
	 */
	public void createObserver(Observer obs) throws SmObserverExistsException {
		// Acquire sendLock_ before this object's lock to keep a
		// consistent lock order.
		synchronized (sendLock_) {
			boolean attached = false;
			Throwable attachError = null;
			synchronized (this) {
				// Only one client observer is allowed; deleteObserver must be called before
				// another can be set.
				if (null != observer_) {
					throw new SmObserverExistsException();
				}
				observer_ = obs;
				attached = serverIF_ != null;
				attachError = attachError_;
			}

			// Replays the current state, so an observer that registers late still learns of an
			// existing connection or of the last failure.
			if (attached) {
				sendAttachMessage(obs);
			} else if (null != attachError) {
				sendAttachFailureMessage(obs, attachError);
			}
		}
	}

	/**
	 * Delete an Observer. If no Observer exists, this operation is nop.
	 */
	synchronized public void deleteObserver() {
		observer_ = null;
	}

	/**
	 * Delete the client Observer, as deleteObserver() does; the argument is ignored.
	 */
	synchronized public void deleteObserver(Observer obs) {
		deleteObserver();
	}

	/**
	 * Pure ping, to test the validity of our connection to the service
	 * 
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 */
	final public void noop() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection
		// - doing this in a thread saf way
		SmRemoteDomainManager myServ = null;
		// The reference is captured under the lock and the call is made without it, so a slow
		// remote call does not block the event and checker threads. The captured reference lets
		// ioExceptionReceived ignore a failure from a connection that has already been replaced.
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();
		try {
			myServ.noop();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Ask the wrapped server to quit.
	 * 
	 * @see #detach()
	 */
	final public void quit() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.quit();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the observer id of the observer for this connection
	 * 
	 * @return String - the observer id
	 */
	final public String getObserverId() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getObserverId();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Method used to force the dm's knowledge of properties to track the actual
	 * managed entities.
	 * 
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 */
	final public void consistencyUpdate() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.consistencyUpdate();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the number of currently loaded class types
	 * 
	 * @see #countClassInstances(String)
	 */
	final public int countClasses() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.countClasses();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the number of currently loaded instances of all classes.
	 * 
	 * @see #countClasses()
	 */
	final public int countInstances() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.countInstances();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	
	/**
	 * Return the name of all currently loaded classes.
	 * 
	 * @return java.lang.String[] - The list of class names
	 * @see #countClasses()
	 */
	final public String[] getClasses() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getClasses();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Test whether or not a given class exists
	 * 
	 * @param name - Name of the class to be tested
	 * @return boolean - Whether or not that class exists
	 * @see #getClasses()
	 */
	final public boolean classExists(String name) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.classExists(name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Test whether or not a given instance exists
	 * 
	 * @param className
	 *            - Name of the class of the instance
	 * @param instName - Name of the instance itself
	 * @return boolean - Whether or not the instance exists
	 * @see #classExists(String)
	 */
	final public boolean instanceExists(String className, String instName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.instanceExists(className, instName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return all parameters relating to exceptional event monitoring
	 * 
	 * @return DX_MonitoringParameters - the current different monitoring
	 *         parameters
	 */
	final public DX_MonitoringParameters getMonitoringParameters()
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getMonitoringParameters();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Method used to retrieve correlation parameters.
	 * 
	 * @see #getMonitoringParameters()
	 */
	final public DX_CorrelationParameters getCorrelationParametersV10()
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getCorrelationParametersV10();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Method used to set the state of automated event correlation.
	 * 
	 * @see #setMonitoringParameters(DX_MonitoringParameters)
	 */
	final public void setCorrelationParametersV10(DX_CorrelationParameters parms)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.setCorrelationParametersV10(parms);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the set of symptoms that contribute to a problem
	 * 
	 * @param prob
	 *            - Problem whose closure is being queried
	 */
	final public DX_Symptom[] getProblemClosure(DX_EventName prob, boolean isReceiver)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getProblemClosure(prob, isReceiver);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return a list of symptoms causing an event
	 * 
	 * @param event - Event whose causes are being queried
	 */
	final public DX_Symptom[] getEventCauses(DX_EventName event, boolean isObj)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getEventCauses(event, isObj);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Force the domain's agent to notify the manager about the named
	 * exceptional event.
	 * 
	 * @see #notify(DX_EventName,DX_NotificationParameters)
	 * @see #respond(DX_EventName,DX_Response,int)
	 */
	final public void forceNotify(DX_EventName event, DX_NotificationParameters parms)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.forceNotify(event, parms);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the library names attached to this domain manager.
	 * 
	 * @see #getPrograms()
	 * @see #getScripts()
	 */
	final public String[] getLibraries() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getLibraries();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the program names attached to this domain manager.
	 * 
	 * @see #getLibraries()
	 * @see #getScripts()
	 */
	final public String[] getPrograms() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getPrograms();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the script names attached to this domain manager.
	 * 
	 * @see #getLibraries()
	 * @see #getPrograms()
	 */
	final public String[] getScripts() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getScripts();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return all of the current threads executing on the service.
	 */
	final public DS_Thread[] getThreads() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getThreads();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Execute a program with the given arguments
	 * 
	 * @see #getPrograms()
	 * @see #getScripts()
	 */
	final public DS_Thread executeProgram(String prog, String[] args) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.executeProgram(prog, args);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Unload a previously loaded program
	 * 
	 * @param progName - Name of the program to be unloaded
	 * @see #loadProgram(String)
	 */
	final public void unloadProgram(String progName) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.unloadProgram(progName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Load a program
	 * 
	 * @param progName - Name of the program to be loaded
	 */
	final public void loadProgram(String progName) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.loadProgram(progName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Load an external shared library
	 * 
	 * @param libname - Name of external library to be loaded
	 * @see #loadProgram(String)
	 * @see #loadScript(String)
	 */
	final public void loadLibrary(String libname) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.loadLibrary(libname);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Load a script
	 * 
	 * @param scriptName - Name of the script to be loaded
	 * @see #loadProgram(String)
	 * @see #loadLibrary(String)
	 */
	final public void loadScript(String scriptName) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.loadScript(scriptName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Get the top of all classes in a relationship
	 * 
	 * @param relname - Relationship whose list of tops is being queried
	 * @return java.lang.String[] - Array containing the classes at the tops of
	 *         this relationship
	 * @see #countChildren(String)
	 * @see #getChildren(String)
	 */
	final public String[] getRelationTops(String relname) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getRelationTops(relname);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Store the whole Repository in the named file
	 * 
	 * @param filename
	 *            - The file name to store the Repository in
	 * @see #restoreRepository(String,boolean)
	 */
	final public void storeAllRepository(String filename) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.storeAllRepository(filename);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Store the instances of a class in the named file
	 * 
	 * @param className
	 *            - Name of the class to store
	 * @param filename
	 *            - The file name to store in
	 * @see #storeAllRepository(String)
	 */
	final public void storeClassRepository(String className, String filename)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.storeClassRepository(className, filename);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Restore the Repository from the named file.
	 * 
	 * @param filename - The file name of the saved Repository to restore from
	 * @see #storeAllRepository(String)
	 */
	final public void restoreRepository(String filename, boolean newIndexes)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.restoreRepository(filename, newIndexes);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return whether a class is abstract
	 * 
	 * @param name - Name of the class whose abstractness is being queried
	 * @return boolean - Whether the class is abstract.
	 */
	final public boolean isAbstract(String name) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.isAbstract(name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return whether a class is a subclass of another, only as found in the
	 * inheritance hierarchy.
	 * 
	 * @param parent - Public Name of the class whose inheritance is being
	 *            queried
	 * @param child - Public Name of the class whose inheritance is being
	 *            queried
	 * @return boolean - Whether one class inherits another
	 * @see #getParentClass(String)
	 * @see #isBaseOfOrProxy(String,String)
	 */
	final public boolean isBaseOf(String parent, String child)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.isBaseOf(parent, child);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return whether a class is a subclass of another or a proxy of it.
	 * 
	 * @param parent - Public Name of the class whose inheritance is being
	 *            queried
	 * @param child - Public Name of the class whose inheritance is being
	 *            queried
	 * @return boolean - Whether one class inherits another
	 * @see #getParentClass(String)
	 * @see #isBaseOf(String,String)
	 */
	final public boolean isBaseOfOrProxy(String parent, String child)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.isBaseOfOrProxy(parent, child);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the public name of a class' parent, if any exists.
	 * 
	 * @param name - Name of the class whose parent is being queried
	 * @return java.lang.String - The name of the parent class
	 * @see #isBaseOf(String,String)
	 */
	final public String getParentClass(String name) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getParentClass(name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the public names of all properties on a class
	 * 
	 * @param name - Name of the class in question
	 * @return java.lang.String[] - The set of property names
	 */
	final public String[] getPropNames(String name) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getPropNames(name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the names of all events on a class.
	 * 
	 * @param className - Name of the class in question
	 * @return java.lang.String[] - The set of event names
	 * @see #getEventNames(String)
	 */
	final public String[] getAllEventNames(String className) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getAllEventNames(className);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the public names of all attributes on a class
	 * 
	 * @param name - Name of the class in question
	 * @return java.lang.String[] - The set of attribute names
	 * @see #getAttributeTypes(String)
	 */
	final public String[] getAttributeNames(String name) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getAttributeNames(name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the data types of all attributes on a class
	 * 
	 * @param name - Name of the class in question
	 * @return int[] - The set of attribute types
	 * @see #getAttributeNames(String)
	 */
	final public int[] getAttributeTypes(String name) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getAttributeTypes(name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the public names of all relationships on a class.
	 * 
	 * @param name - Name of the class in question
	 * @return java.lang.String[] - The set of named relationships
	 * @see #getRelationTypes(String)
	 */
	final public String[] getRelationNames(String name) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getRelationNames(name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the data types of all relationships on a class
	 * 
	 * @param name - Name of the class in question
	 * @return int[] - The set of relationship types
	 * @see #getRelationNames(String)
	 */
	final public int[] getRelationTypes(String name) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getRelationTypes(name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the operation names on a class
	 * 
	 * @param className - Name of the class in question
	 * @return java.lang.String[] - The set of operation names
	 * @see #getOpArgs(String,String)
	 * @see #getOpDescription(String,String)
	 * @see #getOpFlag(String,String)
	 * @see #getOpReturnType(String,String)
	 */
	final public String[] getOpNames(String className) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getOpNames(className);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the names of the events of a class
	 * 
	 * @param className - Name of the class in question
	 * @return java.lang.String[] - The set of event names
	 * @see #getEventClassName(String,String)
	 * @see #getEventDescription(String,String)
	 * @see #getEventExported(String,String)
	 * @see #getEventSymptoms(String,String)
	 * @see #getEventType(String,String)
	 * @see #getAllEventNames(String)
	 */
	final public String[] getEventNames(String className) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getEventNames(className);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the names of all problems of a class
	 * 
	 * @param className - Name of the class in question
	 * @return java.lang.String[] - The set of problem names
	 * @see #getEventNames(String)
	 */
	final public String[] getProblemNames(String className) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getProblemNames(className);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the number of child classes to a class
	 * 
	 * @param className - Name of the class in question
	 * @return int - Number of children
	 * @see #getChildren(String)
	 */
	final public int countChildren(String className) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.countChildren(className);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the number of instances of an explicitly named class.
	 * 
	 * @param className - Name of the class in question
	 * @return int - The number of instances of the class
	 * @see #countClasses()
	 * @see #countInstances()
	 */
	final public int countClassInstances(String className) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.countClassInstances(className);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the number of leaf instances of a class
	 * 
	 * @param classname - Name of the class in question
	 * @return int - The number of leaf instances of the class
	 * @see #countClassInstances(String)
	 * @see #getClassInstances(String)
	 * @see #getLeafInstances(String)
	 * @see #getAllInstances()
	 */
	final public int countLeafInstances(String classname) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.countLeafInstances(classname);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the names of the child classes of a class.
	 * 
	 * @param className - Name of the class in question
	 * @return java.lang.String[] - Names of the child classes
	 * @exception IOException
	 * @see #countChildren(String)
	 */
	final public String[] getChildren(String className) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getChildren(className);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return an array of the names of all instances of the domain.
	 * 
	 * @return java.lang.String[] - Array of instance names.
	 * @see #getClassInstances(String)
	 * @see #getLeafInstances(String)
	 */
	final public String[] getAllInstances() throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getAllInstances();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return an array of the names of all instances of an explicitly named
	 * class.
	 * 
	 * @param className - Name of the class in question
	 * @return java.lang.String[] - Array of names of instances of the class
	 * @see #getAllInstances()
	 * @see #getLeafInstances(String)
	 */
	final public String[] getClassInstances(String className) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getClassInstances(className);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Returns the names of all leaf instances of the class.
	 * 
	 * @param className - Name of the class in question
	 * @return java.lang.String[] - Names of all leaf instances
	 * @exception IOException
	 * @see #countLeafInstances(String)
	 * @see #getAllInstances()
	 * @see #getClassInstances(String)
	 */
	final public String[] getLeafInstances(String className) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getLeafInstances(className);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return whether or not a class has any required properties
	 * 
	 * @param name - Name of the class in question
	 * @return boolean - true if the class has any
	 * @see #getPropType(String,String)
	 * @see #getPropDescription(String,String)
	 * @see #getPropIsReadonly(String,String)
	 * @see #getPropIsRequired(String,String)
	 * @see #getPropIsRelationship(String,String)
	 */
	final public boolean hasRequiredProps(String name) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.hasRequiredProps(name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the type of a class' property
	 * 
	 * @param className - Name of the class in question
	 * @param name - Name of the property who's type is being queried
	 * @return int - Type of the property
	 * @see #getPropDescription(String,String)
	 * @see #getPropIsReadonly(String,String)
	 * @see #getPropIsRequired(String,String)
	 * @see #getPropIsRelationship(String,String)
	 */
	final public int getPropType(String className, String name)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getPropType(className, name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the access flags of a class's property
	 * 
	 * @param className - Name of the class in question
	 * @param name - Name of the property in question
	 * @return int - Access flags of the property
	 * @see #getPropType(String,String)
	 */
	final public int getPropAccess(String className, String name)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getPropAccess(className, name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Get the description of a Property.
	 * 
	 * @param className - Name of the class in question
	 * @param name - Name of the property in question
	 * @return java.lang.String - The property description of the specified
	 *         property.
	 * @see #getPropType(String,String)
	 */
	final public String getPropDescription(String className, String name)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getPropDescription(className, name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Returns whether this property is read only
	 * 
	 * @param className - Name of the class in question
	 * @param name - Name of the property in question
	 * @return boolean - Whether the property is read only
	 * @see #getPropIsRelationship(String,String)
	 * @see #getPropIsRequired(String,String)
	 * @see #getPropType(String,String)
	 */
	final public boolean getPropIsReadonly(String className, String name)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getPropIsReadonly(className, name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Returns whether this property is required
	 * 
	 * @param className - Name of the class in question
	 * @param name - Name of the property in question
	 * @return boolean - Whether the property is required
	 * @see #getPropIsRelationship(String,String)
	 * @see #getPropIsReadonly(String,String)
	 * @see #getPropType(String,String)
	 */
	final public boolean getPropIsRequired(String className, String name)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getPropIsRequired(className, name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Returns whether this property is a relationship
	 * 
	 * @param className - name of the class in question
	 * @param name - name of the property in question
	 * @return boolean - whether the property is a relationship
	 * @see #getPropIsReadonly(String,String)
	 * @see #getPropIsRequired(String,String)
	 * @see #getPropType(String,String)
	 */
	final public boolean getPropIsRelationship(String className, String name)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getPropIsRelationship(className, name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the reverse relationship
	 * 
	 * @param cName - Name of the class in question
	 * @param relName - Relationship whose converse is being queried
	 * @return java.lang.String - The reverse relationship
	 * @exception IOException
	 * @see #getRelatedClass(String,String)
	 */
	final public String getReverseRelation(String cName, String relName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getReverseRelation(cName, relName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the name of the class a relationship relates to.
	 * 
	 * @param cName - Name of the class in question
	 * @param relName - Name of the relationship
	 * @return java.lang.String - Name of the class the relationship relates to
	 * @exception IOException
	 * @see #getReverseRelation(String,String)
	 */
	final public String getRelatedClass(String cName, String relName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getRelatedClass(cName, relName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the class name of an event
	 * 
	 * @param className - The class that raises this event
	 * @param eventName - The event name
	 * @return java.lang.String - The name of the class
	 * @see #getEventDescription(String,String)
	 * @see #getEventExported(String,String)
	 * @see #getEventSymptoms(String,String)
	 * @see #getEventType(String,String)
	 */
	final public String getEventClassName(String className, String eventName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getEventClassName(className, eventName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the description of an event
	 * 
	 * @param className - The class that raises this event
	 * @param eventName - The event name
	 * @return java.lang.String - The description of the event.
	 * @see #getEventClassName(String,String)
	 * @see #getEventExported(String,String)
	 * @see #getEventSymptoms(String,String)
	 * @see #getEventType(String,String)
	 */
	final public String getEventDescription(String className, String eventName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getEventDescription(className, eventName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the type of the event
	 * 
	 * @param className - The class that raises this event
	 * @param eventName - The event name
	 * @return int - The type of this event.
	 * @see #getEventClassName(String,String)
	 * @see #getEventDescription(String,String)
	 * @see #getEventExported(String,String)
	 * @see #getEventSymptoms(String,String)
	 */
	final public int getEventType(String className, String eventName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getEventType(className, eventName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return whether an event is exported by the manager.
	 * 
	 * @return boolean - Whether the event is exported
	 * @see #getEventClassName(String,String)
	 * @see #getEventDescription(String,String)
	 * @see #getEventSymptoms(String,String)
	 * @see #getEventType(String,String)
	 */
	final public boolean getEventExported(String className, String eventName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getEventExported(className, eventName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the symptoms of an event
	 * 
	 * @param className - The class that raises this event
	 * @param eventName - The event name
	 * @return java.lang.String[] - The names of the symptoms
	 * @see #getEventClassName(String,String)
	 * @see #getEventDescription(String,String)
	 * @see #getEventExported(String,String)
	 * @see #getEventType(String,String)
	 * @see #getProblemNames(String)
	 * @see #getEventNames(String)
	 */
	final public String[] getEventSymptoms(String className, String eventName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getEventSymptoms(className, eventName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the return type of a named operation
	 * 
	 * @param className - Name of the class in question
	 * @param opName - Name of the operation in question
	 * @return int - The return type for this operation
	 * @exception IOException
	 * @see #getOpDescription(String,String)
	 * @see #getOpFlag(String,String)
	 * @see #getOpArgs(String,String)
	 * @see #invokeOperation(String,String,String,MR_AnyVal[])
	 */
	final public int getOpReturnType(String className, String opName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getOpReturnType(className, opName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Get the description of an Operation.
	 * 
	 * @param className - Name of the class in question
	 * @param opName - Name of the operation in question
	 * @return java.lang.String - The operation description of the specified
	 *         operation.
	 * @exception IOException
	 * @see #getOpFlag(String,String)
	 * @see #getOpArgs(String,String)
	 * @see #getOpReturnType(String,String)
	 * @see #invokeOperation(String,String,String,MR_AnyVal[])
	 */
	final public String getOpDescription(String className, String opName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getOpDescription(className, opName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the operation flag of a named operation
	 * 
	 * @param className - Name of the class in question
	 * @param opName - Name of the operation in question
	 * @return int - The operation flag for this operation.
	 * @exception IOException
	 * @see #getOpArgs(String,String)
	 * @see #getOpDescription(String,String)
	 * @see #getOpReturnType(String,String)
	 * @see #invokeOperation(String,String,String,MR_AnyVal[])
	 */
	final public int getOpFlag(String className, String opName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getOpFlag(className, opName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return a list of the names of the arguments to an operation.
	 * 
	 * @param className - Name of the class in question
	 * @param opName - Name of the operation in question
	 * @return java.lang.String[] - Array of argument names of the
	 *         <code>opName</code> operation
	 * @exception IOException
	 * @see #getOpReturnType(String,String)
	 * @see #getArgType(String,String,String)
	 * @see #invokeOperation(String,String,String,MR_AnyVal[])
	 */
	final public String[] getOpArgs(String className, String opName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getOpArgs(className, opName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the data type of an operation argument
	 * 
	 * @param className - Name of the class in question
	 * @param opName - Name of the operation in question
	 * @param argName - Name of the argument in question
	 * @return int - The type of that argument
	 * @exception IOException
	 * @see #getArgDirection(String,String,String)
	 * @see #getOpReturnType(String,String)
	 */
	final public int getArgType(String className, String opName, String argName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getArgType(className, opName, argName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the direction of an operation argument
	 * 
	 * @param className - Name of the class in question
	 * @param opName - Name of the operation in question
	 * @param argName - Name of the argument in question
	 * @return int - The direction of the argument.
	 * @exception IOException
	 * @see #getArgType(String,String,String)
	 * @see #getOpReturnType(String,String)
	 */
	final public int getArgDirection(String className, String opName, String argName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getArgDirection(className, opName, argName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Create an instance of the class
	 * 
	 * @param className - Name of the class in question
	 * @param instName - Name of the instance in question
	 * @see #deleteInstance(String,String)
	 */
	final public void createInstance(String className, String instName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.createInstance(className, instName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Delete an instance of the class
	 * 
	 * @param className - Name of the class in question
	 * @param instName - Name of the instance to be deleted
	 * @see #createInstance(String,String)
	 */
	final public void deleteInstance(String className, String instName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.deleteInstance(className, instName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Get the value for an attribute or property.
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @return MR_AnyVal - The value's MR_AnyVal
	 * @see #getf(String,String,String,int)
	 * @see #getProperties(String,String,String[])
	 */
	final public MR_AnyVal get(String className, String instanceName,
			String propName) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.get(className, instanceName, propName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Get the value for an attribute or property with a consistency flag.
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @param eflag - Consistency flag
	 * @return MR_AnyVal - The value's MR_AnyVal
	 * @see #get(String,String,String)
	 */
	final public MR_AnyVal getf(String className, String instanceName,
			String propName, int eflag) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getf(className, instanceName, propName, eflag);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Set the value for an instance attribute or single-valued relationship.
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @param value - The value to set
	 * @see #get(String,String,String)
	 */
	final public void put(String className, String instanceName, String propName,
			MR_AnyVal value) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.put(className, instanceName, propName, value);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Insert a new list element.
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @param value - The value to insert
	 * @exception IOException
	 * @see #remove(String,String,String,MR_AnyVal)
	 */
	final public void insert(String className, String instanceName, String propName,
			MR_AnyVal value) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.insert(className, instanceName, propName, value);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Remove a value from an attribute or relationship.
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @param value - The value to remove
	 * @exception IOException
	 */
	final public void remove(String className, String instanceName, String propName,
			MR_AnyVal value) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.remove(className, instanceName, propName, value);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the count of values of an attribute or relationship, with a
	 * consistency flag.
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @param eflag - Consistency flag
	 * @return int - The count of propName
	 * @see #count(String,String,String)
	 */
	final public int countf(String className, String instanceName,
			String propName, int eflag) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.countf(className, instanceName, propName, eflag);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the count of values of an attribute or relationship
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @return int - The count of propName
	 * @exception IOException
	 */
	final public int count(String className, String instanceName, String propName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.count(className, instanceName, propName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Retrieve an element of a table or relationship set by its key.
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @param key - The key
	 * @return MR_AnyVal - The value
	 * @exception IOException
	 * @see #getByKeyf(String,String,String,MR_AnyVal,int)
	 * @see #isMemberByKey(String,String,String,MR_AnyVal)
	 * @see #isMemberByKeyf(String,String,String,MR_AnyVal,int)
	 * @see #removeByKey(String,String,String,MR_AnyVal)
	 */
	final public MR_AnyVal getByKey(String className, String instanceName,
			String propName, MR_AnyVal key) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getByKey(className, instanceName, propName, key);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}

	}

	/**
	 * Retrieve an element of a table or relationship set by its key, with a
	 * consistency flag.
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @param key - The key
	 * @param eflag - Consistency flag
	 * @exception IOException
	 * @see #getByKey(String,String,String,MR_AnyVal)
	 * @see #isMemberByKey(String,String,String,MR_AnyVal)
	 * @see #isMemberByKeyf(String,String,String,MR_AnyVal,int)
	 * @see #removeByKey(String,String,String,MR_AnyVal)
	 */
	final public MR_AnyVal getByKeyf(String className, String instanceName,
			String propName, MR_AnyVal key, int eflag) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getByKeyf(className, instanceName, propName, key,
					eflag);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Test for existence of a key in a table or relationship set
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @param key - The key
	 * @return boolean - Whether the key exists or not
	 * @exception IOException
	 * @see #getByKey(String,String,String,MR_AnyVal)
	 * @see #isMemberByKeyf(String,String,String,MR_AnyVal,int)
	 * @see #removeByKey(String,String,String,MR_AnyVal)
	 */
	final public boolean isMemberByKey(String className, String instanceName,
			String propName, MR_AnyVal key) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.isMemberByKey(className, instanceName, propName, key);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Test for existence of a key in a table or relationship set, with a
	 * consistency flag
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @param key - The key
	 * @param eflag - Consistency flag
	 * @return boolean - Whether the key exists or not
	 * @exception IOException
	 * @see #getByKey(String,String,String,MR_AnyVal)
	 * @see #isMemberByKey(String,String,String,MR_AnyVal)
	 * @see #removeByKey(String,String,String,MR_AnyVal)
	 */
	final public boolean isMemberByKeyf(String className, String instanceName,
			String propName, MR_AnyVal key, int eflag) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ
					.isMemberByKeyf(className, instanceName, propName, key,
							eflag);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Remove an element of a table or relationship set by its key
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propName - Name of the property in question
	 * @param key - The key
	 * @exception IOException
	 * @see #getByKey(String,String,String,MR_AnyVal)
	 * @see #isMemberByKey(String,String,String,MR_AnyVal)
	 */
	final public void removeByKey(String className, String instanceName, String propName,
			MR_AnyVal key) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.removeByKey(className, instanceName, propName, key);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the first element of an attribute or relationship.
	 * 
	 * @param className - Name of the class in question
	 * @param instanceName - Name of the instance in question
	 * @param propertyName - Name of the property in question
	 * @return MR_AnyVal - The first element
	 * @see #getFirstf(String,String,String,int)
	 * @see #getNext(String,String,String,MR_AnyVal,boolean)
	 * @see #getNextValue(String,String,String,MR_AnyVal)
	 */
	final public MR_AnyVal getFirst(String className, String instanceName,
			String propertyName) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getFirst(className, instanceName, propertyName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the first element of an attribute or relationship, with a flag.
	 * 
	 * @param classname - Name of the class in question
	 * @param instancename - Name of the instance in question
	 * @param property - Name of the property in question
	 * @param ifields - Flag passed to the server
	 * @return MR_AnyVal - The first element
	 * @see #getFirst(String,String,String)
	 * @see #getNextf(String,String,String,MR_AnyVal,boolean,int)
	 */
	final public MR_AnyVal getFirstf(String classname, String instancename,
			String property, int ifields) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getFirstf(classname, instancename, property, ifields);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the next element of an attribute or relationship after
	 * <code>previous</code>.
	 * 
	 * @param classname - Name of the class in question
	 * @param instancename - Name of the instance in question
	 * @param field - Name of the property in question
	 * @param previous - The element to continue from
	 * @return MR_AnyVal - The next element
	 * @exception IOException
	 * @see #getFirst(String,String,String)
	 * @see #getNextf(String,String,String,MR_AnyVal,boolean,int)
	 * @see #getNextValue(String,String,String,MR_AnyVal)
	 */
	final public MR_AnyVal getNext(String classname, String instancename,
			String field, MR_AnyVal previous, boolean inclusive) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getNext(classname, instancename, field, previous,
					inclusive);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the next element of an attribute or relationship after
	 * <code>previous</code>, with a consistency flag.
	 * 
	 * @param classname - Name of the class in question
	 * @param instancename - Name of the instance in question
	 * @param field - Name of the property in question
	 * @param previous - The element to continue from
	 * @param eflag - Consistency flag
	 * @return MR_AnyVal - The next element
	 * @exception IOException
	 * @see #getFirstf(String,String,String,int)
	 * @see #getNext(String,String,String,MR_AnyVal,boolean)
	 * @see #getNextValuef(String,String,String,MR_AnyVal,int)
	 */
	final public MR_AnyVal getNextf(String classname, String instancename,
			String field, MR_AnyVal previous, boolean inclusive, int eflag)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getNextf(classname, instancename, field, previous,
					inclusive, eflag);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Returns the next value of a list after the given value.
	 * 
	 * @param classname - Name of the class in question
	 * @param instancename - Name of the instance in question
	 * @param field - Name of the property in question
	 * @param value - the current value
	 * @return MR_AnyVal - The next element
	 * @exception IOException
	 * @see #getFirst(String,String,String)
	 * @see #getNext(String,String,String,MR_AnyVal,boolean)
	 * @see #getNextValuef(String,String,String,MR_AnyVal,int)
	 */
	final public MR_AnyVal getNextValue(String classname, String instancename,
			String field, MR_AnyVal value) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getNextValue(classname, instancename, field, value);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Returns the next value of a list after the given value, with a
	 * consistency flag.
	 * 
	 * @param classname - Name of the class in question
	 * @param instancename - Name of the instance in question
	 * @param field - Name of the property in question
	 * @param value - the current value
	 * @param eflag - Consistency flag
	 * @return MR_AnyVal - The next element
	 * @exception IOException
	 * @see #getFirstf(String,String,String,int)
	 * @see #getNextf(String,String,String,MR_AnyVal,boolean,int)
	 * @see #getNextValue(String,String,String,MR_AnyVal)
	 */
	final public MR_AnyVal getNextValuef(String classname, String instancename,
			String field, MR_AnyVal value, int eflag) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getNextValuef(classname, instancename, field, value,
					eflag);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return true if the object is a member of the list or relationship.
	 * 
	 * @param classname - Name of the class in question
	 * @param instancename - The instance being tested
	 * @param field - The field in which to test
	 * @param objectname - Associated value for relationship set
	 * @param keyname - Key name for a qualified relationship set
	 * @return boolean - Whether or not it is a member of the list
	 * @exception IOException
	 * @see #isMemberf(String,String,String,String,String,int)
	 */
	final public boolean isMember(String classname, String instancename, String field,
			String objectname, String keyname) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.isMember(classname, instancename, field, objectname,
					keyname);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return true if the object is a member of the list or relationship, with
	 * a consistency flag.
	 * 
	 * @param classname - Name of the class in question
	 * @param instancename - The instance being tested
	 * @param field - The field in which to test
	 * @param objectname - Associated value for relationship set
	 * @param keyname - Key name for a qualified relationship set
	 * @param eflag - Consistency flag
	 * @return boolean - Whether or not it is a member of the list
	 * @exception IOException
	 * @see #isMember(String,String,String,String,String)
	 */
	final public boolean isMemberf(String classname, String instancename,
			String field, String objectname, String keyname, int eflag)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.isMemberf(classname, instancename, field, objectname,
					keyname, eflag);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Invoke a named operation on an instance
	 * 
	 * @param className - Name of the class in question
	 * @param instName - Name of the instance in question
	 * @param opName - Name of the operation in question
	 * @param args - Arguments of the operation
	 * @return MR_AnyVal - The result of the operation.
	 * @exception IOException
	 * @see #getOpReturnType(String,String)
	 * @see #getOpFlag(String,String)
	 * @see #getOpArgs(String,String)
	 */
	final public MR_AnyVal invokeOperation(String className, String instName,
			String opName, MR_AnyVal[] args) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.invokeOperation(className, instName, opName, args);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	// Abstract class representing subscription, used for replay purposes

	private abstract class Subscription {

		/**
		 * This is the entry point used when saved subscriptions are replayed.
		 */
		void execute(SmRemoteDomainManager dm) throws IOException, SmRemoteException {
			subscribe(dm);
		}

		public abstract void subscribe(SmRemoteDomainManager dm)
				throws IOException, SmRemoteException;
	}

	/**
	 * Subscribe to topology events.
	 * 
	 * @see #topologyUnsubscribe()
	 */
	final public void topologySubscribe() throws IOException, SmRemoteException {

		performSubscription(new Subscription() {
			public void subscribe(SmRemoteDomainManager dm) throws IOException, SmRemoteException {
				dm.topologySubscribe();
			}

		});
	}

	/**
	 * Unsubscribe from topology events.
	 * 
	 * @see #topologySubscribe()
	 * @see #propertySubscribe(String,String,String,int)
	 * @see #propertySubscribeAll(MR_PropertyChoice,int)
	 * @see #propertyUnsubscribe(String,String,String)
	 * @see #propertyUnsubscribeAll(MR_PropertyChoice)
	 */
	final public void topologyUnsubscribe() throws IOException, SmRemoteException {

		performSubscription(new Subscription() {

			public void subscribe(SmRemoteDomainManager dm) throws IOException, SmRemoteException {
				dm.topologyUnsubscribe();
			}

		});
	}

	/**
	 * Subscribe to property change events for a single instance.
	 * 
	 * @param ClassName - Name of the class in question
	 * @param InstanceName - Name of the instance in question
	 * @param PropertyName - Name of the property in question
	 * @param Interval - Polling interval in sec.
	 */
	final public void propertySubscribe(final String ClassName, final String InstanceName,
			final String PropertyName, final int Interval) throws IOException,
			SmRemoteException {

		performSubscription(new Subscription() {
			public void subscribe(SmRemoteDomainManager dm) throws IOException, SmRemoteException {
				dm.propertySubscribe(ClassName, InstanceName, PropertyName,
						Interval);
			}
		});
	}

	/**
	 * Unsubscribe from property change events for a single property.
	 * 
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 * @param ClassName - Name of the class in question
	 * @param InstanceName - Name of the instance in question
	 * @param PropertyName - Name of the property in question
	 * @see #topologySubscribe()
	 * @see #topologyUnsubscribe()
	 * @see #propertySubscribe(String,String,String,int)
	 * @see #propertySubscribeAll(MR_PropertyChoice,int)
	 * @see #propertyUnsubscribeAll(MR_PropertyChoice)
	 */
	final public void propertyUnsubscribe(final String ClassName, final String InstanceName,
			final String PropertyName) throws IOException, SmRemoteException {
		performSubscription(new Subscription() {
			public void subscribe(SmRemoteDomainManager dm) throws IOException, SmRemoteException {
				dm.propertyUnsubscribe(ClassName, InstanceName, PropertyName);
			}
		});
	}

	/**
	 * Subscribe to an exceptional event.
	 * 
	 * @param event -
	 *            Event that is being subscribed to.
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 * @see #notify(DX_EventName,DX_NotificationParameters)
	 * @see #unsubscribe(DX_EventName)
	 * @see #subscribeAll(DX_EventChoice)
	 */
	final public void subscribe(final DX_EventName event) throws IOException, SmRemoteException {
		performSubscription(new Subscription() {
			public void subscribe(SmRemoteDomainManager dm) throws IOException, SmRemoteException {
				dm.subscribe(event);
			}
		});
	}

	/**
	 * Subscribe to a set of exceptional events chosen by
	 * <code>theChoice</code>.
	 * 
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 * @see #subscribe(DX_EventName)
	 * @see #unsubscribeAll(DX_EventChoice)
	 */
	final public void subscribeAll(final DX_EventChoice theChoice) throws IOException,
			SmRemoteException {
		performSubscription(new Subscription() {
			public void subscribe(SmRemoteDomainManager dm) throws IOException, SmRemoteException {
				dm.subscribeAll(theChoice);
			}
		});
	}

	/**
	 * Unsubscribe from an exceptional event.
	 * 
	 * @param event -
	 *            Event that is being unsubscribed from.
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 * @see #subscribe(DX_EventName)
	 * @see #unsubscribeAll(DX_EventChoice)
	 */
	final public void unsubscribe(final DX_EventName event) throws IOException, SmRemoteException {
		performSubscription(new Subscription() {
			public void subscribe(SmRemoteDomainManager dm) throws IOException, SmRemoteException {
				dm.unsubscribe(event);
			}
		});
	}

	/**
	 * Unsubscribe from a set of exceptional events chosen by
	 * <code>theChoice</code>.
	 * 
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 * @see #subscribeAll(DX_EventChoice)
	 * @see #unsubscribe(DX_EventName)
	 * @see DX_EventChoice
	 */
	final public void unsubscribeAll(final DX_EventChoice theChoice) throws IOException,
			SmRemoteException {
		performSubscription(new Subscription() {
			public void subscribe(SmRemoteDomainManager dm) throws IOException, SmRemoteException {
				dm.unsubscribeAll(theChoice);
			}
		});
	}

	/**
	 * Return whether an event is subscribed.
	 * 
	 * @return boolean
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 * @see #subscribe(DX_EventName)
	 * @see #unsubscribe(DX_EventName)
	 */
	final public boolean isSubscribed(DX_EventName name) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.isSubscribed(name);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Notify an exceptional event.
	 * 
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 * @see #forceNotify(DX_EventName,DX_NotificationParameters)
	 * @see #respond(DX_EventName,DX_Response,int)
	 */
	final public void notify(DX_EventName event, DX_NotificationParameters parms)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.notify(event, parms);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Send a response for an exceptional event.
	 * 
	 * @see #forceNotify(DX_EventName,DX_NotificationParameters)
	 * @see #notify(DX_EventName,DX_NotificationParameters)
	 */
	final public void respond(DX_EventName event, DX_Response response, int result)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.respond(event, response, result);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Find instances matching name and class patterns.
	 * 
	 * @return MR_Ref[]
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 * @see #getAllInstances()
	 * @see #getClassInstances(String)
	 * @see #getLeafInstances(String)
	 * @see MR_Ref
	 */
	final public MR_Ref[] findInstances(String name_pattern, String class_pattern,
			long max_output) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.findInstances(name_pattern, class_pattern, max_output);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Method used to retrieve correlation parameters.
	 */
	final public DX_CorrelationParameters getCorrelationParameters() throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getCorrelationParameters();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Method used to set the parameters of automated event correlation.
	 */
	final public void setCorrelationParameters(DX_CorrelationParameters Parms)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.setCorrelationParameters(Parms);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Start the SNMP accessor.
	 * 
	 * @see #getAccessorPollingParameters(String)
	 * @see #getClassPollingParameters(String)
	 * @see #getInstancePollingParameters(String,String)
	 * @see #getSnmpInstrumentation(String,String)
	 * @see #setAccessorPollingParameters(String,MR_AccessorPollingParameters)
	 * @see #setClassPollingParameters(String,MR_AccessorPollingParameters)
	 * @see #setSnmpInstrumentation(String,String,MR_SnmpAccessInfo)
	 */
	final public void startSnmpAccessor(long mask) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.startSnmpAccessor(mask);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Set the SNMP instrumentation of an instance.
	 * 
	 * @see #getSnmpInstrumentation(String,String)
	 * @see #startSnmpAccessor(long)
	 */
	final public void setSnmpInstrumentation(final String ClassName, final String InstanceName,
			MR_SnmpAccessInfo info) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.setSnmpInstrumentation(ClassName, InstanceName, info);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Modifies the accessor polling parameters for a named accessor.
	 * 
	 * @see #getAccessorPollingParameters(String)
	 * @see #setClassPollingParameters(String,MR_AccessorPollingParameters)
	 * @see #setInstancePollingParameters(String,String,MR_AccessorPollingParameters)
	 */

	final public void setAccessorPollingParameters(final String accName,
			final MR_AccessorPollingParameters pollParam) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.setAccessorPollingParameters(accName, pollParam);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Sets the polling parameters on an entire class.
	 * 
	 * @see #getClassPollingParameters(String)
	 * @see #setAccessorPollingParameters(String,MR_AccessorPollingParameters)
	 * @see #setInstancePollingParameters(String,String,MR_AccessorPollingParameters)
	 */

	final public void setClassPollingParameters(final String className,
			final MR_AccessorPollingParameters pollParam) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.setClassPollingParameters(className, pollParam);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Sets the polling parameters of an instance.
	 * 
	 * @param ClassName - Name of the class in question
	 * @param InstanceName - Name of the instance in question
	 * @param pollParam - accessor polling parameters
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 * @see #getInstancePollingParameters(String,String)
	 */

	final public void setInstancePollingParameters(final String ClassName,
			final String InstanceName, final MR_AccessorPollingParameters pollParam)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.setInstancePollingParameters(ClassName, InstanceName, pollParam);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Retrieves the accessor polling parameters for a named accessor.
	 * 
	 * @see #getClassPollingParameters(String)
	 * @see #getInstancePollingParameters(String,String)
	 * @see #setAccessorPollingParameters(String,MR_AccessorPollingParameters)
	 */
	final public MR_AccessorPollingParameters getAccessorPollingParameters(
			String accessorName) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getAccessorPollingParameters(accessorName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Retrieves the polling parameters of an entire class.
	 * 
	 * @see #getInstancePollingParameters(String,String)
	 * @see #getAccessorPollingParameters(String)
	 * @see #setClassPollingParameters(String,MR_AccessorPollingParameters)
	 */

	final public MR_AccessorPollingParameters getClassPollingParameters(
			String className) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getClassPollingParameters(className);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Get the polling parameters of a particular instance.
	 * 
	 * @param className - Name of the class in question
	 * @param instName - Name of the instance in question
	 * @return MR_AccessorPollingParameters
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 * @see #getAccessorPollingParameters(String)
	 * @see #getClassPollingParameters(String)
	 * @see #setInstancePollingParameters(String,String,MR_AccessorPollingParameters)
	 */
	final public MR_AccessorPollingParameters getInstancePollingParameters(
			String className, String instName) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getInstancePollingParameters(className, instName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Pass a trap varbind to the server.
	 * 
	 * @see #getSnmpInstrumentation(String,String)
	 */
	final public void trapVarbind(String varName, String instance, String fieldName,
			MR_AnyVal value, boolean isTrap) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.trapVarbind(varName, instance, fieldName, value, isTrap);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Force correlation operation.
	 */

	final public void correlate() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.correlate();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the aggregation events of an exceptional event.
	 * 
	 * @param ev - Exceptional event in question
	 * @return DX_EventName[] - Aggregation events of the exceptional event
	 * @exception IOException
	 *                - Problem dealing with nio/socket problems
	 * @see #getAggregationEvents(DX_EventName,boolean)
	 */
	final public DX_EventName[] getAggregationEventsV15(DX_EventName ev)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getAggregationEventsV15(ev);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Method used to set all monitoring-related parameters.
	 * 
	 * @see #getMonitoringParameters()
	 */

	final public void setMonitoringParameters(DX_MonitoringParameters Parms)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.setMonitoringParameters(Parms);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * This method returns the instrumentation type of an instance.
	 * 
	 * @see #isInstrumented(String)
	 */

	final public String getInstrumentationType(String className, String InstanceName)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getInstrumentationType(className, InstanceName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * This method returns whether a class is instrumented.
	 * 
	 * @see #getInstrumentationType(String,String)
	 */
	final public boolean isInstrumented(String instanceName) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.isInstrumented(instanceName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Start a transaction.
	 * 
	 * @param duration - Timeout of the transaction
	 * @see #transactionAbort()
	 * @see #transactionCommit()
	 */
	final public void transactionStart(int duration) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.transactionStart(duration);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Abandon the in-progress transaction.
	 * 
	 * @see #transactionStart(int)
	 * @see #transactionCommit()
	 */
	final public void transactionAbort() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.transactionAbort();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Commit the in-progress transaction.
	 * 
	 * @see #transactionStart(int)
	 * @see #transactionAbort()
	 */
	final public void transactionCommit() throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			myServ.transactionCommit();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	final public DX_EventName[] getAggregationEvents(DX_EventName event, boolean deep)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getAggregationEvents(event, deep);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the subscription state of an event.
	 */
	final public int getSubscriptionState(DX_EventName event) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getSubscriptionState(event);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the description of a class
	 */
	final public java.lang.String getClassDescription(java.lang.String className) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getClassDescription(className);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	final public java.lang.String[] getEnumVals(java.lang.String className,
			java.lang.String prop) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getEnumVals(className, prop);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Returns the range of values for the given property.
	 */
	final public MR_AnyVal getPropRange(java.lang.String className, java.lang.String prop)
			throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getPropRange(className, prop);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the symptoms explaining a problem.
	 * 
	 * @see #getProblemClosure(DX_EventName,boolean)
	 */

	final public DX_Symptom[] getProblemExplanation(DX_EventName event,
			boolean isReceiver) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getProblemExplanation(event, isReceiver);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the symptoms that explain an event.
	 * 
	 * @see #getProblemExplanation(DX_EventName,boolean)
	 * @see #getProblemClosure(DX_EventName,boolean)
	 */

	final public DX_Symptom[] getEventExplainedBy(DX_EventName event,
			boolean deep) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getEventExplainedBy(event, deep);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the server version, or null if not attached
	 * 
	 * @return java.lang.String - The version string of the server
	 * @see #getClientVersion()
	 */
	synchronized public final String getServerVersion() {
		if (null == serverIF_) {
			return null;
		}
		return serverIF_.getServerVersion();
	}

	/**
	 * Return the client version
	 * 
	 * @return java.lang.String - The version string of the client
	 * @see #getServerVersion()
	 */
	static public final String getClientVersion() {
		return SmRemoteDomainManager.getClientVersion();
	}

	/**
	 * Test whether a property contains a value, with a consistency flag.
	 * 
	 * @param className - Name of the class in question
	 * @param instName - Name of the instance in question
	 * @param field - Name of the property in question
	 * @param value - Value to look for
	 * @param eflag - Consistency flag
	 * @return boolean - Whether or not the property contains the value
	 * @see #contains(String,String,String,MR_AnyVal)
	 */
	final public boolean containsf(String className, String instName, String field,
			MR_AnyVal value, int eflag) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.containsf(className, instName, field, value, eflag);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Test whether a property contains a value.
	 * 
	 * @param className - Name of the class in question
	 * @param instName - Name of the instance in question
	 * @param field - Name of the property in question
	 * @param val - Value to look for
	 * @return boolean - Whether or not the property contains the value
	 * @see #containsf(String,String,String,MR_AnyVal,int)
	 */
	final public boolean contains(String className, String instName, String field,
			MR_AnyVal val) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.contains(className, instName, field, val);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Get the symptom state of the problem {@link DX_EventName}
	 * <code>em</code>.
	 */
	final public DX_SymptomData[] getProblemSymptomState(DX_EventName em) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getProblemSymptomState(em);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the values of a set of properties of an instance, with a flag.
	 * 
	 * @param classname - Name of the class in question
	 * @param instance - Name of the instance in question
	 * @param fields - Names of the properties in question
	 * @param eflags - Consistency flag
	 * @return MR_AnyVal[] - The values
	 * @see #getProperties(String,String,String[])
	 */
	final public MR_AnyVal[] getfProperties(String classname, String instance,
			String[] fields, int eflags) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getfProperties(classname, instance, fields, eflags);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the values of a set of properties of an instance
	 * 
	 * @param classname - Name of the class in question
	 * @param instance - Name of the instance in question
	 * @param fields - Names of the properties in question
	 * @return MR_AnyVal[] - The values
	 * @see #getfProperties(String,String,String[],int)
	 */
	final public MR_AnyVal[] getProperties(String classname, String instance,
			String[] fields) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getProperties(classname, instance, fields);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the class hierarchy.
	 */
	final public MR_ClassHierarchy[] getClassHierarchy() throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getClassHierarchy();
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return all properties of an instance, with a flag
	 */
	final public MR_PropertyNameValue[] getfAllProperties(java.lang.String className,
			java.lang.String instName, long maxSize, int flags) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getfAllProperties(className, instName, maxSize, flags);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return all properties of an instance
	 */
	final public MR_PropertyNameValue[] getAllProperties(java.lang.String className,
			java.lang.String instName, long maxSize) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getAllProperties(className, instName, maxSize);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Return the subscription state of a property.
	 */
	final public int getPropertySubscriptionState(java.lang.String className,
			java.lang.String instName, java.lang.String propName) throws IOException,
			SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getPropertySubscriptionState(className, instName,
					propName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	/**
	 * Unsubscribe property-change events for a set of properties, according to
	 * {@link MR_PropertyChoice}. Throws if not attached.
	 */
	final public void propertyUnsubscribeAll(final MR_PropertyChoice choice) throws IOException,
			SmRemoteException {
		SmRemoteDomainManager myServ = null;
		Date startTime = new Date();

		// This check runs before performSubscription, so this call throws while detached even when
		// subscriptions are being saved.
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}

		performSubscription(new Subscription() {
			public void subscribe(SmRemoteDomainManager dm) throws IOException, SmRemoteException {
				dm.propertyUnsubscribeAll(choice);
			}
		});
	}

	/**
	 * Subscribe property-change events for a set of properties, according to
	 * {@link MR_PropertyChoice}. Throws if not attached.
	 */
	final public void propertySubscribeAll(final MR_PropertyChoice choice,
			int defPollingTime) throws IOException, SmRemoteException {
		SmRemoteDomainManager myServ = null;
		Date startTime = new Date();

		// This check runs before performSubscription, so this call throws while detached even when
		// subscriptions are being saved.
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}

		performSubscription(new Subscription() {
			public void subscribe(SmRemoteDomainManager dm) throws IOException, SmRemoteException {
				dm.propertySubscribeAll(choice, defPollingTime);
			}
		});
	}

	/**
	 * Get the SNMP instrumentation of an instance.
	 * 
	 * @see #setSnmpInstrumentation(String,String,MR_SnmpAccessInfo)
	 */
	final public MR_SnmpAccessInfo getSnmpInstrumentation(java.lang.String className,
			java.lang.String instName) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.getSnmpInstrumentation(className, instName);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}

	final public MR_Ref[] findInstancesV15(String name_pattern, String class_pattern,
			boolean exact) throws IOException, SmRemoteException {
		// We need to ensure that we only invoke this
		// method once so that we do not get several disconnect
		// messages. This is a little tricky since we need
		// to access information about the current connection.
		// - doing this in a thread saf way.
		SmRemoteDomainManager myServ = null;
		synchronized (this) {
			if (null == serverIF_) {
				throw new IOException("Not currently attached");
			}
			myServ = serverIF_;
		}
		Date d = new Date();

		try {
			return myServ.findInstancesV15(name_pattern, class_pattern, exact);
		} catch (IOException ioe) {
			ioExceptionReceived(myServ, ioe, d);
			throw ioe;
		}
	}
	
	public void createReporter(String name, Observer obs,int userFlags) throws IOException,
		SmRemoteException{
			SmRemoteDomainManager myServ = attachedServer();
			Date d = new Date();
			try {
				myServ.createReporter(name, obs);
			} catch (IOException ioe) {
				ioExceptionReceived(myServ, ioe, d);
				throw ioe;
			}
		}
		
	public void deleteReporter(Observer obs) throws IOException, SmRemoteException{
			SmRemoteDomainManager myServ = attachedServer();
			Date d = new Date();
			try {
				myServ.deleteReporter(obs);
			} catch (IOException ioe) {
				ioExceptionReceived(myServ, ioe, d);
				throw ioe;
			}
		}
		
	public void deleteReporter() throws IOException, SmRemoteException{
			deleteReporter(null);
		}
		
	public void attachReporterAll(String reporterId)throws IOException,SmRemoteException{
			SmRemoteDomainManager myServ = attachedServer();
			Date d = new Date();
			try {
				myServ.attachReporterAll(reporterId);
			} catch (IOException ioe) {
				ioExceptionReceived(myServ, ioe, d);
				throw ioe;
			}
		}
		
	public String getReporterId(String name)throws IOException,SmRemoteException{
			SmRemoteDomainManager myServ = attachedServer();
			Date d = new Date();
			try {
				return myServ.getReporterId(name);
			} catch (IOException ioe) {
				ioExceptionReceived(myServ, ioe, d);
				throw ioe;
			}
		}

	/**
	 * The current connection, captured under the lock as the forwarding calls do; the reporter
	 * calls then run without it, so ioExceptionReceived keeps its lock order.
	 */
	private synchronized SmRemoteDomainManager attachedServer() throws IOException {
		if (null == serverIF_) {
			throw new IOException("Not currently attached");
		}
		return serverIF_;
	}
	
	/**
	 * Returns the time that the last ObserverEvent was seen by this object
	 * @return time in milliseconds, or 0 if there is no current observer
	 */
	public synchronized long getTimeOfLastObservedEvent() {
		// Also returns 0 while detached, because domainDisconnected clears the observer.
		if (restartableObserver_ == null) {
			return 0;
		}
		return restartableObserver_.getTimeOfLastEvent();
	}

	/**
	 * Returns the server info of the attached domain manager, or one built
	 * from the saved domain, host and port when not attached
	 * 
	 * @see com.mitavan.remote.SmRemoteServerInfo
	 */
	public SmRemoteServerInfo serverInfo() {
		// Read once, because a disconnect on another thread may clear the field.
		SmRemoteDomainManager sif = serverIF_;
		if (sif != null) {
			return sif.serverInfo();
		}
		// Built from the saved fields. port stays -1 unless a synchronous host-and-port attach has
		// set it.
		return new SmRemoteServerInfo(domain,"",host,port,"",host,port,0,0,2);
	}

	/**
	 * Returns the current logged in user. Throws SmRemoteException if not
	 * attached.
	 * 
	 * @see #attach(String,String,String,String)
	 *
	 */
	public String getLoginName() throws SmRemoteException {
		// The attach calls record user before any connect succeeds, so the user name is returned
		// only while attached.
		if (!attached()) {
			throw new SmRemoteException("Not currently attached");
		}
		return user;
	}

	/**
	 * Returns whether or not this object is attached to a domain manager.
	 */
	public boolean attached() {
		// Read under sendLock_ only, not under this object's lock.
		synchronized (sendLock_) {
			return serverIF_ != null;
		}
	}

	/**
	 * Returns the access level of the attached domain manager; true when not
	 * attached.
	 */
	public boolean hasFullAccess() {
		SmRemoteDomainManager sif = serverIF_;
		if (sif != null) {
			return sif.hasFullAccess();
		}
		// Reports full access while detached.
		return true;

	}

	
	public final String setRemoteLocale(String localeName) throws IOException, SmRemoteException {
		return "Need to look into this.. setRemoteLocale";
	}
}
