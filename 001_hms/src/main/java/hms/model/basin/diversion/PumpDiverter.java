/*
 * Models a pump diversion: for each time step it solves for the channel stage at which pump
 * discharge plus the flow from the diverter rating curve match the inflow, and takes the pump
 * discharge at that stage as the diverted flow. Table names come from parseRecords, copyFrom or
 * the setters, which rebind the named tables and tell DiverterListener observers; the pump
 * component comes from setHydraulicsType. initialize builds the rating curves and links the
 * tailwater curve to the pump, so it must run before computeDiversion, which reads diverterCurve
 * without a null check. setUnits and initTimeWindow set up the channel and tailwater stage series
 * that computeDiversion fills and writes.
 */
package hms.model.basin.diversion;

import hms.model.data.DataIdentifier;
import hms.model.basin.Diversion;
import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.RatingCurve;
import hms.model.basin.RootSolver;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.Hydraulics;
import hms.model.basin.hydraulics.PumpElement;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pump diversion.
 *
 * @see TimeSeriesTypeEnum#CHANNEL_STAGE
 * @see TimeSeriesTypeEnum#TAILWATER_STAGE
 */
public class PumpDiverter extends Diverter
{
	/**
	 * An empty string means no table; validate requires the diverter table, while the tailwater
	 * table is optional.
	 */
	private String diverterRatingTableName;
	private String tailwaterRatingTableName;
	/**
	 * Rebuilt whenever the matching name changes and disposed in dispose; null when the name is
	 * empty or no STAGE_FLOW table with that name exists.
	 */
	private TableBinding diverterTableData;
	private TableBinding tailwaterTableData;

	/**
	 * Built in initialize and discarded by the name setters, so initialize must run again after a
	 * table name changes.
	 */
	private RatingCurve diverterCurve = null;
	private RatingCurve tailwaterCurve = null;

	/**
	 * Created only for HEAD_DISCHARGE_PUMP; package-private because DiverterFlowFunction sets
	 * trial stages on it directly.
	 */
	Hydraulics pumpHydraulics = null;

	/**
	 * Time of the step being solved; reset at the start of computeDiversion, advanced each step
	 * and read by DiverterFlowFunction.
	 */
	HecTime time;

	/**
	 * Created on first request by the private getters below and written by computeDiversion.
	 */
	protected ModelTimeSeries tailwaterStageSeries;
	protected ModelTimeSeries channelStageSeries;

/**
 * Constructor using new instance
 */
public PumpDiverter(Diversion diverter)
{
	super(diverter);

	diverterRatingTableName = "";
	tailwaterRatingTableName = "";
}

/**
 * Constructor copying the settings of another pump diverter.
 */
public PumpDiverter(PumpDiverter source, Diversion diverter)
{
	super(source, diverter);

	diverterRatingTableName = source.diverterRatingTableName;
	diverterTableData = null;
	// The name is copied even when no table of that name exists; the binding then stays null and
	// validate reports the missing table.
	if (diverterRatingTableName != null && diverterRatingTableName.length() > 0)
	{
		PairedDataTable table = DataManager.findPairedDataTable(diverterRatingTableName, PairedDataType.STAGE_FLOW);
		if (table != null)
			{ diverterTableData = new TableBinding(this, this, table); }
	}

	tailwaterTableData = null;
	// A null source name becomes an empty string here.
	if (source.tailwaterRatingTableName != null) 
	{
		tailwaterRatingTableName = new String(source.tailwaterRatingTableName);
		if (tailwaterRatingTableName != null && tailwaterRatingTableName.length() > 0)
		{
			PairedDataTable table = DataManager.findPairedDataTable(tailwaterRatingTableName, PairedDataType.STAGE_FLOW);
			if (table != null)
				{ tailwaterTableData = new TableBinding(this, this, table); }
		}
	}
	else 
		{ tailwaterRatingTableName = ""; }

	if (source.getHydraulics() != null)
	{
		// setHydraulicsType makes a fresh component of the source's type and copyFrom then copies
		// its settings; for a type other than HEAD_DISCHARGE_PUMP no component is made and nothing
		// is copied.
		setHydraulicsType(source.getHydraulics().getComponentType());
		if (pumpHydraulics != null)
			pumpHydraulics.copyFrom(source.getHydraulics());
	}
}

@Override
public void dispose()
{
    if (diverterTableData != null)
    {
        diverterTableData.dispose();
        diverterTableData = null;
    }
    if (tailwaterTableData != null)
    {
        tailwaterTableData.dispose();
        tailwaterTableData = null;
    }

	tailwaterStageSeries = null;
	channelStageSeries = null;

    if (pumpHydraulics != null)
    {
        pumpHydraulics.dispose();
        pumpHydraulics = null;
    }

	if (diverterCurve != null)
	{
		diverterCurve.clearInterpolator();
		diverterCurve = null;
	}
	if (tailwaterCurve != null)
	{
		tailwaterCurve.clearInterpolator();
		tailwaterCurve = null;
	}

    // Own resources are released first; super.dispose then unregisters the observers and drops the
    // element.
    super.dispose();
}
	
private ModelTimeSeries getChannelStageSeries()
{
	if (channelStageSeries == null)
	{
		double dMult = UnitConversion.getMultiplier(100, 200);
		// A series of instantaneous values converting between the M and FT units, tagged as
		// channel stage; the tailwater series below is built the same way.
		channelStageSeries = new ModelTimeSeries(
			DssDataType.INST_VAL, 2, 
			new UnitConversion("M", "FT", dMult));
		channelStageSeries.setType(TimeSeriesTypeEnum.CHANNEL_STAGE);
	}
    return channelStageSeries;
} 

private ModelTimeSeries getTailwaterStageSeries()
{
	if (tailwaterStageSeries == null)
	{
		double dMult = UnitConversion.getMultiplier(100, 200);
		tailwaterStageSeries = new ModelTimeSeries(
			DssDataType.INST_VAL, 2, 
			new UnitConversion("M", "FT", dMult));
		tailwaterStageSeries.setType(TimeSeriesTypeEnum.TAILWATER_STAGE);
	}
    return tailwaterStageSeries;
} 

/**
 * Gets the number of invalid fields in this object
 * @return the count of invalid fields
 */
@Override
public int validate()
{
    // Starts from the superclass count; each missing or unknown item below adds one and reports an
    // error, and each table that is found adds its own invalid-field count. With no diverter table
    // name and no pump, the result is the superclass count plus 2.
    int iInv = super.validate();

    Diversion l = getElement();
    Object[] aParms = new Object[1];
    aParms[0] = l.getName();

    if (diverterRatingTableName == null || diverterRatingTableName.length() == 0)
    {
        ErrorProcessor.notifyError(42870,
			aParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        iInv++;
    }
    else
    {
		PairedDataTable table = DataManager.findPairedDataTable(diverterRatingTableName, PairedDataType.STAGE_FLOW);
		if (table == null)
		{
			Object[] aParms2 = new Object[2];
            aParms2[0] = diverterRatingTableName;
            aParms2[1] = l.getName();
			ErrorProcessor.notifyError(42871,
			   aParms2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            iInv++;
		}
		else
		{
			iInv += table.countInvalidFields();
		}
 	}

    // The tailwater table is checked only when a name is set.
    if (tailwaterRatingTableName != null && tailwaterRatingTableName.length() != 0)
    {
		PairedDataTable table = DataManager.findPairedDataTable(tailwaterRatingTableName, PairedDataType.STAGE_FLOW);
		if (table == null)
		{
			Object[] aParms2 = new Object[2];
            aParms2[0] = tailwaterRatingTableName;
            aParms2[1] = l.getName();
			ErrorProcessor.notifyError(42877,
			   aParms2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            iInv++;
		}
		else
		{
			iInv += table.countInvalidFields();
		}
 	}

    if (pumpHydraulics == null)
    {
        ErrorProcessor.notifyError(42876,
			aParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        iInv++;
	}
    else
    {
        iInv += pumpHydraulics.validate();
    }


    return iInv;
}

/**
 * Copy the properties from the specified diversion to this instance.
 * @param srcDiv the diversion to copy from.
 */
@Override
public synchronized void copyFrom(Diverter srcDiv)
{
	// Only a PumpDiverter source adds table names and pump settings; any other source gets just
	// the superclass copy.
	super.copyFrom(srcDiv);
	if (srcDiv instanceof PumpDiverter)
	{
		PumpDiverter srcLoc = (PumpDiverter) srcDiv;
		setDiverterRatingTableName(srcLoc.getDiverterRatingTableName());
		setTailwaterRatingTableName(srcLoc.getTailwaterRatingTableName());
		if (srcLoc.getHydraulics() != null)
		{
			setHydraulicsType(srcLoc.getHydraulics().getComponentType());
			if (pumpHydraulics != null)
				pumpHydraulics.copyFrom(srcLoc.getHydraulics());
		}
		else
			setHydraulicsType(HydraulicType.UNSPECIFIED_PUMP);
	}
}

@Override
public synchronized void setTimeStep(int minutes)
{
	super.setTimeStep(minutes);
	if (pumpHydraulics != null)
		pumpHydraulics.setTimeStep(minutes);
}

/**
 * Stops at the first failing step with a negative code and then skips the downstream step and both
 * writes; divertedFlows keeps the values of earlier steps. Codes: -10 no sorted rating data, -1 or
 * -2 inflow below or above the rating flows, -3 no rating stage for the inflow, -4 solver failure,
 * -5 or -6 solved stage below or above the rating stages. Otherwise it returns computeDownstream's
 * result.
 */
@Override
public int computeDiversion(int timeStep, double[] flows, double[] internalFlows, double[] divertedFlows)
{
	Diversion diversion = getElement();

	int  iRetVal = 0;
	// Starts at DataManager's simulation start with second granularity; each step adds timeStep
	// minutes.
	time = new HecTime(DataManager.getSimulationStart());
	time.setTimeGranularity(HecTime.SECOND_GRANULARITY);

	// The loop runs over flows.length while the stage array is sized from divertedFlows, so
	// divertedFlows must be at least as long as flows.
	int iParent = flows.length;
	double[] dStageSeries = new double[divertedFlows.length];
 
 	DiverterFlowFunction funct = new DiverterFlowFunction(this, this);
	RootSolver rootSolver = new RootSolver();

	double dZeroStage, dStage, zdStage;

	final double dTOL = 0.00001;

	// Stage the diverter rating gives for zero flow, passed to the solver on every step.
	dZeroStage = diverterCurve.stageFromFlow(0., false);

	zdStage = diverterCurve.stageFromFlow(flows[0], false);
	// The pump is given the stage for the first inflow and advanced once before the loop begins.
	pumpHydraulics.setStage(zdStage, time);
	pumpHydraulics.advanceStep();

	double[] aX;
	double[] aY;

	aX = diverterCurve.getXSorted();
	aY = diverterCurve.getYSorted();
	if (aX == null || aY == null)
	{
		iRetVal = -10;
	}
	else
	{
		// Sorted X values are flows and sorted Y values are stages; with rating flows 0 to 500, an
		// inflow of 620 stops the loop with -2.
		int iRatingCount = aX.length;
		double dMax = aX[iRatingCount-1];
		double dMin = aX[0];
		NumberFormat nbrFmt;

		for (int i=0; i<iParent; i++) 
		{
			// Check for valid range of input parent flow.
			if (flows[i] < dMin)
			{
				nbrFmt = NumberFormat.getNumberInstance(DataSettings.getLocale());
				nbrFmt.setMaximumFractionDigits(4);
				Object[] aParms = new Object[3];
				aParms[0] = nbrFmt.format(flows[i]);
				aParms[1] = diverterRatingTableName;
				aParms[2] = diversion.getName();
				ErrorProcessor.notifyError(42872, aParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				iRetVal = -1;
				break;
			}

			if (flows[i] > dMax)
			{
				nbrFmt = NumberFormat.getNumberInstance(DataSettings.getLocale());
				nbrFmt.setMaximumFractionDigits(4);
				Object[] aParms = new Object[3];
				aParms[0] = nbrFmt.format(flows[i]);
				aParms[1] = diverterRatingTableName;
				aParms[2] = diversion.getName();
				ErrorProcessor.notifyError(42873, aParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				iRetVal = -2;
				break;
			}

			// -3.4028234663852886E38 marks an undefined value
			dStage = diverterCurve.stageFromFlow(flows[i], false);
			if (dStage == -3.4028234663852886E38)
			{
				iRetVal = -3;
				break;
			}

			// The solver gets the inflow, the stage read from the rating for that inflow as a
			// starting value, the zero-flow stage and a tolerance of 0.00001.
			dStage = rootSolver.solve(funct, flows[i], dStage, dZeroStage, dTOL);
			if (dStage == -3.4028234663852886E38)
			{
				iRetVal = -4;
				break;
			}

			if (dStage < aY[0]) 
			{
				nbrFmt = NumberFormat.getNumberInstance(DataSettings.getLocale());
				nbrFmt.setMaximumFractionDigits(4);
				Object[] aParms = new Object[3];
				aParms[0] = nbrFmt.format(flows[i]);
				aParms[1] = diverterRatingTableName;
				aParms[2] = diversion.getName();
				ErrorProcessor.notifyError(42874, aParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				iRetVal = -5;
				break;
			}

			if (dStage > aY[iRatingCount-1]) 
			{
				nbrFmt = NumberFormat.getNumberInstance(DataSettings.getLocale());
				nbrFmt.setMaximumFractionDigits(4);
				Object[] aParms = new Object[3];
				aParms[0] = nbrFmt.format(flows[i]);
				aParms[1] = diverterRatingTableName;
				aParms[2] = diversion.getName();
				ErrorProcessor.notifyError(42875, aParms, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				iRetVal = -6;
				break;
			}

			dStageSeries[i] = dStage;
			// The solver only set trial stages, so the solved stage is set on the pump before its
			// discharge is taken as the diverted flow.
			pumpHydraulics.setStage(dStage, time);
			divertedFlows[i] = hydraulicFlow(dStage);
			time.addMinutes(timeStep);

			pumpHydraulics.advanceStep();
			// Lets other threads run between steps.
			Thread.yield();

		}
	}
	

	if (iRetVal == 0)
	{
		// Calculate the flow downstream of the diverter.
		iRetVal = computeDownstream(timeStep, flows, internalFlows, divertedFlows);
	}

	// Write channel stage series.
	if (iRetVal == 0)
	{
		// Units follow the element's unit system; the values are written and the buffer is then
		// cleared for the next run.
		getChannelStageSeries().setOutputUnits(diversion.getUnitSystem());
		getChannelStageSeries().setValues(dStageSeries);
		getChannelStageSeries().writeBuffer();
		getChannelStageSeries().clear();
		dStageSeries = null;
	}

	// Write tailwater stage series.
	if (iRetVal == 0 && tailwaterCurve != null)
	{
		// Tailwater stage is read from the tailwater rating at each diverted flow, so this series
		// exists only when a tailwater table was set when initialize ran.
		dStageSeries = new double[divertedFlows.length];
		for (int i = 0; i < divertedFlows.length; i++)
		{
			dStageSeries[i] = tailwaterCurve.stageFromFlow(divertedFlows[i], false);
		}

		getTailwaterStageSeries().setOutputUnits(diversion.getUnitSystem());
		getTailwaterStageSeries().setValues(dStageSeries);
		getTailwaterStageSeries().writeBuffer();
		getTailwaterStageSeries().clear();
	}

	return iRetVal;
}

protected double hydraulicFlow(double z)
{
	// Discharge of the pump at stage z.
	return pumpHydraulics.computeDischarge(z);
}

protected double tailwaterFlow(double z)
{
	// Flow read from the diverter rating at stage z, with the flag true, while the stage lookups
	// in computeDiversion pass false.
	return diverterCurve.flowFromStage(z, true);
}

@Override
public DiversionMethod getMethod() { return DiversionMethod.PUMP; }

/**
 * Sets the time series units
 * @param elevUnits - elevation units
 * @param discUnits - discharge units
 */
@Override
public void setUnits(String elevUnits, String discUnits)
{
	super.setUnits(elevUnits, discUnits);
	String pName = getElement().getPathnamePart();
	// Both series share the element's pathname part and differ only in their parameter.
	getTailwaterStageSeries().setPathnameParts(elevUnits, pName, DataSettings.getTailwaterStageParameter(), discUnits);
	getChannelStageSeries().setPathnameParts(elevUnits, pName, DataSettings.getChannelStageParameter(), discUnits);

}

/**
 * Prepares the time series for simulation
 * @param startTime - starting time
 * @param endTime - ending time
 * @param computeInterval - desired computation interval (minutes)
 */
@Override
public void initTimeWindow(HecTime startTime, HecTime endTime, int computeInterval)
{
	super.initTimeWindow(startTime, endTime, computeInterval);
	
	// Both stage series use the same window and interval as the superclass series.
	getTailwaterStageSeries().setTimes(startTime, endTime, computeInterval);
	getChannelStageSeries().setTimes(startTime, endTime, computeInterval);
}

/**
 * Returns the time series associated with this diversion.
 * @return List of time series 
 */
@Override
public List getTimeSeries()
{
	List aList = super.getTimeSeries();
	HmsTimeSeries series;
	series = getChannelStageSeries().getSeries();
	if (series != null)
	{
		series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CHANNEL_STAGE));
		aList.add(series);
	}

	// The tailwater series is listed only while a tailwater curve exists, that is after initialize
	// with a tailwater name.
	if (tailwaterCurve != null)
	{
		series = getTailwaterStageSeries().getSeries();
		if (series != null)
		{
			series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.TAILWATER_STAGE));
			aList.add(series);
		}
	}
	
	return aList;
}

    @Override
    public void addPairedDataRefs(DataIdentifierSet idSet)
    {
        super.addPairedDataRefs(idSet);

	    // Each non-empty table name is added as a STAGE_FLOW reference, then the pump adds its own
	    // tables.
	    if (diverterRatingTableName != null && diverterRatingTableName.length() > 0)
            idSet.add(new DataIdentifier(idSet, diverterRatingTableName, PairedDataType.STAGE_FLOW));
	    if (tailwaterRatingTableName != null && tailwaterRatingTableName.length() > 0)
            idSet.add(new DataIdentifier(idSet, tailwaterRatingTableName, PairedDataType.STAGE_FLOW));
        if (pumpHydraulics != null)
            pumpHydraulics.addTableReferences(idSet);
    }

/**
 * Performs initialization work on this diversion
 */
@Override
public int initialize(boolean asForecast)
{
    int iRet = 0;
	Diversion diversion = getElement();

	if (diverterCurve == null)
    {
		diverterCurve = new RatingCurve(diversion);
    }
	// The existing curve is reused and pointed at the current diverter table name.
	diverterCurve.setTableName(diverterRatingTableName);
	if (iRet < 0)
		return iRet;

	// The tailwater curve is created, renamed or discarded so that it matches the current
	// tailwater name.
	if (tailwaterCurve == null)
	{
		if (tailwaterRatingTableName != null && tailwaterRatingTableName.length() > 0)
		{
			tailwaterCurve = new RatingCurve(diversion);
            tailwaterCurve.setTableName(tailwaterRatingTableName);
		}
	}
	else
	{
		if (tailwaterRatingTableName != null && tailwaterRatingTableName.length() != 0)
            tailwaterCurve.setTableName(tailwaterRatingTableName);
		else
		{
			tailwaterCurve.clearInterpolator();
			tailwaterCurve = null;
		}
	}

	if (tailwaterCurve != null)
	{
		if (iRet < 0)
			return iRet;
		// The pump gets the tailwater curve and a tailwater stage of 0, or no curve and the
		// undefined marker; pumpHydraulics is read here without a null check, so a pump must
		// exist.
		pumpHydraulics.setTailwaterCurve(tailwaterCurve);
        pumpHydraulics.setTailwaterStage(0.);
	}
	else
    {
        pumpHydraulics.setTailwaterCurve((RatingCurve) null);
        pumpHydraulics.setTailwaterStage(-3.4028234663852886E38);
    }

	// The result of the pump's own initialize is what this method returns.
	iRet = pumpHydraulics.initialize(asForecast);

    return iRet;
}

@Override
public int listHydraulicErrors(List aList)
{
    // -1 means there is no pump to report on.
    int iRtn = -1;
	if (pumpHydraulics != null)
		iRtn = pumpHydraulics.listErrors(aList);
    return iRtn;
}

@Override
public int writeHydraulics(PrintWriter pw)
{
	if (pumpHydraulics != null)
		return pumpHydraulics.writeOutput(pw);
	return 0;
}

/**
 * Writes the diversion data to the output writer stream in HMS format
 * @param pw - output stream
 */
@Override
public synchronized void writeDiverter(PrintWriter pw)
{
	// Emits the superclass header, both table names, the pump details and a closing "End
	// Diverter:" line.
	super.writeDiverter(pw);
	pw.println("     Diverter Rating Table Name: " + diverterRatingTableName);
	pw.println("     Tailwater Rating Table Name: " + tailwaterRatingTableName);
	if (pumpHydraulics != null)
		pumpHydraulics.writeDetails(pw);

	pw.println("     End Diverter:");
}

/**
 * Parses a list of parameter records that are logically part of a 
 * diversion block
 * @param aList list of ParameterRecord objects
 */
@Override
public void parseRecords (List aList)
{
	// Records the superclass already handled are marked processed and skipped below.
	super.parseRecords(aList);

	int iSize = aList.size();
	ParameterRecord rec;
    
	for (int i = 0; i < iSize; i++) 
	{
		rec = (ParameterRecord) aList.get(i);
        if (rec.processed)
			continue;
        
        if (rec.key.compareToIgnoreCase("Pump") == 0)
		{
			// The value is a pump type label; from the Pump record through the first EndPump, or
			// to the end of the list if none, the records go to the new component's
			// readProperties. Records inside the block are not marked processed here, so the outer
			// loop still visits them and acts only on the two table-name keys.
			HydraulicType hydType = HydraulicType.fromLabel(rec.value);
			Hydraulics hydraulics = setHydraulicsType(hydType);

			rec.processed = true;
			if (hydraulics != null)
			{
				ArrayList aPumpList = new ArrayList();
				aPumpList.add(rec);

				for (int j = i+1; j < iSize; j++)
				{
					rec = (ParameterRecord) aList.get(j);
					aPumpList.add(rec);
            		if (rec.key.equalsIgnoreCase("EndPump"))
					{
						rec.processed = true;
						break;
					}
				}
				hydraulics.readProperties(aPumpList);
			}
		}
		else
		{

            if (rec.key.equalsIgnoreCase("DiverterRatingTableName"))
            {
				rec.processed = true;
				setDiverterRatingTableName(rec.value);
            }
            else if (rec.key.equalsIgnoreCase("TailwaterRatingTableName"))
			{
				rec.processed = true;
				setTailwaterRatingTableName(rec.value);
			}
        }
    }
}

public synchronized Hydraulics getHydraulics() { return pumpHydraulics; }

public synchronized HydraulicType getHydraulicsType()
{
    HydraulicType type = HydraulicType.UNSPECIFIED_PUMP;
    try
    {
        // With no pump the NullPointerException is caught and UNSPECIFIED_PUMP is returned.
        type = pumpHydraulics.getComponentType();
    }
    catch (NullPointerException e1)
    {
    }
    return type; 
}

public Hydraulics setHydraulicsType(HydraulicType type)
{
	Hydraulics loc = null;
	synchronized (this)
	{
		// Asking for the current type returns the existing component unchanged and tells no
		// listener.
		if (pumpHydraulics != null && pumpHydraulics.getComponentType().equals(type))
			return pumpHydraulics;
		if (pumpHydraulics != null)
		{
			pumpHydraulics.dispose();
			pumpHydraulics = null;
		}
		// Only HEAD_DISCHARGE_PUMP builds a component; any other type leaves none and returns null
		// without notifying.
		if (type.equals(HydraulicType.HEAD_DISCHARGE_PUMP))
			pumpHydraulics = new PumpElement(getElement());

		if (pumpHydraulics == null)
			return null;

		pumpHydraulics.setCount(1);

        loc = pumpHydraulics;
    }
    // Listeners are told after the lock on this diverter is released.
    notifyHydraulicsChanged(loc);
	return loc;
}

public synchronized int setDiverterRatingTableName(String tableName)
{
	// Names are compared with DataSettings' name comparator; an equal name returns 0 at once, with
	// no rebinding and no notification.
	if (diverterRatingTableName != null && tableName != null
		&& DataSettings.getNameComparator().compare(diverterRatingTableName, tableName) == 0)
		return 0;

	diverterRatingTableName = tableName;

	// The curve is dropped so that initialize rebuilds it from the new table.
	if (diverterCurve != null)
	{
		diverterCurve.clearInterpolator();
		diverterCurve = null;
	}

    if (diverterTableData != null)
    {
        diverterTableData.dispose();
        diverterTableData = null;
    }

	if (diverterRatingTableName != null && diverterRatingTableName.length() > 0)
	{
		PairedDataTable table = DataManager.findPairedDataTable(diverterRatingTableName, PairedDataType.STAGE_FLOW);
		if (table != null)
			{ diverterTableData = new TableBinding(this, this, table); }
	}
    // Runs while this synchronized method still holds the lock on this diverter; always returns 0.
    notifyDiverterTableChanged();
	return 0;
}

public synchronized String getDiverterRatingTableName()
	{ return diverterRatingTableName; }

public synchronized int setTailwaterRatingTableName(String tableName)
{
	// Same steps as for the diverter table: an equal name is a no-op, otherwise the curve and
	// binding are dropped, the table is rebound if found, and listeners are told.
	if (tailwaterRatingTableName != null && tableName != null
		&& DataSettings.getNameComparator().compare(tailwaterRatingTableName, tableName) == 0)
		return 0;

	tailwaterRatingTableName = tableName;

	if (tailwaterCurve != null)
	{
		tailwaterCurve.clearInterpolator();
		tailwaterCurve = null;
	}

    if (tailwaterTableData != null)
    {
        tailwaterTableData.dispose();
        tailwaterTableData = null;
    }

	if (tailwaterRatingTableName != null && tailwaterRatingTableName.length() > 0)
	{
		PairedDataTable table = DataManager.findPairedDataTable(tailwaterRatingTableName, PairedDataType.STAGE_FLOW);
		if (table != null)
			{ tailwaterTableData = new TableBinding(this, this, table); }
	}
    notifyTailwaterTableChanged();
    return 0;
}

public synchronized String getTailwaterRatingTableName()
	{ return tailwaterRatingTableName; }

private void notifyHydraulicsChanged(Hydraulics source)
{
    // Null entries are pruned first, then a copy of the listeners is walked; entries that are not
    // DiverterListener are skipped through the caught ClassCastException, and the two table
    // notifiers below work the same way.
    pruneListeners();
    Iterator it = getListeners().iterator();
    DiverterListener listener;
    while (it.hasNext())
    {
        try {
            listener = (DiverterListener) it.next();
            listener.onHydraulicsChanged(source);
        } catch (ClassCastException e) {}
    }
}

private void notifyDiverterTableChanged()
{
    pruneListeners();
    Iterator it = getListeners().iterator();
    DiverterListener listener;
    while (it.hasNext())
    {
        try {
            listener = (DiverterListener) it.next();
            listener.onDiverterTableChanged(diverterRatingTableName);
        } catch (ClassCastException e) {}
    }
}

private void notifyTailwaterTableChanged()
{
    pruneListeners();
    Iterator it = getListeners().iterator();
    DiverterListener listener;
    while (it.hasNext())
    {
        try {
            listener = (DiverterListener) it.next();
            listener.onTailwaterTableChanged(tailwaterRatingTableName);
        } catch (ClassCastException e) {}
    }
}

@Override
public boolean isBeforeRatingRange(HecTime time, String itemName)
{
    // True when the superclass says so, or when the time is earlier than the last-modified time of
    // the diverter table, then of the tailwater table.
    boolean isBefore = super.isBeforeRatingRange(time, itemName);
    if (isBefore)
        return isBefore;

    if (diverterRatingTableName != null)
    {
		PairedDataTable table = DataManager.findPairedDataTable(diverterRatingTableName, PairedDataType.STAGE_FLOW);
		if (table != null)
			isBefore = time.lessThan(table.getLastModified());
	}
    if (isBefore)
        return isBefore;

    if (tailwaterRatingTableName != null)
    {
		PairedDataTable table = DataManager.findPairedDataTable(tailwaterRatingTableName, PairedDataType.STAGE_FLOW);
		if (table != null)
			isBefore = time.lessThan(table.getLastModified());
	}

    return isBefore;
}

    @Override
    public int renamePairedData(String previousName, String newName, PairedDataType type)
    {
        int iDone = super.renamePairedData(previousName, newName, type);
        // Only STAGE_FLOW tables apply; each matching name is replaced through its setter, which
        // rebinds and notifies, so a table used for both the diverter and the tailwater adds 2.
        if (type.equals(PairedDataType.STAGE_FLOW))
        {
            if (DataSettings.getNameComparator().equals(previousName, getDiverterRatingTableName()))
            {
                setDiverterRatingTableName(newName);
                iDone++;
            }
            if (DataSettings.getNameComparator().equals(previousName, getTailwaterRatingTableName()))
            {
                setTailwaterRatingTableName(newName);
                iDone++;
            }
        }
        return iDone;
    }

    @Override
    public int removePairedData(String pdName, PairedDataType type)
    {
        int iDone = super.removePairedData(pdName, type);
        if (type.equals(PairedDataType.STAGE_FLOW))
        {
           if (DataSettings.getNameComparator().equals(pdName, getDiverterRatingTableName()))
           {
               // An empty name clears the binding, and validate then reports the missing diverter
               // table.
               setDiverterRatingTableName("");
               iDone++;
           }
           if (DataSettings.getNameComparator().equals(pdName, getTailwaterRatingTableName()))
           {
               setTailwaterRatingTableName("");
               iDone++;
           }
        }
        return iDone;
    }
}
