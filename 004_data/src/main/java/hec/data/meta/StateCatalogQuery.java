/*
 * Holds the state catalog's name, its two columns, their visibility and a sort on the state
 * initial, and builds a CatalogTemplate from them. Both getters return a new template on each
 * call. A SQLException while building is printed and the result is null.
 */
package hec.data.meta;

import java.sql.SQLException;

/**
 * This class provides a query object for running against the state catalog.
 *
 */
public class StateCatalogQuery extends BaseCatalogQuery
{
	// *******************************************************
	// START: PUBLIC DECLARATIONS
	// *******************************************************
	
	public static final String UNDEFINED = "00";
	
	public static final String CATALOG = "cwms_cat.cat_state";
	
	/**
	 * The two letter initials associated with this state.  Example "IA".
	 */
	public static final String STATE_INITIAL = "state_initial";
	
	public static final String STATE_NAME = "state_name";
	
	/**
	 * Both columns are shown, matching the two entries of VISIBLE_COLUMNS by position.
	 */
	public static final String[] COLUMNS = { STATE_INITIAL, STATE_NAME };
	
	public static final String[] ORDER_BY_STRING_ARRAY = { STATE_INITIAL };
										
	
	/**
	 * Because OrderBy is case-insensitive by default, this yields ORDER BY UPPER(state_initial),
	 * so initials sort the same whatever their case.
	 */
	public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);
		
	public static final boolean[] VISIBLE_COLUMNS = { true,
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
		return getStateCatalogTemplate();
	}
	
	/**
	 * Static, so code can get the state template without an instance; getCatalogTemplate simply
	 * delegates here.
	 */
	public static CatalogTemplate getStateCatalogTemplate()
	{
		CatalogTemplate stateCatalogTemplate = null;
		try {
			stateCatalogTemplate = new CatalogTemplate(CATALOG, COLUMNS, VISIBLE_COLUMNS, false, null, ORDER_BY);
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
		
		return stateCatalogTemplate;
	}

	// *******************************************************
	// END: METHODS
	// *******************************************************

}
