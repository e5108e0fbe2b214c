package com.mitavan.repos;

/**
 * An array of MR_AnyValArray objects.
 */
public final class MR_AnyValArraySet extends MR_AnyValSequence {
    
    /**
     * Creates a MR_AnyValArraySet from an array of MR_AnyValArray objects.
     * 
     * @param   value   The array of MR_AnyValArray objects in the set.
     */
    public MR_AnyValArraySet(MR_AnyValArray[] value) {
        // Type code 31 is shared with nothing else, so only another set of arrays can be equal to
        // this one.
        super(MR_ValType.MR_ANYVALARRAY_SET, value);
    }
    
    /**
     * Gets the underlying array of AnyValArray objects.
     */
    public MR_AnyValArray[] getArraySetValue() {
        return (MR_AnyValArray[]) getValue();
    }
    
    /**
     * Compares two multivalued Objects for logical equality.
     * Two multivalued AnyVals are equal if and only if the following conditions
     * are met:
     *
     *  1. The multivalued objects are of the same type.
     *  2. The multivalued objects have the same number of slots.
     *  3. Corresponding slots in first multivalued object are equal to
     *     the slots in order in the second multivalued object.
     *
     * @param   o    another Java object
     * @return true if these two objects have the same value, false otherwise.
     */
    public boolean equals(Object o) {
        // Unlike the base sequence check, a subclass with a matching type code but a different
        // class is rejected here.
        if (!(o instanceof MR_AnyValArraySet)) {
            return false;
        }
        
        MR_AnyValArraySet other = (MR_AnyValArraySet) o;
        
        MR_AnyValArray[] v1 = other.getArraySetValue();
        
        MR_AnyValArray[] v0 = getArraySetValue();
        
        // Arrays of different length are unequal before any element is compared; two empty sets
        // are equal.
        if (v1.length != v0.length) {
            return false;
        }
        
        for (int i = 0; i < v0.length; i++) {
            // A null slot in this set throws; a null slot in the other set only yields false.
            if (!v0[i].equals(v1[i])) {
                return false;
            }
        }
        
        return true;
    }
}
