package com.mitavan.repos;

/**
 * Describes the various kinds of methods.
 */
public final class MR_OpFlags {
    /**
     * No flags applied to this method
     */
    public static final int MR_OP_NOFLAG = 0;

    /**
     * This method is idempotent
     */
    public static final int MR_OP_IDEMPOTENT = 1;

    /**
     * This method is constant
     */
    public static final int MR_OP_CONST = 2;

    /**
     * This method is read-only
     */
    public static final int MR_OP_READONLY = 3;

    /**
     * Converts method flag to its string equivalent.
     * @param flag flag to be converted
     * @return string equivalence of the flag, or "MR_OP_NOFLAG" if unknown
     */
    public String toString( int flag ) {
        // The values are sequential, not bit flags; 3 is not CONST combined with IDEMPOTENT.
        switch ( flag ) {
            case MR_OP_IDEMPOTENT:
                return "MR_OP_IDEMPOTENT";

            case MR_OP_CONST:
                return "MR_OP_CONST";

            case MR_OP_READONLY:
                return "MR_OP_READONLY";

            // Zero and every unknown value share the NOFLAG string.
            default:
                return "MR_OP_NOFLAG";
        }
    }
}
