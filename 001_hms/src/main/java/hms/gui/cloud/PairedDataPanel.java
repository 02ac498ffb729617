package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.data.DataSource;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

/**
 * Edits a paired data item: its description and, for a table, the DSS file and pathname its
 * values are read from. A new file or pathname is set with the file qualified by the project's
 * base directory, and the values are read again.
 */
public class PairedDataPanel extends ModelEditorPanel
{
    protected DataSource data;
    protected PairedDataStore store;
    protected JLabel nameLabel;
    protected ZoneTextField descriptionField;
    protected ZoneTextField dssFileField;
    protected ZoneTextField pathnameField;

    public PairedDataPanel(DataSource data, PairedDataStore store)
    {
        this.data = data;
        this.store = store;
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 8, 8, 8));
        nameLabel = new JLabel();
        descriptionField = new ZoneTextField("");
        dssFileField = new ZoneTextField("");
        pathnameField = new ZoneTextField("");
        int row = 0;
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("PD_Name_L")), nameLabel);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("PD_Description_L")), descriptionField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("PD_DssFile_L")), dssFileField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("PD_Pathname_L")), pathnameField);
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
        refresh(NodeType.PAIRED_DATA);
    }

    /** The explorer finds the paired data tab by the item's name. */
    public String getRecordName()
    {
        return data.getName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return type == NodeType.PAIRED_DATA && data != null
                && (descriptionField.isModified() || dssFileField.isModified() || pathnameField.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.PAIRED_DATA || data == null)
            return;
        nameLabel.setText(data.getName());
        descriptionField.setValue(data.getDescription() == null ? "" : data.getDescription());
        dssFileField.setValue(data.getDssFileName() == null ? "" : data.getDssFileName());
        pathnameField.setValue(data.pathname() == null ? "" : data.pathname());
        // Only a table reads its values from a DSS record the user may name.
        boolean table = data instanceof PairedDataTable;
        dssFileField.setEnabled(table);
        pathnameField.setEnabled(table);
    }

    /** A table refuses a file or pathname it cannot read; the fields then stay as typed. */
    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.PAIRED_DATA || data == null)
            return true;
        if (descriptionField.isModified())
            data.setDescription(descriptionField.getText());
        if (data instanceof PairedDataTable)
        {
            PairedDataTable table = (PairedDataTable) data;
            if (dssFileField.isModified() && table.setDssFileName(dssFileField.getText().trim(), true, true) != 0)
                return refuse(dssFileField, ResourceLoader.getString("PD_DssFile_L"));
            if (pathnameField.isModified() && table.setPathname(pathnameField.getText().trim(), true) != 0)
                return refuse(pathnameField, ResourceLoader.getString("PD_Pathname_L"));
        }
        refresh(type);
        return true;
    }

    private boolean refuse(ZoneTextField field, String what)
    {
        JOptionPane.showMessageDialog(this, what + ": " + field.getText(), data.getName(), JOptionPane.ERROR_MESSAGE);
        field.requestFocusInWindow();
        return false;
    }

    @Override
    public void dispose()
    {
        data = null;
        store = null;
        disposed = true;
    }
}
