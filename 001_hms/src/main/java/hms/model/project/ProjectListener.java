package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ParameterValue;

/**
 * A ProjectListener registers to receive notification of
 * information regarding a RunLogEntry object.
 */

public class ProjectListener {
	
	/**
	 * Every callback has an empty default, so subclasses override only what they need. Callbacks
	 * run on the thread that changed the entry, from a snapshot of its listener list.
	 */
	protected RunLogEntry owner;
	/** The run listened to; unlike owner it stays set after detach. */
	protected RunLogEntry run;
	
	/**
	 * The listener registers itself on construction, so a null owner throws NullPointerException.
	 */
	public ProjectListener(RunLogEntry owner) {
		this.owner = owner;
		this.run = owner;
		this.owner.addListener(this);
	}

    public void detach() {
		// A repeat detach finds owner null, and the resulting NullPointerException is swallowed,
		// so the call does nothing.
		try {
			owner.removeListener(this);
			owner = null;
		} catch(NullPointerException e) {}
    }
    
    public void modifiedChanged(boolean state) { forwardDirty(state); }

    public void startStateNameChanged(String s) { forwardLogName(s); }

    public void descriptionChanged(String s) { forwardDescription(s); }

    public void basinLastExecutionChanged(HecTime t) { forwardTime(t); }

    public void saveStateDescriptionChanged(String s) { forwardBasinName(s); }

    public void precipLastExecutionChanged(HecTime t) { forwardTime(t); }

    public void precipChanged(String s) { forwardMetName(s); }

    public void controlChanged(String s) { forwardControlName(s); }

    public void ratioChanged(ParameterValue p) { forwardParameterValue(p); }

    public void ratioTypeChanged(Units t) { forwardUnits(t); }

    public void flowRatioChanged(boolean sub, boolean source) { forwardFlags(sub, source); }

    public void startStateNameSet(String s) {}

    public void saveStateNameSet(String s) {}

    public void saveStateDescriptionSet(String s) {}

    public void saveStateTimeChanged(HecTime t) { forwardTime(t); }

    public void saveStateAtEndChanged(boolean b) { forwardFlag(b); }

    public void saveStateNameChanged(String s) { forwardOutputName(s); }



    // The run's changes by kind, as forwarders take them: the dirty flag, its models, ratio,
    // description, output and log names, compute times and save flag.
    public void forwardDirty(boolean dirty) {}

    public void forwardBasinName(String basinName) {}

    public void forwardMetName(String metName) {}

    public void forwardControlName(String controlName) {}

    public void forwardParameterValue(ParameterValue value) {}

    public void forwardUnits(Units units) {}

    public void forwardFlags(boolean subbasins, boolean sources) {}

    public void forwardDescription(String description) {}

    public void forwardOutputName(String dssFileName) {}

    public void forwardLogName(String runName) {}

    public void forwardTime(HecTime time) {}

    public void forwardFlag(boolean saveStateAtEnd) {}

    /** Leaves the run. */
    public void clear() {
        detach();
    }
}
