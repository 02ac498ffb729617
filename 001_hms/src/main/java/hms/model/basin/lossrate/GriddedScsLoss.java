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

   @Override
   protected LossRateModel2 createCellModel(BasinCell cell)
   {
      return new ScsLossRate(cell);
   }

   /** The details with the names of the grids, as loadParameters reads them back. */
   @Override
   public synchronized int printDetails(java.io.PrintWriter out)
   {
      int errCode = super.printDetails(out);
      out.println("     Curve Number Grid: " + gridName);
      out.println("     Initial Abstraction Ratio: " + initialAbstractionRatio);
      out.println("     Potential Retention Scale Factor: " + retentionScale);
      return errCode;
   }

   @Override
   public boolean loadParameters(java.util.List records)
   {
      String name;
      if ((name = readGridName(records, "CurveNumberGrid")) != null)
         gridName = name;
      if ((name = readGridName(records, "InitialAbstractionRatio")) != null)
         initialAbstractionRatio = hms.model.ModelParameter.parseValue(name);
      if ((name = readGridName(records, "PotentialRetentionScaleFactor")) != null)
         retentionScale = hms.model.ModelParameter.parseValue(name);
      return super.loadParameters(records);
   }
}
