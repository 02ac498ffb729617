/*
 * Holds the catalog name, columns, sort key and visibility flags for location kinds, and builds a
 * new CatalogTemplate from them on each call, through either the instance method or the static
 * one. Any exception while building is printed and turns into a null result.
 */
package hec.data.meta;

/**
 * Used to grab a <code>Catalog</code> containing <code>LocationKind</code>s for an office.
 */
public class LocationKindCatalogQuery extends BaseCatalogQuery
{
	// *******************************************************
	// START: PUBLIC DECLARATIONS
	// *******************************************************	
	public static final String CATALOG = "cwms_cat.cat_location_kind";

	public static final String DB_OFFICE_ID = "office_id";
	
	public static final String LOCATION_KIND_ID = "location_kind_id";
	
	public static final String DESCRIPTION = "description";


	/**
	 * Positions must match VISIBLE_COLUMNS: the office id is hidden, while the kind id and
	 * description are shown.
	 */
	public static final String[] COLUMNS =
	{
		DB_OFFICE_ID,
		LOCATION_KIND_ID,
		DESCRIPTION
	};


	public static final String[] ORDER_BY_STRING_ARRAY = { LOCATION_KIND_ID };
	/**
	 * Sorting uses only the kind id; in OrderBy's default case-insensitive mode the SQL becomes
	 * ORDER BY UPPER(location_kind_id).
	 */
	public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);

	/**
	 * Used to make a catalog template.
	 */										
	public static final boolean[] VISIBLE_COLUMNS = {
			false, 
			true, 
			true }; 
			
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
		return buildCatalogTemplate();
	}
	
	public static CatalogTemplate buildCatalogTemplate()
	{
		CatalogTemplate template = null;
		try
		{
			// This catches any Exception, not only SQLException, so a runtime failure inside the
			// constructor also yields null instead of propagating.
			template = new CatalogTemplate(CATALOG, COLUMNS, VISIBLE_COLUMNS, false, null, ORDER_BY);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return template;			
	}
	
	// *******************************************************
	// END: METHODS
	// *******************************************************

	
}
