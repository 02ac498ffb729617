package hec.data.meta;

import hec.data.location.LocationTemplate;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides a query object for running against the base location catalog
 * for a specific set of base locations in a data Office.
 *
 */
public class FullLocationCatalogQuery extends BaseCatalogQuery
{
	// *******************************************************
	// START: PUBLIC DECLARATIONS
	// *******************************************************
	public static final String CATALOG = "cat_base_location";
	public static final String OFFICE_ID = "db_office_id";
	
	/**
	 * Identifies the physical, geographic or conceptual location being named.
	 * May optionally include a sub-location, with a hyphen used as a separator.
	 */
	public static final String LOCATION_ID = "location_id";


	/**
	 * Row cells follow this order; OFFICE_ID_IDX and LOCATION_ID_IDX below depend on it.
	 */
	public static final String[] COLUMNS = { OFFICE_ID,
											 LOCATION_ID};


	public static final String OFFICE_ID_HEADER = "Office ID";

	/**
	 * Column header for the location id.
	 */		
	public static final String LOCATION_ID_HEADER = "Location ID";


	/**
	 * One header per column, in the same order as COLUMNS.
	 */
	public static final String[] COLUMN_HEADERS = { OFFICE_ID_HEADER,
													LOCATION_ID_HEADER};

	/**
	 * Positions of the columns within a row list.
	 */									
	private static final int OFFICE_ID_IDX = 0; 			// Keep in
	private static final int LOCATION_ID_IDX = 1; 			// synch with
															// COLUMNS
															// above.

	public static final String[] ORDER_BY_STRING_ARRAY = { LOCATION_ID};
	public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);
	
	/**
	 * Used to make a catalog template.
	 */										
	public static final boolean[] VISIBLE_COLUMNS = {false,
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
		return getFullLocationCatalogTemplate();
	}
		
	public static CatalogTemplate getFullLocationCatalogTemplate()
	{
		CatalogTemplate fullLocationCatalogTemplate = null;
		try
		{
			// Unlike most catalog queries here, this template also passes column headers. Returns
			// null on SQLException.
			fullLocationCatalogTemplate = new CatalogTemplate(CATALOG, COLUMNS, COLUMN_HEADERS, VISIBLE_COLUMNS,false, null, ORDER_BY);	
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
		return fullLocationCatalogTemplate;
	}
	
	/**
	 * Produces a two-cell row in COLUMNS order: office id, then location id.
	 */
	public static List convertToList(LocationTemplate locationTemplate)
	{
		List fullLocationList = new ArrayList(2);
		fullLocationList.add(locationTemplate.getOfficeId());
		fullLocationList.add(locationTemplate.getLocationId());

		return fullLocationList;
	}
	
	public static LocationTemplate convertToLocationTemplate(List fullLocationList)
	{
		// The size is checked against BaseLocationCatalogQuery.COLUMNS, not this class's COLUMNS,
		// so a row is only converted while both have the same length. Any other size gives null.
		if (fullLocationList.size() == BaseLocationCatalogQuery.COLUMNS.length)
		{
			// toString is called on each cell, so a null cell throws NullPointerException.
			String officeId = fullLocationList.get(OFFICE_ID_IDX).toString();
			String locationId = fullLocationList.get(LOCATION_ID_IDX).toString();
		
			return new LocationTemplate(officeId, locationId);
		}
		else
		{
			return null;
		}		
	}
	
	
	// *******************************************************
	// END: METHODS
	// *******************************************************
}
