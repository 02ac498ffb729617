package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.forecast.ForecastAlternative;

import java.util.concurrent.Callable;

/**
 * Callable that copies an existing forecast alternative under a new run name and sets the note as
 * the copy's description.
 */
public class ForecastNoteTask implements Callable {

    private String forecastName;
    private String runName;
    private String note;

    /** constructor constructor
     * @param s String name of alternative to copy
     */
    public ForecastNoteTask (String s) {
        forecastName = s;
        // Both default to empty strings, so an unset run name or note is passed on as "" and never
        // as null.
        runName = "";
        note = "";
    }

    /** set name for new forecast
     * @param s String name of new forecast
     */
    public void setRunName(String s) {runName = s; }

    /** set descriptive note for new forecast
     * @param s String note about the new forecast
     */
    public void setNote(String s) {note = s; }

    /** compute task forecast (copies and tags an existing forecast)
     *  @return Integer return value 0 means OK, -1 means error or failed copy
     */
    public Integer compute () {
        try {
            ForecastAlternative alt = DataManager.getProject().getForecastManager().findAlternative(forecastName);
            // The lookup result goes straight into the copy, with no null check of its own.
            ForecastAlternative copy = DataManager.getProject().getForecastManager().copyAlternative(alt,runName);
            Integer result = null;
            if (copy != null) {
                // The description is set only on the copy; the source alternative keeps its own.
                copy.setDescription(note);
                result = new Integer(0);
            } else {
                result = new Integer(-1);
            }
            return result;
        } catch (Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call () {return compute(); }
}
