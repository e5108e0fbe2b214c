/*
 * Holds a float as a repository value tagged with the float type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native type "float".
 */
public final class MR_AnyValFloat extends MR_AnyVal {

    public MR_AnyValFloat( float value )
    {
        this( new Float( value ) );
    }

    public MR_AnyValFloat( Float value )
    {
        super( MR_ValType.MR_FLOAT, value );
    }

    /**
     * Returns the boxed Float, not a primitive float.
     */
    public Float getFloatValue()
    {
        return (Float) getValue();
    }

}
