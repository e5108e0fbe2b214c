/*
 * Observer event that adds one extra type code, DOMAIN_ATTACH_FAILURE, and an optional Throwable
 * to SmObserverEvent. The constructors forward to the matching superclass ones, and one of them
 * copies every field of an existing event. typeToString and stringToType handle the extra code
 * before deferring to the superclass mapping.
 */
package com.mitavan.remote;

import com.mitavan.repos.MR_AnyVal;

/*
** Observer event extended with a domain attach failure type and an
** optional throwable describing the failure.
*/
public class SmRestartableObserverEvent extends SmObserverEvent {
  /**
   * Must not equal any type code SmObserverEvent defines, since typeToString and stringToType test
   * it first.
   */
  public final static int DOMAIN_ATTACH_FAILURE = 0x10000000;  // 268435456
  
  /**
   * Null unless the (int, Throwable) constructor or setThrowable supplied one.
   */
  private Throwable throwable_;
  
  public SmRestartableObserverEvent(int type) {
    super(type);
  }

  public Throwable getThrowable() {
    return throwable_;
  }
  
  protected void setThrowable(Throwable throwable) {
    throwable_ = throwable;
  }

  /**
   * Copies the type, names, param and timestamp of the given event; the throwable stays null.
   */
  public SmRestartableObserverEvent(SmObserverEvent event) {
    super(
      event.getType(),
      event.getClassName(),
      event.getInstanceName(),
      event.getPropertyName(),
      event.getParam(),
      event.getTimestamp());
  }

  public SmRestartableObserverEvent(
    int eventType,
    String className,
    String instanceName,
    String propertyName,
    MR_AnyVal param) {
    super(eventType, className, instanceName, propertyName, param);
  }

  public SmRestartableObserverEvent(
    int eventType,
    String className,
    String instanceName,
    String propertyName,
    MR_AnyVal param,
    long timestamp) {
    super(eventType, className, instanceName, propertyName, param, timestamp);
  }
  
  public SmRestartableObserverEvent(
      int eventType,
      Throwable throwable) {
    super(eventType);
    setThrowable(throwable);
  }

  /*
     Return string representation of this event type
   */
  @Override
  public String typeString() {
    return SmRestartableObserverEvent.typeToString(this.getType());
  }

  /*
     Return string representation of the given event type
   */
  public static String typeToString(int eventType) {
    if(DOMAIN_ATTACH_FAILURE == eventType)
      return "ATTACH_FAILURE";
    return SmObserverEvent.typeToString(eventType);
  }

  /**
   * "ATTACH_FAILURE" maps back to DOMAIN_ATTACH_FAILURE, the inverse of typeToString; strType must
   * not be null, since equals is called on it.
   */
  public static int stringToType(String strType) {
    if (strType.equals("ATTACH_FAILURE"))
      return DOMAIN_ATTACH_FAILURE;
    return SmObserverEvent.stringToType(strType);
  }
}
