/*
 * Base for receivers of events pushed by a remote repository server over a connection of their
 * own. The constructor opens TCP directly or through an HTTP proxy, connects, wraps the flow in
 * input and output streams, and runs the callback handshake. It starts the subclass's run() on a
 * new thread only after the handshake succeeds. detach() closes the flow and clears the shared
 * stream fields under the object lock.
 */
package com.mitavan.remote;

import com.mitavan.net.JI_Flow;
import com.mitavan.net.JI_FlowBufferedHead;
import com.mitavan.net.JI_FlowPhysical;
import com.mitavan.net.JI_FlowTCP;
import com.mitavan.net.JI_FlowTCPProxy;

import java.io.IOException;
import java.util.Observable;

/*
   This is used as a mechanism to catch events from remote
   repository servers.
   */
public abstract class SmRemoteCallback extends Observable implements Runnable {
    private JI_FlowBufferedHead callbackFlow;
    protected SmRemoteInputStream callbackInput;
    protected SmRemoteOutputStream callbackOutput;
    private Thread callbackThread;

    protected SmRemoteCallback(SmRemoteDomainManager dm,
                               String name,
                               String host,
                               int port,
                               String user,
                               String auth,
                               int deadmanInterval,
                               SmHttpProxy proxy)
            throws IOException, SmRemoteException {
        JI_FlowPhysical flow = null;
        if (proxy != null) {
            flow = new JI_FlowTCPProxy(proxy._proxyHost, proxy._proxyPort,
                    proxy._proxyAuthString, proxy._additionalHeaders, host, port);
        } else {
            flow = new JI_FlowTCP(host, port, false, 0, 0);
        }
        // A deadman interval is set only when it is positive; zero or a negative value leaves it
        // unset.
        if (deadmanInterval > 0) {
            ((JI_FlowTCP) flow).setDeadman(deadmanInterval);
        }

        callbackFlow = JI_Flow.connectToServer(flow);
        callbackOutput = new SmRemoteOutputStream(callbackFlow);
        callbackInput = new SmRemoteInputStream(callbackFlow);

        // If the handshake fails, detach() closes the flow before the exception is rethrown, so no
        // thread is started and attached() reports false.
        try {
            SmHttpEngine.callback(name, user, auth, callbackInput, callbackOutput);
        } catch (IOException e) {
            detach();
            throw e;
        } catch (SmRemoteException se) {
            detach();
            throw se;
        }
        // Started last, so run() sees the streams fully set up.
        callbackThread = new Thread(this);
        callbackThread.start();
    }

    public synchronized boolean attached() {
        return (callbackFlow != null);
    }

    /**
     * Detaching twice is harmless. Close errors are ignored, and the finally block clears the
     * fields even when close throws. run() must expect callbackInput to become null once detach()
     * has run.
     */
    public synchronized void detach() {
        if (!attached()) {
            return;
        }
        try {
            callbackFlow.close();
        } catch (Throwable t) {
        } finally {
            callbackInput = null;
            callbackOutput = null;
            callbackFlow = null;
        }
    }

    public synchronized void dispose() {
        detach();
    }

    public abstract void run();
}
