/*
 * Closes the new workspace summary dialog with a code that depends on the button pressed: 0 for
 * OK, 1 for Cancel and 2 for Back. Events from other sources are ignored.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorkspaceSummaryButtonListener
  implements ActionListener
{
  public WorkspaceSummaryButtonListener(NewWorkspaceSummaryDialog summaryDialog)
  {
    dlg = summaryDialog;
  }

  public void actionPerformed(ActionEvent ev)
  {
    Object src = ev.getSource();
    if (src == dlg._backButton)
      dlg.closeWindow(2);
    else
    if (src == dlg._okButton)
      dlg.closeWindow(0);
    else
    if (src == dlg._cancelButton)
      dlg.closeWindow(1);
  }

  final NewWorkspaceSummaryDialog dlg;
}
