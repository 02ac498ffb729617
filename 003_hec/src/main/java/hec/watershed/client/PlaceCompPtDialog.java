package hec.watershed.client;

import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * The dialog of a new computation point placed at a stream junction: besides its name and layer,
 * it chooses whether the point is at the junction itself or on one of the reaches that meet there.
 */
public class PlaceCompPtDialog extends NewCompPtDialog
{
	private final JComboBox _placeCombo = new JComboBox();

	public PlaceCompPtDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Place Computation Point");
		addChoice("Place At:", _placeCombo);
	}

	/** offers the junction and each reach that meets there */
	public void setJunction(StreamJunction junction)
	{
		_placeCombo.removeAllItems();
		if (junction == null)
			return;
		_placeCombo.addItem(junction);
		Vector nodes = junction.getNodeVector();
		for (int i = 0; nodes != null && i < nodes.size(); i++)
		{
			StreamElement reach = ((StreamNode)nodes.get(i)).getStream();
			if (reach != null && ((DefaultComboBoxModel)_placeCombo.getModel()).getIndexOf(reach) < 0)
				_placeCombo.addItem(reach);
		}
		_placeCombo.setSelectedIndex(0);
		pack();
	}

	/** the junction, or the reach, the point is placed on */
	public Object getSelectedObject()
	{
		return _placeCombo.getSelectedItem();
	}
}
