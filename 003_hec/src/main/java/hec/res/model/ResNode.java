package hec.res.model;

import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * A point of a ResNetwork on a stream of its stream alignment. A node joins the element that
 * flows into it (its upstream element, a reach or diversion ending there) to the one that flows
 * out of it (its downstream element); junctions and reservoirs hold the nodes they are made of.
 * The stream is kept by its index in the alignment, the elements by their index in the network
 * while the network is in its file.
 */
public class ResNode extends NamedType {
  // ***************************************************************
  // Member Variables
  // ***************************************************************

  protected int _nodeIndex = -1;
  protected WorldPt _location = new WorldPt();
  protected int _streamIndex = -1;
  protected String _streamName = "";
  protected double _streamCoord = Double.NEGATIVE_INFINITY;
  protected double _streamStation = Double.NEGATIVE_INFINITY;
  protected int _upstreamElementIndex = -1;
  protected int _downstreamElementIndex = -1;

  // ***************************************************************
  // Transient Member Variables
  // ***************************************************************

  protected transient ResNetwork _network = null;
  protected transient StreamElement _stream = null;
  protected transient Element _upstreamElement = null;
  protected transient Element _downstreamElement = null;

  // ***************************************************************
  // Constructors
  // ***************************************************************

  public ResNode() {
    super();
  }

  public ResNode(ResNetwork network, int index, WorldPt location) {
    super();
    _network = network;
    _nodeIndex = index;
    if(location != null)
      _location = new WorldPt(location);
    setName("Node " + index);
  }

  // ***************************************************************
  // Internal methods
  // ***************************************************************

  public int getIndex() {
    return _nodeIndex;
  }

  public void setIndex(int index) {
    _nodeIndex = index;
  }

  public WorldPt getLocation() {
    return _location;
  }

  public void setLocation(WorldPt location) {
    _location = location == null ? new WorldPt() : new WorldPt(location);
    setModified(true);
  }

  public int getStreamIndex() {
    return _streamIndex;
  }

  public void setStreamIndex(int index) {
    if(index != _streamIndex)
      _stream = null;
    _streamIndex = index;
    setModified(true);
  }

  public String getStreamName() {
    return _streamName;
  }

  public void setStreamName(String name) {
    _streamName = name == null ? "" : name;
    setModified(true);
  }

  public double getStreamCoord() {
    return _streamCoord;
  }

  public void setStreamCoord(double coord) {
    _streamCoord = coord;
    setModified(true);
  }

  public double getStreamStation() {
    return _streamStation;
  }

  public void setStreamStation(double station) {
    _streamStation = station;
    setModified(true);
  }

  /** The stream the node lies on, found in the network's alignment by its index. */
  public StreamElement getStream() {
    if(_stream == null && _streamIndex >= 0 && _network != null) {
      StreamAlignment alignment = _network.getAlignment();
      if(alignment != null)
        _stream = alignment.findReach(_streamIndex);
    }
    return _stream;
  }

  /** Puts the node on the given stream, taking its index and name. */
  public void setStream(StreamElement stream) {
    _stream = stream;
    if(stream != null) {
      _streamIndex = stream.getIndex();
      _streamName = stream.getName();
    }
    else
      _streamIndex = -1;
    setModified(true);
  }

  public Element getUpstreamElement() {
    return _upstreamElement;
  }

  public void setUpstreamElement(Element element) {
    _upstreamElement = element;
    setModified(true);
  }

  public Element getDownstreamElement() {
    return _downstreamElement;
  }

  public void setDownstreamElement(Element element) {
    _downstreamElement = element;
    setModified(true);
  }

  /** Marks the node, and with it its network, modified. */
  public void setModified(boolean modified) {
    super.setModified(modified);
    if(modified && _network != null)
      _network.setModified(true);
  }

  /**
   * Takes the node out of its network: the elements holding it let it go and its place in the
   * network's node vector is emptied.
   */
  public void dispose() {
    if(_network != null) {
      Vector elements = _network.getElementVector();
      for(int i = 0; i < elements.size(); i++) {
        Element element = (Element)elements.elementAt(i);
        if(element != null)
          element.removeNode(this);
      }
      _network.disposeNode(this);
    }
    _upstreamElement = null;
    _downstreamElement = null;
  }

  /** Notes the indices of the elements, which the file holds in place of the elements. */
  public void setupForSerialization() {
    _upstreamElementIndex = _upstreamElement == null ? -1 : _upstreamElement.getIndex();
    _downstreamElementIndex = _downstreamElement == null ? -1 : _downstreamElement.getIndex();
  }

  /** Called once the network is read: finds the node's elements by their indices. */
  public void initialize() {
    _upstreamElement = _network.findElement(_upstreamElementIndex);
    _downstreamElement = _network.findElement(_downstreamElementIndex);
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
}
