package hec.login.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PasswordFocusListener extends FocusAdapter
{
    final AbstractLoginDialog dialog;

    PasswordFocusListener(AbstractLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Selects the whole password when the field gains permanent focus.
     * @param e FocusEvent that got us here
     */
    @Override
    public void focusGained(FocusEvent e)
    {
        // Temporary focus changes, such as a window switch, do not reselect the password.
        if (e.isTemporary())
        {
            return;
        }
        dialog.jPasswordField.selectAll();
    }

}
