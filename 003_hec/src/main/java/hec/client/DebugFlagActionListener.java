/*
 * Sets a Logger debug flag from a combo box. The key comes from column 0 of the selected row in
 * the dialog's debug table, and the level is the box's selected Integer.
 */
package hec.client;

import hec.lang.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class DebugFlagActionListener
    implements ActionListener
{
    final ClientPropertiesJDialog dialog;
    final JComboBox box;
    DebugFlagActionListener(ClientPropertiesJDialog adaptee, JComboBox box) 
    {
        dialog = adaptee;
        this.box = box;
    }
    public void actionPerformed(ActionEvent e)
    {
        int row = ClientPropertiesJDialog.getDebugTable(dialog).getSelectedRow();
        // A row of -1 means nothing is selected, so there is no key and the combo change is
        // ignored.
        if (row == -1)
        {
            return;
        }
        String key = (String)ClientPropertiesJDialog.getDebugTable(dialog).getCell(row,0);
        // The cast assumes the combo box holds Integer items. Any other item type throws
        // ClassCastException.
        Logger.setDebugFlag(key,(Integer)box.getSelectedItem());
    }
}
