/*
 * Base class for plugin edit actions that keeps the simulation name, the target model alternative
 * and whether the alternative's name should stand in for the label. setShowAltName writes the
 * chosen text into the Swing NAME value, and toString applies the same choice. Equality and
 * hashing rest on the command, the plugin name and that NAME value.
 */
package hec2.plugin.action;

import hec2.plugin.model.ModelAlternative;

import javax.swing.Action;
import javax.swing.Icon;

abstract public class AbstractEditAction extends PluginAction implements EditAction {

    static final long serialVersionUID = -5065071742364398323L;
    private String _simulationName;

    protected boolean _needsModelAlt = true;

    protected transient ModelAlternative _modelAlt;
    protected boolean _showAltName;

    public AbstractEditAction(String label, String pluginName, String actionCmd) {
        super(label, pluginName, actionCmd);
    }

    public AbstractEditAction(String label, String pluginName, String actionCmd, Icon icon) {
        super(label, pluginName, actionCmd);
        putValue(SMALL_ICON, icon);
    }

    @Override
    public void setNeedsModelAlt(boolean needsModelAlt) {
        _needsModelAlt = needsModelAlt;
    }

    @Override
    public void setSimulationName(String simName) {
        _simulationName = simName;
    }

    @Override
    public String getSimulationName() {
        return _simulationName;
    }

    @Override
    public void setModelAlternative(ModelAlternative modelAlternative) {
        this._modelAlt = modelAlternative;
    }

    @Override
    public String toString() {
        // Falls back to NAME when no alternative is set, even if _showAltName is true.
        if (_showAltName && _modelAlt != null) return _modelAlt.getName();

        return (String) getValue(Action.NAME);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EditAction)) return false;
        EditAction that = (EditAction) obj;
        if (that == this) return true;
        // Because setShowAltName rewrites NAME, the same action can compare unequal to its former
        // self after toggling, so change the flag only outside hashed collections.
        return that.getCommand().equals(getCommand()) && that.getPluginName().equals(getPluginName()) &&
            that.getValue(Action.NAME).equals(getValue(Action.NAME));
    }

    @Override
    public int hashCode() {
        // Built from the same three values equals compares, keeping hashCode consistent with
        // equals.
        String s = getCommand().concat(getPluginName()).concat((String) getValue(Action.NAME));
        return s.hashCode();
    }

    @Override
    public void setShowAltName(boolean showAltName) {
        _showAltName = showAltName;
        // setModelAlternative does not touch NAME, so set the alternative before calling this or
        // the label shown stays stale.
        if (_showAltName && _modelAlt != null) putValue(Action.NAME, _modelAlt.getName());
        else putValue(Action.NAME, getLabel());
    }
}//  End of class
