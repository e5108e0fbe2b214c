/*
 * Holds an unsigned short in an Integer, tagged with the unsigned short type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native type "unsigned short".
 */
public final class MR_AnyValUnsignedShort extends MR_AnyVal {

    public MR_AnyValUnsignedShort( int value )
    {
        // The int leaves room for values above the short maximum, such as 65535; the value is
        // stored as given.
        this( new Integer( value ) );
    }

    public MR_AnyValUnsignedShort( Integer value )
    {
        super( MR_ValType.MR_UNSIGNEDSHORT, value );
    }

    public int getUnsignedShortValue()
    {
        return ((Integer) getValue()).intValue();
    }

}
