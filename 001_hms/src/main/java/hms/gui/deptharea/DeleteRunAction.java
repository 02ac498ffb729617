/*
 * Forwards a button click to the run dialog's deleteRun method, which handles confirmation and
 * starts the deletion.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRunAction implements ActionListener
{
    final RunLogDialog dialog;

    DeleteRunAction(RunLogDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        dialog.deleteRun();
    }
}
