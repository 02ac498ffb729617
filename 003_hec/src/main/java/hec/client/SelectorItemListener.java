/*
 * Refills the selector editor panel from the item chosen in its selector. It acts only on
 * selection events and only when that item is a NamedType.
 */
package hec.client;

import hec.lang.NamedType;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectorItemListener implements ItemListener {
  
  final SelectorEditorPanel editorPanel;
  
  SelectorItemListener( SelectorEditorPanel panel )
  {
    editorPanel = panel;
  }
  
  public void itemStateChanged(ItemEvent e) {
      // Deselection events are skipped, so the panel refills once per
      // selection change.
      if(e.getStateChange() == ItemEvent.DESELECTED) {
          return;
      } else {
    	  
          // The item is read from the selector, not from the event. Anything that is not a
          // NamedType, including null, leaves the panel unchanged.
          Object obj = editorPanel._selectorPanel.getSelectedItem();
          if(obj instanceof NamedType) {
        	  editorPanel.fillPanel((NamedType)obj);
          }
          
          return;
      }
  }

}
