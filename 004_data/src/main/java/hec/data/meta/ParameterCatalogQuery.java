package hec.data.meta;

import java.sql.SQLException;

/**
 * VISIBLE_COLUMNS has one entry for each of the eight COLUMNS.
 */
public class ParameterCatalogQuery extends BaseCatalogQuery
{
	// *******************************************************
	// START: PUBLIC DECLARATIONS
	// *******************************************************
	public static final String CATALOG = "cwms_cat.cat_parameter";

	/**
	 * The original parameter identifier.  This flag contains the entire parameter
	 * including the base and sub-parts both connected together.  Example: "Elev-Adj".
	 */
	public static final String PARAMETER_ID = "parameter_id";
		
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
	public static final String SUB_PARAMETER_DESC = "sub_parameter_desc";
	
	/**
	 * The office with which this parameter is associated.
	 */
	public static final String OFFICE_ID = "db_office_id";
	/**
	 * The internal alpha-numeric key used to identify the default unit in use at the
	 * time of query; within the office's data base.
	 */
	public static final String UNIT_ID = "db_unit_id";
	
	/**
	 * The unit of measure description that goes along with the unit_id.
	 */
	public static final String UNIT_LONG_NAME = "unit_long_name";		
	
	/**
	 * The more descriptive name of the unit of measure that goes along with the unit_id.
	 */
	public static final String UNIT_DESCRIPTION = "unit_description";
	
	
	/**
	 * This order sets the cell order of each row; ORDER_BY sorts by base then sub parameter id.
	 */
	public static final String[] COLUMNS = { PARAMETER_ID,
		BASE_PARAMETER_ID,
		SUB_PARAMETER_ID,
		SUB_PARAMETER_DESC,
		OFFICE_ID,
		UNIT_ID,
		UNIT_LONG_NAME,
		UNIT_DESCRIPTION }; 
	
	public static final String[] ORDER_BY_STRING_ARRAY = { BASE_PARAMETER_ID, SUB_PARAMETER_ID};
											
	public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);
	/**
	 * Used to make a catalog template.
	 */										
	public static final boolean[] VISIBLE_COLUMNS = { true,
		true,
		true,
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
		return getParameterCatalogTemplate();
	}
	
	/**
	 * Returns null if the template cannot be built; the SQLException is only printed.
	 */
	public static CatalogTemplate getParameterCatalogTemplate()
	{
		CatalogTemplate paramCatalogTemplate = null;
		try {
			paramCatalogTemplate = new CatalogTemplate(CATALOG, COLUMNS, VISIBLE_COLUMNS, false, null, ORDER_BY);
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
		
		return paramCatalogTemplate;
	}
	// *******************************************************
	// END: METHODS
	// *******************************************************

}
