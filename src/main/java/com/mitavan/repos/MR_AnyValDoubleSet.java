/*
 * Holds a double array as a sequence value tagged with the double set type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native sequence type "double_set".
 */
public final class MR_AnyValDoubleSet extends MR_AnyValSequence {
    
    public MR_AnyValDoubleSet( double[] value )
    {
        super( MR_ValType.MR_DOUBLE_SET, value );
    }
    
    public double[] getDoubleSetValue()
    {
        // Returns the array that was passed in, so changes to it change this value.
        return (double[]) getValue();
    }
}
