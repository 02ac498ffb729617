/*
 * Lets a class watch a basin by overriding only the hooks it needs, without writing its own
 * registration. The basin holds the adapter as an observer from construction until the first
 * detach, and the one piece of state is that basin reference. Several entry methods hand their
 * event on to narrower hooks in a fixed order, so overriding an entry method without calling super
 * silences every hook it would have reached.
 */
package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.model.data.ExtentBox;

/**
 * Observer of a basin model. It registers with the basin when built and leaves it on detach,
 * release, clear or dispose. The basin calls the on... hooks; by default an element, rename,
 * text or configuration event is handed on to the other hooks that name the same event, so an
 * observer overrides whichever of them it needs.
 */
public class BasinListenerAdapter {

    /**
     * Null once detached; the null checks make repeated detaches harmless and stop rename lookups.
     */
    private Basin basin;

    /**
     * A null basin gives an adapter that never registers, and detach then does nothing.
     */
    public BasinListenerAdapter(Basin basin) {
        this.basin = basin;
        if (basin != null) {
            basin.addObserver(this);
        }
    }

    public Basin getBasin() {
        return basin;
    }

    public void detach() {
        if (basin != null) {
            basin.removeObserver(this);
            basin = null;
        }
    }

    /**
     * Release, clear and dispose all detach, so an override of any of them must call super or the
     * basin keeps this observer.
     */
    public void release() {
        detach();
    }

    public void clear() {
        detach();
    }

    public void dispose() {
        detach();
    }

    public void onComputeLocalFlowChanged(boolean compute) {
    }

    public void onMissingFlowChanged(boolean toZero) {
    }

    public void onFlowRatioChanged(boolean enabled) {
    }

    public void onUnitSystemChanged(int unitSystem) {
    }

    public void onExtentChanged(ExtentBox extent) {
    }

    public void onComputeRequested() {
    }

    public void onEvapotranspirationChanged(boolean enabled) {
    }

    public void onSnowmeltChanged(boolean enabled) {
    }

    public void onElementAdded(BasinElement3 element) {
        onComponentAdded(element);
    }

    public void onComponentAdded(BasinElement3 element) {
    }

    /**
     * The general hook runs first; the narrower removal hook is reached only when the element is
     * also a BasinElement.
     */
    public void onElementRemoved(BasinElement3 element) {
        onComponentRemoved(element);
        if (element instanceof BasinElement) {
            forwardBasinRemoval((BasinElement) element);
        }
    }

    public void onComponentRemoved(BasinElement3 element) {
    }

    public void forwardBasinRemoval(BasinElement element) {
    }

    /**
     * A plain BasinElement3 reaches five hooks in the order below, and a BasinElement reaches a
     * sixth, forwardBasinChange, last.
     */
    public void onComponentChange(BasinElement3 element) {
        onComponentChanged(element);
        onElementChanged(element);
        onElementUpdated(element);
        elementModified(element);
        notifyComponentChange(element);
        if (element instanceof BasinElement) {
            forwardBasinChange((BasinElement) element);
        }
    }

    public void onComponentChanged(BasinElement3 element) {
    }

    public void onElementChanged(BasinElement3 element) {
    }

    public void onElementUpdated(BasinElement3 element) {
    }

    public void elementModified(BasinElement3 element) {
    }

    public void notifyComponentChange(BasinElement3 element) {
    }

    public void forwardBasinChange(BasinElement element) {
    }

    /**
     * The four name hooks always run; the element hook runs only while attached and only if the
     * lookup finds the element.
     */
    public void onElementRenamed(String oldName, String newName) {
        onRenamed(oldName, newName);
        onNameRenamed(oldName, newName);
        onPairRenamed(oldName, newName);
        forwardBasinRename(oldName, newName);
        if (basin != null) {
            // The lookup uses the new name, so it finds the element only once the basin already
            // knows it by that name; a null result skips the element hook.
            BasinElement element = basin.findComponent(newName);
            if (element != null) {
                onElementRenamed(element);
            }
        }
    }

    public void onElementRenamed(BasinElement3 element) {
    }

    public void onRenamed(String oldName, String newName) {
    }

    public void onNameRenamed(String oldName, String newName) {
    }

    public void onPairRenamed(String oldName, String newName) {
    }

    public void forwardBasinRename(String oldName, String newName) {
    }

    /**
     * Only forwardBasinFlag hears this event; onNameChanged and onPairChanged are not reached from
     * here.
     */
    public void onTextChanged(String text, boolean flag) {
        forwardBasinFlag(text, flag);
    }

    public void onNameChanged(String name) {
    }

    public void forwardBasinFlag(String field, boolean flag) {
    }

    public void onPairChanged(String first, String second) {
    }

    public void onTimeChanged(HecTime time) {
        forwardBasinTime(time);
    }

    public void forwardBasinTime(HecTime time) {
    }

    public void setTimeStep(int minutes) {
    }

    /**
     * Each configuration add or remove is handed to the matching zone hook, so either name may be
     * overridden.
     */
    public void onConfigurationAdded(ZoneSet config) {
        onZoneAdded(config);
    }

    public void onZoneAdded(ZoneSet config) {
    }

    /**
     * Renames and active-configuration changes have no second hook; override these methods
     * directly.
     */
    public void onConfigurationRenamed(String oldName, String newName) {
    }

    public void onActiveConfigurationChanged(ZoneSet config) {
    }

    public void onConfigurationRemoved(ZoneSet config) {
        onZoneRemoved(config);
    }

    public void onZoneRemoved(ZoneSet config) {
    }

    /*
     * Element notifications the basin sends when a subbasin, reach, diversion or source is added
     * or removed, in the order it sends them; each is handed to the hook that names it.
     */

    public void onSubBasinChange1(BasinElement element) {
        onSubbasinChanged(element);
    }

    /**
     * Notifications two to seven of a subbasin are not forwarded, so only an override of the
     * numbered method itself hears them.
     */
    public void onSubBasinChange2(BasinElement element) {
    }

    public void onSubBasinChange3(BasinElement element) {
    }

    public void onSubBasinChange4(BasinElement element) {
    }

    public void onSubBasinChange5(BasinElement element) {
    }

    public void onSubBasinChange6(BasinElement element) {
    }

    public void onSubBasinChange7(BasinElement element) {
    }

    public void onReachChange1(BasinElement element) {
        onReachChanged(element);
    }

    /**
     * One route notification reaches two hooks, onReachRouteChanged first and then onRouteChanged.
     */
    public void onReachChange2(BasinElement element) {
        onReachRouteChanged(element);
        onRouteChanged(element);
    }

    public void onReachChange3(BasinElement element) {
        onChannelLossChanged(element);
    }

    public void onReachChange4(BasinElement element) {
        onSedimentChanged(element);
    }

    public void onDiversionChange1(BasinElement element) {
        onDiversionChanged(element);
    }

    public void onDiversionChange2(BasinElement element) {
        onDiversionFlowChanged(element);
    }

    public void onSourceChange1(BasinElement element) {
        onSourceChanged(element);
    }

    public void onSourceChange2(BasinElement element) {
        onSourceFlowChanged(element);
    }

    public void onSourceChange3(BasinElement element) {
        onSourceSedimentChanged(element);
    }

    /**
     * These named hooks hear the numbered notifications above; each of them does nothing by
     * default.
     */
    public void onSubbasinChanged(BasinElement3 element) {
    }

    public void onReachChanged(BasinElement3 element) {
    }

    public void onReachRouteChanged(BasinElement3 element) {
    }

    public void onRouteChanged(BasinElement3 element) {
    }

    public void onChannelLossChanged(BasinElement3 element) {
    }

    public void onSedimentChanged(BasinElement3 element) {
    }

    public void onDiversionChanged(BasinElement3 element) {
    }

    public void onDiversionFlowChanged(BasinElement3 element) {
    }

    public void onDiversionSedimentChanged(BasinElement3 element) {
    }

    public void onSourceChanged(BasinElement3 element) {
    }

    public void onSourceFlowChanged(BasinElement3 element) {
    }

    public void onSourceSedimentChanged(BasinElement3 element) {
    }

    public void onSourceQualityChanged(BasinElement3 element) {
    }

    public void onReservoirChanged(BasinElement3 element) {
    }

    public void onJunctionChanged(BasinElement3 element) {
    }

    public void onSinkChanged(BasinElement3 element) {
    }
}
