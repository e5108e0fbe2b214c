/*
 * Holds a long as a repository value tagged with the long type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native type "long".
 */
public final class MR_AnyValLong extends MR_AnyVal {

    public MR_AnyValLong( long value )
    {
        // Boxes the primitive and passes it to the boxed constructor, which sets the type.
        this( new Long( value ) );
    }

    public MR_AnyValLong( Long value )
    {
        super( MR_ValType.MR_LONG, value );
    }

    public long getLongValue()
    {
        return ((Long) getValue()).longValue();
    }

}
