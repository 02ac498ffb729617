/*
 * On resize, first lays out the panel's scroll bar and then resizes the panel to fit, both through
 * static helpers on WebEditComponentPanel.
 */
package hec.webedit.client;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentPanelResizeListener extends ComponentAdapter {
    final WebEditComponentPanel panel;
    ComponentPanelResizeListener(WebEditComponentPanel panel) {
        this.panel = panel;
    }
    public void componentResized(ComponentEvent e) {
        WebEditComponentPanel.layoutScrollBarOf(panel);
        WebEditComponentPanel.resizeToFitOf(panel);
	}
}
