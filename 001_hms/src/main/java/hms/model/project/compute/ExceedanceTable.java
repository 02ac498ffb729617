/*
 * Keeps one run name for each of eight fixed exceedance percents, matched by index.
 */
package hms.model.project.compute;

import hms.model.data.DataSettings;

public class ExceedanceTable 
{
	/**
	 * Listed in descending order. getPercents returns this shared static array itself rather than
	 * a copy.
	 */
	private static final double exceedancePercents[] = 
	{
			50.,25.,10.,4.,2.,1.,.4,.2
	};
	
	private String [] entries;
	
	public ExceedanceTable()
	{
		entries = new String[ExceedanceTable.exceedancePercents.length];
		for (int i=0; i<entries.length; i++)
			entries[i] = "";
	}
	
	public ExceedanceTable (ExceedanceTable copyThis)
	{
		entries = new String[ExceedanceTable.exceedancePercents.length];
		for (int i=0; i<entries.length; i++)
		{
			// Null source entries stay null here, while the default constructor fills every slot
			// with an empty string.
			if (copyThis.entries[i] != null)
		      entries[i] = new String(copyThis.entries[i]);
		}
	}
	/**
	 * Return the number of standard percentiles in the table
	 */
	public int getCount()
	{
		return exceedancePercents.length;
	}
	
	public double [] getPercents()
	{
		return exceedancePercents;
	}
	
	public String [] getEntries()
	{
		return entries;
	}
	
	/**
	 * Replaces the entries when they differ.
	 * Returns -1 for a different sized array, otherwise 0.
	 */
	public int setEntries(String [] entries)
	{
		// A size mismatch returns -1 and changes nothing.
		if (entries.length != this.entries.length)
			return -1;
		
		// Two nulls count as a match. Either way the method returns 0, so the result does not
		// reveal whether anything changed.
		boolean match = true;
		for (int i=0; i<entries.length; i++)
		{
			if (this.entries[i] == null && entries[i] == null)
				continue;
			else if (this.entries[i] == null || entries[i] == null)
			{
				match = false;
				break;
			}
			else if (!DataSettings.getNameComparator().equals(this.entries[i], entries[i]))
			{
				match = false;
				break;
			}
		}
		if (match)
			return 0;
		
		// The names are copied into the existing array, so an array obtained earlier from
		// getEntries sees the new names.
		for (int i=0; i<entries.length; i++)
			this.entries[i] = entries[i];
		return 0;
	}
}
