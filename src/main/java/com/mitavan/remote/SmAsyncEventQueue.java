package com.mitavan.remote;

import java.util.Observable;
import java.util.Observer;

/**
 * SmAsyncEventQueue is an Observer/Runnable that uses a background thread
 * to feed Observable.notifyObservers() events to its handleEvent() method. 
 * This decouples handleEvent() from the Observable so the Observable can 
 * resume processing immediately. Serializes handleEvent() callbacks to a
 * single thread. Subclasses must implement the handleEvent() method.
 */
public abstract class SmAsyncEventQueue implements Runnable, Observer {

    private SmEventQueue queue = new SmEventQueue();
    /**
     * The thread reference doubles as the run flag: the loop keeps going only while batcher still
     * names the running thread, so clearing it stops processing.
     */
    private volatile Thread batcher = new Thread(this);

    public SmAsyncEventQueue() {
        try { batcher.setDaemon(true); }
        catch (Exception swallow) {}
        batcher.start();
    }
    
    /**
     * Arguments that are not SmObserverEvent, including null, are dropped.
     */
    public void update(Observable o, Object arg) {
        if (arg instanceof SmObserverEvent)
            postEvent((SmObserverEvent)arg);
    }

    public void postEvent(SmObserverEvent e) {
        queue.addEvent(e);
    }
    
    public abstract void handleEvent(SmObserverEvent e);

    public void run() {
        try {
            Thread thisThread = Thread.currentThread();
            try {
                thisThread.setPriority(Thread.MIN_PRIORITY);
                thisThread.setName("Async-EventQueue");
            }
            catch (Exception swallow) {}

            try {
                // Checked again between events, so dispose() takes effect partway through a batch.
                while (batcher == thisThread) {
                    
                    // block until there is something in the queue
                    SmObserverEvent[] events = queue.getEvents();
                    int len = events.length;
                    
                    // process all events until batcher thread is in DYING state
                    for (int i = 0; i < len && batcher == thisThread; i++) {
                        // One event's failure does not stop the ones after it.
                        try { handleEvent(events[i]); }
                        catch (RuntimeException swallow) {}
                        events[i] = null; // gc immediately
                    }
                }
            }
            catch (Exception swallow) {}
            // Marks the queue as stopped, so a later dispose() posts no wake-up event.
            batcher = null;
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Running out of memory on the event thread ends the whole process with status 16.
            System.exit(16);
        }
    }

    /**
     * Synchronized so that, with concurrent callers, only the first one posts the wake-up event.
     */
    public synchronized void dispose() {
        if (batcher != null) {
            batcher = null;
            // A null event wakes a consumer waiting on an empty queue; it ends before handling it.
            queue.addEvent(null);
        }
    }

    public void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

}
