/*
 * Relays every change event from a paired-data source to the pump by calling its refreshListeners,
 * so the pump's own listeners learn of table edits, renames, replacements and row changes.
 */
package hms.model.basin.hydraulics;

import hms.model.data.DataSource;
import hms.model.data.TimeSeriesListenerBase;

class PumpTableListener extends TimeSeriesListenerBase {
   final PumpElement element;
   private PumpElement pump;

   /**
    * In every construction shown, PumpElement passes itself as both element1 and pump.
    */
   public PumpTableListener(PumpElement element1, PumpElement pump, DataSource source) {
      super(source);
      this.element = element1;
      this.pump = pump;
   }

   @Override
   public void dispose() {
      super.dispose();
      this.pump = null;
   }

   @Override
   public void onValuesChanged() {
      this.pump.refreshListeners();
   }

   @Override
   public void onTableNameChanged(String newName) {
      this.pump.refreshListeners();
   }

   @Override
   public void onTableChanged(String tableName) {
      this.pump.refreshListeners();
   }

   @Override
   public void onTableReplaced(String oldName, String newName) {
      this.pump.refreshListeners();
   }

   @Override
   public void onRowAdded(int row) {
      this.pump.refreshListeners();
   }

   @Override
   public void onRowRemoved(int row) {
      this.pump.refreshListeners();
   }
}
