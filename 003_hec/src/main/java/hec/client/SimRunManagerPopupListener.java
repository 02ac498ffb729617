/*
 * Opens the simulation run manager's time-window popup when a mouse button is released with a
 * popup trigger or the right button.
 */
package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Listeners for popup triggers for simulation time window table
 */
class SimRunManagerPopupListener extends MouseAdapter
{
	final SimRunManagerWindow window;

    SimRunManagerPopupListener(SimRunManagerWindow window)
    {
        this.window = window;
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        // The right-button test also opens the popup on platforms where the release event carries
        // no popup-trigger flag.
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
        {
			window.displayTimeWindowPopup(e);
        }
    }
}
