/*
 * Calls the dialog's editIconCurveColors on every action event, without checking which component
 * fired it.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IconCurveColorsListener implements ActionListener
{
  final TsNodePropertiesJDialog dialog;
  
  IconCurveColorsListener( TsNodePropertiesJDialog dialog )
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    dialog.editIconCurveColors();
  }
}
