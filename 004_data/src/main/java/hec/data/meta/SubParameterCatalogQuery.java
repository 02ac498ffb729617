package hec.data.meta;

import java.sql.SQLException;

/**
 * Columns and sort order match the sub-parameter part of ParameterCatalogQuery.
 */
public class SubParameterCatalogQuery extends BaseCatalogQuery
{
	// *******************************************************
	// START: PUBLIC DECLARATIONS
	// *******************************************************
	public static final String CATALOG = "cat_sub_parameter";

	/**
	 * Exists as part of the compound parameter, before and separated by a hyphen.
	 */
	public static final String BASE_PARAMETER_ID = "base_parameter_id";
	
	/**
	 * Exists as part of the compound parameter, after and separated by a hyphen.
	 */
	public static final String SUB_PARAMETER_ID = "sub_parameter_id";
	
	/**
	 * Text used to describe the sub-parameter.
	 */
	public static final String DESCRIPTION = "sub_parameter_desc";

	
	/**
	 * VISIBLE_COLUMNS must keep one entry per column, in this order.
	 */
	public static final String[] COLUMNS = { BASE_PARAMETER_ID,
		SUB_PARAMETER_ID,
		DESCRIPTION}; 
	
	public static final String[] ORDER_BY_STRING_ARRAY = { BASE_PARAMETER_ID, SUB_PARAMETER_ID};
											
	public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);
	
	/**
	 * Used to make a catalog template.
	 */										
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
		return getSubParameterCatalogTemplate();
	}
	
	/**
	 * Returns null on SQLException.
	 */
	public static CatalogTemplate getSubParameterCatalogTemplate()
	{
		CatalogTemplate subParamCatalogTemplate = null;
		try {
			subParamCatalogTemplate = new CatalogTemplate(CATALOG, COLUMNS, VISIBLE_COLUMNS, false, null, ORDER_BY);
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
		
		return subParamCatalogTemplate;
	}
	// *******************************************************
	// END: METHODS
	// *******************************************************

}
