/*
 * Watches one rating table's data source on behalf of a RatingCurve. Every notification it
 * receives (change, create, delete, rename, or a reference added or removed) drops the curve's
 * xSorted/ySorted caches. It also flags the owning element as changed, with results no longer
 * valid. The next lookup on the curve therefore reloads the table.
 */
package hms.model.basin;

import hms.model.data.DataSource;
import hms.model.data.TimeSeriesListenerBase;

class RatingTableListener extends TimeSeriesListenerBase {
    /**
     * The curve whose caches are cleared; RatingCurve passes itself both here and as outer.
     */
    private RatingCurve table;
    final RatingCurve outer;
    
    public RatingTableListener(RatingCurve outer, RatingCurve junctionElement, DataSource dataSource) {
        super(dataSource);
        this.outer = outer;
        table = junctionElement;
    }

    @Override
    public void dispose() {
        // The base class disposal runs first, then the curve reference is dropped.
        super.dispose();
        table = null;
    }

    @Override
    public void dataChanged() {
        // Both caches are cleared together because some lookups test xSorted and others ySorted.
        table.xSorted = null;
        table.ySorted = null;
        outer.owner.setChanged(true);
        // Clearing the results is what makes a later compute rerun with the reloaded table.
        outer.owner.setResultsValid(false);
    }

    @Override
    public void dataCreated(String newName) {
        table.xSorted = null;
        table.ySorted = null;
        outer.owner.setChanged(true);
        outer.owner.setResultsValid(false);
    }

    @Override
    public void dataDeleted(String oldName) {
        table.xSorted = null;
        table.ySorted = null;
        outer.owner.setChanged(true);
        outer.owner.setResultsValid(false);
    }

    @Override
    public void dataRenamed(String oldName, String newName) {
        table.xSorted = null;
        table.ySorted = null;
        outer.owner.setChanged(true);
        outer.owner.setResultsValid(false);
    }

    @Override
    public void referenceAdded(int reference) {
        table.xSorted = null;
        table.ySorted = null;
        outer.owner.setChanged(true);
        outer.owner.setResultsValid(false);
    }

    @Override
    public void referenceRemoved(int reference) {
        table.xSorted = null;
        table.ySorted = null;
        outer.owner.setChanged(true);
        outer.owner.setResultsValid(false);
    }
}
