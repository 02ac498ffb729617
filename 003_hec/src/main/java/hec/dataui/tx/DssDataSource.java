package hec.dataui.tx;

import hec.csinterface.DSSManager;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Data source reading and writing time series through a DSSManager, named by its DSS path.
 */
public class DssDataSource extends AbstractDataSource {

    private DSSIdentifier dssIdentifier;
    private DSSManager dssManager;

    public DssDataSource(DSSIdentifier dssIdentifier, DSSManager dssManager) {
        // Start and end come from the identifier's int time values and are converted to
        // milliseconds by the base class.
        super(dssIdentifier.getDSSPath(), dssIdentifier.getStartTime().value(),
                dssIdentifier.getEndTime().value());
        this.dssIdentifier = dssIdentifier;
        this.dssManager = dssManager;
    }

    protected boolean init() {
        // Nothing to prepare; every retrieval reads straight from the manager.
        return true;
    }

    /**
     * Return the metadata used to retrieve the value
     * 
     * @return a Serializable of metadata
     */

    public Serializable getRetrieveMetadata() {
        return dssIdentifier;
    }

    /**
     * Return the value in the source
     * 
     * @return a Serializable of the values in the source
     */
    public Serializable retrieveValueData() {
        return retrieveValueTsContainer();
    }

    public TimeSeriesContainer retrieveValueTsContainer() {
        TimeSeriesContainer tsc = null;
        try {
            // Any read failure is printed and the method returns null, so callers must handle a
            // null container.
            tsc = dssManager.readTS(dssIdentifier, false, true);
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
        catch (FileNotFoundException e) {
            System.out.println("retrieveValueTsContainer:DSS file not found " + e);
            e.printStackTrace();
        }
       
        return tsc;
    }

    public boolean storeRevisedData(Serializable serial) {
        if (serial instanceof TimeSeriesContainer) {
            return storeRevisedTsContainer((TimeSeriesContainer) serial);
        }
        return false;
    }

    /**
     * Store the revised input data along with user specified metadata. For example a new
     * name might be chosen for the value/metadata and this is called.
     * 
     * @return success
     */
    public boolean storeRevisedDataAs(Serializable serial) {
        return false;
    }

    public boolean storeRevisedTsContainer(TimeSeriesContainer tsc) {
        try {
            // Returns false only on RemoteException; other failures from write propagate to the
            // caller.
            dssManager.write(tsc);
            return true;
        }
        catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return a string describing the data source.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(dssIdentifier.getDSSPath());
        return buf.toString();
    }

    /**
     * Return the unspecified raw data
     * 
     * @return a Serializable of raw data
     */
    public Serializable retrieveRawData() {
        return null;
    }

}
