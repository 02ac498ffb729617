package hms.gui.cloud;

import hms.NodeType;
import hms.model.Project;
import hms.model.met.MeteorologyManager;

/**
 * The basins tab of a meteorologic model in its project.
 */
public class FooterView extends MetModelTab
{
    protected Project project;

    public FooterView(Project project, MeteorologyManager met)
    {
        super(met, NodeType.MET_MODEL);
        this.project = project;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        project = null;
    }
}
