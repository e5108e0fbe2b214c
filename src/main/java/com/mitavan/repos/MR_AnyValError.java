package com.mitavan.repos;

/**
 * An error value for a property.
 */
public final class MR_AnyValError extends MR_AnyVal {

    public MR_AnyValError( int value )
    {
        // Type code 1 marks an error, and the code is stored as an Integer.
        super( MR_ValType.MR_ERR, new Integer( value ) );
    }

    public int getErrorValue()
    {
        return ((Integer) getValue()).intValue();
    }

}
