package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Callable that removes a forecast alternative by name. It passes on the manager's result code, or
 * -1 when an exception is thrown.
 */
public class ForecastQueryTask implements Callable {

    private String forecastName;

    /** constructor constructor
     * @param s String name of forecast to remove
     */
    public ForecastQueryTask (String s) {
        forecastName = s;
    }

    /** execute remove forecast task
     *  @return Integer result of the removal, -1 means error
     */
    public Integer compute () {
        try {
            int result = DataManager.getProject().getForecastManager().removeAlternativeByName(forecastName);
            return new Integer(result);
        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call () {return compute(); }
}
