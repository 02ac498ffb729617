/*
 * Routes sediment through a reservoir one grain-size grade at a time, splitting each interval's
 * inflow mass into suspended mass kept in storage, available mass and mass released downstream.
 * getSize checks the settings before a run, and getCount does the routing. Trapping depends on
 * fall velocity, which needs a water temperature: either a gage series that applyInterval loads
 * and reset clears, or a constant average. The starting suspended and available masses come from
 * parsed values through getListCount and setEnabled, or from a steady-state estimate made on the
 * first getCount. The setters notify TemperatureListener instances, and the parse and write
 * methods handle the settings text.
 */
package hms.model.basin.reservoir;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.GradeValues;
import hms.model.basin.sediment.SedimentContext;
import hms.model.basin.sediment.SedimentData;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sedlib.Util;

public class SteadyStateVariableTrap extends SedimentMethod
{
	private boolean useExpDecay;
	private boolean useWaterTemperatureGage;
	private String gageName;
	private ParameterValue averageTemperature;
	/**
	 * Gage temperatures indexed by interval; applyInterval loads them, reset sets them to null,
	 * and getGageTemperature reads them only in gage mode.
	 */
	private double gageTemperatures[];
	/**
	 * When true, getCount skips the steady-state seeding of the grade masses; setEnabled and
	 * getCount both set it.
	 */
	private boolean ratesComputed;
	private int numGrades;
	/**
	 * Starting masses per grade parsed by getListCount, each sized to numGrades, and copied into
	 * the mass fields by setEnabled.
	 */
	private double suspendedInput[];
	private double availableInput[];
	/**
	 * Per-grade masses carried from one interval to the next in getCount; setEnabled replaces both
	 * with zeroed instances.
	 */
	private GradeValues suspendedMass;
	private GradeValues availableMass;

	/**
	 * Defaults to exponential decay and the constant average temperature 13.0, with no gage.
	 */
	public SteadyStateVariableTrap(BasinElement2 basin)
	{
		super(basin);
		int timeInterval;
		double temp;

		timeInterval = basin.getTimeStep();
		useExpDecay = true;
		useWaterTemperatureGage = false;
		gageName = "";
		averageTemperature = new ParameterValue(Defaults.DEFAULT_UNITS, timeInterval);
		temp = 13.0D;
		if(timeInterval == 1)
			temp = NameUtil.adjustRange(temp, 130, 230);
		averageTemperature.setValue(temp, 1);
	}

	/**
	 * Arrays are copied element by element so the clone does not share them; null or empty arrays
	 * stay null, and gageTemperatures is left for applyInterval to load again.
	 */
	public SteadyStateVariableTrap(SteadyStateVariableTrap cloneObject, BasinElement2 basin)
	{
		super(cloneObject, basin);
		useExpDecay = cloneObject.useExpDecay;
		useWaterTemperatureGage = cloneObject.useWaterTemperatureGage;
		gageName = cloneObject.gageName;
		averageTemperature = new ParameterValue(cloneObject.averageTemperature);
		ratesComputed = cloneObject.ratesComputed;
		numGrades = cloneObject.numGrades;
		if(cloneObject.suspendedInput != null && cloneObject.suspendedInput.length > 0)
		{
			suspendedInput = new double[numGrades];
			for(int i = 0; i < numGrades; i++)
				suspendedInput[i] = cloneObject.suspendedInput[i];

		}
		if(cloneObject.availableInput != null && cloneObject.availableInput.length > 0)
		{
			availableInput = new double[numGrades];
			for(int i = 0; i < numGrades; i++)
				availableInput[i] = cloneObject.availableInput[i];

		}
		suspendedMass = new GradeValues(cloneObject.suspendedMass);
		availableMass = new GradeValues(cloneObject.availableMass);
	}

	@Override
	public ReservoirSedimentMethod getSedimentMethod()
	{
		return ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP;
	}

	@Override
	public void setSize(int size)
	{
		getAverageTemperature().setSize(size);
	}

	/**
	 * Returns the number of setting errors found, with zero meaning the method can run; every
	 * check runs and reports on its own rather than stopping at the first error.
	 */
	@Override
	public int getSize()
	{
		Object args[];
		int errorCount;

		args = new Object[1];
		args[0] = getBasin().getName();
		errorCount = 0;
		if(getBasin().getFallVelocityMethod().equals(FallVelocityMethod.UNSPECIFIED))
		{
			ErrorProcessor.notifyError(44605, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		// In gage mode the name must be non-empty and name an existing temperature gage; otherwise
		// the average temperature must be set and its count() must be zero.
		if(getUseWaterTemperatureGage())
		{
			String gage = getGageName();
			if(gage == null || gage.length() == 0)
			{
				ErrorProcessor.notifyError(44600, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			} else
			if(DataManager.findGage(gage, TimeSeriesGageType.TEMPERATURE_GAGE) == null)
			{
				Object gageArgs[] = new Object[1];
				gageArgs[0] = gage;
				ErrorProcessor.notifyError(44601, gageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		} else
		if(!averageTemperature.isSet())
		{
			ErrorProcessor.notifyError(44602, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		} else
		if(averageTemperature.count() != 0)
		{
			ErrorProcessor.notifyError(44603, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		// Only elevation-area-outflow and elevation-area tables are accepted.
		ReservoirTableType type = getBasin().getRouteElement().getTableType();
		if(!type.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW) && !type.equals(ReservoirTableType.ELEVATION_AREA))
		{
			ErrorProcessor.notifyError(44604, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		return errorCount;
	}

	/**
	 * Runs the routing over all intervals and returns 0, or -1 when gage temperatures exist but
	 * the basin network is not valid.
	 */
	@Override
	public int getCount()
	{
		SedimentData inflow;
		SedimentData suspended;
		SedimentData available;
		SedimentData bottom;
		double flowData[];
		double baseFlowData[];
		double volumeData[];
		double rateData[];
		double tonnesData[];
		SedimentContext context;
		SedimentData suspendedTemp;
		GradeValues hmGrades;
		GradeValues settledGrade;
		GradeValues carryOver;
		double intervalSeconds;
		int intervalCount;
		int gradeCount;
		double tolerance;
		if(getUseWaterTemperatureGage() && NameUtil.countValues(gageTemperatures) > 0)
		{
			Object gageArgs[] = new Object[2];
			gageArgs[0] = getBasin().getName();
			gageArgs[1] = getGageName();
			// The invalid-network check comes before the warning and before sentinel readings are
			// replaced, so an aborted run leaves the array untouched.
			if(!getBasin().getNetwork().isValid())
			{
				ErrorProcessor.notifyError(44606, gageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			ErrorProcessor.notifyError(44607, gageArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			// missing gage readings fall back to 13 degrees
			for(int i = 0; i < gageTemperatures.length; i++)
				if(gageTemperatures[i] == (-3.4028234663852886E+038D))
					gageTemperatures[i] = 13D;

		}
		// The pairing is as written: bottom holds getSuspendedSeries and suspendedTemp holds
		// getBottomSeries. The loop writes carried suspended mass to bottom, released grades to
		// suspended and to available, and carry-over to suspendedTemp.
		inflow = getInflowSeries();
		suspended = getStorageSeries();
		available = getAuxSeries();
		bottom = getSuspendedSeries();
		suspendedTemp = getBottomSeries();
		inflow.reset();
		flowData = getSecondaryData();
		baseFlowData = getOptionalData();
		volumeData = getVolumeData();
		rateData = getRateData();
		tonnesData = getNetData();
		context = getSedimentContext();
		hmGrades = new GradeValues(context);
		settledGrade = new GradeValues(context);
		carryOver = new GradeValues(context);
		// Step scaled by 60, so a step of 15 gives 900.
		intervalSeconds = DataManager.getTimeStep() * 60D;
		intervalCount = inflow.getTimeCount();
		gradeCount = inflow.getGradeCount();
		double sedimentData[] = getPrimaryData();
		// The first rate value acts as a storage term in the seeding ratio below and also gates
		// the seeding.
		tolerance = rateData[0];
		hmGrades.clear();
		// Seeding runs only once per enable cycle, and only with positive first primary data and a
		// positive first rate value.
		if(!ratesComputed && sedimentData[0] > 0.0D && tolerance > 0.0D)
		{
			double suspended2 = flowData[0];
			if(baseFlowData != null)
				suspended2 += baseFlowData[0];
			// Share of stored mass leaving in one interval, Q·dt/(S+Q·dt), capped at 1; flow 10
			// and dt 900 give 9000, and with S 1000 the share is 9000/10000 = 0.9.
			double ratio = Math.min(1D, (suspended2 * intervalSeconds) / (tolerance + suspended2 * intervalSeconds));
			GradeValues hmValues = inflow.getGradeValues(0);
			double volume = volumeData[0];
			double temperature = getGageTemperature(0);
			if(temperature == (-3.4028234663852886E+038D))
				temperature = 12.778D;
			double efficiency;
			double gradeValue;
			double scaleFactor;
			double previousValue;
			double settled;
			int iterations;
			double currentValue;
			for(int i = 0; i < gradeCount; i++)
			{
				efficiency = computeTrapEfficiency(suspended2, volume, context.getGrade(i).getDiameter(), temperature);
				gradeValue = hmValues.get(i);
				scaleFactor = 0.01D;
				previousValue = 0.0D;
				iterations = 0;
				// iterate the initial suspended mass towards a steady state
				do
				{
					iterations++;
					currentValue = previousValue;
					previousValue = (1.0D - ratio) * (currentValue + (1.0D - efficiency) * gradeValue);
				} while(previousValue - currentValue > scaleFactor && iterations < 1000);
				settled = previousValue;
				// Whatever inflow mass is left after the settled estimate counts as available,
				// never below zero.
				double available2 = Math.max(0.0D, gradeValue - settled);
				suspendedMass.set(i, settled);
				availableMass.set(i, available2);
			}

		}
		ratesComputed = true;
		int elevationCount = 0;
		carryOver.clear();
		// The zeroed carry-over fills slot 0 of that series; each interval i then writes slot i+1,
		// so the series holds intervalCount+1 entries.
		suspendedTemp.setGradeValues(0, carryOver);
		// Each quantity is the mean of the values at the two ends of the interval, so the data
		// arrays need intervalCount+1 entries.
		for(int i = 0; i < intervalCount; i++)
		{
			// Incremented before use, so interval i reads the temperature at index i+1, the end of
			// the interval.
			elevationCount++;
			double sedimentValue = 0.5D * (sedimentData[i] + sedimentData[i + 1]);
			double baseflowValue = 0.5D * (flowData[i] + flowData[i + 1]);
			double temperature = 0.0D;
			if(baseFlowData != null)
				temperature = 0.5D * (baseFlowData[i] + baseFlowData[i + 1]);
			double volumeValue = 0.5D * (volumeData[i] + volumeData[i + 1]);
			// Total inflow is the sum of both flow means; releaseRatio is the share from the
			// optional series, e.g. 30 and 10 give 40 and 0.25.
			double inflowVolume = baseflowValue + temperature;
			double releaseRatio = 0.0D;
			if(inflowVolume > 0.0D)
				releaseRatio = temperature / inflowVolume;
			GradeValues hmValues = inflow.getGradeValues(i);
			double previousAvailable = rateData[i];
			double volumeSeconds = sedimentValue * intervalSeconds;
			double baseflowSeconds = inflowVolume * intervalSeconds;
			double burnoffFactor = 1.0D;
			// Fraction of stored plus incoming mass that the interval's flow can remove, e.g. flow
			// volume 500 against 100+900 gives 0.5; it stays 1 when the denominator is not
			// positive.
			if(previousAvailable + volumeSeconds > 0.0D)
				burnoffFactor = baseflowSeconds / (previousAvailable + volumeSeconds);
			double temperature2 = getGageTemperature(elevationCount);
			if(temperature2 == (-3.4028234663852886E+038D))
				temperature2 = 12.778D;
			// A zero mean flow makes this infinite or NaN, and then it is set to 1.
			double ratio = previousAvailable / (0.5D * (sedimentValue + inflowVolume));
			if(Double.isInfinite(ratio) || Double.isNaN(ratio))
				ratio = 1.0D;
			double settled;
			double settledFraction;
			for(int j = 0; j < gradeCount; j++)
			{
				settled = hmValues.get(j);
				settledFraction = suspendedMass.get(j);
				double available2 = availableMass.get(j);
				double currentAvailable = 0.0D;
				double diameter = context.getGrade(j).getDiameter();
				double efficiency = computeTrapEfficiency(inflowVolume, volumeValue, diameter, temperature2);
				double fraction = computeFallRatio(tonnesData[i], diameter, temperature2);
				// An unusable fall ratio is reported, and the fraction is set to ratio+1 so that
				// the comparison with intervalSeconds below uses a value tied to ratio.
				if(Double.isInfinite(fraction) || Double.isNaN(fraction) || fraction == (-3.4028234663852886E+038D))
				{
					Object fallArgs[] = new Object[1];
					fallArgs[0] = getBasin().getName();
					ErrorProcessor.notifyError(44608, fallArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					fraction = ratio + 1.0D;
				}
				double suspendedReduction = 0.0D;
				// Suspended mass carried over plus the untrapped share of this interval's inflow
				// for the grade.
				double baseFlowValue2 = settledFraction + (1.0D - efficiency) * settled;
				settledFraction = 0.0D;
				double newSuspended = 0.0D;
				// The trapped share e·inflow plus earlier available mass goes wholly to carry-over
				// when intervalSeconds exceeds ratio or the fall fraction. Otherwise only
				// intervalSeconds/ratio of it goes there, e.g. 900/1800 moves half and leaves half
				// available.
				if(intervalSeconds > ratio)
				{
					currentAvailable = available2 + (settled - (1.0D - efficiency) * settled);
					settledFraction = 0.0D;
				} else
				{
					newSuspended = available2 + (settled - (1.0D - efficiency) * settled);
					if(intervalSeconds > fraction)
					{
						currentAvailable = newSuspended;
						settledFraction = 0.0D;
					} else
					{
						currentAvailable = (intervalSeconds / ratio) * newSuspended;
						if(currentAvailable > newSuspended)
						{
							currentAvailable = newSuspended;
							settledFraction = 0.0D;
						} else
						{
							settledFraction = newSuspended - currentAvailable;
						}
					}
				}
				// Suspended mass removed: the burnoff fraction when below 1, all of it when there
				// is any flow, and none when flow is zero.
				if(burnoffFactor < 1.0D)
				{
					suspendedReduction = baseFlowValue2 * burnoffFactor;
					baseFlowValue2 -= suspendedReduction;
				} else
				if(baseflowSeconds > 0.0D)
				{
					suspendedReduction = baseFlowValue2;
					baseFlowValue2 = 0.0D;
				} else
				{
					suspendedReduction = 0.0D;
				}
				// When previousAvailable is below 0.01, leftover available and suspended mass both
				// fold into the carry-over, so nothing remains held for the next interval.
				if(previousAvailable < 0.01D && settledFraction > 0.0D)
				{
					currentAvailable += settledFraction;
					settledFraction = 0.0D;
				}
				if(previousAvailable < 0.01D && baseFlowValue2 > 0.0D)
				{
					currentAvailable += baseFlowValue2;
					baseFlowValue2 = 0.0D;
				}
				// Removed mass is split by releaseRatio, e.g. 8 removed with ratio 0.25 gives 6 to
				// hmGrades and 2 to settledGrade.
				carryOver.setValue(j, currentAvailable);
				suspendedMass.set(j, baseFlowValue2);
				availableMass.set(j, settledFraction);
				hmGrades.set(j, suspendedReduction * (1.0D - releaseRatio));
				settledGrade.set(j, suspendedReduction * releaseRatio);
			}

			bottom.setGradeValues(i, suspendedMass);
			suspended.setGradeValues(i, hmGrades);
			// The available series can be null, and then the baseflow share is not stored.
			if(available != null)
				available.setGradeValues(i, settledGrade);
			suspendedTemp.setGradeValues(i + 1, carryOver);
		}

		inflow.finish();
		return 0;
	}

	/**
	 * Trap efficiency is fall velocity divided by flow per unit volume. Values of 1 or more become
	 * 1, and smaller values become 1−exp(−x) when exponential decay is on, e.g. 0.5 gives about
	 * 0.393. An unusable fall velocity is reported and set to 100, which then becomes 1.
	 */
	private double computeTrapEfficiency(double rate, double volume, double diameter, double temperature)
	{
		double fallVelocity = computeFallVelocity(diameter, temperature);
		double inflowRate = rate / volume;
		double trapEfficiency;
		if(Double.isInfinite(fallVelocity) || Double.isNaN(fallVelocity) || fallVelocity == (-3.4028234663852886E+038D))
		{
			Object gageArgs[] = new Object[1];
			gageArgs[0] = getBasin().getName();
			ErrorProcessor.notifyError(44609, gageArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			trapEfficiency = 100D;
		} else
		{
			trapEfficiency = fallVelocity / inflowRate;
		}
		if(trapEfficiency < 1.0D)
		{
			if(getUseExpDecay())
				trapEfficiency = 1.0D - Math.exp(-trapEfficiency);
		} else
		{
			trapEfficiency = 1.0D;
		}
		return trapEfficiency;
	}

	/**
	 * Returns rate divided by fall velocity, or the sentinel when the fall velocity is infinite,
	 * NaN or already the sentinel, so callers can check one value.
	 */
	private double computeFallRatio(double rate, double diameter, double temperature)
	{
		double fallVelocity = computeFallVelocity(diameter, temperature);
		double result;
		if(Double.isInfinite(fallVelocity))
			result = -3.4028234663852886E+038D;
		else
		if(Double.isNaN(fallVelocity))
			result = -3.4028234663852886E+038D;
		else
		if(fallVelocity == (-3.4028234663852886E+038D))
			result = -3.4028234663852886E+038D;
		else
			result = rate / fallVelocity;
		return result;
	}

	/**
	 * REPORT_12 makes one library call. The other three methods chain two calls, passing the first
	 * result into the second with exactly one of the three flags set. Any other method returns the
	 * sentinel, which both callers treat as unusable.
	 */
	protected double computeFallVelocity(double diameter, double temperature)
	{
		FallVelocityMethod method = getFallVelocityMethod();
        boolean useRubey = false;
        boolean useToffaleti = false;
        boolean useVanRijn = false;
		double fallVelocity;
		switch(method)
		{
		case REPORT_12:
			fallVelocity = Util.a(diameter, temperature, getHydraulicValue());
			break;
		case RUBEY:
		case TOFFALETI:
		case VAN_RIJN:
			switch(method)
			{
			case RUBEY:
				useRubey = true;
				break;
			case TOFFALETI:
				useToffaleti = true;
				break;
			case VAN_RIJN:
				useVanRijn = true;
				break;
			}
			double kinVisc = Util.a(temperature);
			fallVelocity = Util.a(diameter, kinVisc, temperature, getHydraulicValue(), useRubey, useToffaleti, useVanRijn);
			
			break;
		default:
			fallVelocity = -3.4028234663852886E+038D;
			break;
		}

		return fallVelocity;
	}

	/**
	 * In gage mode the array must have been loaded by applyInterval; after reset it is null. The
	 * index runs from 0 to intervalCount.
	 */
	protected double getGageTemperature(int interval)
	{
		double temperature;
		if(getUseWaterTemperatureGage())
			temperature = gageTemperatures[interval];
		else
			temperature = averageTemperature.getRecord().value();
		return temperature;
	}

	/**
	 * Each call loads the gage series again for the whole run window, not just one interval.
	 */
	@Override
	public void applyInterval(int interval)
	{
		super.applyInterval(interval);
		HecTime startTime = DataManager.getStartTime();
		HecTime endTime = DataManager.getEndTime();
		int timeInterval = DataManager.getTimeStep();
		if(getUseWaterTemperatureGage())
			gageTemperatures = loadGageValues(getGageName(), TimeSeriesGageType.TEMPERATURE_GAGE, startTime, endTime, timeInterval);
	}

	/**
	 * Clearing the gage values makes the next applyInterval load fresh data.
	 */
	@Override
	public void reset()
	{
		super.reset();
		gageTemperatures = null;
	}

	@Override
	public List getAllSeries()
	{
		List childSeries = super.getAllSeries();
		SedimentData sedimentData = getSuspendedSeries();
		childSeries.addAll(sedimentData.getSeriesList());
		return childSeries;
	}

	/**
	 * A missing gage is reported and gives null. Records are loaded only when the gage has no
	 * interval covering the window, and the values read are copied into a new array of exactly
	 * their count.
	 */
	protected double[] loadGageValues(String gageName, TimeSeriesGageType gageType, HecTime startTime, HecTime endTime, int timeInterval)
	{
		TimeSeriesGage gage = DataManager.findGage(gageName, gageType);
		if(gage == null)
		{
			Object gageArgs[] = new Object[3];
			gageArgs[0] = gageType.toString();
			gageArgs[1] = gageName;
			gageArgs[2] = getBasin().getName();
			ErrorProcessor.notifyError(21904, gageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		if(gage.findInterval(startTime, endTime) == null)
			DataManager.getDataLoader().loadRecords(gage.getGageName(), gage.getGageType(), startTime, endTime);
		doubleArrayContainer outValues = new doubleArrayContainer();
		gage.readValues(startTime, endTime, timeInterval, 2, 1, outValues);
		double outData[] = new double[outValues.length];
		System.arraycopy(outValues.array, 0, outData, 0, outValues.length);
		return outData;
	}

	/**
	 * Only the average temperature is copied; the gage flag and gage name are left as they are.
	 */
	@Override
	public void copyFrom(SedimentMethod method)
	{
		if(method instanceof SteadyStateVariableTrap)
		{
			SteadyStateVariableTrap trap = (SteadyStateVariableTrap)method;
			averageTemperature.copyFrom(trap.averageTemperature);
		}
	}

	/**
	 * Reads unprocessed keyed records, marks each one it uses, and stops at EndSedimentMethod. The
	 * temperature text goes through a length-2 ParameterValue before it is stored. The gage flag
	 * is true only for "Yes", in any case.
	 */
	@Override
	public void setValues(List values)
	{
		int size = values.size();
		ParameterValue temperature = new ParameterValue();
		temperature.setLength(2);
		for(int i = 0; i < size; i++)
		{
			ParameterRecord dataRecord = (ParameterRecord)values.get(i);
			if(!dataRecord.processed)
			{
				if(dataRecord.key.equalsIgnoreCase("AverageWaterTemperature"))
				{
					dataRecord.processed = true;
					temperature.setValue(dataRecord.value);
					setAverageTemperatureValue(temperature.getHecValue());
					continue;
				}
				if(dataRecord.key.equalsIgnoreCase("UseWaterTemperatureGage"))
				{
					dataRecord.processed = true;
					setUseWaterTemperatureGage(dataRecord.value.equalsIgnoreCase("Yes"));
					continue;
				}
				if(dataRecord.key.equalsIgnoreCase("WaterTemperatureGageName"))
				{
					dataRecord.processed = true;
					setGageName(dataRecord.value);
					continue;
				}
				if(dataRecord.key.equalsIgnoreCase("EndSedimentMethod"))
				{
					dataRecord.processed = true;
					break;
				}
			}
		}

	}

	/**
	 * Writes either the gage flag and name or the average temperature, depending on the mode, and
	 * always closes with the End Sediment Method line.
	 */
	@Override
	public void writeSedimentMethod(PrintWriter out)
	{
		super.writeSedimentMethod(out);
		if(useWaterTemperatureGage)
		{
			out.println("     Use Water Temperature Gage: Yes");
			String gage = getGageName();
			if(gage != null && gage.length() > 0)
				out.println((new StringBuilder()).append("     Water Temperature Gage Name: ").append(gage).toString());
		} else
		{
			out.println("     Use Water Temperature Gage: No");
			if(averageTemperature.isSet())
				out.println((new StringBuilder()).append("     Average Water Temperature: ").append(averageTemperature.getValue(2)).toString());
		}
		out.println("     End Sediment Method: ");
	}

	/**
	 * Parses the starting grade masses and returns the unchanged listCount of 0.
	 * NumberSedimentGrades resizes both arrays and resets their indexes; grade values past
	 * numGrades, or any that come before a count while numGrades is 0, are left unprocessed.
	 * Values are parsed as float and widened to double.
	 */
	@Override
	public int getListCount(List values)
	{
		int listCount = 0;
		int suspIndex = 0;
		int avIndex = 0;
		int size = values.size();
		for(int i = 0; i < size; i++)
		{
			ParameterRecord datarec = (ParameterRecord)values.get(i);
			if(datarec.processed)
				continue;
			if(datarec.key.compareToIgnoreCase("NumberSedimentGrades") == 0)
			{
				numGrades = Integer.parseInt(datarec.value);
				datarec.processed = true;
				suspendedInput = new double[numGrades];
				availableInput = new double[numGrades];
				avIndex = 0;
				suspIndex = 0;
				continue;
			}
			if(datarec.key.compareToIgnoreCase("SuspendedSediment") == 0)
			{
				if(suspIndex < numGrades)
				{
					datarec.processed = true;
					suspendedInput[suspIndex] = Float.parseFloat(datarec.value);
					suspIndex++;
				}
				continue;
			}
			if(datarec.key.compareToIgnoreCase("AvailableSediment") == 0)
			{
				if(avIndex < numGrades)
				{
					datarec.processed = true;
					availableInput[avIndex] = Float.parseFloat(datarec.value);
					avIndex++;
				}
				continue;
			}
			if(datarec.key.compareToIgnoreCase("EndSediment") == 0)
			{
				datarec.processed = true;
				break;
			}
		}

		return listCount;
	}

	/**
	 * Zeroes both masses and clears ratesComputed. When enabling with a parsed grade count equal
	 * to the context's, it seeds the masses from the parsed values and marks them computed so
	 * getCount skips steady-state seeding. On a mismatch the masses stay zero and getCount seeds
	 * them. It returns 0 on every path.
	 */
	@Override
	public int setEnabled(boolean enable)
	{
		ratesComputed = false;
		SedimentContext context = getSedimentContext();
		suspendedMass = new GradeValues(context);
		suspendedMass.clear();
		availableMass = new GradeValues(context);
		availableMass.clear();
		if(enable)
			if(numGrades != context.getGradeCount())
			{
				return 0;
			} else
			{
				for(int i = 0; i < numGrades; i++)
				{
					suspendedMass.set(i, suspendedInput[i]);
					availableMass.set(i, availableInput[i]);
				}

				ratesComputed = true;
			}
		return 0;
	}

	/**
	 * Writes the grade count, every suspended mass and then every available mass, taken from the
	 * current mass fields.
	 */
	@Override
	public int writeSummary(PrintWriter out)
	{
		super.writeSummary(out);
		SedimentContext context = getSedimentContext();
		out.println((new StringBuilder()).append("    Number Sediment Grades: ").append(String.valueOf(context.getGradeCount())).toString());
		for(int i = 0; i < context.getGradeCount(); i++)
			out.println((new StringBuilder()).append("    Suspended Sediment: ").append(String.valueOf(suspendedMass.get(i))).toString());

		for(int i = 0; i < context.getGradeCount(); i++)
			out.println((new StringBuilder()).append("    Available Sediment: ").append(String.valueOf(availableMass.get(i))).toString());

		out.println("  End Sediment:");
		return 0;
	}

	public boolean getUseExpDecay()
	{
		return useExpDecay;
	}

	public boolean getUseWaterTemperatureGage()
	{
		return useWaterTemperatureGage;
	}

	/**
	 * No-op when the flag is unchanged; otherwise sets it, marks the basin changed through the
	 * notification, and returns 0.
	 */
	public synchronized int setUseWaterTemperatureGage(boolean enable)
	{
		if(getUseWaterTemperatureGage() == enable)
		{
			return 0;
		} else
		{
			int retval = 0;
			useWaterTemperatureGage = enable;
			notifyUseGageChanged(useWaterTemperatureGage);
			return retval;
		}
	}

	public synchronized ParameterValue getAverageTemperature()
	{
		return averageTemperature;
	}

	/**
	 * Compares the text form case-insensitively, and on a change returns the result of setValue.
	 */
	public synchronized int setAverageTemperature(String value)
	{
		if(averageTemperature.toString().compareToIgnoreCase(value) == 0)
		{
			return 0;
		} else
		{
			int retval = 0;
			retval = averageTemperature.setValue(value);
			notifyAverageTemperatureChanged(averageTemperature);
			return retval;
		}
	}

	public synchronized int setAverageTemperatureValue(HecDouble value)
	{
		if(averageTemperature.getHecValue().equals(value))
		{
			return 0;
		} else
		{
			int retval = 0;
			retval = averageTemperature.setValue(value);
			notifyAverageTemperatureChanged(averageTemperature);
			return retval;
		}
	}

	public String getGageName()
	{
		return gageName;
	}

	/**
	 * The comparison ignores case, so a rename that only changes case is dropped.
	 */
	public synchronized int setGageName(String name)
	{
		if(gageName.compareToIgnoreCase(name) == 0)
		{
			return 0;
		} else
		{
			int retval = 0;
			gageName = name;
			notifyGageNameChanged(gageName);
			return retval;
		}
	}

	/**
	 * Marks the basin changed and copies the listener list under its lock, so listeners can add or
	 * remove themselves during delivery. Listeners get a new ParameterValue built from the value,
	 * not the field itself, and a listener that is not a TemperatureListener throws
	 * ClassCastException and is skipped.
	 */
	private void notifyAverageTemperatureChanged(ParameterValue value)
	{
		getBasin().setChanged(true);
		List listeners;
		synchronized(getListeners())
		{
			listeners = new ArrayList(getListeners());
		}
		ParameterValue copy = new ParameterValue(value);
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext())
		{
			try
			{
				((TemperatureListener)iterator.next()).onAverageTemperatureChanged(copy);
			}
			catch(ClassCastException e)
			{
				// listeners that do not track temperature are skipped
			}
		}

	}

	private void notifyUseGageChanged(boolean value)
	{
		getBasin().setChanged(true);
		List listeners;
		synchronized(getListeners())
		{
			listeners = new ArrayList(getListeners());
		}
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext())
		{
			try
			{
				((TemperatureListener)iterator.next()).onUseGageChanged(value);
			}
			catch(ClassCastException e)
			{
				// listeners that do not track temperature are skipped
			}
		}

	}

	private void notifyGageNameChanged(String name)
	{
		getBasin().setChanged(true);
		List listeners;
		synchronized(getListeners())
		{
			listeners = new ArrayList(getListeners());
		}
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext())
		{
			try
			{
				((TemperatureListener)iterator.next()).onGageNameChanged(name);
			}
			catch(ClassCastException e)
			{
				// listeners that do not track temperature are skipped
			}
		}

	}

	/**
	 * Adds the temperature gage to the identifiers this method depends on whenever a gage name is
	 * set.
	 */
	@Override
	public void onDataChanged(DataIdentifierSet idSet)
	{
		super.onDataChanged(idSet);
		String temperatureName = getGageName();
		if(temperatureName != null && temperatureName.length() > 0)
			idSet.add(new DataIdentifier(idSet, temperatureName, TimeSeriesGageType.TEMPERATURE_GAGE));
	}

	/**
	 * Accepts when the superclass does, or when the display time is earlier than the gage's
	 * last-modified time, or earlier than its last-modified date-time when defaultEnabled is set.
	 */
	@Override
	public boolean acceptsTime(HecTime displayTime, String variableName)
	{
		boolean result = super.acceptsTime(displayTime, variableName);
		if(result)
			return result;
		String temperatureName = getGageName();
		if(temperatureName != null)
		{
			TimeSeriesGage temperatureGage = DataManager.findGage(temperatureName, TimeSeriesGageType.TEMPERATURE_GAGE);
			if(temperatureGage != null)
			{
				result = displayTime.lessThan(temperatureGage.getLastModifiedTime());
				if(!result && TimeSeriesGage.defaultEnabled)
					result = displayTime.lessThan(temperatureGage.getLastModifiedDateTime());
				if(result)
					return result;
			}
		}
		return result;
	}

	/**
	 * When the renamed temperature gage is this one, takes the new name and adds one to the index
	 * returned by the superclass.
	 */
	@Override
	public int getTimeSeriesIndex(String oldName, String newName, TimeSeriesGageType gageType)
	{
		int index = super.getTimeSeriesIndex(oldName, newName, gageType);
		if(gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE) && DataSettings.getNameComparator().equals(oldName, getGageName()))
		{
			setGageName(newName);
			index++;
		}
		return index;
	}

	/**
	 * When the named temperature gage is this one, clears the gage name and adds one to the count.
	 */
	@Override
	public int findTimeSeries(String gageName, TimeSeriesGageType gageType)
	{
		int count = super.findTimeSeries(gageName, gageType);
		if(gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE) && DataSettings.getNameComparator().equals(gageName, getGageName()))
		{
			setGageName("");
			count++;
		}
		return count;
	}
}
