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
	
	/**
	 * The listener registers itself on construction, so a null owner throws NullPointerException.
	 */
	public ProjectListener(RunLogEntry owner) {
		this.owner = owner;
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
    
    public void modifiedChanged(boolean state) {}

    public void startStateNameChanged(String s) {}

    public void descriptionChanged(String s) {}

    public void basinLastExecutionChanged(HecTime t) {}

    public void saveStateDescriptionChanged(String s) {}

    public void precipLastExecutionChanged(HecTime t) {}

    public void precipChanged(String s) {}

    public void controlChanged(String s) {}

    public void ratioChanged(ParameterValue p) {}

    public void ratioTypeChanged(Units t) {}

    public void flowRatioChanged(boolean sub, boolean source) {}

    public void startStateNameSet(String s) {}

    public void saveStateNameSet(String s) {}

    public void saveStateDescriptionSet(String s) {}

    public void saveStateTimeChanged(HecTime t) {}

    public void saveStateAtEndChanged(boolean b) {}

    public void saveStateNameChanged(String s) {}


}
