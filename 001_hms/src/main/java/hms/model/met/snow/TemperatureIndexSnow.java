package hms.model.met.snow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterOwner;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.met.MetSubbasin;
import hms.model.basin.BasinElement4;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Temperature index snow melt method.
 * This class remembers the parameters entered for the temperature index
 * snow melt method.
 * Also holds the elevation bands of this snowmelt method.
*/
public class TemperatureIndexSnow extends SnowAccumulator
	implements SnowStateSource, ParameterOwner, SnowMetElement
{
	/**
	 * Accepted range is -15 to 15, entered as degrees C per 1000 m or degrees F per 1000 ft.
	 */
	private static final ModelParameter defaultLapseRate =
		new ModelParameter(TemperatureIndexParameterType.LAPSE_RATE,
			new ParameterValue(-15.0, 15.0, 4, DimensionType.OTHER_DIMENSION,
				"DEG C/1000 M", "DEG F/1000 FT"));

	private String gageName = "";
	private TemperatureGageWatcher gageWatcher = null;
	private ModelParameter lapseRate;
	private List bands;
	private ParameterValue indexPrecipitation;
	private TimeSeriesGage temperatureGage;
	private double [] gageValues;

	public TemperatureIndexSnow(int baseID, MetSubbasin owner, SnowComputation parent)
	{
		super(baseID, owner, parent);

		lapseRate = new ModelParameter(defaultLapseRate);
		lapseRate.setUnitSystem(baseID);
		lapseRate.setOwner(this);
		indexPrecipitation = new ParameterValue(Defaults.INDEX_PRECIPITATION, baseID);

		bands = new ArrayList();
	}

	/**
	 * Creates a copy of the given snow method.
	*/
	public TemperatureIndexSnow(TemperatureIndexSnow base, MetSubbasin owner,
		SnowComputation parent)
	{
		super(base, owner, parent);

		// copy properties
		gageName = base.getGageName();
		gageWatcher = null;
		if(gageName != null && gageName.length() > 0)
		{
			TimeSeriesGage gage =
				DataManager.findTimeSeriesGage(gageName,
					TimeSeriesGageType.TEMPERATURE_GAGE);
			if(gage != null)
				gageWatcher = new TemperatureGageWatcher(this, this, gage);
		}
		lapseRate = new ModelParameter(base.getLapseRateParameter());
		indexPrecipitation = new ParameterValue(base.getBandSeries());

		bands = new ArrayList();
		int n = base.bands.size();
		for(int i = 0; i < n; ++i)
		{
			ElevationBand2 band = (ElevationBand2)base.bands.get(i);
			bands.add(new ElevationBand2(band, this));
		}
	}

	@Override
	public void dispose()
	{
		// The watcher is detached first so gage events stop before the bands go away. bands is
		// null afterwards, so this object must not be used after dispose.
		if(gageWatcher != null)
		{
			gageWatcher.detach();
			gageWatcher = null;
		}

		int n = bands.size();
		for(int i = 0; i < n; ++i)
		{
			ElevationBand2 band = (ElevationBand2)bands.get(i);
			band.dispose();
		}
		bands.clear();
		bands = null;

		super.dispose();
	}

	@Override
	public SnowMethod getMethod()
	{
		return SnowMethod.TEMPERATURE_INDEX;
	}

	/**
	 * Convert values from Metric to English.
	 * Returns a copy of the parameter if nothing was converted.
	*/
	@Override
	public HecDouble toFahrenheit(ParameterValue value)
	{
		HecDouble converted = new HecDouble(value.getValue());
		// Unit system 1 is English and 2 is metric. A value already in the target system is
		// returned unchanged.
		if(value.getUnitSystem() == 1)
			return converted;

		if(value.getParameterType().equals(TemperatureIndexParameterType.LAPSE_RATE))
		{
			double v = value.getValue().value();
			int d = value.getValue().precision();
			// Degrees C per 1000 m become degrees F per 1000 ft: times 1.8 for the degree size and
			// times 0.3048 because 1000 ft is 304.8 m. Example: 6.5 becomes about 3.566. Zero is
			// kept exactly. Other parameter types come back unconverted.
			if(value.getUnitSystem() == 2)
			{
				if(v == 0.0)
					converted.set(v, d);
				else
					converted.set(v * 1.8 * 0.3048, d);
			}
		}

		return converted;
	}

	/**
	 * Convert values from English to Metric.
	 * Returns a copy of the parameter if nothing was converted.
	*/
	@Override
	public HecDouble toCelsius(ParameterValue value)
	{
		HecDouble converted = new HecDouble(value.getValue());
		if(value.getUnitSystem() == 2)
			return converted;

		if(value.getParameterType().equals(TemperatureIndexParameterType.LAPSE_RATE))
		{
			double v = value.getValue().value();
			int d = value.getValue().precision();
			// This is the inverse of toFahrenheit. Example: 3.566 / 0.3048 * 5/9 gives back
			// about 6.5.
			if(value.getUnitSystem() == 1)
			{
				if(v == 0.0)
					converted.set(v, d);
				else
					converted.set(v / 0.3048 * (5.0 / 9.0), d);
			}
		}

		return converted;

	}

	@Override
	public boolean isElevationBanded()
	{
		return true;
	}

	/**
	 * Returns the next band name, like "Band 2",
	 * numbered from the current band count.
	 * Does not return null.
	*/
	public synchronized String nextBandName()
	{
		// Example: with one band this returns "Band 2".
		int n = bandList().size();
		String t = "Band ";
		t += (n+1);
		return t;
	}

	/**
	 * If a band already exists for the given name,
	 * returns that existing band, otherwise,
	 * adds a new band of that name to the list of bands,
	 * and returns the newly added band.
	*/
	public synchronized ElevationBand2 findOrAddBand(String name)
	{
		int n = bands.size();
		for(int i = 0; i < n; ++i)
		{
			ElevationBand2 band = (ElevationBand2)bands.get(i);
			if(DataSettings.getNameComparator().equals(band.getName(), name))
				return band;
		}
		// A new band is reported to the met model and marks the method modified and needing a
		// compute.
		ElevationBand2 band = new ElevationBand2(this);
		band.setBandIndex(n+1);
		band.adjustPrecision(getRank());
		bands.add(band);
		getSubbasinElement().getOwner().notifyElementLabelSet(getSubbasinElement(), band.getName());
		setDerived(true);
		setActive(true);
		return band;
	}

	/**
	 * If a band already exists for the given name,
	 * returns that existing band, otherwise,
	 * returns null.
	*/
	public synchronized ElevationBand2 findBand(String name)
	{
		int n = bands.size();
		for(int i = 0; i < n; ++i)
		{
			ElevationBand2 band = (ElevationBand2)bands.get(i);
			if(DataSettings.getNameComparator().equals(band.getName(), name))
				return band;
		}
		return null;
	}

	/**
	 * Returns a list of band names, or null if there are no bands.
	*/
	public synchronized List getBandNames()
	{
		// Callers must handle null, not an empty list, when there are no bands.
		if(bands == null || bands.size() == 0)
			return null;

		List names = new Vector(); // synchronized
		for(int i = 0; i < bands.size(); ++i)
			names.add(((ElevationBand2)bands.get(i)).getName());
		return names;
	}

	@Override
	public synchronized List getElevationBands()
	{
		// Callers get a copy, so adding or removing from it leaves the bands unchanged.
		return new ArrayList(bands);
	}

	/**
	 * Private internal version of the above method.
	*/
	private synchronized List bandList()
	{
		return bands;
	}

	/**
	 * Removes the band of the given name from the snowmelt method.
	*/
	public synchronized void removeBand(String bandName)
	{
		ElevationBand2 remove = null;
		int n = bands.size();
		for(int i = 0; i < n; ++i)
		{
			ElevationBand2 band = (ElevationBand2)bands.get(i);
			if(DataSettings.getNameComparator().equals(band.getName(), bandName))
			{
				remove = band;
				break;
			}
		}
		if(remove == null)
			return;

		bands.remove(remove);
		remove.dispose();
		getSubbasinElement().getOwner().notifyElementLabelRemoved(getSubbasinElement(), bandName);
		setDerived(true);
		setActive(true);
	}

	@Override
	public synchronized void setRank(int precision)
	{
		super.setRank(precision);

		lapseRate.setDecimals(precision);
		indexPrecipitation.setDecimals(precision);
		int n = bands.size();
		for(int i = 0; i < n; ++i)
		{
			ElevationBand2 band = (ElevationBand2)bands.get(i);
			band.setPrecision(precision);
		}
	}

	/**
	 * Writes the output of this method and of its elevation bands.
	*/
	@Override
	public void setDataSource(String path, String block, String d)
	{
		super.setDataSource(path, block, d);

		int n = bands.size();
		for(int i = 0; i < n; ++i)
		{
			ElevationBand2 band = (ElevationBand2)bands.get(i);
			band.writeOutput(path, block, d);
		}
	}

	/** Passes the time window on to the elevation bands as well. */
	@Override
	public void setTimeWindow(HecTime start, HecTime end, int interval)
	{
		super.setTimeWindow(start, end, interval);
		int n = bands.size();
		for(int i = 0; i < n; ++i)
		{
			ElevationBand2 band = (ElevationBand2)bands.get(i);
			band.setTimeWindow(start, end, interval);
		}
	}

	private ModelParameter getLapseRateParameter()
	{
		return lapseRate;
	}

	/**
	 * @return a copy of the lapse rate parameter value.
	 */
	public synchronized ParameterValue getLapseRateParameterValue()
	{
		// A copy is returned, so callers cannot change the stored lapse rate.
		return new ParameterValue(getLapseRateParameter().getFormat());
	}

	/** Returns 0, or -3 if the text could not be parsed. */
	public synchronized int setLapseRateText(String text)
	{
		try
		{
			boolean changed = lapseRate.setValueFromString(text);
			// An unchanged value returns 0 without notifying listeners. Unparsable text returns -3
			// and leaves nothing notified.
			if(!changed)
				return 0;
		}
		catch (NumberFormatException e)
		{
			return -3;
		}
		notifyParameterChanged(lapseRate);
		return 0;
	}

	/** Returns 0 if unchanged, or the result of setting the value. */
	public synchronized int setLapseRateValue(HecDouble v)
	{
		// An equal value returns early, so listeners only hear about real changes.
		if(lapseRate.getFormat().getValue().equals(v))
			return 0;
		int w = 0;
		w = lapseRate.formatValue(v);
		notifyParameterChanged(lapseRate);
		return w;
	}

	/**
	 * @return the Index Precipitation parameter.
	 */
	@Override
	public synchronized ParameterValue getBandSeries()
	{
		return new ParameterValue(indexPrecipitation);
	}

	/** Returns 0 if unchanged, or the result of parsing the text. */
	public synchronized int setIndexPrecipitationText(String text)
	{
		// Text is compared without regard to case against the current value before it is parsed.
		if(indexPrecipitation.toString().compareToIgnoreCase(text) == 0)
			return 0;
		int i = indexPrecipitation.setValue(text);
		notifyIndexPrecipitationChanged();
		return i;
	}

	/** Returns 0 if unchanged, or the result of setting the value. */
	public synchronized int setIndexPrecipitationValue(HecDouble p)
	{
		if(indexPrecipitation.getValue().equals(p))
			return 0;
		int i = indexPrecipitation.setValue(p);
		notifyIndexPrecipitationChanged();
		return i;
	}

	/*
	 * The element as its editor reads and sets it (SnowMetElement).
	 */
	public String getSubbasinName()
	{
		return getElementName();
	}

	public ParameterValue getPrecipIndex()
	{
		return getBandSeries();
	}

	public String getTemperatureGage()
	{
		return getGageName();
	}

	public int setLapseRate(String text)
	{
		return setLapseRateText(text);
	}

	public int setPrecipIndex(String text)
	{
		return setIndexPrecipitationText(text);
	}

	/**
	 * @return  the temperature gage name,
	*/
	public synchronized String getGageName()
	{
		return gageName;
	}

	/**
	 * Sets the temperature gage name.
	*/
	public synchronized void setTemperatureGage(String name)
	{
		// A name equal under the name comparator changes nothing and sends no notification.
		if(gageName != null && DataSettings.getNameComparator().compare(gageName, name) == 0)
			return;

		gageName = name;
		temperatureGage = null;

		// The old watcher is detached before a new one is made, so only the current gage forwards
		// events. An unknown gage name is still stored, but with no watcher.
		if(gageWatcher != null)
		{
			gageWatcher.detach();
			gageWatcher = null;
		}

		TimeSeriesGage gage =
			DataManager.findTimeSeriesGage(gageName,
				TimeSeriesGageType.TEMPERATURE_GAGE);
		if(gage != null)
			gageWatcher = new TemperatureGageWatcher(this, this, gage);

		notifyGageChanged();
	}

	/**
	 * Checks the lapse rate, the temperature gage and the elevation bands.
	 * @return Number of errors reported.
	*/
	@Override
	public int getRecordCount()
	{
		// Each problem found adds to the count. The gage's own validate result is added whole.
		int w = super.getRecordCount();

		// check the lapse rate parameter
		ParameterValue format = getLapseRateParameter().getFormat();
		if(!format.isDefined())
		{
			ErrorProcessor.notifyError(21406,
				new Object [] { getName() },
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			w += 1;
		}
		else if(format.validate() != 0)
		{
			ErrorProcessor.notifyError(
				21407,
				new Object [] { getName() },
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			w +=1;
		}

		// check the gage
		String name = getGageName();
		if(name == null || name.length() == 0)
		{
			ErrorProcessor.notifyError(21405,
				new Object [] { getName() },
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			w += 1;
		}
		else
		{
			// see that gage is defined
			TimeSeriesGage gage =
				DataManager.findTimeSeriesGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
			if(gage == null)
			{
				ErrorProcessor.notifyError(
					21409,
					new Object[] { name, getName() },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				w += 1;
			}
			else
			{
				// check gage data count
				int k = gage.validate();
				if(k > 0)
				{
					ErrorProcessor.notifyError(
						21410,
						new Object [] { getName() },
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					// k is the number of gage problems, not just 1.
					w += k;
				}

				// check that gage has an elevation
				if(!gage.getElevation().isDefined())
				{
					ErrorProcessor.notifyError(
						21412,
						new Object [] { getName() },
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					w += 1;
				}
				else if(gage.getElevation().validate() != 0)
				{
					ErrorProcessor.notifyError(
						21413,
						new Object [] { getName() },
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					w +=1;
				}
			}
		}

		// check bands
		int n = bands.size();
		if(n == 0)
		{
			ErrorProcessor.notifyError(21401,
				new Object [] { getName() },
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			w += 1;
		}
		for(int i = 0; i < n; ++i)
		{
			ElevationBand2 band = (ElevationBand2)bands.get(i);
			w += band.validate();
		}
		return w;
	}

	/**
	 * Nothing to initialize for this method.
	*/
	@Override
	public int initialize(hec.heclib.util.HecTime startTime, boolean flag)
	{
		return 0;
	}

	/**
	 * Returns the elevation of the temperature gage,
	 * or a default value if no gage is found.
	*/
	public hms.ParameterValue getAirTemperatureAverSeries()
	{
		TimeSeriesGage gage = findTemperatureGage();
		if(temperatureGage == null)
		{
			ErrorProcessor.notifyError(21402,
				new Object [] { getGageName(), getName() },
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return new ParameterValue(Defaults.GAGE_ELEVATION, getRank());
		}
		return gage.getElevation();
	}

	private double getGageValue(int index)
	{
		return gageValues[index];
	}

	protected TimeSeriesGage findTemperatureGage()
	{
		if(temperatureGage == null)
		{
			temperatureGage = DataManager.findTimeSeriesGage(getGageName(),
				TimeSeriesGageType.TEMPERATURE_GAGE);
		}
		return temperatureGage;
	}

	@Override
	public int computeStep(List snowPacks, int index, HecTime time, int interval)
	{
		// gageValues is filled by getCount, so that must run before any time step is applied. The
		// index must lie within the loaded series.
		double gageValue = getGageValue(index);
		// The elevation returned here is the gage's, or a default when no temperature gage is
		// found. The gage reads degrees C, so elevations are taken in metres and the lapse rate
		// in degrees C per 1000 m, whatever units they were typed in.
		double avgElev = getAirTemperatureAverSeries().valueInUnits(ParameterValue.SI);
		ParameterValue lapse = getLapseRateParameterValue();
		double lapseRate = lapse.getUnitSystem() == ParameterValue.US
			? lapse.value() / 0.3048 * (5.0 / 9.0) : lapse.value();
		Iterator ih = snowPacks.iterator();
		while(ih.hasNext())
		{
			BasinElement4 basin = (BasinElement4)ih.next();
			TemperatureIndexSnowPack sp = (TemperatureIndexSnowPack)basin.getSnowPack();
			// Each element's temperature is shifted from the gage value by its height above or
			// below the gage. Example: gage 2.0, lapse rate -6.5, element at 1500 and gage at 500
			// gives 2.0 + (-6.5 * 1000 / 1000) = -4.5.
			double e = basin.getElevation().valueInUnits(ParameterValue.SI);
			double deltaElev = e - avgElev;
			double melt = lapseRate * deltaElev/1000;
			double calc = gageValue + melt;
			sp.setElevation(calc);
		}
		return 0;
	}

	@Override
	public boolean isActiveAt(HecTime startTime)
	{
		// check the parameter time series
		boolean predates = super.isActiveAt(startTime);
		// Checking stops at the first source whose data is newer than the start time: the base
		// series, then the gage, then each band.
		if(predates)
			return predates;

		// check the gage
		String name = getGageName();
		if(name != null)
		{
			TimeSeriesGage gage =
				DataManager.findTimeSeriesGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
			if(gage != null)
			{
				predates = startTime.lessThan(gage.getLastModifiedTime());
				if(!predates && TimeSeriesGage.defaultEnabled)
					predates = startTime.lessThan(gage.getLastModifiedDateTime());
			}
		}
		if(predates)
			return predates;

		// check bands
		int n = bands.size();
		for(int i = 0; i < n; ++i)
		{
			ElevationBand2 band = (ElevationBand2)bands.get(i);
			predates = band.isBeforeDataStart(startTime);
			if(predates)
				return predates;
		}
		return predates;
	}

	/**
	 * Writes the parameter entries of this method
	 * and its elevation bands to the summary.
	*/
	@Override
	public synchronized int writeSummary(java.io.PrintWriter out)
	{
		int w = super.writeSummary(out);
		// A nonzero result from the base class stops the summary before this method's entries.
		if(w != 0) return w;

		String s = getGageName();
		if(s != null && s.length() > 0)
		{
			out.println("     Temperature Gage: " + s);
		}

		lapseRate.writeValue(out);
		if(indexPrecipitation.isDefined())
			out.println("     Index Precipitation: " + indexPrecipitation.format(2));
		int n = bands.size();
		for(int i = 0; i < n; ++i)
		{
			ElevationBand2 band = (ElevationBand2)bands.get(i);
			band.printDetails(out);
		}
		out.println();
		snowState.writeSummary(out);
		out.println("     End Snow:");

		return w;
	}

	@Override
	public void loadList(List parameters)
	{
		// setup to read child elements with indicated tags
		ElevationBand2 bandElement = null;
		List allBandLines = new Vector();
		boolean insideBand = false;

		Iterator ih = parameters.iterator();
		while(ih.hasNext())
		{
			ParameterRecord r = (ParameterRecord)ih.next();
			if(r.processed)
			{
				continue;
			}

			// check methods defined by the current SnowMethod class
			switch(TemperatureIndexParameterType.fromNoBlanksString(r.key))
			{
				case LAPSE_RATE:
					setLapseRateValue(new HecDouble(ModelParameter.parseValue(r.value)));
					r.processed = true;
					continue;
				default:
				break;
			}
			if(r.processed)
				continue;

			// subclass parameters
			if(r.key.compareToIgnoreCase("temperaturegage") == 0)
			{
				setTemperatureGage(r.value);
				r.processed = true;
				continue;
			}
			else if(r.key.compareToIgnoreCase("elevationband") == 0)
			{
				// Records from here to the matching "endelevationband" are collected and handed to
				// the band as one list. They are not marked processed here.
				bandElement = findOrAddBand(r.value);
				allBandLines.clear();
				r.processed = true;
				insideBand = true;
				continue;
			}
			else if(r.key.compareToIgnoreCase("endelevationband") == 0)
			{
				r.processed = true;
				if(bandElement != null)
				{
					// If a block has no end record, its collected lines are never passed to a
					// band.
					bandElement.loadList(allBandLines);
				}
				insideBand = false;
				continue;
			}
			else if(insideBand)
			{
				allBandLines.add(r);
				continue;
			}
			else if(r.key.compareToIgnoreCase("indexprecipitation") == 0)
			{
				ParameterValue value = new ParameterValue();
				// Index precipitation text is read as metric (unit system 2).
				value.setUnitSystem(2);
				value.setValue(r.value);
				setIndexPrecipitationValue(value.getValue());
				r.processed = true;
				continue;
			}
		}

		// The snow state sees every record, including the processed ones, and can use the
		// processed flag to skip those already taken.
		snowState.readParameters(parameters);
	}

	@Override
	public void addDataReferences(DataIdentifierSet dataSet)
	{
		super.addDataReferences(dataSet);
		String gageName = getGageName();
		if(gageName != null && gageName.length() > 0)
		{
			dataSet.add(new DataIdentifier(dataSet, gageName,
				TimeSeriesGageType.TEMPERATURE_GAGE));
		}
	}

	/**
	 * Replaces the temperature gage name if it matches badPath.
	 * @param badPath - only change SnowMethods pointing to this bad path.
	 * @param goodPath - the good path to use.
	 * @param gageType - the kind of gage to change.
	 *
	 * @return the number of changes made.
	*/
	@Override
	public int renameGage(String badPath, String goodPath,
		TimeSeriesGageType gageType)
	{
		int w = super.renameGage(badPath, goodPath, gageType);

		// only a temperature gage of that name is replaced here
		if(!gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE)
		|| !DataSettings.getNameComparator().equals(badPath, getGageName()))
			return w;

		setTemperatureGage(goodPath);
		w += 1;

		return w;
	}

	/**
	 * Clears the temperature gage name if it matches badPath.
	 * @param badPath - only change SnowMethods pointing to this bad path.
	 * @param gageType - the kind of gage to change.
	 *
	 * @return the number of changes made.
	*/
	@Override
	public int validateGage(String badPath,
		TimeSeriesGageType gageType)
	{
		int w = super.validateGage(badPath, gageType);

		// only a temperature gage of that name is cleared here
		if(!gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE)
		|| !DataSettings.getNameComparator().equals(badPath, getGageName()))
			return w;

		setTemperatureGage("");
		w += 1;

		return w;
	}

	protected void notifyGageChanged()
	{
		notifyChanged();
		List listeners;
		// Listeners are copied under the lock and called outside it, so a listener may add or
		// remove listeners without deadlock. Listeners of other interfaces are skipped through the
		// ClassCastException.
		synchronized(getListeners())
		{
			listeners = new ArrayList(getListeners());
		}
		Iterator ih = listeners.iterator();
		while(ih.hasNext())
		{
			try
			{
				SnowStateAdapter listener = (SnowStateAdapter)ih.next();
				listener.setStateName(gageName);
			}
			catch (ClassCastException e){}
		}
		// Editors of the element hear of the new temperature gage too.
		ih = listeners.iterator();
		while(ih.hasNext())
		{
			Object listener = ih.next();
			if(listener instanceof SnowAdapter)
				((SnowAdapter)listener).airTemperatureGageChanged(gageName);
		}
	}

	private void notifyIndexPrecipitationChanged()
	{
		notifyChanged();
		List listeners;
		synchronized(getListeners())
		{
			listeners = new ArrayList(getListeners());
		}
		Iterator ih = listeners.iterator();
		while(ih.hasNext())
		{
			try
			{
				SnowAdapter listener = (SnowAdapter)ih.next();
				listener.indexPrecipitationChanged(indexPrecipitation);
			}
			catch (ClassCastException e){}
		}
	}

	/**
	 * Calls into SnowParameterListener methods
	 * when a parameter is changed.
	*/
	@Override
	protected void notifyParameterChanged(ModelParameter param)
	{
		super.notifyParameterChanged(param);

		// only temperature index parameters are passed on to the listeners
		if(!(param.getType() instanceof TemperatureIndexParameterType))
			return;

		List listeners;
		synchronized(getListeners())
		{
			listeners = new ArrayList(getListeners());
		}
		ParameterValue value = new ParameterValue(param.getFormat());
		TemperatureIndexParameterType type =
			(TemperatureIndexParameterType)param.getType();
		Iterator ih = listeners.iterator();
		while(ih.hasNext())
		{
			try
			{
				SnowAdapter listener = (SnowAdapter)ih.next();
				switch(type)
				{
				case LAPSE_RATE:
					listener.lapseRateChanged(value);
					continue;
				default:
				break;
				}
			}
			catch (ClassCastException e){}
		}
	}

	@Override
	public int getCount()
	{
		int w = super.getCount();

		// get the gage data once now to see that it is possible,
		// and use it later on to apply elevations
		int interval = DataManager.getTimeInterval();
		HecTime startTime = DataManager.getSimulationStart();
		HecTime endTime = DataManager.getSimulationEnd();
		// The series is loaded once here, both to prove it can be read and so each time step can
		// reuse it.
		gageValues = getSeriesValues(getGageName(), 
			TimeSeriesGageType.TEMPERATURE_GAGE, startTime, endTime, interval);
		int nMissing = 0;
		for(int i = 1; i < gageValues.length; ++i)
			if(gageValues[i] == -Float.MAX_VALUE)
				++nMissing;

		// Any missing value makes the count -1, whatever the base class reported.
		if(nMissing > 0)
		{
			ErrorProcessor.notifyError(
				21411,
				new Object [] { getName(), Integer.toString(nMissing) },
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			w = -1;
			return w;
		}

		return w;
	}

	/*
	 * The elevation bands fall back on the temperature index parameters of the snow method
	 * when they hold none of their own.
	*/

	private ElevationBandTables getMethodTables()
	{
		return ((SnowMethodBase)getParent()).parameters;
	}

	public ParameterValue getInitialStorage()
	{
		return getMethodTables().getInitialStorage();
	}

	public ParameterValue getMaxStorage()
	{
		return getMethodTables().getMaxStorage();
	}

	public ParameterValue getStorageCoefficient()
	{
		return getMethodTables().getStorageCoefficient();
	}

	public ParameterValue getMeltFactor()
	{
		return getMethodTables().getMeltFactor();
	}

	public ParameterValue getOutflowCoefficient()
	{
		return getMethodTables().getOutflowCoefficient();
	}

	public ParameterValue getRainThreshold()
	{
		return getMethodTables().getRainThreshold();
	}

	public ParameterValue getSnowThreshold()
	{
		return getMethodTables().getSnowThreshold();
	}

	public ParameterValue getInitialSnowDepth()
	{
		return getMethodTables().getInitialSnowDepth();
	}

	/** The lapse rate: the one typed for the subbasin, else the method's. */
	@Override
	public ParameterValue getPatternName()
	{
		ParameterValue own = getLapseRateParameterValue();
		return own.isDefined() ? own : super.getPatternName();
	}

	/** The element's own lapse rate. */
	public ParameterValue getLapseRate()
	{
		return getLapseRateParameterValue();
	}

	public ParameterValue getAreaFraction()
	{
		return getMethodTables().getAreaFraction();
	}

	public ParameterValue getMinimumValue()
	{
		return getMethodTables().getMinimumValue();
	}

	public String getTemperatureTableName()
	{
		return getMethodTables().getTemperatureTableName();
	}

	public String getRatingTableName()
	{
		return getMethodTables().getRatingTableName();
	}

	public String getLapseTableName()
	{
		return getMethodTables().getLapseTableName();
	}

	public String getCorrectionTableName()
	{
		return getMethodTables().getCorrectionTableName();
	}

	public String getDepthTableName()
	{
		return getMethodTables().getDepthTableName();
	}

	public String getPrecipitationPatternName()
	{
		return getMethodTables().getPrecipitationPatternName();
	}

	public String getTemperaturePatternName()
	{
		return getMethodTables().getTemperaturePatternName();
	}

	public String getEvaporationPatternName()
	{
		return getMethodTables().getEvaporationPatternName();
	}

	public String getSnowPatternName()
	{
		return getMethodTables().getSnowPatternName();
	}

	public int getCalcMode()
	{
		return getMethodTables().getCalcMode();
	}

	/** The precision the bands' values take: the element's rank. */
	public int getPrecision()
	{
		return getRank();
	}

	/** The unit system's name, as the basin writes it. */
	public String getUnitsName()
	{
		return getRank() == 1 ? "English" : "Metric";
	}
}
