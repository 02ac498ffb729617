/*
 * Routes a click on the loss-rate dialog's Change button to applyChange on the builder's dialog,
 * which applies the choice and then closes.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeButtonListener implements ActionListener
  {
    final LossRateDialogBuilder builder;

    ChangeButtonListener(LossRateDialogBuilder builder)
      {
        this.builder = builder;
      }

    public void actionPerformed(ActionEvent e)
      {
        this.builder.dialog.applyChange(e);
      }
  }
