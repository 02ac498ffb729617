package hms.gui.cloud;

import hms.model.met.radiation.RadiationAdapter;
import hms.model.met.radiation.ThreeLayerCloudRadiation;

/**
 * RadiationListeners are registered with radiation models.  The radiation
 * models notify them whenever their gages change, and the listener then
 * tells the panel which gage needs a sync.
 */
class RadiationListener extends RadiationAdapter
{
    /** The panel that we will be updating */
    private ThreeLayerCloudPanel panel;
    final ThreeLayerCloudPanel owner;

    /**
     * Constructor
     */
    public RadiationListener( ThreeLayerCloudPanel owner, ThreeLayerCloudPanel panel, ThreeLayerCloudRadiation radiation ){
        // dispose() calls super first, before the panel handle is dropped.
        super( radiation );
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * Detaches this listener
     */
    @Override
    public void dispose(){
        // Make sure we call our super class first
        super. dispose();

        // We no longer need a handle to the panel
        panel = null;
    }

    /**
     * Called when the high cloud cover gage changes.
     * @param oldGageName String that we no longer need
     */
    @Override
    public void highCloudCoverChanged( String oldGageName )
    {
        // The panel handle is null after dispose(), so the NullPointerException is swallowed and
        // the change is ignored. Every callback here passes false.
        try { panel.syncHighCoverGage( false ); }
        catch( NullPointerException ignored ){}
    }

    /**
     * Called when the mid cloud cover gage changes.
     * @param oldGageName String that we no longer need
     */
    @Override
    public void midCloudCoverChanged( String oldGageName )
    {
        // Each callback syncs only its own gage, directly, rather than scheduling all three layers
        // as DataStoreListener does for a gage type.
        try { panel.syncMidCoverGage( false ); }
        catch( NullPointerException ignored ){}
    }

    /**
     * Called when the low cloud cover gage changes.
     * @param oldGageName String that we no longer need
     */
    @Override
    public void lowCloudCoverChanged( String oldGageName )
    {
        try { panel.syncLowCoverGage( false ); }
        catch( NullPointerException ignored ){}
    }

    /**
     * Called when the high altitude gage changes.
     * @param oldGageName String that we no longer need
     */
    @Override
    public void highAltitudeChanged( String oldGageName )
    {
        // Only the high altitude gage is synced. Mid and low are left untouched.
        try { panel.syncHighAltitudeGage( false ); }
        catch( NullPointerException ignored ){}
    }

    /**
     * Called when the mid altitude gage changes.
     * @param oldGageName String that we no longer need
     */
    @Override
    public void midAltitudeChanged( String oldGageName )
    {
        try { panel.syncMidAltitudeGage( false ); }
        catch( NullPointerException ignored ){}
    }

    /**
     * Called when the low altitude gage changes.
     * @param oldGageName String that we no longer need
     */
    @Override
    public void lowAltitudeChanged( String oldGageName )
    {
        try { panel.syncLowAltitudeGage( false ); }
        catch( NullPointerException ignored ){}
    }

    /**
     * Called when the temperature gage changes.
     * @param oldGageName String that we no longer need
     */
    @Override
    public void temperatureChanged( String oldGageName )
    {
        // Temperature and humidity each have a single gage, so one sync covers the change.
        try { panel.syncTemperatureGage( false ); }
        catch( NullPointerException ignored ){}
    }

    /**
     * Called when the humidity gage changes.
     * @param oldGageName String that we no longer need
     */
    @Override
    public void humidityChanged( String oldGageName )
    {
        try { panel.syncHumidityGage( false ); }
        catch( NullPointerException ignored ){}
    }
}
