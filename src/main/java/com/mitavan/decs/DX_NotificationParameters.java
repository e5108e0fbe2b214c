package com.mitavan.decs;

import java.text.DateFormat;
import java.util.Date;

/**
 * Notification parameters for event interfaces, such as EventListener, hold the
 * notification and expiration times.
 */
public class DX_NotificationParameters {
  private long notified;
  private long expires;

  /**
   * @param notified Notification time, in milliseconds since the epoch.
   *
   * @param expires Expiration time, in milliseconds since the epoch.
   */
  public DX_NotificationParameters(long notified,
				   long expires) {
    setNotificationTime(notified);
    setExpirationTime(expires);
  }

  /**
   * Returns the notification time.
   */
  public long getNotificationTime() {
    return notified;
  }
  private void setNotificationTime(long value) {
    this.notified = value;
  }

  /**
   * Returns the expiration time.
   */
  public long getExpirationTime() {
    return expires;
  }
  private void setExpirationTime(long value) {
    this.expires = value;
  }

  public boolean equals(Object o) {
    if (o instanceof DX_NotificationParameters) {
      DX_NotificationParameters dx = (DX_NotificationParameters) o;
      return((expires == dx.getExpirationTime()) &&
	     (notified == dx.getNotificationTime()));
    }
    return false;
  }

  /**
   * Formats with the default locale and time zone. One Date object is reused for both times.
   */
  public String toString() {
    DateFormat format = DateFormat.getDateTimeInstance();
    Date date = new Date(notified);
    String n = format.format(date);
    date.setTime(expires);
    String e = format.format(date);
    return getClass().getName()+" [notified="+n+
      ",expires="+e+"]";
  }
}
