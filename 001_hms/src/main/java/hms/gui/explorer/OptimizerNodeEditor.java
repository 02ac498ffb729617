/*
 * Relays change callbacks from an optimizer trial to the explorer panel. Each on... method reads
 * the trial through the inherited model and asks the explorer to refresh, show, add, remove or
 * reindex nodes. release() clears the explorer reference. After that, every callback's explorer
 * call throws a NullPointerException, which is caught and ignored, so late notifications do
 * nothing.
 */
package hms.gui.explorer;

import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

public class OptimizerNodeEditor
    extends TrialListener
{
    private ExplorerPanel explorer;

    public OptimizerNodeEditor(OptimizerTrial trial, ExplorerPanel explorer)
    {
        super(trial);
        this.explorer = explorer;
    }

    public void release()
    {
        super.release();
        explorer = null;
    }

    /**
     * Returns null while the inherited model is null, so onUpdate then passes null to
     * scheduleMetRefresh.
     */
    public String getName()
    {
        String name = null;
        if (model != null)
            name = model.getTrialName();

        return name;
    }

    public void onUpdate()
    {
        try
        {
            explorer.scheduleMetRefresh(getName());
        }
        catch (NullPointerException npe)
        {
        }
    }

    public void onOptionChanged(String name, boolean load)
    {
        try
        {
            String optimizerName = model.getTrialName();
            explorer.showPairedLater(optimizerName, name, load);
        }
        catch (NullPointerException npe)
        {
        }
    }

    public void onFlagChanged(boolean state)
    {
        try
        {
            if (state)
                explorer.addOptimizerRun(model);
            else
                explorer.removeOptimizerRun(model.getTrialName());
        }
        catch (NullPointerException npe)
        {
        }
    }

    public void onPathChanged(String path)
    {
        try
        {
            String id = model.getTrialId();
            // The run count is the number of items in the optimizer loaded with true. A null
            // anywhere in this chain is swallowed like the others.
            int runCount = model.loadOptimizer(true).getItems().size();
            explorer.scheduleNodeIndexUpdate(id, runCount);
        }
        catch (NullPointerException npe)
        {
        }
    }
}
