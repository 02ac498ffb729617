package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Base of the method tabs of a subbasin (canopy, surface, loss, transform, baseflow): edits the
 * parameters of one method, for one of its planes (plane 2 is the second plane of a kinematic
 * wave transform). Each parameter the subclass names gets a field that shows the subbasin's
 * value; committing sets every edited value through the subbasin's parameter setter, which hands
 * it to the method of that plane.
 */
public abstract class SubbasinMethodPanel extends BasinPanel implements PropertyFields.Owner
{
    /** The plane edited, 1 or 2. */
    protected final int plane;

    /** The kind of change this tab answers to (NodeType.LOSS_RATE for a loss tab and so on). */
    protected final NodeType kind;

    /** The parameters shown, in display order. */
    protected final ParameterType[] parameters;

    /** One field per parameter. */
    protected ParameterFields fields;

    /** One field per named setting of the method that is not a parameter. */
    protected PropertyFields properties;

    /** The subbasin's name. */
    protected JLabel elementLabel;

    protected SubbasinMethodPanel(BasinModel subbasin, int plane, Basin basin, NodeType kind,
            ParameterType[] parameters)
    {
        super(subbasin, basin);
        this.plane = plane;
        this.kind = kind;
        this.parameters = parameters;
        initComponents();
    }

    @Override
    public void initComponents()
    {
        super.initComponents();
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 4, 4, 14));

        JLabel elementCaption = new JLabel(ResourceLoader.getString("Element_Name_L"));
        elementCaption.setFont(nameLabel.getFont());
        elementLabel = new JLabel(basinData.getName());
        elementLabel.setHorizontalAlignment(SwingConstants.LEADING);
        elementLabel.setFont(nameLabel.getFont());

        ParameterFields.addRow(this, 0, nameLabel, valueLabel);
        ParameterFields.addRow(this, 1, elementCaption, elementLabel);
        fields = new ParameterFields(basinData, plane, parameters);
        int row = fields.addRows(this, 2);
        properties = new PropertyFields(this, propertyLabels());
        row = properties.addRows(this, row);
        ParameterFields.addFiller(this, row, hiddenButton);
        fields.setEnabled(basinModel.savePermitted());
        properties.setEnabled(basinModel.savePermitted());
    }

    /** The names of the method's settings that are not parameters; none by default. */
    protected String[] propertyLabels()
    {
        return ElementMethodPanel.NO_PROPERTIES;
    }

    public String readProperty(int index)
    {
        return "";
    }

    public int writeProperty(int index, String text)
    {
        return 0;
    }

    @Override
    public void updateBasinName(String basinName)
    {
        setBasinLabel(basinName);
    }

    /** The subbasin the tab edits; the explorer tells by it whether the tab shows a subbasin. */
    public BasinModel getBasinModel()
    {
        return basinData;
    }

    /** The explorer finds the method tabs of a subbasin by the subbasin's name. */
    public String getItemName()
    {
        return getParentName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return type == kind && fields != null && (fields.isModified() || properties.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != kind || basinModel == null)
            return;
        fields.reload();
        properties.reload();
        fields.setEnabled(basinModel.savePermitted());
        properties.setEnabled(basinModel.savePermitted());
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != kind)
            return true;
        return fields.commit(this) && properties.commit(this, basinData.getName(), basinData);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        if (fields != null)
        {
            fields.release();
            properties.release();
        }
        disposed = true;
    }
}
