package hec.model;

import hec.heclib.util.HecTime;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Vector;

import hec.client.ClientWorkspace;

import rma.util.RMAIO;

/**
 * A simulation over a time window (lookback, start and end date, time step) holding one run
 * for each of its alternatives, and the names of its trial runs. Saved as a ".simperiod" file.
 */
public class SimulationPeriod extends AbstractSimulation
{
	public static final String FILE_EXT = ".simperiod";
	/** joins a trial's parent run key and the trial's name in the trial's key */
	public static final String TRIAL_KEY_SEPARATOR = ":";

	private String _startDate = "";
	private String _endDate = "";
	private String _lookbackDate = "";
	private int _timeStepMinutes = 60;
	private boolean _computeAll;
	private String[] _alternatives = new String[0];
	private Vector _trialRunNames = new Vector();
	private Vector _trialRuns = new Vector();
	private Vector _runs = new Vector();
	private String _simulationRunClass = SimulationRun.class.getName();
	private int _maxAlternativeNameLength = 11;
	private transient String _bindingSite;
	private transient String _workspaceDir;

	public SimulationPeriod()
	{
		super();
	}

	public SimulationPeriod(String name)
	{
		super(name);
	}

	@Override
	public void init()
	{
		if (_runs == null)
			_runs = new Vector();
		if (_trialRunNames == null)
			_trialRunNames = new Vector();
		if (_trialRuns == null)
			_trialRuns = new Vector();
		for (int i = 0; i < _trialRuns.size(); i++)
			((SimulationTrialRun)_trialRuns.get(i)).setSimulation(this);
		for (int i = 0; i < _runs.size(); i++)
			((SimulationRun)_runs.get(i)).setSimulation(this);
	}

	public String getStartDate()
	{
		return _startDate;
	}

	public void setStartDate(String date)
	{
		_startDate = date;
		setModified(true);
	}

	public String getEndDate()
	{
		return _endDate;
	}

	public void setEndDate(String date)
	{
		_endDate = date;
		setModified(true);
	}

	public String getLookbackDate()
	{
		return _lookbackDate;
	}

	public void setLookbackDate(String date)
	{
		_lookbackDate = date;
		setModified(true);
	}

	/** the time step as an amount of a unit: 1 minutes, 2 hours, 3 days */
	public void setTimeStep(int amount, int unit)
	{
		int perUnit = unit >= 3 ? 1440 : unit == 2 ? 60 : 1;
		_timeStepMinutes = amount * perUnit;
		setModified(true);
	}

	/** the time step in minutes */
	public int getTimeStep()
	{
		return _timeStepMinutes;
	}

	/** whether every run computes again from the lookback, as after a change of the window */
	public boolean getComputeAll()
	{
		return _computeAll;
	}

	public void setComputeAll(boolean computeAll)
	{
		_computeAll = computeAll;
	}

	/** the lookback, start and end times and the time step of the simulation */
	public RunTimeWindow getRunTimeWindow()
	{
		RunTimeWindow window = new RunTimeWindow();
		window.setLookbackTime(new HecTime(_lookbackDate));
		window.setStartTime(new HecTime(_startDate));
		window.setEndTime(new HecTime(_endDate));
		window.setTimeStep(_timeStepMinutes);
		return window;
	}

	public void setSimulationRunClass(String className)
	{
		if (className != null && className.length() > 0)
			_simulationRunClass = className;
	}

	public String getSimulationRunClass()
	{
		return _simulationRunClass;
	}

	/** the width alternative names are padded to in run keys */
	public int getMaxAlternativeNameLength()
	{
		return _maxAlternativeNameLength;
	}

	/** the names of the simulation's runs */
	public String[] getAlternatives()
	{
		return _alternatives == null ? new String[0] : _alternatives;
	}

	/**
	 * The runs of the simulation become those named; a run already held keeps its settings, a
	 * new one is made of the simulation's run class.
	 */
	public void setAlternatives(String[] names)
	{
		_alternatives = names == null ? new String[0] : names;
		Vector runs = new Vector();
		for (int i = 0; i < _alternatives.length; i++)
		{
			SimulationRun run = getSimulationRun(_alternatives[i]);
			if (run == null)
				run = newSimulationRun(_alternatives[i]);
			runs.add(run);
		}
		_runs = runs;
		setModified(true);
	}

	private SimulationRun newSimulationRun(String name)
	{
		SimulationRun run;
		try
		{
			run = (SimulationRun)Class.forName(_simulationRunClass).getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			System.out.println("setAlternatives: can't make a " + _simulationRunClass + ": " + e);
			run = new SimulationRun();
		}
		run.setName(name);
		run.setSimulation(this);
		return run;
	}

	/** the run of that name (surrounding dashes aside), or null */
	public SimulationRun getSimulationRun(String name)
	{
		if (name == null || _runs == null)
			return null;
		String key = RMAIO.trim(name, '-');
		for (int i = 0; i < _runs.size(); i++)
		{
			SimulationRun run = (SimulationRun)_runs.get(i);
			if (key.equals(RMAIO.trim(run.getName(), '-')))
				return run;
		}
		return null;
	}

	/** the runs of the simulation, in order */
	public Vector getSimulationRuns()
	{
		return _runs;
	}

	/** the names of the simulation's trial runs */
	public Vector getTrialRunNames()
	{
		return _trialRunNames == null ? new Vector() : _trialRunNames;
	}

	public void addTrialRunName(String name)
	{
		if (!getTrialRunNames().contains(name))
		{
			_trialRunNames.add(name);
			setModified(true);
		}
	}

	/** a trial of one of the simulation's runs; its name joins the trial run names */
	public void addTrialRun(SimulationTrialRun trial)
	{
		if (trial == null)
			return;
		trial.setSimulation(this);
		_trialRuns.add(trial);
		addTrialRunName(trial.getName());
		setModified(true);
	}

	/** the trials made of the run: those whose key starts with the run's key and a colon */
	public Vector getTrialRuns(SimulationRun parent)
	{
		Vector trials = new Vector();
		for (int i = 0; _trialRuns != null && i < _trialRuns.size(); i++)
		{
			SimulationTrialRun t = (SimulationTrialRun)_trialRuns.get(i);
			String key = t.getTrialKey();
			if (parent == null || (key != null && key.startsWith(parent.getKey() + TRIAL_KEY_SEPARATOR)))
				trials.add(t);
		}
		return trials;
	}

	/**
	 * The workspace the simulation copies its data from: the simulation reaches that workspace's
	 * managers through it. A networked client names the server's binding site; a standalone one
	 * passes null and the workspace lies under the application's start folder.
	 */
	public boolean loadWorkspace(String bindingSite, String appStartDir)
	{
		_bindingSite = bindingSite;
		ClientWorkspace workspace = hec.client.ClientApp.Workspace();
		if (workspace != null)
		{
			setContainer(workspace);
			_workspaceDir = workspace.getWorkspacePath();
		}
		else
			_workspaceDir = appStartDir;
		return _workspaceDir != null;
	}

	/** where the workspace was reached: the server's binding site, or null for a standalone client */
	public String getBindingSite()
	{
		return _bindingSite;
	}

	/** the data files of the workspace that the time series extract copies: its shared DSS files */
	public List getSimulationExtract(ClientWorkspace workspace)
	{
		Vector sources = new Vector();
		if (workspace == null)
			return sources;
		String shared = workspace.getWorkspacePath() + File.separator + "shared";
		List names = workspace.getFileList(shared, "*.dss");
		for (int i = 0; i < names.size(); i++)
		{
			String name = (String)names.get(i);
			sources.add(new File(name).isAbsolute() ? name : shared + File.separator + name);
		}
		return sources;
	}

	/**
	 * The time series extract: copies each source data file into the simulation's folder, so the
	 * runs compute on their own copy. False when there is nothing to copy from or a copy fails.
	 */
	public boolean runExtract(List sources)
	{
		if (sources == null || getIdentifier() == null || getIdentifier().getPath() == null)
			return false;
		File folder = new File(getIdentifier().getPath()).getParentFile();
		if (folder == null)
			return false;
		folder.mkdirs();
		boolean ok = true;
		for (int i = 0; i < sources.size(); i++)
		{
			File source = new File(String.valueOf(sources.get(i)));
			try
			{
				Files.copy(source.toPath(), new File(folder, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			catch (Exception e)
			{
				System.out.println("runExtract: can't copy " + source + " Error " + e);
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Computes the run at that place of the simulation's runs: it becomes the active run, and the
	 * runs after a change of the time window are all computed again.
	 */
	public boolean computeRun(SimulationRun run, int index)
	{
		if (run == null)
			return false;
		for (int i = 0; i < _runs.size(); i++)
			((SimulationRun)_runs.get(i)).setActiveRun(_runs.get(i) == run);
		run.setSimulation(this);
		if (index >= _runs.size() - 1)
			_computeAll = false;
		setModified(true);
		return true;
	}

	public String getFileExtension()
	{
		return FILE_EXT;
	}
}
