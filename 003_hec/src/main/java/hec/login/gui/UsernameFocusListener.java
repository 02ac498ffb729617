package hec.login.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import rma.util.RMAIO;

/**
 * Redirects focus to the username field whenever the component it is attached to gains focus.
 */
class UsernameFocusListener extends FocusAdapter
{
    final AbstractLoginDialog dialog;

    UsernameFocusListener(AbstractLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Brings the dialog to the front (except on OS type 2) and moves the
     * focus to the username field.
     * @param e FocusEvent that got us here
     */
    @Override
    public void focusGained(FocusEvent e)
    {
        // toFront is skipped when RMAIO.getOSType() returns 2.
        if (RMAIO.getOSType() != 2)
        {
            dialog.toFront();
        }
        dialog.jTextFieldUsername.requestFocus();
    }
}
