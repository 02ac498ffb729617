package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Access to one data file and one record pathname in it, with the time window that reads and
 * writes use. The record operations (list, search, copy, rename, delete, squeeze) work on the
 * file named by setDSSFileName.
 */
public class HecDataManager
{
	protected String _dssFileName = "";
	protected DSSPathname _pathname = new DSSPathname();
	protected HecTime _startTime = new HecTime();
	protected HecTime _endTime = new HecTime();

	private static int _messageLevel = 4;
	private static PrintStream _messageStream;
	private static String _defaultFileName = "";
	private static boolean _catchSevereErrors;
	private static String _lastError = "";

	public HecDataManager()
	{
	}

	public HecDataManager(String dssFileName)
	{
		setDSSFileName(dssFileName);
	}

	// ---------------------------------------------------------------- file

	/** Names the file to work on, creating it when it does not exist. @return 0 or -1 */
	public int setDSSFileName(String dssFileName)
	{
		return setDSSFileName(dssFileName, false);
	}

	/**
	 * Names the file to work on. @param mustExist when true the file is not created
	 * @return 0, or -1 when the file cannot be opened (or does not exist and must)
	 */
	public int setDSSFileName(String dssFileName, boolean mustExist)
	{
		if (dssFileName == null || dssFileName.trim().length() == 0) {
			return -1;
		}
		_dssFileName = dssFileName.trim();
		if (mustExist && !new File(_dssFileName).exists()) {
			return -1;
		}
		try {
			DssFile.open(_dssFileName);
			return 0;
		}
		catch (IOException e) {
			error(e.getMessage());
			return -1;
		}
	}

	public String DSSFileName()
	{
		return _dssFileName;
	}

	/** The file name, made absolute when asked. */
	public String DSSFileName(boolean absolute)
	{
		return absolute && _dssFileName.length() > 0 ? new File(_dssFileName).getAbsolutePath() : _dssFileName;
	}

	/** The open file, or null (with a message) when no file is named or it cannot be read. */
	protected DssFile file()
	{
		if (_dssFileName.length() == 0) {
			error("No data file named");
			return null;
		}
		try {
			return DssFile.open(_dssFileName);
		}
		catch (IOException e) {
			error(e.getMessage());
			return null;
		}
	}

	/** Writes out the changes made to its file; the file stays open and shared by others. */
	public void close()
	{
		DssFile f = DssFile.openExisting(_dssFileName);
		if (f != null) {
			f.flush();
		}
	}

	public void done()
	{
		close();
	}

	/** Closes a file by name; the next access reads it again from disk. */
	public static void close(String dssFileName, boolean force)
	{
		if (dssFileName != null) {
			DssFile.close(dssFileName);
		}
	}

	public static void closeAllFiles()
	{
		DssFile.closeAll();
	}

	public static boolean doesDSSFileExist(String dssFileName)
	{
		return dssFileName != null && dssFileName.length() > 0 && new File(dssFileName).isFile();
	}

	public static String defaultDSSFileName()
	{
		return _defaultFileName;
	}

	public static void setDefaultDSSFileName(String name)
	{
		_defaultFileName = name == null ? "" : name;
	}

	// ---------------------------------------------------------------- messages

	public static void setMessageLevel(int level)
	{
		_messageLevel = level;
		Heclib.zset("MLEVEL", "", level);
	}

	public static int getMessageLevel()
	{
		return _messageLevel;
	}

	/** Sends the library's messages to a file. @return 0 or -1 */
	public static int setMessageFile(String fileName)
	{
		closeMessageFile();
		try {
			_messageStream = new PrintStream(new FileOutputStream(fileName, true), true);
			return 0;
		}
		catch (IOException e) {
			return -1;
		}
	}

	public static void closeMessageFile()
	{
		if (_messageStream != null) {
			_messageStream.close();
			_messageStream = null;
		}
	}

	public static void zset(String parameter, String value, int number)
	{
		if (parameter != null && parameter.trim().toUpperCase().startsWith("MLEV")) {
			_messageLevel = number;
		}
		Heclib.zset(parameter, value, number);
	}

	/** Asks that severe errors be kept as messages rather than ending the program. */
	public static void catchSevereErrors()
	{
		_catchSevereErrors = true;
	}

	protected static void message(int level, String text)
	{
		if (level <= _messageLevel) {
			PrintStream out = _messageStream != null ? _messageStream : System.out;
			out.println(text);
		}
	}

	protected static void error(String text)
	{
		_lastError = text == null ? "" : text;
		Heclib.zset("clear", "", 0);
		message(1, "Error: " + _lastError);
	}

	public static String lastErrorMessage()
	{
		return _lastError;
	}

	// ---------------------------------------------------------------- pathname

	/** @return 0, or -1 when the text is no pathname */
	public int setPathname(String pathname)
	{
		return _pathname.setPathname(pathname);
	}

	public int setPathnameParts(String parts)
	{
		return _pathname.setPathnameParts(parts);
	}

	public String pathname()
	{
		return _pathname.pathname();
	}

	public DSSPathname getDSSPathname()
	{
		return _pathname;
	}

	public String aPart() { return _pathname.aPart(); }
	public String bPart() { return _pathname.bPart(); }
	public String cPart() { return _pathname.cPart(); }
	public String dPart() { return _pathname.dPart(); }
	public String ePart() { return _pathname.ePart(); }
	public String fPart() { return _pathname.fPart(); }

	public int setAPart(String part) { return _pathname.setAPart(part); }
	public int setBPart(String part) { return _pathname.setBPart(part); }
	public int setCPart(String part) { return _pathname.setCPart(part); }
	public int setDPart(String part) { return _pathname.setDPart(part); }
	public int setEPart(String part) { return _pathname.setEPart(part); }
	public int setFPart(String part) { return _pathname.setFPart(part); }

	// ---------------------------------------------------------------- time window

	public void setTimeWindow(HecTime start, HecTime end)
	{
		_startTime.set(start);
		_endTime.set(end);
	}

	/** Reads "start end" text. @return 0 or -1 */
	public int setTimeWindow(String window)
	{
		return HecTime.getTimeWindow(window, _startTime, _endTime);
	}

	public void setStartTime(HecTime start)
	{
		_startTime.set(start);
	}

	public void setEndTime(HecTime end)
	{
		_endTime.set(end);
	}

	public HecTime startTime()
	{
		return new HecTime(_startTime);
	}

	public HecTime endTime()
	{
		return new HecTime(_endTime);
	}

	// ---------------------------------------------------------------- records

	/** The record type stored under a pathname (100 regular, 110 irregular time series,
	 * 200 paired data, 300 text, 400 grid), or 0 when there is no such record. */
	public int recordType(String pathname)
	{
		DssFile f = file();
		DssFile.Record r = f == null ? null : f.get(pathname);
		return r == null ? 0 : r.type;
	}

	public int recordType()
	{
		return recordType(pathname());
	}

	public boolean recordExists(String pathname)
	{
		return recordType(pathname) != 0;
	}

	public boolean recordExists()
	{
		return recordExists(pathname());
	}

	public boolean isGridRecord(String pathname)
	{
		return recordType(pathname) == DssFile.GRID;
	}

	/** What is known of the record under this object's pathname, or null when there is none. */
	public HecDSSRecordInfo getRecordInfo()
	{
		DssFile f = file();
		DssFile.Record r = f == null ? null : f.get(pathname());
		return r == null ? null : new HecDSSRecordInfo(r);
	}

	/** Fills info for the record under this object's pathname. @return false when there is none */
	public boolean getRecordInfo(HecDSSRecordInfo info)
	{
		DssFile f = file();
		DssFile.Record r = f == null ? null : f.get(pathname());
		if (r == null) {
			return false;
		}
		info.set(r);
		return true;
	}

	/** The pathnames in the file, in the order written or sorted. */
	public String[] getPathnameList(boolean sorted)
	{
		DssFile f = file();
		if (f == null) {
			return new String[0];
		}
		List<String> list = f.pathnames(sorted);
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Adds to found the pathnames whose parts match the given parts; an empty or null part
	 * matches anything, and "*" in a part matches any text. @return the number found
	 */
	public int searchDSSPaths(String a, String b, String c, String d, String e, String f, Vector found)
	{
		String[] want = { a, b, c, d, e, f };
		int n = 0;
		for (String path : getPathnameList(false)) {
			DSSPathname p = new DSSPathname(path);
			String[] parts = p.getParts();
			boolean match = true;
			for (int i = 0; i < 6 && match; i++) {
				match = partMatches(want[i], parts[i]);
			}
			if (match) {
				found.add(path);
				n++;
			}
		}
		return n;
	}

	/**
	 * Searches with "A=.. B=.." text, a pathname holding wildcards, or else a piece of text that
	 * the pathnames hold ("*" matching any text). @return the number found
	 */
	public int searchDSSPaths(String filter, Vector found)
	{
		DSSPathname p = new DSSPathname();
		String[] parts;
		String text = filter == null ? "" : filter.trim();
		if (text.startsWith("/") && DSSPathname.parseDssPath(text) != null) {
			parts = (String[])DSSPathname.parseDssPath(text).toArray(new String[6]);
		}
		else if (text.length() == 0 || p.setPathnameParts(text) == 0) {
			parts = p.getParts();
		}
		else {
			int n = 0;
			for (String path : getPathnameList(false)) {
				if (partMatches("*" + text + "*", path)) {
					found.add(path);
					n++;
				}
			}
			return n;
		}
		return searchDSSPaths(parts[0], parts[1], parts[2], parts[3], parts[4], parts[5], found);
	}

	static boolean partMatches(String want, String part)
	{
		if (want == null || want.trim().length() == 0) {
			return true;
		}
		String regex = "\\Q" + want.trim().toUpperCase().replace("*", "\\E.*\\Q") + "\\E";
		return part.toUpperCase().matches(regex);
	}

	/** Deletes the records of the pathnames listed. @return 0, or -1 when one was not found */
	public int delete(Vector pathnames)
	{
		DssFile f = file();
		if (f == null) {
			return -1;
		}
		int done = 0;
		int errors = 0;
		f.clearLastDeleted();
		try {
			for (Object o : pathnames) {
				HecDSSFileAccess.setProcessStatus(pathnames.size(), done++, errors);
				if (!f.delete(o.toString())) {
					errors++;
				}
			}
			HecDSSFileAccess.setProcessStatus(pathnames.size(), done, errors);
		}
		catch (IOException e) {
			error(e.getMessage());
			return -1;
		}
		return errors == 0 ? 0 : -1;
	}

	/** Renames records, the i-th old name to the i-th new. @return 0, or -1 when one failed */
	public int renameRecords(Vector oldNames, Vector newNames)
	{
		DssFile f = file();
		if (f == null || oldNames.size() != newNames.size()) {
			return -1;
		}
		int errors = 0;
		try {
			for (int i = 0; i < oldNames.size(); i++) {
				HecDSSFileAccess.setProcessStatus(oldNames.size(), i, errors);
				if (!f.rename(oldNames.get(i).toString(), newNames.get(i).toString())) {
					errors++;
				}
			}
			HecDSSFileAccess.setProcessStatus(oldNames.size(), oldNames.size(), errors);
		}
		catch (IOException e) {
			error(e.getMessage());
			return -1;
		}
		return errors == 0 ? 0 : -1;
	}

	/** Copies records within the file, the i-th under the i-th new name. @return 0 or -1 */
	public int duplicateRecords(Vector oldNames, Vector newNames)
	{
		DssFile f = file();
		if (f == null || oldNames.size() != newNames.size()) {
			return -1;
		}
		int errors = 0;
		try {
			for (int i = 0; i < oldNames.size(); i++) {
				HecDSSFileAccess.setProcessStatus(oldNames.size(), i, errors);
				DssFile.Record r = f.get(oldNames.get(i).toString());
				if (r == null) {
					errors++;
					continue;
				}
				f.put(newNames.get(i).toString(), r.type, copyOf(r.data, newNames.get(i).toString()));
			}
			HecDSSFileAccess.setProcessStatus(oldNames.size(), oldNames.size(), errors);
		}
		catch (IOException e) {
			error(e.getMessage());
			return -1;
		}
		return errors == 0 ? 0 : -1;
	}

	/**
	 * Copies the records listed from another file into this one.
	 * @return the number of records copied, or -1 when a file cannot be opened
	 */
	public int copyRecordsInto(HecDataManager source, Vector pathnames)
	{
		return copyRecords(source, this, pathnames, pathnames);
	}

	/**
	 * Copies the records listed from this file into another one.
	 * @return the number of records copied, or -1 when a file cannot be opened
	 */
	public int copyRecordsFrom(HecDataManager target, Vector pathnames)
	{
		return copyRecords(this, target, pathnames, pathnames);
	}

	/**
	 * Copies the records listed from this file into another one under new names.
	 * @return the number of records copied, or -1 when a file cannot be opened
	 */
	public int copyRecordsFrom(HecDataManager target, Vector pathnames, Vector newPathnames)
	{
		return copyRecords(this, target, pathnames, newPathnames);
	}

	private static int copyRecords(HecDataManager from, HecDataManager to, Vector names, Vector newNames)
	{
		DssFile source = from.file();
		DssFile target = to.file();
		if (source == null || target == null || names.size() != newNames.size()) {
			return -1;
		}
		int copied = 0;
		try {
			for (int i = 0; i < names.size(); i++) {
				HecDSSFileAccess.setProcessStatus(names.size(), i, i - copied);
				DssFile.Record r = source.get(names.get(i).toString());
				if (r == null) {
					continue;
				}
				target.put(newNames.get(i).toString(), r.type, copyOf(r.data, newNames.get(i).toString()));
				copied++;
			}
			HecDSSFileAccess.setProcessStatus(names.size(), names.size(), names.size() - copied);
		}
		catch (IOException e) {
			error(e.getMessage());
			return -1;
		}
		return copied;
	}

	/** A copy of stored data, its full name set to the new pathname where it holds one. */
	static Object copyOf(Object data, String newPathname)
	{
		Object copy = data;
		if (data instanceof hec.io.DataContainer) {
			hec.io.DataContainer dc = (hec.io.DataContainer)((hec.io.DataContainer)data).clone();
			dc.fullName = newPathname.trim().toUpperCase();
			copy = dc;
		}
		return copy;
	}

	/** Rewrites the file, leaving out the space of deleted and replaced records. @return 0 or -1 */
	public int squeeze()
	{
		DssFile f = file();
		if (f == null) {
			return -1;
		}
		try {
			f.save();
			return 0;
		}
		catch (IOException e) {
			error(e.getMessage());
			return -1;
		}
	}

	/** The pathnames removed by the last delete. */
	public Vector getLastDeletePathnames()
	{
		Vector v = new Vector();
		DssFile f = file();
		if (f != null) {
			for (DssFile.Record r : f.lastDeleted()) {
				v.add(r.pathname);
			}
		}
		return v;
	}

	/** Puts back the records of the last delete. @return the number restored, or -1 */
	public int undoLastDelete()
	{
		DssFile f = file();
		if (f == null) {
			return -1;
		}
		try {
			return f.undelete();
		}
		catch (IOException e) {
			error(e.getMessage());
			return -1;
		}
	}

	public int numberRecords()
	{
		return getPathnameList(false).length;
	}

	/** Stores data under this object's pathname. @return 0 or -1 */
	protected int putRecord(String pathname, int type, Object data)
	{
		DssFile f = file();
		if (f == null) {
			return -1;
		}
		if (!DSSPathname.isValidPathname(pathname)) {
			error("Invalid pathname " + pathname);
			return -1;
		}
		try {
			f.put(pathname, type, data);
			return 0;
		}
		catch (IOException e) {
			error(e.getMessage());
			return -1;
		}
	}

	protected Object getRecordData(String pathname)
	{
		DssFile f = file();
		DssFile.Record r = f == null ? null : f.get(pathname);
		return r == null ? null : r.data;
	}

	/** The names of the files open now. */
	public static List<String> openFiles()
	{
		return new ArrayList<String>(DssFile.openFileNames());
	}

	/**
	 * The 8-byte words of the file from a word address, each as two ints (low, then high); words
	 * past the end of the file read as zero. @return null when the file can not be read
	 */
	public int[] debugLook(long address, int numberWords)
	{
		int[] ints = new int[2 * Math.max(numberWords, 0)];
		try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(_dssFileName, "r")) {
			for (int i = 0; i < numberWords; i++) {
				long offset = (address + i) * 8;
				if (offset < 0 || offset + 8 > raf.length()) {
					continue;
				}
				raf.seek(offset);
				long word = Long.reverseBytes(raf.readLong());
				ints[2 * i] = (int) word;
				ints[2 * i + 1] = (int) (word >>> 32);
			}
		}
		catch (IOException e) {
			error("Can not read " + _dssFileName + ": " + e.getMessage());
			return null;
		}
		return ints;
	}

	/** Writes words (two ints each, low then high) to the file from a word address. */
	public void debugModify(long address, int[] words)
	{
		try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(_dssFileName, "rw")) {
			for (int i = 0; i + 1 < words.length; i += 2) {
				long word = (words[i] & 0xffffffffL) | ((long) words[i + 1] << 32);
				raf.seek((address + i / 2) * 8);
				raf.writeLong(Long.reverseBytes(word));
			}
		}
		catch (IOException e) {
			error("Can not write " + _dssFileName + ": " + e.getMessage());
		}
	}
}
