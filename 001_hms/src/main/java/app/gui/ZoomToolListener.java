/*
 * Selects the zoom tool on the setup task's graph panel whenever the zoom toggle button fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listens to zoom button */
class ZoomToolListener implements ActionListener {
    
    /**
     * The frame is reached through this task at click time.
     */
    final GraphFrameSetupTask setup;
    
    ZoomToolListener(GraphFrameSetupTask setup) {
        this.setup = setup;
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        setup.graphFrame.graphPanel.selectZoomTool();
    }
}
