package hms.model.met.snow;

import hms.ParameterValue;

/**
 * Listener for an elevation band's notifications. It registers on the band it is given; the
 * handlers do nothing here, and a view overrides those it shows.
 */
public class SnowBandListener {
    private SnowBand band;

    public SnowBandListener(SnowBand band) {
        this.band = band;
        band.addListener(this);
    }

    /** Stops listening; the band calls this when it is disposed. */
    public void dispose() {
        if (band != null) {
            band.removeListener(this);
            band = null;
        }
    }

    /**
     * The band's elevation changed.
     *
     * @param elevation A copy of the new elevation.
     */
    public void onElevationChanged(ParameterValue elevation) { }

    /**
     * The band's index precipitation changed.
     *
     * @param precipitation A copy of the new index precipitation.
     */
    public void onIndexPrecipitationChanged(ParameterValue precipitation) { }

    /**
     * The band's part of the subbasin changed.
     *
     * @param percent A copy of the new percent of the subbasin.
     */
    public void onPercentChanged(ParameterValue percent) { }
}
