/*
 * Routes a click on the loss-rate dialog's Cancel button to onCancel on the dialog that the
 * builder holds.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
  {
    final LossRateDialogBuilder builder;

    CancelButtonListener(LossRateDialogBuilder builder)
      {
        this.builder = builder;
      }

    public void actionPerformed(ActionEvent e)
      {
        this.builder.dialog.onCancel(e);
      }
  }
