package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.Coordinate;
import hms.model.data.DataContext;
import hms.model.data.DataSettings;
import hms.model.data.Gage;
import hms.model.data.MetObserver;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Util;

/**
 * Node is used to compute a weighted average of gage records based on
 * distance weightings and adjusted by the ratio of precipitation indexes.
 * Changes made to the node are reported to the registered listeners.
 */
public class Node implements MetObserver {
  /**
   * Compared through the DataSettings collator, both when renaming and when matching in equals()
   * and NodeGroup.getNode().
   */
  private String name;

  private String label;

  /**
   * Supplies the gages sampled by computeValues(); equals() also requires the same context.
   */
  private DataContext gage;

  private Coordinate latitude;

  private Coordinate longitude;

  private ParameterValue weight;

  private ParameterValue precipIndex;

  private boolean dirty;

  private boolean validating;

  /**
   * Guarded by synchronizing on the list itself; notifications iterate over a snapshot so
   * listeners may add or remove themselves while being called.
   */
  private List listeners;

  /**
   * Starts at 0.0 until NodeGroup.setMaxDistance() is called, so only gages at zero distance count
   * before then.
   */
  private double maxDistance;

  /**
   * Constructor, base node.
   */
  public Node(String name, int precision, DataContext gage) {
    this.name = name;
    this.label = null;
    this.gage = gage;
    // Coordinates are created with this node as their owner, so copies never share coordinate
    // objects with the source node.
    this.latitude = new Coordinate(this);
    this.longitude = new Coordinate(this);
    this.weight = new ParameterValue(Defaults.WEIGHT, precision);
    this.precipIndex = new ParameterValue(Defaults.INDEX_PRECIP, precision);

    // A new node starts dirty so the owning group recomputes it at least once.
    this.dirty = true;
    this.listeners = new ArrayList();
  }

  /**
   * Makes a copy of the given node with the given gage context.
   *
   * @param node
   * @param dataContext
   */
  public Node(Node node, DataContext dataContext) {
    this.name = node.name;
    this.label = node.label;
    this.gage = dataContext;
    this.latitude = new Coordinate(this, node.latitude);
    this.longitude = new Coordinate(this, node.longitude);
    this.weight = new ParameterValue(node.weight);
    this.precipIndex = new ParameterValue(node.precipIndex);

    // A copy starts dirty and without listeners; the group must attach its own listener to the
    // copy.
    this.dirty = true;
    this.listeners = new ArrayList();
  }

  /**
   * Detaches all listeners from this node.
   */
  protected void dispose() {
    // Nulling the coordinates makes any later call that reads latitude or longitude fail, so a
    // node must not be used after dispose().
    this.latitude = null;
    this.longitude = null;
    if (this.listeners == null || this.listeners.size() <= 0) { return; }
    synchronized (this.listeners) {
      // Iterate a copy because detach() calls removeListener(), which would modify the list being
      // iterated.
      ArrayList arrayList = new ArrayList(this.listeners);
      Iterator iterator = arrayList.iterator();
      while (iterator.hasNext()) {
        ((NodeListener) iterator.next()).detach();
      }
      this.listeners.clear();
    }
  }

  /**
   * Sets the name of the node.
   *
   * @param name
   */
  public void setName(String name) {
    // A name equal under the collator is ignored so the dirty flag is not raised needlessly.
    if (DataSettings.getCollator().compare(this.name, name) == 0) { return; }
    this.name = name;
    this.dirty = true;
  }

  /**
   * Sets the label reported with validation errors.
   *
   * @param label
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Sets the range of influence for this node. Anything beyond the max distance
   * is ignored.
   *
   * @param distance
   */
  protected void setMaxDistance(double distance) {
    this.maxDistance = distance;
  }

  /**
   * Sets the precipitation index parameter.
   *
   * @param precipIndexValue
   * @return 0 if successful
   */
  public synchronized int setPrecipIndex(HecDouble precipIndexValue) {
    // An unchanged value returns 0 without notifying listeners, so re-setting the same value does
    // not dirty the group.
    if (this.precipIndex.getHecDouble().equals(precipIndexValue)) { return 0; }
    int nUpdate = this.precipIndex.setValue(precipIndexValue);
    // Listeners are notified even when setValue() reports a nonzero status.
    this.notifyPrecipIndexChanged();
    return nUpdate;
  }

  /**
   * Sets the precipitation index parameter.
   *
   * @param precipIndexString
   * @return 0 if successful
   */
  public synchronized int setPrecipIndex(String precipIndexString) {
    // The comparison is against the formatted text, ignoring case, so input that formats the same
    // as the current value is a no-op.
    if (this.precipIndex.toString().compareToIgnoreCase(precipIndexString) == 0) {
      return 0;
    }
    int nUpdate = this.precipIndex.setValue(precipIndexString);
    this.notifyPrecipIndexChanged();
    return nUpdate;
  }

  /**
   * Sets the weight parameter.
   *
   * @param weightValue
   * @return 0 if successful
   */
  public synchronized int setWeight(HecDouble weightValue) {
    // NodeGroup.normalizeWeights() calls this for every node, so each actual change notifies the
    // group again.
    if (this.weight.getHecDouble().equals(weightValue)) { return 0; }
    int nUpdate = this.weight.setValue(weightValue);
    this.notifyWeightChanged();
    return nUpdate;
  }

  /**
   * Sets the weight parameter.
   *
   * @param weightString
   * @return 0 if successful
   */
  public synchronized int setWeight(String weightString) {
    if (this.weight.toString().compareToIgnoreCase(weightString) == 0) {
      return 0;
    }
    int nUpdate = this.weight.setValue(weightString);
    this.notifyWeightChanged();
    return nUpdate;
  }

  /**
   * Sets the "is validating" flag. Set by the owning NodeGroup when determining
   * if this node needs to be updated.
   *
   * @param b
   */
  public void setValidating(boolean b) {
    this.validating = b;
  }

  /**
   * Sets the "is dirty" flag. If set to true then this node has been modified
   * and the owning NodeGroup may wish to have its gage values recomputed.
   *
   * @param b
   */
  public void setDirty(boolean b) {
    this.dirty = b;
  }

  /**
   * Sets the decimal precision for all parameter values.
   *
   * @param nDecimal
   */
  public synchronized void setPrecision(int nDecimal) {
    this.weight.setPrecision(nDecimal);
    this.precipIndex.setPrecision(nDecimal);
  }

  /**
   * Returns the node name.
   */
  public String getName() {
    return this.name;
  }

  /**
   * Returns a copy of the precipitation index parameter.
   */
  public synchronized ParameterValue getPrecipIndex() {
    return new ParameterValue(this.precipIndex);
  }

  /**
   * Returns a copy of the node weight parameter.
   */
  public synchronized ParameterValue getWeight() {
    return new ParameterValue(this.weight);
  }

  /**
   * Returns the latitude coordinate.
   */
  public Coordinate getLatitude() {
    return this.latitude;
  }

  /**
   * Returns the longitude coordinate.
   */
  public Coordinate getLongitude() {
    return this.longitude;
  }

  /**
   * Returns the latitude value.
   */
  public double getLatitudeValue() {
    return this.getLatitude().getValue();
  }

  /**
   * Returns the longitude value.
   */
  public double getLongitudeValue() {
    return this.getLongitude().getValue();
  }

  /**
   * Returns the "is dirty" flag. If this returns true then this node has been
   * marked as modified.
   */
  public boolean isDirty() {
    return this.dirty;
  }

  /**
   * Returns the "is validating" flag. If this returns true then this node is
   * checked for errors by validate() and recomputed.
   */
  public boolean isValidating() {
    return this.validating;
  }

  /**
   * Validate that this node is ready to be computed.
   *
   * @return the number of errors found
   */
  public int validate() {
    // A node that is not flagged for validation reports no errors; computeValues() clears the flag
    // after a successful run.
    if (this.validating == false) { return 0; }
    int nErrors = 0;
    // Every error below reports the node name and the group label, which is null until setLabel()
    // is called.
    Object fields[] = { this.name, this.label };

    // The precipitation index is optional: when undefined it is not an error, and computeValues()
    // then skips the index ratio.
    if (this.precipIndex.isDefined()) {
      if (this.precipIndex.validate() != 0) {
        ErrorProcessor.notifyError(20225, fields, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        nErrors++;
      }
    }
    // The weight is required; an undefined weight is an error of its own.
    if (this.weight.isDefined()) {
      if (this.weight.validate() != 0) {
        ErrorProcessor.notifyError(20226, fields, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        nErrors++;
      }
    } else {
      ErrorProcessor.notifyError(20227, fields, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      nErrors++;
    }
    if (!this.latitude.isDefined()) {
      ErrorProcessor.notifyError(20228, fields, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      nErrors++;
    } else {
      // Range checks use getDegrees(), while distance and quadrant use getValue().
      double dLatValue = this.getLatitude().getDegrees();
      if (dLatValue < -90 || dLatValue > 90) {
        ErrorProcessor.notifyError(20229, fields, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        nErrors++;
      }
    }

    if (!this.longitude.isDefined()) {
      ErrorProcessor.notifyError(20230, fields, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      nErrors++;
    } else {
      double dLonValue = this.getLongitude().getDegrees();
      if (dLonValue < -180 || dLonValue > 180) {
        ErrorProcessor.notifyError(20231, fields, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        nErrors++;
      }
    }

    return nErrors;
  }

  /**
   * Computes weighted average of gage data into the output buffer.
   *
   * @param dataBuffer
   * @param length number of time steps
   * @param startTime
   * @return 0 if successful, -1 if no gage is within range
   */
  public int computeValues(double dataBuffer[], int length, HecTime startTime) {
    // Every gage in the context is considered; the value series of those within maxDistance are
    // loaded for the whole window.
    Iterator iterator = this.gage.getGages().iterator();
    double dValueSum = 0.0;
    double dDistance = 0.0;
    int j, k, q = 0;
    int nQuadrant[] = new int[4];
    // Each quadrant row is sized for all gages, because in the worst case every gage falls in one
    // quadrant.
    int nStationIndex[][] = new int[4][this.gage.getGageCount()];
    Candidate candidates[] = new Candidate[this.gage.getGageCount()];
    // Util.computeDistance writes its result into element 0 of this array.
    double distances[] = new double[1];
    double weight = 0.0;

    for (j = 0; j < 4; j++) {
      nQuadrant[j] = 0;
    }
    int index = 0;
    while (iterator.hasNext()) {
      Gage gage = (Gage) iterator.next();
      double latitude = gage.getLatitudeValue();
      double longitude = gage.getLongitudeValue();

      // Identify which quadrant the gage is located
      double dAzimuthLon = longitude - this.getLongitude().getValue();
      double dLatitude = latitude - this.getLatitude().getValue();
      // A gage on the same latitude counts as south and one on the same longitude counts as west.
      // For example, a gage due north at the same longitude goes to quadrant 0.
      if (dLatitude > 0.0) { // North
        if (dAzimuthLon > 0) { // East
          q = 1;
        } else {
          q = 0;
        }
      } else { // South
        if (dAzimuthLon > 0) { // East
          q = 2;
        } else {
          q = 3;
        }
      }

      // Compute Distance from Gage to Node
      Util.computeDistance(this.getLatitude().getValue(),
          this.getLongitude().getValue(), latitude, longitude, distances);

      dDistance = distances[0];

      // Exclude the gage from further computation if outside range
      if (dDistance > this.maxDistance) { continue; }

      // Inverse distance squared: a gage 10 units away weighs 1/100 = 0.01, and one 20 units away
      // weighs 0.0025.
      if (dDistance > 0.0) {
        // Compute "weight" for gage based on inverse distance squared rules
        weight = 1.0 / (dDistance * dDistance);
      } else { // Overlaps this node
        // A gage at the node's own position would divide by zero, so it gets a fixed large weight
        // of 1000.
        weight = 1000.0;
      }

      // Add the station to the candidate list and quadrant
      candidates[index] = new Candidate(this);
      candidates[index].distance = dDistance;
      candidates[index].quadrant = q;
      candidates[index].weight = weight;
      candidates[index].station = gage;

      gage.loadValues(length, startTime);

      // Insertion sort keeps each quadrant's index list in order of increasing distance; a tie
      // goes after the existing entries.
      int nQuadSize = nQuadrant[q];
      if (nQuadSize > 0) { // Sort list of stations by distance from this node
        boolean bInserted = false;
        for (k = 0; k < nQuadSize; k++) {
          if (dDistance < candidates[nStationIndex[q][k]].distance) {
            // Found the spot
            int l = nQuadSize - 1;
            while (l >= k) {
              // Shifting into slot l + 1 stays in bounds because the row length is the gage count
              // and the quadrant holds fewer candidates than that.
              nStationIndex[q][l + 1] = nStationIndex[q][l];
              l--;
            }
            nStationIndex[q][k] = index;
            bInserted = true;
            break;
          }
        }
        if (!bInserted) {
          // All stations in the quadrant are closer than this one
          nStationIndex[q][nQuadSize] = index;
        }
      } else { // First station in this quadrant
        nStationIndex[q][nQuadSize] = index;
      }

      nQuadrant[q]++;

      // Move index to next candidate spot
      index++;
    }

    // No gage within range in any quadrant
    if (nQuadrant[0] == 0 && nQuadrant[1] == 0 && nQuadrant[2] == 0
        && nQuadrant[3] == 0) {
      Object fields[] = { this.name, this.label };
      ErrorProcessor.notifyError(20232, fields, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      // The data buffer is left untouched when no gage is in range, and
      // NodeGroup.computeAverages() stops at this result.
      candidates = null;
      return -1;
    }

    double dValue = 0.0;
    double dTotalWeight;
    // this loop iterates over the timestep values
    for (int i = 0; i < length; i++) {
      dValueSum = 0.0;
      dTotalWeight = 0.0;
      // this loop iterates over the four quadrants
      for (q = 0; q < 4; q++) {
        // use the closest candidate in the quadrant that has a value
        for (int i1 = 0; i1 < nQuadrant[q]; i1++) {
          // TODO:
          // have to make sure differentiate between missing data
          // and data that just does not exist for this date
          index = nStationIndex[q][i1];
          dValue = candidates[index].station.valueInUnits(i);
          // This value is the missing-data marker, the same one NodeGroup uses to fill its buffer
          // before computing.
          if (dValue != -3.4028234663852886E38) {
            dValue *= candidates[index].weight;
            // The total weight only includes quadrants that supplied a value, so the average is
            // renormalized over those present.
            dTotalWeight += candidates[index].weight;
            // Adjust by the ratio of this node's index to the gage's index
            if (this.precipIndex.isGreaterThan(0.0)
                && candidates[index].station.getGageIndex().isDefined()
                && candidates[index].station.getGageIndex().isGreaterThan(0.0)) {
              dValue *= this.precipIndex.value()
                  / candidates[index].station.getGageIndex().value();
            }
            dValueSum += dValue;
            break;
          }
        }
      }
      // Add the weighted contribution from this node to the final result
      if (dTotalWeight > 0.0) {
        // The first node to supply a value replaces the missing marker; later nodes add their
        // weighted share to it.
        if (dataBuffer[i] == -3.4028234663852886E38) {
          dataBuffer[i] = (dValueSum / dTotalWeight) * this.weight.value();
        } else {
          dataBuffer[i] += (dValueSum / dTotalWeight) * this.weight.value();
        }
      }
    }

    for (q = 0; q < 4; q++) {
      nStationIndex[q] = null;
    }
    candidates = null;

    // The validating flag is only cleared on success, so a failed node is validated again next
    // time.
    this.validating = false;
    return 0;
  }

  /**
   * Prints a summary of the node's attributes to the specified PrintWriter.
   *
   * @param fh
   * @return 0
   */
  public synchronized int print(PrintWriter fh) {
    fh.println("     Node: " + this.name);
    fh.println("     Node Latitude Degrees: " + this.latitude.getDegrees());
    fh.println("     Node Longitude Degrees: " + this.longitude.getDegrees());
    if (this.weight.isDefined()) {
      fh.println("     Node Weight: " + this.weight.format(2));
    }
    if (this.precipIndex.isDefined()) {
      fh.println("     Node Index Precip: " + this.precipIndex.format(2));
    }

    // Printing clears the dirty flag, so a node that has been printed counts as clean in
    // NodeGroup.isDirty().
    this.dirty = false;
    return 0;
  }

  /**
   * Returns true if <code>object</code> matches the target node name and is
   * based upon the same gage data.
   */
  @Override
  public boolean equals(Object object) {
    if (object == null) { return false; }

    try {
      Node data = (Node) object;
      // Two nodes are equal when their names are equal under the collator and they use equal gage
      // contexts.
      if (!DataSettings.getCollator().equals(this.name, data.getName())) { return false; }
      if (!this.gage.equals(data.gage)) { return false; }
    } catch (ClassCastException e) {
      // A non-Node falls back to the Object equality check, which is false for any other type.
      return super.equals(object);
    }
    return true;
  }

  /**
   * Manually refresh this node.
   */
  @Override
  public void refresh() {
    // A refresh marks the node for recompute and sends a lat/lon notification, so a group listener
    // marks the group dirty too.
    this.setDirty(true);
    this.setValidating(true);
    this.notifyLatLonChanged(this.getLatitude(), this.getLongitude());
  }

  private void notifyLatLonChanged(Coordinate lat, Coordinate lon) {
    List arrayList;
    synchronized (this.listeners) {
      arrayList = new ArrayList(this.listeners);
    }
    Iterator iterator = arrayList.iterator();
    while (iterator.hasNext()) {
      ((NodeListener) iterator.next()).onLatLonChanged(lat, lon);
    }
  }

  private void notifyPrecipIndexChanged() {
    this.setDirty(true);
    this.setValidating(true);
    List arrayList;
    synchronized (this.listeners) {
      arrayList = new ArrayList(this.listeners);
    }

    // Listeners each receive one copy, not the live parameter, so they cannot change this node's
    // value.
    ParameterValue clone = new ParameterValue(this.precipIndex);
    Iterator iterator = arrayList.iterator();
    while (iterator.hasNext()) {
      ((NodeListener) iterator.next()).onPrecipIndexChanged(clone);
    }
  }

  private void notifyWeightChanged() {
    this.setDirty(true);
    this.setValidating(true);
    List arrayList;
    synchronized (this.listeners) {
      arrayList = new ArrayList(this.listeners);
    }

    ParameterValue clone = new ParameterValue(this.weight);
    Iterator iterator = arrayList.iterator();
    while (iterator.hasNext()) {
      ((NodeListener) iterator.next()).onWeightChanged(clone);
    }
  }

  /**
   * Add a NodeListener. If there are any changes to this node then the listener
   * will be informed.
   *
   * @param listener
   */
  public void addListener(NodeListener listener) {
    synchronized (this.listeners) {
      this.listeners.add(listener);
    }
  }

  /**
   * Remove a specific NodeListener.
   *
   * @param listener
   */
  public void removeListener(NodeListener listener) {
    synchronized (this.listeners) {
      this.listeners.remove(listener);
    }
  }
}
