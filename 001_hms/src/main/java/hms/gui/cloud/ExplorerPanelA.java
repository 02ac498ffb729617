package hms.gui.cloud;

import hms.NodeType;
import hms.model.Project;

/**
 * The project tab of the explorer: the project's name and description.
 */
public class ExplorerPanelA extends ModelTargetTab
{
    public ExplorerPanelA(Project project)
    {
        super(project, NodeType.PROJECT, null, null);
    }
}
