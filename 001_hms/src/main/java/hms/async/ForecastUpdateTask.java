package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.forecast.ForecastAlternative;

import java.util.concurrent.Callable;

/**
 * Callable that creates a forecast alternative, fills in its settings, and registers it with the
 * forecast manager.
 */
public class ForecastUpdateTask implements Callable {

    private String forecastName;
    private String startDate;
    private String endDate;
    private int interval;
    private String unitsA;
    private String unitsB;
    private String unitsC;

    /** constructor constructor
     * @param s String name of forecast
     */
    public ForecastUpdateTask (String s) {
        forecastName = s;
        startDate = "";
        endDate = "";
        // The default interval of 15 stays in place unless setInterval receives a value from 1 to
        // 1439.
        interval = 15;
        unitsA = "";
        unitsB = "";
        unitsC = "";
    }

    public void setStartDate(String s) {startDate = s; }

    public void setEndDate(String s) {endDate = s; }

    /** set the simulation time interval
     * @param i int interval, kept only if greater than 0 and less than 1440
     */
    public void setInterval(int i) {
        if ((i > 0) && (i < 1440)) interval = i;
    }

    /** @param s String value, ignored if null or empty */
    public void setUnitsA(String s) {
        // Null and empty values are ignored, so the units fields are never null and compute can
        // call length() on them.
        if ((s != null) && (s.length() > 0)) unitsA = s;
    }

    /** @param s String value, ignored if null or empty */
    public void setUnitsB(String s) {
    if ((s != null) && (s.length() > 0)) unitsB = s;
    }

    /** @param s String value, ignored if null or empty */
    public void setUnitsC(String s) {
    if ((s != null) && (s.length() > 0)) unitsC = s;
    }

    /** compute task forecast (could fail?)
     *  @return Integer return value 0 means OK, -1 means error or couldn't be created
     */
    public Integer compute () {
        try {
            ForecastAlternative fa = DataManager.getProject().getForecastManager().createAlternative(forecastName);
            Integer result = null;
            // When creation fails, -1 is returned before anything is added to the manager.
            if (fa == null) {
                return new Integer(-1);
            } else {
                fa.setBasinModelName(startDate);
                fa.setMetModelName(endDate);
                result = new Integer(0);
            }
            fa.setTimeInterval(interval);
            // Each zone name is applied only when a non-empty value was given; otherwise the
            // alternative keeps its own setting.
            if (unitsA.length() > 0) fa.setLossRateZoneName(unitsA);
            if (unitsB.length() > 0) fa.setTransformZoneName(unitsB);
            if (unitsC.length() > 0) fa.setBaseflowZoneName(unitsC);
            // The alternative is added only after all its settings are made.
            DataManager.getProject().getForecastManager().addAlternative(fa);
            return result;
        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call () {return compute(); }
}
