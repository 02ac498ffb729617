package hms.run;

import hms.model.data.DataManager;

/**
 * The results of the project's depth-area analyses as the frequency analyses read them: the
 * result of one element of one analysis point, found through the analysis result store.
 */
public class ElementStore {

    /**
     * The result of the component of the runner in the analysis, or null (with a message) when
     * there is none or it is out of date.
     */
    public ElementResult findElement(String analysisName, String runnerName, String componentName) {
        return DataManager.getPairedDataStore().loadResult(analysisName, runnerName, componentName);
    }
}
