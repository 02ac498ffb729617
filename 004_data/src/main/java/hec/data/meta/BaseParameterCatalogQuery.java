/*
 * Describes the cat_base_parameter catalog as a single visible base parameter id column, sorted by
 * that column.
 */
package hec.data.meta;

import java.sql.SQLException;

public class BaseParameterCatalogQuery extends BaseCatalogQuery {
	public static final String CATALOG = "cat_base_parameter";
	public static final String BASE_PARAMETER_ID = "base_parameter_id";
	
	public static final String[] COLUMNS = {
		BASE_PARAMETER_ID
		};
	
	public static final String[] ORDER_BY_STRING_ARRAY = {
		BASE_PARAMETER_ID
		};
	public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);

	public static final boolean[] VISIBLE_COLUMNS = {
		true // the base parameter id
		};

	public CatalogTemplate getCatalogTemplate() {
		return getBaseParameterCatalogTemplate();
	}
	public static CatalogTemplate getBaseParameterCatalogTemplate() {
		CatalogTemplate ct = null;
		try {
			// On SQLException the trace is printed and null is returned to the caller.
			ct = new CatalogTemplate(CATALOG, COLUMNS, VISIBLE_COLUMNS, false, null, ORDER_BY);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ct;
	}

}
