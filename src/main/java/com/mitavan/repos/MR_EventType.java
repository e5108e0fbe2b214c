package com.mitavan.repos;

/**
 * Describes the various values that can be returned as the event type in
 * MR_Event objects
 */
public final class MR_EventType {
    /**
     * An event that is neither a composite nor a symptom.
     */
    public static final int MR_EVENT = 0;

    /**
     * A composite
     */
    public static final int MR_AGGREGATION = 1;

    /**
     * A symptom event.
     */
    public static final int MR_SYMPTOM = 2;

    /**
     * An event that describes a causality relationship.
     */
    public static final int MR_CAUSALITY = 3;

    /**
     * A problem event.
     */
    public static final int MR_PROBLEM = 4;

    /**
     * An event that is imported from somewhere else.
     */
    public static final int MR_IMPORTED_EVENT = 5;

    /**
     * An aggregate event, similar to MR_AGGREGATION, but propagated.
     */
    public static final int MR_PROPAGATED_AGGREGATION = 6;

    /**
     * A symptom event, similar to MR_SYMPTOM, but propagated.
     */
    public static final int MR_PROPAGATED_SYMPTOM = 7;

    /**
     * Same event type.
     */
    public static final int MR_SAMETYPE = 8;

    /**
     * Translates the constant <code>MR_<i>XXX</i></code> to its
     * string equivalent.
     * 
     * @param eventType One of the constants <code>MR_<i>XXX</i></code>
     * @return the string equivalent of the parameter, or "Unknown Type" if
     *      none.     */
    public static String toString(int eventType) {
        // Codes outside 0 to 8 map to "Unknown Type" rather than throwing.
        switch (eventType) {
        case MR_EVENT:
            return "MR_EVENT";
        case MR_AGGREGATION:
            return "MR_AGGREGATION";
        case MR_SYMPTOM:
            return "MR_SYMPTOM";
        case MR_CAUSALITY:
            return "MR_CAUSALITY";
        case MR_PROBLEM:
            return "MR_PROBLEM";
        case MR_IMPORTED_EVENT:
            return "MR_IMPORTED_EVENT";
        case MR_PROPAGATED_AGGREGATION:
            return "MR_PROPAGATED_AGGREGATION";
        case MR_PROPAGATED_SYMPTOM:
            return "MR_PROPAGATED_SYMPTOM";
        case MR_SAMETYPE:
            return "MR_SAMETYPE";
        default:
            return "Unknown Type";
        }
    }
}
