package hms.model.basin.method;

import hms.ParameterValue;
import hms.model.basin.Source;
import hms.model.basin.SourceFlowMethod;
import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * This class represents a flow generation method that generates no flow.
 * 
 *@see Source
 *@see SourceFlowMethod
 */

public class ZeroFlowMethod extends FlowComponent
{
	//methods
	
	public ZeroFlowMethod(Source component)
	{
		super(component);
	}
	
	public ZeroFlowMethod(FlowComponent method, Source component)
	{
		super(method, component);
	}
	
	public SourceFlowMethod getMethodType()
	{
		return SourceFlowMethod.ZERO_FLOW;
	}
	
	public void setStartIndex(int index)
	{

	}
		
	/**
	 * Assigns zero to the entire time series.
	 */
		
	public int computeFlows()
	{
		int returnStatus = 0;
		
		//get output series
		
		ModelTimeSeries series = getSource().getTimeSeries();
		// Same length as the gage method: the value count plus one, covering both ends of the
		// window.
		int valueCount = DataManager.getValueCount()+1;
		
		//fill values with zero
		
		double[] flow = new double[valueCount];
		
		for (int i = 0; i < valueCount; ++i)
		{
			flow[i] = 0;
		}

		//set the unit name for the series based on the 
		//element's flow Output Units preference. 
		
		series.setOutputUnits(getSource().getOutputUnits());
		series.setValues(flow);
		series.writeBuffer();
		
		return returnStatus;
	}
	
	/*
	 * Command support
	 */
	
	/**
	 * Applies the commands.
	 * @param parameterRecords Input list of commands.
	 */
	
	public void applyCommands(List parameterRecords)
	{
		// Sets mode 2 on a ParameterValue, then reads up to the end marker; any other records are
		// left unhandled.
		new ParameterValue().setMode(2);
		
		int size = parameterRecords.size();
		
		for (int i = 0; i < size; ++i)
		{
			ParameterRecord command = (ParameterRecord)parameterRecords.get(i);
			
			if (command.processed) continue;
			
			if (command.key.equalsIgnoreCase("EndFlowMethod"))
			{
				command.processed = true;
				// Records after the end marker are left for later readers.
				return;
			}
		}
	}

	/**
	 * Writes the parameters.
	 *@param writer The writer to write to.
	 */
	
	public synchronized void write(PrintWriter writer)
	{
		super.write(writer);
		writer.println("     End Flow Method:");
	}
}
