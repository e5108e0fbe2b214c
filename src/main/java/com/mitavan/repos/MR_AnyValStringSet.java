/*
 * Holds a String array as a sequence value tagged with the string set type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native sequence type "string_set".
 */
public final class MR_AnyValStringSet extends MR_AnyValSequence {

    public MR_AnyValStringSet( String[] value )
    {
        super( MR_ValType.MR_STRING_SET, value );
    }

    public String[] getStringSetValue()
    {
        // Returns the array that was passed in, so changes to it change this value.
        return (String[]) getValue();
    }
}
