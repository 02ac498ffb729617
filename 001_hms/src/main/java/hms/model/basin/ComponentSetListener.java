package hms.model.basin;

import java.util.List;

/**
 * Listens to the elements of a basin model's component set: it registers with the set when
 * built and leaves it on detach, release or clear. The set calls the hooks below; each listener
 * overrides those it needs.
 */
public abstract class ComponentSetListener {

    /** Change types passed to onComponentsChanged. */
    public static final int ADDED = 1;
    public static final int REMOVED = 2;
    public static final int MOVED = 3;

    private ComponentSet set;

    public ComponentSetListener(ComponentSet set) {
        this.set = set;
        if (set != null) {
            set.addListener(this);
        }
    }

    public void detach() {
        if (set != null) {
            set.removeListener(this);
            set = null;
        }
    }

    public void release() {
        detach();
    }

    public void clear() {
        detach();
    }

    /**
     * @return The name of the basin model that owns the set, or "" once detached.
     */
    public String getBasinName() {
        return set == null ? "" : set.getBasinName();
    }

    public String getControlName() {
        return getBasinName();
    }

    /** An element was added, removed or moved; index is its position, locidx its new one. */
    public void onComponentsChanged(int type, int index, int locidx) {
    }

    /** Counts of elements added and removed, and the size that results. */
    public void onSetItemsChanged(int add, int remove, int result) {
    }

    /** The size before, the first index touched and the size after a change. */
    public void onRangeChanged(int oldSize, int startIndex, int newSize) {
    }

    public void onContentsChanged() {
    }

    public void onSetChanged() {
    }

    /** The named elements were moved before the element named. */
    public void onComponentsMoved(List names, String before) {
    }

    /** The set was emptied. */
    public void onCleared() {
    }

    /** The basin finished computing an element. */
    public void forwardBasinUpdate() {
    }

    /** Compute progress of the basin. */
    public void forwardBasinStep(int progress, int total, int iteration) {
    }
}
