/*
 * Listens to one flow gage for SpecifiedFlowDiversion. On any change to the gage (name,
 * description, pair, data, index or count), it marks the diversion's basin element as modified and
 * its results as not current. The diversion makes one link for the gage it names. It detaches that
 * link when the name changes or the diversion is released, and detach also drops the diversion
 * reference.
 */
package hms.model.basin.diversion;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

/**
 * Flow gage linking class
 *
 */
class FlowGageLink extends DataListener
{
    final SpecifiedFlowDiversion outer;
    private SpecifiedFlowDiversion diversion;

    public FlowGageLink(SpecifiedFlowDiversion outer, SpecifiedFlowDiversion diversion, TimeSeriesGage gage) {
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
        // on the basin element.
        diversion.getBasinElement().setModified(true);
        diversion.getBasinElement().setComputeCurrent(false);
    }

    @Override
    public void onDescriptionChanged(String oldDescription) {
        diversion.getBasinElement().setModified(true);
        diversion.getBasinElement().setComputeCurrent(false);
    }

    @Override
    public void onPairChanged(String oldPairName, String oldPairDescription) {
        diversion.getBasinElement().setModified(true);
        diversion.getBasinElement().setComputeCurrent(false);
    }

    @Override
    public void onUpdate() {
        diversion.getBasinElement().setModified(true);
        diversion.getBasinElement().setComputeCurrent(false);
    }

    @Override
    public void onIndexChanged(int index) {
        diversion.getBasinElement().setModified(true);
        diversion.getBasinElement().setComputeCurrent(false);
    }

    @Override
    public void onCountChanged(int newCount) {
        diversion.getBasinElement().setModified(true);
        diversion.getBasinElement().setComputeCurrent(false);
    }
}
