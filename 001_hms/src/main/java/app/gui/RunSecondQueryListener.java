package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * RunSecondQueryListener shows the query dialog in its second mode.
 *
 */
class RunSecondQueryListener implements ActionListener
{
    final MainFrame2 frame;
    private final MainFrame2 owner;

    RunSecondQueryListener(MainFrame2 frame, MainFrame2 owner) {
        this.frame = frame;
        this.owner = owner;
    }

    /**
     * A new dialog is built on each action in mode 1, owned by owner and using frame's project
     * manager.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Show dialog to run second query
        QueryDialog dialog = new QueryDialog(owner, frame.projectManager,
                                             1);
        dialog.display();
    }
}
