/*
 * Selects the pointer tool on the setup task's graph panel whenever the arrow toggle button fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listens to arrow button */
class ArrowToolListener implements ActionListener {
    
    /**
     * The panel is looked up through this task on each click.
     */
    final GraphFrameSetupTask setup;
    
    ArrowToolListener(GraphFrameSetupTask setup) {
        this.setup = setup;
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Set selected tool
        setup.graphFrame.graphPanel.selectPointerTool();
    }
}
