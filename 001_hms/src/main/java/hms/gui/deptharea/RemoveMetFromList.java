/*
 * Removes a name from a MetListDialog's list model on the event thread, matching names with the
 * project's name comparator.
 */
package hms.gui.deptharea;

import hms.model.data.DataSettings;

import javax.swing.DefaultListModel;

class RemoveMetFromList implements Runnable {

   RemoveMetFromList( MetListDialog owner_, String metName_ ) {
      this.listOwner = owner_;
      this.metName = metName_;
   }

   @Override
   public void run() {

      DefaultListModel lm =
         (DefaultListModel)this.listOwner.metList.getModel();

      int numItems = lm.getSize();

      for( int ii = 0; ii < numItems; ++ii ) {

         String metStr = (String)lm.getElementAt(ii);

         if( DataSettings.nameComparator().equals( metStr, this.metName ) ) {
            // Selection is cleared before removal, which disables the item buttons through
            // valueChanged when an entry was selected; only the first match is removed.
            this.listOwner.metList.clearSelection();
            lm.remove( ii );
            break;
         }
      }
   }

   final MetListDialog listOwner;
   private final String metName;

}
