package hec.dssgui;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanelProp;
import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The viewer's math functions window: the data sets read from the viewer's selection, tabs of
 * operations on them (time functions, smoothing), Compute to replace the chosen data sets with the
 * results (or add new ones), Plot, and Save or Save As to write them to the file.
 */
public class MathFrame2 extends JFrame
{
	/** The viewer the data sets come from and are saved through. */
	protected ListSelection _parent;
	private final Vector _dataSets = new Vector();
	private final DefaultListModel _listModel = new DefaultListModel();
	private final JList _dataSetList = new JList(_listModel);
	private final Vector _cardLists = new Vector();
	private final JTabbedPane _tabs = new JTabbedPane();
	private final JButton _computeButton = new JButton("Compute");
	private final JLabel _statusLabel = new JLabel(" ");
	private int _selectedIndex = -1;
	private boolean _forceCatalogUpdate = false;
	private boolean _modified = false;

	public MathFrame2(ListSelection parent, Vector dataSets)
	{
		super("Math Functions");
		_parent = parent;
		for (int i = 0; i < dataSets.size(); i++)
			_dataSets.add(dataSets.get(i));
		refreshMainList();
		_dataSetList.setSelectionInterval(0, Math.max(0, _dataSets.size() - 1));

		MathTab[] tabs = { new TransformTab(this), new SmoothingTab(this) };
		for (int i = 0; i < tabs.length; i++)
			_tabs.addTab(tabs[i].getTabName(), (JPanel) tabs[i]);
		_tabs.addChangeListener(new TabChangeListener());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		_computeButton.addActionListener(new ButtonListener(0));
		buttons.add(_computeButton);
		addButton(buttons, "Plot", 1);
		addButton(buttons, "Save", 2);
		addButton(buttons, "Save As...", 3);
		addButton(buttons, "Close", 4);
		JPanel south = new JPanel(new BorderLayout());
		south.add(_statusLabel, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.EAST);

		JPanel list = new JPanel(new BorderLayout());
		list.add(new JLabel("Data Sets:"), BorderLayout.NORTH);
		list.add(new JScrollPane(_dataSetList), BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, list, _tabs), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new CloseListener());
		setOkStatus(false);
		pack();
		setLocationRelativeTo(parent);
	}

	private void addButton(JPanel panel, String text, int action)
	{
		JButton button = new JButton(text);
		button.addActionListener(new ButtonListener(action));
		panel.add(button);
	}

	private void refreshMainList()
	{
		int[] selected = _dataSetList.getSelectedIndices();
		_listModel.clear();
		for (int i = 0; i < _dataSets.size(); i++)
			_listModel.addElement(((DataContainer) _dataSets.get(i)).fullName);
		_dataSetList.setSelectedIndices(selected);
		for (int i = 0; i < _cardLists.size(); i++)
			((MathCardListPanel) _cardLists.get(i)).refreshList();
	}

	/** A card list that shows this window's data sets. */
	void addDataSetList(MathCardListPanel list)
	{
		_cardLists.add(list);
	}

	Vector getDataSetVector()
	{
		return _dataSets;
	}

	public DataContainer[] getDataSets(int[] indices)
	{
		DataContainer[] sets = new DataContainer[indices.length];
		for (int i = 0; i < indices.length; i++)
			sets[i] = (DataContainer) _dataSets.get(indices[i]);
		return sets;
	}

	public int[] getSelectedIndices()
	{
		return _dataSetList.getSelectedIndices();
	}

	public Vector getSelectedDataSets()
	{
		Vector v = new Vector();
		int[] indices = getSelectedIndices();
		for (int i = 0; i < indices.length; i++)
			v.add(_dataSets.get(indices[i]));
		return v;
	}

	/** Enables Compute. */
	public void setOkStatus(boolean ok)
	{
		_computeButton.setEnabled(ok);
	}

	/** Shows a message on the status line; null clears it. */
	public void setStatusText(String text)
	{
		_statusLabel.setText(text == null || text.length() == 0 ? " " : text);
	}

	/** When set, the viewer's catalog is refreshed as the window closes (a result was renamed). */
	public void setForceCatalogUpdate(boolean force)
	{
		_forceCatalogUpdate = force;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public boolean isModified()
	{
		return _modified;
	}

	/** Adds a result as a new data set. */
	public void addDataSet(DataContainer dc)
	{
		_dataSets.add(dc);
		_modified = true;
		refreshMainList();
	}

	/** The data set the next update replaces. */
	public void setSelectedIndex(int index)
	{
		_selectedIndex = index;
	}

	/** Replaces the data set set by setSelectedIndex with a result. */
	public void updateSelectedDataSet(DataContainer dc)
	{
		if (_selectedIndex < 0 || _selectedIndex >= _dataSets.size())
			return;
		_dataSets.set(_selectedIndex, dc);
		_modified = true;
		refreshMainList();
	}

	/** Computes with the chosen tab; a tab that cannot compute says why on the status line. */
	public void computeAction()
	{
		MathTab tab = (MathTab) _tabs.getSelectedComponent();
		if (tab == null || !tab.isComputable())
			return;
		if (tab.compute())
			setStatusText("Compute complete");
	}

	/** Writes data sets to the viewer's file. */
	public void saveAction(Vector containers)
	{
		int failed = 0;
		for (int i = 0; i < containers.size(); i++)
		{
			DataContainer dc = (DataContainer) containers.get(i);
			if (_parent._dataManager.writeData(dc) < 0)
				failed++;
			else
				dc.modified = false;
		}
		setStatusText(failed == 0 ? containers.size() + " data sets saved" : failed + " data sets not saved");
		_forceCatalogUpdate = true;
	}

	/** Writes data sets, each under a name the user gives when saveAs. */
	public void save(Vector containers, boolean saveAs)
	{
		if (!saveAs)
		{
			saveAction(containers);
			return;
		}
		for (int i = 0; i < containers.size(); i++)
			new SaveAs(_parent, _parent._dataManager, (DataContainer) containers.get(i)).setVisible(true);
		_forceCatalogUpdate = true;
	}

	private void plot()
	{
		Vector selected = getSelectedDataSets();
		if (selected.size() == 0)
			return;
		new G2dDialog(this, "Math Functions Plot", false, selected, new G2dPanelProp()).setVisible(true);
	}

	private void close()
	{
		if (_forceCatalogUpdate)
			_parent.refreshCatalog();
		dispose();
	}

	class ButtonListener implements ActionListener
	{
		final int action;

		ButtonListener(int action)
		{
			this.action = action;
		}

		public void actionPerformed(ActionEvent e)
		{
			switch (action)
			{
				case 0:
					computeAction();
					break;
				case 1:
					plot();
					break;
				case 2:
					save(getSelectedDataSets(), false);
					setModified(false);
					break;
				case 3:
					save(getSelectedDataSets(), true);
					break;
				default:
					close();
			}
		}
	}

	/** A tab change re-checks whether the new tab can compute. */
	class TabChangeListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			MathTab tab = (MathTab) _tabs.getSelectedComponent();
			setOkStatus(tab != null && tab.isComputable());
		}
	}

	class CloseListener extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			close();
		}
	}
}
