/*
 * Re-evaluates whether the login dialog's password field should be enabled each time a server item
 * becomes selected.
 */
package hec.login.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ServerItemListener implements ItemListener
{
    final AbstractLoginDialog dialog;
    ServerItemListener(AbstractLoginDialog dlg)
    {
        dialog = dlg;
    }
    @Override
    public void itemStateChanged(ItemEvent e)
    {

        // Deselections return early, so the field state follows only the item that becomes
        // selected.
        if (e.getStateChange() == ItemEvent.DESELECTED)
        {
            return;
        }
        boolean disable = dialog.isPasswordFieldDisabled();
        dialog.jPasswordField.setEnabled(!disable);
    }
}
