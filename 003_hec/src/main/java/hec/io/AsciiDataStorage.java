/*
 * Keeps DataObjects in an in-memory Hashtable keyed by their numeric id and persists the whole
 * table to one ASCII file through HecAsciiSerializer and HecAsciiDeserializer. The class-name
 * constructor builds the file path from the workspace and opens or creates the file through the
 * workspace file manager; setIdentifier is the other way to supply it. init loads the file once
 * and moves the id counter past the largest id read. storeObject, addNewObject and removeObject
 * change only memory and set the modified flag, and save writes the file only while that flag is
 * set.
 */
package hec.io;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiFileManager;
import hec.lang.LongContainer;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

public class AsciiDataStorage extends AbstractDataStorage implements DataStorage
{
  /**
   * Next id handed out by allocateId; after a successful init it is above every loaded id.
   */
  long nextId=0;
  /**
   * Maps a LongContainer built from an object's id to that object; each lookup, store and removal
   * by id builds a fresh key from the id.
   */
  Hashtable objects;
  String fileName;
  Identifier identifier;
  /**
   * Set only when init reaches its end; once it is true, init returns at once without rereading
   * the file.
   */
  boolean initialized;
  boolean modified;
  /**
   * Guards nextId in allocateId and in the id-keeping branch of addNewObject.
   */
  Object lock;

  public AsciiDataStorage ( RmiDataList rm )
  {
    super( rm);
    objects = new Hashtable();
    fileName = "";
    initialized = false;
    modified = false;
    lock = new Object();
  }


    /**
     * If no file name or workspace path can be found, the constructor returns with identifier
     * still null, so init and save later report failure.
     */
    public AsciiDataStorage ( RmiDataList rm, String className)
    {
      this(rm);
      String fileName = AsciiFileNameFactory.getFileNameforClass( className);

      if ( fileName == null ) {
        System.out.println ( "AsciiDataStorage.<init>: failed to get filename for " + className);
        return;
      }


      String wsPath = null;
      try {
        wsPath = rm.getWorkspace().getWorkspacePath();
      } catch ( Exception e ) {
        System.out.println ( "AsciiDataStorage.<init>:failed to get workspace path " + e);
        return;
      }

      fileName = wsPath + "/" + fileName;

      identifier = new Identifier(fileName);
      identifier = openFile(identifier);
    }

    /**
     * Opens the file unlocked and creates it when opening returns null; a failure to reach the
     * file manager or to open the file yields null.
     */
    private Identifier openFile(Identifier id) {
      RmiFileManager manager = null;
      try {
         manager = _dataList.getWorkspace().getFileManager();
      } catch ( Exception e ) {
        System.out.println ( "AsciiDataStorage.getFileForId: failed to get FileManager " + e);
        return null;
      }

      Identifier file = null;

        if ( manager != null ) {
          try {
            file = manager.openFile( "UNLOCKED", id);
            if ( file == null ) {
              file = manager.newFile( "UNLOCKED", id);
            }
          } catch ( RemoteException re ) {
            System.out.println ( "AsciiDataStorage.getFileForId: error opening file " + re);
            return null;
          }
        } else {
          System.out.println ( "AsciiDataStorage.getFileForId: null FileManager");
          return null;
        }


        return file;
    }

    public boolean init ()
    {
      if (initialized)
        return initialized;
      if (identifier == null)
      {
        System.out.println ( "AsciiDataStorage.init: Error no id. can't init");
        return false;
      }
      // Every exit from this block calls notifyAll on identifier while holding its monitor, waking
      // any threads waiting on it.
      synchronized ( identifier )
      {
        HecFile file =  identifier.getFile();
        System.out.println ( "opening " + file.getPath());

        BufferedReader br= null;
        boolean success = false;
        try
        {
          // When canRead is false, save is called instead, which writes nothing unless the table
          // is modified; initialized stays false, so a later init runs again.
          if ( !file.canRead())
          {
            success = save();
            identifier.notifyAll();
            return success;
          }
          br = file.getBufferedReader();
          HecAsciiDeserializer hds = new HecAsciiDeserializer(br);
          success = hds.deserializeObject(objects);
          br.close();
        }
        catch ( java.io.FileNotFoundException fnfe)
        {
          System.out.println ( "AsciiDataStorage.init: file not found " + file.getPath() + " creating");
          success = save();
          identifier.notifyAll();
          return success;
        }
        catch ( java.io.IOException e )
        {
          System.out.println ( "AsciiDataStorage.init: Exception deserializing: "+ e.getMessage());
          if ( br != null )
            try { br.close(); } catch ( IOException ce ) {}
          identifier.notifyAll();
          return success;
        }

        // The counter ends one past the larger of its old value and the largest id read: starting
        // at 0 with ids 4 and 9, it ends at 10.
        Enumeration e = objects.elements();
        while ( e.hasMoreElements())
        {
          DataObject o = (DataObject)e.nextElement();
          if ( o.getId() > nextId)
            nextId = o.getId();
        }
        ++nextId;
        initialized = success;
        identifier.notifyAll();
        return success;
      }
    }

    public Object callNativeMethod ( Object param)
    {
      return null;
    }

    /**
     * Linear scan that matches the name and the exact runtime class name, so a subclass instance
     * does not match; with duplicates, the first one in Hashtable enumeration order is returned.
     */
    DataObject findObject ( String name, String className)
    {
      for ( Enumeration e = objects.elements(); e.hasMoreElements();)
      {
        DataObject o = (DataObject)e.nextElement();

        if ( o.getName().equals(name) && (o.getClass().getName().equals(className)) )
          return o;
      }
      return null;
    }

    public Object loadObject ( String name, String className)
    {
      return findObject ( name, className);
    }

    /**
     * The class name is ignored; only the id is used.
     */
    public Object loadObject ( long id, String className)
    {
      return objects.get(new LongContainer(id));
    }

    public boolean storeObject( Object param)
    {
      if ( !(param instanceof DataObject) )
      {
        return false;
      }
      DataObject object = (DataObject)param;
      // An object with the same id replaces the existing entry.
      LongContainer key = new LongContainer(object.getId());
      objects.put( key, object);
      // Saving is deferred; only mark the storage as modified
      setModified(true);
      return true;
    }

    /**
     * The file manager is asked to open the file only when the identifier has no file; if that
     * fails, identifier becomes null.
     */
    public void setIdentifier(Identifier id)
    {
      identifier = id;
      boolean fileExists = (identifier.getFile() != null);
      if (! fileExists)
      {
        identifier = openFile(identifier);
      }
    }

    public Identifier getIdentifier()
    {
      return identifier;
    }

    public boolean isModified()
    {
      return modified;
    }

    public void setModified ( boolean mod )
    {
      modified = mod;
    }

    public long addNewObject( Object o)
    {

      if ( o instanceof DataObject)
      {

        DataObject object = (DataObject)o;
        // Ids below 1 are replaced by a freshly allocated id. Ids of 1 or more are kept,
        // overwrite any existing entry, and raise the counter past them.
        if (object.getId() < 1)
          object.setId(allocateId());
        else
          synchronized (lock)
          {
            // With nextId at 5, an object with id 0 gets 5 and nextId becomes 6, while an object
            // with id 9 keeps 9 and nextId becomes 10.
            if (object.getId() >= nextId)
              nextId = object.getId() + 1;
          }
        LongContainer key = new LongContainer(object.getId());
        objects.put ( key, object);
        setModified(true);
        return object.getId();
      }
      else
      {
        System.out.println ( "AsciiDataStorage.addNewObject: Error don't know how to deal with " + o.getClass());
        return -1;
      }
    }

    /**
     * Class.forName only checks that the class exists; the list returned is not filtered by class.
     */
    public Object[] getDataObjectIdList( String className)
    {
      try
      {
        Class.forName(className);
      }
      catch ( ClassNotFoundException e)
      {
        System.out.println ( "AsciiDataStorage.getDataObjectIdList: can't find class " + className + " " + e);
        return null;
      }

      return getObjectList(className);
    }

    public DataStruct[] getObjectList( String className)
    {
      // Each stored object fills one slot, with its DataStruct when getData returns one and with
      // the object itself otherwise, so no slot is left null.
      DataStruct[] objectList = new DataStruct[objects.size()];
      int i = 0;
      for ( Enumeration e = objects.elements(); e.hasMoreElements();)
      {
        DataObject o = (DataObject)e.nextElement();
        DataStruct struct = o.getData();
        if ( struct != null)
        {
          objectList[i] = struct;
            ++i;
        }
        else
        {
          objectList[i] = o;
          ++i;
        }
      }

      return objectList;
    }

    public boolean save()
    {
      if (identifier == null)
      {
        System.out.println ( "AsciiDataStorage.save: Error no identifier to save to");
        return false;
      }

      // An unmodified table returns true without touching the file.
      if ( !isModified() )
        return true;
      synchronized ( identifier)
      {

        HecFile file = identifier.getFile();
        BufferedWriter bw = null;
        System.out.println("writing " + file.getPath());
        try
        {
          bw = file.getBufferedWriter();
          HecAsciiSerializer ds = new HecAsciiSerializer(bw);
          ds.serializeObject( objects);
          bw.flush();
          bw.close();
          file.save();
        }
        catch ( IOException e )
        {
          System.out.println ( "AsciiDataStorage.save:Error failed to open file " + identifier.getPath() + " " + e);
          if ( bw != null )
            try { bw.close(); } catch ( IOException ce ) {}
          identifier.notifyAll();
          return false;
        }

        // The flag is cleared only after a complete write, so a failed save leaves it set and the
        // next save tries again.
        setModified( false );
        identifier.notifyAll();

        return true;
      }
    }

    public boolean removeObject ( long id, String className)
    {
      // The class name is ignored, and the modified flag is set only when an entry was actually
      // removed.
      Object result =  objects.remove(new LongContainer(id));
      if ( result != null)
        setModified(true);
      return (result != null);
    }

  /**
   * Returns the current counter and advances it under lock, so concurrent allocateId calls get
   * distinct ids.
   */
  private long allocateId()
  {
    synchronized (lock)
    {
      long id = nextId;
      ++nextId;
      lock.notifyAll();
      return id;
    }
  }
}
