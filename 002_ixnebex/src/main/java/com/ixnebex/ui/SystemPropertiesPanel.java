/*
 * Shows a two-column, read-only table of the Java system properties as they are when the panel is
 * built.
 */
package com.ixnebex.ui;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A read-only table of the Java system properties, sorted by name.
 */
public class SystemPropertiesPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public SystemPropertiesPanel()
	{
		super(new BorderLayout());
		// Overriding isCellEditable to always return false keeps every cell from being edited.
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		// The TreeMap copy sorts the rows by property name.
		for (Map.Entry<Object, Object> e : new TreeMap<Object, Object>(System.getProperties()).entrySet()) {
			model.addRow(new Object[] { e.getKey(), e.getValue() });
		}
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}
}
