package com.mitavan.decs;

/**
 * Instances of this class represent events in event-related operations. An event name
 * is a combination of Domain Manager class name, event instance name and the
 * individual event name.
 */
public class DX_EventName {
  private String classname;
  private String objectname;
  private String eventname;

  /**
   * Constructs an event name with the given object name and event name in
   * the given class.
   */
  public DX_EventName(String className, String objName, String eventName) {
    classname  = className;
    objectname = objName;
    eventname  = eventName;
  }

  /**
   * Gets the name of the class that contains the given event.
   */
  public String getClassName() {
    return classname;
  }

  /**
   * Gets the name of the instance that contains the given event.
   */
  public String getObjectName() {
    return objectname;
  }

  /**
   * Gets the event name.
   */
  public String getEventName() {
    return eventname;
  }

  /**
   * The hash comes from the class::object::event string, which matches what equals compares.
   */
  public int hashCode() {
    return toString().hashCode();
  }

  /**
   * Throws NullPointerException if this instance's names are null.
   */
  public boolean equals(Object o) {
    if (o instanceof DX_EventName) {
      DX_EventName dx = (DX_EventName) o;
      return (objectname.equals(dx.getObjectName()) &&
	      eventname.equals(dx.getEventName()) &&
	      classname.equals(dx.getClassName()));
    }
    return false;
  }

  public String toString() {
    return classname+"::"+objectname+"::"+eventname;
  }
}
