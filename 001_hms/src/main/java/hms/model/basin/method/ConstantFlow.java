package hms.model.basin.method;

import hec.heclib.util.HecDouble;

import hms.model.basin.Source;
import hms.model.basin.SourceFlowMethod;
import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A flow method that gives the same flow at every step, times the flow ratio when one is set.
 *
 *@see Source
 *@see SourceFlowMethod
 */
public class ConstantFlow extends FlowComponent
{
	//data

	private HecDouble flow;//undefined until set

	//methods

	public ConstantFlow(Source component)
	{
		super(component);
		flow = new HecDouble();
	}

	public ConstantFlow(ConstantFlow method, Source component)
	{
		super(method, component);
		flow = new HecDouble(method.flow);
	}

	public SourceFlowMethod getMethodType()
	{
		return SourceFlowMethod.CONSTANT_FLOW;
	}

	public HecDouble getFlow()
	{
		return flow;
	}

	/** Sets the flow and tells the listeners. */
	public void setFlow(double value)
	{
		flow = new HecDouble(value);
		getSource().setModified(true);
		getSource().setDirty(true);
		List copy;
		synchronized (listeners)
		{
			copy = new ArrayList(listeners);
		}
		for (Iterator i = copy.iterator(); i.hasNext();)
		{
			((MethodListener) i.next()).onValue(flow);
		}
	}

	//validation

	public int validate()
	{
		int errorCount = super.validate();
		if (!flow.isDefined() || flow.value() < 0.0)
		{
			Object[] message = { getSource().getName() };
			hms.ErrorProcessor.notifyError(42177, message,
					hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		return errorCount;
	}

	//compute

	/** Writes the flow, times the flow ratio and the scale factor when set, at every step of the run. */
	public int computeFlows()
	{
		if (!flow.isDefined())
		{
			return -1;
		}
		double value = flow.value();
		HecDouble ratio = getFlowRatio();
		if (ratio.isDefined())
		{
			value *= ratio.value();
		}
		double scale = getScaleFactor();
		if (scale != -3.4028234663852886E38)
		{
			value *= scale;
		}
		ModelTimeSeries series = getSource().getTimeSeries();
		// The flow is typed in the source's units (CFS in an English basin); the series takes its own.
		if (getSource().getUnitSystem() == 1 && series.getUnitSystem() != 1)
		{
			value *= hms.model.data.UnitConversion.getFactor(120, 220);
		}
		int valueCount = DataManager.getValueCount() + 1;
		double[] values = new double[valueCount];
		for (int i = 0; i < valueCount; ++i)
		{
			values[i] = value;
		}
		series.setOutputUnits(getSource().getOutputUnits());
		series.setValues(values);
		series.writeBuffer();
		return 0;
	}

	//persistence

	public void applyCommands(List parameterRecords)
	{
		for (int i = 0, size = parameterRecords.size(); i < size; ++i)
		{
			ParameterRecord command = (ParameterRecord) parameterRecords.get(i);
			if (command.processed) continue;
			if (command.key.equalsIgnoreCase("ConstantValue"))
			{
				command.processed = true;
				try
				{
					setFlow(Double.parseDouble(command.value.trim()));
				}
				catch (NumberFormatException e)
				{
					//flow stays undefined; validation reports it
				}
			}
			else if (command.key.equalsIgnoreCase("EndFlowMethod"))
			{
				command.processed = true;
				return;
			}
		}
	}

	public synchronized void write(PrintWriter writer)
	{
		super.write(writer);
		if (flow.isDefined())
		{
			writer.println("     Constant Value: " + flow.value());
		}
		writer.println("     End Flow Method:");
	}

	public void copyFrom(FlowComponent method)
	{
		if (method == null) return;
		super.copyFrom(method);
		if (method.getMethodType().equals(getMethodType()))
		{
			flow = new HecDouble(((ConstantFlow) method).flow);
		}
	}
}
