package hec.db;

import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.QualityTx;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads and stores time-series values (tables ts_catalog and ts_values, see
 * hec/db/schema.sql). Values are held in the units the catalog gives the series.
 */
public class TimeSeriesDao
{
	private final DbConnection _dbConnection;

	public TimeSeriesDao(DbConnection dbConnection)
	{
		_dbConnection = dbConnection;
	}

	/** The catalog's id and units of a series, its id matched ignoring case; null when not catalogued. */
	private String[] getStored(Connection c, String tsId) throws SQLException
	{
		PreparedStatement ps = c.prepareStatement("SELECT cwms_ts_id, units FROM ts_catalog WHERE UPPER(cwms_ts_id) = UPPER(?)");
		try {
			ps.setString(1, tsId);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? new String[] { rs.getString(1), rs.getString(2) } : null;
		}
		finally {
			ps.close();
		}
	}

	/**
	 * The values of the template's series inside its time window, in the template's units.
	 * @throws DbNoDataFoundException when the database holds no such series
	 */
	public DataSetTx retrieveDataSetTx(DataSetTxTemplate template)
	{
		String tsId = template.getDescriptionTx().toString();
		try {
			Connection c = _dbConnection.getConnection();
			String[] stored = getStored(c, tsId);
			if (stored == null) {
				throw new DbNoDataFoundException("No time series " + tsId);
			}
			tsId = stored[0];
			String storedUnits = stored[1];
			String units = template.getUnits().toString();
			DataSetTx data = new DataSetTx(template.getDescriptionTx(), new Units(units));
			data.setPreserveRejectedAndMissingValues(template.getPreserveRejectedAndMissingValues());
			PreparedStatement ps = c.prepareStatement("SELECT date_time, value, quality_code FROM ts_values"
				+ " WHERE cwms_ts_id = ? AND date_time >= ? AND date_time <= ? ORDER BY date_time");
			try {
				ps.setString(1, tsId);
				ps.setLong(2, template.getStartTime());
				ps.setLong(3, template.getEndTime() == Long.MIN_VALUE ? Long.MAX_VALUE : template.getEndTime());
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					int quality = rs.getInt(3);
					double value = rs.getDouble(2);
					if ((quality & QualityTx.MISSING) == 0) {
						value = Units.convertUnits(value, storedUnits, units);
					}
					data.combine(rs.getLong(1), value, null, quality, true);
				}
			}
			finally {
				ps.close();
			}
			return data;
		}
		catch (SQLException e) {
			throw new DbIoException("Reading " + tsId + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Stores the data set's values, replacing those held at the same times; a protected value
	 * held in the database stays unless overrideProtection is set. A new series enters the
	 * catalog in the data set's units. The store rule is the replacing one whatever the number.
	 */
	public void storeTimeSeriesData(DataSetTx data, int storeRule, boolean overrideProtection)
	{
		String tsId = data.getDescriptionTx().toString();
		try {
			Connection c = _dbConnection.getConnection();
			String units = data.getUnits().toString();
			String[] stored = getStored(c, tsId);
			String storedUnits = units;
			if (stored != null) {
				tsId = stored[0];
				storedUnits = stored[1];
			}
			else {
				PreparedStatement ins = c.prepareStatement(
					"INSERT INTO ts_catalog (db_office_id, cwms_ts_id, units) VALUES (?, ?, ?)");
				try {
					ins.setString(1, data.getDescriptionTx().getOfficeId());
					ins.setString(2, tsId);
					ins.setString(3, units);
					ins.executeUpdate();
				}
				finally {
					ins.close();
				}
			}
			long[] times = data.getTimes();
			double[] values = data.getValues();
			int[] qualities = data.getQualities();
			PreparedStatement del = c.prepareStatement("DELETE FROM ts_values WHERE cwms_ts_id = ? AND date_time = ?"
				+ (overrideProtection ? "" : " AND (quality_code & ?) = 0"));
			PreparedStatement ins = c.prepareStatement("INSERT INTO ts_values (cwms_ts_id, date_time, value, quality_code)"
				+ " SELECT ?, ?, ?, ? WHERE NOT EXISTS (SELECT 1 FROM ts_values WHERE cwms_ts_id = ? AND date_time = ?)");
			try {
				for (int i = 0; i < times.length; i++) {
					int quality = qualities == null ? 0 : qualities[i];
					double value = (quality & QualityTx.MISSING) == 0
						? Units.convertUnits(values[i], units, storedUnits) : values[i];
					del.setString(1, tsId);
					del.setLong(2, times[i]);
					if (!overrideProtection) {
						del.setInt(3, QualityTx.PROTECTED);
					}
					del.executeUpdate();
					ins.setString(1, tsId);
					ins.setLong(2, times[i]);
					ins.setDouble(3, value);
					ins.setInt(4, quality);
					ins.setString(5, tsId);
					ins.setLong(6, times[i]);
					ins.executeUpdate();
				}
			}
			finally {
				del.close();
				ins.close();
			}
		}
		catch (SQLException e) {
			throw new DbIoException("Storing " + tsId + ": " + e.getMessage(), e);
		}
	}

	public void commitConnection()
	{
		_dbConnection.commit();
	}
}
