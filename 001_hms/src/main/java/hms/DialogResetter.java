/*
 * Runnable that resets the HMS dialogs, with no owner window, only when it was given a project
 * whose basin is loaded.
 */
package hms;

import hms.model.Project;

import java.awt.Window;

class DialogResetter implements Runnable {
	private final Project project;
	final CwmsPlugin owner;
	
	DialogResetter(CwmsPlugin component1, Project project) {
		owner = component1;
		this.project = project;
	}
	
	@Override
	public void run() {
		if (project != null && project.basin() != null)
			Hms.hmsDialogManager().resetDialogs((Window)null);
	}
	
}
