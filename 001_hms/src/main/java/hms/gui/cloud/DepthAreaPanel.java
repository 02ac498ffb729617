package hms.gui.cloud;

import hms.model.Project;
import hms.model.project.compute.AlternativeElement;

/**
 * The analysis tab of a depth-area analysis as the explorer holds it.
 */
public class DepthAreaPanel extends DepthAreaTablePanel
{
    public DepthAreaPanel(AlternativeElement analysis, Project project)
    {
        super(analysis, project);
    }
}
