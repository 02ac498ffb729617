package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ShowRunStatusListener forwards the action to the main frame.
 *
 */
class ShowRunStatusListener implements ActionListener
{
    final MainFrame2 frame;

    ShowRunStatusListener(MainFrame2 frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt)
    {
        // The only thing this action does is call openHelp.
        frame.openHelp();
    }
}
