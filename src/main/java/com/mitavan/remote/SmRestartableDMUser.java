/*
 * Command-line client that attaches to a remote domain manager through a broker and registers an
 * observer. It subscribes to every event, property and topology notification, then prints each
 * queued event in an endless polling loop. main parses the three arguments and sets the static
 * testing flag. connectToDomain builds and attaches the restartable manager, pointing it at the
 * given test file directory when testing. The constructor hands the attached manager to runApp,
 * which polls the observer's queue and passes each event to processEvents; that method prints a
 * per-type line followed by the timestamp and parameter details, all suppressed while testing.
 */
package com.mitavan.remote;

import com.mitavan.decs.DX_EventChoice;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_PropertyChoice;
import com.mitavan.repos.MR_ValType;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Date;

/**
 * The static testing flag and test file path are shared by every instance and by the static
 * connectToDomain.
 */
public class SmRestartableDMUser 
{
    public static void main(String[] args)
    {
        // Exactly three arguments are required; pass an empty string as the third to run against a
        // real domain manager rather than a test file.
        if (args.length != 3) {
            System.out.println("Usage: BrokerName DomainName testFilename; if not testing \"\" ");
            System.exit(-1);
        }
        else {
            String brokerName;
            String domainName;

            brokerName = args[0];
            domainName = args[1];
            // Stored in a static field because connectToDomain, a static method, reads it when it
            // enables test mode.
            testFiledir = args[2];

            // A blank or whitespace-only third argument leaves testing false; anything else, for
            // example "tests", turns testing on, which silences the event printing and puts the
            // manager in test mode.
            if ( (testFiledir != null) &&
                 (testFiledir.trim().length() != 0) )
                testing = true;
            
            // Returns null if the broker or domain attach threw, in which case main simply ends
            // after the error has been printed.
            SmRestartableDomainManager remoteDM = connectToDomain(brokerName, 
                                                                  domainName, 
                                                                  testing);

            if (null != remoteDM)
                {
                    remoteDM.setTrace(false);

                    // The constructor is entered only when the attach succeeded; it runs the event
                    // loop itself, so main does not get past this line until runApp throws.
                    if (remoteDM.attached())
                        {
                            new SmRestartableDMUser(remoteDM, "", domainName);
                        }
                }
        }
    }

    
    /**
     * Runs the event loop directly from the constructor; a remote or I/O failure in runApp is
     * printed and the constructor then returns.
     */
    SmRestartableDMUser(SmRestartableDomainManager remoteDM, 
                        String userDescription, String domainName) 
    {
        // runApp and processEvents reach the manager through this field, so it must be set before
        // runApp is called.
        this.remoteDM = remoteDM;
        
        try {
            runApp();
        } 
        catch(SmRemoteException e) {
            e.printStackTrace();
        } 
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the observer first, then subscribes with match-any patterns, then polls the
     * observer's queue repeatedly with no pause between polls.
     */
    void runApp() throws SmRemoteException, IOException
    {
        // Create the observer

        DMclientObserver obs = new DMclientObserver();
        
        try {
            // An observer that already exists is reported and ignored; setup carries on with the
            // subscriptions.
            remoteDM.createObserver(obs);
        } 
        catch (SmObserverExistsException e) {
            e.printStackTrace();
        }

        // Subscribe to all events
        DX_EventChoice choice = new DX_EventChoice(".*", ".*", ".*", DX_EventChoice.ALL);
        // Each ".*" pattern matches any name, and ALL is the event-kind selector passed alongside
        // them.
        remoteDM.subscribeAll(choice);
        
        // Subscribe for property events
        MR_PropertyChoice pchoice = new MR_PropertyChoice(".*", ".*", ".*", 864256);
        remoteDM.propertySubscribeAll(pchoice, 1);

        remoteDM.topologySubscribe();

        // Counts only non-empty batches, so the printed queue numbers start at 0 and do not
        // advance on polls that return nothing.
        int count=0;

        while (true) {
            SmRestartableObserverEvent[] eventQ = obs.getEvents();
            
            // An empty array skips both the header and processing; the loop goes straight back to
            // polling.
            if (0 < eventQ.length) {
                if (!testing) 
                    {
                        System.out.println("");
                        System.out.println("\n********* EVENT QUEUE - " + (count++) +" *********");
                    }

                // Events are handled in array order, one at a time, on this thread.
                for (int i=0; i<eventQ.length; i++) {
                    processEvents(eventQ[i]);
                }
            }
        }
    }

    /**
     * Prints a header line chosen by event type, then falls through to a common block after the
     * switch that prints the timestamp and, when a parameter is present, its type label and value.
     */
    void processEvents(SmRestartableObserverEvent e)
    {
        
        // The cases use SmObserverEvent's type codes plus the restartable DOMAIN_ATTACH_FAILURE
        // code; any other value reaches default.
        switch(e.getType()) {
        case SmObserverEvent.NONE:
            {
                if (!testing)
                    System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                       + e.getInstanceName() + "::" + e.getPropertyName());
                
                // processVal is called here without a null check, and getParam().toString() is
                // called below, so an event of this type must carry a non-null parameter.
                MR_AnyVal val = e.getParam();
                
                processVal(val);

                if (!testing) 
                    {
                        System.out.println("\n  Time stamp: " + new Date(e.getTimestamp()).toString());
                        System.out.println("\n       Value: " + e.getParam().toString());
                    }
                break;
            }
        case SmObserverEvent.DOMAIN_ATTACH:
            if (!testing)
                System.out.println("\n====================================" + e.typeString() + 
                                   "====================================");
            break;
        case SmObserverEvent.CLASS_LOAD:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - Loading class " + e.getClassName());
            break;
        case SmObserverEvent.INSTANCE_CREATE:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName());
            break;
        case SmObserverEvent.DOMAIN_DETACH:
            if (!testing)
                System.out.println("\n====================================" + e.typeString() + 
                                   "====================================");
            break;
        case SmObserverEvent.CLASS_UNLOAD:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - Unloading class " + e.getClassName());
            break;
        case SmObserverEvent.INSTANCE_DELETE:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName());
            break;
        case SmObserverEvent.ATTRIBUTE_CHANGE:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
        case SmObserverEvent.RELATION_CHANGE:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName());
            break;
        case SmObserverEvent.EVENT_NOTIFY:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
        case SmObserverEvent.EVENT_ACKNOWLEDGE:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
        case SmObserverEvent.EVENT_CLEAR:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
        case SmObserverEvent.SUBSCRIPTION_ACCEPT:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
        case SmObserverEvent.SUBSCRIPTION_REJECT:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
        case SmObserverEvent.SUBSCRIPTION_SUSPEND:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
        case SmObserverEvent.SUBSCRIPTION_RESUME:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
        case SmObserverEvent.UNSUBSCRIBE:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
        case SmObserverEvent.INFORMATION:
            {
                if (!testing)
                    System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                       + e.getInstanceName() + "::" + e.getPropertyName());

                // Same requirement as the NONE case: the parameter must not be null, because
                // processVal calls getType on it.
                MR_AnyVal val = e.getParam();
                
                processVal(val);

                if (!testing) 
                    {
                        System.out.println("\n  Time stamp: " + new Date(e.getTimestamp()).toString());
                        System.out.println("\n       Value: " + e.getParam().toString());
                    }
                break;
            }
        case SmObserverEvent.DOMAIN_DISCONNECT:
            if (!testing)
                System.out.println("\n====================================" + e.typeString() + 
                                   "====================================");
            break;
        case SmObserverEvent.TRANSACTION_COMMIT_START:
            {
                // Transaction events print only their type name, with no class, instance or
                // property, before the parameter details.
                if (!testing)
                    System.out.println("\n" + e.typeString());
                MR_AnyVal val = e.getParam();

                processVal(val);

                if (!testing) 
                    {
                        System.out.println("\n  Time stamp: " + new Date(e.getTimestamp()).toString());
                        System.out.println("\n       Value: " + e.getParam().toString());
                    }
                break;
            }
        case SmObserverEvent.TRANSACTION_COMMIT_END:
            {
                if (!testing)
                    System.out.println("\n" + e.typeString());
                // Same handling as the commit-start case: the parameter must be non-null and only
                // the type name is printed.
                MR_AnyVal val = e.getParam();

                processVal(val);

                if (!testing) 
                    {
                        System.out.println("\n  Time stamp: " + new Date(e.getTimestamp()).toString());
                        System.out.println("\n       Value: " + e.getParam().toString());
                    }
                break;
            }
        case SmObserverEvent.PROPERTY_SUBSCRIPTION_ACCEPT:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
        case SmObserverEvent.PROPERTY_SUBSCRIPTION_REJECT:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
        case SmObserverEvent.PROPERTY_SUBSCRIPTION_SUSPEND:
            if (!testing)
                System.out.println("\n" + e.typeString() + " - " + e.getClassName() + "::" 
                                   + e.getInstanceName() + "::" + e.getPropertyName());
            break;
            
        // This code is defined in SmRestartableObserverEvent, not SmObserverEvent; the throwable
        // such an event may carry is not printed here.
        case SmRestartableObserverEvent.DOMAIN_ATTACH_FAILURE:
            if (!testing)
                System.out.println("\n Restartable DM tried to attach to the remote DM and failed.");
            break;

        // Any type code without its own case prints a generic line but still gets the timestamp
        // and value output that follows the switch.
        default: 
            if (!testing)
                System.out.println("\nUnknown Event");
            break;
        }

        // Runs for every event type once the switch has finished.
        if (!testing)
            System.out.println("\n  Time stamp: " + new Date(e.getTimestamp()).toString());

        MR_AnyVal val = e.getParam();

        // Unlike the switch cases above, this block checks for null and prints <NULL> instead of
        // calling processVal.
        if (val != null) {
            if (!testing) 
                {
                    // processVal returns a label that starts with a newline, for example "\n
                    // Param type: MR_INT" for an int parameter.
                    System.out.println(processVal(val));
                
                    System.out.println("\n       Value: " + val.toString());
                }
        }
        else if (!testing)
            System.out.println("\n       Value: <NULL>");
    }

    /**
     * Maps the value's type code to a display label. Codes without a case, such as MR_CHAR and
     * MR_CHAR_SET, get the UNKNOWN label. val must not be null.
     */
    String processVal(MR_AnyVal val)
    {
        String type = "";

        // Each case assigns a fixed label made of a newline, two spaces, "Param type: " and the
        // constant's name.
        switch (val.getType())
            {
            case MR_ValType.MR_VOID:
                {
                    type = "\n  Param type: MR_VOID";
                    break;
                }
            case MR_ValType.MR_ERR:
                {
                    type = "\n  Param type: MR_ERR";
                    break;
                }
            case MR_ValType.MR_BOOLEAN:
                {
                    type = "\n  Param type: MR_BOOLEAN";
                    break;
                }
            case MR_ValType.MR_INT:
                {
                    type = "\n  Param type: MR_INT";
                    break;
                }
            case MR_ValType.MR_UNSIGNEDINT:
                {
                    type = "\n  Param type: MR_UNSIGNEDINT";
                    break;
                }
            case MR_ValType.MR_LONG:
                {
                    type = "\n  Param type: MR_LONG";
                    break;
                }
            case MR_ValType.MR_UNSIGNEDLONG:
                {
                    type = "\n  Param type: MR_UNSIGNEDLONG";
                    break;
                }
            case MR_ValType.MR_SHORT:
                {
                    type = "\n  Param type: MR_SHORT";
                    break;
                }
            case MR_ValType.MR_UNSIGNEDSHORT:
                {
                    type = "\n  Param type: MR_UNSIGNEDSHORT";
                    break;
                }
            case MR_ValType.MR_FLOAT:
                {
                    type = "\n  Param type: MR_FLOAT";
                    break;
                }
            case MR_ValType.MR_DOUBLE:
                {
                    type = "\n  Param type: MR_DOUBLE";
                    break;
                }
            case MR_ValType.MR_LONGDOUBLE:
                {
                    type = "\n  Param type: MR_LONGDOUBLE";
                    break;
                }
            case MR_ValType.MR_STRING:
                {
                    type = "\n  Param type: MR_STRING";
                    break;
                }
            case MR_ValType.MR_OBJREF:
                {
                    type = "\n  Param type: MR_OBJREF";
                    break;
                }
            case MR_ValType.MR_OBJCONSTREF:
                {
                    type = "\n  Param type: MR_OBJCONSTREF";
                    break;
                }
            case MR_ValType.MR_BOOLEAN_SET:
                {
                    type = "\n  Param type: MR_BOOLEAN_SET";
                    break;
                }
            case MR_ValType.MR_INT_SET:
                {
                    type = "\n  Param type: MR_INT_SET";
                    break;
                }
                
            case MR_ValType.MR_UNSIGNEDINT_SET:
                {
                    type = "\n  Param type: MR_UNSIGNEDINT_SET";
                    break;
                }
            case MR_ValType.MR_LONG_SET:
                {
                    type = "\n  Param type: MR_LONG_SET";
                    break;
                }
            case MR_ValType.MR_UNSIGNEDLONG_SET:
                {
                    type = "\n  Param type: MR_UNSIGNEDLONG_SET";
                    break;
                }
            case MR_ValType.MR_SHORT_SET:
                {
                    type = "\n  Param type: MR_SHORT_SET";
                    break;
                }
            case MR_ValType.MR_UNSIGNEDSHORT_SET:
                {
                    type = "\n  Param type: MR_UNSIGNEDSHORT_SET";
                    break;
                }
            case MR_ValType.MR_FLOAT_SET:
                {
                    type = "\n  Param type: MR_FLOAT_SET";
                    break;
                }
            case MR_ValType.MR_DOUBLE_SET:
                {
                    type = "\n  Param type: MR_DOUBLE_SET";
                    break;
                }
            case MR_ValType.MR_LONGDOUBLE_SET:
                {
                    type = "\n  Param type: MR_LONGDOUBLE_SET";
                    break;
                }
            case MR_ValType.MR_STRING_SET:
                {
                    type = "\n  Param type: MR_STRING_SET";
                    break;
                }
            case MR_ValType.MR_OBJREF_SET:
                {
                    type = "\n  Param type: MR_OBJREF_SET";
                    break;
                }
            case MR_ValType.MR_OBJCONSTREF_SET:
                {
                    type = "\n  Param type: MR_OBJCONSTREF_SET";
                    break;
                }
            case MR_ValType.MR_ANYVALARRAY:
                {
                    type = "\n  Param type: MR_ANYVALARRAY";
                    break;
                }
            // Catches every type code that has no case of its own.
            default:
                {
                    type = "\n  Param type: UNKNOWN";
                    break;
                }
            }

        // Never empty: every path through the switch, including default, assigns a label.
        return type;
    }

    /**
     * Attaches through the named broker to the named domain. Returns null on any failure, after
     * printing the error.
     */
    public static SmRestartableDomainManager connectToDomain(String brokerName, String domainName, boolean testMode) 
    {
        // The manager is built before the try so that it can be switched to test mode ahead of the
        // attach; if anything throws, it is dropped and null is returned.
        SmRestartableDomainManager remoteDM = new SmRestartableDomainManager("blah", true);

        try { 
            SmRemoteBroker broker = new SmRemoteBroker(brokerName);
            broker.attach("<DEFAULT>", "<DEFAULT>");

            // this is how to base remoteDM's operation on a test file
            // versus operation against a real domain manager.
            if (testMode) 
                {
                    // Must come before attachSynchronous so the attach uses the test file
                    // directory; testFiledir is the static field that main sets.
                    remoteDM.setTesting(testMode, testFiledir);
                }
            
            remoteDM.attachSynchronous(broker,domainName, "user", "correctPassword",
                                       30, 10 );
            // Reached only after attachSynchronous returns normally; the returned remoteDM is what
            // main then checks with attached().
            broker.detach();
        } 
        catch (UnknownHostException e1) {
            System.err.println("UnknownHostException: IP Address of host could not be determined. " + e1);
            return null;
        } 
        catch (IOException e2) {
            System.err.println("IOException: Failed or interrupted I/O operation. " + e2);
            return null;
        } 
        catch (SmRemoteException e3) {
            // Remote failures print a stack trace as well as the one-line message, unlike the two
            // I/O cases.
            e3.printStackTrace();
            System.err.println("SmRemoteException: Exception in a remote InCharge Manager. " + e3);
            return null;
        }
        return remoteDM;
    }

    /**
     * Set once by the constructor before runApp starts.
     */
    SmRestartableDomainManager remoteDM;
    /**
     * Static so that main can set it and the static connectToDomain can read it; an empty value
     * means no test file.
     */
    private static String testFiledir = "";
    /**
     * True suppresses the event printing in runApp and processEvents.
     */
    private static boolean testing = false;
}
