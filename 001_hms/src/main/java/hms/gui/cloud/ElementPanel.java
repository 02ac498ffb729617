package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Base of the element tabs of the component editor: the basin's and the element's names, its
 * description and its downstream element; subclasses add the element's own rows. Committing
 * writes the edited description and the subclass's edits through the element's setters.
 */
public abstract class ElementPanel extends ModelEditorPanel
{
    /** The element edited; null after dispose. */
    protected BasinElement3 component;

    /** The basin that holds it; null after dispose. */
    protected Basin element;

    protected JLabel basinLabel;
    protected JLabel elementLabel;
    protected JLabel downstreamLabel;
    protected ZoneTextField descriptionField;

    /** Hands a change of the element's downstream connection on to this tab. */
    private DownstreamLabelListener downstreamListener;

    /** The next free row of the layout. */
    private int row;

    protected ElementPanel(BasinElement3 component, Basin basin)
    {
        this.component = component;
        this.element = basin;
    }

    /** Builds the rows; the subclass calls it once its own fields are set. */
    protected void initComponents()
    {
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(12, 4, 4, 14));
        Font font = getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
        basinLabel = new JLabel(element.getName());
        basinLabel.setFont(boldFont);
        elementLabel = new JLabel(component.getName());
        elementLabel.setFont(boldFont);
        JLabel basinCaption = new JLabel(ResourceLoader.getString("Element_BasinName_L"));
        basinCaption.setFont(boldFont);
        JLabel elementCaption = new JLabel(ResourceLoader.getString("Element_Name_L"));
        elementCaption.setFont(boldFont);
        addRow(basinCaption, basinLabel);
        addRow(elementCaption, elementLabel);
        descriptionField = new ZoneTextField(component.getDescription() == null ? "" : component.getDescription());
        addRow(new JLabel(ResourceLoader.getString("Element_Description_L")), descriptionField);
        downstreamLabel = new JLabel(downstreamName());
        addRow(new JLabel(ResourceLoader.getString("Element_Downstream_L")), downstreamLabel);
        downstreamListener = new DownstreamLabelListener(this, component);
        addElementRows();
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
        updateEnabled();
    }

    /** Adds the element's own rows through addRow; none by default. */
    protected void addElementRows()
    {
    }

    protected void addRow(Component label, Component field)
    {
        ParameterFields.addRow(this, row++, label, field);
    }

    /** A chooser of the given methods with the current one selected and saved. */
    protected static MethodComboBox methodBox(Object[] methods, Object current)
    {
        Vector items = new Vector();
        for (int i = 0; i < methods.length; i++)
            items.add(methods[i]);
        MethodComboBox box = new MethodComboBox(items);
        box.setSelectedItem(current);
        box.setSavedItem(current);
        return box;
    }

    /** A chooser whose method, once chosen, is set on the element at once (its tabs follow). */
    protected MethodComboBox choiceBox(Object[] methods, Object current)
    {
        MethodComboBox box = methodBox(methods, current);
        box.addActionListener(new MethodChoiceCommitter(this, box));
        return box;
    }

    private String downstreamName()
    {
        BasinElement3 downstream = component.getDownstreamElement();
        return downstream == null ? ResourceLoader.getString("Element_Downstream_None") : downstream.getName();
    }

    protected void updateEnabled()
    {
        descriptionField.setEnabled(element.savePermitted());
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

    public BasinElement3 getElement()
    {
        return component;
    }

    public Basin getBasin()
    {
        return element;
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return type == NodeType.ELEMENT && descriptionField != null && descriptionField.isModified();
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.ELEMENT || component == null)
            return;
        elementLabel.setText(component.getName());
        descriptionField.setValue(component.getDescription() == null ? "" : component.getDescription());
        downstreamLabel.setText(downstreamName());
        updateEnabled();
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.ELEMENT || component == null)
            return true;
        if (descriptionField.isModified())
        {
            component.setDescription(descriptionField.getText());
            descriptionField.setSaved();
        }
        return true;
    }

    @Override
    public void dispose()
    {
        if (downstreamListener != null)
            downstreamListener.release();
        component = null;
        element = null;
        disposed = true;
    }
}
