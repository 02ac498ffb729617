package hms.gui.deptharea;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * This class reponds to Engine change events by updating various pieces of the
 * GUI as needed.
 */
class EngineListener extends ProjectObserver
{
    /** The Dialog window invoking this Task */
    final GageManagerDialog owner;
    
    /** The Dialog window invoking this Task */
    protected GageManagerDialog panel = null;
    
    /**
     * Constructor
     * 
     * @param owner The Dialog window owning this listener.
     * @param panel The Dialog window invoking this Task.
     * @param engine The ProjectManager being observed.
     */
    public EngineListener(GageManagerDialog owner, GageManagerDialog panel, ProjectManager engine)
    {
        // Observes project selection changes for the given engine.
        super(engine);
        this.owner = owner;
        this.panel = panel;
    }
    
    @Override
    public void detach()
    {
        super.detach();
        // After this, panel is null and onProjectSelected becomes a no-op.
        this.panel = null;
    }

    @Override
    public void onProjectSelected(Project project)
    {
        // A NullPointerException, as after detach, is swallowed, so late project-selection events
        // are silently ignored.
        try
        {
            this.panel.close();
        }
        catch (NullPointerException ex)
        {
        }
    }
}
