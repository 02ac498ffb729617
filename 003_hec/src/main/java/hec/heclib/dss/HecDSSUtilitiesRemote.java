package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The record operations (catalog, search, copy, rename, delete, squeeze, status) on a data
 * file on a data server, in the forms of the local HecDSSUtilities, and the accessors for its
 * records of each kind.
 */
public class HecDSSUtilitiesRemote extends HecDataManagerRemote
{
	public HecDSSUtilitiesRemote()
	{
	}

	public static HecDSSUtilitiesRemote createHecDSSUtilitiesRemote()
	{
		return new HecDSSUtilitiesRemote();
	}

	// ---------------------------------------------------------------- server-wide

	public static void setMessageLevel(int level)
	{
		call(m -> { m.setMessageLevel(level); return null; }, null);
	}

	public static void setUnit(int unit)
	{
		call(m -> { m.setUnit(unit); return null; }, null);
	}

	/** The status of the files the server has open. */
	public static Vector DssFileManagerStatus()
	{
		return call(m -> m.DssFileManagerStatus(), new Vector());
	}

	/** The server's form of a file name. @return false when it gives none */
	public static boolean cleanDSSFileName(String fileName, stringContainer cleaned)
	{
		String name = call(m -> m.cleanDSSFileName(fileName), "");
		cleaned.string = name;
		return name.length() > 0;
	}

	public static boolean doesDSSFileExist(String dssFileName)
	{
		return call(m -> m.doesDSSFileExist(dssFileName), false);
	}

	public void zset(String parameter, String value, int number)
	{
		call(m -> { m.zset(parameter, value, number); return null; }, null);
	}

	// ---------------------------------------------------------------- file

	public void setForceNewCatalog(boolean force)
	{
		call(m -> { m.setForceNewCatalog(_dssFileName, force); return null; }, null);
	}

	public void fileStats()
	{
		call(m -> { m.fileStats(_dssFileName); return null; }, null);
	}

	public boolean fileOpened()
	{
		return call(m -> m.fileOpened(_dssFileName), false);
	}

	public boolean fileAccessible()
	{
		return call(m -> m.fileAccessible(_dssFileName), false);
	}

	public boolean writeAccess()
	{
		return call(m -> m.writeAccess(_dssFileName), false);
	}

	public int forceMultiUserAccess()
	{
		return call(m -> m.forceMultiUserAccess(_dssFileName), -1);
	}

	public void done()
	{
		call(m -> { m.done(_dssFileName); return null; }, null);
	}

	public void close()
	{
		call(m -> { m.close(_dssFileName); return null; }, null);
	}

	public int numberRecords()
	{
		return call(m -> m.numberRecords(_dssFileName), 0);
	}

	public int zinqir(String name)
	{
		return call(m -> m.zinqir(_dssFileName, name), 0);
	}

	public void zinqir(String name, stringContainer value, int[] number)
	{
		call(m -> { m.zinqir(_dssFileName, name, value, number); return null; }, null);
	}

	// ---------------------------------------------------------------- errors and status

	public boolean checkForSevereError()
	{
		return call(m -> m.checkForSevereError(_dssFileName), false);
	}

	public void clearSevereError()
	{
		call(m -> { m.clearSevereError(_dssFileName); return null; }, null);
	}

	public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage()
	{
		return call(m -> m.lastSevereErrorMessage(_dssFileName), null);
	}

	public Vector allSevereErrorMessages()
	{
		return call(m -> m.allSevereErrorMessages(), new Vector());
	}

	public void cancelProcess()
	{
		call(m -> { m.cancelProcess(_dssFileName); return null; }, null);
	}

	/** A squeeze is one of the server's processes on the file: it is cancelled as they are. */
	public void cancelSqueeze()
	{
		cancelProcess();
	}

	public void setInterrupt(boolean interrupt)
	{
		call(m -> { m.setInterrupt(_dssFileName, interrupt); return null; }, null);
	}

	public void clearStatus()
	{
		call(m -> { m.clearStatus(_dssFileName); return null; }, null);
	}

	public void getProcessStatus(int[] status, int[] size)
	{
		call(m -> { m.getProcessStatus(_dssFileName, status, size); return null; }, null);
	}

	public int checkAllPathnames()
	{
		return call(m -> m.checkAllPathnames(_dssFileName), -1);
	}

	public int checkLinks()
	{
		return call(m -> m.checkLinks(_dssFileName), -1);
	}

	public int checkPathnameBins()
	{
		return call(m -> m.checkPathnameBins(_dssFileName), -1);
	}

	// ---------------------------------------------------------------- catalog

	public boolean isCatalogValid()
	{
		return call(m -> m.isCatalogValid(_dssFileName), false);
	}

	public int createNewCatalog(int numberOfRecords)
	{
		return call(m -> m.createNewCatalog(_dssFileName, numberOfRecords), -1);
	}

	public String getCatalogName(int numberOfRecords)
	{
		return call(m -> m.getCatalogName(_dssFileName, numberOfRecords), "");
	}

	/** The pathnames of the file, sorted when asked. */
	public String[] getPathnameList(boolean sorted)
	{
		String[] names = call(m -> m.getPathnameList(new DSSIdentifier(_dssFileName, ""), true), new String[0]);
		if (sorted) {
			Arrays.sort(names);
		}
		return names;
	}

	public Vector getCondensedCatalog()
	{
		return call(m -> m.getCondensedCatalog(_dssFileName), new Vector());
	}

	/** Adds the pathnames that match a catalog pattern to found. @return how many were added */
	public int searchDSSCatalog(String pattern, Vector found)
	{
		Vector v = call(m -> m.searchDSSCatalog(new DSSIdentifier(_dssFileName, ""), pattern), new Vector());
		found.addAll(v);
		return v.size();
	}

	/** Adds the pathnames that hold a pathname fragment to found. @return how many were added */
	public int searchDSSPaths(String fragment, Vector found)
	{
		Vector v = call(m -> m.searchDSSPaths(new DSSIdentifier(_dssFileName, ""), fragment), new Vector());
		found.addAll(v);
		return v.size();
	}

	/** The records changed since a time (milliseconds), each as an identifier with its type and update time. */
	public List<DSSIdentifier> recordsUpdated(long sinceMillis)
	{
		return call(m -> m.recordsUpdated(_dssFileName, sinceMillis), null);
	}

	public boolean recordExists(String pathname)
	{
		return call(m -> m.recordExists(_dssFileName, pathname), false);
	}

	/** The record type (100 regular, 110 irregular time series, 200 paired data, 300 text, 400 grid), 0 for none. */
	public int recordType(String pathname)
	{
		return call(m -> m.recordType(_dssFileName, pathname), 0);
	}

	public boolean getTimeSeriesExtents(DSSIdentifier ident, HecTime first, HecTime last)
	{
		return call(m -> m.getTimeSeriesExtents(ident, first, last), false);
	}

	public int getTSRecordInfo(DSSIdentifier ident, HecTime first, HecTime last, stringContainer units,
			stringContainer type)
	{
		return call(m -> m.getTSRecordInfo(ident, first, last, units, type), -1);
	}

	public short[] readRawShorts(String pathname)
	{
		return call(m -> m.readRawShorts(_dssFileName, pathname), new short[0]);
	}

	/** The grid info and grid data of a grid record, in that order; null when there is none. */
	public Vector getGriddedDataRemote(DSSIdentifier ident)
	{
		return call(m -> m.getGriddedData(ident), null);
	}

	// ---------------------------------------------------------------- records

	public int copy(Vector pathnames)
	{
		return call(m -> m.copy(_dssFileName, pathnames), -1);
	}

	public int cut(Vector pathnames)
	{
		return call(m -> m.cut(_dssFileName, pathnames), -1);
	}

	public Vector copyPasteList()
	{
		return call(m -> m.copyPasteList(_dssFileName), new Vector());
	}

	public int paste(Vector pathnames)
	{
		return call(m -> m.paste(_dssFileName, pathnames), -1);
	}

	public int copyFile(String destinationFileName)
	{
		return call(m -> m.copyFile(_dssFileName, destinationFileName), -1);
	}

	/** Copies records of another file on the server into this one. */
	public int copyRecordsFrom(String sourceFileName, Vector pathnames)
	{
		return call(m -> m.copyRecordsFrom(sourceFileName, _dssFileName, pathnames), -1);
	}

	/** Copies records of this file into another file on the server. */
	public int copyRecordsInto(String destinationFileName, Vector pathnames)
	{
		return call(m -> m.copyRecordsInto(_dssFileName, destinationFileName, pathnames), -1);
	}

	public int delete(Vector pathnames)
	{
		return call(m -> m.delete(_dssFileName, pathnames), -1);
	}

	public int undelete(Vector pathnames)
	{
		return call(m -> m.undelete(_dssFileName, pathnames), -1);
	}

	public int duplicateRecords(Vector oldNames, Vector newNames)
	{
		return call(m -> m.duplicateRecords(_dssFileName, oldNames, newNames), -1);
	}

	public int renameRecords(Vector oldNames, Vector newNames)
	{
		return call(m -> m.renameRecords(_dssFileName, oldNames, newNames), -1);
	}

	public int squeeze()
	{
		return call(m -> m.squeeze(_dssFileName), -1);
	}

	// ---------------------------------------------------------------- record accessors

	/**
	 * An accessor for the record under a pathname, of the kind the record is: a time series for a
	 * time-series record (or, when there is no record yet, for a pathname whose E part is an
	 * interval), paired data or text; a plain accessor otherwise.
	 */
	public HecDataManagerRemote createObject(String pathname)
	{
		int type = recordType(pathname);
		if ((type >= 100 && type < 200)
				|| (type == 0 && HecTimeSeriesBase.getIntervalFromEPart(new DSSPathname(pathname).ePart()) >= 0)) {
			return accessor(new HecTimeSeriesRemote(), pathname);
		}
		if (type == 200) {
			return accessor(new HecPairedDataRemote(), pathname);
		}
		if (type == 300) {
			return accessor(new HecDssTextRemote(), pathname);
		}
		return accessor(new HecDataManagerRemote(), pathname);
	}

	public HecDataManagerRemote createTimeSeriesObject(String pathname)
	{
		return accessor(new HecTimeSeriesRemote(), pathname);
	}

	public HecDataManagerRemote createPairedDataObject(String pathname)
	{
		return accessor(new HecPairedDataRemote(), pathname);
	}

	public HecDataManagerRemote createTextObject(String pathname)
	{
		return accessor(new HecDssTextRemote(), pathname);
	}

	public HecDataManagerRemote createStreamRatingObject(String pathname)
	{
		return accessor(new HecStreamRatingRemote(), pathname);
	}

	public HecDataManagerRemote createStreamRatingSeriesObject(String pathname)
	{
		return accessor(new HecStreamRatingSeriesRemote(), pathname);
	}

	private HecDataManagerRemote accessor(HecDataManagerRemote m, String pathname)
	{
		m._dssFileName = _dssFileName;
		m.setPathname(pathname);
		m.setTimeWindow(_startTime, _endTime);
		return m;
	}
}
