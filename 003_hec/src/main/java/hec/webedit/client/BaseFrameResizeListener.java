/*
 * On each resize of the component it is registered on, asks the stored base frame to recompute its
 * layout through updateLayout.
 */
package hec.webedit.client;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BaseFrameResizeListener extends ComponentAdapter {
    final WebEditBaseFrame frame;
    BaseFrameResizeListener(WebEditBaseFrame frame) {
        this.frame = frame;
    }
    public void componentResized(ComponentEvent e)
    {
    	frame.updateLayout();
    }

}
