package hms.model;

import hec.heclib.util.HecTime;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.JunctionElement;
import hms.model.basin.ReachComponent;
import hms.model.basin.Reservoir;
import hms.model.basin.SinkElement;
import hms.model.basin.Source;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.met.Meteorology;
import hms.model.project.ComponentRef;
import hms.model.project.ComponentType;
import hms.model.project.ModelRecord;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.model.project.SnapshotAlbum;
import hms.util.NameUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JOptionPane;

/**
 * This class is a collection of the particular components of one
 * single HMS study.  It basically is a filing system.  It maintains
 * a list of the basin and meteorology configuration files that are
 * currently managed by Hms.  A Basin and a Meteorology class can be
 * active at a time.
 */
public class Project extends GrainRecord implements Comparable {
	
	private String projectName;
	private String projectDirectory;					//Project directory
	private ArrayList basinEntries;						//References to known basins
	private Basin basinModel;							//Current basin
	private ReentrantLock basinLock;
	private ArrayList metEntries;						//References to known meteorologies
	private Meteorology metModel;						//Current meteorology
	private ReentrantLock metLock;
	private RunManager runs;

	public int renameBasin (String newBasinName) {
		//Lock the basin while renaming
		basinLock.lock();
		try {
		// Only the current basin can be renamed; -1 when none is open.
		if (basinModel==null) return -1;

		//Basin file and project directory must be writable
		if (!basinModel.savePermitted() || !isProjectDirectoryWritable()) {
			ErrorProcessor.notifyError (10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		//Save to make sure to rename the latest values if need
		saveBasin();
		String oldModelName = basinModel.name();

		// The shapefile names are built from the old file name, before setFileName changes it.
		String oldModelBase = NameUtil.baseName(basinModel.getFileName());
		String targetShapeFileName = NameUtil.fullPath(DataSettings.shapeFileDirectory(),
			oldModelBase.concat("_Subbasin.shp"));
		String targetReachFileName = NameUtil.fullPath(DataSettings.shapeFileDirectory(),
			oldModelBase.concat("_Reach.shp"));
		String targetReservoirFileName = NameUtil.fullPath(DataSettings.shapeFileDirectory(),
			oldModelBase.concat("_Reservoir.shp"));
		String newModelName;

		//First check if the model name is OK
		if (newBasinName==null || newBasinName.length()==0)
			newModelName = defaultBasinName();
		else {
			newModelName = newBasinName;
			//Checking length of basin name
			if (newModelName.length()>DataLimits.NameLengthLimit.getLimit()) {
				String tmp = newModelName.substring(0,DataLimits.NameLengthLimit.getLimit()-1);
				if (isBasinInList(tmp))
					tmp= defaultBasinName();
				Object[] args = new Object[3];
				args[0] = newBasinName;
				args[1] = Integer.toString(DataLimits.NameLengthLimit.getLimit());
				args[2] = tmp;
				ErrorProcessor.notifyError(10194,args,ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
				newModelName = tmp.substring(0,DataLimits.NameLengthLimit.getLimit()-1);
			}
		}
		// Returns -2 when the name is taken and -1 for the other failures.
		if (!isUniqueBasinName(newModelName)) {
			Object[] args = new Object[1];
			args[0] =  newModelName;
			ErrorProcessor.notifyError (10134, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -2;
		}
		int n = basinEntries.size();
		for (int i=0; i<n; i++) {
			ComponentRef modelRecord = ((ComponentRef)basinEntries.get(i));
			if (DataSettings.nameComparator().equals(basinModel.name(), modelRecord.name())) {
				//Reflect the change in the file name.
				String newFile = NameUtil.withExtension(newModelName, ".basin");
				String oldPath = NameUtil.fullPath(projectDirectory, modelRecord.fileName());
				// A basin with no defined modification time has no file yet, so only the record
				// and model names change.
				if (basinModel.lastModTime().isDefined()) {
					String newPath = NameUtil.fullPath(projectDirectory, newFile);
					// The file is renamed before any record changes, so a failed rename leaves the
					// project and model as they were.
					if (!(new File(oldPath)).renameTo (new File(newPath))) {
						Object args[] = new Object[2];
						args[0] = oldPath;
						args[1] = newPath;
						ErrorProcessor.notifyError (10136, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						return -1;
					}
				}
				//Update the project record, then the basin model
				modelRecord.setName (newModelName);
				modelRecord.setFileName(newFile);
				basinModel.setName (newModelName);
				basinModel.setFileName (newFile);
				String newModelBase = NameUtil.baseName(basinModel.getFileName());
				// saving shape file following the new basin name
				File shapeFile = new File(targetShapeFileName);
				// The shapefiles are copied, not moved, and a copy failure is ignored so the
				// rename still completes.
				if (shapeFile.exists()) {
					String newShapeFileName = NameUtil.fullPath(
						DataSettings.shapeFileDirectory(), newModelBase.concat("_Subbasin.shp"));
					try {
						NameUtil.copyFile(targetShapeFileName, newShapeFileName);
					} catch (IOException e) {
					}
				}

				shapeFile = new File(targetReachFileName);
				if (shapeFile.exists()) {
					String newShapeFileName = NameUtil.fullPath(
						DataSettings.shapeFileDirectory(), newModelBase.concat("_Reach.shp"));
					try {
						NameUtil.copyFile(targetReachFileName, newShapeFileName);
					} catch (IOException e) {
					}
				}

				shapeFile = new File(targetReservoirFileName);
				if (shapeFile.exists()) {
					String newShapeFileName = NameUtil.fullPath(
						DataSettings.shapeFileDirectory(), newModelBase.concat("_Reservoir.shp"));
					try {
						NameUtil.copyFile(targetReservoirFileName, newShapeFileName);
					} catch (IOException e) {
					}
				}

				// The basin is saved again under its new name, and the project is marked dirty
				// because its record changed.
				saveBasin();
				setModelDirty(true);
		        updateBasinInComponents (oldModelName, newModelName, true);
		        fireKeyValueChanged (oldModelName, newModelName);
				return 0;
			}
		}
		Object[] args = new Object[1];
		args[0] = basinModel.name();
		ErrorProcessor.notifyError (10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
		} finally {
			basinLock.unlock();
		}
	}
	/**
	 * Delete the snapshot from the list of snapshot for the project.
	 * @return 0 if succeeds. See error messages.
	 */
	public int deleteSnapshot(String snapshotName) {
		// snapshotName must not be null. An empty name is reported and rejected.
		if (snapshotName.length()==0) {
			ErrorProcessor.notifyError (10137, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		SnapshotAlbum sa = snapshotAlbum();
		List names = sa.getSnapshots();
		if (names.size()==0) {
			ErrorProcessor.notifyError (10138, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		int n = names.size();
		boolean found = false;
		for (int i=0; i<n; i++) {
			ModelRecord mr = (ModelRecord)names.get(i);
			if (DataSettings.nameComparator().equals(snapshotName, mr.name())) {
				// Delete the snapshot
				sa.removeSnapshot(snapshotName);
				found = true;
			}
		}
		if (!found) {
			Object args[] = new Object[1];
			args[0] = snapshotName;
			ErrorProcessor.notifyError (10139, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		//If snapshot is used in a run, then delete its reference
		List l = runLog().getRuns();
		n = l.size();
		for (int i=0; i<n; i++) {
			RunLogEntry re = (RunLogEntry)l.get(i);
			String snapshot = re.snapshotName();
			if (DataSettings.nameComparator().equals(snapshotName, snapshot))
				re.setSnapshotName("");
		}

		return 0;
	}
	
	
	//To hold a copy of the selected components to paste in the basin
	private ArrayList elementClipboard;
	//To hold the connection while copy is inprogress or until next paste
	private Map clipboardLinks;
	public int copyElementClipboard(List cutElements) {
		// A null or empty list returns -1 before clearing, so the earlier clipboard stays intact.
		if (cutElements == null || cutElements.size() == 0)
			return -1;
		//Make sure that elementClipboard is clear to start with
		clearElementClipboard();

		int n = cutElements.size();
		BasinElement clone;
		Basin basin = basin();
		for (int i=0; i<n; i++) {
			BasinElement e = (BasinElement)cutElements.get(i);
			if (e.componentType().equals(ComponentType.SUB_BASIN)) {
				clone = new BasinModel(basin, (BasinModel)e);
			} else if (e.componentType().equals(ComponentType.REACH)) {
				clone = new ReachComponent(basin, (ReachComponent)e);
			} else if (e.componentType().equals(ComponentType.JUNCTION)) {
				clone = new JunctionElement(basin, (JunctionElement)e);
			} else if (e.componentType().equals(ComponentType.SOURCE)) {
				clone = new Source(basin, (Source)e);
			} else if (e.componentType().equals(ComponentType.SINK)) {
				clone = new SinkElement(basin, (SinkElement)e);
			} else if (e.componentType().equals(ComponentType.DIVERSION)) {
				clone = new Diversion(basin, (Diversion)e);
			} else if (e.componentType().equals(ComponentType.RESERVOIR)) {
				clone = new Reservoir(basin, (Reservoir)e);
			} else {
				clone = null;
			}
			// The downstream name is recorded even when the target is not copied, so the paste can
			// reconnect to it. It is stored before the type check, which is why a failed copy
			// clears both maps.
			BasinElement aux = e.downstream();
			if (aux != null) {
				String key = e.name();
				String value = aux.name();
				clipboardLinks.put(key, value);
			}
			// An unsupported element type empties the whole clipboard and returns -2, so a partial
			// clipboard is never kept.
			if (clone == null) {
				clearElementClipboard();
				return -2;
			}
			elementClipboard.add(clone);
		}
		return 0;
	}
	/**
	 * Paste the element clipboard in the basin model at the correct location.
	 * @param x x coordinate of the paste location
	 * @param y y coordinate of the paste location
	 * @return a hashtable using the old names as key and the new name as value.
	 */
	public Hashtable pasteElementClipboard(double x, double y) {
		if (elementClipboard.size()==0 || basinModel==null) return null;
		Hashtable pasted = new Hashtable();
		BasinElement e0 = (BasinElement)elementClipboard.get(0);
		double minX = e0.location().getX();
		double maxX = e0.location().getX();
		double minY = e0.location().getY();
		double maxY = e0.location().getY();
		int n=elementClipboard.size();
		for (int i=1; i<n; i++) {
			BasinElement e = (BasinElement)elementClipboard.get(i);
			if (e.location().getX()<minX)
				minX = e.location().getX();
			if (e.location().getX()>maxX)
				maxX = e.location().getX();
			if (e.location().getY()<minY)
				minY = e.location().getY();
			if (e.location().getY()>maxY)
				maxY = e.location().getY();
			// A reach also spans its second point, so that point widens the box too.
			if (e.componentType().equals(ComponentType.REACH)) {
				if (e.location().getX2()<minX)
					minX = e.location().getX2();
				if (e.location().getX2()>maxX)
					maxX = e.location().getX2();
				if (e.location().getY2()<minY)
					minY = e.location().getY2();
				if (e.location().getY2()>maxY)
					maxY = e.location().getY2();
			}
		}
		// Several elements are centred on the paste point; a single element has its own location
		// put there. With elements at (10,20) and (30,60) and a paste at (100,100), the centre is
		// (20,40) and the offset is (80,60).
		double offsetX, offsetY;
		if (elementClipboard.size()>1) {
			offsetX = x - 0.5*(minX + maxX);
			offsetY = y - 0.5*(minY +maxY);
		} else {
			offsetX = x - minX;
			offsetY = y - minY;
		}
		for (int i=0; i<n; i++) {
			BasinElement e = (BasinElement)elementClipboard.get(i);
			double x1 = offsetX + e.location().getX();
			double y1 = offsetY + e.location().getY();
			double x2,y2;
			// Either second coordinate equal to the negative of the largest float leaves both
			// unshifted at that value, so an element with no second point still has none after the
			// paste.
			if (e.location().getX2()==-3.4028234663852886E38
					|| e.location().getY2()==-3.4028234663852886E38) {
				x2 = -3.4028234663852886E38;
				y2 = -3.4028234663852886E38;
			} else {
				x2 = offsetX + e.location().getX2();
				y2 = offsetY + e.location().getY2();
			}
			
			//Basin is ready to receive the element clipboard
			BasinElement n2 = basinModel.placeComponent(e, x1, y1, x2, y2);
			pasted.put(e.name(), n2.name());
		}
		//Restore connections among pasted elements
		for (int i=0; i<n; i++) {
			BasinElement e = (BasinElement)elementClipboard.get(i);
			String targetName = (String)clipboardLinks.get(e.name());
			// Links are restored only after every element is placed, so a target pasted later in
			// the list already exists. A target outside the copied set keeps its old name, which
			// reconnects the paste to that existing element.
			if (targetName!=null && targetName.length()>0) {
				String newName = (String)pasted.get(e.name());
				BasinElement sourceElement = basinModel.findComponent(newName);
				String newTargetName = (String)pasted.get(targetName);
				if (newTargetName==null || newTargetName.length()<1)
					newTargetName = targetName;
				BasinElement targetElement = basinModel.findComponent(newTargetName);
				if (sourceElement!=null && targetElement!=null)
					sourceElement.addDownstream(targetElement, true);
			}
		}
		return pasted;
	}
	public void clearElementClipboard() {
		elementClipboard.clear();
		clipboardLinks.clear();
	}
	/**
	 * @return the number of element in the clipboard or -1 if the array is null.
	 */
	public int countElementClipboard() {
		// -1 separates a clipboard that was never created from an empty one.
		if (elementClipboard==null) return -1;
		return elementClipboard.size();
	}
	/**
	 * This method closes the file associated with the basin object and then
	 * destroys it.
	 *
	 * @param saveChanges If true, the basin is saved when needed, asking the user
	 *         first when it has unsaved changes.
	 * @param checkCompute If true then checkComponentAgainstCompute is called
	 *         before finishing.
	 */
	public void closeBasin(boolean saveChanges, boolean checkCompute) {
		if (basinModel==null) return;
		boolean forceCloseFromDirty = false;
		if (saveChanges) {
			if (basinModel.modelDirty()) {
				String msg = ResourceLoader.getString("PE1_SaveMessage_Basin");
				Object[] args = new Object[1];
				args[0] = basinModel.name();
				msg = MessageFormat.format(msg, args);
				// A dirty basin is saved only if the user agrees. Declining is passed to listeners
				// as a forced close.
				int ans = JOptionPane.showConfirmDialog(
					Hms.hmsFrame(), msg, this.name(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (ans==JOptionPane.YES_OPTION)
					saveBasin();
				else
					forceCloseFromDirty = true;
			} else if (basinModel.isSaveRequired()) {
				saveBasin();
			}
		}
		//Make sure the correct ComponentRef is being changed
		int n = basinEntries.size();
		for (int i=0; i<n; i++) {
			ComponentRef modelRecord = (ComponentRef)basinEntries.get(i);
			if (DataSettings.nameComparator().equals(basinModel.name(), modelRecord.name())) {
				// A changed description is copied to the project record, and the project is marked
				// dirty so the record gets saved.
				if (DataSettings.nameComparator().compare(basinModel.description(), modelRecord.description())!=0) {
					modelRecord.setDescription(basinModel.description());
					setModelDirty(true);
				}
				break;
			}
		}

		// Listeners are notified before the references are released, and the name is kept for the
		// compute check after the basin is gone.
		fireBasinUpdated(forceCloseFromDirty);
		String basinName = basinModel.name();
		basinModel.releaseReferences();
		basinModel = null;
		if (checkCompute) {
			checkComponentAgainstCompute(basinName, 1);
		}
	}
	/**
	 * Determines if a basin has a record in the list of basins.
	 * @param basinName
	 * @return true if the basin is in the list
	 */
	public boolean isBasinInList (String basinName) {
		basinLock.lock();
		try {
		// Names are matched with the project's name comparator, under the basin lock.
		if (basinEntries.size() == 0) return false;
		int n = basinEntries.size();
		for (int i=0; i<n; i++) {
			ComponentRef modelRecord = (ComponentRef)basinEntries.get(i);
			if (DataSettings.nameComparator().equals(basinName, modelRecord.name()))
				return true;
		}
		} finally {
			basinLock.unlock();
		}
		return false;
	}
	/**
	 * Determines whether a given basin was used by a model run
	 * @param basinName
	 * @return true if the basin was used by a run
	 */
	public boolean isBasinInRun (String basinName) {
		// With no run manager or no runs, the basin counts as unused.
		if (runs!=null) {
			List l = runs.getRuns();
			if (l!=null && l.size()>0) {
				int n = l.size();
				for (int i=0; i<n; i++) {
					RunLogEntry ent = (RunLogEntry)l.get(i);
					if (DataSettings.nameComparator().equals(basinName, ent.basinName()))
						return true;
				}
			}
		}
		return false;
	}
	public boolean isBasinModelDirty() {
		basinLock.lock();
		try {
		return (basinModel!=null &&
				(basinModel.modelDirty() || basinModel.isSaveRequired()));
		} finally {
			basinLock.unlock();
		}
	}
	public boolean isSnapshotUsed(String name) {
		// An empty name is reported as an error and treated as unused.
		if (name.length()==0) {
			ErrorProcessor.notifyError (10140, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return false;
		}
		List runs = runLog().getRuns();
		for (Iterator iter = runs.iterator(); iter.hasNext();) {
			RunLogEntry entry = (RunLogEntry) iter.next();
			if (DataSettings.nameComparator().equals(name, entry.snapshotName()))
				return true;
		}
		return false;
	}
	/**
	 * Save the basin.
	 * @return -1 if error. See error messages.
	 */
	public int saveBasin () {
		basinLock.lock();
		try {
		if (basinModel==null) return -1;
		// A clean basin is not written, and 0 is returned as success.
		if (!basinModel.modelDirty() && !basinModel.isSaveRequired()) return 0;
		String path = "";
		//Make sure to find the correct Basin
		int n = basinEntries.size();
		for (int i=0; i<n; i++) {
			ComponentRef modelRecord = (ComponentRef)basinEntries.get(i);
			if (DataSettings.nameComparator().equals(basinModel.name(), modelRecord.name())) {
				path = NameUtil.fullPath(projectDirectory, modelRecord.fileName());
				break;
			}
		}
		if (path.length()==0) {
			Object args[] = new Object[1];
			args[0] = basinModel.name();
			ErrorProcessor.notifyError (10141, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		return basinModel.saveValues(path);
		} finally {
			basinLock.unlock();
		}
	}

	/**
	 * Make a list of specified component names for a basin.  This
	 * may load the basin if it is not the current basin.
	 * @param basinName Name of the basin
	 * @param componentType Component/element type to list
	 * @return List
	 */
	public List basinComponentNameList (String basinName, ComponentType componentType) {
		List elements = null;
		Basin restOfBasin = null;
		// If the current basin was requested, use it
		if (basinModel!=null && DataSettings.nameComparator().equals(basinName, basinModel.name()))
			elements = basinModel.getComponentsOfType(componentType);
		else {
			// See if the name exists in the list	
			if (basinEntries.size()==0) {
				Object[] args = new Object[1];
				args[0] = basinName;
				ErrorProcessor.notifyError (10132, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			ComponentRef member = null;
			int n = basinEntries.size();
			for (int i=0; i<n; i++) {
				ComponentRef tryMem = (ComponentRef)basinEntries.get(i);
				if (DataSettings.nameComparator().equals(basinName, tryMem.name())) {
					member = tryMem;
					break;
				}
			}
			if (member==null) {
				Object[] args = new Object[1];
				args[0] = basinName;
				ErrorProcessor.notifyError (10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			//Try to load the basin
			restOfBasin = hms.model.basin.Basin.loadBasin
				(NameUtil.fullPath(
					projectDirectory, member.fileName()), projectDirectory,
					DataManager.getModel().isForecast(), true, false);
			if (restOfBasin==null) {
				Object[] args = new Object[1];
				args[0] = basinName;
				ErrorProcessor.notifyError (10133, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			elements =  restOfBasin.getComponentsOfType(componentType);
		}
		// Only names are returned, so no element of the temporary basin outlives this call.
		if (elements!=null) {
			ArrayList l = new ArrayList();
			int nn = elements.size();
			for (int i=0; i<nn; i++) {
				String compName = ((BasinElement)elements.get(i)).name();
				l.add(compName);
			}
			elements = l;
			l = null;
		}
		//A basin loaded here was created for this call only
		if (restOfBasin!=null) {
			restOfBasin.releaseReferences();
			restOfBasin = null;
		}
		return elements;
	}
	
	/**
	 * Opens the indicated meteorology for the current project.
	 *
	 * @param name Name of the meteorology to open.
	 * @return Will be null if fails
	 */
	public Meteorology openMet (String name) {
		metLock.lock();
		try{
		if (name==null || name.length()<1) return null;
		// Asking for the open meteorology fires a selection event and returns it without
		// reloading.
		if (metModel!=null && DataSettings.nameComparator().equals(metModel.name(), name)) {
			fireMetSelected();
			return metModel;
		}
		//If the current meteorology is not null, be sure to close it gracefully
		
		if (metModel!=null)
			closeMet (true,true);

		//Resolve met, and do one-off conversion of .precip files if needed
		if (metEntries.size()==0) {
			Object[] args = new Object[1];
			args[0] = name;
			ErrorProcessor.notifyError (10144, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		ComponentRef mr = null;
		int n = metEntries.size();
		for (int i=0; i<n; i++) {
			ComponentRef tryMem = (ComponentRef)metEntries.get(i);
			if (DataSettings.nameComparator().equals(name, tryMem.name())) {
				mr = tryMem;
				break;
			}
		}
		//If met file is not in list then return null else get the filename
		if (mr==null) {
			Object[] args = new Object[1];
			args[0] = name;
			ErrorProcessor.notifyError (10128, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		// Open the met element
		HecTime time = new HecTime(0);
		time.setCurrent();
		Object[] args = new Object[2];
		args[0] = mr.name();
		args[1] = DataSettings.formatTime(time, true);
		ErrorProcessor.notifyError (10180, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		String fullName = NameUtil.fullPath(projectDirectory, mr.fileName());
		String partialName = mr.fileName();

		// An old .precip file is moved to a .met file with the same base name, and the record is
		// repointed once.
		if (fullName.endsWith(".precip")) {
			// Rename to point to a .met file
			String newPartialName = partialName.substring(0, partialName.lastIndexOf('.')) + ".met";
			String newFullName = NameUtil.fullPath(projectDirectory, newPartialName);
			int result = 0;
			try {
				result = NameUtil.transferFile(fullName, newFullName);
			} catch (FileNotFoundException fnfe) {
				Object[] args2 = new Object[2];
				args2[0] = fullName;
				args2[1] = newFullName;
				ErrorProcessor.notifyError (10163, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			} catch (IOException ex) {
				Object[] args2 = new Object[2];
				args2[0] = fullName;
				args2[1] = newFullName;
				ErrorProcessor.notifyError (10163, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			// A result of 0 counts as a good transfer. If the old file cannot be deleted, only a
			// warning is given and the .met file is still used.
			if (result == 0) {
				File oldFile = new File(fullName);
				if (!oldFile.delete()) {
					Object[] args2 = new Object[1];
					args2[0] = fullName;
					ErrorProcessor.notifyError (10145, args2, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}

				fullName = newFullName;
				mr.setFileName (newPartialName);
			} else {
				Object[] args2 = new Object[1];
				args2[0] = mr.name();
				ErrorProcessor.notifyError (10146, args2, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}

		metModel = Meteorology.loadMeteorology (fullName, this, true);
		if (metModel==null) {
			Object[] args2 = new Object[1];
			args2[0] = name;
			ErrorProcessor.notifyError (10147, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		//Verify that the met model name is the same as in reference
		if (!DataSettings.nameComparator().equals(metModel.name(), name)) {
			Object[] args2 = new Object[1];
			args2[0] = name;
			ErrorProcessor.notifyError (10209, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			metModel.releaseReferences();
			metModel = null;
		    deleteMet (name, true);
			return null;
		}
		// A freshly loaded meteorology starts clean
		metModel.setModelDirty (false);
		metModel.setComputeDirty (false);
		fireMetOpened();
		return metModel;

		} finally {
			metLock.unlock();
		}
	}
	
}
