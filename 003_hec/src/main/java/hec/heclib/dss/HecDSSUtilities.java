package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.intArrayContainer;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * File-wide work on a data file: catalog listings and searches, copy, cut and paste of records,
 * whole-file copies, and the checks that the data viewer offers.
 */
public class HecDSSUtilities extends HecDataManager
{
	/** Records copied or cut, waiting to be pasted: the file and pathnames. */
	private static String _clipboardFile;
	private static Vector _clipboard = new Vector();
	private static boolean _clipboardCut;

	private static int _messageUnit = 6;
	private boolean _interrupt;
	private int _processed;
	private int _scheduled;
	private static final Vector _severeErrors = new Vector();

	public HecDSSUtilities()
	{
	}

	public HecDSSUtilities(String dssFileName)
	{
		super(dssFileName);
	}

	// ---------------------------------------------------------------- file

	/** Sends the library's messages to standard output (6) or standard error (any other unit). */
	public static void setUnit(int unit)
	{
		_messageUnit = unit;
	}

	public static int getUnit()
	{
		return _messageUnit;
	}

	public boolean fileOpened()
	{
		return _dssFileName.length() > 0 && doesDSSFileExist(_dssFileName);
	}

	public boolean fileAccessible()
	{
		File f = new File(_dssFileName);
		return f.isFile() && f.canRead();
	}

	public boolean writeAccess()
	{
		File f = new File(_dssFileName);
		return f.isFile() && f.canWrite();
	}

	/** Prints the file's name, size and number of records. */
	public void fileStats()
	{
		message(1, "File " + _dssFileName + ": " + new File(_dssFileName).length() + " bytes, "
				+ numberRecords() + " records");
	}

	/** Writes a copy of the whole file under a new name. @return 0 or -1 */
	public int copyFile(HecDSSUtilities target)
	{
		Vector all = new Vector(java.util.Arrays.asList(getPathnameList(false)));
		return copyRecordsFrom(target, all) == all.size() ? 0 : -1;
	}

	/** Writes a copy of this file into a new file (the file format has one version). @return 0 or -1 */
	public int convertVersion(String newFileName)
	{
		HecDSSUtilities target = new HecDSSUtilities();
		if (target.setDSSFileName(newFileName) != 0) {
			return -1;
		}
		return copyFile(target);
	}

	/** A file name with its extension, made from the name given. @return false when no name is given */
	public static boolean cleanDSSFileName(String fileName, stringContainer cleaned)
	{
		String name = fileName == null ? "" : fileName.trim();
		if (name.length() > 0 && !name.toLowerCase().endsWith(".dss")) {
			name += ".dss";
		}
		cleaned.string = name;
		return name.length() > 0;
	}

	public int forceMultiUserAccess()
	{
		return 0;
	}

	public void loadFileIntoCache()
	{
		file();
	}

	// ---------------------------------------------------------------- catalog

	public boolean isCatalogValid()
	{
		return true;
	}

	public void setForceNewCatalog(boolean force)
	{
	}

	/** The catalog is read from the file itself. @return the number of records */
	public int createNewCatalog(int numberOfRecords)
	{
		return numberRecords();
	}

	/** The name of a catalog listing beside the file. */
	public String getCatalogName(int numberOfRecords)
	{
		String name = _dssFileName;
		int dot = name.lastIndexOf('.');
		return (dot > 0 ? name.substring(0, dot) : name) + ".dsc";
	}

	/** The pathnames sorted, with each record's type and last write time (minutes). */
	public String[] getSortedPathnameList(intArrayContainer types, intArrayContainer dates, boolean sorted)
	{
		String[] names = getPathnameList(sorted);
		fillTypesAndDates(names, types, dates);
		return names;
	}

	public String[] getPathnameListAndDates(intArrayContainer types, intArrayContainer dates)
	{
		String[] names = getPathnameList(false);
		fillTypesAndDates(names, types, dates);
		return names;
	}

	private void fillTypesAndDates(String[] names, intArrayContainer types, intArrayContainer dates)
	{
		int[] t = new int[names.length];
		int[] d = new int[names.length];
		DssFile f = file();
		for (int i = 0; f != null && i < names.length; i++) {
			DssFile.Record r = f.get(names[i]);
			t[i] = r.type;
			HecTime time = new HecTime();
			time.setTimeInMillis(r.lastWritten);
			d[i] = time.value();
		}
		if (types != null) {
			types.set(t);
		}
		if (dates != null) {
			dates.set(d);
		}
	}

	/** The catalog as CondensedReference entries, records differing only in the D part together. */
	public Vector getCondensedCatalog()
	{
		return getCondensedCatalog(getPathnameList(true), true);
	}

	public Vector getCondensedCatalog(String[] pathnames, boolean sorted)
	{
		String[] names = pathnames.clone();
		if (sorted) {
			java.util.Arrays.sort(names);
		}
		java.util.LinkedHashMap<String, CondensedReference> groups = new java.util.LinkedHashMap<String, CondensedReference>();
		for (String name : names) {
			DSSPathname p = new DSSPathname();
			if (p.setPathname(name) != 0) {
				continue;
			}
			p.setDPart("");
			CondensedReference ref = groups.get(p.pathname());
			if (ref == null) {
				groups.put(p.pathname(), new CondensedReference(name));
			}
			else {
				ref.add(name);
			}
		}
		Vector v = new Vector();
		for (CondensedReference ref : groups.values()) {
			ref.complete(this, null, 0, false);
			v.add(ref);
		}
		return v;
	}

	/**
	 * Finds the pathnames that match a catalog pattern: "A=.. C=.." parts, a pathname with "*"
	 * wildcards, or text the pathnames hold. @return the number found
	 */
	public int searchDSSCatalog(String pattern, Vector found)
	{
		return searchDSSPaths(pattern, found);
	}

	/**
	 * The first and last times stored in a time series. @return false when there is none
	 */
	public boolean getTimeSeriesExtents(String pathname, HecTime first, HecTime last)
	{
		Object data = getRecordData(pathname);
		if (!(data instanceof TimeSeriesContainer) || ((TimeSeriesContainer)data).numberValues == 0) {
			return false;
		}
		TimeSeriesContainer tsc = (TimeSeriesContainer)data;
		first.set(tsc.times[0]);
		last.set(tsc.times[tsc.numberValues - 1]);
		return true;
	}

	/** The time extents, units and type of the time series under this pathname. @return 0 or -1 */
	public int getTSRecordInfo(HecTime first, HecTime last, stringContainer units, stringContainer type)
	{
		Object data = getRecordData(pathname());
		if (!(data instanceof TimeSeriesContainer)) {
			return -1;
		}
		TimeSeriesContainer tsc = (TimeSeriesContainer)data;
		if (tsc.numberValues > 0) {
			first.set(tsc.times[0]);
			last.set(tsc.times[tsc.numberValues - 1]);
		}
		units.string = tsc.units;
		type.string = tsc.type;
		return 0;
	}

	/**
	 * Lists the records written since a time (milliseconds), with their write times and types.
	 * @return the number listed
	 */
	public int recordsUpdated(long sinceMillis, Vector<String> pathnames, Vector<Long> times, Vector<Integer> types)
	{
		DssFile f = file();
		if (f == null) {
			return -1;
		}
		int n = 0;
		for (DssFile.Record r : f.records()) {
			if (r.lastWritten > sinceMillis) {
				pathnames.add(r.pathname);
				times.add(r.lastWritten);
				types.add(r.type);
				n++;
			}
		}
		return n;
	}

	/** An accessor for the record under a pathname, of the kind the record is. */
	public HecDataManager createTimeSeriesObject(String pathname)
	{
		return accessor(new HecTimeSeries(), pathname);
	}

	public HecDataManager createPairedDataObject(String pathname)
	{
		return accessor(new HecPairedData(), pathname);
	}

	public HecDataManager createTextObject(String pathname)
	{
		return accessor(new HecDssText(), pathname);
	}

	public HecDataManager createStreamRatingObject(String pathname)
	{
		return accessor(new HecStreamRating(), pathname);
	}

	public HecDataManager createStreamRatingSeriesObject(String pathname)
	{
		return accessor(new HecStreamRatingSeries(), pathname);
	}

	private HecDataManager accessor(HecDataManager m, String pathname)
	{
		m.setDSSFileName(_dssFileName);
		m.setPathname(pathname);
		m.setTimeWindow(_startTime, _endTime);
		return m;
	}

	// ---------------------------------------------------------------- clipboard

	public int copy(Vector pathnames)
	{
		_clipboardFile = _dssFileName;
		_clipboard = new Vector(pathnames);
		_clipboardCut = false;
		return 0;
	}

	public int cut(Vector pathnames)
	{
		copy(pathnames);
		_clipboardCut = true;
		return 0;
	}

	public Vector copyPasteList()
	{
		return new Vector(_clipboard);
	}

	/** Pastes the records copied or cut into this file; a cut removes them from their file. */
	public int paste(Vector pathnames)
	{
		if (_clipboardFile == null) {
			return -1;
		}
		HecDSSUtilities source = new HecDSSUtilities();
		if (source.setDSSFileName(_clipboardFile, true) != 0) {
			return -1;
		}
		Vector names = pathnames != null && pathnames.size() > 0 ? pathnames : _clipboard;
		int status = copyRecordsInto(source, names) == names.size() ? 0 : -1;
		if (status == 0 && _clipboardCut && !new File(_clipboardFile).getAbsoluteFile().equals(new File(_dssFileName).getAbsoluteFile())) {
			status = source.delete(names);
			_clipboard = new Vector();
		}
		return status;
	}

	/** Puts back the records of the last delete. @return the number restored, or -1 */
	public int undelete(Vector pathnames)
	{
		return undoLastDelete();
	}

	// ---------------------------------------------------------------- checks and status

	/** Checks that every record can be read back. @return the number of records that cannot */
	public int checkAllPathnames()
	{
		int bad = 0;
		DssFile f = file();
		if (f == null) {
			return -1;
		}
		for (DssFile.Record r : f.records()) {
			if (!DSSPathname.isValidPathname(r.pathname) || r.data == null) {
				bad++;
				_severeErrors.add("Bad record " + r.pathname);
			}
		}
		return bad;
	}

	public int checkLinks()
	{
		return checkAllPathnames();
	}

	public int checkPathnameBins()
	{
		return checkAllPathnames();
	}

	public static boolean checkForSevereError()
	{
		return _severeErrors.size() > 0;
	}

	public void clearSevereError()
	{
		_severeErrors.clear();
	}

	public Vector allSevereErrorMessages()
	{
		return new Vector(_severeErrors);
	}

	public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage()
	{
		if (_severeErrors.isEmpty()) {
			return null;
		}
		return new HecDSSFileAccess.ErrorMessage(_severeErrors.lastElement().toString());
	}

	public void cancelProcess()
	{
		_interrupt = true;
	}

	public void cancelSqueeze()
	{
		_interrupt = true;
	}

	public void setInterrupt(boolean interrupt)
	{
		_interrupt = interrupt;
	}

	public void clearStatus()
	{
		_processed = 0;
		_scheduled = 0;
		_interrupt = false;
	}

	/** status[0] 1 when the file is open, size[0] its size in kilobytes. */
	public void getProcessStatus(int[] status, int[] size)
	{
		status[0] = fileOpened() ? 1 : 0;
		size[0] = (int)(new File(_dssFileName).length() / 1024);
	}

	/** The values stored under a pathname, as they sit in the file, in 16-bit words. */
	public short[] readRawShorts()
	{
		DssFile f = file();
		DssFile.Record r = f == null ? null : f.get(pathname());
		if (r == null) {
			return new short[0];
		}
		try {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
			out.writeObject(r.data);
			out.close();
			byte[] b = bytes.toByteArray();
			short[] s = new short[(b.length + 1) / 2];
			for (int i = 0; i < b.length; i++) {
				s[i / 2] |= (short)((b[i] & 0xff) << (i % 2 == 0 ? 8 : 0));
			}
			return s;
		}
		catch (IOException e) {
			return new short[0];
		}
	}

	/**
	 * Imports the ".A" and ".E" messages of a SHEF file into this file as time series (see
	 * ShefImporter for the sensor and parameter files).
	 * @param importOption the import mode; there is one, so any value imports the same way
	 * @param shefTable the parameter file (PE code to C part, units and type)
	 * @param shefConfig the sensor file (gage id and PE code to interval and A, B, F parts)
	 * @param failureInfoFile receives the messages and values that could not be imported
	 * @param cacheFile kept for the callers: every write keeps its changes until the file is closed
	 * @param statisticsOut [0] lines read, [1] values read, [2] records written, [3] failures
	 * @param dssLikelyMessages [0] the records that could not be written
	 * @return 0, or -1 when a file cannot be read or written
	 */
	public int importShef(String shefFile, int importOption, String shefTable, String shefConfig,
			String failureInfoFile, boolean cacheFile, int[] statisticsOut, int[] dssLikelyMessages)
	{
		ShefImporter importer = new ShefImporter();
		int[] written = new int[1];
		int failed = 0;
		try {
			importer.readSensors(shefConfig);
			importer.readParameters(shefTable);
			importer.readShef(shefFile);
			failed = importer.write(_dssFileName, written);
			importer.writeFailures(failureInfoFile);
		}
		catch (IOException | NumberFormatException e) {
			error("SHEF import failed: " + e.getMessage());
			return -1;
		}
		finally {
			int[] stats = { importer.linesRead, importer.valuesRead, written[0], importer.numberFailures() };
			System.arraycopy(stats, 0, statisticsOut, 0, Math.min(stats.length, statisticsOut.length));
			if (dssLikelyMessages.length > 0) {
				dssLikelyMessages[0] = failed;
			}
		}
		return 0;
	}

	/** Asks for a file setting: "NREC" the number of records, "FSIZ" the size in kilobytes. */
	public int zinqir(String name)
	{
		String n = name == null ? "" : name.trim().toUpperCase();
		if (n.startsWith("NREC")) {
			return numberRecords();
		}
		if (n.startsWith("FSIZ")) {
			return (int)(new File(_dssFileName).length() / 1024);
		}
		return 0;
	}

	public int zinqir(String name, stringContainer value, int[] number)
	{
		number[0] = zinqir(name);
		value.string = name != null && name.trim().toUpperCase().startsWith("NAME") ? _dssFileName : "";
		return 0;
	}
}
