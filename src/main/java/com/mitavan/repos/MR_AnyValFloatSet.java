/*
 * Holds a float array as a sequence value tagged with the float set type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native sequence type "float_set".
 */
public final class MR_AnyValFloatSet extends MR_AnyValSequence {

    public MR_AnyValFloatSet( float[] value )
    {
        super( MR_ValType.MR_FLOAT_SET, value );
    }

    public float[] getFloatSetValue()
    {
        // Returns the array that was passed in, not a copy.
        return (float[]) getValue();
    }
}
