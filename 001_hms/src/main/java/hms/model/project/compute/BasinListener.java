/*
 * Forwards basin changes to the AnalysisManager: a changed basin element becomes a renameItem call
 * with the basin's name and the element's name. release drops the manager reference after the base
 * release.
 */
package hms.model.project.compute;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;

class BasinListener extends BasinListenerAdapter {

    protected AnalysisManager analysisManager;

    public BasinListener(Basin basin, AnalysisManager analysisManager) {
        super(basin);
        this.analysisManager = analysisManager;
    }

    @Override
    public void release() {
        super.release();
        analysisManager = null;
    }

    @Override
    public void onElementChanged(BasinElement3 element) {
        analysisManager.renameItem(getBasin().name(), element.getElementName());
    }
}
