package hec.client;

import hec.io.Identifier;
import hec.model.Manager;
import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import rma.swing.ProgressIndicator;
import rma.util.RMAIO;

/**
 * The client mode that shows the workspace's simulation as a tree of its runs, creates and edits
 * the simulation, runs its time series extract and computes its runs one at a time.
 */
public class RunTreeContainer extends ClientMode implements ActionListener, ProgressIndicator
{
	public static final String EXECUTE_CMD = "Compute";
	public static final String CREATE_CMD = "Create Simulation";
	public static final String EDIT_CMD = "Edit Simulation";
	public static final String MANAGE_RUNS_CMD = "Manage Runs";
	public static final String SELECT_CMD = "Select Simulation";
	/** the folder of the workspace the simulations and their runs are kept in */
	public static final String SIMULATION_FOLDER = "simulations";

	/** the time window last copied, which the simulation dialog can paste */
	private static RunTimeWindow s_copiedTimeWindow;

	SimulationPeriod _simulation;
	RmiProgressImpl _progress;
	CreateSimulationDialog m_simulationDialog;
	JButton _executeButton = new JButton(EXECUTE_CMD);
	JButton _createButton = new JButton(CREATE_CMD);
	JButton _editButton = new JButton(EDIT_CMD);
	JButton _manageRunsButton = new JButton(MANAGE_RUNS_CMD);
	SimRunManagerWindow _runManager;
	/** the workspace's simulations, by their file identifiers */
	JComboBox _simulationCombo = new JComboBox();
	private boolean _fillingCombo;
	RunTreePanel _runTreePanel;
	JPopupMenu _timeWindowPopup = new JPopupMenu();
	private final Object _computeLock = new Object();
	private boolean _computeCanceled;
	private boolean _forceRecompute;
	private String _simulationTypeName = "Simulation";
	private String _simulationRunClass = SimulationRun.class.getName();

	public RunTreeContainer(HecClientFrame frame)
	{
		super(frame);
		setMenuName("Simulation");
		_runTreePanel = new RunTreePanel(new SimulationTreeNode());
		JTree tree = _runTreePanel.getTree();
		tree.addMouseListener(new WorkspaceNodeSelectionListener(this, tree));
		tree.addMouseListener(new MapPopupMouseAdapter(this));
		JMenuItem copy = new JMenuItem("Copy Time Window");
		copy.addActionListener(new CopyTimeWindowListener2(this));
		_timeWindowPopup.add(copy);

		_executeButton.setActionCommand(EXECUTE_CMD);
		_executeButton.addMouseListener(new ExecuteButtonMouseAdapter(this));
		_createButton.setActionCommand(CREATE_CMD);
		_createButton.addActionListener(this);
		_editButton.setActionCommand(EDIT_CMD);
		_editButton.addActionListener(this);
		_manageRunsButton.setActionCommand(MANAGE_RUNS_CMD);
		_manageRunsButton.addActionListener(this);
		_simulationCombo.setActionCommand(SELECT_CMD);
		_simulationCombo.addActionListener(this);
		JPanel buttons = new CachedSizePanel(this, new java.awt.GridLayout(0, 1));
		buttons.add(_createButton);
		buttons.add(_editButton);
		buttons.add(_manageRunsButton);
		buttons.add(_executeButton);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(_simulationCombo, BorderLayout.NORTH);
		panel.add(_runTreePanel, BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		_controlPanel.setLayout(new BorderLayout());
		_controlPanel.add(panel, BorderLayout.CENTER);
		updateButtons();
	}

	static String getSimulationTypeName(RunTreeContainer container)
	{
		return container._simulationTypeName;
	}

	public void setSimulationTypeName(String name)
	{
		_simulationTypeName = name;
	}

	static boolean isComputeCanceled(RunTreeContainer container)
	{
		return container._computeCanceled;
	}

	public void cancelCompute()
	{
		_computeCanceled = true;
	}

	public JTree getSimulationTree()
	{
		return _runTreePanel.getTree();
	}

	public String getSimulationRunClass()
	{
		return _simulationRunClass;
	}

	public void setSimulationRunClass(String className)
	{
		_simulationRunClass = className;
	}

	public boolean getForceRecompute()
	{
		return _forceRecompute;
	}

	public void setForceRecompute(boolean force)
	{
		_forceRecompute = force;
	}

	public SimulationPeriod getSimulation()
	{
		return _simulation;
	}

	/** what the time series extract copies for the simulation from the open workspace */
	public List getExtractModel()
	{
		return _simulation == null ? null : _simulation.getSimulationExtract(ClientApp.Workspace());
	}

	static RunTimeWindow getCopiedTimeWindow()
	{
		return s_copiedTimeWindow;
	}

	static void setCopiedTimeWindow(RunTimeWindow window)
	{
		s_copiedTimeWindow = window;
	}

	/** the simulation's time window is kept for a later paste into the simulation dialog */
	public void copyTimeWindow()
	{
		if (_simulation != null)
			setCopiedTimeWindow(_simulation.getRunTimeWindow());
	}

	public void displayTimeWindowPopup(MouseEvent event)
	{
		_timeWindowPopup.getComponent(0).setEnabled(_simulation != null);
		_timeWindowPopup.show(event.getComponent(), event.getX(), event.getY());
	}

	/** the simulation, its runs and trials, become the tree */
	public void setSimulation(SimulationPeriod simulation)
	{
		_simulation = simulation;
		_runTreePanel.setSimulation(simulation);
		updateButtons();
	}

	void updateButtons()
	{
		boolean open = ClientApp.Workspace() != null;
		_createButton.setEnabled(open);
		_editButton.setEnabled(open && _simulation != null);
		_manageRunsButton.setEnabled(_simulation != null);
		if (_runManager != null)
			_runManager.setSimulation(_simulation);
		_executeButton.setEnabled(open && _simulation != null && _simulation.getSimulationRuns().size() > 0);
	}

	/** the edit dialog is done with; the tree shows the edited simulation */
	void simulationEditComplete()
	{
		m_simulationDialog = null;
		javax.swing.SwingUtilities.invokeLater(() -> refreshTree());
	}

	void refreshTree()
	{
		setSimulation(_simulation);
	}

	/** each run of the simulation is saved in its own file in the workspace's simulation folder */
	void createModelRunFiles(SimulationPeriod simulation)
	{
		ClientWorkspace workspace = ClientApp.Workspace();
		if (workspace == null)
			return;
		Vector runs = simulation.getSimulationRuns();
		for (int i = 0; i < runs.size(); i++)
		{
			SimulationRun run = (SimulationRun)runs.get(i);
			String name = RMAIO.trim(run.getName(), '-') + "_" + simulation.getName().replace(',', '_').replace(' ', '_');
			Identifier id = workspace.getManagerIdentifier(SIMULATION_FOLDER, run.getClass().getName(), name, SimulationRun.FILE_EXT.substring(1));
			workspace.saveManagerAs(null, run, fileIdentifier(workspace, id));
		}
	}

	/** the identifier with the workspace's new file behind it, so the manager can be written to it */
	private static Identifier fileIdentifier(ClientWorkspace workspace, Identifier id)
	{
		if (id.getFile() != null)
			return id;
		Identifier file = workspace.newRemoteFileID(id);
		return file == null ? id : file;
	}

	/**
	 * Computes the run off the event thread; the progress's observers hear when it is done. The
	 * run option 1 computes it from the lookback again; saveFlag writes the simulation after.
	 */
	void computeRun(SimulationRun run, int runOption, boolean saveFlag)
	{
		if (_progress == null)
			return;
		if (runOption == 1)
			_simulation.setComputeAll(true);
		printMessage("Computing " + run.getName());
		int index = _simulation.getSimulationRuns().indexOf(run);
		SimulationRunTask task = new SimulationRunTask(this, run, index);
		new Thread(() -> {
			try
			{
				task.run();
			}
			finally
			{
				runComputed(saveFlag);
			}
		}, "Compute " + run.getName()).start();
	}

	/** the compute is done: once the waiting compute thread has let go of the lock, the observers hear */
	void runComputed(boolean saveFlag)
	{
		synchronized (_computeLock)
		{
			try
			{
				_progress.runComplete(_simulation);
			}
			catch (RemoteException e)
			{
				System.out.println("runComputed: " + e);
			}
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		String cmd = event.getActionCommand();
		if (EXECUTE_CMD.equals(cmd))
			computeSelectedRuns((event.getModifiers() & ActionEvent.CTRL_MASK) != 0);
		else if (CREATE_CMD.equals(cmd))
			createSimulation();
		else if (EDIT_CMD.equals(cmd))
			editSimulation();
		else if (MANAGE_RUNS_CMD.equals(cmd))
			manageRuns();
		else if (SELECT_CMD.equals(cmd) && !_fillingCombo)
			openSimulation((Identifier)_simulationCombo.getSelectedItem());
	}

	/** the mode shows the open workspace's simulations, the first of them in the tree */
	@Override
	public void modeOpening()
	{
		super.modeOpening();
		fillSimulationCombo();
		if (_simulation == null && _simulationCombo.getItemCount() > 0)
			openSimulation((Identifier)_simulationCombo.getItemAt(0));
		updateButtons();
	}

	/** a workspace opened while the mode shows: its simulations, the first of them in the tree */
	@Override
	public void resetWorkspace()
	{
		super.resetWorkspace();
		setSimulation(null);
		modeOpening();
	}

	void fillSimulationCombo()
	{
		_fillingCombo = true;
		try
		{
			_simulationCombo.removeAllItems();
			ClientWorkspace workspace = ClientApp.Workspace();
			Vector ids = workspace == null ? null : workspace.getManagerIDList(SimulationPeriod.class.getName());
			for (int i = 0; ids != null && i < ids.size(); i++)
				_simulationCombo.addItem(ids.get(i));
		}
		finally
		{
			_fillingCombo = false;
		}
	}

	/** the workspace's simulation of that file is read and shown */
	void openSimulation(Identifier id)
	{
		ClientWorkspace workspace = ClientApp.Workspace();
		if (workspace == null || id == null)
			return;
		Manager manager = workspace.openManager(ClientWorkspace.MAIN, SimulationPeriod.class.getName(), id);
		if (manager instanceof SimulationPeriod)
		{
			SimulationPeriod simulation = (SimulationPeriod)manager;
			simulation.init();
			simulation.setContainer(workspace);
			setSimulation(simulation);
		}
	}

	/** the runs selected in the tree, or every run when none is, are computed in order */
	void computeSelectedRuns(boolean force)
	{
		if (_simulation == null)
			return;
		Vector runs = new Vector();
		TreePath[] paths = getSimulationTree().getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++)
		{
			Object node = paths[i].getLastPathComponent();
			if (node instanceof SimulationRunTreeNode)
				runs.add(((SimulationRunTreeNode)node).getSimulationRun());
		}
		if (runs.isEmpty())
			runs.addAll(_simulation.getSimulationRuns());
		try
		{
			_progress = new RmiProgressImpl(_frame);
		}
		catch (RemoteException e)
		{
			RMAIO.postError(_frame, "Can't start the compute: " + e);
			return;
		}
		_computeCanceled = false;
		_progress.getDialog().setVisible(true);
		SimulationRun[] array = (SimulationRun[])runs.toArray(new SimulationRun[runs.size()]);
		new RunComputeThread(this, "Compute " + _simulation.getName(), _computeLock, array, force ? 1 : 0, true,
			new RunCompleteNotifier(this, _computeLock), null).start();
	}

	private String[] getRunNames()
	{
		ClientWorkspace workspace = ClientApp.Workspace();
		Vector names = new Vector();
		if (workspace != null)
		{
			Vector ids = workspace.getManagerIDList(hec.model.ModelAlt.class.getName());
			for (int i = 0; ids != null && i < ids.size(); i++)
				names.add(((Identifier)ids.get(i)).getName());
		}
		if (_simulation != null)
		{
			String[] held = _simulation.getAlternatives();
			for (int i = 0; i < held.length; i++)
				if (!names.contains(held[i]))
					names.add(held[i]);
		}
		return (String[])names.toArray(new String[names.size()]);
	}

	/** the window listing the simulation's runs */
	public void manageRuns()
	{
		if (_runManager == null)
			_runManager = new SimRunManagerWindow(_frame, this);
		_runManager.setSimulation(_simulation);
		_runManager.setVisible(true);
	}

	/** asks for the new simulation's settings, then creates it off the event thread */
	public void createSimulation()
	{
		ClientWorkspace workspace = ClientApp.Workspace();
		if (workspace == null)
			return;
		CreateSimulationDialog dialog = new CreateSimulationDialog(_frame, "Create " + _simulationTypeName, null, getRunNames());
		dialog.setVisible(true);
		if (dialog.isCanceled())
			return;
		SimulationPeriod period = new SimulationPeriod(dialog.getSimulationName());
		Identifier id = workspace.getManagerIdentifier(SIMULATION_FOLDER, SimulationPeriod.class.getName(), period.getName().replace(',', '_').replace(' ', '_'), SimulationPeriod.FILE_EXT.substring(1));
		workspace.saveManagerAs(null, period, fileIdentifier(workspace, id));
		fillSimulationCombo();
		// the list names the new simulation, which the tree shows once it is made
		_fillingCombo = true;
		_simulationCombo.setSelectedItem(id);
		_fillingCombo = false;
		startProgress("Create " + _simulationTypeName);
		new Thread(new SimulationCreationTask(this, this, period, dialog.getDescription(), dialog.getStartDate(), dialog.getEndDate(),
			dialog.getLookbackDate(), dialog.getTimestep(), dialog.getTimeStepType(), dialog.getSelectedRuns(), dialog.runSimulationExtract()),
			"Create Simulation").start();
	}

	/** asks for the simulation's new settings, then applies them off the event thread */
	public void editSimulation()
	{
		if (_simulation == null)
			return;
		m_simulationDialog = new CreateSimulationDialog(_frame, "Edit " + _simulationTypeName, _simulation, getRunNames());
		m_simulationDialog.setVisible(true);
		if (m_simulationDialog.isCanceled())
		{
			m_simulationDialog = null;
			return;
		}
		startProgress("Edit " + _simulationTypeName);
		new Thread(new SimulationUpdater(this, this, _simulation), "Edit Simulation").start();
	}

	private void startProgress(String title)
	{
		try
		{
			_progress = new RmiProgressImpl(_frame);
			_progress.getDialog().setTitle(title);
			_progress.getDialog().setVisible(true);
		}
		catch (RemoteException e)
		{
			_progress = null;
		}
	}

	public void setProgress(int percent)
	{
		if (_progress != null)
			_progress.getDialog().setProgress(percent);
	}

	public void printMessage(String message)
	{
		if (_progress != null)
			_progress.getDialog().printMessage(message);
	}

	public void computeComplete()
	{
		if (_progress != null)
			_progress.getDialog().setVisible(false);
	}
}
