/*
 * Wraps one TimeSeriesContainer as a data source whose value data and metadata are both that
 * container, with no raw form. Storing revised data replaces the held container and then fires a
 * save or save-as event through the base class. A comparison list can be attached and read back
 * unchanged.
 */
package hec.dataui.tx;

import hec.data.tx.ComparisonDataSource;
import hec.io.TimeSeriesContainer;

import java.io.Serializable;
import java.util.List;

public class TsContainerDataSource extends AbstractDataSource implements ComparisonDataSource {

    /** The TimeSeriesContainer data */
    private TimeSeriesContainer container;
    /**
     * Null until setComparisonList is called; retrieveComparisonList hands back the same reference
     * it was given.
     */
    List comparisonList;

    /**
     * Constructs a TsContainerDataSource object to control access to a
     * TimeSeriesContainer.
     *
     * @param container A container of time series data
     */
    public TsContainerDataSource( TimeSeriesContainer container ) {
        // The container must not be null, because its toString supplies the source name and its
        // startTime and endTime supply the span given to the base class.
        super(container.toString(), container.startTime, container.endTime);
        this.container = container;
    }

    @Override
    public void setTimeWindow( long timeWindowBeginMillis, long timeWindowEndMillis ) {
        // The time window is not used by this data source.
    }

	public List retrieveComparisonList()
	{
		return comparisonList;
	}

        public void setComparisonList( List list){
            this.comparisonList = list;
    }

    @Override
    protected boolean init() {
        return true;
    }

    @Override
    public Serializable getRetrieveMetadata() {
        // Metadata and value data are the same object, so a caller asking for either gets the
        // current container.
        return retrieveValueTsContainer();
    }

    @Override
    public Serializable retrieveValueData() {
        return retrieveValueTsContainer();
    }

    @Override
    public Serializable retrieveRawData() {
        // No raw data is kept for a container source, so callers always get null here.
        return null;
    }

    public TimeSeriesContainer retrieveValueTsContainer() {
        return container;
    }

    @Override
    public boolean storeRevisedData( Serializable data ) {
        // Any other type, and null, fails instanceof and returns false without firing an event.
        if (data instanceof TimeSeriesContainer) {
            return storeRevisedTsContainer( (TimeSeriesContainer) data );
        }
        return false;
    }

    @Override
    public boolean storeRevisedDataAs( Serializable data ) {
        if (data instanceof TimeSeriesContainer) {
            return storeRevisedTsContainerAs( (TimeSeriesContainer) data );
        }
        return false;
    }

    public boolean storeRevisedTsContainer( TimeSeriesContainer container ) {
        // The container is swapped before the event fires, so retrieveValueTsContainer already
        // returns the new one while the save event is handled.
        this.container = container;
        super.fireSave( container );
        return true;
    }

    public boolean storeRevisedTsContainerAs( TimeSeriesContainer container ) {
        this.container = container;
        // Same swap-then-fire order as storeRevisedTsContainer; the two differ only in which event
        // the base class fires.
        super.fireSaveAs( container );
        return true;
    }

    @Override
    public String toString() {
        return container.toString();
    }
}
