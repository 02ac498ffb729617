/*
 * Forwards a button click to the run dialog's showMessages method, which displays the selected
 * run's compute messages.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessagesRunAction implements ActionListener
{
    final RunLogDialog dialog;

    MessagesRunAction(RunLogDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        dialog.showMessages();
    }
}
