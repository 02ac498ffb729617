/*
 * Keeps the OK button of a SelectObjectDialog in step with the selected table row. OK is enabled
 * unless m_unselectableRows marks that row.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;

class SelectObjectSelectionListener
    implements ListSelectionListener
{
	final SelectObjectDialog dialog;
	SelectObjectSelectionListener(SelectObjectDialog adaptee) 
	{
		dialog = adaptee;
	}
  public void valueChanged(ListSelectionEvent event)
  {
      int currentSelected = dialog.m_selectObjectTable.getSelectedRow();
      // A negative row means nothing is selected, and OK then keeps whatever state it had.
      if (currentSelected < 0)
      {
          return;
      }
      // OK is disabled for unselectable rows. The array must cover every table row.
      dialog.m_cmdPanel.setButtonEnable(ButtonCmdPanel.OK_BUTTON, !dialog.m_unselectableRows[currentSelected]);
  }
}
