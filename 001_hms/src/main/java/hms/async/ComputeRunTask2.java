package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Callable that marks a forecast for computing and then computes the selected forecast
 * alternative.
 */
public class ComputeRunTask2 implements Callable {

    private String forecastName;
    private boolean waitForResult;


    /** backend constructor
     * @param s String name of forecast
     * @param b boolean flag stored with the task
     */
    public ComputeRunTask2 (String s, boolean b) {
        forecastName = s;
        waitForResult = b;
    }

    /** set the forecast to compute, then compute the selected forecast
     *  @return Integer error value 0 means OK, -1 means exception, other means couldn't be set to compute
     */

    public Integer compute () {
        try {
            int result = DataManager.getProject().setCompute(forecastName,4);
            // The compute is run only when setCompute returns 0. Any other code is returned
            // unchanged and nothing is computed.
            if (result == 0) {
                result = DataManager.getProject().getForecastManager().getSelected().compute();
            }
            return new Integer(result);
        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
        }
        return new Integer(-1);
    }

    @Override
    public Object call () {return compute(); }
}
