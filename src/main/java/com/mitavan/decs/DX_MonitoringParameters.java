package com.mitavan.decs;

/**
 * Monitor parameters control event monitoring associated with
 * a Domain Manager interface: the number of monitors, the fastest
 * monitoring interval and the monitoring interval increment.
 */
public class DX_MonitoringParameters {
  private int nmonitors;
  private int fastest;
  private int delta;
  
  /**
   * @param numof Number of monitors to activate in the event monitoring mechanism.
   * @param fastest The fastest monitoring interval.
   * @param delta The monitoring interval increment.
   */
  public DX_MonitoringParameters(int numof,
				 int fastest,
				 int delta) {
    setNumberOfMonitors(numof);
    setFastestMonitoringInterval(fastest);
    setMonitoringIntervalDelta(delta);
  }

  /**
   * Gets the number of monitors to activate.
   */
  public int getNumberOfMonitors() {
    return nmonitors;
  }
  private void setNumberOfMonitors(int num) {
    this.nmonitors = num;
  }

  /**
   * Gets the fastest monitoring interval.
   */
  public int getFastestMonitoringInterval() {
    return fastest;
  }
  private void setFastestMonitoringInterval(int interval) {
    this.fastest = interval;
  }

  /**
   * Gets the monitoring interval increment.
   */
  public int getMonitoringIntervalDelta() {
    return delta;
  }
  private void setMonitoringIntervalDelta(int interval) {
    this.delta = interval;
  }

  /**
   * Two instances are equal when all three values match. hashCode is not overridden.
   */
  public boolean equals(Object o) {
    if (o instanceof DX_MonitoringParameters) {
      DX_MonitoringParameters dx = (DX_MonitoringParameters) o;
      return((fastest == dx.getFastestMonitoringInterval()) &&
	     (delta == dx.getMonitoringIntervalDelta()) &&
	     (nmonitors == dx.getNumberOfMonitors()));
    }
    return false;
  }

  public String toString() {
    return
      getClass().getName()+" [number="+nmonitors+
      ",fastest="+fastest+",delta="+delta+"]";
  }
}
