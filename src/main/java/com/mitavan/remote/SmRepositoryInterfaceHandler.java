/*
 * Declares the operations a client issues against a remote repository. They cover class, property,
 * event and operation introspection; instance creation and property reads and writes; event and
 * property subscriptions; program, library and script loading; SNMP and polling settings; and
 * transactions. Every method except getServerVersion declares both SmRemoteException and
 * IOException, so callers must handle or propagate both. Many reads have a variant whose name
 * carries an extra f and appends an int flags argument to otherwise identical parameters.
 * SmRepositoryDomainManager extends this interface, so one implementing object carries both its
 * attach and detach calls and these operations.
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

import java.io.IOException;

/**
 * Most calls name repository objects by plain strings, with the class name first and then an
 * instance, property, event or operation name. Property values and keys are passed as MR_AnyVal.
 */
public interface SmRepositoryInterfaceHandler {
    /**
     * Takes and returns nothing, so the caller learns only whether it throws one of the two
     * declared exceptions.
     */
    void noop() throws SmRemoteException, IOException;

    void quit() throws SmRemoteException, IOException;

    String getObserverId() throws SmRemoteException, IOException;

    /**
     * Unlike getObserverId, this lookup is made by reporter name, the same kind of argument that
     * attachReporterAll takes.
     */
    String getReporterId(String reporterName) throws SmRemoteException,
            IOException;

    void attachReporterAll(String reporterName) throws SmRemoteException,
            IOException;

    void consistencyUpdate() throws SmRemoteException, IOException;

    /**
     * countClasses and countInstances are the int counterparts of getClasses and getAllInstances,
     * which return the names themselves.
     */
    int countClasses() throws SmRemoteException, IOException;

    int countInstances() throws SmRemoteException, IOException;

    String[] getClasses() throws SmRemoteException, IOException;

    boolean classExists(String clsName) throws SmRemoteException, IOException;

    /**
     * Needs the class name as well as the instance name, the same (cls, inst) pair that
     * createInstance, deleteInstance and the property accessors take.
     */
    boolean instanceExists(String clsName, String inst)
            throws SmRemoteException, IOException;

    DX_MonitoringParameters getMonitoringParameters()
            throws SmRemoteException, IOException;

    /**
     * The V10 getter and setter use the same DX_CorrelationParameters type as
     * getCorrelationParameters and setCorrelationParameters further down; only the method names
     * differ.
     */
    DX_CorrelationParameters getCorrelationParametersV10()
            throws SmRemoteException, IOException;

    void setCorrelationParametersV10(DX_CorrelationParameters params)
            throws SmRemoteException, IOException;

    /**
     * The boolean is passed through unchanged.
     */
    DX_Symptom[] getProblemClosure(DX_EventName problem, boolean directOnly)
            throws SmRemoteException, IOException;

    /**
     * Has the same shape as getProblemClosure, getProblemExplanation and getEventExplainedBy: one
     * event name and a boolean in, and a DX_Symptom array out.
     */
    DX_Symptom[] getEventCauses(DX_EventName event, boolean directOnly)
            throws SmRemoteException, IOException;

    /**
     * Takes the same two parameter types as notify, and both return nothing.
     */
    void forceNotify(DX_EventName event, DX_NotificationParameters params)
            throws SmRemoteException, IOException;

    String[] getLibraries() throws SmRemoteException, IOException;

    String[] getPrograms() throws SmRemoteException, IOException;

    String[] getScripts() throws SmRemoteException, IOException;

    DS_Thread[] getThreads() throws SmRemoteException, IOException;

    /**
     * Returns a single DS_Thread, the element type of the array that getThreads returns. Program
     * arguments are passed as a String array.
     */
    DS_Thread executeProgram(String programName, String[] args) throws SmRemoteException,
            IOException;

    void unloadProgram(String programName) throws SmRemoteException, IOException;

    void loadProgram(String programName) throws SmRemoteException, IOException;

    void loadLibrary(String libraryName) throws SmRemoteException, IOException;

    void loadScript(String scriptName) throws SmRemoteException, IOException;

    String[] getRelationTops(String relationName) throws SmRemoteException, IOException;

    void storeAllRepository(String fileName) throws SmRemoteException, IOException;

    /**
     * Adds a class name in front of the file name that storeAllRepository takes on its own.
     */
    void storeClassRepository(String className, String fileName)
            throws SmRemoteException, IOException;

    void restoreRepository(String fileName, boolean flag) throws SmRemoteException,
            IOException;

    boolean isAbstract(String cls) throws SmRemoteException, IOException;

    /**
     * This method and isBaseOfOrProxy both take the two class names in (base, cls) parameter
     * order.
     */
    boolean isBaseOf(String base, String cls) throws SmRemoteException,
            IOException;

    boolean isBaseOfOrProxy(String base, String cls)
            throws SmRemoteException, IOException;

    /**
     * Returns one name, while getChildren returns an array, so walking up the hierarchy takes one
     * call per level and walking down fans out.
     */
    String getParentClass(String cls) throws SmRemoteException, IOException;

    String[] getPropNames(String cls) throws SmRemoteException, IOException;

    String[] getAllEventNames(String cls) throws SmRemoteException, IOException;

    String[] getAttributeNames(String cls) throws SmRemoteException, IOException;

    /**
     * Returns int codes rather than names for the same class argument as getAttributeNames.
     * getRelationTypes does the same alongside getRelationNames.
     */
    int[] getAttributeTypes(String cls) throws SmRemoteException, IOException;

    String[] getRelationNames(String cls) throws SmRemoteException, IOException;

    int[] getRelationTypes(String cls) throws SmRemoteException, IOException;

    String[] getOpNames(String cls) throws SmRemoteException, IOException;

    String[] getEventNames(String cls) throws SmRemoteException, IOException;

    String[] getProblemNames(String cls) throws SmRemoteException, IOException;

    /**
     * Each count here has a list counterpart that takes the same class argument: countChildren
     * with getChildren, countClassInstances with getClassInstances and countLeafInstances with
     * getLeafInstances.
     */
    int countChildren(String cls) throws SmRemoteException, IOException;

    int countClassInstances(String cls) throws SmRemoteException, IOException;

    int countLeafInstances(String cls) throws SmRemoteException, IOException;

    String[] getChildren(String cls) throws SmRemoteException, IOException;

    String[] getAllInstances() throws SmRemoteException, IOException;

    String[] getClassInstances(String cls) throws SmRemoteException, IOException;

    String[] getLeafInstances(String cls) throws SmRemoteException, IOException;

    boolean hasRequiredProps(String cls) throws SmRemoteException, IOException;

    /**
     * The property queries from here through getRelatedClass all take a (cls, prop) pair. Type and
     * access come back as int codes and the three getPropIs calls return booleans.
     */
    int getPropType(String cls, String prop) throws SmRemoteException,
            IOException;

    int getPropAccess(String cls, String prop) throws SmRemoteException,
            IOException;

    String getPropDescription(String cls, String prop) 
        throws SmRemoteException, IOException;

    boolean getPropIsReadonly(String cls, String prop)
            throws SmRemoteException, IOException;

    boolean getPropIsRequired(String cls, String prop)
            throws SmRemoteException, IOException;

    boolean getPropIsRelationship(String cls, String prop)
            throws SmRemoteException, IOException;

    String getReverseRelation(String cls, String prop)
            throws SmRemoteException, IOException;

    String getRelatedClass(String cls, String prop) throws SmRemoteException,
            IOException;

    /**
     * Event metadata is keyed by a (cls, evt) pair in the same way. getEventType returns an int
     * code and getEventSymptoms returns a String array.
     */
    String getEventClassName(String cls, String evt) throws SmRemoteException,
            IOException;

    String getEventDescription(String cls, String evt)
            throws SmRemoteException, IOException;

    int getEventType(String cls, String evt) throws SmRemoteException,
            IOException;

    boolean getEventExported(String cls, String evt) throws SmRemoteException,
            IOException;

    String[] getEventSymptoms(String cls, String evt)
            throws SmRemoteException, IOException;

    int getOpReturnType(String cls, String op) throws SmRemoteException,
            IOException;

    String getOpDescription(String cls, String op) throws SmRemoteException,
            IOException;

    int getOpFlag(String cls, String op) throws SmRemoteException, IOException;

    String[] getOpArgs(String cls, String op) throws SmRemoteException,
            IOException;

    /**
     * getArgType and getArgDirection add an argument name to the (cls, op) key used by the
     * operation queries above, and both return int codes.
     */
    int getArgType(String cls, String op, String arg) 
        throws SmRemoteException, IOException;

    int getArgDirection(String cls, String op, String arg)
            throws SmRemoteException, IOException;

    void createInstance(String cls, String inst) throws SmRemoteException,
            IOException;

    void deleteInstance(String cls, String inst) throws SmRemoteException,
            IOException;

    /**
     * get, put, insert and remove address a property through the (cls, inst, prop) triple and
     * carry the value as MR_AnyVal. getf appends an int flags argument.
     */
    MR_AnyVal get(String cls, String inst, String prop)
            throws SmRemoteException, IOException;

    MR_AnyVal getf(String cls, String inst, String prop, int flags)
            throws SmRemoteException, IOException;

    void put(String cls, String inst, String prop, MR_AnyVal val)
            throws SmRemoteException, IOException;

    void insert(String cls, String inst, String prop, MR_AnyVal val)
            throws SmRemoteException, IOException;

    void remove(String cls, String inst, String prop, MR_AnyVal val)
            throws SmRemoteException, IOException;

    /**
     * countf, like the other f variants, appends an int flags argument to the count parameters.
     */
    int countf(String cls, String inst, String prop, int flags)
            throws SmRemoteException, IOException;

    int count(String cls, String inst, String prop)
            throws SmRemoteException, IOException;

    /**
     * The key-based calls add an MR_AnyVal key after the triple, and getByKeyf and isMemberByKeyf
     * put their flags after the key. removeByKey has no flags variant.
     */
    MR_AnyVal getByKey(String cls, String inst, String prop, MR_AnyVal key)
            throws SmRemoteException, IOException;

    MR_AnyVal getByKeyf(String cls, String inst, String prop, 
                        MR_AnyVal key, int flags)
            throws SmRemoteException, IOException;

    boolean isMemberByKey(String cls, String inst, String prop, MR_AnyVal key)
            throws SmRemoteException, IOException;

    boolean isMemberByKeyf(String cls, String inst, String prop, 
                           MR_AnyVal key, int flags)
            throws SmRemoteException, IOException;

    void removeByKey(String cls, String inst, String prop, MR_AnyVal key)
            throws SmRemoteException, IOException;

    MR_AnyVal getFirst(String cls, String inst, String prop)
            throws SmRemoteException, IOException;

    MR_AnyVal getFirstf(String cls, String inst, String prop, int flags)
            throws SmRemoteException, IOException;

    /**
     * getNext adds a key and an inclusive boolean to the getFirst parameters, and getNextValue
     * keeps the key but drops the boolean. Each f variant appends flags after the rest.
     */
    MR_AnyVal getNext(String cls, String inst, String prop, 
                      MR_AnyVal key, boolean inclusive)
            throws SmRemoteException, IOException;

    MR_AnyVal getNextf(String cls, String inst, String prop, 
                       MR_AnyVal key, boolean inclusive, int flags)
            throws SmRemoteException, IOException;

    MR_AnyVal getNextValue(String cls, String inst, String prop, 
                           MR_AnyVal key)
            throws SmRemoteException, IOException;

    MR_AnyVal getNextValuef(String cls, String inst, String prop, 
                            MR_AnyVal key, int flags)
            throws SmRemoteException, IOException;

    /**
     * Takes a (class, instance, property) triple followed by a second (class, instance) pair.
     * contains takes an MR_AnyVal value in that second position instead.
     */
    boolean isMember(String cls1, String inst1, String prop1, 
                     String cls2, String inst2)
            throws SmRemoteException, IOException;

    boolean isMemberf(String cls1, String inst1, String prop1, 
                      String cls2, String inst2, int flags)
            throws SmRemoteException, IOException;

    MR_AnyVal invokeOperation(String cls, String inst, String op, MR_AnyVal[] args)
            throws SmRemoteException, IOException;

    void topologySubscribe() throws SmRemoteException, IOException;

    void topologyUnsubscribe() throws SmRemoteException, IOException;

    /**
     * propertySubscribe takes flags but propertyUnsubscribe does not, so unsubscribing names only
     * the triple.
     */
    void propertySubscribe(String clsName, String instName, String propName,
                           int flags)
            throws SmRemoteException, IOException;

    void propertyUnsubscribe(String clsName, String instName, String propName)
            throws SmRemoteException, IOException;

    /**
     * subscribe, unsubscribe and isSubscribed each take one DX_EventName, while subscribeAll and
     * unsubscribeAll take a DX_EventChoice instead.
     */
    void subscribe(DX_EventName ev) throws SmRemoteException, IOException;

    void subscribeAll(DX_EventChoice choice) throws SmRemoteException,
            IOException;

    void unsubscribe(DX_EventName ev) throws SmRemoteException, IOException;

    void unsubscribeAll(DX_EventChoice choice) throws SmRemoteException,
            IOException;

    boolean isSubscribed(DX_EventName ev) throws SmRemoteException, IOException;

    /**
     * These take no arguments, unlike deleteObserver(Observer) and deleteReporter(Observer) in
     * SmRepositoryDomainManager, which extends this interface.
     */
    void deleteObserver() throws SmRemoteException, IOException;

    void deleteReporter() throws SmRemoteException, IOException;

    void notify(DX_EventName ev, DX_NotificationParameters params)
            throws SmRemoteException, IOException;

    void respond(DX_EventName ev, DX_Response response, int id)
            throws SmRemoteException, IOException;

    /**
     * findInstancesV15 takes a class name and a boolean, while findInstances below takes a class
     * pattern and a long flags word. Both return MR_Ref arrays.
     */
    MR_Ref[] findInstancesV15(String className, String pattern, 
                              boolean noIncludeSubclasses)
            throws SmRemoteException, IOException;

    DX_CorrelationParameters getCorrelationParameters()
            throws SmRemoteException, IOException;

    void setCorrelationParameters(DX_CorrelationParameters correlationParams)
            throws SmRemoteException, IOException;

    void startSnmpAccessor(long frequency) throws SmRemoteException, 
                                                  IOException;

    /**
     * SNMP instrumentation is set and read by a (modelclass, modelinstance) pair through
     * setSnmpInstrumentation and getSnmpInstrumentation, both using MR_SnmpAccessInfo.
     */
    void setSnmpInstrumentation(String modelclass, String modelinstance, 
                                MR_SnmpAccessInfo snmpAccessInfo)
            throws SmRemoteException, 
                   IOException;

    /**
     * Polling parameters come in three scopes, each with a setter and a matching getter of
     * MR_AccessorPollingParameters. They are keyed by instrumented instance name alone, by class
     * name, or by class plus instance name.
     */
    void setAccessorPollingParameters(String instrumentedInstance,
                                      MR_AccessorPollingParameters pollingParams)
            throws SmRemoteException,
                   IOException;

    void setClassPollingParameters(String className,
                                   MR_AccessorPollingParameters pollingParams)
            throws SmRemoteException, IOException;

    void setInstancePollingParameters(String modelclass, String modelinstance,
                                      MR_AccessorPollingParameters pollingParams)
            throws SmRemoteException, IOException;

    MR_SnmpAccessInfo getSnmpInstrumentation(String modelclass, 
                                             String modelinstance)
            throws SmRemoteException, IOException;

    MR_AccessorPollingParameters
    getAccessorPollingParameters(String instrumentedInstance)
            throws SmRemoteException, IOException;

    MR_AccessorPollingParameters
    getClassPollingParameters(String className) throws SmRemoteException, 
                                                       IOException;

    MR_AccessorPollingParameters getInstancePollingParameters(String clsName,
                                                              String instName)
            throws SmRemoteException, IOException;

    void trapVarbind(String modelclass, String modelinstance, String varbind,
                     MR_AnyVal varbindvalue, boolean isOID)
            throws SmRemoteException, IOException;

    void correlate() throws SmRemoteException, IOException;

    /**
     * getAggregationEventsV15 takes only the event, while getAggregationEvents adds an
     * ignoreReportedBy boolean. Both return DX_EventName arrays.
     */
    DX_EventName[] getAggregationEventsV15(DX_EventName event)
            throws SmRemoteException, IOException;

    /**
     * Pairs with getMonitoringParameters and passes the same DX_MonitoringParameters type.
     */
    void setMonitoringParameters(DX_MonitoringParameters monitoringParams)
            throws SmRemoteException, IOException;

    /**
     * Takes class and instance names, while isInstrumented takes the instance name alone.
     */
    String getInstrumentationType(String clsName, String instName)
            throws SmRemoteException, IOException;

    boolean isInstrumented(String instName) throws SmRemoteException, 
                                                   IOException;

    /**
     * transactionStart takes an int timeout, while transactionAbort and transactionCommit take
     * nothing, so the transaction they act on is never passed as an argument.
     */
    void transactionStart(int timeout) throws SmRemoteException, IOException;

    void transactionAbort() throws SmRemoteException, IOException;

    void transactionCommit() throws SmRemoteException, IOException;

    DX_EventName[] getAggregationEvents(DX_EventName event, 
                                        boolean ignoreReportedBy)
            throws SmRemoteException, IOException;

    /**
     * Returns an int state, where isSubscribed returns a boolean for the same DX_EventName
     * argument.
     */
    int getSubscriptionState(DX_EventName event) throws SmRemoteException, 
                                                        IOException;

    String getClassDescription(String clsName)
            throws SmRemoteException, IOException;

    String[] getEnumVals(String clsName, String propName)
            throws SmRemoteException, IOException;

    /**
     * Returns one MR_AnyVal for the range, while getEnumVals returns a String array for the same
     * (clsName, propName) pair.
     */
    MR_AnyVal getPropRange(String clsName, String propName)
            throws SmRemoteException, IOException;

    DX_Symptom[] getProblemExplanation(DX_EventName problem, boolean ignore)
            throws SmRemoteException, IOException;

    DX_Symptom[] getEventExplainedBy(DX_EventName problem, boolean ignore)
            throws SmRemoteException, IOException;

    MR_Ref[] findInstances(String classPattern, String pattern, long flags)
            throws SmRemoteException, IOException;

    /**
     * Choice-based property subscription mirrors the event form: an MR_PropertyChoice takes the
     * place of a single property triple, and only the subscribe side takes flags.
     */
    void propertySubscribeAll(MR_PropertyChoice choice, int flags)
            throws SmRemoteException, IOException;
    
    void propertyUnsubscribeAll(MR_PropertyChoice choice)
            throws SmRemoteException, IOException;
    
    /**
     * Returns an int state for one property triple, the property counterpart of
     * getSubscriptionState.
     */
    int getPropertySubscriptionState(String className, String instanceName,
                                     String propertyName)
            throws SmRemoteException, IOException;
    
    MR_PropertyNameValue[] getAllProperties(String className, 
                                            String instanceName,
                                            long flags)
            throws SmRemoteException,
                   IOException;
    
    /**
     * Keeps the long flags of getAllProperties and appends an int extendedFlags, so it carries two
     * flag words of different widths.
     */
    MR_PropertyNameValue[] getfAllProperties(String className, 
                                             String instanceName,
                                             long flags,
                                             int extendedFlags)
            throws SmRemoteException, IOException;
    
    MR_ClassHierarchy[] getClassHierarchy() throws SmRemoteException, 
                                                   IOException;
    
    /**
     * Reads several properties of one instance in a single call: the names go in as a String array
     * and the values come back as an MR_AnyVal array.
     */
    MR_AnyVal[] getProperties(String className, String instanceName,
                              String[] propertyNames)
            throws SmRemoteException, IOException;
    
    MR_AnyVal[] getfProperties(String className, String instanceName,
                               String[] propertyNames, int flags)
            throws SmRemoteException, IOException;
    
    /**
     * Returns DX_SymptomData rather than the DX_Symptom type returned by getProblemClosure and the
     * related queries.
     */
    DX_SymptomData[] getProblemSymptomState(DX_EventName event)
            throws SmRemoteException, IOException;
    
    boolean contains(String clsName, String instName, 
                     String prop, MR_AnyVal val)
            throws SmRemoteException, IOException;
    
    /**
     * Appends an int flags argument to the contains parameters, matching the other f variants.
     */
    boolean containsf(String clsName, String instName, 
                      String prop, MR_AnyVal val, int flags)
            throws SmRemoteException, IOException;

    /**
     * The only method here that declares no checked exception, so callers need not handle
     * SmRemoteException or IOException around it.
     */
    String getServerVersion();
}
