package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

class ProjectListener extends ProjectObserver
{
    private DepthAreaSumPanel panel;

    final DepthAreaSumPanel outer;

    /**
     * Initialize the project listener with the project manager that is
     * going to serve events to it.
     */
    public ProjectListener(DepthAreaSumPanel outer, DepthAreaSumPanel p, ProjectManager pm)
    {
        super(pm);
        this.outer = outer;
        panel = p;
    }

    @Override
    public void detach()
    {
        super.detach();
        // With panel cleared, later project events end in a swallowed NullPointerException and
        // have no effect.
        panel = null;
    }

    /**
     * Close the panel any time a new project is loaded.
     */
    @Override
    public void onProjectSelected(Project project)
    {
        try
        {
            // Every project selection closes the panel.
            panel.close();
        } catch (NullPointerException ex) {}
    }
}
