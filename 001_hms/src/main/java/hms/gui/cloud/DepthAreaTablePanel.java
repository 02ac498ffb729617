/*
 * Builds a four-row form for a depth-area analysis and writes two of its values back to the
 * analysis. The name and the simulation run are labels; only the description and DSS file fields
 * can be edited. refresh, hasChanges and canClose answer only to NodeType.DEPTH_AREA and do
 * nothing once dispose has cleared the analysis. refresh copies the analysis into the fields,
 * hasChanges asks the two fields whether they were edited, and canClose writes back the edited
 * ones and then refreshes.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.Project;
import hms.model.project.compute.AlternativeElement;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * The analysis tab of a depth-area analysis: its name, description, run and DSS file. The
 * description and the file are set on the analysis when the tab commits.
 */
public class DepthAreaTablePanel extends ModelEditorPanel
{
    protected AlternativeElement analysis;
    protected Project project;
    protected JLabel nameLabel;
    protected ZoneTextField descriptionField;
    protected JLabel runLabel;
    protected ZoneTextField dssFileField;

    public DepthAreaTablePanel(AlternativeElement analysis, Project project)
    {
        this.analysis = analysis;
        this.project = project;
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 4, 4, 14));
        nameLabel = new JLabel();
        descriptionField = new ZoneTextField("");
        runLabel = new JLabel();
        dssFileField = new ZoneTextField("");
        // Rows are numbered from 0 in the order added; the hidden filler takes the row after the
        // last field.
        int row = 0;
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Element_Name_L")), nameLabel);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Element_Description_L")), descriptionField);
        ParameterFields.addRow(this, row++, new JLabel("Simulation Run"), runLabel);
        ParameterFields.addRow(this, row++, new JLabel("DSS File"), dssFileField);
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
        // Fills the fields at once, so the tab opens showing the analysis rather than blank
        // fields.
        refresh(NodeType.DEPTH_AREA);
    }

    public String getRecordName()
    {
        return analysis.getName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return type == NodeType.DEPTH_AREA && analysis != null
                && (descriptionField.isModified() || dssFileField.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.DEPTH_AREA || analysis == null)
            return;
        nameLabel.setText(analysis.getName());
        // A null description, run or file name from the analysis shows as empty text.
        descriptionField.setValue(analysis.getDescription() == null ? "" : analysis.getDescription());
        runLabel.setText(analysis.getRunName() == null ? "" : analysis.getRunName());
        dssFileField.setValue(analysis.getDssFileName() == null ? "" : analysis.getDssFileName());
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.DEPTH_AREA || analysis == null)
            return true;
        if (descriptionField.isModified())
            analysis.setDescription(descriptionField.getText());
        if (dssFileField.isModified())
            analysis.setDssFileName(dssFileField.getText().trim());
        // Reloading after the write makes the shown text the saved value again, so hasChanges
        // turns false.
        refresh(type);
        return true;
    }

    @Override
    public void dispose()
    {
        analysis = null;
        project = null;
        disposed = true;
    }
}
