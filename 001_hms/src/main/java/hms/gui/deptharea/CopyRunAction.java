/*
 * Forwards a button click to the run dialog's copyRun method, which decides which run to copy.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyRunAction implements ActionListener
{
    final RunLogDialog dialog;

    CopyRunAction(RunLogDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        dialog.copyRun();
    }
}
