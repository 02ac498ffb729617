package hms.model;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.ResourceLoader;
import hms.map.MapReader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataSource;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.RunLogEntry;
import hms.util.NameUtil;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JOptionPane;

/**
 * The Project class is a top-level container for paired data, time-series gages,
 * basin models, control specifications and simulation runs.
 */
public class Project extends ModelBase implements Comparable {

  /** The basin model currently open, if any. */
  private hms.model.basin.Basin basinModel;

  private hms.model.project.ControlModel currentControl;

  // Lock guarding activities involving the current control
  private ReentrantLock controlLock;

  // a manager of run information
  private hms.model.project.RunManager runs;

  private ArrayList controlEntries;  // list of Control References in Project

  private String dssFileName;
  private String projectDirectory;

  /**
Renames the given control  in the project.
@param oldName the old control name.
@param newName the new control name.
@return 0 if succeeded, -2 if the new name is already in use, -1 otherwise.
*/
  public int renameControl(String oldName, String newName) {
    // The lock is reentrant, so the nested calls to renameControl(newName) and isControlInList,
    // which lock again, do not block this thread.
    controlLock.lock();
    try {
      int success = 0;
      if (currentControl == null) { // no control open
        // With no control open, the named control is opened and renamed, and it stays open
        // afterwards.
        openControl(oldName);
        if (currentControl != null
            && DataSettings.stringHelper().equals(currentControl.name(), oldName)) {
          success = renameControl(newName);
          return success;
        } else {
          Object[] params = new Object[1];
          params[0] = oldName;
          ErrorProcessor.notifyError(10190, params,
              ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
          return success;
        }
      }
      // The permission check applies to the control open now, before switching to oldName.
      if (!(currentControl.savePermitted() && this.isProjectDirectoryWritable())) {
        ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING,
            ErrorDestination.DISPLAYLIST);
        return -1;
      }
      if (DataSettings.stringHelper().equals(currentControl.name(), oldName)) {
        success = renameControl(newName);
        return success;
      }
      // A different control is open. It is replaced by oldName for the rename, then reopened by
      // name, so the caller ends up with the same control open as before.
      String savedControlName = currentControl.name();
      openControl(oldName);
      if (currentControl != null
          && DataSettings.stringHelper().equals(currentControl.name(), oldName)) {
        success = renameControl(newName);
      } else {
        Object[] params = new Object[1];
        params[0] = oldName;
        ErrorProcessor.notifyError(10190, params,
            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      openControl(savedControlName);
      return success;
    } finally {
      controlLock.unlock();
    }
  }

  
  /**
Renames the current control in the project.
@param newName the new control name.
@return 0 if succeeded, -2 if the new name is already in use, -1 otherwise.
*/
  public int renameControl(String newName) {
    controlLock.lock();
    try {
      if (currentControl == null) {
        return -1;
      }
      if (!(currentControl.savePermitted() && this.isProjectDirectoryWritable())) {
        ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING,
            ErrorDestination.DISPLAYLIST);
        return -1;
      }
      // Pending edits are written under the old file name first, so the file that gets moved holds
      // the current values.
      saveControl();
      String origName = currentControl.name();
      String requestedName = newName;
      if (requestedName != null && requestedName.length() != 0) {
        if (requestedName.length() > DataLimits.NameLengthLimit.maxLength()) {
          // Cutting to one less than the limit leaves maxLength() - 1 characters: with a limit of
          // 32, a 40-character name keeps its first 31. If the shortened name is already a
          // control, a generated default name is used instead.
          newName = newName.substring(0, DataLimits.NameLengthLimit.maxLength() - 1);
          if (isControlInList(newName)) {
            newName = defaultControlName();
          }
          Object[] params = new Object[3];
          params[0] = requestedName;
          params[1] = Integer.toString(DataLimits.NameLengthLimit.maxLength());
          params[2] = newName;
          ErrorProcessor.notifyError(10196, params, ErrorLevel.WARNING,
              ErrorDestination.DISPLAYLIST);
        }
      } else {
        newName = defaultControlName();
        requestedName = newName;
      }

      // make sure the requested name is not already taken
      if (!this.isUniqueControlName(requestedName)) {
        Object[] params = new Object[1];
        params[0] = requestedName;
        ErrorProcessor.notifyError(10155, params, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -2;
      }

      BasinRef cref = null;
      for (int i = 0, count = this.controlEntries.size(); i < count; ++i) {
        cref = (BasinRef) (controlEntries.get(i));
        if (DataSettings.stringHelper().equals(cref.getName(), origName)) {
          String filename = NameUtil.appendSuffix(newName, ".control");
          String origFile = NameUtil.joinPath(projectDirectory, cref.getFileName());

          // Only a control whose modification time is defined has its file moved on disk.
          // Otherwise only the reference and the name change.
          if (currentControl.lastModTime().isDefined()) {
            String newFile = NameUtil.joinPath(projectDirectory, filename);
            File file = new File(origFile);
            // A failed move returns -1 before any name, reference or component is touched, so the
            // project still points at the old file.
            if (!file.renameTo(new File(newFile))) {
              // throw out an error here
              Object[] params = new Object[2];
              params[0] = origFile;
              params[1] = newFile;
              ErrorProcessor.notifyError(10157, params,
                  ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              return -1;
            }
          }
          // notify the components of this change
          this.updateControlInComponents(currentControl.name(), newName, true);

          // The list entry is renamed before saveControl because saveControl finds the file by
          // matching the control's name against these entries; with only one of the two renamed it
          // would find nothing and report error 10141.
          cref.setName(newName);
          cref.setFileName(filename);
          currentControl.setName(newName);
          saveControl();
          this.setModelDirty(true);
          // now send a message to rename the control
          fireParamPairChanged(origName, newName);
          return 0;
        }
      }
      // if we didn't find the old control - error
      Object[] params = new Object[1];
      params[0] = currentControl.name();
      ErrorProcessor.notifyError(10129, params, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return -1;
    } finally {
      controlLock.unlock();
    }
  }

  /**
 * Close the current control. Puts the Control model to a state where no
 * control is modeled. If checkCompute is true then checkComponentAgainstCompute is run
 * for the name of the just closed control.
 * @param promptSave Boolean indicating whether we should check with the user before saving.
 * @param checkCompute Boolean indicating whether CHECK COMPUTE should run.
 */
public void closeControl(boolean promptSave, boolean checkCompute) {
    if (currentControl == null) {
      return;
    }

    if (promptSave && currentControl.modelDirty()) {
      final String prompt = ResourceLoader.getString("PE1_SaveMessage_Control");

      Object[] params = {currentControl.name()};
      String message = MessageFormat.format(prompt, params);

      // A NO answer discards the unsaved control changes. Only the description reaches the project
      // list.
      if (JOptionPane.showConfirmDialog(Hms.hmsFrame(), message, name(), JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
        saveControl();
      }
    }

    // The entry's description is synced from the control even when the user declined to save, so
    // the project list shows the edited description.
    for (int i = 0, count = controlEntries.size(); i < count; ++i) {
      BasinRef e = (BasinRef) controlEntries.get(i);
      if (DataSettings.stringHelper().equals(e.getName(), currentControl.name())) {
        if (DataSettings.stringHelper().compare(this.currentControl.description(),
            e.getDescription()) != 0) {
          e.setDescription(this.currentControl.description());
          setModelDirty(true);
        }
        break;
      }
    }
    // Listeners are notified while currentControl is still set.
    fireParamRevised();
    // The name is kept before the references are released and the field is cleared, because the
    // compute check still needs it.
    String name = currentControl.name();
    currentControl.releaseReferences();
    currentControl = null;
    if (checkCompute) {
      this.checkComponentAgainstCompute(name, 3);
    }
  }

  /**
Checks to see whether the given control name is in the
Control list.
@param controlName name of the control to look for.
@return true if name found in control list, else false.
*/
  public boolean isControlInList(String controlName) {
    controlLock.lock();
    try {
      if (controlEntries.size() == 0) {
        return false;
      }
      BasinRef cref = null;

      for (int i = 0, count = controlEntries.size(); i < count; i++) {
        cref = (BasinRef) (controlEntries.get(i));
        if (DataSettings.stringHelper().equals(controlName, cref.getName())) {
          return true;
        }
      }
      return false;
    } finally {
      controlLock.unlock();
    }
  }

  /**
Checks to see whether the given control name is in a run
@param controlName name of the control to look for.
@return true if name found in run list, else false.
*/
  public boolean isControlInRun(String controlName) {
    // Returns false when there is no run manager or it lists no runs.
    if (runs != null) {
      List list = runs.getRuns();
      if (list != null && list.size() > 0) {
        for (int i = 0, count = list.size(); i < count; i++) {
          RunLogEntry e = (RunLogEntry) list.get(i);
          if (DataSettings.stringHelper().equals(controlName, e.getControl())) {
            return true;
          }
        }
        return false;
      }
    }
    return false;
  }

  /**
 * Returns the dirty state of the current control.
 * @return true if a control is open and has been changed, else false.
 */
public boolean isControlModelDirty() {
    controlLock.lock();
    try {
      if (currentControl == null) {
        return false;
      }
      return currentControl.modelDirty();
    } finally {
      controlLock.unlock();
    }
  }

  /**
 * Save the current Control model info back to the source file.
 * @return 0 if successful 
 */
public int saveControl() {
    controlLock.lock();
    try {
      if (currentControl == null) {
        return -1;
      }
      // A control with no changes returns 0 without touching its file.
      if (!currentControl.modelDirty()) {
        return 0;
      }
      // An empty filename means no entry matched the control's name.
      String filename = new String();
      for (int i = 0, count = controlEntries.size(); i < count; i++) {
        BasinRef e = (BasinRef) (controlEntries.get(i));
        if (DataSettings.stringHelper().equals(e.getName(), currentControl.name())) {
          filename = NameUtil.joinPath(projectDirectory, e.getFileName());
          break;
        }
      }
      if (filename.length() == 0) {
        Object[] params = new Object[1];
        params[0] = currentControl.name();
        ErrorProcessor.notifyError(10141, params, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -1;
      }
      return currentControl.saveValues(filename);
    } finally {
      controlLock.unlock();
    }
  }

  /**
   * Switches the project's own paired data and time-series gages between local and external
   * storage, then points the run log, optimizer trials, analyses and forecasts at the project
   * directory.
   */
  protected void localizeInternalData(boolean local) {
    // first collect all the paired data
    ArrayList datalist = new ArrayList();
    datalist.addAll(DataManager.listPairedData(PairedDataType.ATI_COLD_RATE));
    datalist.addAll(DataManager.listPairedData(PairedDataType.ATI_MELT_RATE));
    datalist.addAll(DataManager.listPairedData(PairedDataType.DIAMETER_PERCENT_FINER));
    datalist.addAll(DataManager.listPairedData(PairedDataType.DISTANCE_ELEVATION));
    datalist.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_AREA));
    datalist.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_CONVEYANCE));
    datalist.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_PERCENT_EVAPORATION));
    datalist.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_STORAGE));
    datalist.addAll(DataManager.listPairedData(PairedDataType.EVAPORATION_PATTERN));
    datalist.addAll(DataManager.listPairedData(PairedDataType.GROUNDMELT_PATTERN));
    datalist.addAll(DataManager.listPairedData(PairedDataType.INFLOW_DIVERSION));
    datalist.addAll(DataManager.listPairedData(PairedDataType.INTERCEPTION_PATTERN));
    datalist.addAll(DataManager.listPairedData(PairedDataType.PERCENT_PATTERN));
    datalist.addAll(DataManager.listPairedData(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION));
    datalist.addAll(DataManager.listPairedData(PairedDataType.STAGE_FLOW));
    datalist.addAll(DataManager.listPairedData(PairedDataType.STORAGE_OUTFLOW));
    datalist.addAll(DataManager.listPairedData(PairedDataType.PERCENT_GRAPH));
    datalist.addAll(DataManager.listPairedData(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION));
    datalist.addAll(DataManager.listPairedData(PairedDataType.UNIT_HYDROGRAPH));
    // iterate through all the paired data in the list and set their internal/external path
    // appropriately
    for (int i = 0, count = datalist.size(); i < count; i++) {
      DataSource ds = (DataSource) (datalist.get(i));
      // Items already stored outside the project are left alone. Only local items are switched,
      // and setLocal receives the opposite of the local flag.
      if (ds.isNotLocal()) {
        continue;
      }
      ds.setLocal(!local, false);
    }
    // Each manager is marked dirty whether or not any item changed, so it is written out again.
    DataManager.getPairedDataManager().setModelDirty(true);
    datalist = new ArrayList();
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.AIR_PRESSURE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ALTITUDE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CONCENTRATION));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CROP_COEFFICIENT));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ET_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.FLOW_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.HUMIDITY));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PERCENT));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PRECIP_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SEDIMENT_LOAD));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SOLAR_RADIATION));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.STAGE_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SWE_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE));
    datalist.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.WINDSPEED));
    // now iterate and fix the time series gages
    for (int i = 0, count = datalist.size(); i < count; i++) {
      TimeSeriesGage tg = (TimeSeriesGage) (datalist.get(i));
      if (tg.isNotLocal()) {
        continue;
      }
      tg.setDssFileFromProject(!local, false);
    }
    DataManager.getTimeSeriesGageManager().setModelDirty(true);

    // fix the parameter grids
    DataManager.getParameterGridManager().setModelDirty(true);
    runLog().updateFilePaths(this.projectDirectory());
    this.basinOptimizerManager().relocateTrials(this.projectDirectory());
    this.getAnalysisManager().renameAll(this.projectDirectory());
    this.getForecastManager().relocateAll(this.projectDirectory());
  }

  /**
Re-bases the grid cell, reference picture and background map paths of the basin
models onto the given directory.
*/
  protected void specifyExternalBasinData(String projDir) {
    // A basin model with no grid cell file keeps an empty value. Only names that are not empty are
    // joined with projDir.
    if (this.basinModel != null) { // if the basin model has been loaded, then handle it first
      if (basinModel.getGridCellFile() != null && basinModel.getGridCellFile().length() > 0) {
        String gridFile = NameUtil.joinPath(projDir, basinModel.getGridCellFile());
        basinModel.setGridCellFile(gridFile, false);
      }
      List comps = basinModel.getComponentsOfType(ComponentType.UNSPECIFIED);
      for (int j = 0, count = comps.size(); j < count; j++) {
        BasinElement3 be = (BasinElement3) (comps.get(j));
        // The flow gage link is joined with projDir and stored as the element's reference picture.
        // Null and empty links are skipped.
        if (be.getFlowGageLink() == null) {
          continue;
        }
        if (be.getFlowGageLink().length() > 0) {
          be.setReferencePicture(NameUtil.joinPath(projDir, be.getFlowGageLink()), false);
        }
      }
      // we need to handle the background maps if necessary
      List objects = basinModel.getSchematic().getMapObjects();
      if (objects != null && objects.size() > 0) {
        MapObject mapObj;
        int size = objects.size();
        // The schematic gets a new list holding only the maps that were read again from their
        // re-based paths.
        Vector mapObjects = new Vector();
        for (int j = 0; j < size; j++) {
          mapObj = (MapObject) objects.get(j);
          String mapFile = NameUtil.joinPath(projDir, mapObj.getMapIdentifier().getFile().getPath());
          MapIdentifier mapID = new MapIdentifier(mapFile);
          mapID.setFile(new HecFileImpl(new FilePath(mapFile)));

          // now read the map
          try {
            // A ClassCastException leaves this map out of the new list, so it is dropped from the
            // schematic.
            mapObjects.add(MapReader.readMap(Hms.getHmsWorkspace(), mapID));
          } catch (ClassCastException cce) {
          }
        }
        basinModel.getSchematic().setMapObjects(mapObjects);
      }
      // A copy is taken so that removing the open basin does not change the project's own basin
      // list.
      ArrayList nestedBasins = new ArrayList(basinList());
      for (int i = 0, size2 = nestedBasins.size(); i < size2; i++) {
        BasinRef bfile = (BasinRef) (nestedBasins.get(i));
        // The open basin is excluded because it was handled above. Loading and saving it from disk
        // here would not include its in-memory state.
        if (DataSettings.stringHelper().equals(basinModel.name(), bfile.getName())) {
          nestedBasins.remove(bfile);
          break;
        }
      }
      for (int i = 0, size2 = nestedBasins.size(); i < size2; i++) {
        BasinRef bfile = (BasinRef) nestedBasins.get(i);
        Basin basin = Basin.loadBasin(NameUtil.joinPath(projectDirectory, bfile.getFileName()),
            projDir, (DataManager.getModel()).getBasinOptions(), true, false);
        if (basin != null) {
          if (basin.getGridCellFile() != null && basin.getGridCellFile().length() > 0) {
            String gridFile = NameUtil.joinPath(projDir, basin.getGridCellFile());
            basin.setGridCellFile(gridFile, false);
          }
          comps = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
          for (int k = 0, count2 = comps.size(); k < count2; k++) {
            BasinElement3 be = (BasinElement3) (comps.get(k));
            if ((be.getFlowGageLink()) == null) {
              continue;
            }
            if (be.getFlowGageLink().length() > 0) {
              be.setReferencePicture(NameUtil.joinPath(projDir, be.getFlowGageLink()), false);
            }
          }
          // we need to handle the background maps if necessary
          objects = basin.getSchematic().getMapObjects();
          if (objects != null && objects.size() > 0) {
            MapObject mapObj = null;
            Vector mapObjects = new Vector();
            for (int j = 0, size = objects.size(); j < size; j++) {
              mapObj = (MapObject) (objects.get(j));
              String mapFile =
                  NameUtil.joinPath(projDir, mapObj.getMapIdentifier().getFile().getPath());
              MapIdentifier mapID = new MapIdentifier(mapFile);
              mapID.setFile(new HecFileImpl(new FilePath(mapFile)));

              // now read the map
              try {
                mapObjects.add(MapReader.readMap(Hms.getHmsWorkspace(), mapID));
              } catch (ClassCastException cce) {
              }
            }
            basin.getSchematic().setMapObjects(mapObjects);
          }
          basin.saveValues(NameUtil.joinPath(projectDirectory, bfile.getFileName()));
          basin.releaseReferences();
          basin = null;
        }
      }
    } else {
      // With no basin model open, every basin in the list is loaded, re-based, saved and released.
      List basins = this.basinList();
      BasinRef bfile = null;
      Basin basin = null;
      for (int i = 0, size = basins.size(); i < size; i++) {
        bfile = (BasinRef) (basins.get(i));
        basin = Basin.loadBasin(NameUtil.joinPath(projectDirectory, bfile.getFileName()), projDir,
            (DataManager.getModel()).getBasinOptions(), true, false);
        if (basin != null) {
          if (basin.getGridCellFile() != null && basin.getGridCellFile().length() > 0) {
            String gridFile = NameUtil.joinPath(projDir, basin.getGridCellFile());
            basin.setGridCellFile(gridFile, false);
          }
          List comps = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
          for (int j = 0, size2 = comps.size(); j < size2; j++) {
            BasinElement3 be = (BasinElement3) (comps.get(j));
            if ((be.getFlowGageLink()) == null) {
              continue;
            }
            if (be.getFlowGageLink().length() > 0) {
              be.setReferencePicture(NameUtil.joinPath(projDir, be.getFlowGageLink()), false);
            }
          }
          // we need to handle the background maps if necessary
          List objects = basin.getSchematic().getMapObjects();
          if (objects != null && objects.size() > 0) {
            MapObject mapObj = null;
            Vector mapObjects = new Vector();
            for (int j = 0, size2 = objects.size(); j < size2; j++) {
              mapObj = (MapObject) (objects.get(j));
              String mapFile =
                  NameUtil.joinPath(projDir, mapObj.getMapIdentifier().getFile().getPath());
              MapIdentifier mapID = new MapIdentifier(mapFile);
              mapID.setFile(new HecFileImpl(new FilePath(mapFile)));

              // now read the map
              try {
                mapObjects.add(MapReader.readMap(Hms.getHmsWorkspace(), mapID));
              } catch (ClassCastException cce) {
              }
            }
            basin.getSchematic().setMapObjects(mapObjects);
          }
          basin.saveValues(NameUtil.joinPath(projectDirectory, bfile.getFileName()));
          basin.releaseReferences();
          basin = null;
        }
      }
    }
  }
}
