/*
 * Holds unsigned ints in a long array, tagged with the unsigned int set type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native sequence type "unsigned_int_set".
 */
public final class MR_AnyValUnsignedIntSet extends MR_AnyValSequence {
    
    public MR_AnyValUnsignedIntSet( long[] value )
    {
        // A plain long set with equal elements still compares unequal, because the type codes
        // differ.
        super( MR_ValType.MR_UNSIGNEDINT_SET, value );
    }
    
    public long[] getUnsignedIntSetValue()
    {
        return (long[]) getValue();
    }
}
