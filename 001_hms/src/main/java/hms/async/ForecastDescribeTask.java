package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;

import java.util.concurrent.Callable;

/**
 * Callable that renames a forecast alternative and may also replace its description.
 */
public class ForecastDescribeTask implements Callable {

    private String forecastName;
    private String runName;
    private String note;

    /** constructor constructor
     * @param s1 String name of alternative to rename
     * @param s2 String new name of alternative
     */
    public ForecastDescribeTask (String s1, String s2) {
        forecastName = s1;
        runName = s2;
        note = null;
    }

    /** set descriptive note for the renamed forecast
     * @param s String note about the forecast (or null to leave it as is)
     */
    public void setNote(String s) {note = s; }

    /** compute task forecast (could fail?)
     *  @return Integer return value 0 means OK, -1 means error
     */
    public Integer compute () {
        try {
            ForecastManager fm = DataManager.getProject().getForecastManager();
            int result = 0;
            // The note is applied only when the rename succeeds. It is found under the new name,
            // because the old one no longer matches.
            if (fm.renameAlternative(forecastName, runName)) {
                if (note != null) {
                    ForecastAlternative fa = fm.findAlternative(runName);
                    fa.setDescription(note);
                }
            } else {
                result = -1;
            }
            // A failed rename or an exception returns -1; otherwise the result is 0.
            return new Integer(result);
        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call () {return compute(); }
}
