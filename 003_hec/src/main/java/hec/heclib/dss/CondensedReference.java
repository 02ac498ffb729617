package hec.heclib.dss;

import java.io.Serializable;
import java.util.Vector;

/**
 * One catalog entry standing for several records whose pathnames differ only in the D part
 * (blocks of one time series), shown under a nominal pathname whose D part spans them.
 */
public class CondensedReference implements Serializable
{
	protected String[] pathnameList;
	/** The pathnames of a collection, when the entry is one. */
	protected Vector collection;
	protected String nominalPathname;
	protected int _julianStart = -777777;
	protected int _julianEnd = -777777;

	public CondensedReference()
	{
	}

	public CondensedReference(String firstPathname)
	{
		pathnameList = new String[] { firstPathname };
		nominalPathname = firstPathname;
	}

	/** Takes the first n pathnames of a list as this entry's records. */
	public void setPathnameArray(String[] pathnames, int n)
	{
		pathnameList = new String[n];
		System.arraycopy(pathnames, 0, pathnameList, 0, n);
	}

	public void add(String pathname)
	{
		int n = size();
		String[] list = new String[n + 1];
		if (n > 0) {
			System.arraycopy(pathnameList, 0, list, 0, n);
		}
		list[n] = pathname;
		pathnameList = list;
	}

	public int size()
	{
		if (collection != null) {
			return collection.size();
		}
		return pathnameList == null ? 0 : pathnameList.length;
	}

	public String[] getPathnameList()
	{
		if (collection != null) {
			return (String[])collection.toArray(new String[collection.size()]);
		}
		return pathnameList == null ? new String[0] : pathnameList.clone();
	}

	public String getFirstPathname()
	{
		String[] list = getPathnameList();
		return list.length == 0 ? null : list[0];
	}

	public String getLastPathname()
	{
		String[] list = getPathnameList();
		return list.length == 0 ? null : list[list.length - 1];
	}

	public String getNominalPathname()
	{
		return nominalPathname != null ? nominalPathname : getFirstPathname();
	}

	public String pathname()
	{
		return getNominalPathname();
	}

	/**
	 * Takes the first nsub pathnames as this entry's records (when nsub > 0) and names the entry:
	 * its D part becomes "first - last" of the records' D parts when there are several.
	 */
	public void complete(HecDataManager dataManager, String[] pathnames, int nsub, boolean doTimes)
	{
		if (nsub > 0) {
			setPathnameArray(pathnames, nsub);
		}
		if (size() == 0) {
			return;
		}
		nominalPathname = getFirstPathname();
		if (size() > 1) {
			DSSPathname first = new DSSPathname(getFirstPathname());
			DSSPathname last = new DSSPathname(getLastPathname());
			first.setDPart(first.dPart() + " - " + last.dPart());
			nominalPathname = first.pathname();
		}
	}

	public String toString()
	{
		return getNominalPathname();
	}
}
