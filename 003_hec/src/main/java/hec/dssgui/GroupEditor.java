/*
 * Shows the names of a list of groups and edits its own copy of that list through five buttons
 * that share one handler. Rename and Time Window replace the chosen Group with a new one, Delete
 * removes it, and Save only notifies observers, who then fetch the edited list with getGroups.
 * _names mirrors _groups index for index, and each edit keeps the two lists in step.
 */
package hec.dssgui;

import hec.util.ObservableClass;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Edits a copy of the grouped lists: rename, delete, set the time window. "Save" tells the
 * observers (an ActionEvent with the command "Save"), who read the groups back with getGroups;
 * "Close" drops the edits.
 */
class GroupEditor extends JFrame implements ActionListener
{
	private final Vector _groups;
	private final DefaultListModel _names = new DefaultListModel();
	private final JList _list = new JList(_names);
	private final ObservableClass _observer = new ObservableClass();

	GroupEditor(Vector groups)
	{
		super("Group Editor");
		// A new Vector, so deletes and replacements leave the caller's list as it was; the Group
		// objects themselves are shared, which is why edits build new ones.
		_groups = new Vector(groups);
		for (int i = 0; i < _groups.size(); i++) {
			_names.addElement(((Group)_groups.elementAt(i)).getName());
		}
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		// Each button's text is also its action command, which actionPerformed matches on.
		String[] commands = { "Rename", "Time Window", "Delete", "Save", "Close" };
		for (int i = 0; i < commands.length; i++) {
			JButton button = new JButton(commands[i]);
			button.addActionListener(this);
			buttons.add(button);
		}
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	public void addObserver(Observer o)
	{
		_observer.addObserver(o);
	}

	/** The groups as edited. */
	public Vector getGroups()
	{
		return _groups;
	}

	public void close()
	{
		setVisible(false);
		dispose();
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if ("Save".equals(command)) {
			// Saving neither closes the window nor copies the list: observers get this editor's
			// live vector through getGroups.
			_observer.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Save"));
			return;
		}
		if ("Close".equals(command)) {
			close();
			return;
		}
		int index = _list.getSelectedIndex();
		// With nothing selected, Rename, Time Window and Delete do nothing.
		if (index < 0) {
			return;
		}
		Group group = (Group)_groups.elementAt(index);
		if ("Delete".equals(command)) {
			_groups.remove(index);
			_names.remove(index);
		}
		else if ("Rename".equals(command)) {
			String name = JOptionPane.showInputDialog(this, "New name:", group.getName());
			// Cancel (null) and a blank name leave the group as it is; otherwise the trimmed name
			// is stored.
			if (name != null && name.trim().length() > 0) {
				// a new group, so the list the editor was given keeps the old name until saved
				_groups.setElementAt(new Group(name.trim(), group.getList(), group.getTimeWindow()), index);
				_names.setElementAt(name.trim(), index);
			}
		}
		else if ("Time Window".equals(command)) {
			String window = JOptionPane.showInputDialog(this, "Time window:", group.getTimeWindow());
			// Unlike Rename, an empty entry is accepted and stored as an empty time window; only
			// Cancel leaves it unchanged.
			if (window != null) {
				// The name stays the same, so _names needs no update here.
				_groups.setElementAt(new Group(group.getName(), group.getList(), window.trim()), index);
			}
		}
	}
}
