/*
 * Shows the runs of one SimulationPeriod in a non-modal, read-only table and acts on the selected
 * row. setSimulation refills the table from the simulation's run list. Table rows are matched to
 * runs by index, so the table has to be refilled whenever that list changes. Separate listener
 * classes call the package methods for selection, the popup menu, the buttons and commands. The
 * Save button is routed through the same command listener as the close panel by an event carrying
 * SAVE_CMD.
 */
package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import rma.swing.ButtonCmdPanel;
import rma.util.RMAIO;

/**
 * Lists the runs of a simulation: which is active, its name and user. A run is made the active
 * one, its compute log is viewed, the simulation's time window copied and the simulation saved.
 */
public class SimRunManagerWindow extends JDialog
{
	/** the id of the save command, as SimRunButtonCmdListener tells it from close */
	public static final int SAVE_CMD = 4096;
	static final String[] COLUMNS = {"Active", "Run", "User"};

	final RunTreeContainer _container;
	SimulationPeriod _simulation;
	/**
	 * isCellEditable always returns false, so clicking a cell selects the row instead of editing
	 * it.
	 */
	DefaultTableModel _tableModel = new DefaultTableModel(COLUMNS, 0)
	{
		@Override
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};
	JTable _table = new JTable(_tableModel);
	JButton _selectButton = new JButton("Make Active");
	JButton _viewLogButton = new JButton("View Log File");
	JButton _saveButton = new JButton("Save");
	JPopupMenu _popup = new JPopupMenu();
	ButtonCmdPanel _buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);

	public SimRunManagerWindow(Frame parent, RunTreeContainer container)
	{
		super(parent, "Simulation Runs", false);
		_container = container;
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.getSelectionModel().addListSelectionListener(new TableRowSelectionListener(this));
		_table.addMouseListener(new SimRunManagerPopupListener(this));
		JMenuItem copy = new JMenuItem("Copy Time Window");
		copy.addActionListener(new CopyTimeWindowListener(this));
		_popup.add(copy);
		_selectButton.addActionListener(new SimRunSelectButtonListener(this));
		_viewLogButton.addActionListener(new ViewLogFileListener(this));
		SimRunButtonCmdListener commands = new SimRunButtonCmdListener(this);
		_buttonPanel.addCmdPanelListener(commands);
		// The click is rewrapped as an ActionEvent whose id is SAVE_CMD, so one command listener
		// handles both save and the panel's close button.
		_saveButton.addActionListener(e -> commands.buttonCmdActionPerformed(new ActionEvent(_saveButton, SAVE_CMD, "Save")));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(_selectButton);
		buttons.add(_viewLogButton);
		buttons.add(_saveButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.WEST);
		south.add(_buttonPanel, BorderLayout.EAST);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		// A null container leaves the table empty and the title plain.
		setSimulation(container == null ? null : container.getSimulation());
		pack();
		setLocationRelativeTo(parent);
	}

	public void setSimulation(SimulationPeriod simulation)
	{
		_simulation = simulation;
		setTitle(simulation == null ? "Simulation Runs" : "Simulation Runs - " + simulation.getName());
		fillTable();
	}

	void fillTable()
	{
		_tableModel.setRowCount(0);
		Vector runs = _simulation == null ? new Vector() : _simulation.getSimulationRuns();
		for (int i = 0; i < runs.size(); i++)
		{
			SimulationRun run = (SimulationRun)runs.get(i);
			// "*" in the first column marks the active run.
			_tableModel.addRow(new Object[] {run.isActiveRun() ? "*" : "", run.getName(), run.getUserName()});
		}
		// The rows were just replaced, so the buttons are enabled again from whatever selection
		// remains.
		tableRowSelectedAction();
	}

	SimulationRun getSelectedRun()
	{
		int row = _table.getSelectedRow();
		// Row index maps straight to run index; a row outside the run list yields null rather than
		// an exception.
		if (_simulation == null || row < 0 || row >= _simulation.getSimulationRuns().size())
			return null;
		return (SimulationRun)_simulation.getSimulationRuns().get(row);
	}

	void tableRowSelectedAction()
	{
		boolean selected = getSelectedRun() != null;
		_selectButton.setEnabled(selected);
		_viewLogButton.setEnabled(selected);
		_saveButton.setEnabled(_simulation != null);
	}

	/** the selected run becomes the simulation's active run */
	void selectButtonAction()
	{
		SimulationRun selected = getSelectedRun();
		if (selected == null)
			return;
		// The row is kept before fillTable clears the table and its selection, then selected again
		// so the same run stays picked.
		int row = _table.getSelectedRow();
		Vector runs = _simulation.getSimulationRuns();
		for (int i = 0; i < runs.size(); i++)
			((SimulationRun)runs.get(i)).setActiveRun(runs.get(i) == selected);
		// Marks the simulation as changed so that it can be saved.
		_simulation.setModified(true);
		fillTable();
		_table.getSelectionModel().setSelectionInterval(row, row);
	}

	/** the compute log of the selected run, kept beside the simulation's file */
	File getLogFile(SimulationRun run)
	{
		// Without a file path there is no folder to look in, so viewLogFileAction reports that
		// there is no log.
		if (_simulation.getIdentifier() == null || _simulation.getIdentifier().getPath() == null)
			return null;
		File folder = new File(_simulation.getIdentifier().getPath()).getParentFile();
		// The log is named after the run, passed through RMAIO.trim with '-' and given ".log", in
		// the folder that holds the simulation's file.
		return new File(folder, RMAIO.trim(run.getName(), '-') + ".log");
	}

	void viewLogFileAction()
	{
		SimulationRun run = getSelectedRun();
		if (run == null)
			return;
		File log = getLogFile(run);
		if (log == null || !log.isFile())
		{
			RMAIO.postError(this, "No log file for " + run.getName());
			return;
		}
		try
		{
			// readAllBytes loads the whole file at once and decodes it with the platform's default
			// charset.
			JTextArea text = new JTextArea(new String(Files.readAllBytes(log.toPath())), 30, 80);
			text.setEditable(false);
			JDialog dialog = new JDialog(this, log.getName(), false);
			dialog.getContentPane().add(new JScrollPane(text));
			dialog.pack();
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
		}
		catch (Exception e)
		{
			RMAIO.postError(this, "Can't read " + log + ": " + e);
		}
	}

	void copyTimeWindow()
	{
		if (_simulation != null)
			RunTreeContainer.setCopiedTimeWindow(_simulation.getRunTimeWindow());
	}

	void displayTimeWindowPopup(MouseEvent event)
	{
		// The popup's only item, Copy Time Window, is disabled while no simulation is shown.
		_popup.getComponent(0).setEnabled(_simulation != null);
		_popup.show(event.getComponent(), event.getX(), event.getY());
	}

	/** the simulation is written to its file and the run tree shows the change */
	void saveForm()
	{
		if (_simulation == null)
			return;
		// A failed write is reported, but the run tree is refreshed either way.
		if (!_simulation.writeFile(_simulation.getIdentifier()))
			RMAIO.postError(this, "Can't save " + _simulation.getName());
		if (_container != null)
			_container.refreshTree();
	}
}
