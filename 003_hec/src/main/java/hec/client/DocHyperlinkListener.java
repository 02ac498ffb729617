/*
 * Forwards each activated link that has a resolved URL to the help dialog's linkActivated.
 */
package hec.client;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Follows a link clicked in the help dialog's page.
 */
class DocHyperlinkListener implements HyperlinkListener
{
    final JDocHelpDialog dialog;

    DocHyperlinkListener(JDocHelpDialog dialog)
    {
        this.dialog = dialog;
    }

    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        // Hover enter and exit events, and links whose URL could not be formed, are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
            dialog.linkActivated(e.getURL());
    }
}
