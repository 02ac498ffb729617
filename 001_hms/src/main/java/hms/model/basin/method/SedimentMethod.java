package hms.model.basin.method;

import hec.heclib.util.HecTime;

import hms.model.basin.Source;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.sediment.SedimentComponent2;
import hms.model.basin.sediment.SedimentContext;
import hms.model.basin.sediment.SedimentData;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class an abstraction for sediment calculation methods.
 *
 *@see Source
 *@see SourceSedimentMethod
 *@see SedimentData
 */

public abstract class SedimentMethod
{
	//data
	
	/**
	 * Reference to containing element.
	 */
	
	private Source element;
    
    /**
     * The sediment calculation component.
     */
    
    private SedimentComponent2 sedimentComponent;
	
	/**
	 * Sediment method task used to publish changes.
	 */
	
	private SedimentMethodTask methodTask;
	
	/**
	 * Name changed listeners.
	 */
	
	protected List listeners;

	//methods
	
	/**
	 * Constructor.
	 *@param element The element that owns method.
	 *@see Source
	 */
	
	public SedimentMethod(Source element)
	{
		// The owning element's sediment context must exist, since the component is built from it.
		this.element = element;
		
		SedimentContext context = element.getSedimentContext();
        
        sedimentComponent = new SedimentComponent2(element, context);
		
		methodTask = new SedimentMethodTask(this, this, sedimentComponent);
		
		listeners = new ArrayList();
	}
	
	/**
	 * Constructor.
	 *@param method SedimentMethod for initialization.
	 *@param element The element that owns method.
	 *@see Source
	 */
	
	public SedimentMethod(SedimentMethod method, Source element)
	{
		this.element = element;
        
        // The copy builds its own component from the original's instead of sharing it; listeners
        // start out empty.
        sedimentComponent = new SedimentComponent2(element, method.sedimentComponent);
		
		methodTask = new SedimentMethodTask(this, this, sedimentComponent);
		
		listeners = new ArrayList();
	}
	
	/**
	 * Adds a name changed listener.
	 *@param listener The listener to add.
	 */
	
	public void addListener(SedimentListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}
	
	/**
	 * Removes a name changed listener.
	 *@param listener The listener to remove.
	 */
	
	public void removeListener(SedimentListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}
	
	/**	 
	 * Clean up.
	 */
	
	public void dispose()
	{
		// Listeners are detached from a copy of the list, because each detach removes itself from
		// the live list.
		if (listeners != null && listeners.size() > 0)
		{
			synchronized (listeners)
			{
				List copy = new ArrayList(listeners);
				
				Iterator iterator = copy.iterator();
				
				while (iterator.hasNext())
				{
					SedimentListener listener = (SedimentListener)iterator.next();
					listener.detach();
				}
				
				listeners.clear();
				copy = null;
			}
		}
		
		// The task and component are detached before the element reference is dropped, so neither
		// outlives this method.
		if (methodTask != null)
		{
			methodTask.detach();
			methodTask = null;
		}
		

		if (sedimentComponent != null)
		{
			sedimentComponent.detach();
			sedimentComponent = null;
		}
		
		element = null;
	}
	
	/**
	 * Returns the sediment method type.
	 *@return Sediment method type.
	 */

	public SourceSedimentMethod getMethodType()
	{
		return SourceSedimentMethod.UNSPECIFIED;
	}
	
	/**
	 * Returns the element that owns the reference.
	 *@return Parent source element.
	 */
	
	public Source getElement()
	{
		return element;
	}
	
	/**
	 * Sets the start index.
	 *@param startIndex Start index for sediment source.
	 */
	
	public abstract void setStartIndex(int startIndex);
	
	/**
	 * Validate sediment method parameters.
	 */
	
	public abstract int validate();
	
	/**
	 * Computes the sediment.
	 *@return Error code.
	 */
	
	public abstract int computeSediment();
	
	/**
	 * Copies parameters from another method.
	 *@param method The sediment method to copy.
	 */
	
	public abstract void copyFrom(SedimentMethod method);
	
	/*
	 * Data support
	 */
	
	/**
	 * Adds a reference to the reference gages.
	 *@param dataReferences Class for holding references.
	 */
	
	public void addDataReferences(DataIdentifierSet dataReferences)
	{
		if (getSedimentComponent() != null)
		{
			getSedimentComponent().addDataReferences(dataReferences);
		}
	}
	
	public boolean isBeforeData(HecTime modifiedTime, String referenceName)
	{
		//each descendent has a gage or data reference
		
		return false;
	}

	/*
	 * Access
	 */
    
    public SedimentComponent2 getSedimentComponent()
    {
        return sedimentComponent;
    }
	
	public SedimentContext getSedimentContext()
	{
		return getElement().getSedimentContext();
	}
	
	public SedimentData getSedimentData()
	{
		return getElement().getSedimentData();
	}
	
	public List getSeriesList()
	{
		List list = new ArrayList();
		return list;
	}
	
	/**
	 * Intecepts changes to a data reference.
	 *@param referenceType Type of data reference.
	 *@param oldName Old name of reference.
	 *@param newName New name of reference.
	 */
	
	public void onReferenceChanged(String referenceType, String oldName, String newName)
	{
		//descendants function
	}
	
	public void onWindowChanged(HecTime startTime, HecTime endTime, int interval)
	{
	//descendants function	
	}
	
	/**
	 * Update time window.
	 */
	
	public void updateTimeWindow()
	{
		SedimentData timeWindow = getSedimentData();
		// The interval is the element's compute interval, in minutes.
		timeWindow.setInterval(getElement().getInterval());
		timeWindow.validate();
	}
	
	/*
	 * Command support
	 */
	
	/**
	 * Applies the commands.
	 *@param parameterRecords Input list of commands.
	 */
	
	public abstract void applyCommands(List parameterRecords);
	
	/**
	 * Writes the parameters.
	 *@param writer The writer to write to.
	 */
	
	public synchronized void write(PrintWriter writer)
	{
		writer.println("     Sediment Method: " + getMethodType());
	}
	
	/**
	 * Renames a time series gage referenced by this sediment method.
	 * @param oldName Old name of time series gage.
	 * @param newName New name of time series gage.
	 * @param type Type of time series gage.
	 * @return Number of time series gages renamed.
	 */
	
	public int renameGage(String oldName, String newName, TimeSeriesGageType type)
	{
		int numberChanges = 0;
		
		return numberChanges;
	}
	
	/**
	 * Removes a time series gage referenced by this sediment method.
	 * @param gageName Name of time series gage.
	 * @param type Type of time series gage.
	 * @return Number of time series gages removed.
	 */
	
	public int removeGage(String gageName, TimeSeriesGageType type)
	{
		int numberRemovals = 0;
		
		return numberRemovals;
	}
	
	/**
	 * Renames a paired data connected to this sediment method.
	 * @param oldName Old name of paired data set.
	 * @param newName New name of paired data set.
	 * @param type Type of paired data set.
	 * @return Number of paired data sets renamed.
	 */
	
	public int renamePairedData(String oldName, String newName, PairedDataType type)
	{
		int numberChanges = 0;
		
		if (getSedimentComponent() != null)
		{
			numberChanges += getSedimentComponent().renamePairedData(oldName, newName, type);
		}
		
		return numberChanges;
	}
	
	/**
	 * Removes a paired data referenced by this sediment method.
	 * @param pairedDataName Name of paired data set.
	 * @param type Type of paired data set.
	 * @return Number of paired data sets removed.
	 */
	
	public int removePairedData(String pairedDataName, PairedDataType type)
	{
		int numberRemovals = 0;
		
		if (getSedimentComponent() != null)
		{
			numberRemovals += getSedimentComponent().removePairedData(pairedDataName, type);
		}
		
		return numberRemovals;
	}
	
	/*
	 * Refresh support
	 */
	
	/**
	 * Refreshes the method.
	 */
	
	private void refresh()
	{
		// Calling getSedimentOutSeries is the whole invalidation step; the return value is unused.
		invalidate();
	}
	
	/**
	 * Invalidates the sediment output.
	 */
	
	protected void invalidate()
	{
		getElement().getSedimentOutSeries();
	}
}
