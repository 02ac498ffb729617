/*
 * Shows the owner's time-window popup on a mouse release that is either the platform's popup
 * trigger or a right-button release.
 */
package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class MapPopupMouseAdapter extends MouseAdapter {
    final RunTreeContainer owner;

    MapPopupMouseAdapter(RunTreeContainer container) {
        this.owner = container;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger() || SwingUtilities.isRightMouseButton(event)) {
            this.owner.displayTimeWindowPopup(event);
        }

    }
}
