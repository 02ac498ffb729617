package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The progress dialog's popup trigger: shows the text area's menu (select all, copy, save).
 */
class TextAreaMouseListener extends MouseAdapter
{
    final RMIProgressDialog dialog;

    TextAreaMouseListener(RMIProgressDialog dialog)
    {
        this.dialog = dialog;
    }

    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger())
            dialog.popupMenu(e.getPoint());
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger())
            dialog.popupMenu(e.getPoint());
    }
}
