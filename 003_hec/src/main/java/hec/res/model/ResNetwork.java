package hec.res.model;

import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.model.Manager;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamSegment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * A reservoir system schematic laid on the streams of a stream alignment: reservoirs, reaches,
 * junctions and diversions, joined by ResNode's. Stream coordinates run from 0 at the upstream
 * end of a stream to 1 at its downstream end. The network is a workspace document, written with
 * its elements and nodes to one text file.
 */
public class ResNetwork extends Manager implements MapObjectInterface {
  // ***************************************************************
  // Member Variables
  // ***************************************************************

  /** the elements, an empty place (null) where one was disposed until cleanVectors */
  protected Vector _elementVector = new Vector();

  /** the ResNode's, an empty place (null) where one was disposed until cleanVectors */
  protected Vector _nodeVector = new Vector();

  protected int _nextElementIndex = 0;
  protected int _nextNodeIndex = 0;

  /** the stream alignment file the network lies on, relative to the workspace */
  protected String _streamAlignmentPath = "";

  // ***************************************************************
  // Transient Member Variables
  // ***************************************************************

  protected transient StreamAlignment _alignment = null;
  protected transient int _lockType = 0;
  protected transient boolean _loaded = false;

  /** default name prefixes, by the element type numbers of getNextDefaultName */
  static final String[] DEFAULT_NAMES = {"Reach", "Reservoir", "Junction", "Diversion"};
  static final Class[] DEFAULT_NAME_CLASSES = {ReachElement.class, ReservoirElement.class,
                                               JunctionElement.class, DiversionElement.class};

  // ***************************************************************
  // Constructors
  // ***************************************************************

  public ResNetwork() {
    super();
  }

  public void init() {
    _elementVector.removeAllElements();
    _nodeVector.removeAllElements();
    _nextElementIndex = 0;
    _nextNodeIndex = 0;
  }

  // ***************************************************************
  // Files
  // ***************************************************************

  private static HecFile fileOf(Identifier id) {
    return id.getFile() != null ? id.getFile() : new HecFileImpl(id.getPath());
  }

  /** Reads the network, then joins its nodes and elements again by their indices. */
  public boolean readFile(Identifier id) {
    if(id == null || !super.readFile(id))
      return false;
    init();
    try {
      BufferedReader reader = fileOf(id).getBufferedReader();
      if(reader == null)
        return false;
      boolean read;
      try {
        read = new HecAsciiDeserializer(reader).deserializeObject(this);
      }
      finally {
        reader.close();
      }
      if(!read)
        return false;
    }
    catch(IOException e) {
      printErrorMessage("ResNetwork: failed to read " + id.getPath() + " " + e);
      return false;
    }
    for(int i = 0; i < _nodeVector.size(); i++) {
      ResNode node = (ResNode)_nodeVector.elementAt(i);
      node._network = this;
    }
    for(int i = 0; i < _elementVector.size(); i++)
      ((Element)_elementVector.elementAt(i))._network = this;
    for(int i = 0; i < _nodeVector.size(); i++)
      ((ResNode)_nodeVector.elementAt(i)).initialize();
    for(int i = 0; i < _elementVector.size(); i++) {
      Element element = (Element)_elementVector.elementAt(i);
      if(!element.initialize())
        printWarningMessage("ResNetwork: element " + element.getName() + " names a missing node");
    }
    _loaded = true;
    setModified(false);
    return true;
  }

  public boolean writeFile(Identifier id) {
    if(!super.writeFile(id))
      return false;
    cleanVectors();
    for(int i = 0; i < _nodeVector.size(); i++)
      ((ResNode)_nodeVector.elementAt(i)).setupForSerialization();
    for(int i = 0; i < _elementVector.size(); i++)
      ((Element)_elementVector.elementAt(i)).setupForSerialization();
    HecFile file = fileOf(id);
    try {
      BufferedWriter writer = file.getBufferedWriter();
      if(writer == null)
        return false;
      try {
        new HecAsciiSerializer(writer).serializeObject(this);
      }
      finally {
        writer.close();
      }
      file.save();
    }
    catch(IOException e) {
      printErrorMessage("ResNetwork: failed to write " + id.getPath() + " " + e);
      return false;
    }
    setModified(false);
    return true;
  }

  // ***************************************************************
  // MapObjectInterface
  // ***************************************************************

  public MapIdentifier getMapIdentifier() {
    return getIdentifier() == null ? null : new MapIdentifier(getIdentifier());
  }

  public void load() throws IOException {
    if(getIdentifier() == null || !readFile(getIdentifier()))
      throw new IOException("ResNetwork: cannot read " + getIdentifier());
  }

  public void unload() {
    init();
    _loaded = false;
  }

  public boolean isLoaded() {
    return _loaded;
  }

  /** The rectangle holding the nodes, the reservoir regions and the diversion lines. */
  public WorldRect getExtent() {
    WorldRect extent = new WorldRect();
    for(int i = 0; i < _nodeVector.size(); i++) {
      ResNode node = (ResNode)_nodeVector.elementAt(i);
      if(node != null)
        extent.grow(node.getLocation());
    }
    for(int i = 0; i < _elementVector.size(); i++) {
      Object element = _elementVector.elementAt(i);
      if(element instanceof ReservoirElement)
        extent.grow(((ReservoirElement)element).getRegion().pts);
      else if(element instanceof DiversionElement)
        extent.grow(((DiversionElement)element).getLine().pts);
    }
    return extent;
  }

  /** Takes a lock of the given type on the network file; a file not yet named is not shared. */
  public boolean setLocked(int lockType) {
    if(getIdentifier() != null && fileOf(getIdentifier()) instanceof HecFileImpl
       && !((HecFileImpl)fileOf(getIdentifier())).getLock(lockType))
      return false;
    _lockType = lockType;
    return true;
  }

  /** The stream alignment the network lies on, loaded through the proxy list on first use. */
  public StreamAlignment getAlignment() {
    if(_alignment != null || _streamAlignmentPath == null || _streamAlignmentPath.length() == 0)
      return _alignment;
    Identifier id = new Identifier(makeAbsolutePath(_streamAlignmentPath));
    if(_proxyList != null) {
      _alignment = (StreamAlignment)_proxyList.loadManager(StreamAlignment.class.getName(), id);
    }
    else {
      StreamAlignment alignment = new StreamAlignment();
      if(alignment.readFile(id))
        _alignment = alignment;
    }
    if(_alignment == null)
      printMessage("Failed to load stream alignment " + _streamAlignmentPath);
    return _alignment;
  }

  // ***************************************************************
  // Vectors
  // ***************************************************************

  public Vector getElementVector() {
    return _elementVector;
  }

  /** Drops the empty places that disposed elements and nodes left. */
  public void cleanVectors() {
    while(_elementVector.removeElement(null));
    while(_nodeVector.removeElement(null));
  }

  void disposeElement(Element element) {
    int i = _elementVector.indexOf(element);
    if(i >= 0) {
      _elementVector.setElementAt(null, i);
      setModified(true);
    }
  }

  void disposeNode(ResNode node) {
    int i = _nodeVector.indexOf(node);
    if(i >= 0) {
      _nodeVector.setElementAt(null, i);
      setModified(true);
    }
  }

  ResNode findNode(int index) {
    for(int i = 0; i < _nodeVector.size(); i++) {
      ResNode node = (ResNode)_nodeVector.elementAt(i);
      if(node != null && node.getIndex() == index)
        return node;
    }
    return null;
  }

  Element findElement(int index) {
    if(index < 0)
      return null;
    for(int i = 0; i < _elementVector.size(); i++) {
      Element element = (Element)_elementVector.elementAt(i);
      if(element != null && element.getIndex() == index)
        return element;
    }
    return null;
  }

  private Element addElement(Element element, String name, String description) {
    element.setName(name);
    element.setDescription(description);
    _elementVector.addElement(element);
    setModified(true);
    return element;
  }

  /** The name of the element a time series key (the element's index) names, else the key. */
  public String getNameForKeyString(String key) {
    if(key == null)
      return null;
    int end = 0;
    while(end < key.length() && Character.isDigit(key.charAt(end)))
      end++;
    if(end > 0) {
      Element element = findElement(Integer.parseInt(key.substring(0, end)));
      if(element != null)
        return element.getName();
    }
    return key;
  }

  // ***************************************************************
  // Names
  // ***************************************************************

  /**
   * The first of "prefix", "prefix 1", "prefix 2" ... that no element of the type has, for the
   * types 0 reach, 1 reservoir, 2 junction, 3 diversion.
   */
  public String getNextDefaultName(int type) {
    if(type < 0 || type >= DEFAULT_NAMES.length)
      type = 0;
    String[] names = getNames(DEFAULT_NAME_CLASSES[type]);
    String name = DEFAULT_NAMES[type];
    for(int count = 1; contains(names, name); count++)
      name = DEFAULT_NAMES[type] + " " + count;
    return name;
  }

  private static boolean contains(String[] names, String name) {
    for(int i = 0; i < names.length; i++)
      if(name.equalsIgnoreCase(names[i]))
        return true;
    return false;
  }

  private String[] getNames(Class elementClass) {
    Vector names = new Vector();
    for(int i = 0; i < _elementVector.size(); i++) {
      Object element = _elementVector.elementAt(i);
      if(elementClass.isInstance(element))
        names.addElement(((Element)element).getName());
    }
    return (String[])names.toArray(new String[names.size()]);
  }

  public String[] getReservoirNames() {
    return getNames(ReservoirElement.class);
  }

  public String[] getReachNames() {
    return getNames(ReachElement.class);
  }

  // ***************************************************************
  // Finding
  // ***************************************************************

  /** The junction whose reference point is nearest wp, within tolerance, or null. */
  public JunctionElement findJunction(WorldPt wp, double tolerance) {
    JunctionElement nearest = null;
    double nearestDist = tolerance;
    for(int i = 0; i < _elementVector.size(); i++) {
      Object element = _elementVector.elementAt(i);
      if(!(element instanceof JunctionElement))
        continue;
      WorldPt pt = ((JunctionElement)element).getReferencePt();
      if(pt == null || !pt.isValid())
        continue;
      double dist = wp.distToPoint(pt);
      if(dist <= nearestDist) {
        nearest = (JunctionElement)element;
        nearestDist = dist;
      }
    }
    return nearest;
  }

  /** The line a reach is drawn along: its stream between its nodes, else straight. */
  private WorldLine getReachLine(ResNode upNode, ResNode dNode) {
    StreamElement stream = upNode.getStream();
    if(stream != null)
      return stream.getLineSegment(dNode.getStreamCoord(), upNode.getStreamCoord());
    WorldLine line = new WorldLine();
    line.pts.addElement(upNode.getLocation());
    line.pts.addElement(dNode.getLocation());
    return line;
  }

  /** The reach whose line passes nearest wp, within tolerance, or null. */
  public ReachElement findReach(WorldPt wp, double tolerance) {
    ReachElement nearest = null;
    double nearestDist = tolerance;
    WorldPt nearPt = new WorldPt();
    for(int i = 0; i < _elementVector.size(); i++) {
      Object element = _elementVector.elementAt(i);
      if(!(element instanceof ReachElement))
        continue;
      ReachElement reach = (ReachElement)element;
      ResNode upNode = reach.getUpstreamNode();
      ResNode dNode = reach.getDownstreamNode();
      if(upNode == null || dNode == null)
        continue;
      WorldLine line = getReachLine(upNode, dNode);
      if(line == null || line.pts.size() < 2)
        continue;
      double dist = line.getNearestLocation(wp, nearPt);
      if(dist <= nearestDist) {
        nearest = reach;
        nearestDist = dist;
      }
    }
    return nearest;
  }

  /** The reach on the given stream whose nodes lie either side of streamCoord, or null. */
  public ReachElement findReach(int streamIndex, double streamCoord) {
    for(int i = 0; i < _elementVector.size(); i++) {
      Object element = _elementVector.elementAt(i);
      if(!(element instanceof ReachElement))
        continue;
      ResNode upNode = ((ReachElement)element).getUpstreamNode();
      ResNode dNode = ((ReachElement)element).getDownstreamNode();
      if(upNode == null || dNode == null || upNode.getStreamIndex() != streamIndex
         || dNode.getStreamIndex() != streamIndex)
        continue;
      double c1 = Math.min(upNode.getStreamCoord(), dNode.getStreamCoord());
      double c2 = Math.max(upNode.getStreamCoord(), dNode.getStreamCoord());
      if(streamCoord > c1 && streamCoord < c2)
        return (ReachElement)element;
    }
    return null;
  }

  /**
   * The reservoir whose pool covers streamCoord on the given stream, or null. The pool is taken
   * from the reservoir's stream segments; without them, from its nodes as they are drawn: two
   * nodes on a stream bound the pool, a lone upstream node reaches up to the stream's start and a
   * lone downstream node down to its end.
   */
  public ReservoirElement findReservoir(int streamIndex, double streamCoord) {
    for(int i = 0; i < _elementVector.size(); i++) {
      Object element = _elementVector.elementAt(i);
      if(!(element instanceof ReservoirElement))
        continue;
      ReservoirElement res = (ReservoirElement)element;
      Vector segments = res.getStreamSegmentVector();
      if(segments != null) {
        for(int s = 0; s < segments.size(); s++) {
          StreamSegment segment = (StreamSegment)segments.elementAt(s);
          if(segment == null || segment.streamIndex != streamIndex)
            continue;
          double c1 = Math.min(segment.downstreamCoord, segment.upstreamCoord);
          double c2 = Math.max(segment.downstreamCoord, segment.upstreamCoord);
          if(streamCoord >= c1 && streamCoord <= c2)
            return res;
        }
        continue;
      }
      Vector nodes = res.getNodeVector();
      for(int k = 0; k < nodes.size(); k++) {
        ResNode node = (ResNode)nodes.elementAt(k);
        if(node == null || node.getStreamIndex() != streamIndex)
          continue;
        double c1 = Double.NEGATIVE_INFINITY;
        for(int m = 0; m < nodes.size(); m++) {
          ResNode other = (ResNode)nodes.elementAt(m);
          if(m != k && other != null && other.getStreamIndex() == streamIndex) {
            c1 = other.getStreamCoord();
            break;
          }
        }
        double c2 = node.getStreamCoord();
        if(c1 == Double.NEGATIVE_INFINITY) {
          if(res.getNodeDir(k) == 1)
            c1 = 0.0;
          else
            c1 = 1.0;
        }
        if(streamCoord >= Math.min(c1, c2) && streamCoord <= Math.max(c1, c2))
          return res;
      }
    }
    return null;
  }

  /** The reservoir whose region holds wp, or null. */
  public ReservoirElement findReservoir(WorldPt wp) {
    for(int i = 0; i < _elementVector.size(); i++) {
      Object element = _elementVector.elementAt(i);
      if(!(element instanceof ReservoirElement))
        continue;
      WorldRegion region = ((ReservoirElement)element).getRegion();
      if(region != null && region.contains(wp))
        return (ReservoirElement)element;
    }
    return null;
  }

  public ReservoirElement findReservoir(String name) {
    for(int i = 0; i < _elementVector.size(); i++) {
      Object element = _elementVector.elementAt(i);
      if(element instanceof ReservoirElement && name.equals(((ReservoirElement)element).getName()))
        return (ReservoirElement)element;
    }
    return null;
  }

  /** The diversion whose line passes nearest wp, within tolerance, or null. */
  public DiversionElement findDiversion(WorldPt wp, double tolerance) {
    DiversionElement nearest = null;
    double nearestDist = tolerance;
    WorldPt nearPt = new WorldPt();
    for(int i = 0; i < _elementVector.size(); i++) {
      Object element = _elementVector.elementAt(i);
      if(!(element instanceof DiversionElement))
        continue;
      WorldLine line = ((DiversionElement)element).getLine();
      if(line == null || line.pts.size() < 2)
        continue;
      double dist = line.getNearestLocation(wp, nearPt);
      if(dist <= nearestDist) {
        nearest = (DiversionElement)element;
        nearestDist = dist;
      }
    }
    return nearest;
  }

  /** The nearest node on the given stream at or downstream of streamCoord, or null. */
  public ResNode findDownstreamNode(int streamIndex, double streamCoord) {
    ResNode found = null;
    for(int i = 0; i < _nodeVector.size(); i++) {
      ResNode node = (ResNode)_nodeVector.elementAt(i);
      if(node == null || node.getStreamIndex() != streamIndex || node.getStreamCoord() < streamCoord)
        continue;
      if(found == null || node.getStreamCoord() < found.getStreamCoord())
        found = node;
    }
    return found;
  }

  /** The nearest node on the given stream at or upstream of streamCoord, or null. */
  public ResNode findUpstreamNode(int streamIndex, double streamCoord) {
    ResNode found = null;
    for(int i = 0; i < _nodeVector.size(); i++) {
      ResNode node = (ResNode)_nodeVector.elementAt(i);
      if(node == null || node.getStreamIndex() != streamIndex || node.getStreamCoord() > streamCoord)
        continue;
      if(found == null || node.getStreamCoord() > found.getStreamCoord())
        found = node;
    }
    return found;
  }

  // ***************************************************************
  // Creating and deleting
  // ***************************************************************

  public ResNode createNode(WorldPt location) {
    ResNode node = new ResNode(this, _nextNodeIndex++, location);
    _nodeVector.addElement(node);
    setModified(true);
    return node;
  }

  /** Takes the node out of the network and of the elements that hold it. */
  public void deleteNode(ResNode node) {
    if(node == null)
      return;
    node.dispose();
    cleanVectors();
  }

  public JunctionElement newJunctionElement(String name) {
    return (JunctionElement)addElement(new JunctionElement(this, _nextElementIndex++), name, "");
  }

  /**
   * Makes node the downstream node of a junction. When a junction lies within tolerance of
   * location (the node's location when null), the node joins it; otherwise a new junction of the
   * given name is made.
   */
  public JunctionElement createJunction(WorldPt location, ResNode node, double tolerance,
                                        String name, String description) {
    if(location == null && node != null)
      location = node.getLocation();
    JunctionElement junction = location == null ? null : findJunction(location, tolerance);
    if(junction == null) {
      junction = newJunctionElement(name);
      junction.setDescription(description);
    }
    if(node != null)
      junction.addNode(node, 0);
    return junction;
  }

  /**
   * Deletes the named junction, with the nodes that only it held (nodes no reach or diversion
   * uses). False when there is no such junction.
   */
  public boolean deleteJunction(String name) {
    for(int i = 0; i < _elementVector.size(); i++) {
      Object element = _elementVector.elementAt(i);
      if(!(element instanceof JunctionElement) || !((JunctionElement)element).getName().equals(name))
        continue;
      JunctionElement junction = (JunctionElement)element;
      Vector nodes = (Vector)junction.getNodeVector().clone();
      junction.dispose();
      for(int k = 0; k < nodes.size(); k++) {
        ResNode node = (ResNode)nodes.elementAt(k);
        if(node != null && node.getUpstreamElement() == null && node.getDownstreamElement() == null)
          node.dispose();
      }
      cleanVectors();
      return true;
    }
    return false;
  }

  /**
   * Makes a reach from upNode to dNode; the junctions hold the nodes already. Null when the
   * nodes are missing or the same.
   */
  public ReachElement createReach(JunctionElement upJunction, JunctionElement downJunction,
                                  ResNode upNode, ResNode dNode, String name) {
    if(upNode == null || dNode == null || upNode == dNode)
      return null;
    ReachElement reach = new ReachElement(this, _nextElementIndex++);
    reach.addNode(upNode, 1);
    reach.addNode(dNode, 0);
    upNode.setDownstreamElement(reach);
    dNode.setUpstreamElement(reach);
    return (ReachElement)addElement(reach, name, "");
  }

  /**
   * Makes a reservoir that flows out through the given nodes (directions as Integer, 0 when
   * not given). Its region is set by the caller.
   */
  public ReservoirElement createReservoir(WorldRegion region, Vector nodes, Vector nodeDirs,
                                          double tolerance, String name, String description) {
    ReservoirElement reservoir = new ReservoirElement(this, _nextElementIndex++);
    reservoir.setRegion(region);
    for(int i = 0; nodes != null && i < nodes.size(); i++) {
      int dir = 0;
      if(nodeDirs != null && i < nodeDirs.size() && nodeDirs.elementAt(i) != null)
        dir = ((Integer)nodeDirs.elementAt(i)).intValue();
      reservoir.addNode((ResNode)nodes.elementAt(i), dir);
    }
    return (ReservoirElement)addElement(reservoir, name, description);
  }

  /**
   * Makes a diversion off upNode along the given world points, returning at dNode (none when
   * null).
   */
  public DiversionElement createDiversion(ResNode upNode, ResNode dNode, Vector worldPts,
                                          double tolerance, String name, String description) {
    DiversionElement diversion = new DiversionElement(this, _nextElementIndex++);
    WorldLine line = new WorldLine();
    if(upNode != null)
      line.pts.addElement(new WorldPt(upNode.getLocation()));
    for(int i = 0; worldPts != null && i < worldPts.size(); i++) {
      if(worldPts.elementAt(i) instanceof WorldPt)
        line.pts.addElement(new WorldPt((WorldPt)worldPts.elementAt(i)));
    }
    if(dNode != null)
      line.pts.addElement(new WorldPt(dNode.getLocation()));
    diversion.setLine(line);
    if(upNode != null) {
      diversion.addNode(upNode, 1);
      upNode.setDownstreamElement(diversion);
    }
    if(dNode != null) {
      diversion.addNode(dNode, 0);
      dNode.setUpstreamElement(diversion);
    }
    return (DiversionElement)addElement(diversion, name, description);
  }
}
