package hms.gui.cloud;

import hec.heclib.util.HecDoubleArray;

import hms.model.met.freqhypstorm.DepthListener;
import hms.model.met.freqhypstorm.HyetographPrecip;

/**
 * Watches a subbasin's frequency storm depths for its panel: new depths are shown again. Events
 * after detach are dropped.
 */
class DepthDataListener extends DepthListener
{
    final SubbasinFrequencyPanel owner;
    private SubbasinFrequencyPanel panel;

    DepthDataListener(SubbasinFrequencyPanel owner, SubbasinFrequencyPanel panel, HyetographPrecip depths)
    {
        super(depths);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        panel = null;
    }

    @Override
    public void onDepthsChanged(HecDoubleArray depths)
    {
        if (panel != null)
            panel.refreshData();
    }
}
