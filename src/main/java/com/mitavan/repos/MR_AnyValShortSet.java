/*
 * Holds a short array as a sequence value tagged with the short set type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native sequence type "short_set".
 */
public final class MR_AnyValShortSet extends MR_AnyValSequence {

    public MR_AnyValShortSet( short[] value )
    {
        super( MR_ValType.MR_SHORT_SET, value );
    }

    public short[] getShortSetValue()
    {
        // Returns the array that was passed in, so changes to it change this value.
        return (short[]) getValue();
    }
}
