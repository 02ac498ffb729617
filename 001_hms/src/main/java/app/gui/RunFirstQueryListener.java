package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * RunFirstQueryListener shows the query dialog in its first mode.
 *
 */
class RunFirstQueryListener implements ActionListener
{
    final MainFrame2 frame;
    private final MainFrame2 owner;

    RunFirstQueryListener(MainFrame2 frame, MainFrame2 owner) {
        this.frame = frame;
        this.owner = owner;
    }

    /**
     * A new dialog is built on each action in mode 0, owned by owner and using frame's project
     * manager.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Show dialog to run first query
        QueryDialog dialog = new QueryDialog(owner, frame.projectManager,
                                             0);
        dialog.display();
    }
}
