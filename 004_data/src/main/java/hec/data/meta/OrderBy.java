package hec.data.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import rma.util.RMASort;

/**
 * Defines columns, hopefully of a Catalog, by which output should be ordered.
 * 
 * @see Catalog
 */
 
public class OrderBy implements SqlQuery
{
	/**
	 * Held by reference when built from an array, so later changes to the caller's array change
	 * this order.
	 */
	String[] _orderByColumns;
	/**
	 * False by default, so both the SQL and the in-memory order wrap values in UPPER.
	 */
	boolean _caseSensitive = false;

	public OrderBy(String[] orderByColumns)
	{
		_orderByColumns = orderByColumns;
	}

	/**
	 * Copies the column array, but the case-sensitive flag is not copied and goes back to false.
	 */
	public OrderBy(OrderBy orderBy)
	{
		_orderByColumns = new String[orderBy._orderByColumns.length];
		System.arraycopy(orderBy._orderByColumns, 0 , _orderByColumns, 0, orderBy._orderByColumns.length);
	}
	
	public void setCaseSensitive(boolean caseSensitive)
	{
		_caseSensitive = caseSensitive;
	}

	public boolean getCaseSensitive()
	{
		return _caseSensitive;
	}
	

	/**
	 * Returns the internal array, not a copy.
	 */
	public String[] getColumns()
	{
		return _orderByColumns;
	}
	
	/**
	 * <p>Removes the matches strings from the order by array.
	 * 
	 * @param toRemove a String[] of column names to remove.
	 */
	public void removeColumns(String[] toRemove)
	{
		// Every occurrence of each matching name is removed; matching is case-sensitive, unlike
		// order().
		List list = Arrays.asList(_orderByColumns);
		Collection colToRemove = new ArrayList(list);
		colToRemove.removeAll(Arrays.asList(toRemove));
		String[] arrayOfColumns = new String[colToRemove.size()];
		colToRemove.toArray(arrayOfColumns);
		_orderByColumns = arrayOfColumns;
	}
	
	
	public String buildSqlQuery()
	{
		StringBuffer buffer = new StringBuffer();
		buildSqlQuery(buffer);
		return buffer.toString();
		
	}
	
	/**
	 * With columns {a, b}, case-insensitive, this appends "ORDER BY UPPER(a), UPPER(b)". The last
	 * two characters are cut to drop the trailing ", ".
	 */
	public StringBuffer buildSqlQuery(StringBuffer buffer)
	{
		buffer.append("ORDER BY");		
		buffer.append(" ");
		for (int idx = 0; idx < _orderByColumns.length; idx++)
		{				
			if (!_caseSensitive)
			{
				buffer.append("UPPER");
				buffer.append("(");
			}

			buffer.append(_orderByColumns[idx]);
			
			if (!_caseSensitive)
			{			
				buffer.append(")");
			}
			buffer.append(", ");
		}
	
		// With no columns this cuts the space after "ORDER BY", leaving "ORDER B".
		buffer.setLength(buffer.length() - 2);
		return buffer;
	}
	
	
	/**
	 * <p>Orders orderMeBaby by the identifier list provided.
	 * 
	 * @param identifiers The names of the columns.
	 * @param orderMeBaby The list of rows.
	 */
	public void order(String[] identifiers, List orderMeBaby)
	{
		List orderedList = new ArrayList(orderMeBaby.size()); 

		int[] correspondingIndexes = new int[_orderByColumns.length];

		// Populate the array with -1's to allow for easy identification
		// of bad values...
		Arrays.fill(correspondingIndexes, -1);				
		
		for (int orderByIdx = 0; orderByIdx < correspondingIndexes.length; orderByIdx++)
		{
			for (int identIdx = 0; identIdx < identifiers.length; identIdx++)
			{
				// Column names match identifiers ignoring case; the first match wins.
				if (_orderByColumns[orderByIdx].equalsIgnoreCase(identifiers[identIdx]))
				{
					correspondingIndexes[orderByIdx] = identIdx;
					break;
				}
			}
		}
		
				
		for (int numOrderByColumnsIdx = 0; numOrderByColumnsIdx < orderMeBaby.size(); numOrderByColumnsIdx++)
		{		
			StringBuffer orderByString = new StringBuffer();
			Object value = null;
			List obj = (List)orderMeBaby.get(numOrderByColumnsIdx);

			for (int correspondingIndexesIdx = 0; correspondingIndexesIdx < correspondingIndexes.length; correspondingIndexesIdx++)
			{
				if (correspondingIndexes[correspondingIndexesIdx] != -1)
				{
					value = obj.get(correspondingIndexes[correspondingIndexesIdx]);

					if (value != null)
					{
						String stringValue;
						if (_caseSensitive)
						{
							stringValue = value.toString();
						}
						else
						{
							stringValue = value.toString().toUpperCase();
						}
						// Each value is followed by a separator that sorts below any other character,
						// so a value sorts before a longer value that it is a prefix of.
						orderByString.append(stringValue);
					}
					orderByString.append('\0');
				}
			}
			
			orderedList.add(orderByString.toString());
		}
		
		
		// Sort the rows of orderMeBaby by the keys built above.
		RMASort.mergeSort(orderedList, orderMeBaby);		
	}

}
