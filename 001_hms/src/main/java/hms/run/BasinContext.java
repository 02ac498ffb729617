package hms.run;

import hms.model.data.DataManager;

/**
 * The results of the project's simulation runs as the frequency analyses read them: the result
 * of one element in one run, found through the run result store.
 */
public class BasinContext {

    /**
     * The result of the element in the run, or null (with a message) when the run or element
     * has none; with checkUpToDate an out-of-date result is not returned.
     */
    public ElementResult findElement(String runName, String elementName, boolean checkUpToDate) {
        return DataManager.getTimeSeriesStore().getResult(runName, elementName, checkUpToDate);
    }
}
