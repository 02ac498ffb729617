package hms.model;

import hec.heclib.util.HecTime;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.ResourceLoader;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.project.BasinRef;
import hms.model.project.ControlModel;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.util.NameUtil;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JOptionPane;

/**
 * Holds the project's lists of met and control entries and keeps at most one met model and one
 * control loaded at a time. Each loaded model is guarded by its own reentrant lock.
 */
public class Project extends GrainRecord implements Comparable {

	//Instance variables
	//1. Basin lock
	private ReentrantLock basinLock;	//basin lock
	//2. Meteorology model and associated lock
	private MeteorologyManager metModel;	//the met model
	/**
	 * Guards metModel and metEntries. It is reentrant, so methods that already hold it can still
	 * call saveMet, isMetInList and the one-argument renameMet.
	 */
	private ReentrantLock metLock;
	//3. Control model and associated lock
	private ControlModel currentControl;	//currently loaded control
	private ReentrantLock controlLock;	//control lock
	//4. Run management
	private RunManager runs;	//current runs

	//Names and directory information
	private ArrayList metEntries, controlEntries;	//lists of entries

	private String projectDirectory; // base directory for the project


	/** Creates a met model from an imported met file. */
	public MeteorologyManager importMet(String metName, String metFilename) {
		// Takes no met lock, unlike createNewMet and copyMet.
		if (!isProjectDirectoryWritable()) {
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		int retVal = -1;
		String metName2 = metName;

		//check if name already exists
		//if so, use a default name
		if (metName2 != null && metName2.length() >= 1) {
			// A name that already has an entry is replaced by a default name, so an import never
			// produces a duplicate entry.
			if (isMetInList(metName2))
				metName2 = defaultMetName();
		}
		else
			metName2 = defaultMetName();

		//generate met filename and full path
		String metBaseFile = NameUtil.addExtension(metName2, ".met");
		String metFullFile = NameUtil.joinPath(projectDirectory, metBaseFile);

		//check if met file exists
		//if it doesn't exist, then copy it here
		File f = new File(metFullFile);
		// An existing file at the target path is not overwritten. That file is loaded instead of
		// the source file.
		if (!f.exists()) {
			try {
				retVal = NameUtil.copyFile(metFilename, metFullFile);
				if (retVal != 0) {
					return null;
				}
			}
			catch (IOException ioe) {
				// The copy failure is reported, but loading is still attempted from the target
				// path.
				ErrorProcessor.notifyError(10163,
					new Object[] {metFilename, metFullFile},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}

		MeteorologyManager m = null;
		// The current met is closed first, and the user is asked to save it if it is dirty.
		if (metModel != null)
			closeMet(true, true);

		//note the time the met was opened
		HecTime curDateTime = new HecTime(0);
		curDateTime.setCurrent();
		ErrorProcessor.notifyError(10180,
			new Object[] { metName2, DataSettings.formatTime(curDateTime, true) },
			ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);


		//load and get the met data
		metModel = MeteorologyManager.loadFromFile(metFullFile, this, true);
		if (metModel != null) {
			metModel.setName(metName2);
		}
		else {
			//tell user that met could not be loaded
			ErrorProcessor.notifyError(10147,
				new Object[] { metName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		metModel.removeUnusedPrecipGages();

		//add met to the list of met entries
		BasinRef b = new BasinRef(metModel.name(), metModel.description(), metBaseFile);
		metEntries.add(b); //  put in the list
		//update met and save flag
		setModelDirty(true);    // project has been changed by adding met
		// The loaded file matches disk, so the met is clean but still needs a compute.
		metModel.setModelDirty(false);	//met entry was just loaded
		metModel.setComputeDirty(true);	//model is ready for computation

		fireMetSelected();
		fireMetChanged();

		return metModel;
	}


	/**
	 * createNewMet
	 * Name and description for the new met are supplied from the call.
	 * @param name string representing new met name
	 * @param description string representing met description field
	 * @param skipNameCheck if true, the name is not checked for uniqueness
	 * @return the new met model, or null if it could not be created
	 */
	public MeteorologyManager createNewMet(String name, String description, boolean skipNameCheck) {
		metLock.lock();
		try {


			//check if project root is read/write
			if (!isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//check if a met is loaded and unload it
			if (metModel != null)
				closeMet(true, true);

			//use a default name if none is given, shorten a name that is too long
			String metName2 = name;
			if (metName2 == null || metName2.length() == 0) {
				metName2 = defaultMetName();
			}
			else if (metName2.length() > DataLimits.NameLengthLimit.getLimit()) {
				// The name keeps limit - 1 characters. With a limit of 10, a 15-character name
				// keeps its first 9. If the shortened name collides, a default name is used
				// instead.
				metName2 = metName2.substring(0,DataLimits.NameLengthLimit.getLimit()-1);
				if (isMetInList(metName2))
					metName2 = defaultMetName();
				ErrorProcessor.notifyError(10195,
					new Object[] { name, Integer.toString(DataLimits.NameLengthLimit.getLimit()), metName2 },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}

			// A duplicate name aborts the creation unless skipNameCheck is set.
			if (!skipNameCheck && (!isUniqueMetName(metName2))) {
				ErrorProcessor.notifyError(10148,
					new Object[] {metName2}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null; // and do not create a new Met
			}

			//check if metmodel is null - if it is still (i.e. there was an error),
			//return null
			metModel = new MeteorologyManager(metName2, DataManager.getModel().getTimeZone());
			if (metModel == null) {
				return null;
			}

			metModel.setDataStore(DataManager.getTimeSeriesGageManager());

			metModel.setDescription(description);

			// The entry is added only when the name as passed in is unique. A name that already
			// has an entry (possible with skipNameCheck) keeps that single entry.
			if (isUniqueMetName(name)) {
				//create new met reference and add to metEntries
				BasinRef j = new BasinRef();
				j.setName(metName2);
				j.setDescription(description);
				j.setFilename(NameUtil.addExtension(metName2, ".met"));
				metEntries.add(j);
			}

			//data has been changed - update the save flag
			setModelDirty(true);	// project has been changed by adding met
			metModel.setModelDirty(true);	// this met has been modified

			fireMetSelected();
			fireMetChanged();
			// saveMet finds the file path through metEntries, so the entry has to be added before
			// this call. The met was marked dirty above, so the save writes the file.
			saveMet();

			return metModel;
		}
		finally {
			metLock.unlock();
		}
	}

	/**
	 * copyMet
	 * @param newName name of the copy
	 */
	public MeteorologyManager copyMet(String newName) {
		metLock.lock();
		try {
			//check if met exists.  if not, return
			if (metModel == null)
				return null;

			if (!metModel.savePermitted() || !isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//create duplicate of metModel
			MeteorologyManager newMet = new MeteorologyManager(metModel);

			//remove the old met from memory
			closeMet(true, true);

			// newMet was built before closeMet ran. closeMet releases the original's references
			// and clears metModel.
			if (newMet == null)
				return null;

			//set metModel to new met copy
			metModel = newMet;

			//use a default name if none is given, shorten a name that is too long
			String metName2 = newName;
			if (metName2 == null || metName2.length() == 0) {
				metName2 = defaultMetName();
			}
			else if (metName2.length() > DataLimits.NameLengthLimit.getLimit()) {
				metName2 = metName2.substring(0, DataLimits.NameLengthLimit.getLimit() - 1);
				if (isMetInList(metName2))
					metName2 = defaultMetName();
				ErrorProcessor.notifyError(10195,
					new Object[] { newName, Integer.toString(DataLimits.NameLengthLimit.getLimit()), metName2 },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			// Unlike createNewMet, a duplicate name does not abort here. The copy gets a default
			// name and an error is reported.
			if (!isUniqueMetName(metName2)) {
				String oldName = metName2;
				metName2 = defaultMetName();
				ErrorProcessor.notifyError(10149,
					new Object[] { oldName, metName2 },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			//set metModel name to new name
			metModel.setName(metName2);

			//create an entry for the copy and add it to the end of the list
			BasinRef j = new BasinRef();
			j.setName(metName2);
			j.setDescription(metModel.description());
			j.setFilename(NameUtil.addExtension(metName2, ".met"));
			metEntries.add(j);

			//'data' has been changed - save it
			setModelDirty(true);
			setComputeDirty(true);

			fireMetSelected();
			fireMetChanged();
			saveMet();

			return metModel;
		}
		finally {
			metLock.unlock();
		}
	}


	public int renameMet(String oldName, String newName) {
		metLock.lock();
		try {
			int result = 0;
			// When no met is loaded, oldName is opened so the one-argument renameMet can work on
			// it. Because the lock is reentrant, that nested call does not block.
			if (metModel == null) {
				// lock is already acquired, so don't use exclusive methods
				openMet(oldName);
				if (metModel != null && DataSettings.nameComparator().equals(metModel.name(), oldName)) {
					result = renameMet(newName);
					return result;
				}
				else {
					ErrorProcessor.notifyError(10189,
						new Object[] { oldName }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					return result;
				}
			}
			//  Savable check
			if (!metModel.savePermitted() || !isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return -1;

			}
			if (DataSettings.nameComparator().equals(metModel.name(), oldName)) {
				result = renameMet(newName);
				return result;
			}
			else {
				//save the met we are in
				String tmpName = metModel.name();
				openMet(oldName);
				if (metModel != null && DataSettings.nameComparator().equals(metModel.name(), oldName)) {
					result = renameMet(newName);
				}
				else {
					ErrorProcessor.notifyError(10189,
						new Object[] { oldName }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				//and open back the original met
				openMet(tmpName);
				return result;
			}
		}
		finally {
			metLock.unlock();
		}
	}

	/**
	 * renameMet changes the name and file of the current met to 'newName'
	 * @param newName new name of the met (without an extension)
	 * @return int value indicating success (0) or failure (!0)
	 */
	public int renameMet(String newName) {
		metLock.lock();
		try {
			//check if the model is null
			if (metModel == null)
				return -1;

			//check if project root is read/write
			if (!metModel.savePermitted() || !isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return -1;

			}
			//force a met save before its file is renamed
			saveMet();

			// The name before the change, used in the pair-updated event after metModel has been
			// renamed.
			String tempPrevious = metModel.name();
			String metFileEntry;
			String oldFilename=null, newFilename=null;
			BasinRef b;

			//use a default name if none is given, shorten a name that is too long
			String name = newName;
			if (name == null || name.length() == 0) {
				name = defaultMetName();
			}
			else if (name.length() > DataLimits.NameLengthLimit.getLimit()) {
				name = name.substring(0, DataLimits.NameLengthLimit.getLimit() - 1);
				if (isMetInList(name))
					name = defaultMetName();
				ErrorProcessor.notifyError(10195,
					new Object[] { newName, Integer.toString(DataLimits.NameLengthLimit.getLimit()), name },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			if (!isUniqueMetName(name)) {
				ErrorProcessor.notifyError(10148,
					new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				// Returns -2 only for a duplicate name. Every other failure returns -1, and
				// success returns 0.
				return -2;
			}
			int size = metEntries.size();
			for (int i = 0; i < size; i++) {
				b = (BasinRef) metEntries.get(i);
				if (DataSettings.nameComparator().equals(metModel.name(), b.getName())) {
					metFileEntry = NameUtil.addExtension(name, ".met");
					oldFilename = NameUtil.joinPath(projectDirectory, b.getFilename());
					//the file only exists once the met has been saved
					if (metModel.lastModTime().isDefined()) {
						newFilename = NameUtil.joinPath(projectDirectory, metFileEntry);
						File oldfile = new File(oldFilename);
						File newfile = new File(newFilename);
						// The file is renamed before the entry or the model changes. A failed
						// rename returns with all names untouched, so the list still points at the
						// existing file.
						if (!oldfile.renameTo(newfile)) {
							ErrorProcessor.notifyError(10150,
								new Object[] { oldFilename, newFilename },
								ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							return -1;
						}
					}
					// Runs before setName so components are updated from the name they still hold.
					updateMetInComponents(metModel.name(), name, true);
					b.setName(name); //alters the name in the list entry
					b.setFilename(metFileEntry);
					metModel.setName(name);
					saveMet();
					setModelDirty(true);   // names have been changed

					//send name changed event out
					fireMetPairUpdated(tempPrevious, name);
					return 0;   // success
				}
			}
			ErrorProcessor.notifyError(10128,
				new Object[] { metModel.name() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			// Reached only when no entry matches the loaded met's name.
			return -1;
		}
		finally {
			metLock.unlock();
		}
	}

	/**
	 * closeMet closes the current met model in memory
	 */
	public void closeMet(boolean askSave, boolean reportDeleted) {

		//check if metModel exists.  If not, return
		if (metModel == null) {
			return;
		}

		//data is changed, prompt user to save data
		if (askSave && metModel.modelDirty()) {
			//Get the string from the resource file and substitute the name (using
			//the {0}) tag
			String saveIt = ResourceLoader.getString("PE1_SaveMessage_Met");
			saveIt = MessageFormat.format(saveIt, new Object[] { metModel.name() });

			// A No answer discards unsaved changes, because the model is released below either
			// way.
			if (JOptionPane.showConfirmDialog(Hms.hmsFrame(), saveIt, name(),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				saveMet();
			}
		}

		//find the met in the list of met entries
		//and update its description
		int size = metEntries.size();
		BasinRef b;
		for (int i = 0; i < size; i++) {
			b = (BasinRef) metEntries.get(i);
			if (DataSettings.nameComparator().equals(metModel.name(), b.getName())) {
				// A changed description is copied into the entry, which marks the project dirty.
				if (DataSettings.nameComparator().compare(metModel.description(), b.getDescription()) != 0) {		//if the descriptions are different,
					b.setDescription(metModel.description());	//update project
					setModelDirty(true);                // description has changed
				}
				break;
			}
		}

		// Fired while metModel is still set, so listeners can still read it.
		fireMetUpdated();

		// The name is captured before the model is released and cleared, for the compute check
		// below.
		String metString = metModel.name();
		//free memory associated with metModel class
		metModel.releaseReferences();
		//set reference to null
		metModel = null;

		if (reportDeleted)
			checkComponentAgainstCompute(metString, 2);
	}

	public boolean isMetInList(String name) {
		metLock.lock();
		try {
			//return if list is zero
			if (metEntries.size() == 0)
				return false;
			//return true if specified name is in metEntries
			int size = metEntries.size();
			BasinRef b;
			for (int i = 0; i < size; i++) {
				b = (BasinRef) metEntries.get(i);
				if (DataSettings.nameComparator().equals(name, b.getName()))
					return true;
			}
			return false;
		}
		finally {
			metLock.unlock();
		}
	}

	public boolean isMetInRun(String name) {

		// Returns false when there is no run manager or it has no runs.
		if (runs != null) {
			List list = runs.getRuns();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					RunLogEntry entry = (RunLogEntry) list.get(i);
					if (DataSettings.nameComparator().equals(name, entry.getMetName()))
						return true;
				}
			}
			else
				return false;
		}

		return false;
	}

	public boolean isMetModelDirty() {
		metLock.lock();
		try {
			//return false if metModel is null
			if (metModel == null)
				return false;
			//return whether the metModel is dirty if metModel is not null
			return metModel.modelDirty();
		}
		finally {
			metLock.unlock();
		}
	}

	/**
	 * saveMet
	 * Saves the current met model to its file.
	 * @return result of the save (0 means successful completion)
	 */
	public int saveMet() {
		metLock.lock();
		try {
			//if metModel is not loaded, then don't save it
			if (metModel == null)
				return -1;

			// A clean met is not rewritten and counts as success.
			if (!metModel.modelDirty()) {
				return 0;
			}

			//get the filename from the project
			String fullName = new String();
			BasinRef b;
			int size = metEntries.size();
			for (int i = 0; i < size; i++) {
				b = (BasinRef) metEntries.get(i);
				if (DataSettings.nameComparator().equals(metModel.name(), b.getName())) {
					fullName = NameUtil.joinPath(projectDirectory, b.getFilename());
					break;
				}
			}
			// The empty string means no entry matched, so there is no file to save to.
			if (fullName.length() == 0) {
				ErrorProcessor.notifyError(10141, new Object[] { metModel.name() },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			//call met.saveValues(filename) to save the file.
			return metModel.saveValues(fullName);
		}
		finally {
			metLock.unlock();
		}
	}


	/**
	 * open Control Specifications
	 * @param open Name of control to be opened
	 */
	public ControlModel openControl(String open) {
		controlLock.lock();
		try {
			//return if parameter is empty
			if (open == null || open.length() < 1)
				return null;

			if (currentControl != null) {
				// Asking for the control that is already loaded returns it without reloading. Any
				// other name closes the current one first, with a save prompt.
				if (DataSettings.nameComparator().equals(currentControl.name(), open)) {
					fireParamReleased();
					//returning currentControl allows access to the control model for
					//creating a view.
					return currentControl;
				}
				else
					closeControl(true, true);
			}

			if (controlEntries.size() == 0) {
				ErrorProcessor.notifyError(10153, new Object[] { open },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//iterate through list of control names until specified control name is found
			//if specified control name is not found, issue an error message and return
			BasinRef entry = null;
			int size = controlEntries.size();
			for (int i = 0; i < size; i++) {
				BasinRef item = (BasinRef) controlEntries.get(i);
				if (DataSettings.nameComparator().equals(item.getName(), open)) {
					entry = item;
					break;
				}
			}

			if (entry == null) {
				ErrorProcessor.notifyError(10129, new Object[] { open },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//let user know that control specs is being opened
			HecTime curDateTime = new HecTime(0);
			curDateTime.setCurrent();
			ErrorProcessor.notifyError(10181,
				new Object[] { entry.getName(), DataSettings.formatTime(curDateTime, true) },
				ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

			//load control spec from project root with filename
			currentControl = ControlModel.load(NameUtil.joinPath(projectDirectory, entry.getFilename()));

			if (currentControl == null) {
				ErrorProcessor.notifyError(10154,
					new Object[] { open }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}

			// When the name inside the file differs from the entry's name, the control is
			// discarded and its entry is deleted from the project.
			if (!DataSettings.nameComparator().equals(currentControl.name(), open)) {
				ErrorProcessor.notifyError(10210, new Object[] { open },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				currentControl.releaseReferences();
				currentControl = null;
				deleteControl(open, true);
				return null;
			}

			// A freshly opened control matches its file, so it is clean for both saving and
			// computing.
			currentControl.setModelDirty(false);	//control specs have just been opened
			currentControl.setComputeDirty(false);

			fireParamSelected();

			return currentControl;
		}
		finally {
			controlLock.unlock();
		}
	}




	/**
	 * Imports a control file into the project. The file is copied into the
	 * project directory if no file of that name is there yet, then loaded
	 * and added to the list of controls.
	 *
	 * @param paramName	Name to give the imported control.
	 * @param paramFilename	full path of file to import
	 *
	 * @return the imported control, or null if it could not be imported
	 *
	 */
	public ControlModel importControl(String paramName, String paramFilename) {

		//check if project root is read/write
		if (!isProjectDirectoryWritable()) {
			// Takes no control lock, unlike createNewControl and copyControl.
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}

		int retVal = -1;
		String paramName2 = paramName;

			//check if name already exists
			//if so, use a default name
			if (paramName2 != null && paramName2.length() >= 1) {
				if (isControlInList(paramName2))
					paramName2 = defaultControlName();
			}
			else
				paramName2 = defaultControlName ();

			//generate control filename and full path
			String control = NameUtil.addExtension (paramName2, ".control");
			String fullControl
				= NameUtil.joinPath (projectDirectory, control);

			//check if control file exists
			//if it doesn't exist, then copy it here
			File f = new File(fullControl);
			// As with met imports, an existing control file of this name is loaded as is rather
			// than overwritten.
			if (!f.exists()) {
				try {
					retVal = NameUtil.copyFile(paramFilename, fullControl);
					if (retVal != 0) {
						return null;
					}
				}
				catch (IOException ioe) {
					Object[] errValues = { paramFilename, fullControl };
					ErrorProcessor.notifyError (10163,
																				errValues, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				}
			}

			ControlModel paramModel = null;
			// close the previously open control
			if (currentControl != null) {
				closeControl(true, true);
			}
			// Note the time the control was opened
			HecTime curDateTime = new HecTime(0);
			curDateTime.setCurrent();
			ErrorProcessor.notifyError (10181,
															new Object[] { paramName2,
				DataSettings.formatTime (curDateTime, true) },
			ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

			//load and get the control data
				currentControl = ControlModel.load(fullControl);
				// The error below reports the name as passed in, not the default name that may
				// have replaced it.
				if (currentControl != null)
					currentControl.setName(paramName2);
				else {
					//tell user that the control could not be loaded
					ErrorProcessor.notifyError(10154, new Object[] { paramName },
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return null;
				}

				//create reference entry and add it to project list of entries
				BasinRef b = new BasinRef(currentControl.name(),
					currentControl.description(), control);
				controlEntries.add(b);

				//update control and save flag
				setModelDirty (true);	// project has changed by adding control
				currentControl.setModelDirty(false);	//just had control specs loaded
				currentControl.setComputeDirty(true);	//control specs are ready for computation

				fireParamSelected();
			fireParamChanged();

			return currentControl;
	}

	/**
	 * createNewControl
	 * @param name string representing new control name
	 * @param description string representing control description field
	 * @param skipNameCheck if true, the name is not checked for uniqueness
	 * @return the new control, or null if it could not be created
	 */
	public ControlModel createNewControl(String name, String description, boolean skipNameCheck) {
		controlLock.lock();
		try {
			//check if project root is read/write
			if (!isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//close the previous control
			if (currentControl != null)
				closeControl(true, true);

			//use a default name if none is given, shorten a name that is too long
			String controlName = name;
			if (controlName == null || controlName.length() == 0) {

				controlName = defaultControlName();
			}
			else if (controlName.length() > DataLimits.NameLengthLimit.getLimit()) {
				controlName =
					controlName.substring(0, DataLimits.NameLengthLimit.getLimit() - 1);
				if (isControlInList(controlName))
					controlName = defaultControlName();
				ErrorProcessor.notifyError(10196,
					new Object[] { name, Integer.toString(DataLimits.NameLengthLimit.getLimit()), controlName },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}

			if (!skipNameCheck && (!isUniqueControlName(controlName))) {
				ErrorProcessor.notifyError(10155,
					new Object[] { controlName }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null; // and do not create a new Control
			}

			// Uses projectTimeZone(), whereas createNewMet takes the time zone from DataManager's
			// model.
			currentControl = new ControlModel(controlName, projectTimeZone());
			if (currentControl == null)
				return null;

			currentControl.setDescription(description);

			// Same rule as for mets: the check uses the name as passed in, so a name that already
			// has an entry is not listed twice.
			if (isUniqueControlName(name)) {
				//create control reference and add entry name and description
				BasinRef a = new BasinRef();
				a.setName(controlName);
				a.setDescription(description);
				a.setFilename(NameUtil.addExtension(controlName, ".control"));
				controlEntries.add(a);
			}

			//project has been changed by adding control
			setModelDirty(true);
			setComputeDirty(true);
			currentControl.setModelDirty(true);	//just created control specs

			fireParamSelected();
			fireParamChanged();
			// The entry was added above, so saveControl can locate the control's file.
			saveControl();
			return currentControl;
		}
		finally {
			controlLock.unlock();
		}
	}

	/**
	 * copyControl
	 * @param newName name of the copy
	 */
	public ControlModel copyControl(String newName) {
		controlLock.lock();
		try {
			//check if control specs exists. If not, return
			if (currentControl == null)
				return null;

			if (!currentControl.savePermitted() || !isProjectDirectoryWritable()) {
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}

			//create a copy of the control
			ControlModel newControl = new ControlModel(currentControl);

			//remove the old control from memory
			closeControl(true, true);

			// newControl was constructed before closeControl ran, so it does not depend on the
			// released original.
			if (newControl == null)
				return null;

			currentControl = newControl;

			//update control name
			String controlName = newName;
			if (controlName == null || controlName.length() == 0) {

				controlName = defaultControlName();
			}
			else if (controlName.length() > DataLimits.NameLengthLimit.getLimit()) {
				controlName =
					controlName.substring(0, DataLimits.NameLengthLimit.getLimit() - 1);
				if (isControlInList(controlName))
					controlName = defaultControlName();
				ErrorProcessor.notifyError(10196,
					new Object[] { newName, Integer.toString(DataLimits.NameLengthLimit.getLimit()), controlName },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}

			//check if name already exists
			if (!isUniqueControlName(controlName)) {
				String oldName = controlName;
				controlName = defaultControlName();
				// A duplicate name falls back to a default name and the copy proceeds. Here this
				// is reported as a warning, where the met copy reports an error.
				ErrorProcessor.notifyError(10156,
					new Object[] { oldName, controlName },
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

			}

			//set control specs name to new name
			currentControl.setName(controlName);

			//add new file reference to list of control files
			BasinRef b = new BasinRef();
			b.setName(controlName);
			b.setDescription(currentControl.description());
			b.setFilename(NameUtil.addExtension(controlName, ".control"));
			controlEntries.add(b);

			//data has been changed
			setModelDirty(true);
			setComputeDirty(true);

			fireParamSelected();
			fireParamChanged();
			saveControl();
			return currentControl;
		}
		finally {
			controlLock.unlock();
		}
	}
}
