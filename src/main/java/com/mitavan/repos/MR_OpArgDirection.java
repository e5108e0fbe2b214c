package com.mitavan.repos;

/**
 * Describes the directionality of the parameters to a method
 */
public final class MR_OpArgDirection {
    /**
     * Input argument.
     */
    public static final int MR_ARG_IN = 0;
    /**
     * Output argument.
     */
    public static final int MR_ARG_OUT = 1;
    /**
     * Input and output argument.
     */
    public static final int MR_ARG_INOUT = 2;
    
    /** 
     * Returns string representation of the argument type
     * 
     * @param argType argument direction to convert
     * @return String
     * @exception RuntimeException String representation not found for int number
     */
    public String toString( int argType ) {
        // This is an instance method that shadows nothing in Object, so it needs an instance to
        // call.
        switch ( argType ) {
            case MR_ARG_IN:
                return "MR_ARG_IN";
            case MR_ARG_OUT:
                return "MR_ARG_OUT";
            case MR_ARG_INOUT:
                return "MR_ARG_INOUT";
            // Unlike the other code tables, an unknown direction throws instead of returning a
            // default string.
            default:
                throw new RuntimeException( "Unknown arguement type " +
                 argType );
        }
    }
}
