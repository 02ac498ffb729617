package hms.model.basin;

import hec.map.MapObject;
import hec.map.WorldRect;

import java.util.List;

/**
 * Hears the changes of a basin's map settings (BasinContext). It registers with the context
 * when made and leaves it on release; subclasses override the callbacks they need, the others
 * ignore the change.
 */
public abstract class BasinListener {

    protected BasinContext context;

    public BasinListener(BasinContext context) {
        this.context = context;
        if (context != null) {
            context.addListener(this);
        }
    }

    public void release() {
        if (context != null) {
            context.removeListener(this);
        }
        context = null;
    }

    public void dispose() {
        release();
    }

    /** The grid lines were shown or hidden. */
    public void onEditableChanged(boolean newValue) {
    }

    /** The extent method was chosen. */
    public void onSelectionIndexChanged(int index) {
    }

    public void onExtentChanged(WorldRect extent) {
    }

    public void onViewChanged(WorldRect view) {
    }

    /** The background maps changed; the list holds the map objects, in order. */
    public void onElementsChanged(List maps) {
    }

    public void onObjectToggled(MapObject mapObject, boolean visible) {
    }

    public void onObjectModified(MapObject mapObject, int index) {
    }

    public void onObjectMoved(MapObject mapObject, int index) {
    }

    public void onShowIconsChanged(boolean value) {
    }

    public void onShowNamesChanged(int value) {
    }

    public void onShowMapObjectsChanged(boolean value) {
    }

    public void onShowFlowDirectionChanged(boolean value) {
    }
}
