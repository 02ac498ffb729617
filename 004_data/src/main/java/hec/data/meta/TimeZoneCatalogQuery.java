/*
 * Describes the time zone catalog by its name, the zone name and two offset columns, all visible,
 * and builds a CatalogTemplate from them. Rows are ordered by standard offset and then by daylight
 * offset, not by name. Each call makes a new template, and a SQLException while building is
 * printed and gives null.
 */
package hec.data.meta;

import java.sql.SQLException;

public class TimeZoneCatalogQuery extends BaseCatalogQuery
{
	// *******************************************************
	// START: PUBLIC DECLARATIONS
	// *******************************************************
	public static final String UNDEFINED = "Unknown or Not Applicable";


	public static final String CATALOG = "cwms_cat.cat_timezone";

	
	/**
	 * The public name of the time zone.
	 */
	public static final String TIME_ZONE_NAME = "time_zone_name";
	
	/**
	 * The UTC offset of the time zone.
	 */
	public static final String UTC_OFFSET = "utc_offset";
	
	/**
	 * The UTC offset of the time zone during daylight savings time.
	 */
	public static final String DST_OFFSET = "dst_offset";
	
	/**
	 * Column order here must match VISIBLE_COLUMNS, which shows all three.
	 */
	public static final String[] COLUMNS = { TIME_ZONE_NAME, UTC_OFFSET, DST_OFFSET }; 
	
	/**
	 * The clause becomes ORDER BY UPPER(utc_offset), UPPER(dst_offset), so the daylight offset
	 * only breaks ties among zones with equal standard offsets.
	 */
	public static final String[] ORDER_BY_STRING_ARRAY = { UTC_OFFSET, DST_OFFSET };
											
	public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);
	
	
	public static final boolean[] VISIBLE_COLUMNS = { true,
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
		return getTimeZoneCatalogTemplate();
	}
	
	public static CatalogTemplate getTimeZoneCatalogTemplate()
	{
		CatalogTemplate timeZoneCatalogTemplate = null;
		try {
			timeZoneCatalogTemplate = new CatalogTemplate(CATALOG, COLUMNS, VISIBLE_COLUMNS, false, null, ORDER_BY);
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
		
		// Null means construction failed, so callers must check before use.
		return timeZoneCatalogTemplate;
	}
	
	// *******************************************************
	// END: METHODS
	// *******************************************************
}
