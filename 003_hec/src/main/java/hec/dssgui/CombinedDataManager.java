package hec.dssgui;

import hec.csinterface.DSSManager;
import hec.dataTable.TimeSeriesDataModel;
import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess.ErrorMessage;
import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.dss.HecDssFileStore;
import hec.heclib.dss.HecDssImage;
import hec.heclib.dss.HecDssText;
import hec.heclib.dss.HecDssTextRemote;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecPairedDataRemote;
import hec.heclib.dss.HecStreamRating;
import hec.heclib.dss.HecStreamRatingRemote;
import hec.heclib.dss.HecStreamRatingSeries;
import hec.heclib.dss.HecStreamRatingSeriesRemote;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.dss.HecTimeSeriesRemote;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.intArrayContainer;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.DssFileContainer;
import hec.io.GridContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.util.PhotoViewerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * HecDataManager and HecDataManagerRemote are interfaces used in both
 * local and client-server for DSS database access. Ideally there would be a
 * single interface which can manage both Remote and local DSS. However 
 * this class was created (to allow treatment of local or Remote DSS the same).
 */
public class CombinedDataManager
{
	/*
	 * local Data Manager
	 */
	protected HecDSSUtilities _dataManager = null;
	
	/*
	 * Remote Data Manager
	 */
	protected HecDSSUtilitiesRemote _dataManagerRemote = null;

	/*
	 * Is this a Remote Manager?
	 */
	protected boolean _remote;

	/**
	 * Flag to keep track of whether the file is closed by the user
	 */
	protected boolean _fileExplicitlyClosed = true;

	/**
	 * Flag to keep track of whether the catalog will need update after a
	 * close/open
	 */
	protected boolean _catalogNeedsUpdate = false;

	/**
	 * The pathnames from the last delete for REMOTE records.
	 */
	protected Vector _lastRemoteDeletedList = null;
	
	/*
	 * If the file is local, maintain the name here so it is there when
	 * needed.
	 */
	protected String _dssFileName = "";
	
	/*
	 * If the file is remote. 
	 */
	protected String _remoteDssFileName = "";
	
	/*
	 * The TimeZone for view...
	 */
	protected TimeZone _timeZone = null;
	
	/*
	 * The current UnitSystem (DSS or Remote)
	 */
	protected int _unitSystem = 3;
	
	/*
	 * constructor.
	 */
	public CombinedDataManager (boolean remote)
	{
		createDataManager(remote);
	}
	
	/*
	 * Create the appropriate DataManager...
	 */
	protected void createDataManager(boolean remote)
	{
		// Only the manager for the chosen mode is created and the other stays null, so every
		// method branches on _remote first. Remote mode also gets the list that undoLastDelete
		// restores from.
		_remote = remote;
		if ( _remote )
		{
			_dataManagerRemote = HecDSSUtilitiesRemote.
							createHecDSSUtilitiesRemote();
			_lastRemoteDeletedList = new Vector();
		}
		else
		{
			_dataManager = new HecDSSUtilities();
		}
	}
	
	
	/**
	 * Set the name of the DSS file to access for read/write operations.
	 * Calls setDSSFileName(fileName, false).
	 * @param fileName String containing path and name of the DSS file.
	 */
	public void setDSSFileName(String fileName)
	{
		setDSSFileName(fileName, false);	
	}

	/**
	 * Set the name of the DSS file to access for read/write operations.
	 * @param fileName String containing path and name of the DSS file.
	 * @param forceNewCatalog Controls how the catalog file is opened.
	 * @return  Returns Severe error flag or zero for no error.
	 */
	public int setDSSFileName(String fileName, boolean forceNewCatalog)
	{
		int status;
		if ( _remote )
		{
			// A missing manager is created here, so this call can also set up the manager.
			if ( _dataManagerRemote == null )
			{
				createDataManager(_remote);
			}
			_remoteDssFileName = fileName;
			status = _dataManagerRemote.setDSSFileName(fileName,forceNewCatalog);
		}
		else
		{
			if ( _dataManager == null )
			{
				createDataManager(_remote);
			}
			_dssFileName = fileName;
			status = _dataManager.setDSSFileName(fileName,forceNewCatalog);
		}
		// The file counts as open again only on a zero status. A failed open leaves the closed
		// flag as it was.
		if ( status == 0 )
		{
			_fileExplicitlyClosed = false;
		}
		return status;
	}
	
	/**
	 * Set the ForceNewCatalog flag with this method.
	 * @param force boolean
	 */
	public void setForceNewCatalog(boolean force)
	{
		if ( _remote )
		{
			if ( _dataManagerRemote == null )
			{
				return;
			}
			_dataManagerRemote.setForceNewCatalog(force);
		}
		else
		{
			if ( _dataManager == null )
			{
				return;
			}
			_dataManager.setForceNewCatalog(force);
		}
	}

	/**
	 * Sets the level of message output and status feedback from the
	 * DSS routines.
	 * @param level Sets debugging message level.
	 */
	public void setMessageLevel(int level)
	{
		if ( _remote )
		{
			HecDSSUtilitiesRemote.setMessageLevel(level);
		}
		else
		{
			HecDataManager.setMessageLevel(level);
		}
	}

	/**
	 * Gets the level of message output and status feedback from the
	 * DSS routines.
	 * @return int Returns the current debug level
	 */
	public int getMessageLevel()
	{
		if ( _remote )
		{
			return HecDataManager.getMessageLevel();
		}
		else
		{
			return HecDataManager.getMessageLevel();
		}
	}

	/**
	 * Sets (or resets) a global unit system.
	 * @param unit
	 */
	public void setUnit(int unit)
	{
		if ( _remote )
		{
			HecDSSUtilitiesRemote.setUnit(unit);
		}
		else
		{
			HecDSSUtilities.setUnit(unit);
		}
	}

	/**
	 * Display DSS file statistics in the message window.
	 **/
	public void fileStats()
	{
		if ( _remote )
		{
			if ( _dataManagerRemote == null )
			{
				return;
			}
			_dataManagerRemote.fileStats();
		}
		else
		{
			if ( _dataManager == null )
			{
				return;
			}
			_dataManager.fileStats();
		}
	}
	
	/**
	 * Is this a Remote Manager?
	 */
	public boolean isRemote()
	{
		return _remote;
	}
	
	/**
	 * Get the pathnames from the last delete.
	 * @return Vector of pathnames
	 */
	public Vector getLastDeletePathnames()
	{
		if ( _remote )
		{
			// Remote callers get the internal list itself, so changing it changes what
			// undoLastDelete restores.
			return _lastRemoteDeletedList;
		}
		else
		{
			return _dataManager.getLastDeletePathnames();
		}
	}
	
	/**
	 * returns the current local or Remote DataManager
	 * @return the data manager in use
	 */
	public Object dataManager()
	{
		if ( _remote )
		{
			return _dataManagerRemote;
		}
		else
		{
			return _dataManager;
		}
	}
	
	/**
	 * set Catalog update flag so that it will be updated next time.
	 */
	public void setCatalogNeedsUpdate(boolean catalogNeedsUpdate)
	{
		this._catalogNeedsUpdate = catalogNeedsUpdate;
	}
	
	/**
	 * @return Returns the catalogNeedsUpdate.
	 */
	public boolean getCatalogNeedsUpdate()
	{
		return this._catalogNeedsUpdate;
	}
	
	/**
	 * Allows a user to determine the status of any open DSS database file(s).
	 * @return Vector with the status of the open files.
	 */
	
	public Vector DssFileManagerStatus()
	{
		if ( _remote )
		{
			return HecDSSUtilitiesRemote.DssFileManagerStatus();
		}
		else
		{
			// The local status call fills a new vector on each request.
			Vector status = new Vector();
			HecDSSFileDataManager.DssFileManagerStatus(status);
			return status;
		}
	}

	/**
	 * Checks whether a severe error has occured.
	 * @return boolean True if Severe error exists.
	 */
	public boolean checkForSevereError()
	{
		if ( _remote )
		{
			if ( _dataManagerRemote == null )
			{
				return false;
			}
			return _dataManagerRemote.checkForSevereError();
		}
		else
		{
			if ( _dataManager == null )
			{
				return false;
			}
			return HecDSSUtilities.checkForSevereError();
		}
	}

	/**
	 * Set the unit system for the system.
	 * @param unitSystem
	 */
	public void setDisplayUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}
	
	/**
	 * Set the time zone for the system.
	 * @param timeZone
	 */
	public void setTimeZone(TimeZone timeZone)
	{
		// The zone is also set globally on TimeSeriesDataModel, so it affects views beyond this
		// manager.
		_timeZone = timeZone;
		TimeSeriesDataModel.setGlobalViewTimeZone(_timeZone);
	}
	
	
	/**
	 * Creates a new DSS catalog file.
	 * @param numberOfRecords Initial value of size of the catalog.
	 * @return Returns an error flag or zero for no error.
	 */
	public int createNewCatalog(int numberOfRecords)
	{
		if ( _remote )
		{
			return _dataManagerRemote.createNewCatalog(numberOfRecords);
		}
		else
		{
			return _dataManager.createNewCatalog(numberOfRecords);
		}
	}


	/**
	 * Gets the name of the catalog file from the DSS file name.
	 * @return the catalog filename 
	 */
	public String getCatalogName(int numberOfRecords)
	{
		if ( _remote )
		{
			return _dataManagerRemote.getCatalogName(numberOfRecords);
		}
		else
		{
			return _dataManager.getCatalogName(numberOfRecords);
		}
	}


	/**
	 * Retrieves the records updated in the DSS catalog since the last 
	 * check.  The pathnames and update dates are returned in the vectors
	 * provided.  The vectors should have the same length and correspond.
	 * @param lastLoadTime Long value of the time of last load or check made.
	 * @param pathnameVector Vector of Pathnames added to DSS file.
	 * @param recordLoadTime Vector of last load times of records.
	 * @param dataTypes Vector of data type values.
	 * <hr>
	 * NOTE: Only the dsspath portion of the DSSIdentifier is returned. You must
	 * prepend the filename.
	 * <hr>
	 * @return Returns an error flag or zero for no error.
	 */
	public int recordsUpdated(
		long lastLoadTime,
		Vector<String> pathnameVector,
		Vector<Long> recordLoadTime,
		Vector<Integer> dataTypes)
	{
		if ( _remote )
		{
			// A null list returns -1 and leaves the caller's vectors untouched. Otherwise all
			// three are cleared and refilled in the same order, one entry per updated record, with
			// paths that carry no file name.
			List updatedRecords = _dataManagerRemote.recordsUpdated(lastLoadTime);
			if (updatedRecords == null)
			{
				return -1;
			}
			else
			{
				pathnameVector.clear();
				recordLoadTime.clear();
				dataTypes.clear();
				for (int i=0; i< updatedRecords.size(); i++)
				{
					DSSIdentifier identifier =  (DSSIdentifier)updatedRecords.get(i);
					pathnameVector.add(identifier.getDSSPath());
					recordLoadTime.add(new Long(identifier.getUpdateTime()));
					int type = identifier.getRecordType();
					dataTypes.add(new Integer(type));
				}
				return 0;
			}
		}
		else
		{
			return _dataManager.recordsUpdated(
					lastLoadTime, pathnameVector, recordLoadTime, dataTypes);
		}
	}

	/**
	 * Checks to see if the DSS record exists.
	 * @param pathname String that contains the pathname of the record to be checked.
	 * @return Returns true if the DSS pathname was found or false if not.
	 */
	public boolean recordExists(String pathname)
	{	
		// Returns false, rather than throwing, when no manager exists.
		if ( _remote )
		{
			if ( _dataManagerRemote == null )
			{
				return false;
			}
			return _dataManagerRemote.recordExists(pathname);
		}
		else
		{
			if ( _dataManager == null )
			{
				return false;
			}
			return _dataManager.recordExists(pathname);
		}
	}

	/**
	 * Checks to see if the DSS records exists.  This method is an alternative
	 * to checking for each of a series of pathnames.
	 * @param pathList String Vector container that contains the list of pathnames 
	 * to be checked.
	 * @return boolean array containing true if the corresponding pathname
	 * input exists, false if not.
	 */
	public boolean[] recordsExist(Vector pathList)
	{
		boolean[] recordsExistArray = new boolean[pathList.size()];

		// Bulk lookup is used only for more than 1000 names, and then only when the file has fewer
		// than 10000 records or the list itself has more than 10000. For example, 5000 names
		// against a 50000-record file still make 5000 single recordExists calls, while 20000 names
		// against the same file load every pathname into one set. Set lookups are exact string
		// matches, so names must be spelled as the catalog spells them.
		if ( (pathList.size() > 1000) && (numberRecords() < 10000 || pathList.size() > 10000))
		{
			Vector allPathnames;
			HashSet allPathnamesSet;
			boolean catalogValid;
			if ( _remote )
			{
				catalogValid =_dataManagerRemote.isCatalogValid(); 
			}
			else
			{
				catalogValid =_dataManager.isCatalogValid(); 
			}

			// A valid catalog supplies the pathnames directly. Otherwise they come from
			// searchDSSPaths, with the vector presized to the record count.
			if (catalogValid)
			{
				String[] allRecords = getPathnameList(false);
				allPathnamesSet = new HashSet(Arrays.asList(allRecords));
			}
			else
			{
				allPathnames = new Vector(numberRecords());
				searchDSSPaths("",allPathnames);
				allPathnamesSet = new HashSet(allPathnames);
			}
			
			for ( int i = 0; i < pathList.size(); i++ )
			{
				recordsExistArray[i] = allPathnamesSet.contains((String)pathList.elementAt(i)); 
			}
		}
		else
		{
			for (int i = 0; i < pathList.size(); i++)
			{
				recordsExistArray[i] = recordExists((String)pathList.elementAt(i));
			}
		}
		return recordsExistArray;
	}
	/**
	 * This method clears the last DSS severe error.
	 */
	public void clearSevereError()
	{
		if ( _remote )
		{
			if ( _dataManagerRemote == null )
			{
				return;
			}
			_dataManagerRemote.clearSevereError();
		}
		else
		{
			if ( _dataManager == null )
			{
				// With no local manager, the library's error state is still cleared directly.
				Heclib.zset("clear", "", 0); 
				return;
			}
			_dataManager.clearSevereError();
		}
	}

	/**
	 * Calls done() on the current data manager.
	 */
	public void done()
	{
		if ( _remote )
		{
			if ( _dataManagerRemote == null )
			{
				return;
			}
			_dataManagerRemote.done();
		}
		else
		{
			if ( _dataManager == null )
			{
				return;
			}
			_dataManager.done();
		}
	}

	/**
	 * Gets the last DSS library error message. In the case of multiple
	 * severe errors allSevereErrorMessages() returns all of them.
	 * @return the last severe error message.
	 */
	public ErrorMessage lastSevereErrorMessage()
	{
		ErrorMessage sevs = null;
		
		if ( _remote )
		{
			sevs = _dataManagerRemote.lastSevereErrorMessage();
		}
		else
		{
			sevs = _dataManager.lastSevereErrorMessage();
		}
		return sevs;
	}

	/**
	 * Returns the Vector of all severe error messages.
	 * @return Vector of all current error messages.
	 */
	public Vector allSevereErrorMessages()
	{
		if ( _remote )
		{
			return _dataManagerRemote.allSevereErrorMessages();
		}
		else
		{
			return _dataManager.allSevereErrorMessages();
		}
	}
	
	/**
	 * This method cancels an ongoing process in the DSS library.
	 */
	public void cancelProcess()
	{
		if ( _remote )
		{
			_dataManagerRemote.cancelProcess();
		}
		else
		{
			_dataManager.cancelProcess();
		}
	}

	/**
	 * Cancels an ongoing "squeeze" process in the DSS library.
	 */
	public void cancelSqueeze()
	{
		if ( _remote )
		{
			_dataManagerRemote.cancelSqueeze();
		}
		else
		{
			_dataManager.cancelSqueeze();
		}
	}

	/**
	 * Returns the current process status.  Arrays are passed in which are
	 * filled with the status values.
	 * @param openStatus filled with the status
	 * @param fileSize filled with the size value
	 */
	public void getProcessStatus(int[] openStatus, int[] fileSize)
	{
		if ( _remote )
		{
			_dataManagerRemote.getProcessStatus(openStatus, fileSize);
		}
		else
		{
			_dataManager.getProcessStatus(openStatus, fileSize);
		}
	}
	/**
	 * Allows an outside request to interrupt a running process.
	 */
	public void setInterrupt(boolean interrupt)
	{
		if ( _remote )
		{
			_dataManagerRemote.setInterrupt(interrupt);
		}
		else
		{
			_dataManager.setInterrupt(interrupt);
		}
	}
	
	/**
	 * Clears the status of the current data manager.
	 */
	public void clearStatus()
	{
		if ( _remote )
		{
			if ( _dataManagerRemote != null )
			{
				_dataManagerRemote.clearStatus();
			}
		}
		else
		{
			if ( _dataManager != null )
			{
				_dataManager.clearStatus();
			}
		}
	}
	/**
	 * This method is used to clean up the filename.
	 * @param fileNameIn - Short or long DSS filename
	 * @param outputFileName - filled with the cleaned file name
	 * @return result of the cleanup
	 */
	public boolean cleanDSSFileName(String fileNameIn, stringContainer outputFileName)
	{
		if ( _remote )
		{
			return HecDSSUtilitiesRemote.cleanDSSFileName(
					fileNameIn, outputFileName);
		}
		else
		{
			return HecDSSUtilities.cleanDSSFileName(
					fileNameIn, outputFileName);
		}
	}
	
	public void close()
	{	
		// The flag is set before closing, even when there is no manager, so isExplicitlyClosed is
		// true after any close call.
		_fileExplicitlyClosed = true;
		if ( _remote )
		{
			if ( _dataManagerRemote != null )
			{
				_dataManagerRemote.close();
			}
		}
		else
		{
			if ( _dataManager != null )
			{
				_dataManager.close();
			}
		}
	}

	/**
	 * @return Returns the fileExplicitlyClosed.
	 */
	public boolean isExplicitlyClosed()
	{
		return _fileExplicitlyClosed;
	}
	
	/**
	 * Loads the current .dss file into the cache (local files only).
	 */
	public void loadFileIntoCache()
	{
		if ( !_remote )
		{
			_dataManager.loadFileIntoCache();
		}
	}

	/**
	 * Scans through all pathnames.
	 * @return -1 if there is no remote manager, else the result of the check.
	 */
	public int checkAllPathnames()
	{
		if ( _remote )
		{
			if ( _dataManagerRemote != null )
			{
				return _dataManagerRemote.checkAllPathnames();
			}
			else
			{
				return -1;
			}
		}
		else
		{
			return _dataManager.checkAllPathnames();
		}
	}

	/**
	 * Scans through the DSS file and checks the links.
	 * @return -1 if there is no remote manager, else the result of the check.
	 */
	public int checkLinks()
	{
		if ( _remote )
		{
			if ( _dataManagerRemote != null )
			{
				return _dataManagerRemote.checkLinks();
			}
			else
			{
				return -1;
			}
		}
		else
		{
			return _dataManager.checkLinks();
		}
	}

	/**
	 * Scans through the pathname bins.
	 * @return -1 if there is no remote manager, else the result of the check.
	 */
	public int checkPathnameBins()
	{
		if ( _remote )
		{
			if ( _dataManagerRemote != null )
			{
				return _dataManagerRemote.checkPathnameBins();
			}
			else
			{
				return -1;
			}
		}
		else
		{
			return _dataManager.checkPathnameBins();
		}
	}

	/**
	 * Performs a copy of selected records from the current DSS file 
	 * to the clipboard. The copy action is followed by a paste.
	 * The method is the same as cut except the source records are not deleted.
	 * @param pathList Vector of DSS pathnames to be copied.
	 * @return Returns zero for success or -1 or a severe error occurs.
	 */
	public int copy(Vector pathList)
	{
		if ( _remote )
		{
			return _dataManagerRemote.copy(pathList);
		}
		else
		{
			return _dataManager.copy(pathList);
		}
	}

	/**
	 * In local mode newManager must be a CombinedDataManager, and its local manager is the target.
	 * In remote mode only fileName is used.
	 */
	public int copyFile(Object newManager, String fileName)
	{
		if ( _remote )
		{
			return _dataManagerRemote.copyFile(fileName);
		}
		else
		{
			return _dataManager.copyFile(((CombinedDataManager)newManager).
					_dataManager);
		}
	}

	/**
	 *  copyPasteList Vector
	 @return Returns a Vector containing the source pathnames
	 which have been specified in the paste command.
	 */
	public Vector copyPasteList()
	{
		if ( _remote )
		{
			return _dataManagerRemote.copyPasteList();
		}
		else
		{
			return _dataManager.copyPasteList();
		}
	}
	
	/**
	 * Copies the selected pathnames from the &ltDSS File> into the current
	 * DSS file.
	 * @param DssFile CombinedDataManager containing pathnames to copy (local).
	 * @param fileName name of the source DSS file (remote).
	 * @param pathlist Vector of DSS pathnames to be copied.
	 * @return Returns zero for success or -1 if severe error occurs.
	 */
	public int copyRecordsFrom(Object DssFile, String fileName, Vector pathlist)
	{
		// In local mode DssFile must be a CombinedDataManager. In remote mode only fileName is
		// used.
		if ( _remote )
		{
			return _dataManagerRemote.copyRecordsFrom(fileName, pathlist);
		}
		else
		{
			return _dataManager.copyRecordsInto(
					((CombinedDataManager)DssFile)._dataManager, pathlist);
		}
	}

	/**
	 * Copies the selected pathnames into the other DSS file.
	 * @param DssFile CombinedDataManager the records go to (local).
	 * @param fileName name of the DSS file the records go to (remote).
	 * @param pathlist Vector of DSS pathnames to be copied.
	 * @return Returns zero for success or -1 if severe error occurs.
	 */
	public int copyRecordsInto(Object DssFile, String fileName, Vector pathlist)
	{
		// In local mode DssFile must be a CombinedDataManager, and its local manager receives the
		// records. In remote mode only fileName is used.
		if ( _remote )
		{
			return _dataManagerRemote.copyRecordsInto(fileName, pathlist);
		}
		else
		{
			return _dataManager.copyRecordsFrom(
					((CombinedDataManager)DssFile)._dataManager, pathlist);
		}
	}
	
	/**
	 * Cut selected records from the current DSS file to the clipboard. 
	 * The cut action is followed by a paste.
	 * The method is the same as copy except the source records are deleted.
	 * @param pathnameList Vector of DSS pathnames to be cut.
	 * @return Returns zero for success or -1 if a severe error occurs.
	 */
	public int cut(Vector pathnameList)
	{
		if (_remote)
		{
			return _dataManagerRemote.cut(pathnameList);
		}
		else
		{
			return _dataManager.cut(pathnameList);
		}
	}

	/**
	 * Deletes the selected pathnames.
	 * @param pathnameList Vector of DSS pathnames to be deleted.
	 * @return Returns zero for success or -1 if a severe error occurs.
	 */
	public int delete(Vector pathnameList)
	{
		if ( _remote )
		{
			// The remembered list is replaced before the delete call, not appended to. It
			// therefore holds only the latest request, even if that delete fails, and
			// undoLastDelete restores from it.
			_lastRemoteDeletedList.removeAllElements();
			_lastRemoteDeletedList.addAll(pathnameList);
			return _dataManagerRemote.delete(pathnameList);
		}
		else
		{
			return _dataManager.delete(pathnameList);
		}
	}
	
	/**
	 * This method is used to check if a file exists.
	 * @param cClientFileName - String containing the DSS file name.
	 * @return boolean True if it exists. 
	 */
	public boolean doesDSSFileExist(String cClientFileName)
	{
		if ( _remote )
		{
			return HecDSSUtilitiesRemote.doesDSSFileExist(cClientFileName);
		}
		else
		{
			return HecDSSUtilities.doesDSSFileExist(cClientFileName);
		}
	}

	/**
	 * Duplicate records under new pathnames.
	 * @param oldPathList - Vector of pathnames to be duplicated.
	 * @param newPathList - Vector of new pathnames
	 * @return The return value is 0 if successful, -1 if an
	 * error occurs. 
	 */
	public int duplicateRecords(Vector oldPathList, Vector newPathList)
	{
		if ( _remote )
		{
			return _dataManagerRemote.duplicateRecords(oldPathList, newPathList);
		}
		else
		{
			return _dataManager.duplicateRecords(oldPathList, newPathList);
		}
	}

	/**
	 * Returns the current full path of the current DSS file.
	 * @return The name of the DSS file as a String.
	 */
	public String DSSFileName()
	{
		if ( _remote )
		{
			return _dataManagerRemote.DSSFileName();
		}
		else
		{
			return _dataManager.DSSFileName();
		}
	}

	/**
	 * Checks to see if the filename of this DataManager matches the given file
	 * name where case and forward and back slashes don't matter
	 * 
	 * @param fileName
	 *          Absolute path to a file
	 * @return boolean so we ALMOST know if they're the same file
	 */
	public boolean isSameFile(String fileName)
	{
		// Only case and slash direction are ignored: "C:\Data\A.dss" equals "c:/data/a.DSS", but a
		// relative spelling of the same file does not match. A null argument throws.
		String testFileName = fileName.toUpperCase().replace('\\', '/');
		String myFileName = DSSFileName().toUpperCase().replace('\\', '/');
		return testFileName.equals(myFileName);
	}

	/**
	 * Returns whether the current DSS file is opened.
	 * @return True if the DSS database file is currently opened.
	 */
	public boolean fileOpened()
	{
		if ( _remote )
		{
			if ( _dataManagerRemote != null )
			{
				return _dataManagerRemote.fileOpened();
			}
			else
			{
				return false;
			}
		}
		else
		{
			if ( _dataManager != null )
			{
				return _dataManager.fileOpened();
			}
			else
			{
				return false;
			}
		}
	}
	
	public boolean fileAccessible()
	{
		if ( _remote )
		{
			if ( _dataManagerRemote != null )
			{
				return _dataManagerRemote.fileAccessible();
			}
			else
			{
				return false;
			}
		}
		else
		{
			if ( _dataManager != null )
			{
				return _dataManager.fileAccessible();
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * Gets the DSS time series record information.
	 * @param pathname String containing the DSS pathname whose information you
	 * want.
	 * @param startHecTime a HecTime with earliest time to get data.
	 * @param endHecTime a HecTime with latest time to get data.
	 * @param units StringContainer which contains the units.
	 * @param type StringContainer which will contain the type.
	 * @return int result or -1 if there is no data manager.
	 */
	public int getTSRecordInfo(String pathname, HecTime startHecTime,
			HecTime endHecTime, stringContainer units, stringContainer type)
	{
		if ( _remote )
		{
			if ( _dataManagerRemote != null )
			{
				DSSIdentifier identifier = new DSSIdentifier();
				identifier.setFileName(_remoteDssFileName);
				identifier.setDSSPath(pathname);
				return _dataManagerRemote.getTSRecordInfo(
					identifier, startHecTime, endHecTime, units, type);
			}
			else
			{
				return -1;
			}
		}
		else
		{
			if (_dataManager != null )
			{
				// The shared local manager keeps this pathname after the call.
				_dataManager.setPathname(pathname);
				return _dataManager.getTSRecordInfo(
					startHecTime, endHecTime, units, type);
			}
			else
			{
				return -1;
			}
		}
	}

	/**
	 * Retrieves the earliest and latest times of valid data within a time
	 * series.
	 * @param timeSeriesID The name of the time series record for which to collect information
	 * @param beginHecTime a HecTime that gets the earliest time found.
	 * @param endHecTime a HecTime that gets the latest time found.
	 * @return True if successful false if unsuccessful
	 */
	public boolean getTimeSeriesExtents(String timeSeriesID, HecTime beginHecTime,
			HecTime endHecTime)
	{
		if ( _remote )
		{
			if ( _dataManagerRemote != null )
			{
				DSSIdentifier identifier = new DSSIdentifier();
				identifier.setFileName(_remoteDssFileName);
				identifier.setDSSPath(timeSeriesID);
				return _dataManagerRemote.getTimeSeriesExtents(
						identifier, beginHecTime, endHecTime);
			}
			else
			{
				return false;
			}
		}
		else
		{
			if (_dataManager != null )
			{
				return _dataManager.getTimeSeriesExtents(
						timeSeriesID, beginHecTime, endHecTime);
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * Gets the number of records in the current DSS File.
	 * @return The number of records, or 0 if there is no data manager.
	 */
	public int numberRecords()
	{
		// Returns 0 when there is no manager. recordsExist uses this count in its threshold.
		if ( _remote )
		{
			if ( _dataManagerRemote == null )
			{
				return 0;
			}
			return _dataManagerRemote.numberRecords();
		}
		else
		{
			if ( _dataManager == null )
			{
				return 0;
			}
			return _dataManager.numberRecords();
		}
	}

	/**
	 * Pastes the records on the clip board to this DSS file.
	 * @param pathlist - Vector of pathnames to be pasted.
	 * @return Returns zero for success or -1 if a severe error occurs.
	 */
	public int paste(Vector pathlist)
	{
		if (_remote)
		{
			return _dataManagerRemote.paste(pathlist);
		}
		else
		{
			return _dataManager.paste(pathlist);
		}
	}

	public int readData(DataReference ref, TimeSeriesContainer tsc)
	{
		return readData(ref, tsc, true);
	}
	
	public int[] readData(ArrayList<DataReference> refs, ArrayList<TimeSeriesContainer> tscs, boolean units)
	{
		int[] retval = new int[refs.size()];
		// The reference list sets the count. tscs must have at least as many entries, and each
		// status lands at the same index as its reference.
		for (int i=0; i<refs.size(); i++)
		{
			retval[i] = readData(refs.get(i), tscs.get(i), units);
		}
		return retval;
	}

	public int readData(DataReference ref, TimeSeriesContainer tsc, boolean units)
	{
		HecTime st = new HecTime();
		HecTime et = new HecTime();
		
		// Set the view time zone on the container
		if ( _timeZone != null )
		{
			tsc.timeZoneID = _timeZone.getID();
			tsc.timeZoneRawOffset = _timeZone.getRawOffset();
		}

		int retval = 0;
		if ( _remote )
		{
			HecDataManagerRemote data = _dataManagerRemote.createObject(ref.getPath());
			if (data instanceof HecTimeSeriesRemote)
			{
				// The reference fills st and et using the record object, and the window is applied
				// before the read.
				ref.getTimeWindow(data, st, et);
				data.setTimeWindow(st, et);
				retval = ((HecTimeSeriesRemote)data).read(tsc, units);				
			}
			else
			{
				// -2 means the pathname did not give a time series object. -1 is kept for a read
				// that returned no values.
				retval = -2;
			}
		}
		else
		{
			HecDataManager data = _dataManager.createTimeSeriesObject(ref.getPath());
			if (data instanceof HecTimeSeries)
			{
				ref.getTimeWindow(data, st, et);
				data.setTimeWindow(st, et);
				retval = ((HecTimeSeries)data).read(tsc, units);
			}
			else
			{
				retval = -2;
			}
		}
		// A successful read gives the number of values read; one with no values becomes -1, but
		// unit conversion still runs on that path.
		if (retval >= 0)
		{
			if (tsc.numberValues <= 0)
			{
				retval = -1;
			}
			// A unit system of 3, the default, leaves values as read. Any other value converts the
			// container in place.
			if (_unitSystem != 3)
			{
				HecDataConversion.convertUnits(tsc, _unitSystem);
			}
		}
		return retval;
	}
	
	/**
	 * Read Paired Data once we have a data reference
	 * @param ref to the required record
	 * @param pdc where to store the PD data
	 * 
	 * @return error code
	 * 
	 */
	public int readData(DataReference ref, PairedDataContainer pdc)
	{
		int retval = 0;
		if ( _remote )
		{
			// -2 means the pathname did not give a paired data object. An empty result is reported
			// as -1 below.
			HecDataManagerRemote data = _dataManagerRemote.createPairedDataObject(ref.getPath());
			if (data instanceof HecPairedDataRemote)
			{
				retval = ((HecPairedDataRemote) data).read(pdc);				
			}
			else
			{
				retval = -2;
			}
		}
		else
		{
			HecPairedData data = (HecPairedData)_dataManager.createPairedDataObject(ref.getPath());
			if (data instanceof HecPairedData)
			{
				retval = data.read(pdc);
			}
			else
			{
				retval = -2;
			}
		}
		if (retval == 0)
		{
			if (pdc.numberOrdinates <= 0)
			{
				retval = -1;
			}
			if (_unitSystem != 3)
			{
				HecDataConversion.convertUnits(pdc, _unitSystem);
			}
		}
		return retval;
	}
	
	/**
	 * Read Stream Rating Data
	 * @param ref to the required record
	 * @param src where to store the SR data
	 * @return error code
	 */
	public int readData(DataReference ref, StreamRatingContainer src)
	{
		int retval;
		if ( _remote )
		{
			HecDataManagerRemote data = _dataManagerRemote.createStreamRatingObject(ref.getPath());
			if (data instanceof HecStreamRatingRemote)
			{
				retval = ((HecStreamRatingRemote)data).read(src);
				// Conversion is applied whatever read returns.
				if (_unitSystem != 3)
				{
					HecDataConversion.convertUnits(src, _unitSystem);
				}
				return retval;				
			}
			else
			{
				return -1;
			}
		}
		else
		{
			HecDataManager data = _dataManager.createStreamRatingObject(ref.getPath());
			if (data instanceof HecStreamRating)
			{
				retval = ((HecStreamRating)data).read(src);
				if (_unitSystem != 3)
				{
					HecDataConversion.convertUnits(src, _unitSystem);
				}
				return retval;
			}
			else
			{
				return -1;
			}
		}
	}

	/**
	 * Read Stream Rating Series Data
	 * @param ref to the required record
	 * @param srsc where to store the SRS data
	 * @return error code
	 */
	public int readData(DataReference ref, StreamRatingSeriesContainer srsc)
	{
		// A missing or undefined bound is passed as Long.MIN_VALUE rather than left at the
		// container's previous value.
		if (ref.startTime != null && ref.startTime.isDefined())
		{
			srsc.startTime = ref.startTime.getTimeInMillis();
		}
		else
		{
			srsc.startTime = Long.MIN_VALUE;
		}
		if (ref.endTime != null && ref.endTime.isDefined())
		{
			srsc.endTime = ref.endTime.getTimeInMillis();
		}
		else
		{
			srsc.endTime = Long.MIN_VALUE;
		}
		int retval;
		if ( _remote )
		{
			HecDataManagerRemote data = _dataManagerRemote.createStreamRatingSeriesObject(ref.getPath());
			if (data instanceof HecStreamRatingSeriesRemote)
			{
				retval = ((HecStreamRatingSeriesRemote)data).read(srsc);
				if (_unitSystem != 3)
				{
					HecDataConversion.convertUnits(srsc, _unitSystem);
				}
				return retval;
			}
			else
			{
				return -1;
			}
		}
		else
		{
			HecDataManager data = _dataManager.createStreamRatingSeriesObject(ref.getPath());
			if (data instanceof HecStreamRatingSeries)
			{
				retval = ((HecStreamRatingSeries)data).read(srsc);
				if (_unitSystem != 3)
				{
					HecDataConversion.convertUnits(srsc, _unitSystem);
				}
				return retval;
			}
			else
			{
				return -1;
			}
		}
	}
	
	/**
	 * Read Text Data
	 * @param ref to the required record
	 * @param tc where to store the Text
	 * @return error code
	 */
	public int readData(DataReference ref, TextContainer tc)
	{
		if ( _remote )
		{
			HecDataManagerRemote data = _dataManagerRemote.createTextObject(ref.getPath());
			if (data instanceof HecDssTextRemote)
			{
				return ((HecDssTextRemote)data).read(tc);
			}
			else
			{
				return -1;
			}
		}
		else
		{
			HecDataManager data = _dataManager.createTextObject(ref.getPath());
			if (data instanceof HecDssText)
			{
				return ((HecDssText) data).read(tc);
			}
			else
			{
				return -1;
			}
		}
	}

	/**
	 * Read a Dss File Container (usually a linked file like shapefile or dbf)
	 * @param ref to the required record
	 * @param fc where to store the data
	 * @return error code
	 */
	public int readData(DataReference ref, DssFileContainer fc)
	{
		if ( _remote )
		{
			// Remote failures, including exceptions, are printed and returned as -1. On success
			// the result is cloned into the caller's container.
			DSSIdentifier identifier = new DSSIdentifier(ref.getFilename(), ref.getPathname());
			DSSManager manager = _dataManagerRemote.getRemoteDSSManager();
			try
			{
				DssFileContainer dfcTemp = manager.readFileData(identifier);
				if (dfcTemp == null)
				{
					return -1;
				}
				dfcTemp.clone(fc);
				return 0;
			}
			catch (Exception x)
			{
				System.out.println(x);
				return -1;
			}
		}
		else
		{
			HecDssFileStore data = new HecDssFileStore();
			try
			{
				// An empty file name on the reference means the currently open file.
				if (ref.getFilename().length() == 0)
				{
					data.setDSSFileName(_dataManager.DSSFileName());
				}
				else
				{
					data.setDSSFileName(ref.getFilename());
				}
			}
			catch (Exception e)
			{
				throw e;
			}
			data.setPathname(ref.getPathname());
			return data.read(fc);
		}
	}
	
	public int readData(DataReference ref, GridContainer gc)
	{
		DSSIdentifier identifier = new DSSIdentifier(ref.getFilename(), ref.getPathname());
		Vector v = readGriddedData(identifier);
		if (v == null)
		{
			return -1;
		}
		// With fewer than two elements there is no GridData slot to take.
		if (v.size() < 2)
		{
			return -1;
		}
		String fileName = ref.getFilename();
		// A null or empty file name on the reference falls back to the currently open file.
		if (fileName == null || fileName.length() == 0)
		{
			fileName = DSSFileName();
		}
		gc.fileName = fileName;
		gc.fullName = ref.getPathname();
		Object obj = v.get(1);
		if (obj instanceof GridData)
		{
			gc.gridData = (GridData)obj;
			return 0;
		}
		else
		{
			return -1;
		}
	}
	
	public short[] readRawShorts(String pathname)
	{
		if ( _remote )
		{
			return _dataManagerRemote.readRawShorts(pathname);
		}
		else
		{
			// The shared local manager keeps this pathname after the call.
			_dataManager.setPathname(pathname);
			return _dataManager.readRawShorts();
		}
	}
	/**
	 * returns information from the record.
	 * This function is only available for locally accessed files.
	 * @param ref
	 * @param infoOut
	 * @return true if successfully gets information
	 */
	public boolean getRecordInfo(DataReference ref, HecDSSRecordInfo infoOut)
	{
		boolean retval = false;
		if ( _remote )
		{
			// not implemented;
		}
		else
		{
			String pathname = ref.getPathname();
			String filename = ref.getFilename();
			// This points the shared local manager at the reference's file and pathname, and later
			// calls on this object see that change. _dssFileName is not updated. In remote mode
			// the result is always false.
			_dataManager.setPathname(pathname);
			_dataManager.setDSSFileName(filename);
			retval = _dataManager.getRecordInfo(infoOut);
		}
		return retval;
	}
	
	public int writeData(TextContainer tc)
	{
		// Stays -1 when the created object is not a text object.
		int retval = -1;
		if ( _remote )
		{
			HecDataManagerRemote data = _dataManagerRemote.createTextObject(tc.fullName);
			if (data instanceof HecDssTextRemote)
			{
				retval = ((HecDssTextRemote)data).write(tc);
			}
		}
		else
		{
			HecDssText data = (HecDssText)_dataManager.createTextObject(tc.fullName);
			if (data instanceof HecDssText)
			{
				retval = data.write(tc);
			}
		}
		// Any non-negative status clears the modified flag.
		if (retval >= 0)
		{
			tc.modified = false;
		}
		return retval;
	}
	
	public Vector readGriddedData(DSSIdentifier identifier)
	{
		if (identifier == null)
		{
			return null;
		}
		DSSPathname path = new DSSPathname(identifier.getDSSPath());
		// Start and end times come from the pathname's D and E parts and replace any times already
		// on the identifier.
		identifier.setStartTime(new HecTime(path.dPart()));
		identifier.setEndTime(new HecTime(path.ePart()));
		Vector v = null;
		if ( _remote )
		{
			v = _dataManagerRemote.getGriddedDataRemote(identifier);
		}
		else
		{
			v = getGriddedDataLocal(identifier);
		}
		if ( v == null )
		{
			return null;
		}
		// The parsed pathname goes after whatever the manager returned. For local reads the result
		// is GridInfo, GridData, DSSPathname in that order, and readData(GridContainer) takes the
		// GridData from index 1.
		v.addElement(path);
		return v;
	}
	
	protected Vector getGriddedDataLocal(DSSIdentifier identifier)
	{
		if (identifier == null)
		{
			return null;
		}
		String dssFilename = identifier.getFileName();
		GriddedData gdata = new GriddedData();
		gdata.setDSSFileName(dssFilename);
		
		String pathname = identifier.getDSSPath();
		int slashLoc = pathname.indexOf("/");
		// A pathname with no slash is passed as parts rather than as a full pathname.
		if (slashLoc > -1)
		{
			gdata.setPathname(pathname);
		}
		else
		{
			gdata.setPathnameParts(pathname);
		}

		// A defined end time selects a time window. Otherwise a single grid at the start time is
		// read.
		if (identifier.getEndTime() != null && identifier.getEndTime().isDefined())
		{
			gdata.setGriddedTimeWindow(identifier.getStartTime(), identifier.getEndTime());
		}
		else
		{
			gdata.setGridTime(identifier.getStartTime());
		}
		// retrieveGriddedData fills the passed GridData and status array
		GridData gd = new GridData();
		int[] optchk = new int[1];
		GridInfo gi = gdata.retrieveGriddedData(true, gd, optchk);
		// The store is released before the status is checked, so it is also freed when the read
		// fails.
		gdata.done();
		// A negative status or a null GridInfo logs the file and pathname and returns null.
		if ( optchk[0] < 0 || gi == null)
		{
			System.out.println("Error in Retrieving Gridded Data");
			System.out.println("Trying to read file: " +
					identifier.getFileName());
			System.out.println("Trying to read Pathname: " +
					identifier.getDSSPath());
			return null;
		}

		Vector v = new Vector(2);
		v.addElement(gi);
		v.addElement(gd);
		return v;		
	}
	
	/**
	 * Retrieve DSS record type
 	 * @param pathname String of the pathname of the DSS record.
	 * @return int containing the DSS data code.
	 */
	public int recordType(String pathname)
	{
		if ( _remote )
		{
			return _dataManagerRemote.recordType(pathname);
		}
		else
		{
			return _dataManager.recordType(pathname);
		}
	}

	public int renameRecords(Vector oldNameList, Vector newNameList)
	{
		if ( _remote )
		{
			return _dataManagerRemote.renameRecords(oldNameList, newNameList);
		}
		else
		{
			return _dataManager.renameRecords(oldNameList, newNameList);
		}
	}

	/**
	 * Returns an array containing the list of pathnames 
	 * in the current DSS file.
     * @param sortedFlag - If true, the pathnames are sorted.
	 * @return String array containing the DSS pathnames found
	 * in the DSS Catalog.
	 */
	public String[] getPathnameList(boolean sortedFlag)
	{
		if ( _remote )
		{
			return _dataManagerRemote.getPathnameList(sortedFlag);
		}
		else
		{
			return _dataManager.getPathnameList(sortedFlag);
		}
	}	
		
	/**
	 * Returns an array containing the sorted list of pathnames 
	 * in the DSS file.  For remote files arraySize is cleared and the
	 * plain pathname list is returned.
	 * @param arraySize A int array container.
	 * @param address A int array container.
	 * @param sorted If true the pathnames are sorted
	 * @return The String pathnames.
	 */
	public String[] getSortedPathnameList(
		intArrayContainer arraySize,
		intArrayContainer address,
		boolean sorted)
	{
		if ( _remote )
		{
			// Remote mode has no size data: arraySize is emptied, address is left as passed, and
			// the names come from the plain pathname list.
			arraySize.length = 0;
			arraySize.array = null;
			return _dataManagerRemote.getPathnameList(sorted);
		}
		else
		{
			return _dataManager.getSortedPathnameList(
					arraySize, address, sorted);
		}
	}

	/**
	 * Return array of pathnames and the last write dates of each pathname.
	 * For remote files arraySize is cleared and the unsorted pathname list
	 * is returned.
	 * @param arraySize int array container
	 * @param lastAddress int array container
	 * @return String array containing all pathnames found in the file
	 */
	public String[] getPathnameListAndDates(
		intArrayContainer arraySize,
		intArrayContainer lastAddress)
	{
		if ( _remote )
		{
			// Remote mode returns the unsorted names without dates, and arraySize is emptied.
			arraySize.length = 0;
			arraySize.array = null;
			return _dataManagerRemote.getPathnameList(false);
		}
		else
		{
			return _dataManager.getPathnameListAndDates(arraySize, lastAddress);
		}
	}
	
	/**
	 * Returns the list of pathnames from the catalog which match the
	 * specified pattern string.
	 * @param patternString String pattern for searching
	 * @param pathnameList Vector that gets filled with the pathnames that
	 * are found to match the pattern.
	 * @return Returns the number of pathnames found, or -1 if a severe
	 * error occurs 
	 */
	public int searchDSSCatalog(String patternString, Vector pathnameList)
	{
		if ( _remote )
		{
			return _dataManagerRemote.searchDSSCatalog(patternString, pathnameList);
		}
		else
		{
			return _dataManager.searchDSSCatalog(patternString, pathnameList);
		}
	}

	/**
	 * Search records for a specific string in pathname.
	 * @param pathnameFragment String pattern for searching
	 * @param pathnameList Vector that gets filled with the pathnames that
	 * are found to match the pattern.
	 * @return Returns the number of pathnames found, or -1 if a severe
	 * error occurs.
	 */
	public int searchDSSPaths(String pathnameFragment, Vector pathnameList)
	{
		if ( _remote )
		{
			return _dataManagerRemote.searchDSSPaths(pathnameFragment, pathnameList);
		}
		else
		{
			return _dataManager.searchDSSPaths(pathnameFragment, pathnameList);
		}
	}

	/**
	 * Get pathnames, data types and versions, etc. 
	 * @return Returns a Vector of CondensedReference
	 */
	public Vector<CondensedReference> getCondensedCatalog()
	{
		if ( _remote )
		{
			return _dataManagerRemote.getCondensedCatalog();
		}
		else
		{
			return _dataManager.getCondensedCatalog();
		}
	}
	
	/**
	 * Sets the DSS file to support more than one user at a time.
	 * @return status
	 */
	public int forceMultiUserAccess()
	{
		if ( _remote )
		{
			return _dataManagerRemote.forceMultiUserAccess();
		}
		else
		{
			return _dataManager.forceMultiUserAccess();
		}
	}

	/**
	 * Squeezes the file size by removing the deleted records.
	 * @return int value, zero if successful
	 */
	public int squeeze()
	{
		if ( _remote )
		{
			return _dataManagerRemote.squeeze();
		}
		else
		{
			return _dataManager.squeeze();
		}
	}

	/**
	 * Converts the DSS file version.  Not available for remote files.
	 */
	public int convertVersion(String newFileName)
	{
		if ( _remote )
		{
			System.out.println("DSS Version Conversion not implemented for remote files");
			return -1;
		}
		else
		{
			return _dataManager.convertVersion(newFileName);
		}
	}
	
	/**
	 * Undelete the given pathnames.
	 */
	public int undelete(Vector pathnameList)
	{
		if ( _remote )
		{
			int status = _dataManagerRemote.undelete(pathnameList);
			// Undeleted names leave the remembered list, so a later undo does not restore them
			// again.
			_lastRemoteDeletedList.removeAll(pathnameList);
			return status;
		}
		else
		{
			return _dataManager.undelete(pathnameList);
		}
	}
	
	public int undoLastDelete()
	{
		if ( _remote )
		{
			// Undo restores the remembered list once and then empties it. A second call undeletes
			// an empty list.
			int status = _dataManagerRemote.undelete(_lastRemoteDeletedList);
			_lastRemoteDeletedList.removeAllElements();
			return status;
		}
		else
		{
			return _dataManager.undoLastDelete();
		}
	}

	/**
	 * Returns whether the DSS file has write access as a convenience method.
	 * @return True if opened for write.
	 */
	public boolean writeAccess()
	{
		if ( _remote )
		{
			return _dataManagerRemote.writeAccess();
		}
		else
		{
			return _dataManager.writeAccess();
		}
	}
	
	/**
	 * Write Paired Data Container to DSS
	 * @param pdc The Paired Data Container
	 * @return error code
	 */
	public int writeData(PairedDataContainer pdc)
	{
		int retval = -1;
		if ( _remote )
		{
			HecPairedDataRemote phr = (HecPairedDataRemote) 
				_dataManagerRemote.createPairedDataObject(pdc.fullName);
			retval = phr.write(pdc);
		}
		else
		{
			// The local write goes through a new HecPairedData bound to the open file's name, not
			// through the shared manager.
			HecPairedData ph = new HecPairedData();
			ph.setDSSFileName(_dataManager.DSSFileName());
			retval = ph.write(pdc);
		}
		// Any non-negative status clears the modified flag.
		if (retval >= 0)
		{
			pdc.modified = false;
		}
		
		return retval;
	}

	public int writeData(StreamRatingContainer src)
	{
		// The container's fileName points at the open file only for the write and is restored on
		// every exit, so callers keep their own value.
		String temp = src.fileName;
		if ( _remote )
		{
			HecStreamRatingRemote srr = (HecStreamRatingRemote)_dataManagerRemote.createStreamRatingObject(src.fullName);
			if (srr != null)
			{
				src.fileName = _dataManagerRemote.DSSFileName();
				src.fileName = DSSFileName();
				int retval = -1;
				retval = srr.write(src);
				src.fileName = temp;
				return retval;
			}
		}
		else
		{
			src.fileName = _dataManager.DSSFileName();
			HecStreamRating sr = new HecStreamRating();
			int retval = sr.write(src);
			src.fileName = temp;
			return retval;
		}
		src.fileName = temp;
		return -1;
	}
	
	public int writeData(StreamRatingSeriesContainer srsc)
	{
		// The fileName is swapped for the write and restored on every return path, including the
		// failed-creation path.
		String temp = srsc.fileName;
		if ( _remote )
		{
			srsc.fileName = _dataManagerRemote.DSSFileName();
			HecStreamRatingSeriesRemote srsr = 
				(HecStreamRatingSeriesRemote)_dataManagerRemote.createStreamRatingSeriesObject(srsc.fullName);
			if (srsr != null)
			{
				int retval = srsr.write(srsc);
				srsc.fileName = temp;
				return retval;
			}
		}
		else
		{
			srsc.fileName = _dataManager.DSSFileName();
			HecStreamRatingSeries srs = new HecStreamRatingSeries();
			int retval = srs.write(srsc);
			srsc.fileName = temp;
			return retval;
		}
		srsc.fileName = temp;
		return -1;
	}
	
	public int writeData(GridContainer gc)
	{
		GridData gd = gc.getGridData();
		int retval = -1;
		GridInfo gi = gd.getGridInfo();
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		// The write window is taken from the grid's own GridInfo start and end times.
		startTime.set(gi.getStartTime());
		endTime.set(gi.getEndTime());
		GriddedData gdata = new GriddedData();
		gdata.setDSSFileName(_dataManager.DSSFileName());
		gdata.setPathname(gc.fullName);
		gdata.setTimeWindow(startTime, endTime);
		retval = gdata.storeGriddedData(gi, gd);
		return retval;
	}
	
	public int writeData(DataContainer dc)
	{
		// The first matching type wins. A container of any unlisted type returns -1.
		if (dc instanceof TimeSeriesContainer)
		{
			return writeData((TimeSeriesContainer)dc);
		}
		else if (dc instanceof PairedDataContainer)
		{
			return writeData((PairedDataContainer)dc);
		}
		else if (dc instanceof TextContainer)
		{
			return writeData((TextContainer)dc);
		}
		else if (dc instanceof StreamRatingContainer)
		{
			return writeData((StreamRatingContainer)dc);
		}
		else if (dc instanceof StreamRatingSeriesContainer)
		{
			return writeData((StreamRatingSeriesContainer)dc);
		}
		else if (dc instanceof TextContainer)
		{
			return writeData((TextContainer)dc);
		}
		else if (dc instanceof GridContainer)
		{
			return writeData((GridContainer)dc);
		}
		return -1;
	}
	
	/**
	 * Write a Time Series Container
	 * @param tsc The Time Series Container
	 * @return error code
	 */
	public int writeData(TimeSeriesContainer tsc)
	{
		// The default store plan and irregular flag are passed unchanged to the three-argument
		// write.
		return writeData(tsc, 3, 1);
	}
	
	/**
	 * Write a Time Series Container
	 * @param tsc The Time Series Container
	 * @param storePlan regular interval store plan
	 * @param irregularFlag irregular interval in flag
	 * @return error code
	 */
	public int writeData(TimeSeriesContainer tsc, int storePlan, int irregularFlag)
	{
		int retval = -1;
		if ( _remote )
		{
			HecDataManagerRemote tsr = _dataManagerRemote.createObject(tsc.fullName);
			if (tsr instanceof HecTimeSeriesRemote)
			{
				((HecTimeSeriesRemote) tsr).setRegularIntervalStorePlan(storePlan);
				((HecTimeSeriesRemote) tsr).setIrregularIntervalInFlag(irregularFlag);
				retval = ((HecTimeSeriesRemote) tsr).write(tsc);
			}
		}
		else
		{
			// The local write goes through a new HecTimeSeries bound to the open file's name, not
			// through the shared manager.
			HecTimeSeries ts = new HecTimeSeries();
			ts.setDSSFileName(_dataManager.DSSFileName());
			ts.setRegularIntervalStorePlan(storePlan);
			ts.setIrregularIntervalInFlag(irregularFlag);
			retval = ts.write(tsc);
		}
		// Any non-negative status clears the modified flag.
		if (retval >= 0)
		{
			tsc.modified = false;
		}
		
		return retval;
	}
	
	/**
	 * Write a file (usually a linked file like shapefile or dbf) into DSS
	 * @param inputFile the file to store
	 * @param dssPathname the pathname to store it under
	 * @param imageOnly if true, the file is stored as an image
	 * @return error code
	 */
	public int writeFile(File inputFile, DSSPathname dssPathname, boolean imageOnly) throws Exception
	{
		HecDssFileStore store;
		// HecDssImage is held through the HecDssFileStore type, so the image case differs only in
		// which object is created.
		if (imageOnly)
		{
			store = new HecDssImage();			
		}
		else
		{
			store = new HecDssFileStore();
		}

		if ( _remote )
		{
			DSSManager manager = _dataManagerRemote.getRemoteDSSManager();
			DssFileContainer dfc = store.getFileContainer(inputFile);
			try
			{
				// A null or empty file array returns -10 before the server is called. A successful
				// write falls through to return 0.
				if (dfc.fileArray == null)
				{
					return -10;
				}
				if (dfc.fileArray.length > 0)
				{
					dfc.fullName = dssPathname.pathname();
					dfc.fileName = _remoteDssFileName;
					manager.writeFileData(dfc);
				}
				else
				{
					return -10;
				}
				
			}
			catch (Exception x)
			{
				throw x;
			}
		}
		else
		{
			store.setDSSFileName(_dataManager.DSSFileName());
			return store.write(inputFile, dssPathname);
		}
		return 0;
	}
	
	/**
	 * Export a Dss File Container (usually a linked file like shapefile or dbf)
	 * @param pathname the DSS pathname
	 * @param outputFile destination file
	 * @param option export option
	 * @return error code
	 */
	public int exportFile(String pathname, File outputFile, String option) throws Exception
	{
		if (_remote)
		{
			DSSManager rdssm = _dataManagerRemote.getRemoteDSSManager();
			DssFileContainer dfc = rdssm.readFileData(new DSSIdentifier(_remoteDssFileName, pathname));
			try
			{
				// Missing or empty remote content returns -10. A successful export falls through
				// to return 0.
				if (dfc.fileArray == null)
				{
					return -10;
				}
				if (dfc.fileArray.length > 0)
				{
					HecDssFileStore store = new HecDssFileStore();
					store.export(dfc, outputFile, option);					
				}
				else
				{
					return -10;
				}
			}
			catch (Exception x)
			{
				throw x;
			}
		}
		else
		{
			HecDssFileStore fs = new HecDssFileStore();
			fs.setDSSFileName(_dataManager.DSSFileName());
			fs.setPathname(pathname);
			return fs.export(outputFile, option);
		}
		return 0;		
	}
	
	/**
	 * Read a Dss File Container image
	 * @param ref to the DSS record
	 * @param pvi structure to hold the photo data
	 * @return error code
	 */
	public int readImage(DataReference ref, PhotoViewerInfo pvi) throws Exception
	{
		if (_remote)
		{
			DSSManager manager = _dataManagerRemote.getRemoteDSSManager();
			DssFileContainer dfc = manager.readFileData(
				new DSSIdentifier(_remoteDssFileName, ref.getPathname()));
			try
			{
				// Missing or empty remote content returns -10. A successful load falls through to
				// return 0.
				if (dfc.fileArray == null)
				{
					return -10;
				}
				if (dfc.fileArray.length > 0)
				{
					HecDssImage image = new HecDssImage();
					image.loadImage(pvi, dfc);					
				}
				else
				{
					return -10;
				}
				
			}
			catch (Exception x)
			{
				throw x;
			}
		}
		else
		{
			HecDssImage image = new HecDssImage();
			image.setDSSFileName(_dataManager.DSSFileName());
			image.setPathname(ref.getPathname());
			return image.read(pvi);
		}
		return 0;
	}

	/**
	 * Imports and processes a shef file into the currently opened file.
	 * Not available for remote files.
	 * @param shefFile String, the .shf file to convert.
	 * @param importOption int, the import option
	 * @param shefTable String, the shef table file
	 * @param shefConfig String, a configuration file
	 * @param failureInfoFile String, file to write import failure information
	 * @param statisticsOut int[], filled with statistics about the operation
	 * @param dssLikelyMessages int[], filled with possible DSS related errors to review
	 */
	public int importShef(String shefFile, int importOption, String shefTable,
		String shefConfig, String failureInfoFile, int[] statisticsOut, 
		int[] dssLikelyMessages)
	{
		if ( _remote )
		{
			System.out.println("importShef not implemented in client-server mode.");
			return -1;
		}
		else
		{
			// All four paths are passed with forward slashes, so none may be null. The cache flag
			// is always true here.
			String shf = shefFile.replace('\\','/');
			String tab = shefTable.replace('\\','/');
			String cfg = shefConfig.replace('\\','/');
			String info = failureInfoFile.replace('\\','/');
			boolean cacheFile = true;
			return _dataManager.importShef(
					shf, importOption, tab, cfg, info, 
					cacheFile, statisticsOut, dssLikelyMessages);
		}
	}
	
	public int zinqir(String name)
	{
		// Returns 0 when no manager exists for the current mode.
		if ( _remote )
		{
			if ( _dataManagerRemote == null )
			{
				return 0;
			}
			return _dataManagerRemote.zinqir(name);
		}
		else
		{
			if ( _dataManager == null )
			{
				return 0;
			}
			return _dataManager.zinqir(name);
		}
	}

	public void zinqir(String name, stringContainer value, 
			int[] status)
	{
		if ( _remote )
		{
			if ( _dataManagerRemote == null )
			{
				return;
			}
			_dataManagerRemote.zinqir(name, value, status);
		}
		else
		{
			
			if ( _dataManager == null )
			{
				return;
			}
			_dataManager.zinqir(name, value, status);
		}
	}

	public void zset(String name, String value, int increment)
	{
		if ( _remote )
		{
			if ( _dataManagerRemote == null )
			{
				return;
			}
			_dataManagerRemote.zset(name, value, increment);
		}
		else
		{
			if ( _dataManager == null )
			{
				return;
			}
			_dataManager.zset(name, value, increment);
		}
	}

}
