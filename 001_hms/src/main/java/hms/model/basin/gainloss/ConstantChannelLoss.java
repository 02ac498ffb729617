/*
 * Models a channel loss that takes a fixed rate, and then a share of what is left, from each flow
 * in a reach. The rate and fraction live in ModelParameter objects. These are set from parsed
 * records, from another instance through copyFrom, or through the checked setters, and apply then
 * passes each accepted change to listeners. validate must run before any compute call, because it
 * copies the checked parameter values into the lossRate and lossFraction fields that the compute
 * methods read. computeLosses changes the flow array in place and adds each loss to the inherited
 * values array.
 */
package hms.model.basin.gainloss;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.ReachComponent;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConstantChannelLoss extends LossMethodBase 
{

	/**
	 * Template for the loss-rate parameter, with SI and U.S. customary unit labels; each instance
	 * builds its own parameter from it.
	 */
	private static final ModelParameter defaultRateParameter = 
		new ModelParameter(ConstantChannelLossParameterType.LOSS_RATE, 
		new ParameterValue(0.0D, 
			200000.0D, 
			4, 
			DimensionType.VOLUME_SMALL, 
			"M3/S", 
			"CFS"));
	
	/**
	 * Template for the loss fraction, dimensionless, with 0.0 and 1.0 as its first two arguments.
	 */
	private static final ModelParameter defaultFractionParameter = 
		new ModelParameter(ConstantChannelLossParameterType.LOSS_FRACTION, 
		new ParameterValue(0.0D, 
			1.0D, 
			2, 
			DimensionType.NON_DIMENSIONAL, 
			"", 
			""));
	
	/**
	 * Templates searched by findParameterType, filled once by the static block below.
	 */
	private static List parameterList = new ArrayList();
	
	static
	{
		parameterList.add(defaultRateParameter);
		parameterList.add(defaultFractionParameter);
	}
	
	private ModelParameter rateParameter;
	private ModelParameter fractionParameter;
	
	/**
	 * Working values in SI units, set only by a successful validate; until then they stay 0.0, and
	 * computeLosses then loses nothing.
	 */
	private double lossRate;
	private double lossFraction;
	
	public ConstantChannelLoss(ReachComponent reachElement)
	{
		super(reachElement);
		int timeStep = reachElement.getTimeStep();
		
		// Each parameter is built from its shared template with the reach's time step.
		this.rateParameter = new ModelParameter(defaultRateParameter, timeStep);
		this.fractionParameter = new ModelParameter(defaultFractionParameter, timeStep);
		// The rate is given in the reach's units (CFS in a U.S. customary basin).
		this.rateParameter.getValue().convertUnits(reachElement.getUnitSystem());
	}
	
	/**
	 * Builds both parameters from those of l. lossRate and lossFraction are not carried over, so
	 * validate must run on the copy before it computes.
	 */
	public ConstantChannelLoss(ConstantChannelLoss l, ReachComponent ReachElementComputation)
	{
		super(l, ReachElementComputation);
		
		this.rateParameter = new ModelParameter(l.getRateParameter());
		this.fractionParameter = new ModelParameter(l.getFractionParameter());
	}
	
	public ChannelLossMethod getMethod()
	{
		return ChannelLossMethod.CONSTANT;
	}
	
	/**
	 * Checks the rate and the fraction separately, so the count returned is 0, 1 or 2. Each
	 * failure is reported under the basin's name and leaves the matching field at its previous
	 * value; a valid value with a nonzero status also counts as an error.
	 */
	public int validate()
	{
		int countErrors = 0;
		
		Object[] args = new Object[1];
		args[0] = this.basin.getName();
		
		ParameterValue rate = getRateParameter().getValue();
		if (!rate.isValid())
		{
			ErrorProcessor.notifyError(42970, 
				args, 
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);
			
			countErrors++;
		}
		else if (rate.getStatus() != 0)
		{
			ErrorProcessor.notifyError(42971, 
				args, 
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);
			
			countErrors++;
		}
		else {
			// The routes compute in SI units.
			this.lossRate = rate.getMetricValue().value();
		}
		
		ParameterValue fraction = getFractionParameter().getValue();
		if (!fraction.isValid())
		{
			ErrorProcessor.notifyError(42972, 
				args, 
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);
			
			countErrors++;
		}
		else if (fraction.getStatus() != 0)
		{
			ErrorProcessor.notifyError(42973, 
				args, 
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);
			
			countErrors++;
		}
		else {
			// The fraction is dimensionless, so its plain number is used with no unit conversion.
			this.lossFraction = fraction.getNumber().value();
		}
		return countErrors;
	}
	
	/**
	 * Only the first count entries of flows are processed, so the array must hold at least that
	 * many; the method returns 0.
	 */
	public int computeLosses(int minutes, double[] flows)
	{		
		int countErrors = 0;
		
		// The rate is a flow and the fraction a share of the flow, whatever the step's length: with
		// lossRate 10 and lossFraction 0.5, a flow of 30 keeps (30 - 10) * 0.5 = 10.
		double rateForComputationTimeStep = this.lossRate;
		double residual = 1.0D - this.lossFraction;
		
		for (int i = 0; i < this.count; i++)
		{
			double monitoredValue = flows[i] - rateForComputationTimeStep;
			double effectiveFlow;
			// When a flow is at or below the rate, nothing remains: a flow of 6 with a rate of 10
			// gives -4, which is clamped to 0, so all 6 is lost.
			if (monitoredValue < 0.0D) {
				effectiveFlow = 0.0D;
			} else {
				effectiveFlow = monitoredValue * residual;
			}
			double loss = flows[i] - effectiveFlow;
			
			// Losses add onto values rather than replacing them, so repeated calls on the same
			// steps accumulate.
			this.values[i] += loss;
			
			// The reduced flow is written back so the caller sees what is left after the loss.
			flows[i] = effectiveFlow;
		}
		return countErrors;
	}

	/**
	 * Returns the amount lost from one flow, with both rate and fraction first divided by the
	 * inherited interval. With rate 10, fraction 0.5 and interval 2, a flow of 50 keeps (50 - 5) *
	 * 0.75 = 33.75, so 16.25 is returned. The clamp keeps the loss from exceeding the flow.
	 */
	public double computeLoss(double upstreamFlow)
	{		
		double effectiveFlow = 
			(upstreamFlow - this.lossRate / this.interval) * (1.0D - this.lossFraction / this.interval);
		
		if (effectiveFlow < 0.0D) {
			effectiveFlow = 0.0D;
		}
		return upstreamFlow - effectiveFlow;
	}

	/**
	 * Applies the same formula to the mean of flow and baseflow and measures the loss from that
	 * mean. Flow 40 and baseflow 20 give 30, and with rate 10, fraction 0.5 and interval 1 the
	 * result is 30 - 10 = 20.
	 */
	public double computeLossAt(double flow, double baseflow)
	{		
		double averageFlow = 0.5D * (flow + baseflow);
		double effectiveFlow = 
			(averageFlow - this.lossRate / this.interval) * (1.0D - this.lossFraction / this.interval);
		
		if (effectiveFlow < 0.0D) {
			effectiveFlow = 0.0D;
		}
		return averageFlow - effectiveFlow;
	}

	/**
	 * Does nothing when l uses another method. Otherwise l's rate, read through clearValues, and
	 * its fraction go through the HecDouble setters, so both are checked by setValueChecked.
	 */
	public synchronized void copyFrom(LossMethodBase l)
	{
		if (!l.getMethod().equals(ChannelLossMethod.CONSTANT)) {
			return;
		}
		ConstantChannelLoss copy = (ConstantChannelLoss)l;
		
		setLossRate(copy.clearValues().getHecDouble());
		
		setLossFraction(copy.getFraction().getHecDouble());
	}
	
	/**
	 * Passes the new step to both parameters; lossRate and lossFraction are left as they are.
	 */
	public synchronized void setTimeStep(int timeStep)
	{
		getRateParameter().setTimeStep(timeStep);
		getFractionParameter().setTimeStep(timeStep);
	}

	/**
	 * Consumes only the records it recognizes and marks them processed. An unprocessed
	 * EndChannelLoss record is marked as well, and every other record is left unprocessed.
	 */
	public void readRecords(List records)
	{
		int n = records.size();
		for (int k = 0; k < n; k++)
		{
			ParameterRecord record = (ParameterRecord)records.get(k);
			if (record.processed)
			{
				continue;
			}
			switch (ConstantChannelLossParameterType.fromNoBlanksString(record.key))
			{
				case LOSS_FRACTION:
				{					
					setLossFraction(ModelParameter.parseHecDouble(record.value));
					
					record.processed = true;
					
					break;
				}
				case LOSS_RATE:
				{					
					setLossRate(ModelParameter.parseHecDouble(record.value));
					
					record.processed = true;
					
					break;
				}
			}
			if ((!record.processed) && (record.key.equalsIgnoreCase("EndChannelLoss")))
			{
				record.processed = true;
			}
		}
	}
	
	/**
	 * Writes the base report first, then each parameter, then the closing line.
	 */
	public synchronized void writeReport(PrintWriter out)
	{
		super.writeReport(out);
		
		getRateParameter().writeTo(out);
		
		getFractionParameter().writeTo(out);
		
		out.println("     End Channel Loss:");
	}
	
	public synchronized int setLossRate(String lossRate)
	{
		return setValueFromString(getRateParameter(), lossRate);
	}
	
	public synchronized int setLossRate(HecDouble lossRate)
	{
		return setValueChecked(getRateParameter(), lossRate);
	}
	
	/**
	 * Returns a new ParameterValue made from the rate's value; createView and copyFrom read the
	 * rate through it.
	 */
	public synchronized ParameterValue clearValues()
	{
		return new ParameterValue(getRateParameter().getValue());
	}
	
	private synchronized ModelParameter getRateParameter()
	{
		return this.rateParameter;
	}
	
	public synchronized int setLossFraction(String lossFraction)
	{
		return setValueFromString(getFractionParameter(), lossFraction);
	}

	public synchronized int setLossFraction(HecDouble lossFraction)
    {
		return setValueChecked(getFractionParameter(), lossFraction);
    }
	
	public synchronized ParameterValue getFraction()
	{
		return new ParameterValue(getFractionParameter().getValue());
	}
	
	private synchronized ModelParameter getFractionParameter()
	{
		return this.fractionParameter;
	}
	
 	/**
 	 * After the base class applies the change, each listener that implements ConstantLossListener
 	 * receives the new value; any other listener is skipped through the caught ClassCastException.
 	 */
 	protected void apply(ModelParameter value)
 	{
 		super.applyAndNotify(value);
 		
 		List copy;
 		// The listeners are copied under the lock, so the loop runs without holding it and is not
 		// affected if the list changes meanwhile.
 		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}
 		// One copy of the value is handed to every listener.
 		ParameterValue valueCopy = new ParameterValue(value.getValue());
 		ConstantChannelLossParameterType type = 
 			(ConstantChannelLossParameterType)value.getType();
		for (int k = 0; k < copy.size(); k++) {
			try
			{
				ConstantLossListener listener = (ConstantLossListener)copy.get(k);
				switch (type)
				{
					case LOSS_FRACTION:
					{
						listener.setLossFraction(valueCopy);
						
						break;
					}
					case LOSS_RATE:
					{
						listener.setLossRate(valueCopy);
						
						break;
					}
				}
			}
			catch (ClassCastException e) {}
		}
 	}

	/**
	 * After the base checks, passes newValue to the setter that matches this class's parameter
	 * type. A constant of this enum without a case throws IllegalArgumentException, and a type
	 * from another enum returns the base count.
	 */
	public int validateValue(ModelParameter parameter, HecDouble newValue)
	{
		int countErrors = super.validateValue(parameter, newValue);
		
		if ((parameter.getType() instanceof ConstantChannelLossParameterType))
		{
			ConstantChannelLossParameterType type = 
				(ConstantChannelLossParameterType)parameter.getType();
			switch (type)
			{
				case LOSS_FRACTION:
				{
					setLossFraction(newValue);
					
					countErrors++;
					
					break;
				}
				case LOSS_RATE:
				{
					setLossRate(newValue);
					
					countErrors++;
					
					break;
				}
				default:
					throw new IllegalArgumentException(new StringBuilder().append("parameter type = ").append(type).toString());
			}
		}
		return countErrors;
	}

	/**
	 * Returns an empty ParameterValue for a type from another enum; otherwise returns a new value
	 * built from the matching parameter.
	 */
	public ParameterValue createView(ModelParameter parameter)
	{
		ParameterValue value = new ParameterValue();
		if ((parameter.getType() instanceof ConstantChannelLossParameterType))
		{
			ConstantChannelLossParameterType type = 
				(ConstantChannelLossParameterType)parameter.getType();
			switch (type)
			{
				case LOSS_FRACTION:
				{
					value = getFraction();
					
					break;
				}
				case LOSS_RATE:
				{
					value = clearValues();
					
					break;
				}
				default:
					throw new IllegalArgumentException(new StringBuilder().append("parameter type = ").append(type).toString());
			}
		}
		return value;
	}

	/**
	 * Adds the rate and then the fraction to the list from the base class.
	 */
	public List getItems()
	{
		List list = super.getItems();
		list.add(getRateParameter());
		list.add(getFractionParameter());
		return list;
	}
	
	/**
	 * Searches the templates by name, ignoring case, and throws IllegalArgumentException when none
	 * matches.
	 */
	public static BaseflowFactory findParameterType(String name)
	{
		Iterator i = parameterList.iterator();
		while (i.hasNext())
		{
			BaseflowFactory obj = (BaseflowFactory)i.next();
			if (obj.getName().equalsIgnoreCase(name)) {
				return obj;
			}
		}
		throw new IllegalArgumentException(new StringBuilder().append(name).append(" is not a valid ConstantChannelLoss parameter").toString());
	}
}
