/*
 * Lays out a non-modal window with the entry panel filling row 0 and a right-aligned row of
 * buttons below it. Closing the window and pressing Close both go through close(), which checks
 * the panel's changed and saved flags before disposing. Plot reads the panel's current container
 * and opens a G2dDialog on it, while Graphical Edit and Save pass straight to the panel.
 */
package hec.dssgui;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanelProp;
import hec.io.TimeSeriesContainer;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The window for entering a new time series: the entry panel (pathname, times, units and the
 * value table) over the plot, graphical edit, save and close buttons. The panel enables the
 * buttons once it holds values.
 */
public class TimeSeriesDataEntry extends JDialog
{
	protected JFrame _parent;
	protected CombinedDataManager _dataManager;
	protected TimeSeriesDataEntryPanel _entryPanel;
	protected JButton _plotButton = new JButton("Plot");
	protected JButton _graphicalEditButton = new JButton("Graphical Edit");
	protected JButton _saveButton = new JButton("Save");
	protected JButton _closeButton = new JButton("Close");

	public TimeSeriesDataEntry(JFrame parent, CombinedDataManager dataManager)
	{
		// The false flag makes the dialog non-modal, so other windows stay usable while values are
		// entered.
		super(parent, "Time Series Data Entry", false);
		_parent = parent;
		_dataManager = dataManager;
		getContentPane().setLayout(new GridBagLayout());
		buildEntryPanel();
		buildButtons();
		// The close box does nothing by itself, so it can go through close() and its
		// unsaved-values question instead of disposing at once.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				close();
			}
		});
		pack();
		setLocationRelativeTo(parent);
	}

	/** Builds the entry panel for the component on the main dialog window. */
	protected void buildEntryPanel()
	{
		// _parent and _dataManager must be set before this call, because the constructor assigns
		// them first and the panel is created with them.
		_entryPanel = new TimeSeriesDataEntryPanel(_parent, _dataManager);
		_entryPanel.build();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		// Both weights are 1, so the entry panel takes all extra space when the window grows,
		// while the button row below only widens.
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 0);
		getContentPane().add(_entryPanel, constraints);
	}

	protected void buildButtons()
	{
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// These three buttons start disabled, so Close is the only button usable on a window with
		// no values.
		_plotButton.setEnabled(false);
		_graphicalEditButton.setEnabled(false);
		_saveButton.setEnabled(false);
		buttons.add(_plotButton);
		buttons.add(_graphicalEditButton);
		buttons.add(_saveButton);
		buttons.add(_closeButton);
		_plotButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				plot();
			}
		});
		_graphicalEditButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				_entryPanel.graphicalEdit();
			}
		});
		_saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				_entryPanel.saveData();
			}
		});
		_closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				close();
			}
		});
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttons, constraints);
	}

	/** Plots the values entered so far. */
	protected void plot()
	{
		TimeSeriesContainer tsc = _entryPanel.getContainer();
		// A missing container or one with zero values gets a message instead of an empty plot.
		if (tsc == null || tsc.numberValues == 0) {
			JOptionPane.showMessageDialog(this, "There are no values to plot");
			return;
		}
		// G2dDialog takes a Vector of data sets. Here it holds the single series being entered,
		// and the plot is titled with its pathname.
		Vector data = new Vector();
		data.add(tsc);
		G2dDialog dialog = new G2dDialog(_parent, tsc.fullName, false, data, new G2dPanelProp());
		dialog.setVisible(true);
	}

	/** Closes the window, first asking whether unsaved values are to be dropped. */
	protected void close()
	{
		// The question is asked only for changed data that has not been saved. An unchanged or
		// saved window closes at once, and any answer but Yes keeps it open.
		if (_entryPanel.hasDataChanged() && !_entryPanel.wasDataSaved()) {
			int answer = JOptionPane.showConfirmDialog(this, "Values have not been saved. Close anyway?",
				getTitle(), JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
		}
		dispose();
	}
}
