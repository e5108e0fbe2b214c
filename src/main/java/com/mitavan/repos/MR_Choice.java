package com.mitavan.repos;

/**
 * A representation of a choice in the chosen or hidden set.
 */
public class MR_Choice {
    private String classpattern;

    private String objectpattern;

    private String elementpattern;

    private int flags;

    /* MR_Choice flag bit definitions */

    /**
     * No flags set.
     */
    public final static int NONE = 0x0000;

    /**
     * Expands the choice to subclasses of the class pattern.
     */
    public final static int EXPAND_SUBCLASSES = 0x01000;

    /**
     * Expands the choice to events of subclasses of the class pattern.
     */
    public final static int EXPAND_SUBCLASSES_EVENTS = 0x2000;

    /**
     * Expands the choice to properties of subclasses of the class pattern.
     */
    public final static int EXPAND_SUBCLASSES_PROPERTIES = 0x0800;

    /**
     * Keeps the choice applied to elements appearing later.
     */
    public final static int STICKY = 0x10000;

    /**
     * Undoes everything selected by the choice when it is removed.
     */
    public final static int UNDO_ALL = 0x20000;

    /**
     * Quiet accept.
     */
    public final static int QUIET_ACCEPT = 0x40000;

    /**
     * Quiet suspend.
     */
    public final static int QUIET_SUSPEND = 0x80000;

    /** Combination of QUIET_ACCEPT and QUIET_SUSPEND. */
    public final static int QUIET = QUIET_ACCEPT | QUIET_SUSPEND;

    /**
     * Enables glob patterns for the class and element patterns.
     */
    public final static int GLOB = 0x100000;

    /**
     * Create a MR_Choice object with the given pattern of class name, instance
     * name and element name and flags
     * 
     * @param classPattern
     *            class name
     * @param objectPattern
     *            instance name
     * @param elementPattern
     *            element name
     * @param flags
     *            action bit flags
     */
    public MR_Choice(String classPattern, String objectPattern,
            String elementPattern, int flags) {
        // Patterns are stored as given; equals and toString need them to be non-null.
        setClassPattern(classPattern);
        setObjectPattern(objectPattern);
        setElementPattern(elementPattern);
        setFlags(flags);
    }

    private void setClassPattern(String classPattern) {
        this.classpattern = classPattern;
    }

    /**
     * Returns the String value of classpattern
     * 
     * @return value of classpattern
     */
    public String getClassPattern() {
        return classpattern;
    }

    private void setObjectPattern(String objectPattern) {
        this.objectpattern = objectPattern;
    }

    /**
     * Returns the String value of objectpattern
     * 
     * @return value of objectpattern
     */
    public String getObjectPattern() {
        return objectpattern;
    }

    private void setElementPattern(String elementPattern) {
        this.elementpattern = elementPattern;
    }

    /**
     * Returns the String value of elementpattern
     * 
     * @return value of elementpattern
     */
    public String getElementPattern() {
        return elementpattern;
    }

    private void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Returns the int value of flags
     * 
     * @return value of flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * Tests this object for equality with another by comparing the elements
     * 
     * @param obj
     *            reference object to compare with
     * 
     * @return <code>true</code> if the elements are identical each other;
     *         <code>false</code> otherwise
     */
    public boolean equals(Object obj) {
        // A null argument throws here, and a subclass such as MR_PropertyChoice never equals a
        // plain MR_Choice holding the same fields.
        if (this.getClass() == obj.getClass()) {
            MR_Choice v = (MR_Choice) obj;
            // All three patterns and the exact flag bits must match, so patterns that match the
            // same elements but are spelled differently are unequal.
            return elementpattern.equals(v.getElementPattern())
                    && objectpattern.equals(v.getObjectPattern())
                    && classpattern.equals(v.getClassPattern())
                    && v.getFlags() == flags;
        }
        return false;
    }

    /**
     * Equal choices have equal strings, and so equal hash codes.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Creates and returns a String representation of this object.
     * 
     * @return A String representation of this object
     */
    public String toString() {
        // The output has the form class::object::element::flags, with the flags shown in decimal.
        return classpattern + "::" + objectpattern + "::" + elementpattern
                + "::" + flags;
    }
}
