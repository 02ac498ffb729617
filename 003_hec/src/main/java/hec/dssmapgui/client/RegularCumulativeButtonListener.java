/*
 * Calls the editor's regularCumulativeSelected on any button action, the same call the menu
 * listener makes, so button and menu share one handler.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegularCumulativeButtonListener implements ActionListener
{

  final ThresholdColorBarEditor editor;
  
  RegularCumulativeButtonListener( ThresholdColorBarEditor editor )
  {
    this.editor = editor;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    editor.regularCumulativeSelected();
  }

}
