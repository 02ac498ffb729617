/*
 * Removes one name from the owning dialog's list model on the event dispatch thread, matching
 * names with DataSettings' name comparator.
 */
package hms.gui.basin;

import hms.model.data.DataSettings;

import javax.swing.DefaultListModel;

class RemoveElementTask implements Runnable 
{
   final ComputationPointDialog owner;
   private final String elementName;

   RemoveElementTask(ComputationPointDialog owner, String elementName) {
      this.owner = owner;
      this.elementName = elementName;
   }

   @Override
   public void run() {
      // The cast relies on the model being the DefaultListModel that createListModel supplies.
      DefaultListModel listModel = (DefaultListModel)owner.elementList.getModel();
      int nItems = listModel.getSize();
      for (int i = 0; i < nItems; i++) {
         String currentName = (String)listModel.getElementAt(i);
         if (DataSettings.nameComparator()
                         .equals(currentName, elementName)) {
            // The selection is cleared before the removal, and only the first matching name is
            // removed.
            owner.elementList.clearSelection();
            listModel.remove(i);
            break;
         }
      }
   }
}
