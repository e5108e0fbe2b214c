package com.mitavan.repos;

/**
 * A property name paired with its value.
 */
public final class MR_PropertyNameValue {
    /**
     * Query attribute only
     */
    public static final int MR_ATTRS_ONLY = 0;

    /**
     * Query relation only
     */
    public static final int MR_RELATIONS_ONLY = 1;

    /**
     * Query both attribute and relation
     */
    public static final int MR_BOTH = 2;

    String propertyName;

    MR_AnyVal propertyValue;

    /**
     * The name and value must be non-null for hashCode and equals to work.
     */
    public MR_PropertyNameValue(String name, MR_AnyVal value) {
        setPropertyName(name);
        setPropertyValue(value);
    }

    private void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    private void setPropertyValue(MR_AnyVal propertyValue) {
        this.propertyValue = propertyValue;
    }

    /**
     * Returns the String value of name
     * 
     * @return value of name
     */
    public String getPropertyName() {
        return propertyName;
    }

    /**
     * Returns the MR_AnyVal value
     * 
     * @return value of the property
     */
    public MR_AnyVal getPropertyValue() {
        return propertyValue;
    }

    /**
     * Returns a hash code value for this object
     * 
     * @return a hash code value for this object.
     */
    public int hashCode() {
        // Hashing only the name is consistent with equals, which also requires the names to match.
        return propertyName.hashCode();
    }

    /**
     * Tests this object for equality with another object.
     * 
     * @param obj
     *            reference object to compare with
     * @return <code>true</code> if the elements are identical each other;
     *         <code>false</code> otherwise
     */
    public boolean equals(Object obj) {
        if (obj instanceof MR_PropertyNameValue) {
            MR_PropertyNameValue v = (MR_PropertyNameValue) obj;
            return propertyName.equals(v.getPropertyName())
                    && propertyValue.equals(v.getPropertyValue());
        }
        return false;
    }

}
