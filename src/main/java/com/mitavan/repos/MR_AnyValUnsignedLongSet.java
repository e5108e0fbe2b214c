/*
 * Holds unsigned longs in a long array, tagged with the unsigned long set type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native sequence type "unsigned_long_set".
 */
public final class MR_AnyValUnsignedLongSet extends MR_AnyValSequence {

    public MR_AnyValUnsignedLongSet( long[] value )
    {
        // A long set with the same elements compares unequal, because the type codes differ.
        super( MR_ValType.MR_UNSIGNEDLONG_SET, value );
    }

    public long[] getUnsignedLongSetValue()
    {
        return (long[]) getValue();
    }
}
