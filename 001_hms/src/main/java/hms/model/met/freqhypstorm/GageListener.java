/*
 * Forwards gage events from one DataContext to an InverseDistanceMethod. Events that add, remove,
 * modify, change or replace a gage call refreshGages, which rechecks indexing and marks every node
 * group dirty. A time change calls refreshTimes, which only marks the groups dirty.
 */
package hms.model.met.freqhypstorm;

import hms.model.data.DataContext;
import hms.model.data.DataGageListener;
import hms.model.data.Gage;

class GageListener extends DataGageListener {
    /**
     * Method whose node groups are refreshed. dispose sets it to null, so any handler that runs
     * after dispose throws a NullPointerException.
     */
    private InverseDistanceMethod target;

    public GageListener(
        InverseDistanceMethod fr,
        InverseDistanceMethod to,
        DataContext source) {
        super(source);
        this.target = to;
    }

    @Override
    public void dispose() {
        super.dispose();
        target = null;
    }

    /* (non-Javadoc)
     * @see hms.model.data.DataGageListener#onGageAdded(hms.model.data.Gage)
     */
    @Override
    public void onGageAdded(Gage gage) {
        target.refreshGages();
    }

    /* (non-Javadoc)
     * @see hms.model.data.DataGageListener#onGageRemoved(hms.model.data.Gage)
     */
    @Override
    public void onGageRemoved(Gage gage) {
        target.refreshGages();
    }

    /* (non-Javadoc)
     * @see hms.model.data.DataGageListener#onTimeChanged(hms.model.data.Gage)
     */
    @Override
    public void onTimeChanged(Gage gage) {
        // Skips checkIndexing: the node groups are only marked dirty for a new compute.
        target.refreshTimes();
    }

    /* (non-Javadoc)
     * @see hms.model.data.DataGageListener#onGageModified(hms.model.data.Gage)
     */
    @Override
    public void onGageModified(Gage gage) {
        target.refreshGages();
    }

    /* (non-Javadoc)
     * @see hms.model.data.DataGageListener#onGageChanged(hms.model.data.Gage)
     */
    @Override
    public void onGageChanged(Gage gage) {
        target.refreshGages();
    }

    /* (non-Javadoc)
     * @see hms.model.data.DataGageListener#onGageReplaced(hms.model.data.Gage)
     */
    @Override
    public void onGageReplaced(Gage gage) {
        target.refreshGages();
    }
}
