package hec.heclib.dss;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One data file on disk: records stored by pathname. The file holds a header line and then the
 * records (pathname, record type, last write time, version and the data object) as Java
 * serialised objects. Open files are shared by name within the program; changes are written to
 * disk, through a temporary file, when the file is closed or squeezed, and at the latest when
 * the program ends.
 */
class DssFile
{
	static final int REGULAR_TIME_SERIES = 100;
	static final int IRREGULAR_TIME_SERIES = 110;
	static final int PAIRED_DATA = 200;
	static final int TEXT = 300;
	static final int GRID = 400;
	static final int STREAM_RATING = 500;
	static final int STREAM_RATING_SERIES = 510;

	private static final String HEADER = "RECORD-DATA-FILE 1";
	private static final Map<String, DssFile> OPEN = new HashMap<String, DssFile>();

	/** One stored record. */
	static class Record implements Serializable
	{
		String pathname;
		int type;
		long lastWritten;
		int version;
		Object data;
	}

	private final File _file;
	private final LinkedHashMap<String, Record> _records = new LinkedHashMap<String, Record>();
	private final List<Record> _lastDeleted = new ArrayList<Record>();
	private boolean _dirty;

	static {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run()
			{
				closeAll();
			}
		});
	}

	private DssFile(File file)
	{
		_file = file;
	}

	/** The shared open file of that name; it is read from disk when first opened. */
	static synchronized DssFile open(String fileName) throws IOException
	{
		File f = new File(fileName).getAbsoluteFile();
		String key = f.getPath();
		DssFile dss = OPEN.get(key);
		if (dss == null) {
			dss = new DssFile(f);
			if (f.exists() && f.length() > 0) {
				dss.load();
			}
			else {
				dss.save();
			}
			OPEN.put(key, dss);
		}
		return dss;
	}

	/** The open file of that name, or null when it is not open and does not exist. */
	static DssFile openExisting(String fileName)
	{
		if (fileName == null || fileName.length() == 0) {
			return null;
		}
		File f = new File(fileName).getAbsoluteFile();
		synchronized (DssFile.class) {
			if (!OPEN.containsKey(f.getPath()) && !f.exists()) {
				return null;
			}
		}
		try {
			return open(fileName);
		}
		catch (IOException e) {
			return null;
		}
	}

	/** Writes out the file's changes and, once they are written, lets it go; the next use reads it from disk. */
	static synchronized void close(String fileName)
	{
		String key = new File(fileName).getAbsoluteFile().getPath();
		DssFile dss = OPEN.get(key);
		if (dss != null) {
			dss.flush();
			if (!dss._dirty) {
				OPEN.remove(key);
			}
		}
	}

	static synchronized void closeAll()
	{
		for (DssFile dss : OPEN.values()) {
			dss.flush();
		}
		OPEN.values().removeIf(dss -> !dss._dirty);
	}

	/** Writes the changes to disk, if there are any; a failure is reported and kept for the next try. */
	synchronized void flush()
	{
		if (!_dirty) {
			return;
		}
		try {
			save();
		}
		catch (IOException e) {
			System.out.println("Cannot write " + _file + ": " + e.getMessage());
		}
	}

	static synchronized List<String> openFileNames()
	{
		return new ArrayList<String>(OPEN.keySet());
	}

	File getFile()
	{
		return _file;
	}

	private void load() throws IOException
	{
		ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(_file)));
		try {
			String header = in.readUTF();
			if (!HEADER.equals(header)) {
				throw new IOException(_file + " is not a data file");
			}
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				Record r = new Record();
				r.pathname = in.readUTF();
				r.type = in.readInt();
				r.lastWritten = in.readLong();
				r.version = in.readInt();
				r.data = in.readObject();
				_records.put(key(r.pathname), r);
			}
		}
		catch (ClassNotFoundException e) {
			throw new IOException(e.toString());
		}
		finally {
			in.close();
		}
	}

	/** Writes all records to disk (this also drops the space of deleted records). */
	synchronized void save() throws IOException
	{
		File parent = _file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		File temp = new File(_file.getPath() + ".tmp");
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
		try {
			out.writeUTF(HEADER);
			out.writeInt(_records.size());
			for (Record r : _records.values()) {
				out.writeUTF(r.pathname);
				out.writeInt(r.type);
				out.writeLong(r.lastWritten);
				out.writeInt(r.version);
				out.writeObject(r.data);
			}
		}
		finally {
			out.close();
		}
		if (_file.exists() && !_file.delete()) {
			throw new IOException("cannot replace " + _file);
		}
		if (!temp.renameTo(_file)) {
			throw new IOException("cannot write " + _file);
		}
		_dirty = false;
	}

	/**
	 * The key a record is stored under: the upper-case pathname; a time series (its E part names
	 * an interval) is one record whatever its D part, so its D part is left out of the key.
	 */
	static String key(String pathname)
	{
		String p = pathname == null ? "" : pathname.trim().toUpperCase();
		DSSPathname path = new DSSPathname();
		if (path.setPathname(p) == 0 && isTimeSeriesPath(path)) {
			path.setDPart("");
			return path.pathname();
		}
		return p;
	}

	static boolean isTimeSeriesPath(DSSPathname path)
	{
		return path.ePart().length() > 0 && hec.heclib.util.Heclib.getIntervalFromEPart(path.ePart()) >= 0;
	}

	synchronized Record get(String pathname)
	{
		return _records.get(key(pathname));
	}

	synchronized Record put(String pathname, int type, Object data) throws IOException
	{
		Record old = _records.get(key(pathname));
		Record r = new Record();
		r.pathname = pathname.trim().toUpperCase();
		r.type = type;
		r.data = data;
		r.lastWritten = System.currentTimeMillis();
		r.version = old == null ? 1 : old.version + 1;
		_records.put(key(pathname), r);
		_dirty = true;
		return r;
	}

	synchronized boolean delete(String pathname) throws IOException
	{
		Record r = _records.remove(key(pathname));
		if (r != null) {
			_lastDeleted.add(r);
			_dirty = true;
		}
		return r != null;
	}

	synchronized void clearLastDeleted()
	{
		_lastDeleted.clear();
	}

	synchronized List<Record> lastDeleted()
	{
		return new ArrayList<Record>(_lastDeleted);
	}

	/** Puts back the records of the last delete. @return how many came back */
	synchronized int undelete() throws IOException
	{
		int n = 0;
		for (Record r : _lastDeleted) {
			if (!_records.containsKey(key(r.pathname))) {
				_records.put(key(r.pathname), r);
				n++;
			}
		}
		_lastDeleted.clear();
		_dirty = true;
		return n;
	}

	synchronized boolean rename(String oldPath, String newPath) throws IOException
	{
		Record r = _records.remove(key(oldPath));
		if (r == null) {
			return false;
		}
		r.pathname = newPath.trim().toUpperCase();
		r.lastWritten = System.currentTimeMillis();
		_records.put(key(newPath), r);
		_dirty = true;
		return true;
	}

	/** The stored pathnames, in the order written, or sorted. */
	synchronized List<String> pathnames(boolean sorted)
	{
		List<String> list = new ArrayList<String>();
		for (Record r : _records.values()) {
			list.add(r.pathname);
		}
		if (sorted) {
			java.util.Collections.sort(list);
		}
		return list;
	}

	synchronized List<Record> records()
	{
		return new ArrayList<Record>(_records.values());
	}
}
