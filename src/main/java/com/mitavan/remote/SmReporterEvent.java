/*
 * Holds one reporter event: an int type code, an optional DX_EventName and a millisecond
 * timestamp. Static helpers convert type codes to and from the strings SUBSCRIBE, UNSUBSCRIBE and
 * DISCONNECT.
 */
package com.mitavan.remote;

import com.mitavan.decs.DX_EventName;

/**
 * A SmReporterEvent is an object containing a description of a reporter
 * event.
 * 
 * @exclude
 **/
public class SmReporterEvent {
    /**
     * The codes start at 2, so the 0 that stringToType returns for an unknown string never matches
     * a defined type.
     */
    public final static int SUBSCRIBE = 2;
    public final static int UNSUBSCRIBE = 3;
    public final static int REPORTER_DISCONNECT = 4;

    private int type;
    private DX_EventName event;
    /**
     * Milliseconds since the epoch; the two shorter constructors fill it from
     * System.currentTimeMillis() when the event is built.
     */
    private long timestamp;

    /**
     * Create an event which is not tied to a particular event name,
     * like the REPORTER_DISCONNECT event.
     **/
    public SmReporterEvent (int type) {
        this(type, null, System.currentTimeMillis());
    }


    /**
     * Create an event with an associated event.
     **/
    public SmReporterEvent (int type, DX_EventName name) {
        this(type, name, System.currentTimeMillis());
    }

    public SmReporterEvent (int type, DX_EventName name, long timestamp) {
        this.type = type;
        this.event = name;
        this.timestamp = timestamp;
    }

    public DX_EventName getEventName () {
        return this.event;
    }

    public void setEventName (DX_EventName eventName) {
        this.event = eventName;
    }

    public String toString () {
        // A disconnect prints only its type, as "DISCONNECT". Other types append the event name,
        // so a subscribe with a null name prints "SUBSCRIBE null".
        if (this.type == REPORTER_DISCONNECT)  {
            return typeString();
        }
        else {
            return typeString() + " " + this.event;
        }
    }

    public int getType () {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp () {
        return this.timestamp;
    }
    public void setTimestamp (long timestamp) {
        this.timestamp = timestamp;
    }

    public String typeString () {
        return typeToString(this.type);
    }
    static public String typeToString (int type) {
        switch (type) {
        case SUBSCRIBE:
            return "SUBSCRIBE";
        case UNSUBSCRIBE:
            return "UNSUBSCRIBE";
        case REPORTER_DISCONNECT:
            return "DISCONNECT";
        default:
            // An unknown code still prints, for example type 7 gives "EVENT 7", but stringToType
            // cannot parse that form back.
            return "EVENT " + type;
        }
    }
    static public int stringToType (String type) {
        // Matching is exact and case-sensitive, and a null argument throws NullPointerException
        // from equals.
        if (type.equals("DISCONNECT")) {
            return REPORTER_DISCONNECT;
        }
        else if (type.equals("SUBSCRIBE")) {
            return SUBSCRIBE;
        }
        else if (type.equals("UNSUBSCRIBE")) {
            return UNSUBSCRIBE;
        }
        else {
            return 0; // error
        }
    }
}
