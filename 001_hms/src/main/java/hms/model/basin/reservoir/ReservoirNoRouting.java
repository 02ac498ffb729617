package hms.model.basin.reservoir;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelParameter;
import hms.model.basin.BasinElement2;
import hms.model.data.ModelTimeSeries;

import java.io.PrintWriter;
import java.util.List;

/**
 * Implements simplest reservoir model type. The model simply returns the input and output values equal.
 */
public class ReservoirNoRouting extends AbstractReservoirRoute {

    /**
     * Creates a reservoir model associated with the given input and output series.
     * @param owner The basin element that owns the data.
     * @param stageInSeries Inflow series.
     * @param stageOutSeries Outflow series.
     */
    public ReservoirNoRouting( BasinElement2 owner, ModelTimeSeries stageInSeries, ModelTimeSeries stageOutSeries ) {
        super( owner, stageInSeries, stageOutSeries );
        // This model has no storage table or initial condition, so these are fixed to the
        // unspecified values.
        this.tableType = ReservoirTableType.UNSPECIFIED_TABLE;
        this.initialVariable = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
        this.initialOutflowEqualsInflow = false;
    }

    /**
     * Creates a reservoir model as a copy of the source reservoir attached to the given owner.
     * @param source Model to copy.
     * @param owner Owning basin.
     * @param stageInSeries Series for inflow.
     * @param stageOutSeries Series for outflow.
     */
    public ReservoirNoRouting( AbstractReservoirRoute source, BasinElement2 owner, ModelTimeSeries stageInSeries
            , ModelTimeSeries stageOutSeries ) {
        super( source, owner, stageInSeries, stageOutSeries );
        this.tableType = ReservoirTableType.UNSPECIFIED_TABLE;
        this.initialVariable = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
        this.initialOutflowEqualsInflow = false;
    }

    /**
     * Tests the validity of the method's data.
     * @return Status integer for success (0).
     */
    @Override
    public int validate() {
        return ( 0 );
    }

    /**
     * Copies the inflow values to the outflow series.
     * @return 0 on success, -1 on error.
     */
    @Override
    public int countStages() {

        // reset the routing parameters
        onDataReset();

        // transfer inflow values to block of outflow values
        ModelTimeSeries inValues = getSourceSeries();
        double[] values = inValues.getValues();
        int nI = values.length;

        // An empty inflow writes nothing and still returns 0.
        if ( nI > 0 ) {

            double[] newValues = new double[nI];
            // The copy keeps the inflow series' own array separate from the primary values, which
            // commitValues clears.
            System.arraycopy( values, 0, newValues, 0, values.length );
            setPrimaryValues( newValues );
            setSecondaryValues( ( double[] ) null );
            commitValues();
            newValues = null;
        }

        // Kept as an error path for a negative length; a Java array length cannot actually be
        // negative.
        if ( nI < 0 ) {

            Object[] dataArgs = new Object[]{ getBasin().getName(), inValues.getPathname() };
            ErrorProcessor.notifyError( 41343, dataArgs, ErrorLevel.ERROR
                    , ErrorDestination.DISPLAYLIST );
            return ( -1 );
        }

        return ( 0 );
    }

    /**
     * Returns the ID associated with the model's routing calculation method.
     * @return ReservoirRouteMethod.NONE.
     */
    @Override
    public ReservoirRouteMethod getRouteMethod() {
        return ( ReservoirRouteMethod.NONE );
    }

    /**
     * Set the time interval for the routing data.
     * @param minutes interval in minutes
     */
    @Override
    public void setInterval( int minutes ) {
        super.setInterval( minutes );
    }

    /**
     * Copies the given model's data into the local model's data.
     * @param source AbstractReservoirRoute.
     */
    @Override
    public void copyFrom( AbstractReservoirRoute source ) {
        if ( source != null ) {
            // Copies only from another no-routing model; a source of any other method is ignored.
            if ( source.getRouteMethod().equals( getRouteMethod() ) ) {
                super.copyFrom( source );
            }
        }
    }

    /**
     * Clears routed outflow data upon initiation.
     */
    @Override
    protected void onDataReset() {
    }

    /**
     * Writes the primary values of the base class to the output series.
     */
    @Override
    protected int commitValues() {

        // Output units follow the basin's current unit system each time values are committed.
        getTimeWindowSeries().setOutputUnits( getBasin().getUnitSystem() );
        getTimeWindowSeries().setValues( getPrimaryValues() );
        getTimeWindowSeries().writeBuffer();
        // Primary values are released once they are written; callers must set them again before
        // the next commit.
        clearPrimaryValues();
        return ( 0 );
    }

    /**
     * No effect as the stage-data is copied into the outflow directly.
     */
    @Override
    public int routeReservoir( boolean isFirstRoute ) {
        return ( 0 );
    }

    /**
     * Method is not used by this model.
     */
    @Override
    public void applyCondition( ModelParameter monitor ) {
    }

    /**
     * Method ignored. Parameters are not associated with this model.
     */
    @Override
    public int loadParameters( List parameters ) {
        return ( 0 );
    }

    /**
     * Reports nothing. Not used.
     */
    @Override
    public int writeRouteSummary( PrintWriter out ) {
        return ( 0 );
    }

    /**
     * Returns the unused value of zero.
     */
    @Override
    public int getRouteTableSize() {
        return ( 0 );
    }
}
