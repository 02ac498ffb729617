package hec.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A list of panel names beside the panels, one shown at a time: selecting a name shows its panel.
 */
public class PanelSelector extends JPanel
{
    final JPanel editorPanelContainer = new JPanel(new CardLayout());
    private final DefaultListModel _names = new DefaultListModel();
    private final JList _list = new JList(_names);

    public PanelSelector()
    {
        super(new BorderLayout());
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _list.addListSelectionListener(new PanelSelectorListener(this));
        add(new JScrollPane(_list), BorderLayout.WEST);
        add(editorPanelContainer, BorderLayout.CENTER);
    }

    /** adds a panel under its name; the first one added is shown */
    public void addPanel(String name, Component panel)
    {
        editorPanelContainer.add(panel, name);
        _names.addElement(name);
        if (_names.size() == 1)
            _list.setSelectedIndex(0);
    }
}
