package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import rma.swing.ButtonCmdPanel;

/**
 * Listens for double click events on the tree- will simulate a select and close by activating
 * the OK button of the cmdPanel if a doubleclick is detected.
 */
class ActiveRunDoubleClickListener extends MouseAdapter
{
	final SelectActiveRunDialog dialog;

    ActiveRunDoubleClickListener(SelectActiveRunDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            // A double click with nothing selected does nothing, so the dialog is never accepted
            // without a selection.
            if(dialog._tree.getSelectionPath() != null)
            {
                SelectActiveRunDialog.getCmdPanel(dialog).doButtonClick(ButtonCmdPanel.OK_BUTTON);
            }
        }
    }
}
