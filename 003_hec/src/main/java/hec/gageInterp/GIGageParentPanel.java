package hec.gageInterp;

import hec.gui.NameDialog;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.swing.RmaInsets;

/**
 * GIGageParentPanel extends EnableAwarePanel It contains the components and
 * dialogs for displaying and manipulating gages on a grid.
 */
public class GIGageParentPanel extends EnableAwarePanel {
	private GIGagesPanel _gagesPanel;
	private GITSPanel _tsPanel;
	private JTabbedPane _tabbedPane;
	private AbstractGIFrame _parent;
	private JButton _addButton;
	private JButton _removeButton;
	private GIGrid _grid;

	/**
	 * Constructor for a Panel used to manipulate a gages.
	 * @param parent frame of panel.
	 */
	public GIGageParentPanel(AbstractGIFrame parent) {
		super(new GridBagLayout());
		_parent = parent;
		buildLayout();
		addListeners();
	}

	/**
	 * buildLayout builds and positions the components.
	 */
	private void buildLayout() {

		_tabbedPane = new JTabbedPane();
		// Add the Tabbed pane
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tabbedPane, gbc);

		// Both child panels are built with this panel as parent, so they can reach each other
		// through it.
		_gagesPanel = new GIGagesPanel(_parent, this);
		_tsPanel = new GITSPanel(_parent, this);
		_tabbedPane.addTab(_gagesPanel.getTabname(), _gagesPanel);
		_tabbedPane.addTab(_tsPanel.getTabname(), _tsPanel);

		// Add the button panel
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(buttonPanel, gbc);

		// Buttons are positioned in the button panel's own grid, so gridy resets to 0 here.
		_addButton = new JButton("Add Gage");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(_addButton, gbc);

		_removeButton = new JButton("Remove Gage");
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		buttonPanel.add(_removeButton, gbc);

	}

	/**
	 * addListeners adds all necessary listeners to this component and its
	 * contained components.
	 */
	public void addListeners() {
		_tabbedPane.addChangeListener(new GageTabChangeListener(this));
		_removeButton.addActionListener(new RemoveGageListener(this));
		_addButton.addActionListener(new AddGageListener(this));
	}

	/**
	 * getGageList gets the gages listed in the time series panel.
	 * @return List of gages.
	 */
	protected List getGageList() {
		return _tsPanel.getGageList();
	}

	/**
	 * addGageAction lets the user name a new gage and adds it to the panels.
	 */
	protected void addGageAction() {
		NameDialog dialog = new NameDialog(_parent, "New Gage", true);
		dialog.setExistingNames(getGageList());
		dialog.setVisible(true);
		if (dialog.isCanceled() == true) return;

		// Set the grid ptr of the gage.
		GIGage gage = new GIGage(_grid);
		gage.setName(dialog.getName());
		gage.setDescription(dialog.getDescription());

		// The same gage object is added to both tabs, so later edits and removals match by
		// identity in each panel.
		_tsPanel.addGage(gage);
		_gagesPanel.addGage(gage);
	}

	/**
	 * removeGageAction removes all selected gages from the panel.
	 */
	protected void removeGageAction() {
		List selectedGages;
		if (_tabbedPane.getSelectedComponent() == _gagesPanel) selectedGages = _gagesPanel.getSelectedGages();
		else selectedGages = _tsPanel.getSelectedGages();

		// An empty selection gets a message instead of a confirmation dialog.
		if (selectedGages.size() == 0) {
			JOptionPane.showMessageDialog(this, "Please select one or more Gages to remove");
			return;
		}

		// The confirmation uses HTML so each gage name appears on its own line.
		String s = "<html>Are you sure you want to remove the following " + selectedGages.size() + " gages?<br>";

		for (int i = 0; i < selectedGages.size(); i++)
			s = s.concat(selectedGages.get(i).toString()).concat("<br>");

		s = s.concat("</html>");
		int response =
			JOptionPane.showConfirmDialog(this, s, "Confirm Gage Removal", JOptionPane.YES_NO_OPTION);
		// Closing the dialog counts as a refusal, so nothing is removed.
		if (response != JOptionPane.YES_OPTION) return;

		_gagesPanel.removeGages(selectedGages);
		_tsPanel.removeGages(selectedGages);

		// Set the dialog's modified flag.
		setModified(true);
	}

	/**
	 * tabChangedAction enables the remove button when the selected tab has a
	 * gage selected.
	 */
	public void tabChangedAction() {
		boolean isSelected;
		if (_tabbedPane.getSelectedComponent() == _gagesPanel)
			isSelected = _gagesPanel.isGageSelected();
		else
			isSelected = _tsPanel.isGageSelected();
		_removeButton.setEnabled(isSelected);
	}

	/**
	 * getTabname.
	 * @return String for this gage interp panel.
	 */
	public String getTabname() {
		return "Gages";
	}

	/**
	 * fillPanel fills this panel with the passed in grid.
	 * @param type grid to fill with.
	 */
	public void fillPanel(NamedType type) {
		_grid = (GIGrid)type;
		_gagesPanel.fillPanel(type);
		_tsPanel.fillPanel(type);
	}

	/**
	 * savePanel moves all attributes in this panel to passed in grid.
	 * @param type object to save panel to.
	 * @return true if save was successful, else false.
	 */
	public boolean savePanel(NamedType type) {
		// Uses non-short-circuit '&' so both panels always save, even when the first one fails.
		return _gagesPanel.savePanel(type) & _tsPanel.savePanel(type);
	}

	/**
	 * setRemoveGageButtonEnabled sets remove gage button to enable.
	 * @param state to enable button.
	 */
	public void setRemoveGageButtonEnabled(boolean state) {
		_removeButton.setEnabled(state);
	}

	/**
	 * getTSPanel gets gage interp time series panel.
	 * @return GITSPanel 
	 */
	public GITSPanel getTSPanel() {
		return _tsPanel;
	}

	/**
	 * getGagesPanel get gages panel.
	 * @return this panels gage panel.
	 */
	public GIGagesPanel getGagesPanel() {
		return _gagesPanel;
	}

	/**
	 * setModified marks the editor frame as modified (or not).
	 */
	public void setModified(boolean b) {
		_parent.setModified(b);
	}
}
