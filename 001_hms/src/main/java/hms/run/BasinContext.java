package hms.run;

import hms.model.data.DataManager;

/**
 * The results of the project's simulation runs, as the run summary, the map tooltips and the
 * frequency analyses read them: the result of one element in one run, found through the run
 * result store (whose findElement gives the element itself).
 */
public class BasinContext {

    /**
     * The result of the element in the run, or null (with a message) when the run or element
     * has none; with checkUpToDate an out-of-date result is not returned.
     */
    public ElementResult findElement(String runName, String elementName, boolean checkUpToDate) {
        return DataManager.getTimeSeriesStore().prepareRun(runName, elementName, checkUpToDate);
    }

    public ElementResult getElementResult(String runName, String elementName, boolean checkUpToDate) {
        return findElement(runName, elementName, checkUpToDate);
    }

    /** The result of the element in the run, checked to be up to date. */
    public ElementResult getResult(String runName, String elementName) {
        return findElement(runName, elementName, true);
    }
}
