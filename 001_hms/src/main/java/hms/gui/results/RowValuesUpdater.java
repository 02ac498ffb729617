/*
 * Runnable that refreshes one row of the owner's summary table from stored results. It finds the
 * row whose first column matches the key, loads that element's summary for the run's control file
 * from the time-series store, fills columns 1 to 4 and disposes the result. If no row matches,
 * nothing is loaded.
 */
package hms.gui.results;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.ResourceLoader;
import hms.gui.table.model.GridTableModel;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.ElementResult;
import hms.run.PeakFlowResult;

class RowValuesUpdater
  implements Runnable
{
  final ElementSummaryPanel owner;
  private final String key;

  RowValuesUpdater(ElementSummaryPanel owner, String key)
  {
    this.owner = owner;
    this.key = key;
  }

  public void run() {
    int key_row = -1;
    // The scan stops at the first row whose key the collator treats as equal to this one.
    for (int i = 0; i < this.owner.summaryTable.getRowCount(); i++) {
      String table_key = (String)this.owner.summaryTable.getValueAt(i, 0);
      if (DataSettings.getCollator().equals(table_key, this.key)) {
        key_row = i;
        break;
      }
    }
    if (key_row >= 0) {
      ElementResult result = DataManager.getTimeSeriesStore().getElementResult(this.owner.run.getControlFileName(), this.key, false);

      PeakFlowResult peakFlow = new PeakFlowResult();
      result.loadSummary(peakFlow);

      GridTableModel dtm = (GridTableModel)this.owner.summaryTable.getModel();
      ParameterValue parmValue = new ParameterValue();

      // -Float.MAX_VALUE marks an element without area
      if (peakFlow.totalValue.equals(new HecDouble(-3.4028234663852886E+038D))) {
        dtm.setValueAt(ResourceLoader.getString("GlobalSum_NoArea"), key_row, 1);
      }
      else {
        parmValue.setValue(peakFlow.totalValue);
        dtm.setValueAt(parmValue.toString(), key_row, 1);
      }

      // One ParameterValue is reused to format each numeric column. Column 3 holds the formatted
      // start time.
      parmValue.setValue(peakFlow.startValue);
      dtm.setValueAt(parmValue.toString(), key_row, 2);

      dtm.setValueAt(DataSettings.formatTime(peakFlow.startTime, false), key_row, 3);
      // With usUnits set, column 4 shows the peak maximum, or a not-applicable text when that
      // value is undefined. Otherwise column 4 shows the minimum value.
      if (this.owner.usUnits) {
        if (peakFlow.maxValue.isDefined()) {
          parmValue.setValue(peakFlow.maxValue);
          dtm.setValueAt(parmValue.toString(), key_row, 4);
        } else {
          dtm.setValueAt(ResourceLoader.getString("ElementSum_NotApplicable"), key_row, 4);
        }

      }
      else {
        parmValue.setValue(peakFlow.minValue);
        dtm.setValueAt(parmValue.toString(), key_row, 4);
      }
      result.dispose();
    }
  }
}
