/*
 * Base class for plugin output actions that carries the simulation name and directory, graphic
 * element, event flag, a free-standing alternative name and the model alternative.
 * setModelAlternative keeps the Swing NAME value in the form "label - alternative name", stripping
 * the old suffix before adding the new one. equals, hashCode and toString all read that NAME, so
 * they change whenever the model alternative changes.
 */
package hec2.plugin.action;

import hec2.plugin.model.ModelAlternative;
import hec2.wat.map.GraphicElement;

import java.awt.event.ActionEvent;

import javax.swing.Action;

abstract public class AbstractOutputElement extends PluginAction implements OutputElement {

    private static final long serialVersionUID = 8623662956536961729L;
    private ModelAlternative _modelAlt;
    private String _simulationName;
    private String _simulationDirectory;
    private GraphicElement _element;
    private boolean _isEventOutput;
    private String _altName;

    public AbstractOutputElement(String label, String pluginName, String actionCmd) {
        super(label, pluginName, actionCmd);
    }

    @Override
    public void setSimulationDirectory(String directory) {
        _simulationDirectory = directory;
    }

    @Override
    public String getSimulationDirectory() {
        return _simulationDirectory;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        System.out.println("actionPerformed TODO implement me");
    }

    @Override
    public ModelAlternative getModelAlternative() {
        return _modelAlt;
    }

    @Override
    public void setModelAlternative(ModelAlternative malt) {
        // Precondition: NAME still ends with the suffix added by the previous call; the strip cuts
        // by length only, without checking the text. Example: NAME "View Table - Alt1", remove " -
        // Alt1" is 7 characters, leaving "View Table".
        if (_modelAlt != null)
        {
            //Strip off the old name of the ModelAlternative
            String name = (String)getValue(Action.NAME);
            String remove = " - " + _modelAlt.getName();
            // Renaming the old alternative between calls changes the suffix length and so the
            // number of characters cut.
            name = name.substring(0, name.length() - remove.length());
            putValue(Action.NAME, name);
        }

        _modelAlt = malt;

        // Passing null removes the suffix but leaves the earlier SHORT_DESCRIPTION in place.
        if (_modelAlt != null)
        {
            putValue(Action.SHORT_DESCRIPTION, _modelAlt.getName());
            // Reads NAME after the strip above, so repeated calls never stack suffixes: setting
            // Alt1 then Alt2 yields "View Table - Alt2".
            putValue(Action.NAME, getValue(Action.NAME) + " - " + _modelAlt.getName());
        }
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
    public GraphicElement getGraphicElement() {
        return _element;
    }

    @Override
    public void setGraphicElement(GraphicElement element) {
        this._element= element;
    }

    @Override
    public OutputElement clone() {
        //TODO Implement cloneable here
        return null;
    }

    @Override
    public boolean isEventOutput() {
        return _isEventOutput;
    }

    @Override
    public void setEventOutput(boolean isEventOutput) {
        _isEventOutput = isEventOutput;
    }

    @Override
    public void setAlternativeName(String name) {
        _altName = name;
    }

    @Override
    public String getAlternativeName() {
        return _altName;
    }

    @Override
    public String toString() {
        // Includes the " - alternative" suffix whenever a model alternative is set.
        return (String) getValue(Action.NAME);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OutputElement)) return false;
        OutputElement that = (OutputElement) obj;
        if (that == this) return true;
        // Compares the suffixed NAME, so two elements for different model alternatives are unequal
        // even with the same command and plugin.
        return that.getCommand().equals(getCommand()) && that.getPluginName().equals(getPluginName()) &&
            that.getValue(Action.NAME).equals(getValue(Action.NAME));
    }

    @Override
    public int hashCode() {
        // Uses the same three values equals compares, so equal elements share a hash code.
        String s = getCommand().concat(getPluginName()).concat((String) getValue(Action.NAME));
        return s.hashCode();
    }
}
