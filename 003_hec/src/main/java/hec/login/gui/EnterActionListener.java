/*
 * Sends any action it receives to the dialog's enterPressed, the same call EnterKeyListener makes,
 * so both routes behave the same way.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnterActionListener implements ActionListener
{
        final AbstractLoginDialog dialog;
        EnterActionListener(AbstractLoginDialog dialog)
        {
            this.dialog = dialog;
        }
        @Override
        public void actionPerformed( ActionEvent e)
        {
            dialog.enterPressed();
        }
    }
