package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to applySelection on owner.dialog; that field must be set before it fires.
 */
class FirstActionDelegate implements ActionListener
  {
    final MethodSelectionDialog owner;

    FirstActionDelegate(MethodSelectionDialog owner)
      {
        this.owner = owner;
      }

    public void actionPerformed(ActionEvent e)
      {
        owner.dialog.applySelection(e);
      }
  }
