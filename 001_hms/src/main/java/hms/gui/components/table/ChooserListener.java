package hms.gui.components.table;

import java.util.List;

/**
 * Told when a row of a ChooserTable is chosen (double clicked, or Enter pressed, when the table
 * chooses that way).
 */
public interface ChooserListener {
  /**
   * @param result the values of the chosen row, one per column
   * @param row the chosen row of the model
   */
  void onRowSelected(List result, int row);
}
