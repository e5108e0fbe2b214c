/*
 * Holds a char array as a sequence value tagged with the char set type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native sequence type "char_set".
 */
public final class MR_AnyValCharSet extends MR_AnyValSequence {
    
    public MR_AnyValCharSet( char[] value )
    {
        super( MR_ValType.MR_CHAR_SET, value );
    }
    
    public char[] getCharSetValue()
    {
        // Returns the array that was passed in, so changes to it change this value.
        return (char[]) getValue();
    }
}
