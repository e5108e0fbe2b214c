/*
 * Holds an array of references as a sequence value tagged with the objref set type code.
 */
package com.mitavan.repos;

/**
 * Implementation for native sequence type "objref_set".
 */
public final class MR_AnyValObjRefSet extends MR_AnyValSequence {

    public MR_AnyValObjRefSet( MR_Ref[] value )
    {
        // Elements are later compared by their class name and instance name.
        super( MR_ValType.MR_OBJREF_SET, value );
    }

    public MR_Ref[] getObjRefSetValue()
    {
        return (MR_Ref[]) getValue();
    }
}
