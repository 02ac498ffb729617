package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Command listener of the extent dialog: the Apply button applies the extent and closes the
 * dialog, the Cancel button closes it, and the method combo is handed to the dialog itself.
 */
class ExtentDialogActionHandler implements ActionListener
{
  final ExtentDialog owner;

  ExtentDialogActionHandler(ExtentDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();
    if("extent_apply".equals(command))
    {
      owner.applyChanges();
    }
    else if("extent_cancel".equals(command))
    {
      owner.closeDialog();
    }
    else
    {
      owner.actionPerformed(e);
    }
  }
}
