package com.mitavan.decs;

/**
 * This class represents a generic response from an abstract repository operation.
 */
public class DX_Response {
  private int     type;
  private boolean first;

  /** * Indicates that the operation has been accepted for processing. */
  public static final int ACCEPTED	 = 0;
  /** * Indicates that the operation has been suspended for later processing. */
  public static final int SUSPENDED	 = 1;
  /** * Indicates that the operation has been rejected. */
  public static final int REJECTED	 = 2;
  /** * Indicates that additional information is available immediately. */
  public static final int INFORMATIONAL	 = 3;

 /**
  * Constructs response with the given response type and the first response flag.
  */
  public DX_Response(int type, 
		     boolean first) {
    this.type = type;
    this.first = first;
  }

 /**
  * Returns the response type.
  */
  public int getType() {
    return type;
  }

 /**
  * Indicates whether this is the first reply from the repository.
  */
  public boolean isFirst() {
    return first;
  }

  public boolean equals(Object o) {
    if (o instanceof DX_Response) {
      DX_Response dx = (DX_Response) o;
      return((type == dx.getType()) &&
	     (first == dx.isFirst()));
    }
    return false;
  }

  /**
   * Type values outside 0 to 2 are printed as INFORMATIONAL by typeToString.
   */
  public String toString() {
    return
      getClass().getName()+
      "[type="+typeToString(type)+
      ",first="+first+"]";
  }

  private String typeToString(int type) {
    switch (type) {
    case ACCEPTED:
      return "ACCEPTED";
    case SUSPENDED:
      return "SUSPENDED";
    case REJECTED:
      return "REJECTED";
    // Any type value not listed above, including INFORMATIONAL (3), ends up here.
    default:
      return "INFORMATIONAL";
    }
  }
}
