package hec.model;

import hec.heclib.util.HecTime;

import java.util.Vector;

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

	public String getFileExtension()
	{
		return FILE_EXT;
	}
}
