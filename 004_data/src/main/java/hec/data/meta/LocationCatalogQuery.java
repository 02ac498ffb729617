package hec.data.meta;

import hec.data.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides a query object for running against the location catalog
 * for a specific set of location base ids in a data Office.
 *
 */
public class LocationCatalogQuery extends BaseCatalogQuery
{
	// *******************************************************
	// START: PUBLIC DECLARATIONS
	// *******************************************************
	
	public static final String CATALOG = "cwms_cat.cat_location";
		
	/**
	 * The office with which this location is associated.
	 */
	public static final String DB_OFFICE_ID = "db_office_id";
	
	/**
	 * Identifies the physical, geographic or conceptual location being named.
	 * May optionally include a sub-location, with a hyphen used
	 * as a separator. 
	 * Examples: KNOXVILLE, LAKEVIEW-DIVERSION.
	 */		
	public static final String LOCATION_ID = "location_id";
	
	/**
	 * The Base Location ID is the first part of a hyphenated location identifier.
	 */
	public static final String BASE_LOCATION_ID = "base_location_id";
	
	/**
	 * The Sub-Location ID is the second part of a hyphenated location identifier.
	 * For example, the string "LAKEVIEW-DIVERSION" has a Base Location ID of "LAKEVIEW" and  
	 * a Sub-Location ID of "DIVERSION".
	 */
	public static final String SUB_LOCATION_ID = "sub_location_id";
	
	public static final String STATE_INITIAL = "state_initial";
	
	public static final String COUNTY_NAME = "county_name";
			
	public static final String TIMEZONE_NAME = "time_zone_name";
	
	/**
	 * Representing the style of area represented by this location.
	 */
	public static final String LOCATION_TYPE = "location_type";
	
	public static final String LATITUDE = "latitude";
	
	public static final String LONGITUDE = "longitude";
	
	public static final String HORIZONTAL_DATUM = "horizontal_datum";
	
	public static final String ELEVATION = "elevation";
	
	public static final String ELEV_UNIT_ID = "elev_unit_id";
	
	public static final String VERTICAL_DATUM = "vertical_datum";
	
	/**
	 * When a data user desires information
		about an area location (such as a Precipitation Interpolated Area), the public 
		name is the name that it is most commonly known by in the public sector.
	 */
	public static final String PUBLIC_NAME = "public_name";
		
	/**
	 * A long, descriptive name, in addition to the defined name of the location.
	 */
	public static final String LONG_NAME = "long_name";
	
	/**
	 * A general description of this location.
	 */
	public static final String DESCRIPTION = "description";
	
	public static final String ACTIVE_FLAG = "active_flag";
		
	/**
	 * Column header for the office id.
	 */										
	public static final String OFFICE_ID_HEADER = "Office ID";

	/**
	 * Column header for the location id.
	 */										
	public static final String LOCATION_ID_HEADER = "Location ID";
		
	/**
	 * The maximum length of a base location ID.
	 */
	public static final int BASE_LOCATION_ID_MAX_LENGTH = 16;

	/**
	 * The maximum length of a sub location ID.
	 */
	public static final int SUB_LOCATION_ID_MAX_LENGTH = 32;
			
	
	/**
	 * The columns you want returned in your data dictionary query are placed in the array below.
	 */
	public static final String[] LOCATION_CATALOG_COLUMNS = { DB_OFFICE_ID,
		LOCATION_ID,
		BASE_LOCATION_ID,
		SUB_LOCATION_ID,
		STATE_INITIAL, 
		COUNTY_NAME,
		TIMEZONE_NAME,		
		LOCATION_TYPE,
		LATITUDE,
		LONGITUDE,
		HORIZONTAL_DATUM,
		ELEVATION,
		ELEV_UNIT_ID,
		VERTICAL_DATUM,
		PUBLIC_NAME,
		LONG_NAME,
		DESCRIPTION, 
		ACTIVE_FLAG };

	/**
	 * Sorted by base then sub location id rather than the full location id.
	 */
	public static final String[] LOCATION_CATALOG_ORDER_BY_STRING_ARRAY = { BASE_LOCATION_ID, SUB_LOCATION_ID};
	public static final OrderBy LOCATION_CATALOG_ORDER_BY = new OrderBy(LOCATION_CATALOG_ORDER_BY_STRING_ARRAY);
	
	/**
	 * The boolean array should have the same number of elements as the number of elements in your columns array.
	 * Used to make a catalog template.
	 */										
	public static final boolean[] LOCATION_CATALOG_VISIBLE_COLUMNS = {false,
		true,
		false,
		false,	
		false, 
		false,
		false,		
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false, 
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
		return getLocationCatalogTemplate();
	}
	
	
	/**
	 * <p>Creates a location catalog query template from the data constants
	 * found in this class.
	 * 
	 * <p>Returns null if a CatalogTemplate object cannot be constructed.
	 * 
	 */
	public static CatalogTemplate getLocationCatalogTemplate()
	{
		CatalogTemplate locationCatalogTemplate = null;
		try
		{
			locationCatalogTemplate = new CatalogTemplate(CATALOG, LOCATION_CATALOG_COLUMNS, LOCATION_CATALOG_VISIBLE_COLUMNS, false, null, LOCATION_CATALOG_ORDER_BY);	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return locationCatalogTemplate;			
	}
		
	/**
	 * Always returns null; the list is not read.
	 */
	public static Location convertToLocation(List locationItems)
	{
		return null;
	}
	
	/**
	 * Cells are added in LOCATION_CATALOG_COLUMNS order, so adding a column means adding a cell
	 * here at the same position.
	 */
	public static List convertToList(Location location)
	{
		List list = new ArrayList(LOCATION_CATALOG_COLUMNS.length);
		list.add(location.getOfficeId());
		list.add(location.getLocationId());
		list.add(location.getBaseLocationId());
		list.add(location.getSubLocationId());
		list.add(location.getStateInitial());
		list.add(location.getCountyName());
		list.add(location.getTimezoneId());
		list.add(location.getLocationType());
		// Latitude, longitude and elevation must be non-null or this throws NullPointerException;
		// numbers are stored as strings.
		list.add(location.getLatitude().toString());
		list.add(location.getLongitude().toString());
		list.add(location.getHorizontalDatum());
		list.add(Double.toString(location.getElevation().doubleValue()));
		list.add(location.getElevationUnitId());
		list.add(location.getVerticalDatum());
		list.add(location.getPublicName());
		list.add(location.getLongName());
		list.add(location.getDescription());
		// The active flag is stored as "true" or "false".
		list.add(Boolean.toString(location.getActive()));

		return list;
	}
	
	// *******************************************************
	// END: METHODS
	// *******************************************************

}
