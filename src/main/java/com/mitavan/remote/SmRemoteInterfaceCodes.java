/*
 * Defines the request opcodes of the remote interface as int constants, which the interface makes
 * public, static and final. The values run from 0x0 to 0x91 with no gaps and no repeats, so each
 * code names one request, and a value already in use must not be given to another.
 */
package com.mitavan.remote;

//This file contains all the definitions of the various codes used on the
//interface.
public interface SmRemoteInterfaceCodes
{
	int NOOP            = 0x0;
	int QUIT            = 0x1;
	int GETOBSERVERID   = 0x2;
	int GETREPORTERID   = 0x3;
	int ATTACHREPORTERALL   = 0x4;
	int CONSISTENCYUPDATE   = 0x5;

	int COUNTCLASSES = 0x06;
	int COUNTINSTANCES = 0x07;
	int GETCLASSES     = 0x08;
	int CLASSEXISTS = 0x09;
	int INSTANCEEXISTS = 0x0a;

	int GETMONITORINGPARAMETERS = 0x0b;
	/**
	 * The older correlation-parameter codes stay at 0x0c and 0x0d, beside the later pair at 0x6b
	 * and 0x6c. SmRemoteInputStream has two matching readers: the older layout carries a single
	 * radius, and the newer one sends the codebook and correlation radii separately.
	 */
	int GETCORRELATIONPARAMETERSV10 = 0x0c;
	int SETCORRELATIONPARAMETERSV10 = 0x0d;
	int GETPROBLEMCLOSURE = 0x0e;
	int GETEVENTCAUSES    = 0x0f;
	int FORCENOTIFY    = 0x10;

	int GETLIBRARIES    = 0x11;
	int GETPROGRAMS     = 0x12;
	int GETSCRIPTS      = 0x13;
	int GETTHREADS      = 0x14;
	int EXECUTEPROGRAM  = 0x15;
	int UNLOADPROGRAM   = 0x16;
	int LOADPROGRAM     = 0x17;
	int LOADLIBRARY     = 0x18;
	int LOADSCRIPT      = 0x19;
	int GETRELATIONTOPS = 0x1a;

	int STOREALLREPOSITORY = 0x1b;
	int STORECLASSREPOSITORY = 0x1c;
	int RESTOREREPOSITORY = 0x1d;

	int ISABSTRACT = 0x1e;
	int ISBASEOF = 0x1f;
	int ISBASEOFORPROXY = 0x20;
	int GETPARENTCLASS = 0x21;
	int GETPROPNAMES = 0x22;
	int GETALLEVENTNAMES = 0x23;
	int GETATTRIBUTENAMES = 0x24;
	int GETATTRIBUTETYPES = 0x25;
	int GETRELATIONNAMES = 0x26;
	int GETRELATIONTYPES = 0x27;
	int GETOPNAMES       = 0x28;
	int GETEVENTNAMES    = 0x29;
	int GETPROBLEMNAMES  = 0x2a;
	int COUNTCHILDREN    = 0x2b;
	int COUNTCLASSINSTANCES = 0x2c;
	int COUNTLEAFINSTANCES = 0x2d;
	int GETCHILDREN     = 0x2e;
	int GETALLINSTANCES = 0x2f;
	int GETCLASSINSTANCES = 0x30;
	int GETLEAFINSTANCES = 0x31;
	int HASREQUIREDPROPS = 0x32;

	int GETPROPTYPE = 0x33;        
	int GETPROPACCESS = 0x34;
	int GETPROPDESCRIPTION = 0x35;
	int GETPROPISREADONLY = 0x36;
	int GETPROPISREQUIRED = 0x37;
	int GETPROPISRELATIONSHIP = 0x38;
	int GETREVERSERELATION = 0x39;
	int GETRELATEDCLASS = 0x3a;

	int GETEVENTCLASSNAME = 0x3b;
	int GETEVENTDESCRIPTION = 0x3c;
	int GETEVENTTYPE = 0x3d;
	int GETEVENTEXPORTED = 0x3e;
	int GETEVENTSYMPTOMS = 0x3f;

	int GETOPRETURNTYPE = 0x40;        
	int GETOPDESCRIPTION = 0x41;
	int GETOPFLAG = 0x42;
	int GETOPARGS = 0x43;

	int GETARGTYPE = 0x44;        
	int GETARGDIRECTION = 0x45;

	int CREATEINSTANCE = 0x46;
	int DELETEINSTANCE = 0x47; 

    /**
     * Several codes in this block come in plain and F-suffixed pairs on adjacent values, for
     * example GET at 0x48 and GETF at 0x49. Each member of a pair needs its own value.
     */
    int GET       = 0x48; 
    int GETF      = 0x49; 
    int PUT       = 0x4a; 
    int INSERT    = 0x4b; 
    int REMOVE    = 0x4c; 
    int COUNTF    = 0x4d; 
    int COUNT     = 0x4e; 
    int GETBYKEY  = 0x4f; 
    int GETBYKEYF = 0x50; 
    int ISMEMBERBYKEY = 0x51; 
    int ISMEMBERBYKEYF = 0x52; 
    int REMOVEBYKEY = 0x53; 

	int GETFIRST	   = 0x54;
	int GETFIRSTF	   = 0x55;

    int GETNEXT       = 0x56; 
    int GETNEXTF      = 0x57;

    int GETNEXTVALUE  = 0x58; 
    int GETNEXTVALUEF = 0x59;

    int ISMEMBER      = 0x5a; 
	int ISMEMBERF     = 0x5b;

	int INVOKEOPERATION = 0x5c;

	int TOPOLOGYSUBSCRIBE = 0x5d;
	int TOPOLOGYUNSUBSCRIBE = 0x5e; 
	int PROPERTYSUBSCRIBE = 0x5f;
	int PROPERTYUNSUBSCRIBE = 0x60; 

	int SUBSCRIBE = 0x61;
	int SUBSCRIBEALL = 0x62;
	int UNSUBSCRIBE = 0x63;
	int UNSUBSCRIBEALL = 0x64; 
	int ISSUBSCRIBED = 0x65;

	int DELETEOBSERVER = 0x66;
	int DELETEREPORTER = 0x67;
	int NOTIFY = 0x68;
	int RESPOND = 0x69;

	/**
	 * FINDINSTANCESV15 keeps 0x6a while the unsuffixed FINDINSTANCES takes 0x86, so the two
	 * request forms stay distinct on the wire. GETAGGREGATIONEVENTSV15 at 0x78 and
	 * GETAGGREGATIONEVENTS at 0x7f follow the same split.
	 */
	int FINDINSTANCESV15 = 0x6a;

	int GETCORRELATIONPARAMETERS = 0x6b;
	int SETCORRELATIONPARAMETERS = 0x6c;

    int STARTSNMPACCESSOR = 0x6d;
    int SETSNMPINSTRUMENTATION = 0x6e;
    int SETACCESSORPOLLINGPARAMETERS = 0x6f;
    int SETCLASSPOLLINGPARAMETERS = 0x70;
    int SETINSTANCEPOLLINGPARAMETERS = 0x71;
    int GETSNMPINSTRUMENTATION = 0x72;
    int GETACCESSORPOLLINGPARAMETERS = 0x73;
    int GETCLASSPOLLINGPARAMETERS = 0x74;
    int GETINSTANCEPOLLINGPARAMETERS = 0x75;
    int TRAPVARBIND = 0x76;

    int CORRELATE = 0x77;
    int GETAGGREGATIONEVENTSV15 = 0x78;

	/**
	 * This setter sits far from its getter, GETMONITORINGPARAMETERS at 0x0b.
	 * readMonitoringParameters decodes that structure as three ints in a fixed order.
	 */
	int SETMONITORINGPARAMETERS = 0x79;
	
	int GETINSTRUMENTATIONTYPE = 0x7a;
	int ISINSTRUMENTED = 0x7b;
	int TRANSACTIONSTART = 0x7c;
	int TRANSACTIONABORT = 0x7d;
	int TRANSACTIONCOMMIT = 0x7e;

	int GETAGGREGATIONEVENTS = 0x7f;
	int GETSUBSCRIPTIONSTATE = 0x80;
	int GETCLASSDESCRIPTION = 0x81;
	int GETENUMVALS = 0x82;
	int GETPROPRANGE = 0x83;
	int GETPROBLEMEXPLANATION = 0x84;
	int GETEVENTEXPLAINEDBY = 0x85;
	
	int FINDINSTANCES = 0x86;

	int PROPERTYSUBSCRIBEALL = 0x87;
	int PROPERTYUNSUBSCRIBEALL = 0x88;
	int GETPROPERTYSUBSCRIPTIONSTATE = 0x89;

	int GETALLPROPERTIES = 0x8a;
	int GETFALLPROPERTIES = 0x8b;

	int GETCLASSHIERARCHY = 0x8c;
	
	int GETPROPERTIES = 0x8d;
	int GETFPROPERTIES = 0x8e;
	
	int GETPROBLEMSYMPTOMSTATE = 0x8f;
	
	int CONTAINS = 0x90;
	/**
	 * CONTAINSF at 0x91 is the highest value in use, so a new code would take 0x92 to keep every
	 * value unique.
	 */
	int CONTAINSF = 0x91;
}
//Last used = 0x91
