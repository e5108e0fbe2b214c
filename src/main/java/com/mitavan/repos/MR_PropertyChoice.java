package com.mitavan.repos;

/**
 * A representation of a property choice in the chosen or hidden set.
 */
public class MR_PropertyChoice extends MR_Choice {

    /**
     * Create a MR_PropertyChoice object with the given pattern of class name,
     * instance name and property name and flags
     * 
     * @param classPattern
     *            class name
     * @param objectPattern
     *            instance name
     * @param propertyPattern
     *            property name
     * @param flags
     *            action bit flags
     */
    public MR_PropertyChoice(String classPattern, String objectPattern,
            String propertyPattern, int flags) {
        // The property pattern is stored as the element pattern, so equality and toString treat it
        // the same way.
        super(classPattern, objectPattern, propertyPattern, flags);
    }

    /**
     * Returns the String value of elementpattern
     * 
     * @return value of elementpattern
     */
    public String getPropertyPattern() {
        return this.getElementPattern();
    }
}
