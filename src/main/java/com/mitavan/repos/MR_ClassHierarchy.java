package com.mitavan.repos;

/**
 * This class represents a mapping between a sub-class, parent class and whether
 * the sub-class is abstract or not.
 */
public final class MR_ClassHierarchy {
    String className;

    String parentClass;

    boolean isAbstract;

    /**
     * The fields are package-visible but are only set here, so the object acts as a read-only
     * value.
     */
    public MR_ClassHierarchy(String className, String parentClass,
            boolean isAbstract) {
        setClassName(className);
        setParentClass(parentClass);
        setIsAbstract(isAbstract);
    }

    private void setClassName(String className) {
        this.className = className;
    }

    private void setParentClass(String parentClass) {
        this.parentClass = parentClass;
    }

    private void setIsAbstract(boolean isAbstract) {
        this.isAbstract = isAbstract;
    }

    /**
     * Returns the class name of this object
     * 
     * @return the class name of this object
     */
    public String getClassName() {
        return className;
    }

    /**
     * Returns the String value of parentClass
     * 
     * @return value of parentClass
     */
    public String getParentClass() {
        return parentClass;
    }

    /**
     * Returns the boolean value of isAbstract
     * 
     * @return value of isAbstract
     */
    public boolean getIsAbstract() {
        return isAbstract;
    }

    /**
     * Returns a hash code value for this object
     * 
     * @return a hash code value for this object.
     */
    public int hashCode() {
        // Only the class name is hashed, which stays consistent with equals because equal objects
        // have equal class names.
        return className.hashCode();
    }

    /**
     * Tests this object for equality with another object.
     * 
     * @param obj
     *            reference object to compare with
     * 
     * @return <code>true</code> if the elements are identical each other;
     *         <code>false</code> otherwise
     */
    public boolean equals(Object obj) {
        if (obj instanceof MR_ClassHierarchy) {
            MR_ClassHierarchy v = (MR_ClassHierarchy) obj;
            // The parent class must be non-null, including for a root class, or this throws.
            return className.equals(v.getClassName())
                    && parentClass.equals(v.getParentClass())
                    && (isAbstract == v.getIsAbstract());
        }
        return false;
    }

    /**
     * Creates and returns a String representation of this object.
     * 
     * @return A String representation of this object
     */
    public String toString() {
        // Note that no separator is written after "isAbstract", so the output reads
        // "isAbstracttrue" or "isAbstractfalse".
        return "[parentClass:" + parentClass + ",className:" + className
                + ",isAbstract" + isAbstract + "]";
    }
}
