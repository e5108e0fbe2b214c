package com.mitavan.sos;

/**
 *
 * DS_Thread
 *
 * Data structure class for a thread.
 */
public class DS_Thread {

  private int tid;
  private String name;
  private String state;
  private String status;
  /**
   * DS_Thread constructor
   *
   * @param id thread id.
   * @param tname thread name.
   * @param tstate thread state.
   * @param tstatus thread status.
   */
  public DS_Thread(int id, String tname, String tstate, String tstatus){
    tid = id;
    state = tstate;
    status = tstatus;
    name = tname;
  }

  public int getThreadID() {
    return tid;
  }

  public String getStatus(){
    return status;
  }

  public String getName(){
    return name;
  }

  public String getState(){
    return state;
  }

  /**
   * Equality uses the thread id alone, so two threads with the same id but different name, state
   * or status are equal.
   */
  @Override
  public boolean equals(Object other) {
    if (!(other instanceof DS_Thread)) {
      return false;
    }

    return (getThreadID() == ((DS_Thread)other).getThreadID());
  }

  /**
   * Returns the id directly, consistent with equals, so equal threads hash alike.
   */
  @Override
  public int hashCode() {
    return getThreadID();
  }

  @Override
  public String toString() {
    return getClass().getName() + "[tid=" + getThreadID() + ",name=" + name + ",state=" + state + ",status=" + status +"]";
  }
}
