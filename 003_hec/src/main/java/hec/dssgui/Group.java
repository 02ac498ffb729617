package hec.dssgui;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

/**
 *  A named, ordered list of DataReferences
 */
public class Group implements Serializable 
{
    private DataReferenceSet _dataReferenceSet = new DataReferenceSet();
    private String _groupName = "";
	private String _timeWindow = null;
	/**
	 * Create with a DataReferenceSet
	 */
	public Group(String groupName, DataReferenceSet drs, String timeWindow)
	{
		_groupName = groupName;
		// Keeps a clone of the caller's set, so later edits to the caller's set do not reach this
		// group.
		_dataReferenceSet = (DataReferenceSet)drs.clone();
	    setTimeWindow(timeWindow);
	}
	/**
	 * Construct with a group name
	 */
	public Group(String groupName)
	{
		_groupName = groupName;
		_dataReferenceSet = new DataReferenceSet();
	}
	/**
	 * Construct with a group name and a list of DataReferences
	 */
	public Group(String groupName, Vector listToAdd)
	{
		_groupName = groupName;
		replaceReferences(listToAdd);
	}

	/**
	 * Construct with a group name and a list of DataReferences
	 */
	public Group(String groupName, Vector listToAdd, String timeWindow)
	{
		_groupName = groupName;
		replaceReferences(listToAdd);
		setTimeWindow(timeWindow);
	}
	/**
	 * Construct empty
	 */
	public Group()
	{
	}
	/**
	 * Replace the current references with the given list
	 */
	private void replaceReferences(Vector listToAdd)
	{
		_dataReferenceSet.clear();
		_dataReferenceSet.addAll(listToAdd);
	}
	/**
	 * Get the list of DataReferences
	 */
	@SuppressWarnings("rawtypes")
	public Vector getList()
	{
		if(_dataReferenceSet != null) {
			// The group's time window is pushed into the set on every call, so a window set after
			// construction still reaches callers that only hold the list.
			_dataReferenceSet.setTimeWindowString(_timeWindow);
		}
		return _dataReferenceSet;
	}
	/**
	 * Set the list of DataReferences
	 */
	private void setDataReferenceSet(DataReferenceSet drs)
	{
		_dataReferenceSet = drs;
	}
	/**
	 * Set the group name
	 */
	public void setName(String groupName)
	{
		_groupName = groupName;
	}
	/**
	 * Get the group name
	 */
	public String getName()
	{
		return _groupName;
	}
	/**
	 * Get the list of DataReferences
	 */
	public DataReferenceSet getDataReferenceSet()
	{
		if(_dataReferenceSet != null) {
			_dataReferenceSet.setTimeWindowString(_timeWindow);
		}
		return _dataReferenceSet;
	}
	/**
	 * Generates a condensed pathname list for each DataReference 
	 */
	public void generateCondensedPathnameList(HecDataManager dssFile, boolean readAll)
	{
		if (_dataReferenceSet != null) {
			DataReference data;
			for (int i=0; i<_dataReferenceSet.size(); i++) {
				Object obj = _dataReferenceSet.elementAt(i);
				if(obj instanceof DataReference) {
					data = (DataReference)obj;
					data.generateCondensedPathnameList(dssFile, readAll);
				}
			}
		}
	}
	/**
	 * Return the number of references in the vector
	 */
	public int size()
	{
		int referenceCount = 0;
		if (_dataReferenceSet != null) {
			referenceCount = _dataReferenceSet.size();
		}
		return referenceCount;
	}
	/**
	 * Add a data reference
	 */
	public void add(DataReference dr)
	{
		if (_dataReferenceSet != null) {
			_dataReferenceSet.add(dr);
		}
	}
	/**
	 * Set the time window string.
	 * <p>
	 * IMPORTANT: usually not sufficient to set this time window alone, the
	 * 	          getElement() method is needed to apply the time window to 
	 *            an element.
	 */
	public void setTimeWindow(String timeWindow)
	{
		_timeWindow = timeWindow;
	}
	/**
	 * Get a string representing the filter time window
	 */
	public String getTimeWindow()
	{
		return _timeWindow;
	}
	/**
	 * Get a string representing the element filter time window:
	 * start date, start time, end date and end time separated by spaces
	 */
	protected String getTimeWindow(int index)
	{
		DataReference element = getElement(index);
		if (element == null) {
			// An index past the end gives an empty string rather than null.
			return "";
		}
		String s = null;
		HecTime t1 = new HecTime();
		HecTime t2 = new HecTime();
		element.getTimeWindow(t1, t2);
		s = t1.date(104)+" "+t1.hourMinutes()+
			" "+t2.date(104)+" "+t2.hourMinutes();
		return s;
	}
	/**
	 * Get a DataReference and set it's TimeWindow to the TimeWindow of the group
	 */
	public DataReference getElement(int index)
	{
		if (index<_dataReferenceSet.size()) {
			DataReference dr = _dataReferenceSet.elementAt(index);
			// This changes the shared DataReference itself, so the group's window stays on the
			// reference after this call returns.
			dr.setTimeWindow(_timeWindow);
			return dr;
		}
		return null;
	}
	/**
	 * Read a grouped list from a file.  The format is as follows:
	 * <p><b>
     * Group: &lt;groupNane&gt; <br>
     * TimeWindow: &lt;timeWindow&gt;
     * Name: &lt;pathname&gt;
     * File: &lt;filename&gt;
     * ...<br>
     * Name: &lt;pathname&gt;
     * File: &lt;filename&gt;
     * End<br>
	 * @throws Exception 
	 */
	public void read(BufferedReader aReader) throws Exception 
	{
		DataReference aDataReference = null;
		String line = null;
		String fileName, groupName = null;

		try {
			// Get rid of existing entries
			_dataReferenceSet.clear();
			// Read the file and add entries
			while((line=aReader.readLine()) != null) {
				try {
					if (line.startsWith("Name")){
						// "Name: " is six characters, so this keeps only the pathname. The value
						// is held until the next "File" line pairs it with a filename.
						groupName = line.substring(6);
					} else if (line.startsWith("File")){
						fileName = line.substring(6);
						// A "File" line uses the most recent "Name" value. If no "Name" line came
						// first, that value is null.
						aDataReference = new DataReference(groupName, fileName);
						_dataReferenceSet.addElement(aDataReference);
					} else if (line.startsWith("TimeWindow")){
						// Get rid of any white space before or after the time window string
						_timeWindow = line.substring(11).trim();
					} else if (line.startsWith("End")) {
						// Stopping at "End" leaves the reader just after this group.
						// GroupManager.load relies on this to continue with the next "Group" line.
						break;
					}
				} catch(Exception e) {
					throw e;
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * Save a grouped list to a file.  The format is as follows:
     * <p><b>
     * Group: &lt;groupNane&gt; <br>
     * TimeWindow: &lt;timeWindow&gt;
     * Name: &lt;pathname&gt;
     * File: &lt;filename&gt;
     * ...<br>
     * Name: &lt;pathname&gt;
     * File: &lt;filename&gt;
     * End<br>
     * @throws Exception 
	 */
	public void save(PrintWriter aWriter) throws Exception 
	{
		try {
			// This blank separator line is skipped on load, because load only reacts to lines
			// starting with "Group".
			aWriter.println();
			aWriter.println("Group: "+_groupName);
            // A null or empty window writes no line, so reading the file back leaves the window at
            // null.
            if (_timeWindow != null && _timeWindow.length()>0) {
			    aWriter.println("TimeWindow: "+_timeWindow);
            }
			DataReference dataReference;
			for (int i=0; i<size(); i++) {
				dataReference = _dataReferenceSet.elementAt(i);
				aWriter.println("Name: "+dataReference.getNominalPathname(false));
				aWriter.println("File: "+dataReference.getFilename());
			}
			aWriter.println("End");
		} catch(Exception e) {
			throw e;
		}
	}
}
