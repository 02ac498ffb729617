package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;

import java.util.Arrays;
import java.util.Vector;

/**
 * Adds Julian start and end dates to a group of pathnames so the D part can show a date range.
 */
public class CondensedReference extends hec.heclib.dss.CondensedReference
{
	/**
	 * Julian date start
	 */
	int _julianStart = -777777;

	/**
	 * Julian date end
	 */
	int _julianEnd = -777777;

	public CondensedReference()
	{
		super();
	}

	public CondensedReference(String firstPathname)
	{
		super(firstPathname);
	}

	/**
	 * Returns the list of pathnames (from the collection list or the pathname list)
	 * in a vector
	 * @return a vector containing all the pathnames
	 */
	public Vector getPathnameVector()
	{
		Vector pathnames = new Vector();
		if(collection == null)
		{
			if(pathnameList != null)
				pathnames.addAll(Arrays.asList(pathnameList));
		}
		else
		{
			pathnames.addAll(Arrays.asList(this.getPathnameList()));
		}
		return pathnames;
	}

	/** Makes this entry a collection of condensed entries (a copy of the list is kept). */
	public void setCollection(Vector references)
	{
		collection = new Vector(references);
	}

	/** The pathnames of the entry; for a collection, those of each of its entries in turn. */
	public String[] getPathnameList()
	{
		if (collection == null) {
			return super.getPathnameList();
		}
		Vector pathnames = new Vector();
		for (int i = 0; i < collection.size(); i++) {
			Object o = collection.get(i);
			if (o instanceof hec.heclib.dss.CondensedReference) {
				pathnames.addAll(Arrays.asList(((hec.heclib.dss.CondensedReference)o).getPathnameList()));
			}
			else {
				pathnames.add(o.toString());
			}
		}
		return (String[])pathnames.toArray(new String[pathnames.size()]);
	}

	public void setJulianStart(int jday)
	{
		_julianStart = jday;
	}

	public void setJulianEnd(int jday)
	{
		_julianEnd = jday;
	}

	/**
	*	Once a set of all pathnames that have the same pathname parts
	*	(except for the D part) is found, set the D part to
	*	'firstDate - lastDate'.
	*/
	public void complete(CombinedDataManager dataManager, String[] subLoop, int nsub,
		boolean doTimes)
	{
		HecTime sd, ed;
		int[] partPositions = new int[7];
		String pathnameFirst, pathnameLast;

		if(nsub > 0) setPathnameArray(subLoop, nsub);
		// Nothing was collected, so the nominal pathname stays unset.
		if(pathnameList == null) return;

		pathnameFirst = getFirstPathname();
		pathnameLast = getLastPathname();
		nominalPathname = pathnameFirst;
		if(DSSPathname.parsePathname(pathnameFirst, partPositions) != 0)
			DSSPathname.parsePathname("///////", partPositions);

		// Only a 9-character E part with a D part longer than 2 characters gets a range.
		if (partPositions[4]-partPositions[3] == 10)
		{
			if(partPositions[5]-partPositions[4] > 3)
			{
				sd = new HecTime();
				ed = new HecTime();
				// Known catalog dates take priority; reading record times is only the fallback.
				if(_julianStart != -777777 && _julianEnd != -777777)
				{
					sd.setJulian(_julianStart);
					ed.setJulian(_julianEnd);

				}
				else if (doTimes)
				{
					getDataTimes(dataManager, sd, ed);
				}

				// A single record with no known date keeps its own pathname.
				if((this.size() == 1) && !sd.isDateDefined())
					return;

//	If dates succeeded, set D part to dates.
				if(sd.isDateDefined() && ed.isDateDefined())
				{
					String d = sd.date(4) + " - " + ed.date(4);
					nominalPathname = pathnameFirst.substring(0, partPositions[3])
						+ d + pathnameFirst.substring(partPositions[4]-1, partPositions[6]);
				}
//	If dates failed, set D part to dates from pathnames.
				else
				{
					// Without dates, the first pathname up to its D part is joined to the last
					// pathname from its D part on, giving "first - last" D parts.
					nominalPathname = pathnameFirst.substring(0, partPositions[4]-1) + " - "
						+ pathnameLast.substring(partPositions[3], partPositions[6]);
				}
			}
		}
	}

	public void getDataTimes(CombinedDataManager dataManager, HecTime sd, HecTime ed)
	{
		sd.setUndefined();
		ed.setUndefined();

		if (this.size() == 0) return;
		String pn = pathnameList[0];
		if (pn == null) return;
		stringContainer units = new stringContainer();
		stringContainer type = new stringContainer();

		if(dataManager != null)
		{
			dataManager.getTSRecordInfo(pn, sd, ed, units, type);

//	Take the end time from the last pathname.
			if(this.size() > 1)
			{
				pn = this.getLastPathname();
				// Only the end time is kept from the last record; its start goes to a throwaway
				// HecTime.
				dataManager.getTSRecordInfo(pn, new HecTime(), ed, units, type);
			}
		}
	}
}
