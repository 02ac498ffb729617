package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ShowProjectDialogListener shows a dialog for the current project.
 *
 */
class ShowProjectDialogListener implements ActionListener
{
    final MainFrame2 frame;
    private final MainFrame2 owner;

    ShowProjectDialogListener(MainFrame2 frame, MainFrame2 owner) {
        this.frame = frame;
        this.owner = owner;
    }

    /**
     * The dialog is built on each action from the project current at that moment, which can be
     * null.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Show dialog for the current project
        ProjectDialog dialog = new ProjectDialog(owner, frame.getProject());
        dialog.display();
    }
}
