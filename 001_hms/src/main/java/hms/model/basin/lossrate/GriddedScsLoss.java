package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;

import hms.model.basin.BasinCell;
import hms.model.basin.BasinModel;
import hms.model.data.ParameterGridType;

/**
 * Gridded SCS curve number loss: each cell takes its curve number from the named curve number
 * grid; the potential retention is scaled by the retention scale and the initial abstraction is
 * the ratio times the retention, Ia = r S, as the per-cell model sets them.
 */
public class GriddedScsLoss extends ScsLoss
{
   private String gridName = "";
   private double initialAbstractionRatio = 0.2;

   public GriddedScsLoss(final BasinModel parentMap)
   {
      super(parentMap);
   }

   public GriddedScsLoss(final GriddedScsLoss copyFrom, final BasinModel parentMap)
   {
      super(copyFrom, parentMap);
      gridName = copyFrom.gridName;
      initialAbstractionRatio = copyFrom.initialAbstractionRatio;
      retentionScale = copyFrom.retentionScale;
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.GRIDDED_SCS_LOSS;
   }

   /** Name of the curve number grid. */
   public synchronized String getGridName()
   {
      return gridName;
   }

   public synchronized void setGridName(String name)
   {
      gridName = name == null ? "" : name;
      refreshListeners();
   }

   /** Curve number of the cell; the undefined marker when the grid has none there. */
   public double getCurveNumber(int column, int row)
   {
      return gridValue(gridName, ParameterGridType.SCS_CURVE_NUMBER, column, row);
   }

   /** Scale on the potential retention of every cell. */
   public HecDouble getRetentionScaleGrid()
   {
      return new HecDouble(retentionScale);
   }

   /** Ratio of the initial abstraction to the potential retention. */
   public HecDouble getInitialAbstractionGrid()
   {
      return new HecDouble(initialAbstractionRatio);
   }

   public synchronized void setInitialAbstractionRatio(double ratio)
   {
      initialAbstractionRatio = ratio;
      refreshListeners();
   }

   @Override
   protected LossRateModel2 createCellModel(BasinCell cell)
   {
      return new ScsLossRate(cell);
   }
}
