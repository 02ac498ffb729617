package hms.model.basin.surface;

import hms.model.data.DataSeriesListener;
import hms.model.data.ParameterGrid;

/**
 * A listener for a data series that affects a gridded surface storage model
 */
class GridStorageListener extends DataSeriesListener
{
    /**
     * Constructor
     * @param parent the surface storage model containing this listener
     * @param series the data series for the gridded storage model
     */
    public GridStorageListener(GriddedSimpleSurface parent, ParameterGrid series)
    {
        super(series);
        surface = parent;
    }

    /* (non-Javadoc)
     * @see hms.model.data.DataSeriesListener#detach()
     */
    public void detach()
    {
        // surface is cleared after detaching; no grid event may arrive after detach, since the
        // handlers call through surface.
        super.detach();
        surface = null;
    }

    /* (non-Javadoc)
     * @see hms.model.data.DataSeriesListener#onUpdated(java.lang.String)
     */
    public void onUpdated(String tid)
    {
        // Update, clear and replace are all forwarded the same way, and the event ids are not
        // passed on.
        surface.notifyListeners();
    }

    /* (non-Javadoc)
     * @see hms.model.data.DataSeriesListener#onCleared(java.lang.String)
     */
    public void onCleared(String tid)
    {
        surface.notifyListeners();
    }

    /* (non-Javadoc)
     * @see hms.model.data.DataSeriesListener#onReplaced(java.lang.String, java.lang.String)
     */
    public void onReplaced(String oldTid, String newTid)
    {
        surface.notifyListeners();
    }
    
    /** The surface containing this listener */
    private GriddedSimpleSurface surface;
}
