/*
 * Holds the names of five parameter grids for a gridded Green and Ampt loss and answers per-cell
 * lookups into them for the GreenAmptLossRate model made by createCellModel. Each getter passes
 * its stored name and a fixed grid type to the inherited gridValue at the cell's column and row,
 * and returns that value with no scale applied. The class has no setters, so names arrive only
 * through loadParameters or the copy constructor, and printDetails writes them back out.
 */
package hms.model.basin.lossrate;

import hms.model.basin.BasinCell;
import hms.model.basin.BasinModel;
import hms.model.data.ParameterGridType;

/**
 * Gridded Green and Ampt loss: each cell takes its wetting front suction, hydraulic
 * conductivity, porosity (saturated content), moisture deficit and initial saturation from the
 * named grids; the per-cell model scales them and computes the Green and Ampt infiltration.
 */
public class GriddedGreenAmptLoss extends GreenAmptLoss
{
   /**
    * Names start empty rather than null and are only replaced by a non-null name, so the getters
    * and printDetails never work on null.
    */
   private String headGrid = "";
   private String conductivityGrid = "";
   private String porosityGrid = "";
   private String deficitGrid = "";
   private String saturationGrid = "";

   public GriddedGreenAmptLoss(final BasinModel parentMap)
   {
      super(parentMap);
   }

   public GriddedGreenAmptLoss(final GriddedGreenAmptLoss copyFrom, final BasinModel parentMap)
   {
      // The parent copies the inherited state first, and then the five names are copied, so the
      // copy looks up the same grids.
      super(copyFrom, parentMap);
      headGrid = copyFrom.headGrid;
      conductivityGrid = copyFrom.conductivityGrid;
      porosityGrid = copyFrom.porosityGrid;
      deficitGrid = copyFrom.deficitGrid;
      saturationGrid = copyFrom.saturationGrid;
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.GRIDDED_GREEN_AMPT;
   }

   public double getHead(int column, int row)
   {
      // Each name is paired with its own grid type: suction with WATER_POTENTIAL, conductivity
      // with PERCOLATION_RATE, porosity with POROSITY, deficit with MOISTURE_DEFICIT and initial
      // content with SATURATION.
      return gridValue(headGrid, ParameterGridType.WATER_POTENTIAL, column, row);
   }

   public double getConductivity(int column, int row)
   {
      return gridValue(conductivityGrid, ParameterGridType.PERCOLATION_RATE, column, row);
   }

   public double getPorosity(int column, int row)
   {
      return gridValue(porosityGrid, ParameterGridType.POROSITY, column, row);
   }

   public double getDeficit(int column, int row)
   {
      return gridValue(deficitGrid, ParameterGridType.MOISTURE_DEFICIT, column, row);
   }

   public double getSaturation(int column, int row)
   {
      return gridValue(saturationGrid, ParameterGridType.SATURATION, column, row);
   }

   @Override
   protected LossRateModel2 createCellModel(BasinCell cell)
   {
      return new GreenAmptLossRate(cell);
   }

   /** The details with the names of the grids, as loadParameters reads them back. */
   @Override
   public synchronized int printDetails(java.io.PrintWriter out)
   {
      int errCode = super.printDetails(out);
      out.println("     Wetting Front Suction Grid: " + headGrid);
      out.println("     Hydraulic Conductivity Grid: " + conductivityGrid);
      out.println("     Saturated Content Grid: " + porosityGrid);
      out.println("     Moisture Deficit Grid: " + deficitGrid);
      out.println("     Initial Content Grid: " + saturationGrid);
      return errCode;
   }

   @Override
   public boolean loadParameters(java.util.List records)
   {
      String name;
      // Each key is the matching printDetails label with its spaces removed, for example
      // WettingFrontSuctionGrid for Wetting Front Suction Grid. A null from readGridName keeps the
      // current name, and the parent reads its own parameters last from the same records.
      if ((name = readGridName(records, "WettingFrontSuctionGrid")) != null)
         headGrid = name;
      if ((name = readGridName(records, "HydraulicConductivityGrid")) != null)
         conductivityGrid = name;
      if ((name = readGridName(records, "SaturatedContentGrid")) != null)
         porosityGrid = name;
      if ((name = readGridName(records, "MoistureDeficitGrid")) != null)
         deficitGrid = name;
      if ((name = readGridName(records, "InitialContentGrid")) != null)
         saturationGrid = name;
      return super.loadParameters(records);
   }
}
