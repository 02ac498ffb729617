package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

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

import ralmeZo.Interpolation;

/**
 * A time series fixed to one year, 1900, stored in a DSS file. Listeners are told of changes to
 * name, description, file, path, data and units.
 */
public class AnnualPattern extends HecTimeSeries implements DataSource, Comparable {
	protected String patternName;
	protected String description;
	protected boolean modified;
	protected HecTime lastModified = new HecTime(HecTime.SECOND_GRANULARITY);
	protected boolean updatesEnabled = true;
	protected PairedDataType dataType;
	protected boolean useExternalFile;
	protected String units;
	protected int unitSystem = 0;
	/**
	 * Guarded by synchronizing on the list itself.
	 */
	protected ArrayList listeners = new ArrayList<PatternListener>();
	protected static final String[] MONTH_NAMES = { "Jan", "Feb", "Mar", "Apr", "May",
		"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	/* Table of values for interpolating */
	protected double[] patternTimes = null;
	protected double[] patternValues = null;

/**
 * Creates a pattern with the given name and data type, stored in the project's DSS file.
 */
public AnnualPattern(String patternName, PairedDataType sourceType) {
	super();
	this.patternName = patternName;
	this.description = "";
	this.dataType = sourceType;
	useExternalFile = false;
	// The project file has to be set before units are applied below.
	useProjectFile(true, false);

	units = "";

	/*
	 * Set the time window -- will start on 31 December 1899 at 23:59, and end on
	 * 31 December 1900 at 24:00.
	 */
	HecTime startTime = new HecTime("31Dec1899", "2359");
	HecTime endTime = new HecTime("31Dec1900", "2400");
	setStartTime(startTime);
	setEndTime(endTime);

	// setUnitSystem picks default units from dataType, so dataType must already be set.
	setUnitSystem(DataManager.getModel().getSettings().getUnitSystem());
} 
/**
 * Creates a copy of a pattern under a new name.  Unless the source pattern uses an
 * external file, the copy is stored in the given DSS file.
 */
public AnnualPattern(AnnualPattern pattern, String newName, String oldDssFileName) {
	super();

	patternName = newName;
	description = pattern.description;
	dataType = pattern.dataType;
	useExternalFile = pattern.useExternalFile;
	units = new String(pattern.units);
	unitSystem = pattern.unitSystem;

	/*
	 * Copy the time window of the source pattern.
	 */
	setTimeWindow(pattern.startTime(), pattern.endTime());
	setInterval(pattern.interval());

	if (useExternalFile) {
		setDSSFileName(pattern.getDssFileName());
	} else  {
		setDSSFileName(oldDssFileName);
	}

	setAPart(pattern.aPart());
	if (useExternalFile) {
		setBPart(pattern.bPart());
	} else {
		setBPart(patternName);
	}
	setCPart(pattern.cPart());
	setDPart(pattern.dPart());
	setEPart(pattern.ePart());
	setFPart(pattern.fPart());

	HecDoubleArray dur = new HecDoubleArray();
	HecTimeArray ta = new HecTimeArray();

	// Reading the source also resets the source's time window to calendar year 1900.
	pattern.readValues(ta, dur);

	setLocalUnitSystem(pattern.localUnitSystem());
	applyUnits(pattern.units(), false);
	setType(pattern.type());
	setStoreDoubles(true);
	writeValues(ta, dur);
	// Marked modified even when writeValues wrote nothing.
	modified = true;
	touchLastModified();
} 
/**
 * Creates a copy of a pattern under a new name, in the same DSS file as the source pattern.
 */
public AnnualPattern(AnnualPattern pattern, String newName) {
	super();

	patternName = newName;
	description = pattern.description;
	dataType = pattern.dataType;
	useExternalFile = pattern.useExternalFile;
	units = new String(pattern.units);
	unitSystem = pattern.unitSystem;

	/*
	 * Copy the time window of the source pattern.
	 */
	setTimeWindow(pattern.startTime(), pattern.endTime());
	setInterval(pattern.interval());
	setDSSFileName(pattern.getDssFileName());

	setAPart(pattern.aPart());
	if (useExternalFile) {
		setBPart(pattern.bPart());
	} else {
		setBPart(patternName);
	}
	setCPart(pattern.cPart());
	setDPart(pattern.dPart());
	setEPart(pattern.ePart());
	setFPart(pattern.fPart());

	HecDoubleArray dur = new HecDoubleArray();
	HecTimeArray ta = new HecTimeArray();

	pattern.readValues(ta, dur);

	setLocalUnitSystem(pattern.localUnitSystem());
	applyUnits(pattern.units(), false);
	setType(pattern.type());
	setStoreDoubles(true);
	writeValues(ta, dur);
	modified = true;
	touchLastModified();
}
/**
 * A NullPointerException here means there is nothing to close. Listeners are detached from a copy
 * of the list, then the list is cleared.
 */
@Override
public void release() {
	try {
		String dssFileName = getDssFileName();
		done();
		HecDataManager.close(dssFileName, true);
	} catch (NullPointerException e) {
		// nothing to close
	}
	synchronized (listeners) {
		Iterator it = new ArrayList(listeners).iterator();
		while (it.hasNext()) {
			PatternListener l = (PatternListener)it.next();
			l.detach();
		}
		listeners.clear();
	}
} 
/**
 * Compares two patterns.  Patterns are considered identical if they have the same name and the same type.  
 *
 * @return boolean value indicating whether the objects are equal
 * @param o an Object
 */
@Override
public boolean equals(Object o) {
	if (o == null) {
		return false;
	}

	try {
		AnnualPattern tp = (AnnualPattern)o;

		if (!DataSettings.collator().equals(patternName, tp.patternName)) {
			return false;
		}

		if (!dataType.equals(tp.dataType)) {
			return false;
		}

		return true;
	} catch (ClassCastException cce) {
		return super.equals(o);
	}
}
/**
 * Compares two patterns.  Sorted based on pattern name.
 *
 * @return a negative value if this pattern's name comes before the given pattern's name, a positive value if it comes after, 0 if they are the same. 
 * @param o A pattern.
 */
@Override
public int compareTo(Object o) {
	// A non-pattern argument throws ClassCastException.
	AnnualPattern ir = (AnnualPattern)o;
	String myName = this.getPatternName();
	String otherName = ir.getPatternName();

	return DataSettings.collator().compare(myName, otherName);
}
/**
 * Returns the type of paired data that this pattern applies to.  
 *
 * @return the type of the paired data
 */
@Override
public PairedDataType getDataType() {
	return dataType;
} 

@Override
public PairedDataType getType() {
	return getDataType();
}
/**
 * Returns the description of the pattern.  The pattern's description is set using setDescription(). 
 *
 * @return the description of the patten
 */
@Override
public String getDescription() {
	return description;
} 
/**
 * Returns the name of the DSS file that the pattern's table of values is stored in.  
 *
 * @return the name of the DSS file that the pattern's table of values is stored in
 */
@Override
public String getDssFileName() {
	return super.DSSFileName(false);
}
/**
 * Deletes the record associated with this pattern from the DSS file.
 */
@Override
public void deleteRecord() {
	// A clone is used so the pattern's own D part is left untouched. The record deleted is the one
	// with D part 01JAN1900. Nothing happens when the file name or pathname is empty.
	String oldFilename = this.getDssFileName();
	// create a new pathname as a duplicate of the pathname object for the pattern

	DSSPathname dp = (DSSPathname)_pathname.clone();
	dp.setDPart("01JAN1900");
	String oldPathname = dp.pathname();

	if (oldFilename != null && oldPathname != null && oldFilename.length() > 0 && oldPathname.length() > 0) {
		Vector pathnameList = new Vector();
		pathnameList.add(oldPathname);
		HecDSSUtilities ru = new HecDSSUtilities();
		ru.setDSSFileName(oldFilename);
		ru.delete(pathnameList);
	}
}
/**
 * Builds the interpolation tables with one wrap-around entry at each end, so times before the
 * first stored point or after the last one interpolate between the last and first values of the
 * year. With n stored points the tables hold n+2 entries; for example, 12 monthly values give 14.
 * Returns -1 and leaves any earlier tables in place when no data can be read.
 */
private int buildTables(int unitSystem) {
	/*
	 * Create time and value tables for interpolating in.  Since we need to
	 * go from 31dec1900 2359 to 01jan1900 0000, we need to copy and shift the values
	 * to include the last value from the last year (e.g. 365) and the first value from
	 * the next year (366) in the new tables.
	 */
	intArrayContainer tc = new intArrayContainer();
	doubleArrayContainer vc = new doubleArrayContainer();

	getTimes(tc);
	readData(vc, unitSystem);
	if (vc.array == null) {
		return -1;
	}

	int sourceSize = vc.array.length;
	int destSize = sourceSize + 2;
	String units = units();
	patternTimes = new double[destSize];
	patternValues = new double[destSize];

	for (int i = 0; i < sourceSize; ++i) {
		patternTimes[i + 1] = tc.array[i];
		patternValues[i + 1] = vc.array[i];
	}

	/*
	 * The first entry repeats the last value, moved back to the year 1899.
	 */
	HecTime time = new HecTime(HecTime.MINUTE_GRANULARITY);
	time.set(tc.array[sourceSize - 1]);
	String timeText = time.date(4);
	time.set(timeText.substring(0, 5) + "1899");
	patternTimes[0] = time.value();
	patternValues[0] = vc.array[sourceSize - 1];

	/*
	 * Now we need to figure out what year to use for the last entry.  If the
	 * first value falls after 01jan1900 0000, then we use 1901 as the year.
	 * Otherwise, we use 1900 as the year.
	 */
	time.set(tc.array[0]);
	timeText = time.date(4);
	if (time.value() > 1440) {
		timeText = timeText.substring(0, 5) + "1901";
	} else {
		timeText = timeText.substring(0, 5) + "1900";
	}

	time.set(timeText);
	patternTimes[destSize - 1] = time.value();
	patternValues[destSize - 1] = vc.array[0];

	if (units != null && units.length() > 0) {
		if (this.units.compareToIgnoreCase(units) != 0) {
			this.units = units;
			notifyUnitSystem(HecDataConversion.getUnitSystem(this.units));
		}
	}

	return 0;
}
/**
 * Interpolates the value of the pattern at the given time, and in the given
 * unit system.  Only the day and month of the given time are used; they are
 * moved to the year 1900 to match the fixed time window of the pattern.
 *
 * @param atime the time at which to interpolate the pattern.
 * @param unitSystem the unit system the interpolated value should be in
 */
public double interpolate(HecTime atime, int unitSystem) {
	int anotherDay = atime.day();
	int anotherMonth = atime.month();
	HecTime time = new HecTime();
	time.set(Integer.toString(anotherDay)+MONTH_NAMES[anotherMonth-1]+"1900",atime.time());

	int timeMinutes = time.value();

	if (patternTimes == null || localUnitSystem() != unitSystem) {
		buildTables(unitSystem);
	}

	if (patternTimes != null && patternValues != null) {
		doubleContainer dc = new doubleContainer();
		StringBuffer errorBuffer = new StringBuffer();
		int[] err = new int[1];
		Interpolation.interpolateSingle(patternTimes.length, patternTimes, patternValues, timeMinutes, dc, errorBuffer, err);
		return dc.value;
	} else {
		return -Float.MAX_VALUE;
	}
}
/**
 * If the stored unit system differs from the one requested, this converts and reads again; it
 * returns the code from the last read.
 */
public int readData(doubleArrayContainer vc, int unitSystem) {
	int errorCode = getData(vc);

	if (localUnitSystem() != unitSystem) {
		convertUnitSystem(unitSystem);
		errorCode = getData(vc);
	}
	return errorCode;
} 
@Override
public int getData(doubleArrayContainer values) {
	if (!_recordData.containsData) {
		loadTimeWindow();
	}
	return super.getData(values);
}
/**
 * Each time keeps its day and month but moves into 1900, except 31 December 1899 at 24:00, which
 * is kept as is. For example, 15Mar1901 becomes 15Mar1900. Keep both setTimes overloads alike.
 */
@Override
public int setTimes(int[] timesArray) {
	/*
	 * Move every time into the year 1900, except the end of 31 December 1899.
	 */
	int[] ta = new int[timesArray.length];
	HecTime time = new HecTime(HecTime.MINUTE_GRANULARITY);

	for (int i = 0; i < timesArray.length; ++i) {
		time.set(timesArray[i]);
		int year = time.year();
		int doy = time.dayOfYear();
		int sec = time.secondsSinceMidnight();
		if (year == 1900) {
			ta[i] = time.value();
		} else if (year == 1899 && doy == 365 && sec == 24 * 60 * 60) {
			ta[i] = time.value();
		} else {
			String dt = time.date(4);
			time.set(dt.substring(0, 5) + "1900");
			ta[i] = time.value();
		}
	}

	return super.setTimes(ta);
}
public int setTimes(HecTimeArray ta) {
	/*
	 * Move every time into the year 1900, except the end of 31 December 1899.
	 */
	int count = ta.numberElements();
	int[] timesArray = new int[count];
	HecTime time = new HecTime(HecTime.MINUTE_GRANULARITY);

	for (int i = 0; i < count; ++i) {
		time.set(ta.element(i));
		int year = time.year();
		int doy = time.dayOfYear();
		int sec = time.secondsSinceMidnight();
		if (year == 1900) {
			timesArray[i] = time.value();
		} else if (year == 1899 && doy == 365 && sec == 24 * 60 * 60) {
			timesArray[i] = time.value();
		} else {
			String dt = time.date(4);
			time.set(dt.substring(0, 5) + "1900");
			timesArray[i] = time.value();
		}
	}

	return super.setTimes(timesArray);
}
/**
 * Reports whether the pattern's table of values is stored in an external DSS file.  Returns true if it is. 
 *
 * @return true if the pattern's table of values is stored in an external DSS file
 */
@Override
public boolean isUseExternalFile() {
	return useExternalFile;
} 
/**
 * Returns the time the pattern was last modified.  
 *
 */
@Override
public HecTime getLastModified() {
	return lastModified;
} 
/**
 * Checks for the existence of the record associated with this pattern.  
 *
 */
@Override
public boolean checkRecordExists() {
	boolean recordExists = true;

	String filePath = DSSFileName(false);
	String pathString = pathname();

	if (filePath == null || filePath.length() < 1) {
		recordExists = false;
	} else if (pathString == null || pathString.length() < 1)  {
		recordExists = false;
	} else {
		if (!HecDSSFileAccess.doesDSSFileExist(filePath)) {
			recordExists = false;
		} else {
			HecDSSUtilities ru = new HecDSSUtilities();
			ru.setDSSFileName(filePath);

			if (ru.recordExists(pathString)) {
				recordExists = true;
			} else {
				recordExists = true;
			}
		}
	}

	if (!recordExists) {
		Object[] ems = new Object[2];
		ems[0] = patternName;
		ems[1] = getDataType().toString();
		ErrorProcessor.notifyError(13553, ems, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	}

	return recordExists;
} 
/**
 * Reports whether the pattern information has been modified.  Returns
 * true if so.
 */
@Override
public boolean isModified() {
	return modified;
} 
@Override
public String getPatternName() {
	return patternName;
} 
/**
 * Writes the pattern as a block of text using println(), ending with an End: line.
 * The Description and Units lines are omitted when they are empty.
 *
 * @param out a PrintWriter
 */
@Override
public void writeReport(PrintWriter out) {
	out.println("Pattern: " + patternName);
	out.println("     Data Type: " + dataType.toString());

	if (description != null && description.length() > 0) {
		out.println("     Description: " + description);
	}

	if (!lastModified.isDefined()) {
		touchLastModified();
	}

	if (lastModified.isDefined()) {
		HecTime time = NameUtil.toLocalTime(lastModified);

		out.println("     Last Modified Date: " + time.date());
		out.println("     Last Modified Time: " + time.time());
	}

	if (units != null && units.length() > 0) {
		out.println("     Units: " + units);
	}

	if (useExternalFile) {
		out.println("     Use External DSS File: YES");
	} else {
		out.println("     Use External DSS File: NO");
	}

	String fileLoc = DSSFileName(false);

	out.println("     DSS File: " + NameUtil.normalizePath(fileLoc));
	out.println("     Pathname: " + pathname());
	out.println("End:");
	out.println();
	modified = false;
} 
/**
 * Initializes parts of the pattern based on the named properties  This method is used when reading in a saved project.  
 *
 * @return integer value indicating whether or not there was an error.  A value of 0 indicates no error. 
 * @param records records
 * @param projectDirectory projectDirectory
 * @param pathMapper pathMapper
 * @param defaultDssFileName defaultDssFileName
 * @param saving saving */
@Override
public int loadProperties(List records, String projectDirectory, HashMap pathMapper, String defaultDssFileName, boolean saving) {
	updatesEnabled = false;
	boolean foundLastModified = false;
	HecTime mtime = new HecTime(HecTime.SECOND_GRANULARITY);
	boolean foundNewPath = false;

	int recordCount = records.size();
	for (int r = 0; r < recordCount; ++r) {
		ParameterRecord prec = (ParameterRecord)records.get(r);

		if (!prec.processed) {
			if (prec.key.equalsIgnoreCase("Description")) {
				setDescription(prec.value);
				prec.processed = true;
			} else if (prec.key.equalsIgnoreCase("LastModifiedDate")) {
				mtime.setDate(prec.value);
				foundLastModified = true;
				prec.processed = true;
			} else if (prec.key.equalsIgnoreCase("LastModifiedTime")) {
				mtime.setTime(prec.value);
				foundLastModified = true;
				prec.processed = true;
			} else if (prec.key.equalsIgnoreCase("UseExternalDssFile")) {
				setUseExternalFromText(prec.value);
				prec.processed = true;
			} else if (prec.key.equalsIgnoreCase("DssFile")) {
				if (isUseExternalFile() || saving) {
					if (prec.value.length() > 0) {
						String tpn = (String)pathMapper.get(prec.value);
						String fullPath = "";

						if (tpn != null) {
							if (tpn.indexOf(".dss") < 0) {
								tpn = NameUtil.withExtension(tpn, "dss");
							}
							fullPath = NameUtil.joinPath(projectDirectory, tpn);
							foundNewPath = true;
						} else {
							fullPath = NameUtil.joinPath(projectDirectory, NameUtil.fileNameFor(prec.value, defaultDssFileName));
						}

						File f = new File(fullPath);

						if (!f.exists()) {
							Object[] eparams = new Object[3];
							eparams[0] = getPatternName();
							eparams[1] = fullPath;
							// The "*" entry in pathMapper is the fallback when the mapped or
							// default file is missing. The extension check is case-sensitive.
							tpn = (String)pathMapper.get("*");
							if (tpn != null && tpn.length() > 0) {
								if (tpn.indexOf(".dss") < 0) {
									tpn = NameUtil.withExtension(tpn, "dss");
								}
								fullPath = NameUtil.joinPath(projectDirectory, tpn);
								eparams[2] = fullPath;
								ErrorProcessor.notifyError(13554, eparams, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								foundNewPath = true;
							}
						}

						// When the file is still missing and the pattern is not external, this
						// falls back to the bare project file name. setDssFile then joins it to
						// the working directory.
						fullPath = resolveFile(fullPath);
						setDssFile(fullPath, true, false);
					}
				} else {
					useProjectFile(true, false);
				}
				prec.processed = true;
			} else if (prec.key.equalsIgnoreCase("DssPath")) {
				setPathnameParts(prec.value);
				prec.processed = true;
			} else if (prec.key.equalsIgnoreCase("Pathname")) {
				setPathname(prec.value);
				prec.processed = true;
			} else if (prec.key.equalsIgnoreCase("Units")) {
				applyUnits(prec.value, false);
				prec.processed = true;
			}
		}
	}

	// The date and time may arrive in separate records; either one alone counts as found.
	if (foundLastModified) {
		lastModified.set(NameUtil.normalizeTime(mtime));
	} else {
		lastModified.setUndefined();
	}

	if (foundNewPath) {
		modified = true;
	} else {
		modified = false;
	}

	updatesEnabled = true;
	return 0;
} 
/**
 * Associates a pattern description with the pattern.  The Description field is optional, and this method allows the pattern to
 be given a description.  The pattern description is available from getDescription(). 
 *
 * @param s a String that describes the pattern
 */
@Override
public void setDescription(String s) {
	// only do the work if things have changed somehow
	if (description != null && s != null && DataSettings.collator().compare(description, s) == 0) {
		return;
	}

	description = s;

	ArrayList ll;

	synchronized (listeners) {
		ll = new ArrayList(listeners);
	}
	Iterator it = ll.iterator();
	while (it.hasNext()) {
		PatternListener l = (PatternListener)it.next();
		l.descriptionChanged(description);
	}

	modified = true;
	if (updatesEnabled) {
		touchLastModified();
	}
} 
/**
 * Sets the last modified time to the current time.
 */
protected void touchLastModified() {
	lastModified.setCurrent();
}
/**
 * Sets the DSS file that the pattern's table of values is to be stored in.
 *
 * @param location the name of the DSS file that the pattern's table of values should be stored in.
 */
@Override
public int setDssFile(String location, boolean relative, boolean retainPatterns) {
	// If not absolute, we're assuming that it comes from the
	// working directory of the data settings.
	if (relative && location.indexOf(System.getProperty("file.separator")) < 0) {
		location = NameUtil.joinPath(DataSettings.workingDirectory(), location);
	}
	int result = 0;

	if (DSSFileName(false).compareToIgnoreCase(location) != 0) {
		result = setDSSFileName(location);
		notifyFileChanged(location);
	}

	return result;
}
/**
 * Sets both the DSS file and the pathname to use for the pattern's table of values.
 *
 * @return -1 if the file could not be set, -3 if the pathname has no A, B or F part, otherwise the
 result of setting the pathname.  If the location or pathname has been changed, the listeners will be notified to update themselves.
 */
@Override
public int setDssLocation(String location, boolean relative, String pathname,
	boolean retainPatterns) {
	// If not absolute, we're assuming that it comes from the
	// working directory of the data settings.
	if (relative && location.indexOf(System.getProperty("file.separator")) < 0) {
		location = NameUtil.joinPath(DataSettings.workingDirectory(), location);
	}
	int fileResult = 0;
	int pathResult = 0;

	if (DSSFileName(false).compareToIgnoreCase(location) == 0) {
		fileResult = 1;
	} else {
		fileResult = setDSSFileName(location);
	}

	if (fileResult < 0) {
		return -1;
	}

	boolean fileNameChanged = false;
	if (fileResult == 0) {
		fileNameChanged = true;
	}

	// Ok, that worked--now let's set the pathname parts
	DSSPathname np = new DSSPathname();
	np.setPathname(pathname);

	if (np.aPart() != null && np.aPart().length() > 0 ||
		np.bPart() != null && np.bPart().length() > 0 ||
		np.fPart() != null && np.fPart().length() > 0) {
		if (pathname().compareToIgnoreCase(pathname) == 0) {
			pathResult = 1;
		} else {
			pathResult = super.setPathname(np.pathname());
			if (pathResult == 0) {
				setDPart(" ");
				Vector parts = DSSPathname.parseDssPath(pathname);
				if (((String)parts.get(4)).length() == 0) {
					pathResult = setEPart("IR-YEAR");
				}
				if (((String)parts.get(5)).length() == 0) {
					setFPart(" ");
				}
			}
		}
	} else {
		pathResult = -3;
	}

	// File-only changes send fileChanged, path-only changes send pathChanged, and both together
	// send pathPartsChanged. Every other combination, including an unchanged file with an
	// unchanged or rejected pathname, returns 0 and notifies nobody.
	if (pathResult == 1 && fileNameChanged) {
		notifyFileChanged(location);
	} else if (pathResult < 0 && fileNameChanged) {
		notifyFileChanged(location);
	} else if (pathResult == 0 && !fileNameChanged) {
		notifyPathChanged(pathname);
	} else if (pathResult == 0 && fileNameChanged) {
		notifyPathParts(location, pathname);
	} else {
		pathResult = 0;
	}

	return pathResult;
} 
/**
 * Reads the representation of a boolean and sets useExternalFile to reflect the boolean.  The boolean is stored as either yes or
 no. 
 *
 * @param s either yes or no
 */
public void setUseExternalFromText(String s) {
	if (s.equalsIgnoreCase("Yes")) {
		setUseExternalDssFile(true);
	} else if (s.equalsIgnoreCase("No")) {
		setUseExternalDssFile(false);
	}
}
/**
 * Sets whether the pattern's table of values is stored in an external DSS file.
 *
 * @param trueforYes a boolean value indicating whether to use external option (true) or not (false)
 */
@Override
public void setUseExternalDssFile(boolean trueforYes) {
	if (useExternalFile == trueforYes) {
		return;
	}

	useExternalFile = trueforYes;

	if (!useExternalFile) {
		// Get rid of any external file dependencies
		useProjectFile(true, false);
		setDefaultPathname(true);
	}

	notifyExternalChanged();
}
/**
 * Renames a pattern, along with its data source.
 *
 * @param newName the new name of the pattern
 */
@Override
public void renamePattern(String newName) {

	if (useExternalFile) {
		setPatternName(newName);
	} else {
		/*
		 * Need to do things the hard way
		 */
		HecTimeArray ta = new HecTimeArray();
		HecDoubleArray da = new HecDoubleArray();
		readValues(ta, da);
		deleteRecord();
		setPatternName(newName);
		writeValues(ta, da);
	}
}
/**
 * Sets the pattern name.
 *
 * @param newName The new name.
 */
public void setPatternName(String newName) {
	ArrayList ll;

	synchronized (listeners) {
		ll = new ArrayList(listeners);
	}
	Iterator it = ll.iterator();
	while (it.hasNext()) {
		((PatternListener)it.next()).patternRenamed(newName);
	}

	patternName = newName;

	modified = true;
	if (updatesEnabled) {
		touchLastModified();
	}
}
/**
 * Sets the units to use when retrieving pattern values.
 *
 * @param units the name of the units to use
 */
public void applyUnits(String units, boolean updateSource) {
	if (this.units != null && units != null && this.units.compareTo(units) == 0) {
		return;
	}

	if (units.length() < 1) {
		return;
	}

	String oldUnits = this.units;
	this.units = units;
	super.setUnits(this.units);
	unitSystem = HecDataConversion.getUnitSystem(this.units);

	if (updateSource) {
		writeUnits(this.units);
	}

	if (oldUnits.toLowerCase().compareTo(this.units.toLowerCase()) != 0) {
		notifyUnitSystem(unitSystem);
	}
}
@Override
public void setUnits(String units) {
	applyUnits(units, false);
}
@Override
public String units() {
	return units;
}
/**
 * PERCENT patterns always report unit system 2, whatever unitSystem holds.
 */
@Override
public int localUnitSystem() {
	PairedDataType dataType = getDataType();
	int unitSystem = 2;

	if (dataType.equals(PairedDataType.PERCENT)) {
		unitSystem = 2;
	} else {
		unitSystem = this.unitSystem;
	}

	return unitSystem;
}
/** The pattern's times and values, as readValues. */
public int getValues(HecTimeArray times, HecDoubleArray values) {
	return readValues(times, values);
}

/** The errors that keep the pattern from being used, as countErrors. */
public int checkErrors() {
	return countErrors();
}

/**
 * Every read resets this pattern's time window to 01JAN1900 00:00 through 31DEC1900 24:00, and the
 * window stays that way afterwards. Arrays passed in as null are replaced locally, so the caller
 * receives nothing through them.
 */
public synchronized int readValues(HecTimeArray ta,
	HecDoubleArray fdv) {
	TimeSeriesContainer tsc = new TimeSeriesContainer();
	setTimeWindow(new HecTime("01JAN1900", "00:00", 1), new HecTime("31DEC1900", "24:00", 1));
	int result = read(tsc, false);
	if (ta == null) {
		ta = new HecTimeArray();
	}
	ta.set(tsc.times);

	if (fdv == null) {
		fdv = new HecDoubleArray();
	}
	fdv.set(tsc.values);

	return result;
}
/**
 * Stores the pattern's table of values in its DSS file.  Listeners are only told
 * about the change when the values differ from the stored ones.
 *
 * @return -1 if the pattern uses an external file, otherwise the result of the write
 */
public int writeValues(HecTimeArray times, HecDoubleArray values) {
	if (useExternalFile) {
		return -1;
	}

	setAPart(" ");
	setBPart(patternName);
	setCPart(dataType.getSourceName());
	setDPart(" ");
	setEPart("IR-YEAR");
	setFPart("TABLE");

	setType("INST-VAL");
	/*
	 * Compare the old values if they exist with the new values, so we
	 * won't tell the listeners anything has happened if nothing has changed.
	 */
	HecTimeArray oldTimes = new HecTimeArray();
	HecDoubleArray oldValues = new HecDoubleArray();

	int result = readValues(oldTimes, oldValues);
	oldValues.setPrecision(values.precision());

	boolean dataHasChanged = false;

	// A read result below -1 counts as changed. Otherwise values are compared after giving the old
	// values the new precision. The loop indexes times by the value count.
	if (result < -1) {
		dataHasChanged = true;
	} else {
		if (oldValues.numberValidElements() != values.numberValidElements() ||
			oldTimes.numberDefinedElements() != times.numberDefinedElements()) {
			dataHasChanged = true;
		} else {
			for (int i = 0; i < values.numberElements(); ++i) {
				if (!values.value(i).equals(oldValues.value(i)) ||
					!times.element(i).equalTo(oldTimes.element(i))) {
					dataHasChanged = true;
					break;
				}
			}
		}
	}

	deleteRecord();
	setData(values);
	setTimes(times);

	super.setUnits(units);
	setStoreDoubles(true);

	result = write();

	if (dataHasChanged) {
		// Clearing the tables makes the next interpolate() rebuild them from the new record.
		patternTimes = null;
		patternValues = null;
		notifyDataChanged();
	}

	return result;
} 
/**
 * Sets the pattern to use the current project's DSS file for its table of values.
 */
@Override
public void useProjectFile(boolean yieldAA, boolean updateParent) {

	// build file name from current project name
	String fileName = NameUtil.withExtension(DataManager.getProject().name(), ".dss");
	setDssFile(NameUtil.joinPath(DataManager.getProject().projectDirectory(), fileName), true, false);
}
public void setDefaultPathname(boolean updateParent) {
	DSSPathname dp = new DSSPathname();
	dp.setAPart(" ");
	dp.setBPart(patternName);
	dp.setCPart(dataType.getSourceName());
	dp.setDPart(" ");
	dp.setEPart("IR-YEAR");
	dp.setFPart("TABLE");

	String pn = dp.pathname();

	applyPathname(pn, updateParent);
}
@Override
public int applyPathname(String pathnameString, boolean saveProject) {
	int result = 0;

	DSSPathname np = new DSSPathname();
	np.setPathname(pathnameString);

	if (np.aPart() != null && np.aPart().length() > 0 ||
		np.bPart() != null && np.bPart().length() > 0 ||
		np.fPart() != null && np.fPart().length() > 0) {
		if (pathname().compareToIgnoreCase(pathnameString) == 0) {
			result = 0;
		} else {
			result = super.setPathname(np.pathname());
			if (result == 0) {
				setDPart(" ");
				Vector parts = DSSPathname.parseDssPath(pathnameString);
				if (((String)parts.get(4)).length() == 0) {
					result = setEPart("IR-YEAR");
				}
				if (((String)parts.get(5)).length() == 0) {
					setFPart(" ");
				}
			}
			notifyPathChanged(pathname());
		}
	} else {
		result = -3;
	}

	return result;
}
/**
 * Each check reports its own error; this only counts the failures.
 */
public int countErrors() {
	int errorCount = 0;

	if (!checkRecordExists()) {
		++errorCount;
	}

	if (!checkCPart(cPart())) {
		++errorCount;
	}

	if (!checkUnits(units())) {
		++errorCount;
	}

	return errorCount;
}
/**
 * Returns true when the units suit the data type, compared ignoring case, or when the data type is
 * none of the four checked. Otherwise it reports an error.
 */
private boolean checkUnits(String units) {
	boolean foundError = true;

	if (dataType.equals(PairedDataType.EVAPORATION)) {
		if (units.compareToIgnoreCase("IN/DAY") == 0 ||
			units.compareToIgnoreCase("MM/DAY") == 0) {
			foundError = true;
		} else {
			foundError = false;
		}
	} else if (dataType.equals(PairedDataType.GROUNDMELT)) {
		if (units.compareToIgnoreCase("IN/DAY") == 0 ||
			units.compareToIgnoreCase("MM/DAY") == 0) {
			foundError = true;
		} else {
			foundError = false;
		}
	} else if (dataType.equals(PairedDataType.INTERCEPTION)) {
		if (units.compareToIgnoreCase("IN") == 0 ||
			units.compareToIgnoreCase("MM") == 0) {
			foundError = true;
		} else {
			foundError = false;
		}
	} else if (dataType.equals(PairedDataType.PERCENT)) {
		if (units.compareToIgnoreCase("%") == 0) {
			foundError = true;
		} else {
			foundError = false;
		}
	}

	if (!foundError) {
		Object[] aems = new Object[3];
		aems[0] = units;
		aems[1] = patternName;
		aems[2] = dataType.toString();
		ErrorProcessor.notifyError(13555, aems, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	}

	return foundError;
}
/**
 * A blank C part is accepted. Otherwise it must contain the data type's keyword; PERCENT also
 * accepts MELTRATE.
 */
private boolean checkCPart(String cPart) {
	boolean foundError = true;

	String searchPart = cPart.toUpperCase();

	if (dataType.equals(PairedDataType.EVAPORATION)) {
		if (searchPart.trim().length() > 0 &&
			searchPart.indexOf("EVAP") < 0) {
			foundError = false;
		}
	} else if (dataType.equals(PairedDataType.GROUNDMELT)) {
		if (searchPart.trim().length() > 0 &&
			searchPart.indexOf("GROUNDMELT") < 0) {
			foundError = false;
		}
	} else if (dataType.equals(PairedDataType.INTERCEPTION)) {
		if (searchPart.trim().length() > 0 &&
			searchPart.indexOf("INTERCEPTION") < 0) {
			foundError = false;
		}
	} else if (dataType.equals(PairedDataType.PERCENT)) {
		if (searchPart.trim().length() > 0 &&
			searchPart.indexOf("PERCENT") < 0 &&
			searchPart.indexOf("MELTRATE") < 0) {
			foundError = false;
		}
	}

	if (!foundError) {
		Object[] aems = new Object[2];
		aems[0] = cPart;
		aems[1] = dataType.toString();

		ErrorProcessor.notifyError(12461, aems, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	}

	return foundError;
}
/**
 * Sets the time window from the year of the first IR-YEAR record in the DSS file
 * that matches the pattern's pathname, from 01 January 0000 to 31 December 2400
 * of that year.
 *
 * @return 0 if successful, -1 if the file or a matching record cannot be found.
 */
private int loadTimeWindow() {
	if (!HecDSSFileAccess.doesDSSFileExist(DSSFileName())) {
		return -1;
	}

	HecDSSUtilities ru = new HecDSSUtilities();
	ru.setDSSFileName(DSSFileName());

	String[] pathnames = ru.getPathnameList(false);
	Vector pathnameList = pathnames == null ? new Vector() : new Vector(java.util.Arrays.asList(pathnames));
	pathnameList = NameUtil.matchPathnames(pathnameList, aPart(), bPart(), cPart(), "", "", fPart());

	if (pathnameList.size() > 0) {
		DSSPathname tp = new DSSPathname();
		int pathCount = pathnameList.size();

		for (int i = 0; i < pathCount; ++i) {
			tp.setPathname((String)pathnameList.get(i));

			if (tp.ePart().equalsIgnoreCase("IR-YEAR")) {
				/*
				 * We'll assume that D is an IR-YEAR style D, since its E is IR-YEAR.
				 */
				HecTime t = new HecTime(tp.dPart());
				String year = Integer.toString(t.year());

				t.set("01Jan" + year, "0000");
				HecTime end = new HecTime();
				end.set("31Dec" + year, "2400");

				setTimeWindow(t, end);
				return 0;
			}
		}
	}

	Object[] params = new Object[3];
	params[0] = dataType.toString();
	params[1] = patternName;
	params[2] = pathname();
	ErrorProcessor.notifyError(13550, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

	return -1;
} 
@Override
public void addListener(PatternListener l) {
	synchronized(listeners) {
		listeners.add(l);
	}
}
@Override
public void removeListener(PatternListener l) {
	synchronized(listeners) {
		listeners.remove(l);
	}
}
/**
 * Every notify method works the same way: mark modified, stamp the time unless loading, copy the
 * listener list under its lock, and call listeners outside it so they may add or remove
 * themselves.
 */
private void notifyFileChanged(String newFile) {
	modified = true;
	if (updatesEnabled) {
		touchLastModified();
	}

	ArrayList ll;

	synchronized (listeners) {
		ll = new ArrayList(listeners);
	}
	Iterator it = ll.iterator();
	while (it.hasNext()) {
		((PatternListener)it.next()).fileChanged(newFile);
	}
}
private void notifyPathChanged(String newPath) {
	modified = true;
	if (updatesEnabled) {
		touchLastModified();
	}

	ArrayList ll;

	synchronized (listeners) {
		ll = new ArrayList(listeners);
	}
	Iterator it = ll.iterator();
	while (it.hasNext()) {
		((PatternListener)it.next()).pathChanged(newPath);
	}
}
private void notifyDataChanged() {
	modified = true;
	if (updatesEnabled) {
		touchLastModified();
	}

	ArrayList ll;

	synchronized (listeners) {
		ll = new ArrayList(listeners);
	}
	Iterator it = ll.iterator();
	while (it.hasNext()) {
		((PatternListener)it.next()).dataChanged();
	}
}
private void notifyPathParts(String newFile, String newPath) {
	modified = true;
	if (updatesEnabled) {
		touchLastModified();
	}

	ArrayList ll;

	synchronized (listeners) {
		ll = new ArrayList(listeners);
	}
	Iterator it = ll.iterator();
	while (it.hasNext()) {
		((PatternListener)it.next()).pathPartsChanged(newFile, newPath);
	}
}
private void notifyExternalChanged() {
	modified = true;
	if (updatesEnabled) {
		touchLastModified();
	}

	ArrayList ll;

	synchronized (listeners) {
		ll = new ArrayList(listeners);
	}
	Iterator it = ll.iterator();
	while (it.hasNext()) {
		((PatternListener)it.next()).externalChanged(useExternalFile);
	}
}
private void notifyUnitSystem(int unitSystem) {
	modified = true;
	if (updatesEnabled) {
		touchLastModified();
	}

	ArrayList ll;

	synchronized (listeners) {
		ll = new ArrayList(listeners);
	}
	Iterator it = ll.iterator();
	while (it.hasNext()) {
		((PatternListener)it.next()).unitSystemChanged(unitSystem);
	}
}
/**
 * Unit system 1 gets inch-based units and any other value gets millimetre-based units. PERCENT is
 * "%" either way. applyUnits then sets unitSystem again from the unit text.
 */
private void setUnitSystem(int unitSystem) {
	this.unitSystem = unitSystem;
	if (this.unitSystem == 1) {
		if (dataType.equals(PairedDataType.EVAPORATION)) {
			applyUnits("IN/DAY", false);
		} else if (dataType.equals(PairedDataType.GROUNDMELT)) {
			applyUnits("IN/DAY", false);
		} else if (dataType.equals(PairedDataType.INTERCEPTION)) {
			applyUnits("IN", false);
		} else if (dataType.equals(PairedDataType.PERCENT)) {
			applyUnits("%", false);
		}

	} else {
		if (dataType.equals(PairedDataType.EVAPORATION)) {
			applyUnits("MM/DAY", false);
		} else if (dataType.equals(PairedDataType.GROUNDMELT)) {
			applyUnits("MM/DAY", false);
		} else if (dataType.equals(PairedDataType.INTERCEPTION)) {
			applyUnits("MM", false);
		} else if (dataType.equals(PairedDataType.PERCENT)) {
			applyUnits("%", false);
		}

	}
}
/**
 * This rewrites the stored record's unit label only; the values are not converted. External files
 * are left alone.
 */
protected void writeUnits(String orUnits) {
	if (isUseExternalFile()) {
		return;
	}

	TimeSeriesContainer tsc = new TimeSeriesContainer();
	read(tsc, false);
	tsc.units = orUnits;
	write(tsc);
}
private String resolveFile(String potentialFile) {
	String fileName = potentialFile;
	if (!useExternalFile && !new File(fileName).exists()) {
		// fall back to the project's DSS file name
		fileName = NameUtil.withExtension(DataManager.getProject().name(), ".dss");
		Object[] params = new Object[3];
		params[0] = getPatternName();
		params[1] = potentialFile;
		params[2] = fileName;
		ErrorProcessor.notifyError(13552, params, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	}
	return fileName;
}
}
