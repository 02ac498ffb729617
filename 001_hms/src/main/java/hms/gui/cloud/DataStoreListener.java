package hms.gui.cloud;

import hms.model.data.DataStore;
import hms.model.data.GageAdapter;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * This listener is registered to a gage collection and is notified whenever
 * gages are added/removed/renamed.  It then tells the panel which gage types
 * need a sync.
 */
class DataStoreListener extends GageAdapter
{
    /** The panel that we will be updating */
    protected ThreeLayerCloudPanel panel;
    final ThreeLayerCloudPanel owner;

    /**
     * Constructor
     * @param owner the enclosing panel
     * @param panel the panel to be updated when gages change
     * @param dataStore the data store passed on to the GageAdapter
     */
    public DataStoreListener( ThreeLayerCloudPanel owner, ThreeLayerCloudPanel panel, DataStore dataStore ){
        super( dataStore );
        this.owner = owner;
        this.panel = panel;
    }

    /** Detaches this listener */
    @Override
    public void detach()
    {
        // Make sure we call our super class first
        super.detach();

        // We no longer need a handle to the panel
        panel = null;
    }

    /**
     * This is called whenever a gage is added to the DataStore.  The panel
     * is told to sync according to the gage type.
     * @param gage the gage that was added
     */
    @Override
    public void gageAdded( TimeSeriesGage gage )
    {
        // After dispose() the panel is null, so a notification that still arrives throws
        // NullPointerException here and is dropped. A null gage or null gage type is dropped the
        // same way.
        try {
            // Types are tested in order and only the first match schedules anything. Any other
            // gage type schedules no sync.
            if ( gage.getGageType().equals( TimeSeriesGageType.TEMPERATURE_GAGE ) ){
                panel.scheduleTemperatureSync();
            }
            else if ( gage.getGageType().equals( TimeSeriesGageType.HUMIDITY ) ){
                panel.scheduleHumiditySync();
            }
            else if ( gage.getGageType().equals( TimeSeriesGageType.ALTITUDE ) ){
                // The gage type alone does not say which layer is affected, so high, mid and low
                // altitude are all scheduled.
                panel.scheduleHighAltitudeSync();
                panel.scheduleMidAltitudeSync();
                panel.scheduleLowAltitudeSync();
            }
            else if ( gage.getGageType().equals( TimeSeriesGageType.PERCENT ) ){
                // As with altitude, a percent gage gives no layer, so all three cloud cover layers
                // are scheduled.
                panel.scheduleHighCoverSync();
                panel.scheduleMidCoverSync();
                panel.scheduleLowCoverSync();
            }
        }
        catch( NullPointerException ignored ){}
    }

    /**
     * This is called whenever a gage is removed from the DataStore.  We do
     * the same thing as whenever a gage is added.
     * @param gage the gage that was removed
     */
    @Override
    public void gageRemoved( TimeSeriesGage gage ){
        // Same dispatch as gageAdded. Keep the three callbacks in step so each type schedules the
        // same syncs on add, remove and rename.
        try {
            if ( gage.getGageType().equals( TimeSeriesGageType.TEMPERATURE_GAGE ) ){
                panel.scheduleTemperatureSync();
            }
            else if ( gage.getGageType().equals( TimeSeriesGageType.HUMIDITY ) ){
                panel.scheduleHumiditySync();
            }
            else if ( gage.getGageType().equals( TimeSeriesGageType.ALTITUDE ) ){
                panel.scheduleHighAltitudeSync();
                panel.scheduleMidAltitudeSync();
                panel.scheduleLowAltitudeSync();
            }
            else if ( gage.getGageType().equals( TimeSeriesGageType.PERCENT ) ){
                panel.scheduleHighCoverSync();
                panel.scheduleMidCoverSync();
                panel.scheduleLowCoverSync();
            }
        }
        catch( NullPointerException ignored ){}
    }

    /**
     * This is called whenever a gage is renamed.  We want to do the same
     * thing as whenever a gage is added.
     * @param oldName String that we no longer need
     * @param gage the gage with a new name
     */
    @Override
    public void gageRenamed( String oldName, TimeSeriesGage gage ){
        // The old name is not used. The gage's current type alone decides which syncs are
        // scheduled, as in gageAdded.
        try {
            if ( gage.getGageType().equals( TimeSeriesGageType.TEMPERATURE_GAGE ) ){
                panel.scheduleTemperatureSync();
            }
            else if ( gage.getGageType().equals( TimeSeriesGageType.HUMIDITY ) ){
                panel.scheduleHumiditySync();
            }
            else if ( gage.getGageType().equals( TimeSeriesGageType.ALTITUDE ) ){
                panel.scheduleHighAltitudeSync();
                panel.scheduleMidAltitudeSync();
                panel.scheduleLowAltitudeSync();
            }
            else if ( gage.getGageType().equals( TimeSeriesGageType.PERCENT ) ){
                panel.scheduleHighCoverSync();
                panel.scheduleMidCoverSync();
                panel.scheduleLowCoverSync();
            }
        }
        catch( NullPointerException ignored ){}
    }
}
