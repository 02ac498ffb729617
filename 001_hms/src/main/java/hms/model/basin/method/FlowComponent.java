package hms.model.basin.method;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.model.basin.Source;
import hms.model.basin.SourceFlowMethod;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the flow methods of a source element: the method fills the source's outflow series.
 * It holds the source, the flow ratio read with the source and the listeners of the method.
 *
 *@see Source
 */
public abstract class FlowComponent
{
	//data

	private Source source;//the element the flow is computed for
	protected List listeners;
	private HecDouble flowRatio;//multiplies the flow; undefined when not set
	private int startIndex;
	private double scaleFactor = -3.4028234663852886E38;

	//methods

	public FlowComponent(Source source)
	{
		this.source = source;
		this.listeners = new ArrayList();
		this.flowRatio = new HecDouble();
	}

	public FlowComponent(FlowComponent method, Source source)
	{
		this(source);
		this.flowRatio = new HecDouble(method.flowRatio);
		this.startIndex = method.startIndex;
		this.scaleFactor = method.scaleFactor;
	}

	public abstract SourceFlowMethod getMethodType();

	/** Fills the source's outflow series; 0 on success, negative on failure. */
	public abstract int computeFlows();

	/** Reads the method's records up to the EndFlowMethod record. */
	public abstract void applyCommands(List parameterRecords);

	//clean up

	public void dispose()
	{
		synchronized (listeners)
		{
			listeners.clear();
		}
		source = null;
	}

	//access

	public Source getSource()
	{
		return source;
	}

	public Source getElement()
	{
		return source;
	}

	public HecDouble getFlowRatio()
	{
		return flowRatio;
	}

	public void setFlowRatio(double ratio)
	{
		flowRatio = new HecDouble(ratio);
		source.setModified(true);
		source.setDirty(true);
	}

	/** A further multiplier of the flow; the missing value marker when not set. */
	public double getScaleFactor()
	{
		return scaleFactor;
	}

	public void setScaleFactor(double factor)
	{
		scaleFactor = factor;
	}

	public void setStartIndex(int index)
	{
		startIndex = index;
	}

	/** The source hands the interval on under this name. */
	public void setTimeStep(int interval)
	{
		setStartIndex(interval);
	}

	public int getStartIndex()
	{
		return startIndex;
	}

	//compute

	public int compute()
	{
		return computeFlows();
	}

	/** Counts the errors of the method's parameters; the base has none. */
	public int validate()
	{
		return 0;
	}

	//persistence

	public void loadProperties(List parameterRecords)
	{
		applyCommands(parameterRecords);
	}

	public synchronized void write(PrintWriter writer)
	{
		writer.println("Flow Method: " + getMethodType().name());
		if (flowRatio.isDefined())
		{
			writer.println("     Flow Ratio: " + flowRatio.value());
		}
	}

	/** Takes the flow ratio of another method. */
	public void copyFrom(FlowComponent method)
	{
		if (method == null) return;
		flowRatio = new HecDouble(method.flowRatio);
	}

	//data support

	public void applyData(DataIdentifierSet dataReferences)
	{
		addDataReferences(dataReferences);
	}

	/** Adds the data the method reads; the base reads none. */
	public void addDataReferences(DataIdentifierSet dataReferences)
	{
	}

	public boolean isTimeInRange(HecTime modifiedTime, String referenceName)
	{
		return isBeforeData(modifiedTime, referenceName);
	}

	/** True when data the method reads changed after the time; the base reads none. */
	public boolean isBeforeData(HecTime modifiedTime, String referenceName)
	{
		return false;
	}

	public int renameGage(String oldName, String newName, TimeSeriesGageType type)
	{
		return 0;
	}

	public int removeGage(String gageName, TimeSeriesGageType type)
	{
		return 0;
	}

	public int renamePairedData(String oldName, String newName, PairedDataType type)
	{
		return 0;
	}

	public int removePairedData(String name, PairedDataType type)
	{
		return 0;
	}

	//listener support

	public void addListener(MethodListener listener)
	{
		synchronized (listeners)
		{
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	public void removeListener(MethodListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}
}
