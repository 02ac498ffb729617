package hms.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDSSUtilities;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataSource;
import hms.model.data.ParameterGrid;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesGage;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;
import hms.model.project.ModelRecord;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.model.project.SnapshotAlbum;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisManager;
import hms.model.project.compute.AnalysisType;
import hms.model.project.compute.FrequencyAnalysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialManager;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Object representing an HEC-HMS project.  This is the top level object
 * of the data structure, encompassing all objects related to an HMS project.
 */
public class Project extends ElementComputeTarget 
	implements Comparable {

/**
* The Basin model for this project.
*/
private Basin basinModel;
/**
* The simulation runs for this project.
*/
private RunManager runs;
/**
* The snapshot album for this project.
*/
private SnapshotAlbum album;
/**
* The basin optimizer objects for this project.
*/
private TrialManager basinOptimizer;
/**
 * The analysis manager for this project.
 */
private AnalysisManager analysisManager;
/**
 * The forecast manager for this project.
 */
private ForecastManager forecastManager;
/**
* Name of the DSS file to be used as the basis for this project.
*/
private String dssFileName;
/**
 * project directory
 */
private String projectDirectory;

/** Redirect all data objects that are tied to external DSS files into the
 * directory dssDirectory.
 *@param dssDirectory the directory holding the external DSS files. 
 */

protected void specifyExternalDSSData(String dssDirectory) {
	// paired data
	ArrayList aData = new ArrayList();
	// Paired data, gages and grids are gathered from a fixed list of types, so a type left out of
	// these lists is never rebased.
	aData.addAll(DataManager.listPairedData(PairedDataType.ATI_COLD_RATE));
	aData.addAll(DataManager.listPairedData(PairedDataType.ATI_MELT_RATE));
	aData.addAll(DataManager.listPairedData(PairedDataType.DIAMETER_PERCENT_FINER));
	aData.addAll(DataManager.listPairedData(PairedDataType.DISTANCE_ELEVATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_AREA));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_CONVEYANCE));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_PERCENT_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_STORAGE));
	aData.addAll(DataManager.listPairedData(PairedDataType.EVAPORATION_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.GROUNDMELT_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.INFLOW_DIVERSION));
	aData.addAll(DataManager.listPairedData(PairedDataType.INTERCEPTION_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.PERCENT_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.STAGE_FLOW));
	aData.addAll(DataManager.listPairedData(PairedDataType.STORAGE_OUTFLOW));
	aData.addAll(DataManager.listPairedData(PairedDataType.PERCENT_GRAPH));
	aData.addAll(DataManager.listPairedData(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.UNIT_HYDROGRAPH));
	int size = aData.size();
	for (int i = 0; i < size; i++) {
		DataSource pd = (DataSource) aData.get(i);
		if (pd.isNotLocal()) {
			// Only objects held in an external DSS file are rebased: their current file name is
			// combined with dssDirectory.
			pd.setDssFileName(NameUtil.combinePath(dssDirectory, pd.getDssFileName()), false, true);
		}
	}
	DataManager.getPairedDataManager().setModelDirty(true);

	// time-series data
	ArrayList gages = new ArrayList();
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.AIR_PRESSURE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ALTITUDE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CONCENTRATION));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CROP_COEFFICIENT));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ET_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.FLOW_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.HUMIDITY));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PERCENT));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PRECIP_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SEDIMENT_LOAD));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SOLAR_RADIATION));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.STAGE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SWE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.WINDSPEED));
	size = gages.size();
	for (int i = 0; i < size; i++) {
		TimeSeriesGage gage = (TimeSeriesGage) gages.get(i);
		if (gage.isNotLocal()) {
			gage.setDssFileName(
				NameUtil.combinePath(dssDirectory, gage.getDssFileName()), false, true);
		}
	}
	// Each manager is marked dirty so that modelDirty() reports the new paths and they are saved.
	DataManager.getTimeSeriesGageManager().setModelDirty(true);

	// gridded data
	ArrayList grids = new ArrayList();
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.AIR_PRESSURE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ALBEDO));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.COLD_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.COLD_CONTENT_ATI));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.CROP_COEFFICIENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ELEVATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ENERGY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.HUMIDITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.IMPERVIOUS_AREA));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.LIQUID_WATER_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.MELT_RATE_ATI));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.MOISTURE_DEFICIT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.PERCOLATION_RATE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.POROSITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.PRECIPITATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SATURATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SCS_CURVE_NUMBER));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SNOW_DEPTH));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SNOW_WATER_EQUIVALENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SOLAR_RADIATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.STORAGE_CAPACITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.STORAGE_COEFFICIENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.TEMPERATURE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WATER_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WATER_POTENTIAL));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WIND_SPEED));
	size = grids.size();
	for (int i = 0; i < size; i++) {
		ParameterGrid grid = (ParameterGrid) grids.get(i);
		// Grids use the two-argument setter and are rebased with no external-file test.
		grid.setDssFileName(NameUtil.combinePath(dssDirectory, grid.getDssFileName()), false);
	}
	DataManager.getParameterGridManager().setModelDirty(true);
}

/** Copy the records of all data objects that are tied to external DSS files
 * into DSS files in the data directory of the project.
 *@param deleteDataSource whether the data sources are not kept. 
 */

protected void localizeExternalDssData(boolean deleteDataSource) {
	//Localize paired data
	ArrayList aData = new ArrayList();
		//get the paired data
	aData.addAll(DataManager.listPairedData(PairedDataType.ATI_COLD_RATE));
	aData.addAll(DataManager.listPairedData(PairedDataType.ATI_MELT_RATE));
	aData.addAll(DataManager.listPairedData(PairedDataType.DIAMETER_PERCENT_FINER));
	aData.addAll(DataManager.listPairedData(PairedDataType.DISTANCE_ELEVATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_AREA));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_CONVEYANCE));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_PERCENT_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.ELEVATION_STORAGE));
	aData.addAll(DataManager.listPairedData(PairedDataType.EVAPORATION_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.GROUNDMELT_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.INFLOW_DIVERSION));
	aData.addAll(DataManager.listPairedData(PairedDataType.INTERCEPTION_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.PERCENT_PATTERN));
	aData.addAll(DataManager.listPairedData(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.STAGE_FLOW));
	aData.addAll(DataManager.listPairedData(PairedDataType.STORAGE_OUTFLOW));
	aData.addAll(DataManager.listPairedData(PairedDataType.PERCENT_GRAPH));
	aData.addAll(DataManager.listPairedData(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION));
	aData.addAll(DataManager.listPairedData(PairedDataType.UNIT_HYDROGRAPH));
		// validate the data directory
	String dataDir = NameUtil.combinePath(projectDirectory, "data");
	// The data directory is created before any copy, because every target DSS file below is placed
	// inside it.
	File flDataDir = new File(dataDir);
	if (!flDataDir.exists())
		flDataDir.mkdirs();
		// create DSS file objects
	HecDSSUtilities targetFile = new HecDSSUtilities(), sourceFile = new HecDSSUtilities();
	Vector pathnames = new Vector();
		// search through all available paired data
	int size = aData.size();
	for (int i = 0; i < size; i++) {
		DataSource pairedData = (DataSource) aData.get(i);
		if (pairedData.isDataAvailable()) {
				// get the data source DSS file and pathname information
			pathnames.clear();
				// check that the data is in an external DSS file
			if (pairedData.isNotLocal()) {
				sourceFile.setDSSFileName(pairedData.getDssFileName());
				DSSPathname pathname = new DSSPathname(pairedData.pathname());
					// remove the date from pathnames of annual paired data
				if (pairedData instanceof AnnualPattern)
					pathname.setDPart("01JAN1900");
					// add the pathname to the vector
				pathnames.add(pathname.pathname());
					// set up the DSS file to store the data object
				targetFile.setDSSFileName(
					NameUtil.combinePath(dataDir, 
						NameUtil.addExtension(pairedData.getName(), ".dss")));
					// copy the records into the new DSS file
				targetFile.copyRecordsInto(sourceFile, pathnames);
				// The record is repointed only after the copy into the new file, so the old path
				// stays in use until the copy has been made. The paired-data call passes true as
				// its last argument, while the gage call passes false.
				pairedData.setDssFileName(targetFile.DSSFileName(), !deleteDataSource, true);
					// close the files
				targetFile.close();
				sourceFile.close();
			} else { //external data not specified for this record.  Now local
				// Paired data with no external file is bound to the project file instead, with the
				// same keep flag as the copy branch.
				pairedData.setDssFileFromProject(!deleteDataSource, true);
			}
		}
	}
	//Localize time series data
	ArrayList gages = new ArrayList();
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.AIR_PRESSURE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ALTITUDE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CONCENTRATION));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.CROP_COEFFICIENT));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.ET_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.FLOW_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.HUMIDITY));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PERCENT));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.PRECIP_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SEDIMENT_LOAD));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SOLAR_RADIATION));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.STAGE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.SWE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE));
	gages.addAll(DataManager.listTimeSeriesGages(TimeSeriesGageType.WINDSPEED));
		// search through all available time-series gages
	size = gages.size();
	for (int i = 0; i < size; i++) {
		TimeSeriesGage gage = (TimeSeriesGage) gages.get(i);
		if (gage.isDataAvailable()) {
				// get the data source DSS file and pathname information
			pathnames.clear();
				// check that the data is in an external DSS file
			if (gage.isNotLocal()) {
				sourceFile.setDSSFileName(gage.getDssFileName());
				// The D part is wildcarded so that every matching record of the series is
				// collected, not just one block. With no match the copy and the repoint are
				// skipped and the gage keeps its external file.
				DSSPathname pathname = new DSSPathname(gage.getPathname());
					// collect the matching pathnames; copy only if any were found
				if (sourceFile.searchDSSPaths(pathname.aPart(), pathname.bPart(), 
					pathname.cPart(), "*", pathname.ePart(),
					pathname.fPart(), pathnames) > 0) {
						// set up the DSS file to store the data object
					targetFile.setDSSFileName(
						NameUtil.combinePath(dataDir, 
							NameUtil.addExtension(gage.getGageName(), ".dss")));
						// copy the records into the new DSS file
					targetFile.copyRecordsInto(sourceFile, pathnames);
					// The target is named from the gage's name with a .dss extension and placed in
					// the data directory.
					gage.setDssFileName(targetFile.DSSFileName(), !deleteDataSource, false);
						// close the files
					targetFile.close();
				}
				// The source is closed whether or not anything matched, while the target is opened
				// and closed only inside the match branch.
				sourceFile.close();
			} else {//external data not specified for this record.  Now local
				gage.setDssFileFromProject(!deleteDataSource, false);
			}
		}
	}
	//Localize gridded data
	ArrayList grids = new ArrayList();
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.AIR_PRESSURE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ALBEDO));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.COLD_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.COLD_CONTENT_ATI));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.CROP_COEFFICIENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ELEVATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.ENERGY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.HUMIDITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.IMPERVIOUS_AREA));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.LIQUID_WATER_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.MELT_RATE_ATI));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.MOISTURE_DEFICIT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.PERCOLATION_RATE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.POROSITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.PRECIPITATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SATURATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SCS_CURVE_NUMBER));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SNOW_DEPTH));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SNOW_WATER_EQUIVALENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.SOLAR_RADIATION));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.STORAGE_CAPACITY));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.STORAGE_COEFFICIENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.TEMPERATURE));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WATER_CONTENT));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WATER_POTENTIAL));
	grids.addAll(DataManager.listParameterGrids(ParameterGridType.WIND_SPEED));
		// search through all available gridded data
	size = grids.size();
	for (int i = 0; i < size; i++) {
		// Grids are copied whenever their data is available, without the external-file test used
		// for paired data and gages. Both the D and E parts are wildcarded so that records for
		// every time match.
		ParameterGrid grid = (ParameterGrid) grids.get(i);
			// check that the data is available
		if (grid.isDataAvailable(true)) {
				// get the data source DSS file and pathname information
			pathnames.clear();
			sourceFile.setDSSFileName(grid.getDssFileName());
			DSSPathname pathname = new DSSPathname(grid.getPathname());
				// collect the matching pathnames; copy only if any were found
			if (sourceFile.searchDSSPaths(pathname.aPart(), pathname.bPart(),
				pathname.cPart(), "*",
				"*", pathname.fPart(), pathnames) > 0) {
					// set up the DSS file to store the data object
				targetFile.setDSSFileName(
					NameUtil.combinePath(dataDir,
						NameUtil.addExtension(grid.getName(), ".dss")));
					// copy the records into the new DSS file
				targetFile.copyRecordsInto(sourceFile, pathnames);
				grid.setDssFileName(targetFile.DSSFileName(), false);
					// close the files
				targetFile.close();
			}
			sourceFile.close();
		}
	}
}

/** Load just the model elements necessary to support the results of the currently
 * loaded model.
 *@return an error flag: 0 OK, less than zero failure
 */
public int loadBasinState() {
	// Return codes: -1 no album or an IO error, -2 no snapshot for the current run, -3 the
	// snapshot file is missing, -4 it cannot be both read and written, -5 it is empty, -6 its
	// first record is not Snapshot, -7 the basin could not be opened, -8 the loaded basin has
	// another name. Any other value comes from readComponentRecords.
	if (snapshotAlbum() == null)
		return -1;
	//find the snapshot associated with the current run
	ModelRecord record = album.findSnapshot(runData().getName());
	if (record == null) {
		return -2;
	}
	//load up this basin model
	String fname = NameUtil.combinePath(DataSettings.getProjectDirectory(), record.getFileName());
	File flSnapshot = new File(fname);
	if (!flSnapshot.exists()) {
		Object[] s = new Object[] {fname, runData().getName()};
		ErrorProcessor.notifyError(10158, s,
		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -3;
	}
	if (!flSnapshot.canRead() || !flSnapshot.canWrite()) {
		Object[] se = new Object[] {fname};
		ErrorProcessor.notifyError(10159, se,
		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -4;
	}

	// read in the snapshot
	int basinReturn = -1;
	BufferedReader in = null;
	try {
		in = new BufferedReader(new FileReader(flSnapshot) );
		List recs = new ArrayList(25);
		// The same reader is passed on to readComponentRecords later, so this read must leave the
		// stream at the start of the component records.
		int count = NameUtil.readRecords(in, recs, false, false);
		if (count == 0) {
			Object[] s = new Object[] {fname};
			ErrorProcessor.notifyError(10160, s,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			basinReturn = -5;
		} else {
			ParameterRecord rec = (ParameterRecord) recs.get(0);
			if (rec.key.compareToIgnoreCase("Snapshot") != 0) {//snapshot type must be first
				Object[] s = new Object[] {fname};
				ErrorProcessor.notifyError(10160, s,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				basinReturn = -6;
			} else {
				// set the first record as having been read
				rec.processed = true;
				// snapshot type matches: now check the snapshot basin
				String basinName = new String();
				int i = 0;
				// Every unprocessed BasinModel record is scanned. If there are several, the last
				// one wins.
				while (i < recs.size()) {
					rec = (ParameterRecord) recs.get(i);
					if (!rec.processed && rec.key.compareToIgnoreCase("BasinModel") 
						== 0) {// the basin model name has been found
						basinName = rec.value;
						rec.processed = true;
					}
					i++;
				}
				// With no basin loaded, the basin named in the snapshot is opened. With a basin
				// already loaded, its name must match by the project's name comparator.
				if (basinModel == null) {
					openBasin(basinName);
					if (basinModel == null) {
						// These early returns leave from inside try, and the finally block still
						// closes the reader.
						return -7;
					}
				} else {
					if (DataSettings.getNameComparator().compare(basinModel.name(), 
						basinName) != 0) {
						Object[] s = new Object[] {basinName, basinModel.name()};
						ErrorProcessor.notifyError(10161, s,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						return -8;
					}
				}
					// read in the rest of the file
				basinReturn = basinModel.readComponentRecords(in, fname);
			}
		}
	} catch (IOException ioe) {//report the error for this snapshot file
		Object[] s = new Object[] {fname};
		ErrorProcessor.notifyError(10201, s, ErrorLevel.ERROR,
			ErrorDestination.DISPLAYLIST);
		basinReturn = -1;
	} finally {//close the file
		if (in != null) {
			// A failure while closing is ignored, so the code returned reflects the read and not
			// the close.
			try {
				in.close();
			} catch (IOException e) {}
			in = null;
		}
	}

	return basinReturn;
}

public void setProjectDSSFileName(String value) {
	// The comparison ignores case, so a name that differs only in case changes nothing and fires
	// no event. When no name is set yet, any value is taken.
	if (dssFileName != null && dssFileName.equalsIgnoreCase(value)) {
		return;
	}
	dssFileName = value;
	setModelDirty(true);
	fireStringCleared(dssFileName);
}

/** Reset the external DSS file name for all objects that are connected
 * to the project DSS file.
 */
public void resetProjectDSSFileName(String value) {
		//make sure we need to reset the name
	if (dssFileName.equalsIgnoreCase(value)) {
		// The method returns silently when the name is the same ignoring case, when the parent
		// directory does not exist, or when the extension is not DSS. dssFileName must already be
		// set.
		return;
	}
	File selectedFile = new File(value);
	if (!selectedFile.getParentFile().exists()) {
		return;
	}
	if (!NameUtil.getExtension(value).equalsIgnoreCase("DSS")) {
		return;
	}
	//update each object that is connected to the project DSS file
	//Run Manager
	List runs = this.runs.getRuns();
	// The local list shadows the runs field, so the manager is reached through this.runs.
	int size = runs.size();
	for (int i = 0; i < size; i++) {
		((RunLogEntry) runs.get(i)).resetDssFileName();
	}
	//Optimization Trials
	for (OptimizerTrial optimizer : (Iterable<OptimizerTrial>) basinOptimizer.getTrials()) {
		// Every object tied to the project file is reset before the name changes, so each one is
		// still bound to the old file when reset.
		optimizer.resetDssFileName();
	}
	//Depth-Area weights
	List aAnalyses = analysisManager.getAnalyses(AnalysisType.DEPTH_AREA);
	size = aAnalyses.size();
	for (int i = 0; i < size; i++) {
		((AlternativeElement) aAnalyses.get(i)).resetDssFileName();
	}
	//Frequency Analyses
	aAnalyses = analysisManager.getAnalyses(AnalysisType.FREQUENCY);
	size = aAnalyses.size();
	// Frequency analyses are handled by setReady rather than by a DSS file reset.
	for (int i = 0; i < size; i++) {
		((FrequencyAnalysis) aAnalyses.get(i)).setReady("", true);
	}
	//Forecast Alternatives
	List alternatives = forecastManager.getAlternatives();
	size = alternatives.size();
	for (int i = 0; i < size; i++) {
		((ForecastAlternative) alternatives.get(i)).resetDssFileName();
	}
	//Save all data
	saveAll();
	//close each data manager
	closeBasin(false, true);
	// The models are saved first, then closed without prompting, and only then is the old DSS file
	// closed.
	closeMet(false, true);
	closeControl(false, true);
	//close the DSS file
	HecDSSFileDataManager dssFile = new HecDSSFileDataManager();
	// The old file is requested and closed by the old name, so this must come before the
	// assignment below.
	dssFile.requestFile(dssFileName, false);
	dssFile.closeFile();
	//reset the file name
	dssFileName = value;
	setModelDirty(true);
}

/** Returns true if this project, any of its models or any of its
 *  managers has unsaved data.
 */
@Override
public boolean modelDirty() {
	// The result is true as soon as any single source reports unsaved data. The data managers are
	// reached statically with no null test, while the project's own managers are tested for null
	// because they may not be loaded.
	boolean value = false;
	if (modelDirty)
		value = true;
	else if (isBasinModelDirty())
		value = true;
	else if (isMetModelDirty())
		value = true;
	else if (isControlModelDirty())
		value = true;
	else if (DataManager.getTimeSeriesGageManager().modelDirty())
		value = true;
	else if (DataManager.getPairedDataManager().modelDirty())
		value = true;
	else if (DataManager.getParameterGridManager().modelDirty())
		value = true;
	else if (runs != null && runs.hasUnsavedChanges())
		value = true;
	else if (album != null && album.isModified())
		value = true;
	else if (basinOptimizer != null && basinOptimizer.needsSave())
		value = true;
	else if (analysisManager != null && analysisManager.modelDirty())
		value = true;
	else if (forecastManager != null && forecastManager.modelDirty())
		value = true;
	return value;
}
}
