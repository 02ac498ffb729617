package hms.model.basin.diversion;

import hms.model.basin.Diversion;

/**
 * The name under which a diversion element creates its SpecifiedSedimentDiversion: the diverted
 * load is read from a sediment load gage.
 */
public class SpecifiedLoadDiversion extends SpecifiedSedimentDiversion
{
    public SpecifiedLoadDiversion(Diversion element)
    {
        super(element);
    }

    public SpecifiedLoadDiversion(SpecifiedLoadDiversion source, Diversion element)
    {
        super(source, element);
    }
}
