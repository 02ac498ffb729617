package hms.model.project;

/**
 * Told by a RunManager of the runs added, removed, selected and renamed; the ProjectObserver of
 * the run log under the name the main window uses.
 */
public class RunLogObserver extends ProjectObserver
{
	public RunLogObserver(RunManager runs)
	{
		super(runs);
	}
}
