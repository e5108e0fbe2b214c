/*
 * Holds a boolean as a repository value tagged with the boolean type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native type "boolean".
 */
public final class MR_AnyValBoolean extends MR_AnyVal {

    public MR_AnyValBoolean( boolean value )
    {
        // Maps the primitive onto the shared Boolean constants rather than creating a new box.
        this( (value) ? Boolean.TRUE : Boolean.FALSE );
    }

    public MR_AnyValBoolean( Boolean value )
    {
        super( MR_ValType.MR_BOOLEAN, value );
    }

    public boolean getBooleanValue()
    {
        return ((Boolean) getValue()).booleanValue();
    }

}
