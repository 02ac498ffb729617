package hec.res.model;

import hec.map.WorldLine;

import java.awt.Color;
import java.lang.reflect.Field;

/**
 * ResNetwork element that takes flow off the stream at its upstream node and, when it has one,
 * returns it at its downstream node; without a downstream node the flow leaves the network. It
 * is drawn along its own line, whose ends follow its nodes.
 */
public class DiversionElement extends Element {
  /** inflow types: flow diverted off the stream, or a demand drawn from it */
  public static final int DIVERSION = 0;
  public static final int DEMAND = 1;

  protected int _inflowType = DIVERSION;

  protected WorldLine _line = new WorldLine();

  // ***************************************************************
  // Constructors
  // ***************************************************************

  public DiversionElement() {
    super();
  }

  public DiversionElement(ResNetwork network, int index) {
    super(network, index);
  }

  // ***************************************************************
  // Internal methods
  // ***************************************************************

  /** Node 0 is the upstream node (the diversion point). */
  public ResNode getUpstreamNode() {
    if(_nodeVector.size() < 1)
      return null;
    return (ResNode)_nodeVector.elementAt(0);
  }

  /** Node 1 is where the diverted flow returns, null when it leaves the network. */
  public ResNode getDownstreamNode() {
    if(_nodeVector.size() < 2)
      return null;
    return (ResNode)_nodeVector.elementAt(1);
  }

  public WorldLine getLine() {
    return _line;
  }

  public void setLine(WorldLine line) {
    if(line == null)
      return;
    _line = line;
    setModified(true);
  }

  public void setInflowType(int inflowType) {
    if(inflowType == _inflowType)
      return;
    _inflowType = inflowType;
    setModified(true);
  }

  /** The line is drawn blue for a diversion, orange for a demand. */
  public Color getLineColor() {
    return _inflowType == DEMAND ? Color.orange : Color.blue;
  }

  public synchronized Object clone() {
    DiversionElement copy = (DiversionElement)super.clone();
    copy._line = (WorldLine)_line.clone();
    return copy;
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
