/*
 * Keeps the AnalysisManager's basin listener in step with the project: an added basin gets a
 * listener through setBasin, and a basin state change releases it through clearBasin. detach drops
 * the manager reference.
 */
package hms.model.project.compute;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

class ProjectListener extends BasinObserver {

    protected AnalysisManager analysisManager;

    public ProjectListener(Project project, AnalysisManager analysisManager) {
        super(project);
        this.analysisManager = analysisManager;
    }

    @Override
    public void detach() {
        super.detach();
        analysisManager = null;
    }

    @Override
    public void onBasinAdded(Basin basin) {
        analysisManager.setBasin(basin);
    }

    @Override
    public void onBasinStateChanged(Basin basin, boolean flag) {
        analysisManager.clearBasin(basin);
    }
}
