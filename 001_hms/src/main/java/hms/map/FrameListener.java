/*
 * Repaints the map through scheduleRepaint when the frame opens or is restored from an icon. On
 * closing, it marks the main frame's map control as suppressed. The frame does nothing on close by
 * itself, so this is part of its close handling.
 */
package hms.map;

import hms.Hms;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Listens to a basin map frame for internal frame events.
 */
class FrameListener
        extends InternalFrameAdapter {
    final BasinMapFrame frame;

    FrameListener(BasinMapFrame frame) {
        this.frame=frame;
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent aIntFrEvt) {
        this.frame.scheduleRepaint();
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent aIntFrEvt) {
        Hms.hmsFrame().getMapControl().setSuppressed(true);
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent aIntFrEvt) {
        this.frame.scheduleRepaint();
    }
}
