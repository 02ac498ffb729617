package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ComputeKeyListener passes the compute command to the active frame.
 *
 */
class ComputeKeyListener implements ActionListener
{
    final MainFrame2 frame;

    ComputeKeyListener(MainFrame2 frame) {
        this.frame = frame;
    }

    /**
     * The map frame is checked first, so it wins over table and summary frames; with none active
     * nothing happens.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Set compute view for the active frame
        if (frame.isMapFrameActive())
            frame.setMapTool(2);
        else if (frame.isTableFrameActive())
            frame.updateComputeView(2);
        else if (frame.isSummaryFrameActive())
            frame.updateComputeView(2);
    }
}
