package hec.heclib.dss;

import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.PairedDataContainer;
import hec.io.RatingValuesContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TimeSeriesContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Unit conversion between the English (1) and SI (2) unit systems.
 * Units are named by text ("CFS", "M") or by a code: hundreds give the system (1 English, 2 SI),
 * tens the quantity (0 length, 1 area, 2 flow and volume, 5 radiation (LANG/MIN, W/M2),
 * 6 degree-days (DEGF-DAY, DEGC-DAY), 7 mass) and ones the size; the units of one size pair up
 * (area: 110 FT2 and 210 M2, 111 ACRE and 211 THOU M2, 112 MI2 and 212 KM2). Temperatures are
 * 130 DEG F and 230 DEG C.
 */
public class HecDataConversion
{
	public static final int ENGLISH = 1;
	public static final int SI = 2;

	private static final Map<Integer, Double> CODE_FACTORS = new HashMap<Integer, Double>();
	/** Unit name -> {system, factor to the counterpart, offset}; counterpart in COUNTERPART. */
	private static final Map<String, double[]> UNITS = new HashMap<String, double[]>();
	private static final Map<String, String> COUNTERPART = new HashMap<String, String>();

	static {
		code(100, 0.3048); code(101, 0.0254); code(103, 1609.344);
		code(200, 1.0); code(201, 0.001); code(203, 1000.0);
		code(110, 0.09290304); code(111, 4046.8564224); code(112, 2589988.110336);
		code(210, 1.0); code(211, 1000.0); code(212, 1.0e6);
		code(120, 0.028316846592); code(121, 28.316846592); code(122, 1233.48183754752);
		code(220, 1.0); code(221, 1000.0); code(222, 1000.0);
		code(171, 907.18474); code(271, 1000.0);
		code(170, 0.45359237); code(270, 1.0);
		code(150, 41840.0 / 60.0); code(250, 1.0);
		code(161, 5.0 / 9.0); code(261, 1.0);

		pair("FT", "M", 0.3048);
		pair("FEET", "METERS", 0.3048);
		pair("IN", "MM", 25.4);
		pair("INCHES", "MILLIMETERS", 25.4);
		pair("MI", "KM", 1.609344);
		pair("FT2", "M2", 0.09290304);
		pair("SQ FT", "SQ M", 0.09290304);
		pair("ACRE", "HA", 0.40468564224);
		pair("ACRES", "HECTARES", 0.40468564224);
		pair("MI2", "KM2", 2.589988110336);
		pair("SQ MI", "SQ KM", 2.589988110336);
		pair("CFS", "CMS", 0.028316846592);
		pair("FT3/S", "M3/S", 0.028316846592);
		pair("KCFS", "1000 M3/S", 0.028316846592);
		pair("AC-FT", "1000 M3", 1.23348183754752);
		pair("ACRE-FT", "THOU M3", 1.23348183754752);
		pair("FT3", "M3", 0.028316846592);
		pair("IN/HR", "MM/HR", 25.4);
		pair("IN/DAY", "MM/DAY", 25.4);
		pair("FT/S", "M/S", 0.3048);
		pair("FT/HR", "M/HR", 0.3048);
		pair("MPH", "KPH", 1.609344);
		pair("MI/HR", "KM/HR", 1.609344);
		pair("TONS", "TONNES", 0.90718474);
		pair("TONS/DAY", "TONNES/DAY", 0.90718474);
		pair("LB", "KG", 0.45359237);
		pair("BTU/FT2", "J/M2", 11356.526682);
		pair("IN-HG", "KPA", 3.386389);
		pair("GAL", "L", 3.785411784);
		pair("LANG/MIN", "WATT/M2", 41840.0 / 60.0);
		pair("DEGF-DAY", "DEGC-DAY", 5.0 / 9.0);
		pair("DEGF-D", "DEGC-D", 5.0 / 9.0);
		pair("ACRE", "THOU M2", 4.0468564224);
		pair("LB/FT3", "KG/M3", 16.018463373960138);
		UNITS.put("DEG F", new double[] { ENGLISH, 5.0 / 9.0, -32.0 * 5.0 / 9.0 });
		UNITS.put("DEG C", new double[] { SI, 9.0 / 5.0, 32.0 });
		COUNTERPART.put("DEG F", "DEG C");
		COUNTERPART.put("DEG C", "DEG F");
		UNITS.put("F", UNITS.get("DEG F"));
		UNITS.put("C", UNITS.get("DEG C"));
		COUNTERPART.put("F", "C");
		COUNTERPART.put("C", "F");
	}

	private static void code(int code, double factor)
	{
		CODE_FACTORS.put(code, factor);
	}

	private static void pair(String english, String si, double factor)
	{
		UNITS.put(english, new double[] { ENGLISH, factor, 0.0 });
		UNITS.put(si, new double[] { SI, 1.0 / factor, 0.0 });
		COUNTERPART.put(english, si);
		COUNTERPART.put(si, english);
	}

	/** The factor that turns a value in the first coded unit into the second. */
	public static double conversionFactor(int fromCode, int toCode)
	{
		Double from = CODE_FACTORS.get(fromCode);
		Double to = CODE_FACTORS.get(toCode);
		if (from == null || to == null) {
			return 1.0;
		}
		return from / to;
	}

	/**
	 * Converts count values in place into the first coded unit from the second (note the order,
	 * as convertUnits); missing values stay missing.
	 */
	public static void convertDoubleUnits(double[] values, int count, int toCode, int fromCode)
	{
		double factor = conversionFactor(fromCode, toCode);
		for (int i = 0; i < count && i < values.length; i++) {
			if (Heclib.isDefined(values[i])) {
				if (fromCode == 130 && toCode == 230) {
					values[i] = (values[i] - 32.0) * 5.0 / 9.0;
				}
				else if (fromCode == 230 && toCode == 130) {
					values[i] = values[i] * 9.0 / 5.0 + 32.0;
				}
				else {
					values[i] *= factor;
				}
			}
		}
	}

	/**
	 * Converts count values in place into the first coded unit from the second (note the order);
	 * temperatures (130 DEG F, 230 DEG C) take their offset too. Missing values stay missing.
	 */
	public static void convertUnits(float[] values, int count, int toCode, int fromCode)
	{
		for (int i = 0; i < count && i < values.length; i++) {
			if (!Heclib.isDefined(values[i])) {
				continue;
			}
			if (fromCode == 130 && toCode == 230) {
				values[i] = (values[i] - 32f) * 5f / 9f;
			}
			else if (fromCode == 230 && toCode == 130) {
				values[i] = values[i] * 9f / 5f + 32f;
			}
			else {
				values[i] *= (float)conversionFactor(fromCode, toCode);
			}
		}
	}

	/** The unit names of a system (1 English, 2 SI), sorted. */
	public static String[] getUnitNames(int unitSystem)
	{
		java.util.TreeSet<String> names = new java.util.TreeSet<String>();
		for (Map.Entry<String, double[]> e : UNITS.entrySet()) {
			if ((int)e.getValue()[0] == unitSystem) {
				names.add(e.getKey());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/** The unit system of a unit name: 1 English, 2 SI, 0 when it belongs to neither. */
	public static int getUnitSystem(String units)
	{
		double[] u = lookup(units);
		return u == null ? 0 : (int)u[0];
	}

	private static double[] lookup(String units)
	{
		if (units == null) {
			return null;
		}
		return UNITS.get(units.trim().toUpperCase());
	}

	/**
	 * Converts count values in place from one unit system to the other; the unit name is read from
	 * and replaced in units.
	 * @return 0 when converted or already in that system, -1 when the unit name is not known
	 */
	public static int convertUnits(double[] values, int count, int fromSystem, int toSystem, stringContainer units)
	{
		if (fromSystem == toSystem) {
			return 0;
		}
		String name = units.string == null ? "" : units.string.trim().toUpperCase();
		double[] u = UNITS.get(name);
		if (u == null) {
			return -1;
		}
		if ((int)u[0] != fromSystem) {
			return 0;
		}
		for (int i = 0; i < count && i < values.length; i++) {
			if (Heclib.isDefined(values[i])) {
				values[i] = values[i] * u[1] + u[2];
			}
		}
		units.string = COUNTERPART.get(name);
		return 0;
	}

	/** Converts a time series into a unit system (1 English, 2 SI). @return 0 or -1 */
	public static int convertUnits(TimeSeriesContainer tsc, int unitSystem)
	{
		stringContainer units = new stringContainer(tsc.units);
		int from = getUnitSystem(tsc.units);
		if (from == 0 || from == unitSystem || tsc.values == null) {
			return from == 0 ? -1 : 0;
		}
		int status = convertUnits(tsc.values, tsc.numberValues, from, unitSystem, units);
		tsc.units = units.string;
		return status;
	}

	/** Converts both axes of paired data into a unit system. @return 0 or -1 */
	public static int convertUnits(PairedDataContainer pdc, int unitSystem)
	{
		int status = 0;
		int from = getUnitSystem(pdc.xunits);
		if (from != 0 && from != unitSystem && pdc.xOrdinates != null) {
			stringContainer units = new stringContainer(pdc.xunits);
			status = convertUnits(pdc.xOrdinates, pdc.numberOrdinates, from, unitSystem, units);
			pdc.xunits = units.string;
		}
		from = getUnitSystem(pdc.yunits);
		if (from != 0 && from != unitSystem && pdc.yOrdinates != null) {
			String yunits = pdc.yunits;
			for (int c = 0; c < pdc.numberCurves; c++) {
				stringContainer units = new stringContainer(yunits);
				status = Math.min(status, convertUnits(pdc.yOrdinates[c], pdc.numberOrdinates, from, unitSystem, units));
				pdc.yunits = units.string;
			}
		}
		return status;
	}

	/** Converts a rating's measured and rated values into a unit system. @return 0 or -1 */
	public static int convertUnits(StreamRatingContainer src, int unitSystem)
	{
		stringContainer units = new stringContainer(src.measuredUnits);
		int status = convertRatingValues(src.measuredData, units, unitSystem);
		src.measuredUnits = units.string;
		units = new stringContainer(src.ratedUnits);
		status = Math.min(status, convertRatingValues(src.ratedData, units, unitSystem));
		src.ratedUnits = units.string;
		return status;
	}

	/** Converts every rating of a series into a unit system. @return 0 or -1 */
	public static int convertUnits(StreamRatingSeriesContainer srsc, int unitSystem)
	{
		int status = 0;
		for (int i = 0; srsc.ratings != null && i < srsc.ratings.length; i++) {
			status = Math.min(status, convertUnits(srsc.ratings[i], unitSystem));
		}
		if (srsc.ratings != null && srsc.ratings.length > 0) {
			srsc.measuredUnits = srsc.ratings[0].measuredUnits;
			srsc.ratedUnits = srsc.ratings[0].ratedUnits;
		}
		return status;
	}

	private static int convertRatingValues(RatingValuesContainer rvc, stringContainer units, int unitSystem)
	{
		int from = getUnitSystem(units.string);
		if (from == 0 || from == unitSystem || rvc == null || rvc.values == null) {
			return from == 0 ? -1 : 0;
		}
		return convertUnits(rvc.values, rvc.values.length, from, unitSystem, units);
	}
}
