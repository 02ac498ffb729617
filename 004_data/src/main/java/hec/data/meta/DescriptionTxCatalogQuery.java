package hec.data.meta;

import hec.data.tx.DescriptionTx;

import java.util.List;

/**
 * The columns of a time-series catalog, and the look-up of a time series' office in one.
 */
public class DescriptionTxCatalogQuery
{
	public static final String OFFICE_ID = "db_office_id";
	public static final String TS_ID = "cwms_ts_id";

	/**
	 * The office of the catalog row whose time series id is the description (any case), or null
	 * when the catalog holds none or lacks the columns.
	 */
	public static String getOfficeId(Catalog catalog, DescriptionTx dTx)
	{
		if (catalog == null || dTx == null) {
			return null;
		}
		int officeIdx = catalog.getColumnIndex(OFFICE_ID);
		int tsIdx = catalog.getColumnIndex(TS_ID);
		if (officeIdx < 0 || tsIdx < 0) {
			return null;
		}
		String tsId = dTx.toString();
		for (int i = 0; i < catalog.size(); i++) {
			List row = catalog.getRow(i);
			Object id = row.get(tsIdx);
			if (id != null && tsId.equalsIgnoreCase(id.toString())) {
				Object office = row.get(officeIdx);
				return office == null ? null : office.toString();
			}
		}
		return null;
	}
}
