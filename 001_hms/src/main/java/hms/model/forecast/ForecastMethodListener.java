/*
 * Tells one forecast alternative when the zone set it watches changes, provided that set is named
 * by the alternative's loss rate, transform or baseflow zone name. Each handler compares the set's
 * current name with those three names under DataSettings' collator. For each match, in that order,
 * it calls onComputeMethodChanged with the matching category. Zone additions and removals also
 * send a configured notice with true; renames and zone edits do not. detach drops the alternative.
 */
package hms.model.forecast;

import hms.model.ComputationMethodCategory;
import hms.model.basin.Zone;
import hms.model.basin.ZoneListenerAdapter;
import hms.model.basin.ZoneSet;
import hms.model.data.DataSettings;

class ForecastMethodListener extends ZoneListenerAdapter {
    private ForecastAlternative alternative;

    ForecastMethodListener(ZoneSet zone, ForecastAlternative alternative) {
        super(zone);
        this.alternative = alternative;
    }

    @Override
    public void detach() {
        super.detach();
        alternative = null;
    }

    @Override
    public void onZoneAdded(Zone zone) {
        String lossRateZoneName = alternative.getLossRateZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), lossRateZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.LOSS_RATE);
            alternative.notifyLossRateZoneConfigured(true);
        }
        String transformZoneName = alternative.getTransformZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), transformZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.TRANSFORM);
            alternative.notifyTransformZoneConfigured(true);
        }
        String baseflowZoneName = alternative.getBaseflowZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), baseflowZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.BASEFLOW);
            alternative.notifyBaseflowZoneConfigured(true);
        }
    }

    @Override
    public void onZoneRemoved(Zone zone) {
        String lossRateZoneName = alternative.getLossRateZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), lossRateZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.LOSS_RATE);
            alternative.notifyLossRateZoneConfigured(true);
        }
        String transformZoneName = alternative.getTransformZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), transformZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.TRANSFORM);
            alternative.notifyTransformZoneConfigured(true);
        }
        String baseflowZoneName = alternative.getBaseflowZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), baseflowZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.BASEFLOW);
            alternative.notifyBaseflowZoneConfigured(true);
        }
    }

    @Override
    public void onNameChanged(String newName, String oldName) {
        String lossRateZoneName = alternative.getLossRateZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), lossRateZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.LOSS_RATE);
        }
        String transformZoneName = alternative.getTransformZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), transformZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.TRANSFORM);
        }
        String baseflowZoneName = alternative.getBaseflowZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), baseflowZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.BASEFLOW);
        }
    }

    @Override
    public void onZoneChanged(Zone zone) {
        String lossRateZoneName = alternative.getLossRateZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), lossRateZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.LOSS_RATE);
        }
        String transformZoneName = alternative.getTransformZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), transformZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.TRANSFORM);
        }
        String baseflowZoneName = alternative.getBaseflowZoneName();
        if (DataSettings.getCollator().equals(zoneSet.getName(), baseflowZoneName)) {
            alternative.onComputeMethodChanged(ComputationMethodCategory.BASEFLOW);
        }
    }
}
