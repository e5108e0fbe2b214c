/*
 * Binds the SmRepositoryInterfaceHandler operations to native code through JNI. Almost every
 * method is declared native with no Java body, so its arguments go straight to the native
 * implementation, and its result or SmRemoteException comes back from there. The observer and
 * listener operations are plain Java instead: the topology, property and event subscribe and
 * unsubscribe calls, plus the subscription-state queries, always throw
 * UnsupportedOperationException. The only Java state is serverVersion, which getServerVersion
 * reads. getClientVersion is a static constant. A call to any native method fails with
 * UnsatisfiedLinkError unless a library providing it has been linked into the JVM.
 */
package com.mitavan.remote;

import com.mitavan.decs.DX_CorrelationParameters;
import com.mitavan.decs.DX_EventChoice;
import com.mitavan.decs.DX_EventName;
import com.mitavan.decs.DX_MonitoringParameters;
import com.mitavan.decs.DX_NotificationParameters;
import com.mitavan.decs.DX_Response;
import com.mitavan.decs.DX_Symptom;
import com.mitavan.decs.DX_SymptomData;
import com.mitavan.repos.MR_AccessorPollingParameters;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_ClassHierarchy;
import com.mitavan.repos.MR_PropertyChoice;
import com.mitavan.repos.MR_PropertyNameValue;
import com.mitavan.repos.MR_Ref;
import com.mitavan.repos.MR_SnmpAccessInfo;
import com.mitavan.sos.DS_Thread;

/**
 * Every method is final, so a subclass can add members and assign serverVersion but cannot replace
 * any interface behaviour.
 */
public class SmLocalInterfaceHandler implements SmRepositoryInterfaceHandler {

  /**
   * Takes no arguments and returns nothing, so a Java caller can only observe whether it returns
   * or throws.
   */
  public final native void noop() throws SmRemoteException;

  public final void topologySubscribe() throws SmRemoteException 
  {
    // UnsupportedOperationException is unchecked and is not an SmRemoteException, so a caller that
    // catches only the declared exception lets it propagate; the same holds for every method in
    // this class that throws this message.
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }

  public final void topologyUnsubscribe() throws SmRemoteException 
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }

  /**
   * The arguments are neither checked nor stored before the throw, so null names or any
   * reportinterval value give the same exception.
   */
  public final void propertySubscribe(String class_name, String obj_name, String prop_name, int reportinterval) throws SmRemoteException 
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }

  public final void propertyUnsubscribe(String class_name, String obj_name, String prop_name) throws SmRemoteException 
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }

  /**
   * No DX_EventName field is read, so a null eventName still yields UnsupportedOperationException
   * rather than a NullPointerException.
   */
  public final void subscribe(DX_EventName eventName) throws SmRemoteException
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }

  public final void subscribeAll(DX_EventChoice choice) throws SmRemoteException
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }

  public final void unsubscribe(DX_EventName eventName) throws SmRemoteException
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }
  
  public final void unsubscribeAll(DX_EventChoice choice) throws SmRemoteException
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }

  /**
   * Declared to return boolean but never returns a value, so it cannot be used to test whether
   * subscriptions work without catching the exception.
   */
  public final boolean isSubscribed(DX_EventName eventName) throws SmRemoteException
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }
  
  /**
   * Unlike the subscription methods above, these observer and reporter calls are native, so they
   * reach native code even though subscribing from Java always throws.
   */
  public final native void deleteObserver() throws SmRemoteException;

  public final native void deleteReporter() throws SmRemoteException;

  /**
   * Takes two arguments, so it overloads rather than clashes with Object.notify(), which is final
   * and takes none.
   */
  public final native void notify(DX_EventName eventName, DX_NotificationParameters args) throws SmRemoteException;

  public final native void respond(DX_EventName eventName,
				   DX_Response args,
				   int responseTo) throws SmRemoteException;
  public final native void quit() throws SmRemoteException;

  public final native String getObserverId() throws SmRemoteException;

  public final native String getReporterId(String name) throws SmRemoteException;

  public final native void attachReporterAll(String domain) throws SmRemoteException;
  
  public final native void consistencyUpdate() throws SmRemoteException;

  /**
   * Counts come back as a Java int, so the value a caller sees is within the signed 32-bit range.
   */
  public final native int countClasses() throws SmRemoteException;

  public final native int countInstances() throws SmRemoteException;
  
  /**
   * This class keeps no cache, so every call to a listing method like this one goes into native
   * code again.
   */
  public final native String[] getClasses() throws SmRemoteException;

  public final native boolean classExists(String class_name) throws SmRemoteException;

  /**
   * Objects are addressed by the pair of class_name and obj_name here and in the management
   * methods below; both are plain Strings with no Java-side checks.
   */
  public final native boolean instanceExists(String class_name, String obj_name)
    throws SmRemoteException;


  // =========================================================
  // DECS specific interface
  // =========================================================
  public final native DX_MonitoringParameters getMonitoringParameters() throws SmRemoteException;
  
  /**
   * This pair and the unsuffixed getCorrelationParameters/setCorrelationParameters further down
   * use the same DX_CorrelationParameters type but are separate native entry points.
   */
  public final native DX_CorrelationParameters getCorrelationParametersV10() throws SmRemoteException;

  public final native void setCorrelationParametersV10(DX_CorrelationParameters parameters) throws SmRemoteException;

  /**
   * directOnly is passed through unchanged, as in getEventCauses, getProblemExplanation,
   * getEventExplainedBy and getAggregationEvents; native code decides how it narrows the returned
   * array.
   */
  public final native DX_Symptom[] getProblemClosure(DX_EventName problem, boolean directOnly) throws SmRemoteException;

  public final native DX_Symptom[] getEventCauses(DX_EventName event, boolean directOnly) throws SmRemoteException;

  /**
   * Has the same parameter types as notify but is a separate native entry point.
   */
  public final native void forceNotify(DX_EventName event,
				       DX_NotificationParameters params) throws SmRemoteException;

  // =========================================================
  // Program, library and script interface
  // =========================================================
  public final native String[] getLibraries() throws SmRemoteException;

  public final native String[] getPrograms() throws SmRemoteException;

  public final native String[] getScripts() throws SmRemoteException;

  public final native DS_Thread[] getThreads() throws SmRemoteException;

  /**
   * rep_name[] is the C-style spelling of String[] and has the same type. The returned DS_Thread
   * is the same type that getThreads lists.
   */
  public final native DS_Thread executeProgram(String program_name, String
    rep_name[]) throws SmRemoteException;

  public final native void unloadProgram(String program_name) throws SmRemoteException;

  public final native void loadProgram(String program_name) throws SmRemoteException;

  public final native void loadLibrary(String library_name) throws SmRemoteException;

  public final native void loadScript(String script_name) throws SmRemoteException;
  
  // =========================================================
  // Relation interface
  // =========================================================
  public final native String[] getRelationTops(String relation_name)
    throws SmRemoteException;
  
  // =========================================================
  // Repository store interface
  // =========================================================
  public final native void storeAllRepository(String file_name) throws
    SmRemoteException;

  public final native void storeClassRepository(String class_name, String
    file_name) throws SmRemoteException;

  /**
   * file_name and reload_domain are forwarded as given; the method returns nothing, so failure can
   * surface only as an exception.
   */
  public final native void restoreRepository(String file_name, boolean
    reload_domain) throws SmRemoteException;

  // =========================================================
  // Introspection interface
  // =========================================================
  public final native boolean isAbstract(String class_name) throws SmRemoteException;

  /**
   * base_name comes before class_name here, the reverse of the class-first order most methods use,
   * and since both are String a swapped call still compiles; isBaseOfOrProxy has the same order.
   */
  public final native boolean isBaseOf(String base_name, String class_name)
    throws SmRemoteException;

  public final native boolean isBaseOfOrProxy(String base_name, String class_name)
    throws SmRemoteException;

  public final native String getParentClass(String class_name) throws SmRemoteException;

  public final native String[] getPropNames(String class_name) throws SmRemoteException;

  public final native String[] getAllEventNames(String class_name) throws SmRemoteException;

  public final native String[] getAttributeNames(String class_name) throws SmRemoteException;

  /**
   * Types come back as raw int codes; this class defines no constants to name them, and
   * getRelationTypes likewise returns int codes.
   */
  public final native int[] getAttributeTypes(String class_name) throws SmRemoteException;

  public final native String[] getRelationNames(String class_name) throws SmRemoteException;

  public final native int[] getRelationTypes(String class_name) throws SmRemoteException;

  public final native String[] getOpNames(String class_name) throws SmRemoteException;

  public final native String[] getEventNames(String class_name) throws SmRemoteException;

  public final native String[] getProblemNames(String class_name) throws SmRemoteException;

  // =========================================================
  // Integrity interface
  // =========================================================
  public final native int countChildren(String class_name) throws SmRemoteException;

  /**
   * Like countChildren and countLeafInstances, this returns an int.
   */
  public final native int countClassInstances(String class_name) throws SmRemoteException;

  public final native int countLeafInstances(String class_name) throws SmRemoteException;

  public final native String[] getChildren(String class_name) throws SmRemoteException;

  public final native String[] getAllInstances() throws SmRemoteException;

  public final native String[] getClassInstances(String class_name) throws SmRemoteException;

  public final native String[] getLeafInstances(String class_name) throws
    SmRemoteException;

  /**
   * A single boolean for the whole class; getPropIsRequired below takes a property name as well.
   */
  public final native boolean hasRequiredProps(String class_name) throws SmRemoteException;

  // =========================================================
  // Properties interface
  // =========================================================
  public final native int getPropType(String class_name, String prop_name)
    throws SmRemoteException;

  /**
   * getPropType and getPropAccess both return raw int codes keyed by the class and property name
   * pair.
   */
  public final native int getPropAccess(String class_name, String prop_name)
    throws SmRemoteException;
  
  public final native String getPropDescription(String class_name,
						String prop_name) throws
    SmRemoteException;


  /**
   * The three boolean property queries take the same two String arguments, so a mix-up between
   * them is not caught at compile time.
   */
  public final native boolean getPropIsReadonly(String class_name,
						String prop_name) throws
    SmRemoteException;


  public final native boolean getPropIsRequired(String class_name,
						String prop_name) throws
    SmRemoteException;

  public final native boolean getPropIsRelationship(String class_name,
						    String prop_name) throws
    SmRemoteException;

  /**
   * Keyed by prop_name, while getRelatedClass below takes relation_name; both are the second
   * String after class_name.
   */
  public final native String  getReverseRelation(String class_name, String
    prop_name) throws SmRemoteException;

  public final native String  getRelatedClass(String class_name, String
    relation_name) throws SmRemoteException;
  
  // =========================================================
  // Event interface
  // =========================================================
  public final native String getEventClassName(String class_name, String event_name)
    throws SmRemoteException;

  public final native String getEventDescription(String class_name, String event_name)
    throws SmRemoteException;

  /**
   * Returns an int code, like getPropType and getOpReturnType; no constants are defined here to
   * read it.
   */
  public final native int getEventType(String class_name, String event_name)
    throws SmRemoteException;

  public final native boolean getEventExported(String class_name,
					       String event_name) throws
    SmRemoteException;

  public final native String[] getEventSymptoms(String class_name, String
    event_name) throws SmRemoteException;

  // =========================================================
  // Operation interface
  // =========================================================
  public final native int getOpReturnType(String class_name, String op_name)
    throws SmRemoteException;

  public final native String getOpDescription(String class_name, String op_name)
    throws SmRemoteException;

  public final native int getOpFlag(String class_name, String op_name)
    throws SmRemoteException;

  public final native String[] getOpArgs(String class_name, String op_name)
    throws SmRemoteException;

  /**
   * An argument is keyed by class, operation and argument name, and getOpArgs returns String names
   * for the same class and operation pair.
   */
  public final native int getArgType(String class_name, String op_name, String
    arg_name) throws SmRemoteException;

  public final native int getArgDirection(String class_name, String op_name,
    String arg_name) throws SmRemoteException;
  
  // =========================================================
  // Management interface
  // =========================================================
  public final native void createInstance(String class_name, String obj_name)
    throws SmRemoteException;

  /**
   * Takes the same (class_name, obj_name) pair as createInstance and returns nothing.
   */
  public final native void deleteInstance(String class_name, String obj_name)
    throws SmRemoteException;

  public final native MR_AnyVal get(String class_name, String obj_name, String prop_name)
    throws SmRemoteException;

  /**
   * Differs from get only by the trailing access_flags int. The same pattern pairs countf with
   * count, getByKeyf, getFirstf, getNextf, getNextValuef, isMemberf and isMemberByKeyf with their
   * unsuffixed forms, getfProperties with getProperties and containsf with contains.
   */
  public final native MR_AnyVal getf(String class_name, String obj_name,
				     String prop_name, int access_flags)
    throws SmRemoteException;

  /**
   * put, insert and remove share an identical parameter list, so the wrong choice still compiles;
   * only the method name selects the native entry point.
   */
  public final native void put(String class_name, String obj_name, String prop_name,
			       MR_AnyVal obj_value) throws SmRemoteException;

  public final native void insert(String class_name, String obj_name, String prop_name,
				  MR_AnyVal obj_value) throws SmRemoteException;

  public final native void remove(String class_name, String obj_name, String prop_name,
				  MR_AnyVal obj_value) throws SmRemoteException;

  public final native int countf(String class_name, String obj_name,
				 String prop_name, int access_flags)
    throws SmRemoteException;

  public final native int count(String class_name, String obj_name, String prop_name)
    throws SmRemoteException;

  /**
   * The key is an MR_AnyVal rather than a String, so the key's type travels with the value into
   * native code.
   */
  public final native MR_AnyVal getByKey(String class_name, String obj_name,
					 String prop_name, MR_AnyVal key) throws
    SmRemoteException;

  public final native MR_AnyVal getByKeyf(String class_name, String obj_name,
					  String prop_name, MR_AnyVal key, int
	 access_flags) throws SmRemoteException;

  public final native boolean isMemberByKey(String class_name, String obj_name,
					    String prop_name, MR_AnyVal key)
    throws SmRemoteException;

  public final native boolean isMemberByKeyf(String class_name, String obj_name,
					     String prop_name,
					     MR_AnyVal key, int access_flags)
    throws SmRemoteException;

  public final native void removeByKey(String class_name, String obj_name,
				       String prop_name, MR_AnyVal key)
    throws SmRemoteException;

  public final native MR_AnyVal getFirst(String class_name, String obj_name, String prop_name)
    throws SmRemoteException;

  public final native MR_AnyVal getFirstf(String class_name, String obj_name,
					  String prop_name, int access_flags)
    throws SmRemoteException;

  /**
   * obj_value has the type that getFirst returns, so a getFirst result can be passed straight in;
   * compare_value is forwarded unchanged.
   */
  public final native MR_AnyVal getNext(String class_name, String obj_name,
					String prop_name, MR_AnyVal obj_value,
					boolean compare_value) throws
    SmRemoteException;

  public final native MR_AnyVal getNextf(String class_name, String obj_name,
					 String prop_name, MR_AnyVal obj_value,
					 boolean compare_value, int access_flags)
    throws SmRemoteException;

  public final native MR_AnyVal getNextValue(String class_name, String obj_name,
					     String prop_name, MR_AnyVal index)
    throws SmRemoteException;

  public final native MR_AnyVal getNextValuef(String class_name, String obj_name,
					      String prop_name, MR_AnyVal
					      index, int access_flags) throws
    SmRemoteException;

  /**
   * The related object is named by the separate rel_class_name and rel_obj_name pair, not by an
   * MR_AnyVal as in contains.
   */
  public final native boolean isMember(String class_name, String obj_name, String prop_name,
				       String rel_class_name, String rel_obj_name) throws
    SmRemoteException;

  public final native boolean isMemberf(String class_name, String obj_name, String prop_name,
					String rel_class_name, String
	 rel_obj_name, int access_flags) throws SmRemoteException;

  /**
   * obj_value[] is the C-style spelling of MR_AnyVal[]. Argument values go as one positional
   * array, and getOpArgs and getArgType describe the arguments of the same class and operation.
   */
  public final native MR_AnyVal invokeOperation(String class_name, String obj_name,
						String op_name, MR_AnyVal obj_value[]) throws
    SmRemoteException;
  
  /**
   * Takes a boolean activeOnly, while findInstances below takes a long flags value; the two are
   * separate native entry points that both return MR_Ref arrays.
   */
  public final native MR_Ref[] findInstancesV15(String class_name, String symptom_name, boolean activeOnly) throws
    SmRemoteException;

  public final native DX_CorrelationParameters getCorrelationParameters() throws SmRemoteException;

  public final native void setCorrelationParameters(DX_CorrelationParameters params) throws SmRemoteException;

  /**
   * device_handle is a Java long, so it carries 64 bits into native code unchanged.
   */
  public final native void startSnmpAccessor(long device_handle) throws SmRemoteException;
  
  public final native void setSnmpInstrumentation(String class_name, String obj_name, MR_SnmpAccessInfo info) throws SmRemoteException;

  /**
   * The setter calls its key engine, while getAccessorPollingParameters calls it accessor_name;
   * both are a single String.
   */
  public final native void setAccessorPollingParameters(String engine, MR_AccessorPollingParameters parameters) throws SmRemoteException;

  public final native void setClassPollingParameters(String class_name, MR_AccessorPollingParameters parameters) throws SmRemoteException;

  /**
   * Polling parameters can be set at three levels: accessor, class (the line above) and instance,
   * each with its own getter below.
   */
  public final native void setInstancePollingParameters(String class_name, String instance_name, MR_AccessorPollingParameters parameters) throws SmRemoteException;

  public final native MR_SnmpAccessInfo getSnmpInstrumentation(String class_name, String obj_name) throws SmRemoteException;

  public final native MR_AccessorPollingParameters getAccessorPollingParameters(String accessor_name) throws SmRemoteException;

  public final native MR_AccessorPollingParameters getClassPollingParameters(String class_name) throws SmRemoteException;

  public final native MR_AccessorPollingParameters getInstancePollingParameters(String class_name, String instance_name) throws SmRemoteException;

  /**
   * The boolean clear is forwarded as is; Java does not check the three String arguments.
   */
  public final native void trapVarbind(String trap_class, String community, String implied_target, MR_AnyVal value, boolean clear) throws SmRemoteException;

  public final native void correlate() throws SmRemoteException;

  public final native DX_EventName[] getAggregationEventsV15(DX_EventName problem) throws SmRemoteException;

  public final native void setMonitoringParameters(DX_MonitoringParameters parameters)  throws SmRemoteException;

  public final native String getInstrumentationType(String class_name, String obj_name) throws SmRemoteException;

  public final native boolean isInstrumented(String obj_name) throws SmRemoteException;

  /**
   * No transaction handle is returned, and this class has no field for one. transactionAbort and
   * transactionCommit take no argument naming a transaction, so any link between these calls is
   * kept in native code.
   */
  public final native void transactionStart(int lock_timeout) throws SmRemoteException;

  public final native void transactionAbort() throws SmRemoteException;

  public final native void transactionCommit() throws SmRemoteException;

  /**
   * Returns no int; it always throws, like the other subscription methods.
   */
  public final int getSubscriptionState(DX_EventName event) throws SmRemoteException
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }

  public final native String getClassDescription(String class_name) throws SmRemoteException;

  public final native String[] getEnumVals(String class_name, String prop_name) throws SmRemoteException;

  public final native MR_AnyVal getPropRange(String class_name, String prop_name) throws SmRemoteException;

  public final native DX_EventName[] getAggregationEvents(DX_EventName problem, boolean directOnly) throws SmRemoteException;

  public final native DX_Symptom[] getProblemExplanation(DX_EventName problem, boolean directOnly) throws SmRemoteException;

  public final native DX_Symptom[] getEventExplainedBy(DX_EventName event, boolean directOnly) throws SmRemoteException;

  /**
   * flags is a long here, while findInstancesV15 above takes a boolean.
   */
  public final native MR_Ref[] findInstances(String class_name, String symptom_name, long flags) throws SmRemoteException;

  /**
   * The MR_PropertyChoice and reportInterval are ignored; the throw happens before either is read.
   */
  public final void propertySubscribeAll(MR_PropertyChoice subscription, int reportInterval) throws SmRemoteException
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }

  public final void propertyUnsubscribeAll(MR_PropertyChoice subscription) throws SmRemoteException
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }

  public final int getPropertySubscriptionState(String className, String instance, String prop) throws SmRemoteException
  {
    throw new UnsupportedOperationException("Observer and Listener support not implemented");
  }

  /**
   * Takes one long flags value. getfAllProperties takes a long context_flags plus an int
   * access_flags, so it is not a plain access-flag variant of this method.
   */
  public final native MR_PropertyNameValue[] getAllProperties(String class_name, String obj_name, long flags) throws SmRemoteException;

  public final native MR_PropertyNameValue[] getfAllProperties(String class_name, String obj_name, long context_flags, int access_flags) throws SmRemoteException;

  public final native MR_ClassHierarchy[] getClassHierarchy() throws SmRemoteException;

  /**
   * prop_names[] is the C-style spelling of String[]; the values come back as an MR_AnyVal array.
   */
  public final native MR_AnyVal[] getProperties(String class_name, String obj_name, String prop_names[]) throws SmRemoteException;

  public final native MR_AnyVal[] getfProperties(String class_name, String obj_name, String prop_names[], int access_flags) throws SmRemoteException;

  public final native DX_SymptomData[] getProblemSymptomState(DX_EventName problem) throws SmRemoteException;

  public final native boolean contains(String class_name, String obj_name, String prop_name, MR_AnyVal value) throws SmRemoteException;

  public final native boolean containsf(String class_name, String obj_name, String prop_name, MR_AnyVal value, int access_flags) throws SmRemoteException;

  /**
   * Static and constant, so it answers without an instance or native library and always returns
   * the same string.
   */
  public static final String getClientVersion()
  {
    return "V6.0";
  }
  
  /**
   * Reads the field directly with no native call; nothing in this class assigns serverVersion, so
   * it returns null unless other code sets the field.
   */
  public final String getServerVersion()
  {
    return serverVersion;
  }

  /**
   * Protected and non-final, so subclasses and code in com.mitavan.remote can assign it; it starts
   * as null.
   */
  protected String serverVersion = null;
}
