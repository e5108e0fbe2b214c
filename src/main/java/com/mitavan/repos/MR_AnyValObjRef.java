package com.mitavan.repos;

/**
 * Implementation for an object reference value.
 */
public final class MR_AnyValObjRef extends MR_AnyVal {

    public MR_AnyValObjRef( MR_Ref value )
    {
        // Type code 14; equality uses the reference's class and instance names.
        super( MR_ValType.MR_OBJREF, value );
    }

    public MR_Ref getObjRefValue()
    {
        return (MR_Ref) getValue();
    }

}
