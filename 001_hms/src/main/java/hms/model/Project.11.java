package hms.model;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.project.BasinRef;
import hms.model.project.ModelRecord;
import hms.model.project.Run;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.model.project.SnapshotAlbum;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * A project holds the active basin and met models, the runs, the snapshot album and the component
 * references read from the project file. Components that are not active are changed by loading,
 * editing and saving their files.
 */
public class Project extends ElementComputeTarget implements Comparable {

	private Basin basinModel;
	private MeteorologyManager metModel;
	private RunManager runs;

	private SnapshotAlbum album;
	/**
	 * All three lists hold BasinRef entries, including those for met and control components.
	 */
	private ArrayList basinEntries;
	private ArrayList metEntries;
	private ArrayList controlEntries;

	private String projectFilePath;
	private String projectDirectory;
	private String logFilePath;
	private PrintWriter logWriter;

	/*******************\
	** Control methods **
	\*******************/

	protected void openProjectLogFile() {
		// Detach the error log stream before closing it, so no error is written to a closed
		// writer.
		if (logWriter != null) {
			ErrorProcessor.setLogFileStream(null);
			logWriter.close();
			logWriter = null;
		}
		{
			// The log lives in the project directory and is named after the project, for example
			// "Tenk.log" for project "Tenk".
			logFilePath = NameUtil.joinPath(projectDirectory, 
											NameUtil.appendExtension(name, ".log"));
		
			File file = new File(logFilePath);
			if (file.exists() == false) {
				try { file.createNewFile(); }
				catch (IOException e) {
					Object[] args = { logFilePath };
					ErrorProcessor.notifyError(10173, 
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}
			// This is reported, but opening is still attempted below, and that attempt reports its
			// own failure.
			if (!file.canWrite()) {
				Object[] args = { logFilePath };
				ErrorProcessor.notifyError(10168, 
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			} //end if (!file.canWrite()) 
			try {
				// FileWriter without append truncates, so each open starts an empty log.
				logWriter = new PrintWriter(new FileWriter(file));
				ErrorProcessor.setLogFileStream(logWriter);
			} catch (IOException e) {
				Object[] args = { logFilePath };
				ErrorProcessor.notifyError(10173, 
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		} //end open log file
		
	} //end openProjectLogFile()

	/*********************\
	** Property methods **
	\*********************/

	public void truncateLongComponentNames() {

		BasinRef ref;

		for (Iterator it = this.controlEntries.iterator(); it.hasNext(); ) {
			ref = (BasinRef)it.next();
			// Names over the limit are cut to one character below the limit and then trimmed. With
			// a limit of 32, a 40-character name keeps its first 31 characters.
			if (ref.getName().length() > DataLimits.NameLengthLimit.getMaxLength()) {

				String suggestedName = ref.getName().substring(0, 
						DataLimits.NameLengthLimit.getMaxLength() - 1).trim();

				// If the shortened name clashes with another control, a default control name is
				// used instead.
				if (this.isControlInList(suggestedName)) {
					suggestedName = this.defaultControlName();
				}

				Object[] args = new Object[3];
				args[0] = ref.getName();
				args[1] = Integer.toString(DataLimits.NameLengthLimit.getMaxLength());
				args[2] = suggestedName;
				ErrorProcessor.notifyError(10417, 
						args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

				this.renameControl(ref.getName(), suggestedName);
			}
		}

	} //end truncateLongComponentNames()

	/**************************\
	** Snapshot album methods **
	\**************************/

	protected int saveBasinState() {

		// Return codes are -1 with no album, -2 if no record could be made, -3 if the file could
		// not be created, -4 if it is not writable, and -6 on a write error. Otherwise the status
		// from writeComponentRecords is returned, where 0 means written.
		if (this.snapshotAlbum() == null) {
			return -1;
		}

		// The snapshot is stamped with the simulation end time.
		HecTime snapshotTime = hms.model.data.DataManager.getSimulationEnd();
		
		/* find or create record in album */
		ModelRecord record = album.findRecord(this.runData().getRunName());
		if (record == null) {
			record = album.createRecord(this.runData().getRunName(), snapshotTime, true);
			if (record == null) {
				return -2;
			}
		}
		// These values are set before the file is written. On the -3, -4 and -6 returns the record
		// stays in the album holding them.
		record.setBasinName(this.runData().getBasinName());
		record.setBasin(this.runData().getBasin());
		record.setTime(snapshotTime);

		/* create physical state file */
		String name = record.getFileName();
		String filepath = NameUtil.joinPath(hms.model.data.DataSettings.getSnapshotDirectory(), name);
		File file = new File(filepath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Object[] args = new Object[1];
				args[0] = name;
				ErrorProcessor.notifyError(10177, 
						args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -3;
			}
		}
		if (!file.canWrite()) {
			Object[] args = new Object[1];
			args[0] = filepath;
			ErrorProcessor.notifyError(10159, 
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -4;
		}

		/* write into the state file */
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(file));
			if (writer == null) {
				return -5;
			}
			writer.println("Snapshot: " + record.getName());
			writer.println("  Run ID: " + this.runData().getName());
			writer.println("  Snapshot Time: " + snapshotTime);
			writer.println("  Execution Time: " + this.runData().getExecutionTime());
			writer.println("  Basin Model: " + this.runData().getBasinName());

			int status = basinModel.writeComponentRecords(writer, filepath);
			writer.close();

			/* upon failure remove record related to this snapshot */
			if (status != 0) {
				album.removeRecord(record.getName());
			}

			album.setModified(true);
			return status;

		} catch (IOException e) {
			Object[] args = new Object[1];
			args[0] = filepath;
			ErrorProcessor.notifyError(10202,
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -6;
		} finally {
			if (writer != null) {
				writer.close();
			}
		}

	} //end saveBasinState()

	/*********************\
	** Persistent values **
	\*********************/

	protected boolean loadProjectValues() {
		// Success turns false only when a referenced component file is missing. A missing project
		// file, an unreadable first block, a block without a Project key, or a read error all
		// still return true.
		boolean success = true;

		//Check for existence of file
		File file = new File(projectFilePath);
		// A project file that does not exist yet is not an error; there is nothing to load.
		if (file.exists() == false) {
			return success;
		}
		// A read-only project file is still loaded; only later saves are blocked.
		if (!file.canWrite()) {
			setSavePermitted(false);
		}

		//Read all the information from the file
		FileReader reader = null;
		BufferedReader readIn = null;
		try {
			reader = new FileReader(projectFilePath);
			readIn = new BufferedReader(reader);

			List params = new ArrayList(25);
			int downID = 0;

			// The first block is the project header. It is accepted only if it contains a Project
			// key; otherwise error 10174 is reported and nothing further is read.
			if (NameUtil.readRecords(readIn, params, false, false) == 0) {
				Object[] args = new Object[1];
				args[0] = projectFilePath;
				ErrorProcessor.notifyError(10174, 
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return success;
			}

			int complete = 0;
			for (int i = 0; i < params.size(); i++) {
				ParameterRecord record = (ParameterRecord)params.get(i);

				if (record.key.equalsIgnoreCase("Project")) {
					// Name and description are replaced only when they differ under the settings
					// name comparator.
					if (DataSettings.getNameComparator().compare(record.value, this.name) != 0) {
						this.setName(record.value);
					}
					complete = 1;
					record.handled = true;
				} else		
				if (record.key.equalsIgnoreCase("Description")) {
					if (DataSettings.getNameComparator().compare(record.value, this.description) != 0) {
						this.setDescription(record.value);
					}
					record.handled = true;
				} else 
				if (record.key.equalsIgnoreCase("Version")) {
					//Note this version information
					this.setSavedModelVersion(record.value);
					record.handled = true;
				} else 
				if (record.key.equalsIgnoreCase("FilepathSeparator")) {
					//Note this filepath separator
					this.setSavedFilepathSeparator(record.value);
					record.handled = true;
				} else
				if (record.key.equalsIgnoreCase("DefaultDssFileName")) {
					// FilepathSeparator must come earlier in the same block than either DSS key,
					// since records are handled in file order and the separator is read here. Both
					// DSS keys set the same file name, so the later one in the block wins.
					String tempPath = record.value;
					tempPath = NameUtil.normalizeSeparator(tempPath, this.savedFilepathSeparator());
					this.setProjectDSSFileName(NameUtil.joinPath(projectDirectory, tempPath));
					record.handled = true;
				} else
				if (record.key.equalsIgnoreCase("DssFileName")) {
					String tempPath = record.value;
					tempPath = NameUtil.normalizeSeparator(tempPath, this.savedFilepathSeparator());
					this.setProjectDSSFileName(NameUtil.joinPath(projectDirectory, tempPath));
					record.handled = true;
				} else
				if (record.key.equalsIgnoreCase("TimeZoneID")) {
					this.setProjectTimeZone(TimeZone.getTimeZone(record.value));
					record.handled = true;
				} else
				if (record.key.equalsIgnoreCase("End")) {
					record.handled = true;
				}
			} //next record of the project file

			if (complete == 0) {
				Object[] args = new Object[1];
				args[0] = projectFilePath;
				ErrorProcessor.notifyError(10174, 
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return success;
			}
			//This is potentially a legitimate project file...

			//parse the remainder of the project file...
			while (NameUtil.readRecords(readIn, params, false, false) != 0) {

				BasinRef ref = new BasinRef();
				int setComponent = 0;
				for (int i = 0; i < params.size(); i++) {
					ParameterRecord record = (ParameterRecord)params.get(i);

					if (record.handled == false) {
					if (record.key.equalsIgnoreCase("Basin")) {
						setComponent = 1;
						ref.setName(record.value);
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("Precipitation")) {
						setComponent = 2;
						ref.setName(record.value);
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("Control")) {
						setComponent = 3;
						ref.setName(record.value);
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("Description")) {

						// Repeated Description lines are joined with one space. For example,
						// "Upper" then "reach" gives "Upper reach".
						if (ref.getDescription().length() > 0)
							ref.setDescription(ref.getDescription().concat(" "));
						ref.setDescription(ref.getDescription().concat(record.value));
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("Filename")) {

						ref.setFileName(record.value);
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("End")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultAttributes")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultMethods")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultLossRate")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultTransform")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultBaseflow")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultRoute")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultPrecip")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultEvapotrans")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultSnow")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultBasinUnitSystem")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultMeteorologyUnitSystem")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultUnitSystem")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("ProjectSettings")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultCanopyMethod")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultSurfaceMethod")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultLossMethod")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultTransformMethod")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultBaseflowMethod")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultErosionMethod")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultRouteMethod")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultGainLossMethod")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultPrecipMethod")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultEvapotransMethod")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("DefaultSnowMethod")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("EnableFlowRatio")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("EnableSnowmelt")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("EnableEvapotranspiration")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("ComputeLocalFlowAtJunctions")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("MissingFlowToZero")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("AllowBlendingToObservedFlow")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("WarningOnDeleteComponent")) {
						record.handled = true;
						continue;
					}
					if (record.key.equalsIgnoreCase("WarningOnChangeMethod")) {
						record.handled = true;
						continue;
					}
					} //end if (record.handled == false)
				} //next parameter

				// Unknown keys are reported as warnings, but the block is still used.
				for (int i = 0; i < params.size(); i++) {
					ParameterRecord record = (ParameterRecord)params.get(i);
					if (record.handled == false) {
						Object[] args = new Object[2];
						args[0] = record.key;
						args[1] = record.value;
						ErrorProcessor.notifyError(10175,
							args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				} //next parameter

				if (setComponent == 1 //basin name
				||  setComponent == 2 //met name
				||  setComponent == 3 //control name
				) {

					//build and verify the file reference
					String refFile = NameUtil.joinPath(projectDirectory, ref.getFileName());
					file = new File(refFile);
					// A reference whose file is missing is reported, marks the load unsuccessful,
					// and is left out of every list.
					if (!file.exists()) {
						Object[] args = new Object[2];
						args[0] = ref.getName();
						args[1] = name();
						if (setComponent == 1) {
							ErrorProcessor.notifyError(10191, 
								args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else if (setComponent == 2) {
							ErrorProcessor.notifyError(10192, 
								args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else if (setComponent == 3) {
							ErrorProcessor.notifyError(10193, 
								args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						success = false;
						continue;
					}

					//determine if the reference already exists
					if (setComponent == 1) { //basin
						boolean addRef = true;
						for (int i = 0; i < basinEntries.size(); i++) {
							// References equal by compareTo are added only once, so a repeated
							// block does not duplicate an entry.
							if (((BasinRef)basinEntries.get(i)).compareTo(ref) == 0) {
								addRef = false;
								break; //duplicate reference exists
							}
						}
						if (addRef) {
							basinEntries.add(ref);
						}
					} else //basinEntries, else metEntries 
					if (setComponent == 2) { //met
						boolean addRef = true;
						for (int i = 0; i < metEntries.size(); i++) {
							if (((BasinRef)metEntries.get(i)).compareTo(ref) == 0) {
								addRef = false;
								break; //duplicate reference exists
							}
						}
						if (addRef) {
							metEntries.add(ref);
						}
					} else //metEntries, else controlEntries 
					if (setComponent == 3) {
						boolean addRef = true;
						for (int i = 0; i < controlEntries.size(); i++) {
							if (((BasinRef)controlEntries.get(i)).compareTo(ref) == 0) {
								addRef = false;
								break; //duplicate reference exists
							}
						}
						if (addRef) {
							controlEntries.add(ref);
						}
					}
				} //end if (setComponent)

			} //read another component entry from the project file

			if (reader != null) {
				reader.close();
			}
			return success;

		} catch (FileNotFoundException e) {
			Object[] args = new Object[1];
			args[0] = projectFilePath;
			ErrorProcessor.notifyError(10203,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		} catch (IOException e) {
			Object[] args = new Object[1];
			args[0] = projectFilePath;
			ErrorProcessor.notifyError(10203,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return success;

	} //end loadProjectValues()

	/************************\
	** Child Component loop **
	\************************/

	public int updateControlInComponents(String oldName, String newName, boolean renameRuns) {
		int modifiedCount = 0;

		// A null newName means the control was deleted. Runs change only when renameRuns is set,
		// and removals add nothing to the count.
		if (runs != null) {
			if (newName != null) {
				if (renameRuns) {
					modifiedCount += runs.renameControl(oldName, newName);
				}
			} else {
				if (renameRuns) {
					runs.removeControl(oldName);
				}
			}
		}
		return modifiedCount;
	} //end updateControlInComponents(String, String, boolean)

	public int updateMetInComponents(String oldName, String newName, boolean renameRuns) {
		int modifiedCount = 0;

		if (runs != null) {
			if (newName != null) {
				if (renameRuns) {
					modifiedCount += runs.renameMet(oldName, newName);
				}
			} else {
				if (renameRuns) {
					runs.removeMet(oldName);
				}
			}
		}

		// The optimizer and forecast managers are updated whether or not renameRuns is set.
		if (newName == null) {
			basinOptimizerManager().removeMet(oldName);
			getForecastManager().removeMet(oldName);
		} else {
			modifiedCount += basinOptimizerManager().renameMet(oldName, newName);
			modifiedCount += getForecastManager().renameMet(oldName, newName);
		}
		return modifiedCount; 
	} //end updateMetInComponents(String, String, boolean)

	public int updateBasinInComponents(String oldName, String newName, boolean renameRuns) {
		int modifiedCount = 0;

		//Update referenced Basin object of Met Model
		if (metModel != null) {
			if (newName != null) {
				modifiedCount += metModel.renameBasin(oldName, newName);
			} else {
				metModel.removeBasin(oldName, false);
			}
		}

		if (runs != null) {
			if (newName != null) {
				if (renameRuns) {
					modifiedCount += runs.renameBasin(oldName, newName);
				}
			} else {
				if (renameRuns) {
					runs.removeBasin(oldName);
				}
			}
		}

		int count = metEntries.size();
		for (int i = 0; i < count; i++) {
			BasinRef ref = (BasinRef)metEntries.get(i);
			// Skips only the entry whose name matches the active met model, which was already
			// updated in memory above. When no met model is active, every entry is loaded from
			// disk.
			if (metModel != null && 
				(metModel == null ||
				(metModel != null && DataSettings.getNameComparator().equals(ref.getName(), metModel.name())))
			) {
				continue; // this met is currently active; skip it
			}
			String filepath = NameUtil.joinPath(projectDirectory, ref.getFileName());
			// Each inactive met model is loaded, changed, written back and released one at a time.
			// The file is rewritten even when no reference matched.
			MeteorologyManager model = MeteorologyManager.loadFromFile(filepath, this, true);
			if (model != null) {
				if (newName != null) {
					modifiedCount += model.renameBasin(oldName, newName);
				} else {
					model.removeBasin(oldName, false);
				}
				model.saveValues(filepath);
				model.releaseReferences();
				model = null;
			}
		}

		if (newName == null) {
			basinOptimizerManager().removeBasin(oldName);
			getForecastManager().removeBasin(oldName);
		} else {
			modifiedCount += basinOptimizerManager().renameBasin(oldName, newName);
			modifiedCount += getForecastManager().renameBasin(oldName, newName);
		}

		return modifiedCount;
	} //end updateBasinInComponents(String, String, boolean)

	public int updateGageDataInComponents(String oldGageName, TimeSeriesGageType type) {

		int modifiedCount = 0;

		if (basinModel != null) {
			modifiedCount += basinModel.removeGage(oldGageName, type);
		}

		if (metModel != null) { //update referenced gages of Met Model
			modifiedCount += metModel.removeGage(oldGageName, type);
		}

		//Remove gage names in runs
		List logEntries = this.runs.getRunEntries();
		for (int i = 0, nEntries = logEntries.size(); i < nEntries; i++) {
			RunLogEntry logEntry = (RunLogEntry)logEntries.get(i);
			Run run = this.runs.getRun(logEntry.getName());
			if (run.hasRunData()) { //references to gage in run's data
				modifiedCount += run.getRunData().removeGage(oldGageName, type);
			}
			if (run.hasControlData()) { //references to gage in run's control data
				modifiedCount += run.getControlData().removeGage(oldGageName, type);
			}
		}

		for (int i = 0, count = basinEntries.size(); i < count; i++) {
			BasinRef ref = (BasinRef)basinEntries.get(i);
			// Skips only the active basin, which was already updated above. With no active basin,
			// every basin file is loaded.
			if (basinModel != null && 
				(basinModel == null || (basinModel != null
									    && DataSettings.getNameComparator().equals(ref.getName(), basinModel.name())))
			   ) { //skip basinModel
				continue;
			}
			String filepath = NameUtil.joinPath(projectDirectory, ref.getFileName());
			// Each inactive basin is loaded with the current model options, changed, saved and
			// released. It is saved even when no gage matched.
			Basin model = Basin.loadBasin(filepath, projectDirectory, 
									hms.model.data.DataManager.getModel().getOptions(), true, false);
			if (model != null) {
				modifiedCount += model.removeGage(oldGageName, type);
				model.saveValues(filepath);
				model.releaseReferences();
				model = null;
			}
		}

		for (int i = 0, count = metEntries.size(); i < count; i++) {
			BasinRef ref = (BasinRef)metEntries.get(i);
			if (metModel != null && 
				(metModel == null
					|| (metModel != null && DataSettings.getNameComparator().equals(ref.getName(), metModel.name())))
				) { //skip metModel
				continue;
			}
			String filepath = NameUtil.joinPath(projectDirectory, ref.getFileName());
			MeteorologyManager model = MeteorologyManager.loadFromFile(filepath, this, true);
			if (model != null) {
				modifiedCount += model.removeGage(oldGageName, type);
				model.saveValues(filepath);
				model.releaseReferences();
				model = null;
			}
		}

		return modifiedCount;
	} //end updateGageDataInComponents(String, TimeSeriesGageType)

	/**
	 * Rename counterpart of the removal overload. It visits the active models, runs, inactive
	 * basins and inactive met models in the same order.
	 */
	public int updateGageDataInComponents(String oldGageName, String newName, 
										  TimeSeriesGageType type) {

		int modifiedCount = 0;

		if (basinModel != null) {
			modifiedCount += basinModel.renameGage(oldGageName, newName, type);
		}

		if (metModel != null) { //update referenced gages of Met Model
			modifiedCount += metModel.renameGage(oldGageName, newName, type);
		}

		//Rename gage names in runs
		List logEntries = this.runs.getRunEntries();
		for (int i = 0, nEntries = logEntries.size(); i < nEntries; i++) {
			RunLogEntry logEntry = (RunLogEntry)logEntries.get(i);
			Run run = this.runs.getRun(logEntry.getName());
			if (run.hasRunData()) { //rename references to gage in run's data
				modifiedCount += run.getRunData().renameGage(oldGageName, newName, type);
			}
			if (run.hasControlData()) { //rename references to gage in run's control data
				modifiedCount += run.getControlData().renameGage(oldGageName, newName, type);
			}
		}

		for (int i = 0, count = basinEntries.size(); i < count; i++) {
			BasinRef ref = (BasinRef)basinEntries.get(i);
			if (basinModel != null && 
				(basinModel == null || (basinModel != null
									    && DataSettings.getNameComparator().equals(ref.getName(), basinModel.name())))
			   ) { //skip basinModel
				continue;
			}
			String filepath = NameUtil.joinPath(projectDirectory, ref.getFileName());
			Basin model = Basin.loadBasin(filepath, projectDirectory, 
									hms.model.data.DataManager.getModel().getOptions(), true, false);
			if (model != null) {
				modifiedCount += model.renameGage(oldGageName, newName, type);
				model.saveValues(filepath);
				model.releaseReferences();
				model = null;
			}
		}

		for (int i = 0, count = metEntries.size(); i < count; i++) {
			BasinRef ref = (BasinRef)metEntries.get(i);
			if (metModel != null && 
				(metModel == null
					|| (metModel != null && DataSettings.getNameComparator().equals(ref.getName(), metModel.name())))
				) { //skip metModel
				continue;
			}
			String filepath = NameUtil.joinPath(projectDirectory, ref.getFileName());
			MeteorologyManager model = MeteorologyManager.loadFromFile(filepath, this, true);
			if (model != null) {
				modifiedCount += model.renameGage(oldGageName, newName, type);
				model.saveValues(filepath);
				model.releaseReferences();
				model = null;
			}
		}

		return modifiedCount;
	} //end updateGageDataInComponents(String, String, TimeSeriesGageType)

} //end class Project
