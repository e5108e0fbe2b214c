/*
 * Holds an unsigned int in a Long, tagged with the unsigned int type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native type "unsigned int".
 */
public final class MR_AnyValUnsignedInt extends MR_AnyVal {
    
    public MR_AnyValUnsignedInt( long value )
    {
        // The wider long leaves room for values above the int maximum, such as 4294967295; the
        // value is stored as given.
        this( new Long( value ) );
    }
    
    public MR_AnyValUnsignedInt( Long value )
    {
        super( MR_ValType.MR_UNSIGNEDINT, value );
    }
    
    public long getUnsignedIntValue()
    {
        return ((Long) getValue()).longValue();
    }
    
}
