/*
 * Follows one ForecastAlternative: the constructor registers with it, and detach unregisters and
 * drops the reference. The alternative calls the event methods in the middle block. Each of these
 * forwards to one or more of the generic handlers above it and, for a few events, to the named
 * hooks at the end. Every handler is empty here, so subclasses override only what they need. The
 * mapping does not follow the names: a loss rate zone name change arrives at onSetSource, and a
 * time interval change at onIndexAdded.
 */
package hms.model.forecast;

import hec.heclib.util.HecTime;

import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.basin.BasinElement3;

import java.util.TimeZone;

public class ForecastObserver {
    /**
     * Null when the observer was constructed with null or after detach; getName then throws
     * NullPointerException.
     */
    protected ForecastAlternative alternative;

    /**
     * A null alternative is allowed and leaves the observer unregistered.
     */
    public ForecastObserver(ForecastAlternative alternative) {
        this.alternative = alternative;
        if (this.alternative != null) {
            this.alternative.addListener(this);
        }
    }

    /**
     * A second call finds the reference null and does nothing.
     */
    public void detach() {
        if (alternative != null) {
            alternative.removeListener(this);
            alternative = null;
        }
    }

    public String getName() {
        return alternative.getKey();
    }

    /**
     * Generic handlers, all empty. Which alternative event reaches each one is decided only by the
     * forwarding methods below; for example, onReset receives onComponentsChanged.
     */
    public void onReset() {
    }

    public void onPairChanged(String name, String newValue) {
    }

    public void onRemoveName(String name) {
    }

    public void onAddName(String name) {
    }

    public void onRenameEntry(String name) {
    }

    public void onSetSource(String source) {
    }

    public void onSetEnabled(boolean enable) {
    }

    public void onSetLabel(String keyLabel) {
    }

    public void onSetVisible(boolean visibility) {
    }

    public void onSetPath(String filename) {
    }

    public void onSetSaved(boolean enabled) {
    }

    public void onRefresh() {
    }

    public void onComputeMethodChanged(ComputationMethodCategory category) {
    }

    public void onStartTime(HecTime time) {
    }

    public void onEndTime(HecTime time) {
    }

    public void onTimeStepChanged(HecTime time) {
    }

    public void onIndexAdded(int columns) {
    }

    public void onCountChanged(int rows) {
    }

    public void onIndexChanged(int row) {
    }

    public void onTimeZoneChanged(TimeZone zone) {
    }

    public void onSetDescription(String description) {
    }

    public void onClear() {
    }

    public void onFinish() {
    }

    public void onSetFlag(String name, boolean flag) {
    }

    public void onAttributeSet(String name, ModelParameter parameter) {
    }

    public void onAttributeAdded(String name, ModelParameter parameter) {
    }

    public void onAttributeChanged(String name, ModelParameter parameter) {
    }

    public void onAttributeRemoved(String name, ModelParameter parameter) {
    }

    public void onAttributeUpdated(String name, ModelParameter parameter) {
    }

    public void onAttributeFinalized(String name, ModelParameter parameter) {
    }

    public void onValueSet(String name, ComputationMethod method) {
    }

    public void onElementComputed(BasinElement3 element, ComputationMethodCategory category) {
    }

    /*
     * The events as the alternative fires them. Each hands on to the handlers above that
     * subclasses override, and to the handlers of the host plug-in's forwarder below.
     */
    public void onChanged() { onRefresh(); alternativeChanged(); }
    public void onStartTimeChanged(HecTime time) { onStartTime(time); }
    public void onEndTimeChanged(HecTime time) { onEndTime(time); }
    public void onForecastTimeChanged(HecTime time) { onTimeStepChanged(time); }
    /**
     * An interval change goes both to onIndexAdded and to the timeStepChanged hook.
     */
    public void onTimeIntervalChanged(int interval) { onIndexAdded(interval); timeStepChanged(interval); }
    public void onGridWriteIntervalChanged(int interval) { onCountChanged(interval); }
    public void onGridWriteTimeShiftChanged(int shift) { onIndexChanged(shift); }
    /**
     * The old name and then the new name arrive at onPairChanged as its name and newValue
     * parameters.
     */
    public void onNameChanged(String oldName, String newName) { onPairChanged(oldName, newName); }
    public void onDescriptionChanged(String description) { onSetDescription(description); }
    public void onBasinModelNameChanged(String name) { basinModelChanged(name); }
    /**
     * Met model name changes reach no handler; a subclass must override this method itself to see
     * them, as with onDssFileChanged.
     */
    public void onMetModelNameChanged(String name) { }
    /**
     * Each zone name change goes to its generic handler and to the matching named hook. The
     * configured flags go only to onSetEnabled, onSetVisible and onSetSaved.
     */
    public void onLossRateZoneNameChanged(String name) { onSetSource(name); lossZoneConfigChanged(name); }
    public void onLossRateZoneConfigured(boolean configured) { onSetEnabled(configured); }
    public void onTransformZoneNameChanged(String name) { onSetLabel(name); transformZoneConfigChanged(name); }
    public void onTransformZoneConfigured(boolean configured) { onSetVisible(configured); }
    public void onBaseflowZoneNameChanged(String name) { onSetPath(name); baseflowZoneConfigChanged(name); }
    public void onBaseflowZoneConfigured(boolean configured) { onSetSaved(configured); }
    public void onComputeFinished() { onFinish(); }
    public void onCategoryChanged(ComputationMethodCategory category) { onComputeMethodChanged(category); }
    public void onDssFileChanged(String path) { }
    public void onComponentCategoryChanged(BasinElement3 element, ComputationMethodCategory category) { onElementComputed(element, category); }
    /**
     * The component name and its dirty flag are passed unchanged to onSetFlag.
     */
    public void onComputeDirtyChanged(String name, boolean dirty) { onSetFlag(name, dirty); }
    public void onComputeReset() { onClear(); }
    public void onComponentsChanged() { onReset(); }
    /**
     * Zone adjustments land on onAttributeAdded, onAttributeChanged and onAttributeRemoved;
     * element adjustments land on onAttributeSet, onAttributeUpdated and onAttributeFinalized.
     */
    public void onZoneAdjustmentAdded(String name, ModelParameter parameter) { onAttributeAdded(name, parameter); }
    public void onZoneAdjustmentReplaced(String name, ModelParameter parameter) { onAttributeChanged(name, parameter); }
    public void onZoneAdjustmentRemoved(String name, ModelParameter parameter) { onAttributeRemoved(name, parameter); }
    public void onElementAdjustmentAdded(String name, ModelParameter parameter) { onAttributeSet(name, parameter); }
    public void onElementAdjustmentReplaced(String name, ModelParameter parameter) { onAttributeUpdated(name, parameter); }
    public void onElementAdjustmentRemoved(String name, ModelParameter parameter) { onAttributeFinalized(name, parameter); }
    public void onElementMethodAdjusted(String name, ComputationMethod method) { onValueSet(name, method); }

    /**
     * Named hooks, empty by default. They are reached from onBasinModelNameChanged, the three zone
     * name changes, onTimeIntervalChanged and onChanged.
     */
    public void basinModelChanged(String name) {
    }

    public void lossZoneConfigChanged(String name) {
    }

    public void transformZoneConfigChanged(String name) {
    }

    public void baseflowZoneConfigChanged(String name) {
    }

    public void timeStepChanged(int interval) {
    }

    public void alternativeChanged() {
    }
}
