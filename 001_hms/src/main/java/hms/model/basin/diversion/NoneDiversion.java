/*
 * Diverter that zeroes every diverted value and then leaves the rest of the computation to the
 * inherited completeDiversion.
 */
package hms.model.basin.diversion;

import hms.model.basin.Diversion;

/**
 * No diversion: all inflow goes on downstream and the diverted flow is zero.
 */
public class NoneDiversion extends Diverter
{
    public NoneDiversion(Diversion element)
    {
        super(element);
    }

    public NoneDiversion(NoneDiversion source, Diversion element)
    {
        super(source, element);
    }

    @Override
    public DiversionMethod getMethod()
    {
        return DiversionMethod.NONE;
    }

    @Override
    public int computeDiversion(int startIndex, double[] inflow, double[] outflow, double[] diverted)
    {
        // Zeroes the whole array before completeDiversion reads it, so no value from an earlier
        // compute remains.
        java.util.Arrays.fill(diverted, 0.0);
        return completeDiversion(startIndex, inflow, outflow, diverted);
    }
}
