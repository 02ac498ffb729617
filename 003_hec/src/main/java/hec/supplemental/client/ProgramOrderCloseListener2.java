/*
 * Closes a ProgramOrderJDialog, first asking whether to save when the dialog reports changes. Yes
 * saves through saveForm(true) before hiding, No hides without saving, and an unchanged dialog is
 * hidden at once.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ProgramOrderCloseListener2 implements ActionListener
{
    final ProgramOrderJDialog dialog;
    ProgramOrderCloseListener2(ProgramOrderJDialog dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e)
    {
       if(dialog.isModified())
        {
            int val = JOptionPane.showConfirmDialog(dialog,
                    "Save Changes?", "Confirm close", JOptionPane.YES_NO_CANCEL_OPTION);

            // Cancel, or dismissing the prompt, matches no case, so the dialog stays open with its
            // changes kept.
            switch(val)
            {
                case JOptionPane.YES_OPTION : dialog.saveForm(true);
                                              dialog.setVisible(false);
                                              break;

                case JOptionPane.NO_OPTION  :dialog.setVisible(false);
                                             break;

               
            }
        }
        else
            dialog.setVisible(false);
    }
}
