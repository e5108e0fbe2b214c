/*
 * Holds a short as a repository value tagged with the short type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native type "short".
 */
public final class MR_AnyValShort extends MR_AnyVal {

    public MR_AnyValShort( short value )
    {
        // Boxes the primitive and passes it to the boxed constructor, which sets the type.
        this( new Short( value ) );
    }

    public MR_AnyValShort( Short value )
    {
        super( MR_ValType.MR_SHORT, value );
    }

    public short getShortValue()
    {
        return ((Short) getValue()).shortValue();
    }

}
