/*
 * Defines integer codes for four lock levels, from none to write, and maps a code back to its
 * constant name for display; the class holds no state.
 */
package com.mitavan.repos;

public final class MR_TransactionLock { 
    public static final int NO_LOCK         = 0;   
    public static final int READ_LOCK_ONLY  = 1;                              
    public static final int READ_LOCK       = 2;
    public static final int WRITE_LOCK      = 3;

    public String toString(int a_lock) {
        switch (a_lock) {
            case NO_LOCK:
                return "NO_LOCK";
            case READ_LOCK_ONLY:
                return "READ_LOCK_ONLY";
            case READ_LOCK:
                return "READ_LOCK";
            case WRITE_LOCK:
                return "WRITE_LOCK";
        }
        // Any code outside 0 to 3, such as -1 or 4, falls through the switch to here.
        return "UNKNOWN";
    }
};
