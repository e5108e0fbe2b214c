package com.mitavan.repos;

/**
 * This class is used to represent instances in the SMARTS repository.
 */
public class MR_Ref {

    private String _className;
    private String _instanceName;

    /**
     * Constructor for a reference; it can be given an
     * empty class name and instance name.
     * 
     * @param className name of the class
     * @param instanceName name of the instance
     */
    public MR_Ref( String className, String instanceName ) {
        // Empty strings mean a null reference; passing null makes isNull, equals and hashCode
        // throw.
        _className = className;
        _instanceName = instanceName;
    }

    /**
     * Gets class name of this reference
     * 
     * @return name of the class.
     */
    public String getClassName() {
        return _className;
    }

    /**
     * Gets instance name of this reference.
     * 
     * @return name of the instance.
     */
    public String getInstanceName() {
        return _instanceName;
    }

    /**
     * Tests if this reference points to nothing by checking
     * both the class and instance name to be empty.
     * 
     * @return <code>true</code> if the object is null; otherwise, <code>false</code>.
     */
    public boolean isNull() {
        // A reference is null only if both names are empty; an empty class name alone does not
        // count.
        if ( ( _className.length() == 0 ) && ( _instanceName.length() == 0 ) )
            return true;
        else
            return false;
    }

    /**
     * Returns a hash code for this MR_Ref
     * 
     * @return a hash code value for this object.
     */
    public int hashCode() {
        // Hashing the "class::instance" string keeps the hash consistent with equals, which
        // compares both names.
        return this.toString().hashCode();
    }

    /**
     * Returns a string representation of this MR_Ref. The string
     * has the form className::instanceName.
     * 
     * @return A string representation of this MR_Ref.
     */
    public String toString() {
        return _className + "::" + _instanceName;
    }

    /**
     * Compares with other MR_Ref to see a match by checking
     * both its class name and instance name.
     * 
     * @return <code>true</code> if the object compared is a MR_Ref,
     * and the class and instance name both are identical to this
     * reference. Otherwise, <code>false</code> is returned.
     */
    public boolean equals( java.lang.Object s ) {
        if ( !( s instanceof MR_Ref ) )
            return false;

        MR_Ref ref = (MR_Ref) s;
        return ( ( ref.getClassName().equals( _className ) ) && ( ref.getInstanceName().equals( _instanceName ) ) );
    }
}
