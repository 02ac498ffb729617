/*
 * Re-checks which of the dialog's menu items are enabled on every list selection change, including
 * events still marked as adjusting, since getValueIsAdjusting is never tested.
 */
package hec.dssmapgui.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MenuItemsEnabledListener implements ListSelectionListener
{
  final TsNodePropertiesJDialog dialog;

  MenuItemsEnabledListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void valueChanged( ListSelectionEvent e )
  {
    dialog.checkMenuItemsEnabled();
  }
  
}
