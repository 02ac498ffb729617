package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import javax.swing.table.AbstractTableModel;

abstract class BasePathnameTableModel
	extends AbstractTableModel 
{


	protected String[][] _pathnameParts;
	protected String[] _pathnameList = null;
	protected int[] _startDateList = null;
	protected int[] _endDateList = null;
	protected CombinedDataManager _dataManager;
	/**
	 * Seven offsets bound the six parts. Part n runs from _partPositions[n] up to the separator
	 * before _partPositions[n+1]. _maxLengths holds the row-number width at 0 and the part widths
	 * at 1 to 6.
	 */
	int[] _partPositions = new int[7];
	int[] _maxLengths = new int[7];
	/**
	 * Maps each displayed row to an index in _pathnameList. Only the first _pathnamesDisplayedSize
	 * entries are valid.
	 */
	int[] _pathnamesDisplayed;
	int _pathnamesDisplayedSize = 0;



	/**
	 * Default construcor.
	 */
	public BasePathnameTableModel() {
		super();
	}

	/**
	 * Get the CombinedDataManager
	 */
	public CombinedDataManager getDataManager()
	{
		return _dataManager;
	}
	
	/**
	 * Get the DSS file associated with this FileManager.
	 * @return the name of the DSS file
	 */
	public String getDssFileName()
	{
		return _dataManager.DSSFileName();
	}


	/**
	 * Returns the number of rows, which is the number of pathnames displayed.
	 * Needed by the TableModel interface.
	 * @return the number of rows of information
	 */ 
	public int getRowCount() {
		if(_pathnameParts == null) 
			return 0;
		return _pathnamesDisplayedSize;
	}

	/** 
	 * Returns the number of rows, which is the number of pathnames displayed.
	 * @return the number of rows of information
	 */
	public int size() {
		return getRowCount();
	}
	
	public String[] getPathnameList() {
		return _pathnameList;
	}
	
	public int[] getStartDateList() {
		return _startDateList;
	}
	
	public int[] getEndDateList() {
		return _endDateList;
	}
	
	/**
	 * Set the pathname list to be used in the model. Must not be null!
	 */
	public void setPathnameList(String[] pathnames, int[] starts, int[] ends, CombinedDataManager dataManager) {
		_pathnameList = pathnames;
		_startDateList = starts;
		_endDateList = ends;
		_dataManager = dataManager;
		
		// buildList is not called here, so the caller must call it before rows appear.
		if(_pathnameList.length == 0)
			_pathnamesDisplayedSize = 0;
		else {
			String pathname = _pathnameList[0];
			// Only the first pathname is checked, so either the whole list is treated as carrying
			// trailing dates or none of it is.
			if(pathname.startsWith("/") && !pathname.trim().endsWith("/")) // hs file
				parseDatesFromPaths();
		}
	}
	
	/**
	 * Some procedures may pass in pathnames for H files with
	 * the start and end dates after the last slash.
	 * This method parses out those pieces when found,
	 * replaces the pathnames with the ones without the dates, and populates
	 * the _startDateList and _endDateList arrays by parsing the dates. This
	 * is so the pathnames can be displayed using date displays.
	 */
	protected void parseDatesFromPaths() {
		String[] newPathnames = new String[_pathnameList.length];
		int[] newStartDates = new int[_pathnameList.length];
		int[] newEndDates = new int[_pathnameList.length];
		
		for(int i = 0; i < _pathnameList.length; i++) {
			if(_pathnameList[i] == null)
				continue;
			
			String[] parts = parseDates(_pathnameList[i]);
			// If any entry fails to parse, all three lists stay unchanged, because they are
			// replaced only after the loop. Null entries stay null with dates of zero.
			if(parts == null)
				return;
			newPathnames[i] = parts[0];
			try {
				newStartDates[i] = Integer.parseInt(parts[1]);
			} catch(Exception e) {
				return;
			}
			
			try {
				newEndDates[i] = Integer.parseInt(parts[2]);
			} catch(Exception e) {
				return;
			}
		}
		
		_pathnameList = newPathnames;
		_startDateList = newStartDates;
		_endDateList = newEndDates;
	}
	
	/**
	 * Parse out the pathname without the dates that follow the last slash,
	 * and the dates themselves.
	 * @return String array where element 0 is the pathname up to and including
	 * the last slash, element 1 is the start date, and element 2 is the end date.
	 * Return null if there are not exactly two dates after the last slash.
	 */
	protected String[] parseDates(String pathname) {
		String[] parts = new String[3];
		
		int dearSlash = pathname.lastIndexOf("/");
		if(dearSlash == pathname.length() - 1) // pathname ends with '/'
			return null;
		parts[0] = pathname.substring(0, dearSlash + 1);
		
		// Skips the slash and the one character after it. For "/A/B/C/D/E/F/ 100 200" the parts
		// become "/A/B/C/D/E/F/", "100" and "200". Splitting on a single space means doubled
		// spaces between the dates give more than two items, and so null.
		String rest = pathname.substring(dearSlash + 2).trim();
		String[] items = rest.split(" ");
		if(items.length != 2)
			return null;  // no dates after the last slash
		parts[1] = items[0];
		parts[2] = items[1];
		
		return parts;
	}
	
	public int getPathnamesDisplayedSize() {
		return _pathnamesDisplayedSize;
	}
	
	public int getPathnameListLength() {
		if(_pathnamesDisplayed == null)
			return 0;
		return _pathnamesDisplayed.length;
	}
	
	public int getPathnamesDisplayed(int i) {
		if(_pathnamesDisplayed == null || _pathnamesDisplayed.length <= i)
			return 0;
		return _pathnamesDisplayed[i];
	}
	

	
	public String[] getPathnamePartList(int index) {
		String[] list;
		if(_pathnameParts == null)
				return new String[0];
		list = _pathnameParts[index];
		return list;
	}
	
	public int[] getMaxLengths() {
		return _maxLengths;
	}
	
	public String getPathnamePart(int row, int column) {
		return _pathnameParts[column][row];
	}
	
	/**
	 * Build the lists of pathname parts from the pathname list. Must not be null.
	 */
	public void buildList()
	{
		int i;
		int length = _pathnameList.length;
		_pathnamesDisplayedSize = length;
		_pathnamesDisplayed = new int[length];
		
		for(i=0; i<7; i++)
			_maxLengths[i] = 0;
			
		_pathnameParts = new String[6][length];
		
		for(i=0; i<length; i++) {
			_pathnamesDisplayed[i] = i;
			String theName = _pathnameList[i];
			DSSPathname.parsePathname(theName, _partPositions);
			for(int nameType=0; nameType<6; nameType++) {
				// len counts the trailing separator. A part "ABC" spanning offsets 1 to 5 gives
				// len 4, the substring "ABC", and a width of 4.
				int len = _partPositions[nameType+1] - _partPositions[nameType];
				if(len > 0)
					_pathnameParts[nameType][i] = theName.substring(_partPositions[nameType], _partPositions[nameType + 1] - 1);		
				else
					_pathnameParts[nameType][i] = "";
				if(len > _maxLengths[nameType + 1]) // element 0 is the row number column, 1 to 6 are the pathname parts
					_maxLengths[nameType + 1] = len;
			}
		}
		// Width of the row-number column in digits, so 1234 rows give 4.
		_maxLengths[0] = Integer.toString(length).length();
		fireTableStructureChanged();
	}
	
	/**
	 * Filters the displayed pathnames to those containing the given string.
	 * If none match, all pathnames are displayed.
	 * @param likeFilter the substring to search for
	 * @return true if some results were found, false if none
	 */
	public boolean searchByString(String likeFilter)
	{
		boolean results = true;
		if(likeFilter.length() == 0) {
			// Requires buildList to have run, since _pathnameParts and _pathnamesDisplayed are
			// sized there.
			_pathnamesDisplayedSize = _pathnameParts[0].length;
			for(int i = 0; i < _pathnamesDisplayedSize; i++)
				_pathnamesDisplayed[i] = i;
		} else {
			int caseCorrection = 0;
			// When the first pathname lacks a leading slash, every pathname is upper-cased before
			// matching but likeFilter is not, so only an upper-case filter can match.
			if(_pathnameList.length > 0 && !_pathnameList[0].startsWith("/"))
				caseCorrection = 1;
			_pathnamesDisplayedSize = 0;
			for(int i = 0; i < _pathnameList.length; i++) {
				String pathname = _pathnameList[i];
				if(caseCorrection == 1)
					pathname = pathname.toUpperCase();
				if(pathname.indexOf(likeFilter) > -1)
					_pathnamesDisplayed[_pathnamesDisplayedSize++] = i;
			}
			
			// With no match the full list is shown again, and false tells the caller.
			if(_pathnamesDisplayedSize == 0) {
				results = false;
				_pathnamesDisplayedSize = _pathnameParts[0].length;
				for(int i = 0; i < _pathnamesDisplayedSize; i++)
					_pathnamesDisplayed[i] = i;
			}
		}
		
		fireTableStructureChanged(); // change this row count
		
		return results;
	}
	
	/**
	 * Searches for parts by specific strings instead of using
	 * a substring search.  The selected pathname parts are 
	 * compared to the parallel string array and if they match, the row
	 * is added to the pathnames that can displayed in the table.
	 */
	public void searchByParts(boolean searching, boolean[] selectedParts,  String[] searchStrings) {
		String theString;
		if(!searching) {
			_pathnamesDisplayedSize = _pathnameParts[0].length;
			for(int i=0; i<_pathnamesDisplayedSize; i++)
				_pathnamesDisplayed[i] = i;
		}
		else {
			_pathnamesDisplayedSize = 0;
			for(int row=0; row<_pathnameParts[0].length; row++) {
				boolean included = true;
				for(int col=0; col<6; col++) {
					if(selectedParts[col])
					{
						theString = searchStrings[col];
						// "(blank)" selects rows whose part is empty. selectedParts and
						// searchStrings are indexed by part, 0 to 5.
						if(theString.equals("(blank)"))
							theString = "";
						if(!theString.equals(_pathnameParts[col][row])) {
							included = false;
							break;
						}
					}
				}
				if(included)
					_pathnamesDisplayed[_pathnamesDisplayedSize++] = row;
			}
		}
	}

	/**
 	* Return the value stored at a given row and column.  This is part of requred
 	* code to be a TableModel.
 	* @param r row
 	* @param c column
 	* @return the object to display at row r, column c
 	*/
	public Object getValueAt(int r, int c)
	{
		if(_pathnameParts == null)
			return "";
			
		// Column 0 shows the display position starting at 1, not the index in the full list.
		if(c == 0) {
			Integer ii;
			ii = new Integer(r+1);
			return ii;
		}
		
		if(r >= _pathnamesDisplayedSize) 
			return "";

		if(r >= _pathnamesDisplayed.length)
			return "";
			
		int row = _pathnamesDisplayed[r];
		if(row >= _pathnameParts[0].length) 
			return "";
		else
			return _pathnameParts[c-1][row];
	}
	
	/**
	 * Returns the nominal pathname (not the condensed reference).
	 * @param r the row to get the pathname for (with respect to the 
	 * pathnames currently display, not the entire list).
	 */
	public String getNominalPathname(int r)
	{
		// r is a displayed row and is mapped through the filter to the full list.
		int row = _pathnamesDisplayed[r];
		return _pathnameList[row];
	}
	
	 /**
	  * Get the nominal pathname from the list of pathnames that are displayed,
	  * given the row in the list of pathnames that are displayed.
	  * @param r Row in the list of pathnames that are displayed.
	  * @return the nominal pathname
	  */
	 public String getPathname(int r)
	 {
		 int row = _pathnamesDisplayed[r];
		 return _pathnameList[row];
	 }

	 /**
	 * Get the pathnames in the nominal way, or in condensed G form.
	 * @param r the row
	 * @return pathname in condensed G form, or null if this is not a
	 * file with G pathnames
	 */
	public CondensedReference getCondensedReference(int r) {
		return null;
	}

	/**
 	* Returns the class of the elements in a particular column (0=row label)
 	*/
	public Class getColumnClass(int c)
	{
		if(c == 0) 
			return Integer.class;
		else	
			return String.class;
	}
}
