/*
 * Lays out two rows in a grid bag: a name label with the combo box spanning both columns, then a
 * description label beside a wrapping text area. Callers add item listeners to the combo box,
 * replace or edit its items, and read or write the description text. setEnabled switches both
 * controls together, and the name row can be hidden.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Picks one item of a list from a combo box (the navigation panel) and shows the picked item's
 * description, which the user may edit.
 */
public class SelectorPanel extends JPanel
{
    private final JComboBox _comboBox = new JComboBox();
    private final JPanel _navPanel = new JPanel(new BorderLayout(5, 0));
    final JTextArea descriptionTxt;

    public SelectorPanel()
    {
        this(1);
    }

    /** @param descriptionRows the rows of text the description shows */
    public SelectorPanel(int descriptionRows)
    {
        super(new GridBagLayout());
        // Math.max keeps at least one row, so 0 or a negative count still gives a one-row,
        // 20-column area.
        descriptionTxt = new JTextArea(Math.max(1, descriptionRows), 20);
        descriptionTxt.setLineWrap(true);
        descriptionTxt.setWrapStyleWord(true);
        _navPanel.add(new JLabel("Name:"), BorderLayout.WEST);
        _navPanel.add(_comboBox, BorderLayout.CENTER);
        _comboBox.addItemListener(new SelectorPanelItemListener(this));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Spanning two columns with weight 1 lets the name row stretch across the panel's full
        // width.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        add(_navPanel, gbc);
        gbc.gridy = 1;
        // Width, weight and fill are reset so the label keeps its own size, pinned top-left beside
        // a taller description.
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(new JLabel("Description:"), gbc);
        gbc.gridx = 1;
        // Column 1 takes the extra width so the description widens with the panel.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(new JScrollPane(descriptionTxt), gbc);
    }

    static JComboBox getComboBox(SelectorPanel panel)
    {
        return panel._comboBox;
    }

    public void addItemListener(ItemListener l)
    {
        _comboBox.addItemListener(l);
    }

    public void removeItemListener(ItemListener l)
    {
        _comboBox.removeItemListener(l);
    }

    /** replaces the items the combo box offers */
    public void setSelectionList(Collection items)
    {
        // A null collection clears the list instead of failing.
        setSelectionList(items == null ? new Object[0] : items.toArray());
    }

    public void setSelectionList(Object[] items)
    {
        // The new model replaces every old item; given a non-empty array it selects the first one.
        _comboBox.setModel(new DefaultComboBoxModel(items == null ? new Object[0] : items));
    }

    public void addSelectionItem(Object item, boolean select)
    {
        _comboBox.addItem(item);
        // Adding to an empty list already selects that item, so the flag matters for later
        // additions.
        if (select)
            _comboBox.setSelectedItem(item);
    }

    public void removeSelectionItem(Object item)
    {
        _comboBox.removeItem(item);
    }

    public Object getSelectedItem()
    {
        return _comboBox.getSelectedItem();
    }

    public void setSelectedItem(Object item)
    {
        _comboBox.setSelectedItem(item);
    }

    public void setSelectedIndex(int index)
    {
        _comboBox.setSelectedIndex(index);
    }

    public String getDescription()
    {
        return descriptionTxt.getText();
    }

    public void setDescription(String description)
    {
        // Null is shown as empty text.
        descriptionTxt.setText(description == null ? "" : description);
    }

    public void setNavPanelVisible(boolean visible)
    {
        _navPanel.setVisible(visible);
    }

    public boolean isNavPanelVisible()
    {
        return _navPanel.isVisible();
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        _comboBox.setEnabled(enabled);
        // The description is made read-only rather than disabled, so its text stays readable and
        // selectable.
        descriptionTxt.setEditable(enabled);
    }
}
