/*
 * Keeps one database time series as a table column. loadTimeSeries reads the values between
 * startDate and endDate, in defaultUnits, into the container d, and turns values whose quality has
 * the missing bit into MISSING. commitData writes d back and commits the connection. Both
 * directions convert between epoch milliseconds and HecTime minutes with the raw offset of the
 * form's time zone, so the shift is the same each way and daylight saving is ignored. validate
 * reports a missing identifier or unit in one warning.
 */
package hec.webedit.client;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.data.tx.QualityTx;
import hec.db.DbException;
import hec.db.TimeSeriesDao;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.Date;

import rma.util.RMAIO;

/**
 * A column of one time series of the database (the DBI source), named by its time-series
 * description ("location.parameter.type.interval.duration.version") and read in the column's
 * units.
 */
public class DbiColumnTableModel extends BaseDataTableModel {

	/**
	 * Empty means no series is chosen; validate, loading and committing all treat it like null.
	 */
	private String dbiIdentifier = "";

	public DbiColumnTableModel() {
		super();
	}

	public DbiColumnTableModel(String dbiIdentifier, Date startDate, Date endDate, String defaultUnits,
		String defaultType) {
		super(startDate, endDate, defaultUnits, defaultType);
		this.dbiIdentifier = dbiIdentifier;
	}

	/**
	 * Copies the base fields first, then the identifier, so the copy reads the same series.
	 */
	protected void copyInto(DbiColumnTableModel dest) {
		super.copyInto(dest);
		dest.dbiIdentifier = dbiIdentifier;
	}

	public BaseDataTableModel copyObject() {
		DbiColumnTableModel copy = new DbiColumnTableModel();
		copyInto(copy);
		return copy;
	}

	public String getDataSource() {
		return "DBI";
	}

	public String getTimeSeriesIdentifier() {
		return dbiIdentifier;
	}

	public boolean validate(java.awt.Component parentComponent) {
		// Gathers every missing setting into one warning: with neither identifier nor unit it has
		// three lines, the heading and both reasons.
		StringBuffer errorText = new StringBuffer("Data table not fully defined.\n");
		boolean valid = true;
		if (dbiIdentifier == null || dbiIdentifier.length() == 0) {
			valid = false;
			errorText.append("Time series is not defined.\n");
		}
		if (defaultUnits == null || defaultUnits.length() == 0) {
			valid = false;
			errorText.append("Unit is not defined.\n");
		}
		if (!valid)
			RMAIO.postWarning(parentComponent, errorText.toString());
		return valid;
	}

	/**
	 * Raw offset in minutes, without daylight saving: a zone at UTC-8 gives -28800000 / 60000 =
	 * -480.
	 */
	private static int offsetMinutes() {
		return TimeZoneHelper.getTimeZone().getRawOffset() / (60 * 1000);
	}

	/** Reads the window's values from the database; a failed read leaves the column empty. */
	public void loadTimeSeries() {
		// Without a full window, a series and a unit, nothing is read and d keeps its earlier
		// container.
		if (startDate == null || endDate == null || dbiIdentifier == null || dbiIdentifier.length() == 0
			|| defaultUnits == null || defaultUnits.length() == 0)
			return;
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = dbiIdentifier;
		tsc.units = defaultUnits;
		if (defaultType != null)
			tsc.type = defaultType;
		// Empty arrays, so a failed read still leaves a container holding zero values.
		tsc.times = new int[0];
		tsc.values = new double[0];
		try {
			DescriptionTx description = new DescriptionTx(dbiIdentifier);
			DataSetTxTemplate template = new DataSetTxTemplate(description, new Units(defaultUnits));
			template.setStartTime(startDate.getTime());
			template.setEndTime(endDate.getTime());
			TimeSeriesDao dao = DbiConfig.getDbiDataAccessFactory().getTimeSeriesDao();
			DataSetTx data = dao.retrieveDataSetTx(template);
			// Regular data when the description's interval is positive, irregular otherwise.
			setRegularData(description.getInterval().getInterval() > 0);
			long[] times = data.getTimes();
			double[] values = data.getValues();
			int[] qualities = data.getQualities();
			tsc.times = new int[times.length];
			tsc.values = new double[times.length];
			for (int i = 0; i < times.length; i++) {
				HecTime time = new HecTime(new Date(times[i]), offsetMinutes());
				tsc.times[i] = time.value();
				// Without a quality array every value is kept as read.
				boolean missing = qualities != null && (qualities[i] & QualityTx.MISSING) != 0;
				tsc.values[i] = missing ? MISSING : values[i];
			}
			tsc.location = description.getLocation();
			tsc.parameter = description.getParameter().toString();
		}
		catch (DbException e) {
			System.out.println("Reading " + dbiIdentifier + ": " + e.getMessage());
		}
		catch (DataSetIllegalArgumentException e) {
			System.out.println("Reading " + dbiIdentifier + ": " + e.getMessage());
		}
		// Also reached after a failed read; an empty series leaves start and end times unset.
		tsc.numberValues = tsc.times.length;
		if (tsc.times.length > 0) {
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[tsc.times.length - 1];
		}
		// Replaces the column's data in one step, even with an empty container.
		d = tsc;
	}

	/** Writes the column's values back to the database (missing ones as missing). */
	public void commitData() {
		// Nothing is written without loaded data or an identifier.
		if (d == null || d.times == null || d.values == null || dbiIdentifier == null || dbiIdentifier.length() == 0)
			return;
		try {
			DescriptionTx description = new DescriptionTx(dbiIdentifier);
			DataSetTx data = new DataSetTx(description, new Units(getUnits()));
			HecTime time = new HecTime();
			for (int i = 0; i < d.times.length; i++) {
				time.set(d.times[i]);
				// Uses the same offset as loading, so a value is stored at the time it was read
				// for.
				long millis = time.getJavaDate(offsetMinutes()).getTime();
				boolean missing = d.values[i] == MISSING;
				// MISSING values are stored with the missing quality, all others with quality 0.
				data.combine(millis, d.values[i], null, missing ? QualityTx.MISSING : 0, true);
			}
			TimeSeriesDao dao = DbiConfig.getDbiDataAccessFactory().getTimeSeriesDao();
			dao.storeTimeSeriesData(data, 0, false);
			// The data is stored, then committed; a DbException from either is shown as an error
			// and nothing is retried.
			dao.commitConnection();
		}
		catch (DbException e) {
			RMAIO.postError(null, "Unable to store " + dbiIdentifier + ": " + e.getMessage());
		}
	}
}
