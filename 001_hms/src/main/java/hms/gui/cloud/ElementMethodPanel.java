package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Base of the method tabs of a source, a diversion and the sediment and water quality tabs of a
 * reach or subbasin: the basin's and the element's names, one field per parameter the subclass
 * names (read and set through the element's parameter getter and setter) and one field per
 * named setting of the method, which the subclass reads and sets on the method.
 */
public abstract class ElementMethodPanel extends ModelEditorPanel implements PropertyFields.Owner
{
    static final ParameterType[] NO_PARAMETERS = {};
    static final String[] NO_PROPERTIES = {};

    /** The element edited; null after dispose. */
    protected BasinElement3 component;

    /** The basin that holds it; null after dispose. */
    protected Basin element;

    /** The kind of change this tab answers to. */
    protected final NodeType kind;

    protected final ParameterType[] parameters;
    protected final String[] propertyLabels;

    protected ParameterFields fields;
    protected PropertyFields properties;
    protected JLabel basinLabel;
    protected JLabel elementLabel;

    protected ElementMethodPanel(BasinElement3 component, Basin basin, NodeType kind, ParameterType[] parameters,
            String[] propertyLabels)
    {
        this.component = component;
        this.element = basin;
        this.kind = kind;
        this.parameters = parameters;
        this.propertyLabels = propertyLabels;
    }

    /** Lays out the name rows, the parameter rows and the setting rows; subclasses call it last. */
    protected void layoutFields()
    {
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 4, 4, 14));
        Font font = getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
        JLabel basinCaption = new JLabel(ResourceLoader.getString("Element_BasinName_L"));
        basinCaption.setFont(boldFont);
        basinLabel = new JLabel(element.getName());
        basinLabel.setHorizontalAlignment(SwingConstants.LEADING);
        basinLabel.setFont(boldFont);
        JLabel elementCaption = new JLabel(ResourceLoader.getString("Element_Name_L"));
        elementCaption.setFont(boldFont);
        elementLabel = new JLabel(component.getName());
        elementLabel.setFont(boldFont);
        ParameterFields.addRow(this, 0, basinCaption, basinLabel);
        ParameterFields.addRow(this, 1, elementCaption, elementLabel);
        fields = new ParameterFields(component, 1, parameters);
        int row = fields.addRows(this, 2);
        properties = new PropertyFields(this, propertyLabels);
        row = properties.addRows(this, row);
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
        updateEnabled();
    }

    private void updateEnabled()
    {
        fields.setEnabled(element.savePermitted());
        properties.setEnabled(element.savePermitted());
    }

    public String readProperty(int index)
    {
        return "";
    }

    public int writeProperty(int index, String text)
    {
        return 0;
    }

    /** The explorer and the editor find an element's tabs by the element's name. */
    public String getRecordName()
    {
        return component.getName();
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

    /** The element the tab edits; the explorer tells by it whether the tab shows an element. */
    public BasinElement3 getReach()
    {
        return component;
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return type == kind && fields != null && (fields.isModified() || properties.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != kind || fields == null || element == null)
            return;
        elementLabel.setText(component.getName());
        fields.reload();
        properties.reload();
        updateEnabled();
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != kind || fields == null || component == null)
            return true;
        return fields.commit(this) && properties.commit(this, component.getName(), component);
    }

    @Override
    public void dispose()
    {
        if (fields != null)
        {
            fields.release();
            properties.release();
        }
        component = null;
        element = null;
        disposed = true;
    }
}
