package hms.model.met.snow;

import hms.ParameterValue;

/**
 * Listener for the initial states of a temperature index elevation band. The band hands each
 * changed state to its listeners of this kind; the handlers do nothing here, and a view overrides
 * those it shows.
 */
public class SnowParameterTarget extends SnowBandListener {

    public SnowParameterTarget(SnowBand band) {
        super(band);
    }

    public void setInitialColdContent(ParameterValue value) { }

    public void setColdContentAti(ParameterValue value) { }

    public void setLiquidWaterContent(ParameterValue value) { }

    public void setMeltRateAti(ParameterValue value) { }

    public void setSwe(ParameterValue value) { }
}
