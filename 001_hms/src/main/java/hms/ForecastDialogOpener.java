/*
 * Runnable that takes the forecast alternative currently selected in the project's forecast
 * manager, sets that alternative as the compute with mode 4, and then opens the forecast dialog
 * for it.
 */
package hms;

import hms.model.Project;
import hms.model.forecast.ForecastAlternative;

class ForecastDialogOpener implements Runnable {
	private final Project project;
	final CwmsPlugin owner;
	
	ForecastDialogOpener(CwmsPlugin component1, Project project) {
		owner = component1;
		this.project = project;
	}
	
	@Override
	public void run() {
		if (project != null) {
			ForecastAlternative fa = project.getForecastManager().getSelected();
			final String theName = fa.getName();
			// The compute is set before the dialog opens, so the dialog sees the selected
			// alternative as the current compute.
			project.setCompute(theName, 4);
			Hms.hmsDialogManager().openForecastDialog(null, fa);
		}
	}
	
}
