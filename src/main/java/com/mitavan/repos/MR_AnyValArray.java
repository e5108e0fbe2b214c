package com.mitavan.repos;

/**
 * An array of MR_AnyVal.
 */
public final class MR_AnyValArray extends MR_AnyValSequence {
    
    public MR_AnyValArray( MR_AnyVal[] value )
    {
        // Type code 30 marks an array of AnyVal objects; equality is element by element through
        // the sequence base.
        super( MR_ValType.MR_ANYVALARRAY, value );
    }
    
    /**
     * Gets the underlying array of AnyVal objects.
     */
    public MR_AnyVal[] getArrayValue()
    {
        return (MR_AnyVal[]) getValue();
    }
}
