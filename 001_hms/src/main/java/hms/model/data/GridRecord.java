package hms.model.data;

import hec.heclib.grid.GridData;
import hec.heclib.util.intContainer;

/**
 * Holds one grid and its value count, passed through the owner's data queue
 * from the producer to the consumer.
 */

class GridRecord
{
  /**
   * Both fields are exactly what getGridInWindow produced for one window.
   */
  public GridData grid;
  public intContainer count;
  final ParameterGrid owner;

  public GridRecord(ParameterGrid owner, GridData grid, intContainer count)
  {
    this.owner = owner;
    this.grid = grid;
    this.count = count;
  }
}
