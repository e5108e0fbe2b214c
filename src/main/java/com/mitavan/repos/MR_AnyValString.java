/*
 * Holds a String as a repository value tagged with the string type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native type "String".
 */
public final class MR_AnyValString extends MR_AnyVal {

    public MR_AnyValString( String value )
    {
        super( MR_ValType.MR_STRING, value );
    }

    public String getStringValue()
    {
        return (String) getValue();
    }

}
