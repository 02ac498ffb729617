package hec.res.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Base of the elements of a ResNetwork (reservoirs, reaches, junctions, diversions and the parts
 * of a reservoir). An element holds the network nodes it is attached to, each with a direction:
 * 0 for a node the element flows out through (downstream), 1 for a node that flows into it.
 * Nodes are kept by reference while the network is loaded and by index in its file.
 */
public class Element extends NamedType implements Cloneable {
  // ***************************************************************
  // Member Variables
  // ***************************************************************

  /** index of this element within its network */
  protected int _elementIndex = -1;

  /** false when the element takes no part in a compute */
  protected boolean _active = true;

  /** indices of the nodes in _nodeVector, written in place of the nodes themselves */
  protected Vector _nodeIndexVector = new Vector();

  /** the node directions (Integer 0 = downstream, 1 = upstream), in step with _nodeVector */
  protected Vector _nodeDirVector = new Vector();

  /** elements that are parts of this one (the dams of a reservoir ...) */
  protected Vector _childVector = new Vector();

  // ***************************************************************
  // Transient Member Variables
  // ***************************************************************

  protected transient ResNetwork _network = null;

  /** the ResNode's this element is attached to */
  protected transient Vector _nodeVector = new Vector();

  protected transient Element _parent = null;

  // ***************************************************************
  // Constructors
  // ***************************************************************

  public Element() {
    super();
  }

  public Element(ResNetwork network, int index) {
    super();
    _network = network;
    _elementIndex = index;
  }

  // ***************************************************************
  // Internal methods
  // ***************************************************************

  public int getIndex() {
    return _elementIndex;
  }

  public void setIndex(int index) {
    _elementIndex = index;
  }

  public Element getParent() {
    return _parent;
  }

  /**
   * Appends to vec (a new one when null) every part of this element, at any depth, that is an
   * instance of the given class, and returns it.
   */
  public Vector getElementsByClass(Class elementClass, Vector vec) {
    if(vec == null)
      vec = new Vector();
    for(int i = 0; i < _childVector.size(); i++) {
      Element child = (Element)_childVector.elementAt(i);
      if(child == null)
        continue;
      if(elementClass.isInstance(child))
        vec.addElement(child);
      child.getElementsByClass(elementClass, vec);
    }
    return vec;
  }

  public boolean isActive() {
    return _active;
  }

  /** Whether this element computes in the given alternative. */
  public boolean isActive(ResAlt alt) {
    return _active;
  }

  /** Marks the element, and with it its network, modified. */
  public void setModified(boolean modified) {
    super.setModified(modified);
    if(modified && _network != null)
      _network.setModified(true);
  }

  // ***************************************************************
  // Nodes
  // ***************************************************************

  public Vector getNodeVector() {
    return _nodeVector;
  }

  public Vector getNodeDirVector() {
    return _nodeDirVector;
  }

  /** the direction of the node at index i, or -1 when there is none */
  public int getNodeDir(int i) {
    if(i < 0 || i >= _nodeDirVector.size())
      return -1;
    return ((Integer)_nodeDirVector.elementAt(i)).intValue();
  }

  /** Attaches a node with the given direction (0 downstream, 1 upstream). */
  public void addNode(ResNode resNode, int direction) {
    if(resNode == null)
      return;
    _nodeVector.addElement(resNode);
    _nodeDirVector.addElement(new Integer(direction));
    setModified(true);
  }

  /** Detaches a node, with its direction. */
  public boolean removeNode(ResNode resNode) {
    int i = _nodeVector.indexOf(resNode);
    if(i < 0)
      return false;
    _nodeVector.removeElementAt(i);
    _nodeDirVector.removeElementAt(i);
    setModified(true);
    return true;
  }

  /** the first node this element flows out through, or null */
  public ResNode getDownstreamNode() {
    for(int i = 0; i < _nodeVector.size(); i++) {
      if(getNodeDir(i) == 0 && _nodeVector.elementAt(i) != null)
        return (ResNode)_nodeVector.elementAt(i);
    }
    return null;
  }

  /** the first node that flows into this element, or null */
  public ResNode getUpstreamNode() {
    for(int i = 0; i < _nodeVector.size(); i++) {
      if(getNodeDir(i) == 1 && _nodeVector.elementAt(i) != null)
        return (ResNode)_nodeVector.elementAt(i);
    }
    return null;
  }

  /** The point the element is shown at: its downstream node, else its first node. */
  public WorldPt getReferencePt() {
    ResNode node = getDownstreamNode();
    if(node == null) {
      for(int i = 0; i < _nodeVector.size() && node == null; i++)
        node = (ResNode)_nodeVector.elementAt(i);
    }
    return node == null ? null : node.getLocation();
  }

  /**
   * Takes the element out of its network: its nodes no longer name it and its place in the
   * network's element vector is emptied (ResNetwork.cleanVectors drops the empty places).
   */
  public void dispose() {
    for(int i = 0; i < _nodeVector.size(); i++) {
      ResNode node = (ResNode)_nodeVector.elementAt(i);
      if(node == null)
        continue;
      if(node.getUpstreamElement() == this)
        node.setUpstreamElement(null);
      if(node.getDownstreamElement() == this)
        node.setDownstreamElement(null);
    }
    _nodeVector.removeAllElements();
    _nodeDirVector.removeAllElements();
    if(_network != null)
      _network.disposeElement(this);
  }

  // ***************************************************************
  // Copies and files
  // ***************************************************************

  public synchronized Object clone() {
    try {
      Element copy = (Element)super.clone();
      copy._nodeVector = (Vector)_nodeVector.clone();
      copy._nodeDirVector = (Vector)_nodeDirVector.clone();
      copy._nodeIndexVector = (Vector)_nodeIndexVector.clone();
      copy._childVector = new Vector();
      for(int i = 0; i < _childVector.size(); i++) {
        Element child = (Element)((Element)_childVector.elementAt(i)).clone();
        child._parent = copy;
        copy._childVector.addElement(child);
      }
      return copy;
    }
    catch(CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  /** Takes the name, description, activity and nodes of the given element. */
  public void copyInto(Element cp) {
    setName(cp.getName());
    setDescription(cp.getDescription());
    _active = cp._active;
    _nodeVector = (Vector)cp._nodeVector.clone();
    _nodeDirVector = (Vector)cp._nodeDirVector.clone();
  }

  /** Notes the indices of the nodes, which the file holds in place of the nodes. */
  public void setupForSerialization() {
    _nodeIndexVector = new Vector();
    for(int i = 0; i < _nodeVector.size(); i++) {
      ResNode node = (ResNode)_nodeVector.elementAt(i);
      _nodeIndexVector.addElement(new Integer(node == null ? -1 : node.getIndex()));
    }
    for(int i = 0; i < _childVector.size(); i++)
      ((Element)_childVector.elementAt(i)).setupForSerialization();
  }

  /**
   * Called once the element is read: finds its nodes in the network by their indices and
   * hands its parts their parent. False when a node is missing.
   */
  public boolean initialize() {
    boolean success = true;
    _nodeVector = new Vector();
    for(int i = 0; i < _nodeIndexVector.size(); i++) {
      int index = ((Integer)_nodeIndexVector.elementAt(i)).intValue();
      ResNode node = _network == null ? null : _network.findNode(index);
      if(node == null && index != -1)
        success = false;
      _nodeVector.addElement(node);
    }
    for(int i = 0; i < _childVector.size(); i++) {
      Element child = (Element)_childVector.elementAt(i);
      child._parent = this;
      child._network = _network;
      success = child.initialize() && success;
    }
    return success;
  }

  public Object getFieldObject(Field f) {
    try {
      return f.get(this);
    }
    catch(IllegalAccessException iae) {
      return super.getFieldObject(f);
    }
  }

  public boolean setFieldObject(Field f, Object value) {
    try {
      f.set(this, value);
      return true;
    }
    catch(IllegalAccessException iae) {
      return super.setFieldObject(f, value);
    }
    catch(IllegalArgumentException iarge) {
      return super.setFieldObject(f, value);
    }
  }

  public String toString() {
    return getName();
  }
}
