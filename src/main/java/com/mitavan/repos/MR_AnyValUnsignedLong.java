/*
 * Holds an unsigned long in a Long, tagged with the unsigned long type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native type "unsigned long".
 */
public final class MR_AnyValUnsignedLong extends MR_AnyVal {

    public MR_AnyValUnsignedLong( long value )
    {
        // Stored in a Long of the same 64 bits; the value is kept as given.
        this( new Long( value ) );
    }

    public MR_AnyValUnsignedLong( Long value )
    {
        super( MR_ValType.MR_UNSIGNEDLONG, value );
    }

    public long getUnsignedLongValue()
    {
        return ((Long) getValue()).longValue();
    }

}
