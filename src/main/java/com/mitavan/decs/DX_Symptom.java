package com.mitavan.decs;

/**
 * This class represents a symptom in event-related operations. A symptom includes  
 * its certainty factor and type information.
 */
public class DX_Symptom extends DX_EventName {
    private float certainty;
    private int   type;
    
    /**
     * Constructs simple symptom with the given parameters.
     */
    public DX_Symptom(String className, String objName, String eventName,
		      int symptomType, 
		      float certainty) {
	// type is set directly because it has no setter. Both type and certainty are fixed once the
	// object is built.
	super(className, objName, eventName);
	this.type = symptomType;
	setCertainty(certainty);
    }
  
    /**
     * Gets the certainty factor for this symptom.
     */
    public float getCertainty() {
        return certainty;
    }

    /**
     * Gets the type of this symptom.
     */
    public int getType() {
        return type;
    }

    private void setCertainty(float certainty) {
        this.certainty = certainty;
    }

    /**
     * The string includes type and certainty, so equal symptoms give the same hash.
     */
    public int hashCode() {
        return toString().hashCode();
    }
    
    /**
     * Certainty is compared with ==. A DX_EventName argument that is not a DX_Symptom is never
     * equal to this symptom, even though DX_EventName.equals would match it.
     */
    public boolean equals(Object o) {
        if (o instanceof DX_Symptom) {
            DX_Symptom ev = (DX_Symptom) o;
            return ((certainty == ev.getCertainty()) &&
                    (type == ev.getType()) &&
                    (super.equals(ev)));
        }
        return false;
    }

    public String toString() {
        return super.toString()+
            " ["+type+
            ",certainty="+certainty+"]";
    }
}
