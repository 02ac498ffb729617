/*
 * Holds nine constituent concentrations and one series per constituent, indexed alike across
 * NAMES, TYPES and cPart. An owning method reads the values from basin-file records, sets paths
 * and the time window on every series, then calls write to fill and store each series. getSeries
 * hands the series back tagged with their result types. Copying moves only the values, so each
 * holder keeps its own series.
 */
package hms.model.basin.waterquality;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;

import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One concentration (mg/L) for each water quality constituent, held for the whole run: the
 * uniform methods of subbasins and sources write each as a constant series. A zero method writes
 * the same series with every concentration zero.
 */
class UniformConcentrations {
	/** Record name, C part and result type of each constituent. */
	private static final String[] NAMES = { "Nitrite Nitrogen", "Nitrate Nitrogen", "Ammonia Nitrogen",
			"Organic Nitrogen", "Organic Phosphorus", "Inorganic Phosphorus", "Dissolved Oxygen",
			"Carbon BOD", "Chlorophyll A" };
	/**
	 * TYPES[k] must name the same constituent as NAMES[k] and cPart(k), since getSeries pairs them
	 * by index.
	 */
	private static final TimeSeriesTypeEnum[] TYPES = { TimeSeriesTypeEnum.WQ_NO2, TimeSeriesTypeEnum.WQ_NO3,
			TimeSeriesTypeEnum.WQ_NH4, TimeSeriesTypeEnum.WQ_ORGANIC_NITROGEN,
			TimeSeriesTypeEnum.WQ_ORGANIC_PHOSPHORUS, TimeSeriesTypeEnum.WQ_INORGANIC_PHOSPHORUS,
			TimeSeriesTypeEnum.WQ_DISSOLVED_OXYGEN, TimeSeriesTypeEnum.WQ_CBOD,
			TimeSeriesTypeEnum.WQ_CHLOROPHYLL_A };

	/**
	 * Concentrations in mg/L, zero until read; series[k] carries values[k].
	 */
	private final double[] values = new double[NAMES.length];
	private final ModelTimeSeries[] series = new ModelTimeSeries[NAMES.length];

	/**
	 * Each series is instantaneous and converts MG/L to MG/L by 1.0, so values are stored as held.
	 */
	UniformConcentrations() {
		for (int k = 0; k < series.length; k++)
			series[k] = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("MG/L", "MG/L", 1.0));
	}

	/**
	 * Only values are copied; paths and times of this holder's series stay as they were set.
	 */
	void copyFrom(UniformConcentrations other) {
		System.arraycopy(other.values, 0, values, 0, values.length);
	}

	/** Number of negative concentrations. */
	int countNegative() {
		int count = 0;
		// A NaN value compares false, so it is not counted.
		for (int k = 0; k < values.length; k++)
			if (values[k] < 0.0)
				count++;
		return count;
	}

	private static String cPart(int k) {
		// Any index past 7 falls to the default, which gives index 8 the chlorophyll C part.
		switch (k) {
		case 0: return DataSettings.getNitriteCPart();
		case 1: return DataSettings.getNitrateCPart();
		case 2: return DataSettings.getAmmoniaCPart();
		case 3: return DataSettings.getOrganicNitrogenCPart();
		case 4: return DataSettings.getOrganicPhosphorusCPart();
		case 5: return DataSettings.getInorganicPhosphorusCPart();
		case 6: return DataSettings.getDissolvedOxygenCPart();
		case 7: return DataSettings.getCarbonBodCPart();
		default: return DataSettings.getChlorophyllCPart();
		}
	}

	void setPaths(String fileName, String bPart, String fPart) {
		for (int k = 0; k < series.length; k++)
			series[k].setPathnameParts(fileName, bPart, cPart(k), fPart);
	}

	void setTimes(HecTime start, HecTime end, int interval) {
		for (int k = 0; k < series.length; k++)
			series[k].setTimes(start, end, interval);
	}

	/** Writes each concentration (times the factor, 0 for zero) at every time of the run. */
	int write(double factor) {
		// Every series gets the run's value count; value 2.5 with factor 1.0 and a count of 3
		// writes 2.5, 2.5, 2.5, while factor 0.0 writes zeros.
		int count = DataManager.getValueCount();
		for (int k = 0; k < series.length; k++) {
			double[] constant = new double[count];
			java.util.Arrays.fill(constant, values[k] * factor);
			series[k].setValues(constant);
			series[k].writeBuffer();
		}
		// The result is 0 whenever no exception escapes the loop.
		return 0;
	}

	List getSeries() {
		List list = new ArrayList();
		for (int k = 0; k < series.length; k++) {
			HmsTimeSeries ts = series[k].getSeries();
			// The type item is set again on every call, tagging each series with TYPES[k].
			ts.setTypeItem(TimeSeriesTypeItem.fromType(TYPES[k]));
			list.add(ts);
		}
		return list;
	}

	/** Reads "<constituent> Concentration" records up to the end of the block. */
	void read(List records) {
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			ParameterRecord rec = (ParameterRecord) it.next();
			// Records already taken by another reader are skipped.
			if (rec.processed)
				continue;
			String key = NameUtil.removeBlanks(rec.key);
			// The first unprocessed end record stops the read and is consumed; with none, every
			// record is scanned.
			if (key.equalsIgnoreCase("EndWaterQuality")) {
				rec.processed = true;
				return;
			}
			for (int k = 0; k < NAMES.length; k++) {
				if (key.equalsIgnoreCase(NameUtil.removeBlanks(NAMES[k]) + "Concentration")) {
					// A repeated key overwrites the earlier value, a non-numeric value makes
					// parseDouble throw NumberFormatException, and a record matching no name stays
					// unprocessed.
					values[k] = Double.parseDouble(rec.value.trim());
					rec.processed = true;
				}
			}
		}
	}

	void print(PrintWriter writer) {
		for (int k = 0; k < NAMES.length; k++)
			writer.println("     " + NAMES[k] + " Concentration: " + values[k]);
	}
}
