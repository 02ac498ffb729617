package hms.map;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener of the extent dialog: activation keeps the dialog's own windows in front, as the
 * dialog's windowActivated does.
 */
class ExtentDialogWindowHandler extends WindowAdapter
{
  final ExtentDialog owner;

  ExtentDialogWindowHandler(ExtentDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void windowActivated(WindowEvent e)
  {
    owner.windowActivated(e);
  }
}
