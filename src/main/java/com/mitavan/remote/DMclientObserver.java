/*
 * Collects each argument passed to update into a static Vector, which all instances share. It lets
 * a caller block in getEvents until at least one item is present. getEvents then returns every
 * collected item as an array and empties the Vector.
 */
package com.mitavan.remote;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * DMclientObserver is an Observer that batches events into a Vector until 
 * requested by a client.
 */
class DMclientObserver implements Observer {

    public static Vector events = new Vector();

    DMclientObserver() {}

    public synchronized void update(Observable o, Object arg) {
        events.addElement(arg);
        notify();
    }
    
    synchronized void clearEvents() {
        events.removeAllElements();
    }

    synchronized SmRestartableObserverEvent[] getEvents() {
        while (events.size() == 0) {
            try { wait(); }
            catch (InterruptedException e) {}
        }

        // Each element is cast, so an update argument that is not an SmRestartableObserverEvent
        // makes getEvents throw ClassCastException.
        SmRestartableObserverEvent[] copy = new SmRestartableObserverEvent[events.size()];
        for (int i = 0; i < copy.length; i++)
            copy[i] = (SmRestartableObserverEvent) events.elementAt(i);
	    clearEvents();	    
        return copy;
    } 
}
