package com.mitavan.repos;

/**
 * Describes the various way of computing the value of an attribute.
 */
public final class MR_AccessType {
    /**
     * No access to the attribute.
     */
    public static final int MR_NO_ACCESS = 0;
    
    /**
     * The value is stored.
     */
    public static final int MR_STORED = 1;
    
    /**
     * The value is computed.
     */
    public static final int MR_COMPUTED = 2;
    
    /**
     * The value is instrumented.
     */
    public static final int MR_INSTRUMENTED = 3;
    
    /**
     * The value is propagated.
     */
    public static final int MR_PROPAGATED = 4;
    
    /**
     * The value cannot be computed.
     */
    public static final int MR_UNCOMPUTABLE = 5;
    
    /**
     * The value is computed using attribute expressions.
     */
    public static final int MR_COMPUTED_WITH_EXPRESSION = 6;
    
    /**
     * Translates the constant <code>MR_<i>XXX</i></code> to its
     * string equivalent.
     * 
     * @param accessType    One of the constants
     *                      <code>MR_<i>XXX</i></code>
     * 
     * @return the string equivalent of the parameter, or "MR_UNKNOWN" if
     *      none.
     */
    public static String toString(int accessType) {
        // The numeric values are the shared access codes, so a new constant needs its own case
        // here or it prints as MR_UNKNOWN.
        switch (accessType) {
            case MR_NO_ACCESS:
                return "MR_NO_ACCESS";
                
            case MR_STORED:
                return "MR_STORED";
                
            case MR_COMPUTED:
                return "MR_COMPUTED";
                
            case MR_INSTRUMENTED:
                return "MR_INSTRUMENTED";
                
            case MR_PROPAGATED:
                return "MR_PROPAGATED";
                
            case MR_UNCOMPUTABLE:
                return "MR_UNCOMPUTABLE";
                
            case MR_COMPUTED_WITH_EXPRESSION:
                return "MR_COMPUTED_WITH_EXPRESSION";
                
            // Unknown codes, including negative ones, map to a fixed string instead of throwing,
            // so callers can log any int.
            default:
                return "MR_UNKNOWN";
        }
    }
}
