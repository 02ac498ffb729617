package hms.model;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.project.BasinRef;
import hms.model.project.ControlModel;
import hms.model.project.SnapshotAlbum;
import hms.util.NameUtil;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

/** This class stores HEC-HMS project information. It contains links
 *  to basin, meteorology, and control specification
 *  objects, and it stores lists with information
 *  for basins, meteorology and control specifications.
 *
*/

public class Project extends ElementComputeTarget implements Comparable 
{

	/** Basin model component of model.
	*/
	private Basin basinModel;



	/** A lock used by critical section code to ensure that only one thread 
	 *  has permission to execute in a critical section of code for basins.
	 *  Use 'private ReentrantLock basinLock' as
	 *  follows:
	 *  <pre>
	 *    basinLock.lock();
	 *    try {
	 *      ....
	 *    } finally {
	 *      basinLock.unlock();
	 *    }
	 *  </pre>
	*/
	private ReentrantLock basinLock;



	/** A lock used by critical section code to ensure that only one thread 
	 *  has permission to execute in a critical section of code for meteorology.
	 *  Use 'private ReentrantLock metLock' as
	 *  follows:
	 *  <pre>
	 *    metLock.lock();
	 *    try {
	 *      ....
	 *    } finally {
	 *      metLock.unlock();
	 *    }
	 *  </pre>
	*/
	private ReentrantLock metLock;



	/** A lock used by critical section code to ensure that only one thread 
	 *  has permission to execute in a critical section of code for control.
	 *  Use 'private ReentrantLock controlLock' as
	 *  follows:
	 *  <pre>
	 *    controlLock.lock();
	 *    try {
	 *      ....
	 *    } finally {
	 *      controlLock.unlock();
	 *    }
	 *  </pre>
	*/
	private ReentrantLock controlLock;




	/** Project file name.
	 *
	*/
	private String projectFilePath;



	/** DSS filename that stores DSS data for this project.
	*/
	private String dssFileName;



	/** Project name.
	*/
	private String projectName;




	/** Project directory.
	*/
	private String projectDirectory;



	/** Time zone of the project.
	*/
	private TimeZone timeZone;




	/** Snapshot album.
	*/
	private SnapshotAlbum album;




	/** Collection of BasinRef objects.
	*/
	private ArrayList basinEntries;



	/** Collection of BasinRef objects.
	*/
	private ArrayList metEntries;




	/** Collection of BasinRef objects.
	*/
	private ArrayList controlEntries;



	/** Return the fully-specified project file name.
	 *
	*/
	public String projectFileName()
	{
		return projectFilePath;
	}




	/** Return the project directory location.
	*/
	public String projectDirectory() {return projectDirectory;}



	/** Returns true if the project directory exists and is writable.
	*/
	public boolean isProjectDirectoryWritable()
	{
		// A null or empty directory is reported as not writable without touching the file system.
		if ((projectDirectory != null) && (projectDirectory.length() > 0)) {
			File dir = new File(projectDirectory);
			if (dir.canWrite() == true) return true;
		}
		return false;
	}





	/** Return the dss filename for this project.
	 *
	*/
	public String projectDSSFileName()
	{
		return dssFileName;
	}



	/** Return the TimeZone information for this project.
	*/
	public TimeZone projectTimeZone()
	{
		return timeZone;
	}


	/** Set the project TimeZone information for this project.
	*/
	public void setProjectTimeZone(TimeZone timeZone)
	{
		// Setting an equal zone is a no-op, so it neither marks the project dirty nor fires an
		// event. When the current zone is null, the new value is always assigned and the event is
		// fired, even if the new value is also null.
		if (this.timeZone != null && this.timeZone.equals(timeZone))
		{
			return;
		}
		this.timeZone = timeZone;

		setModelDirty(true);
		fireTimeZoneChanged(this.timeZone);

	}


	/** Returns true if the snapshot album has been loaded or
	 *  created for this object.
	*/
	public boolean isSnapshotAlbumLoaded()
	{
		// This only checks the field and never creates the album, unlike snapshotAlbum().
		if (album == null) return false;
		return true;
	}



	/** Return the snapshot album object, creating it on first use.
	*/
	public SnapshotAlbum snapshotAlbum()
	{
		if (album == null) {
			// The album file is the project name with ".stateIndex" added, placed in the state
			// index directory.
			String fileName = NameUtil.combinePath(DataSettings.stateIndexDirectory(), NameUtil.addExtension(name, ".stateIndex"));
			album = new SnapshotAlbum(fileName);
		}
		return album;
	}



	/** Returns true if the specified name does not already
	 *  exist as a basin in the basin list.
	*/
	public boolean isUniqueBasinName(String theName)
	{
		basinLock.lock();
		try {

			// A null name counts as not unique. Returning inside try still releases the lock in
			// finally.
			if (theName == null) return false;

			String fileName = NameUtil.addExtension(theName, ".basin");
			int j, nJ;
			nJ = basinEntries.size();
			BasinRef ref;
			for (j = 0; j < nJ; j++) {
				ref = (BasinRef)basinEntries.get(j);
				if (DataSettings.nameComparator().equals(ref.getName(), theName)) return false;
				// File names are compared ignoring case. A name that the comparator treats as new
				// is still rejected if its file would clash, e.g. "Upper" against an entry whose
				// file is "upper.basin".
				if (ref.getFileName().compareToIgnoreCase(fileName) == 0) return false;
			}
			return true;


		} finally {
			basinLock.unlock();
		}
	}




	/** Returns true if the specified name does not already
	 *  exist as a meteorology in the met list.
	*/
	public boolean isUniqueMetName(String theName)
	{
		metLock.lock();
		try {

			if (theName == null) return false;

			String fileName = NameUtil.addExtension(theName, ".met");
			int j, nJ;
			nJ = metEntries.size();
			BasinRef ref;
			for (j = 0; j < nJ; j++) {
				ref = (BasinRef)metEntries.get(j);
				if (DataSettings.nameComparator().equals(ref.getName(), theName)) return false;
				if (ref.getFileName().compareToIgnoreCase(fileName) == 0) return false;
			}
			return true;


		} finally {
			metLock.unlock();
		}
	}





	/** Returns true if the specified name does not already
	 *  exist as a control in the control list.
	*/
	public boolean isUniqueControlName(String theName)
	{
		controlLock.lock();
		try {

			if (theName == null) return false;

			String fileName = NameUtil.addExtension(theName, ".control");
			int j, nJ;
			nJ = controlEntries.size();
			BasinRef ref;
			for (j = 0; j < nJ; j++) {
				ref = (BasinRef)controlEntries.get(j);
				if (DataSettings.nameComparator().equals(ref.getName(), theName)) return false;
				if (ref.getFileName().compareToIgnoreCase(fileName) == 0) return false;
			}
			return true;


		} finally {
			controlLock.unlock();
		}
	}




	/** This method is used in multithreaded applications that
	 *  query this flag to determine if a running compute thread
	 *  is being asked to stop. If this function returns true,
	 *  the compute routine should break out of its execution.
	*/
	public boolean stopCompute()
	{
		// This reads a flag from NodeSelection rather than from this project, so it gives the same
		// answer for every project.
		return NodeSelection.stopRequested();
	}



	/** Return the basinRef information for the control specification
	 *  with the provided name. Returns null if not found.
	*/
	public BasinRef getControlInfo(String theName)
	{
		controlLock.lock();
		try {

			BasinRef b = null;

			int nJ = controlEntries.size();
			for (int j = 0; j < nJ; j++) {
				b = (BasinRef)controlEntries.get(j);
				// b is reset on each miss, so it stays null only when no entry matches. break
				// keeps the match. A miss is reported as an error, and the caller still gets null.
				if (DataSettings.nameComparator().equals(theName, b.getName())) break;
				b = null;
			}
			if (b == null) {
				Object [] args = new Object [1];
				args[0] = theName;
				ErrorProcessor.notifyError(10129, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}

			return b;

		} finally {
			controlLock.unlock();
		}
	}



	/** Return a list with the names of all control specifications
	 *  in the project.
	*/
	public List getControlNameList()
	{
		controlLock.lock();
		try {
			BasinRef c;

			// A new list is returned, so the caller can use it after the lock is released without
			// seeing later changes to the entries.
			List list = new ArrayList(controlEntries.size());
			Iterator iter = controlEntries.iterator();
			while (iter.hasNext())
			{
				c = (BasinRef)iter.next();
				list.add(c.getName());
			}
			return list;

		} finally {
			controlLock.unlock();
		}
	}



	/** Return the basinRef information for the meteorology
	 *  specification with the provided name. Returns null
	 *  if not found.
	*/
	public BasinRef getMetInfo(String theName)
	{
		metLock.lock();
		try {

			BasinRef b = null;

			int nJ = metEntries.size();
			for (int j = 0; j < nJ; j++) {
				b = (BasinRef)metEntries.get(j);
				if (DataSettings.nameComparator().equals(theName, b.getName())) break;
				b = null;
			}
			if (b == null) {
				Object [] args = new Object [1];
				args[0] = theName;
				ErrorProcessor.notifyError(10128, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}

			return b;
		} finally {
			metLock.unlock();
		}
	}



	/** Return a list with the names of all meteorology specifications
	 *  in the project.
	*/
	public List getMetNameList()
	{
		metLock.lock();
		try {
			List list = new ArrayList(metEntries.size());
			Iterator iter = metEntries.iterator();
			while (iter.hasNext())
			{
				BasinRef met = (BasinRef)iter.next();
				list.add(met.getName());
			}
			return list;

		} finally {
			metLock.unlock();
		}
	}



	/** Return the basinRef information for the basin model
	 *  with the provided name. Returns null if not found.
	*/
	public BasinRef getBasinInfo(String theName)
	{
		basinLock.lock();
		try {

			BasinRef b = null;

			int nJ = basinEntries.size();
			for (int j = 0; j < nJ; j++) {
				b = (BasinRef)basinEntries.get(j);
				if (DataSettings.nameComparator().equals(theName, b.getName())) break;
				b = null;
			}
			if (b == null) {
				Object [] args = new Object [1];
				args[0] = theName;
				ErrorProcessor.notifyError(10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}

			return b;
		} finally {
			basinLock.unlock();
		}
	}



	/** Return a list with the names of all basin models
	 *  in the project.
	*/
	public List getBasinNameList()
	{
		basinLock.lock();
		try {

			List list = new ArrayList(basinEntries.size());
			Iterator iter = basinEntries.iterator();
			while (iter.hasNext())
			{
				BasinRef b = (BasinRef)iter.next();
				list.add(b.getName());
			}
			return list;
		} finally {
			basinLock.unlock();
		}
	}



	/** Update the contents of all components by loading the components,
	 *  saving them, and closing them.
	*/
	protected void updateAllComponents()
	{
		BasinRef ref;

		// This iterates over a copy. openBasin can call deleteBasin when a stored name does not
		// match its file, and that must not disturb this loop.
		List list = new ArrayList(basinList());
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			ref = (BasinRef)iter.next();
			openBasin(ref.getName());
			saveBasin();
		}
		// Each openBasin closes the previously open basin, so only the last one is still open here
		// and one close is enough. The same pattern applies to met and control below.
		closeBasin(false, false);


		list = new ArrayList(metList());
		iter = list.iterator();
		while (iter.hasNext())
		{
			ref = (BasinRef)iter.next();
			openMet(ref.getName());
			saveMet();
		}
		closeMet(false, false);


		list = new ArrayList(controlList());
		iter = list.iterator();
		while (iter.hasNext())
		{
			ref = (BasinRef)iter.next();
			openControl(ref.getName());
			saveControl();
		}
		closeControl(false, false);


		// The project itself is saved after all of its components have been written.
		saveAll();
	}




	/** Import the basin model, meteorology model and control specification
	 *  used by the specified run of another project, and then add a run
	 *  to the run log using the names of those specifications.
	 *
	 *  @return the number of problems encountered.
	*/
	public int importRun(String sourceDir, String runName, String runDescription)
	{

		int nError = 0;

		//Load valid object names from run log into convenient names
		String basinName = NameUtil.runBasinName(sourceDir, runName);
		String metName = NameUtil.runMetName(sourceDir, runName);
		String controlName = NameUtil.runControlName(sourceDir, runName);
		String sourceFileName = NameUtil.getDirectory(sourceDir);


		Basin basin = null;
		MeteorologyManager met = null;
		ControlModel control = null;



		//Import objects
		basin = importBasin(basinName, NameUtil.combinePath(sourceFileName, NameUtil.addExtension(basinName, ".basin")));
		// A failed import is counted and warned about, and the remaining imports still run.
		if (basin == null) {
			nError++;
			Object [] args = new Object [2];
			args[0] = basinName;
			args[1] = sourceFileName;
			ErrorProcessor.notifyError(10216, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		met = importMet(metName, NameUtil.combinePath(sourceFileName, NameUtil.addExtension(metName, ".met")));
		if (met == null) {
			nError++;
			Object [] args = new Object [2];
			args[0] = metName;
			args[1] = sourceFileName;
			ErrorProcessor.notifyError(10217, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		} else {
			met.addBasinModel(basin.name());
		}

		control = importControl(controlName, NameUtil.combinePath(sourceFileName, NameUtil.addExtension(controlName, ".control")));
		if (control == null) {
			nError++;
			Object [] args = new Object [2];
			args[0] = controlName;
			args[1] = sourceFileName;
			ErrorProcessor.notifyError(10218, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}


		//Create the run name
		if (runLog().isNameAvailable(runName) == false) {
			nError++;
			Object [] args = new Object [2];
			args[0] = runName;
			runName = runLog().nextRunName();
			args[1] = runName;
			ErrorProcessor.notifyError(10219, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}


		addRun(runName, runDescription, basin.name(), met.name(), control.name());


		// The import may have given a component a default name to avoid a clash. These warnings
		// report such renames but are not added to nError.
		if (DataSettings.nameComparator().equals(basinName, basin.name()) == false) {
			Object [] args = new Object [2];
			args[0] = basinName;
			args[1] = basin.name();
			ErrorProcessor.notifyError(10220, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}


		if (DataSettings.nameComparator().equals(metName, met.name()) == false) {
			Object [] args = new Object [2];
			args[0] = metName;
			args[1] = met.name();
			ErrorProcessor.notifyError(10221, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}


		if (DataSettings.nameComparator().equals(controlName, control.name()) == false) {
			Object [] args = new Object [2];
			args[0] = controlName;
			args[1] = control.name();
			ErrorProcessor.notifyError(10222, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		// This counts components that failed to import plus a replaced run name. Component renames
		// are warned about but not counted.
		return nError;
	}


	/** Open the basin model with the specified file name.
	 *
	 *  @param theName Specify the descriptive name of the model
	 *                 to open. The file name of the model is
	 *                 determined by looking up the model file
	 *                 name from the list of model entries.
	*/
	public Basin openBasin(String theName)
	{
		basinLock.lock();
		try {

			if ((theName == null ) || (theName.length() < 1)) return null;

			//If the requested basin model is already open, return it
			if ((basinModel != null) && (DataSettings.nameComparator().equals(theName, basinModel.name()) == true))  {
				fireBasinReleased();
				return basinModel;
			}


			//Close the basin model.
			if (basinModel != null) closeBasin(true, true);


			// An empty entry list gets its own message (10132), separate from an unknown name
			// (10127) below.
			if (basinEntries.size() == 0) {
				Object [] args = new Object [1];
				args[0] = theName;
				ErrorProcessor.notifyError(10132, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//Ensure valid entry name is specified.
			BasinRef ref = null;
			int nJ = basinEntries.size();
			for (int j = 0; j < nJ; j++) {
				ref = (BasinRef)basinEntries.get(j);
				if (DataSettings.nameComparator().equals(theName, ref.getName()) == true) break;
				ref = null;
			}
			if (ref == null) {
				Object [] args = new Object [1];
				args[0] = theName;
				ErrorProcessor.notifyError(10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}


			// HecTime(0) is then set to the current time, which stamps the note that loading has
			// begun.
			HecTime t = new HecTime(0);
			t.setCurrent();
			Object [] args = new Object [2];
			args[0] = ref.getName();
			args[1] = DataSettings.formatTime(t, true);
			ErrorProcessor.notifyError(10179, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);


			//Open the object
			basinModel = Basin.loadBasin(NameUtil.combinePath(projectDirectory, ref.getFileName()), projectDirectory, DataManager.getModel().unitSystem(),
							true, false);

			if (basinModel == null) {
				Object [] args2 = new Object [1];
				args2[0] = theName;
				ErrorProcessor.notifyError(10133, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//Ensure basin model name equals theName. If not, record an error, delete the
			//basinModel from the entry list and the file.
			if (DataSettings.nameComparator().equals(basinModel.name(), theName) == false) {
				Object [] args2 = new Object [1];
				args2[0] = theName;
				ErrorProcessor.notifyError(10208, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				basinModel.releaseReferences();
				basinModel = null;
				deleteBasin(theName, true);
				return null;
			}

			// A freshly loaded model starts clean, so opening it alone does not trigger a save or
			// a recompute.
			basinModel.setModelDirty(false);
			basinModel.setComputeDirty(false);
			basinModel.setSaveRequired(false);
			basinModel.ensureSchematicExtents();
			basinModel.truncateLongNames();
			fireBasinSelected();


			return basinModel;
		} finally {
			basinLock.unlock();
		}
	}





	/** Import the specified file as a basin model for this project.
	 *
	 *  @param basinName If the basin model is successfully imported,
	 *                   the name of this basin is modified, if necessary,
	 *                   to avoid conflicts with existing names in the model.
	 *
	 *  @param fromFileName When comparing file paths, it is assumed this string is
	 *                      fully specified.
	*/
	public Basin importBasin(String basinName, String fromFileName)
	{
		if (isProjectDirectoryWritable() == false) {
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}


		// A missing name, or one already in the basin list, is replaced by a default name. Because
		// the file name is formed from that name, it can differ from the source file name.
		if (basinName == null || basinName.length() < 1) {
			basinName = defaultBasinName();
		} else if (isBasinInList(basinName)) {		//Trying to import an existing basin name
			basinName = defaultBasinName();
		}


		//File name is created from the basin name, so it may differ from the original import name
		String basinFileName = NameUtil.addExtension(basinName, ".basin");
		File file;


		//Copy from fromFileName to the project directory
		String toFileName = NameUtil.combinePath(projectDirectory, basinFileName);
		file = new File(toFileName);
		// An existing file in the project directory is never overwritten; that file is what gets
		// loaded. A nonzero copy result returns null with no message, while an IOException is
		// reported and loading still goes ahead.
		if (file.exists() == false) {
			try {
				if (NameUtil.copyFile(fromFileName, toFileName) != 0) return null;
			} catch (IOException e) {
				Object [] args = new Object [2];
				args[0] = fromFileName;
				args[1] = toFileName;
				ErrorProcessor.notifyError(10163, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}


		//Close the basin model.
		if (basinModel != null) {
			closeBasin(true, true);
		}


		//Open the object
		HecTime t = new HecTime(0);
		t.setCurrent();
		Object [] args = new Object [2];
		args[0] = basinName;
		args[1] = DataSettings.formatTime(t, true);
		ErrorProcessor.notifyError(10179, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);


		//Load the basinModel
		basinModel = Basin.loadBasin(toFileName, NameUtil.getDirectory(fromFileName), DataManager.getModel().unitSystem(),
						false, true);

		//Ensure the basin model was loaded
		if (basinModel == null) {
			Object [] args2 = new Object [1];
			args2[0] = basinName;
			ErrorProcessor.notifyError(10133, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}


		//Rename the basin to be the same as the entry name
		basinModel.setName(basinName);
		// The entry is built after setName, so it carries the possibly replaced name together with
		// the matching file name.
		BasinRef ref = new BasinRef(basinModel.name(), basinModel.description(), basinFileName);


		//Add the new entry
		basinEntries.add(ref);
		// Adding the entry makes the project dirty, while the basin itself is marked clean as just
		// loaded.
		setModelDirty(true);
		basinModel.setModelDirty(false);
		basinModel.setComputeDirty(false);
		basinModel.ensureSchematicExtents();



		//Fire events.
		fireBasinSelected();
		fireBasinRevised();


		return basinModel;

	}



	/** Create a new basin model and make it the current model.
	 *  A list entry is created for it if its name is not already used.
	 *
	 *  @param requestedName The name for the new basin model. The
	 *                       file name is formed from this name and
	 *                       the basin extension.
	 *
	*/
	public Basin createNewBasin(String requestedName, String basinDescription, boolean allowOverwrite)
	{
		basinLock.lock();
		try {

			if (isProjectDirectoryWritable() == false) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}


			//Close the basin model.
			if (basinModel != null) closeBasin(true, true);


			//Ensure the new basin has a valid name.
			String basinName = requestedName;
			if (basinName == null || basinName.length() == 0) {
				basinName = defaultBasinName();
			} else if (basinName.length() > DataLimits.NameLengthLimit.limit()) {
				// The name is cut to one character less than the limit. With a limit of 32, a
				// 40-character name keeps its first 31 characters. If the shortened name is
				// already used, a default name is taken instead.
				basinName = basinName.substring(0, DataLimits.NameLengthLimit.limit() - 1);
				if (isBasinInList(basinName)) basinName = defaultBasinName();
				Object [] args = new Object [3];
				args[0] = requestedName;
				args[1] = Integer.toString(DataLimits.NameLengthLimit.limit());
				args[2] = basinName;
				ErrorProcessor.notifyError(10194, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}


			//Reject a duplicate name unless overwriting is allowed.
			if (allowOverwrite == false && isUniqueBasinName(basinName) == false) {
				Object [] args = new Object [1];
				args[0] = basinName;
				ErrorProcessor.notifyError(10134, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}


			//Create a new Basin Model
			basinModel = new Basin(basinName, DataManager.getModel().unitSystem());
			if (basinModel == null) return null;
			basinModel.setDescription(basinDescription);



			//Add a list entry only if the requested name is not already in use.
			if (isUniqueBasinName(requestedName) == true) {
				BasinRef ref = new BasinRef();
				ref.setName(basinName);
				ref.setDescription(basinDescription);
				ref.setFileName(NameUtil.addExtension(basinName, ".basin"));
				basinEntries.add(ref);
				basinModel.setFileName(ref.getFileName());
			}


			//Flag model as dirty so that it can be stored.
			setModelDirty(true);
			basinModel.setModelDirty(true);
			basinModel.setComputeDirty(true);


			//Let listeners know there is a new basin to display.
			fireBasinSelected();
			fireBasinRevised();
			// The new model is saved right away, after listeners have been told about it.
			saveBasin();

			return basinModel;
		} finally {
			basinLock.unlock();
		}
	}




	/** This method makes a copy of the basin model that is being
	 *  edited.
	 *
	 *  If successful, this routine closes the original basin and
	 *  makes the copy the current basin model.
	*/
	public Basin copyBasin(String requestedName, boolean allowOverwrite)
	{
		basinLock.lock();
		try {

			if (basinModel == null) return null;
			if (basinModel.savePermitted() == false || isProjectDirectoryWritable() == false) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}


			//Create a copy of the current basin model
			Basin copyOfBasin = new Basin(basinModel);


			//Store filenames for shapefiles that are referenced by this basin
			String baseFileName = NameUtil.removeExtension(basinModel.getFileName() );
			// These paths are built from the original basin's file name before it is closed. For
			// "Upper.basin" the subbasin file is "Upper_Subbasin.shp" in the shapefile directory.
			String shapeSubbasinFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(),
					baseFileName.concat("_Subbasin.shp"));
			String shapeReachFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(),
					baseFileName.concat("_Reach.shp"));
			String shapeReservoirFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(),
					baseFileName.concat("_Reservoir.shp"));


			//Close the basin model
			closeBasin(true, true);


			if (copyOfBasin == null) return null;
			basinModel = copyOfBasin;


			//Ensure the new basin has a valid name.
			String basinName = requestedName;
			if (basinName == null || basinName.length() == 0) {
				basinName = defaultBasinName();
			} else if (basinName.length() > DataLimits.NameLengthLimit.limit()) {
				basinName = basinName.substring(0, DataLimits.NameLengthLimit.limit() - 1);
				if (isBasinInList(basinName)) {
					basinName = defaultBasinName();
				}
				Object [] args = new Object [3];
				args[0] = requestedName;
				args[1] = Integer.toString(DataLimits.NameLengthLimit.limit());
				args[2] = basinName;
				ErrorProcessor.notifyError(10194, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}


			//Replace a duplicate name with a default name unless overwriting is allowed.
			if (allowOverwrite == false && isUniqueBasinName(basinName) == false) {
				// Unlike createNewBasin, a duplicate name is not rejected here. The copy is given
				// a default name and a warning shows both names.
				String name = defaultBasinName();
				Object [] args = new Object [2];
				args[0] = basinName;
				args[1] = name;
				ErrorProcessor.notifyError(10135, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				basinName = name;
			}
			basinModel.setName(basinName);


			//Add the new entry to the basin entries list
			BasinRef ref = new BasinRef();
			ref.setName(basinName);
			ref.setDescription(basinModel.description());
			ref.setFileName(NameUtil.addExtension(basinName, ".basin"));
			basinEntries.add(ref);
			basinModel.setFileName(ref.getFileName());


			//Copy shapefiles associated with copied basin. Copy failures are ignored.
			String baseName = NameUtil.removeExtension(basinModel.getFileName());

			// Only shapefiles that exist for the original are copied. They are renamed after the
			// copy's file name, e.g. "Copy.basin" gives "Copy_Subbasin.shp".
			if (new File(shapeSubbasinFileName).exists() == true) {
				String toFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(), baseName.concat("_Subbasin.shp"));
				try {
					if (false) throw (IOException) null;
					NameUtil.copyShapefile(shapeSubbasinFileName, toFileName);
				}
					catch (IOException e2) {}
			}

			if (new File(shapeReachFileName).exists() == true) {
				String toFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(), baseName.concat("_Reach.shp"));
				try {
					if (false) throw (IOException) null;
					NameUtil.copyShapefile(shapeReachFileName, toFileName);
				}
					catch (IOException e2) {}
			}

			if (new File(shapeReservoirFileName).exists() == true) {
				String toFileName = NameUtil.combinePath(DataSettings.shapefileDirectory(), baseName.concat("_Reservoir.shp"));
				try {
					if (false) throw (IOException) null;
					NameUtil.copyShapefile(shapeReservoirFileName, toFileName);
				}
					catch (IOException e2) {}
			}


			//Flag model as dirty so that it can be stored.
			setModelDirty(true);
			setComputeDirty(true);


			//Let listeners know there is a new basin to display.
			fireBasinSelected();
			fireBasinRevised();
			// The copy is saved right away under its new file name.
			saveBasin();

			return basinModel;
		} finally {
			basinLock.unlock();
		}
	}



	/** Change the name of the selected basin model.
	 *
	 *  @param theOldName Identify existing basin model to
	 *                    change by using this entry name.
	 *  @param theNewName The new basin model name.
	*/
	public int renameBasin(String theOldName, String theNewName)
	{
		// basinLock is reentrant, so the nested openBasin and renameBasin calls below take it
		// again on this thread without blocking. The same holds where createNewBasin calls
		// isUniqueBasinName.
		basinLock.lock();
		try {

			int flag = 0;
			// With no basin open, the old model is opened and renamed directly. If it cannot be
			// opened, only a warning is issued and 0 is returned.
			if (basinModel == null) {
				openBasin(theOldName);
				if (basinModel == null || DataSettings.nameComparator().equals(basinModel.name(), theOldName) == false) {
					Object [] args = new Object [1];
					args[0] = theOldName;
					ErrorProcessor.notifyError(10188, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				} else {
					flag = renameBasin(theNewName);
				}
				return flag;
			}


			//Ensure current basin model allows save operations.
			if (basinModel.savePermitted() == false || isProjectDirectoryWritable() == false) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				// -1 means the rename was refused because saving is not permitted or the directory
				// cannot be written.
				return -1;
			}


			//If the current basin model equals the selected model, just change name.
			//Do not open another basin model.
			if (DataSettings.nameComparator().equals(basinModel.name(), theOldName) == true) return renameBasin(theNewName);


			//Else store the old basin model's name, open the specified item to
			//change, and reopen the last item before leaving this method.
			String dialogName = basinModel.name();


			//Open the specified model
			openBasin(theOldName);
			if (basinModel == null || DataSettings.nameComparator().equals(basinModel.name(), theOldName) == false) {
				Object [] args = new Object [1];
				args[0] = theOldName;
				ErrorProcessor.notifyError(10188, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			} else {
				flag = renameBasin(theNewName);
			}


			//Open the last model
			openBasin(dialogName);


			// The model that was open before is reopened so the caller's selection is kept. flag
			// holds the result of the rename.
			return flag;
		} finally {
			basinLock.unlock();
		}

	}





}
