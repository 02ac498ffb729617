/*
 * Defines a one-column catalog of sub-location ids, shown and sorted on that same column, and
 * builds a CatalogTemplate from it. Each call makes a new template. If building throws
 * SQLException, the trace is printed and null is returned.
 */
package hec.data.meta;

import java.sql.SQLException;

/**
 * VISIBLE_COLUMNS has one entry for the one column of COLUMNS.
 */
public class SubLocationCatalogQuery extends BaseCatalogQuery
{
	// *******************************************************
	// START: PUBLIC DECLARATIONS
	// *******************************************************
	public static final String CATALOG = "cat_sub_location";
	
	/**
	 * The Sub-Location ID, the second part of a hyphenated location identifier.
	 */
	public static final String SUB_LOCATION_ID = "sub_location_id";

	
	/**
	 * The single column is also the only sort key, and the one flag in VISIBLE_COLUMNS matches it
	 * by position.
	 */
	public static final String[] COLUMNS = { SUB_LOCATION_ID };

	
	public static final String[] ORDER_BY_STRING_ARRAY = { SUB_LOCATION_ID};
												
	
	/**
	 * Case-insensitive by default, so the SQL is ORDER BY UPPER(sub_location_id), and ids that
	 * differ only in case sort as equal.
	 */
	public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);

	
	public static final boolean[] VISIBLE_COLUMNS = {	true };

	// *******************************************************
	// END: PUBLIC DECLARATIONS
	// *******************************************************
	
	
	// *******************************************************
	// START: CONTRUCTORS
	// *******************************************************
	
	// *******************************************************
	// END: CONTRUCTORS
	// *******************************************************

	// *******************************************************
	// START: METHODS
	// *******************************************************
	public CatalogTemplate getCatalogTemplate()
	{
		return getSubLocationCatalogTemplate();
	}
	
	public static CatalogTemplate getSubLocationCatalogTemplate()
	{
		CatalogTemplate subLocationCatalogTemplate = null;
		try {
			subLocationCatalogTemplate = new CatalogTemplate(CATALOG, COLUMNS, VISIBLE_COLUMNS, false, null, ORDER_BY);
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
		
		// Callers get null, not an exception, when construction fails.
		return subLocationCatalogTemplate;
	}
	
	// *******************************************************
	// END: METHODS
	// *******************************************************
}
