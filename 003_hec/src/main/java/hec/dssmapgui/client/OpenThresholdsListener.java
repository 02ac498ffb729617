/*
 * Forwards every action event to the threshold editor's openThresholds method without reading the
 * event or checking its source.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenThresholdsListener implements ActionListener
{
  final ThresholdColorBarEditor editor;
  
  OpenThresholdsListener( ThresholdColorBarEditor editor )
  {
    this.editor = editor;
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    editor.openThresholds();
  }
}
