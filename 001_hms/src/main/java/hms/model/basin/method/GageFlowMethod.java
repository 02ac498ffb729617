/*
 * Builds a source element's flow from a flow gage's time series over the data manager's time
 * window. It zeroes missing values when allowed, scales the values by the element's flow factor
 * and the scale factor, and writes them into the source's output series. The gage is held only by
 * name and is looked up again through DataManager on each use. renameGage and removeGage route
 * changes through setGageName, which swaps the FlowGageListener that marks the source dirty on
 * gage changes and then tells FlowNameListener objects the new name. dispose detaches that
 * listener.
 */
package hms.model.basin.method;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Source;
import hms.model.basin.SourceFlowMethod;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents a flow generation method based on a flow gage.
 * 
 *@see Source
 */

public class GageFlowMethod extends FlowComponent
{
	//data
	
    /**
     * flow gage name.
     */
    private String gageName;

    /** 
     * indicate whether this element allows missing values
     */
    private boolean allowMissing;

    /**
     * Listens to changes to the flow gage.
     */
	private FlowGageListener gageListener;

    //methods
	
	public GageFlowMethod(Source component)
	{
		super(component);
		
		// An empty name means no gage is chosen; validate reports it and no gage listener exists.
		gageName = "";
		allowMissing = false;
		gageListener = null;
	}
	
	/**
	 * The copy takes the other method's gage name and missing-value setting but builds its own
	 * listener bound to this method; with an empty name or an unknown gage the copy has no
	 * listener until setGageName finds one.
	 */
	public GageFlowMethod(GageFlowMethod method, Source component)
	{
		super(method, component);
		
		gageName = method.gageName;
		allowMissing = method.allowMissing;
		gageListener = null;
		
		if (gageName == null || gageName.length() <= 0)
			return;
				
		TimeSeriesGage gage = DataManager.getGage(gageName, TimeSeriesGageType.FLOW_GAGE);
		
		if (gage != null)
		{
			gageListener = new FlowGageListener(this, this, gage);
		}		
	}
	
	//clean up
	
	public void dispose()
	{
		// Detaching stops the gage from notifying this method after disposal, and clearing the
		// field makes a second dispose leave the listener alone.
		if (gageListener != null)
		{
			gageListener.detach();
			gageListener = null;
		}
		
		super.dispose();
	}

	public SourceFlowMethod getMethodType()
	{
		return SourceFlowMethod.GAGE_FLOW;
	}
	
	//validation
	
	public int validate()
	{
		// Starts from the base class's count, then adds one for an empty name or an unknown gage,
		// or the gage's own error count when its validation fails.
		int errorCount = super.validate();
		
		if (gageName == null || gageName.length() == 0)
		{
            Object[] message = { getSource().getName() };
			ErrorProcessor.notifyError(42175, message,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		
		else
		{
			TimeSeriesGage gage = DataManager.getGage(gageName, TimeSeriesGageType.FLOW_GAGE);
			
			if (gage == null)
			{
				Object[] message = { gageName, getSource().getName() };
				ErrorProcessor.notifyError(42164, message,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			}
			
			else
			{
				int error = gage.validate();
				
				if (error > 0)
				{
					Object[] warning_message = new Object[1];
					warning_message[0] = getSource().getName();
					ErrorProcessor.notifyError(42174, warning_message,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					// The gage's count is added, not just one, so a gage reporting three errors
					// raises the total by three.
					errorCount += error;
				}
			}
		}
		
		return errorCount;
	}
	
	public void setStartIndex(int index)
	{
		super.setStartIndex(index);		
	}
	
	/**
	 * Retrieves time series data.
	 */
		
	public int computeFlows()
	{
		// Returns 0 on success and -1 on any failure, and each failure also posts a message to the
		// display list.
		int returnStatus = 0;
		
		//retrieve gage
		
		TimeSeriesGage gage = DataManager.getGage(gageName, TimeSeriesGageType.FLOW_GAGE);
		
		if (gage == null)
		{
            Object[] message = { gageName, getSource().getName() };
			ErrorProcessor.notifyError(42164, message,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			
            return -1;      //report failure
		}
		
		//get output time series

		ModelTimeSeries series = getSource().getTimeSeries();
		
		//allocate time series
		
		int valueCount = DataManager.getValueCount()+1;
		
		// The gage values are retrieved in the output series' unit system, so they are stored
		// below without conversion.
		int units = series.getUnitSystem();
		
		//get gage data
		
		doubleArrayContainer data = new doubleArrayContainer();
		// Fills data for the data manager's start time, end time and interval; a result below 1 is
		// treated as a failed retrieval further down.
		int result = gage.retrieveValues(DataManager.getStartTime(), DataManager.getEndTime(), 
				DataManager.getInterval(), units, 0, data);
		
		//check for null interval
		
		if (gage.findInterval(DataManager.getStartTime(), DataManager.getEndTime()) == null)
		{
			// When the gage has no stored interval for this window, one is recorded in the DSS
			// store under the gage's name and type; this runs before the result check, so it
			// happens even when retrieval failed.
			DataManager.getDssStore().addInterval(gage.getGageName(), gage.getGageType(), DataManager.getStartTime(), DataManager.getEndTime());
		}

        if (result < 1)
        {
            Object[] message = { gageName, getSource().getName() };
            ErrorProcessor.notifyError(42170, message,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;      //report failure
        }
		
		int missing = 0;
		int negative = 0;
		
		// valueCount is the data manager's count plus one, so a count of 24 scans 25 entries.
		for (int i = 0; i < valueCount; ++i)
		{
			if (data.array[i] == -3.4028234663852886E38) //missing value marker
			{
				// Without allowMissing, the first missing value aborts the compute with nothing
				// written to the series; with it, each missing value becomes zero and is counted
				// for a note.
				if (allowMissing == false)
				{
					Object[] message = { gageName, getSource().getName() };
					ErrorProcessor.notifyError(42169, message,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;      //report failure
				}
				data.array[i] = 0;
				++missing;
			}
			
			else if (data.array[i] < 0)
			{
				// Negative flows are kept unchanged and only counted for a warning.
				++negative;
			}
		}
		
		//report missing and negative values
		
		if (missing > 0)
		{
			Object[] message = { String.valueOf(missing), getSource().getName() };
			ErrorProcessor.notifyError(42166, message,
                    ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
		
		if (negative > 0)
		{
			Object[] message = { String.valueOf(negative), getSource().getName() };
			ErrorProcessor.notifyError(42176, message,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
	
		// Both factors fold into one multiplier so the array is scaled in a single pass; a flow
		// factor of 2.0 and a scale factor of 0.5 give 1.0, and the loop is skipped.
		double multiplier = 1.0;
		
		HecDouble flowFactor = getElement().getFlowFactor();
		
		if (flowFactor.isDefined() && flowFactor.value() != 1.0)
		{
			multiplier *= flowFactor.value();
		}
		
		double scaleFactor = getScaleFactor();
		
		// The scale factor is ignored when it holds the same marker used for missing values above.
		if (scaleFactor != -3.4028234663852886E38 && scaleFactor != 1.0)
		{
			multiplier *= scaleFactor;
		}
		
		if (multiplier != 1.0)
		{
			for (int i = 0; i < valueCount; ++i)
			{
				data.array[i] *= multiplier;
			}
		}
		
		//set the unit name for the series based on the 
		//element's flow Output Units preference. 
		
		series.setOutputUnits(getSource().getOutputUnits());
		// The whole retrieved array is handed to the series, including any entries past
		// valueCount, and writeBuffer then stores it.
		series.setValues(data.array);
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
		// Records already processed by another reader are skipped. FlowGage goes through
		// setGageName, so a listener is attached at once. EndFlowMethod marks its record processed
		// and stops the scan, leaving later records for other readers.
		int size = parameterRecords.size();
		
		for (int i = 0; i < size; ++i)
		{
			ParameterRecord command = (ParameterRecord)parameterRecords.get(i);
			
			if (command.processed) continue;
			
			if (command.key.equalsIgnoreCase("FlowGage"))
			{
				command.processed = true;
				setGageName(command.value);
			}
			
			else if (command.key.equalsIgnoreCase("EndFlowMethod"))
			{
				command.processed = true;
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
		// The gage line and the closing line follow the base class's lines.
		super.write(writer);
		writer.println("     Flow Gage: " + gageName);
		writer.println("     End Flow Method:");
	}
	
	/*
	 * access
	 */
	
	/**
	 * returns flow gage name.
	 *@return flow gage name.
	 */

	public synchronized String getGageName()
	{
		return gageName;
	}
	
	/**
	 * Sets the value of name of flow gage.
	 *@param newName The name of flow gage to set.
	 *@return Error code.
	 */
	public synchronized int setGageName(String newName)
	{
		// Names equal under the data settings' comparator change nothing and send no notification.
		// Otherwise the old listener is always detached before a new one is sought, so at most one
		// gage is watched.
		if (DataSettings.getNameComparator().compare(this.gageName, newName)==0) return 0;
		
		this.gageName = newName;
		
		if (gageListener != null)
		{
			gageListener.detach();
			gageListener = null;
		}
		
		if (this.gageName != null && this.gageName.length() > 0)
		{
			// If no flow gage has the new name, the name is still kept without a listener, and
			// validate later reports the unknown gage.
			TimeSeriesGage gage = DataManager.getGage(this.gageName, TimeSeriesGageType.FLOW_GAGE);
			if (gage != null)
			{
				gageListener = new FlowGageListener(this, this, gage);
			}
		}
		
		// Listeners hear the new name only after the gage listener swap, and the method always
		// returns 0.
		notifyListeners();
		
		return 0;
	}

    /**
     * Sets whether this element allows missing values
     * @param enabled True if missing value allowed
     */
    public synchronized void setAllowMissing(boolean enabled)
    {
        // A repeated value leaves the source untouched; a change marks it dirty but sends no name
        // notification.
        if (allowMissing == enabled) return;
        
        allowMissing = enabled;
        
        getSource().setDirty(true);
    }

	/**
	 * Copies parameters from another method.
	 *@param method The method to copy.
	 */
	
	public void copyFrom(FlowComponent method)
	{
		// Base-class parameters are copied for any method type, but the gage name is copied only
		// from another gage flow method, which is what the cast below relies on.
		if (method == null) return;
		
		super.copyFrom(method);
		
		if (method.getMethodType().equals(this.getMethodType()) == false)
		{
			return;
		}
		
		GageFlowMethod flowMethod = (GageFlowMethod)method;
		setGageName(flowMethod.getGageName());
	}
	
	/*
	 * Data support
	 */
	
	/**
	 * Adds a reference to the reference gages.
	 *@param dataReferences Class for holding references.
	 */
	
	public void addDataReferences(DataIdentifierSet dataReferences)
	{
		super.addDataReferences(dataReferences);
		
		// An empty or null name adds no reference.
		if (gageName != null && gageName.length() > 0)
		{
			dataReferences.add(new DataIdentifier(dataReferences, gageName, TimeSeriesGageType.FLOW_GAGE));
		}
	}
	
	public boolean isBeforeData(HecTime modifiedTime, String referenceName)
	{
		// True if the base class already finds newer data. Otherwise the gage's last modified time
		// is compared, plus its last modified date-time when TimeSeriesGage.defaultEnabled is set.
		// A name with no matching gage gives false.
		boolean isBefore = super.isBeforeData(modifiedTime, referenceName);
		
		if (isBefore) return isBefore;

		if (gageName != null)
		{
			TimeSeriesGage gage = DataManager.getGage(gageName, TimeSeriesGageType.FLOW_GAGE);
			
			if (gage != null)
			{
				isBefore = modifiedTime.lessThan(gage.getLastModifiedTime());
				
				if (isBefore == false)
				{
					if (TimeSeriesGage.defaultEnabled)
					{
						isBefore = modifiedTime.lessThan(gage.getLastModifiedDateTime());
					}
				}
			}
		}
		
		return isBefore;
	}
	
	public int renameGage(String oldName, String newName, TimeSeriesGageType type)
	{
		int numberChanges = super.renameGage(oldName, newName, type);
		
		// Only flow gage renames apply; a match updates the name through setGageName, which
		// re-attaches the listener, and adds one to the base count.
		if (type.equals(TimeSeriesGageType.FLOW_GAGE))
		{
			if (DataSettings.getNameComparator().equals(oldName, getGageName()))
			{
				setGageName(newName);
				++numberChanges;
			}
		}
		
		return numberChanges;
	}
	
	public int removeGage(String gageName, TimeSeriesGageType type)
	{
		int numberRemovals = super.removeGage(gageName, type);
		
		// A removed gage leaves an empty name rather than null, so validate then reports that no
		// gage is chosen.
		if (type.equals(TimeSeriesGageType.FLOW_GAGE))
		{
			if (DataSettings.getNameComparator().equals(gageName, getGageName()))
			{
				setGageName("");
				++numberRemovals;
			}
		}
		
		return numberRemovals;
	}
	
	/*
	 * listener support
	 */
	
	/**
	 * Notifies the name changed listeners.
	 */
	
	private void notifyListeners()
	{
		getSource().getTonnesSeries();
			
		List listeners;
		
		// The list is copied under its lock so listeners can add or remove themselves during
		// notification, and the calls run outside the lock.
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		
		Iterator iterator = listeners.iterator();
		
		while (iterator.hasNext())
		{
			try
			{
				// Only FlowNameListener entries receive the name; any other listener fails the
				// cast and is skipped.
				FlowNameListener listener = (FlowNameListener)iterator.next();
				
				listener.onNameChanged(gageName);
			}
			
			catch (ClassCastException e)
			{
				//ignore
			}
		}
	}
}
