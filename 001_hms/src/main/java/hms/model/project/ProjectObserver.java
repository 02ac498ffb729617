package hms.model.project;

/**
 * ProjectObserver is a base class for observers of a RunManager.  The observer
 * registers itself with the run manager when it is constructed.
 * <br><br><b>Important</b>: always call release() when the observer is not being used anymore
 */
public class ProjectObserver {
	
	/** The run manager being observed. */
	protected RunManager project;
	
	/**
	 * Constructor with run manager to be observed.  Immediately observes
	 * the run manager.
	 */
	public ProjectObserver(RunManager projectMgr) {
		project = projectMgr;
		// Registration happens in the constructor, so a null manager throws here before the
		// observer can be used.
		project.addListener(this);
	}

	/**
	 * Stop observing the run manager.
	 */
	public void release() {
		// A second release() finds project null; the swallowed exception makes release safe to
		// repeat.
		try {
			project.removeListener(this);
			project = null;
		} catch (NullPointerException e) {}
	}


	public void onModelLoaded(RunLogEntry info) {
	}


	public void onNameChanged(String newName) {
	}


	public void onModelUnloaded(RunLogEntry info) {
	}


	public void onNamesChanged(String newName, String newDesc) {
	}


}
