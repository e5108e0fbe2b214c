package com.mitavan.remote;

import com.mitavan.decs.DX_CorrelationParameters;
import com.mitavan.decs.DX_EventChoice;
import com.mitavan.decs.DX_EventName;
import com.mitavan.decs.DX_MonitoringParameters;
import com.mitavan.decs.DX_NotificationParameters;
import com.mitavan.decs.DX_Response;
import com.mitavan.decs.DX_Symptom;
import com.mitavan.decs.DX_SymptomData;
import com.mitavan.net.JI_FlowBufferedHead;
import com.mitavan.repos.MR_AccessorPollingParameters;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_AnyValArray;
import com.mitavan.repos.MR_AnyValArraySet;
import com.mitavan.repos.MR_AnyValBoolean;
import com.mitavan.repos.MR_AnyValChar;
import com.mitavan.repos.MR_AnyValCharSet;
import com.mitavan.repos.MR_AnyValDouble;
import com.mitavan.repos.MR_AnyValDoubleSet;
import com.mitavan.repos.MR_AnyValError;
import com.mitavan.repos.MR_AnyValFloat;
import com.mitavan.repos.MR_AnyValFloatSet;
import com.mitavan.repos.MR_AnyValInt;
import com.mitavan.repos.MR_AnyValIntSet;
import com.mitavan.repos.MR_AnyValLong;
import com.mitavan.repos.MR_AnyValLongSet;
import com.mitavan.repos.MR_AnyValObjRef;
import com.mitavan.repos.MR_AnyValObjRefSet;
import com.mitavan.repos.MR_AnyValShort;
import com.mitavan.repos.MR_AnyValShortSet;
import com.mitavan.repos.MR_AnyValString;
import com.mitavan.repos.MR_AnyValStringSet;
import com.mitavan.repos.MR_AnyValUnsignedInt;
import com.mitavan.repos.MR_AnyValUnsignedIntSet;
import com.mitavan.repos.MR_AnyValUnsignedLong;
import com.mitavan.repos.MR_AnyValUnsignedLongSet;
import com.mitavan.repos.MR_AnyValUnsignedShort;
import com.mitavan.repos.MR_AnyValUnsignedShortSet;
import com.mitavan.repos.MR_AnyValVoid;
import com.mitavan.repos.MR_ClassHierarchy;
import com.mitavan.repos.MR_PropertyChoice;
import com.mitavan.repos.MR_PropertyNameValue;
import com.mitavan.repos.MR_Ref;
import com.mitavan.repos.MR_SnmpAccessInfo;
import com.mitavan.repos.MR_ValType;
import com.mitavan.sos.DS_Thread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * SmRemoteInputStream is a class used to deserialize objects received
 * from the server. This class understands all the primitive types
 * that are supported by the server, and understands some non primitive 
 * ones too.
 *
 */
public class SmRemoteInputStream
{
	/**
	 * SmRemoteInputStream constructor
	 * 
	 * @param flow buffered flow to use for reading data
	 */
	public SmRemoteInputStream(JI_FlowBufferedHead flow)
	{
		_in = flow;
		
		// The encoding is fixed per stream when it is built; later changes to the property do not
		// affect this instance.
		_encoding = System.getProperty("SM_STRING_ENCODING", "UTF-8");
	}

	JI_FlowBufferedHead _in=null;

	////////////////////////////////////////////////////////////////
	// JAVA-JAVA primitive data types####
	////////////////////////////////////////////////////////////////

	/**
	 * byte readByte()
	 * @return byte
	 */
	public final byte readByte() throws IOException
	{
		return _in.getByte();
	}
	/**
	 * char readChar()
	 * @return char
	 */
	public final char readChar() throws IOException
	{
		// Masking maps the signed byte to 0..255, so a byte of 0xE9 becomes char 233 rather than a
		// negative value.
		return (char)(0xff & readByte());
	}

	/**
	 * boolean readBoolean()
	 * @return boolean
	 */
	public final boolean readBoolean() throws IOException
	{
		int i = readByte();
		// Any non-zero byte, including negative ones, counts as true.
		i &= 0xff;
		return i != 0;
	}

	/**
	 * readShort()
	 * read a short from the input stream
	 *
	 * @return A short object
	 */
	public final short readShort() throws IOException
	{
		int ch1, ch2;

		ch1 = (readByte() & 0xff);
		ch2 = (readByte() & 0xff);
		//We mask ch1 as that way we can store only 2 bytes for shorts
		return (short)((ch1<<8)+(ch2<<0));
	}

	/**
	 * int readInt()
	 * @return int
	 */
	public final int readInt() throws IOException
	{
		// Bytes are big-endian, most significant first; the masks stop sign extension so 0x00 0x00
		// 0x01 0xFF gives 511.
		return 
			((readByte() & 0xff) <<24)+
			((readByte() & 0xff) <<16)+
			((readByte() & 0xff) <<8)+
			((readByte() & 0xff) +0);
	}
	/**
	 * float readFloat()
	 * @return float
	 */
	public final float readFloat() throws IOException
	{
		return Float.intBitsToFloat(readInt());
	}
	/**
	 * double readDouble()
	 * @return double
	 */
	public final double readDouble() throws IOException
	{
        return Double.longBitsToDouble(readLong());
	}

	/**
	 * Reads a length-prefixed string decoded with the configured encoding.
	 * @return String
	 */
	public final String readString() throws IOException 
	{
        int size = readCount();
		
		// An empty string takes no bytes after its length and skips allocating the buffer.
		if (size == 0)
			return "";

		// The buffer starts at most 16 bytes and grows as bytes arrive, so a large length prefix
		// alone does not reserve that much memory.
		ByteArrayOutputStream buf = new ByteArrayOutputStream(nextCapacity(0, size));
		for (int i = 0; i < size; i++)
			buf.write(readByte());

		// Bytes are decoded only after all size bytes are read, so a multi-byte character is never
		// split across a partial read.
		return buf.toString(_encoding);
	}

	/**
	 * Reads an element count and rejects negative values.
	 */
	private int readCount() throws IOException
	{
		int count = readInt();
		// A negative count would otherwise skip loops silently or fail array allocation, so it is
		// rejected before any element is read.
		if (count < 0)
			throw new IOException("Invalid element count: " + count);
		return count;
	}

	/**
	 * Returns the next array capacity while reading count elements,
	 * growing with the data actually received.
	 */
	private static int nextCapacity(int current, int count)
	{
		// Capacity doubles from a floor of 16 but never passes count, so a claimed count of
		// 1,000,000 costs only 16 slots until elements actually arrive; e.g. current 16, count 40
		// gives 32, then current 32 gives 40. The long arithmetic keeps current * 2 from
		// overflowing past Integer.MAX_VALUE.
		return (int)Math.min((long)count, Math.max(16L, current * 2L));
	}
	
	public String readLine() throws IOException {
		return _in.readLine();
	}

	/**
	 * int readUnsignedShort()
	 * @return int
	 */
	public final int readUnsignedShort() throws IOException
	{
		int ch1, ch2;
		ch1 = (readByte() & 0xff);
		ch2 = (readByte() & 0xff);
		// Result stays in 0..65535 because the int is not narrowed back to short; 0xFF 0xFF gives
		// 65535.
		return ((ch1<<8)+(ch2<<0));
	}
	
	/**
	 * long readLong()
	 * @return long
	 */
	public final long readLong() throws IOException
	{
		//We do this because we know that ints will be 4 bytes
		//unsigned longs and longs are both 8 bytes.
		//Since the bytes are sent correctly (BE), there is no problem
		//here
		return (((long)readInt()<<32) + (readInt() & 0xFFFFFFFFL));
	}

	public final long readUnsignedLong() throws IOException
	{
	    // Same 8 bytes as readLong; values at or above 2^63 appear negative in the returned long.
	    return readLong();
	}

	public final long readUnsignedInt() throws IOException
	{
		//If we do a readInt used as an unsigned int, it shows a value
		//apparently less than 0, we need to convert it to something
		//unsigned after reading. Hence this approach.
		// Widening each byte to long keeps the result in 0..4294967295; 0xFF 0xFF 0xFF 0xFF gives
		// 4294967295 instead of -1.
		return 	((long)(readByte() & 0xff) <<24)+
			((long)(readByte() & 0xff) <<16)+
			((long)(readByte() & 0xff) <<8)+
			((long)(readByte() & 0xff) +0);
	}
	////////////////////////////////////////////////////////////////
	// Domain Manager custom primitive data types ####
	////////////////////////////////////////////////////////////////
	/**
	 * MR_AnyVal readMRAnyVal()
	 * @return MR_AnyVal of the corresponding type.
	 */
	public final MR_AnyVal readMRAnyVal() throws IOException,
												 SmRemoteException
	{
		// The leading int tag selects the value type; MR_LONGDOUBLE and MR_LONGDOUBLE_SET are
		// rejected and tags without a case raise an unknown-type error, leaving the stream
		// positioned after the tag only.
		int type = readInt();
		switch (type)
		{
			case MR_ValType.MR_VOID:
			return (new MR_AnyValVoid());
			case MR_ValType.MR_ERR:
			return (new MR_AnyValError(readInt()));
			case MR_ValType.MR_BOOLEAN:
			return (new MR_AnyValBoolean(readBoolean()));
			case MR_ValType.MR_INT:
			return (new MR_AnyValInt(readInt()));
			case MR_ValType.MR_UNSIGNEDINT:
			return (new MR_AnyValUnsignedInt(readUnsignedInt()));
			case MR_ValType.MR_LONG:
			return (new MR_AnyValLong(readLong()));
			case MR_ValType.MR_UNSIGNEDLONG:
			return (new MR_AnyValUnsignedLong(readUnsignedLong()));
			case MR_ValType.MR_SHORT:
			return (new MR_AnyValShort(readShort()));
			case MR_ValType.MR_UNSIGNEDSHORT:
			return (new MR_AnyValUnsignedShort(readUnsignedShort()));
			
			case MR_ValType.MR_FLOAT:
			return (new MR_AnyValFloat(readFloat()));
			case MR_ValType.MR_DOUBLE:
			return (new MR_AnyValDouble(readDouble()));

			case MR_ValType.MR_LONGDOUBLE:
			case MR_ValType.MR_LONGDOUBLE_SET:
        throw new SmRemoteException("Deprecated attribute type");
			case MR_ValType.MR_CHAR:
			return (new MR_AnyValChar(readChar()));
			case MR_ValType.MR_STRING:
			return (new MR_AnyValString(readString()));
			case MR_ValType.MR_OBJREF:
			return (new MR_AnyValObjRef(readMRRef()));
			case MR_ValType.MR_INT_SET:
			{
				int n = readCount();
				int[] ints = new int[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					// Growth happens only when the next index reaches the end of the array, so the
					// array never holds more than n slots and ends exactly n long once all n
					// elements are read.
					if (i == ints.length)
						ints = Arrays.copyOf(ints, nextCapacity(ints.length, n));
					ints[i] = readInt();
				}
				return (new MR_AnyValIntSet(ints));
			}
			case MR_ValType.MR_UNSIGNEDINT_SET:
			{
				int n = readCount();
				long[] longs = new long[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == longs.length)
						longs = Arrays.copyOf(longs, nextCapacity(longs.length, n));
					longs[i] = readUnsignedInt();
				}
				return (new MR_AnyValUnsignedIntSet(longs));
			}
			case MR_ValType.MR_LONG_SET:
			{
				int n = readCount();
				long[] longs = new long[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == longs.length)
						longs = Arrays.copyOf(longs, nextCapacity(longs.length, n));
					longs[i] = readLong();
				}
				return (new MR_AnyValLongSet(longs));
			}
			case MR_ValType.MR_UNSIGNEDLONG_SET:
			{
				int n = readCount();
				long[] longs = new long[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == longs.length)
						longs = Arrays.copyOf(longs, nextCapacity(longs.length, n));
					longs[i] = readUnsignedLong();
				}
				return (new MR_AnyValUnsignedLongSet(longs));
			}
			case MR_ValType.MR_SHORT_SET:
			{
				int n = readCount();
				short[] shorts = new short[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == shorts.length)
						shorts = Arrays.copyOf(shorts, nextCapacity(shorts.length, n));
					shorts[i] = readShort();
				}
				return (new MR_AnyValShortSet(shorts));
			}
			case MR_ValType.MR_UNSIGNEDSHORT_SET:
			{
				int n = readCount();
				int[] shorts = new int[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == shorts.length)
						shorts = Arrays.copyOf(shorts, nextCapacity(shorts.length, n));
					shorts[i] = readUnsignedShort();
				}
				return (new MR_AnyValUnsignedShortSet(shorts));
			}
			case MR_ValType.MR_FLOAT_SET:
			{
				int n = readCount();
				float[] floats = new float[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == floats.length)
						floats = Arrays.copyOf(floats, nextCapacity(floats.length, n));
					floats[i] = readFloat();
				}
				return (new MR_AnyValFloatSet(floats));
			}
			case MR_ValType.MR_DOUBLE_SET:
			{
				int n = readCount();
				double[] doubles = new double[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == doubles.length)
						doubles = Arrays.copyOf(doubles, nextCapacity(doubles.length, n));
					doubles[i] = readDouble();
				}
				return (new MR_AnyValDoubleSet(doubles));
			}
			case MR_ValType.MR_CHAR_SET:
			{
				int n = readCount();
				char[] chars = new char[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == chars.length)
						chars = Arrays.copyOf(chars, nextCapacity(chars.length, n));
					chars[i] = readChar();
				}
				return (new MR_AnyValCharSet(chars));
			}
			case MR_ValType.MR_STRING_SET:
			{
				int n = readCount();
				String[] strs = new String[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == strs.length)
						strs = Arrays.copyOf(strs, nextCapacity(strs.length, n));
					strs[i] = readString();
				}
				return (new MR_AnyValStringSet(strs));
			}
			case MR_ValType.MR_OBJREF_SET:
			{
				int n = readCount();
				MR_Ref[] refs = new MR_Ref[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == refs.length)
						refs = Arrays.copyOf(refs, nextCapacity(refs.length, n));
					refs[i] = readMRRef();
				}
				return (new MR_AnyValObjRefSet(refs));
			}
			case MR_ValType.MR_ANYVALARRAY:
			{
				int n = readCount();
				MR_AnyVal[] anyVals = new MR_AnyVal[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == anyVals.length)
						anyVals = Arrays.copyOf(anyVals, nextCapacity(anyVals.length, n));
					// Elements are read recursively, so nested arrays are decoded depth first from
					// the same stream; depth is bounded only by the data received.
					anyVals[i] = readMRAnyVal();
				}
				return (new MR_AnyValArray(anyVals));
			}
			case MR_ValType.MR_ANYVALARRAY_SET:
			{
				int n = readCount();
				MR_AnyValArray[] arrays = new MR_AnyValArray[nextCapacity(0, n)];
				for (int i=0;i<n;i++)
				{
					if (i == arrays.length)
						arrays = Arrays.copyOf(arrays, nextCapacity(arrays.length, n));
					// Each inner array carries its own count and grows independently of the outer
					// array, with the same bounded-growth rule.
					int m = readCount();
					MR_AnyVal[] anyVals = new MR_AnyVal[nextCapacity(0, m)];
					for (int j=0;j<m;j++)
					{
						if (j == anyVals.length)
							anyVals = Arrays.copyOf(anyVals, nextCapacity(anyVals.length, m));
						anyVals[j] = readMRAnyVal();
					}
					arrays[i] = new MR_AnyValArray(anyVals);
				}
				return (new MR_AnyValArraySet(arrays));
			}
			default:
			throw new SmRemoteException("Unknown anyval type");
		}
	}

	/**
	 * MR_Ref readMRRef()
	 * @return MR_Ref 
	 */
	public final MR_Ref readMRRef() throws IOException
	{
		// Class name is read before instance name; the order must match the sender.
		String className = readString();
		String instanceName = readString();
		return new MR_Ref(className, instanceName);
	}

	/**
	 * DX_CorrParam v10 readCorrelationParametersV10()
	 * @return DX_CorrelationParameters
	 */
	public final DX_CorrelationParameters readCorrelationParametersV10() throws IOException
	{
		int maxProblems = readInt();
		int interval = readInt();
		float radius = readFloat();
		float loss = readFloat();
		float spurious = readFloat();
		int timeLimit = readInt();
		boolean suspend = readBoolean();
		boolean explain = readBoolean();
		// The one radius of this layout is passed for both the codebook and the correlation
		// radius; the newer format sends the two apart.
		return new DX_CorrelationParameters(maxProblems, radius, radius, interval, suspend, loss, spurious, timeLimit, explain);
	}

	/**
	 * DX_CorrParam v11 readCorrelationParameters()
	 * @return DX_CorrelationParameters
	 */
	public final DX_CorrelationParameters readCorrelationParameters() throws IOException
	{
		int maxProblems = readInt();
		int interval = readInt();
		float codebookRadius = readFloat();
		float correlationRadius = readFloat();
		float loss = readFloat();
		float spurious = readFloat();
		int timeLimit = readInt();
		boolean suspend = readBoolean();
		boolean explain = readBoolean();
		return new DX_CorrelationParameters(maxProblems, codebookRadius, correlationRadius, interval, suspend, loss, spurious, timeLimit, explain);
	}

	/**
	 * DX_MonitoringParam readMonitoringParameters()
	 * @return DX_MonitoringParameters
	 */
	public final DX_MonitoringParameters readMonitoringParameters() throws IOException
	{
		int numberOfMonitors = readInt();
		int fastest = readInt();
		int delta = readInt();
		return new DX_MonitoringParameters(numberOfMonitors, fastest, delta);
	}

	/**
	 * DX_NotifyParam readNotificationParameters()
	 * @return DX_NotificationParameters
	 */
	public final DX_NotificationParameters readNotificationParameters() throws IOException
	{
		// The wire value is in seconds and is scaled to milliseconds; 5 becomes 5000.
		long notified = readUnsignedInt()*1000;
		long expires = readUnsignedInt()*1000;
		return new DX_NotificationParameters(notified,expires);
	}

	/**
	 * SmObserverEvent readObserverEvent()
	 * @return SmObserverEvent 
	 */	
	public final SmObserverEvent readObserverEvent() throws IOException,
												   SmRemoteException
	{
		int type=readInt();
		// readUnsignedInt returns a long, so seconds up to 4294967295 multiply to milliseconds
		// without int overflow.
		long timestamp=(1000*readUnsignedInt());
		String className=readString();
		String instanceName=readString();
		String propertyName=readString();
		MR_AnyVal data=readMRAnyVal();
		
		return new SmObserverEvent(type, className, instanceName, 
									propertyName, data, timestamp);
	}
	
	/**
	 * DX_Response readResponse()
	 * @return DX_Response 
	 */
	public final DX_Response readResponse() throws IOException
	{
		int type=readInt();
		boolean first=readBoolean();
		return new DX_Response(type, first);
	}

	/**
	 * DX_EventName readEventName()
	 * @return DX_EventName 
	 */
	public final DX_EventName readEventName() throws IOException
	{
		String className = readString();
		String objectName = readString();
		String eventName = readString();
		return new DX_EventName(className,objectName,eventName);
	}

	/**
	 * DX_EventChoice readEventChoice()
	 * @return DX_EventChoice 
	 */
	public final DX_EventChoice readEventChoice() throws IOException
	{
		int eventFilter = readInt();
		String classPattern = readString();
		String instancePattern = readString();
		String eventPattern = readString();
		return new DX_EventChoice(classPattern,instancePattern,eventPattern,eventFilter);
	}

	/**
	 * MR_PropertyChoice readPropertyChoice()
	 * @return MR_PropertyChoice 
	 */
	public final MR_PropertyChoice readPropertyChoice() throws IOException
	{
		int flags = readInt();
		String classPattern = readString();
		String objectPattern = readString();
		String propertyPattern = readString();
		return new MR_PropertyChoice(classPattern,objectPattern,propertyPattern,flags);
	}

	/**
	 * DX_Symptom readSymptom()
	 * @return DX_Symptom 
	 */
	public final DX_Symptom readSymptom() throws IOException
	{
		int symptomType = readInt();
		float certainty = readFloat();
		String className = readString();
		String objectName = readString();
		String eventName = readString();
		
		return new DX_Symptom(className, objectName, eventName, symptomType, certainty);
	}

	/**
	 * DS_Thread readDSThread() 
	 * @return DS_Thread 
	 */
	public final DS_Thread readDSThread() throws IOException
	{
		int id = readInt();
		String name = readString();
		String state = readString();
		String status = readString();
		return new DS_Thread(id, name, state, status);
	}

	/**
	 * MR_AccessorPollingParameters readAccessorPollingParameters()
	 * @return MR_AccessorPollingParameters 
	 */
	public final MR_AccessorPollingParameters readAccessorPollingParameters() throws IOException
	{
		int pollingInterval = readInt();
		int retries = readInt();
		int timeout = readInt();
		return new MR_AccessorPollingParameters(pollingInterval, retries, timeout);
	}

	/**
	 * MR_SnmpAccessInfo readSnmpAccessInfo() 
	 * @return MR_SnmpAccessInfo 
	 */
	public final MR_SnmpAccessInfo readSnmpAccessInfo() throws IOException
	{
		String agentName = readString();
		String oidIndex = readString();
		String getCommunity = readString();
		String setCommunity = readString();
		return new MR_SnmpAccessInfo(agentName, oidIndex, getCommunity, setCommunity);
	}

	/**
	 * MR_PropertyNameValue readPropertyNameValue()
	 * @return MR_PropertyNameValue 
	 */
	public final MR_PropertyNameValue readPropertyNameValue() throws IOException,
													 SmRemoteException
	{
		String propName = readString();
		MR_AnyVal value = readMRAnyVal();
		return new MR_PropertyNameValue(propName, value);
	}

	/**
	 * MR_ClassHierarchy readClassHierarchy()
	 * @return MR_ClassHierarchy
	 */
	public final MR_ClassHierarchy readClassHierarchy() throws IOException,
										 						SmRemoteException
	{
		String className = readString();
		String parentClass = readString();
		boolean isAbstract = readBoolean();
		return new MR_ClassHierarchy(className, parentClass, isAbstract);
	}

	/**
	 * DX_SymptomData readSymptomData()
	 * @return DX_SymptomData
	 */
	public final DX_SymptomData readSymptomData() throws IOException,
										 				 SmRemoteException
	{
		int   symptomState=readInt();
		// The server sends seconds; the product is milliseconds as a long.
		long    lastOccurrence=1000*readUnsignedInt();
		String  displayName=readString();
		String  displayClassName=readString();
		int     symptomType=readInt();
		float   certainty=readFloat();
		String  className=readString();
		String  objectName=readString();
		String  eventName=readString();

		return new DX_SymptomData(className, objectName,
									eventName, 
									symptomType, certainty, symptomState, lastOccurrence, 
									displayName, displayClassName);
	}
	/**
	 * Replaced in the constructor with the SM_STRING_ENCODING property, which defaults to UTF-8.
	 */
	String _encoding = "UTF-8";
}
