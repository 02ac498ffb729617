/*
 * Watches a diversion's sediment model as a SedimentTask; when the model reports it is disposed,
 * the owning SpecifiedSedimentDiversion is told through clearLinks.
 */
package hms.model.basin.diversion;

import hms.model.basin.sediment.SedimentComponent2;
import hms.model.basin.sediment.SedimentTask;

/**
 * Listener for changes to the sediment model.
 *
 */
class SedimentMethodListener extends SedimentTask
{
    final SpecifiedSedimentDiversion outer;
    SpecifiedSedimentDiversion diversion;

    SedimentMethodListener(SpecifiedSedimentDiversion outer, SpecifiedSedimentDiversion diversion, SedimentComponent2 model) {
        super(model);
        this.outer = outer;
        this.diversion = diversion;
    }

    @Override
    public void onDisposed() {
        diversion.clearLinks();
    }
}
