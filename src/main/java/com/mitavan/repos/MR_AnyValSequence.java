/*
 * Gives every array-valued repository value element-by-element equality and a list-style string,
 * replacing the reference comparison that the base class would apply to arrays. Subclasses pass a
 * type code and an array. Equality checks the type code, then the length, then each element in
 * order, and prints a line to standard output at the first difference. This agrees with the base
 * hash code, which hashes arrays by their elements.
 */
package com.mitavan.repos;

import java.lang.reflect.Array;

/**
 * Base class for all sequence types.
 */
public class MR_AnyValSequence extends MR_AnyVal {
    /**
     * Package-private, so only types in this package can create sequences.
     */
    MR_AnyValSequence( int type, Object value )
    {
        super( type, value );
    }

    public boolean equals( Object o )
    {
        if ( o instanceof MR_AnyVal )
        {
            MR_AnyVal other = (MR_AnyVal) o;

            // Type codes must match first, so an int set and an unsigned short set holding equal
            // int arrays still differ.
            if ( getType() != other.getType() )
            {
                System.out.println( "diferent types: " + getType() + " and " + other.getType() );
                return false;
            }

            Object v1 = getValue();
            Object v2 = other.getValue();

            // Array.getLength needs an array here; any other value throws
            // IllegalArgumentException.
            int count = Array.getLength( v1 );

            if ( count != Array.getLength( v2 ) )
            {
                 System.out.println( "diferent sizes: " + count + " and " + Array.getLength( v2 ) );
                 return false;
            }

            for ( int i = 0; i < count; ++i )
            {
                // Array.get boxes primitive elements, so equals compares them by value; for
                // example, {1, 2} against {1, 3} fails at index 1.
                if ( !Array.get( v1, i ).equals( Array.get( v2, i ) ) )
                {
                    System.out.println( "diferent elements: " + Array.get( v1, i ) + " and " + Array.get( v2, i ) );
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public String toString()
    {
        // Builds a bracketed, comma-separated list: {1, 2} gives "[1, 2]" and an empty array gives
        // "[]".
        int n = Array.getLength( getValue() );

        StringBuffer sb = new StringBuffer( "[" );

        for ( int i = 0; i < n; ++i )
        {
            if ( i > 0 ) sb.append( ", " );

            sb.append( Array.get( getValue(), i ).toString() );
        }

        sb.append( "]" );

        return sb.toString();
    }
}
