package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Callable that marks one forecast for computing. It returns the code from setCompute, or -1 after
 * an exception.
 */
public class ComputeStartTask implements Callable {

    private String forecastName;


    /** backend constructor
     * @param s String name of forecast
     */
    public ComputeStartTask (String s) {
        forecastName = s;
    }

    /** compute task (could fail?)
     *  @return Integer return value 0 means OK, -1 means exception, other means couldn't be set to compute
     */
    public Integer compute () {
        try {
            int result = DataManager.getProject().setCompute(forecastName,4);
            return new Integer(result);
        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
        }
        // This line is reached only through the catch block, because the try always returns.
        return new Integer(-1);
    }

    @Override
    public Object call () {return compute(); }
}
