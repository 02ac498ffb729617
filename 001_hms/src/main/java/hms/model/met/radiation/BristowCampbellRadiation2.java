package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Parameter;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetSubbasin;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Per-subbasin short-wave calculator of the Bristow-Campbell method. The transmittance of the
 * atmosphere follows the daily air temperature range, read from a temperature gage or, without
 * one, taken from the monthly average range; it multiplies the radiation at the top of the
 * atmosphere at the subbasin's location.
 */
public class BristowCampbellRadiation2 extends Radiation
{
	/** Minutes in the day over which the temperature range is taken. */
	private static final int DAY_MINUTES = 1440;

	private static final Parameter CLEAR_SKY = new Parameter() {
		public String getName() { return "Clear Sky Transmittance"; }
	};

	private static final Parameter TEMPERATURE_RANGE = new Parameter() {
		public String getName() { return "Temperature Range Exponent"; }
	};

	private ParameterValue skyCover;
	private ParameterValue tempExposure;
	/** Monthly average daily temperature range (degrees C), January first. */
	private ParameterValue[] monthlyValues = new ParameterValue[12];
	private String tempGageName;
	private double[] temperatureValues;
	private List observers = new ArrayList();

	public BristowCampbellRadiation2(MetSubbasin subbasin, int rank, RadiationType type)
	{
		super(subbasin, rank, type);
		skyCover = new ParameterValue(0.0, 1.0, 2, DimensionType.NON_DIMENSIONAL, "", "");
		tempExposure = new ParameterValue(0.0, 1.0E10, 4, DimensionType.NON_DIMENSIONAL, "", "");
		for (int i = 0; i < 12; i++)
			monthlyValues[i] = new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "C", "C");
		tempGageName = "";
	}

	public BristowCampbellRadiation2(BristowCampbellRadiation2 source, MetSubbasin subbasin)
	{
		super(source, subbasin);
		skyCover = new ParameterValue(source.skyCover);
		tempExposure = new ParameterValue(source.tempExposure);
		for (int i = 0; i < 12; i++)
			monthlyValues[i] = new ParameterValue(source.monthlyValues[i]);
		tempGageName = source.tempGageName;
	}

	public RadiationMethod getMethod()
	{
		return RadiationMethod.BRISTOW_CAMPBELL;
	}

	public String getSubbasinName()
	{
		return getName();
	}

	/** The clear sky transmittance, A of the method. */
	public ParameterValue getSkyCover()
	{
		return skyCover;
	}

	public ParameterValue getClearSkyTransmittanceParam()
	{
		return skyCover;
	}

	/** The temperature range exponent, B of the method. */
	public ParameterValue getTempExposure()
	{
		return tempExposure;
	}

	public ParameterValue getTemperatureRangeExponentParam()
	{
		return tempExposure;
	}

	/** The monthly average temperature range, month 1 (January) to 12. */
	public ParameterValue getMonthlyValue(int month)
	{
		return monthlyValues[month - 1];
	}

	public synchronized String getTempGageName()
	{
		return tempGageName;
	}

	/** Returns 0, or the parse status of the text. */
	public int setSkyCover(String text)
	{
		if (skyCover.toString().equals(text))
			return 0;
		int status = skyCover.setValue(text);
		notifyParameter(CLEAR_SKY);
		return status;
	}

	public int setTempExposure(String text)
	{
		if (tempExposure.toString().equals(text))
			return 0;
		int status = tempExposure.setValue(text);
		notifyParameter(TEMPERATURE_RANGE);
		return status;
	}

	/** Sets the twelve monthly values; the first nonzero parse status is returned. */
	public int setMonthlyValues(String[] values)
	{
		int status = 0;
		boolean changed = false;
		for (int i = 0; i < 12 && i < values.length; i++)
		{
			if (monthlyValues[i].toString().equals(values[i]))
				continue;
			int s = monthlyValues[i].setValue(values[i]);
			if (status == 0)
				status = s;
			changed = true;
		}
		if (changed)
			notifyData();
		return status;
	}

	/** An empty name means the monthly values give the temperature range. */
	public synchronized void setTempGageName(String name)
	{
		if (name == null)
			name = "";
		if (DataSettings.getNameComparator().equals(tempGageName, name))
			return;
		tempGageName = name;
		invalidate(false);
		Iterator it = snapshotObservers().iterator();
		while (it.hasNext())
			((BristowCampbellListener) it.next()).onAirTemperatureChanged(name);
	}

	void addObserver(BristowCampbellListener listener)
	{
		synchronized (observers)
		{
			observers.add(listener);
		}
	}

	void removeObserver(BristowCampbellListener listener)
	{
		synchronized (observers)
		{
			observers.remove(listener);
		}
	}

	private List snapshotObservers()
	{
		synchronized (observers)
		{
			return new ArrayList(observers);
		}
	}

	private void notifyParameter(Parameter parameter)
	{
		invalidate(false);
		Iterator it = snapshotObservers().iterator();
		while (it.hasNext())
		{
			BristowCampbellListener listener = (BristowCampbellListener) it.next();
			if (parameter == CLEAR_SKY)
				listener.onClearSkyChanged(parameter);
			else
				listener.onTemperatureRangeChanged(parameter);
		}
	}

	private void notifyData()
	{
		invalidate(false);
		Iterator it = snapshotObservers().iterator();
		while (it.hasNext())
			((BristowCampbellListener) it.next()).onDataChanged();
	}

	/**
	 * Counts the problems found: a transmittance or exponent without a value, and a named
	 * temperature gage that does not exist.
	 */
	public int getRecordCount()
	{
		int count = 0;
		if (!skyCover.hasValue() || !tempExposure.hasValue())
		{
			count++;
			ErrorProcessor.notifyError(22410, new Object[] { getName() },
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		String gage = getTempGageName();
		if (gage.length() > 0
			&& DataManager.findTimeSeriesGage(gage, TimeSeriesGageType.TEMPERATURE_GAGE) == null)
		{
			count++;
			ErrorProcessor.notifyError(21904,
				new Object[] { TimeSeriesGageType.TEMPERATURE_GAGE.toString(), gage, getName() },
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return count;
	}

	/** Reads the temperature gage for the run's window, when one is named. */
	public void startStep(int points)
	{
		super.startStep(points);
		String gage = getTempGageName();
		if (gage.length() > 0)
			temperatureValues = readGageValues(gage, TimeSeriesGageType.TEMPERATURE_GAGE,
				DataManager.getSimulationStart(), DataManager.getSimulationEnd(),
				DataManager.getTimeInterval());
		else
			temperatureValues = null;
	}

	public int finish()
	{
		temperatureValues = null;
		return super.finish();
	}

	/** Active when the base is, or the temperature gage changed after the time. */
	public boolean isActiveAt(HecTime time)
	{
		if (super.isActiveAt(time))
			return true;
		String gageName = getTempGageName();
		if (gageName.length() == 0)
			return false;
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.TEMPERATURE_GAGE);
		return gage != null && time.lessThan(gage.getLastModifiedTime());
	}

	public int advance(int timeStep, HecTime currentTime, int intervalMinutes)
	{
		BristowCampbellCalculator calculator = new BristowCampbellCalculator();
		calculator.setClearSkyTransmittance(skyCover.doubleValue());
		calculator.setTemperatureRangeExponent(tempExposure.doubleValue());
		calculator.setLatitude(getBasinFirstValue());
		calculator.setLongitude(getBasinSecondValue());
		recordRadiation(timeStep,
			calculator.radiationFromRange(currentTime, temperatureRange(timeStep, currentTime, intervalMinutes)));
		return 0;
	}

	/**
	 * The air temperature range over the day ending at the step, from the gage values read for
	 * the run; without gage values, or with none valid in that day, the monthly value.
	 */
	double temperatureRange(int timeStep, HecTime currentTime, int intervalMinutes)
	{
		if (temperatureValues != null && timeStep < temperatureValues.length)
		{
			int steps = intervalMinutes > 0 ? Math.max(1, DAY_MINUTES / intervalMinutes) : 1;
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			for (int i = Math.max(0, timeStep - steps + 1); i <= timeStep; i++)
			{
				double t = temperatureValues[i];
				if (t <= -3.4E38 || Double.isNaN(t))
					continue;
				min = Math.min(min, t);
				max = Math.max(max, t);
			}
			if (max >= min)
				return max - min;
		}
		return monthlyValues[currentTime.month() - 1].doubleValue();
	}

	/** Reads the method's records of the subbasin, marking the ones it uses. */
	public void attachSeries(List records)
	{
		int month = 0;
		for (int i = 0; i < records.size(); i++)
		{
			ParameterRecord p = (ParameterRecord) records.get(i);
			if (p.processed)
				continue;
			if (p.key.equalsIgnoreCase("TemperatureGageName"))
				setTempGageName(p.value);
			else if (p.key.equalsIgnoreCase("ClearSkyTransmittance"))
				skyCover.setValue(p.value);
			else if (p.key.equalsIgnoreCase("TemperatureRangeExponent"))
				tempExposure.setValue(p.value);
			else if (p.key.equalsIgnoreCase("MonthlyTemperatureRange") && month < 12)
				monthlyValues[month++].setValue(p.value);
			else
				continue;
			p.processed = true;
		}
	}

	public int writeSummary(PrintWriter writer)
	{
		super.writeSummary(writer);
		if (getTempGageName().length() > 0)
			writer.println("     Temperature Gage Name: " + getTempGageName());
		writer.println("     Clear Sky Transmittance: " + skyCover.toString());
		writer.println("     Temperature Range Exponent: " + tempExposure.toString());
		for (int i = 0; i < 12; i++)
			writer.println("     Monthly Temperature Range: " + monthlyValues[i].toString());
		if (isShortWave())
			writer.println("     End Short-Wave Radiation: ");
		else if (isLongWave())
			writer.println("     End Long-Wave Radiation: ");
		return 0;
	}

	/** Follows a rename of its temperature gage; returns the count of names changed. */
	public int loadSeries(String oldName, String newName, TimeSeriesGageType type)
	{
		int count = super.loadSeries(oldName, newName, type);
		if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)
			&& DataSettings.getNameComparator().equals(oldName, getTempGageName()))
		{
			setTempGageName(newName);
			count++;
		}
		return count;
	}

	/** A removed temperature gage leaves the monthly values in use. */
	public int loadSeriesByName(String name, TimeSeriesGageType type)
	{
		int count = super.loadSeriesByName(name, type);
		if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)
			&& DataSettings.getNameComparator().equals(name, getTempGageName()))
		{
			setTempGageName("");
			count++;
		}
		return count;
	}
}
