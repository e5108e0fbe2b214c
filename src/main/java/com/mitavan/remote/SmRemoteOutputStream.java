/*
 * Turns primitive values, strings, tagged variant values and a set of fixed-layout records into a
 * big-endian byte stream over a JI_FlowBufferedHead. Every multi-byte value is broken into single
 * bytes through writeByte, so the sink only ever receives putByte and flush calls. Strings are
 * encoded with the charset named by the SM_STRING_ENCODING system property, which is read once at
 * construction. The record writers further down call the primitive writers in a fixed field order
 * and end with flush. The primitive writers and writeMRAnyVal leave flushing to their caller,
 * except when they reject a value.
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
import com.mitavan.repos.MR_ClassHierarchy;
import com.mitavan.repos.MR_PropertyChoice;
import com.mitavan.repos.MR_PropertyNameValue;
import com.mitavan.repos.MR_Ref;
import com.mitavan.repos.MR_SnmpAccessInfo;
import com.mitavan.repos.MR_ValType;
import com.mitavan.sos.DS_Thread;

import java.io.IOException;

public class SmRemoteOutputStream
{
	/**
	 * The encoding stays the same for the object's lifetime. An unknown encoding name is not
	 * detected here; it surfaces on the first string write as UnsupportedEncodingException, which
	 * is an IOException.
	 */
	public SmRemoteOutputStream(JI_FlowBufferedHead out)
	{
		_out = out;
		_encoding	= System.getProperty("SM_STRING_ENCODING","UTF-8");
	}	
	
	public final void writeByte(byte b) throws IOException
	{
		_out.putByte(b);
	}
	/**
	 * One byte per boolean: 0x01 for true, 0x00 for false.
	 */
	public final void writeBoolean(boolean b) throws IOException
	{
		if (b)
		{
			writeByte((byte) 0x01);
		}
		else
		{
			writeByte((byte) 0x00);
		}					
	}	
	/**
	 * High byte first, so 0x1234 goes out as 0x12 then 0x34.
	 */
	public final void writeShort(short s) throws IOException
	{
		writeByte((byte) ((s >>> 8) & 0xff));
		writeByte((byte) ((s >>> 0) & 0xff));						
	}
	/**
	 * Four bytes, most significant first: 0x01020304 goes out as 01 02 03 04, and -1 as FF FF FF
	 * FF.
	 */
	public final void writeInt(int i) throws IOException
	{
		writeByte((byte) ((i >>> 24) & 0xFF));
		writeByte((byte) ((i >>> 16) & 0xFF));
		writeByte((byte) ((i >>>  8) & 0xFF));
		writeByte((byte) ((i >>>  0) & 0xFF));										
	}
	/**
	 * Sends the IEEE 754 bit pattern as an int, so 1.0f becomes 3F 80 00 00; floatToIntBits
	 * collapses every NaN to one canonical pattern.
	 */
	public final void writeFloat(float f) throws IOException
	{		
		writeInt(Float.floatToIntBits(f));
	}
	/**
	 * Sends the IEEE 754 bit pattern through writeLong, so 1.0 becomes 3F F0 followed by six zero
	 * bytes.
	 */
	public final void writeDouble(double v) throws IOException
	{
		writeLong(Double.doubleToLongBits(v));
	}	
	public final void writeString(String s) throws IOException
	{
		writeStringAndLength(s, true);
	}
	/**
	 * The whole string is encoded first, so the prefix counts bytes, not chars: under UTF-8, "é"
	 * is one char but has a length of 2. When writeLength is false only the bytes go out, and the
	 * receiver must learn the length some other way. A null string throws before any byte is
	 * written.
	 */
	private void writeStringAndLength(String s, boolean writeLength) throws IOException
	{
		if (s != null)
		{
			byte[] byteStr = s.getBytes(_encoding);
			int numBytes = byteStr.length;
			if (writeLength)
			{
				writeInt(numBytes);
			}
			for (int i = 0; i < numBytes; i++)
			{						
				writeByte(byteStr[i]);
			}						
		}
		else
		{
			throw new NullPointerException("Null string passed");
		}		
	}
	/**
	 * Only the low 16 bits survive the cast, so 65535 goes out as FF FF (the same bytes as a short
	 * of -1) and 65536 goes out as 00 00.
	 */
	public final void writeUnsignedShort(int v) throws IOException
	{
		writeShort((short) v);
	}
	/**
	 * Only the low 32 bits survive the cast, so 4294967295 goes out as FF FF FF FF and larger
	 * values wrap.
	 */
	public final void writeUnsignedInt(long v) throws IOException
	{
		writeInt((int) v);
	}
	/**
	 * Eight bytes, most significant first; 1L goes out as seven zero bytes followed by 01.
	 */
	public final void writeLong(long v) throws IOException
    {
        writeByte((byte)((v >>> 56) & 0xFF));
        writeByte((byte)((v >>> 48) & 0xFF));
        writeByte((byte)((v >>> 40) & 0xFF));
        writeByte((byte)((v >>> 32) & 0xFF));
        writeByte((byte)((v >>> 24) & 0xFF));
        writeByte((byte)((v >>> 16) & 0xFF));
        writeByte((byte)((v >>>  8) & 0xFF));
        writeByte((byte)((v >>>  0) & 0xFF));
    }
	/**
	 * Produces the same bytes as writeLong; reading the value as unsigned is left to the receiver.
	 */
	public final void writeUnsignedLong(long v) throws IOException
	{
		writeLong(v);
	}
	/**
	 * Sends the encoded bytes with no length prefix, unlike writeString.
	 */
	public final void write(String s) throws IOException
	{
		writeStringAndLength(s, false);
	}
	/**
	 * Delegates to the sink. None of the primitive writers call it, so a caller that builds its
	 * own message from them must flush at the end.
	 */
	public final void flush() throws IOException
	{		
		_out.flush();
	}
	
	/**
	 * Writes the type code as an int, followed by a payload whose layout depends on that code.
	 * MR_VOID carries no payload. Arrays recurse once per element, so nesting depth is bounded only
	 * by the stack.
	 */
	public final void writeMRAnyVal(MR_AnyVal anyval) throws IOException, SmRemoteException
	{
		// The type code is written before the switch, so it has already gone out when a type is
		// rejected. Each case casts to the subclass that matches the code, so getType must agree
		// with the object's class; otherwise a ClassCastException is thrown after the code has
		// been sent.
		int type = anyval.getType();
		writeInt(type);
		switch(type)
		{
			case MR_ValType.MR_INT:
				writeInt(((MR_AnyValInt) anyval).getIntValue());
				break;
			case MR_ValType.MR_UNSIGNEDINT:
				writeUnsignedInt(((MR_AnyValUnsignedInt) anyval).getUnsignedIntValue());
				break;
			case MR_ValType.MR_LONG:
				writeLong(((MR_AnyValLong) anyval).getLongValue());
				break;
			case MR_ValType.MR_UNSIGNEDLONG:
				writeUnsignedLong(((MR_AnyValUnsignedLong) anyval).getUnsignedLongValue());
				break;
			case MR_ValType.MR_SHORT:
				writeShort(((MR_AnyValShort) anyval).getShortValue());
				break;
			case MR_ValType.MR_UNSIGNEDSHORT:
				writeUnsignedShort(((MR_AnyValUnsignedShort) anyval).getUnsignedShortValue());
				break;
			case MR_ValType.MR_FLOAT:
				writeFloat(((MR_AnyValFloat) anyval).getFloatValue());
				break;
			case MR_ValType.MR_DOUBLE:
				writeDouble(((MR_AnyValDouble) anyval).getDoubleValue());
				break;
			case MR_ValType.MR_LONGDOUBLE:
				//fall through
			case MR_ValType.MR_LONGDOUBLE_SET:
				// The flush pushes out the type code already written, so the receiver sees the
				// code even though no payload follows the exception.
				flush();
				throw new SmRemoteException("Deprecated attribute type");
			case MR_ValType.MR_CHAR:
				// The cast keeps only the low 8 bits of the char: 'A' (0x41) goes out as 41, and
				// U+0141 also goes out as 41.
				writeByte((byte)((MR_AnyValChar) anyval).getCharValue());
				break;
			case MR_ValType.MR_STRING:
				writeString(((MR_AnyValString) anyval).getStringValue());
				break;
			case MR_ValType.MR_OBJREF:
				writeMRRef(((MR_AnyValObjRef) anyval).getObjRefValue());
				break;
			case MR_ValType.MR_INT_SET:
			{
				// Every set case writes its element count as a four-byte int, then each element
				// with the matching scalar writer. For example, the set {7, 9} becomes 00 00 00
				// 02, 00 00 00 07, 00 00 00 09. An empty set sends only the zero count.
				int[] intSet = ((MR_AnyValIntSet) anyval).getIntSetValue();
				writeInt(intSet.length);
				for (int j = 0; j < intSet.length; j++)
				{
					writeInt(intSet[j]);
				}
			}				
			break;
			case MR_ValType.MR_UNSIGNEDINT_SET:
			{
				long[] uIntSet = ((MR_AnyValUnsignedIntSet) anyval).getUnsignedIntSetValue();
				writeInt(uIntSet.length);
				for (int j = 0; j < uIntSet.length; j++)
				{
					writeUnsignedInt(uIntSet[j]);
				}
			}
			break;
			case MR_ValType.MR_LONG_SET:
			{
				long[] longSet = ((MR_AnyValLongSet) anyval).getLongSetValue();
				writeInt(longSet.length);
				for (int j = 0; j < longSet.length; j++)
				{
					writeLong(longSet[j]);
				}
			}
			break;
			case MR_ValType.MR_UNSIGNEDLONG_SET:
			{
				long[] uLongSet = ((MR_AnyValUnsignedLongSet) anyval).getUnsignedLongSetValue();
				writeInt(uLongSet.length);
				for (int j = 0; j < uLongSet.length; j++)
				{
					writeUnsignedLong(uLongSet[j]);
				}
			}
			break;
			case MR_ValType.MR_SHORT_SET:
			{
				short[] shortSet = ((MR_AnyValShortSet) anyval).getShortSetValue();
				writeInt(shortSet.length);
				for (int j = 0; j < shortSet.length; j++)
				{
					writeShort(shortSet[j]);
				}
			}
			break;
			case MR_ValType.MR_UNSIGNEDSHORT_SET:
			{
				int[] uShortSet = ((MR_AnyValUnsignedShortSet) anyval).getUnsignedShortSetValue();
				writeInt(uShortSet.length);
				for (int j = 0; j < uShortSet.length; j++)
				{
					writeUnsignedShort(uShortSet[j]);
				}
			}
			break;
			case MR_ValType.MR_FLOAT_SET:
			{
				float[] floatSet = ((MR_AnyValFloatSet) anyval).getFloatSetValue();
				writeInt(floatSet.length);
				for (int j = 0; j < floatSet.length; j++)
				{
					writeFloat(floatSet[j]);
				}
			}
			break;
			case MR_ValType.MR_DOUBLE_SET:
			{
				double[] doubleSet = ((MR_AnyValDoubleSet) anyval).getDoubleSetValue();
				writeInt(doubleSet.length);
				for (int j = 0; j < doubleSet.length; j++)
				{
					writeDouble(doubleSet[j]);
				}
			}
			break;			
			case MR_ValType.MR_CHAR_SET:
			{
				char[] charSet = ((MR_AnyValCharSet) anyval).getCharSetValue();
				writeInt(charSet.length);
				for (int j = 0; j < charSet.length; j++)
				{
					// Each char is cut to its low byte, as for MR_CHAR, so the count equals the
					// number of bytes that follow.
					writeByte((byte)charSet[j]);
				}
			}
			break;
			case MR_ValType.MR_STRING_SET:
			{
				String[] stringSet = ((MR_AnyValStringSet) anyval).getStringSetValue();
				writeInt(stringSet.length);
				for (int j = 0; j < stringSet.length; j++)
				{
					// A null entry makes writeString throw partway through the set, after the
					// count and the earlier entries have been written.
					writeString(stringSet[j]);
				}
			}
			break;
			case MR_ValType.MR_OBJREF_SET:
			{
				MR_Ref[] refSet = ((MR_AnyValObjRefSet) anyval).getObjRefSetValue();
				writeInt(refSet.length);
				for (int j = 0; j < refSet.length; j++)
				{
					// Each reference is two length-prefixed strings, so the set's size in bytes
					// depends on the names and not only on the count.
					writeMRRef(refSet[j]);
				}
			}
			break;
			case MR_ValType.MR_ERR:
				writeInt(((MR_AnyValError) anyval).getErrorValue());
				break;
			case MR_ValType.MR_BOOLEAN:
				writeBoolean(((MR_AnyValBoolean) anyval).getBooleanValue());
				break;				
			case MR_ValType.MR_ANYVALARRAY:
			{
				MR_AnyVal[] anyVals = ((MR_AnyValArray) anyval).getArrayValue();
				writeInt(anyVals.length);
				for (int j = 0; j < anyVals.length; j++)
				{
					// Each element carries its own type code, so elements of one array may have
					// different types, and nested arrays are handled by recursion.
					writeMRAnyVal(anyVals[j]);
				}
			}
			break;
			case MR_ValType.MR_ANYVALARRAY_SET:
			{
				// Each inner array carries its own length, but its elements are written without a
				// MR_ANYVALARRAY header of their own.
				MR_AnyValArray[] anyValSets = ((MR_AnyValArraySet) anyval).getArraySetValue();
				writeInt(anyValSets.length);
				for (int j = 0; j < anyValSets.length; j++)
				{
					MR_AnyVal[] anyVals = anyValSets[j].getArrayValue();
					writeInt(anyVals.length);
					for (int k = 0; k < anyVals.length; k++)
					{
						writeMRAnyVal(anyVals[k]);
					}
				}
			}
			break;
			// Only the type code is sent.
			case MR_ValType.MR_VOID:
				break;
			default:
				// The unrecognized code has already been written and is flushed out before the
				// exception.
				flush();
				throw new SmRemoteException("Unknown anyval type");				
		}
	}
	
	/**
	 * Writes the class name, then the instance name, each as a four-byte byte count followed by
	 * the bytes; a null name throws NullPointerException from writeString. There is no flush here,
	 * so references inside a variant stay part of the caller's message.
	 */
	public final void writeMRRef(MR_Ref ref) throws IOException
	{
		writeString(ref.getClassName());
		writeString(ref.getInstanceName());
	}
	
	/**
	 * Same layout as writeCorrelationParameters but without the codebook radius float, so the
	 * message is 26 bytes instead of 30; the receiver must expect the matching layout.
	 */
	public final void writeCorrelationParametersV10(DX_CorrelationParameters params) throws IOException
	{
		writeInt(params.getMaxProblems());
		writeInt(params.getCorrelationInterval());
		writeFloat(params.getCorrelationRadius());
		writeFloat(params.getLostSymptomProbability());
		writeFloat(params.getSpuriousSymptomProbability());
		writeInt(params.getTimeLimit());
		writeBoolean(params.getSuspendCorrelation());
		writeBoolean(params.getProvideExplanation());
		flush();	
	}
	
	/**
	 * The field order is the wire layout: six four-byte ints and floats plus two one-byte
	 * booleans, 30 bytes in all.
	 */
	public final void writeCorrelationParameters(DX_CorrelationParameters params) throws IOException
	{
		writeInt(params.getMaxProblems());
		writeInt(params.getCorrelationInterval());
		writeFloat(params.getCodebookRadius());
		writeFloat(params.getCorrelationRadius());
		writeFloat(params.getLostSymptomProbability());
		writeFloat(params.getSpuriousSymptomProbability());
		writeInt(params.getTimeLimit());
		writeBoolean(params.getSuspendCorrelation());
		writeBoolean(params.getProvideExplanation());
		flush();		
	}
	
	public final void writeNotificationParameters(DX_NotificationParameters params) throws IOException
	{	
		// Division by 1000 truncates, so 1999 becomes 1 and 999 becomes 0; writeUnsignedInt then
		// keeps only the low 32 bits of the result.
		writeUnsignedInt(params.getNotificationTime() / 1000);
		writeUnsignedInt(params.getExpirationTime() / 1000);
		flush();		
	}
	
	/**
	 * If writeMRAnyVal rejects the parameter's type, the header fields and the type code have
	 * already been written and flushed, and the flush at the end of this method is not reached.
	 */
	public final void writeObserverEvent(SmObserverEvent obv) throws IOException, SmRemoteException
	{
		writeInt(obv.getType());
		writeUnsignedInt(obv.getTimestamp() / 1000);
		writeString(obv.getClassName());
		writeString(obv.getInstanceName());
		writeString(obv.getPropertyName());
		writeMRAnyVal(obv.getParam());
		flush();
	}
	
	public final void writeMonitoringParameters(DX_MonitoringParameters params) throws IOException
	{
		writeInt(params.getNumberOfMonitors());
		writeInt(params.getFastestMonitoringInterval());
		writeInt(params.getMonitoringIntervalDelta());
		flush();
	}
	
	/**
	 * A four-byte type followed by a one-byte flag, five bytes in all.
	 */
	public final void writeResponse(DX_Response response) throws IOException
	{
		writeInt(response.getType());
		writeBoolean(response.isFirst());
		flush();
	}
	
	public final void writeEventName(DX_EventName ename) throws IOException
	{	
		writeString(ename.getClassName());
		writeString(ename.getObjectName());
		writeString(ename.getEventName());
		flush();
	}
	
	/**
	 * Same layout as writeEventChoice, a four-byte flags int followed by three length-prefixed
	 * patterns; only the getter for the third string differs.
	 */
	public final void writePropertyChoice(MR_PropertyChoice pc) throws IOException
	{
		writeInt(pc.getFlags());
		writeString(pc.getClassPattern());
		writeString(pc.getObjectPattern());
		writeString(pc.getPropertyPattern());
		flush();
	}
	
	public final void writeEventChoice(DX_EventChoice ec) throws IOException
	{
		writeInt(ec.getFlags());
		writeString(ec.getClassPattern());
		writeString(ec.getObjectPattern());
		writeString(ec.getEventPattern());
		flush();
	}
	
	/**
	 * The certainty goes out as its float bit pattern, between the type and the three names.
	 */
	public final void writeSymptom(DX_Symptom s) throws IOException
	{
		writeInt(s.getType());		
		writeFloat(s.getCertainty());
		writeString(s.getClassName());
		writeString(s.getObjectName());
		writeString(s.getEventName());
		flush();
	}
	
	public final void writeDSThread(DS_Thread t) throws IOException
	{
		writeInt(t.getThreadID());
		writeString(t.getName());
		writeString(t.getState());
		writeString(t.getStatus());
		flush();
	}
	
	/**
	 * Three four-byte ints, twelve bytes in all, in the order interval, retries, timeout.
	 */
	public final void writeAccessorPollingParameters(MR_AccessorPollingParameters params) throws IOException
	{
		writeInt(params.getPollingInterval());
		writeInt(params.getRetries());
		writeInt(params.getTimeout());
		flush();
	}
	
	/**
	 * Four length-prefixed strings. A null among them stops the message partway, with the earlier
	 * fields written but not flushed.
	 */
	public final void writeSnmpAccessInfo(MR_SnmpAccessInfo ai) throws IOException
	{	
		writeString(ai.getAgentName());
		writeString(ai.getOidIndex()); 
		writeString(ai.getGetCommunity());
		writeString(ai.getSetCommunity());
		flush();
	}
	
	/**
	 * The property name comes before its value, so the receiver reads the value's type code only
	 * after the name.
	 */
	public final void writePropertyNameValue(MR_PropertyNameValue pnv) throws IOException, SmRemoteException
	{
		writeString(pnv.getPropertyName());
		writeMRAnyVal(pnv.getPropertyValue());
		flush();
	}
	
	/**
	 * Two length-prefixed strings, then a one-byte abstract flag.
	 */
	public final void writeClassHierarchy(MR_ClassHierarchy ch) throws IOException, SmRemoteException
	{
		writeString(ch.getClassName());
		writeString(ch.getParentClass());
		writeBoolean(ch.getIsAbstract());
		flush();
	}
	
	/**
	 * The fields go out in this order: state, last occurrence, two display strings, type,
	 * certainty and three names. The last five use the same layout as writeSymptom.
	 */
	public final void writeSymptomData(DX_SymptomData sd) throws IOException, SmRemoteException
	{
		writeInt(sd.getSymptomState());
		// The last occurrence is sent in seconds, like the other timestamps in this class.
		writeUnsignedInt(sd.getLastOccurrence() / 1000);
		writeString(sd.getDisplayName());
		writeString(sd.getDisplayClassName());
		writeInt(sd.getType());		
		writeFloat(sd.getCertainty());
		writeString(sd.getClassName());
		writeString(sd.getObjectName());
		writeString(sd.getEventName());
		flush();
	}
		
	// private vars
	JI_FlowBufferedHead _out = null;
	/**
	 * Both fields are package-private and not final, so other code in the package can reach them;
	 * in this class the encoding is set only in the constructor.
	 */
	String _encoding =	null;
}
