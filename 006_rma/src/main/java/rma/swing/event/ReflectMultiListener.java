package rma.swing.event;

import java.util.Vector;

/**
 * Makes and keeps the ReflectListeners of a form, one per source component.
 */
public class ReflectMultiListener {

    private final Vector _listeners = new Vector();
    private final Vector _sources = new Vector();

    public ReflectMultiListener() {
    }

    /**
     * Returns a listener that calls the target's named method, to be added
     * to the source.
     */
    public ReflectListener add(Object target, Object source, String methodName) {
        ReflectListener l = new ReflectListener(target, methodName);
        _listeners.addElement(l);
        _sources.addElement(source);
        return l;
    }

    /**
     * Returns the listener made for the source, or null.
     */
    public ReflectListener getListener(Object source) {
        int idx = _sources.indexOf(source);
        return idx < 0 ? null : (ReflectListener) _listeners.elementAt(idx);
    }
}
