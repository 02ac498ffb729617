package hms.model.basin.diversion;

import hms.model.basin.Diversion;

/**
 * No sediment is diverted: all the sediment that reaches the element goes on downstream.
 */
public class ZeroSedimentDiversion extends DiversionSediment
{
    public ZeroSedimentDiversion(Diversion element)
    {
        super(element);
    }

    public ZeroSedimentDiversion(ZeroSedimentDiversion source, Diversion element)
    {
        super(source, element);
    }

    @Override
    public DiversionSedimentMethod getSedimentMethod()
    {
        return DiversionSedimentMethod.ZERO;
    }

    @Override
    public int computeSedimentLoad()
    {
        split(new double[0]);
        return 0;
    }
}
