/*
 * Describes the time series group catalog by column names, sort columns and visibility flags, and
 * builds a CatalogTemplate from them. It extends no query base class, so it is reached through its
 * own getters. Each call makes a new template, and a SQLException while building is printed and
 * gives null.
 */
package hec.data.meta;

import java.sql.SQLException;

public class TsGroupCatalogQuery
{

	// *******************************************************
	// START: PUBLIC DECLARATIONS
	// *******************************************************
	public static final String CATALOG = "cwms_cat.cat_ts_group";
	/**
	 * These column names are upper-case, like the location group catalog and unlike the other
	 * catalogs here; the strings are passed to the template as they stand.
	 */
	public static final String CAT_DB_OFFICE_ID = "CAT_DB_OFFICE_ID";
	public static final String TS_CATEGORY_ID  = "TS_CATEGORY_ID";
	public static final String TS_CATEGORY_DESC= "TS_CATEGORY_DESC";
	public static final String GROUP_DB_OFFICE_ID = "GRP_DB_OFFICE_ID";
	public static final String TS_GROUP_ID = "TS_GROUP_ID";	
	public static final String TS_GROUP_DESC = "TS_GROUP_DESC";
	

	public static final String[] COLUMNS = {CAT_DB_OFFICE_ID,
												TS_CATEGORY_ID,
												TS_CATEGORY_DESC, 
												GROUP_DB_OFFICE_ID,
												TS_GROUP_ID,
												TS_GROUP_DESC};

	/**
	 * Sorts by catalog office, then category, then group, with each column wrapped in UPPER under
	 * OrderBy's default case-insensitive mode.
	 */
	public static final String[] ORDER_BY_STRING_ARRAY = {CAT_DB_OFFICE_ID,
																TS_CATEGORY_ID,
																TS_GROUP_ID};
													
	public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);														
														
	/**
	 * Used to make a catalog template.
	 */										
	public static final boolean[] VISIBLE_COLUMNS = {true, 
														true, 
														true, 
														true,
														true,
														true};

	// *******************************************************
	// END: PUBLIC DECLARATIONS
	// *******************************************************


	// *******************************************************
	// START: CONSTRUCTORS
	// *******************************************************
	

	// *******************************************************
	// END: CONSTRUCTORS
	// *******************************************************

	// *******************************************************
	// START: METHODS
	// *******************************************************


	public CatalogTemplate getCatalogTemplate()
	{
		return getTsGroupCatalogTemplate();
	}
		
	public static CatalogTemplate getTsGroupCatalogTemplate()
	{
		CatalogTemplate locationGroupCatalogTemplate = null;
		try {
			locationGroupCatalogTemplate = new CatalogTemplate(CATALOG, COLUMNS, VISIBLE_COLUMNS, false, null, ORDER_BY);
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
		
		// Null when construction failed, so callers must check before use.
		return locationGroupCatalogTemplate;
	}

	// *******************************************************
	// END: METHODS
	// *******************************************************

}
