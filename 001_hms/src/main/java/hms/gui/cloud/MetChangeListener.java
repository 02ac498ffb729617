/*
 * Passes a meteorologic model's change events on to its edit panel. A new label, unit system or
 * missing-data policy goes on with its value. A new method of any of the five kinds makes the
 * panel select that kind again, with false.
 */
package hms.gui.cloud;

import hms.model.met.MetModel;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;

/**
 * Watches a meteorologic model for its panel and hands the model's changes on to it. Events that
 * arrive after detach are dropped.
 */
class MetChangeListener extends MetModel
{
    final MetEditPanel owner;
    /**
     * The panel that events go to. Detach sets it to null while owner stays set, and every handler
     * tests this field, so events after detach do nothing.
     */
    private MetEditPanel panel;

    MetChangeListener(MetEditPanel owner, MeteorologyManager met, MetEditPanel panel)
    {
        super(met);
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
    public void setLabel(String label)
    {
        if (panel != null)
            panel.updateName(label);
    }

    @Override
    public void setUnitSystem(int unitSystem)
    {
        if (panel != null)
            panel.updateUnitSystem(unitSystem);
    }

    @Override
    public void setMissingDataToDefault(boolean toDefault)
    {
        if (panel != null)
            panel.updateMissingPolicy(toDefault);
    }

    /**
     * The new method is not passed on; the panel is only told to select precipitation again, as
     * the four setters below do for their own kinds.
     */
    @Override
    public void setPrecipMethod(PrecipMethod method)
    {
        if (panel != null)
            panel.selectPrecip(false);
    }

    @Override
    public void setEvapotransMethod(EvapotransMethod evapotrans)
    {
        if (panel != null)
            panel.selectEvapotrans(false);
    }

    @Override
    public void setSnowMethod(SnowMethod snow)
    {
        if (panel != null)
            panel.selectSnowmelt(false);
    }

    @Override
    public void setShortWaveMethod(RadiationMethod radiation)
    {
        if (panel != null)
            panel.selectShortwave(false);
    }

    @Override
    public void setLongWaveMethod(RadiationMethod radiation)
    {
        if (panel != null)
            panel.selectLongwave(false);
    }
}
