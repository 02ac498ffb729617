/*
 * Reads the table's selection count after each mouse release and enables the button when it is one
 * or more. A selection changed by keyboard goes through no mouse event, so it leaves the button as
 * it was.
 */
package hec.admin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Offers "More Info" only while a watershed row is selected.
 */
class WorkspaceTableMouseListener extends MouseAdapter
{
    final RmiAppInfoJDialog dialog;

    WorkspaceTableMouseListener(RmiAppInfoJDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        RmiAppInfoJDialog.getMoreInfoButton(dialog).setEnabled(
                RmiAppInfoJDialog.getWkspTable(dialog).getSelectedRowCount() > 0);
    }
}
