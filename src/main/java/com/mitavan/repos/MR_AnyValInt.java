/*
 * Holds an int as a repository value tagged with the int type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native type "int".
 */
public final class MR_AnyValInt extends MR_AnyVal {

    public MR_AnyValInt( int value )
    {
        // Boxes the primitive and passes it to the boxed constructor, which sets the type.
        this( new Integer( value ) );
    }

    public MR_AnyValInt( Integer value )
    {
        super( MR_ValType.MR_INT, value );
    }

    public int getIntValue()
    {
        return ((Integer) getValue()).intValue();
    }

}
