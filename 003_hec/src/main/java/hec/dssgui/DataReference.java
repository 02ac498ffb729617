package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * One selected data set: its (nominal) pathname, the DSS file it is in, the records it stands
 * for when it is a condensed entry, and an optional time window.
 */
public class DataReference extends CondensedReference implements Serializable
{
	/** Whether references show their file name before the pathname. */
	public static boolean _showFilename = false;

	protected String _filename;
	protected String _path;
	public HecTime startTime = new HecTime();
	public HecTime endTime = new HecTime();
	protected String _waterYearStart;

	public DataReference(String pathname, String filename)
	{
		super(pathname);
		_path = pathname;
		_filename = filename == null ? "" : filename;
	}

	/** A reference to a condensed catalog entry: it reads the entry's records. */
	public DataReference(String nominalPathname, String filename, hec.heclib.dss.CondensedReference condensed)
	{
		this(nominalPathname, filename);
		if (condensed != null && condensed.size() > 0) {
			String[] list = condensed.getPathnameList();
			setPathnameArray(list, list.length);
			_path = condensed.getFirstPathname();
		}
		this.nominalPathname = nominalPathname == null ? _path : nominalPathname;
	}

	/** The pathname shown for this reference. */
	public String getPathname()
	{
		return nominalPathname;
	}

	/** The pathname shown, after the file name when withFilename. */
	public String getNominalPathname(boolean withFilename)
	{
		return withFilename && _filename.length() > 0 ? _filename + "  " + getNominalPathname() : getNominalPathname();
	}

	/** The pathname a data manager reads: the first record of a condensed entry. */
	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path;
	}

	public String getFilename()
	{
		return _filename;
	}

	public void setFilename(String filename)
	{
		_filename = filename;
	}

	public boolean hasTimeWindow()
	{
		return startTime.isDefined() && endTime.isDefined();
	}

	public void setTimeWindow(HecTime start, HecTime end)
	{
		startTime.set(start);
		endTime.set(end);
	}

	/** Reads "start, end" time-window text; null or empty text clears the window. */
	public void setTimeWindow(String timeWindow)
	{
		if (timeWindow == null || timeWindow.trim().length() == 0) {
			startTime.setUndefined();
			endTime.setUndefined();
			return;
		}
		HecTime.getTimeWindow(timeWindow, startTime, endTime);
	}

	public void getTimeWindow(HecTime start, HecTime end)
	{
		start.set(startTime);
		end.set(endTime);
	}

	/**
	 * The window a data manager reads this reference over: its own window, else the span of a
	 * condensed entry's records, else the manager's own window.
	 */
	public void getTimeWindow(Object dataManager, HecTime start, HecTime end)
	{
		if (hasTimeWindow()) {
			getTimeWindow(start, end);
		}
		else if (_julianStart != -777777 && _julianEnd != -777777) {
			start.setJulian(_julianStart, 1);
			end.setJulian(_julianEnd, 1440);
		}
		else if (dataManager instanceof HecDataManager) {
			start.set(((HecDataManager)dataManager).startTime());
			end.set(((HecDataManager)dataManager).endTime());
		}
	}

	/**
	 * Finds this reference's records in a file: every pathname that matches its pathname in all
	 * parts but the D part (readAll: whatever the D part), named as one condensed entry.
	 */
	public void generateCondensedPathnameList(HecDataManager dssFile, boolean readAll)
	{
		DSSPathname path = new DSSPathname(_path);
		String[] all = dssFile.getPathnameList(true);
		String[] found = new String[all == null ? 0 : all.length];
		int n = 0;
		for (int i = 0; i < found.length; i++) {
			DSSPathname p = new DSSPathname(all[i]);
			boolean same = true;
			for (int part = 0; part < 6 && same; part++) {
				if (part != 3 || !readAll) {
					same = p.getParts()[part].equalsIgnoreCase(path.getParts()[part]);
				}
			}
			if (same) {
				found[n++] = all[i];
			}
		}
		if (n > 0) {
			complete(dssFile, found, n, true);
			_path = getFirstPathname();
		}
	}

	public void setWaterYear(String waterYearStart)
	{
		_waterYearStart = waterYearStart;
	}

	public String getWaterYear()
	{
		return _waterYearStart;
	}

	public String toString()
	{
		String s = getPathname();
		if (_showFilename && _filename.length() > 0) {
			s = _filename + "  " + s;
		}
		if (hasTimeWindow()) {
			s = s + "  " + startTime.date(4) + " " + startTime.hourMinutes() + " - "
				+ endTime.date(4) + " " + endTime.hourMinutes();
		}
		return s;
	}
}
