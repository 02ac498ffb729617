package hms.model.basin.hydraulics;

import hms.model.data.DataIdentifier;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.ParameterRecord;
import hms.model.basin.BasinElement2;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A non-level dam top weir whose crest is described by a distance-elevation
 * cross-section table.
 */
public class DamTopWeir2 extends OutletStructure {
  /**
   * The crest line as distance-elevation pairs, filled by loadData. These arrays are allocated
   * once and refilled on later loads.
   */
  protected String tableName; // river cross section record name
  protected HecDoubleArray xValues;
  protected HecDoubleArray yValues;
  protected int unitSystem; // input data units system, 0 when unspecified
  private DamTopTableListener tableListener;

  /**
   * Built by buildLevelTable. sortedLevels[1..pointCount] holds the distinct crest elevations in
   * ascending order, and sortedLevels[0] repeats the lowest. cumulativeValues[k] is the crest
   * length at or below sortedLevels[k], and cumulativeValues[0] is 0. After that call pointCount
   * counts those levels, not the input points.
   */
  protected double[] cumulativeValues;
  protected double[] sortedLevels;
  protected int pointCount;
  /**
   * Largest value in sortedLevels; update rejects any head above it.
   */
  protected double maxLevel;

  /**
   * Constructs and initializes a <code>DamTopWeir2</code> object with the
   * specified owning basin element.
   * @param owner the basin element which is to be the owner
   */
  public DamTopWeir2(final BasinElement2 owner) {
    super(owner);
    // A weir coefficient of C*L*H^1.5, typed in the owner's units.
    coefficient = new ParameterValue(Defaults.SPILLWAY_COEFFICIENT, owner.getUnitSystem());
    tableName = "";
    unitSystem = 0;
    xValues = null;
    yValues = null;
    cumulativeValues = null;
    sortedLevels = null;
    pointCount = 0;
    tableListener = null;
  }

  /**
   * Constructs and initializes a <code>DamTopWeir2</code> object to be a copy
   * of the specified object and specified owning basin element.
   * @param source the source object
   * @param owner  the basin element which is to be the owner
   */
  public DamTopWeir2(final DamTopWeir2 source, final BasinElement2 owner) {
    super(source, owner);

    tableName = source.tableName;
    // Point data and unit system are not copied; loadData and buildLevelTable rebuild them from
    // the named table.
    unitSystem = 0;
    xValues = null;
    yValues = null;
    cumulativeValues = null;
    sortedLevels = null;
    pointCount = 0;

    // Each copy gets its own table listener, and none when the named table does not exist.
    tableListener = null;
    if(tableName != null && tableName.length() > 0) {
      PairedDataTable table = DataManager.findPairedDataTable(
          tableName, PairedDataType.DISTANCE_ELEVATION);
      if(table != null) {
        tableListener = new DamTopTableListener(this, this, table);
      }
    }
  }

  /**
   * Disposes the resources of this <code>DamTopWeir2</code> object.
   * The object should not be used after this method has been called.
   */
  @Override
  public void dispose() {
    // The table listener is released before the base class is disposed.
    if(tableListener != null) {
      tableListener.dispose();
      tableListener = null;
    }
    super.dispose();
  }

  /**
   * Sets the name of the new DamTopWeir2 data record.
   * @param name the new record name
   */
  public synchronized void setTableName(String name) {
    // Names equal under the collator are a no-op: no listener rebuild and no notification. A null
    // on either side always counts as a change.
    if(tableName != null && name != null && DataSettings.getNameCollator().compare(tableName, name) == 0) {
      return;
    }
    tableName = name;
    // The old listener is dropped even when the new name has no matching table, which leaves none
    // attached.
    if(tableListener != null) {
      tableListener.dispose();
      tableListener = null;
    }
    if(tableName != null && tableName.length() > 0) {
      PairedDataTable table = DataManager.findPairedDataTable(
          tableName, PairedDataType.DISTANCE_ELEVATION);
      if(table != null) {
        tableListener = new DamTopTableListener(this, this, table);
      }
    }
    // Listeners are notified on every actual change, including a change to an empty name.
    notifyListeners();
  }

  /**
   * Sets the index for the models of this hydraulic element and converts
   * the table values to the unit system with that index.
   * @param index the index
   */
  @Override
  public synchronized void setIndex(final int index) {
    super.setIndex(index);
    outletParameter.setIndex(index);
    // Moves the loaded x and y values into the new unit system; see convertUnits.
    convertUnits(index);
  }

  /**
   * Returns the name of the table for this <code>DamTopWeir2</code> object.
   * @return the record name
   */
  public synchronized String getTableName() {
    return tableName;
  }

  /**
   * Determines the type of this <code>HydraulicComponent</code>.
   * @return the component type
   */
  @Override
  public HydraulicType getComponentType() {
    return HydraulicType.NON_LEVEL_DAM;
  }

  /**
   * Validates the modules of this <code>DamTopWeir2</code> object.
   * @return the number of errors present
   */
  @Override
  public int validate() {
    int errors = super.validate();

    if(tableName.length() == 0) {
      Object[] args = new Object[2];
      args[0] = Integer.toString(index);
      args[1] = owner.getName();
      ErrorProcessor.notifyError(41220,
          args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else {
      // loadData sets pointCount, which the point-count checks below rely on.
      if(loadData() != 0) {
        Object[] args = new Object[3];
        args[0] = tableName;
        args[1] = Integer.toString(index);
        args[2] = owner.getName();
        ErrorProcessor.notifyError(41221,
            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++errors;
      }
    }

    if(pointCount <= 0) {
      Object[] args = new Object[1];
      args[0] = tableName;
      ErrorProcessor.notifyError(41223,
          args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else if(pointCount < 8) {
      Object[] args = new Object[3];
      args[0] = tableName;
      args[1] = Integer.toString(index);
      args[2] = owner.getName();
      ErrorProcessor.notifyError(41225,
          args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }
    else {
      boolean monotonic = true;
      int closedSection = 1;
      if(tableName != null && tableName.length() > 0) {
        PairedDataTable table = DataManager.findPairedDataTable(
            tableName, PairedDataType.DISTANCE_ELEVATION);
        try {
          errors += table.countInvalidFields();
          monotonic = table.isMonotonic(2, 0);
          HecDoubleArray dataX = new HecDoubleArray();
          HecDoubleArray dataY = new HecDoubleArray();
          table.readData(dataX, dataY);
          if(!dataY.element(0).equals(dataY.element(dataY.numberElements() - 1))) {
            closedSection = 0;
          }
        }
        catch(NullPointerException e) {
        }
      }

      if(!monotonic) {
        Object[] args = new Object[3];
        args[0] = tableName;
        args[1] = Integer.toString(index);
        args[2] = owner.getName();
        ErrorProcessor.notifyError(41224,
            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++errors;
      }
      if(closedSection == 0) {
        Object[] args = new Object[3];
        args[0] = tableName;
        args[1] = Integer.toString(index);
        args[2] = owner.getName();
        ErrorProcessor.notifyError(41227,
            args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }

      try {
        // The range checks run only when the owner's series is a ReservoirModel; any other type
        // throws ClassCastException and the checks are skipped.
        ReservoirModel model = (ReservoirModel) ( (BasinElement2) owner).
            getRouteElement();

        double minimum = model.getMinimum(2);
        double check = yValues.absoluteMinimum().value();
        // Elevations not in unit system 2 are scaled by the conversion factor before they are
        // compared with the model limits.
        if(unitSystem != 2) {
          check *= HecDataConversion.conversionFactor(100, 200);
        }
        if(minimum != UNDEFINED &&
           check != UNDEFINED &&
           check < minimum) {
          Object[] args = new Object[2];
          args[0] = Integer.toString(index);
          args[1] = owner.getName();
          ErrorProcessor.notifyError(41229,
              args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++errors;
        }

        double maximum = model.getMaximum(2);
        check = yValues.absoluteMaximum().value();
        if(unitSystem != 2) {
          check *= HecDataConversion.conversionFactor(100, 200);
        }
        if(maximum != UNDEFINED &&
           check != UNDEFINED &&
           check > maximum) {
          Object[] args = new Object[2];
          args[0] = Integer.toString(index);
          args[1] = owner.getName();
          ErrorProcessor.notifyError(41228,
              args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++errors;
        }
      }
      catch(ClassCastException e) {}
    }

    return errors;
  }

  /**
   * Initializes this <code>DamTopWeir2</code> for a simulation.
   * @param  resetRequired true if the module states are to be reset
   * @return error status code
   */
  @Override
  public int initialize(boolean resetRequired) {
    super.initialize(resetRequired);
    int status = buildLevelTable();
    // A failed level table returns its negative status before the coefficient reaches loss.
    if(status < 0) {
      return (status);
    }
    outletParameter.setCrestCoefficient(coefficient);

    return(0);
  }

  /**
   * Puts the names of the referenced data records in the specified
   * <code>DataIdentifierSet</code>.
   * @param references the set to which the data reference names are added
   */
  @Override
  public void addTableReferences(DataIdentifierSet references) {
    super.addTableReferences(references);
    if(tableName != null && tableName.length() > 0) {
      references.add(new DataIdentifier(references, tableName,
          PairedDataType.DISTANCE_ELEVATION));
    }
  }

  /**
   * Updates the status of the element before the element is to be executed.
   * @param now    the time to which the element is to be updated
   * @param output the element output at the time
   * @return error status code
   */
  @Override
  public int update(HecTime now, double output) {
    // A head above the highest crest level lies outside the table and fails the step with -1.
    if(output > maxLevel) {
      Object[] args = new Object[2];
      args[0] = Integer.toString(index);
      args[1] = getOwner().getName();
      ErrorProcessor.notifyError(41230,
          args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return(-1);
    }
    return(0);
  }

  /**
   * Computes the outflow for the specified elevation at this <code>DamTopWeir2</code>.
   * @param elevation the elevation for which the outflow is to be computed
   * @return the outflow
   */
  @Override
  public double computeFlow(double elevation) {
    double flow;

    // The missing-value marker passes straight through.
    if(elevation == UNDEFINED) {
      return(UNDEFINED);
    }

    flow = 0.0;
    double stageElevation;
    double averageElevation;
    double baseFlow;
    double totalHead;

    // Each band k adds C * w * h^1.5. Here w is the crest length gained in the band, scaled by the
    // wet fraction of the band, and h is the head above the middle of the wet part. Example:
    // points (0,10), (4,8), (8,10) give levels 8, 8, 10 and lengths 0, 0, 8. At elevation 9 band 2
    // is half wet, so w = 0.5 * 8 = 4. Its mid-elevation is 8.5 and h = 0.5, giving C * 4 * 0.354,
    // about 1.41 C.
    for(int levelIndex = 1; levelIndex <= pointCount; levelIndex++) {
      if(elevation > sortedLevels[levelIndex - 1]) {
        // Compute a composite stage head for a composite flow
        // between the two sorted levels.
        if(elevation < sortedLevels[levelIndex]) {
          stageElevation = (elevation - sortedLevels[levelIndex - 1]) /
                    (sortedLevels[levelIndex] - sortedLevels[levelIndex - 1]);
        }
        else {
          stageElevation = 1.0;
        }
        averageElevation = sortedLevels[levelIndex - 1] +
                        0.5 * stageElevation * (sortedLevels[levelIndex] -
                                                   sortedLevels[levelIndex - 1]);
        totalHead = elevation - averageElevation;

        // stageElevation scales the band's length increment to its wet fraction.
        baseFlow = stageElevation * (cumulativeValues[levelIndex] -
                                     cumulativeValues[levelIndex - 1]);
        // Apply the flow reduction here if tailwater is mixed with the
        // headwater in producing the total flow.
        if(tailwaterCurve != null) {
          // Remove the part covered by the tailwater curve at the
          // average elevation.
          double excess = tailwaterCurve.interpolate(averageElevation) -
                          cumulativeValues[levelIndex - 1];
          if(excess > 0.0) { // the tailwater exists within the segment
            baseFlow -= excess;
            if(baseFlow < 0.0) {
              baseFlow = 0.0;
            }
          }
        }

        // Sum up the flows from all elements up to the current head
        flow += ( (coefficient.getSiValue().value() * baseFlow) *
                 Math.pow(totalHead, 1.5));
      }
    }

    // The free-flow total is stored first, so it stays the output when the flow is zero and
    // computeOutflow is skipped.
    setOutput(flow);

    // Apply tailwater effects
    if(flow > 0.0) {
      doubleContainer ec = new doubleContainer();
      ec.value = flow;
      computeOutflow(elevation, ec);
      // Finally, set the new output flow and return it.
      setOutput(ec.value);
    }

    return(getOutput());
  }

  /**
   * Determines if the <code>DamTopWeir2</code> needs to be executed again
   * given the current simulation time.
   * @param now     the current simulation time for which execution is to be
   *                determined
   * @return <code>true</code> if the hydraulic element is due for the
   *         execution; <code>false</code> otherwise
   */
  @Override
  public boolean isDue(HecTime now) {
    boolean due = super.isDue(now);
    if(due) {
      return(due);
    }
    if(tableName != null) {
      PairedDataTable table = DataManager.findPairedDataTable(
          tableName, PairedDataType.DISTANCE_ELEVATION);
      if(table != null) {
        // Due again when the table was modified later than the current time.
        due = now.lessThan(table.getLastModified());
      }
    }
    return(due);
  }

  /**
   * Copies the state of the specified object into this <code>DamTopWeir2</code>
   * object.
   * @param source the component to be copied
   */
  @Override
  public synchronized void copyFrom(HydraulicComponent source) {
    // Sources of any other type are ignored entirely, including the base-class state.
    if(source instanceof DamTopWeir2) {
      super.copyFrom(source);
      DamTopWeir2 dt = (DamTopWeir2) source;
      // Goes through setTableName so that the listener is rebuilt and the listeners are notified.
      setTableName(dt.getTableName());
    }
  }

  /**
   * Writes the details of this <code>DamTopWeir2<code> to the specified writer
   * for output.
   * @param writer the writer to which the information is to be written
   */
  @Override
  public synchronized int writeDetails(PrintWriter writer) {
    super.writeDetails(writer);
    writer.println("     Top Cross-Section: " + tableName);
    writer.println("     End Dam Top:");
    return 0;
  }

  /**
   * Reads the properties of this <code>DamTopWeir2</code> from the specified
   * list of parsed records.
   * @param linkedRecords the list of records
   */
  @Override
  public void readProperties(List linkedRecords) {
    super.readProperties(linkedRecords);

    ParameterRecord record;
    int count = linkedRecords.size();
    for(int i = 0; i < count; i++) {
      record = (ParameterRecord) linkedRecords.get(i);
      // Records already claimed by another reader are skipped. Keys are matched ignoring case.
      if(record.processed) {
        continue;
      }
      if(record.key.compareToIgnoreCase("topcross-section") == 0) {
        setTableName(record.value);
        record.processed = true;
      }
      else if(record.key.compareToIgnoreCase("endDamTop") == 0) {
        // endDamTop closes this block, so later records are left for other readers.
        record.processed = true;
        break;
      }
      else if(record.key.compareToIgnoreCase("end") == 0) {
        // A plain end is consumed without stopping the scan.
        record.processed = true;
      }
    } // for each record
  }

  /**
   * Loads the cross-section data from the table, or from the project DSS
   * file when no table exists, in which case a table is created for it.
   * @return error status code
   */
  protected int loadData() {
    PairedDataTable table;

    table = DataManager.findPairedDataTable(tableName,
        PairedDataType.DISTANCE_ELEVATION);
    if(xValues == null) {
      xValues = new HecDoubleArray();
    }
    if(yValues == null) {
      yValues = new HecDoubleArray();
    }

    if(table != null) {
      // The table's point count and local unit system replace any earlier ones.
      pointCount = table.readData(xValues, yValues);
      unitSystem = table.getData().localUnitSystem();
    }
    else {
      // With no table, the record is read from the project DSS file. The B part is the owner name,
      // the C and F parts come from the settings, and the D and E parts are blank.
      HecPairedData data = new HecPairedData();
      data.setDSSFileName(DataManager.getProject().projectDSSFileName());
      data.setBPart(owner.getName());
      data.setCPart(DataSettings.getCPart());
      data.setDPart(" ");
      data.setEPart(" ");
      data.setFPart(DataSettings.getFPart());

      pointCount = data.read(xValues, yValues);
      if(pointCount <= 0) {
        Object[] args = new Object[1];
        args[0] = owner.getName();
        ErrorProcessor.notifyError(41222, args,
            ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return(-1);
      }

      // x units of ft or feet, in any case, give unit system 1; anything else gives 2.
      if(data.unitsX().compareToIgnoreCase("ft") == 0 ||
         data.unitsX().compareToIgnoreCase("feet") == 0) {
        unitSystem = 1;
      }
      else {
        unitSystem = 2;
      }

      PairedDataStore tableSet = DataManager.getPairedDataManager();
      // The new table's name is unique among distance-elevation tables and based on the owner
      // name. tableName is assigned directly, so no listener is attached and no one is notified.
      tableName = tableSet.uniqueName(PairedDataType.DISTANCE_ELEVATION,
                                      owner.getName());

      String description = owner.getName() + " (" + DataSettings.getFPart() +
                           ")";
      table = tableSet.findTable(tableName,
          PairedDataType.DISTANCE_ELEVATION);
      if(table == null) {
        table = tableSet.createTable(tableName,
            PairedDataType.DISTANCE_ELEVATION);
      }
      if(table != null) {
        table.setDescription(description);
        table.setUnits(data.unitsX(), data.unitsY(), false);
        table.writeData(xValues, yValues);
        PairedDataStore.register(table);
      }
      else {
        // If no table could be created, the name is cleared, so a later validate reports that no
        // table is named.
        tableName = "";
      }
    }
    return(0);
  }

  /**
   * Turns the loaded section into horizontal bands, one per distinct elevation, for the weir
   * formula. It expects pointCount and yValues from loadData. It returns -1 when more than one
   * point lies above the first point, -2 when more than one lies above the last, and 0 otherwise.
   */
  protected int buildLevelTable() {
    int count = 0;
    int levelIndex;
    int pairIndex;

    // Deallocate any existing work arrays
    if(cumulativeValues != null) {
      cumulativeValues = null;
    }
    if(sortedLevels != null) {
      sortedLevels = null;
    }

    // Count the points that are higher than the first point;
    // more than one is an error.
    for(levelIndex = 1; levelIndex < pointCount; levelIndex++) {
      if(yValues.element(levelIndex).greaterThan(
          yValues.element(0))) {
        ++count;
      }
    }
    if(count > 1) {
      Object[] args = new Object[3];
      args[0] = tableName;
      args[1] = Integer.toString(index);
      args[2] = owner.getName();
      ErrorProcessor.notifyError(41226,
          args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return(-1);
    }

    // Count the points that are higher than the last point;
    // more than one is an error.
    count = 0;
    for(levelIndex = pointCount - 2; levelIndex >= 0; levelIndex--) {
      if(yValues.element(levelIndex).greaterThan(
          yValues.element(pointCount - 1))) {
        ++count;
      }
    }
    if(count > 1) {
      Object[] args = new Object[3];
      args[0] = tableName;
      args[1] = Integer.toString(index);
      args[2] = owner.getName();
      ErrorProcessor.notifyError(41226,
          args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return(-2);
    }

    // Sized pointCount + 1: there are at most pointCount distinct levels, and the shift below
    // moves them up one slot.
    cumulativeValues = new double[pointCount + 1];
    sortedLevels = new double[pointCount + 1];

    // Record a sorted list of the distinct elevations.
    sortedLevels[0] = yValues.element(0).value();
    int levels = 1;
    for(levelIndex = 1; levelIndex < pointCount; levelIndex++) {
      double elevation = yValues.element(levelIndex).value();
      // Insertion sort that drops repeated elevations; levels counts the distinct values kept.
      if(!(elevation > sortedLevels[levels - 1])) {
        // check for a new level between the existing entries
        for(pairIndex = 0; pairIndex < levels; pairIndex++) {
          if(elevation < sortedLevels[pairIndex]) { // new level elevation
            // Bump up the remainder of the array one entry
            for(int levelNext = levels - 1; levelNext >= pairIndex; levelNext--) {
              sortedLevels[levelNext + 1] = sortedLevels[levelNext];
            }
            sortedLevels[pairIndex] = elevation;
            ++levels;
            break;
          }
          else if(elevation == sortedLevels[pairIndex]) {
            break;
          }
        }
      }
      else { // a new greater entry for the last ordered entry
        sortedLevels[levels] = elevation;
        ++levels;
      }
    }

    // Shift up one slot so that band k runs from sortedLevels[k - 1] to sortedLevels[k]. Slot 0
    // keeps the lowest level, so band 1 has zero height and carries only the crest length lying
    // flat at that level. Example: elevations 10, 8, 10 sort to 8, 10, and the first three slots
    // become 8, 8, 10.
    for(pairIndex = pointCount; pairIndex > 0; pairIndex--) {
      sortedLevels[pairIndex] = sortedLevels[pairIndex - 1];
    }

    // Accumulate, for each level, the horizontal length of the section
    // that lies at or below that level.
    cumulativeValues[0] = 0.0;
    for(levelIndex = 1; levelIndex <= levels; levelIndex++) { // for each head
      cumulativeValues[levelIndex] = 0.0;
      // A partial segment adds the x length up to where the segment crosses the level, found by
      // linear interpolation. That branch is reached only when the two y values differ, so its
      // divisor is never zero.
      for(pairIndex = 1; pairIndex < pointCount; pairIndex++) { // for each pair
        if(yValues.element(pairIndex).value() <=
           sortedLevels[levelIndex]) { // the point is at or below the level
          if(yValues.element(pairIndex - 1).value() <=
             sortedLevels[levelIndex]) { // the previous point is at or below the level
            // Add the entire length of the segment.
            cumulativeValues[levelIndex] += (xValues.element(pairIndex).value() -
                                             xValues.element(pairIndex - 1).value());
          }
          else {
            // Add only the part of the segment below the level.
            double temp = ( (xValues.element(pairIndex).value() -
                             xValues.element(pairIndex - 1).value()) *
                           (sortedLevels[levelIndex] - yValues.element(pairIndex).
                            value())) /
                (yValues.element(pairIndex - 1).value() - yValues.element(pairIndex).
                 value());
            cumulativeValues[levelIndex] += temp;
          }
        }
        else { // the point is above the level
          if(yValues.element(pairIndex - 1).value() <=
             sortedLevels[levelIndex]) { // the previous point is at or below the level
            // Add only the part of the segment below the level.
            double temp = ( (xValues.element(pairIndex).value() -
                             xValues.element(pairIndex - 1).value()) *
                           (sortedLevels[levelIndex] -
                            yValues.element(pairIndex - 1).value())) /
                (yValues.element(pairIndex).value() -
                 yValues.element(pairIndex - 1).value());
            cumulativeValues[levelIndex] += temp;
          }
        }
      }
    }
    // From here on, pointCount is the band count used by computeFlow and computeSubmergedFlow.
    // Running this again without loadData would read yValues with that smaller count.
    pointCount = levels;

    if(unitSystem == 1) {
      HecDataConversion.convertDoubleUnits(cumulativeValues, pointCount + 1,
                                           200,
                                           100);
      HecDataConversion.convertDoubleUnits(sortedLevels, pointCount + 1,
                                           200,
                                           100);
    }

    // maxLevel bounds the heads accepted by update.
    maxLevel = sortedLevels[0];
    for(levelIndex = 1; levelIndex < sortedLevels.length; levelIndex++) {
      if(sortedLevels[levelIndex] > maxLevel) {
        maxLevel = sortedLevels[levelIndex];
      }
    }

    return(0);
  }

  /**
   * Converts xValues and yValues in place to unitIndex as lengths. A unitSystem of 0 (unspecified)
   * leaves them as they are. unitSystem becomes nonzero only in loadData, which allocates both
   * arrays first, so both are non-null past the guard. The level arrays are not touched and keep
   * their values until buildLevelTable runs again.
   */
  protected void convertUnits(int unitIndex) {
    if(unitSystem == unitIndex || unitSystem == 0) {
      return;
    }

    int count;
    int index;
    ParameterValue value;

    count = xValues.numberElements();
    if(count > 0) {
      value = new ParameterValue(Defaults.LENGTH_PARAMETER, owner.getUnitSystem());
      value.setUnitSystem(unitSystem);
      for(index = 0; index < count; ++index) {
        value.setValue(xValues.element(index));
        xValues.element(index).set(value.getValue(unitIndex));
      }
    }

    count = yValues.numberElements();
    if(count > 0) {
      value = new ParameterValue(Defaults.LENGTH_PARAMETER, owner.getUnitSystem());
      value.setUnitSystem(unitSystem);
      for(index = 0; index < count; ++index) {
        value.setValue(yValues.element(index));
        yValues.element(index).set(value.getValue(unitIndex));
      }
    }

    // Recorded last, so a repeated call with the same index is a no-op.
    unitSystem = unitIndex;
  }

  /**
   * Computes the submerged outflow at this <code>DamTopWeir2</code> for the
   * current headwater and the specified tailwater elevation.
   * @param elevation the tailwater elevation
   * @return the outflow
   */
  @Override
  public double computeDischarge(double elevation) {
    double flow = 0.0;
    double stageElevation;
    double averageElevation;
    double totalHead;
    double headwater;
    double baseFlow;

    // The missing-value marker passes straight through.
    if(elevation == UNDEFINED) {
      return(UNDEFINED);
    }
    // Bands are taken from the current headwater; the elevation argument enters only through the
    // submergence factor.
    headwater = getHeadwater();
    for(int levelIndex = 1; levelIndex <= pointCount; levelIndex++) {
      if(headwater > sortedLevels[levelIndex - 1]) { // equation partitioned by levels
        // Compute a composite stage head for a composite flow
        // between the two sorted levels.
        if(headwater < sortedLevels[levelIndex]) { // less than upper stage
          stageElevation = (headwater - sortedLevels[levelIndex - 1]) /
                           (sortedLevels[levelIndex] -
                            sortedLevels[levelIndex - 1]);
        }
        else { // the entire head range
          stageElevation = 1.0;
        }
        averageElevation = sortedLevels[levelIndex - 1] +
                           0.5 * stageElevation *
                           (sortedLevels[levelIndex] -
                            sortedLevels[levelIndex - 1]);
        totalHead = headwater - averageElevation;

        baseFlow = stageElevation *
                   (cumulativeValues[levelIndex] - cumulativeValues[levelIndex - 1]);
        // Apply the flow reduction here if tailwater is mixed with the
        // headwater in producing the total flow.
        if(tailwaterCurve != null) {
          // Remove the part covered by the tailwater curve at the
          // average elevation.
          double excess = tailwaterCurve.interpolate(averageElevation) -
                          cumulativeValues[levelIndex - 1];
          if(excess > 0.0) { // The tailwater exists within the segment
            baseFlow -= excess; // Subtract a portion of the segment flow
            if(baseFlow < 0.0) {
              baseFlow = 0.0;
            }
          }
        }

        // Free flow over the segment.
        double deltaFlow = (coefficient.getSiValue().value() * baseFlow *
                            Math.pow(totalHead, 1.5));

        // Scale the segment flow by the submergence factor.
        double stageRatio = outletParameter.submergenceFactor(headwater, averageElevation, elevation);
        flow += (stageRatio * deltaFlow);
      }
    }

    return(flow);
  }

  /**
   * Gets the minimum elevation for the weir.
   * @return the minimum elevation for the weir
   */
  @Override
  public double getMinElevation() {
    // Lowest crest level. sortedLevels is null until buildLevelTable has run.
    return (sortedLevels[0]);
  }

  /**
   * Handles the removal of a data record.
   * @param name the name of the record that is removed
   * @param type the type of the data that is being removed
   * @return the number of modules affected by the removal
   */
  @Override
  public int onTableRemoved(String name, PairedDataType type) {
    int count = super.onTableRemoved(name, type);
    // Names are matched with the collator. A match clears the name, which drops the listener and
    // notifies listeners.
    if(type.equals(PairedDataType.DISTANCE_ELEVATION) &&
       DataSettings.getNameCollator().equals(name, getTableName())) {
      setTableName("");
      ++count;
    }
    return(count);
  }

  /**
   * Handles changes to a data record name.
   * @param oldName the old name of the record
   * @param newName the new name of the record
   * @param type the type of the data to which the old name refers
   * @return the number of modules affected by the rename
   */
  @Override
  public int onTableRenamed(String oldName, String newName, PairedDataType type) {
    int count = super.onTableRenamed(oldName, newName, type);
    if(type.equals(PairedDataType.DISTANCE_ELEVATION) &&
       DataSettings.getNameCollator().equals(oldName, getTableName())) {
      setTableName(newName);
      ++count;
    }
    return(count);
  }


  /**
   * Refreshes this object and notifies the registered dam top listeners of
   * the current table name.
   */
  protected void notifyListeners() {
    refreshListeners();

    List temp;
    // Copied under the lock, so callbacks run without holding it and may add or remove listeners.
    synchronized(listeners) {
      temp = new ArrayList(listeners);
    }
    Iterator it = temp.iterator();
    while(it.hasNext()) {
      // Listeners that are not DamTopListener2 are skipped through the ClassCastException.
      try {
        ((DamTopListener2) (HydraulicListener) it.next()).
            onTableChanged(tableName);
      }
      catch(ClassCastException e) {
      }
    }
  }
}
