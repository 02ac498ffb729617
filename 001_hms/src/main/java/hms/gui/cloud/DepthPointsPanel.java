package hms.gui.cloud;

import hms.model.Project;
import hms.model.project.compute.AlternativeElement;

/**
 * The analysis points tab of a depth-area analysis as the explorer holds it.
 */
public class DepthPointsPanel extends DepthPointTablePanel
{
    public DepthPointsPanel(AlternativeElement analysis, Project project)
    {
        super(analysis, project);
    }
}
