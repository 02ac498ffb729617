/*
 * Loads the row picked in a SupplementalAltArgsJDialog's alternative table into the form. If an
 * alternative is already shown and the dialog reports changes, the user is asked to save it first.
 * The prompt comes before loadRow so those edits can still be saved, and answering No goes on to
 * loadRow without saving.
 */
package hec.supplemental.client;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SupplementalAltArgsSelectionListener implements ListSelectionListener
{
    boolean selectionHandled;
  final SupplementalAltArgsJDialog dialog;
  SupplementalAltArgsSelectionListener(SupplementalAltArgsJDialog dialog)
  {
      this.dialog = dialog;
      selectionHandled = false;
  }
  public void valueChanged(ListSelectionEvent e)
    {
        if( e.getValueIsAdjusting() )
        {
            return;
        }

        int sel = SupplementalAltArgsJDialog.getAltTable(dialog).getSelectedRow();

        // -1 means no row is selected, in which case nothing is prompted or loaded.
        if( sel > -1)
        {
            if( (SupplementalAltArgsJDialog.getAlt(dialog) != null) && dialog.isModified())
            {
                int val = JOptionPane.showConfirmDialog(dialog, SupplementalAltArgsJDialog.getAlt(dialog).getName() + " has changed. Save Changes?",
                                "Save Changes", JOptionPane.YES_NO_OPTION );

                if( val == JOptionPane.YES_OPTION )
                {
                    dialog.saveForm();
                }

            }
            SupplementalAltArgsJDialog.loadRow(dialog, sel);
        }

    }

}
