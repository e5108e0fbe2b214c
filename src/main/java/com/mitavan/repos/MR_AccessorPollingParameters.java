package com.mitavan.repos;

/**
 * A class that represents some parameters that can be configured in an
 * accessor, such as polling interval, timeout and number of retries.
 */
public final class MR_AccessorPollingParameters {
    /**
     * Marker value for the default polling interval.
     */
    public final static int defaultPollingInterval = -1;
    
    /**
     * Marker value for the default number of retries.
     */
    public final static int defaultRetries = -1;
    
    /**
     * Marker value for the default timeout.
     */
    public final static int defaultTimeout = -1;
    
    /**
     * A value of -1 in any field is the default marker from the constants above, not a real
     * setting.
     */
    private int polling_interval;
    private int retries;
    private int timeout;
    
    /**
     * Creates a polling parameters structure.
     */
    public MR_AccessorPollingParameters( int pollInterval,
                                         int numberOfRetries,
                                         int timeout )
    {
        // Values are stored as given with no range check, so zero or any negative number passes
        // through unchanged.
        this.polling_interval = pollInterval;
        this.retries = numberOfRetries;
        this.timeout = timeout;
    }
    
    /**
     * Gets the polling interval setting.
     * 
     * @return polling interval
     */
    public int getPollingInterval( )
    {
        return polling_interval;
    }
    
    /**
     * Gets the number of retries setting.
     * 
     * @return number of retries
     */
    public int getRetries()
    {
        return retries;
    }
    
    /**
     * Gets the timeout setting.
     * 
     * @return timeout
     */
    public int getTimeout()
    {
        return timeout;
    }
}
