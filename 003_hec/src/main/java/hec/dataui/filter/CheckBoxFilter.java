/*
 * Shows entries as a list of check boxes whose checked state lives in a parallel boolean array,
 * not in the list's selection. A click on a row flips that row's flag and repaints, and the
 * renderer draws each row from its flag. "Apply" hides the dialog, then calls the filter listener
 * with this panel as source, so the listener can read getSelectedList. setData replaces the
 * entries and clears every flag.
 */
package hec.dataui.filter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 * A list of check boxes to filter by. "Apply" tells the filter listener (the event's source is
 * this panel) and closes the dialog that shows the panel; "Close" only closes it.
 */
public class CheckBoxFilter extends JPanel {
	public static final String APPLY_COMMAND = "Apply Filter";

	private final JList _list = new JList();
	private Object[] _data = new Object[0];
	/**
	 * Holds one flag per entry of _data, index for index; setData replaces both arrays together so
	 * their lengths match.
	 */
	private boolean[] _checked = new boolean[0];

	public CheckBoxFilter(final ActionListener filterListener, final JDialog dialog) {
		super(new BorderLayout());
		_list.setCellRenderer(new CheckBoxRenderer());
		_list.addMouseListener(new ToggleListener());
		add(new JScrollPane(_list), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton apply = new JButton("Apply");
		JButton close = new JButton("Close");
		buttons.add(apply);
		buttons.add(close);
		add(buttons, BorderLayout.SOUTH);
		apply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
				// By the time the listener runs, the dialog is already hidden and the checked
				// flags are final.
				filterListener.actionPerformed(new ActionEvent(CheckBoxFilter.this,
					ActionEvent.ACTION_PERFORMED, APPLY_COMMAND));
			}
		});
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		});
	}

	public void setPrototypeCellValue(Object value) {
		_list.setPrototypeCellValue(value);
	}

	/** Sets the entries to choose from, none of them checked. */
	public void setData(Object[] data) {
		// A null array throws NullPointerException here.
		_data = data.clone();
		_checked = new boolean[data.length];
		_list.setListData(_data);
	}

	/** The checked entries, or null when none is checked. */
	public Object[] getSelectedList() {
		List selected = new ArrayList();
		for (int i = 0; i < _data.length; i++) {
			if (_checked[i]) {
				selected.add(_data[i]);
			}
		}
		// Callers must treat null, not an empty array, as nothing checked.
		return selected.isEmpty() ? null : selected.toArray();
	}

	private class ToggleListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			int index = _list.locationToIndex(e.getPoint());
			// An index of -1, given for an empty list, fails this range check, so nothing toggles.
			if (index >= 0 && index < _checked.length) {
				_checked[index] = !_checked[index];
				_list.repaint();
			}
		}
	}

	private class CheckBoxRenderer extends JCheckBox implements ListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
			setText(String.valueOf(value));
			// isSelected is ignored, so the list's own selection never shows; only the flag
			// decides the check mark.
			setSelected(index < _checked.length && _checked[index]);
			setBackground(list.getBackground());
			return this;
		}
	}
}
