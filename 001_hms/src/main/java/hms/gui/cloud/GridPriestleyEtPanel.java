package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EtContext;

/**
 * The gridded Priestley-Taylor evapotranspiration tab of a meteorologic model: the temperature
 * grid and the crop coefficient grid the method reads, set on the method when the tab commits.
 */
public class GridPriestleyEtPanel extends MetModelTab
{
    static final String[] SETTINGS = { "Temperature Grid", "Crop Coefficient Grid" };

    public GridPriestleyEtPanel(MeteorologyManager met)
    {
        super(met, NodeType.EVAPOTRANSPIRATION);
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    /** The model's gridded Priestley-Taylor settings; null when it computes another method. */
    private EtContext settings()
    {
        Object evap = target == null ? null : ((MeteorologyManager) target).getEvapController();
        return evap instanceof EtContext ? (EtContext) evap : null;
    }

    @Override
    public String readProperty(int index)
    {
        EtContext settings = settings();
        if (settings == null)
            return "";
        return index == 0 ? settings.getTemperatureGridName() : settings.getCropCoefficientGridName();
    }

    @Override
    public int writeProperty(int index, String text)
    {
        EtContext settings = settings();
        if (settings == null)
            return 1;
        if (index == 0)
            settings.setTemperatureGridName(text);
        else
            settings.setCropCoefficientGridName(text);
        return 0;
    }
}
