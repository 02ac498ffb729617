package hec.hecmath;

import hec.dssgui.CombinedDataManager;
import hec.lang.ClientAppCheck;

/**
 * DSS Utilities
 */

public class DSS
{

    /**
     * Both constructors keep no state; every operation in this class is static.
     */
    public DSS()
    {

    }

    public DSS(boolean doTrace)
    {

    }

    /**
     * Open DSS File, return DSSFile object for subsequent calls to get various data
     * objects (PairedData, TimeSeries ...)
     * 
     * @param fileName dss filename with path
     * @param startString starting date of simulation time window
     * @param endString ending date of simulation time window
     * @return DSSFile object
     */
    public static DSSFile open(String fileName, String startString, String endString)
    {
	// Delegates to open(String), then narrows the returned file to the given window.
	DSSFile dssFile = open(fileName);
	dssFile.setTimeWindow(startString, endString);

	return dssFile;
    }

    /**
     * Open DSS File, return DSSFile object for subsequent calls to get various data
     * objects (PairedData, TimeSeries ...)
     * 
     * @param fileName
     * @param timeWindow time window in HEC-DSS format ex. "01JAN2011 2400 - 01DEC2011 2400"
     * @return DSSFile object
     */
    public static DSSFile open(String fileName, String timeWindow)
    {
	DSSFile dssFile = open(fileName);
	dssFile.setTimeWindow(timeWindow);

	return dssFile;
    }

    /**
     * Open DSS File, return DSSFile object for subsequent calls to getPairedData,
     * get TimeSeries ...
     * 
     * @param fileName dss File name
     * @return DSSFile object
     */
    public static DSSFile open(String fileName)
    {
	// Network or local access follows ClientAppCheck.isNetworked() at the time of the call.
	return open(fileName, ClientAppCheck.isNetworked());
    }

    /**
     * Open DSS File, return DSSFile object for subsequent calls to getPairedData, get TimeSeries ...
     * @param fileName
     * @param isNetworked false: Local,  true: Networked
     * @return DSSFile object 
     */
    public static DSSFile open(String fileName, boolean isNetworked)
    {
	CombinedDataManager dataManager = new CombinedDataManager(isNetworked);
	// The data manager is bound to the file name before the DSSFile wraps it, and the file object
	// records the same name.
	dataManager.setDSSFileName(fileName);

	DSSFile dssFile = new DSSFile(dataManager);
	dssFile.setFilename(fileName);

	return dssFile;
    }
}
