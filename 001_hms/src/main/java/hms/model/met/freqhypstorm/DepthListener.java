/*
 * Receives a copy of a hyetograph's depths whenever its stored depths change; currently ignores
 * them.
 */
package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDoubleArray;

public class DepthListener extends GrainSize
{

public DepthListener(HyetographPrecip source)
{
    super(source);
}


public void onDepthsChanged(HecDoubleArray depths)
{
}

}
