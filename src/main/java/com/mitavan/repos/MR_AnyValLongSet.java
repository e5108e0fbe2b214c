/*
 * Holds a long array as a sequence value tagged with the long set type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native sequence type "long_set".
 */
public final class MR_AnyValLongSet extends MR_AnyValSequence {

    public MR_AnyValLongSet( long[] value )
    {
        super( MR_ValType.MR_LONG_SET, value );
    }

    public long[] getLongSetValue()
    {
        // Returns the array that was passed in, not a copy.
        return (long[]) getValue();
    }
}
