package com.mitavan.decs;

/**
 * Subscription parameters for event interfaces, such as EventListener, indicate subscription properties.
 */
public class DX_SubscriptionParameters {
  private int priority;
  private int delay;

  /**
   * @param priority Priority of subscription relative to other subscriptions.
   * @param delay Delay to update all of the subscriptions.
   */
  public DX_SubscriptionParameters(int priority, int delay) {
    setPriority(priority);
    setDelay(delay);
  }

  /**
   * Returns priority of subscription relative to other subscriptions.
   */
  public int getPriority() {
    return priority;
  }
  private void setPriority(int p) {
    this.priority = p;
  }

  /**
   * Returns delay to update all of the subscriptions.
   */
  public int getDelay() {
    return delay;
  }
  private void setDelay(int d) {
    this.delay = d;
  }

  /**
   * Equal when priority and delay match. hashCode is not overridden.
   */
  public boolean equals(Object o) {
    if (o instanceof DX_SubscriptionParameters) {
      DX_SubscriptionParameters dx = (DX_SubscriptionParameters) o;
      return((delay == dx.getDelay()) &&
	     (priority == dx.getPriority()));
    }
    return false;
  }

  public String toString() {
    return
      getClass().getName()+" [priority="+priority+
      ",delay="+delay+"]";
  }
}
