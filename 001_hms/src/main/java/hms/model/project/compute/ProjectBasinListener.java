package hms.model.project.compute;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.data.DataSettings;
import hms.model.project.Run;

/**
 * Keeps the owner's basin listeners tied to the basin named as its run's control name. They attach
 * when that basin is added and detach on any state change of that basin.
 */
class ProjectBasinListener extends BasinObserver {


	// Member Data

    private AlternativeElement owner;
	

	final AlternativeElement element;

	// Basics

	public ProjectBasinListener(AlternativeElement element, Project project, AlternativeElement owner) {

		super(project);
		this.element = element;

        this.owner = owner;

	}	// end ProjectBasinListener constructor


    @Override
    public void detach() {

        // Let parent do the work
        super.detach();

        // un-reference the owner
        this.owner = null;

    }   // end detach()

	// Basin state changed in the Project
	@Override
	public void onBasinStateChanged(Basin basin, boolean removed) {

		// check for release
		Run runLogEntry = this.owner.getRunLogEntry();
		// Without a run log entry there is no control name to match, so the event is ignored.
		if (runLogEntry == null) {

			return;

		}	// end if

		String controlName = runLogEntry.getBasinName();

		// get the basin data
		String basinName = basin.name();

		// check for match
		if (DataSettings.getCollator().equals(basinName, controlName)) {

			// release the basin listeners
            this.owner.detachBasinListeners();

		}	// end if

	}	// end onBasinStateChanged()


	// Basin added to the project
	@Override
	public void onBasinAdded(Basin basin) {

		// check for match
        Run runLogEntry = this.owner.getRunLogEntry();
        if (runLogEntry == null) {

            return;

        }   // end if

        String controlName = runLogEntry.getBasinName();
		String basinName = basin.name();
		// Uses the same collator as the rest of the model, so names that differ only in ways the
		// collator ignores still match.
		if (DataSettings.getCollator().equals(basinName, controlName)) {

            this.owner.attachBasinListeners(basin);

		}	// end if

	}	// end onBasinAdded()


}	// end class ProjectBasinListener
