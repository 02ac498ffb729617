/*
 * Declares the full remote DSS service by joining BaseDSSManager's record reads and writes with
 * ControllableServer's status, shutdown, pause, debug-level and ACL calls, so one remote object
 * serves both roles. On top of those it adds DataSetTx transfers, raw array, text and file
 * records, file-manager and catalog queries, severe-error tracking, paired-data and grid writers,
 * and record-level operations such as copy, cut, paste, delete, undelete, rename and squeeze. Most
 * operations take the DSS file name as a String, and many return raw Vectors whose element types
 * the compiler does not check.
 */
package hec.csinterface;

import hec.data.extractpost.ExtractStatistic;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.HecDSSFileAccess.ErrorMessage;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DssFileContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.HecException;
import hec.model.ImportStatus;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Interface for Remote DSSManager.
 */
public interface DSSManager extends BaseDSSManager, ControllableServer 
{
    /**
     * Returns the server url.
     * @return String - server url
     */
    public String getServerUrl()
    		throws RemoteException;
    /**
     * Returns the DssFileManagerStatus.
     * @return Status.
     */
    public Vector DssFileManagerStatus()
    		throws RemoteException;
    /**
     * Read Time series returning the DataSetTx object.
     * @return dataset 
     */
    public DataSetTx readDataSet(String filename, String transFile, TimeZone tz, DataSetTxTemplate template, DataSetTxTemplate narrativeTemplate)
            throws java.io.FileNotFoundException, hec.data.tx.DSSTimeSeriesReadException ,RemoteException;

    /**
     * Bounds the read by start and end times given as long values instead of templates, and takes
     * a single TimeZone; the last readDataSet overload splits the zone into external and file
     * zones.
     */
    public DataSetTx readDataSet(String filename, long startTime, long endTime, String transFile, TimeZone tz)
            throws java.io.FileNotFoundException, hec.data.tx.DSSTimeSeriesReadException, RemoteException;

    /**
     * Because RMI passes non-remote arguments by copy, changes the server makes to stats reach the
     * caller only through the returned ExtractStatistic. Besides RemoteException it declares file,
     * write and transaction exceptions.
     */
    public ExtractStatistic writeDataSet(String filename, DataSetTx dataSet, DataSetTxTemplate template,
    		String summaryFile, String holdUnits, TimeZone timeZone, int splitHour, boolean asPristine, ExtractStatistic stats) 
    		throws java.io.FileNotFoundException, hec.data.tx.DataSetWriteException, hec.data.tx.DataSetTxException, RemoteException;

    /**
     * The shortest of three write overloads for a raw double array, taking pathname, data,
     * startIndex and updateDss.
     */
    public int write(DSSIdentifier pathname, double[] data, int startIndex, boolean updateDss)
            throws RemoteException;
    /**
     * Adds the override flag to the previous overload.
     */
    public int write(DSSIdentifier pathname, double[] data, int startIndex, boolean updateDss, boolean override)
            throws RemoteException;
    /**
     * Adds doubleStorage on top of override, making it the longest of the three array write
     * overloads.
     */
    public int write(DSSIdentifier pathname, double[] data, int startIndex, boolean updateDss, boolean override, boolean doubleStorage)
            throws RemoteException;
    /**
     * Read counterpart to the double-array writes; it also declares FileNotFoundException, unlike
     * most reads here.
     */
    public DSSArrayContainer read(DSSIdentifier pathname)
            throws RemoteException, java.io.FileNotFoundException;
    public TextContainer readTextData(
            DSSIdentifier ident) throws RemoteException;

    /**
     * Overloads the inherited String-based writeTextData with a TextContainer, matching what
     * readTextData returns.
     */
    public int writeTextData(
            DSSIdentifier ident, 
            TextContainer textContainer) throws RemoteException;

    public DssFileContainer readFileData(
            DSSIdentifier ident) throws RemoteException;

    /**
     * Its parameter is named ident but is typed DssFileContainer, the same type readFileData
     * returns, not a DSSIdentifier.
     */
    public int writeFileData(
            DssFileContainer ident) throws RemoteException;
    // File Manager routines.
    /*-----------------------------------------------------------------------*/
    public String defaultDSSFileName()
            throws RemoteException;
    /**
     * Setter paired with defaultDSSFileName.
     */
    public void setDefaultDSSFileName(String dssFileName)
            throws RemoteException;
    /**
     * Existence is checked at three levels: the file here, a record by file and path strings in
     * recordExists, and a record by identifier in exists.
     */
    public boolean doesDSSFileExist(String dssFileName)
            throws RemoteException;
    public boolean recordExists(String dssFileName, String pathName)
            throws RemoteException;
    public String cleanDSSFileName(String dssFileName)
            throws RemoteException;
    /**
     * A second zinqir overload takes four arguments and returns nothing; this one returns an int.
     */
    public int zinqir(String pathName, String cardName)
            throws RemoteException;
    public boolean exists(DSSIdentifier identifier)
            throws RemoteException;
    public void setForceNewCatalog(String dssFileName, boolean forceNewCatalog)
            throws RemoteException;
    public int numberRecords(String dssFileName)
            throws RemoteException;
    public int recordType(String dssFileName, String pathname)
            throws RemoteException;
    /**
     * Same query as the string-based recordType, addressed by a DSSIdentifier instead of file and
     * path strings.
     */
    public int recordType(DSSIdentifier ident)
            throws RemoteException;
    public String nextTimeSeriesPathname(String dssFileName, String currentPathname)
            throws RemoteException;
    /**
     * Checks one file against one timestamp; the next overload takes a map from file name to Long
     * timestamp and returns the matches from all those files in one List.
     */
    public List<DSSIdentifier> recordsUpdated(String filename, long fileTimeStamp) 
    		throws RemoteException;
    public List<DSSIdentifier> recordsUpdated(Map<String, Long> fileTimeStamps)
    		throws RemoteException;
    public boolean writeAccess(String dssFileName)
            throws RemoteException;
    /**
     * searchDSSPaths has three overloads: identifier only, identifier plus one search string, and
     * identifier plus six separate part strings aPart through fPart.
     */
    public Vector searchDSSPaths(DSSIdentifier ident, String searchString)
            throws RemoteException;
    public Vector searchDSSCatalog(DSSIdentifier ident, String searchString)
            throws RemoteException;
  
    public Vector searchDSSPaths(DSSIdentifier ident)
            throws RemoteException;
    public String[] getPathnameList(DSSIdentifier ident, boolean readCatalog)
            throws RemoteException;
    /**
     * One of the few catalog results typed to its element, CondensedReference; the search methods
     * return raw Vectors.
     */
    public Vector<CondensedReference> getCondensedCatalog(String dssFileName)
            throws RemoteException;
    public Vector searchDSSPaths(
            DSSIdentifier ident, String aPart, String bPart, String cPart, String dPart, String ePart, String fPart) throws RemoteException;
    // File Manager routines.
    /*-----------------------------------------------------------------------*/
    public void closeAndClearFinal()
            throws RemoteException;
    /**
     * Non-final counterpart of closeAndClearFinal; close closes a single named file.
     */
    public void closeAndClear()
            throws RemoteException;
    public void close(String dssFileName)
            throws RemoteException;
    public void clearDefaultParts()
            throws RemoteException;
    public boolean fileOpened(String dssFileName)
            throws RemoteException;
    public boolean fileAccessible(String dssFileName)
            throws RemoteException;
    /**
     * Takes a forceOpen flag and returns an int rather than a boolean like fileOpened and
     * fileAccessible.
     */
    public int setDSSFileName(String dssFileName, boolean forceOpen) 
    		throws RemoteException;
    public void setMessageLevel(int value) 
    		throws RemoteException;
    public void setUnit(int unitNumber) 
    		throws RemoteException;
    /**
     * Each severe-error call comes in two forms, one taking a file name or id and one taking
     * nothing.
     */
    public boolean checkForSevereError(String dssFileName) 
    		throws RemoteException;
    public boolean checkForSevereError() 
    		throws RemoteException;
    public void clearSevereError(String dssFileName)
    		throws RemoteException;
    public void clearSevereError()
    		throws RemoteException;
    public ErrorMessage lastSevereErrorMessage(String id)
    		throws RemoteException;
    public ErrorMessage lastSevereErrorMessage()
    		throws RemoteException;
    /**
     * Raw Vector of messages, unlike lastSevereErrorMessage, which returns a typed ErrorMessage.
     */
    public Vector allSevereErrorMessages()
    		throws RemoteException;
    /**
     * When the server cannot be reached the caller gets a RemoteException, not a false result.
     */
    public boolean isAlive()
            throws RemoteException;
    
    // Paired data routines.
    /*-----------------------------------------------------------------------*/
    public int writePD(DSSIdentifier pathname, 
                       double[] xarray, 
                       double[][] yarrays, 
                       int numberOrdinates, 
                       int numberCurves,
                       boolean override) 
                       throws RemoteException;
    /**
     * Every writePD overload ends with the same override flag; this one takes x and y as
     * HecDoubleArray objects with no explicit counts.
     */
    public int writePD(DSSIdentifier pathname, 
                       HecDoubleArray xarray, 
                       HecDoubleArray yarrays, 
                       boolean override) 
                       throws RemoteException;
    /**
     * Single-curve form with one y array and an ordinate count but no curve count.
     */
    public int writePD(DSSIdentifier pathname, 
                       double[] x, 
                       double[] y, 
                       int numberOrdinates, 
                       boolean override) 
                       throws RemoteException;
    /**
     * Mixes a HecDoubleArray for x with a raw Vector of y curves.
     */
    public int writePD(DSSIdentifier pathname, 
                       HecDoubleArray xarray, 
                       Vector yarrays, 
                       boolean override) 
                       throws RemoteException;

    /**
     * Plain double array for x with a raw Vector of y curves and an explicit ordinate count.
     */
    public int writePD(DSSIdentifier pathname, 
                       double[] x, 
                       Vector ys, 
                       int numberOrdinates, 
                       boolean override) 
                       throws RemoteException;
    /**
     * The most complete writePD, adding x and y units, x and y types and a labels Vector to the
     * two-dimensional array form.
     */
    public int writePD(DSSIdentifier pathname, 
                       double[] xarray, 
                       double[][] yarrays, 
                       int numberOrdinates, 
                       int numberCurves,
                       String xunits,
                       String yunits, 
                       String xtype,
                       String ytype,
                       Vector labels,
                       boolean override) 
                       throws RemoteException;

    /**
     * Single-curve form that also takes a String array named xs.
     */
    public int writePD(DSSIdentifier pathname, 
            double[] x, 
            double[] y, 
            int numberOrdinates, 
            String xs[],
            boolean override) 
            throws RemoteException;
    
    // Grid data routines.
    /*-----------------------------------------------------------------------*/
    /**
     * Returns a Vector containing the GridInfo and the GridData associated with the pathname.
     */
    public Vector getGriddedData(DSSIdentifier ident) 
                  throws RemoteException;
                  
    /**
     * Adds a loadExtents flag to the one-argument getGriddedData.
     */
    public Vector getGriddedData(DSSIdentifier ident, boolean loadExtents) 
            throws RemoteException;
                 
    /**
     * Writes the supplied GridInfo and GridData to the DSS file.
     */
    public int storeGriddedData(DSSIdentifier id,
                         GridInfo gridInfo, 
                         GridData gridData) 
                         throws RemoteException;
                         
    /**
     * Copies a gridded record.
     */
    public boolean copyGriddedRecord(DSSIdentifier fromIdent, 
                           DSSIdentifier toIdent) 
                           throws RemoteException;
    
    // Low level routines... 
    /*-----------------------------------------------------------------------*/                
    
    
    public void cancelProcess(String dssFileName) 
                           throws RemoteException;

    /**
     * Copies the given pathnames within the named file; copyFile works on whole source and
     * destination files.
     */
    public int copy(String dssFileName, Vector pathnames)
                        throws RemoteException;
    public int copyFile(String sourceDSSFileName, String destinationDSSFileName)
                        throws RemoteException;
                        
    public Vector copyPasteList(String dssFileName)
                        throws RemoteException;
                        
    public Vector getPasteListPathnames(String dssFileName)                         
                         throws RemoteException;
    
    /**
     * copyRecordsFrom and copyRecordsInto take the same three arguments, source file, destination
     * file and pathname Vector, and differ only in name.
     */
    public int copyRecordsFrom(String sourceDssFileName,
                        String destinationDssFileName,
                        Vector pathnameList) 
                        throws RemoteException;
                        
    public int copyRecordsInto(String sourceDssFileName,
                        String destinationDssFileName,
                        Vector pathnameList) 
                        throws RemoteException;                        

    public int cut(String dssFileName,
                        Vector pathnameList) 
                        throws RemoteException;    

    public int delete(String dssFileName,
                        Vector pathnameList) 
                        throws RemoteException; 
                        
    /**
     * Takes two pathname Vectors, existing names and new names, as renameRecords does.
     */
    public int duplicateRecords(String dssFileName,
                                Vector pathnameList,
                                Vector newPathnameList)
                                throws RemoteException;
                                                                    
    public int paste(String dssFileName,
                        Vector pathnameList) 
                        throws RemoteException;                                                                    

    public int renameRecords(String dssFileName,
                                Vector pathnameList,
                                Vector newPathnameList)
                                throws RemoteException;
                                
    /**
     * Works on the whole file and takes no pathname list.
     */
    public int squeeze(String dssFileName)
                        throws RemoteException;
                        
    /**
     * undelete, undoLastDelete and getLastDeletePathnames all work per file name alongside delete.
     */
    public int undelete(String dssFileName,
                            Vector pathnameList)
                            throws RemoteException;
                            
    public int undoLastDelete(String dssFileName)
                        throws RemoteException;
                        
    public Vector getLastDeletePathnames(String dssFileName)
                            throws RemoteException;

    /**
     * fileName is typed Object, so any serializable value compiles here and the implementation
     * decides what it accepts; the result is a boolean array.
     */
    public boolean[] convertHrapToShg(DSSIdentifier ident,
    							Vector pathnames,
    							String fileType,
    							Object fileName)
    							throws RemoteException;

	/**
	 * Takes only a pathname Vector, with no file name or identifier to say which file it reads.
	 */
	public double[] getGriddedDataMinMax(Vector pathnames)
									throws RemoteException;
    
    /**
     * Gives the time zone as a String id rather than a TimeZone, and may throw HecException as
     * well as RemoteException.
     */
    public ImportStatus importToDSS(String archDssFileName,
        int importType,
        DSSIdentifier sourceDSSIdentifier,
        String fileName,
        boolean append,
        HecTime outputStartTime,
        HecTime outputEndTime,
        String timeZoneID,
		int aqdssVersion)
        throws RemoteException, HecException;
    
    /**
     * Returns only a boolean; failures beyond transport come through ExportException.
     */
    public boolean exportFromDSS(String archDssFileName,
        int exportType,
        DSSIdentifier exportDssIdent,
        HecTime outputStartTime,
        HecTime outputEndTime,
        String archiveFileName)
        throws RemoteException, hec.lang.ExportException;

    /**
     * The check methods return an int and differ only in what they examine: pathnames, links or
     * pathname bins.
     */
    public int checkAllPathnames(String dssFileName)
    					throws RemoteException;
    					
    public int checkLinks(String dssFileName)
    					throws RemoteException;
    					
    public int checkPathnameBins(String dssFileName)
    					throws RemoteException;
    public void fileStats(String dssFileName)
                        throws RemoteException;                            
    /**
     * Condensing is chosen by an int here and in getCatalogName, not a boolean.
     */
    public int createNewCatalog(String dssFileName, int doCondense)
    					throws RemoteException;

    public String getCatalogName(String dssFileName, int condensed)
                        throws RemoteException;

    public boolean isCatalogValid(String dssFileName)
                        throws RemoteException;
                        
    public void done(String dssFileName)
                        throws RemoteException;
                                                                                           
    /**
     * Reports progress as counts in int arrays for the named file.
     */
    public void getProcessStatus(String dssFileName, int[] numberPathnames, int [] currentPathname)
                       throws RemoteException;
    /**
     * Works with cancelProcess, done and clearStatus, all keyed by file name.
     */
    public void setInterrupt(String dssFileName, boolean interrupt)
                           throws RemoteException;

    public void clearStatus(String dssFileName)
                       throws RemoteException;

    public void zinqir(String dssFileName, 
               String pathName, 
               stringContainer cardName, 
               int[] stringType) throws RemoteException;

    public void zset(String parameter, String fillChar, int fillValue)
                throws RemoteException;
                
    /**
     * Returns a record's contents as a raw short array rather than a container.
     */
    public short[] readRawShorts(String dssFileName, String pathname)
                throws RemoteException;
    
    public int forceMultiUserAccess(String dssFileName)
                throws RemoteException;
    public boolean getTimeSeriesExtents( DSSIdentifier ident, 
                                         HecTime startTime, 
                                         HecTime endTime) 
                                         throws RemoteException;

    public int getTSRecordInfo( DSSIdentifier ident,
                           HecTime startDate,
                           HecTime endDate,
                           stringContainer units,
                           stringContainer type) throws RemoteException;

    /**
     * Returns the grid's time range as an array of HecTime.
     */
    HecTime[] getGridTimeRange(DSSIdentifier ident) throws RemoteException;
    
     /**
      * Returns one TimeSeriesContainer per result, with three flags for all statistics, delta
      * statistics and a bounding box, plus a String pSRS.
      */
     public TimeSeriesContainer[] getGridTSInfo( HecTime pStartTime, HecTime pEndTime, String pPathName, String pUnits, List<String> ptsNames, boolean computeAllStats,
              boolean computeDeltaStats, boolean includeBoundingBox, String pSRS ) throws RemoteException;
    
     public void setDssFileSizeHuge(String dssFileName)
             throws RemoteException;
     
    /**
     * Splits the single time zone of the first readDataSet into separate tzExt and tzFile
     * arguments.
     */
    public DataSetTx readDataSet(String filename, String transFile, 
                                 TimeZone tzExt, TimeZone tzFile, 
                                 DataSetTxTemplate template, DataSetTxTemplate narrativeTemplate)
                                throws java.io.FileNotFoundException, hec.data.tx.DSSTimeSeriesReadException ,RemoteException;
    
     /**
      * Same split of tzExt and tzFile for writes; stats round-trips through the return value as in
      * the other writeDataSet.
      */
     public ExtractStatistic writeDataSet(String filename, DataSetTx dataSet, 
    		                 DataSetTxTemplate template, String summaryFile, String holdUnits, 
    		                 TimeZone tzExt, TimeZone tzFile, int splitHour, boolean asPristine, ExtractStatistic stats) 
    		                 throws java.io.FileNotFoundException, hec.data.tx.DataSetWriteException, hec.data.tx.DataSetTxException, RemoteException;
}
