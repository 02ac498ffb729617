/*
 * Edits a run's ratio settings in four rows: a type combo over every Units value, a ratio field
 * and two checkboxes. load copies the run into the controls and keeps the checkbox states, because
 * a checkbox has no modified flag of its own. isModified compares against those states. save
 * checks the ratio before it touches the run, then sets only what changed and calls load again.
 */
package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.model.Project;
import hms.model.project.RunLogEntry;
import hms.model.project.Units;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The ratio tab of the run editor: how the run scales its inputs (none, flow ratio or
 * precipitation ratio), the ratio, and whether a flow ratio applies to subbasins and sources.
 */
public class RatioEditorPanel extends RunEditorPanel
{
    protected MethodComboBox typeBox;
    protected ZoneTextField ratioField;
    protected JCheckBox subbasinsBox;
    protected JCheckBox sourcesBox;
    /**
     * The checkbox states as last loaded; isModified and save compare against them to tell whether
     * a box was edited.
     */
    private boolean savedSubbasins;
    private boolean savedSources;

    public RatioEditorPanel(RunLogEntry run, Project project)
    {
        super(run, project);
    }

    @Override
    protected void addRows()
    {
        typeBox = methodBoxOf(Units.values());
        addRow(new JLabel(ResourceLoader.getString("RunEditor_RatioType_L")), typeBox);
        ratioField = new ZoneTextField("");
        addRow(new JLabel(ResourceLoader.getString("RunEditor_Ratio_L")), ratioField);
        subbasinsBox = new JCheckBox();
        addRow(new JLabel(ResourceLoader.getString("RunEditor_RatioSubbasins_L")), subbasinsBox);
        sourcesBox = new JCheckBox();
        addRow(new JLabel(ResourceLoader.getString("RunEditor_RatioSources_L")), sourcesBox);
    }

    private static MethodComboBox methodBoxOf(Object[] items)
    {
        return new MethodComboBox(new java.util.Vector(java.util.Arrays.asList(items)));
    }

    @Override
    protected void load()
    {
        select(typeBox, run.getRatioType());
        ParameterValue ratio = run.getRatio();
        // A null ratio, or one without a value, shows as an empty field.
        ratioField.setValue(ratio != null && ratio.hasValue() ? ratio.toString() : "");
        savedSubbasins = run.isUseFlowRatioSubbasins();
        savedSources = run.isUseFlowRatioSources();
        subbasinsBox.setSelected(savedSubbasins);
        sourcesBox.setSelected(savedSources);
    }

    @Override
    protected boolean isModified()
    {
        return typeBox.isModified() || ratioField.isModified()
                || subbasinsBox.isSelected() != savedSubbasins || sourcesBox.isSelected() != savedSources;
    }

    /** The ratio must be a number; nothing is set when it is not. */
    @Override
    protected boolean save()
    {
        // Stays null when the ratio field is untouched, and save then leaves the run's ratio
        // alone; an undefined value means the field was cleared.
        HecDouble ratio = null;
        if (ratioField.isModified())
        {
            String text = ratioField.getText().trim();
            // For example, " 0.5 " is trimmed and parsed to 0.5, while an empty field clears the
            // ratio. Text that does not parse shows the dialog and returns before anything is set,
            // so the type and the checkboxes keep their old values on the run too.
            ratio = new HecDouble();
            if (text.length() > 0)
            {
                ParameterValue parsed = new ParameterValue();
                parsed.parse(text);
                if (!parsed.hasValue())
                {
                    JOptionPane.showMessageDialog(this, ResourceLoader.getString("RunEditor_Ratio_L") + ": " + text,
                            run.getName(), JOptionPane.ERROR_MESSAGE);
                    ratioField.requestFocusInWindow();
                    return false;
                }
                ratio = parsed.getValue();
            }
            else
                ratio.setUndefined();
        }
        // An edited type is applied only when an entry is selected.
        if (typeBox.isModified() && typeBox.getSelectedItem() != null)
            run.setRatioType((Units) typeBox.getSelectedItem());
        if (ratio != null)
            run.setRatioValue(ratio);
        if (subbasinsBox.isSelected() != savedSubbasins)
            run.setUseFlowRatioForSubbasins(subbasinsBox.isSelected());
        if (sourcesBox.isSelected() != savedSources)
            run.setUseFlowRatioForSources(sourcesBox.isSelected());
        // Reloads the controls and resets the saved checkbox states from the run, so the next
        // comparison starts from what was just set.
        load();
        return true;
    }
}
