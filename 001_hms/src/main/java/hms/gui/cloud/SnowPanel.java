package hms.gui.cloud;

import hms.model.met.MeteorologyManager;

/**
 * The explorer's snow tab of one subbasin of a meteorologic model with energy budget snow: the
 * {@link EnergyBudgetPanel} of that subbasin. The model's name is the name of met.
 */
public class SnowPanel extends EnergyBudgetPanel
{
    public SnowPanel(MeteorologyManager met, String metName, String subbasinName)
    {
        super(met, subbasinName);
    }

    /** The snow method's label changed: the subbasin's name is shown again. */
    public void updateLabel(String label)
    {
        setSubbasinName(label);
    }
}
