package hms.gui.cloud;

import hms.model.met.MeteorologyManager;

/**
 * The explorer's snow tab of one subbasin of a meteorologic model with temperature index snow:
 * the {@link TempIndexPanel} of that subbasin. The model's name is the name of met.
 */
public class FilterPanel extends TempIndexPanel
{
    public FilterPanel(MeteorologyManager met, String metName, String subbasinName)
    {
        super(met, subbasinName);
    }
}
