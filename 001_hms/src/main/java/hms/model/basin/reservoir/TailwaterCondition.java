package hms.model.basin.reservoir;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.ParameterRecord;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.RatingCurve;
import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.UnitConversion;
import hms.model.project.ComponentType;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

/**
 * This model class defines 'tailwater condition' existing at the 'downstream'
 * end of a reservoir.  The tailwater condition can be treated either as a
 * 'main' condition such as the one associated with the primary spillway
 * or as an auxiliary condition like that for one of the weir flows.
 * 
 * The tailwater conditions can be specified as:
 * 
 * <ul>
 *   <li> no tailwater condition
 *   <li> a fixed stage value (same for the entire simulation)
 *   <li> a previously-defined or time-varying stage
 *   <li> computed outflow from a discharge rating table
 *   <li> sum of the flows from the reservoir plus the downstream
 *        channel (total downstream flow).
 * </ul>
 */
class TailwaterCondition
{

  /**
   * Used for the element, its observers and its hydraulic components; the listeners below are
   * bound to reservoir instead.
   */
  final ReservoirModel owner;
 
  ReservoirModel reservoir;
  
  /**
   * True for the main-spillway side, false for the auxiliary side. It decides which hydraulic
   * components this condition drives and which property keys it reads.
   */
  private boolean main;
  private TailwaterType type;
  private ParameterValue fixedStage;
  private String ratingTableName;
  private RatingCurve ratingTable;
  private ReservoirSeriesListener ratingCurve;
  private String stageGageName;
  private StageGageListener stageGage;

  private ModelTimeSeries computedSeries = null;
  private double[] stageValues = null;

  /** Downstream flows used by the total downstream flow condition. */
  double[] downstreamFlows;

/**
 * Constructor.
 * 
 * @param owner the reservoir that owns this condition
 * @param reservoir the reservoir.
 * @param main true if for the main spillway; false otherwise.
 */
TailwaterCondition(ReservoirModel owner, ReservoirModel reservoir, boolean main)
{
  this.owner = owner;
  this.reservoir = reservoir;
  this.main = main;
  this.type = TailwaterType.UNKNOWN;
  // The default fixed stage is created in the unit system of the owner's element.
  this.fixedStage = new ParameterValue(Defaults.TAILWATER_STAGE, owner.getElement().getUnitSystem());
  this.ratingTableName = "";
  this.ratingTable = null;
  this.ratingCurve = null;
  this.stageGageName = "";
  this.stageGage = null;
}

/**
 * A copy constructor for this class TailwaterCondition;
 * 
 * @param owner the reservoir that owns this condition
 * @param reservoir the reservoir
 * @param other the other tailwater condition to be copied.
 */
TailwaterCondition(ReservoirModel owner, ReservoirModel reservoir, TailwaterCondition other)
{
  // The listeners are rebuilt for the new reservoir rather than shared with other, so disposing
  // one copy leaves the other attached.
  this.owner = owner;
  this.reservoir = reservoir;
  this.main = other.main;
  this.type = other.type;
  this.fixedStage = new ParameterValue(other.fixedStage);
  this.ratingTableName = other.ratingTableName;
  this.ratingTable = null;
  this.ratingCurve = null;
  if (ratingTableName != null && ratingTableName.length() > 0) {
    // The RatingCurve is created whenever a name is set. The listener is added only when a
    // stage-discharge table with that name exists.
    ratingTable = new RatingCurve(owner.getElement());
    ratingTable.setTableName(ratingTableName);
    PairedDataTable table =
      DataManager.findPairedDataTable(ratingTableName, PairedDataType.STAGE_DISCHARGE);
    if (table != null) {
      ratingCurve = new ReservoirSeriesListener(reservoir, table);
    }
  }
  this.stageGageName = other.stageGageName;
  this.stageGage = null;
  if (stageGageName != null && stageGageName.length() > 0) {
    TimeSeriesGage gage =
      DataManager.findTimeSeriesGage(stageGageName, TimeSeriesGageType.STAGE_GAGE);
    if (gage != null) {
      stageGage = new StageGageListener(reservoir, gage);
    }
  }
}

/**
 * Disposes references on this class.
 */
@SuppressWarnings("deprecation")
final void dispose()
{
  // Releasing both listeners means the data objects no longer reach this condition's reservoir.
  if (stageGage != null) {
    stageGage.detach();
    stageGage = null;
  }
  if (ratingCurve != null) {
    ratingCurve.reset();
    ratingCurve = null;
  }
  if (ratingTable != null) {
    ratingTable.clearInterpolator();
    ratingTable = null;
  }
}

/**
 * Returns true if this condition is for the main spillway.
 * 
 * @return the main.
 */
private boolean isMain()
{
  return main;
}

/**
 * Returns true if this condition is not for the main spillway.
 * 
 * @return true if auxiliary.
 */
private boolean isAuxiliary()
{
  return !main;
}

/**
 * Sets the unit system of the fixed stage.
 * 
 * @param unitSystem the unit system.
 */
private void setFixedStageValue(final int unitSystem)
{
  fixedStage.setUnitSystem(unitSystem); 
}

/**
 * Indicates whether the specified tailwater stage calculation type uses a 
 * tailwater table.
 *
 * @return true if the tailwater type uses a tailwater table.  False otherwise
 */
final boolean hasTailwaterStage2()
{
  boolean retval = false;
  
  // Every type except NONE and UNKNOWN produces a tailwater stage series. Any type not listed here
  // throws.
  switch (this.getType())
  {
    case FIXED_STAGE:
    case SPECIFIED_STAGE:
    case OUTFLOW:
    case TOTAL_DS_FLOW:
      retval = true;
      break;
    case NONE:
    case UNKNOWN:
      break;
    default:
      throw new IllegalArgumentException(
        "Invalid tailwater type in hasTailwaterStage(); type = " + this.getType());
  }

  return retval;
}

/**
 * Gets the tailwater condition type.
 * 
 * @return the tailwater condition type.
 */
public synchronized TailwaterType getType()
{
  return type;
}

/**
 * Sets the tailwater condition type.
 * 
 * @param typeName the tailwater condition type name.
 */
public synchronized void setType(String typeName)
{
  // Setting the same type again returns without notifying observers or marking the owner modified.
  if (this.type.equals(TailwaterType.fromString(typeName))) {
    return;
  }
  this.type = TailwaterType.fromString(typeName);
  fireTypeChanged(this.type);
}

/**
 * Gets the fixed tailwater stage.
 * 
 * @return the fixed stage.
 */
public synchronized ParameterValue getFixedStage()
{
  return new ParameterValue(fixedStage);
}

/**
 * Sets the fixed tailwater stage
 * 
 * @param stage the fixed stage.
 * @return the status of the update, 0 when unchanged.
 */
public synchronized int setFixedStage(String stage)
{
  // The text is compared ignoring case, so an equal string returns 0 without notifying anyone.
  if (fixedStage.toString().compareToIgnoreCase(stage) == 0) {
    return 0; // "no change is OK"
  }
  int retval = fixedStage.setValue(stage);
  fireFixedStageChanged();
  return retval;
}

/**
 * Sets the fixed tailwater stage
 * 
 * @param stage the fixed stage.
 * @return the status of the update, 0 when unchanged.
 */
public synchronized int setFixedStage(HecDouble stage)
{
  if (fixedStage.getValue().equals(stage)) {
    return 0; // "no change is OK"
  }
  int retval = fixedStage.setValue(stage);
  fireFixedStageChanged();
  return retval;
}

/**
 * Gets the rating table name.
 * 
 * @return the rating table name.
 */
public synchronized String getRatingTableName()
{
  return ratingTableName;
}

/**
 * Sets the rating table name.
 * 
 * @param tableName the rating table name.
 */
@SuppressWarnings("deprecation")
public synchronized void setRatingTableName(String tableName)
{
  BasinElement2 basin = this.owner.getElement();
  // There are three cases. An empty name with no table does nothing. An empty name with a table
  // clears it. A non-empty name either creates the table or renames it.
  if (ratingTable == null && (tableName == null || tableName.length() < 1)) {
    return;
  }
  if (ratingTable != null && (tableName == null || tableName.length() < 1)) {
    if (ratingCurve != null) {
      ratingCurve.reset();
      ratingCurve = null;
    }
    if (ratingTable != null) {
      ratingTable.clearInterpolator();
      ratingTable = null;
    }
    ratingTableName = "";
    fireRatingTableChanged();
  }
  else if (ratingTable == null && tableName != null && tableName.length() > 0) {
    ratingTableName = tableName;
    ratingTable = new RatingCurve(basin);
    ratingTable.setTableName(ratingTableName);
    if (ratingTableName != null && ratingTableName.length() > 0) {
      PairedDataTable table =
        DataManager.findPairedDataTable(ratingTableName, PairedDataType.STAGE_DISCHARGE);
      if (table != null) {
        ratingCurve = new ReservoirSeriesListener(reservoir, table);
      }
    }
    fireRatingTableChanged();
  }
  else if (ratingTable != null && tableName != null && tableName.length() > 0) {
    // A name that is equal under the data name comparator counts as no change, so nothing is
    // fired.
    if (DataSettings.getNameComparator().equals(ratingTableName, tableName)) {
      return;
    }
    if (ratingCurve != null) {
      ratingCurve.reset();
      ratingCurve = null;
    }
    // The existing RatingCurve is kept and renamed. Only its listener is rebuilt, and only if the
    // new table is found.
    ratingTable.setTableName(tableName);
    ratingTableName = tableName;
    if (ratingTableName != null && ratingTableName.length() > 0) {
      PairedDataTable table =
        DataManager.findPairedDataTable(ratingTableName, PairedDataType.STAGE_DISCHARGE);
      if (table != null) {
        ratingCurve = new ReservoirSeriesListener(reservoir, table);
      }
    }
    fireRatingTableChanged();
  }
}

/**
 * Gets the name of the stage time series gage.
 * 
 * @return the name of the stage time series gage.
 */
public synchronized String getStageGageName()
{
  return stageGageName;
}

/**
 * Sets the name of the stage time series gage.
 * 
 * @param name the name of stage time series gage.
 */
public synchronized void setStageGageName(String name)
{
  // If either name is null the comparison is skipped, so a null name always counts as a change.
  if (this.stageGageName != null && name != null &&
          DataSettings.getNameComparator().compare(this.stageGageName, name) == 0) {
    return;
  }
  // Observers are notified before the gage listener is swapped, so they see the new name while the
  // old listener is still attached.
  this.stageGageName = name;
  fireStageGageChanged();
  
  if (stageGage != null) {
    stageGage.detach();
    stageGage = null;
  }
  if (stageGageName != null && stageGageName.length() > 0) {
    TimeSeriesGage gage = DataManager.findTimeSeriesGage(stageGageName, TimeSeriesGageType.STAGE_GAGE);
    if (gage != null) {
      stageGage = new StageGageListener(reservoir, gage);
    }
  }  
}

/**
 * Fires the type changed notifications.
 * 
 * @param type the new type.
 */
private void fireTypeChanged(TailwaterType type)
{
  this.owner.setModified();
  // Only observers that are ReservoirAdapter instances receive this callback; any other observer
  // is skipped through the caught ClassCastException.
  for (ReservoirObserver observer : this.owner.getObservers()) {
    try {
      ((ReservoirAdapter)observer).onTypeChanged(main, type);
    }
    catch (ClassCastException e) {
    }
  }
}

/**
 * Fires the fixed stage changed notifications.
 */
private void fireFixedStageChanged()
{
  this.owner.setModified();
  List<ReservoirObserver> observers = this.owner.getObservers();
  // Observers get a copy, so they cannot alter the stored stage.
  ParameterValue stage = new ParameterValue(fixedStage);
  for (ReservoirObserver observer : observers) {
    try {
      ((ReservoirAdapter)observer).onFixedStageChanged(main, stage);
    }
    catch (ClassCastException e) {
    }
  }
}

/**
 * Fires the stage gage changed notifications.
 */
private void fireStageGageChanged()
{
  this.owner.setModified();
  for (ReservoirObserver observer : this.owner.getObservers()) {
    try {
      ((ReservoirAdapter)observer).onStageGageChanged(main, stageGageName);
    }
    catch (ClassCastException e) {
    }
  }
}

/**
 * Fires the rating table changed notifications.
 */
private void fireRatingTableChanged()
{
  this.owner.setModified();
  for (ReservoirObserver observer : this.owner.getObservers()) {
    try {
      ((ReservoirAdapter)observer).onRatingTableChanged(main, ratingTableName);   
    }
    catch (ClassCastException e) {
    } 
  }
}

/**
 * Returns a count of any validation errors.
 * 
 * @return the errors.
 */
final int validate()
{
  // Returns the number of problems found. Each problem is also reported to the display list, so 0
  // means valid.
  int retval = 0;
  BasinElement2 basin = this.owner.getElement();
  
  TailwaterType type = getType();
  if (type.equals(TailwaterType.FIXED_STAGE)) {
    // fixedStage should be filled
    if (!fixedStage.isDefined()) {
      Object[] args = new Object[1];
      args[0] = basin.getName();
      ErrorProcessor.notifyError(40259, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      retval++;
    } else if (fixedStage.validate() != 0) {
      Object[] args = new Object[1];
      args[0] = basin.getName();
      ErrorProcessor.notifyError(40260, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      retval++;
    }
  }
  if (type.equals(TailwaterType.SPECIFIED_STAGE)) {
    // Gage must exist
    if (stageGageName == null || stageGageName.length() == 0) {
      Object[] args = new Object[1];
      args[0] = basin.getName();
      ErrorProcessor.notifyError(40244, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      retval++;
    } else {
      TimeSeriesGage gage =
          DataManager.findTimeSeriesGage(stageGageName, TimeSeriesGageType.STAGE_GAGE);
      if (gage == null) {
        Object[] args = new Object[2];
        args[0] = stageGageName;
        args[1] = basin.getName();
        ErrorProcessor.notifyError(40245, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        retval++;
      } else {
        // The gage's own error count is added as is, so a single bad gage can add more than one.
        int heset = gage.validate();
        if (heset > 0) {
          Object[] args = new Object[1];
          args[0] = basin.getName();
          ErrorProcessor.notifyError(40267, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          retval += heset;
        }
      }
    }
  }
  if (type.equals(TailwaterType.OUTFLOW) || type.equals(TailwaterType.TOTAL_DS_FLOW)) {
    // This starts as true, so a missing table is not also reported as non-monotonic.
    boolean mono = true;
    if (ratingTableName == null || ratingTableName.length() == 0) {
      Object[] args = new Object[1];
      args[0] = basin.getName();
      ErrorProcessor.notifyError(40246, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      retval++;
    } else {
      PairedDataTable table = DataManager.findPairedDataTable(ratingTableName, PairedDataType.STAGE_DISCHARGE);
      if (table == null) {
        Object[] args = new Object[2];
        args[0] = ratingTableName;
        args[1] = basin.getName();
        ErrorProcessor.notifyError(40247, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        retval++;
      }
      try {
        retval += table.countInvalidFields();
        mono = table.isMonotonic(2, 2);
      }
      catch (java.lang.NullPointerException e) {
        // a missing table has been reported above
      }
      if (!mono) {
        Object[] args = new Object[2];
        args[0] = ratingTableName;
        args[1] = basin.getName();
        ErrorProcessor.notifyError(40255, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        retval++;
      }
    }
  }
  
  if (type.equals(TailwaterType.TOTAL_DS_FLOW)) {
    // There must be an element immediately downstream, and no other
    // controlled-outflow reservoir draining to it may also use
    // total downstream flow.
    BasinElement3 downreach = basin.getDownstreamElement();
    if (downreach != null) {
      List<BasinElement3> peerelems = downreach.getChildren();
      int size = peerelems.size();
      for (int i = 0; i < size; i++)  {
        BasinElement3 elem = peerelems.get(i);
        // Every other reservoir that drains into the same downstream element, uses controlled
        // outflow and also uses total downstream flow adds one error.
        if (!elem.equals(basin)) {
          if (elem.getComponentType().equals(ComponentType.RESERVOIR)) {
            BasinElement2 ds = (BasinElement2)elem;
            if (ds.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
              ReservoirModel dsres = (ReservoirModel) ds.getRouteElement();
              TailwaterType dstwtyp = dsres.getTailwater().getType();
              if (dstwtyp.equals(TailwaterType.TOTAL_DS_FLOW)) {
                Object[] args = new Object[2];
                args[0] = basin.getName();
                args[1] = elem.getName();
                ErrorProcessor.notifyError(40249, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
                retval++;
              }
            }
          }
        }
      }
    }
    else {
      Object[] args = new Object[1];
      args[0] = basin.getName();
      ErrorProcessor.notifyError(40248, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      retval++;
    }
  }
  return retval;
}

/**
 * Copies this tailwater condition from another.
 * 
 * @param other the other tailwater condition.
 */
final void copyFrom(TailwaterCondition other)
{
  // The copy goes through the setters, so each differing field fires its notification and rebuilds
  // its listener against this condition's reservoir.
  setType(other.getType().toString());
  setRatingTableName(other.getRatingTableName());
  setStageGageName(other.getStageGageName());
  setFixedStage(other.getFixedStage().getValue());
}

/**
 * Initializes the tailwater stage at the start of a computation.
 * 
 * @param counter the time counter.
 * @return an error code, 0 is normal.
 */
int updateStage(int counter)
{
  // Returns -1 without touching any component when the owner fails to initialize the interval.
  int retval = 0;
  if (owner.initializeInterval(counter) < 0) {
    retval = -1;
  }
  else {
    // The rating curve is assigned before any head is set, so the components are configured for
    // the current type.
    applyRatingTable();
    stage = 0.0;
    switch(getType())
    {
      case NONE:
        // For NONE, -3.4028234663852886E38 (negative Float.MAX_VALUE) is passed as the head.
        // Elsewhere in this class that value marks a missing stage.
        applyStage(-3.4028234663852886E38);
        break;
      case FIXED_STAGE:
        applyStage(this.fixedStage.getSiValue().value());
        break;
      case OUTFLOW:
        ; //  Stage is derived at actual calculations
        break;
      case SPECIFIED_STAGE:
        // This needs stageValues to have been loaded by computeTimeSeries beforehand.
        applyStage(getStageValues()[0]);
        break;
      case TOTAL_DS_FLOW:
        // For total downstream flow, stage holds the first downstream flow and no head is applied.
        stage = downstreamFlows[0];
        break;
      default:
    }
  }
  return retval;
}

/**
 * Applies the rating table.
 */
private void applyRatingTable()
{
  // For types other than OUTFLOW and TOTAL_DS_FLOW, rc stays null, which removes any rating curve
  // from this side's components.
  RatingCurve rc = null;
  TailwaterType type = getType();
  if (type.equals(TailwaterType.OUTFLOW) ||
      type.equals(TailwaterType.TOTAL_DS_FLOW)) {
    rc = ratingTable;
  }
  // are there hydraulic components here?
  int size = owner.components.size();
  for (int i = 0; i < size; i++) {
    HydraulicComponent hc = (owner.components).get(i);
    // Active components belong to the auxiliary condition and inactive ones to the main condition.
    // Each component is driven by exactly one side.
    if (hc.isActive() && isAuxiliary()) {
      hc.setRatingCurve(rc);
    } else if (hc.isInactive() && isMain()) {
      hc.setRatingCurve(rc);
    }
  }
}

/**
 * Interpolates the stage.
 * 
 * @param intvlOffset the time interval offset. 
 * @param intvlCurrent the current time interval.
 * @param counter the time counter.
 */
void interpolateStage(final int intvlCurrent, final int intvlOffset, final int counter)
{
  // intvlCurrent must be at least 1, because the previous entry is read.
  double s = 0;
  switch(getType())
  {
    case NONE:
      applyStage(-3.4028234663852886E38);
      break;
    case FIXED_STAGE:
        applyStage(this.fixedStage.getSiValue().value());
      break;
    case OUTFLOW:
      ; //  Stage is derived at actual calculations;
      break;
    case SPECIFIED_STAGE:
    {
      double[] list = getStageValues();
      // If either end point is missing, the result is the missing marker, so no interpolation
      // mixes in that value.
      if (list[intvlCurrent] == -3.4028234663852886E38 ||
          list[intvlCurrent - 1] == -3.4028234663852886E38) {
        s = -3.4028234663852886E38;
      }
      else {
        // The weight is (60*intvlOffset - counter)/(60*intvlOffset). Counter 0 gives
        // list[intvlCurrent] and counter 60*intvlOffset gives list[intvlCurrent-1]. Example:
        // previous 10, current 12, offset 5, counter 100 gives 2*200/300 + 10 = 11.33.
        s = (list[intvlCurrent] - list[intvlCurrent - 1]) *
            (60 * intvlOffset - counter) /
            (60 * intvlOffset) + list[intvlCurrent - 1];
      }
      applyStage(s);
    }
    break;
    case TOTAL_DS_FLOW:
      // The same weighting is applied to downstream flow, and the result is stored rather than
      // applied as a head.
      stage =
        (downstreamFlows[intvlCurrent] - downstreamFlows[intvlCurrent - 1]) *
          (60 * intvlOffset - counter) /
            (60 * intvlOffset) + downstreamFlows[intvlCurrent - 1];
      break;
    default:
  }
}

/**
 * Applies the given stage as the fixed head of the components
 * on this side of the reservoir.
 *
 * @param s the stage.
 */
private void applyStage(double s)
{
  int size = owner.components.size();
  for (int i = 0; i < size; i++) {
    HydraulicComponent hc = (owner.components).get(i);
    if (hc.isActive() && isAuxiliary()) {
      hc.setFixedHead(s);
    } else if (hc.isInactive() && isMain()) {
      hc.setFixedHead(s);
    }
  }
}


/**
 * For TOTAL_DS_FLOW this holds a downstream flow value rather than an elevation.
 */
private double stage;

/**
 * Gets the stage.
 * 
 * @return the stage.
 */
final double getStage()
{
  return stage;
}

/**
 * Gets whether this condition has data modified 
 * after the given time.
 * 
 * @param modTime the modification time.
 * @param modDate the modification date.
 * @return true if modified
 */
@SuppressWarnings("unused")
private boolean hasDataBefore(HecTime modTime, String modDate)
{
  // Returns true when the referenced gage or table was modified later than modTime. NONE,
  // FIXED_STAGE and UNKNOWN always return false.
  boolean retval = false;
  
  switch (getType())
  {
    case SPECIFIED_STAGE:
    {
      String name = stageGageName;
      if (name != null) {
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.STAGE_GAGE);
        if (gage != null) {
          retval = modTime.lessThan(gage.getLastModifiedTime());
          if (! retval) {
            // The gage's modified date-time is checked only when TimeSeriesGage.defaultEnabled is
            // set.
            if (TimeSeriesGage.defaultEnabled) {
              retval = modTime.lessThan(gage.getLastModifiedDateTime());
            }
          }
          if (retval) {
            break;
          }
        }
      }
    }
    break;
    case OUTFLOW:
    case TOTAL_DS_FLOW:
    {
      String name = ratingTableName;
      if (name != null) {
        PairedDataTable table = DataManager.findPairedDataTable(name, PairedDataType.STAGE_DISCHARGE);
        if (table != null) {
          retval = modTime.lessThan(table.getLastModified());
          if (retval) {
            break;
          }
        }
      }
    }
    break;
    default:
      // No modification time to check
      break;
  }
  
  return retval;
}

/**
 * Returns the computed tailwater time series. It is created
 * if necessary.
 * @return the computed time series.
 */
final ModelTimeSeries getComputedTimeSeries()
{
  // Created on first use and then reused, so later calls keep the pathname, times and values set
  // earlier.
  if (computedSeries == null) {
   double c = UnitConversion.getFactor(100, 200);
   UnitConversion conversion = new UnitConversion("M", "FT", c);
   computedSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, conversion);
  }
  return computedSeries;
}

/**
 * Writes this tailwater condition time series.
 * 
 * @param subbasinName the name of the subbasin.
 * @param reservoirName the name of the reservoir.
 * @param runName the run name.
 */
void writeTimeSeries(String subbasinName, String reservoirName, String runName)
{
  BasinElement2 basin = this.owner.getElement();
  if (hasTailwaterStage2()) {
    if (isMain()) {
      // The C-part of the pathname differs between the main and auxiliary sides, so the two series
      // do not overwrite each other.
      getComputedTimeSeries().setPathnameParts(subbasinName, reservoirName,
                                           DataSettings.getMainTailwaterPart(), runName);
    }
    else {
      getComputedTimeSeries().setPathnameParts(subbasinName, reservoirName,
                                           DataSettings.getAuxiliaryTailwaterPart(), runName);
    }
    this.computedSeries.setOutputUnits(basin.getUnitSystem());
  }
}

/**
 * Computes into memory the output time series for Tailwater.
 *
 * @param intvlCurrent the current interval in the entire simulation.
 */
void computeTimeSeriesInterval(int intvlCurrent)
{
  double[] q = owner.getOutflows(); //  Outflows
  double[] wsel = null; //  Tailwater stages
  
  switch(getType())
  {
    case NONE:
    case UNKNOWN:
      wsel = null;
      break;
    
    case FIXED_STAGE:
      // Every computed type except SPECIFIED_STAGE yields exactly intvlCurrent values. The outflow
      // array must therefore hold at least that many.
      wsel = new double[intvlCurrent];
      Arrays.fill(wsel, fixedStage.getSiValue().value());
      break;
    
    case SPECIFIED_STAGE:
      // The full gage array is used as loaded and is not cut to intvlCurrent.
      wsel = getStageValues();
      break;
      
    case OUTFLOW:
      wsel = new double[intvlCurrent];
      for (int i = 0; i < intvlCurrent; i++) {
        wsel[i] = ratingTable.stageFromFlow(q[i], false);
      }
      break;
      
    case TOTAL_DS_FLOW:
      wsel = new double[intvlCurrent];
      for (int i = 0; i < intvlCurrent; i++) {
        // Stage is looked up from reservoir outflow plus downstream flow. For example, 100 + 250
        // gives a rating lookup at 350.
        wsel[i] = ratingTable.stageFromFlow(q[i] + downstreamFlows[i], false);
      }
      break;
    
    default:
      throw new IllegalArgumentException(
          "Invalid tailwater stage type in writeComputedTS(); type = "
                                + getType());
  }
  if (wsel != null) {
    ModelTimeSeries series = getComputedTimeSeries();
    series.setOutputUnits(this.owner.getElement().getUnitSystem());
    series.setValues(wsel);
    series.invalidate();
  }
}

/**
 * Writes the data for the time interval start time, end and interval.
 *
 * @param start the first interval in the entire simulation.
 * @param end the last interval in the entire simulation.
 * @param intvl the last interval  the internal time interval of the
 * simulation.
 */
void writeTimeSeriesInterval(HecTime start, HecTime end, int intvl)
{
  boolean hasTailwaterStage = hasTailwaterStage2();
  if (hasTailwaterStage) {
    getComputedTimeSeries().setTimes(start, end, intvl);
  }
}

/**
 * Writes a summary of this condition.
 *
 * @param out the writer.
 */
synchronized void writeSummary(PrintWriter out)
{
  String ws = (this.isMain()) ? "Main" : "Auxiliary";
  TailwaterType type = getType();
  if (!type.equals(TailwaterType.UNKNOWN)) {
    out.println("     " + ws + " Tailwater Condition: " + type);
  }
  if (ratingTableName != null && ratingTableName.length() > 0) {
    out.println("     " + ws + " Tailwater Rating Table Name: " + ratingTableName);
  }
  if (stageGageName != null && stageGageName.length() > 0) {
    out.println("     " + ws + " Tailwater Stage Gage Name: " + stageGageName);
  }
  // The fixed stage is printed whenever it is defined, even if the type is not FIXED_STAGE.
  if (fixedStage.isDefined()) {
    out.println("     " + ws + " Fixed Tailwater Stage: " + fixedStage.format(2));
  }
}

/**
 * Loads properties for this element.
 *
 * @param c is the list of properties to be loaded for this element.
 */
void loadProperties(List<ParameterRecord> c)
{
  String ws = (this.isMain()) ? "Main" : "Auxiliary";
  // Keys carry a "Main" or "Auxiliary" prefix, for example MainTailwaterCondition, and match
  // ignoring case. Marking a record processed stops it from being handled again.
  int n = c.size();
  for (int i = 0; i < n; i++) {
    ParameterRecord rec = c.get(i);
    if (!rec.processed) {
      if (rec.key.equalsIgnoreCase(ws + "TailwaterCondition")) {
        rec.processed = true;
        setType(rec.value);
      }
      else if (rec.key.equalsIgnoreCase(ws + "TailwaterRatingTableName")) {
        rec.processed = true;
        setRatingTableName(rec.value);
      }
      else if (rec.key.equalsIgnoreCase(ws + "TailwaterStageGageName")) {
        rec.processed = true;
        setStageGageName(rec.value);
      }
      else if (rec.key.equalsIgnoreCase(ws + "FixedTailwaterStage")) {
        rec.processed = true;
        // The value is parsed with precision 2 before it replaces the fixed stage.
        ParameterValue pv = new ParameterValue();
        pv.setPrecision(2);
        pv.setValue(rec.value); 
        setFixedStage(pv.getValue());
      }
    }
  }
}

/**
 * Computes the output time series for Tailwater.
 *
 * @param length the length of the computed series array
 * @param downreach downstream element
 * @return an error code, 0 is normal.
 */
int computeTimeSeries(int length, BasinElement3 downreach)
{
  int retval = 0;
  BasinElement2 basin = this.owner.getElement();
  TailwaterType type = getType();
  if (type.equals(TailwaterType.TOTAL_DS_FLOW)) {
    //  Get total reach flow, for total downstream flow condition
    downstreamFlows = new double[length];
    for (int i = 0; i < length; i++) {
      downstreamFlows[i] = 0.0;
    }
    retval = this.owner.calculateApportionedDSFlow(downreach, downstreamFlows);
    if (retval < 0) {
      return retval;
    }
  }
  else if (type.equals(TailwaterType.SPECIFIED_STAGE)) {
    TimeSeriesGage gage =
      DataManager.findTimeSeriesGage(stageGageName, TimeSeriesGageType.STAGE_GAGE);
    // If the gage is not found, nothing is reported and any earlier stageValues remain.
    if (gage != null) {
      doubleArrayContainer stageValuesContainer = new doubleArrayContainer();
      int berr = gage.getValues(DataManager.getSimulationStart(),
                              DataManager.getSimulationEnd(),
                              DataManager.getTimeInterval(),
                              2,
                              0,
                              stageValuesContainer);
      // A result below 1 counts as a failed read.
      if (berr < 1) {
        Object[] args = new Object[2];
        args[0] = stageGageName;
        args[1] = basin.getName();
        ErrorProcessor.notifyError(40258, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
      }
      else {
        for (int i = 0; i < stageValuesContainer.length; i++) {
          // A single missing value anywhere in the window stops the run with -1, and the stored
          // stage values are left unchanged.
          if (stageValuesContainer.array[i] == -3.4028234663852886E38) {
            Object[] args = new Object[2];
            args[0] = stageGageName;
            args[1] = basin.getName();
            ErrorProcessor.notifyError(40258, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
          }
        }
      }
      setStageValues(stageValuesContainer.array);
    }
  }
  return retval;
}

/**
 * Gets the stage values.
 * 
 * @return the stage values.
 */
private double[] getStageValues()
{
  return stageValues;
}

/**
 * Sets the stage values.
 * 
 * @param stageValues the stage values.
 */
private void setStageValues(double[] stageValues)
{
  this.stageValues = stageValues;
}

/**
 * Adds any data references.
 *
 * @param deps the data dependencies.
 */
public void addDataReferences(DataIdentifierSet deps)
{
  // Only non-empty names are registered as dependencies.
  if (ratingTableName != null && ratingTableName.length() > 0) {
    deps.add(new DataIdentifier(deps, ratingTableName, PairedDataType.STAGE_DISCHARGE));
  }
  if (stageGageName != null && stageGageName.length() > 0) {
    deps.add(new DataIdentifier(deps, stageGageName, TimeSeriesGageType.STAGE_GAGE));
  }
}

} // End of class TailwaterCondition
