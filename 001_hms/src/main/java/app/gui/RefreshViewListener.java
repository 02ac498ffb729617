package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * RefreshViewListener refreshes the active frame when command is pressed.
 *
 */
class RefreshViewListener implements ActionListener
{
    final MainFrame2 frame;

    RefreshViewListener(MainFrame2 frame) {
        this.frame = frame;
    }

    /**
     * Whichever frame is active when the action fires is refreshed.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Refresh active view
        frame.refreshActiveFrame();
    }
}
