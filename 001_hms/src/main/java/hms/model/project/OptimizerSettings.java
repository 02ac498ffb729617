/*
 * Holds the run options for a ratio applied to the run and for saving or starting from a named
 * state. It also validates them and writes their summary lines. The setters return early when the
 * new value equals the current one, with names compared by the shared collator. Otherwise a setter
 * stores the value and notifies the RunOptionsListener list: beforeChange goes to every listener
 * first, then the specific callback goes to a fresh snapshot. The copy constructor copies values
 * but starts with no listeners.
 */
package hms.model.project;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptimizerSettings
{
	/**
	 * Units.DEFAULT unless set; validate checks the ratio only for other types.
	 */
	private Units ratioType;
	/**
	 * Non-dimensional; getRatio returns a copy, while the setters change this object and pass it
	 * itself to listeners.
	 */
	private hms.ParameterValue ratio;
	private boolean useFlowRatioSubbasins;
	private boolean useFlowRatioSources;
	
	private String saveStateName;
	private String saveStateDescription;
	/**
	 * Undefined until set; with saveStateAtEnd false, a defined time is what makes a named save
	 * state usable.
	 */
	private HecTime saveStateTime;
	/**
	 * When true, hasSaveState and writeSummary ignore saveStateTime.
	 */
	private boolean saveStateAtEnd;
	
	private String startStateName;
	
	private List listeners;
	
	public OptimizerSettings()
	{
		ratioType = Units.DEFAULT;
		ratio = new hms.ParameterValue(0.01, 100.0, 
										2, DimensionType.NON_DIMENSIONAL, "", "");
		useFlowRatioSubbasins = false;
		useFlowRatioSources = false;
		
		saveStateName = "";
		saveStateDescription = "";
		saveStateTime = new HecTime();
		saveStateTime.setUndefined();
		saveStateAtEnd = false;
		
		startStateName = "";
		
		listeners = new ArrayList();
		
	}
	
	public OptimizerSettings(final OptimizerSettings other)
	{
		ratioType = other.getRatioType();
		// The ratio and save time are copied into new objects, so the two settings don't share
		// them.
		ratio = new hms.ParameterValue(other.getRatio());
		useFlowRatioSubbasins = other.getUseFlowRatioSubbasins();
		useFlowRatioSources = other.getUseFlowRatioSources();
		
		saveStateName = other.getSaveStateName();
		saveStateDescription = other.getSaveStateDescription();
		saveStateTime = new HecTime(other.getSaveStateTime());
		saveStateAtEnd = other.isSaveStateAtEnd();
		
		startStateName = other.getStartStateName();
		
		// Listeners aren't copied; the new settings start with none.
		listeners = new ArrayList();
	}
	
	
	public void addListener(RunOptionsListener listener)
	{
		synchronized(listeners)
		{
			listeners.add(listener);
		}
	}

	public void removeListener(RunOptionsListener listener)
	{
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}

	public Units getRatioType()
	{
		return ratioType;
	}

	public hms.ParameterValue getRatio()
	{
		// A copy, so callers can't change the ratio without the setters and their notifications.
		return new hms.ParameterValue(ratio);
	}

	public boolean getUseFlowRatioSubbasins()
	{
		return useFlowRatioSubbasins;
	}
	
	public boolean getUseFlowRatioSources()
	{
		return useFlowRatioSources;
	}

	public String getSaveStateName()
	{
		return saveStateName;
	}

	public String getSaveStateDescription()
	{
		return saveStateDescription;
	}

	public HecTime getSaveStateTime()
	{
		// The live object is returned; changing it skips the change check and the listeners.
		return saveStateTime;
	}

	public boolean isSaveStateAtEnd()
	{
		return saveStateAtEnd;
	}

	public String getStartStateName()
	{
		return startStateName;
	}

	public void setRatioType(Units type)
	{
		// With no current type, any value is stored and fired; a null type fails the equals check
		// and is stored too.
		if((ratioType != null) && ratioType.equals(type))
		{
			return;
		}
		
		ratioType = type;
		notifyRatioTypeChanged(ratioType);
	}
	
	
    public void setRatioTypeByName(String name)
    {
    	// The name is resolved with Units.fromName and then handled as in setRatioType.
    	if((ratioType != null) && ratioType.equals(Units.fromName(name)))
		{
			return;
		}
    	
        ratioType = Units.fromName(name);
        
        notifyRatioTypeChanged(ratioType);
    }

    public int setRatioFromText(String text)
    {
        // Text the collator finds equal to the current ratio's text is no change and returns 0.
        // Otherwise listeners are told even when setValueFromText reports a problem in rc, which
        // is returned to the caller.
        if((ratio != null) && (text != null)
            && hms.model.data.DataSettings.getCollator().equals(ratio.toString(), text))
        {
            return 0;
        }
        int rc = ratio.setValueFromText(text);
        notifyRatioChanged(ratio);
        return rc;
    }
	
    public int setRatioValue(HecDouble value)
    {
        // The held value is compared with equals; an equal value returns 0 without notifying.
        if((ratio != null) && (ratio.getValue().equals(value)))
        {
            return 0;
        }
        int rc = ratio.setValue(value);
        notifyRatioChanged(ratio);
        return rc;        
    }
    
    public void setUseFlowRatioSubbasins(boolean value)
    {
    	if(useFlowRatioSubbasins == value)
    	{
    		return;
    	}
    	
    	useFlowRatioSubbasins = value;
    	// Both flags go to the listeners, whichever one changed.
    	notifyFlowRatioChanged(useFlowRatioSubbasins, useFlowRatioSources);
    }
    
    public void setUseFlowRatioSources(boolean value)
    {
    	if(useFlowRatioSources == value)
    	{
    		return;
    	}
    	
    	useFlowRatioSources = value;
    	notifyFlowRatioChanged(useFlowRatioSubbasins, useFlowRatioSources);
    }
    

    public void setSaveStateName(String name)
    {
    	// Names equal under the collator are no change; a null on either side always counts as a
    	// change.
    	if((saveStateName != null) && (name != null)
    		&& hms.model.data.DataSettings.getCollator().equals(saveStateName, name))
    	{
    		return;
    	}
    	
    	saveStateName = name;
    	notifySaveStateNameChanged(saveStateName);
    }
    
    public void setSaveStateDescription(String description)
    {
    	if((saveStateDescription != null) && (description != null) 
    		&& hms.model.data.DataSettings.getCollator().equals(saveStateDescription, 
    													description))
    	{
    		return;
    	}
    	
    	saveStateDescription = description;
    	notifySaveStateDescriptionChanged(saveStateDescription);
    }
    
    public void setSaveStateTime(HecTime time)
    {
    	if(saveStateTime.equalTo(time))
    	{
    		return;
    	}
    	
    	saveStateTime.set(time);
    	notifySaveStateTimeChanged(saveStateTime);
    }
    
    public int setSaveStateDate(String date)
    {
    	// Parses the date text into a fresh HecTime and compares julian days only, so the time of
    	// day is kept and a same-day date returns 0.
    	HecTime time = new HecTime(date);
    	
    	if(saveStateTime.julian() == time.julian())
    	{
    		return 0;
    	}
    	
    	int rc = saveStateTime.setDate(date);
    	notifySaveStateTimeChanged(saveStateTime);
    	return rc;
    }
    
    /**
     * The time of day is applied to a copy first and the whole times are compared: "2400" is the
     * end of the day shown, so the time of day alone can't tell a change.
     */
    public int setSaveStateTimeOfDay(String timeOfDay)
    {
    	HecTime time = new HecTime(saveStateTime);
    	time.setTime(timeOfDay);
    	
    	if(saveStateTime.equalTo(time))
    	{
    		return 0;
    	}
    	
    	int rc = saveStateTime.setTime(timeOfDay);
    	notifySaveStateTimeChanged(saveStateTime);
    	return rc;
    }
    
    public void setSaveStateAtEnd(boolean value)
    {
    	if(saveStateAtEnd == value)
    	{
    		return;
    	}
    	
    	saveStateAtEnd = value;
    	notifySaveStateAtEndChanged(saveStateAtEnd);
    }
    
    public void setStartStateName(String name)
    {
    	if((startStateName != null) && (name != null)
    			&& hms.model.data.DataSettings.getCollator().equals(startStateName, name))
    	{
    		return;
    	}
    	
    	startStateName = name;
    	notifyStartStateNameChanged(startStateName);
    }
	
    /**
     * A named state is usable when it is saved at the end of the run or at a defined time; with no
     * name it never is.
     */
    public boolean hasSaveState()
    {
    	if((saveStateName == null) || (saveStateName.length() == 0))
    	{
    		return false;
    	}
    	
    	if(saveStateAtEnd)
    	{
    		return true;
    	}
    	else
    	{
    		if(saveStateTime.isDefined())
    		{
    			return true;
    		}
    		else
    		{
    			return false;
    		}
    	}
    }
    
    public boolean hasStartState()
    {
    	boolean result = true;
    	
    	// Null and empty names both mean no start state.
    	if((startStateName == null) || (startStateName.length() < 1))
    	{
    		result = false;
    	}
    	
    	return result;
    }
    
    /**
     * Reports what is wrong with the settings, naming their owner: a ratio type with no positive
     * ratio, or a save state named with neither a time nor saving at the end.
     * @return the number of errors reported
     */
    public int validate(String owner)
    {
    	int errors = 0;
    	// A ratio is needed only when a type other than DEFAULT is chosen; it must then be defined
    	// and above 0, so 0.0 is reported.
    	if(ratioType != null && !ratioType.equals(Units.DEFAULT)
    	   && (!ratio.isDefined() || ratio.doubleValue() <= 0.0))
    	{
    		ErrorProcessor.notifyError(15023, new Object[] { owner }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    		errors++;
    	}
    	// Reported when a name is given but hasSaveState finds neither end-of-run saving nor a
    	// defined time.
    	if(saveStateName != null && saveStateName.length() > 0 && !hasSaveState())
    	{
    		ErrorProcessor.notifyError(15024, new Object[] { owner }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    		errors++;
    	}
    	return errors;
    }

    /**
     * Writes one indented key line per set option, in the same form as the control file lines; the
     * writer is left open for the caller.
     */
    public void writeSummary(PrintWriter writer)
    {
    	// The ratio lines depend on the ratio being defined, not on the type; the flow-ratio flags
    	// follow only for FLOW_RATIO.
    	if(ratio.isDefined())
    	{
    		writer.println("     Ratio Type: " + ratioType.toString());
    		writer.println("     Ratio: " + ratio.format(2));
    		
    		if(ratioType.equals(Units.FLOW_RATIO))
    		{
    			writer.println("     Use Flow Ratio for Subbasins: "
    					+ (getUseFlowRatioSubbasins() ? "Yes" : "No"));
    			writer.println("     Use Flow Ratio for Sources: "
    					+ (getUseFlowRatioSources() ? "Yes" : "No"));
    		}
    	}
    	
    	if((saveStateName != null) && (saveStateName.length() > 0))
    	{
    		writer.println("     Save State Name: " + saveStateName);
    	}
    	
    	if(saveStateDescription.length() > 0)
    	{
    		writer.println("     Save State Description: " 
    						+ saveStateDescription);
    	}
    	
    	// Saving at the end takes precedence: the date and time lines are written only when it is
    	// off and the time is defined.
    	if(saveStateAtEnd)
    	{
    		writer.println("     Save State At End of Run: Yes");
    	}
    	else
    	{
    		if(saveStateTime.isDefined())
    		{
    			writer.println("     Save State Date: " 
    						+ saveStateTime.date());
    			writer.println("     Save State Time: " 
    						+ saveStateTime.time());
    		}
    	}
    	
    	if(startStateName.length() > 0)
    	{
    		writer.println("     Start State Name: " 
    				+ startStateName);
    	}
    }
	private List copyListeners()
	{
		synchronized(listeners)
		{
			return new ArrayList(listeners);
		}
	}
	
    /**
     * Every notify method sends this ahead of its specific callback, though the new value is
     * already stored when it runs. The specific callback then walks a new snapshot, so a listener
     * added or removed in beforeChange is taken into account.
     */
    private void notifyBeforeChange()
    {
        List list = copyListeners();

        Iterator iterator = list.iterator();
        while(iterator.hasNext())
        {
            RunOptionsListener listener = (RunOptionsListener)iterator.next();
            listener.beforeChange();
        }
    }
    
    private void notifyRatioTypeChanged(Units type)
    {
    	notifyBeforeChange();

    	List list = copyListeners();


    	Iterator iterator = list.iterator();
    	while(iterator.hasNext())
    	{
    		RunOptionsListener listener 
    			= (RunOptionsListener)iterator.next();
    		listener.ratioTypeChanged(type);
    	}
    }
    
    private void notifyRatioChanged(hms.ParameterValue value)
    {
    	notifyBeforeChange();

    	List list = copyListeners();


    	Iterator iterator = list.iterator();
    	while(iterator.hasNext())
    	{
    		RunOptionsListener listener = (RunOptionsListener)iterator.next();
    		// The live ratio object is passed, not a copy as getRatio returns.
    		listener.ratioChanged(value);
    	}
    }

    private void notifyFlowRatioChanged(boolean useSubbasins, 
    										boolean useSources)
    {
    	notifyBeforeChange();

    	List list = copyListeners();


    	Iterator iterator = list.iterator();
    	while(iterator.hasNext())
    	{
    		RunOptionsListener listener 
    			= (RunOptionsListener)iterator.next();
    		listener.flowRatioChanged(useSubbasins, useSources);
    	}
    }
    
    private void notifySaveStateAtEndChanged(boolean atEnd)
    {
    	notifyBeforeChange();

    	List list = copyListeners();


    	Iterator iterator = list.iterator();
    	while(iterator.hasNext())
    	{
    		RunOptionsListener listener 
    			= (RunOptionsListener)iterator.next();
    		listener.saveStateAtEndChanged(atEnd);
    	}
    }
    
    private void notifySaveStateTimeChanged(HecTime time)
    {
    	notifyBeforeChange();

    	List list = copyListeners();


    	Iterator iterator = list.iterator();
    	while(iterator.hasNext())
    	{
    		RunOptionsListener listener 
    			= (RunOptionsListener)iterator.next();
    		// Listeners receive the live saveStateTime object, not a copy.
    		listener.saveStateTimeChanged(time);
    	}
    }
    
    private void notifySaveStateDescriptionChanged(String description)
    {
    	notifyBeforeChange();

    	List list = copyListeners();


    	Iterator iterator = list.iterator();
    	while(iterator.hasNext())
    	{
    		RunOptionsListener listener 
    			= (RunOptionsListener)iterator.next();
    		listener.saveStateDescriptionChanged(description);
    	}
    }
    
    private void notifySaveStateNameChanged(String name)
    {
    	notifyBeforeChange();

    	List list = copyListeners();


    	Iterator iterator = list.iterator();
    	while(iterator.hasNext())
    	{
    		RunOptionsListener listener 
    			= (RunOptionsListener)iterator.next();
    		listener.saveStateNameChanged(name);
    	}
    }
    
    private void notifyStartStateNameChanged(String name)
    {
    	notifyBeforeChange();

    	List list = copyListeners();


    	Iterator iterator = list.iterator();
    	while(iterator.hasNext())
    	{
    		RunOptionsListener listener 
    			= (RunOptionsListener)iterator.next();
    		listener.startStateNameChanged(name);
    	}
    }
}
