/*
 * Clears the layer list's selections on any action, through LayerSelectionList's static
 * clearSelectionsOf helper instead of an instance method.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerSelectionActionListener implements ActionListener {
  
  final LayerSelectionList layerList;
  
  LayerSelectionActionListener( LayerSelectionList list )
  {
    layerList = list;
  }
  
  public void actionPerformed(ActionEvent e) {
    LayerSelectionList.clearSelectionsOf(layerList);
  }
  
}
