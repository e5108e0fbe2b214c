/*
 * Holds a char as a repository value tagged with the char type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native type "char".
 */
public final class MR_AnyValChar extends MR_AnyVal {

    public MR_AnyValChar( char value )
    {
        // Boxes the primitive and passes it to the boxed constructor, which sets the type.
        this( new Character( value ) );
    }

    public MR_AnyValChar( Character value )
    {
        super( MR_ValType.MR_CHAR, value );
    }

    public char getCharValue()
    {
        return ((Character) getValue()).charValue();
    }
}
