/*
 * Forwards a button click to the run dialog's renameRun method, which opens a rename dialog for
 * the selection.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameRunAction implements ActionListener
{
    final RunLogDialog dialog;

    RenameRunAction(RunLogDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        dialog.renameRun();
    }
}
