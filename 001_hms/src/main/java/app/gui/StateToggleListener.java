package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * StateToggleListener asks the main frame to update its icons.
 *
 */
class StateToggleListener implements ActionListener
{
    final MainFrame2 frame;

    StateToggleListener(MainFrame2 frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Every action, whatever its source, refreshes the icons with the flag set to true.
        frame.updateIcons2(true);
    }
}
