package hms.gui.cloud;

import hms.gui.results.ResultsPanel;
import hms.model.Project;

/**
 * The results tab of the explorer: the table of the run results selected in the results tree,
 * shown in the tab rather than in a window of its own.
 */
public class RunResultPanel extends ResultsPanel
{
    public RunResultPanel(Project project)
    {
        super(null, project);
    }

    /** The number of result items the table shows. */
    public int getSelectedCount()
    {
        return getInfoCount();
    }

    /** Rebuilds the table from the result items set. */
    public void updateDisplay()
    {
        rebuildTable();
    }
}
