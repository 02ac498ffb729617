/*
 * Configures gridded Priestley-Taylor evapotranspiration for a meteorology model. It holds
 * temperature, solar radiation and crop coefficient grid names plus a coefficient, and creates a
 * GriddedPriestleyEt for each subbasin it is asked for. The setters compare names with the
 * data-settings comparator, rebuild the GridDataLink that marks this controller dirty when grid
 * data changes, and notify GriddedPriestleyTaylorListener listeners. At compute time one
 * temperature grid is retrieved for the window ending at the given time and handed to each
 * element's loadGridValues. readParameters and writeParameters carry the settings as keyed text
 * records closed by End.
 */
package hms.model.met.evapotrans;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElementGroup;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.model.met.radiation.GridRadiation;
import hms.model.met.radiation.RadiationController;
import hms.util.ParameterRecord;
import hms.util.TaskExecutor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EtContext extends EvapController {
  protected String temperatureGridName;
  protected String cropCoefficientGridName;
  /**
   * Cached by loadTemperatureGrid and overwritten with null when the name does not resolve, so
   * retrieveGrid repeats the lookup on its next call.
   */
  protected ParameterGrid temperatureGrid;
  protected ParameterGrid cropCoefficientGrid;
  protected String solarRadiationGridName;
  protected ParameterGrid solarRadiationGrid;
  private GridDataLink solarLink;
  protected ParameterValue parameters;
  HecTime startTime;
  HecTime endTime;
  int timeStep;
  private GridDataLink temperatureLink;
  private GridDataLink cropCoefficientLink;

  /**
   * Starts with empty grid names and no links; the coefficient begins at the default
   * Priestley-Taylor value in the project's unit system.
   */
  public EtContext(MeteorologyManager manager) {
    super(manager);
    temperatureGridName = "";
    cropCoefficientGridName = "";
    temperatureGrid = null;
    cropCoefficientGrid = null;
    solarRadiationGridName = "";
    solarRadiationGrid = null;
    parameters = new ParameterValue(
        Defaults.PRIESTLEY_TAYLOR_COEFFICIENT, getProject().getUnitSystem());
    startTime = new HecTime();
    endTime = new HecTime();
    temperatureLink = null;
    solarLink = null;
    cropCoefficientLink = null;
  }

  /**
   * Copies the coefficient and the three grid names from source and builds fresh links only for
   * names that resolve to a grid of the matching type. The cached grids and source's links are not
   * shared, so this copy must be disposed on its own.
   */
  public EtContext(EtContext source, MeteorologyManager manager) {
    super(source, manager);
    temperatureGridName = "";
    cropCoefficientGridName = "";
    temperatureGrid = null;
    cropCoefficientGrid = null;
    solarRadiationGridName = "";
    solarRadiationGrid = null;
    parameters = new ParameterValue(
        source.parameters);
    startTime = new HecTime();
    endTime = new HecTime();
    temperatureLink = null;
    solarLink = null;
    cropCoefficientLink = null;
    // Fields are assigned directly rather than through the setters, so no change events or dirty
    // flags fire while copying.
    temperatureGridName = new String(source.temperatureGridName);
    if (temperatureGridName != null && temperatureGridName.length() > 0) {
      ParameterGrid grid = DataManager.findParameterGrid(
          temperatureGridName, ParameterGridType.TEMPERATURE);
      if (grid != null)
        temperatureLink = new GridDataLink(this, this,
            grid);
    }
    solarRadiationGridName = new String(
        source.solarRadiationGridName);
    if (solarRadiationGridName != null && solarRadiationGridName.length() > 0) {
      ParameterGrid grid = DataManager.findParameterGrid(
          solarRadiationGridName, ParameterGridType.SOLAR_RADIATION);
      if (grid != null)
        solarLink = new GridDataLink(this, this,
            grid);
    }
    cropCoefficientGridName = new String(
        source.cropCoefficientGridName);
    if (cropCoefficientGridName != null && cropCoefficientGridName.length() > 0) {
      ParameterGrid grid = DataManager.findParameterGrid(
          cropCoefficientGridName, ParameterGridType.CROP_COEFFICIENT);
      if (grid != null)
        cropCoefficientLink = new GridDataLink(this,
            this, grid);
    }
  }

  /**
   * Detaches each link so the grids stop calling back into this controller; nulling them makes a
   * second dispose do nothing.
   */
  @Override
  public void dispose() {
    super.dispose();
    if (temperatureLink != null) {
      temperatureLink.detach();
      temperatureLink = null;
    }
    if (solarLink != null) {
      solarLink.detach();
      solarLink = null;
    }
    if (cropCoefficientLink != null) {
      cropCoefficientLink.detach();
      cropCoefficientLink = null;
    }
  }

  @Override
  public EvapotransMethod getMethod() {
    return EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR;
  }

  /* The controller's abstract members, answered by this method's own members. */
  @Override
  public EvapotransMethod getMethodType() { return getMethod(); }
  @Override
  public void readCards(List records) { readParameters(records); }
  @Override
  public EvapElement createComponent(MetSubbasin subbasin) { return createMethod(subbasin); }
  @Override
  public EvapElement copyComponent(EvapElement element, MetSubbasin subbasin) { return cloneMethod(element, subbasin); }

  /**
   * Builds an element bound to this controller as its parameter source, reporting an error against
   * the subbasin name when no element results.
   */
  @Override
  public synchronized EvapElement createMethod(
      MetSubbasin subbasin) {
    GriddedPriestleyEt method = new GriddedPriestleyEt(
        getProject().getUnitSystem(), subbasin, this);
    if (method == null) {
      Object args[] = new Object[1];
      args[0] = subbasin.getSubbasinName();
      ErrorProcessor.notifyError(0x546b, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return null;
    } else {
      return method;
    }
  }

  /**
   * original must be a GriddedPriestleyEt; any other EvapElement throws ClassCastException at the
   * cast.
   */
  @Override
  public synchronized EvapElement cloneMethod(
      EvapElement original, MetSubbasin subbasin) {
    GriddedPriestleyEt method = new GriddedPriestleyEt(
        (GriddedPriestleyEt) original,
        subbasin, this);
    if (method == null) {
      Object args[] = new Object[1];
      args[0] = subbasin.getSubbasinName();
      ErrorProcessor.notifyError(0x546b, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return null;
    } else {
      return method;
    }
  }

  public synchronized String getTemperatureGridName() {
    return temperatureGridName;
  }

  public synchronized String getCropCoefficientGridName() {
    return cropCoefficientGridName;
  }

  /**
   * Hands out a new ParameterValue built from the stored one; changes should go through
   * setParameterText or setParameterValue so listeners hear of them.
   */
  public synchronized ParameterValue getParameters() {
    return new ParameterValue(parameters);
  }

  /**
   * Returns early when the name matches the current one under the data-settings comparator; a null
   * on either side skips that test and always applies the change. Otherwise the old link is
   * detached, a new link is made only if the name resolves to a temperature grid, and listeners
   * and dirty flags are updated even when it does not resolve.
   */
  public synchronized void setTemperatureGridName(String name) {
    if (temperatureGridName != null
        && name != null
        && DataSettings.nameComparator().equals(temperatureGridName, name))
      return;
    temperatureGridName = name;
    if (temperatureLink != null) {
      temperatureLink.detach();
      temperatureLink = null;
    }
    ParameterGrid grid = DataManager
        .findParameterGrid(temperatureGridName, ParameterGridType.TEMPERATURE);
    if (grid != null)
      temperatureLink = new GridDataLink(this, this,
          grid);
    fireTemperatureGridChanged();
  }

  /**
   * Forwards the name to the project's short-wave controller only when that controller is a
   * GridRadiation. This leaves solarRadiationGridName and solarLink as they are.
   */
  public synchronized void setSolarGridName(String name) {
    RadiationController radiation = getProject()
        .getShortWaveController();
    if (radiation != null
        && (radiation instanceof GridRadiation))
      ((GridRadiation) radiation)
          .setGridName(name);
  }

  /**
   * Same rules as setTemperatureGridName, applied to the crop coefficient grid and its listener
   * event.
   */
  public synchronized void setCropCoefficientGridName(String name) {
    if (cropCoefficientGridName != null
        && name != null
        && DataSettings.nameComparator().equals(
            cropCoefficientGridName, name))
      return;
    cropCoefficientGridName = name;
    if (cropCoefficientLink != null) {
      cropCoefficientLink.detach();
      cropCoefficientLink = null;
    }
    ParameterGrid grid = DataManager
        .findParameterGrid(cropCoefficientGridName,
            ParameterGridType.CROP_COEFFICIENT);
    if (grid != null)
      cropCoefficientLink = new GridDataLink(this, this,
          grid);
    fireCropCoefficientChanged();
  }

  /**
   * A case-insensitive match with the current text returns 0 without marking anything dirty.
   * Otherwise setText's status is returned, and listeners are notified whatever that status is.
   */
  public synchronized int setParameterText(String text) {
    int status = 0;
    if (parameters.toString().equalsIgnoreCase(text))
      return status;
    status = parameters.setText(text);
    fireParametersChanged();
    return status;
  }

  /**
   * Equal values return 0 untouched; any other value is applied and fires the parameter event,
   * returning the status from setValue.
   */
  public synchronized int setParameterValue(HecDouble value) {
    int status = 0;
    if (parameters.toHecDouble().equals(value))
      return status;
    status = parameters.setValue(value);
    fireParametersChanged();
    return status;
  }

  /**
   * Adds at most one error for the temperature grid and one for the coefficient to the base count.
   * For example, an empty grid name with an undefined coefficient gives the base count plus 2.
   * Crop coefficient and solar grids are not checked here.
   */
  @Override
  public int validateInputs(List list) {
    int errors = super.validateInputs(list);
    if (temperatureGridName == null || temperatureGridName.length() == 0) {
      errors++;
      ErrorProcessor.notifyError(0x5466, null, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
    } else if (loadTemperatureGrid() == null || !temperatureGrid.isDataAvailable(
        false)) {
      errors++;
      Object args[] = new Object[1];
      args[0] = temperatureGridName;
      ErrorProcessor.notifyError(0x546c, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
    }
    if (!parameters.isDefined()) {
      errors++;
      ErrorProcessor.notifyError(0x5469, null, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
    } else if (parameters.validate() != 0) {
      errors++;
      ErrorProcessor.notifyError(0x546a, null, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
    }
    return errors;
  }

  /**
   * Returns 0 without reading the list.
   */
  @Override
  public int initializeFromList(List list, String s) {
    return 0;
  }

  /**
   * After the base class's references, adds one reference for each non-empty grid name, typed by
   * its grid kind.
   */
  @Override
  public void collectGrids(DataIdentifierSet references) {
    super.collectGrids(references);
    if (cropCoefficientGridName != null
        && cropCoefficientGridName.length() > 0)
      references.add(new DataIdentifier(
          references, cropCoefficientGridName,
          ParameterGridType.CROP_COEFFICIENT));
    if (solarRadiationGridName != null && solarRadiationGridName.length() > 0)
      references.add(new DataIdentifier(
          references, solarRadiationGridName,
          ParameterGridType.SOLAR_RADIATION));
    if (temperatureGridName != null && temperatureGridName.length() > 0)
      references.add(new DataIdentifier(
          references, temperatureGridName,
          ParameterGridType.TEMPERATURE));
  }

  /**
   * Only temperature renames are handled here. A match goes through the setter, which relinks the
   * grid and fires change events, and adds one to the base class's count.
   */
  @Override
  public int renameGrid(String oldName, String newName, ParameterGridType type) {
    int count = super.renameGrid(oldName, newName, type);
    if (type.equals(ParameterGridType.TEMPERATURE)
        && DataSettings.nameComparator().equals(oldName, getTemperatureGridName())) {
      setTemperatureGridName(newName);
      count++;
    }
    return count;
  }

  @Override
  public void setTimeWindow(HecTime start, HecTime end, int step) {
    startTime.set(start);
    endTime.set(end);
    timeStep = step;
  }

  /**
   * Writes a block headed by the method name, a coefficient line when defined, one line per
   * non-empty grid name, and End:. Writing clears the model-dirty flag.
   */
  @Override
  public void writeParameters(PrintWriter writer) {
    writer.println();
    writer.println((new StringBuilder()).append(
        "Evapotranspiration Method Parameters: ").append(getMethod().toString())
        .toString());
    if (parameters.isDefined()) {
      writer.println((new StringBuilder())
          .append("     Priestley-Taylor Coefficient: ").append(parameters.getValue(2)).toString());
    }
    if (temperatureGridName != null && temperatureGridName.length() > 0)
      writer.println((new StringBuilder()).append(
          "     Temperature Grid Name: ").append(temperatureGridName)
          .toString());
    if (solarRadiationGridName != null && solarRadiationGridName.length() > 0)
      writer.println((new StringBuilder())
          .append("     Solar Radiation Grid Name: ").append(
              solarRadiationGridName).toString());
    if (cropCoefficientGridName != null && cropCoefficientGridName.length() > 0)
      writer.println((new StringBuilder()).append(
          "     Crop Coefficient Grid Name: ").append(cropCoefficientGridName)
          .toString());
    writer.println("End:");
    setModelDirty(false);
  }

  /**
   * Walks the records from the start, skipping ones already processed, and applies recognised keys
   * case-insensitively through the setters. Unknown keys stay unprocessed for other readers, and
   * the first unprocessed End record stops the scan. The coefficient is parsed into a fresh
   * ParameterValue with precision 2 before being set.
   */
  @Override
  public void readParameters(List records) {
    int count = records.size();
    for (int j = 0; j < count; j++) {
      ParameterRecord record = (ParameterRecord) records.get(j);
      if (!record.processed) {
        if (record.key.equalsIgnoreCase("Priestley-TaylorCoefficient")) {
          ParameterValue value = new ParameterValue();
          value.setPrecision(2);
          value.setText(record.value);
          setParameterValue(value.toHecDouble());
          record.processed = true;
        } else if (record.key.equalsIgnoreCase("TemperatureGridName")) {
          setTemperatureGridName(record.value);
          record.processed = true;
        } else if (record.key.equalsIgnoreCase("SolarRadiationGridName")) {
          // Solar radiation names go to the short-wave controller rather than to this object's
          // field.
          setSolarGridName(record.value);
          record.processed = true;
        } else if (record.key
            .equalsIgnoreCase("CropCoefficientGridName")) {
          setCropCoefficientGridName(record.value);
          record.processed = true;
        } else if (record.key.equalsIgnoreCase("End")) {
          record.processed = true;
          return;
        }
      }
    }

  }

  /**
   * The grid window ends at time and starts duration minutes earlier. Every subbasin's
   * evapotranspiration must be a GriddedPriestleyEt. Returns -1 only when no grid could be
   * retrieved.
   */
  @Override
  public int computeValues(List subbasins, HecTime time, int duration) {
    // Copies time so subtracting the duration leaves the caller's HecTime alone; for time 12:00
    // and duration 60 the window is 11:00 to 12:00.
    HecTime end = new HecTime(time);
    HecTime start = new HecTime(end);
    start.subtractMinutes(duration);
    GridData grid = retrieveGrid(start, end);
    if (grid == null) {
      return -1;
    } else {
      int status = 0;
      // Every element receives the same grid and time, plus the difference of the window's values
      // multiplied by 60.
      for (Object element : subbasins) {
        MetSubbasin subbasin = (MetSubbasin) element;
        ((GriddedPriestleyEt) subbasin.getEvapotranspiration()).loadGridValues(time,
            (end.value() - start.value()) * 60, grid);
      }

      return status;
    }
  }

  /**
   * Same window and grid handling as computeValues, but the elements come from each group's met
   * model, whose evapotranspiration must be a GriddedPriestleyEt.
   */
  @Override
  public int computeValuesForBasins(List groups, int i, HecTime time, int duration) {
    HecTime end = new HecTime(time);
    HecTime start = new HecTime(end);
    start.subtractMinutes(duration);
    GridData grid = retrieveGrid(start, end);
    if (grid == null) {
      return -1;
    } else {
      int status = 0;
      for (Object element : groups) {
        BasinElementGroup group = (BasinElementGroup) element;
        ((GriddedPriestleyEt) group.getMetModel().getEvapotranspiration())
            .loadGridValues(time, (end.value() - start.value()) * 60, grid);
      }

      return status;
    }
  }

  /**
   * Same as computeValues, taking each basin model's met model evapotranspiration, which must be a
   * GriddedPriestleyEt.
   */
  @Override
  public int computeValuesForSubbasins(List models, int count, HecTime time, int duration) {
    HecTime end = new HecTime(time);
    HecTime start = new HecTime(end);
    start.subtractMinutes(duration);
    GridData grid = retrieveGrid(start, end);
    if (grid == null) {
      return -1;
    } else {
      int status = 0;
      for (Object element : models) {
        BasinModel model = (BasinModel) element;
        ((GriddedPriestleyEt) model.getMetModel().getEvapotranspiration())
            .loadGridValues(time, (end.value() - start.value()) * 60, grid);
      }

      return status;
    }
  }

  /**
   * Sets the temperature grid reader's window, step and option 2, then hands the reader to
   * TaskExecutor.submitPooled.
   */
  @Override
  public void storeData(HecTime start, HecTime end, int step) {
    ParameterGrid grid = loadTemperatureGrid();
    grid.getReader().setStartTime(start);
    grid.getReader().setEndTime(end);
    grid.getReader().setTimeStep(step);
    grid.getReader().setOption(2);
    TaskExecutor.submitPooled(grid.getReader());
  }

  /**
   * Loads the temperature grid on first use. Returns null when no grid name resolves, or when the
   * grid call reports a negative status through the intContainer; in that case the error names the
   * window's start and end.
   */
  private GridData retrieveGrid(HecTime start, HecTime end) {
    intContainer intcontainer = new intContainer();
    if (temperatureGrid == null)
      loadTemperatureGrid();
    GridData grid = null;
    if (temperatureGrid != null) {
      // While the met model computes, the grids come from the producer the time window started;
      // otherwise the grid is read, or interpolated between stored grids, for the window.
      if (!getProject().isComputeEnabled())
        grid = temperatureGrid.getGridInWindow(start,
            end, 2, intcontainer);
      else
        grid = temperatureGrid.getGrid(start,
            end, 2, intcontainer);
      if (intcontainer.value < 0) {
        Object args[] = new Object[2];
        args[0] = start.toString();
        args[1] = end.toString();
        ErrorProcessor.notifyError(0x5463, args, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        grid = null;
      }
    }
    return grid;
  }

  /**
   * Looks the name up in the parameter grid manager on every call and stores the result in
   * temperatureGrid even when it is null. An error is reported whenever no grid is found, which
   * includes an empty name.
   */
  private ParameterGrid loadTemperatureGrid() {
    ParameterGrid grid = null;
    if (temperatureGridName != null && temperatureGridName.length() > 0)
      grid = DataManager.getParameterGridManager().findGrid(
          temperatureGridName, ParameterGridType.TEMPERATURE);
    if (grid == null) {
      Object args[] = new Object[1];
      args[0] = temperatureGridName;
      ErrorProcessor.notifyError(0x5460, args, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
    }
    temperatureGrid = grid;
    return grid;
  }

  /**
   * Marks controller and model dirty, then loops over a snapshot of the listeners taken under
   * their lock, so listeners added or removed during the loop do not disturb it. Listeners of
   * other types fail the cast and are skipped.
   */
  private void fireTemperatureGridChanged() {
    setDirtyFlag(true);
    setModelDirty(true);
    List list;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      try {
        ((GriddedPriestleyTaylorListener) iterator.next())
            .onTemperatureGridChanged(temperatureGridName);
      } catch (ClassCastException e) {
        continue;
      }
    }

  }

  /**
   * Same pattern as fireTemperatureGridChanged, passing the crop coefficient grid name.
   */
  private void fireCropCoefficientChanged() {
    setDirtyFlag(true);
    setModelDirty(true);
    List list;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      try {
        ((GriddedPriestleyTaylorListener) iterator.next())
            .onCropCoefficientChanged(cropCoefficientGridName);
      } catch (ClassCastException e) {
        continue;
      }
    }

  }

  /**
   * One ParameterValue built from the current coefficient is passed to every listener in this
   * pass.
   */
  private void fireParametersChanged() {
    setDirtyFlag(true);
    setModelDirty(true);
    List list;
    synchronized (listeners) {
      list = new ArrayList(listeners);
    }
    ParameterValue value = new ParameterValue(parameters);
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      try {
        ((GriddedPriestleyTaylorListener) iterator.next())
            .onParametersChanged(value);
      } catch (ClassCastException e) {
        continue;
      }
    }

  }
}
