/*
 * A non-modal dialog of labelled fields over one ImpactArea that tracks a modified flag: any edit
 * of a field sets it, and fillForm or a successful saveForm clears it. saveForm first checks that
 * all three stations are numbers, then writes every field into the area, updates its computation
 * point and saves the area through its data list when it has one. The buttons and the window's
 * close box all go through saveForm and dispose.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.watershed.model.ImpactArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 * The editor of an impact area: its name, description, index, upstream and downstream stations,
 * bank and whether it makes a computation point. Edits go into the area when the form is saved;
 * the area is then saved to its list.
 */
public class ImpactAreaEditor extends RmaJDialog
{
	/**
	 * This is the choice order of the bank combo. fillForm selects by the area's bank string, so a
	 * string not in this list leaves the selection where it was.
	 */
	private static final String[] BANKS = {ImpactArea.NO_BANKS_STRING, ImpactArea.LEFT_BANK_STRING,
		ImpactArea.RIGHT_BANK_STRING, ImpactArea.BOTH_BANKS_STRING};

	private ImpactArea _area;
	private final JTextField _nameField = new JTextField(20);
	private final JTextField _descriptionField = new JTextField(20);
	private final JTextField _indexStationField = new JTextField(10);
	private final JTextField _beginStationField = new JTextField(10);
	private final JTextField _endStationField = new JTextField(10);
	private final JComboBox _bankCombo = new JComboBox(BANKS);
	private final JCheckBox _genCompPtCB = new JCheckBox("Generate Computation Point");

	public ImpactAreaEditor(ImpactArea area)
	{
		// The dialog is non-modal and owned by the application frame, so several editors can be
		// open while the rest of the application stays usable.
		super(ClientApp.frame(), "Impact Area Editor", false);
		buildLayout();
		fillForm(area);
		// The close box does nothing by itself; EditorWindowListener decides whether to save, stay
		// open or dispose.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new EditorWindowListener());
		pack();
		setLocation();
	}

	/** the impact area editors that are open */
	public static ImpactAreaEditor[] getOpenImpactAreaEditors()
	{
		// Picks editors out of the shared list of open dialogs by type; a null list gives an empty
		// array.
		List open = RmaJDialog.getOpenWindows();
		List editors = new ArrayList();
		for (int i = 0; open != null && i < open.size(); i++)
		{
			if (open.get(i) instanceof ImpactAreaEditor)
				editors.add(open.get(i));
		}
		return (ImpactAreaEditor[])editors.toArray(new ImpactAreaEditor[editors.size()]);
	}

	private void addRow(String text, java.awt.Component field, int row)
	{
		JLabel label = new JLabel(text);
		label.setLabelFor(field);
		getContentPane().add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0));
		getContentPane().add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5505, 0, 0));
	}

	private void buildLayout()
	{
		getContentPane().setLayout(new GridBagLayout());
		addRow("Name:", _nameField, 0);
		addRow("Description:", _descriptionField, 1);
		addRow("Index Station:", _indexStationField, 2);
		addRow("Upstream Station:", _beginStationField, 3);
		addRow("Downstream Station:", _endStationField, 4);
		addRow("Bank:", _bankCombo, 5);
		getContentPane().add(_genCompPtCB, new GridBagConstraints(0, 6, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, RmaInsets.INSETS5505, 0, 0));
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON
			| ButtonCmdPanel.CANCEL_BUTTON);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTHEAST,
			GridBagConstraints.NONE, RmaInsets.INSETS5555, 0, 0));
		cmdPanel.addCmdPanelListener(new EditorCmdListener());

		// The listeners are attached here, before the constructor calls fillForm, so filling the
		// fields fires them; that is why fillForm clears the modified flag as its last step.
		FieldChangeListener changes = new FieldChangeListener();
		_nameField.getDocument().addDocumentListener(changes);
		_descriptionField.getDocument().addDocumentListener(changes);
		_indexStationField.getDocument().addDocumentListener(changes);
		_beginStationField.getDocument().addDocumentListener(changes);
		_endStationField.getDocument().addDocumentListener(changes);
		_bankCombo.addActionListener(changes);
		_genCompPtCB.addActionListener(changes);
	}

	/** shows the impact area's settings */
	public void fillForm(ImpactArea area)
	{
		_area = area;
		// With no area the form is cleared, and saveForm later does nothing and returns true.
		if (area == null)
		{
			clearForm();
			setModified(false);
			return;
		}
		_nameField.setText(area.getName());
		_descriptionField.setText(area.getDescription());
		_indexStationField.setText(String.valueOf(area.getIndexStation()));
		_beginStationField.setText(String.valueOf(area.getBeginStation()));
		_endStationField.setText(String.valueOf(area.getEndStation()));
		_bankCombo.setSelectedItem(area.getBankString());
		_genCompPtCB.setSelected(area.getGenerateCompPt());
		setModified(false);
	}

	/** shows the impact area's settings again, as an edit on the map left them */
	public void refreshForm()
	{
		// Re-reads the same area, which discards any unsaved edits in the fields.
		fillForm(_area);
	}

	/**
	 * Writes the edits into the impact area and saves it to its list.
	 * @return false when a station is not a number
	 */
	public boolean saveForm()
	{
		if (_area == null)
			return true;
		// NaN is passed as the fallback, and any station that comes back NaN stops the save before
		// the area is touched.
		double index = RMAIO.parseDouble(_indexStationField.getText(), Double.NaN);
		double begin = RMAIO.parseDouble(_beginStationField.getText(), Double.NaN);
		double end = RMAIO.parseDouble(_endStationField.getText(), Double.NaN);
		if (Double.isNaN(index) || Double.isNaN(begin) || Double.isNaN(end))
		{
			JOptionPane.showMessageDialog(this, "The stations must be numbers.", "Impact Area Editor",
				JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Writing starts only after all three stations pass, so a rejected save leaves the area
		// unchanged; the name is trimmed but the description is kept exactly as typed.
		_area.setName(_nameField.getText().trim());
		_area.setDescription(_descriptionField.getText());
		_area.setIndexStation(index);
		_area.setBeginStation(begin);
		_area.setEndStation(end);
		_area.setBankString((String)_bankCombo.getSelectedItem());
		_area.setGenerateCompPt(_genCompPtCB.isSelected());
		// Called only after every setter has run, so the area already holds the edited settings.
		_area.updateComputationPoint();
		// An area with no data list is changed in memory only, and the modified flag is still
		// cleared.
		if (_area.getDataList() != null)
			_area.getDataList().saveObject(_area);
		setModified(false);
		return true;
	}

	/** Closing with unsaved edits offers to save them first. */
	private class EditorWindowListener extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			// With no edits, or with a No answer, the dialog is disposed. With Yes it is disposed
			// only if the save succeeds, so a bad station keeps the window open with its edits.
			if (isModified() && JOptionPane.showConfirmDialog(ImpactAreaEditor.this, "Data has changed. Save Changes?",
				"Confirm Changes", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION && !saveForm())
				return;
			dispose();
		}
	}

	/** OK saves and closes, Apply saves, Cancel closes without saving. */
	private class EditorCmdListener implements ButtonCmdPanelListener
	{
		public void buttonCmdActionPerformed(ActionEvent e)
		{
			switch (e.getID())
			{
				case ButtonCmdPanel.OK_CMD:
					// A failed save keeps the dialog open so its warning can be acted on; Apply
					// saves without closing, whatever the result.
					if (saveForm())
						dispose();
					break;
				case ButtonCmdPanel.APPLY_CMD:
					saveForm();
					break;
				case ButtonCmdPanel.CANCEL_CMD:
					// Cancel drops any edits without asking, unlike the close box.
					dispose();
					break;
			}
		}
	}

	/** Any edit of a field marks the form modified. */
	private class FieldChangeListener implements DocumentListener, ActionListener
	{
		public void insertUpdate(DocumentEvent e) { setModified(true); }

		public void removeUpdate(DocumentEvent e) { setModified(true); }

		public void changedUpdate(DocumentEvent e) { setModified(true); }

		/**
		 * Combo selections and checkbox toggles arrive here as action events.
		 */
		public void actionPerformed(ActionEvent e) { setModified(true); }
	}
}
