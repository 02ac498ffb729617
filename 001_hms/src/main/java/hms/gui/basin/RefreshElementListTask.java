/*
 * Rebuilds the owning dialog's computation point list on the event dispatch thread by giving its
 * JList a freshly built model, which also clears the selection.
 */
package hms.gui.basin;

import javax.swing.DefaultListModel;

class RefreshElementListTask implements Runnable 
{
   final ComputationPointDialog owner;

   RefreshElementListTask(ComputationPointDialog owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      DefaultListModel listModel = owner.createListModel();
      owner.elementList.setModel(listModel);
   }
}
