/*
 * Describes the location group catalog as constant column names, a sort order and visibility
 * flags, and turns them into a CatalogTemplate on request. The instance getter and the static
 * getter give the same result, a new template on each call. Any SQLException from building the
 * template is printed and the result is null, so callers must check for null before using it.
 */
package hec.data.meta;

import java.sql.SQLException;

/**
 * This class provides a query object for running against the location group catalog
 * for a specific set of Location Groups in a data Office.
 *
 */
public class LocationGroupQuery extends BaseCatalogQuery
{
	
	// *******************************************************
	// START: PUBLIC DECLARATIONS
	// *******************************************************
	public static final String CATALOG = "cwms_cat.cat_loc_group";
	public static final String CAT_DB_OFFICE_ID = "CAT_DB_OFFICE_ID";
	public static final String LOC_CATEGORY_ID  = "LOC_CATEGORY_ID";
	public static final String LOC_CATEGORY_DESC= "LOC_CATEGORY_DESC";
	public static final String GROUP_DB_OFFICE_ID = "GRP_DB_OFFICE_ID";
	public static final String LOC_GROUP_ID = "LOC_GROUP_ID";	
	public static final String LOC_GROUP_DESC = "LOC_GROUP_DESC";
	
	
	/**
	 * Each column name lines up by position with an entry of VISIBLE_COLUMNS, so the two arrays
	 * must change together; all six columns are shown.
	 */
	public static final String[] COLUMNS = {CAT_DB_OFFICE_ID,
												LOC_CATEGORY_ID,
												LOC_CATEGORY_DESC, 
												GROUP_DB_OFFICE_ID,
												LOC_GROUP_ID,
												LOC_GROUP_DESC};

	public static final String[] ORDER_BY_STRING_ARRAY = {CAT_DB_OFFICE_ID,
																LOC_CATEGORY_ID,
																LOC_GROUP_ID};
													
	/**
	 * The same OrderBy object is passed to every template built here. OrderBy is case-insensitive
	 * by default, so its SQL wraps each column in UPPER, as in ORDER BY UPPER(CAT_DB_OFFICE_ID),
	 * UPPER(LOC_CATEGORY_ID), UPPER(LOC_GROUP_ID).
	 */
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
		return getLocationGroupCatalogTemplate();
	}
		
	public static CatalogTemplate getLocationGroupCatalogTemplate()
	{
		CatalogTemplate locationGroupCatalogTemplate = null;
		try {
			locationGroupCatalogTemplate = new CatalogTemplate(CATALOG, COLUMNS, VISIBLE_COLUMNS, false, null, ORDER_BY);
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
		
		return locationGroupCatalogTemplate;
	}

	// *******************************************************
	// END: METHODS
	// *******************************************************

}
