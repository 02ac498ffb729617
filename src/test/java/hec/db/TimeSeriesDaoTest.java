/*
 * Stores and reads a time series through the data access object against a live database. The
 * schema script is run, and a catalog row for the series id is inserted directly. A value is
 * stored and read back by the same id, and the catalog must still hold exactly one row for that id
 * in any letter case. The finally block rolls back and deletes this run's rows.
 */
package hec.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Runs against the PostgreSQL database that the properties hec.db.url, hec.db.user and
 * hec.db.password name (README, Settings); skipped where none is named.
 */
class TimeSeriesDaoTest
{
	@Test
	void aSeriesCataloguedWithAMixedCaseIntervalIsReadBackByItsIdAndStoredOnce() throws Exception
	{
		String url = System.getProperty("hec.db.url");
		// Without a URL the test is skipped, not failed.
		Assumptions.assumeTrue(url != null, "no database named by hec.db.url");
		DbConnection db = new DbConnection("postgres");
		db.setDatabaseUrl(url);
		db.setUserName(System.getProperty("hec.db.user"));
		DataAccessFactory factory = ConnectionFactory.newInstance(db);
		Connection c = db.getConnection();
		// The timestamp makes the location unique per run, so the cleanup's LIKE pattern of the
		// location plus ".%" touches only this run's rows.
		String location = "Creek" + System.currentTimeMillis();
		String id = location + ".Flow.Inst.1Hour.0.Obs";
		try {
			Statement st = c.createStatement();
			st.execute(new String(TimeSeriesDaoTest.class.getResourceAsStream("/hec/db/schema.sql").readAllBytes()));
			st.close();
			// another program catalogued the series as it names it
			PreparedStatement ps = c.prepareStatement("INSERT INTO ts_catalog (cwms_ts_id, units) VALUES (?, 'cfs')");
			ps.setString(1, id);
			ps.executeUpdate();
			ps.close();
			db.commit();

			TimeSeriesDao dao = factory.getTimeSeriesDao();
			DataSetTx data = new DataSetTx(new DescriptionTx(id), new Units("cfs"));
			// One value at 3600000 ms, inside the 0 to 7200000 window read below, so exactly one
			// time comes back.
			data.combine(3600000L, 12.5, null, 0, true);
			dao.storeTimeSeriesData(data, 0, false);
			dao.commitConnection();
			DataSetTxTemplate template = new DataSetTxTemplate(new DescriptionTx(id), new Units("cfs"));
			template.setStartTime(0);
			template.setEndTime(7200000L);
			DataSetTx read = dao.retrieveDataSetTx(template);
			assertEquals(1, read.getTimes().length);
			assertEquals(12.5, read.getValues()[0]);

			// Comparing upper-cased ids finds any second catalog row that differs only in case;
			// exactly one row, spelled as inserted, must exist.
			ps = c.prepareStatement("SELECT cwms_ts_id FROM ts_catalog WHERE UPPER(cwms_ts_id) = UPPER(?)");
			ps.setString(1, id);
			ResultSet rs = ps.executeQuery();
			assertEquals(true, rs.next());
			assertEquals(id, rs.getString(1));
			assertEquals(false, rs.next());
			ps.close();
		}
		finally {
			// Rolling back first drops any uncommitted work left by a failed step before the
			// deletes are committed.
			c.rollback();
			for (String table : new String[] {"ts_values", "ts_catalog"}) {
				PreparedStatement ps = c.prepareStatement("DELETE FROM " + table + " WHERE cwms_ts_id LIKE ?");
				ps.setString(1, location + ".%");
				ps.executeUpdate();
				ps.close();
			}
			db.commit();
			c.close();
		}
	}
}
