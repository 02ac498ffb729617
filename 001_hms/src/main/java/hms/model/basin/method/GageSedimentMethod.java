/*
 * Builds a source element's sediment load from a sediment-load gage over the element's own
 * sediment time window. Missing values become zero, and the array is handed to SedimentAdjuster
 * with the element's sediment component and context, after which the window's interval is reset.
 * As in the flow method, the gage is stored by name and looked up through DataManager on each use.
 * setGageName swaps the SedimentGageListener that marks the element dirty on gage changes, then
 * tells SedimentNameListener objects. Validation, command reading, writing and the data-time check
 * each also pass through to the inherited sediment component.
 */
package hms.model.basin.method;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Source;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.sediment.SedimentAdjuster;
import hms.model.basin.sediment.SedimentData;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataIdentifier;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents a sediment generation method based on a sediment gage.
 * 
 *@see Source
 */

public class GageSedimentMethod extends SedimentMethod
{
	//data
	
	/**
	 * sediment gage name.
	 */
	
	private String gageName;
	
	/**
	 * Listens to changes to the sediment gage.
	 */
	
	private SedimentGageListener gageListener;
	
	//methods
	
	public GageSedimentMethod(Source component)
	{
		super(component);
		
		// An empty name means no gage is chosen; validate reports it.
		gageName = "";
		gageListener = null;
	}
	
	/**
	 * The copy takes the gage name but builds its own listener bound to this method; an empty name
	 * or an unknown gage leaves it without one.
	 */
	public GageSedimentMethod(GageSedimentMethod method, Source component)
	{
		super(method, component);
		
		gageName = method.gageName;
		gageListener = null;
		
		if (gageName == null || gageName.length() <= 0)
			return;
				
		TimeSeriesGage gage = DataManager.getGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);
		
		if (gage != null)
		{
			gageListener = new SedimentGageListener(this, this, gage);
		}
	}
	
	public SourceSedimentMethod getMethodType()
	{
		return SourceSedimentMethod.GAGE_SEDIMENT;
	}
	
	/**
	 * Does nothing; computeSediment takes its window from the element's sediment data instead.
	 */
	public void setStartIndex(int index)
	{

	}
	
	//validation
	
	public int validate()
	{
		// Counts from zero, then adds the gage checks and the sediment component's own error
		// count.
		int errorCount = 0;
		
		if (gageName == null || gageName.length() == 0)
		{
			Object[] message = new Object[1];
			message[0] = getElement().getName();
			ErrorProcessor.notifyError(43840, message, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		
		else
		{
			TimeSeriesGage gage = DataManager.getGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			
			if (gage == null)
			{
				Object[] message = new Object[2];
				message[1] = getElement().getName();
				message[0] = gageName;
				ErrorProcessor.notifyError(43841, message, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errorCount;
			}
			
			else
			{
				int error = gage.validate();
				
				if (error > 0)
				{
					Object[] warning_message = new Object[1];
					warning_message[0] = getElement().getName();
					ErrorProcessor.notifyError(43844, warning_message, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errorCount += error;
				}
			}
		}
		
		//sediment component

		int error = getSedimentComponent().validate();
		
		// The component is checked even when the gage checks failed, so one call reports both
		// kinds of error.
		if (error > 0)
		{
			Object[] message = new Object[1];
			message[0] = getElement().getName();
			ErrorProcessor.notifyError(43843, message, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount += error;
		}
		
		return errorCount;
	}

	/**
	 * Retrieves time series data.
	 */
		
	public int computeSediment()
	{
		// Returns -1 only when no sediment-load gage has the name; every other path returns 0.
		int returnStatus = 0;
		
		//retrieve gage
		
		TimeSeriesGage gage = DataManager.getGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);
		
		if (gage == null)
		{
			Object[] message = new Object[2];
			message[0] = getElement().getName();
			message[1] = gageName;
			ErrorProcessor.notifyError(43842, message, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		
		//time window

		SedimentData timeWindow = getSedimentData();
		
		// Unlike the flow method, the window comes from the element's sediment data rather than
		// the data manager.
		HecTime startTime = timeWindow.getStartTime();
		HecTime endTime = timeWindow.getEndTime();
		int interval = timeWindow.getInterval();

		//retrieve gage
		
		int units = 2;
		
		doubleArrayContainer data = new doubleArrayContainer();
		// The retrieval result is not examined, and the whole returned array is scanned, so its
		// length sets how many values are adjusted.
		gage.retrieveValues(startTime, endTime, interval, units, 2, data);
		
		int missing = 0;
		int length = data.array.length;
		
		// Missing entries always become zero, with no allow-missing option; for example, 3 missing
		// out of 100 gives a warning carrying 3, 100 and the element name.
		for (int i = 0; i < length; ++i)
		{
			if (data.array[i] == -3.4028234663852886E38) //missing value marker
			{
				++missing;
				data.array[i] = 0;
			}
		}
		
		if (missing > 0)
		{
			Object[] values = new Object[3];
			values[0] = missing;
			values[1] = length;
			values[2] = getElement().getName();
			ErrorProcessor.notifyError(43845, values, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		
		//check for null interval
		
		if (gage.findInterval(startTime, endTime) == null)
		{
			// The interval is recorded after the scan, and only when the gage has none for this
			// window.
			DataManager.getDssStore().addInterval(gage.getGageName(), gage.getGageType(), startTime, endTime);
		}
		
		//adjust
		
		double[] fmoValues = data.array;
		
		// fmoValues is the same array as data.array, so the adjuster works directly on the
		// retrieved values.
		SedimentAdjuster.adjust(fmoValues, this.getSedimentComponent(), this.getSedimentContext(), timeWindow);
		
		//update time window
		
		updateTimeWindow();
		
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
		// Processed records are skipped. EndSedimentMethod only breaks the loop, and the same
		// record list then goes to the sediment component, so it can take the records this loop
		// left.
		int size = parameterRecords.size();
		
		for (int i = 0; i < size; ++i)
		{
			ParameterRecord command = (ParameterRecord)parameterRecords.get(i);
			
			if (command.processed) continue;
			
			if (command.key.equalsIgnoreCase("SedimentGage"))
			{
				command.processed = true;
				setGageName(command.value);
			}
			
			else if (command.key.equalsIgnoreCase("EndSedimentMethod"))
			{
				command.processed = true;
				break;
			}
		}
		
		//sediment component
		
		getSedimentComponent().applyCommands(parameterRecords);
	}
	
	/**
	 * Writes the parameters.
	 *@param writer The writer to write to.
	 */
	
	public synchronized void write(PrintWriter writer)
	{
		// The component's lines sit between the gage line and the closing line, inside this
		// method's block.
		super.write(writer);
		writer.println("     Sediment Gage: " + gageName);
		getSedimentComponent().write(writer);
		writer.println("     End Sediment Method:");
	}
	
	/*
	 * access
	 */
	
	/**
	 * returns sediment gage name.
	 *@return sediment gage name.
	 */

	public synchronized String getGageName()
	{
		return gageName;
	}
	
	/**
	 * Sets the value of name of sediment gage.
	 *@param newName The name of sediment gage to set.
	 *@return Error code.
	 */
	public synchronized int setGageName(String newName)
	{
		// Names equal under the data settings' comparator change nothing. Otherwise the old
		// listener is always detached first, so at most one gage is watched.
		if (DataSettings.getNameComparator().compare(this.gageName, newName)==0) return 0;
		
		this.gageName = newName;
		
		if (gageListener != null)
		{
			gageListener.detach();
			gageListener = null;
		}
		
		if (this.gageName != null && this.gageName.length() > 0)
		{
			// An unknown gage still keeps the new name, without a listener.
			TimeSeriesGage gage = DataManager.getGage(this.gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			if (gage != null)
			{
				gageListener = new SedimentGageListener(this, this, gage);
			}
		}
		
		// Listeners hear the name after the listener swap, and the method always returns 0.
		notifyListeners();
		
		return 0;
	}
	
	/**
	 * Copies parameters from another method.
	 *@param method The method to copy.
	 */
	
	public void copyFrom(SedimentMethod method)
	{
		// Only the gage name is copied, and only from another gage sediment method; a null or a
		// different type leaves this method unchanged.
		if (method == null) return;
		
		if (method.getMethodType().equals(this.getMethodType()) == false)
		{
			return;
		}
		
		GageSedimentMethod flowMethod = (GageSedimentMethod)method;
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
			dataReferences.add(new DataIdentifier(dataReferences, gageName, TimeSeriesGageType.SEDIMENT_LOAD));
		}
	}
	
	public boolean isBeforeData(HecTime modifiedTime, String referenceName)
	{
		// Stops at the first source of newer data: base class, then the gage's times, then the
		// sediment component.
		boolean isBefore = super.isBeforeData(modifiedTime, referenceName);
		
		if (isBefore) return isBefore;

		if (gageName != null)
		{
			TimeSeriesGage gage = DataManager.getGage(gageName, TimeSeriesGageType.SEDIMENT_LOAD);
			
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
				
				if (isBefore) return isBefore;
			}
		}

		return getSedimentComponent().isBeforeData(modifiedTime, referenceName);
	}
	
	public int renameGage(String oldName, String newName, TimeSeriesGageType type)
	{
		int numberChanges = super.renameGage(oldName, newName, type);
		
		// Only sediment-load renames apply; a match goes through setGageName and adds one to the
		// base count.
		if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD))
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
		
		if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD))
		{
			// A removed gage leaves an empty name, which validate then reports as unset.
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
		getElement().getTonnesSeries();
			
		List listeners;
		
		// Copied under the lock so the calls below run outside it.
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		
		Iterator iterator = listeners.iterator();
		
		while (iterator.hasNext())
		{
			try
			{
				// Only SedimentNameListener entries receive the name; others fail the cast and are
				// skipped.
				SedimentNameListener listener = (SedimentNameListener)iterator.next();
				
				listener.onNameChanged(gageName);
			}
			
			catch (ClassCastException e)
			{
				//ignore
			}
		}
	}
}
