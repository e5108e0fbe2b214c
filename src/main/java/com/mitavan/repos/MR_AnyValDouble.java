/*
 * Holds a double as a repository value tagged with the double type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native type "double".
 */
public final class MR_AnyValDouble extends MR_AnyVal {
    
    public MR_AnyValDouble( double value )
    {
        this( new Double( value ) );
    }
    
    public MR_AnyValDouble( Double value )
    {
        super( MR_ValType.MR_DOUBLE, value );
    }
    
    /**
     * Unlike the int and long getters, this returns the boxed Double rather than a primitive.
     */
    public Double getDoubleValue()
    {
        return (Double) getValue();
    }
    
}
