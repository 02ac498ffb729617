package hms.gui.cloud;

import hms.ParameterValue;
import hms.model.met.freqhypstorm.ComputationListener;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;

/**
 * Watches the frequency storm settings for a subbasin frequency panel: the storm's duration and
 * interval decide which depth cells take entries and what the headers say. Events after detach
 * are dropped.
 */
class SettingsListener extends ComputationListener
{
    final SubbasinFrequencyPanel owner;
    private SubbasinFrequencyPanel panel;

    SettingsListener(SubbasinFrequencyPanel owner, SubbasinFrequencyPanel panel, FreqBasedHypStormMethod storm)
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

    public void totalDurationChanged(ParameterValue value)
    {
        if (panel != null)
        {
            panel.updateDurationCells(false);
            panel.updateHeaders();
        }
    }

    public void timeIntervalChanged(ParameterValue value)
    {
        if (panel != null)
            panel.updateDurationCells(false);
    }

    public void exceedenceChanged(ParameterValue value)
    {
        if (panel != null)
            panel.updateHeaders();
    }
}
