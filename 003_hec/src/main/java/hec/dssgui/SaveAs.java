/*
 * Renames and saves a data set through one shared DSSPathname, _path, which both sets of text
 * fields are drawn from. Pressing Enter in the whole-pathname field parses it into _path and then
 * refreshes the part fields. Pressing Enter in a part field replaces that part in _path and then
 * refreshes the whole pathname. Save rebuilds _path from the part fields, asks before overwriting,
 * writes a renamed clone through the data manager, and then disposes the dialog; wasSaved reports
 * whether a write succeeded.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Saves a data set under a new pathname: the whole pathname and each of its parts can be
 * edited, and Save writes the data set to the viewer's file under that name.
 */
public class SaveAs extends JDialog
{
	protected ListSelection _listSelection;
	protected CombinedDataManager _dataManager;
	protected DataContainer _dataContainer;
	protected DSSPathname _path;
	protected JTextField pathnameTextField = new JTextField(40);
	protected JTextField APartTextField = new JTextField();
	protected JTextField BPartTextField = new JTextField();
	protected JTextField CPartTextField = new JTextField();
	protected JTextField DPartTextField = new JTextField();
	protected JTextField EPartTextField = new JTextField();
	protected JTextField FPartTextField = new JTextField();
	protected boolean _saved = false;

	public SaveAs(ListSelection listSelection, CombinedDataManager dataManager, DataContainer dataContainer)
	{
		super(listSelection, "Save As", true);
		_listSelection = listSelection;
		_dataManager = dataManager;
		_dataContainer = dataContainer;
		// _path starts as the container's own pathname, so the dialog opens with every field
		// filled from it.
		_path = new DSSPathname(dataContainer.fullName);
		// Seven rows of label and field: the whole pathname first, then one row for each part A to
		// F.
		JPanel parts = new JPanel(new GridLayout(7, 2, 4, 4));
		parts.add(new JLabel("Pathname:"));
		parts.add(pathnameTextField);
		JTextField[] fields = { APartTextField, BPartTextField, CPartTextField, DPartTextField,
			EPartTextField, FPartTextField };
		String[] names = { "A", "B", "C", "D", "E", "F" };
		for (int i = 0; i < fields.length; i++) {
			parts.add(new JLabel("Part " + names[i] + ":"));
			parts.add(fields[i]);
			// A final copy lets each listener hand its own field to partTextField_ActionPerformed,
			// which finds the part by matching it against the array.
			final JTextField field = fields[i];
			field.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					partTextField_ActionPerformed(field);
				}
			});
		}
		pathnameTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				pathnameTextField_ActionPerformed();
			}
		});
		JButton save = new JButton("Save");
		JButton cancel = new JButton("Cancel");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				save();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(save);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(parts, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The fields are filled before pack so the dialog is sized to their text.
		setText();
		pack();
		setLocationRelativeTo(listSelection);
	}

	/** Shows the pathname and its parts. */
	protected void setText()
	{
		pathnameTextField.setText(_path.pathname());
		APartTextField.setText(_path.aPart());
		BPartTextField.setText(_path.bPart());
		CPartTextField.setText(_path.cPart());
		DPartTextField.setText(_path.dPart());
		EPartTextField.setText(_path.ePart());
		FPartTextField.setText(_path.fPart());
	}

	/** The whole pathname was edited: its parts follow. */
	protected void pathnameTextField_ActionPerformed()
	{
		// The parts are read back from _path by setText, so they always match the pathname as
		// parsed.
		_path.setPathname(pathnameTextField.getText());
		setText();
	}

	/** A part was edited: the pathname follows. */
	protected void partTextField_ActionPerformed(Object source)
	{
		JTextField[] fields = { APartTextField, BPartTextField, CPartTextField, DPartTextField,
			EPartTextField, FPartTextField };
		for (int i = 0; i < fields.length; i++) {
			if (source == fields[i]) {
				// Only the matching part is replaced. For example, typing FLOW in the C field and
				// pressing Enter changes the third part and leaves the other five as they were.
				String[] parts = _path.getParts();
				parts[i] = fields[i].getText();
				_path.setParts(parts);
			}
		}
		setText();
	}

	/** The pathname as shown (the parts as typed take precedence). */
	public DSSPathname getPathname()
	{
		// The part fields overwrite _path here. A whole pathname that was typed without pressing
		// Enter is therefore replaced by the parts, and setText then shows the result.
		_path.setParts(new String[] { APartTextField.getText(), BPartTextField.getText(),
			CPartTextField.getText(), DPartTextField.getText(), EPartTextField.getText(),
			FPartTextField.getText() });
		setText();
		return _path;
	}

	/** Writes the data set under the pathname shown, asking before a record is overwritten. */
	protected void save()
	{
		String pathname = getPathname().pathname();
		// A nonzero record type is taken to mean the pathname already exists. Any answer but Yes
		// leaves the dialog open without writing.
		if (_dataManager.recordType(pathname) != 0) {
			int answer = JOptionPane.showConfirmDialog(this, pathname + " already exists. Overwrite it?",
				getTitle(), JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
		}
		// The new pathname is set on the clone, not on the container passed in, so that container
		// keeps its fullName.
		DataContainer copy = (DataContainer)_dataContainer.clone();
		copy.fullName = pathname;
		// A negative result from writeData is treated as a failed write. The dialog then stays
		// open and _saved stays false.
		if (_dataManager.writeData(copy) < 0) {
			JOptionPane.showMessageDialog(this, "Unable to save " + pathname);
			return;
		}
		// _saved becomes true only here, after a successful write. The catalog of the list
		// selection window, when there is one, is refreshed before the dialog closes.
		_saved = true;
		if (_listSelection != null) {
			_listSelection.refreshCatalog();
		}
		dispose();
	}

	public boolean wasSaved()
	{
		return _saved;
	}
}
