/*
 * Orders catalog rows, given as lists, by joining each row's upper-cased cell text with no
 * separator and comparing the two strings. The stored catalog is not read by the comparison, and
 * two comparators are equal only if they are the same object.
 */
package hec.data.meta;

import java.util.Comparator;
import java.util.List;

/**
 * <p>Compares two catalog rows.  Used by the sorting routine.
 * 
 * @see Catalog
 */
class CatalogRowComparator implements Comparator
{
	
	final Catalog catalog;
		
	CatalogRowComparator(Catalog catalog)
	{
		this.catalog = catalog;
	}
	
	public int compare(Object o1, Object o2)
	{
		
		if (o1 instanceof List && !(o2 instanceof List))
		{
		}
			
		List cr1 = (List)o1;
		List cr2 = (List)o2;
		StringBuffer sb1 = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		
		// Build the compound keys.		
		sb1.setLength(0);
		sb2.setLength(0);
		// Only cells that both rows have are joined, and null cells add nothing, so ["ab","c"] and
		// ["A","bc"] both give ABC and compare as equal.
		for (int cellIdx = 0; cellIdx < cr1.size() && cellIdx < cr2.size(); cellIdx++)
		{
			Object o1String = cr1.get(cellIdx);
			Object o2String = cr2.get(cellIdx);
			
			if (o1String != null)
				sb1.append(o1String.toString().toUpperCase());
			if (o2String != null)
				sb2.append(o2String.toString().toUpperCase());
		
			
		}
		
		return sb1.toString().compareTo(sb2.toString());

	}
	
	public boolean equals(Object obj)
	{
		return this==obj;
	}

}
