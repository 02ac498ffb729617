package hec2.plugin;

import com.ixnebex.model.ComputeProgressListener;

import hec.heclib.util.HecTime;
import hec.watershed.model.Condition;

import hec.supplemental.model.ProgramOrderItem;
import hec2.plugin.lang.ModelLinkingException;
import hec2.plugin.model.ModelAlternative;
import hec2.wat.model.DataLocation;

import java.util.List;

/**
 * SimplePlugins can implement this class if they support computing alternatives.  Otherwise,
 * they can still be attached and run by other plugins, they just won't show up as an option 
 * to compute.
 *
 */
public interface ComputablePlugin
{
	/**
	 * The power of this plugin is determined by which ProgramOrderItem we 
	 * are using.
	 * @return the ProgramOrderItem that runs us.
	 */
	public ProgramOrderItem getProgramOrderItem();

	/**
	 * Compute means something completely different to every model.
	 * 
	 * For instance, you could use a DataLocation to follow this logic:<br>
	 *  1. Say createDataLocations()<br>
	 *  2. call setDataLocations()<br>
	 *  3. Loop through programs doing things with DataLocations<br>
	 *  
	 *  The DataLocation drag-and-drop interface may simply do:<br>
	 *  1. Get existing DataLocation list and modify data<br>
	 *  2. Call setDataLocations()<br>
	 *  3. exit when complete... no compute call
	 *  
	 *  Or it may just do:<br>
	 *  1. Save modified data to "hidden" place...<br>
	 *  2. exit when complete... no compute call
	 * 
	 * @param alt the ModelAlternative the user would like to compute.
	 * @return true if the compute was successful.
	 */
	public abstract boolean compute( ModelAlternative alt );

	/**
	 * Get the list of ModelAlternatives 
	 * that are relavent to the given Condition.
	 * 
	 * Compute should look at this list and find out all I/O dependencies of each
	 * ProgramOrderItem.
	 * 
	 * @param condition is left up to the plugin to figure out.  We know a few,
	 * but a plugin could return something for COMPUTED even when there are no 
	 * COMPUTED models.
	 * 
	 * @return the list of ModelAlternatives for the given condition.
	 */
	public List<ModelAlternative> getModelAlternatives( Condition condition );

	/**
	 * Set the listeners to notify when a plugin wants to add a message 
	 * or report its progress.
	 * 
	 * @param progressListeners
	 */
    public void setComputeListeners(List<ComputeProgressListener> progressListeners);

	/**
	 * Ask this plugin to quit computing.  It's up to this plugin to 
	 * determine when it is safe to return from compute.
	 * 
	 * @return true if you're able to quit right now, or there is no 
	 * appropriate time to cancel.
	 */
	public abstract boolean cancelCompute();

	/**
	 * Deduce if we need to compute the given ModelAlternative.  This can be
	 * as simple as "this time window is not yet in the DSS file"
	 * 
	 * @param alt the ModelAlternative to check
	 * @param time for compute
	 * @return true if this alternative needs to be computed
	 */
	public abstract boolean needToCompute( ModelAlternative alt, HecTime time );

	/**
	 * Get the list of DataLocations this plugin wants the user to edit
	 * 
	 * @param alt
	 * @param dataLocationType
	 * @return a list of DataLocations, or null
	 */
	public List<DataLocation> getDataLocations( ModelAlternative alt, int dataLocationType );
	

	/**
	 * Set the DataLocations for this alternative, this gives the plugin a chance
	 * to consume the information in a static way.
	 * 
	 * @param alt
	 * @param dataLocations
	 * @return true if everything went well and nothing needs to tell us to do something else
	 */
	public boolean setDataLocations( ModelAlternative alt, List<DataLocation> dataLocations ) throws ModelLinkingException;

}
