/*
 * Registered for the frame's maximum property. Each change, whether maximizing or restoring,
 * queues a repaint of the map.
 */
package hms.map;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RefreshListener
        implements PropertyChangeListener {
    final BasinMapFrame frame;

    RefreshListener(BasinMapFrame frame) {
        this.frame=frame;
    }

    @Override
    public void propertyChange(PropertyChangeEvent aPropEvt) {
        this.frame.scheduleRepaint();
    }
}
