package hec2.plugin;

import hec2.plugin.action.EditAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ModelAlternative;
import hec2.wat.map.GraphicElement;

import java.util.List;

/**
 * Plugins can implement this interface if they contain some items that they
 * would like drawn on the map or reports users can see in the OutputTab.
 *
 */
public interface DisplayablePlugin
{
	/**
	 * Get the list of GraphicElements that the plugin wishes to display 
	 * for the given ModelAlternative.
	 * @param modelAlt the ModelAlternative to draw
	 * @return the list of elements to display on the map (an empty list if there are none)
	 */
	public List<GraphicElement> getGraphicElements( ModelAlternative modelAlt );

	/**
	 * Get the OutputElements to display in the OutputTab for the 
	 * given ModelAlternative.
	 * @param modelAlt the ModelAlternative to display
	 * @return the list of OutputElements to display
	 */
	public List<OutputElement> getOutputReports( ModelAlternative modelAlt );

	/**
	 * Display the appropriate editor for the given GraphicElement.
	 * @param el the GraphicElement to display
	 * @return true if the editor was displayed, false if there is no editor for this GraphicElement
	 */
	public boolean displayEditor( GraphicElement el );

	/**
	 * Display the Output(s) associated with the given OutputElement.
	 * 
	 * The plugin should return false if the OutputElement is not owned by it.
	 * The PluginManager will ask another plugin to try and produce output if
	 * false is returned.
	 *  
	 * The OutputException may have an error message for the user including 
	 * errors that may be resolved by the user.
	 * 
	 * @param oe is the OutputElement to display
	 * @param alternatives is the list of ModelAlternative the user would like 
	 * 		  	to compare.  If the Plugin associated with 'oe' can't compare
	 * 			alternatives, it can ignore the extra alternatives. 
	 * @return true is successful build and display, false otherwise.
	 * 
	 * @throws OutputException when there was a problem producing output and the user can do something about it.
	 */
	public boolean displayOutput( OutputElement oe, List<ModelAlternative> alternatives ) throws OutputException;
	
	/**
	 * Display the editor for the given alternative
	 * @param modelAlt the alternative to edit
	 */
	public void editAlternative( ModelAlternative modelAlt );

	/**
	 * Get a list of actions (EditAction) that can be taken on the given alternative
	 * @param modelAlt the alternative to work on.
	 * @return a list of EditActions that can be taken on the alternative specified.  
	 * 		   null is an acceptable return value if there are actions defined, however this
	 * 		   particular alternative has no actions that can be be performed.
	 * 
	 * @see EditAction
	 * @see #getGlobalEditActions()
	 * @see #editAction( String, ModelAlternative)
	 */
	public List<EditAction> getEditActions( ModelAlternative modelAlt );

	/**
	 * Get a list of actions that don't need an alternative (I.E. Condition editor)
	 * @return a list of edit actions that can be performed without specifying a 
	 * 		   ModelAlternative or null if there are no "global" actions
	 * 
	 * @see #getEditActions( ModelAlternative )
	 * @see #editAction( String, ModelAlternative)
	 */
	public List<EditAction> getGlobalEditActions();
	
	/**
	 * Perform an action on the alternative specified
	 * @param action to perform 
	 * @param modelAlt to perform the action on or null if they action doesn't need an alternative
	 * 
	 * @see #getEditActions( ModelAlternative )
	 * @see #getGlobalEditActions()
	 */
	public void editAction( String action, ModelAlternative modelAlt );
	
	/**
	 * Add the given map to the plugin.  This will allow the plugin to add GraphicElements to the map and 
	 * allow for future communication of add requests.
	 * @param mapName to add with the plugin.
	 */
	public void addMap( String mapName );
	
	/**
	 * Remove the given map from the plugin. 
	 * @param mapName to remove from the plugin.
	 */
	public void removeMap( String mapName );

}
