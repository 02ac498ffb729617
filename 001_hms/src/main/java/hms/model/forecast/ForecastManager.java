/*
 * Holds the project's forecast alternatives in a list loaded at construction from the ".forecast"
 * files in the forecast directory, and tracks one selected alternative. Adding, replacing,
 * copying, removing, renaming and looking up alternatives all match keys under DataSettings'
 * collator. These changes are announced to registered ForecastManagerListener observers, and most
 * of them also mark the manager dirty. Unsaved state combines the inherited dirty flag with each
 * alternative's isDirty, and setAllFlags saves and clears it. File helpers gather each
 * alternative's paths plus a list file, either to copy them into another directory or to delete
 * them.
 */
package hms.model.forecast;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ElementComputeTarget;
import hms.model.ModelObject;
import hms.model.Project;
import hms.model.data.DataLimits;
import hms.model.data.DataSettings;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")
public class ForecastManager extends ElementComputeTarget {
    /**
     * Supplies the current simulation and the project name; getListFilePath uses fallbackPath only
     * when this is null.
     */
    private Project project;
    /**
     * Set to the empty string in the constructor and never reassigned in this class, so a manager
     * without a project reports an empty list file path.
     */
    private String fallbackPath;
    /**
     * Insertion-ordered and handed out live by getAlternatives. addAlternative refuses a key that
     * is already present, and replaceAlternative swaps out the first match.
     */
    private List alternatives;
    /**
     * Null when nothing is selected. setSelected and clearSelected announce each change, but
     * releaseReferences drops the selection without any notice.
     */
    private ForecastAlternative selected;

    /**
     * Loading runs last, after the list exists, because each file read ends in replaceAlternative
     * on that list. The project must already be set, since loadFile asks it for the saved path
     * separator.
     */
    public ForecastManager(Project p) {
        super("");
        project = p;
        fallbackPath = "";
        selected = null;
        alternatives = new ArrayList();
        loadAlternatives();
    }

    /**
     * Only the selection is dropped here, silently, before the inherited release.
     */
    @Override
    public void releaseReferences() {
        selected = null;
        super.releaseReferences();
    }

    /**
     * Each alternative is reset but stays in the list; afterwards the selection is released
     * without an activation notice.
     */
    public void clearAlternatives() {
        for (Iterator it = getAlternatives().iterator(); it.hasNext(); ) {
            ForecastAlternative a = (ForecastAlternative) it.next();
            a.reset();
        }

        this.releaseReferences();
    }

    public int count() {
        return getAlternatives().size();
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip the duplicate check, the
     * notifications and the dirty marking.
     */
    public List getAlternatives() {
        return alternatives;
    }

    /**
     * Sorts a fresh copy by compareByName. The stored order is untouched: insertion order, with
     * replaced entries moved to the end.
     */
    public List getSortedAlternatives() {
        List sorted = new ArrayList();
        for (Iterator it = getAlternatives().iterator(); it.hasNext(); ) {
            ForecastAlternative a = (ForecastAlternative) it.next();
            sorted.add(a);
        }
        Collections.sort(sorted, new ForecastComparator());
        return sorted;
    }

    /**
     * Builds an alternative without adding it; loadFile uses this before readFile fills the
     * alternative in.
     */
    public ForecastAlternative createAlternative(String name) {
        return new ForecastAlternative(name);
    }

    /**
     * A key already present under the collator makes this return false with no notice. Otherwise
     * the alternative is appended, and notifyAdded marks the manager dirty and tells the
     * listeners.
     */
    public boolean addAlternative(ForecastAlternative a) {
        boolean result = false;
        List aList = getAlternatives();
        Collator collator = DataSettings.getCollator();

        for (Iterator it = aList.iterator(); it.hasNext(); ) {
            ForecastAlternative curAlternative = (ForecastAlternative) it.next();
            if (collator.equals(curAlternative.getKey(), a.getKey())) {
                return result;  // already exists
            }
        }

        result = aList.add(a);
        notifyAdded(a);
        return result;
    }

    /**
     * Removes the first collator-equal key and then appends a, so a replaced alternative moves to
     * the end of the list. When no key matches, this acts as an add but is still announced as an
     * edit. The break leaves the loop before the iterator advances over the changed list, which
     * would throw ConcurrentModificationException.
     */
    public boolean replaceAlternative(ForecastAlternative a) {
        List aList = getAlternatives();
        boolean result = false;

        Collator collator = DataSettings.getCollator();

        for (Iterator i = aList.iterator(); i.hasNext(); ) {
            ForecastAlternative alternative = (ForecastAlternative) i.next();
            if (collator.equals(alternative.getKey(), a.getKey())) {
                aList.remove(alternative);
                break;
            }
        }

        result = aList.add(a);
        notifyEdited(a);
        return result;
    }

    /**
     * The copy is returned even when its name collides with an existing key; in that case
     * addAlternative rejects it and the copy is in no list.
     */
    public ForecastAlternative copyAlternative(ForecastAlternative fm0, String name) {
        ForecastAlternative fm1 = new ForecastAlternative(fm0, name);
        this.addAlternative(fm1);

        return fm1;
    }

    /**
     * Order matters here. A project compute that points at this alternative (current simulation
     * index 4 with the same key) is cleared first, then the selection. Listeners then hear of the
     * deletion while the alternative is still listed. Only after its output records and file are
     * gone is it removed and the manager marked dirty. Returns false when no key matches.
     */
    public boolean removeAlternative(ForecastAlternative alternative) {
        boolean result = false;

        List aList = getAlternatives();
        ForecastAlternative curAlternative;

        Collator collator = DataSettings.getCollator();

        ModelObject o = project.getCurrentSimulation();
        if (o != null && o.getIndex() == 4) {
            if (DataSettings.getCollator().equals(o.getKey(), alternative.getKey())) {
                project.setCompute("", 0);
            }
        }

        for (Iterator it = aList.iterator(); it.hasNext(); ) {
            curAlternative = (ForecastAlternative) it.next();
            if (collator.equals(curAlternative.getKey(), alternative.getKey())) {
                if (curAlternative.equals(selected)) {
                    clearSelected();
                }
                notifyDeleting(curAlternative);
                curAlternative.clearOutputRecords();
                curAlternative.deleteForecastFile();
                result = aList.remove(curAlternative);
                setModelDirty(true);
                break;
            }
        }

        return result;
    }

    /**
     * Returns 0 when an alternative was found and removed, and -1 when no key matches or removal
     * returned false.
     */
    public int removeAlternativeByName(String altName) {
        int i = -1;
        ForecastAlternative fm = this.findAlternative(altName);
        if (fm != null) {
            if (this.removeAlternative(fm)) {
                i = 0;
            }
        }
        return i;
    }

    /**
     * Returns false when oldName matches no alternative, or when newName already matches one under
     * the collator, including oldName itself; so renaming "A" to "A" does nothing.
     */
    public boolean renameAlternative(String oldName, String newName) {
        boolean result = false;

        ForecastAlternative aExist = findAlternative(newName);

        if (aExist == null) {
            List aList = getAlternatives();
            ForecastAlternative curAlternative;

            Collator collator = DataSettings.getCollator();

            for (Iterator it = aList.iterator(); it.hasNext(); ) {
                curAlternative = (ForecastAlternative) it.next();
                if (collator.equals(curAlternative.getKey(), oldName)) {
                    // Observers are told before setName, so they can still read the old name.
                    // Execution times are cleared afterwards. The alternatives are read from the
                    // forecast folder's files, so the file moves to the new name, as a deleted
                    // alternative's file goes.
                    curAlternative.deleteForecastFile();
                    notifyRenamed(curAlternative, newName);
                    curAlternative.setName(newName);
                    curAlternative.clearExecutionTimes();
                    curAlternative.save(true);
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Linear scan that returns the first collator match, or null; most lookups in this class go
     * through it.
     */
    public ForecastAlternative findAlternative(String altName) {
        List aList = getAlternatives();

        Collator collator = DataSettings.getCollator();

        for (Iterator it = aList.iterator(); it.hasNext(); ) {
            ForecastAlternative curAlternative = (ForecastAlternative) it.next();
            if (collator.equals(curAlternative.getKey(), altName)) {
                return curAlternative;
            }
        }

        return null;
    }

    /**
     * Tries "Alternative 1", "Alternative 2" and so on up to "Alternative 998", since the loop
     * stops before 999. With 1 and 3 taken it returns "Alternative 2"; with all 998 taken it
     * returns the empty string.
     */
    public String newAlternativeName() {
        final int limit = 999;
        String name;
        ForecastAlternative check;

        for (int i = 1; i < limit; i++) {
            name = "Alternative " + Integer.toString(i);
            check = this.findAlternative(name);
            if (check == null) {
                return name;
            }
        }

        return "";
    }

    public boolean hasAlternative(String altName) {
        if (this.findAlternative(altName) != null) {
            return true;
        }
        return false;
    }

    public synchronized ForecastAlternative getSelected() {
        return selected;
    }

    /**
     * Four cases. Selecting the current one again sends only a deselect notice and keeps it.
     * Selecting a different one first clears the old (an activation notice with null) and then
     * activates the new. Null with a selection only clears. Null with nothing selected still sends
     * an activation notice for null.
     */
    public synchronized void setSelected(ForecastAlternative sel) {
        if (selected != null && sel != null) {
            if (selected.equals(sel)) {
                notifyDeselected(selected);
                return;
            } else {
                clearSelected();
            }
        } else if (selected != null && sel == null) {
            clearSelected();
            return;
        }

        selected = sel;
        notifyActivated(selected);
    }

    /**
     * Returns 0 when altName is found and ends up selected, including when it already was, since
     * setSelected then keeps it. Returns -1 when no alternative matches.
     */
    public synchronized int selectAlternative(String altName) {
        int result = -1;

        ForecastAlternative alt = this.findAlternative(altName);
        if (alt != null) {
            this.setSelected(alt);
            if (alt.compareByName(this.getSelected()) == 0) {
                result = 0;
            }
        }

        return result;
    }

    /**
     * Sends the null activation only when a selection existed.
     */
    private void clearSelected() {
        if (selected != null) {
            selected = null;
            notifyActivated(selected);
        }
    }

    /**
     * Widened so the manager counts as dirty when any alternative is, not only when its own flag
     * is set.
     */
    @Override
    public boolean modelDirty() {
        return hasUnsavedChanges();
    }

    /**
     * Checks the inherited flag first, then returns on the first dirty alternative; an empty list
     * with a clean flag gives false.
     */
    public boolean hasUnsavedChanges() {
        if (super.modelDirty()) {
            return true;
        }

        Iterator it = getAlternatives().iterator();
        while (it.hasNext()) {
            ForecastAlternative fm = (ForecastAlternative) it.next();
            if (fm.isDirty()) {
                return true;
            }
        }

        return false;
    }

    private Project getProject() {
        return project;
    }

	/**
	 * The list file is "<project name>.fcstList" in the forecast directory; without a project, the
	 * fallback path is returned instead.
	 */
	public String getListFilePath()
	{
		String result = "";
		
		if (getProject() != null)
		{
			String filename = NameUtil.withExtension(getProject().name(), ".fcstList");
			result = NameUtil.joinPath(DataSettings.getForecastDirectory(), filename);
		}
		else {
			result = fallbackPath;
		}
		return result;
	}
	
	/**
	 * Joins the forecast directory with the alternative's start state name. An existing file that
	 * is not both readable and writable is reported as error 14856, but the path is still
	 * returned. A null alternative gives null, and a missing file is not reported.
	 */
	private String getDataFilePath(ForecastAlternative alt)
	{
		String fpath = null;

		if (alt != null)
		{
			fpath = NameUtil.joinPath(DataSettings.getForecastDirectory(), alt.getStartStateName());
			File checkIt = new File(fpath);
			if (checkIt.exists())
			{
				if (! (checkIt.canRead() && checkIt.canWrite()))
				{
					ErrorProcessor.notifyError(14856, new Object[] { fpath }, 
						ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				}
				checkIt = null;
			}
        }

		return fpath;
	}

	/**
	 * Same checks as getDataFilePath, applied to the forecast directory joined with the
	 * alternative's forecast file path.
	 */
	private String getOutputPath(ForecastAlternative alt)
	{
		String fpath = null;

		if (alt != null)
		{
			fpath = NameUtil.joinPath(DataSettings.getForecastDirectory(), alt.getForecastFilePath());
			File checkIt = new File(fpath);
			if (checkIt.exists())
			{
				if (! (checkIt.canRead() && checkIt.canWrite()))
				{
					ErrorProcessor.notifyError(14856, new Object[] { fpath }, 
						ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				}
				checkIt = null;
			}
        }

		return fpath;
	}

	/**
	 * Same checks again, but the path is under the output directory and named by the alternative's
	 * label.
	 */
	private String getStatePath(ForecastAlternative alt)
	{
		String fpath = null;

		if (alt != null)
		{
			fpath = NameUtil.joinPath(DataSettings.getOutputDirectory(), alt.getLabel());
			File checkIt = new File(fpath);
			if (checkIt.exists())
			{
				if (! (checkIt.canRead() && checkIt.canWrite()))
				{
					ErrorProcessor.notifyError(14856, new Object[] { fpath }, 
						ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				}
				checkIt = null;
			}
        }

		return fpath;
	}

	/**
	 * For each alternative, the output and data paths are always added, even when the file does
	 * not exist or repeats an earlier entry. The state path is added only when containsName does
	 * not already find it. The list file comes last, so two alternatives give between five and
	 * seven entries.
	 */
	public List getAllFilePaths()
	{
		List fileNames = new ArrayList(10);
		String fname;
		
		for (Iterator it = getAlternatives().iterator(); it.hasNext(); ) {
			ForecastAlternative alt = (ForecastAlternative) it.next();
			
			fname = getOutputPath(alt);
			fileNames.add(fname);
				
			fname = getDataFilePath(alt);
			fileNames.add(fname);
			
			fname = getStatePath(alt);	
			
			if (! NameUtil.containsName(fileNames, fname, false))
			{
				fileNames.add(fname);
			}
			
			fname = null;
		}

		fileNames.add(getListFilePath());
		
		return fileNames;
	}
	
	/**
	 * The files in the forecast directory that the alternatives are read from, named without
	 * reading them (reading an alternative opens its basin model).
	 */
	public static List listForecastFiles()
	{
		List fileNames = new ArrayList();
		// Lists only names ending in ".forecast", in whatever order listFiles returns them, which
		// is not specified.
		File[] forecastFiles = new File(DataSettings.getForecastDirectory()).listFiles(new ForecastFileFilter());
		for (int i = 0; forecastFiles != null && i < forecastFiles.length; i++) {
			fileNames.add(forecastFiles[i].getPath());
		}
		return fileNames;
	}

	/**
	 * Returns 0 without touching the disk when there are no alternatives, and -1 when creating
	 * dest/forecast throws SecurityException. Otherwise it returns the number of failed copies.
	 * Paths that do not exist are skipped without being counted.
	 */
	public synchronized int copyFilesTo(String projName, String dest)
	{
		if (getAlternatives().isEmpty())
		{
			return 0;
		}
		
		List fileList = this.getAllFilePaths();
		int failureCount = 0;
		String subDir = NameUtil.joinPath(dest, "forecast");
		try {
			File dirIt = new File(subDir);
			dirIt.mkdirs();
		} catch (SecurityException se) {
			ErrorProcessor.notifyError(14857, new Object[] {subDir}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		
		String oldPathName, newPathName, newFileName;
		for (Iterator it = fileList.iterator(); it.hasNext(); ) {
			oldPathName = (String) it.next();
			
			File fileIt = new File(oldPathName);
			if (fileIt.exists())
			{
				newFileName = NameUtil.getFileName(oldPathName);
				// The match is a case-insensitive substring test, so any list file is written
				// under projName with the .fcstList extension, whatever project it came from.
				if (newFileName.toLowerCase().indexOf(".fcstlist") > -1)
				{
					newFileName = NameUtil.withExtension(projName, ".fcstList");
				}
				else if (newFileName.toLowerCase().indexOf(".dss") > -1)
				{
					if (oldPathName.toLowerCase().indexOf("forecast") > -1)
					{
						newPathName = NameUtil.joinPath(subDir, newFileName);
						
						boolean copySuccess = true;
						try {
							NameUtil.copyFile(new File(oldPathName), new File(newPathName));
						} catch (java.io.IOException ioe) {
							copySuccess = false;
						}
						if (! copySuccess)
						{
							failureCount += 1;
							ErrorProcessor.notifyError(14860, new Object[] {oldPathName, newPathName}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
						}	
					}
					
					newFileName = "";
					continue;
				}
				
				// Other files keep their own name in the forecast subdirectory. A missing source
				// and any other I/O error are both reported as note 14858.
				newPathName = NameUtil.joinPath(subDir, newFileName);
				try {
					NameUtil.copyFileChecked(oldPathName, newPathName);
				} catch (java.io.FileNotFoundException fnfe) {
					failureCount += 1;
					ErrorProcessor.notifyError(14858, new Object[] {oldPathName}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				} catch (java.io.IOException ioe) {
					failureCount += 1;
					ErrorProcessor.notifyError(14858, new Object[] {oldPathName}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}

				// The loop stops once more than 10 failures have been counted; this is checked
				// only after each non-.dss file.
				if (failureCount > 10)
				{
					break;
				}
			}
			
			oldPathName = null;
			newPathName = null;								
		} // end for
		
		fileList.clear();
		return failureCount;
	}
	
	/**
	 * Each listed path is joined onto the project directory before deletion. Paths with no file
	 * are skipped, and each failed delete is counted and reported as note 14859. The manager is
	 * marked clean even when some deletes failed.
	 */
	public int deleteFiles()
	{
		int failureCount = 0;
		String fname;
		List fileList = this.getAllFilePaths();
		
		for (Iterator it = fileList.iterator(); it.hasNext(); ) {
			fname = (String) it.next();
			
			File fileIt = new File(NameUtil.joinPath(project.projectDirectory(), fname));
			if (fileIt.exists())
			{
				if (! fileIt.delete())
				{
					failureCount += 1;
					ErrorProcessor.notifyError(14859, new Object[] {fname}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
			}
			fname = null;
			fileIt = null;
		}

		fileList.clear();
		
		this.setModelDirty(false);
		
		String path = DataSettings.getForecastDirectory();
		File dir = new File(path);
		// File.delete removes a directory only when it is empty, and its result is ignored, so
		// leftover files keep the forecast directory in place.
		dir.delete();

		return failureCount;		
	}

	/**
	 * Saves the alternatives (each, when state is true, else the changed ones), leaving nothing
	 * unsaved. Returns 0 in every case. When saving is not permitted, no alternative is touched.
	 */
	public synchronized int setAllFlags(boolean state)
	{
	    int result = 0;
	    
	    if (! savePermitted()) { return result; } 
	    
	    Iterator it = getAlternatives().iterator();

	    while (it.hasNext()) {
	        ForecastAlternative fm = (ForecastAlternative) it.next();
	        fm.save(state);    
	    }
	    // The manager's own flag (an alternative added or removed) is saved with them.
	    setModelDirty(false);
	    
	    return result;
	}

	/**
	 * Works on a copy of the list. Each alternative gets a DSS file name made of projName joined
	 * with the file name part of its label.
	 */
	public void relocateAll(String projName)
	{
		String curPath = "";
		List listCopy = new ArrayList(alternatives);
		Iterator it = listCopy.iterator();
		while (it.hasNext()) {
			ForecastAlternative alt = (ForecastAlternative) it.next();
			curPath = alt.getLabel();
			alt.setDssFileName(NameUtil.joinPath(projName, NameUtil.getFileName(curPath)));
		}
	}

	/**
	 * Files load in listFiles order, and a file that fails is skipped while the rest still load.
	 * Every load goes through replaceAlternative, whose edit notice marks the manager dirty, so
	 * the flag is cleared at the end to leave freshly loaded state clean.
	 */
	private void loadAlternatives() {
	    
        File dir = new File(DataSettings.getForecastDirectory());
	    FileFilter ff = new ForecastFileFilter();
	    // listFiles returns null when the forecast directory is missing or unreadable, and then
	    // nothing is loaded.
	    File[] forecastFiles = dir.listFiles(ff);
        
        if (forecastFiles != null)
            for (File f : forecastFiles) {
                try {
                    this.loadFile(f);
                } catch (IOException ioex) {
                    // something is wrong with the file, already have notified
                }
            }
        
		this.setModelDirty(false);
	}
	
	/**
	 * An unreadable file fails with error 14852. An unwritable one turns off saving for the whole
	 * manager, is reported as 14850 and is not loaded. The reader is closed in finally, even when
	 * reading the records throws.
	 */
	private void loadFile(File f) throws IOException {
	    FileReader fReader = null;
        
	    if (! f.canRead()) {
            Object[] args = new Object[1];
            args[0] = f.getPath();
            ErrorProcessor.notifyError(14852, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    	    throw new IOException();
        }

	    if (! f.canWrite()) {
	        setSavePermitted(false);
            Object[] args = new Object[1];
            args[0] = f.getPath();
            ErrorProcessor.notifyError(14850, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new IOException();
        }
	    try {
			fReader = new FileReader(f);
		} catch (FileNotFoundException fnfe) {
			System.out.println("File Not Found Exception: " + f.getName());
			System.out.println(fnfe.getMessage());
			fnfe.printStackTrace();
			throw fnfe;
    	}

	    ForecastAlternative alt;
		List recs = new ArrayList(25);
		BufferedReader buffer = new BufferedReader(fReader);
		ParameterRecord curRec;
		String name;
	    
		int recCount;
		try {
			recCount = NameUtil.readRecords(buffer, recs, false, false);
		} finally {
			buffer.close();
		}
		// A file with no records gives warning 14853 and an IOException, which loadAlternatives
		// swallows.
		if (recCount == 0)
    	{
            Object[] args = new Object[1];
            args[0] = f.getName();
            ErrorProcessor.notifyError(14853, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST); 
            throw new IOException();
        }
        
		// read parameter list and create Alternative
		curRec = (ParameterRecord)recs.get(0);
		// If the first record is anything other than a non-empty ForecastAlternative entry, the
		// file is ignored without any error or exception.
		if (curRec.key.compareToIgnoreCase("ForecastAlternative") == 0) {
			name = curRec.value;
			curRec.processed = true;
			if (name.length() > 0) { 
				alt = createAlternative(name);
				alt.readFile(project.savedFilepathSeparator());
				
				// With name limit L, a longer key is cut to its first L-1 characters and trimmed,
				// or replaced by newAlternativeName when that cut collides. The alternative is
				// listed under its long key and then renamed, which deletes the old file and saves
				// under the new name. The second replaceAlternative then finds it under the new
				// key and appends it again.
				if (alt.getKey().length() > DataLimits.NameLengthLimit.getLimit()) {
					String s = alt.getKey().substring(0, DataLimits.NameLengthLimit.getLimit() - 1).trim();
					if (this.hasAlternative(s)) {
						s = this.newAlternativeName();
					}
                    Object[] args = new Object[3];
                    args[0] = alt.getKey();
                    args[1] = Integer.toString(DataLimits.NameLengthLimit.getLimit());
                    args[2] = s;
                    ErrorProcessor.notifyError(14854, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);      
					replaceAlternative(alt);
					this.renameAlternative(alt.getKey(), s);
				}
				
				replaceAlternative(alt);
			}
		}
		alt = null;
	    fReader = null;
	}
	
	/**
	 * Opens the path getForecastFilePath returns as it stands, without joining the forecast
	 * directory, and the loaded object replaces the current one by key. Returns -1 only when
	 * loading throws; an unknown name, a missing file and a successful load all give 0.
	 */
	public int reloadAlternative(String altName) {
		int i = 0;
		ForecastAlternative fa = this.findAlternative(altName);
		if (fa != null) {
			String filepath = fa.getForecastFilePath();
			File fAlt = new File(filepath);
			if (fAlt.exists()) {
				try {
					this.loadFile(fAlt);
				} catch (java.io.IOException e) {
					i = -1;
				}
			}
		}
		return i;
	}
	
	/**
	 * Works on a copy because each removal changes the list. Every collator match of the basin
	 * model name is counted, whatever removeAlternativeByName returns.
	 */
	public int removeAlternativesFor(String modelName) {
        int result = 0;
        Collator collator = DataSettings.getCollator();

        Iterator it = (new ArrayList(getAlternatives())).iterator();

        while (it.hasNext()) {
            ForecastAlternative fm = (ForecastAlternative) it.next();
            if (collator.equals(fm.getBasinModelName(), modelName)) {
                removeAlternativeByName(fm.getKey());
                result++;
            }
        }
        return result;
    }

	/**
	 * Returns how many alternatives were changed; the live list is iterated directly, since none
	 * is removed.
	 */
	public int setKeyForAll(String key, String value) {
		int i = 0;
		Iterator it = getAlternatives().iterator();
		Collator collator = DataSettings.getCollator();
        
        while (it.hasNext()) {
        	ForecastAlternative fm = (ForecastAlternative) it.next();
        	// Alternatives whose basin model name collator-equals key get value as their basin
        	// model name.
        	if (collator.equals(fm.getBasinModelName(), key)) {
        		fm.setBasinModelName(value);
        		i++;
        	}
        }
		
		return i;
	}
	
	/**
	 * Returns the number of alternatives whose met model link was emptied.
	 */
	public int clearLinksFor(String name) {
		int result = 0;
        Collator collator = DataSettings.getCollator();
        
        Iterator it = (new ArrayList(getAlternatives())).iterator();

        while (it.hasNext()) {
            ForecastAlternative a = (ForecastAlternative) it.next();
            // Matching is on the met model name, and a match has it emptied.
            if (collator.equals(a.getMetModelName(), name)) {
                a.setMetModelName("");
                result++;
            }
           }
		return result;
	}
	
	/**
	 * Points every alternative whose met model name collator-equals name at value instead, and
	 * returns how many were changed.
	 */
	public int setLinksFor(String name, String value) {
		int i = 0;
		Iterator it = getAlternatives().iterator();
		Collator collator = DataSettings.getCollator();
        
        while (it.hasNext()) {
        	ForecastAlternative fm = (ForecastAlternative) it.next();
        	if (collator.equals(fm.getMetModelName(), name)) {
        		fm.setMetModelName(value);
        		i++;
        	}
        }
		
		return i;
	}

	private void markDirty() {
		setModelDirty(true);
	}

    /**
     * Observers that are not ForecastManagerListener are skipped through the caught ClassCastException.
     * Add, edit, delete and rename notices mark the manager dirty; activation and deselection
     * notices do not.
     */
    private void notifyAdded(ForecastAlternative alternative) {
        markDirty();
        List observers = getObserversCopy();
        for (Iterator it = observers.iterator(); it.hasNext(); ) {
            try {
                ForecastManagerListener listener = (ForecastManagerListener) it.next();
                listener.onAlternativeAdded(alternative);
            } catch (ClassCastException ex) {
                // not a forecast listener
            }
        }
    }

    /**
     * Called only from replaceAlternative in this class, so every file load also sends an edit
     * notice.
     */
    private void notifyEdited(ForecastAlternative alternative) {
        markDirty();
        List observers = getObserversCopy();
        for (Iterator it = observers.iterator(); it.hasNext(); ) {
            try {
                ForecastManagerListener listener = (ForecastManagerListener) it.next();
                listener.onAlternativeEdited(alternative);
            } catch (ClassCastException ex) {
                // not a forecast listener
            }
        }
    }

    private void notifyDeleting(ForecastAlternative alternative) {
        markDirty();
        List observers = getObserversCopy();
        for (Iterator it = observers.iterator(); it.hasNext(); ) {
            try {
                ForecastManagerListener listener = (ForecastManagerListener) it.next();
                listener.onAlternativeDeleting(alternative);
            } catch (ClassCastException ex) {
                // not a forecast listener
            }
        }
    }

    /**
     * Sent with null when a selection is cleared, so listeners receive a null alternative in that
     * case.
     */
    private void notifyActivated(ForecastAlternative alternative) {
        List observers = getObserversCopy();
        for (Iterator it = observers.iterator(); it.hasNext(); ) {
            try {
                ForecastManagerListener listener = (ForecastManagerListener) it.next();
                listener.onAlternativeActivated(alternative);
            } catch (ClassCastException ex) {
                // not a forecast listener
            }
        }
    }

    /**
     * Called by renameAlternative while the alternative still has its old name; the new name is
     * passed separately.
     */
    private void notifyRenamed(ForecastAlternative sndr, String newName) {
        markDirty();
        List observers = getObserversCopy();
        for (Iterator it = observers.iterator(); it.hasNext(); ) {
            try {
                ForecastManagerListener listener = (ForecastManagerListener) it.next();
                listener.onAlternativeRenamed(sndr, newName);
            } catch (ClassCastException ex) {
                // not a forecast listener
            }
        }
    }

    /**
     * Sent by setSelected when the alternative that is already selected is selected again; the
     * selection itself stays.
     */
    private void notifyDeselected(ForecastAlternative alternative) {
        List observers = getObserversCopy();
        for (Iterator it = observers.iterator(); it.hasNext(); ) {
            try {
                ForecastManagerListener listener = (ForecastManagerListener) it.next();
                listener.onAlternativeDeselected(alternative);
            } catch (ClassCastException ex) {
                // not a forecast listener
            }
        }
    }

    /**
     * Locks the inherited listeners collection, the same lock getObserversCopy takes.
     */
    public void addListener(ForecastManagerListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ForecastManagerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * The copy is taken under the lock, so notification loops run on a snapshot. Listeners may
     * then add or remove listeners while being called, and callbacks run without holding the lock.
     */
    private List getObserversCopy() {
        synchronized (listeners) {
            return new ArrayList(listeners);
        }
    }
}
