/*
 * Gets the address and its label from the AboutDialog through static accessors. A click opens the
 * trimmed address in the desktop's default browser. Entering and leaving the label switch the
 * pointer between a hand and the default.
 */
package hec.client;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

/**
 * The about dialog's web address: a click opens it in the browser; the pointer over it is a hand.
 */
class AboutDialogUrlListener extends MouseAdapter
{
    final AboutDialog dialog;

    AboutDialogUrlListener(AboutDialog adaptee)
    {
        dialog = adaptee;
    }

    public void mouseClicked(MouseEvent e)
    {
        String url = AboutDialog.urlOf(dialog);
        // Nothing happens when there is no address or the platform lacks Desktop support.
        if (url == null || !Desktop.isDesktopSupported())
            return;
        try
        {
            Desktop.getDesktop().browse(new URI(url.trim()));
        }
        catch (Exception ex)
        {
            // A malformed address or a browser failure is only printed to standard output.
            System.out.println("AboutDialog: can't open " + url + ": " + ex);
        }
    }

    public void mouseEntered(MouseEvent e)
    {
        AboutDialog.urlLabelOf(dialog).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e)
    {
        AboutDialog.urlLabelOf(dialog).setCursor(Cursor.getDefaultCursor());
    }
}
