/*
 * Lists the integer type codes as interface constants: a no-type marker, void and error codes,
 * scalar types, a set code for each type from MR_BOOLEAN to MR_OBJCONSTREF, then an array type
 * with its set.
 */
package com.mitavan.repos;

// Value type codes.
public interface MR_ValType
{
    /**
     * The only negative code, below every real type.
     */
    int MR_NO_TYPE                 = -1;   
    int MR_VOID                = 0;               
    int MR_ERR                 = 1;               
    int MR_BOOLEAN             = 2;               
    int MR_INT                 = 3;               
    int MR_UNSIGNEDINT         = 4;  
    int MR_LONG                = 5;               
    int MR_UNSIGNEDLONG        = 6;               
    int MR_SHORT               = 7;               
    int MR_UNSIGNEDSHORT       = 8;               
    int MR_FLOAT               = 9;               
    int MR_DOUBLE              = 10;              
    int MR_LONGDOUBLE          = 11;              
    int MR_CHAR                = 12;              
    int MR_STRING              = 13;              
    int MR_OBJREF              = 14;              
    int MR_OBJCONSTREF         = 15;              
    /**
     * Set codes repeat MR_BOOLEAN through MR_OBJCONSTREF in the same order, each 14 higher, so
     * MR_INT 3 pairs with MR_INT_SET 17.
     */
    int MR_BOOLEAN_SET         = 16;              
    int MR_INT_SET             = 17;              
    int MR_UNSIGNEDINT_SET     = 18;  
    int MR_LONG_SET            = 19;              
    int MR_UNSIGNEDLONG_SET    = 20;              
    int MR_SHORT_SET           = 21;              
    int MR_UNSIGNEDSHORT_SET   = 22;              
    int MR_FLOAT_SET           = 23;              
    int MR_DOUBLE_SET          = 24;              
    int MR_LONGDOUBLE_SET      = 25;              
    int MR_CHAR_SET            = 26;              
    int MR_STRING_SET          = 27;              
    int MR_OBJREF_SET          = 28;              
    int MR_OBJCONSTREF_SET     = 29;              
    /**
     * The array code and its set sit adjacent at 30 and 31, not 14 apart.
     */
    int MR_ANYVALARRAY         = 30;
    int MR_ANYVALARRAY_SET     = 31;
};
