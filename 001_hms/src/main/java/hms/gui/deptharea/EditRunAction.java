/*
 * Forwards a button click to the run dialog's editRun method, which opens the editor for the
 * selection.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditRunAction implements ActionListener
{
    final RunLogDialog dialog;

    EditRunAction(RunLogDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.editRun();
    }
}
