package hms.model.data;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.Heclib;

/**
 * The units of a series in the two unit systems, and the conversion between them: a metric value
 * is the English value times the factor, or for temperature (C = (F - 32) * 5 / 9).
 * Unit systems are numbered 1 English and 2 metric.
 */
public class UnitConversion
{
	private final String metricUnits;
	private final String englishUnits;
	private final double factor;
	private final boolean temperature;

	/**
	 * @param metricUnits the units of metric values
	 * @param englishUnits the units of English values
	 * @param factor what an English value is multiplied by to give the metric value
	 */
	public UnitConversion(String metricUnits, String englishUnits, double factor)
	{
		this.metricUnits = metricUnits;
		this.englishUnits = englishUnits;
		this.factor = factor;
		temperature = false;
	}

	/** A temperature conversion (degrees C and F) when temperature is set, else no conversion. */
	public UnitConversion(String metricUnits, String englishUnits, boolean temperature)
	{
		this.metricUnits = metricUnits;
		this.englishUnits = englishUnits;
		this.factor = temperature ? 5.0 / 9.0 : 1.0;
		this.temperature = temperature;
	}

	public UnitConversion(UnitConversion rhs)
	{
		metricUnits = rhs.metricUnits;
		englishUnits = rhs.englishUnits;
		factor = rhs.factor;
		temperature = rhs.temperature;
	}

	public String getMetricUnits()
	{
		return metricUnits;
	}

	public String getEnglishUnits()
	{
		return englishUnits;
	}

	/** The units of the given system (1 English, 2 metric). */
	public String getUnits(int unitSystem)
	{
		return unitSystem == 1 ? englishUnits : metricUnits;
	}

	public double getFactor()
	{
		return factor;
	}

	/** The value, held in the other system, in the given system; missing values stay missing. */
	public double convert(double value, int toUnitSystem)
	{
		if (!Heclib.isDefined(value))
			return value;
		if (toUnitSystem == 2)
			return temperature ? (value - 32.0) * factor : value * factor;
		return temperature ? value / factor + 32.0 : value / factor;
	}

	/** Converts the values in place into the given system (1 English, 2 metric). */
	public void convertValues(double[] values, int toUnitSystem)
	{
		if (values == null)
			return;
		for (int i = 0; i < values.length; i++)
			values[i] = convert(values[i], toUnitSystem);
	}

	/** Converts grid cells in place into the given system; missing cells stay missing. */
	public void convertGridValues(float[] data, int toUnitSystem)
	{
		if (data == null)
			return;
		for (int i = 0; i < data.length; i++)
		{
			if (data[i] != Heclib.UNDEFINED_FLOAT)
				data[i] = (float) convert(data[i], toUnitSystem);
		}
	}

	/** The factor from the first coded unit to the second (codes as HecDataConversion takes them). */
	public static double getFactor(int fromCode, int toCode)
	{
		return HecDataConversion.conversionFactor(fromCode, toCode);
	}

	public static double getConversionFactor(int fromCode, int toCode)
	{
		return getFactor(fromCode, toCode);
	}

	public static double conversionFactor(int fromCode, int toCode)
	{
		return getFactor(fromCode, toCode);
	}

	public static double lookupFactor(int fromCode, int toCode)
	{
		return getFactor(fromCode, toCode);
	}

	public static double factor(int fromCode, int toCode)
	{
		return getFactor(fromCode, toCode);
	}

	public static double computeFactor(int fromCode, int toCode)
	{
		return getFactor(fromCode, toCode);
	}

	public static double getMultiplier(int fromCode, int toCode)
	{
		return getFactor(fromCode, toCode);
	}

	public static double getScaleFactor(int fromCode, int toCode)
	{
		return getFactor(fromCode, toCode);
	}
}
