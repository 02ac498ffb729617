/*
 * Relays a frequency-based hypothetical storm's change events to a FrequencyPanel, each event
 * calling the one panel method that shows that setting again. After detach clears the panel
 * reference, every handler finds it null and does nothing, while the owner reference stays set.
 */
package hms.gui.cloud;

import hec.heclib.util.HecDoubleArray;

import hms.ParameterValue;
import hms.model.met.freqhypstorm.ComputationListener;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;

/**
 * Watches a frequency storm for its panel: each setting the storm reports changed is shown again
 * (queued on the event thread by the panel). Events after detach are dropped.
 */
class DataListener extends ComputationListener
{
    final FrequencyPanel owner;
    /**
     * Not final so detach can clear it, which stops further calls into a closed panel.
     */
    private FrequencyPanel panel;

    DataListener(FrequencyPanel owner, FrequencyPanel panel, FreqBasedHypStormMethod storm)
    {
        super(storm);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        panel = null;
    }

    public void convertFromAnnualChanged(boolean annual)
    {
        if (panel != null)
            panel.syncInputSeries(false);
    }

    public void convertToAnnualChanged(boolean annual)
    {
        if (panel != null)
            panel.syncSeries(false);
    }

    public void uniformDepthDurationChanged(boolean uniform)
    {
        if (panel != null)
            panel.syncUniform(false);
    }

    public void peakPercentChanged(ParameterValue value)
    {
        if (panel != null)
            panel.syncCenter(false);
    }

    public void totalDurationChanged(ParameterValue value)
    {
        if (panel != null)
            panel.syncDuration(false);
    }

    /**
     * A storm-size change refreshes the area display instead of going through a sync method.
     */
    public void stormSizeChanged(ParameterValue value)
    {
        if (panel != null)
            panel.refreshArea();
    }

    public void timeIntervalChanged(ParameterValue value)
    {
        if (panel != null)
            panel.syncIntensity(false);
    }

    public void exceedenceChanged(ParameterValue value)
    {
        if (panel != null)
            panel.syncProbability(false);
    }

    /**
     * The depth array is not passed on; the panel publishes the depths itself.
     */
    public void depthsChanged(HecDoubleArray depths)
    {
        if (panel != null)
            panel.publishDepths();
    }
}
