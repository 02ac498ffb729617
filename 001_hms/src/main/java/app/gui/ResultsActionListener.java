package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the owner's dialog, which is looked up at click time.
 */
class ResultsActionListener implements ActionListener
{
  final DialogInitializer owner;
  
  ResultsActionListener(DialogInitializer owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.dialog.closeDialog();
  }
}
