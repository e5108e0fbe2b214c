/*
 * Holds unsigned shorts in an int array, tagged with the unsigned short set type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native sequence type "unsigned_short_set".
 */
public final class MR_AnyValUnsignedShortSet extends MR_AnyValSequence {

    public MR_AnyValUnsignedShortSet( int[] value )
    {
        // An int set with equal elements compares unequal, because the type codes differ.
        super( MR_ValType.MR_UNSIGNEDSHORT_SET, value );
    }

    public int[] getUnsignedShortSetValue()
    {
        return (int[]) getValue();
    }
}
