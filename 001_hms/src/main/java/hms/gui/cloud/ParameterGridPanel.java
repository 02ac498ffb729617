/*
 * Shows a gridded data item's name and edits its description, DSS file and pathname in a four-row
 * form. The constructor lays out the rows through ParameterFields and fills them by calling
 * refresh. hasChanges reports an edit in any of the three text fields, and canClose writes the
 * edited ones to the grid in the order description, file, pathname. dispose drops the grid, so
 * later calls for PARAMETER_GRID do nothing.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridObserver;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

/**
 * Edits a gridded data item: its description and the DSS file and pathname of its grids. A new
 * file name is resolved against the project before it is set.
 */
public class ParameterGridPanel extends ModelEditorPanel
{
    /**
     * The grid edited; null after dispose, which makes hasChanges report false and turns refresh
     * and canClose into no-ops.
     */
    protected ParameterGrid grid;
    protected ParameterGridObserver manager;
    protected JLabel nameLabel;
    protected ZoneTextField descriptionField;
    protected ZoneTextField dssFileField;
    protected ZoneTextField pathnameField;

    public ParameterGridPanel(ParameterGrid grid, ParameterGridObserver manager)
    {
        this.grid = grid;
        this.manager = manager;
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 8, 8, 8));
        // The name is shown in a label, not a field, so it cannot be edited and hasChanges never
        // looks at it.
        nameLabel = new JLabel();
        descriptionField = new ZoneTextField("");
        dssFileField = new ZoneTextField("");
        pathnameField = new ZoneTextField("");
        int row = 0;
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Grid_Name_L")), nameLabel);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Grid_Description_L")), descriptionField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Grid_DssFile_L")), dssFileField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Grid_Pathname_L")), pathnameField);
        // The filler row takes the spare height through addFiller, so the four rows stay at the
        // top of the tab.
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
        // Called last, once every field exists, because refresh writes to all of them.
        refresh(NodeType.PARAMETER_GRID);
    }

    /** The explorer finds the grid tab by the grid's name. */
    public String getRecordName()
    {
        return grid.getName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return type == NodeType.PARAMETER_GRID && grid != null
                && (descriptionField.isModified() || dssFileField.isModified() || pathnameField.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.PARAMETER_GRID || grid == null)
            return;
        nameLabel.setText(grid.getName());
        // A null description, file or pathname is shown as an empty field.
        descriptionField.setValue(grid.getDescription() == null ? "" : grid.getDescription());
        dssFileField.setValue(grid.getDssFileName() == null ? "" : grid.getDssFileName());
        pathnameField.setValue(grid.getPathname() == null ? "" : grid.getPathname());
    }

    /** A file or pathname the grid refuses leaves the fields as typed. */
    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.PARAMETER_GRID || grid == null)
            return true;
        // The description is set without a check and before the file, so a later refusal of the
        // file or pathname still leaves the new description on the grid.
        if (descriptionField.isModified())
            grid.setDescription(descriptionField.getText());
        // A nonzero result means the grid refused the trimmed text. A refused file stops the pass
        // before the pathname is tried: with both edited and the file refused, the pathname field
        // keeps its typed text unset and the tab stays open.
        if (dssFileField.isModified() && grid.setDssFileName(dssFileField.getText().trim(), true) != 0)
            return refuse(dssFileField, ResourceLoader.getString("Grid_DssFile_L"));
        if (pathnameField.isModified() && grid.setPathname(pathnameField.getText().trim()) != 0)
            return refuse(pathnameField, ResourceLoader.getString("Grid_Pathname_L"));
        // Reloads every field from the grid, so each shows the value the grid holds after the
        // setters ran.
        refresh(type);
        return true;
    }

    private boolean refuse(ZoneTextField field, String what)
    {
        // The message pairs the field's caption with its text, and the grid's name is the dialog
        // title; returning false keeps the tab open on the focused field.
        JOptionPane.showMessageDialog(this, what + ": " + field.getText(), grid.getName(), JOptionPane.ERROR_MESSAGE);
        field.requestFocusInWindow();
        return false;
    }

    @Override
    public void dispose()
    {
        grid = null;
        manager = null;
        disposed = true;
    }
}
