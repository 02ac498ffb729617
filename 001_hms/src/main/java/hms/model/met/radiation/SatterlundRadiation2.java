/*
 * Per-subbasin Satterlund calculator. It names one temperature gage and one humidity gage, reads
 * their series over the whole simulation in startStep, and in advance turns each step's
 * temperature and humidity into a radiation value recorded for that step. Each named gage that
 * resolves gets a GageListener, which calls notifyTasks on this element when the gage changes; the
 * setters replace that listener and tell GageChangeListener listeners of the new name.
 * getRecordCount checks both gages, and finish drops the series that startStep read.
 */
package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.ParameterRecord;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetSubbasin;
import hms.model.met.SolarUtils;
import hms.model.met.VaporPressure;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SatterlundRadiation2 extends Radiation 
{
	private String temperatureGageName;
	private String humidityGageName;
	/**
	 * Series read by startStep for the whole simulation, indexed by time step; null before
	 * startStep, after finish, or when no gage is named.
	 */
	private double[] temperatureValues;
	private double[] humidityValues;
	/**
	 * Listener on the resolved temperature gage, or null when the name is empty or not found;
	 * replaced on each name change and detached in dispose.
	 */
	private GageListener temperatureGage;
	private GageListener humidityGage;
	
	public SatterlundRadiation2(MetSubbasin subbasin, int elementCount, RadiationType type)
	{
		super(subbasin,elementCount,type);
		temperatureGageName = "";
		humidityGageName = "";
		temperatureGage = null;
		humidityGage = null;
	}
	
	/**
	 * Takes the source's gage names and attaches new listeners, so the source and the copy hold
	 * separate listeners.
	 */
	public SatterlundRadiation2(SatterlundRadiation2 source, MetSubbasin subbasin) 
	{
		super(source,subbasin);
		temperatureGageName = source.getTemperatureGageName();
		humidityGageName = source.getHumidityGageName();
		temperatureGage = createGage(temperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
		humidityGage = createGage(humidityGageName, TimeSeriesGageType.HUMIDITY);
	}

	public RadiationMethod getMethod() 
	{
		return RadiationMethod.SATTERLUND;
	}	
	
	/**
	 * Returns null for a null or empty name, or when no gage of that type has the name.
	 */
	private GageListener createGage(String name, TimeSeriesGageType type) 
	{
		GageListener gage = null;
		
		if (name != null && name.length() > 0) {
			TimeSeriesGage series = DataManager.findTimeSeriesGage(name,type);
			if (series != null) {
				gage = new GageListener(this,this,series);
			}
		}
		
		return gage;
	}
	
	public void dispose() 
	{
		if (temperatureGage != null) {
			temperatureGage.detach();
			temperatureGage = null;
		}
		
		if (humidityGage != null) {
			humidityGage.detach();
			humidityGage = null;
		}
		
		super.dispose();
	}	

	/**
	 * Checks each gage the same way: an empty name or a gage that cannot be found adds one and
	 * reports it, and a found gage adds its own validate() count when that is positive. Example:
	 * no temperature gage and a humidity gage whose validate returns 3 give 1 + 3 = 4.
	 */
	@Override
	public int getRecordCount() 
	{
		int count = 0;
		
		// First validate that the temperature gage exists
		String temperatureGage = getTemperatureGageName();
		if (temperatureGage == null || temperatureGage.length() == 0) {
			count++;
			Object[] argArray = { getMeteorologyName() };
			ErrorProcessor.notifyError(22300,
									   argArray,
									   ErrorLevel.ERROR,
									   ErrorDestination.DISPLAYLIST);
		} else {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(temperatureGage, TimeSeriesGageType.TEMPERATURE_GAGE);
			if (gage == null) {
				count++;
				Object[] argArray = { temperatureGage };
				ErrorProcessor.notifyError(22301,
										   argArray,
										   ErrorLevel.ERROR,
										   ErrorDestination.DISPLAYLIST);
			} else {
				int result = gage.validate();
				if (result > 0) {
					Object[] argArray = { getMeteorologyName() };
					ErrorProcessor.notifyError(22302,
											   argArray,
											   ErrorLevel.ERROR,
											   ErrorDestination.DISPLAYLIST);
					count += result;
				}
			}
		}
		
		// Now validate that the humidity gage exists
		String humidityGage = getHumidityGageName();
		if (humidityGage == null || humidityGage.length() == 0) {
			count++;
			Object[] argArray = { getMeteorologyName() };
			ErrorProcessor.notifyError(22303,
									   argArray,
									   ErrorLevel.ERROR,
									   ErrorDestination.DISPLAYLIST);
		} else {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(humidityGage, TimeSeriesGageType.HUMIDITY);
			if (gage == null) {
				count++;
				Object[] argArray = { humidityGage };
				ErrorProcessor.notifyError(22304,
										   argArray,
										   ErrorLevel.ERROR,
										   ErrorDestination.DISPLAYLIST);
			} else {
				int result = gage.validate();
				if (result > 0) {
					Object[] argArray = { getMeteorologyName() };
					ErrorProcessor.notifyError(22302,
											   argArray,
											   ErrorLevel.ERROR,
											   ErrorDestination.DISPLAYLIST);
					count += result;
				}
			}
		}
		
		return count;
	}	
	
	/**
	 * Rereads both series on each call over the simulation start, end and interval; an empty name
	 * leaves its series null.
	 */
	public void startStep(int intervalMinutes) 
	{
		super.startStep(intervalMinutes);
		
		HecTime start = DataManager.getSimulationStart();
		HecTime end = DataManager.getSimulationEnd();
		int interval = DataManager.getTimeInterval();
		
		String gage = getTemperatureGageName();
		if (gage != null && gage.length() > 0) {
			temperatureValues = readGageValues(gage,TimeSeriesGageType.TEMPERATURE_GAGE, start, end, interval);
		} else {
			temperatureValues = null;
		}
		
		gage = getHumidityGageName();
		if (gage != null && gage.length() > 0) {
			humidityValues = readGageValues(gage,TimeSeriesGageType.HUMIDITY, start, end, interval);
		} else {
			humidityValues = null;
		}
	}
	
	public int finish()
	{
		temperatureValues = null;
		humidityValues = null;
		
		return super.finish();
	}
	
	/**
	 * Active when the base says so, or when time is before a gage's last modified time, or its
	 * last modified date time when TimeSeriesGage.defaultEnabled is set. The temperature gage is
	 * checked first, and the first true result returns.
	 */
	public boolean isActiveAt(HecTime time)
	{
		boolean active = super.isActiveAt(time);
		if (active) {
			return active;
		}
		
		String gageName = getTemperatureGageName();
		if (gageName != null && gageName.length() > 0) {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.TEMPERATURE_GAGE);
			if (gage != null) {
				active = time.lessThan(gage.getLastModifiedTime());
				if (!active && TimeSeriesGage.defaultEnabled) {
					active = time.lessThan(gage.getLastModifiedDateTime());
				}
				if (active) {
					return active;
				}
			}
		}
		
		gageName = getHumidityGageName();
		if (gageName != null) {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.HUMIDITY);
			if (gage != null) {
				active = time.lessThan(gage.getLastModifiedTime());
				if (!active && TimeSeriesGage.defaultEnabled) {
					active = time.lessThan(gage.getLastModifiedDateTime());
				}
				if (active) {
					return active;
				}
			}
		}
		
		return active;
	}	
	
	/**
	 * Vapor pressure is vaporPressureAccurate at the temperature scaled by humidity / 100, so 50
	 * percent halves it. The value from celsiusToKelvin is raised to the fourth power, about
	 * 5.57e9 for 273.15, and weighted by atm, which is 1 minus e to the minus vapor pressure
	 * raised to T / 2016.
	 */
	public int advance(int timeStep, HecTime runningTime, int intervalMinutes) 
	{
		double temperature = temperatureAt(timeStep);
		double humidity = humidityAt(timeStep);
		double vaporPressure = VaporPressure.vaporPressureAccurate(temperature) * humidity / 100.0F;
		double absoluteTemperature = SolarUtils.celsiusToKelvin(temperature);
		double energyDueToTemperature = Math.pow(absoluteTemperature, 4);
		double atm = 1.0F - Math.exp(-Math.pow(vaporPressure, absoluteTemperature / 2016.0F));
		
		double longwaveRadiation = 1.08 * atm * 5.6704e-08 * energyDueToTemperature;
		recordRadiation(timeStep, longwaveRadiation);
		
		return 0;
	}
	
	/**
	 * Returns the missing-data marker when no temperature series was read; timeStep must fall
	 * inside the series that startStep read.
	 */
	private double temperatureAt(int timeStep) 
	{
		double value = -3.402823466E+38F;
		if (temperatureValues != null) {
			value = temperatureValues[timeStep];
		}
		return value;
	}
	
	private double humidityAt(int timeStep) 
	{
		double value = -3.402823466E+38F;
		if (humidityValues != null) {
			value = humidityValues[timeStep];
		}
		return value;
	}
	
	synchronized public String getTemperatureGageName() 
	{
		return temperatureGageName;
	}	
	
	synchronized public String getHumidityGageName() 
	{
		return humidityGageName;
	}	
	
	/**
	 * Returns early only when both names are non-null and equal under the name comparator;
	 * otherwise the old listener is detached, a new one is attached if the gage resolves, and
	 * listeners are told either way.
	 */
	synchronized public void setTemperatureGageName(String name) 
	{
		if (temperatureGageName != null && name != null) {
			if (DataSettings.getNameComparator().equals(temperatureGageName,name)) {
				return;
			}
		}
		
		temperatureGageName = name;
		
		if (temperatureGage != null) {
			temperatureGage.detach();
			temperatureGage = null;
		}
		
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(temperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
		if (gage != null) {
			temperatureGage = new GageListener(this,this,gage);
		}
		
		notifyTemperatureGageChanged(temperatureGageName);
	}	
	
	synchronized public void setHumidityGageName(String name) 
	{
		if (humidityGageName != null && name != null) {
			if (DataSettings.getNameComparator().equals(humidityGageName,name)) {
				return;
			}
		}
		
		humidityGageName = name;
		
		if (humidityGage != null) {
			humidityGage.detach();
			humidityGage = null;
		}
		
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(humidityGageName, TimeSeriesGageType.HUMIDITY);
		if (gage != null) {
			humidityGage = new GageListener(this,this,gage);
		}
		
		notifyHumidityGageChanged(humidityGageName);
	}	
	
	/**
	 * Sets the gage names from unprocessed AirTemperatureGageName and HumidityGageName records
	 * through the setters, so listeners are attached; other records are left for other readers.
	 */
	public void attachSeries(List commands) 
	{
		int count = commands.size();
		
		for (int i = 0; i < count; i++) {
			ParameterRecord p = (ParameterRecord) commands.get(i);
			if (p.processed) {
				continue;
			}
			if (p.key.equalsIgnoreCase("AirTemperatureGageName")) {
				setTemperatureGageName(p.value);
				p.processed = true;
			}
			else if (p.key.equalsIgnoreCase("HumidityGageName")) {
				setHumidityGageName(p.value);
				p.processed = true;
			}
		}
	}	
	
	/**
	 * Writes each non-empty gage name and the end line for this radiation type, then clears the
	 * derived flag.
	 */
	public int writeSummary(PrintWriter writer) 
	{
		super.writeSummary(writer);
		String gage = getTemperatureGageName();
		if (gage != null && gage.length() > 0) {
			writer.println("     Air Temperature Gage Name: " + gage);
		}
		gage = getHumidityGageName();
		if (gage != null && gage.length() > 0) {
			writer.println("     Humidity Gage Name: " + gage);
		}
		
		if (isShortWave()) {
			writer.println("     End Short-Wave Radiation: ");
		}
		else if (isLongWave()) {
			writer.println("     End Long-Wave Radiation: ");
		}
		
		setDerived(false);
		
		return 0;
	}	
	
	/**
	 * When a gage of the given type named oldname, under the comparator, is this element's gage,
	 * adopts newname and adds one to the base count for each gage changed.
	 */
	public int loadSeries(String oldname, String newname, TimeSeriesGageType type) 
	{
		int count = super.loadSeries(oldname,newname,type);
		
		if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) && DataSettings.getNameComparator().equals(oldname,getTemperatureGageName())) {
			setTemperatureGageName(newname);
			count++;
		}
		
		if (type.equals(TimeSeriesGageType.HUMIDITY) && DataSettings.getNameComparator().equals(oldname,getHumidityGageName())) {
			setHumidityGageName(newname);
			count++;
		}
		
		return count;
	}	
	
	/**
	 * Clears a matching gage name to empty, which detaches its listener, and adds one to the base
	 * count for each gage cleared.
	 */
	public int loadSeriesByName(String name, TimeSeriesGageType type) 
	{
		int count = super.loadSeriesByName(name,type);
		
		if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) && DataSettings.getNameComparator().equals(name,getTemperatureGageName())) {
			setTemperatureGageName("");
			count++;
		}
		
		if (type.equals(TimeSeriesGageType.HUMIDITY) && DataSettings.getNameComparator().equals(name,getHumidityGageName())) {
			setHumidityGageName("");
			count++;
		}
		
		return count;
	}	
	
	/**
	 * Marks the element derived and active, then calls onTemperatureGageChanged on each
	 * GageChangeListener. The list is copied under its lock so callbacks may change it; other
	 * listener types fail the cast and are skipped.
	 */
	private void notifyTemperatureGageChanged(String name) 
	{
		setDerived(true);
		setActive(true);
		List listeners = getListeners();
		List queue;
		
		synchronized (listeners) {
			queue = new ArrayList(listeners);
		}
		
		for (Iterator iter = queue.iterator(); iter.hasNext();) {
			try {
				GageChangeListener listener = (GageChangeListener) iter.next();
				listener.onTemperatureGageChanged(name);
			} catch (ClassCastException cce) {
				// nothing to do other than ignore this listener.
			}
		}
	}	
	
	/**
	 * Same steps as notifyTemperatureGageChanged, calling the humidity hook.
	 */
	private void notifyHumidityGageChanged(String name) 
	{
		setDerived(true);
		setActive(true);
		List listeners = getListeners();
		List queue;
		
		synchronized (listeners) {
			queue = new ArrayList(listeners);
		}
		
		for (Iterator iter = queue.iterator(); iter.hasNext();) {
			try {
				GageChangeListener listener = (GageChangeListener) iter.next();
				listener.onHumidityGageChanged(name);
			} catch (ClassCastException cce) {
				// nothing to do other than ignore this listener.
			}
		}
	}
}
