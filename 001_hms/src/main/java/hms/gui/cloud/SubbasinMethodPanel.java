package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.ModelParameter;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Base of the method tabs of a subbasin (canopy, surface, loss, transform, baseflow): edits the
 * parameters of one method, for one of its planes (plane 2 is the second plane of a kinematic
 * wave transform). Each parameter the subclass names gets a field that shows the subbasin's
 * value; committing sets every edited value through the subbasin's parameter setter, which hands
 * it to the method of that plane.
 */
public abstract class SubbasinMethodPanel extends BasinPanel
{
    /** The plane edited, 1 or 2. */
    protected final int plane;

    /** The kind of change this tab answers to (NodeType.LOSS_RATE for a loss tab and so on). */
    protected final NodeType kind;

    /** The parameters shown, in display order. */
    protected final ParameterType[] parameters;

    /** One field per parameter. */
    protected ZoneTextField[] fields;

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

    /** The parameter of the given type for this tab's plane. */
    protected ModelParameter parameterFor(ParameterType type, ParameterValue value)
    {
        ModelParameter parameter = new ModelParameter(type, value);
        parameter.setIndex(plane);
        return parameter;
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

        int row = 0;
        addRow(row++, nameLabel, valueLabel);
        addRow(row++, elementCaption, elementLabel);

        fields = new ZoneTextField[parameters.length];
        for (int i = 0; i < parameters.length; i++)
        {
            fields[i] = new ZoneTextField(valueText(parameters[i]));
            JLabel label = new JLabel(parameters[i].getDisplayString(false));
            label.setLabelFor(fields[i]);
            addRow(row++, label, fields[i]);
        }

        // The last row takes the spare height, so the rows stay at the top.
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridy = row;
        filler.weighty = 1.0;
        add(hiddenButton, filler);
        updateEnabled();
    }

    private void addRow(int row, java.awt.Component label, java.awt.Component field)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 0, 2, 8);
        add(label, c);
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 0, 2, 0);
        add(field, c);
    }

    /** The subbasin's value of the parameter as text; empty when it has none. */
    protected String valueText(ParameterType type)
    {
        ParameterValue value = basinData.getParameterValue(parameterFor(type, new ParameterValue()));
        if (value == null || !value.hasValue())
            return "";
        return value.toString();
    }

    /** Fields take edits only while the project may be saved. */
    protected void updateEnabled()
    {
        boolean editable = basinModel.savePermitted();
        for (int i = 0; i < fields.length; i++)
            fields[i].setEnabled(editable);
    }

    @Override
    public void updateBasinName(String basinName)
    {
        setBasinLabel(basinName);
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        if (type != kind || fields == null)
            return false;
        for (int i = 0; i < fields.length; i++)
        {
            if (fields[i].isModified())
                return true;
        }
        return false;
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != kind || basinData == null)
            return;
        for (int i = 0; i < fields.length; i++)
            fields[i].setValue(valueText(parameters[i]));
        updateEnabled();
    }

    /**
     * Checks every edited field first; only when all parse are the values set, so a refused value
     * leaves the method unchanged. An empty field clears the parameter.
     */
    @Override
    public boolean canClose(NodeType type)
    {
        if (type != kind || basinData == null)
            return true;
        HecDouble[] values = new HecDouble[fields.length];
        for (int i = 0; i < fields.length; i++)
        {
            if (!fields[i].isModified())
                continue;
            String text = fields[i].getText().trim();
            values[i] = new HecDouble();
            if (text.length() == 0)
            {
                values[i].setUndefined();
                continue;
            }
            ParameterValue parsed = new ParameterValue();
            parsed.parse(text);
            if (!parsed.hasValue())
            {
                JOptionPane.showMessageDialog(this,
                        parameters[i].getDisplayString(false) + ": " + text,
                        basinData.getName(), JOptionPane.ERROR_MESSAGE);
                fields[i].requestFocusInWindow();
                return false;
            }
            values[i] = parsed.getValue();
        }
        for (int i = 0; i < fields.length; i++)
        {
            if (values[i] == null)
                continue;
            ParameterValue value = new ParameterValue();
            if (values[i].isDefined())
                value.setValue(values[i].value());
            basinData.setParameterValue(parameterFor(parameters[i], value), values[i]);
            fields[i].setValue(valueText(parameters[i]));
        }
        return true;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        disposed = true;
    }
}
