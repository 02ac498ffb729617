/*
 * Holds a basin's elements in a list whose order callers can change, and reports each addition,
 * removal and move to registered listeners. Mutators and most readers synchronize on the set. The
 * listener list has its own lock and is copied before each notification. Changes made between
 * startCopy and endCopy leave the dirty flag as it was. Queries return new lists, so callers can
 * keep or alter them without touching the set. The method filters read each element's subbasin or
 * reach method by the class of the method kind and keep the elements whose method equals the one
 * asked for.
 */
package hms.model.basin;

import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.project.ComponentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The ordered set of elements of a basin model. Adding, removing and reordering elements marks
 * the set dirty; the filters keep the order of the list they are given.
 */
public class ComponentSet {

    /**
     * Release sets this to null, and getBasinName then gives an empty string.
     */
    private Basin basin;
    /**
     * This order is what listeners are told about, what moves change and what every filter and
     * query keeps.
     */
    private List elements = new ArrayList();
    /**
     * changed() raises this after each successful add, remove, sort or move unless a copy is in
     * progress; only setDirty clears it.
     */
    private boolean dirty;
    private boolean copying;
    /**
     * Guarded by its own lock rather than the set's, so registering a listener does not wait for a
     * set operation to finish.
     */
    private List listeners = new ArrayList();

    public ComponentSet(Basin basin) {
        this.basin = basin;
    }

    /**
     * Copies every element of the source set into the new basin, in the same order. Links are
     * not copied; the basin rebuilds them by name.
     */
    public ComponentSet(Basin basin, ComponentSet source) {
        // Elements the basin cannot copy (a null copy) are skipped, so the new set can be shorter
        // than the source. The copies go straight into the list, so the set starts not dirty and
        // no change is fired.
        this(basin);
        for (Iterator it = source.elements.iterator(); it.hasNext(); ) {
            BasinElement copy = basin.copyComponent((BasinElement) it.next());
            if (copy != null) {
                elements.add(copy);
            }
        }
    }

    public void addListener(ComponentSetListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ComponentSetListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    String getBasinName() {
        return basin == null ? "" : basin.getName();
    }

    /**
     * Notifying over a snapshot lets a listener add or remove listeners from inside its callback
     * without a ConcurrentModificationException, and the listener lock is not held during
     * callbacks.
     */
    private List listenerCopy() {
        synchronized (listeners) {
            return new ArrayList(listeners);
        }
    }

    /**
     * Tells the listeners of an element added, removed or moved at the index.
     */
    private void fireChanged(int type, int index, int oldSize) {
        List copy = listenerCopy();
        int size = elements.size();
        for (int i = 0; i < copy.size(); i++) {
            ComponentSetListener listener = (ComponentSetListener) copy.get(i);
            // Each listener gets these five calls in this order, with the index as both ends of
            // the changed range. For example, adding to a set of 3 gives size 4, index 3 and
            // oldSize 3, so onSetItemsChanged(1, 0, 4) and onRangeChanged(3, 3, 4). Moves pass the
            // current size as oldSize.
            listener.onComponentsChanged(type, index, index);
            listener.onSetItemsChanged(type == ComponentSetListener.ADDED ? 1 : 0,
                    type == ComponentSetListener.REMOVED ? 1 : 0, size);
            listener.onRangeChanged(oldSize, index, size);
            listener.onContentsChanged();
            listener.onSetChanged();
        }
    }

    /**
     * Tells the listeners of compute progress: an element computed, step of total.
     */
    public void fireComputeStep(int progress, int total, int iteration) {
        // Takes only the listener lock for the snapshot, not the set's lock, because it reads no
        // elements.
        List copy = listenerCopy();
        for (int i = 0; i < copy.size(); i++) {
            ComponentSetListener listener = (ComponentSetListener) copy.get(i);
            listener.forwardBasinStep(progress, total, iteration);
            listener.forwardBasinUpdate();
        }
    }

    /**
     * Listeners learn of the clearing through onCleared, not fireChanged, and stay registered
     * afterwards.
     */
    public synchronized void release() {
        for (int i = 0; i < elements.size(); i++) {
            ((BasinElement3) elements.get(i)).release();
        }
        elements.clear();
        List copy = listenerCopy();
        for (int i = 0; i < copy.size(); i++) {
            ((ComponentSetListener) copy.get(i)).onCleared();
        }
        basin = null;
    }

    /**
     * Starts a copy: changes made while copying do not mark the set dirty.
     */
    public void startCopy() {
        copying = true;
    }

    public void endCopy() {
        copying = false;
    }

    /**
     * Each mutator calls this before firing, so a listener that reads isDirty during the callback
     * sees the new state.
     */
    private void changed() {
        if (!copying) {
            dirty = true;
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean flag) {
        dirty = flag;
    }

    /**
     * Duplicates are not checked, so the same element can be added twice. Index and oldSize both
     * equal the new last index.
     */
    public synchronized void add(BasinElement3 element) {
        elements.add(element);
        changed();
        fireChanged(ComponentSetListener.ADDED, elements.size() - 1, elements.size() - 1);
    }

    /**
     * The index is taken before the removal because listeners need the old position. It is never
     * -1 when passed on, since nothing fires unless something was removed. Only the first
     * occurrence goes, and size plus one rebuilds the old size.
     */
    public synchronized boolean remove(BasinElement3 element) {
        int index = elements.indexOf(element);
        boolean removed = elements.remove(element);
        if (removed) {
            changed();
            fireChanged(ComponentSetListener.REMOVED, index, elements.size() + 1);
        }
        return removed;
    }

    public synchronized int size() {
        return elements.size();
    }

    public synchronized Object get(int index) {
        return elements.get(index);
    }

    /**
     * The iterator walks a snapshot, so changes to the set during iteration neither show up nor
     * throw, and removing through the iterator leaves the set alone.
     */
    public synchronized Iterator iterator() {
        return new ArrayList(elements).iterator();
    }

    public synchronized List getElements() {
        return new ArrayList(elements);
    }

    public synchronized List getElementList() {
        return new ArrayList(elements);
    }

    /**
     * Matches names exactly with String.equals, and with duplicate names the first in list order
     * wins. Its callers all hold the set's lock.
     */
    private BasinElement3 find(String name) {
        for (int i = 0; i < elements.size(); i++) {
            BasinElement3 element = (BasinElement3) elements.get(i);
            if (element.getName().equals(name)) {
                return element;
            }
        }
        return null;
    }

    public synchronized List getElementsOfType(ComponentType type) {
        return selectElements(elements, type);
    }

    public synchronized List getComponentsOfType(ComponentType type) {
        return selectElements(elements, type);
    }

    /**
     * @return The elements of the list that have the type; every element for UNSPECIFIED.
     */
    public List selectElements(List list, ComponentType type) {
        List result = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            BasinElement3 element = (BasinElement3) it.next();
            if (type.equals(ComponentType.UNSPECIFIED) || element.getComponentType().equals(type)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * @return The elements of this set named in the list, each once.
     */
    public synchronized List filterElements(List list) {
        List result = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            BasinElement3 element = find(it.next().toString());
            if (element != null && !result.contains(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * @return The elements of this set named in the list that have the type.
     */
    public synchronized List findComponents(List names, ComponentType type) {
        List result = new ArrayList();
        for (Iterator it = names.iterator(); it.hasNext(); ) {
            BasinElement3 element = find(it.next().toString());
            if (element != null && element.getComponentType().equals(type)) {
                result.add(element);
            }
        }
        return result;
    }

    public synchronized List getComputePoints() {
        List result = new ArrayList();
        for (int i = 0; i < elements.size(); i++) {
            BasinElement3 element = (BasinElement3) elements.get(i);
            if (element.isComputationPoint()) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * @return The elements upstream of the element, optionally stopping at computation points.
     */
    public List getUpstreamComponents(BasinElement3 element, boolean stopAtComputationPoint) {
        return element.getUpstreamList(stopAtComputationPoint);
    }

    /**
     * The method of an element for one kind of method: subbasin methods for subbasins, reach
     * methods for reaches, null otherwise.
     */
    private static Object methodOf(BasinElement3 element, Class kind) {
        if (element instanceof BasinModel) {
            BasinModel subbasin = (BasinModel) element;
            if (kind == LossRateMethod.class) {
                return subbasin.getLossRateMethod();
            } else if (kind == TransformMethod.class) {
                return subbasin.getTransformMethod();
            } else if (kind == BaseflowMethod.class) {
                return subbasin.getBaseflowMethod();
            } else if (kind == CanopyMethod.class) {
                return subbasin.getCanopyMethod();
            } else if (kind == SurfaceMethod.class) {
                return subbasin.getSurfaceMethod();
            } else if (kind == SedimentMethod.class) {
                return subbasin.getErosionType();
            }
        } else if (element instanceof ReachComponent) {
            ReachComponent reach = (ReachComponent) element;
            if (kind == RouteMethod.class) {
                return reach.getRouteMethod();
            } else if (kind == ChannelLossMethod.class) {
                return reach.getChannelLossMethod();
            } else if (kind == SedimentRouteMethod.class) {
                return reach.getSedimentRouteMethod();
            }
        }
        return null;
    }

    /**
     * Keeps the order of the list it is given. A null method never matches, because null methods
     * of elements are skipped and equals(null) is false for the rest.
     */
    private static List filterByMethod(List list, Class kind, Object method) {
        List result = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            BasinElement3 element = (BasinElement3) it.next();
            Object used = methodOf(element, kind);
            if (used != null && used.equals(method)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * The filterElementsBy methods work on any list the caller gives and take no lock; the
     * getElementsBy methods run the same filter over the whole set under its lock.
     */
    public List filterElementsByRouteMethod(List list, RouteMethod method) {
        return filterByMethod(list, RouteMethod.class, method);
    }

    public List filterElementsByChannelLossMethod(List list, ChannelLossMethod method) {
        return filterByMethod(list, ChannelLossMethod.class, method);
    }

    public List filterElementsBySedimentRouteMethod(List list, SedimentRouteMethod method) {
        return filterByMethod(list, SedimentRouteMethod.class, method);
    }

    public List filterElementsByLossRateMethod(List list, LossRateMethod method) {
        return filterByMethod(list, LossRateMethod.class, method);
    }

    public List filterElementsByTransformMethod(List list, TransformMethod method) {
        return filterByMethod(list, TransformMethod.class, method);
    }

    public List filterElementsByBaseflowMethod(List list, BaseflowMethod method) {
        return filterByMethod(list, BaseflowMethod.class, method);
    }

    public List filterElementsBySedimentMethod(List list, SedimentMethod method) {
        return filterByMethod(list, SedimentMethod.class, method);
    }

    public List filterElementsByCanopyMethod(List list, CanopyMethod method) {
        return filterByMethod(list, CanopyMethod.class, method);
    }

    public List filterElementsBySurfaceMethod(List list, SurfaceMethod method) {
        return filterByMethod(list, SurfaceMethod.class, method);
    }

    public synchronized List getElementsByRouteMethod(RouteMethod method) {
        return filterByMethod(elements, RouteMethod.class, method);
    }

    public synchronized List getElementsByChannelLossMethod(ChannelLossMethod method) {
        return filterByMethod(elements, ChannelLossMethod.class, method);
    }

    public synchronized List getElementsBySedimentRouteMethod(SedimentRouteMethod method) {
        return filterByMethod(elements, SedimentRouteMethod.class, method);
    }

    public synchronized List getElementsByLossRateMethod(LossRateMethod method) {
        return filterByMethod(elements, LossRateMethod.class, method);
    }

    public synchronized List getElementsByTransformMethod(TransformMethod method) {
        return filterByMethod(elements, TransformMethod.class, method);
    }

    public synchronized List getElementsByBaseflowMethod(BaseflowMethod method) {
        return filterByMethod(elements, BaseflowMethod.class, method);
    }

    public synchronized List getElementsBySedimentMethod(SedimentMethod method) {
        return filterByMethod(elements, SedimentMethod.class, method);
    }

    public synchronized List getElementsByCanopyMethod(CanopyMethod method) {
        return filterByMethod(elements, CanopyMethod.class, method);
    }

    public synchronized List getElementsBySurfaceMethod(SurfaceMethod method) {
        return filterByMethod(elements, SurfaceMethod.class, method);
    }

    /**
     * Sorts the elements in their natural order.
     */
    public synchronized void sort() {
        // Collections.sort throws ClassCastException unless the elements are Comparable with one
        // another. The whole list is reported as moved from index 0.
        Collections.sort(elements);
        changed();
        fireChanged(ComponentSetListener.MOVED, 0, elements.size());
    }

    /**
     * Moves the elements from start to end (both inclusive) before the element at the
     * destination, an index of the list before the move.
     */
    public synchronized void moveUp(int start, int end, int destination) {
        // end becomes exclusive for moveBlock. For example, moving 4..5 up before index 1 in a
        // list of 7 calls moveBlock(4, 6, 1), and the block lands at index 1.
        moveBlock(start, end + 1, destination);
    }

    /** Moves the elements from start to end (both inclusive) after the element at the destination. */
    public synchronized void moveDown(int start, int end, int destination) {
        // For example, moving 1..2 down after index 4 in A..G calls moveBlock(1, 3, 5). With B and
        // C taken out, the index becomes 5 - 2 = 3, giving A D E B C F G.
        moveBlock(start, end + 1, destination + 1);
    }

    private void moveBlock(int start, int end, int destination) {
        // Out-of-range or empty blocks are ignored with no notification. A destination equal to
        // the size means the end of the list.
        if (start < 0 || end > elements.size() || start >= end
                || destination < 0 || destination > elements.size()) {
            return;
        }
        List block = new ArrayList(elements.subList(start, end));
        elements.subList(start, end).clear();
        // A destination past the block's start is shifted left by the block length, because
        // removing the block moved everything after it.
        int index = destination > start ? destination - block.size() : destination;
        index = Math.min(index, elements.size());
        elements.addAll(index, block);
        changed();
        // The index reported is where the block now starts.
        fireChanged(ComponentSetListener.MOVED, index, elements.size());
    }

    /**
     * Moves the named element just before the target element.
     */
    public synchronized void moveBefore(String name, String target) {
        move(name, target, 0);
    }

    /**
     * Moves the named element just after the target element.
     */
    public synchronized void moveAfter(String name, String target) {
        move(name, target, 1);
    }

    /**
     * Offset 0 puts the element at the anchor's index, pushing the anchor right, and 1 puts it
     * just after the anchor. The anchor's index is read after the removal, so it is right
     * whichever side the element came from. For example, moveBefore("D", "B") on A B C D gives A D
     * B C.
     */
    private void move(String name, String target, int offset) {
        BasinElement3 element = find(name);
        BasinElement3 anchor = find(target);
        // Unknown names, or moving an element relative to itself, change nothing and fire nothing.
        if (element == null || anchor == null || element == anchor) {
            return;
        }
        elements.remove(element);
        int index = elements.indexOf(anchor) + offset;
        elements.add(index, element);
        changed();
        fireChanged(ComponentSetListener.MOVED, index, elements.size());
        // Besides the general MOVED report, listeners get the moved name and the name of the
        // element now right after it, or an empty string when it is last.
        List names = new ArrayList();
        names.add(name);
        String before = index + 1 < elements.size()
                ? ((BasinElement3) elements.get(index + 1)).getName() : "";
        List copy = listenerCopy();
        for (int i = 0; i < copy.size(); i++) {
            ((ComponentSetListener) copy.get(i)).onComponentsMoved(names, before);
        }
    }
}
