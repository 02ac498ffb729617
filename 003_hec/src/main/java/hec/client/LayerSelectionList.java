/*
 * Panel that lists the layers of the current client mode's _tsLocationSet as sorted check boxes,
 * and keeps the set's active layers, an "N selected" count and the map drawing in step with them.
 * fillForm rebuilds the list from getAllLayers and getActiveLayers, checkBoxToggled writes one
 * change back through setActiveLayer, and the Clear Selections button deactivates every layer and
 * then rebuilds the list. fillForm, checkBoxToggled and clearSelections all read the mode from
 * hecClientFrame at call time, and the IconToolBar callback modeOpening is what shows the panel
 * and fills it.
 */
package hec.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBoxList;
import rma.swing.event.CheckBoxToggleEvent;
import rma.swing.event.CheckBoxToggleListener;
import rma.swing.list.CheckableListItem;
import rma.swing.list.RmaListModel;

public class LayerSelectionList
    extends JPanel
    implements IconToolBar, CheckBoxToggleListener
{
	private HecClientFrame hecClientFrame;

	private JTextField selectedCountTextField;
	private RmaJCheckBoxList selectedLayerList;
	private JButton clearSelectionsButton;
	private JLabel layersLabel;

	/**
	 * Controls start disabled and stay so until fillForm finds at least one layer.
	 */
	public LayerSelectionList(HecClientFrame hecClientFrame)
	{
		this.hecClientFrame = hecClientFrame;
		initControls();
		setControlsEnabled(false);
	}

	private void initControls()
	{
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder("Layers"));

		layersLabel = new JLabel();
		layersLabel.setText("Layers:");
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.INSETS5005;

		selectedCountTextField = new JTextField();
		selectedCountTextField.setEditable(false);
		selectedCountTextField.setText("0 selected");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.INSETS5005;
		add(selectedCountTextField, gridBagConstraints);

		// The panel listens to its own list, so every check-box toggle arrives in checkBoxToggled.
		selectedLayerList = new RmaJCheckBoxList();
		selectedLayerList.addCheckBoxToggleListener(this);
		JScrollPane scrollPane = new JScrollPane(selectedLayerList);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.INSETS5005;
		add(scrollPane, gridBagConstraints);

		clearSelectionsButton = new JButton();
		clearSelectionsButton.setText("Clear Selections");
		clearSelectionsButton.addActionListener(new ClearSelectionsActionListener(this));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.INSETS5005;
		add(clearSelectionsButton, gridBagConstraints);

	}

	/**
	 * The clear button's state set here is overridden by updateSelectionCount whenever an
	 * active-layer count is available.
	 */
	private void setControlsEnabled(boolean enable)
	{
		layersLabel.setEnabled(enable);
		selectedCountTextField.setEnabled(enable);
		selectedLayerList.setEnabled(enable);
		clearSelectionsButton.setEnabled(enable);
	}

	public void modeClosing()
	{

	}

	/**
	 * Called when a mode opens; shows the panel if it is hidden and reloads the list from the now
	 * current mode.
	 */
	public void modeOpening()
	{
		if (!this.isVisible())
		{
			this.setVisible(true);
		}
		fillForm();
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}

	public void workspaceClosing()
	{
	}

	public void workspaceOpening()
	{

	}

	/**
	 * Returns without touching the controls when there is no frame, mode or location set, so the
	 * previous list stays shown.
	 */
	public void fillForm()
	{
		if (hecClientFrame == null)
		{
			return;
		}

		// check for current mode
		ClientMode currentMode = hecClientFrame.getCurrentMode();
		if (
			currentMode == null
				|| currentMode._tsLocationSet == null
			)
		{
			return;
		}

		Vector allLayers = currentMode._tsLocationSet.getAllLayers();
		Vector activeLayers = currentMode._tsLocationSet.getActiveLayers();
		if (
			allLayers == null
				|| allLayers.size() <= 0
			)
		{
			// With no layers, an empty model replaces the old one so layers from a previous mode
			// do not remain listed.
			setControlsEnabled(false);
			selectedLayerList.setModel(new RmaListModel(false, new Vector()));
		}
		else
		{
			// need to enable controls and setup list
			setControlsEnabled(true);

			// sort the layers in alphabetical order
			Vector layers = (Vector)allLayers.clone();
			// Sorting a clone leaves the set's own vector order untouched; Collections.sort uses
			// natural ordering, so the elements must be mutually Comparable.
			Collections.sort(layers);

			// put the layers in the list, and determine whether or not to set as selected
			Vector listItems = new Vector(layers.size());
			for (int i = 0; i < layers.size(); ++i)
			{
				Object obj = layers.get(i);
				if (obj == null)
				{
					continue;
				}
				String layer = obj.toString();
				boolean selected = false;
				if (activeLayers != null)
				{
					// Checked state is decided by equals on the original element while the item
					// shows its toString, e.g. a layer "Rivers" that is in activeLayers appears
					// checked.
					selected = activeLayers.contains(obj);
				}
				CheckableListItem li = new CheckableListItem(layer, selected);
				listItems.add(li);
			}

			// assign a new model to the list
			RmaListModel model = new RmaListModel(false, listItems);
			selectedLayerList.setModel(model);
		}

		// If getActiveLayers returns null, the count text keeps its previous value.
		if (activeLayers != null)
		{
			// update the selected count
			updateSelectionCount(activeLayers.size());
		}

		// update the graphics
		ClientApp.frame().getMapPanel().paintMap();
	}

	/**
	 * Deactivates layers by their toString names, then rebuilds through fillForm so every check
	 * box shows unchecked; fillForm also updates the count again and repaints the map.
	 */
	private void clearSelections()
	{
		ClientMode currentMode = hecClientFrame.getCurrentMode();
		if (
			currentMode == null
				|| currentMode._tsLocationSet == null
			)
		{
			return;
		}

		Vector allLayers = currentMode._tsLocationSet.getAllLayers();
		if (allLayers == null)
		{
			return;
		}
		for (int i = 0; i < allLayers.size(); ++i)
		{
			Object obj = allLayers.get(i);
			if (obj == null)
			{
				continue;
			}
			String layer = obj.toString();
			currentMode._tsLocationSet.setActiveLayer(layer, false);
		}

		Vector activeLayers = currentMode._tsLocationSet.getActiveLayers();
		if (activeLayers != null)
		{
			// update the selected count
			updateSelectionCount(activeLayers.size());
		}

		fillForm();
	}

	public void checkBoxToggled(CheckBoxToggleEvent e)
	{
		int index = e.getIndex();
		// The layer name is taken from the list value's toString and passed back to setActiveLayer
		// as the key.
		Object obj = selectedLayerList.getValueAt(index);
		if (obj == null)
		{
			return;
		}
		String layer = obj.toString();
		boolean selected = e.getSelected();

		// update the active layer

		ClientMode currentMode = hecClientFrame.getCurrentMode();
		if (
			currentMode == null
				|| currentMode._tsLocationSet == null
			)
		{
			return;
		}

		// Only the toggled layer changes and the list is not rebuilt, since the check box already
		// shows the new state.
		currentMode._tsLocationSet.setActiveLayer(layer, selected);
		Vector activeLayers = currentMode._tsLocationSet.getActiveLayers();
		if (activeLayers != null)
		{
			// update the selected count
			updateSelectionCount(activeLayers.size());
		}

		// update the graphics
		ClientApp.frame().getMapPanel().paintMap();
	}

	/**
	 * E.g. 3 gives "3 selected" and enables Clear Selections; 0 disables it, even right after
	 * setControlsEnabled(true).
	 */
	private void updateSelectionCount(int selectionCount)
	{
		selectedCountTextField.setText(selectionCount + " selected");
		clearSelectionsButton.setEnabled(selectionCount > 0);
	}

	/**
	 * Static, package-level route to the private clearSelections for other classes in this
	 * package.
	 */
	static void clearSelectionsOf(LayerSelectionList list)
	{
		list.clearSelections();
	}

	/**
	 * Static nested listener that holds the panel in a field instead of an inner-class reference;
	 * each click clears all selections.
	 */
	private static class ClearSelectionsActionListener
		implements ActionListener
	{
		private LayerSelectionList layerSelectionList;

		public ClearSelectionsActionListener(LayerSelectionList layerSelectionList)
		{
			this.layerSelectionList = layerSelectionList;
		}

		public void actionPerformed(ActionEvent e)
		{
			layerSelectionList.clearSelections();
		}
	}

}
