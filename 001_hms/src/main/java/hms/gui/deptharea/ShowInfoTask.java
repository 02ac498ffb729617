package hms.gui.deptharea;

import hms.model.data.DataSettings;

import javax.swing.DefaultListModel;

/**
 * Adds one meteorologic model name to the dialog's list at its place in name order; a name
 * already listed is not added again. It must run on the event thread.
 */
class ShowInfoTask implements Runnable {

   ShowInfoTask( MetListDialog owner_, String metName_ ) {
      this.listOwner = owner_;
      this.metName = metName_;
   }

   @Override
   public void run() {

      DefaultListModel lm =
         (DefaultListModel)this.listOwner.metList.getModel();

      int numItems = lm.getSize();
      int insertAt = numItems;
      for( int ii = 0; ii < numItems; ++ii ) {

         String metStr = (String)lm.getElementAt(ii);
         if( DataSettings.nameComparator().equals( metStr, this.metName ) ) {
            return;
         }
         if( insertAt == numItems && DataSettings.nameComparator().compare( metStr, this.metName ) > 0 ) {
            insertAt = ii;
         }
      }
      lm.add( insertAt, this.metName );
   }

   final MetListDialog listOwner;
   private final String metName;

}
