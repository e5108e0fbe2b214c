package com.mitavan.repos;

/**
 * This class can be used to represent any legal values of entries in SMARTS repository.
 * The Any(Type)Val classes are subclasses of MR_AnyVal.  Each values is represented by a Object reference.
 */
public abstract class MR_AnyVal {
    private int _type;
    private Object _value;
    
    /**
     * The type code must match the subclass's value class, because every typed getter casts
     * getValue() without checking.
     */
    public MR_AnyVal( int type, Object value )
    {
        _type = type;
        _value = value;
    }
    
    /**
     * Gets the type of underlying value.
     */
    public int getType() { return _type; }
    
    /**
     * Gets the underlying value.
     */
    public Object getValue() { return _value; }
    
    public boolean equals(Object s)
    {
        if (s instanceof MR_AnyVal)
        {
            MR_AnyVal other = (MR_AnyVal) s;
            // Both the type code and the value must match, so an int and a long holding the same
            // number are not equal. A null value throws here.
            return (_type == other.getType() && _value.equals(other.getValue()));
        }
        else
        {
            return false;
        }
    }
    
    public int hashCode()
    {
        // Equal values hash alike: the type code and the value, with arrays hashed by their
        // elements, as the sequence types compare them.
        return 31 * _type + java.util.Arrays.deepHashCode( new Object[] { _value } );
    }
    
    public String toString()
    {
        // A null value, as in the void subclass, would throw here, which is why that subclass
        // overrides this.
        return _value.toString();
    }
    
}
