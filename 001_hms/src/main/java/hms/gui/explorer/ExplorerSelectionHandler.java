package hms.gui.explorer;

import hms.model.met.freqhypstorm.WeightedGagesParameter;
import hms.model.met.freqhypstorm.WeightedGagesParameterListener;

/**
 * Refreshes the explorer's basin element whenever the weighted-gages indexing state changes.
 */
public class ExplorerSelectionHandler
    extends WeightedGagesParameterListener
{
    private ExplorerPanel explorer;

    public ExplorerSelectionHandler(WeightedGagesParameter parameter,
            ExplorerPanel explorer)
    {
        super(parameter);
        this.explorer = explorer;
    }

    public void dispose()
    {
        detach();
        explorer = null;
    }

    public void onIndexingChanged(boolean inProgress)
    {
        try
        {
            // Refreshes whether indexing has started or finished. After dispose() the explorer is
            // null and the exception is swallowed.
            explorer.refreshBasinElement(parameter.getElementName());
        }
        catch (NullPointerException npe)
        {
        }
    }
}
