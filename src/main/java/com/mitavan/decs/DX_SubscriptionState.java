package com.mitavan.decs;

/**
 * States of the Subscription.
 */
public class DX_SubscriptionState {
    /** * Indicates that there is no active subscription. */
    public static final int UNSUBSCRIBED =  0;
    /** * Indicates that the subscription has not been yet accepted by the Domain Manager. */
    public static final int PENDING =       1;
    /** * Indicates that the subscription has been accepted by the Domain Manager.
     */
    public static final int SUBSCRIBED =    2;
    /** * Indicates that the subscription has been suspended.
     */
    public static final int SUSPENDED =     3;

    /**
     * Values outside 0 to 3 return "UNKNOWN".
     */
    public static String toString(int state) {
        switch (state) {
        case UNSUBSCRIBED:
            return "UNSUBSCRIBED";
        case PENDING:
            return "PENDING";
        case SUBSCRIBED:
            return "SUBSCRIBED";
        case SUSPENDED:
            return "SUSPENDED";
        }
        return "UNKNOWN";
    }
}
