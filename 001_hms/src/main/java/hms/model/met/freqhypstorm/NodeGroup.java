package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataContext;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.Gage;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import ralmeZo.Util;

/**
 * NodeGroup represents a collection of Node objects. The values of all nodes
 * are summed together using the Node Weight parameter and stored as the output
 * of this element.
 */
public class NodeGroup extends PrecipElement {
  private Vector nodes;

  private DataContext precipGage;

  /**
   * Keeps one GroupNodeListener per node added through addNode() so removeNode() can detach it.
   */
  private List nodeListeners;

  /**
   * Shared flag raised when a threaded compute fails; it is dropped after one run.
   */
  protected AtomicBoolean cancelled;

  protected double scale;

  protected boolean fillMissing;

  /** Set when a node was added, removed or changed, so the weights are worked out again. */
  private boolean dirty;

  /** Decimal places new nodes take. */
  private int precision = 2;

  public NodeGroup(int baseIndex, MetSubbasin owner, DataContext gageData) {
    super(baseIndex, owner);
    this.precipGage = gageData;
    this.nodes = new Vector();
    this.nodeListeners = new Vector();
  }

  /**
   * Nodes copied here get no GroupNodeListener and no max distance, so their changes are not
   * forwarded to this group.
   */
  public NodeGroup(NodeGroup avgElem, MetSubbasin owner, DataContext gageData) {
    super(avgElem, owner);
    this.precipGage = gageData;
    this.nodes = new Vector();
    this.nodeListeners = new Vector();

    // Deep copy nodes based on the new DataContext
    Node node;
    Enumeration enumeration = avgElem.nodes.elements();
    while (enumeration.hasMoreElements()) {
      node = (Node) enumeration.nextElement();
      // Each copy is bound to the new gage context, not the source group's context.
      node = new Node(node, this.precipGage);
      if (node != null) {
        this.nodes.add(node);
      }
    }
  }

  /**
   * Removes and disposes of all nodes in this group.
   */
  public void clearNodes() {
    // clearNodes() detaches and drops the node listeners, then disposes the nodes.
    for (int i = 0; i < this.nodeListeners.size(); i++) {
      ((GroupNodeListener) this.nodeListeners.get(i)).detach();
    }
    this.nodeListeners.clear();
    int nSize = this.nodes.size();
    for (int i = 0; i < nSize; i++) {
      ((Node) this.nodes.get(i)).dispose();
    }
    this.nodes.clear();
  }

  public void setDirty(boolean b) {
    this.dirty = b;
    if (this.nodes != null && this.nodes.size() > 0) {
      Node elem = null;
      for (int i = 0; i < this.nodes.size(); i++) {
        elem = (Node) this.nodes.get(i);
        elem.setDirty(b);
      }
      elem = null;
    }
  }

  public void setValidating(boolean b) {
    super.setActive(b);

    if (this.nodes != null && this.nodes.size() > 0) {
      Node elem = null;
      for (int i = 0; i < this.nodes.size(); i++) {
        elem = (Node) this.nodes.get(i);
        elem.setValidating(b);
      }
      elem = null;
    }
  }

  public synchronized void setPrecision(int nDecimal) {
    Node node;
    Enumeration enumeration = this.nodes.elements();
    while (enumeration.hasMoreElements()) {
      node = (Node) enumeration.nextElement();
      node.setPrecision(nDecimal);
    }
    this.precision = nDecimal;
  }

  /**
   * Only nodes present now receive the distance; nodes added later keep the default of 0.0.
   */
  protected void setMaxDistance(double distance) {
    // Propagate to nodes in this group
    Node node = null;
    int nSize = this.nodes.size();
    for (int i = 0; i < nSize; i++) {
      node = (Node) this.nodes.get(i);
      node.setMaxDistance(distance);
    }
  }

  @Override
  public boolean isActiveFor(String key) {
    // The first check returns early; otherwise validation flags may be raised before the parent is
    // asked again.
    if (super.isActiveFor(key)) { return true; }

    Node node = null;
    Enumeration enumeration = this.nodes.elements();
    while (enumeration.hasMoreElements()) {
      node = (Node) enumeration.nextElement();
      if (node.isValidating()) {
        setValidating(true);
        break;
      }
    }

    try {
      // A null gage context throws here; the catch below treats that case as "no change".
      if (this.precipGage.hasChanged()) {
        setValidating(true);
      }
    } catch (NullPointerException e) {
      // no gage data context, move on
    }

    return super.isActiveFor(key);
  }

  /**
   * Returns true if the time is valid for the parent element or if the data of
   * any gage used by this group was modified after timeStamp.
   */
  @Override
  public boolean isActiveAt(HecTime timeStamp) {
    boolean valid = super.isActiveAt(timeStamp);
    // Invalid for the parent: the element is still counted valid if any gage source was modified
    // after timeStamp.
    if (valid) { return valid; }

    // check the data for all the gages to see if there is more recently
    // modified data
    List list = this.precipGage.getGages();
    int size = list.size();
    Gage gage = null;
    TimeSeriesGage dss = null;
    for (int i = 0; i < size; i++) {
      gage = (Gage) list.get(i);
      dss = gage.getSource();
      if (dss != null) {
        valid = timeStamp.lessThan(dss.getLastModifiedTime());
        if (!valid && TimeSeriesGage.defaultEnabled) {
          // The second modification timestamp is checked only when defaultEnabled is set.
          valid = timeStamp.lessThan(dss.getLastModifiedDateTime());
        }
        if (valid) { return valid; }
      }
    }

    return valid;
  }

  /**
   * Fails fast when asking if this element is dirty before comparing it to any of its children.
   * <p>
   *
   * Stores the dirty flag locally if a child is found that reports the same.
   *
   * @see hms.model.met.freqhypstorm.PrecipElement#isDirty()
   */
  public boolean isDirty() {
    // A dirty child is cached in the group flag; the flag is only cleared through setDirty(false).
    if (dirty) { return true; }

    Node elem = null;
    Enumeration enumeration = this.nodes.elements();
    while (enumeration.hasMoreElements()) {
      elem = (Node) enumeration.nextElement();
      if (elem.isDirty()) {
        dirty = true;
        break;
      }
    }

    return dirty;
  }

  /**
   * Returns a specific node by its name, if one exists.
   *
   * @param name
   * @return null if the named node does not exist
   */
  public synchronized Node getNode(String name) {
    Node node;
    Enumeration enumeration = this.nodes.elements();
    while (enumeration.hasMoreElements()) {
      node = (Node) enumeration.nextElement();
      // Lookup is through the collator, so names that differ only as the collator allows are
      // treated as the same node.
      if (DataSettings.getCollator().equals(name, node.getName())) { return node; }
    }
    return null;
  }

  /**
   * Returns all nodes in this group.
   *
   * @return never null
   */
  public synchronized List getNodes() {
    // Returns the live Vector, not a copy; changes made by callers bypass the listener and
    // notification bookkeeping.
    return this.nodes;
  }

  /**
   * Returns ComponentKind.NODE_GROUP.
   */
  @Override
  public ComponentKind getType() {
    return ComponentKind.NODE_GROUP;
  }

  /**
   * Adds a node to this NodeGroup. If the provided node name is empty then an automatically
   * generated name will be assigned. <p>
   *
   * The newly added Node will be returned.
   *
   * @param nodeName
   * @return null if there was an issue with adding the node
   */
  public synchronized Node addNode(String nodeName) {
    String name;

    // Generated names are numbers starting at the node count plus one. For example, with three
    // nodes where "4" is taken, the new name is "5".
    if (nodeName.length() == 0) { // Make up an ID
      for (int i = this.nodes.size() + 1;; i++) {
        name = String.valueOf(i);
        if (getNode(name) == null) { // Found an available name
          break;
        }
        // else another object has the same name
      }
    } else {
      name = nodeName;
    }

    Node node = new Node(name, this.precision, this.precipGage);
    node.setLabel(this.getName());

    if (node == null) {
      Object fields[] = { name, this.getName() };
      ErrorProcessor.notifyError(20275, fields, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return null;
    } else {
      this.nodes.add(node);

      // Forward updates of the node to this group
      this.nodeListeners.add(new GroupNodeListener(this, node, this));
      this.notifyNodeAdded(node);
    }

    return node;
  }

  /**
   * Removes the given node reference from the list of managed nodes for this NodeGroup.
   *
   * @param node to remove
   * @return the number of remaining nodes, or -1 if the node was not in this group
   */
  public synchronized int removeNode(Node node) {
    if (this.nodes.remove(node)) {
      for (int i = 0; i < this.nodeListeners.size(); i++) {
        GroupNodeListener listener = (GroupNodeListener) this.nodeListeners
            .get(i);
        // Matching uses Node.equals(), meaning the same name and gage context, so the first
        // listener that matches is the one removed.
        if (listener.node.equals(node)) {
          this.nodeListeners.remove(listener);
          listener.detach();
          listener = null;
          break;
        }
      }

      // Observers are told before dispose(), while the node still has its coordinates.
      this.notifyNodeRemoved(node);
      // Disposing also detaches any remaining listeners on the node.
      node.dispose();
      return this.nodes.size();
    } else {
      return -1;
    }
  }

  /**
   * Renames a node in place. <p>
   *
   * If the node specified by <code>oldNodeName</code> exists in this NodeGroup then it is
   * renamed and the observers are informed through notifyNodeChanged().
   *
   * @param oldNodeName
   * @param newNodeName
   * @return 0
   * @see hms.model.met.freqhypstorm.NodeGroup#notifyNodeChanged(Node)
   */
  public synchronized int renameNode(String oldNodeName, String newNodeName) {
    int nRetVal = 0;
    Node node = getNode(oldNodeName);
    if (node != null) {
      node.setName(newNodeName);
      notifyNodeChanged(node);
    }
    return nRetVal;
  }

  /**
   * Validate that this NodeGroup is ready to be computed.
   *
   * @return the number of errors and warnings found
   */
  @Override
  public int getRecordCount() {
    int nErrors = 0;

    // An empty group is a single error and node validation is skipped, which also keeps
    // checkNodeSpacing() from calling firstElement() on an empty Vector.
    if (this.nodes == null || this.nodes.size() == 0) {
      Object fields[] = new Object[1];
      fields[0] = this.getName();
      ErrorProcessor.notifyError(20278, fields, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return ++nErrors;
    }

    Node node = null;
    Enumeration enumeration = this.nodes.elements();
    while (enumeration.hasMoreElements()) {
      node = (Node) enumeration.nextElement();
      nErrors += node.validate();
    }

    // Spacing is checked even when the node checks above have already found errors.
    nErrors += checkNodeSpacing();
    return nErrors;
  }

  /**
   * Not supported by this element; always returns -1. Use computeAverages() to
   * update this element.
   *
   * @see hms.model.met.freqhypstorm.PrecipElement#computeValue(double)
   */
  @Override
  public int computePrecipitation(double dataValue) {
    return -1;
  }

  /**
   * Computes the weighted sum of the values of all nodes and stores it as the output of this
   * element.
   * <p>
   *
   * The node weights are first normalized to add up to 1.0. Missing values are set to zero with
   * a warning when fillMissing is true, otherwise they are an error. Positive values are then
   * multiplied by scale.
   *
   * @return 0 if computed successfully
   */
  public int computeAverages(double scale, boolean fillMissing) {
    Node node = null;
    Enumeration enumeration = this.nodes.elements();
    super.checkTimeSteps();

    HecTime startTime = new HecTime(DataManager.getStartTime());
    startTime.addMinutes(DataManager.getStartOffsetMinutes());
    int nLen = this.getIncrementalSeries().getValueCount();
    double dataValues[] = new double[nLen];

    for (int i = 0; i < nLen; i++) {
      // Every slot starts as the missing-data marker, so Node.computeValues() can tell an unfilled
      // slot from a real zero.
      dataValues[i] = -3.4028234663852886E38;
    }
    // Normalize the weights of all the nodes
    if (this.normalizeWeights() != 0) { return -2; }

    // Add the weighted values of each node
    while (enumeration.hasMoreElements()) {
      node = (Node) enumeration.nextElement();
      int computed = node.computeValues(dataValues, nLen, startTime);
      // The first node that fails aborts the whole compute without storing output and without
      // calling finishCompute().
      if (computed != 0) { return computed; }
      Thread.yield();
    }
    int nDataMissing = 0;
    if (fillMissing) {
      for (int i = 0; i < nLen; i++) {
        if (dataValues[i] == -3.4028234663852886E38) {
          dataValues[i] = 0.0;
          nDataMissing++;
        }
      }
      // If there is any data missing, then we still can compute
      // but we need to give a warning.
      if (nDataMissing > 0) {
        Object fields[] = { Integer.toString(nDataMissing), this.getName() };
        ErrorProcessor.notifyError(20276, fields, ErrorLevel.WARNING,
            ErrorDestination.DISPLAYLIST);
      }
    } else {
      for (int i = 0; i < nLen; i++) {
        if (dataValues[i] == -3.4028234663852886E38) {
          nDataMissing++;
        }
      }
      // If there is any data missing then we can't compute
      if (nDataMissing > 0) {
        Object fields[] = { Integer.toString(nDataMissing), this.getName() };
        ErrorProcessor.notifyError(20277, fields, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -1;
      }
    }

    // a scale of 1.0 has no effect, so skip this step
    if (scale != 1.0) {
      for (int i = 0; i < nLen; i++) {
        // Only positive values are scaled, so zeros, including filled gaps, and negative values
        // are left as they are.
        if (dataValues[i] > 0) {
          dataValues[i] *= scale;
        }
      }
    }

    // Store the computed values
    this.getIncrementalSeries().setValues(dataValues);
    if (super.finishCompute() < 0) { return -1; }

    // The validating flag is cleared only after a successful compute, so a failed run is validated
    // again.
    this.setValidating(false);
    return 0;
  }

  /**
   * Prints the NodeGroup attribute descriptions to the given PrintWriter as well as each contained
   * Node's attributes.
   */
  @Override
  public synchronized int writeSummary(PrintWriter writer) {
    int status = super.writeSummary(writer);
    if (status != 0) { return status; }
    Node node;
    for (int i = 0; i < this.nodes.size(); i++) {
      node = (Node) this.nodes.get(i);
      status = node.print(writer);
      if (status != 0) { return status; }
    }
    return 0;
  }

  /**
   * Adds a gage to the list of tracked records.<p>
   *
   * Precipitation gages are passed on to the DataContext this NodeGroup owns.
   */
  @Override
  public int checkGageSeries(String origGageName, String newGageName,
      TimeSeriesGageType type) {
    int nRetVal = super.checkGageSeries(origGageName, newGageName, type);
    if (type.equals(TimeSeriesGageType.PRECIP_GAGE)
        && this.precipGage != null) {
      // Return codes from the parent and from the gage context are added together, so a nonzero
      // total means at least one of them reported a problem.
      nRetVal += this.precipGage.renameGage(origGageName,
          newGageName);
    }
    return nRetVal;
  }

  /**
   * Removes a gage from the list of tracked records.<p>
   *
   * Precipitation gages are passed on to the DataContext this NodeGroup owns.
   */
  @Override
  public int checkGage(String GageName, TimeSeriesGageType type) {
    int nRetVal = super.checkGage(GageName, type);
    if (type.equals(TimeSeriesGageType.PRECIP_GAGE)
        && this.precipGage != null) {
      nRetVal += this.precipGage.removeGage(GageName);
    }
    return nRetVal;
  }

  // =========== start private methods ===========

  /**
   * Verifies the sum of all the nodes weighting parameter is 1. If it's not one, it attempts to
   * make it 1.
   *
   * @return 0 if weighting is successful
   */
  private int normalizeWeights() {
    double dTotalWeights = 0.0;
    int nNodeCount = 0;
    HecDouble dNodeWeight = new HecDouble();

    int nSize = this.nodes.size();
    for (int i = 0; i < nSize; i++) {
      dTotalWeights += ((Node) this.nodes.elementAt(i)).getWeight().value();
      nNodeCount++;
    }

    if (nNodeCount == 0) {
      Object fields[] = new Object[1];
      fields[0] = this.getName();
      ErrorProcessor.notifyError(20278, fields, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return -1;
    }
    // Only a negative total is an error; a single negative weight can pass if the total is still
    // positive.
    if (dTotalWeights < 0.0) {
      Object fields[] = new Object[1];
      fields[0] = this.getName();
      ErrorProcessor.notifyError(20279, fields, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return -1;
    }
    // With all weights zero, each node gets an equal share. For example, four nodes each get 0.25.
    if (dTotalWeights == 0.0) {
      HecDouble dWeight = new HecDouble();
      dWeight.set(1.0);
      dWeight.divide(nNodeCount);
      for (int i = 0; i < nSize; i++) {
        ((Node) this.nodes.elementAt(i)).setWeight(dWeight);
      }
    } else if (dTotalWeights != 1.0) {
      // Need to make sure that weights are valid when computing averages
      for (int i = 0; i < nSize; i++) {
        Node node = (Node) this.nodes.elementAt(i);
        dNodeWeight.set(node.getWeight().getHecDouble());
        // Each weight is divided by the total. For example, weights 2 and 6 become 0.25 and 0.75.
        dNodeWeight.divide(dTotalWeights);
        // setWeight() may notify the group listener, so normalizing marks the group dirty.
        node.setWeight(dNodeWeight);
      }
    }

    return 0;
  }

  /**
   * Calculates the distance from the first Node to every Node of this element. A distance
   * greater than 200 km is reported as an error, a distance greater than 75 km as a warning.
   *
   * @return the number of errors and warnings reported
   */
  private int checkNodeSpacing() {
    double dNodeLonDeg;
    double dNodeLatDeg;
    double dKMRadius = 200;
    double dKMError = 75;
    double dTotalDistance = 0.0;
    double arrDistance[] = new double[1];
    Node firstNode = null;
    Node node = null;
    Enumeration enumeration = this.nodes.elements();
    int nErrors = 0;

    // firstElement() throws on an empty Vector rather than returning null; validate() only calls
    // this when nodes exist.
    firstNode = (Node) this.nodes.firstElement();
    if (firstNode == null) { return 0; }
    dNodeLatDeg = firstNode.getLatitudeValue();
    dNodeLonDeg = firstNode.getLongitudeValue();

    // Every node, the first included, is measured against the first node; the first yields zero
    // distance.
    while (enumeration.hasMoreElements()) {
      node = (Node) enumeration.nextElement();
      double nodeLatDeg = node.getLatitudeValue();
      double nodeLonDeg = node.getLongitudeValue();

      Util.computeDistance(dNodeLatDeg, dNodeLonDeg, nodeLatDeg,
          nodeLonDeg, arrDistance);
      dTotalDistance = arrDistance[0];
      // Distances above 75 give a warning and above 200 an error, and both count toward the
      // returned total.
      if (dTotalDistance > dKMError) { // Warning or error?
        Object fields[] = new Object[4];
        fields[0] = firstNode.getName();
        fields[1] = node.getName();
        fields[2] = this.getName();
        NumberFormat formatKMDistance = NumberFormat.getNumberInstance(DataSettings
            .getLocale());
        formatKMDistance.setMaximumFractionDigits(4);
        fields[3] = formatKMDistance.format(dTotalDistance);
        if (dTotalDistance > dKMRadius) { // Error
          ErrorProcessor.notifyError(20280, fields, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
          nErrors++;
        } else { // Warning
          ErrorProcessor.notifyError(20280, fields, ErrorLevel.WARNING,
              ErrorDestination.DISPLAYLIST);
          nErrors++;
        }
      }
    }
    return nErrors;
  }

  /**
   * Prepares this element for execution in another thread.
   *
   * @param gate CountDownLatch to inform after this element has been computed
   * @param flag set if this element fails compute
   * @param scale to apply to gage after computing values for this element
   * @param fill missing flag to initialize gage before this element
   */
  public void setup(CountDownLatch gate, AtomicBoolean flag, double scale,
      boolean fill) {
    super.state = 1;
    super.doneLatch = gate;
    this.cancelled = flag;
    this.scale = scale;
    this.fillMissing = fill;
  }

  @Override
  public Integer computeResult() {
    // runMode 0 uses the parent's execution; mode 1 is set by setup() for a threaded run.
    if (super.state == 0) { return super.computeResult(); }

    if (super.state == 1) {
      int nRetVal = computeAverages(this.scale, this.fillMissing);
      if (this.cancelled != null) {
        if (nRetVal < 0) {
          // Only the first failure sets the shared flag; compareAndSet never clears a flag another
          // element has already set.
          this.cancelled.compareAndSet(false, true);
        }
        this.cancelled = null;
      }

      if (super.doneLatch != null) {
        // The latch is always counted down in mode 1, even on failure, so a thread waiting on it
        // is released.
        super.doneLatch.countDown();
        super.doneLatch = null;
      }

      return new Integer(nRetVal);
    }
    return new Integer(-1);
  }

  // notify observers of changes to NodeGroup contents

  /**
   * Informs interested parties that this NodeGroup has had a Node added.
   * @param node
   */
  /** A node added, removed or changed computes again and is saved with the met model. */
  private void markChanged() {
    setDirty(true);
    if (getContext() != null)
      getContext().setModelDirty(true);
  }

  protected void notifyNodeAdded(Node node) {
    markChanged();

    List list;
    synchronized (super.listeners) {
      list = new ArrayList(super.listeners);
    }

    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      // Observers that do not implement NodeGroupObserver are skipped through the caught
      // ClassCastException.
      try {
        ((NodeGroupObserver) iterator.next()).onNodeAdded(node);
      } catch (ClassCastException e) {
        // some other observer instance
      }
    }
  }

  /**
   * Informs interested parties that this NodeGroup has had a Node deleted.
   * @param node
   */
  protected void notifyNodeRemoved(Node node) {
    markChanged();

    List list;
    synchronized (super.listeners) {
      list = new ArrayList(super.listeners);
    }

    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      try {
        ((NodeGroupObserver) iterator.next()).onNodeRemoved(node);
      } catch (ClassCastException e) {
        // some other observer instance
      }
    }
  }

  /**
   * Informs interested parties that one of the fields in this NodeGroup's given child Node has
   * changed.
   * @param node
   */
  protected void notifyNodeChanged(Node node) {
    markChanged();

    List list;
    synchronized (super.listeners) {
      list = new ArrayList(super.listeners);
    }

    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      try {
        ((NodeGroupObserver) iterator.next()).onNodeChanged(node);
      } catch (ClassCastException e) {
        // some other observer instance
      }
    }
  }

  /**
   * Informs interested parties that the given node had a significant
   * event occur to it, though it may not be clear what actually changed.
   *
   * @see NodeGroup#notifyNodeChanged(Node)
   * @see GroupNodeListener#onLatLonChanged(hms.model.data.Coordinate, hms.model.data.Coordinate)
   * @see GroupNodeListener#onPrecipIndexChanged(hms.ParameterValue)
   * @see GroupNodeListener#onWeightChanged(hms.ParameterValue)
   */
  protected void notifyNodeUpdated(Node node) {
    markChanged();

    List list;
    synchronized (super.listeners) {
      list = new ArrayList(super.listeners);
    }

    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      try {
        ((NodeGroupObserver) iterator.next()).onNodeUpdated(node);
      } catch (ClassCastException e) {
        // some other observer instance
      }
    }
  }

  /**
   * This instance can be added to a collection of Callable instances.
   */
  @Override
  public Object call() {
    return computeResult();
  }
}
