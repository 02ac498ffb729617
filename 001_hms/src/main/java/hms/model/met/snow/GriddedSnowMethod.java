package hms.model.met.snow;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

import hms.model.basin.Cell;

/**
 * Implemented by GriddedEnergyBudgetSnow, whose two compute methods stop at the first negative
 * cell code.
 */
public interface GriddedSnowMethod
{
  public SnowMethod getMethod();
  public int computeForBasin(Cell cell);
  public int computeForGrid(GridData data, double depth, HecTime date);
}
