/*
 * Runs a self-checking sequence of calls against a local repository handler backed by a native
 * library, and throws a RuntimeException at the first mismatch so that main ends abnormally. Most
 * tests work on "Class1"/"Object1". testGetPutProperty runs twice: first it writes a fixed set of
 * typed values, then it reads them back and compares them. The static methods calledFromC and
 * calledFromCFirstLevel are passed by class and method name to the InvokeJava operation, so
 * renaming them breaks those tests.
 */
import com.mitavan.remote.SmLocalInterfaceHandler;
import com.mitavan.remote.SmRemoteException;
import com.mitavan.remote.SmRepositoryInterfaceHandler;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_AnyValChar;
import com.mitavan.repos.MR_AnyValCharSet;
import com.mitavan.repos.MR_AnyValDouble;
import com.mitavan.repos.MR_AnyValDoubleSet;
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
import com.mitavan.repos.MR_AnyValUnsignedShort;
import com.mitavan.repos.MR_AnyValUnsignedShortSet;
import com.mitavan.repos.MR_Ref;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class LocalRepositoryTester {
  /**
   * Shared by every test and by the static methods reached through InvokeJava, so all of them read
   * and write the same repository state.
   */
  static SmRepositoryInterfaceHandler localRepository = new SmLocalInterfaceHandler();
  static final int PUT = 1;
  static final int GET = 2;
  /**
   * The value calledFromC returns. callJavaMethod treats any other InvokeJava result as a failure,
   * whether the call is direct or goes through calledFromCFirstLevel.
   */
  static final int RESULT_FROM_J_C_J = 10003;

  /**
   * In GET mode it reads the property and compares it with value through MR_AnyVal.equals; in any
   * other mode, including PUT, it stores value. A failed put is rewrapped as a RuntimeException
   * naming the property, while a failed get propagates its SmRemoteException unchanged.
   */
  void tryOnePropertyValue(int mode, String propName, MR_AnyVal value) throws SmRemoteException, IOException {
    if (mode == GET) {
      MR_AnyVal localGetResult = localRepository.get("Class1", "Object1", propName);
      if (!value.equals(localGetResult)) {
        throw new RuntimeException("For property name " + propName +
                                   " expected " + value + " but got " + localGetResult);
      }
    } else {
      try {
        localRepository.put("Class1", "Object1", propName, value);
      } catch (SmRemoteException ex) {
        throw new RuntimeException("Exception while trying to put value " + value +
                                   " into property " + propName +
                                   ": " + ex);
      }
    }
  }

  /**
   * Both passes build the same literal values, so the GET pass compares new objects with equal
   * content against those the PUT pass stored; GET must therefore run after PUT.
   */
  private void testGetPutProperty(int mode) throws SmRemoteException, IOException {
    tryOnePropertyValue(mode, "INT", new MR_AnyValInt(10));
    tryOnePropertyValue(mode, "SHORT", new MR_AnyValShort((short) 100));
    // 4186400067 exceeds Integer.MAX_VALUE (2147483647), so only the long-typed property can hold
    // it.
    tryOnePropertyValue(mode, "LONG", new MR_AnyValLong(4186400067L));
    tryOnePropertyValue(mode, "UINT", new MR_AnyValUnsignedInt(300L));
    tryOnePropertyValue(mode, "USHORT", new MR_AnyValUnsignedShort(350));
    tryOnePropertyValue(mode, "DOUBLE", new MR_AnyValDouble(350.9875));
    tryOnePropertyValue(mode, "FLOAT", new MR_AnyValFloat(50.3f));
    tryOnePropertyValue(mode, "CHAR", new MR_AnyValChar('A'));
    tryOnePropertyValue(mode, "STRING", new MR_AnyValString("String1"));
    tryOnePropertyValue(mode, "OBJREF", new MR_AnyValObjRef(new MR_Ref("Class1", "Object1")));

    int intSetValues[] = new int[] { 10, 20, 30 };
    tryOnePropertyValue(mode, "INT_SET", new MR_AnyValIntSet(intSetValues));
    short shortSetValues[] = new short[] { 100, 200, 300 };
    tryOnePropertyValue(mode, "SHORT_SET", new MR_AnyValShortSet(shortSetValues));
    long longSetValues[] = new long[] { 0x12345678L, 0x11223344L, 0xF34F3239L };
    tryOnePropertyValue(mode, "LONG_SET", new MR_AnyValLongSet(longSetValues));
    long uintSetValues[] = new long[] { 120, 130, 65535 };
    tryOnePropertyValue(mode, "UINT_SET", new MR_AnyValUnsignedIntSet(uintSetValues));
    int ushortSetValues[] = new int[] { 250, 350, 450 };
    tryOnePropertyValue(mode, "USHORT_SET", new MR_AnyValUnsignedShortSet(ushortSetValues));
    double doubleSetValues[] = new double[] { 20.1234, 30.1234, 40.1234 };
    tryOnePropertyValue(mode, "DOUBLE_SET", new MR_AnyValDoubleSet(doubleSetValues));
    float floatSetValues[] = new float[] { 20.2f, 30.2f, 40.2f };
    tryOnePropertyValue(mode, "FLOAT_SET", new MR_AnyValFloatSet(floatSetValues));
    char charSetValues[] = new char[] { 'A', 'B', 'C' };
    tryOnePropertyValue(mode, "CHAR_SET", new MR_AnyValCharSet(charSetValues));
    String stringSetValues[] = new String[] { "String1", "String2", "String3" };
    tryOnePropertyValue(mode, "STRING_SET", new MR_AnyValStringSet(stringSetValues));
    MR_Ref objRefSetValues[] = new MR_Ref[] {
      new MR_Ref("Class1", "Object1"),
      new MR_Ref("Class2", "Object2"),
      new MR_Ref("Class3", "Object3") 
    };
    tryOnePropertyValue(mode, "OBJREF_SET", new MR_AnyValObjRefSet(objRefSetValues));
  }

  private void testInvokeOperation() throws SmRemoteException, IOException {
    MR_AnyVal op1Args[] = new MR_AnyVal[] {
      new MR_AnyValInt(10),
      new MR_AnyValShort((short) 20),
      new MR_AnyValLong(30L)      
    };
    // Op1 is called with int 10, short 20 and long 30 and must return an int equal to 500; the
    // cast below requires the result to be an MR_AnyValInt.
    MR_AnyVal invokeOperationResult = localRepository.invokeOperation("Class1",
								      "Object1",
								      "Op1", 
								      op1Args);
    if (((MR_AnyValInt) invokeOperationResult).getIntValue() != 500) {
      throw new RuntimeException("Expected 500, got " + invokeOperationResult + " from invokeOperation");
    }
  }

  private void testException() throws SmRemoteException, IOException {
    MR_AnyVal args[] = new MR_AnyVal[0];
    boolean gotException = false;
    try {
      // These names do not exist. The test passes only if the handler signals this with
      // SmRemoteException; any other exception propagates out of test().
      localRepository.invokeOperation("ClassNoSuch", "ObjectNoSuch", "OpNoSuch", args);
    } catch (SmRemoteException ex) {
      gotException = true;
    }
    if (!gotException) {
      throw new RuntimeException("Expected exception from invokeOperation");
    }
  }

  private void testCreateInstanceAndInstanceExists() throws SmRemoteException, IOException {
    // Runs before the property tests in test(), which store values on this same object.
    localRepository.createInstance("Class1", "Object1");
    if (!localRepository.instanceExists("Class1", "Object1")) {
      throw new RuntimeException("Instance was supposed to exist in instaneExists");
    }
  }

  private void testGetClassInstances() throws SmRemoteException, IOException {
    System.out.println("Testing testGetClassInstances");
    // Runs first in test(), before any createInstance. It assumes Class1 already lists at least
    // Object1, Object2 and Object3 in that order; a shorter array fails with
    // ArrayIndexOutOfBoundsException.
    String instances[] = localRepository.getClassInstances("Class1");
    if (!"Object1".equals(instances[0])) {
      throw new RuntimeException("Incorrect value of first instance:" + instances[0]);
    }
    if (!"Object2".equals(instances[1])) {
      throw new RuntimeException("Incorrect value of first instance:" + instances[1]);
    }
    if (!"Object3".equals(instances[2])) {
      throw new RuntimeException("Incorrect value of first instance:" + instances[2]);
    }
    System.out.println("Done testGetClassInstances");
  }


  /**
   * Asks InvokeJava to run methodName on LocalRepositoryTester and checks the int it returns
   * against RESULT_FROM_J_C_J. It is static, so RunThreadedCallToC can also call it from its own
   * thread.
   */
  static void callJavaMethod(String methodName) throws SmRemoteException, IOException {
    MR_AnyVal args[] = new MR_AnyVal[] {
      new MR_AnyValString("LocalRepositoryTester"),
      new MR_AnyValString(methodName)
    };
    MR_AnyVal javaCResult = localRepository.invokeOperation("Class1",
							    "Object1",
							    "InvokeJava",
							    args);
    int retval = ((MR_AnyValInt) javaCResult).getIntValue();
    if (retval != RESULT_FROM_J_C_J) {
      throw new RuntimeException("wrong J-C-J result: expected " + RESULT_FROM_J_C_J +
				 ", but got " + retval);
    }
  }

  private void test_Java_C_Java_Call() throws SmRemoteException, IOException {
    System.out.println("Testing Java-C-Java sequence");
    callJavaMethod("calledFromC");
    System.out.println("Done testing Java-C-Java sequence");
  }

  private void test_Java_C_Java_C_Call() throws SmRemoteException, IOException {
    System.out.println("Testing Java-C-Java-C sequence");
    // calledFromCFirstLevel makes a second, nested InvokeJava call to calledFromC, so to pass,
    // 10003 must come back through two levels.
    callJavaMethod("calledFromCFirstLevel");
    System.out.println("Done testing Java-C-Java-C sequence");
  }


  private void testThreaded_Java_C_Java_Sequence() throws SmRemoteException, IOException {
    System.out.println("Testing threaded Java-C-Java-C sequence");


    RunThreadedCallToC runner = new RunThreadedCallToC("calledFromC");
    // A FutureTask with a null result only carries completion or failure; get() blocks until run
    // finishes on the new thread.
    FutureTask<Object> task = new FutureTask<Object>(runner, null);
    Thread thread = new Thread(task);

    thread.start();
    try {
      task.get();
    } catch (InterruptedException ex) {
      throw new RuntimeException(ex.toString());
    } catch (ExecutionException ex) {
      // A RuntimeException thrown in run arrives wrapped in an ExecutionException; its cause is
      // rethrown here so the failure surfaces on the main thread.
      throw new RuntimeException(ex.getCause().toString());
    }

    System.out.println("done with threaded Java-C-Java-C sequence");
  }

  /**
   * Order matters: testGetClassInstances sees the repository's initial contents, and the GET pass
   * of testGetPutProperty reads what the PUT pass wrote.
   */
  private void test() throws SmRemoteException, IOException {
    testGetClassInstances();
    testInvokeOperation();
    testException();
    testCreateInstanceAndInstanceExists();
    testGetPutProperty(PUT);
    testGetPutProperty(GET);
    test_Java_C_Java_Call();
    test_Java_C_Java_C_Call();
    testThreaded_Java_C_Java_Sequence();
  }

  public static void main(String[] args) {
    System.out.println("Testing local repository support");
    // If the native library cannot be found, loadLibrary throws UnsatisfiedLinkError and no test
    // runs.
    System.loadLibrary("SmLocalInterfaceHandler");

    try {
      new LocalRepositoryTester().test();
    } catch (SmRemoteException ex) {
      // Checked failures become unchecked, so main needs no throws clause; whenever a test fails,
      // the closing message is never printed.
      throw new RuntimeException(ex.toString());
    } catch (IOException ex) {
      throw new RuntimeException(ex.toString());
    }
    System.out.println("Local repository support has been tested");
  }

  public static int calledFromCFirstLevel() {
    MR_AnyVal args[] = new MR_AnyVal[] {
      new MR_AnyValString("LocalRepositoryTester"),
      new MR_AnyValString("calledFromC")
    };
    MR_AnyVal javaCResult;
    // Any failure of the nested call is printed and turned into 0, which callJavaMethod then
    // rejects because it differs from 10003.
    try {
      javaCResult = localRepository.invokeOperation("Class1",
						    "Object1",
						    "InvokeJava",
						    args);
    }
    catch(Exception ex)
    {
      System.out.println("Exception in deep C: " + ex);
      return 0;
    }
    return ((MR_AnyValInt) javaCResult).getIntValue();
  }

  public static int calledFromC() {
    return RESULT_FROM_J_C_J;
  }

  /**
   * An inner (non-static) class, so it is created from an instance method; it holds the method
   * name to pass to InvokeJava.
   */
  class RunThreadedCallToC implements Runnable {
    private String functionName;

    public RunThreadedCallToC(String functionName) {
      this.functionName = functionName;
    }

    public void run() {
      try {
	callJavaMethod(functionName);
      }
      catch(Exception ex) {
	// Rethrowing unchecked lets the FutureTask capture the failure, which task.get then reports as
	// an ExecutionException.
	throw new RuntimeException("Exception in RunThreadedCallToC.run(): " + ex);
      }
    }
  }

}
