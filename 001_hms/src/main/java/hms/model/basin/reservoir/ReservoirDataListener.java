package hms.model.basin.reservoir;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

/**
 * Tracks changes to components of time series data.
 */
class ReservoirDataListener extends DataListener {

    /** Reservoir route that owns this instance */
    private AbstractReservoirRoute model;

    /**
     * Sets the data to listen for changes into an owner.
     * @param owner
     * @param listeningTo
     */
    public ReservoirDataListener( AbstractReservoirRoute owner, TimeSeriesGage listeningTo ) {
        // Sets model after super; the handlers below dereference model, so events after detach
        // would throw.
        super( listeningTo );
        model = owner;
    }

    /**
     * Detaches this listener and releases the owner.
     */
    @Override
    public void detach() {
        super.detach();
        model = null;
    }

    /**
     * Every change marks observed data as stale, so it reloads on next use, and tells the route
     * that its data changed.
     */
    @Override
    public void onNameChanged( String oldName ) {
        model.notifyDataChanged();
        model.observedLoaded=false;
    }

    @Override
    public void onDescriptionChanged( String oldDescription ) {
        model.notifyDataChanged();
        model.observedLoaded=false;
    }

    @Override
    public void onPairChanged( String part2, String part6 ) {
        model.notifyDataChanged();
        model.observedLoaded=false;
    }

    @Override
    public void onUpdate() {
        model.notifyDataChanged();
        model.observedLoaded=false;
    }

    @Override
    public void onIndexChanged( int old ) {
        model.notifyDataChanged();
        model.observedLoaded=false;
    }

    @Override
    public void onCountChanged( int old ) {
        model.notifyDataChanged();
        model.observedLoaded=false;
    }

}
