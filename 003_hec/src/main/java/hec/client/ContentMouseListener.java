package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The progress dialog's popup trigger: shows the content pane's menu (always on top).
 */
class ContentMouseListener extends MouseAdapter
{
    final RMIProgressDialog dialog;

    ContentMouseListener(RMIProgressDialog dialog)
    {
        this.dialog = dialog;
    }

    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger())
            dialog.rootPopupMenu(e.getPoint());
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger())
            dialog.rootPopupMenu(e.getPoint());
    }
}
