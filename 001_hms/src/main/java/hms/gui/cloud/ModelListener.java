package hms.gui.cloud;

import hms.model.met.MetModel;
import hms.model.met.MeteorologyManager;

/**
 * Watches the meteorologic model of a frequency panel: a new unit system changes the units the
 * panel shows, so its controls and headers are shown again. Events after detach are dropped.
 */
class ModelListener extends MetModel
{
    final FrequencyPanel owner;
    private FrequencyPanel panel;

    ModelListener(FrequencyPanel owner, FrequencyPanel panel, MeteorologyManager model)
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
            panel.refreshControls();
    }
}
