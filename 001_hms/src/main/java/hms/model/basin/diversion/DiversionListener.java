package hms.model.basin.diversion;

import hms.model.basin.Diversion;
import hms.ParameterValue;

/**
 * A listener for a diversion.  Reports changes to the weir parameters,
 * the rating table and the tailwater table.
 */
public class DiversionListener extends DiverterObserver
{

    /**
     * Constructs the diversion listener for the given diversion.
     * @param eqpmt  the diversion to listen for
     */
    public DiversionListener(Diverter eqpmt)
    {
        // Every handler below is empty by default; subclasses override only the changes they care
        // about.
        super(eqpmt);
    }

    /**
     * Responds to change in weir coefficient.
     * @param p  the new coefficient
     */
    public void onCoefficientChanged(ParameterValue p)
    {
    }

    /**
     * Responds to change in weir elevation.
     * @param p  the new elevation
     */
    public void onElevationChanged(ParameterValue p)
    {
    }

    /**
     * Responds to change in weir length.
     * @param p  the new length
     */
    public void onLengthChanged(ParameterValue p)
    {
    }

    /**
     * Responds to change in rating table name.
     * @param name  the new name
     */
    public void onRatingTableChanged(String name)
    {
    }

    /**
     * Responds to change in tailwater table name.
     * @param name  the new name
     */
    public void onTailwaterTableChanged(String name)
    {
    }

    public void diverterMethodChanged(DiversionMethod method)
    {
    }

    public void sedimentMethodChanged(DiversionSedimentMethod method)
    {
    }

}
