package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.gui.components.ZoneTextField;
import hms.model.ModelParameter;
import hms.model.ParameterType;
import hms.model.basin.BasinElement3;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The parameter fields of a method tab: one field per parameter of the element's method, for one
 * plane. Values are read through the element's parameter getter and set through its parameter
 * setter, which hands them to the method of that plane.
 */
class ParameterFields
{
    private BasinElement3 element;
    private final int plane;
    final ParameterType[] parameters;
    final ZoneTextField[] fields;

    ParameterFields(BasinElement3 element, int plane, ParameterType[] parameters)
    {
        this.element = element;
        this.plane = plane;
        this.parameters = parameters;
        fields = new ZoneTextField[parameters.length];
        for (int i = 0; i < parameters.length; i++)
            fields[i] = new ZoneTextField(valueText(parameters[i]));
    }

    /** Adds a label and field row per parameter to a GridBagLayout panel, from the row given. */
    int addRows(Container panel, int row)
    {
        for (int i = 0; i < parameters.length; i++)
        {
            JLabel label = new JLabel(parameters[i].getDisplayString(false));
            label.setLabelFor(fields[i]);
            addRow(panel, row++, label, fields[i]);
        }
        return row;
    }

    static void addRow(Container panel, int row, Component label, Component field)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 0, 2, 8);
        panel.add(label, c);
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 0, 2, 0);
        panel.add(field, c);
    }

    /** The last row takes the spare height, so the rows stay at the top. */
    static void addFiller(Container panel, int row, Component filler)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.weighty = 1.0;
        panel.add(filler, c);
    }

    ModelParameter parameterFor(ParameterType type, ParameterValue value)
    {
        ModelParameter parameter = new ModelParameter(type, value);
        // A linear reservoir parameter's index is the groundwater layer that its name begins with.
        parameter.setIndex(type.internalName().startsWith("GW-2") ? 2 : plane);
        return parameter;
    }

    /** The element's value of the parameter as text; empty when it has none. */
    String valueText(ParameterType type)
    {
        ParameterValue value = element.getParameterValue(parameterFor(type, new ParameterValue()));
        if (value == null || !value.hasValue())
            return "";
        return value.toString();
    }

    void setEnabled(boolean editable)
    {
        for (int i = 0; i < fields.length; i++)
            fields[i].setEnabled(editable);
    }

    boolean isModified()
    {
        for (int i = 0; i < fields.length; i++)
        {
            if (fields[i].isModified())
                return true;
        }
        return false;
    }

    void reload()
    {
        if (element == null)
            return;
        for (int i = 0; i < fields.length; i++)
            fields[i].setValue(valueText(parameters[i]));
    }

    /**
     * Checks every edited field first; only when all parse are the values set, so a refused value
     * leaves the method unchanged. An empty field clears the parameter.
     * @return false when a field holds no number; it is then focused and the reason shown
     */
    boolean commit(Component owner)
    {
        if (element == null)
            return true;
        HecDouble[] values = new HecDouble[fields.length];
        for (int i = 0; i < fields.length; i++)
        {
            if (!fields[i].isModified())
                continue;
            String text = fields[i].getText().trim();
            if (text.length() == 0)
            {
                values[i] = new HecDouble();
                values[i].setUndefined();
                continue;
            }
            ParameterValue parsed = new ParameterValue();
            parsed.parse(text);
            if (!parsed.hasValue())
            {
                JOptionPane.showMessageDialog(owner, parameters[i].getDisplayString(false) + ": " + text,
                        element.getName(), JOptionPane.ERROR_MESSAGE);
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
            element.setParameterValue(parameterFor(parameters[i], value), values[i]);
            fields[i].setValue(valueText(parameters[i]));
        }
        return true;
    }

    void release()
    {
        element = null;
    }
}
