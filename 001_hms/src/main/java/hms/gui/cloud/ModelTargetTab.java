package hms.gui.cloud;

import hms.NodeType;
import hms.ParameterValue;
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
public abstract class ModelTargetTab extends ModelEditorPanel implements PropertyFields.Owner
{
    /** The model shown; null after dispose. */
    protected ElementComputeTarget target;

    /** The kind of change this tab answers to. */
    protected final NodeType kind;

    protected JLabel nameLabel;
    protected ZoneTextField descriptionField;
    protected JLabel detailLabel;

    /** The name of the part of the model the tab is about; null for the whole model. */
    protected final String detail;

    /** One field per named setting the tab edits, after the rows above. */
    protected PropertyFields properties;

    /**
     * @param detailCaption caption of the row naming the part shown; null for no such row
     * @param detail the name of that part
     */
    protected ModelTargetTab(ElementComputeTarget target, NodeType kind, String detailCaption, String detail)
    {
        this.target = target;
        this.kind = kind;
        this.detail = detail;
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
        addProperties(propertyLabels(), row);
        descriptionField.setEnabled(target.savePermitted());
        properties.setEnabled(target.savePermitted());
    }

    /**
     * The names of the settings the tab edits; none by default. Called while the tab is built and
     * on each refresh, where other names (a gage chosen on another tab) build the rows anew.
     */
    protected String[] propertyLabels()
    {
        return ElementMethodPanel.NO_PROPERTIES;
    }

    public String readProperty(int index)
    {
        return "";
    }

    /**
     * The setting's name with the units of its kind in the unit system given, as "Crest Length
     * (FT)"; the name alone for a kind with no units.
     */
    protected static String withUnits(String name, ParameterValue kind, int unitSystem)
    {
        String units = new ParameterValue(kind, unitSystem).getUnits();
        return units.length() == 0 ? name : name + " (" + units + ")";
    }

    public int writeProperty(int index, String text)
    {
        return 0;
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
        return type == kind && target != null && (descriptionField.isModified() || properties.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != kind || target == null)
            return;
        nameLabel.setText(target.getName());
        descriptionField.setValue(target.getDescription() == null ? "" : target.getDescription());
        descriptionField.setEnabled(target.savePermitted());
        refreshRows();
        properties.reload();
        properties.setEnabled(target.savePermitted());
    }

    /** Builds the rows anew where the settings' names have changed (a gage chosen on another tab). */
    public void refreshRows()
    {
        String[] labels = propertyLabels();
        if (target == null || java.util.Arrays.equals(labels, properties.labels))
            return;
        int row = detailLabel == null ? 2 : 3;
        while (getComponentCount() > 2 * row)
            remove(2 * row);
        properties.release();
        addProperties(labels, row);
        properties.setEnabled(target.savePermitted());
        revalidate();
    }

    /** A row per setting from the row given, then the filler that keeps them at the top. */
    private void addProperties(String[] labels, int row)
    {
        properties = new PropertyFields(this, labels);
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, properties.addRows(this, row), filler);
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
        return properties.commit(this, target.getName());
    }

    @Override
    public void dispose()
    {
        properties.release();
        target = null;
        disposed = true;
    }
}
