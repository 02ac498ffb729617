package hms.model.basin.reservoir;

import hms.model.data.DataSource;
import hms.model.data.TimeSeriesListenerBase;

/**
 * Listens to changes in component series related data. All data events notify the owner model change.
 * @see hms.model.data.DataSource
 */
public class ReservoirSeriesListener extends TimeSeriesListenerBase {

    /** Reservoir model base owner */
    private AbstractReservoirRoute model;

    /**
     * Construct the series listener as tied to the given owner.
     * @param owner
     * @param source
     */
    public ReservoirSeriesListener( AbstractReservoirRoute owner, DataSource source ) {
        // Every notification is forwarded unchanged to the owner; calls after reset would hit a
        // null owner.
        super( source );
        model = owner;
    }

    /**
     * Release owner and parent references.
     */
    @Override
    public void reset() {
        super.reset();
        model = null;
    }

    @Override
    public void notifyChange() {
        model.notifyDataChanged();
    }

    @Override
    public void notifyChange( String aPart ) {
        model.notifyDataChanged();
    }

    @Override
    public void notifyChange2( String bPart ) {
        model.notifyDataChanged();
    }

    @Override
    public void notifyChange( String bPart, String fPart ) {
        model.notifyDataChanged();
    }

    @Override
    public void notifyChange( int interval ) {
        model.notifyDataChanged();
    }

    @Override
    public void notifyChange2( int bInterval ) {
        model.notifyDataChanged();
    }
}
