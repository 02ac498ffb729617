/*
 * Keeps a named time pattern whose values live in a single DSS record: it tracks the record's file
 * and pathname, reads and writes the ordinates, saves its properties as text and loads them back,
 * checks them for errors and tells listeners about every change. Every fire helper sets the shared
 * modified flag and, when timestampEnabled is on, restamps lastModified; readProperties turns
 * timestamps off while it loads so that loading keeps the saved time. An internally stored pattern
 * uses its own name as the pathname B part, so copying or renaming it rewrites its values under
 * the new pathname. An external pattern keeps pointing at the same record.
 */
package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Equality needs a matching name under the shared name comparator and an equal data type. Ordering
 * uses the name only.
 */
public class TimePattern implements DataSource, Comparable
{
	protected String name;
	protected String description;
	/**
	 * Set by every change; writeTo clears it, and readProperties clears it unless the load had to
	 * remap a DSS file.
	 */
	protected boolean modified;
	protected HecTime lastModified;
	/**
	 * Off only while readProperties runs, so the setters it calls leave lastModified alone.
	 */
	protected boolean timestampEnabled;
	protected PairedDataType dataType;
	/**
	 * Set to null by close; getDssFileName, deleteRecord and readValues then return empty results
	 * instead of touching it.
	 */
	protected TimePatternRecord dssRecord;
	/**
	 * When false, the B part follows the name, and the copy constructors and rename move the
	 * values along with it.
	 */
	protected boolean useExternalDssFile;
	protected String units;
	/**
	 * Guarded by its own monitor; every notifier iterates over a snapshot, so a callback may add
	 * or remove listeners.
	 */
	protected ArrayList listeners;

	/**
	 * Order matters: dataType must be set before resetPathname reads its source name, and
	 * dssRecord must exist before setProjectDssFile, resetPathname and applyUnitSystem write to
	 * it.
	 */
	public TimePattern (String timePatternName, PairedDataType dataType1)
	{
		listeners = new ArrayList();
		lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
		timestampEnabled = true;
		name = timePatternName;
		description = null;
		modified = true;
		dataType = dataType1;
		useExternalDssFile = false;
		units = "";
		dssRecord = new TimePatternRecord();
		// A bare project file name with no separator is expanded into the DSS directory from
		// DataSettings.
		setProjectDssFile (true, false);
		resetPathname(false);
		// Set straight on the record, so no interval event fires; the other setters above may
		// already have fired events with no listeners yet.
		dssRecord.setInterval(15);
		applyUnitSystem(AppContext.getPreferences().getUnitPreferences().getUnitSystem());
	}

	/**
	 * Copies every pathname part. An internal copy takes the new name as its B part and gets the
	 * source's values and interval rewritten under that pathname. An external copy shares the
	 * source's record.
	 */
	public TimePattern (TimePattern otherTimePattern, String newName)
	{
		listeners = new ArrayList();
		lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
		timestampEnabled = true;
		name = newName;
		// A null description stays null; any other value is copied.
		description = otherTimePattern.description == null ? null : new String(otherTimePattern.description);
		dataType = otherTimePattern.dataType;
		useExternalDssFile = otherTimePattern.useExternalDssFile;
		units = new String (otherTimePattern.units);
		dssRecord = new TimePatternRecord();
		dssRecord.setDSSFileName(otherTimePattern.dssRecord.DSSFileName());
		dssRecord.setAPart(otherTimePattern.dssRecord.aPart());
		if (useExternalDssFile)
			dssRecord.setBPart(otherTimePattern.dssRecord.bPart());
		else
			dssRecord.setBPart(name);
		dssRecord.setCPart(otherTimePattern.dssRecord.cPart());
		dssRecord.setDPart(otherTimePattern.dssRecord.dPart());
		dssRecord.setEPart(otherTimePattern.dssRecord.ePart());
		dssRecord.setFPart(otherTimePattern.dssRecord.fPart());
		// writeValues returns early on an empty array, so a source with no values leaves the copy
		// with no record.
		if (!useExternalDssFile)
		{
			HecDoubleArray pairedDataValues = new HecDoubleArray();
			otherTimePattern.readValues(pairedDataValues);
			writeValues(otherTimePattern.getInterval(), pairedDataValues);
		}
		modified = true;
		updateLastModified();
	}

	/**
	 * Same as the two-argument copy, except that an internal copy stores its values in newDssFile
	 * while an external copy keeps the source's file.
	 */
	public TimePattern (TimePattern otherTimePattern, String newName, String newDssFile)
	{
		listeners = new ArrayList();
		lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
		timestampEnabled = true;
		name = newName;
		description = otherTimePattern.description == null ? null : new String(otherTimePattern.description);
		dataType = otherTimePattern.dataType;
		useExternalDssFile = otherTimePattern.useExternalDssFile;
		units = new String (otherTimePattern.units);
		dssRecord = new TimePatternRecord();
		if (useExternalDssFile)
			dssRecord.setDSSFileName(otherTimePattern.dssRecord.DSSFileName());
		else
			dssRecord.setDSSFileName(newDssFile);
		dssRecord.setAPart(otherTimePattern.dssRecord.aPart());
		if (useExternalDssFile)
			dssRecord.setBPart(otherTimePattern.dssRecord.bPart());
		else
			dssRecord.setBPart(name);
		dssRecord.setCPart(otherTimePattern.dssRecord.cPart());
		dssRecord.setDPart(otherTimePattern.dssRecord.dPart());
		dssRecord.setEPart(otherTimePattern.dssRecord.ePart());
		dssRecord.setFPart(otherTimePattern.dssRecord.fPart());
		if (!useExternalDssFile)
		{
			HecDoubleArray pairedDataValues = new HecDoubleArray();
			otherTimePattern.readValues(pairedDataValues);
			writeValues(otherTimePattern.getInterval(), pairedDataValues);
		}
		modified = true;
		updateLastModified();
	}

	@Override
	public void close()
	{
		// The file name is captured before the record is nulled, because getDssFileName returns an
		// empty string afterwards. On a second close, done() throws a NullPointerException, which
		// is caught, so the listener cleanup still runs.
		try { 
			String dssFileName = getDssFileName();
			dssRecord.done();
			dssRecord = null;
			HecDataManager.close(dssFileName, true);
		} catch (NullPointerException e) {}
		synchronized (listeners) {
			// Listeners get sourceClosed and then are dropped, so no later event reaches them.
			ArrayList copyOfList = new ArrayList (listeners);
			Iterator iter = copyOfList.iterator();
			while (iter.hasNext())
			{
				TimeSeriesListenerBase listener = (TimeSeriesListenerBase)iter.next();
				listener.sourceClosed();
			}
			listeners.clear();
		}
	}

	@Override
	public boolean equals (Object other)
	{
		if (other == null)
			return false;
		try {
			TimePattern otherTimePattern = (TimePattern)other;
			if (DataSettings.getNameComparator().equals(name, otherTimePattern.name)
				&& dataType.equals(otherTimePattern.dataType))
				return true;
		} catch (ClassCastException e) {
			// Anything that is not a TimePattern falls back to Object identity.
			return super.equals(other);
		}
		return false;
	}

	@Override
	public int compareTo(Object other)
	{
		// Throws ClassCastException for a non-TimePattern. Two patterns with the same name but
		// different types compare as 0.
		TimePattern otherTimePattern = (TimePattern)other;
		String thisName = getName();
		String otherName = otherTimePattern.getName();
		return DataSettings.getNameComparator().compare(thisName, otherName);
	}

	@Override
	public PairedDataType getDataType()
	{
		return dataType;
	}

	@Override
	public PairedDataType getType()
	{
		return getDataType();
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	// The pathname is built here and applied to the record.
	public void resetPathname(boolean sendEvent)
	{
		// Builds the default pathname: A and E blank, B the pattern name, C the data type's source
		// name, D "TS-PATTERN", F "TABLE".
		DSSPathname pathname = new DSSPathname();
		pathname.setAPart(" ");
		pathname.setBPart(name);
		pathname.setCPart(dataType.getSourceName());
		pathname.setDPart("TS-PATTERN");
		pathname.setEPart(" ");
		pathname.setFPart("TABLE");
		// F is never empty here, so the all-empty check cannot reject the pathname; a differing
		// pathname fires a pathname event whatever sendEvent says.
		setPathname(pathname.pathname(), sendEvent);
	}

	@Override
	public void setProjectDssFile (boolean relativePathname, boolean suppressEvent)
	{
		// The name is the project name plus ".dss"; setDssFileName places it in the DSS directory
		// when relativePathname is true. The second flag lands in fPartOptional, so a changed file
		// still fires an event.
		String dssFileName = NameUtil.addExtension(AppContext.getCurrentProject().name(), ".dss");
		setDssFileName(dssFileName, relativePathname, suppressEvent);
	}

	@Override
	public void deleteRecord()
	{
		// Deletes only this pattern's pathname from its file. It does nothing when the record is
		// closed or when either name is empty; the record still holds the pathname for a later
		// write.
		if (dssRecord != null)
		{
			String dssFileName = getDssFileName();
			String pathname = dssRecord.pathname();
			if (dssFileName != null && pathname != null &&
				dssFileName.length() > 0 && pathname.length() > 0)
			{
				Vector valList = new Vector();
				valList.add(pathname);
				HecDSSUtilities dssUtilities = new HecDSSUtilities();
				dssUtilities.setDSSFileName(dssFileName);
				dssUtilities.delete(valList);
			}
		}

	}

	@Override
	public String getDssFileName()
	{
		// A closed pattern reports "" rather than null.
		String dssFileName = "";
		if (dssRecord != null)
			dssFileName = dssRecord.DSSFileName();
		return dssFileName;
	}

	public int getInterval()
	{
		return dssRecord.interval();
	}

	@Override
	public boolean isExternalDssFile()
	{
		return useExternalDssFile;
	}

	@Override
	public HecTime getLastModified()
	{
		return lastModified;
	}

	@Override
	public boolean checkRecordExists()
	{
		// Each failure path (no file name, no pathname, missing file, missing record) ends in the
		// same error 14703, carrying the pattern name.
		boolean recordExists = true;
		String dssFileName = null, pathname = null;
		if (dssRecord != null)
		{
			dssFileName = dssRecord.DSSFileName(false);
			pathname = dssRecord.pathname();
		}
		if (dssFileName != null && dssFileName.length() >= 1)
		{
			if (pathname != null && pathname.length() >= 1)
			{
				if (HecDSSFileAccess.doesDSSFileExist(dssFileName) == false)
				{
					recordExists = false;
				}
				else
				{
					HecDSSUtilities dssUtilities = new HecDSSUtilities();
					dssUtilities.setDSSFileName(dssFileName);
					boolean found = dssUtilities.recordExists(pathname);
					if (!found)
					{
						recordExists = false;
					}
				}
			}
			else
				recordExists = false;
		}
		else
			recordExists = false;
		if (!recordExists)
		{
			Object [] args = new Object [2];
			args[0] = name;
			ErrorProcessor.notifyError(14703, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
		}
		return recordExists;
	}

	@Override
	public int localUnitSystem()
	{
		// Empty units mean the record has not been read yet; reading fills them from the file
		// before the local unit system is taken.
		if (dssRecord.units().length() == 0)
			dssRecord.read();
		return dssRecord.localUnitSystem();
	}

	@Override
	public boolean isModified()
	{
		return modified;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String pathname()
	{
		return dssRecord.pathname();
	}

	@Override
	public void writeTo (PrintWriter pw)
	{
		pw.println ("Pattern: " + name);
		pw.println("     Data Type: " + dataType.toString());
		if (description != null && description.length() > 0)
		{
			pw.println ("     Description: " + description);
		}
		if (!lastModified.isDefined())
			updateLastModified();
		if (lastModified.isDefined())
		{
			HecTime dlLastModified = NameUtil.toDisplayTime(lastModified);
			pw.println("     Last Modified Date: " + dlLastModified.date());
			pw.println("     Last Modified Time: " + dlLastModified.time());
		}
		if (units != null && units.length() > 0)
		{
			pw.println("     Units: " + units);
		}
		if (useExternalDssFile)
			pw.println ("     Use External DSS File: YES");
		else
			pw.println ("     Use External DSS File: NO");
		if (dssRecord != null)
		{
			String dssFileName = dssRecord.DSSFileName(false);
			pw.println ("     DSS File: " + NameUtil.toDisplayPath(dssFileName));
			pw.println ("     Pathname: " + dssRecord.pathname());
		}
		pw.println ("End:");
		pw.println();
		modified = false;
	}

	@Override
	public int readProperties
    (
	    List lineRecords,
		String projectDirectory,
		HashMap dssFileList,
		String ifpDssFileName,
		boolean keepDssFile
    )
	{
		// Suspends timestamps so that setDescription, setUnits and the fire helpers do not
		// overwrite the saved time.
		timestampEnabled = false;
		boolean hasLastModified = false;
		HecTime timeBuffer = new HecTime(HecTime.SECOND_GRANULARITY);
		boolean modifiedByLoad = false;
		int i, numLines = lineRecords.size();
		for (i = 0; i < numLines; i++)
		{
			ParameterRecord line = (ParameterRecord)lineRecords.get(i);
			if (line.processed)
				continue;
			if (line.key.equalsIgnoreCase("Description"))
			{
				setDescription(line.value);
				line.processed = true;
			}
			else if (line.key.equalsIgnoreCase("LastModifiedDate"))
			{
				// The date and the time fill one buffer, and either key alone counts as having a
				// saved time.
				timeBuffer.setDate(line.value);
				hasLastModified = true;
				line.processed = true;
			}
			else if (line.key.equalsIgnoreCase("LastModifiedTime"))
			{
				timeBuffer.setTime(line.value);
				hasLastModified = true;
				line.processed = true;
			}
			else if (line.key.equalsIgnoreCase("UseExternalDssFile"))
			{
				setUseExternalFlag(line.value);
				line.processed = true;
			}
			else if (line.key.equalsIgnoreCase("DssFile"))
			{
				// An internal pattern ignores the saved file and goes to the project file unless
				// keepDssFile is set.
				if (isExternalDssFile() || keepDssFile)
				{
					if (line.value.length() > 0)
					{
						// dssFileList maps a saved file name to a replacement. For example,
						// "old.dss" mapped to "new" becomes "new.dss" in the project directory,
						// and the pattern is marked modified.
						String dssFileName = (String)dssFileList.get(line.value);
						String pathWithFilename = "";
						if (dssFileName != null)
						{
							// Only a lowercase ".dss" is detected, so any other spelling gets the
							// extension added.
							if (dssFileName.indexOf(".dss") < 0)
								dssFileName = NameUtil.addExtension(dssFileName, "dss");
							pathWithFilename = NameUtil.makePath(projectDirectory, dssFileName);
							modifiedByLoad = true;
						}
						else
						{
							// An unmapped name is resolved against ifpDssFileName before being
							// joined to the project directory.
							pathWithFilename = NameUtil.makePath(projectDirectory, NameUtil.resolveFileName(line.value, ifpDssFileName));
						}
						File fileObj = new File(pathWithFilename);
						if (!fileObj.exists())
						{
							Object[] msgArgs = new Object[3];
							msgArgs[0] = name;
							msgArgs[1] = pathWithFilename;
							// The "*" entry is the fallback file when the resolved file is
							// missing; using it raises warning 14704, which names both the missing
							// path and the one chosen.
							String alternateFile = (String)dssFileList.get("*");
							if (alternateFile != null && alternateFile.length() > 0)
							{
								if (alternateFile.indexOf(".dss") < 0)
									alternateFile = NameUtil.addExtension(alternateFile, "dss");
								pathWithFilename = NameUtil.makePath(projectDirectory, alternateFile);
								msgArgs[2] = pathWithFilename;
								ErrorProcessor.notifyError(14704,
									msgArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								modifiedByLoad = true;
							}
						}
						// resolveDssFile may still replace a missing file with the project file
						// for an internal pattern.
						setDssFileName(resolveDssFile(pathWithFilename), true, false);
					}
				}
				else
					setProjectDssFile(true, false);
				line.processed = true;
			}
			else if (line.key.equalsIgnoreCase("DssPath"))
			{
				// DssPath overlays parts on the current pathname, while Pathname replaces the
				// whole pathname.
				setPathnameParts(line.value, false);
				line.processed = true;
			}
			else if (line.key.equalsIgnoreCase("Pathname"))
			{
				setPathname(line.value, false);
				line.processed = true;
			}
			else if (line.key.equalsIgnoreCase("UseExternalDssFile"))
			{
				setUseExternalFlag(line.value);
				line.processed = true;
			}
			else if (line.key.equalsIgnoreCase("Units"))
			{
				setUnits(line.value, false);
				line.processed = true;
			}
		}
		if (hasLastModified)
		{
			// Saved times are in display form and are converted back before being stored.
			lastModified.set(NameUtil.fromDisplayTime(timeBuffer));
		}
		else
			lastModified.setUndefined();
		// The loaded state counts as unmodified unless a file had to be remapped, so remapped
		// projects get saved again.
		if (modifiedByLoad)
			modified = true;
		else
			modified = false;
		timestampEnabled = true;
		return 0;
	}

	@Override
	public void setDescription (String descriptionString)
	{
		// The new value is applied when either side is null or the name comparator finds them
		// different. For example, null to "x" fires a descriptionChanged event, and setting null
		// again on a null description fires one too.
		if (description == null || descriptionString == null ||
		DataSettings.getNameComparator().compare(description, descriptionString) != 0)
		{
			description = descriptionString;
			ArrayList listenerCopy;
			synchronized (listeners)
			{
				listenerCopy = new ArrayList(listeners);
			}
			Iterator iter = listenerCopy.iterator();
			while (iter.hasNext())
			{
				TimeSeriesListenerBase listener = (TimeSeriesListenerBase)iter.next();
				listener.descriptionChanged(description);
			}
			modified = true;
			if (timestampEnabled)
				updateLastModified();
		}
	}

	protected void updateLastModified()
	{
		lastModified.setCurrent();
	}

	private String resolveDssFile(String newDssFileName)
	{
		String dssFileName = newDssFileName;
		if (!useExternalDssFile)
		{
			File fileObj = new File(newDssFileName);
			if (!fileObj.exists())
			{
				dssFileName = NameUtil.addExtension(AppContext.getCurrentProject().name(),
					".dss");
				Object[] msgArgs = new Object[3];
				msgArgs[0] = name;
				msgArgs[1] = newDssFileName;
				msgArgs[2] = dssFileName;
				ErrorProcessor.notifyError(14701,
					msgArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		}
		return dssFileName;
	}

	@Override
	public int setDssLocation(
		String dssFileName,
		boolean expandRelative,
		String pathname,
		boolean fPartOptional)
	{
		String dssFullFileName = dssFileName;
		if (expandRelative)
		{
			// Only a name with no file separator is treated as relative and placed in the DSS
			// directory.
			if (dssFileName.indexOf(
				System.getProperty("file.separator")) < 0)
			{		// no separator, it's a relative pathname
				dssFullFileName
					= NameUtil.makePath(DataSettings.getDssDirectory(), dssFileName);
			}
		}
		int status = 0;
		int dssFileSet = 0;
		if (dssRecord != null)
		{
			if (dssRecord.DSSFileName(false).compareToIgnoreCase(dssFullFileName) == 0)
				status = 1;
			else
				status = dssRecord.setDSSFileName(dssFullFileName);
		}
		// A file name the record refuses ends the call at once with -1, and the pathname is not
		// touched.
		if (status < 0)		// if DSS File Name will not be set
		{
			return -1;
		}
		else if (status == 0)	// DSS file name was set to a new value
			dssFileSet = 1;
		DSSPathname dssPathname = new DSSPathname();
		dssPathname.setPathname(pathname);
		// A pathname with empty A, B and F parts is rejected with -3.
		if ((dssPathname.aPart() == null || dssPathname.aPart().length() <= 0)
			&& (dssPathname.bPart() == null || dssPathname.bPart().length() <= 0)
			&& (dssPathname.fPart() == null || dssPathname.fPart().length() <= 0))
		{
			status = -3;
		}
		else
		{
			if (dssRecord == null)
				status = -1;
			else if (dssRecord.pathname().compareToIgnoreCase(pathname) == 0)
			{
				status = 1;	// pathname didn't change
			}
			else
			{
				status = dssRecord.setPathname(pathname);
				if (status == 0)
				{		// pathname successfully set to new value
					// empty D, E or F parts get default values
					Vector pathParts = DSSPathname.parseDssPath(pathname);
					// Indices 3, 4 and 5 of the parsed vector are the D, E and F parts; whatever
					// the E-part default returns replaces status and so steers the event choice
					// below.
					if (((String)pathParts.get(3)).length() == 0)
						dssRecord.setDPart("TS-PATTERN");
					if (((String)pathParts.get(4)).length() == 0)
						status = dssRecord.setEPart(" ");
					if (((String)pathParts.get(5)).length() == 0)
						dssRecord.setFPart(" ");
				}
			}
		}
		if (status == 1 && dssFileSet == 1)
		{
			fireDssFileChanged(dssFullFileName);
		}
		else if (status < 0 && dssFileSet == 1)
		{		// dss file changed, pathname not changed,but pathname is bad
			fireDssFileChanged(dssFullFileName);
		}
		else if (status == 0 && dssFileSet == 0)
		{
			firePathnameChanged(pathname);
		}
		else if (status == 0 && dssFileSet == 1)
		{
			fireDssPathChanged(dssFullFileName, pathname);
		}
		else
			status = 0;
		return status;
	}

	@Override
	public int setDssFileName(
		String dssFileName,
		boolean expandRelative,
		boolean fPartOptional)
	{
		String dssFullFileName = dssFileName;
		if (expandRelative && dssFileName.indexOf(System.getProperty("file.separator")) < 0)
			dssFullFileName = NameUtil.makePath(DataSettings.getDssDirectory(), dssFileName);
		int status = 0;
		if (dssRecord != null)
		{
			if (dssRecord.DSSFileName(false).compareToIgnoreCase(dssFullFileName) == 0)
				return status;
			status = dssRecord.setDSSFileName(dssFullFileName);
		}
		fireDssFileChanged(dssFullFileName);
		return status;
	}

	public void setInterval (int intervalValue, boolean convertData)
	{
		if (intervalValue == (dssRecord.interval()))
			return;
		if (convertData)
		{
			HecDoubleArray pairedDataValues = new HecDoubleArray();
			int numberValues = dssRecord.read(pairedDataValues);
			deleteRecord();
			if (numberValues > 0)
				writeValues(intervalValue, pairedDataValues);
			else
				dssRecord.setInterval(intervalValue);
		}
		else
			dssRecord.setInterval(intervalValue);
		fireIntervalChanged(intervalValue);
	}

	public void setUseExternalFlag (String parameterValue)
	{
		// Matching is case-insensitive; any value other than yes or no leaves the flag unchanged.
		if (parameterValue.equalsIgnoreCase("Yes"))
			setUseExternalDssFile(true);
		else if (parameterValue.equalsIgnoreCase("No"))
			setUseExternalDssFile(false);
	}

	@Override
	public void setUseExternalDssFile (boolean useExternal)
	{
		// A repeated value fires nothing.
		if (useExternalDssFile == useExternal)
			return;
		useExternalDssFile = useExternal;
		// Turning external storage off moves the pattern to the project file in the project
		// directory and restores the default pathname. Turning it on keeps the current location.
		if (!useExternalDssFile)
		{
			String ifpDssFileName = NameUtil.addExtension(AppContext.getCurrentProject().name(),
				".dss");
			setDssFileName(NameUtil.makePath(
				AppContext.getCurrentProject().projectDirectory(), ifpDssFileName), true, false);
			resetPathname(true);
		}
		fireExternalChanged();
	}

	public int setPathnameParts(String newParts, boolean sendEvent)
	{
		// Starts from the current pathname, so only the parts named in newParts change; with no
		// record it starts from an empty pathname.
		DSSPathname tempPathname;
		if (dssRecord != null)
		{
			tempPathname = new DSSPathname(dssRecord.pathname());
		}
		else
			tempPathname = new DSSPathname();
		tempPathname.setPathnameParts(newParts);
		return setPathname(tempPathname.pathname(), sendEvent);
	}

	@Override
	public void rename (String newName)
	{
		// An internal pattern's values are read, along with the interval, before the record is
		// deleted, and are written again after the rename because writeValues uses the new name as
		// the B part. The order is read, delete, rename, write; any other order would lose the
		// data or write it under the old pathname.
		if (useExternalDssFile)
		{
			setName(newName);
		}
		else
		{
			HecDoubleArray pairedDataValues = new HecDoubleArray();
			readValues(pairedDataValues);
			int intervalValue = getInterval();
			deleteRecord();
			setName(newName);
			writeValues (intervalValue, pairedDataValues);
		}
	}

	public void setName (String newName)
	{
		// Listeners hear nameChanged before the field changes, so getName still returns the old
		// name during the callback.
		ArrayList listenerCopy;
		synchronized (listeners)
		{
			listenerCopy = new ArrayList(listeners);
		}
		Iterator iter = listenerCopy.iterator();
		while (iter.hasNext())
		{
			TimeSeriesListenerBase listener = (TimeSeriesListenerBase)iter.next();
			listener.nameChanged(newName);
		}
		name = newName;
		modified = true;
		if (timestampEnabled)
			updateLastModified();
	}

	@Override
	public int setPathname(String newPathname, boolean sendEvent)
	{
		// Returns -3 when A, B and F are all empty, -1 when the record is closed, and 0 with no
		// event when the pathname is unchanged, ignoring case. Otherwise it returns the record's
		// status and fires a pathname event even if the record refused the pathname; sendEvent is
		// not consulted.
		int status = 0;
		DSSPathname dssPathname = new DSSPathname();
		dssPathname.setPathname(newPathname);
		if ((dssPathname.aPart() == null || dssPathname.aPart().length() <= 0)
			&& (dssPathname.bPart() == null || dssPathname.bPart().length() <= 0)
			&& (dssPathname.fPart() == null || dssPathname.fPart().length() <= 0))
		{
			return -3;
		}
		else
		{
			if (dssRecord == null)
				status = -1;
			else if (dssRecord.pathname().compareToIgnoreCase(newPathname) == 0)
				status = 0;	// but pathname was the same, ignore this
			else
			{
				status = dssRecord.setPathname(newPathname);
				if (status == 0)
				{
					// pathname was valid and set to a different value
					// empty D, E or F parts get default values
					Vector pathParts = DSSPathname.parseDssPath(newPathname);
					if (((String)pathParts.get(3)).length() == 0)
						dssRecord.setDPart("TS-PATTERN");
					if (((String)pathParts.get(4)).length() == 0)
						status = dssRecord.setEPart(" ");
					if (((String)pathParts.get(5)).length() == 0)
						dssRecord.setFPart(" ");
				}
				firePathnameChanged(newPathname);
			}
		}
		return status;
	}

	public void setUnits (String newUnits, boolean sendEvent)
	{
		// The comparison is case-sensitive, so "cfs" after "CFS" counts as a change. The record
		// gets the new units at once, and listeners get the unit system derived from them.
		if (units != null && units.compareTo(newUnits) == 0)
			return;	// no modification, didn't change
		units = newUnits;
		if (dssRecord != null)
			dssRecord.setUnits(newUnits);
		fireUnitSystemChanged(HecDataConversion.getUnitSystem(newUnits));
	}

	public int countErrors()
	{
		// All three checks always run and each reports its own error, so the count runs from 0 to
		// 3.
		int errorCount = 0;
		if (!checkRecordExists())
			++errorCount;
		if (!checkUnitsSyntax(dssRecord.cPart()))
			++errorCount;
		if (!validateUnits(units))
			++errorCount;
		return errorCount;
	}

	private boolean validateUnits(String unitsString)
	{
		boolean unitsOkay = true;
		// Only unit-hydrograph patterns are limited, to CFS or M3/S in any case; every other type
		// passes.
		if (dataType.equals(PairedDataType.UNIT_HYDROGRAPH))
		{
			if (unitsString.compareToIgnoreCase("CFS") != 0
				&& unitsString.compareToIgnoreCase("M3/S") != 0)
			{
				unitsOkay = false;
			}
		}
		if (!unitsOkay)
		{
			Object [] args = new Object [3];
			args[0] = unitsString;
			args[1] = name;
			ErrorProcessor.notifyError(14702,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return unitsOkay;
	}

	private void applyUnitSystem (int unitSystem)
	{
		// A unit system of 1 selects CFS and any other value selects M3/S. Patterns of other types
		// keep their units.
		if (unitSystem == 1)
		{
			if (dataType.equals (PairedDataType.UNIT_HYDROGRAPH))
				setUnits("CFS", false);
		}
		else
		{
			if (dataType.equals (PairedDataType.UNIT_HYDROGRAPH))
				setUnits("M3/S", false);
		}
	}

	private boolean checkUnitsSyntax(String parts)
	{
		boolean recordPathOkay = true;
		// Receives the record's C part. For a unit-hydrograph pattern, a non-blank C part must
		// contain "UNIT" in any case, so "Unit-Flow" passes, "FLOW" fails with error 14700, and a
		// blank C part passes.
		String testString = parts.toUpperCase();
		if (dataType.equals(PairedDataType.UNIT_HYDROGRAPH))
		{
			if (testString.trim().length() > 0)
			{
				if (testString.indexOf("UNIT") < 0)
				{
					recordPathOkay = false;
				}
			}
		}
		if (!recordPathOkay)
		{
			Object [] args = new Object [2];
			args[0] = parts;
			args[1] = dataType.toString();
			ErrorProcessor.notifyError(14700,
				args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return recordPathOkay;
	}

	/** The pattern's ordinates, as readValues. */
	public int getOrdinates(HecDoubleArray ordinates)
	{
		return readValues(ordinates);
	}

	/** Stores the ordinates at the interval (minutes), as writeValues. */
	public int setOrdinates(int intervalValue, HecDoubleArray ordinates)
	{
		return writeValues(intervalValue, ordinates);
	}

	/** The errors that keep the pattern from being used, as countErrors. */
	public int validate()
	{
		return countErrors();
	}

	public synchronized int readValues(HecDoubleArray pairedDataValues)
	{
		int numberValues = 0;
		if (dssRecord != null)
		{
			numberValues = dssRecord.read(pairedDataValues);
			if (numberValues < 0)
			{
				numberValues = 0;
			}
			// Units that differ from the record's, ignoring case, are replaced by the record's,
			// and a unit event fires.
			if (units.compareToIgnoreCase(dssRecord.units()) != 0)
			{	// TimeSeries units changed 
				units = dssRecord.units();
				fireUnitSystemChanged(HecDataConversion.getUnitSystem(units));
			}
		}
		return numberValues;
	}

	public int writeValues(int intervalValue, HecDoubleArray pairedDataValues)
	{
		int status = 0;
		double[] oldValues = null;
		// An empty array writes nothing, returns 0 and fires no event.
		if (pairedDataValues.numberElements() == 0)
			return status;
		dssRecord.setBPart(name);
		dssRecord.setDPart("TS-PATTERN");
		if (dssRecord.fPart().length() == 0)
			dssRecord.setFPart("TABLE");
		boolean changedByWrite = true;
		// Only this branch writes to the file. For other types status stays 0 and changedByWrite
		// stays true, so a values event still fires.
		if (dataType.equals(PairedDataType.UNIT_HYDROGRAPH))
		{
			dssRecord.setCPart(DataSettings.getUnitHydrographParameter());
			dssRecord.setInterval(intervalValue);
			dssRecord.setType("INST-VAL");
			changedByWrite = false;
			oldValues = dssRecord.getValues();
			HecDouble dlValue = new HecDouble();
			// Each stored value is wrapped at the new array's precision before comparing, so
			// rewriting identical data fires no event. A length mismatch, or no stored values,
			// counts as a change.
			if (oldValues != null && oldValues.length == pairedDataValues.numberElements())
			{
				for (int i = 0; i < oldValues.length; i++)
				{
					dlValue.set(oldValues[i], pairedDataValues.precision());
					if (!pairedDataValues.value(i).equals(dlValue))
					{
						changedByWrite = true;
						break;
					}
				}
			}
			else
			{
				changedByWrite = true;
			}
			if (units == null)
				units = "";
			// Units that differ from the record's are written to the record and count as a change
			// even when the values match.
			if (units.compareTo(dssRecord.units()) != 0)
			{
				changedByWrite = true;
				dssRecord.setUnits(units);
			}
			status = dssRecord.write(pairedDataValues, true);
			// When the pattern has no units, it takes the record's units after the write and
			// announces the resulting unit system.
			if (units.length() == 0)
			{
				units = dssRecord.units();
				fireUnitSystemChanged(HecDataConversion.getUnitSystem(units));
			}
		}
		if (changedByWrite)
			fireValuesChanged();
		return status;
	}

	@Override
	public void addListener (PatternListener newListener)
	{
		synchronized (listeners)
		{
			listeners.add(newListener);
		}
	}

	@Override
	public void removeListener (PatternListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	private void fireDssFileChanged(String newDssFileName)
	{
		// Every fire helper marks the pattern modified and restamps it before any listener runs,
		// so callbacks see the updated state.
		modified = true;
		if (timestampEnabled)
			updateLastModified();
		ArrayList listenerCopy;
		synchronized (listeners)
		{
			listenerCopy = new ArrayList(listeners);
		}
		Iterator iter = listenerCopy.iterator();
		while (iter.hasNext())
		{
			TimeSeriesListenerBase listener = (TimeSeriesListenerBase)iter.next();
			listener.dssFileChanged(newDssFileName);
		}
	}

	private void firePathnameChanged(String newPathname)
	{
		// Also reached when the record refused the pathname, so modified can be set without a real
		// change.
		modified = true;
		if (timestampEnabled)
			updateLastModified();
		ArrayList listenerCopy;
		synchronized (listeners)
		{
			listenerCopy = new ArrayList(listeners);
		}
		Iterator iter = listenerCopy.iterator();
		while (iter.hasNext())
		{
			TimeSeriesListenerBase listener = (TimeSeriesListenerBase)iter.next();
			listener.pathnameChanged(newPathname);
		}
	}

	private void fireValuesChanged()
	{
		modified = true;
		if (timestampEnabled)
			updateLastModified();
		ArrayList listenerCopy;
		synchronized (listeners)
		{
			listenerCopy = new ArrayList(listeners);
		}
		Iterator iter = listenerCopy.iterator();
		while (iter.hasNext())
		{
			TimeSeriesListenerBase listener = (TimeSeriesListenerBase)iter.next();
			listener.valuesChanged();
		}
	}

	private void fireDssPathChanged(String newDssFileName, String newPathname)
	{
		modified = true;
		if (timestampEnabled)
			updateLastModified();
		ArrayList listenerCopy;
		synchronized (listeners)
		{
			listenerCopy = new ArrayList(listeners);
		}
		Iterator iter = listenerCopy.iterator();
		while (iter.hasNext())
		{
			TimeSeriesListenerBase listener = (TimeSeriesListenerBase)iter.next();
			listener.dssLocationChanged(newDssFileName, newPathname);
		}
	}

	private void fireIntervalChanged(int newInterval)
	{
		// Also runs when setInterval only set the interval on the record directly, without
		// converting any values.
		modified = true;
		if (timestampEnabled)
			updateLastModified();
		ArrayList listenerCopy;
		synchronized (listeners)
		{
			listenerCopy = new ArrayList(listeners);
		}
		Iterator iter = listenerCopy.iterator();
		while (iter.hasNext())
		{
			TimeSeriesListenerBase listener = (TimeSeriesListenerBase)iter.next();
			listener.intervalChanged(newInterval);
		}
	}

	private void fireExternalChanged()
	{
		modified = true;
		if (timestampEnabled)
			updateLastModified();
		ArrayList listenerCopy;
		synchronized (listeners)
		{
			listenerCopy = new ArrayList(listeners);
		}
		Iterator iter = listenerCopy.iterator();
		while (iter.hasNext())
		{
			TimeSeriesListenerBase listener = (TimeSeriesListenerBase)iter.next();
			// Passes the flag's new value, read after setUseExternalDssFile has already stored it.
			listener.externalFileChanged(useExternalDssFile);
		}
	}

	private void fireUnitSystemChanged(int unitSystem)
	{
		// Fired by setUnits, readValues and writeValues alike, even when the derived unit system
		// equals the previous one.
		modified = true;
		if (timestampEnabled)
			updateLastModified();
		ArrayList listenerCopy;
		synchronized (listeners)
		{
			listenerCopy = new ArrayList(listeners);
		}
		Iterator iter = listenerCopy.iterator();
		while (iter.hasNext())
		{
			TimeSeriesListenerBase listener = (TimeSeriesListenerBase)iter.next();
			listener.unitSystemChanged(unitSystem);
		}
	}
}
