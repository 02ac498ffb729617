/*
 * Represents a trial run that hangs off a parent simulation run and carries the trial's own flags
 * (base, current, accepted), its key and its position. The parent is held in two forms: a
 * transient object reference, and a stored index plus class name. getRunParent uses the stored
 * pair to reopen the parent through the simulation's proxy list whenever the reference is empty.
 * Setting the current or accepted flag marks the trial modified, and a true modified flag is
 * passed on to the owning simulation.
 */
package hec.model;

import hec.io.Identifier;
import hec.lang.ModelReference;

import java.lang.reflect.Field;

/** this holds a trial run
 */
public class SimulationTrialRun extends SimulationRun implements TrialRun {
	/**
	 * A value of -1 means the trial has no parent, and getRunParent then returns null without any
	 * lookup.
	 */
	private		int 	m_parentIndex				= -1;
	/**
	 * Because this field is transient, it is empty after deserialization, and getRunParent
	 * rebuilds it from m_parentIndex and m_simulationRunClassName.
	 */
	private transient 	SimulationRun	parentRun	= null;

	//also must implement getRunParent/setRunParent
	private			boolean			m_current 			= false;
	private			boolean			m_isBaseTrial 		= false;

	//we may need to figure out the Parent when running the simulation or reading from db
	private 			String			m_simulationRunClassName = "";

	private			boolean			_current			= false;

	public				SimulationTrialRun() {
		super();
	}
	public	void setSimulationRunClassName(String runClassName) {
		m_simulationRunClassName = runClassName;
	}
	public				SimulationTrialRun(boolean isBaseTrial) {
		this();//ensure default intialization
		m_isBaseTrial = isBaseTrial;
	}

	public	void	setIsBaseTrial(boolean isBaseTrial) {
		m_isBaseTrial = isBaseTrial;
	}
	@Override
	public	void	setRunParent(SimulationRun parentRun) {
		// The parent's index and class name are recorded so the parent can be found again later. A
		// null parent resets the index to -1 but keeps the old class name.
		try {
			this.parentRun 	= parentRun;
			if (parentRun != null) {
				m_parentIndex 	= parentRun.getIndex();
				setSimulationRunClassName(parentRun.getClass().getName() );
			}
			else {
				m_parentIndex = -1;
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}
	@Override
	public	SimulationRun		getRunParent() {
		try {
			if (m_parentIndex == -1) {
				return null;
			}
			else if (parentRun == null) {
				//open the parent run through the simulation's proxy list
				if (getSimulation() != null) {
					// The simulation is cast to SimulationPeriod, and the parent is opened by its
					// stored class name and index. The result is cached in parentRun, so later
					// calls skip this lookup.
					parentRun = (SimulationRun)((SimulationPeriod )getSimulation() ).getProxyList().
														openManager(m_simulationRunClassName, m_parentIndex);
				}
				// A failed lookup only prints a message; null is returned, and the next call tries
				// the lookup again.
				if (parentRun == null) {
					System.out.println("getRunParent:failed to get SimulationRun Parent class=" +
														m_simulationRunClassName + " index=" + m_parentIndex);
				}
			}

		} catch (IllegalArgumentException e) {
			throw e;
		}
		return parentRun;
	}
	@Override
	public	String	getModelAltWorkspaceName(){
		// The workspace name comes from the parent run, or is an empty string when no parent can
		// be found.
		SimulationRun srParent = getRunParent();
		if (srParent != null) {
			return	srParent.getModelAltWorkspaceName();
		}
		return "";
	}

	@Override
	public	String		getTrialRunClassName() {
		return getClass().getName();
	}
	@Override
	public Identifier getIdentifier() {
		Identifier id = super.getIdentifier();
		return id;
	}

	public	void	setActiveTrial(boolean isActiveTrial) {
		setActiveRun(isActiveTrial);
	}
	public	void	setCurrentTrial(boolean isCurrentTrial) {
		_current = isCurrentTrial;
		setModified(true);
	}
	@Override
	public void setModified( boolean modified ) {
		try{
			super.setModified(modified);
			// Only a true flag reaches the simulation, so clearing the trial's flag leaves the
			// simulation's flag as it was.
			if (modified) {
				if (this.getSimulation() != null) {
					this.getSimulation().setModified(modified);
				}
			}
		}
		catch( IllegalArgumentException e ){
			throw e;
		}
	}
	public boolean		isBaseTrial() {
		return m_isBaseTrial;
	}
	public boolean		isActiveTrial() {
		return isActiveRun();
	}
	public boolean		isCurrentTrial() {
		return _current;
	}
	@Override
	public String toString() {
		return getUserName();
	}
	@Override
	public String getKey() {
		return getTrialKey();
	}

	@Override
	public String getModel(String runtimeName) {
		ModelAlt alt = getModelAlt(runtimeName);
		if (alt == null) {return null;}
		ModelReference ref = alt.getModelRef();
		// The workspace name is lowercased before the proxy lookup. The method returns the proxy's
		// name, or null when the trial has no such model alternative or no matching proxy exists.
		ManagerProxy proxy = _proxyList.getManagerProxy(ref.wkspName.toLowerCase(), ref.className, ref.newId);
		return (proxy != null) ? proxy.getName() : null;
	}
	@Override
	public String getFileExtension() {
		return FILE_EXT;
	}

	private String _trialKey;
	public static String FILE_EXT = ".trun";

	/**
	 * @return the trialKey
	 */
	@Override
	public String getTrialKey() {
		return _trialKey;
	}

	/**
	 * @param trialKey the trialKey to set
	 */
	public void setTrialKey(String trialKey) {
		this._trialKey = trialKey;
	}


	private int _trialPosition = -1;

	public void setTrialPosition(int trialPosition) {
		_trialPosition = trialPosition;
	}

	@Override
	public int getTrialPosition() {
		return _trialPosition;
	}

	@Override
	public boolean setFieldObject(Field f, Object value) {
		try {
			// When the field cannot be set on this object, for example when access is denied or
			// the value does not fit, handling falls back to the superclass.
			f.set(this, value);
			return true;
		} catch (IllegalAccessException iae) {
			return super.setFieldObject(f, value);
		} catch (IllegalArgumentException iae) {
			return super.setFieldObject(f, value);
		}
	}

	@Override
	public Object getFieldObject(Field f) {
		try {
			return f.get(this);
		} catch (IllegalAccessException iae) {
			return super.getFieldObject(f);
		}
	}

	/**
	 * @param isAccepted the isAccepted to set
	 */
	public void setAccepted(boolean isAccepted) {
		this._accepted = isAccepted;
		// Marking the trial modified here also marks the simulation modified, through setModified.
		setModified(true);
	}

	/**
	 * @return whether this trial is accepted
	 */
	public boolean isAccepted() {
		return _accepted;
	}
	private boolean _accepted;

}
