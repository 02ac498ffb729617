/*
 * Calls refreshSelection on the ObjectChooser once a selection change on its _idTable settles.
 * Events from other selection models are ignored.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ObjectChooserSelectionListener implements ListSelectionListener {
   final ObjectChooser chooser;
   ObjectChooserSelectionListener(ObjectChooser adaptee) 
   {
   	chooser = adaptee;
   }
   public void valueChanged(ListSelectionEvent e)
  {
  //e.g. mouse down
      if (e.getValueIsAdjusting())
      {
          return;
      }
      Object source = e.getSource();
      // The null check covers events that arrive before _idTable exists.
      if ((chooser._idTable != null) && (source == chooser._idTable.getSelectionModel())) {
          chooser.refreshSelection();
      }
  }
}
