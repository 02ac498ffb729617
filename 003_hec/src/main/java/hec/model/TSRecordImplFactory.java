/*
 * Creates TSRecord objects for a TSDataSet. By default it builds a TSRecordImpl, or it builds a
 * class named through setTSRecordClass, loaded by name and built through its public (TSDataSet,
 * int) constructor. If loading, the constructor lookup or the constructor call fails, a message is
 * printed and a TSRecordImpl is returned instead. The class name is static, so setting it affects
 * every later call in the process.
 */
package hec.model;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class TSRecordImplFactory {
    /**
     * A null value means TSRecordImpl is used directly; set through setTSRecordClass.
     */
    private static String tsRecordClass;
  
    /**
     * Private, so the factory is used only through its static methods.
     */
    private TSRecordImplFactory(){
      
    }
    public static TSRecord createTSRecord(TSDataSet aParent, int aSize){
      
      if ( tsRecordClass == null )
        return new TSRecordImpl(aParent, aSize);
        
      Class loadedClass = null;
      try
      {
        // The class is looked up again on every call; nothing is cached between calls.
        loadedClass = Class.forName(tsRecordClass);
      }
      catch (ClassNotFoundException e)
      {
        System.out.println("createTSRecord: ClassNotFoundException " + e);
        return new TSRecordImpl(aParent, aSize);
      }
      
     
      Class[] paramType = new Class[2];
      paramType[0] = TSDataSet.class;
      // The lookup is for a constructor taking a primitive int, matching TSRecordImpl's
      // (TSDataSet, int) constructor.
      paramType[1] = Integer.TYPE;
      
      Constructor tsRecordConstructor = null;
      try
      {
        // getConstructor finds only public constructors, so the named class needs a public
        // (TSDataSet, int) constructor.
        tsRecordConstructor = loadedClass.getConstructor(paramType);
      }
      catch (SecurityException e1)
      {
        System.out.println("createTSRecord: SecurityException " + e1);
        return new TSRecordImpl(aParent, aSize);
      }
      catch (NoSuchMethodException e1)
      {
        System.out.println("createTSRecord: NoSuchMethodException " + e1);
        return new TSRecordImpl(aParent, aSize);
      }
     
      Object[] paramValues = new Object[2];
      paramValues[0] = aParent;
      // Boxed for reflection; newInstance unwraps it to the int parameter looked up above.
      paramValues[1] = new Integer(aSize);

      TSRecord result = null;
      try
      {
        result = (TSRecord)tsRecordConstructor.newInstance(paramValues);
      }
      catch (IllegalArgumentException e)
      {
        System.out.println("createTSRecord:IllegalArgumentException " + e);
        return new TSRecordImpl(aParent, aSize);
      }
      catch (InstantiationException e)
      {
        System.out.println("createTSRecord:InstantiationException " + e);
        return new TSRecordImpl(aParent, aSize);
      }
      catch (IllegalAccessException e)
      {
        System.out.println("createTSRecord: IllegalAccessException " + e);
        return new TSRecordImpl(aParent, aSize);
      }
      catch (InvocationTargetException e)
      {
        // The constructor itself threw an exception; its cause's stack trace is printed before
        // falling back.
        System.out.println("createTsRecord: InvocationTargetException " + e);
        e.getTargetException().printStackTrace();
        return new TSRecordImpl(aParent, aSize);
      }
      return result;
    }
    
    public static void setTSRecordClass(String className){
        // The name is not checked here; a bad name only shows up as a fallback message on the next
        // createTSRecord.
        tsRecordClass = className;
    }
    
    public static String getTSRecordClass(){
      // Reports the class that will actually be used, which is TSRecordImpl's name while none is
      // set.
      if ( tsRecordClass == null )
        return TSRecordImpl.class.getName();
      return tsRecordClass;
    }
}
