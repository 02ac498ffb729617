package hec2.plugin.action;

import hec2.plugin.model.ModelAlternative;
import hec2.wat.map.GraphicElement;

import java.io.Serializable;

import javax.swing.Action;

/**
 * Output elements are Swing actions, so they can be placed straight into menus and buttons, and
 * are Serializable. Implementations such as AbstractOutputElement append the model alternative's
 * name to Action.NAME. Equality and display then follow that suffixed name rather than the bare
 * label returned by getLabel().
 */
public interface OutputElement extends Action, Serializable, Cloneable {
     /**
     * Sets the simulation directory assocaited with this OutputElement.
     * @param directory simulation directory
     */
    public void setSimulationDirectory(String directory);

    /**
     * Get the simulation directory associated with this Output Element.
     * @return simulation directory
     */
    public String getSimulationDirectory();

    /**
     * Gets the ModelAlternative associated with this OutputElement. Return value can be null if the property wasn't used for OutputElement construction.
     * @return ModelAlternatve
     */
    public ModelAlternative getModelAlternative();

    /**
     * Sets the ModelAlternative that this OutputElement refers to.
     * @param modelAlternative model
     */
    public void setModelAlternative(ModelAlternative modelAlternative);

    /**
     * Sets the simulation name associated with this Action.
     * @param simName simulation name
     */
    public void setSimulationName(String simName);

    /**
     * Get the simulation name associated with this PluginAction
     * @return Simulation name if there is one, null if not.
     */
    public String getSimulationName();

    /**
     * Gets the graphic element associated with this output element
     * @return graphic element
     */
    public GraphicElement getGraphicElement();

    /**
     * Sets the GraphicElement associated with this output element
     * @param element graphic element
     */
    public void setGraphicElement(GraphicElement element);

    /**
     * Whether or not this output element object is an event output
     * @return is event output
     */
    public boolean isEventOutput();

    /**
     * Sets whether or not this output element object is an event output
     * @param isEventOutput is event output
     */
    public void setEventOutput(boolean isEventOutput);

    /**
     * Sets an alternative name that this OutputElement may respond to. This is useful for displaying generic plots, where a real ModelAlternative can't be set.
     * This is worth noting since the toString() method of OutputElement classes will return the action name
     * if a Plugin chooses not to set the ModelAlternative.
     *
     * @param name alternative name
     */
    public void setAlternativeName(String name);

    /**
     * Gets the alternative name assocaited with this OutputElement. The alternative name will allow an OutputElement to be utilized in the slots
     * of a class with SimulationResults, even if the OutputElement cannot refer to a particular model
     * alternative. For instance, this is the case for OutputElements assocaited with generic Simulation plots that are recreated after reopening an ATT.
     *
     * @return alternative name
     */
    public String getAlternativeName();

    /**
     * Gets the name of the plugin that this class is associated with.
     * @return plugin name
     */
    public String getPluginName();

    /**
     * Returns the action command assocaited with this Action.
     * @return action command
     */
    public String getCommand();

    /**
     * Returns the label assocated with the action. For instance, if the menu item in the JMenu is
     * "ResSim - View Table: Reservoir: Pool Elevation", this should be  "ResSim - View Table", this is intended to
     * help identify actions in JMenus.
     * @return label
     */
    public String getLabel();

    /**
     * Redeclared public with a narrowed return type, so callers can copy an element through this
     * interface without a cast. Object.clone is protected and would not be reachable this way.
     */
    public OutputElement clone();
}
