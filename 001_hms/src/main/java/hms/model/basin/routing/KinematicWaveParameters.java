/*
 * Holds the kinematic-wave routing settings for one reach and runs the compute that moves the
 * reach's inflow through a chain of nodes. Channel geometry lives in the WaveState returned by
 * getRouteState. This class itself keeps the invert elevation and the per-node flow state that
 * carries over from one compute to the next. computeFlow sizes the node arrays, either from node
 * values that readProperties loaded or from the number of increments, and computeOutflow routes
 * with either the native RouteKinematicWave entry point or KinematicWaveRouter. computeOutflow
 * then reports a volume check, stores the end node flows and derives stage and velocity series
 * from the outflow. loadParams, readProperties, writeParams and writeRouteSummary move settings
 * and saved node state in and out through ParameterRecord lists and a PrintWriter.
 */
package hms.model.basin.routing;

import hms.model.data.VolumeSummary;
import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterDefinition;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.ConstantChannelLoss;
import hms.model.basin.gainloss.LossMethodBase;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.RouteKinematicWave;

/**
 * Every geometry getter and setter forwards to the route state cast to WaveState, so any call that
 * reaches getKinematicWave assumes the base class holds a WaveState.
 */
public class KinematicWaveParameters extends RoutingSegment
{
    /**
     * Template for the invert elevation parameter; each instance builds its own ModelParameter
     * from it in the reach's unit system instead of sharing this object.
     */
    private static final ModelParameter defaultParameters;
    static
    {
        defaultParameters = new ModelParameter(KinematicWaveRouteParameterType.INVERT_ELEV,
                new ParameterValue(0.0, 20000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));
    }

    /**
     * Lookup list searched first by findByName; it holds only the invert elevation template, and
     * names not found here fall through to WaveState.findParameter.
     */
    private static List routeRegistry = new ArrayList();
    static
    {
        routeRegistry.add(defaultParameters);
    }

    /**
     * This instance's invert elevation, read through the synchronized getParameters.
     */
    private ModelParameter parameters;
    private ModelTimeSeries stageSeries;
    private ModelTimeSeries velocitySeries;

    // true routes through the native ralmeZo code, false through the Java router
    private boolean useNativeRoute = false;

    /**
     * Node count for the current run: number of increments plus one when sized fresh, or the
     * configured count when restored from read data.
     */
    private int numNodes = 0;
    /**
     * Flow at each node after the last compute; computeOutflow starts routing from these values
     * and overwrites them with the end-of-run flows.
     */
    private double[] flowAtNode = null;
    /**
     * When true, computeOutflow seeds flowAtNode and subreachLoss from the first inflow value
     * before routing; computeFlow sets it false only when node state was restored.
     */
    private boolean needsInit = true;

    /**
     * Node count and flows parsed by readProperties; computeFlow uses them only when asked for
     * reader data and the count is above zero.
     */
    private int configNodeCount = 0;
    private double[] inputFlows = null;
    /**
     * One loss value per subreach, so numNodes - 1 entries; subreachLossInput is the parsed
     * counterpart from readProperties.
     */
    private double[] subreachLoss;
    private double[] subreachLossInput;

    /**
     * Copies the default invert elevation template into this reach's unit system, then applies
     * that unit system to the route state and parameters.
     */
    public KinematicWaveParameters(ReachComponent reach, ModelTimeSeries linkedOutNonSpatialTS, ModelTimeSeries velocitySeries)
    {
        super(reach, linkedOutNonSpatialTS, velocitySeries);

        int unitSystem = reachComponent.getUnitSystem();
        // Must run before setUnitSystem below, because setUnitSystem calls
        // getParameters().setUnitSystem and would otherwise hit a null field.
        parameters = new ModelParameter(defaultParameters, unitSystem);

        setRouteType(RouteType.KINEMATIC_WAVE);
        // The channel's values are kept in the reach's unit system.
        setUnitSystem(unitSystem);
    }

    /**
     * Copy constructor: node and loss arrays are built fresh so the copy and the original can be
     * routed without writing into each other's state.
     */
    public KinematicWaveParameters(KinematicWaveParameters original, ReachComponent reach, ModelTimeSeries linkedOutNonSpatialTS,
            ModelTimeSeries velocitySeries)
    {
        super(original, reach, linkedOutNonSpatialTS, velocitySeries);

        numNodes = original.numNodes;
        needsInit = original.needsInit;
        configNodeCount = original.configNodeCount;

        parameters = new ModelParameter(original.getParameters());
        // Copies exactly numNodes entries, so original.flowAtNode must have at least that many;
        // with a count of zero the copy has no node array at all.
        if (numNodes > 0)
        {
            flowAtNode = new double[numNodes];
            for (int i = 0; i < numNodes; i++)
            {
                flowAtNode[i] = original.flowAtNode[i];
            }
        } else
        {
            flowAtNode = null;
        }

        // Same rule for the configured node flows: configNodeCount entries are copied from
        // original.inputFlows.
        if (configNodeCount > 0)
        {
            inputFlows = new double[configNodeCount];
            for (int i = 0; i < configNodeCount; i++)
            {
                inputFlows[i] = original.inputFlows[i];
            }
        } else
        {
            inputFlows = null;
        }
        // clone gives each copy its own loss arrays; a null source stays null.
        subreachLoss = original.subreachLoss == null ? null : original.subreachLoss.clone();
        subreachLossInput = original.subreachLossInput == null ? null : original.subreachLossInput.clone();
    }

    /**
     * Drops the node state and zeroes both counts, so the next computeFlow sizes nodes from the
     * number of increments; with configNodeCount at 0, computeFlow(true) no longer restores read
     * flows until readProperties runs again.
     */
    @Override
    public void clearCache()
    {
        flowAtNode = null;
        inputFlows = null;
        numNodes = 0;
        configNodeCount = 0;

        super.clearCache();
    }
    
    private synchronized final ModelParameter getParameters()
    {
        return parameters;
    }

    /**
     * Wraps the stored invert elevation in a new ParameterValue before handing it out.
     */
    public synchronized ParameterValue getInvertElevation()
    {
        return new ParameterValue(getParameters().getParameterValue());
    }

    /**
     * Casts the base route state; throws ClassCastException if the base holds any other RouteState
     * type.
     */
    public WaveState getKinematicWave()
    {
        return (WaveState)getRouteState();
    }

    /**
     * Adds a stage series only when an invert elevation is defined and a velocity series only when
     * the model computes velocity, the same conditions under which computeOutflow fills them; the
     * type item is set on each call.
     */
    @Override
    public List getOutputSeries()
    {
        final List list = super.getOutputSeries();
        if (getParameters().getParameterValue().isDefined())
        {
            HmsTimeSeries series = getStageSeries().getSeries();
            series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE_SIM));
            list.add(series);
        }

        if (DataManager.getModel().computesVelocity())
        {
            HmsTimeSeries series = getVelocitySeries().getSeries();
            series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.FLOW_VELOCITY));
            list.add(series);
        }

        return list;
    }

    /**
     * Shape parsing and its status code come from WaveState.parseShape.
     */
    public int setShape(String channelShapeName)
    {
        final int result;
        final WaveState kinematicWave = getKinematicWave();
        result = kinematicWave.parseShape(channelShapeName);
        return result;
    }

    /**
     * Both invert elevation setters go through assignParameter on this instance's parameter, one
     * from user text and one from a HecDouble.
     */
    public synchronized int findInvertElevationIndex(String userSelection)
    {
        return assignParameter(getParameters(), userSelection);
    }

    public synchronized int setInvertElevationFromDouble(HecDouble inputInvertElev)
    {
        return assignParameter(getParameters(), inputInvertElev);
    }

    /**
     * The text is turned into a number with ModelParameter.parseDouble before WaveState stores it
     * as the reach length.
     */
    public int setLength(String userLengthSelection)
    {
        int result = 0;
        final WaveState kinematicWave;
        kinematicWave = getKinematicWave();
        result = kinematicWave.setLength(ModelParameter.parseDouble(userLengthSelection));
        return result;
    }

    public int setLengthFromDouble(HecDouble lengthDoubleObject)
    {
        final WaveState kinematicWave;
        kinematicWave = getKinematicWave();
        return kinematicWave.setLengthFromValue(lengthDoubleObject);
    }

    /**
     * Each remaining String setter passes raw text to the matching WaveState parser, and each
     * FromDouble setter passes a HecDouble; both return WaveState's status code.
     */
    public int setSlope(String userSlopeSelection)
    {
        final int result;
        final WaveState kinematicWave;
        kinematicWave = getKinematicWave();
        result = kinematicWave.setEnergySlopeFromString(userSlopeSelection);
        return result;
    }

    public int setEnergySlopeFromDouble(HecDouble slopeDoubleObject)
    {
        final WaveState kinematicWave = getKinematicWave();
        return kinematicWave.setEnergySlopeFromValue(slopeDoubleObject);
    }

    public int setBottomWidth(String userWidthSelection)
    {
        int result = 0;
        final WaveState kinematicWave;
        kinematicWave = getKinematicWave();
        result = kinematicWave.setWidthFromString(userWidthSelection);
        return result;
    }

    public int setWidthFromDouble(HecDouble widthDoubleObject)
    {
        final WaveState kinematicWave;
        kinematicWave = getKinematicWave();
        return kinematicWave.setWidthFromValue(widthDoubleObject);
    }

    public int setSideSlope(String userSideSlopeSelection)
    {
        return getKinematicWave().setSideSlopeFromString(userSideSlopeSelection);
    }

    public int setSideSlopeFromDouble(HecDouble sideSlopeDoubleObject)
    {
        return getKinematicWave().setSideSlopeFromValue(sideSlopeDoubleObject);
    }

    public int setRoughness(String userMNSelection)
    {
        return getKinematicWave().setManningsNFromString(userMNSelection);
    }

    public int setManningsNFromDouble(HecDouble ManningsDoubleObject)
    {
        return getKinematicWave().setManningsNFromValue(ManningsDoubleObject);
    }

    /**
     * Also called by computeFlow with "2" when the stored number of increments is below one.
     */
    public int setMinimumSubreaches(String userEstimateSelection)
    {
        int result = 0;
        final WaveState kinematicWave;
        kinematicWave = getKinematicWave();
        result = kinematicWave.setNumberStepsFromString(userEstimateSelection);
        return result;
    }

    /**
     * Created on first use, so setSeriesUnits, setSeriesTimeWindow, getOutputSeries and
     * computeOutflow all work on the same stage series.
     */
    private ModelTimeSeries getStageSeries()
    {
        if (stageSeries == null)
        {
            final double conversionFactor = UnitConversion.factor(100, 200);
            stageSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M",
                    "FT", conversionFactor));
            stageSeries.setType(TimeSeriesTypeEnum.STAGE_SIM);
        }

        return stageSeries;
    }

    /**
     * Created on first use when the field is still null, with the same instantaneous-value setup
     * as the stage series.
     */
    private ModelTimeSeries getVelocitySeries()
    {
        if (velocitySeries == null)
        {
            final double conversionFactor = UnitConversion.factor(100, 200);
            velocitySeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M/S",
                    "FT/S", conversionFactor));
            velocitySeries.setType(TimeSeriesTypeEnum.FLOW_VELOCITY);
        }

        return velocitySeries;
    }

    /**
     * Keeps the stage and velocity series in step with the base series units, each with its own
     * label from DataSettings.
     */
    @Override
    public void setSeriesUnits(String pUnits, String pType, String pTimeZoneId)
    {
        super.setSeriesUnits(pUnits, pType, pTimeZoneId);
        getStageSeries().setSeriesUnits(pUnits, pType, DataSettings.getStageLabel(), pTimeZoneId);
        getVelocitySeries().setSeriesUnits(pUnits, pType, DataSettings.getVelocityLabel(), pTimeZoneId);
    }

    /**
     * Gives the stage and velocity series the same window and interval as the base series.
     */
    @Override
    public void setSeriesTimeWindow(HecTime start, HecTime end, int interval)
    {
        super.setSeriesTimeWindow(start, end, interval);
        getStageSeries().setTimeWindow(start, end, interval);
        getVelocitySeries().setTimeWindow(start, end, interval);
    }

    /**
     * Converts the WaveState geometry and the invert elevation before the base class applies the
     * new unit system.
     */
    @Override
    public synchronized void setUnitSystem(int unitSystem)
    {
        getKinematicWave().setUnitSystem(unitSystem);
        getParameters().setUnitSystem(unitSystem);

        super.setUnitSystem(unitSystem);
    }

    public CrossSectionShape getChannelShape()
    {
        return getKinematicWave().getShape();
    }
    
    public ParameterValue getLength()
    {
        return getKinematicWave().getLength();
    }
    
    public ParameterValue getEnergySlope()
    {
        return getKinematicWave().getEnergySlope();
    }
    
    public ParameterValue getWidth()
    {
        return getKinematicWave().getWidth();
    }
    
    public ParameterValue getSideSlope()
    {
        return getKinematicWave().getSideSlope();
    }
    
    public ParameterValue getManningsN()
    {
        return getKinematicWave().getManningsN();
    }
    
    public ParameterValue getNumberOfIncrements()
    {
        return getKinematicWave().getNumberOfSteps();
    }

    @Override
    public RouteMethod getRouteMethod()
    {
        return RouteMethod.KINEMATIC_WAVE_ROUTE;
    }

    /**
     * Accepts whatever supportsLossMethod accepts and, in addition, the constant loss method;
     * acceptsLossMethod and isUnsupportedLossMethod both reduce to this test.
     */
    public static boolean supportsChannelLoss(ChannelLossMethod method)
    {
        boolean supported = supportsLossMethod(method);
        if (!supported && method.equals(ChannelLossMethod.CONSTANT))
        {
            supported = true;
        }
        return supported;
    }

    @Override
    public boolean isUnsupportedLossMethod(ChannelLossMethod method)
    {
        return !supportsChannelLoss(method);
    }

    @Override
    public boolean acceptsLossMethod(ChannelLossMethod method)
    {
        return supportsChannelLoss(method);
    }

    /**
     * Adds one error to the base count, with a message naming the element, when the native router
     * is selected and sediment is active on the element.
     */
    @Override
    public int countValidationErrors()
    {
        final int superResult;
        superResult = super.countValidationErrors();
        int result = superResult;
        if (useNativeRoute && getElement().isSedimentActive())
        {
            final Object[] messageArgs;
            messageArgs = new Object[1];
            messageArgs[0] = getElement().getName();
            ErrorProcessor.notifyError(40758, messageArgs, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            result += 1;
        }

        return result;
    }

    /**
     * Sizes node state for the next compute. Example: with reader data and NumberNodes 4, numNodes
     * is 4, subreachLoss has 3 entries and needsInit is false, so routing starts from the saved
     * flows. Without it and 3 increments, numNodes is also 4 but every flow is zero and needsInit
     * is true.
     */
    @Override
    public int computeFlow(boolean useReaderData)
    {
        int result = 0;
        if (flowAtNode != null)
        {
            flowAtNode = null;
        }
        // Restored flows come from inputFlows; any FlowAtNode record that readProperties never saw
        // leaves its entry at 0.0.
        if (useReaderData && configNodeCount > 0)
        {
            numNodes = configNodeCount;
            flowAtNode = new double[configNodeCount];
            subreachLoss = new double[numNodes - 1];
            for (int jk = 0; jk < configNodeCount; jk++)
            {
                flowAtNode[jk] = inputFlows[jk];
            }
            // With no SubreachLoss records read, subreachLossInput is null and every subreach loss
            // stays 0.0.
            for (int kj = 0; subreachLossInput != null && kj < numNodes - 1; kj++)
            {
                subreachLoss[kj] = subreachLossInput[kj];
            }
            // Returning here skips the needsInit = true below, so the restored flows are not
            // overwritten by initializeFlows.
            needsInit = false;
            return 0;
        } else
        {
            // A count below one is reset to 2 increments with a note, which gives 3 nodes and 2
            // subreaches.
            if (getNumberOfIncrements().intValue() < 1)
            {
                final String defaultCount = "2";
                setMinimumSubreaches(defaultCount);
                final Object[] messageArgs = new Object[1];
                messageArgs[0] = reachComponent.getName();
                ErrorProcessor.notifyError(40753, messageArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            }
            numNodes = getNumberOfIncrements().intValue() + 1;
            flowAtNode = new double[numNodes];
            subreachLoss = new double[numNodes - 1];
        }
        needsInit = true;

        return result;
    }

    /**
     * Routes one run: reads geometry, checks the inflow, seeds nodes if needed, routes, reports
     * volumes, stores node flows and losses, then builds stage, velocity and outflow. computeFlow
     * must run first, since numNodes and flowAtNode size the arrays used here.
     */
    @Override
    public int computeOutflow()
    {
        super.beginCompute();

        final doubleContainer length = new doubleContainer();
        final doubleContainer energySlope = new doubleContainer();
        final doubleContainer manningsN = new doubleContainer();
        final doubleContainer sideSlope = new doubleContainer();
        final doubleContainer width = new doubleContainer();
        final doubleContainer inflowVolume = new doubleContainer();
        final doubleContainer outflowVolume = new doubleContainer();
        final doubleContainer startStorage = new doubleContainer();
        final doubleContainer endStorage = new doubleContainer();
        final double[] nodeFlow;
        final int lossStride = 1;
        final StringBuffer msg;
        String channelName = "    ";
        // Passed to both routers as their first argument.
        int stepsPerInterval = DataManager.getTimeInterval();
        int n = 0;
        // Single-element array the native call fills with a status flag; zero means no error to
        // report.
        int[] routeMiscFlags = new int[1];
        nodeFlow = new double[numNodes];

        // Trapezoid, rectangle and triangle all map to "TRAP"; a shape not listed leaves the name
        // as four spaces.
        final CrossSectionShape shape = getChannelShape();
        if (shape.equals(CrossSectionShape.TRAPEZOID))
        {
            channelName = "TRAP";
        } else if (shape.equals(CrossSectionShape.RECTANGLE))
        {
            channelName = "TRAP";
        } else if (shape.equals(CrossSectionShape.TRIANGLE))
        {
            channelName = "TRAP";
        } else if (shape.equals(CrossSectionShape.DEEP))
        {
            channelName = "DEEP";
        } else if (shape.equals(CrossSectionShape.CIRCULAR))
        {
            channelName = "CIRC";
        }
        // Width is read only for circular, deep, rectangle and trapezoid channels, and side slope
        // only for trapezoid and triangle. Any dimension a shape does not use stays at 0.0. The
        // routers compute in metres, so lengths are read in SI whatever the reach's units.
        double bwid = 0.0;
        double sidesl = 0.0;
        if (shape.equals(CrossSectionShape.CIRCULAR) || shape.equals(CrossSectionShape.DEEP)
                || shape.equals(CrossSectionShape.RECTANGLE) || shape.equals(CrossSectionShape.TRAPEZOID))
        {
            bwid = getWidth().getMetricValue().value();
        }
        if (shape.equals(CrossSectionShape.TRAPEZOID) || shape.equals(CrossSectionShape.TRIANGLE))
        {
            sidesl = getSideSlope().getValue().value();
        }

        // n, the inflow length before processInflow, sizes the lateral, outflow and loss arrays
        // below.
        double[] inflo = getInflowSeries().getValues();
        n = inflo.length;
        double sum = 0.0;
        for (int i = 0; i < n; i++)
            sum += inflo[i];
        // An inflow that sums to exactly 0.0 only raises a warning; the compute still runs.
        if (sum == 0.0)
        {
            final Object[] messageArgs;
            messageArgs = new Object[1];
            messageArgs[0] = reachComponent.getName();
            ErrorProcessor.notifyError(40754, messageArgs, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
        }
        super.processInflow(inflo, n, stepsPerInterval);

        // No lateral inflow is routed: every entry is 0.0.
        final double[] lateralInflow = new double[n];
        for (int j = 0; j < n; j++)
        {
            lateralInflow[j] = 0.0;
        }

        final double[] outflow = new double[n];

        // The channel loss method is told the subreach count before initializeFlows seeds nodes
        // and losses from inflo[0]; an empty inflow array would fail at that index.
        if (needsInit)
        {
            reachComponent.getChannelLoss().setSubreachCount(numNodes - 1);
            initializeFlows(inflo[0], flowAtNode, subreachLoss);
            needsInit = false;
        }

        LossMethodBase chanLoss = reachComponent.getChannelLoss();
        // Before the main native call, the loss settings go to RouteKinematicWave.a: a constant
        // loss sends its method number and two values, any other method sends its number with two
        // zeros.
        if (useNativeRoute)
        {
            if (reachComponent.getChannelLoss().getMethod().equals(ChannelLossMethod.CONSTANT))
            {
                ConstantChannelLoss constant = (ConstantChannelLoss)chanLoss;
                RouteKinematicWave.a(constant.getMethod().methodNumber(), constant
                        .clearValues().getValue().value(), constant.getFraction().getValue().value());
            } else
            {
                RouteKinematicWave.a(chanLoss.getMethod().methodNumber(), 0.0, 0.0);
            }
        }

        // Filled by the router with one loss value per time step and written back to the channel
        // loss after routing.
        double[] chanLossIndirects = new double[n];

        msg = new StringBuffer();

        // The doubleContainer arguments receive the routed geometry and the four volume totals
        // used in the check below.
        if (useNativeRoute)
        {
            RouteKinematicWave.a(stepsPerInterval, getLength().getMetricValue().value(),
                    getEnergySlope().getValue().value(), getManningsN().getValue().value(), channelName, bwid, sidesl,
                    getNumberOfIncrements().intValue(), numNodes,
                    false, flowAtNode, nodeFlow, n, inflo, lateralInflow, outflow, chanLossIndirects,
                    length, energySlope, manningsN, sideSlope, width, inflowVolume,
                    outflowVolume, startStorage, endStorage, msg,
                    routeMiscFlags);
            // A nonzero flag is reported through processRalmeZoError. The route is abandoned with
            // -1 only if that call returns nonzero. Otherwise the compute continues with the
            // native results.
            if (routeMiscFlags[0] != 0)
            {
                if (ErrorProcessor.processRalmeZoError("Reach ", reachComponent.getName(), msg.toString(),
                        routeMiscFlags[0]) != 0)
                    return -1;
            }
            new StringBuffer("Kinematic wave volume check for reach ").append(reachComponent.getName());
            // For any reach unit system other than 2 the four totals are converted one at a time
            // through a single-element array, since convertDoubleUnits takes an array and a count,
            // and the label becomes cu ft.
            String suffix = "cu m";
            if (reachComponent.getUnitSystem() != 2)
            {
                suffix = "cu ft";
                final double[] valueContainer = new double[1];
                valueContainer[0] = inflowVolume.value;
                HecDataConversion.convertDoubleUnits(valueContainer, 1, 120, 220);
                inflowVolume.value = valueContainer[0];
                valueContainer[0] = outflowVolume.value;
                HecDataConversion.convertDoubleUnits(valueContainer, 1, 120, 220);
                outflowVolume.value = valueContainer[0];
                valueContainer[0] = startStorage.value;
                HecDataConversion.convertDoubleUnits(valueContainer, 1, 120, 220);
                startStorage.value = valueContainer[0];
                valueContainer[0] = endStorage.value;
                HecDataConversion.convertDoubleUnits(valueContainer, 1, 120, 220);
                endStorage.value = valueContainer[0];
            }

            final Object[] messageArgs;
            messageArgs = new Object[7];
            messageArgs[0] = reachComponent.getName();
            messageArgs[1] = suffix;
            final NumberFormat numberFormat;
            numberFormat = NumberFormat.getNumberInstance(DataSettings.getLocale());
            numberFormat.setMaximumFractionDigits(4);
            messageArgs[2] = numberFormat.format(startStorage.value);
            messageArgs[3] = numberFormat.format(inflowVolume.value);
            messageArgs[4] = numberFormat.format(endStorage.value);
            messageArgs[5] = numberFormat.format(outflowVolume.value);
            // Percent error is (start storage + inflow - end storage - outflow) / (start storage +
            // inflow) * 100. Example: 100 + 900 in and 50 + 880 out gives (1000 - 930) / 1000 *
            // 100 = 7.0, which is over 5 and gives a warning. A denominator of zero or less leaves
            // the error at 0.0, and any negative error is reported as a note.
            final double denominator = startStorage.value
                    + inflowVolume.value;
            double percentError = 0.0;
            if (denominator > 0.0)
            {
                percentError = (denominator - (endStorage.value + outflowVolume.value))
                        / denominator * 100.0;
            }
            numberFormat.setMaximumFractionDigits(2);
            messageArgs[6] = numberFormat.format(percentError);
            if (percentError > 5.0)
            {
                ErrorProcessor.notifyError(40755, messageArgs, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            } else
            {
                ErrorProcessor.notifyError(40755, messageArgs, ErrorLevel.NOTE,
                        ErrorDestination.DISPLAYLIST);
            }
        } else
        {
            // Java path: a new KinematicWaveRouter for each compute gets the route context and
            // channel loss, a VolumeSummary collects the totals, and a RouteMessageHandler built
            // on the router is passed in with the message buffer.
            KinematicWaveRouter volCalculator;
            volCalculator = new KinematicWaveRouter();

            volCalculator.setRouteContext(getRouteContext());

            final VolumeSummary volumeIncrementer = new VolumeSummary();

            final RouteMessageHandler volumeTalker = new RouteMessageHandler(volCalculator);

            volCalculator.setChannelLoss(chanLoss);

            // Geometry for the Java router: length in metres and width as the shape-filtered bwid,
            // while side slope comes straight from getSideSlope rather than from sidesl.
            ChannelGeometry rp = new ChannelGeometry();

            rp.setEnergySlope(getEnergySlope().getValue().value());
            rp.setLength(getLength().getMetricValue().value());
            rp.setWidth(bwid);
            rp.setSideSlope(getSideSlope().getValue().value());
            rp.setManningsN(getManningsN().getValue().value());
            rp.setShape(getChannelShape());
            volCalculator.route(stepsPerInterval, rp, numNodes, false, flowAtNode, nodeFlow, n,
                    inflo, lateralInflow, outflow, chanLossIndirects, volumeIncrementer, volumeTalker, msg);

            new StringBuffer("Kinematic wave volume check for reach ").append(reachComponent.getName());
            String suffix = "cu m";
            // Same conversion and cu ft label as the native branch, written back through the
            // VolumeSummary setters.
            if (reachComponent.getUnitSystem() != 2)
            {
                suffix = "cu ft";
                final double[] valueContainer = new double[1];
                valueContainer[0] = volumeIncrementer.getInflowVolume();
                HecDataConversion.convertDoubleUnits(valueContainer, 1, 120, 220);
                volumeIncrementer.setInflowVolume(valueContainer[0]);
                valueContainer[0] = volumeIncrementer.getOutflowVolume();
                HecDataConversion.convertDoubleUnits(valueContainer, 1, 120, 220);
                volumeIncrementer.setOutflowVolume(valueContainer[0]);
                valueContainer[0] = volumeIncrementer.getStartStorage();
                HecDataConversion.convertDoubleUnits(valueContainer, 1, 120, 220);
                volumeIncrementer.setStartStorage(valueContainer[0]);
                valueContainer[0] = volumeIncrementer.getEndStorage();
                HecDataConversion.convertDoubleUnits(valueContainer, 1, 120, 220);
                endStorage.value = valueContainer[0];
                volumeIncrementer.setEndStorage(valueContainer[0]);
            }

            // The message arguments and the 5 percent threshold match the native branch, read from
            // VolumeSummary.
            final Object[] messageArgs;
            messageArgs = new Object[7];
            messageArgs[0] = reachComponent.getName();
            messageArgs[1] = suffix;
            final NumberFormat numberFormat;
            numberFormat = NumberFormat.getNumberInstance(DataSettings.getLocale());
            numberFormat.setMaximumFractionDigits(4);
            messageArgs[2] = numberFormat.format(volumeIncrementer.getStartStorage());
            messageArgs[3] = numberFormat.format(volumeIncrementer.getInflowVolume());
            messageArgs[4] = numberFormat.format(volumeIncrementer.getEndStorage());
            messageArgs[5] = numberFormat.format(volumeIncrementer.getOutflowVolume());
            final double denominator = volumeIncrementer.getStartStorage()
                    + volumeIncrementer.getInflowVolume();
            double percentError = 0.0;
            if (denominator > 0.0)
            {
                percentError = (denominator - (volumeIncrementer.getEndStorage() + volumeIncrementer
                        .getOutflowVolume())) / denominator * 100.0;
            }
            numberFormat.setMaximumFractionDigits(2);
            messageArgs[6] = numberFormat.format(percentError);
            if (percentError > 5.0)
            {
                ErrorProcessor.notifyError(40755, messageArgs, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            } else
            {
                ErrorProcessor.notifyError(40755, messageArgs, ErrorLevel.NOTE,
                        ErrorDestination.DISPLAYLIST);
            }
        }

        // Stores the end-of-run node flows so the next compute starts from them; whichever router
        // ran filled nodeFlow.
        for (int sb = 0; sb < numNodes; sb++)
        {
            flowAtNode[sb] = nodeFlow[sb];
        }

        // Loss values are written from time step 1 onward; step 0 is not set here.
        for (int lo = 1; lo < n; lo += lossStride)
        {
            reachComponent.getChannelLoss().setValue(lo, chanLossIndirects[lo]);
        }

        // Stage at each step is invert elevation plus the depth WaveState derives from that step's
        // outflow. Example: invert 100.0 and depth 2.5 give 102.5.
        final ParameterValue invertElev = getParameters().getParameterValue();
        if (invertElev.isDefined())
        {
            final double[] stageSeriesData = new double[n];
            double elev;
            double flow;
            final WaveState kwv = getKinematicWave();
            for (int i = 0; i < n; i++)
            {
                flow = outflow[i];

                elev = invertElev.getValue().value();
                double depth = kwv.depthFromFlow(flow);

                stageSeriesData[i] = elev + depth;
            }

            // The series takes the element's unit system before its values are set and committed.
            final ModelTimeSeries stageTS = getStageSeries();
            stageTS.setUnitSystem(getElement().getUnitSystem());
            stageTS.setValues(stageSeriesData);
            stageTS.commit();
        }

        // Velocity follows the same path, outflow to depth to velocity, through WaveState.
        if (DataManager.getModel().computesVelocity())
        {
            final double[] velocitySeriesData = new double[n];
            double velocity;
            double flow;
            double depth;
            final WaveState kwv = getKinematicWave();
            for (int k = 0; k < n; k++)
            {
                flow = outflow[k];
                depth = kwv.depthFromFlow(flow);
                velocity = kwv.velocityFromDepth(depth);

                velocitySeriesData[k] = velocity;
            }

            final ModelTimeSeries velTS = getVelocitySeries();
            velTS.setUnitSystem(getElement().getUnitSystem());
            velTS.setValues(velocitySeriesData);
            velTS.commit();
        }

        // Outflow is set before endCompute closes the compute begun at beginCompute; the method
        // returns 0 here, and -1 only from the native error exit.
        setOutflow(outflow);

        super.endCompute();

        return 0;
    }

    /**
     * After the base copy, takes the invert elevation only from a route reporting the
     * kinematic-wave method; the cast depends on that method check.
     */
    @Override
    public synchronized void copyRouteFrom(RoutingSegment route)
    {
        super.copyRouteFrom(route);

        final RouteMethod routeMethod = route.getRouteMethod();
        if (routeMethod.equals(RouteMethod.KINEMATIC_WAVE_ROUTE))
        {
            final KinematicWaveParameters kmwParams = (KinematicWaveParameters)route;
            final ParameterValue pElev = kmwParams.getInvertElevation();
            setInvertElevationFromDouble(pElev.toHecDouble());
        }
    }

    /**
     * Writes the invert elevation after the base class parameters.
     */
    @Override
    public synchronized void writeParams(PrintWriter outDSSWriter)
    {
        super.writeParams(outDSSWriter);
        getParameters().writeValue(outDSSWriter);
    }

    /**
     * Returns the base result at once if it is nonzero, leaving out the node lines and the End
     * Route line. Otherwise it writes the node count, one flow line per node and, when present,
     * one loss line per subreach.
     */
    @Override
    public int writeRouteSummary(PrintWriter msg)
    {
        final int superResult;
        int result;

        superResult = super.writeRouteSummary(msg);
        result = superResult;

        if (result != 0)
        {
            return result;
        }

        if (flowAtNode != null)
        {
            msg.println("    Number Nodes: " + String.valueOf(numNodes));
            for (int i = 0; i < numNodes; i++)
            {                
                msg.println("    Flow at Node: " + String.valueOf(flowAtNode[i]));                
            }
            if (subreachLoss != null)
            {
                for (int i = 0; i < numNodes - 1; i++)
                {
                    msg.println("    Subreach Loss: " + String.valueOf(subreachLoss[i]));
                }
            }
        } else
        {
            msg.println("    Number Nodes: 0");
        }

        msg.println("  End Route:");
        return result;
    }

    /**
     * Matches each unprocessed record key ignoring case, marks it processed so other readers skip
     * it, and parses numeric values in SI through one shared ParameterValue. NumberOfIncrements
     * and Shape take the raw text, and unknown keys are left unprocessed.
     */
    @Override
    public void loadParams(List list)
    {
        super.loadParams(list);

        int i;
        int size;

        final ParameterValue parsedValue;
        parsedValue = new ParameterValue();
        parsedValue.setUnitSystem(ParameterValue.SI);

        size = list.size();

        for (i = 0; i < size; i++)
        {
            final ParameterRecord record;
            record = (ParameterRecord)list.get(i);

            if (record.processed)
            {
                continue;
            }

            if (record.key.compareToIgnoreCase("Length") == 0)
            {
                record.processed = true;
                parsedValue.parse(record.value);
                setLengthFromDouble(parsedValue.toHecDouble());
            } else if (record.key.compareToIgnoreCase("EnergySlope") == 0)
            {
                record.processed = true;
                parsedValue.parse(record.value);
                setEnergySlopeFromDouble(parsedValue.toHecDouble());
            } else if (record.key.compareToIgnoreCase("ManningsN") == 0)
            {
                record.processed = true;
                parsedValue.parse(record.value);
                setManningsNFromDouble(parsedValue.toHecDouble());
            } else if (record.key.compareToIgnoreCase("NumberOfIncrements") == 0)
            {
                record.processed = true;
                setMinimumSubreaches(record.value);
            } else if (record.key.compareToIgnoreCase("invertelevation") == 0)
            {
                record.processed = true;
                parsedValue.parse(record.value);
                setInvertElevationFromDouble(parsedValue.toHecDouble());
            } else if (record.key.compareToIgnoreCase("Shape") == 0)
            {
                record.processed = true;
                setShape(record.value);
            } else if (record.key.compareToIgnoreCase("Width") == 0)
            {
                record.processed = true;
                parsedValue.parse(record.value);
                setWidthFromDouble(parsedValue.toHecDouble());
            } else if (record.key.compareToIgnoreCase("SideSlope") == 0)
            {
                record.processed = true;
                parsedValue.parse(record.value);
                setSideSlopeFromDouble(parsedValue.toHecDouble());
            }
        }

        return;
    }

    /**
     * Reads saved node state in record order and resets configNodeCount and subreachLossInput
     * first. FlowAtNode records fill inputFlows up to the node count, and extras stay unprocessed.
     * Scanning stops at an EndRoute record, and the result is always 0.
     */
    @Override
    public int readProperties(List list)
    {
        int result = 0;
        int i;
        int size;
        int ndx = 0;
        int lossNdx = 0;
        int lstEnd = 0;
        double dvalue;
        subreachLossInput = null;

        configNodeCount = 0;

        size = list.size();

        for (i = 0; i < size; i++)
        {
            final ParameterRecord record;
            record = (ParameterRecord)list.get(i);

            if (record.processed)
            {
                continue;
            }

            if (record.key.compareToIgnoreCase("NumberNodes") == 0)
            {

                record.processed = true;
                String str = record.value;
                // Integer.parseInt throws NumberFormatException on text that is not a whole
                // number; a count of zero or less creates no flow array.
                configNodeCount = Integer.parseInt(str);
                if (configNodeCount > 0)
                {
                    inputFlows = new double[configNodeCount];
                    ndx = 0;
                }

            } else if (record.key.compareToIgnoreCase("FlowAtNode") == 0)
            {
                // A FlowAtNode record seen before NumberNodes fails this test, because the count
                // is still 0, and stays unprocessed.
                if (ndx < configNodeCount)
                {
                    dvalue = Double.parseDouble(record.value);
                    inputFlows[ndx] = dvalue;
                    ndx++;
                    record.processed = true;
                }

            } else if (record.key.compareToIgnoreCase("SubreachLoss") == 0)
            {
                // The loss array is sized from configNodeCount when the first SubreachLoss record
                // arrives, so NumberNodes must come before any loss records.
                if (subreachLossInput == null)
                {
                    lstEnd = configNodeCount - 1;
                    subreachLossInput = new double[lstEnd];
                }
                if (lossNdx < lstEnd)
                {
                    dvalue = Double.parseDouble(record.value);
                    subreachLossInput[lossNdx] = dvalue;
                    lossNdx++;
                    record.processed = true;
                }

            } else if (record.key.compareToIgnoreCase("EndRoute") == 0)
            {
                record.processed = true;
                return result;
            }
        }

        return result;
    }

    /**
     * Fires the base change event, then notifies only listeners that are RouteAdapters. Others are
     * skipped through the caught ClassCastException. One copy of the new value is shared by all
     * listeners, and the invert elevation and channel parameter types get separate switches.
     */
    @Override
    protected void applyValue(ModelParameter parameter)
    {
        super.fireParameterChanged(parameter);
        final List listeners = getListeners();

        final ParameterValue newValue = new ParameterValue(parameter.getParameterValue());
        if (parameter.getType() instanceof KinematicWaveRouteParameterType)
        {
            final KinematicWaveRouteParameterType kwType = (KinematicWaveRouteParameterType)parameter.getType();
            for (final Iterator iterator = listeners.iterator(); iterator.hasNext();)
            {
                final RouteListener listener = (RouteListener)iterator.next();
                try
                {
                    final RouteAdapter adapter = (RouteAdapter)listener;

                    switch (kwType)
                    {
                    case INVERT_ELEV:
                        adapter.invertElevationChanged(newValue);
                    }
                } catch (final ClassCastException cce)
                {
                    continue;
                }
            }
        } else if (parameter.getType() instanceof KWaveChannelParameterType)
        {
            final KWaveChannelParameterType kcType;
            kcType = (KWaveChannelParameterType)parameter.getType();
            for (final Iterator iterator = listeners.iterator(); iterator.hasNext();)
            {
                final RouteListener listener = (RouteListener)iterator.next();
                try
                {
                    final RouteAdapter adapter = (RouteAdapter)listener;

                    switch (kcType)
                    {
                    case ENERGY_SLOPE:
                        adapter.energySlopeChanged(newValue);
                        break;
                    case LENGTH:
                        adapter.lengthChanged(newValue);
                        break;
                    case MANNINGS_N:
                        adapter.manningsNChanged(newValue);
                        break;
                    case NUMBER_STEPS:
                        adapter.numberOfStepsChanged(newValue);
                        break;
                    case SIDE_SLOPE:
                        adapter.sideSlopeChanged(newValue);
                        break;
                    case WIDTH:
                        adapter.widthChanged(newValue);
                        break;
                    }
                } catch (final ClassCastException cce)
                {
                    continue;
                }
            }
        }
    }

    /**
     * Fires the general change, then passes the current shape to every RouteAdapter listener;
     * other listeners are skipped through the caught ClassCastException.
     */
    protected void notifyShapeChanged()
    {
        fireChanged();
        final List listeners = getListeners();

        for (final Iterator iterator = listeners.iterator(); iterator.hasNext();)
        {
            try
            {
                final RouteAdapter adapter = (RouteAdapter)(RouteListener)iterator.next();
                adapter.shapeChanged(getChannelShape());
            } catch (final ClassCastException cce)
            {
                continue;
            }
        }
    }

    /**
     * Invert elevation is set here and counts as one change. Any other
     * KinematicWaveRouteParameterType throws IllegalArgumentException, and every other parameter
     * type goes to WaveState, whose count is added.
     */
    @Override
    public int setValue(ModelParameter parameter, HecDouble value)
    {
        int result = 0;
        if (parameter.getType() instanceof KinematicWaveRouteParameterType)
        {
            KinematicWaveRouteParameterType kwType = (KinematicWaveRouteParameterType)parameter
                    .getType();
            switch (kwType)
            {
            case INVERT_ELEV:
                setInvertElevationFromDouble(value);
                ++result;
                break;

            default:
                throw new IllegalArgumentException("parameter type = " + kwType);

            }
        } else
        {
            result += getKinematicWave().setParameterValue(parameter, value);
        }

        return result;
    }

    /**
     * Mirrors setValue: invert elevation is answered here, other route types throw, and everything
     * else is looked up in WaveState.
     */
    @Override
    public ParameterValue getValueView(ModelParameter parameter)
    {
        ParameterValue result = new ParameterValue();
        if (parameter.getType() instanceof KinematicWaveRouteParameterType)
        {
            KinematicWaveRouteParameterType kwType = (KinematicWaveRouteParameterType)parameter
                    .getType();
            switch (kwType)
            {
            case INVERT_ELEV:
                result = getInvertElevation();
                break;

            default:
                throw new IllegalArgumentException("parameter type = " + kwType);

            }
        } else
        {
            result = getKinematicWave().getParameterValue(parameter);
        }
        return result;
    }

    /**
     * Lists only the WaveState parameters; the invert elevation is not included, and a null route
     * state gives an empty list.
     */
    @Override
    public List getRouteItems()
    {
        final List parameters = new ArrayList();

        final RouteState kwv = getKinematicWave();
        if (kwv != null)
        {
            parameters.addAll(kwv.getParameterList());
        }

        return parameters;
    }

    /**
     * Searches the registry by internal name ignoring case, then falls back to
     * WaveState.findParameter for channel parameters.
     */
    public static ParameterDefinition findByName(String internalName)
    {
        for (final Iterator iterator = routeRegistry.iterator(); iterator.hasNext();)
        {
            final ParameterDefinition method;
            method = (ParameterDefinition)iterator.next();
            if (method.getInternalName().equalsIgnoreCase(internalName))
            {
                return method;
            }
        }

        return WaveState.findParameter(internalName);
    }

    /** The parameter template of the given name, as the route method looks parameters up. */
    public static hms.model.BaseflowFactory create(String name)
    {
        return (hms.model.BaseflowFactory) findByName(name);
    }
}
