package hms.gui.explorer;

import hms.model.met.freqhypstorm.WeightedGagesMethod;
import hms.model.met.freqhypstorm.WeightedGagesParameterListener;

/**
 * Refreshes the explorer's meteorologic models whenever the gage-weights method of the current
 * met model turns indexing on or off, since the gage weights shown under the model change with it.
 */
public class ExplorerSelectionHandler
    extends WeightedGagesParameterListener
{
    private ExplorerPanel explorer;

    public ExplorerSelectionHandler(WeightedGagesMethod method,
            ExplorerPanel explorer)
    {
        super(method);
        this.explorer = explorer;
    }

    public void dispose()
    {
        detach();
        explorer = null;
    }

    @Override
    public void onIndexingChanged(boolean inProgress)
    {
        try
        {
            // After dispose() the explorer is null and the exception is swallowed.
            explorer.refreshMetTree();
        }
        catch (NullPointerException npe)
        {
        }
    }
}
