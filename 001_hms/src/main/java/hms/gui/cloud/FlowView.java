package hms.gui.cloud;

import hms.model.met.MeteorologyManager;

/**
 * The inverse distance longitude tab of one subbasin of a meteorologic model: the longitude of
 * each of the subbasin's nodes.
 */
public class FlowView extends InverseLatPanel
{
    public FlowView(MeteorologyManager met, String subbasinName)
    {
        super(met, subbasinName);
    }

    @Override
    protected boolean longitude()
    {
        return true;
    }
}
