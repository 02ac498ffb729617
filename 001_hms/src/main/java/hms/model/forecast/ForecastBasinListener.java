/*
 * Keeps a forecast alternative in step with one basin. Component additions, removals and pair
 * changes make the alternative clear its components, call getComponents and then announce the
 * change. A time change hands the start time to markDirtyIfAfter. Zone set additions, removals and
 * name changes first send a compute-finished notice; removals and renames also empty or carry over
 * any of the alternative's three zone names that matched. detach drops the alternative reference.
 */
package hms.model.forecast;

import hec.heclib.util.HecTime;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;
import hms.model.basin.ZoneSet;
import hms.model.data.DataSettings;

class ForecastBasinListener extends BasinListenerAdapter {
    private ForecastAlternative alternative;

    ForecastBasinListener(Basin basin, ForecastAlternative alternative) {
        super(basin);
        this.alternative = alternative;
    }

    @Override
    public void detach() {
        super.detach();
        alternative = null;
    }

    @Override
    public void onTimeChanged(HecTime startTime) {
        alternative.markDirtyIfAfter(startTime);
    }

    @Override
    public void onComponentRemoved(BasinElement3 element) {
        alternative.clearComponents();
        alternative.getComponents();
        alternative.notifyComponentsChanged();
    }

    @Override
    public void onComponentAdded(BasinElement3 element) {
        // Same reset as for a removal; the element plays no part.
        alternative.clearComponents();
        alternative.getComponents();
        alternative.notifyComponentsChanged();
    }

    @Override
    public void onPairChanged(String newName, String oldName) {
        // Neither name is used; a pair change triggers the same full component reset.
        alternative.clearComponents();
        alternative.getComponents();
        alternative.notifyComponentsChanged();
    }

    @Override
    public void onConfigurationAdded(ZoneSet zoneSet) {
        alternative.notifyComputeFinished();
    }

    @Override
    public void onNameRenamed(String name, String value) {
        alternative.notifyComputeFinished();

        if (DataSettings.getCollator().equals(name, alternative.getLossRateZoneName())) {
            alternative.setLossRateZoneName(value);
        }
        if (DataSettings.getCollator().equals(name, alternative.getTransformZoneName())) {
            alternative.setTransformZoneName(value);
        }
        if (DataSettings.getCollator().equals(name, alternative.getBaseflowZoneName())) {
            alternative.setBaseflowZoneName(value);
        }
    }

    @Override
    public void onConfigurationRemoved(ZoneSet zoneSet) {
        alternative.notifyComputeFinished();

        // Clear zone names that referred to the removed zone set
        if (DataSettings.getCollator().equals(zoneSet.getName(), alternative.getLossRateZoneName())) {
            alternative.setLossRateZoneName("");
        }
        if (DataSettings.getCollator().equals(zoneSet.getName(), alternative.getTransformZoneName())) {
            alternative.setTransformZoneName("");
        }
        if (DataSettings.getCollator().equals(zoneSet.getName(), alternative.getBaseflowZoneName())) {
            alternative.setBaseflowZoneName("");
        }
    }
}
