package hms.gui.explorer;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * An observer of the project manager: a newly selected project is loaded into the explorer, and a
 * closed one leaves it.
 */
public class ProjectManagerListener extends ProjectObserver {
	/**
	 * Cleared by detach(). The handlers catch the resulting NullPointerException, so events
	 * after detach are dropped.
	 */
	private ExplorerPanel explorer;

	public ProjectManagerListener(ProjectManager manager, ExplorerPanel explorer) {
		super(manager);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void onProjectSelected(Project project) {
		try {
			this.explorer.openProjectLater(project);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onProjectClosed(final Project project) {
		final ExplorerPanel target = this.explorer;
		if (target != null) {
			// Queued on the event thread before the load of a project opened next.
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					target.unloadProject(project);
				}
			});
		}
	}
}
