package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to closeDialog on owner.dialog; that field must be set before it fires.
 */
class SecondActionDelegate implements ActionListener
  {
    final MethodSelectionDialog owner;

    SecondActionDelegate(MethodSelectionDialog owner)
      {
        this.owner = owner;
      }

    public void actionPerformed(ActionEvent e)
      {
        owner.dialog.closeDialog(e);
      }
  }
