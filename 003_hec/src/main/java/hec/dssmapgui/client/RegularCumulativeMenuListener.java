/*
 * Calls regularCumulativeSelected on the editor for any menu action, the same call as the button
 * listener, so both controls share one handler.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegularCumulativeMenuListener implements ActionListener
{

  final ThresholdColorBarEditor editor;
  
  RegularCumulativeMenuListener( ThresholdColorBarEditor editor )
  {
    this.editor = editor;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    editor.regularCumulativeSelected();
  }

}
