package com.mitavan.remote;

//This file doesnt contain all the result codes that can be sent during an API
//call. It contains the ones interesting for the Java side.
public interface SmRemoteInterfaceResultCodes
{
    /**
     * Only the result codes handled on this side are listed; the server may send others.
     */
    public static final int REMOTE_ERROR = 0x01;
    public static final int REMOTE_OK    = 0x02;
}
