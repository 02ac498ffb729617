package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.ElementComputeTarget;

import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Base of the explorer tabs of a project, basin model or meteorologic model: the model's name
 * and description and, where the tab is about one part of the model, a row naming that part.
 * The description is set on the model when the tab commits.
 */
public abstract class ModelTargetTab extends ModelEditorPanel
{
    /** The model shown; null after dispose. */
    protected ElementComputeTarget target;

    /** The kind of change this tab answers to. */
    protected final NodeType kind;

    protected JLabel nameLabel;
    protected ZoneTextField descriptionField;
    protected JLabel detailLabel;

    /**
     * @param detailCaption caption of the row naming the part shown; null for no such row
     * @param detail the name of that part
     */
    protected ModelTargetTab(ElementComputeTarget target, NodeType kind, String detailCaption, String detail)
    {
        this.target = target;
        this.kind = kind;
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 4, 4, 14));
        Font font = getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
        JLabel nameCaption = new JLabel(ResourceLoader.getString("Element_Name_L"));
        nameCaption.setFont(boldFont);
        nameLabel = new JLabel(target.getName());
        nameLabel.setFont(boldFont);
        descriptionField = new ZoneTextField(target.getDescription() == null ? "" : target.getDescription());
        int row = 0;
        ParameterFields.addRow(this, row++, nameCaption, nameLabel);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Element_Description_L")), descriptionField);
        if (detailCaption != null)
        {
            detailLabel = new JLabel(detail);
            ParameterFields.addRow(this, row++, new JLabel(detailCaption), detailLabel);
        }
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
        descriptionField.setEnabled(target.savePermitted());
    }

    /** The explorer finds the tab by the model's name. */
    public String getRecordName()
    {
        return target.getName();
    }

    public String getParentName()
    {
        return getRecordName();
    }

    public String getItemName()
    {
        return getRecordName();
    }

    public String getOwnerName()
    {
        return getRecordName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return type == kind && target != null && descriptionField.isModified();
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != kind || target == null)
            return;
        nameLabel.setText(target.getName());
        descriptionField.setValue(target.getDescription() == null ? "" : target.getDescription());
        descriptionField.setEnabled(target.savePermitted());
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != kind || target == null)
            return true;
        if (descriptionField.isModified())
        {
            target.setDescription(descriptionField.getText());
            descriptionField.setSaved();
        }
        return true;
    }

    @Override
    public void dispose()
    {
        target = null;
        disposed = true;
    }
}
