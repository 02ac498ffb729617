package hms.gui.cloud;

import hms.model.met.MetModel;
import hms.model.met.MeteorologyManager;

/**
 * Watches the meteorologic model of a subbasin frequency panel: a new unit system changes the
 * units of the depth headers and values, which are shown again. Events after detach are dropped.
 */
class SubbasinListener extends MetModel
{
    final SubbasinFrequencyPanel owner;
    private SubbasinFrequencyPanel panel;

    SubbasinListener(SubbasinFrequencyPanel owner, SubbasinFrequencyPanel panel, MeteorologyManager model)
    {
        super(model);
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
    public void setUnitSystem(int unitSystem)
    {
        if (panel != null)
        {
            panel.updateHeaders();
            panel.refreshData();
        }
    }
}
