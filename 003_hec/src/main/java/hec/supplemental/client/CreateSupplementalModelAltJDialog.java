/*
 * Provides a dialog for creating, opening and deleting supplemental program alternatives, which
 * are kept as managers in the workspace's "supplemental" space. fillForm must run before the
 * dialog is shown. It clears the fields, fills the program combo with non-standard
 * ProgramOrderItems and caches the identifiers of existing alternatives in _supProgramAlts.
 * applyAction uses that cache to reject duplicate names, then creates and saves a new alternative
 * and sets _addAlt, which the caller reads through addedAlt; deleteAlt trims the cache the same
 * way. _currentAlt holds the one alternative loaded from the workspace, and unloadCurrentAlt
 * releases it before another is created or opened.
 */
package hec.supplemental.client;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

/**
 * Title:        CreateSupplementalModelAltJDialog<p>
 * Description:  Define Supplemental Model Alt dialog. <p>
 */
public class CreateSupplementalModelAltJDialog extends RmaJDialog
{
	private RmaJComboBox modelsCombo;
	private RmaJTextField altName;
	private RmaJTextArea altDescription;
	private ButtonCmdPanel cmdPanel;
	/**
	 * Set true by cancelAction, and false by okAction only after a successful apply; it starts as
	 * false.
	 */
	private boolean _isCanceled;
	/**
	 * Set true whenever an alternative is created or deleted, so the caller can tell through
	 * addedAlt that the workspace's alternative list changed; fillForm resets it.
	 */
	private boolean _addAlt = false;
	/**
	 * Identifiers of existing alternatives, loaded by fillForm; applyAction appends to it and
	 * deleteAlt removes from it, so name checks made later in the same session stay current.
	 */
	Vector _supProgramAlts = new Vector();

	/**
	 * The alternative currently loaded from the workspace, or null when none is loaded.
	 */
	SupplementalProgramAlt _currentAlt;
	/**
	 * Labels go in grid column 0 and fields in column 1; the description's weighty of 3 against
	 * the button row's 1 gives most of the extra height to the text area.
	 */
	public CreateSupplementalModelAltJDialog(JDialog parent, boolean useButtons)
	{
		super(parent, useButtons);
		getContentPane().setLayout(new GridBagLayout());
		setSize(400, 200);
		setLocation();
		setTitle("Define Supplemental Program Alternative");

		JMenuBar menuBar = new JMenuBar();

		JMenu menu = new JMenu("Alt");
		menu.setMnemonic('a');

		JMenuItem menuItem = new JMenuItem("Save", 's');
		menuItem.addActionListener(new CreateAltApplyListener(this));
		menu.add(menuItem);

		menu.addSeparator();
		menuItem = new JMenuItem("Close", 'c');
		menuItem.addActionListener(new CreateAltCloseListener(this));
		menu.add(menuItem);
		menuBar.add(menu);

		menu = new JMenu("Edit");
		menu.setMnemonic('e');
		menuItem = new JMenuItem("Delete", 'd');
		menuItem.addActionListener(new CreateAltDeleteListener(this));
		menu.add(menuItem);
		menuBar.add(menu);
		setJMenuBar(menuBar);

		JLabel label = new JLabel("Program:");
		label.setDisplayedMnemonic('p');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		// Placeholder model; fillForm replaces it with the filtered program list.
		modelsCombo = new RmaJComboBox(new RmaListModel(true));
		label.setLabelFor(modelsCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		gbc.weightx = 1.0d;
		getContentPane().add(modelsCombo, gbc);

		label = new JLabel("Alt Name:");
		label.setDisplayedMnemonic('a');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		altName = new RmaJTextField();
		label.setLabelFor(altName);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		gbc.weightx = 1.0d;
		getContentPane().add(altName, gbc);

		label = new JLabel("Alt Description:");
		label.setDisplayedMnemonic('d');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		altDescription = new RmaJTextArea();
		label.setLabelFor(altDescription);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		gbc.weightx = 1.0d;
		gbc.weighty = 3.0d;
		getContentPane().add(new JScrollPane(altDescription), gbc);

		cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		gbc.weightx = 1.0d;
		gbc.weighty = 1.0d;
		getContentPane().add(cmdPanel, gbc);
		cmdPanel.addCmdPanelListener(new CreateAltButtonListener(this));
	}

	public boolean addedAlt()
	{
		return _addAlt;
	}

	public boolean isCanceled()
	{
		return _isCanceled;
	}

	/**
	 * Hides the dialog only when the apply succeeds, so a rejected name keeps the dialog open with
	 * the user's input intact.
	 */
	public void okAction()
	{
		if (applyAction())
		{
			_isCanceled = false;
			setVisible(false);
		}
	}

	/**
	 * Rejects an empty name, then rejects a name that equals a cached identifier name; the
	 * comparison is case-sensitive, so with "Base" existing, "Base" is refused while "base" is
	 * accepted. Otherwise it creates and saves a new alternative, records its identifier, then
	 * sets the description and program index and saves again. Returns true only on that path.
	 */
	public boolean applyAction()
	{
		if (altName.getText().length() < 1)
		{
			JOptionPane.showMessageDialog(this, "Alternative Name cannot be empty", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		String newName = altName.getText();

		boolean alreadyExists = containsAltName(newName);
		if (!alreadyExists)
		{
			// Releases any alternative opened earlier before _currentAlt is replaced by the new
			// one.
			unloadCurrentAlt();
			Identifier id = ClientApp.Workspace().getManagerIdentifier("supplemental", "hec.supplemental.model." +
				"SupplementalProgramAlt", newName, "salt");
			// The identifier gets an empty description; the user's text goes onto the alternative
			// itself below and is persisted by the second save.
			id.setDescription("");
			_currentAlt = (SupplementalProgramAlt)ClientApp.Workspace().newManager("supplemental", "hec" +
				".supplemental.model.SupplementalProgramAlt");
			ClientApp.Workspace().saveManagerAs("supplemental", _currentAlt, id);
			if (_currentAlt == null)
			{
				return false;
			}
			else
			{
				// Recording the new identifier means a second Apply with the same name is rejected
				// as a duplicate.
				_supProgramAlts.addElement(_currentAlt.getIdentifier());
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, "Alternative Already Exists.  You must enter a unique name.",
				"Supplemental Alternative Name", JOptionPane.INFORMATION_MESSAGE);
			System.out.println("Run Already Exists");
			return false;
		}

		_currentAlt.setDescription(altDescription.getText());
		ProgramOrderItem model = (ProgramOrderItem)modelsCombo.getSelectedItem();
		// The alternative stores the chosen program by its index, not by its name.
		_currentAlt.setProgramIndex(model.getIndex());

		ClientApp.Workspace().saveManager("supplemental", _currentAlt);

		_addAlt = true;
		return true;
	}

	/**
	 * Linear scan for an exact name match; null entries are skipped, and an empty or null cache
	 * yields false.
	 */
	private boolean containsAltName(String s)
	{
		if (_supProgramAlts == null || _supProgramAlts.size() < 1)
		{
			return false;
		}
		for (int i = 0; i < _supProgramAlts.size(); i++)
		{
			Identifier id = (Identifier)_supProgramAlts.elementAt(i);
			if (id != null)
			{
				if (id.getName().equals(s))
					return true;
			}
		}
		return false;

	}

	public void cancelAction()
	{
		_isCanceled = true;
		setVisible(false);
	}

	/** Empties the name and description and marks them unchanged. */
	public void clearForm()
	{
		altName.setText("");
		altDescription.setText("");
		altName.setModified(false);
		altDescription.setModified(false);
	}

	/** Whether the name or description was edited since the form was filled or cleared. */
	public boolean isModified()
	{
		return altName.isModified() || altDescription.isModified();
	}

	/**
	 * Fill the combobox list model with the list of models allowable in the Alt
	 */
	public boolean fillForm(Vector models)
	{
		// Only ProgramOrderItems that are not standard models reach the combo, and other objects
		// are dropped; with three items of which two are standard, the combo gets one entry and
		// the method returns true. On null input or no eligible item it returns false without
		// refreshing the alternative cache.
		clearForm();
		_addAlt = false;
		Vector modelVect = new Vector();
		if (models == null)
		{
			modelsCombo.setModel(new RmaListModel(true, modelVect));
			return false;
		}
		for (int i = 0; i < models.size(); i++)
		{
			Object o = models.elementAt(i);
			if (o instanceof ProgramOrderItem)
			{
				ProgramOrderItem item = (ProgramOrderItem)o;
				boolean standardModel = item.isStandardModel();
				if (!standardModel)
				{
					modelVect.addElement(item);
				}
			}
		}
		modelsCombo.setModel(new RmaListModel(true, modelVect));
		if (modelVect.size() < 1)
		{
			return false;
		}

		Vector altIds = ClientApp.Workspace().getManagerIDList("supplemental", "hec.supplemental.model.Supplemental" +
			"ProgramAlt");

		// Replaces the cache instead of appending to it, so repeated fillForm calls do not pile up
		// duplicate identifiers.
		_supProgramAlts.removeAllElements();
		_supProgramAlts.addAll(altIds);
		return true;
	}

	/**
	 * The parameter shadows the altName field, hence this.altName below. If the alternative is not
	 * found, or the name is "-NONE-", the fields keep whatever text they held.
	 */
	public void setSelectedAlt(String altName)
	{

		unloadCurrentAlt();
		_currentAlt = (SupplementalProgramAlt)ClientApp.Workspace().openManagerByName("supplemental", "hec" +
			".supplemental.model.SupplementalProgramAlt", altName);
		if (_currentAlt == null)
		{
			System.out.println("Can't find supplemental program alt " + altName);
		}
		else
		{
			if (altName != null && !altName.equals("-NONE-"))
			{
				this.altName.setText(_currentAlt.getName());
				altDescription.setText(_currentAlt.getDescription());
			}
		}
	}

	/**
	 * Picks the first combo entry whose toString equals the name; a null or unmatched name leaves
	 * the selection unchanged.
	 */
	public void setSelectedModel(String modelName)
	{
		if (modelName == null)
		{
			return;
		}
		RmaListModel model = (RmaListModel)modelsCombo.getModel();
		Vector v = model.getVector();
		for (int i = 0; i < v.size(); i++)
		{
			Object o = v.elementAt(i);
			if (o.toString().equals(modelName))
			{
				modelsCombo.setSelectedIndex(i);
				break;
			}
		}

	}

	/**
	 * Does nothing without a loaded alternative or when the user answers No. On Yes it deletes the
	 * alternative from the workspace, drops every cached identifier with its name, flags the
	 * change through _addAlt and clears the fields and _currentAlt.
	 */
	public void deleteAlt()
	{
		if (_currentAlt == null)
		{
			return;
		}
		String msg = "Removing an Supplemental Program Alternative\nthat is in use by a Forecast Alternative\n"
			+ "will make the Forecast Alternative unusable.\nRemove " + _currentAlt.getName() + "?";
		int option = JOptionPane.showConfirmDialog(this, msg, "Confirm Removal", JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION)
		{
			ClientApp.Workspace().deleteManager("supplemental", _currentAlt.getIdentifier());
			String deletedName = _currentAlt.getIdentifier().getName();
			// Walks backwards so removeElementAt does not shift an unvisited element into the slot
			// just checked.
			for (int i = _supProgramAlts.size() - 1; i >= 0; i--)
			{
				Identifier id = (Identifier)_supProgramAlts.elementAt(i);
				if (id != null && id.getName().equals(deletedName))
				{
					_supProgramAlts.removeElementAt(i);
				}
			}
			_addAlt = true;
		}
		else
		{
			return;
		}
		_currentAlt = null;
		altName.setText("");
		altDescription.setText("");
	}

	/**
	 * Unloads the current alt from the workspace
	 */
	private void unloadCurrentAlt()
	{
		// _currentAlt ends up null whether or not anything was loaded.
		if (_currentAlt != null)
		{
			ClientApp.Workspace().unloadManager("supplemental", _currentAlt.getIdentifier());
		}
		_currentAlt = null;
	}

}
