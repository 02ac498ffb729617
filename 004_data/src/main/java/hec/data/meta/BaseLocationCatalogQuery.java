/*
 * Describes the cat_base_location catalog: two columns, office id and base location id, sorted by
 * base location id, with only the location column visible. Static helpers convert a
 * LocationTemplate to a row list in COLUMNS order and back.
 */
package hec.data.meta;

import hec.data.location.LocationTemplate;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BaseLocationCatalogQuery extends BaseCatalogQuery {
	public static final String CATALOG = "cat_base_location";
	public static final String OFFICE_ID = "db_office_id";
	public static final String BASE_LOCATION_ID = "base_location_id";
	
	/**
	 * Positions in COLUMNS, used to read a row list.
	 */
	private static final int OFFICE_ID_IDX = 0;
	private static final int BASE_LOCATION_ID_IDX = 1;
	
	public static final String[] COLUMNS = {
		OFFICE_ID, 
		BASE_LOCATION_ID
		};
	
	public static final String[] ORDER_BY_STRING_ARRAY = {
		BASE_LOCATION_ID
		};
	public static final OrderBy ORDER_BY = new OrderBy(ORDER_BY_STRING_ARRAY);

	public static final boolean[] VISIBLE_COLUMNS = {
		false, // office id
		true // base location id
		};

	public CatalogTemplate getCatalogTemplate() {
		return getBaseLocationCatalogTemplate();
	}
	public static CatalogTemplate getBaseLocationCatalogTemplate() {
		// Returns null when the CatalogTemplate constructor throws SQLException, after printing
		// the trace.
		CatalogTemplate ct = null;
		try {
			ct = new CatalogTemplate(CATALOG, COLUMNS, VISIBLE_COLUMNS, false, null, ORDER_BY);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ct;
	}
	public static List convertToList(LocationTemplate basePathname) {
		List list = new ArrayList(2);
		list.add(basePathname.getOfficeId());
		list.add(basePathname.getLocationId());
		return list;
	}
	public static LocationTemplate convertToLocationTemplate(List list) {
		LocationTemplate bp = null;
		// Any list whose size is not two yields null; a list of OFC and LOC1 yields a template
		// with office OFC and location LOC1.
		if (list.size() == COLUMNS.length) {
			String officeId = list.get(OFFICE_ID_IDX).toString();
			String basePart = list.get(BASE_LOCATION_ID_IDX).toString();
			bp = new LocationTemplate(officeId, basePart);
		}
		return bp;
	}
}
