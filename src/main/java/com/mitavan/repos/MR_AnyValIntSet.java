/*
 * Holds an int array as a sequence value tagged with the int set type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native sequence type "int_set".
 */
public final class MR_AnyValIntSet extends MR_AnyValSequence {
    public MR_AnyValIntSet( int[] value )
    {
        super( MR_ValType.MR_INT_SET, value );
    }

    public int[] getIntSetValue()
    {
        // Returns the array that was passed in, not a copy.
        return (int[]) getValue();
    }
}
