package com.mitavan.repos;

/**
 * A void value for a property.  This type has a value of "".
 */
public final class MR_AnyValVoid extends MR_AnyVal {

    public MR_AnyValVoid()
    {
        // Type code 0 with a null value, so the base equals and toString are overridden here.
        super( MR_ValType.MR_VOID, null );
    }

    public boolean equals( Object o )
    {
        // Every void value equals every other void value, because none of them carries data.
        return ( o instanceof MR_AnyValVoid );
    }

    public String toString()
    {
        return "";
    }
}
