package com.mitavan.remote;

import com.objectspace.jgl.Deque;

/**
 * SmEventQueue implements a single thread consumer event queue.
 * Callers push events and consumers wait until they can pop events. 
 */
public class SmEventQueue {
    
    /**
     * While empty the deque holds exactly one null placeholder; the empty flag tells it apart from
     * a queued null event.
     */
    private Deque eventQ = new Deque(); 
    private boolean empty = true;

    /**
     * Constructs an SmEventQueue instance. 
     */
    public SmEventQueue() {
        eventQ.pushBack(null);
    }
   
    /**
     * Adds an event to the queue. 
     * @param e The event to add.
     */
    public synchronized void addEvent(SmObserverEvent e) {
        // The first event after empty displaces the placeholder, which is always at the front.
        eventQ.pushBack(e);
        if (empty) {
            eventQ.popFront();
            empty = false;
        }
        notify();
    }

    public synchronized boolean isEmpty() {
        return empty;
    }

    public synchronized int getNumberOfEvents() {
        // The placeholder counts in size() while empty, so the count is forced to 0.
        return empty ? 0 : eventQ.size();
    }

    /**
     * Returns all events in the queue. Waits until an event is put in the queue.
     * @return The next group of events.
     */
    public synchronized SmObserverEvent[] getEvents() {
        while (empty) {
            try { wait(); }
            catch (InterruptedException ignore) {}
        }

        int size = eventQ.size();
        SmObserverEvent[] copy = new SmObserverEvent[size];
        // The placeholder goes in before draining, so after popping size events only it remains.
        eventQ.pushBack(null);
        
        for (int i = 0; i < size; i++)
            copy[i] = (SmObserverEvent) eventQ.popFront();
        empty = true;

        return copy;
    } 

    /**
     * Returns the next event in the queue. Waits until an event is put in the queue.
     * @return The next event.
     */
    public synchronized SmObserverEvent getNextEvent() {
        while (empty) {
            try { wait(); }
            catch (InterruptedException ignore) {}
        }

        // Taking the last event pushes the placeholder first, so the deque is never left without
        // an element.
        if (eventQ.size() == 1) {
            eventQ.pushBack(null);
            empty = true;
        }
        return (SmObserverEvent) eventQ.popFront();
    } 

    public String toString() {
        return (empty) ? getClass().getName() + "[empty]" :
                getClass().getName() + "[" + eventQ.size() + " element(s)]";
    }
}
