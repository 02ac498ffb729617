/*
 * Listens to one sediment-load gage for SpecifiedSedimentDiversion. On any change to the gage, it
 * marks the diversion's basin as modified and its results as not current. The diversion makes one
 * link for the gage it names. It detaches that link when the name changes or the diversion is
 * disposed, and detach also drops the diversion reference.
 */
package hms.model.basin.diversion;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

/**
 * Sediment gage linking class
 *
 */
class SedimentGageLink extends DataListener
{
    private SpecifiedSedimentDiversion diversion;
    final SpecifiedSedimentDiversion outer;

    public SedimentGageLink(SpecifiedSedimentDiversion outer, SpecifiedSedimentDiversion diversion, TimeSeriesGage gage) {
        super(gage);
        this.outer = outer;
        this.diversion = diversion;
    }

    @Override
    public void detach() {
        super.detach();
        diversion = null;
    }

    @Override
    public void onNameChanged(String oldName) {
        // All six callbacks run the same two steps, so every kind of gage edit has the same effect
        // on the basin.
        diversion.getBasin().setModified(true);
        diversion.getBasin().setComputeCurrent(false);
    }

    @Override
    public void onDescriptionChanged(String oldDescription) {
        diversion.getBasin().setModified(true);
        diversion.getBasin().setComputeCurrent(false);
    }

    @Override
    public void onPairChanged(String oldPairName, String oldPairDescription) {
        diversion.getBasin().setModified(true);
        diversion.getBasin().setComputeCurrent(false);
    }

    @Override
    public void onUpdate() {
        diversion.getBasin().setModified(true);
        diversion.getBasin().setComputeCurrent(false);
    }

    @Override
    public void onIndexChanged(int index) {
        diversion.getBasin().setModified(true);
        diversion.getBasin().setComputeCurrent(false);
    }

    @Override
    public void onCountChanged(int newCount) {
        diversion.getBasin().setModified(true);
        diversion.getBasin().setComputeCurrent(false);
    }
}
