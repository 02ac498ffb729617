package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.SedimentRouting;
import hms.model.ModelParameter;
import hms.model.Parameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataSettings;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the groundwater reservoir transform method.
 * <P>
 * Routes the flow of one groundwater layer through a succession of linear
 * reservoirs. The outflow from each reservoir is computed by routing the
 * outflow from the previous reservoir.
 */
public class SmaGroundwaterReservoirTransform extends BaseflowTransform
{
	///////////////////////////////////////////////
	// GWx_INITIAL_BASEFLOW
	//-------------------------------------------
	/** Initial baseflow. */
	private static final ModelParameter gw1InitialBaseflow = new ModelParameter(
		SmaGroundwaterReservoirParameterType.GW1_INITIAL_BASEFLOW, 
		new ParameterValue(0, 100000, 4, DimensionType.VOLUME_SMALL,
			"M3/S", "CFS"));

	/** Initial baseflow. */
	private static final ModelParameter gw2InitialBaseflow = new ModelParameter(
		SmaGroundwaterReservoirParameterType.GW2_INITIAL_BASEFLOW, 
		new ParameterValue(0, 100000, 4, DimensionType.VOLUME_SMALL,
			"M3/S", "CFS"));

	///////////////////////////////////////////////
	// GWx_INITIAL_FLOW_RATIO
	//-------------------------------------------
	/** Initial baseflow / basin area. */
	private static final ModelParameter gw1InitialFlowRatio = new ModelParameter(
		SmaGroundwaterReservoirParameterType.GW1_INITIAL_FLOW_RATIO, 
		new ParameterValue(0, 500, 4, DimensionType.VOLUME_PER_AREA, 
			"M3/S /KM2", "CFS/MI2"));

	/** Initial baseflow / basin area. */
	private static final ModelParameter gw2InitialFlowRatio = new ModelParameter(
		SmaGroundwaterReservoirParameterType.GW2_INITIAL_FLOW_RATIO, 
		new ParameterValue(0, 500, 4, DimensionType.VOLUME_PER_AREA, 
			"M3/S /KM2", "CFS/MI2"));

	///////////////////////////////////////////////
	// GWx_ROUTE_COEFFICIENT
	//-------------------------------------------
	/** Reservoir routing coefficient. */
	private static final ModelParameter gw1RouteCoefficient = new ModelParameter(
		SmaGroundwaterReservoirParameterType.GW1_ROUTE_COEFFICIENT, 
		new ParameterValue(0.009, 10000, 4, 
			DimensionType.NON_DIMENSIONAL, "HR", "HR"));

	/** Reservoir routing coefficient. */
	private static final ModelParameter gw2RouteCoefficient = new ModelParameter(
		SmaGroundwaterReservoirParameterType.GW2_ROUTE_COEFFICIENT, 
		new ParameterValue(0.009, 10000, 4, 
			DimensionType.NON_DIMENSIONAL, "HR", "HR"));

	///////////////////////////////////////////////
	// GWx_NUMBER_RESERVOIRS
	//-------------------------------------------
	/** Number of linear reservoirs used to represent the groundwater system. */
	private static final ModelParameter gw1NumberReservoirs = new ModelParameter(
		SmaGroundwaterReservoirParameterType.GW1_NUMBER_RESERVOIRS,
		new ParameterValue(1, 100, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		true);
		
	/** Number of linear reservoirs used to represent the groundwater system. */
	private static final ModelParameter gw2NumberReservoirs = new ModelParameter(
		SmaGroundwaterReservoirParameterType.GW2_NUMBER_RESERVOIRS,
		new ParameterValue(1, 100, 0, DimensionType.NON_DIMENSIONAL, "", ""),
		true);
		
	//-----------------------------
	// Object Data
	/** All possible parameters, Both layers. */
	private static List allParameters = new ArrayList();

	// add all parameter definitions to list
	static
	{
		allParameters.add(gw1InitialBaseflow);
		allParameters.add(gw1InitialFlowRatio);
		allParameters.add(gw1RouteCoefficient);
		allParameters.add(gw1NumberReservoirs);

		allParameters.add(gw2InitialBaseflow);
		allParameters.add(gw2InitialFlowRatio);
		allParameters.add(gw2RouteCoefficient);
		allParameters.add(gw2NumberReservoirs);
	}

	/** Number of reservoir elements. */
	private ModelParameter numberReservoirs = null;

	/** Reservoir routing coefficient. */
	private ModelParameter routeCoefficient = null;

	/** Initial baseflow. */
	private ModelParameter initialBaseflow = null;

	/** Initial baseflow per square kilometer. */
	private ModelParameter initialFlowRatio = null;

	/**
	 * Type of initial condition used [SedimentRouting.BASEFLOW_RATIO or
	 * SedimentRouting.BASEFLOW].
	 */
	private SedimentRouting initType = SedimentRouting.BASEFLOW;

	/** For internal use during simulation. */
	private double[] routedOutflow = null;

	/** Residual outflow read from records. */
	private int stepCount = 0;
	private double[] residualOutflow = null;

	// methods

	/**
	 * The constructor.
	 * @param 	basinElement			Basin model element
	 * @param 	layer					groundwater layer
	 */

	public SmaGroundwaterReservoirTransform(BasinModel basinElement, int layer)
	{

		super.setBasinElement(basinElement);

		if (layer == 1)
		{
			initialBaseflow = new ModelParameter(gw1InitialBaseflow);
			initialFlowRatio = new ModelParameter(gw1InitialFlowRatio);
			numberReservoirs = new ModelParameter(gw1NumberReservoirs);
			routeCoefficient = new ModelParameter(gw1RouteCoefficient);
		}
		else
		{
			initialBaseflow = new ModelParameter(gw2InitialBaseflow);
			initialFlowRatio = new ModelParameter(gw2InitialFlowRatio);
			numberReservoirs = new ModelParameter(gw2NumberReservoirs);
			routeCoefficient = new ModelParameter(gw2RouteCoefficient);
		}

		// The initial flows are kept in the subbasin's unit system.
		initialBaseflow.setUnitSystem(basinElement.getUnitSystem());
		initialFlowRatio.setUnitSystem(basinElement.getUnitSystem());
		setLayerIndex(layer);

		initType = SedimentRouting.BASEFLOW;

		routedOutflow = null;
		stepCount = 0;
		residualOutflow = null;
	}

	/**
	 * The copy constructor.
	 * @param		rhs				reservoir transform to copy
	 * @param 	basinElement	Basin model element
	 */
	public SmaGroundwaterReservoirTransform(SmaGroundwaterReservoirTransform rhs, BasinModel basinElement)
	{
		super.setBasinElement(basinElement);

		// copy parameters
		initialBaseflow = new ModelParameter(rhs.getInitialBaseflow());
		initialFlowRatio = new ModelParameter(rhs.getInitialFlowRatio());

		initType = rhs.getInitType();

		numberReservoirs = new ModelParameter(rhs.getNumberReservoirs());
		routeCoefficient = new ModelParameter(rhs.getRouteCoefficient());
		setLayerIndex(rhs.getLayerIndex());

		// copy outflow
		if (rhs.routedOutflow != null)
		{
			int step = this.numberReservoirs.getValue().intValue();
			routedOutflow = new double[ step ];
			for (int i = 0; i < step; i++) routedOutflow[i] = rhs.routedOutflow[i];
		}
		else
			routedOutflow = null;

		this.stepCount = rhs.stepCount;
		// residualOutflow is copied only for a positive step count; it is expected to hold at
		// least stepCount values.
		if ( this.stepCount > 0)
		{
			residualOutflow = new double [ this.stepCount ];
			for (int i = 0; i < this.stepCount; i++)
				residualOutflow[i] = rhs.residualOutflow[i];
		}
		else
		{
			residualOutflow = null;
		}
	}

	/**
	 * Clear all data members. Call only from within synchronized method.
	 */
	@Override
	public void clear()
	{
		routedOutflow = null;
		residualOutflow = null;
		stepCount = 0;
		super.clear();
	}

	/**
	 * Returns the initial baseflow parameter.
	 */
	private synchronized ModelParameter getInitialBaseflow()
	{
		return initialBaseflow;
	}

	/**
	 * Returns the initial baseflow per unit area parameter.
	 */
	private synchronized ModelParameter getInitialFlowRatio()
	{
		return initialFlowRatio;
	}

	/**
	 * Returns the number of reservoirs parameter.
	 */
	private synchronized ModelParameter getNumberReservoirs()
	{
		return numberReservoirs;
	}

	/**
	 * Returns the routing coefficient parameter.
	 */
	private synchronized ModelParameter getRouteCoefficient()
	{
		return routeCoefficient;
	}

	/**
	 * Sets layer of all value vectors.
	 */
	@Override
	public void setLayerIndex(int layer)
	{
		super.setLayerIndex(layer);

		getInitialBaseflow().setLayerIndex(layer);
		getInitialFlowRatio().setLayerIndex(layer);
		getNumberReservoirs().setLayerIndex(layer);
		getRouteCoefficient().setLayerIndex(layer);
	}

	/**
	 * Sets number of reservoirs parameter.
	 * @param	value	new reservoirs count
	 * @return error code.
	 */
	public synchronized int setNumberReservoirs(String value)
	{
		return assignParameter(getNumberReservoirs(), value);
	}

	/**
	 * Sets number of reservoirs parameter.
	 * @param	value	new reservoirs count
	 * @return error code.
	 */

	public synchronized int setNumberReservoirs(HecDouble value)
	{
		return updateParameter(getNumberReservoirs(), value);
	}

	/**
	 * Sets routing coefficient.
	 * @param	value	new coefficient.
	 * @return error code.
	 */
	public synchronized int setRouteCoefficient(String value)
	{
		return assignParameter(getRouteCoefficient(), value);
	}

	/**
	 * Sets routing coefficient.
	 * @param	value	new coefficient.
	 * @return error code.
	 */
	public synchronized int setRouteCoefficient(HecDouble value)
	{
		return updateParameter(getRouteCoefficient(), value);
	}

	/**
	 * Sets the initial baseflow.
	 * @param	value	new baseflow.
	 * @return error code.
	 */
	public synchronized int setInitialBaseflow(String value)
	{
		// Setting a baseflow switches the initial condition to absolute flow even if the value was
		// rejected. This is the only way initType is chosen besides copying.
		int status = assignParameter(getInitialBaseflow(), value);
		setInitType(SedimentRouting.BASEFLOW);
		return status;
	}

	/**
	 * Sets the initial baseflow.
	 * @param	value	new baseflow.
	 * @return error code.
	 */
	public synchronized int setInitialBaseflow(HecDouble value)
	{
		int status = updateParameter(getInitialBaseflow(), value);
		setInitType(SedimentRouting.BASEFLOW);
		return status;
	}

	/**
	 * Sets the initial baseflow per unit area.
	 * @param	value	new baseflow per unit area.
	 * @return error code.
	 */
	public synchronized int setInitialFlowRatio(String value)
	{
		// Setting a ratio switches the initial condition to flow per area even if the value was
		// rejected.
		int status = assignParameter(getInitialFlowRatio(), value);
		setInitType(SedimentRouting.BASEFLOW_RATIO);
		return status;
	}

	/**
	 * Sets the initial baseflow per unit area.
	 * @param	value	new baseflow per unit area.
	 * @return error code.
	 */
	public synchronized int setInitialFlowRatio(HecDouble value)
	{
		int status = updateParameter(getInitialFlowRatio(), value);
		setInitType(SedimentRouting.BASEFLOW_RATIO);
		return status;
	}

	/**
	 * Sets the initial condition type and notifies the data sink when it
	 * changes.
	 */
	public synchronized void setInitType(SedimentRouting initType)
	{
		// The reset fires only on a real change. This needs a data sink, so calling it before
		// setDataSink fails.
		if (this.initType == initType) return;
		this.initType = initType;
		getDataSink().fireReset();
	}

	/**
	 * Sets the initial value count.
	 * @param	count	number of initial values.
	 */
	public synchronized void setValueCount(int count)
	{
		numberReservoirs.setValueCount(count);
		routeCoefficient.setValueCount(count);
		initialBaseflow.setValueCount(count);
		initialFlowRatio.setValueCount(count);
	}

	/**
	 * Returns number of reservoirs.
	 * <P>Return value is a copy of data.
	 */
	public synchronized ParameterValue getNumberReservoirsSpec()
	{
		return new ParameterValue(getNumberReservoirs().getValue());
	}

	/**
	 * Returns model routing coefficient (hours).
	 * <P>Return value is a copy of data.
	 */
	public synchronized ParameterValue getRouteCoefficientSpec()
	{
		return new ParameterValue(getRouteCoefficient().getValue());
	}

	/**
	 * Returns initial condition type.
	 *<P> When returned value is compared to
	 * {@link SedimentRouting#BASEFLOW SedimentRouting.BASEFLOW} or
	 * {@link SedimentRouting#BASEFLOW_RATIO SedimentRouting.BASEFLOW_RATIO} the comparison
	 * is done by value, for example
	 * <pre>if (transformA.getInitType().matches(SedimentRouting.BASEFLOW_RATIO))</pre>
	 * <P>Return value is a references to static data and should not be changed.
	 */
	public synchronized SedimentRouting getInitType()
	{
		return initType;
	}

	/**
	 * Returns initial baseflow.
	 * <P>Return value is a copy of data.
	 */
	public synchronized ParameterValue getInitialBaseflowSpec()
	{
		return new ParameterValue(getInitialBaseflow().getValue());
	}

	/**
	 * Returns initial baseflow per unit area.
	 * <P>Return value is a copy of data.
	 */
	public synchronized ParameterValue getInitialFlowRatioSpec()
	{
		return new ParameterValue(getInitialFlowRatio().getValue());
	}

	/**
	 * Returns the groundwater reservoir transform method.
	 */
	@Override
	public SmaGroundwaterTransformMethod getTransformMethod()
	{
		return SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR;
	}

	/**
	 * Check all parameters for valid values. Assign warnings and errors.
	 * Return number of errors.
	 *@return	number of errors.
	 ***/
	@Override
	public int validate()
	{
		int result = 0;
		Object tokens[] = new Object[2];
		tokens[0] = Integer.toString(getLayerIndex());
		tokens[1] = getBasinElement().getName();

		ParameterValue rv = getNumberReservoirs().getValue();
		if (!rv.isSpecified())
		{
			ErrorProcessor.notifyError(41900, tokens, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			result++;
		}
		else
		{
			if (rv.checkBounds() != 0)
			{
				ErrorProcessor.notifyError(41901, tokens, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				result++;
			}
		}

		ParameterValue routeCoeff = getRouteCoefficient().getValue();
		if (!routeCoeff.isSpecified())
		{
			ErrorProcessor.notifyError(41902, tokens, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			result++;
		}
		else
		{
			if (routeCoeff.checkBounds() != 0)
			{
				ErrorProcessor.notifyError(41903, tokens, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

				result++;
			}
		}

		// Only the parameter that matches the current initial condition type is checked. The other
		// initial value may stay unspecified.
		if (getInitType().matches(SedimentRouting.BASEFLOW_RATIO))
		{
			ParameterValue bfi = getInitialFlowRatio().getValue();
			if (!bfi.isSpecified())
			{
				ErrorProcessor.notifyError(41905, tokens, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

				result++;
			}
			else
			{
				if (bfi.checkBounds() != 0)
				{
					ErrorProcessor.notifyError(41906, tokens, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);

					result++;
				}
			}
		}
		else if (getInitType().matches(SedimentRouting.BASEFLOW))
		{
			ParameterValue bfi = getInitialBaseflow().getValue();
			if (!bfi.isSpecified())
			{
				ErrorProcessor.notifyError(41907, tokens, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

				result++;
			}
			else
			{
				if (bfi.checkBounds() != 0)
				{
					ErrorProcessor.notifyError(41908, tokens, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);

					result++;
				}
			}
		}
		else if (getInitType().matches(SedimentRouting.UNDEFINED))
		{
			ErrorProcessor.notifyError(41909, tokens, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);

			result++;
		}

		return result;
	}

	/**
	 * Initialize array of reservoir outflow values. Called before each
	 * compute. If initialize is true and the stored residual outflow matches
	 * the number of reservoirs, set from residual outflow. If initialize is
	 * false, set from the initial condition. Otherwise, set outflow to zero.
	 * @param	initialize	if true, load array with residual outflows
	 * @return 0
	 */
	public int initializeOutflow(boolean initialize)
	{
		if (routedOutflow != null)
		{
			routedOutflow = null;
		}

		int step = getNumberReservoirs().getValue().intValue();
		// The array is sized from the current reservoir count, so it always matches the count used
		// by routeFlow and writeTransform.
		routedOutflow = new double[step];

		//-------------------------
		// Loop through, copying or clearing
		if (initialize && stepCount == step)
		{
			for (int i = 0; i < stepCount; i++)
			{
				routedOutflow[i] = residualOutflow[i];
			}
		}
		else if (!initialize)
		{
			// creates baseflows based on current area and ratio values
			for (int i = 0; i < step; i++)
			{
				// Each reservoir starts at the same flow: either ratio times basin area, or the
				// given baseflow.
				if (getInitType().matches(SedimentRouting.BASEFLOW_RATIO))
				{
					double ratio = getInitialFlowRatio().getValue().getMetricValue().value();
					routedOutflow[i] = (ratio * getBasinElement().getArea().getMetricValue().value());
				}
				else if (getInitType().matches(SedimentRouting.BASEFLOW))
				{
					routedOutflow[i] = getInitialBaseflow().getValue().getMetricValue().value();
				}
				else
				{
					routedOutflow[i] = 0;
				}
			}
		}
		else
		{
			for (int i = 0; i < step; i++)
			{
				routedOutflow[i] = 0;
			}
		}

		return 0;
	}

	/**
	 * Returns true if at least 1 value is above 0.
	 */
	private boolean hasPositiveFlow(double out[])
	{
		boolean result = false;
		for (int i = 0; i < out.length; i++)
		{
			if (out[i] > 0)
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Routes the input through the groundwater reservoirs and sets output to
	 * the routed flow.
	 * <P>If the routing coefficient is less than half the time interval, it
	 * is raised to half the time interval and a note is issued, unless the
	 * input has no positive value and the initial condition is not zero.</P>
	 * @param	input					inflow values to route
	 * @param output				The output values are put into this array
	 * @param count					Number of values in the input/output series
	 * @param timeIntervalMinutes 	Time interval for routing in minutes
	 */
	public int routeFlow(double input[], double output[], int count,
		int timeIntervalMinutes)
	{
		double a, b, c, d, e, f;
		double k, deltaTOverK;
		double timeIntervalHours = timeIntervalMinutes / 60d;

		k = getRouteCoefficient().getValue().doubleValue();

		// The labelled block only scopes the clamp logic. It raises k to half the interval, which
		// keeps b and e at zero or above. The clamp is skipped when the input has no positive
		// value and the initial condition is nonzero, so a recession from a stored flow keeps the
		// coefficient the user entered.
		delta_t_2k:
		{
			boolean bIgnoreAbstraction = false;
			if (getInitType().matches(SedimentRouting.BASEFLOW_RATIO))
			{
				if (getInitialFlowRatioSpec().isSpecified())
				{
					if (getInitialFlowRatioSpec().isEqualTo(0.0))
						bIgnoreAbstraction = true;
				}
			}
			else
			{
				if (getInitialBaseflowSpec().isSpecified())
				{
					if (getInitialBaseflowSpec().isEqualTo(0.0))
						bIgnoreAbstraction = true;
				}
			}
			if (bIgnoreAbstraction || hasPositiveFlow(input))
			{
				if (k < 0.5 * timeIntervalHours)
				{
					k = 0.5 * timeIntervalHours;
					NumberFormat numberFormat = NumberFormat.getNumberInstance(
						DataSettings.getLocale());
					numberFormat.setMaximumFractionDigits(4);
					ErrorProcessor.notifyError(41904, new Object[]
					{
						numberFormat.format(k),
							getBasinElement().getName()
					}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				}
			}
		}

		k *= 3600; // to seconds
		timeIntervalHours *= 3600;
		deltaTOverK = timeIntervalHours / k;

		// Linear reservoir routing by the trapezoid rule, with k and the interval both in seconds:
		// O[i] = a*I[i-1] + b*O[i-1], where a = 2/(2k+dt) and b = (2k-dt)/(2k+dt). Example: k = 1
		// h (3600 s) and dt = 1 h give a = 2/10800 and b = 1/3.
		a = 2 / (2 * k + timeIntervalHours);
		b = (2 * k - timeIntervalHours) / (2 * k + timeIntervalHours);

		// Coefficients for the later reservoirs in the cascade, written as dt/k. Example: dt/k = 1
		// gives c = d = 1/3 and e = 1/3. If dt/k exceeded 2, e would go negative; the clamp of k
		// to at least dt/2 keeps dt/k at 2 or below.
		c = deltaTOverK / (2 + deltaTOverK);
		d = c;
		e = (2 - deltaTOverK) / (2 + deltaTOverK);

		// The first value of each output series is the outflow stored for that reservoir from the
		// previous period or the initial condition. That value must be set before the routing
		// loops, which read output[i-1] through f.
		f = routedOutflow[0];

		output[0] = f;

		for (int i = 1; i < count; i++)
		{
			// Negative inflow is treated as zero: only the decay of the previous outflow is
			// carried forward.
			if (input[i - 1] < 0)
			{
				output[i] = b * f;
			}
			else
			{
				output[i] = a * input[i - 1] + b * f;
			}
			f = output[i];
		}

		// The last outflow of each reservoir is stored as the starting value for the next call.
		// This relies on count being at least 1; with count 0 the index is -1.
		routedOutflow[0] = output[count - 1];

		// Each pass routes the previous reservoir's output, held in output, through the next
		// reservoir in place. output becomes reservoir i's outflow. s0 keeps the previous inflow
		// value before it is overwritten.
		for (int i = 1, j = getNumberReservoirs().getValue().intValue(); i < j; i++)
		{
			double s0 = output[0];
			double sN = routedOutflow[i];
			// output[0] must be replaced by this reservoir's stored outflow before the loop,
			// because s0 already holds the upstream start value.
			output[0] = sN;

			for (int n = 1; n < count; n++)
			{
				f = output[n];
				output[n] = c * s0 + d * f + e * sN;
				s0 = f;
				sN = output[n];
			}

			routedOutflow[i] = output[count - 1];
		}

		return 0;
	}

	/**
	 * Write parameters.
	 * @param	writer		output stream
	 */
	public synchronized void writeParameters(PrintWriter writer)
	{
		getNumberReservoirs().write(writer);
		getRouteCoefficient().write(writer);
		if (getInitType().matches(SedimentRouting.BASEFLOW_RATIO))
		{
			getInitialFlowRatio().write(writer);
		}
		else if (getInitType().matches(SedimentRouting.BASEFLOW))
		{
			getInitialBaseflow().write(writer);
		}
	}

	/**
	 * Overwrites this object's data members with ones from specified other.
	 */
	@Override
	public synchronized void copyFrom(BaseflowTransform other)
	{
		super.copyFrom(other);

		// Reservoir parameters are copied only from another reservoir transform. Either the ratio
		// or the absolute baseflow is copied, chosen by the source's initial condition type, so
		// the target's type follows the source.
		if (other.getTransformMethod().equals(
			SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR))
		{
			SmaGroundwaterReservoirTransform gwrTransform = (SmaGroundwaterReservoirTransform) other;
			setNumberReservoirs(gwrTransform.getNumberReservoirsSpec().getHecDouble());
			setRouteCoefficient(gwrTransform.getRouteCoefficientSpec().getHecDouble());

			if (gwrTransform.getInitType().matches(SedimentRouting.BASEFLOW_RATIO))
				setInitialFlowRatio(gwrTransform.getInitialFlowRatioSpec().getHecDouble());
			else
				setInitialBaseflow(gwrTransform.getInitialBaseflowSpec().getHecDouble());
		}
	}

	/**
	 * Read parameters from list.
	 * @param	records		list to read
	 * @param	layer		groundwater layer to read
	 */
	@Override
	public void readRecords(List records, int layer)
	{
		int layerParsed = -1;
		ParameterRecord record;
		ParameterValue value = new ParameterValue();
		// Older record values are read in unit system 2; the same ParameterValue is reused for
		// each record.
		value.setUnitSystem(ParameterValue.SI);
		final int size = records.size();

		for (int i = 0; i < size; i++)
		{
			record = (ParameterRecord) records.get(i);
			if (record.processed)
				continue; // this record has already been parsed
			
			// Parameter records are matched only after a layer marker for this layer has been
			// seen. Records before any marker, or for the other layer, are left unparsed for other
			// readers.
			if (layerParsed == layer)
			{
				switch (SmaGroundwaterReservoirParameterType
					.fromNoBlanksString(record.key))
				{
					case GW1_INITIAL_BASEFLOW:
					case GW2_INITIAL_BASEFLOW:
						setInitialBaseflow(ModelParameter.parseHecDouble(record.value));
						record.processed = true;
						break;
	
					case GW1_INITIAL_FLOW_RATIO:
					case GW2_INITIAL_FLOW_RATIO:
						setInitialFlowRatio(ModelParameter.parseHecDouble(record.value));
						record.processed = true;
						break;
	
					case GW1_NUMBER_RESERVOIRS:
					case GW2_NUMBER_RESERVOIRS:
						setNumberReservoirs(ModelParameter.parseHecDouble(record.value));
						record.processed = true;
						break;
	
					case GW1_ROUTE_COEFFICIENT:
					case GW2_ROUTE_COEFFICIENT:
						setRouteCoefficient(ModelParameter.parseHecDouble(record.value));
						record.processed = true;
						break;
				}
			}

			// Older record names and the layer marker are handled here. The loop stops at the
			// first "end" record, so later layers are not scanned.
			if (!record.processed)
			{
				if (record.key.compareToIgnoreCase("smagroundwaterlayer") == 0)
				{
					layerParsed = Integer.parseInt(record.value);
				}
				else if (record.key.equalsIgnoreCase("groundwaterstoragecoefficient")
					|| record.key.equalsIgnoreCase("groundwaterroutingcoefficient"))
				{
					if (layerParsed == layer)
					{
						value.setValue(record.value);
						setRouteCoefficient(value.getHecDouble());
						record.processed = true;
					}
				}
				else if (record.key.equalsIgnoreCase("flow/arearatio")
					|| record.key.equalsIgnoreCase("InitialFlow/AreaRatio"))
				{
					if (layerParsed == layer)
					{
						value.setValue(record.value);
						setInitialFlowRatio(value.getHecDouble());
						record.processed = true;
					}
				}
				else if (record.key.compareToIgnoreCase("initialflow") == 0
						|| record.key.compareToIgnoreCase("initialbaseflow") == 0)
				{
					if (layerParsed == layer)
					{
						value.setValue(record.value);
						setInitialBaseflow(value.getHecDouble());
						record.processed = true;
					}
				}
				else if (record.key.equalsIgnoreCase("NumberGroundwaterReservoirs"))
				{
					if (layerParsed == layer)
					{
						value.setValue(record.value);
						setNumberReservoirs(value.getHecDouble());
						record.processed = true;
					}
				}
				else if (record.key.compareToIgnoreCase("end") == 0)
				{
					break;
				}
			}
		}
	}

	/**
	 * Write transform members to text output stream.
	 * @param	writer		output stream
	 */
	public int writeTransform(PrintWriter writer)
	{
		writer.println("    Groundwater Transform:");

		int step = getNumberReservoirs().getValue().intValue();

		writer.println("      Number Steps: " + step);
		for (int i = 0; i < step; i++)
		{
			// routedOutflow must already be allocated by initializeOutflow with the current
			// reservoir count.
			writer.println("      Residual Outflow: " + routedOutflow[i]);
		}
		writer.println("    End Groundwater Transform:");
		return 0;
	}

	/**
	 * Read transform members from records to read.
	 * @param	records		list of records to read from
	 */
	public int readResidualOutflow(List records)
	{
		int recordCount = records.size();
		int residualIndex = 0;
		ParameterRecord record;
		for (int i = 0; i < recordCount; i++)
		{
			record = (ParameterRecord) records.get(i);
			if (record.processed)
				continue;

			// A new step count resets the write position. A count of zero or less keeps any
			// earlier array but blocks further residual values, because residualIndex must stay
			// below stepCount.
			if (record.key.compareToIgnoreCase("NumberSteps") == 0)
			{
				record.processed = true;
				this.stepCount = Integer.parseInt(record.value);
				if (this.stepCount > 0)
				{
					//--- Allocate residual baseflow storage
					this.residualOutflow = new double[this.stepCount];
					residualIndex = 0; // reset storage position
				}
			}
			else if (record.key.compareToIgnoreCase("ResidualOutflow") == 0)
			{
				// Residual values beyond the step count are left unparsed.
				if (residualIndex < this.stepCount)
				{
					record.processed = true;
					this.residualOutflow[residualIndex++] = Double.parseDouble(record.value);
				}
			}
			else if (record.key.compareToIgnoreCase("EndGroundwaterTransform") == 0)
			{
				record.processed = true;
				break; // we're done reading this transform.
			}
		}
		return 0;
	}
	/**
	 * Passes a changed parameter to the data sink and notifies it which
	 * parameter of this layer changed.
	 * <P>Called only from within a synchronized method - does not synchronize.
	 **/
	@Override
	protected void applyParameter(ModelParameter theParameter)
	{
		SmaGroundwaterBaseflow dataSink = getDataSink();

		dataSink.linkParameter(theParameter);

		int layerIndex = getLayerIndex();

		SmaGroundwaterReservoirParameterType theType =
			(SmaGroundwaterReservoirParameterType) theParameter.getType();

		switch (theType)
		{
			case GW1_INITIAL_BASEFLOW:
				dataSink.initialBaseflowChanged(layerIndex);
				break;
			case GW1_INITIAL_FLOW_RATIO:
				dataSink.initialFlowRatioChanged(layerIndex);
				break;

			case GW1_NUMBER_RESERVOIRS:
				dataSink.numberReservoirsChanged(layerIndex);
				break;
			case GW1_ROUTE_COEFFICIENT:
				dataSink.routeCoefficientChanged(layerIndex);
				break;

			case GW2_INITIAL_BASEFLOW:
				dataSink.initialBaseflowChanged(layerIndex);
				break;
			case GW2_INITIAL_FLOW_RATIO:
				dataSink.initialFlowRatioChanged(layerIndex);
				break;

			case GW2_NUMBER_RESERVOIRS:
				dataSink.numberReservoirsChanged(layerIndex);
				break;
			case GW2_ROUTE_COEFFICIENT:
				dataSink.routeCoefficientChanged(layerIndex);
				break;
		}
	}

	/**
	 * Sets the specified parameter if it belongs to this transform's layer.
	 * @return number of parameters set
	 */
	@Override
	public int setParameter(ModelParameter p, HecDouble value)
	{
		int status = super.setParameter(p, value);

		// Only parameters of this layer are applied; the other layer's types are counted as not
		// set. A non-reservoir type skips the switch and returns only the base status.
		if (p.getType() instanceof SmaGroundwaterReservoirParameterType)
		{
			SmaGroundwaterReservoirParameterType theType =
				(SmaGroundwaterReservoirParameterType) p.getType();

			int layerIndex = getLayerIndex();

			switch (theType)
			{
				case GW1_INITIAL_BASEFLOW:
					if (layerIndex == 1)
					{
						setInitialBaseflow(value);
						status++;
					}
					break;
				case GW1_INITIAL_FLOW_RATIO:
					if (layerIndex == 1)
					{
						setInitialFlowRatio(value);
						status++;
					}
					break;
				case GW1_NUMBER_RESERVOIRS:
					if (layerIndex == 1)
					{
						setNumberReservoirs(value);
						status++;
					}
					break;
				case GW1_ROUTE_COEFFICIENT:
					if (layerIndex == 1)
					{
						setRouteCoefficient(value);
						status++;
					}
					break;

				case GW2_INITIAL_BASEFLOW:
					if (layerIndex == 2)
					{
						setInitialBaseflow(value);
						status++;
					}
					break;
				case GW2_INITIAL_FLOW_RATIO:
					if (layerIndex == 2)
					{
						setInitialFlowRatio(value);
						status++;
					}
					break;
				case GW2_NUMBER_RESERVOIRS:
					if (layerIndex == 2)
					{
						setNumberReservoirs(value);
						status++;
					}
					break;
				case GW2_ROUTE_COEFFICIENT:
					if (layerIndex == 2)
					{
						setRouteCoefficient(value);
						status++;
					}
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + theType);
			}
		}
		return status;
	}
	
	/**
	 * Gets the specified basin parameter value.
	 * @param theParameter the parameter to get
	 * @return basin parameter object of type ParameterValue containing
	 * parameter spec.
	 */
	@Override
	public ParameterValue getParameterSpec(ModelParameter theParameter)
	{
		ParameterValue spec = new ParameterValue();

		if (theParameter.getType() instanceof SmaGroundwaterReservoirParameterType)
		{
			SmaGroundwaterReservoirParameterType theType =
				(SmaGroundwaterReservoirParameterType) theParameter.getType();
				
			int layerIndex = getLayerIndex();

			switch (theType)
			{
				case GW1_INITIAL_BASEFLOW:
					if (layerIndex == 1) spec = getInitialBaseflowSpec();
					break;
				case GW1_INITIAL_FLOW_RATIO:
					if (layerIndex == 1) spec = getInitialFlowRatioSpec();
					break;
				case GW1_NUMBER_RESERVOIRS:
					if (layerIndex == 1) spec = getNumberReservoirsSpec();
					break;
				case GW1_ROUTE_COEFFICIENT:
					if (layerIndex == 1) spec = getRouteCoefficientSpec();
					break;

				case GW2_INITIAL_BASEFLOW:
					if (layerIndex == 2) spec = getInitialBaseflowSpec();
					break;
				case GW2_INITIAL_FLOW_RATIO:
					if (layerIndex == 2) spec = getInitialFlowRatioSpec();
					break;
				case GW2_NUMBER_RESERVOIRS:
					if (layerIndex == 2) spec = getNumberReservoirsSpec();
					break;
				case GW2_ROUTE_COEFFICIENT:
					if (layerIndex == 2) spec = getRouteCoefficientSpec();
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + theType);
			}
		}

		return spec;
	}
	
	/**
	 * Called only from within a synchronized method - does not synchronize.
	 * @return 	List containing all parameters that can be set for the basin
	 *			element. 
	 **/
	@Override
	public List getParameters()
	{
		List list = super.getParameters();
		list.add(getNumberReservoirs());
		list.add(getRouteCoefficient());

		if (getInitType().matches(SedimentRouting.BASEFLOW_RATIO))
			list.add(getInitialFlowRatio());
		else if (getInitType().matches(SedimentRouting.BASEFLOW))
			list.add(getInitialBaseflow());

		return list;
	}

	/**
	 * Called only from within a synchronized method - does not synchronize.
	 * @return 	List containing all output parameters of the basin
	 *			element. 
	 **/
	@Override
	public List getOutputParameters()
	{
		List list = super.getOutputParameters();
		list.add(getNumberReservoirs());
		list.add(getRouteCoefficient());

		if (getInitType().matches(SedimentRouting.BASEFLOW_RATIO))
			list.add(getInitialFlowRatio());
		else if (getInitType().matches(SedimentRouting.BASEFLOW))
			list.add(getInitialBaseflow());

		return list;
	}

	/**
	 * Returns the static groundwater reservoir transform parameter that 
	 * matches specified parameter name.
	 * @param		s	name to look for
	 * @return	parameter matching name
	 * @throws IllegalArgumentException if no parameter matches
	 */
	public static Parameter lookupParameter(String s)
	{
		Iterator iter = allParameters.iterator();
		while (iter.hasNext())
		{
			Parameter p = (Parameter) iter.next();
			if (p.getName().equalsIgnoreCase(s))
			{
				return p;
			}
		}

		// Lookup is case-insensitive over both layers' definitions. The first name match wins.
		throw new IllegalArgumentException(s
			+ " is not a valid SmaGroundwaterReservoir parameter");

	}
}
