/*
 * Keeps one in-memory store per data list for the stream nodes, stream elements and junctions of a
 * workspace, each in its own table keyed by a LongContainer of the object's id, and persists them
 * to two text files in the workspace folder. getInstance creates or reuses the store, and the
 * constructor opens or creates both files through the workspace file manager. init must then run
 * once to load them, or to write fresh files when the main one cannot be read. The main file holds
 * key=value header lines followed by records that each object reads and writes itself; the link
 * file holds "streamId:refId" lines that attach references to elements. Three counters, guarded by
 * lock, hand out new ids and are raised past any id read or added.
 */
package hec.io;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiFileManager;
import hec.lang.DataObjectReference;
import hec.lang.LongContainer;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.map.streamAlignment.StreamAlignmentNodeIfc;
import hec.map.streamAlignment.StreamAlignmentProps;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class StreamAlignmentDataStorage extends AbstractDataStorage
    implements DataStorage, StreamAlignmentNodeIfc {

  String name = "untitled";
  String description = "description";

  /**
   * Caches one store per RmiDataList; getInstance fills it and workspaceClosing removes the entry,
   * so a later getInstance for the same list builds a fresh store.
   */
  static private Hashtable instances = new Hashtable();

  /**
   * Only init sets this to true, and getInstance leaves a new store false, so callers must call
   * init before relying on the tables.
   */
  boolean initialized = false;  // will set to true if initialization succeeded

  Class storageClass = this.getClass(); // want subetype if we have one.

  /**
   * Stays null when the workspace path or the file manager cannot be obtained; init and writeFile
   * check for null and then return false.
   */
  Identifier mainId; // id of the file we're dealing with for this DataStorage
  Identifier linkId;

  String mainFileName = "stream.align";
  String linkFileName = "stream.align2";

  /**
   * Every lookup builds a new LongContainer from the id, so finding an entry relies on Hashtable
   * matching keys by equals and hashCode rather than by identity.
   */
  Hashtable nodes = new Hashtable();
  Hashtable elements = new Hashtable();
  Hashtable junctions = new Hashtable();
  /**
   * Read from and written to the end of the main file, after all records.
   */
  StreamAlignmentProps drawProps = StreamAlignmentDrwPro.getInstance();

  /**
   * Each holds the next id to hand out; writeFile saves them in the header, and readFile restores
   * them and then raises each one past the highest id actually read.
   */
  long nextElementIndex = 0;
  long nextNodeIndex = 0;
  long nextJunctionIndex=0;

  // guards the index counters
  Object lock = new Object();


  public static StreamAlignmentDataStorage getInstance(RmiDataList dataList) {

    StreamAlignmentDataStorage ds = (StreamAlignmentDataStorage)instances.get(dataList);
    if (ds != null) {
      return ds;

    }
    ds = new StreamAlignmentDataStorage(dataList);
    instances.put(dataList, ds);
    ds.initialized = false;

    return ds;
  }

  private StreamAlignmentDataStorage(RmiDataList dataList) {

    // If the workspace path lookup below throws, mainId and linkId stay null; openOrCreateFile can
    // also return null.
    super(dataList);

    String path = null;
    String path2 = null;

    try {
      path = dataList.getWorkspace().getWorkspacePath() + "/" + mainFileName;
      path2 = dataList.getWorkspace().getWorkspacePath() + "/" + linkFileName;
    }
    catch (Exception e) {
      System.out.println("AsciiDataStorage.<init>:failed to get workspace path " +
                         e);
      return;
    }
    mainId = new Identifier(path);
    mainId = openOrCreateFile(mainId);

    linkId = new Identifier(path2);
    linkId = openOrCreateFile(linkId);
  }

  /**
   * Once a load succeeds, later calls return true without reading again; a failed init can be
   * retried.
   */
  public boolean init() {
    if (initialized) {
      return initialized;
    }

    if (mainId == null) {
      System.out.println(
          "StreamAlignmentDataStorage.init: Error no id. can\'t init");
      return false;
    }

    // notifyAll must be called while holding the monitor of mainId, which is why both calls sit
    // inside this block.
    synchronized (mainId) {
      HecFile file = mainId.getFile();
      System.out.println("opening " + file.getPath());

      boolean fileExistsAndRead = file.canRead();
      // Without a readable main file, save writes both files from the empty tables and the default
      // name and description, and init reports that write's result.
      if (!fileExistsAndRead) {
        boolean sucwrite = save();
        mainId.notifyAll();
        initialized = sucwrite;
        return sucwrite;
      }

      // The link file is read only after the main file succeeds, because its lines refer to
      // element ids that must already be in elements; its result does not change init's return
      // value.
      boolean sucw = readFile(mainId);
      if(sucw) {
        if(linkId.getFile().canRead()) {
          readFile2(linkId);
        }
      }

      mainId.notifyAll();
      initialized = sucw;
      return sucw;
    }
  }

  public boolean readFile(Identifier id) {
    // Clearing first makes a re-read replace the tables rather than merge into them; if an
    // IOException ends the read, they keep only what was parsed so far.
    nodes.clear();
    elements.clear();
    junctions.clear();

    HecFile file = id.getFile();
    try {
      BufferedReader reader = file.getBufferedReader();
      String line = reader.readLine();
      StreamElement element = null;
      StreamNode node = null;
      StreamJunction junction = null;
      while (true) {
        if (line == null) {
          break;
        }
        if (line.length() == 0) {
          line = reader.readLine();
          continue;
        }
        // Each non-blank line is split at '=' into a key and a parameter; keys that match nothing
        // are ignored.
        String tp = RMAIO.getType(line, "=");
        String param = RMAIO.getParam(line, "=");
        // writeFile spells the key "Alingment Name"
        if (tp.compareTo("Alignment Name") == 0 || tp.compareTo("Alingment Name") == 0) {
          setName(param);
        }
        else if (tp.compareTo("Description") == 0) {
          // Reverses writeFile, turning each '|' back into a line break.
          setDescription(param.replace('|', '\n'));
        }
        else if (tp.compareTo("_nextLineIndex") == 0) {
          // The header comes before the records in writeFile, so record ids read later can still
          // raise these counters; for example _nextNodeIndex=3 followed by node 7 leaves
          // nextNodeIndex at 8.
          nextElementIndex = RMAIO.parseInt(param);
        }
        else if (tp.compareTo("_nextNodeIndex") == 0) {
          nextNodeIndex = RMAIO.parseInt(param);
        }
        else if (tp.compareTo("_nextJuncIndex") == 0) {
          nextJunctionIndex = RMAIO.parseInt(param);
        }
        else if (tp.equals("StreamNode")) {
          int id1 = RMAIO.parseInt(param);
          // The code treats Integer.MIN_VALUE as an unparsable id; such a record is skipped, and
          // the lines that follow it are parsed as ordinary keys.
          if (id1 != Integer.MIN_VALUE) {
            node = new StreamNode();
            node.setIndex(id1);
            // readData consumes the node's own lines from the same reader, so the loop resumes at
            // the next record; a failed read stores nothing and leaves the counter unchanged.
            boolean sucread = node.readData(reader);
            if (sucread) {
              nodes.put(new LongContainer(id1), node);
              if (id1 >= nextNodeIndex) {
                nextNodeIndex = id1 + 1;
              }
            }
            else {
              System.out.println(
                  "StreamAlignmentDataStorage:Error reading data for Node " +
                  id1);
            }
          }
        }
        else if(tp.equals("StreamElement")) {
          int id1 = RMAIO.parseInt(param);
          System.out.println("StreamAlignmentDataStorage: found stream id "+id1);
          if (id1 != Integer.MIN_VALUE) {
            // Unlike nodes and junctions, an element receives this store and its id through its
            // constructor rather than through setIndex.
            element = new StreamElement(this, id1);
            boolean sucread = element.readData(reader);
            if (sucread) {
              elements.put(new LongContainer(id1), element);
              System.out.println(" StreamAlignmentDataStorage: added stream "+element.getName()+
                                 " id "+id1
                                 );
              if (id1 >= nextElementIndex) {
                nextElementIndex = id1 + 1;
              }
            }
            else {
              System.out.println(
                  "StreamAlignmentDataStorage:Error reading data for Element " +
                  id1);
            }
          }
        }
        else if (tp.equals("StreamJunction")) {
          int id1 = RMAIO.parseInt(param);
          if (id1 != Integer.MIN_VALUE) {
            junction = new StreamJunction();
            junction.setIndex(id1);
            // The junction gets a reference to this store before it reads its own data.
            junction.setAlignment(this);
            boolean sucread = junction.readData(reader);
            if (sucread) {
              junctions.put(new LongContainer(id1), junction);
              if (id1 >= nextJunctionIndex) {
                nextJunctionIndex = id1 + 1;
              }
            }
            else {
              System.out.println(
                  "StreamAlignmentDataStorage:Error reading data for Junction " +
                  id1);
            }
          }
        }
        else if (tp.equals("StreamAlignDrawPropBegin")) {
          // read consumes the whole draw-properties block from the shared reader.
          drawProps.read(reader);
        }
        line = reader.readLine();
      }
      reader.close();
      return true;
    }
    catch (IOException e) {
      System.out.println("StreamAlignmentDataStorage:Failed to open file " +
                         id.getPath());
      return false;
    }
  }

  /**
   * read references to hec.fdajni.FdaStream's
   */
  public boolean readFile2(Identifier id) {

    HecFile file = id.getFile();
    try {
      BufferedReader reader = file.getBufferedReader();
      String line = reader.readLine();
      while (true) {
        if (line == null) {
          break;
        }
        if (line.length() == 0) {
          line = reader.readLine();
          continue;
        }
        // A line must split into exactly two tokens at ':'; "12:4005" adds reference 4005 to
        // element 12. StringTokenizer drops empty tokens, so "12::4005" is accepted too, while
        // other token counts are reported as bad lines.
        StringTokenizer toks = new StringTokenizer(line,":");
        if(toks.countTokens() == 2) {
          String strid = toks.nextToken();
          String strref = toks.nextToken();
          // lookup the id and the ref id;
          long streamId = RMAIO.parseLong(strid);
          long refid = RMAIO.parseLong(strref);
          // Lines where either number fails to parse are skipped without a message.
          if(streamId != Long.MIN_VALUE && refid != Long.MIN_VALUE) {
            // Only elements is searched, so a line naming a node or junction id reports a missing
            // stream.
            DataObject obj = (DataObject)elements.get(new LongContainer(streamId));
            if(obj!= null) {
              obj.addObjectReference(new DataObjectReference(refid,"hec.fdajni.FdaStream"));
              System.out.println("added ref id "+refid+" to stream id "+streamId);
            }
            else {
              System.out.println("StreamAlignmentDataStorage: failed to find stream with id "+streamId);
            }
          }
        }
        else {
          System.out.println("StreamAlignmentDataStorage: bad link line "+line);
        }
        line = reader.readLine();
      }
      reader.close();
      return true;
    }
    catch (IOException e) {
      System.out.println("StreamAlignmentDataStorage:Failed to open file " +
                         id.getPath());
      return false;
    }
  }

  public boolean storeObject(Object obj) {

    // Stores under the object's current id, replacing any entry with that id; unlike addNewObject
    // it neither assigns an id nor moves a counter.
    if (!(obj instanceof DataObject)) {
      return false;
    }

    Hashtable table = null;
    if (obj instanceof StreamElement) {
      table = elements;
    }
    else if (obj instanceof StreamNode) {
      table= nodes;
    }
    else if(obj instanceof StreamJunction) {
      table = junctions;
    }


    if (table == null) {
      return false;
    }

    DataObject dobj = (DataObject) obj;
    table.put(new LongContainer(dobj.getId()), dobj);
    return true;

  }

  public Object[] getDataObjectIdList(String type) {

    try {
      // Only checks that the class loads; the result is the stored objects themselves, and is null
      // for a name that fails to load or that tableForClass does not handle.
      Class.forName(type);
    }
    catch (ClassNotFoundException e) {
      System.out.println(
          "StreamAlignmentDataStorage.getDataObjectIdList: can\'t find class " +
          type + " " + e);
      return null;
    }
    return getObjectList(type);
  }

  public DataStruct[] getObjectList(String type) {

    Hashtable table = tableForClass(type);
    if (table == null) {
      return null;
    }
    // Values are copied in Hashtable enumeration order, which need not follow id order; an empty
    // table gives an empty array.
    DataObject[] objects = new DataObject[table.size()];
    Enumeration element = table.elements();
    int icount = 0;
    while (element.hasMoreElements()) {
      DataObject obj = (DataObject) element.nextElement();
      objects[icount++] = obj;
    }
    return objects;
  }

  public boolean save() {
    // The link file is written only if the main file write succeeds, and save returns true only
    // when both writes succeed.
    boolean sucwrite = writeFile(mainId);
    if (sucwrite) {
      sucwrite = writeFile2(linkId);
    }
    return sucwrite;
  }

  public boolean writeFile(Identifier id) {

    if (id == null) {
      return false;
    }

    HecFile file = id.getFile();
    System.out.println("writing " + file.getPath());
    try {
      BufferedWriter writer = file.getBufferedWriter();

      // The order here (header, nodes, elements, junctions, draw properties) is what readFile
      // parses, with each record's keys written by that object's writeData.
      writer.write("Alingment Name=" + getName());
      writer.newLine();

      writer.newLine();
      // treat each line as a record
      String ds = getDescription();
      // Line breaks become '|' so the description stays on one key=value line; a literal '|' in
      // the description therefore comes back as a line break when read.
      ds = ds.replace('\n', '|');
      writer.write("Description=" + ds);
      writer.newLine();
      writer.newLine();
      writer.write("_nextLineIndex=" + nextElementIndex);
      writer.newLine();
      writer.write("_nextNodeIndex=" + nextNodeIndex);
      writer.newLine();
      writer.write("_nextJuncIndex=" + nextJunctionIndex);
      writer.newLine();

      Enumeration ens = nodes.elements();
      while (ens.hasMoreElements()) {
        StreamNode b = (StreamNode) ens.nextElement();
        if (b == null) {
          continue;
        }
        b.writeData(writer);
      }
      Enumeration elms = elements.elements();
      while (elms.hasMoreElements()) {
        StreamElement e = (StreamElement) elms.nextElement();
        if (e == null) {
          continue;
        }
        e.writeData(writer);
      }

      Enumeration enumeration = junctions.elements();
      while(enumeration.hasMoreElements()) {
        StreamJunction streamJunction = (StreamJunction)enumeration.nextElement();
        if(streamJunction == null) {
          continue;
        }
        streamJunction.writeData(writer);
      }

      drawProps.write(writer);

      writer.flush();
      writer.close();
      file.save();

      return true;
    }
    catch (IOException e) {
      System.out.println("StreamAlignmentDataStorage:Failed to open file " +
                         id.getPath());
    }
    catch (Exception e) {
      System.out.println("StreamAlignmentDataStorage: Error saving file " +
                         id.getPath() + " error=" + e);
      e.printStackTrace();
    }
    return false;

  }

  public boolean writeFile2(Identifier id) {

    if (id == null) {
      return false;
    }

    HecFile file = id.getFile();
    System.out.println("writing " + file.getPath());
    try {
      BufferedWriter writer = file.getBufferedWriter();

      // Only an element's first reference is written, and elements without references write
      // nothing; for example, element 12 with references 4005 and 4010 produces the single line
      // "12:4005".
      Enumeration enumeration = elements.elements();
      while(enumeration.hasMoreElements()) {
        DataObject object = (DataObject)enumeration.nextElement();
        DataObjectReference[] refs = object.getObjectReferences();
        if(refs!=null && refs.length>0) {
          RMAIO.fout(writer,""+object.getId()+":"+refs[0].id);
        }
      }
      writer.flush();
      writer.close();
      file.save();

      return true;
    }
    catch (IOException e) {
      System.out.println("StreamAlignmentDataStorage:Failed to open file " +
                         id.getPath());
    }
    return false;

  }

  public boolean removeObject(long id, String type) {

    // Returns true for any known type even when no entry had that id; counters are not lowered, so
    // a removed id is not handed out again.
    Hashtable hs = tableForClass(type);
    if (hs != null) {
      hs.remove(new LongContainer(id));
      return true;
    }
    System.out.println(
        "StreamAlignmentDataStorage.removeObject: don\'t know how to deal with class " +
        type);
    return false;
  }

  /**
   * returns the id of the new object.
   * index is set to the object id which is the same as the Line Index
   * so we must allocate an index - 1 higher than all the other index.
   * Can't simply count the instances
   */
  public long addNewObject(Object object) {

    // A DataObject of an unhandled type gets no table and is not stored, yet its id is still
    // returned.
    if (object instanceof DataObject) {
      DataObject dob = (DataObject) object;
      Hashtable hs = null;
      if (object instanceof StreamNode) {
        hs = nodes;
        // An id below 1 counts as unassigned and gets the next counter value. Example:
        // nextElementIndex 5 gives id 5, name "Stream 5", description "Stream 5 description", and
        // the counter moves to 6. A preset id is kept, and the counter is raised past it.
        if (dob.getId() < 1) {
          dob.setId(allocateNodeIndex());
          ((StreamNode) dob).setIndex((int)dob.getId());
        }
      }
      else if (object instanceof StreamElement) {
        hs = elements;
        if (dob.getId() < 1) {
          dob.setId(allocateElementIndex());
          ((StreamElement) dob).setIndex((int)dob.getId());
          dob.setName("Stream "+dob.getId());
          dob.setDescription(dob.getName()+" description");
        }
      }
      else if(object instanceof StreamJunction) {
        hs = junctions;
        if(dob.getId() < 1) {
          dob.setId(allocateJunctionIndex());
          ((StreamJunction)dob).setIndex((int)dob.getId());
        }
      }

      // Taken under the same lock as the allocators, so this raise cannot interleave with an
      // allocation that is reading or incrementing the same counter.
      synchronized(lock) {
        if (hs == nodes && dob.getId() >= nextNodeIndex) {
          nextNodeIndex = dob.getId() + 1;
        }
        else if (hs == elements && dob.getId() >= nextElementIndex) {
          nextElementIndex = dob.getId() + 1;
        }
        else if (hs == junctions && dob.getId() >= nextJunctionIndex) {
          nextJunctionIndex = dob.getId() + 1;
        }
      }
      LongContainer lc = new LongContainer(dob.getId());
      if (hs != null && lc != null) {
        // put replaces any existing object stored under the same id.
        hs.put(lc, object);
      }
      return dob.getId();
    }
    System.out.println(
        "StreamAlignmentDataStorage.addNewObject: Error don\'t know how to deal with " +
        object.getClass());
    return -1;
  }


  public Object loadObject(long objectId, String type) {
    // Returns null both for an unknown type and for an id that is not present; only the first case
    // prints a message.
    Hashtable hs = tableForClass(type);
    if (hs != null) {
      Object obj = hs.get(new LongContainer(objectId));
      return obj;
    }
    System.out.println("StreamAlignmentDataStorage.loadObject: can\'t deal with class " + type);
    return null;
  }

  private long allocateNodeIndex() {

    long idx;
    // Reading and incrementing inside one lock hold means two callers never receive the same id;
    // notifyAll wakes any thread waiting on lock.
    synchronized(lock) {
      idx = nextNodeIndex;
      nextNodeIndex ++;
      lock.notifyAll();
    }
    return idx;
  }

  private long allocateElementIndex() {

    long idx;
    synchronized(lock) {
      idx = nextElementIndex;
      nextElementIndex ++;
      lock.notifyAll();
    }
    return idx;
  }

  private long allocateJunctionIndex() {

    long idx;
    synchronized(lock) {
      idx = nextJunctionIndex;
      nextJunctionIndex ++;
      lock.notifyAll();
    }
    return idx;
  }

  /**
   * find the hashtable where objects are stored for the speified class name
   * @return a Hashtable or null if we don't know what to do with this class name.
   */
  private Hashtable tableForClass(String className) {

    Hashtable hs = null;

    // Only these exact fully qualified names match; a subclass name or any other spelling gets
    // null.
    if (className.equals("hec.model.StreamElement")) {
      hs = elements;
    }
    else if (className.equals("hec.model.StreamJunction")) {
      hs = junctions;
    }
    else if (className.equals("hec.model.StreamNode")) {
      hs = nodes;
    }

    return hs;

  }

  public void setName(String t) {
    name = t;
  }

  public void setDescription(String t) {
    description = t;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  /**
   * return the stream node if one exists with the desired id
   */
  public StreamNode getNode(int id) {

    // Scans every node and compares getIndex instead of looking up the table key, returning the
    // first match in enumeration order, or null.
    Enumeration enumeration = nodes.elements();
    while(enumeration.hasMoreElements()) {
      Object object = enumeration.nextElement();
      if(object == null) {
        continue;
      }
      if(!(object instanceof StreamNode)) {
        continue;
      }
      StreamNode streamNode = (StreamNode)object;
      if(streamNode.getIndex() == id) {
        return streamNode;
      }
    }
    return null;
  }

  public void workspaceClosing() {

    // Memory is cleared without saving; with the ids nulled, later writeFile and writeFile2 calls
    // return false, and dropping the cache entry makes getInstance build a new store.
    nodes.clear();
    elements.clear();
    junctions.clear();
    mainId = null;
    linkId = null;
    instances.remove(_dataList);
  }

  private Identifier openOrCreateFile(Identifier id) {

    // Tries openFile first and falls back to newFile when it returns null, both in "UNLOCKED"
    // mode; the returned identifier replaces the one built from the path. It returns null when the
    // file manager cannot be obtained, is null, or the remote call fails.
    RmiFileManager fileManager = null;
    try {
      fileManager = _dataList.getWorkspace().getFileManager();
    }
    catch (Exception e) {
      System.out.println(
          "StreamAlignmentDataStorage.getFileForId: failed to get FileManager " +
          e);
      return null;
    }
    Identifier mId = null;
    if (fileManager != null) {
      try {
        mId = fileManager.openFile("UNLOCKED", id);
        if (mId == null) {
          mId = fileManager.newFile("UNLOCKED", id);
        }
      }
      catch (RemoteException e) {
        System.out.println(
            "StreamAlignmentDataStorage.getFileForId: error opening file " +
            e);
        return null;
      }
    }
    else {
      System.out.println(
          "StreamAlignmentDataStorage.getFileForId: null FileManager");
    }
    return mId;
  }
}
