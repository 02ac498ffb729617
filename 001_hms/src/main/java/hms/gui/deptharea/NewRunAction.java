/*
 * Forwards a button click to the run dialog's newRun method, which opens a dialog for creating a
 * run.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewRunAction implements ActionListener
{
    final RunLogDialog dialog;

    NewRunAction(RunLogDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.newRun();
    }
}
