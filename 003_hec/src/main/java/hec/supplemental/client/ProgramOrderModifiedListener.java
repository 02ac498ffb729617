/*
 * Flags a ProgramOrderJDialog as modified on each action event it receives; the event's source and
 * content are ignored.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgramOrderModifiedListener implements ActionListener
{
    final ProgramOrderJDialog dialog;
    
    ProgramOrderModifiedListener(ProgramOrderJDialog dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e)
    {
        dialog.setModified(true);
    }
}
