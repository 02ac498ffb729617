package hec.dssgui;

import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A card with its own list of the window's data sets (of one kind), whose selection is what the
 * operation works on.
 */
public abstract class MathCardListPanel extends MathCardPanel
{
	/** The label and list of data sets, for the card to place. */
	protected JPanel _dataSetListPanel;
	private final JLabel _dataSetLabel = new JLabel("Data Sets:");
	private final DefaultListModel _listModel = new DefaultListModel();
	private final JList _dataSetList = new JList(_listModel);
	/** The window's index of each list row. */
	private int[] _windowIndices = new int[0];
	private Class _listClassType = DataContainer.class;
	private Class _selectedClassType = DataContainer.class;
	private boolean _showSelectedContainer = true;

	public MathCardListPanel(MathPanel parent)
	{
		super(parent);
		_dataSetListPanel = new JPanel(new BorderLayout());
		_dataSetLabel.setLabelFor(_dataSetList);
		_dataSetListPanel.add(_dataSetLabel, BorderLayout.NORTH);
		_dataSetListPanel.add(new JScrollPane(_dataSetList), BorderLayout.CENTER);
		_dataSetList.addListSelectionListener(new ListSelectionRecheck());
		getMathFrame().addDataSetList(this);
		refreshList();
	}

	public JList getDataSetList()
	{
		return _dataSetList;
	}

	public void setDataSetLabel(String text, char mnemonic)
	{
		_dataSetLabel.setText(text);
		_dataSetLabel.setDisplayedMnemonic(mnemonic);
	}

	/** Lists only the window's data sets of this kind. */
	public void setListClassType(Class type)
	{
		_listClassType = type;
		refreshList();
	}

	/** The kind the list's selection must be to count as the selected data set. */
	public void setSelectedClassType(Class type)
	{
		_selectedClassType = type;
	}

	/** Whether the data set being computed is shown selected in the list. */
	public void setShowSelectedContainer(boolean show)
	{
		_showSelectedContainer = show;
	}

	/** Fills the list from the window's data sets, keeping the selection where it can. */
	void refreshList()
	{
		int[] selected = getSelectedIndices();
		Vector all = getMathFrame().getDataSetVector();
		_listModel.clear();
		Vector indices = new Vector();
		for (int i = 0; i < all.size(); i++)
		{
			DataContainer dc = (DataContainer) all.get(i);
			if (_listClassType.isInstance(dc))
			{
				_listModel.addElement(dc.fullName);
				indices.add(Integer.valueOf(i));
			}
		}
		_windowIndices = new int[indices.size()];
		for (int i = 0; i < _windowIndices.length; i++)
			_windowIndices[i] = ((Integer) indices.get(i)).intValue();
		for (int i = 0; i < selected.length; i++)
			selectWindowIndex(selected[i], true);
	}

	private void selectWindowIndex(int windowIndex, boolean add)
	{
		for (int row = 0; row < _windowIndices.length; row++)
		{
			if (_windowIndices[row] == windowIndex)
			{
				if (add)
					_dataSetList.addSelectionInterval(row, row);
				else
					_dataSetList.setSelectedIndex(row);
				return;
			}
		}
	}

	/** The selected data sets' places in the window's list. */
	public int[] getSelectedIndices()
	{
		int[] rows = _dataSetList.getSelectedIndices();
		int[] indices = new int[rows.length];
		for (int i = 0; i < rows.length; i++)
			indices[i] = _windowIndices[rows[i]];
		return indices;
	}

	public Vector getSelectedDataSets()
	{
		int[] indices = getSelectedIndices();
		DataContainer[] sets = getMathFrame().getDataSets(indices);
		Vector v = new Vector();
		for (int i = 0; i < sets.length; i++)
			v.add(sets[i]);
		return v;
	}

	public void setSelectedDataContainer(DataContainer dc)
	{
		super.setSelectedDataContainer(dc);
		if (_showSelectedContainer && dc != null)
		{
			int i = getMathFrame().getDataSetVector().indexOf(dc);
			if (i >= 0 && !_dataSetList.isSelectedIndex(rowOf(i)))
				selectWindowIndex(i, true);
		}
	}

	private int rowOf(int windowIndex)
	{
		for (int row = 0; row < _windowIndices.length; row++)
		{
			if (_windowIndices[row] == windowIndex)
				return row;
		}
		return -1;
	}

	/** The list's first selected data set when it is of the selected kind, else the one being computed. */
	public DataContainer getSelectedDataContainer()
	{
		int[] indices = getSelectedIndices();
		if (indices.length > 0)
		{
			DataContainer dc = getMathFrame().getDataSets(new int[] {indices[0]})[0];
			if (_selectedClassType.isInstance(dc))
				return dc;
		}
		return super.getSelectedDataContainer();
	}

	/** A change of selection re-checks the entries. */
	class ListSelectionRecheck implements javax.swing.event.ListSelectionListener
	{
		public void valueChanged(javax.swing.event.ListSelectionEvent e)
		{
			if (!e.getValueIsAdjusting())
				updateComputeStatus();
		}
	}
}
