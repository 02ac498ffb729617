/*
 * Repaints the map when the frame is resized. When the frame is shown, it first sizes the viewport
 * to getMapSize and resets the scrollbars. Both handlers ignore the NullPointerException raised
 * once the frame is disposed.
 */
package hms.map;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
    final BasinMapFrame frame;

    ResizeListener(BasinMapFrame frame) {
        this.frame=frame;
    }

    @Override
    public void componentResized(ComponentEvent aComEvt) {
        try {
            this.frame.mapPanel.paintMap();
        } catch(NullPointerException e){
        }
    }

    @Override
    public void componentShown(ComponentEvent aComEvt) {
        try {
            this.frame.mapPanel.viewport().setSize(this.frame.getMapSize());
            this.frame.mapPanel.resetScrollbars();
            this.frame.mapPanel.paintMap();
        }
        catch(NullPointerException e){
        }
    }
}
