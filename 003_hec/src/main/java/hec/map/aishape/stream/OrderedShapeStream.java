/*
 * Joins a stream's imported arcs into one StreamPolyLine and keeps a forward or backward direction
 * for it. validate collects every line of every arc in reverse order and passes them to
 * addContinuousLines. That method keeps retrying the lines that fail to attach until all are
 * joined or a pass adds none. setDirection reverses the polyline only when the direction changes,
 * so the forward flag and the polyline orientation stay in step. A user name, when set, replaces
 * the key as the display name.
 */
package hec.map.aishape.stream;

import hec.map.WorldLine;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.ShapeImport;
import hec.model.StreamPolyLine;

import java.util.List;
import java.util.Vector;

/**
 * Customization of ShapeImport for the stream alignment glyph.
 * 
 */
public class OrderedShapeStream extends ShapeImport {

  public static final String FORWARD = "Forward";
  public static final String BACKWARD = "Backward";
  public static final String[] DIRECTIONS = {FORWARD, BACKWARD
  };
  private String userName;
  boolean forward = true;
  StreamPolyLine streamPolyLine = new StreamPolyLine();

  public OrderedShapeStream(String name) {
    super(name);
    setType("Stream");
  }

  public StreamPolyLine getStreamPolyLine() {
    return streamPolyLine;
  }

  @Override
  public boolean validate() {
    clearErrors();

    if (getShapeCount() < 1) {
      addError("No Shape Objects for " + getType() + " " + getName() + ".");
      return false;
    }

    // Lines are gathered from the last shape to the first, and within each arc from the last line
    // to the first, so the whole sequence is reversed.
    Vector stlLines = new Vector();
    List shapes = getShapes();
    for (int i = shapes.size() - 1; i >= 0; i--) {
      AiShapeArc arc = (AiShapeArc) shapes.get(i);

      arc.getIndex();
      Vector lines = arc.getArcLines();

      for (int j = lines.size() - 1; j >= 0; j--) {
        WorldLine line = (WorldLine) lines.get(j);
        stlLines.add(line);
      }
    }

    boolean result = addContinuousLines(stlLines);
    // Any lines left unattached after retrying make the stream fail validation with a continuity
    // error.
    if (!result) {
      addError("Shapes in " + getType() + " " + getName() + " do not form a continuous line.");
      return false;
    }
    streamPolyLine.validate();

    return true;
  }

  @Override
  public void removeExistsError() {
    removeError(getType() + " already exists.");
  }

  @Override
  public void addExistsError() {
    addError(getType() + " already exists.");
  }

  @Override
  public int getShapeGraphicType() {
    // Graphic type 1 is used for forward streams and 2 for backward ones.
    int result = 1;
    if (isBackwards()) {
      result = 2;
    }
    return result;
  }

  // adds the lines to the poly line, retrying the ones that did not connect until no more can be added
  private boolean addContinuousLines(Vector lines) {
    Vector orphanLines = new Vector();

    for (int i = 0; i < lines.size(); i++) {
      WorldLine line = (WorldLine) lines.get(i);
      if (!streamPolyLine.add(line)) {
        orphanLines.add(line);
      }
    }

    // There are three outcomes. With no orphans, every line joined. If every line failed in this
    // pass, the rest can never connect. Otherwise the orphans are retried. For example, with lines
    // A, C, B where C only attaches after B, the first pass joins A and B and orphans C, and the
    // second pass joins C.
    if (orphanLines.size() == 0) {
      return true;
    } else if (lines.size() == orphanLines.size()) {
      return false;
    } else {
      return addContinuousLines(orphanLines);
    }
  }

  public String getDirection() {
    if (forward) {
      return FORWARD;
    } else {
      return BACKWARD;
    }
  }

  public boolean isForward() {
    return forward;
  }

  public boolean isBackwards() {
    return !forward;
  }

  /**
   * Strings other than the two constants are ignored. Setting the current direction again does
   * nothing, so the polyline is never reversed twice.
   */
  public void setDirection(String str) {
    if (str.equals(FORWARD)) {
      if (!forward) {
        streamPolyLine.reverseDirection();
        forward = true;
      }
    } else if (str.equals(BACKWARD)) {
      if (forward) {
        streamPolyLine.reverseDirection();
        forward = false;
      }
    }
  }

  public void setUserName(String name) {
    userName = name;
  }

  public String getUserName() {
    return userName;
  }

  @Override
  public String toString() {
    // The user-entered name, when present, is the display text; otherwise the import key is shown.
    if (userName != null) {
      return userName;
    } else {
      return getName();
    }
  }
}
