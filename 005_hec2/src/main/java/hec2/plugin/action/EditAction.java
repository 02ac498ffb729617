package hec2.plugin.action;

import hec2.plugin.model.ModelAlternative;

import javax.swing.Action;

/**
 * Interface that all AHL Edit actions must implement. Ensures actions have all the necessary methods to be used
 * properly.
 */
public interface EditAction extends Action {

    /**
     * Sets whether or not this Edit Action must be associated with a particular ModelAlternative
     *
     * @param needsModelAlt needs modelalt or nay
     */
    public void setNeedsModelAlt(boolean needsModelAlt);

    /**
     * Sets the simulation name associated with this Action.
     *
     * @param simName name
     */
    public void setSimulationName(String simName);

    /**
     * Get the simulation name associated with this PluginAction
     *
     * @return Simulation name if there is one, null if not.
     */
    public String getSimulationName();

    /**
     * Sets the ModelAlternative that this EditAction refers to.
     *
     * @param modelAlternative modelAlternative
     */
    public void setModelAlternative(ModelAlternative modelAlternative);

    /**
     * When used in a JMenu or JComboBox, the label returned by this object's toString() method will be the MFT name.
     *
     * @param showAltName set true if you want the AHL action's toString() method to return the name of the Model
     * Alternative that it refers to. If set false, it'll return the MFT name.
     */
    public void setShowAltName(boolean showAltName);

    /**
     * Gets the name of the plugin that this EditAction is associated with.
     *
     * @return plugin Name
     */
    public String getPluginName();

    /**
     * Returns the action command assocaited with this Action.
     *
     * @return command associated with this Action.
     */
    public String getCommand();

    /**
     * Returns the label assocated with the action. For instance, if the menu item in the JMenu is "Run Hec-ResSim",
     * this should be "Run" or "HecResSim".
     *
     * @return label for this label
     */
    public String getLabel();
}
