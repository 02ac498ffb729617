package hec.data.meta;

import java.sql.SQLException;

/**
 * This class provides a query object for running against the county catalog
 * for a specific set of counties in a data Office.
 *
 *
 */
public class CountyCatalogQuery extends BaseCatalogQuery
{
	// *******************************************************
	// START: PUBLIC DECLARATIONS
	// *******************************************************
	public static final String CATALOG = "cwms_cat.cat_county";

	/**
	 * A County or Parish exists to subdivide a state and usually exists within in "Office"
	 * site (state or province).
	 */		
	public static final String COUNTY_ID = "county_id";

	/**
	 * The full textual name for this County or Parish.
	 */		
	public static final String COUNTY_NAME = "county_name";

	/**
	 * The initials that identify the State or Province in which this site resides.
	 */		
	public static final String STATE_INITIAL = "state_initial";

	/**
	 * Column order here sets the cell order of each row; VISIBLE_COLUMNS is matched to it by
	 * position, so both arrays must change together.
	 */
	public static final String[] COLUMNS = {COUNTY_ID,
												COUNTY_NAME,
												STATE_INITIAL };

	public static final String[] ORDER_BY_STRING_ARRAY = {	COUNTY_ID };
											
	/**
	 * Shared static instance; OrderBy is mutable, so setCaseSensitive or removeColumns on it
	 * affects every later template built here.
	 */
	public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);
	
	/**
	 * Used to make a catalog template.
	 */										
	public static final boolean[] VISIBLE_COLUMNS = { false,
		true,
		false };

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
		return getCountyCatalogTemplate();
	}
	

	/**
	 * Returns null when the template constructor throws SQLException; the exception is only
	 * printed, so callers must check for null.
	 */
	public static CatalogTemplate getCountyCatalogTemplate()
	{
		CatalogTemplate countyCatalogTemplate = null;
		try
		{
			countyCatalogTemplate = new CatalogTemplate(CATALOG, COLUMNS, VISIBLE_COLUMNS, false, null, ORDER_BY);	
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
		return countyCatalogTemplate;			
	}
	
	// *******************************************************
	// END: METHODS
	// *******************************************************

}
