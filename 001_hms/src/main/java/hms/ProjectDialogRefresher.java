/*
 * Runnable that refreshes the HMS project dialogs, with no owner window, only when it was given a
 * non-null project.
 */
package hms;

import hms.model.Project;

class ProjectDialogRefresher implements Runnable {
	private final Project project;
	final CwmsPlugin owner;
	
	ProjectDialogRefresher(CwmsPlugin component1, Project project) {
		owner = component1;
		this.project = project;
	}
	
	@Override
	public void run() {
		if (project != null) {
			Hms.hmsDialogManager().refreshProjectDialogs(null);
		}
	}
	
}
