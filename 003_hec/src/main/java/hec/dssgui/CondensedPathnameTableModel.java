/*
 * Collapses a list of DSS pathnames into table rows, in list order. Consecutive pathnames that
 * differ only in a nine-character date D part share one CondensedReference. Optionally, adjacent
 * collection entries are merged into a further grouped reference. buildList calls
 * buildCondensedList, which refills _condensedList and then rebuilds _pathnameParts, _maxLengths
 * and _pathnamesDisplayed from it. Every row getter maps a displayed row through
 * _pathnamesDisplayed to an index in _condensedList, and searchByString filters only that index
 * array, so a search never changes the condensed list itself.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.util.Vector;

class CondensedPathnameTableModel extends PathnamePartsTableModel
{
	protected Vector _condensedList = new Vector();
	/**
	 * Holds the indexes of the two slashes that bound the D part; getEPartLoc overwrites it on
	 * every compareCondensedPaths call.
	 */
	protected int[] _partLocs = new int[2];
	boolean _useCollectionGroups = false;

	/**
	*	Get the name for a row
	*/
	@Override
	public String getNominalPathname(int row)
	{
		// Row is a display position; the entry in _pathnamesDisplayed gives its index in
		// _condensedList.
		int i=_pathnamesDisplayed[row];
		return _condensedList.get(i).toString();
	}

	/**
	*	Get the first pathname for a row (regardless of grouping)
	*/
	@Override
	public String getPathname(int row)
	{
		// A row showing a date range still returns only its first pathname.
		return getCondensedReference(row).getFirstPathname();
	}

	/**
	*	Get the condensedReference for a row
	*/
	@Override
	public CondensedReference getCondensedReference(int row)
	{
		int i=_pathnamesDisplayed[row];
		return (CondensedReference)_condensedList.get(i);
	}

	/**
	*	Tells the condensed list to use collection records
	*	as a data set.  This only groups together collection
	*	records that are adjacent.
	*/
	public void setUseCollectionGroups(boolean useCollections)
	{
		_useCollectionGroups = useCollections;
	}

	public boolean getUseCollectionGroups()
	{
		return _useCollectionGroups;
	}

	@Override
	public String getColumnName(int col)
	{
		// Column 4 is the D part, which for a grouped row can be a "first - last" date range.
		if (col == 4) return "Part D / range";
		return super.getColumnName(col);
	}

	/*
	*  Return number of records in list
	*/
	@Override
	public int size()
	{
		// This counts underlying pathnames, summed over each reference, not table rows.
		if (_condensedList == null) return 0;
		int max=0;
		int nref=_condensedList.size();
		for (int i=0; i<nref; i++) {
			max += ((CondensedReference)_condensedList.get(i)).size();
		}
		return max;
	}

	/**
	*	Search list for given search string
	*/
	@Override
	public boolean searchByString(String s)
	{
		boolean match=true;
		// An empty search clears the filter. After buildCondensedList, _pathnameParts[0].length
		// equals the number of condensed rows.
		if(s.length()==0)
		{
			_pathnamesDisplayedSize=_pathnameParts[0].length;
			for(int i=0; i<_pathnamesDisplayedSize; i++)
				_pathnamesDisplayed[i] = i;
		}
		else
		{
			int testButton = 0;
			String searchString = s;
			// When the first pathname does not start with a slash, each row's text is upper-cased
			// before matching, but the search string is used exactly as given.
			if(_pathnameList.length > 0)
				if(!_pathnameList[0].startsWith("/"))
					testButton = 1;

			_pathnamesDisplayedSize=0;
			for(int i=0; i<_condensedList.size(); i++)
			{
				String testString = _condensedList.get(i).toString();
				if(testButton != 0)
					testString = testString.toUpperCase();
				if(testString.indexOf(searchString) > -1)
					_pathnamesDisplayed[_pathnamesDisplayedSize++] = i;
			}
			// When nothing matches, every row is shown again and false is returned, so the table
			// is never left empty.
			if(_pathnamesDisplayedSize == 0)
			{
				match = false;
				_pathnamesDisplayedSize=_pathnameParts[0].length;
				for(int i=0; i<_pathnamesDisplayedSize; i++)
					_pathnamesDisplayed[i] = i;
			}
		}
		return match;
	}

	@Override
	public void buildList()
	{
		int sz=_pathnameList.length;
		// This array is sized to the raw pathname count; buildCondensedList replaces it with one
		// sized to the condensed rows.
		_pathnamesDisplayedSize = sz;
		_pathnamesDisplayed = new int[sz];

		buildCondensedList();

		// Set after buildCondensedList because that method zeroes _maxLengths. Column 0 width is
		// the digit count of the raw total, so 1234 pathnames give 4.
		int maxd=Integer.toString(sz).length();
		_maxLengths[0]=maxd;
	}

	/**
	*	Build the list of condensed references using the
	*	data in _pathnameList and _startDateList.  This
	*	assumes that only the D part can be a date-time
	*	within the list of pathnames.  The check occurs
	*	by looking at the D part of the pathname.
	*/
	public void buildCondensedList()
	{
if(ListSelection.debug)
System.out.println("Enter CondensedPathnameTableModel.buildCondensedList() "
	+ hec.util.ElapsedTime.elapsedTimeDescription(true));
		int sz = _pathnameList.length;

		// Record times are not read when there are more than 5000 pathnames, when the manager is
		// remote, or when zinqir("REMO") is nonzero.
		boolean doTimes = true;
//	Skip reading data times for large, remote or REMO catalogs
		if(_dataManager != null)
		{
			if (sz > 5000)
				doTimes = false;
			else if (_dataManager.isRemote())
				doTimes = false;
			else 
			{
				if (_dataManager.zinqir("REMO") != 0)
					doTimes = false;
			}
		}
					
		_condensedList.removeAllElements();
		// A one-character start value differs in length from any longer pathname, so the first
		// such pathname always opens a new group.
		String old = new String(" ");
		CondensedReference saveCref = null;

		// Member pathnames are buffered here; when 2000 are collected they are handed to the
		// current reference and the buffer restarts.
		String[] subLoop = new String[2000];
		int nsub = 0;

		for (int i=0; i<sz; i++)
		{
			String cur = _pathnameList[i];
			if (compareCondensedPaths(old, cur) == false)
			{
				if(saveCref != null)
				{
					// The group being closed ended at index i-1, so its end date comes from there,
					// while the new group takes its start date from index i.
					if(_endDateList != null)
						saveCref.setJulianEnd(_endDateList[i-1]);
					saveCref.complete(_dataManager, subLoop, nsub, doTimes);
					nsub = 0;
				}

				saveCref = new CondensedReference();
				if(_startDateList != null)
				{
					if(_startDateList.length > i)
						saveCref.setJulianStart(_startDateList[i]);
				}
				_condensedList.addElement(saveCref);
			}

			if(saveCref != null)
			{
				subLoop[nsub++] = cur;
				if(nsub >= subLoop.length)
				{
					saveCref.setPathnameArray(subLoop, nsub);
					nsub = 0;
				}
			}
			
			old = cur;
		}
			
		if(saveCref != null)
		{
			// The last group gets an end date only when the end list has one entry per pathname.
			if(_endDateList != null)
				if(_endDateList.length == sz)
					saveCref.setJulianEnd(_endDateList[sz-1]);
			saveCref.complete(_dataManager, subLoop, nsub, doTimes);
		}
		
		if(_useCollectionGroups)
		{
			boolean hasCollections = false;
			int nCondensed = _condensedList.size();
			for(int i=0; i<nCondensed; i++)
			{
				String pathname = _condensedList.get(i).toString();
				if(DSSPathname.isaCollectionPath(pathname))
				{
					hasCollections = true;
					break;
				}
			}
			if(hasCollections)
			{
				Vector newCondensedList = new Vector(nCondensed);
				Vector collectionList = new Vector();
				String lastPathname = "";

				for(int i=0; i<nCondensed; i++)
				{
					String pathname = _condensedList.get(i).toString();
					if(DSSPathname.isaCollectionPath(pathname))
					{
						if(DSSPathname.isSameCollection(pathname, lastPathname))
							collectionList.add(_condensedList.get(i));
						else
						{
							if(collectionList.size() == 1)
							{
								newCondensedList.add(collectionList.get(0));
								collectionList.removeAllElements();
							}
							else if(collectionList.size() > 1)
							{
								saveCref = new CondensedReference();
								saveCref.setCollection(collectionList);
								newCondensedList.add(saveCref);
								collectionList.removeAllElements();
							}
							collectionList.add(_condensedList.get(i));
							lastPathname = pathname;
						}
					}
					else
					{
						if(collectionList.size() == 1)
						{
							newCondensedList.add(collectionList.get(0));
							collectionList.removeAllElements();
							lastPathname = "";
						}
						else if(collectionList.size() > 1)
						{
							saveCref = new CondensedReference();
							saveCref.setCollection(collectionList);
							newCondensedList.add(saveCref);
							collectionList.removeAllElements();
							lastPathname = "";
						}
						newCondensedList.add(_condensedList.get(i));
					}
				}
				// This flushes a collection run that reaches the end of the list.
				if(collectionList.size() == 1)
					newCondensedList.add(collectionList.get(0));
				else if(collectionList.size() > 1)
				{
					saveCref = new CondensedReference();
					saveCref.setCollection(collectionList);
					newCondensedList.add(saveCref);
				}
				_condensedList = newCondensedList;
			}
		}

//	Find max length of each part
		for(int i=0; i<7; ++i)
			_maxLengths[i]=0;

		// Parts A to F are rebuilt per condensed row. Each width counts the part plus its closing
		// slash, so "FLOW" records 5, and an empty part is stored as "" with width 1.
		int npart, nd=_condensedList.size();
		_pathnameParts = new String[6][nd];
		_pathnamesDisplayed = new int[nd];
		_pathnamesDisplayedSize = nd;
		for(int i=0; i<nd; ++i)
		{
			_pathnamesDisplayed[i] = i;
			String pn = _condensedList.get(i).toString();
			DSSPathname.parsePathname(pn, _partPositions);

			for(int ii=0; ii<6; ++ii)
			{
				npart = _partPositions[ii+1]-_partPositions[ii];
				if(npart > 1)
					_pathnameParts[ii][i] = pn.substring(_partPositions[ii], _partPositions[ii+1]-1);
				else
				{
					_pathnameParts[ii][i] = "";
					npart = 1;
				}

				if(npart > _maxLengths[ii+1])
					_maxLengths[ii+1]=npart;
			}
		}
if(ListSelection.debug)
System.out.println("Exit CondensedPathnameTableModel.buildCondensedList() "
	+ hec.util.ElapsedTime.elapsedTimeDescription(true));
	}

	/**
	*	Compare 2 condensed paths.  Do not consider the D (start date) part of the pathname.
	*/
	public boolean compareCondensedPaths(String p1, String p2)
	{
		 try
		 {
			// Paths of different lengths are never condensed together. This check also lets p1's
			// slash positions be used to cut p2.
			if (p1.length() != p2.length())
				return false;
		 }
		 catch(Exception e)
		 {
			 throw e;
		 }

		 try
		 {
			getEPartLoc(p1, _partLocs);
			// The D part must be exactly nine characters, since its bounding slashes are ten
			// apart.
			if(_partLocs[1]-_partLocs[0] != 10)
				return false;
		 }
		 catch(Exception e)
		 {
			 throw e;
		 }

		 try
		 {
			// Everything before the D part and everything after it, except the final character,
			// must match. In "/A/B/C/01JAN2000/E/F/", the compared pieces are "/A/B/C" and "/E/F".
			if (p1.substring(0, _partLocs[0]).compareTo(p2.substring(0, _partLocs[0])) != 0)
				return false;
		 }
		 catch(Exception e)
		 {
			 throw e;
		 }

		 int len = p1.length()-1;
		 try
		 {
			if (p1.substring(_partLocs[1], len).compareTo(p2.substring(_partLocs[1], len)) != 0)
				return false;
		 }
		 catch(Exception e)
		 {
			 throw e;
		 }

// Verify D part ends with 4 digit year
		 len=_partLocs[0]+6;
		 try
		 {
			 Integer.parseInt(p1.substring(len, len+4));
		 }
		 catch(Exception e)
		 {
			return false;
		 }


		 return true;
	}

	/**
	*	Get the locations of the slashes that bound the D part.
	*/
	public void getEPartLoc(String p1, int[] locs)
	{
		// The search starts at index 1, so a leading slash is skipped and the loop stops on the
		// slash before D. For "/A/B/C/01JAN2000/E/F/", the loop returns 6 and then 16.
		int loc=0;
		for(int i=0; i<3; ++i)
			loc = p1.indexOf('/', loc+1);
		locs[0]=loc;
		locs[1] = p1.indexOf('/', loc+1);
	}

}
