package hec.watershed.client;

import hec.gui.NameDialog;
import hec.model.CommonDataList;
import hec.watershed.model.ComputationPointLayer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;

/**
 * The name dialog of a new computation point, which also chooses the computation point layer the
 * point goes into.
 */
public class NewCompPtDialog extends NameDialog
{
	private final JPanel _choicePanel = new JPanel(new GridBagLayout());
	private final JComboBox _layerCombo = new JComboBox();
	private int _rows;

	public NewCompPtDialog(Frame parent, boolean modal)
	{
		super(parent, "New Computation Point", modal);
		getContentPane().add(_choicePanel, BorderLayout.NORTH);
		addChoice("Computation Point Layer:", _layerCombo);
	}

	/** adds a labelled choice above the name */
	protected void addChoice(String text, Component choice)
	{
		JLabel label = new JLabel(text);
		label.setLabelFor(choice);
		_choicePanel.add(label, new GridBagConstraints(0, _rows, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, RmaInsets.INSETS5505, 0, 0));
		_choicePanel.add(choice, new GridBagConstraints(1, _rows, 1, 1, 1.0, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5505, 0, 0));
		_rows++;
		pack();
	}

	/** offers the layers of the list, the default layer first */
	public void setComputationPointLayers(CommonDataList layers)
	{
		_layerCombo.removeAllItems();
		if (layers == null)
			return;
		Object[] objs = layers.getObjects();
		for (int i = 0; objs != null && i < objs.length; i++)
		{
			if (objs[i] instanceof ComputationPointLayer && ((ComputationPointLayer)objs[i]).isDefaultLayer())
				_layerCombo.insertItemAt(objs[i], 0);
			else if (objs[i] instanceof ComputationPointLayer)
				_layerCombo.addItem(objs[i]);
		}
		if (_layerCombo.getItemCount() > 0)
			_layerCombo.setSelectedIndex(0);
	}

	public void setSelectedComputationPointLayer(ComputationPointLayer layer)
	{
		_layerCombo.setSelectedItem(layer);
	}

	/** the layer chosen for the new point; null when there are none */
	public ComputationPointLayer getComputationPointLayout()
	{
		return (ComputationPointLayer)_layerCombo.getSelectedItem();
	}
}
