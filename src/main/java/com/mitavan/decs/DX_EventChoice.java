package com.mitavan.decs;

import com.mitavan.repos.MR_Choice;

/**
 * This class represents a choice for a DX_EventRepository operation. For example,
 * call DX_EventRepository.getEventNames(". . .", ". . .", ". . .", DX_EventChoice.EVENT) to get all matching
 * events. As another example, call
 * DX_EventRepository.getEventNames(". . .", ". . .", ". . .", DX_EventChoice.AGGREGATION) to get all
 * matching simple and propagated aggregation events.
 */
public class DX_EventChoice extends MR_Choice {

  /**
   * A choice of simple event.
   */
  public static final int SIMPLE_EVENT = 1;
  /**
   * A choice of simple aggregation event.
   */
  public static final int SIMPLE_AGGREGATION = 2;
  /**
   * A choice of symptom event.
   */
  public static final int SYMPTOM = 4;
  /**
   * A choice of causality event.
   */
  public static final int CAUSALITY = 8;
  /**
   * A choice of problem event.
   */
  public static final int PROBLEM = 16;
  /**
   * A choice of imported event.
   */
  public static final int IMPORTED_EVENT = 32;
  /**
   * A choice of propagated aggregation event.
   */
  public static final int PROPAGATED_AGGREGATION = 64;
  /**
   * A choice of propagated symptom event.
   */
  public static final int PROPAGATED_SYMPTOM = 128;
  /**
   * A choice of simple and imported events.
   */
  public static final int EVENT =	
    SIMPLE_EVENT |
    IMPORTED_EVENT;
  /**
   * A choice of simple and propagated aggregation events.
   */
  public static final int AGGREGATION = 
    SIMPLE_AGGREGATION |
    PROPAGATED_AGGREGATION;
  /**
   * A choice of all events.
   */
  public static final int ALL = 0xff;
  /**
   * Specifies that aggregations in a query result are expanded to all constituent events.
   */
  public static final int EXPAND_AGGREGATIONS = 0x4000;
  /**
   * Specifies that closures in a query result are expanded to all contained events.
   */
  public static final int EXPAND_CLOSURES =  0x8000;

  /**
   * Constructs DX_EventChoice with the given parameters.
   * @param classPattern A regular expression to match one or more class names.
   * @param instancePattern A regular expression to match one or more event instance names.
   * @param eventPattern A regular expression to match one or more event names.
   */
  public DX_EventChoice(String classPattern, String instancePattern, String eventPattern) {
    // With no filter given, every event type is chosen.
    super(classPattern, instancePattern, eventPattern, ALL);
  }

  /**
   * Constructs DX_EventChoice with the given parameters.
   * @param classPattern A regular expression to match one or more class names.
   * @param instancePattern A regular expression to match one or more event instance names.
   * @param eventPattern A regular expression to match one or more event names.
   * @param eventFilter A filter of event type. 
   */
  public DX_EventChoice(String classPattern, String instancePattern, String eventPattern, int eventFilter) {
    super(classPattern, instancePattern, eventPattern, eventFilter);
  }

  /**
   * @return The regular expression to match one or more event names.
   */
  public String getEventPattern() {
  	// Same value as getEventRegexp; both read the element pattern.
  	return getElementPattern();
  	}
  	
  /**
   * @return The regular expression to match one or more class names.
   */
  public String getClassRegexp() {
    return getClassPattern();
    }
  /**
   * @return The regular expression to match one or more object names.
   */
  public String getObjectRegexp() {
    return getObjectPattern();
    }
  /**
   * @return The regular expression to match one or more event names.
   */
  public String getEventRegexp() {
    return getElementPattern();
    }
   
}
