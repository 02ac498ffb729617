/*
 * Reads catalogs over the shared JDBC connection. getTimeSeriesCatalog builds a template for the
 * office and series id columns of ts_catalog and passes it to getCatalog, which runs the
 * template's SQL and copies each result row into a list. SQL failures are rethrown as an unchecked
 * DbIoException.
 */
package hec.db;

import hec.data.meta.Catalog;
import hec.data.meta.CatalogTemplate;
import hec.data.meta.DescriptionTxCatalogQuery;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads catalogs from the database.
 */
public class CatalogDao
{
	public static final String TS_CATALOG = "ts_catalog";

	private final DbConnection _dbConnection;

	public CatalogDao(DbConnection dbConnection)
	{
		_dbConnection = dbConnection;
	}

	/** The time series in the database, with their offices. */
	public Catalog getTimeSeriesCatalog()
	{
		try {
			CatalogTemplate template = new CatalogTemplate(TS_CATALOG, new String[] {
				DescriptionTxCatalogQuery.OFFICE_ID, DescriptionTxCatalogQuery.TS_ID }, null, true, null, null);
			return getCatalog(template);
		}
		catch (SQLException e) {
			throw new DbIoException(e.getMessage(), e);
		}
	}

	/** The rows a catalog template's query reads. */
	public Catalog getCatalog(CatalogTemplate template)
	{
		Statement st = null;
		try {
			st = _dbConnection.getConnection().createStatement();
			ResultSet rs = st.executeQuery(template.buildSqlQuery());
			// The column count comes from the template, so the query must return at least that
			// many columns in template order; JDBC numbers its columns from 1.
			int n = template.getColumns().length;
			List rows = new ArrayList();
			while (rs.next()) {
				List row = new ArrayList(n);
				for (int i = 1; i <= n; i++) {
					row.add(rs.getObject(i));
				}
				rows.add(row);
			}
			return new Catalog(template, rows);
		}
		catch (SQLException e) {
			throw new DbIoException("Catalog " + template.getCatalog() + ": " + e.getMessage(), e);
		}
		finally {
			// The statement is closed on success and on failure, and under JDBC closing it also
			// closes its result set.
			close(st);
		}
	}

	static void close(Statement st)
	{
		if (st != null) {
			try {
				st.close();
			}
			catch (SQLException e) {
				// the statement is given up either way
			}
		}
	}
}
