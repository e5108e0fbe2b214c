/*
 * Extends a symptom with a state code, a last-occurrence time in milliseconds since the epoch, and
 * two display names; the setters are private, so all of these are fixed at construction. equals
 * compares these four fields plus everything DX_Symptom compares. hashCode hashes toString, which
 * prints all of them, so equal objects get equal hashes.
 */
package com.mitavan.decs;

import java.text.DateFormat;
import java.util.Date;

/**
 * This class represents a symptom in event-related operations. A symptom includes  
 * its certainty factor and type information.
 * It also has its state and last occurrence timestamps.
 */
public class DX_SymptomData extends DX_Symptom {
    private int  symptomState;
    private long lastOccurrence;
    private String displayName;
    private String displayClassName;

    /**
     * Simple symptom occurred persistently
     */
    public static final int SYMPTOM_ACTIVE = 0;
    /**
     * Simple symptom never occurred or aged out
     */
    public static final int SYMPTOM_INACTIVE = 1;
    /**
     * Simple symptom reported SUSPEND notification
     */
    public static final int SYMPTOM_SUSPENDED = 2;
    /**
     * Simple symptom is not being monitored
     */
    public static final int SYMPTOM_NOT_MONITORED = 3;

    /**
     * Maps the four SYMPTOM_ codes to their names; any other value, such as 7, gives "UNKNOWN".
     */
    public static String stateToString(int state) {
        switch (state)
	    {
	    case SYMPTOM_ACTIVE:
		return "SYMPTOM_ACTIVE";
	    case SYMPTOM_INACTIVE:
		return "SYMPTOM_INACTIVE";
	    case SYMPTOM_SUSPENDED:
		return "SYMPTOM_SUSPENDED";
	    case SYMPTOM_NOT_MONITORED:
		return "SYMPTOM_NOT_MONITORED";
	    }
        return "UNKNOWN";
    }

    public DX_SymptomData(String className, String objName, String eventName,
			  int symptomType,
			  float certainty, 
			  int symptomState,
			  long lastOccurrence,
			  String displayName,
			  String displayClassName) {
      super(className, objName, eventName, symptomType, certainty);
      setSymptomState(symptomState);
      setLastOccurrence(lastOccurrence);
      setDisplayName(displayName);
      setDisplayClassName(displayClassName);
    }

    public int getSymptomState() {
        return symptomState;
    }
    private void  setSymptomState(int s) {
        this.symptomState = s;
    }

    public long getLastOccurrence() {
        return lastOccurrence;
    }
    private void setLastOccurrence(long l) {
        this.lastOccurrence = l;
    }

    public String getDisplayName() {
    	return this.displayName;
    	}
    private void setDisplayName(String displayName) {
    	this.displayName = displayName;
    	}

	public String getDisplayClassName() {
		return this.displayClassName;
	}
	private void setDisplayClassName(String displayClassName) {
		this.displayClassName = displayClassName;
	}
	
    public int hashCode() {
        return toString().hashCode();
    }

    public boolean equals(Object o) {
        if (o instanceof DX_SymptomData) {
            DX_SymptomData ev = (DX_SymptomData) o;
            // displayName and displayClassName are dereferenced on this side, so they must be
            // non-null here; a null name on the other object simply compares unequal.
            return ((symptomState == ev.getSymptomState()) &&
		    (lastOccurrence == ev.getLastOccurrence()) &&
		   	(displayName.equals(ev.getDisplayName())) &&
		   	(displayClassName.equals(ev.getDisplayClassName())) &&
		    (super.equals(ev)));
        }
        return false;
    }

    public String toString() {
        // Uses the default locale and time zone, so the text, and with it hashCode, can differ
        // between environments, though equal objects in one JVM still hash alike.
        String occurrence = 
            DateFormat.getDateTimeInstance().format(new Date(lastOccurrence));
        return super.toString()+
            " ["+
            ", state="+stateToString(symptomState)+
            ", lastOccurrence="+occurrence + 
            ", displayName=" + this.displayName +
			", displayClassName=" + this.displayClassName +
            "]";
    }
}
