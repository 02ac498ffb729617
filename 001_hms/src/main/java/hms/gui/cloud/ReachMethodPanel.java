package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Base of the method tabs of a reach (routing, channel loss): the basin's and the reach's names
 * and, where the subclass names parameters, one field per parameter of the reach's method, read
 * and set through the reach's parameter getter and setter.
 */
public abstract class ReachMethodPanel extends ModelEditorPanel implements PropertyFields.Owner
{
    /** The reach edited; null after dispose. */
    protected ReachComponent component;

    /** The basin that holds the reach; null after dispose. */
    protected Basin element;

    /** The kind of change this tab answers to. */
    protected final NodeType kind;

    /** The parameters shown, in display order; empty when the tab lays out its own fields. */
    protected ParameterType[] parameters;

    /** Caption of the basin name. */
    protected JLabel nameField;

    /** The basin's name. */
    protected JLabel nameLabel;

    /** The reach's name. */
    protected JLabel titleLabel;

    /** The parameter fields; null until the layout is built. */
    protected ParameterFields fields;

    /** One field per named setting of the method that is not a parameter; null until the layout is built. */
    protected PropertyFields properties;

    protected ReachMethodPanel(ReachComponent reach, Basin basin, NodeType kind, ParameterType[] parameters)
    {
        component = reach;
        element = basin;
        this.kind = kind;
        this.parameters = parameters;
    }

    /** Builds the name labels; the subclass lays them out. */
    public void initComponents()
    {
        Font font = getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
        nameField = new JLabel(ResourceLoader.getString("Element_BasinName_L"));
        nameField.setFont(boldFont);
        nameLabel = new JLabel(element.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(boldFont);
    }

    /** Lays out the name rows and one row per parameter. */
    protected void layoutFields()
    {
        initComponents();
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 4, 4, 14));
        JLabel reachCaption = new JLabel(ResourceLoader.getString("Element_Name_L"));
        reachCaption.setFont(nameField.getFont());
        titleLabel = new JLabel(component.getName());
        titleLabel.setFont(nameField.getFont());
        ParameterFields.addRow(this, 0, nameField, nameLabel);
        ParameterFields.addRow(this, 1, reachCaption, titleLabel);
        fields = new ParameterFields(component, 1, parameters);
        int row = fields.addRows(this, 2);
        properties = new PropertyFields(this, propertyLabels());
        row = properties.addRows(this, row);
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
        fields.setEnabled(element.savePermitted());
        properties.setEnabled(element.savePermitted());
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

    /** The explorer finds the method tabs of a reach by the reach's name. */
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

    /** The reach the tab edits; the explorer tells by it whether the tab shows a reach. */
    public ReachComponent getReach()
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
        fields.reload();
        properties.reload();
        fields.setEnabled(element.savePermitted());
        properties.setEnabled(element.savePermitted());
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != kind || fields == null)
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
