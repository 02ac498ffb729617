package app.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Clears the wizard's current step whenever a project is selected.
 */
class ProjectViewAdapter extends ProjectObserver {
    /**
     * Instantiates a new project view adapter.
     * 
     * @param parent the parent gui component
     * @param target the target gui component
     * @param manager the project manager
     */
    public ProjectViewAdapter(DepthAreaWizard parent, DepthAreaWizard target, ProjectManager manager) {
        super(manager);
        this.parentView = parent;
        this.view = target;
    }
    
    protected DepthAreaWizard view;
    final DepthAreaWizard parentView;
    
    /**
     * Once detached, view is null; the catch in onProjectSelected turns any later selection
     * notification into a no-op.
     */
    @Override
    public void detach() {
        super.detach();
        this.view = null;
    }

    @Override
    public void onProjectSelected(Project selectedProject) {
        // The catch covers a null view after detach, and also silently drops any
        // NullPointerException raised inside clearStep.
        try {
            view.clearStep();
        } catch(NullPointerException ignored) {
        }
    }
}
