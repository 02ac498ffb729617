/*
 * Keeps ten parameter grid names for a gridded soil moisture accounting loss and answers per-cell
 * lookups for the SoilMoistureLossRate model made by createCellModel. Each per-cell getter passes
 * one stored name and a fixed grid type to the inherited gridValue at the cell's column and row.
 * The field names do not tell which quantity a field holds, so the loadParameters keys and
 * printDetails labels are the guide. The initial storages are not gridded: the depth getters wrap
 * the inherited single initial values.
 */
package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;

import hms.model.basin.BasinCell;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;
import hms.model.data.ParameterGridType;

/**
 * Gridded soil moisture accounting: each cell takes its infiltration and percolation rates, its
 * soil, tension and groundwater capacities and its groundwater storage coefficients from the
 * named grids; the initial storages are percents common to all cells. The per-cell model
 * accounts the soil and groundwater storages.
 */
public class GriddedSoilMoistureAccountLoss extends SoilMoistureAccountLoss
{
   /* Percolation rate grids: infiltration, soil, groundwater 1 and 2 percolation. */
   private String moistureGrid = "";
   /**
    * By the keys loadParameters reads, moistureGrid is the maximum infiltration grid, storageGrid
    * the soil percolation grid, deficitGrid the groundwater 1 percolation grid and capacityGrid
    * the groundwater 2 percolation grid; all four are read as PERCOLATION_RATE.
    */
   private String storageGrid = "";
   private String deficitGrid = "";
   private String capacityGrid = "";
   /* Storage capacity grids: soil, tension, groundwater 1 and 2. */
   private String grid1 = "";
   /**
    * The getters do not follow this field order: grid2, the tension grid, is read by getTension1,
    * while getStorage1 to getStorage3 read grid1, grid3 and grid4.
    */
   private String grid2 = "";
   private String grid3 = "";
   private String grid4 = "";
   /* Storage coefficient grids: groundwater 1 and 2. */
   private String grid5 = "";
   /**
    * grid5 and grid6 are read only by getTension2 and getTension3, with the STORAGE_COEFFICIENT
    * type.
    */
   private String grid6 = "";

   public GriddedSoilMoistureAccountLoss(final BasinModel parentMap)
   {
      super(parentMap);
   }

   public GriddedSoilMoistureAccountLoss(final GriddedSoilMoistureAccountLoss copyFrom, final BasinModel parentMap)
   {
      // After the parent copies its state, all ten names are copied one to one. This class keeps
      // no initial storage values of its own, so those stay with the parent's state.
      super(copyFrom, parentMap);
      moistureGrid = copyFrom.moistureGrid;
      storageGrid = copyFrom.storageGrid;
      deficitGrid = copyFrom.deficitGrid;
      capacityGrid = copyFrom.capacityGrid;
      grid1 = copyFrom.grid1;
      grid2 = copyFrom.grid2;
      grid3 = copyFrom.grid3;
      grid4 = copyFrom.grid4;
      grid5 = copyFrom.grid5;
      grid6 = copyFrom.grid6;
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT;
   }

   private static String name(String value)
   {
      // Maps null to an empty string, which keeps every field non-null as its empty start value
      // is, so printDetails prints an empty name rather than null.
      return value == null ? "" : value;
   }

   public synchronized String getMoistureGrid() { return moistureGrid; }
   public synchronized void setMoistureGrid(String value) { moistureGrid = name(value); refreshListeners(); }
   public synchronized String getStorageGrid() { return storageGrid; }
   public synchronized void setStorageGrid(String value) { storageGrid = name(value); refreshListeners(); }
   public synchronized String getDeficitGrid() { return deficitGrid; }
   public synchronized void setDeficitGrid(String value) { deficitGrid = name(value); refreshListeners(); }
   public synchronized String getCapacityGrid() { return capacityGrid; }
   public synchronized void setCapacityGrid(String value) { capacityGrid = name(value); refreshListeners(); }
   public synchronized String getGrid1() { return grid1; }
   public synchronized void setGrid1(String value) { grid1 = name(value); refreshListeners(); }
   public synchronized String getGrid2() { return grid2; }
   public synchronized void setGrid2(String value) { grid2 = name(value); refreshListeners(); }
   public synchronized String getGrid3() { return grid3; }
   public synchronized void setGrid3(String value) { grid3 = name(value); refreshListeners(); }
   public synchronized String getGrid4() { return grid4; }
   public synchronized void setGrid4(String value) { grid4 = name(value); refreshListeners(); }
   public synchronized String getGrid5() { return grid5; }
   public synchronized void setGrid5(String value) { grid5 = name(value); refreshListeners(); }
   public synchronized String getGrid6() { return grid6; }
   public synchronized void setGrid6(String value) { grid6 = name(value); refreshListeners(); }

   /** Tension capacity and the groundwater 1 and 2 storage coefficients of the cell. */
   public double getTension1(int column, int row) { return gridValue(grid2, ParameterGridType.STORAGE_CAPACITY, column, row); }
   /**
    * getTension2 and getTension3 return storage coefficients, not tension values: they read grid5
    * and grid6, the groundwater 1 and 2 coefficient grids.
    */
   public double getTension2(int column, int row) { return gridValue(grid5, ParameterGridType.STORAGE_COEFFICIENT, column, row); }
   public double getTension3(int column, int row) { return gridValue(grid6, ParameterGridType.STORAGE_COEFFICIENT, column, row); }

   /** Soil and groundwater 1 and 2 capacities of the cell. */
   public double getStorage1(int column, int row) { return gridValue(grid1, ParameterGridType.STORAGE_CAPACITY, column, row); }
   /**
    * grid2 is skipped here because it is the tension grid; the storages are grid1 for soil and
    * grid3 and grid4 for groundwater 1 and 2.
    */
   public double getStorage2(int column, int row) { return gridValue(grid3, ParameterGridType.STORAGE_CAPACITY, column, row); }
   public double getStorage3(int column, int row) { return gridValue(grid4, ParameterGridType.STORAGE_CAPACITY, column, row); }

   /** Infiltration rate and the soil and groundwater 1 and 2 percolation rates of the cell. */
   public double getRate1(int column, int row) { return gridValue(moistureGrid, ParameterGridType.PERCOLATION_RATE, column, row); }
   /**
    * Despite their names, storageGrid, deficitGrid and capacityGrid are percolation rate grids, so
    * they are read with the PERCOLATION_RATE type and not with any storage type.
    */
   public double getRate2(int column, int row) { return gridValue(storageGrid, ParameterGridType.PERCOLATION_RATE, column, row); }
   public double getRate3(int column, int row) { return gridValue(deficitGrid, ParameterGridType.PERCOLATION_RATE, column, row); }
   public double getRate4(int column, int row) { return gridValue(capacityGrid, ParameterGridType.PERCOLATION_RATE, column, row); }

   /** Initial storage (percent) of the soil and of groundwater 1 and 2, common to all cells. */
   public HecDouble getDepthGrid1() { return new HecDouble(getSoilInitial().getHecDouble().value()); }
   /**
    * Each call builds a new HecDouble from the current value of the inherited initial parameter,
    * so every cell gets the same percent, and changing the returned object leaves the parameter as
    * it was.
    */
   public HecDouble getDepthGrid2() { return new HecDouble(getGw1Initial().getHecDouble().value()); }
   public HecDouble getDepthGrid3() { return new HecDouble(getGw2Initial().getHecDouble().value()); }

   /** The compute interval in minutes. */
   public int getTimeStep()
   {
      return DataManager.getInterval();
   }

   public ModelTimeSeries getUpperGridPercolationSeries()
   {
      // These two getters pass the inherited upper and lower percolation series through under grid
      // names and make no new series.
      return getUpperPercolationSeries();
   }

   public ModelTimeSeries getLowerGridPercolationSeries()
   {
      return getLowerPercolationSeries();
   }

   @Override
   protected LossRateModel2 createCellModel(BasinCell cell)
   {
      return new SoilMoistureLossRate(cell);
   }

   /** The details with the names of the grids, as loadParameters reads them back. */
   @Override
   public synchronized int printDetails(java.io.PrintWriter out)
   {
      // The parent's details come first, then the ten labels in the same order as the
      // loadParameters keys, and the parent's error code is returned unchanged.
      int errCode = super.printDetails(out);
      out.println("     Maximum Infiltration Grid: " + moistureGrid);
      out.println("     Soil Percolation Grid: " + storageGrid);
      out.println("     Groundwater 1 Percolation Grid: " + deficitGrid);
      out.println("     Groundwater 2 Percolation Grid: " + capacityGrid);
      out.println("     Soil Storage Grid: " + grid1);
      out.println("     Tension Storage Grid: " + grid2);
      out.println("     Groundwater 1 Storage Grid: " + grid3);
      out.println("     Groundwater 2 Storage Grid: " + grid4);
      out.println("     Groundwater 1 Coefficient Grid: " + grid5);
      out.println("     Groundwater 2 Coefficient Grid: " + grid6);
      return errCode;
   }

   @Override
   public boolean loadParameters(java.util.List records)
   {
      String name;
      // Each key is its printDetails label with the spaces removed, for example
      // Groundwater1PercolationGrid. A missing key leaves the current name, and
      // super.loadParameters runs last with the same records.
      if ((name = readGridName(records, "MaximumInfiltrationGrid")) != null)
         moistureGrid = name;
      if ((name = readGridName(records, "SoilPercolationGrid")) != null)
         storageGrid = name;
      if ((name = readGridName(records, "Groundwater1PercolationGrid")) != null)
         deficitGrid = name;
      if ((name = readGridName(records, "Groundwater2PercolationGrid")) != null)
         capacityGrid = name;
      if ((name = readGridName(records, "SoilStorageGrid")) != null)
         grid1 = name;
      if ((name = readGridName(records, "TensionStorageGrid")) != null)
         grid2 = name;
      if ((name = readGridName(records, "Groundwater1StorageGrid")) != null)
         grid3 = name;
      if ((name = readGridName(records, "Groundwater2StorageGrid")) != null)
         grid4 = name;
      if ((name = readGridName(records, "Groundwater1CoefficientGrid")) != null)
         grid5 = name;
      if ((name = readGridName(records, "Groundwater2CoefficientGrid")) != null)
         grid6 = name;
      return super.loadParameters(records);
   }
}
