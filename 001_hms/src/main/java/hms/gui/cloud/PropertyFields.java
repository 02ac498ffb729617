package hms.gui.cloud;

import hms.gui.components.ZoneTextField;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The named settings of a method tab that are not parameters of the element (a gage or table
 * name, a monthly value): one text field per setting, read from and set on the method through
 * its owner panel.
 */
class PropertyFields
{
    /** The panel that reads and sets the settings. */
    interface Owner
    {
        /** The setting's current text; empty when it has none. */
        String readProperty(int index);

        /** Sets the setting from its text; anything but 0 refuses the text. */
        int writeProperty(int index, String text);
    }

    private Owner owner;
    final String[] labels;
    final ZoneTextField[] fields;

    PropertyFields(Owner owner, String[] labels)
    {
        this.owner = owner;
        this.labels = labels;
        fields = new ZoneTextField[labels.length];
        for (int i = 0; i < labels.length; i++)
            fields[i] = new ZoneTextField(text(i));
    }

    private String text(int index)
    {
        String text = owner.readProperty(index);
        return text == null ? "" : text;
    }

    /** Adds a label and field row per setting, from the row given. */
    int addRows(Container panel, int row)
    {
        for (int i = 0; i < labels.length; i++)
        {
            JLabel label = new JLabel(labels[i]);
            label.setLabelFor(fields[i]);
            ParameterFields.addRow(panel, row++, label, fields[i]);
        }
        return row;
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
        if (owner == null)
            return;
        for (int i = 0; i < fields.length; i++)
            fields[i].setValue(text(i));
    }

    /**
     * Sets every edited setting; one that is refused is shown with the reason, then shows its
     * setting as held again and is focused, and the settings after it are left for the next commit.
     */
    boolean commit(Component parent, String title)
    {
        if (owner == null)
            return true;
        for (int i = 0; i < fields.length; i++)
        {
            if (!fields[i].isModified())
                continue;
            String text = fields[i].getText().trim();
            if (owner.writeProperty(i, text) != 0)
            {
                JOptionPane.showMessageDialog(parent, labels[i] + ": " + text, title, JOptionPane.ERROR_MESSAGE);
                fields[i].setValue(text(i));
                fields[i].requestFocusInWindow();
                return false;
            }
            fields[i].setValue(text(i));
        }
        return true;
    }

    /**
     * Commits as above; the element, whose setting (a table, a gage) the method alone holds, is
     * then marked changed so that it is saved with its basin.
     */
    boolean commit(Component parent, String title, hms.model.ModelElement element)
    {
        boolean changed = isModified();
        boolean committed = commit(parent, title);
        if (changed)
            element.setModified(true);
        return committed;
    }

    void release()
    {
        owner = null;
    }
}
