package hms.gui.deptharea;

import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridObserver;

/**
 * Mirrors grid add, remove and rename events into a dialog's grid-name list, filtered to the gage
 * that dialog shows.
 */
class MetEventAdapter extends ParameterGridAdapter {

   public MetEventAdapter( DialogController parent_,
                            DialogController dialog_,
                            ParameterGridObserver pgo_ ) {

      super(pgo_);

      this.owner = parent_;
      this.dialog = dialog_;

   }


   /** Release all resources held by this observer. */
   @Override
    public void release() {
      super.release();

      // Only the dialog reference is cleared; the owner stays set because it is final.
      this.dialog = null;
   }


   /** Adds the grid's name to the dialog when the grid belongs to the dialog's gage.
    *
    * @param pg The parameter grid.
    */
   @Override
    public void onPair( ParameterGrid pg ) {

      String gageName = dialog.getGageName();
      String pGageName = pg.getGageName();

      // gageName must not be null here or the event throws; a grid with a null gage name never
      // matches.
      if( gageName.equals( pGageName ) )
         dialog.addGridName( pg.getName() );
   }



   /** Removes the grid's name from the dialog when the grid belongs to the dialog's gage.
    *
    * @param pg The parameter grid.
    */
   @Override
    public void onPairRemoved( ParameterGrid pg ) {

      String gageName = dialog.getGageName();
      String pGageName = pg.getGageName();

      if( gageName.equals( pGageName ) )
         dialog.removeGridName( pg.getName() );
   }



   /** Updates the dialog when a parameter grid of its gage is renamed. */
   @Override
    public void onNamedPair( String name, ParameterGrid pg ) {

      String gageName = dialog.getGageName();
      String pGageName = pg.getGageName();

      // A rename is applied as remove-old then add-new, so the list position of the renamed entry
      // may change.
      if( gageName.equals( pGageName ) ) {

         // The old name is passed separately because pg already carries the new name.
         dialog.removeGridName( name );
         dialog.addGridName( pg.getName() );
      }
   }


   protected DialogController dialog;
   final DialogController owner;

}
