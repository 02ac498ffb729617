package hms.model.project.compute;

import hms.model.data.DataSettings;
import hms.model.project.ProjectObserver;
import hms.model.project.RunManager;

/**
 * Follows run renames in the project's run log so the owner keeps referring to its run by the
 * current name.
 */
class RunLogListener extends ProjectObserver {

	// Member Data

    private AlternativeElement owner;

	final AlternativeElement element;

	// Basics

	public RunLogListener(AlternativeElement element, RunManager runs, AlternativeElement owner) {

		super(runs);
		this.element = element;

        this.owner = owner;

	}	// end RunLogListener constructor


    @Override
    public void release() {

        super.release();
        // After release, owner is null and this listener no longer reaches the element.
        this.owner = null;

    }   // end release()


	// Run name changes
	@Override
	public void onNamesChanged(String oldName, String newName) {

		// check that the element uses the run
        String runName = this.owner.getRunName();
        // Only a rename of the owner's own run is applied.
        if (DataSettings.getCollator().equals(oldName, runName)) {

			// update the run
            this.owner.notifyDssFileChanged(newName);

		}	// end if

	}	// end onNamesChanged()


}	// end class RunLogListener
