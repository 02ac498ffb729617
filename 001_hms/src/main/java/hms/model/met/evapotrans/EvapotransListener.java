package hms.model.met.evapotrans;

/**
 * Listener notified when the pan evaporation values or the
 * evapotranspiration coefficients of a MonthlyEvapotrans change.
 */
public class EvapotransListener extends ChangeListener
{

    public EvapotransListener(MonthlyEvapotrans changer)
    {
        super(changer);
    }

    /**
     * Does nothing by default; subclasses override it to react.
     */
    public void onCoefficientChanged()
    {
    }

    public void onPanChanged()
    {
    }

}
