package hms.model.basin.lossrate;

import hms.model.basin.BasinCell;
import hms.model.basin.BasinModel;
import hms.model.data.ModelTimeSeries;
import hms.model.data.ParameterGridType;

/**
 * Gridded deficit and constant loss: each cell takes its initial deficit, maximum deficit and
 * constant (percolation) rate from the named grids, each times its scale; the per-cell model
 * fills the deficit and loses the constant rate once the soil is full.
 */
public class GriddedDeficitConstantLoss extends DeficitConstantLoss
{
   private String gridName = "";
   private String moistureGrid = "";
   private String deficitGrid = "";
   private String percolationGrid = "";
   private double initialDeficitScale = 1.0;
   private double maximumDeficitScale = 1.0;
   private double percolationRateScale = 1.0;
   private ModelTimeSeries canopyGrid;
   private ModelTimeSeries surfaceGrid;
   private ModelTimeSeries zGrid;

   public GriddedDeficitConstantLoss(final BasinModel parentMap)
   {
      super(parentMap);
   }

   public GriddedDeficitConstantLoss(final GriddedDeficitConstantLoss copyFrom, final BasinModel parentMap)
   {
      super(copyFrom, parentMap);
      gridName = copyFrom.gridName;
      moistureGrid = copyFrom.moistureGrid;
      deficitGrid = copyFrom.deficitGrid;
      percolationGrid = copyFrom.percolationGrid;
      initialDeficitScale = copyFrom.initialDeficitScale;
      maximumDeficitScale = copyFrom.maximumDeficitScale;
      percolationRateScale = copyFrom.percolationRateScale;
      listenToGrids();
   }

   /** Listeners on the named grids: a change to one of them needs a new compute. */
   private final java.util.List gridListeners = new java.util.ArrayList();

   private void listenToGrids()
   {
      for (int i = 0; i < gridListeners.size(); i++)
      {
         ((LossRateDataListener) gridListeners.get(i)).detach();
      }
      gridListeners.clear();
      listenTo(gridName, ParameterGridType.IMPERVIOUS_AREA);
      listenTo(moistureGrid, ParameterGridType.MOISTURE_DEFICIT);
      listenTo(deficitGrid, ParameterGridType.MOISTURE_DEFICIT);
      listenTo(percolationGrid, ParameterGridType.PERCOLATION_RATE);
   }

   private void listenTo(String name, ParameterGridType type)
   {
      hms.model.data.ParameterGrid grid = name.length() == 0 ? null : hms.model.data.DataManager.findParameterGrid(name, type);
      if (grid != null)
      {
         gridListeners.add(new LossRateDataListener(this, grid));
      }
   }

   @Override
   public void reset()
   {
      for (int i = 0; i < gridListeners.size(); i++)
      {
         ((LossRateDataListener) gridListeners.get(i)).detach();
      }
      gridListeners.clear();
      super.reset();
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.GRIDDED_DEFICIT_CONSTANT;
   }

   /** Name of the percent impervious grid. */
   public synchronized String getGridName()
   {
      return gridName;
   }

   public synchronized void setGridName(String name)
   {
      gridName = name == null ? "" : name;
      listenToGrids();
      refreshListeners();
   }

   /** Name of the initial deficit grid. */
   public synchronized String getMoistureGrid()
   {
      return moistureGrid;
   }

   public synchronized void setMoistureGrid(String name)
   {
      moistureGrid = name == null ? "" : name;
      listenToGrids();
      refreshListeners();
   }

   /** Name of the maximum deficit grid. */
   public synchronized String getDeficitGrid()
   {
      return deficitGrid;
   }

   public synchronized void setDeficitGrid(String name)
   {
      deficitGrid = name == null ? "" : name;
      listenToGrids();
      refreshListeners();
   }

   /** Name of the constant (percolation) rate grid. */
   public synchronized String getPercolationGrid()
   {
      return percolationGrid;
   }

   public synchronized void setPercolationGrid(String name)
   {
      percolationGrid = name == null ? "" : name;
      listenToGrids();
      refreshListeners();
   }

   /** Initial deficit (mm) of the cell. */
   public double getDeficit(int column, int row)
   {
      return scaled(gridValue(moistureGrid, ParameterGridType.MOISTURE_DEFICIT, column, row), initialDeficitScale);
   }

   /** Maximum deficit (mm) of the cell. */
   public double getCapacity(int column, int row)
   {
      return scaled(gridValue(deficitGrid, ParameterGridType.MOISTURE_DEFICIT, column, row), maximumDeficitScale);
   }

   /** Initial saturation of the cell: one less the initial over the maximum deficit. */
   public double getSaturation(int column, int row)
   {
      double deficit = getDeficit(column, row);
      double capacity = getCapacity(column, row);
      if (deficit == -Float.MAX_VALUE || capacity == -Float.MAX_VALUE)
      {
         return -Float.MAX_VALUE;
      }
      return capacity > 0.0 ? 1.0 - deficit / capacity : 1.0;
   }

   /** Constant rate (mm/hr) of the cell. */
   public double getRemainder(int column, int row)
   {
      return scaled(gridValue(percolationGrid, ParameterGridType.PERCOLATION_RATE, column, row), percolationRateScale);
   }

   /** The percolation the cells give the baseflow, per step. */
   public ModelTimeSeries getGridPercolationSeries()
   {
      return getPercolationRateSeries();
   }

   /** Canopy storage of the cells, averaged per step. */
   public ModelTimeSeries getCanopyGrid()
   {
      if (canopyGrid == null)
      {
         canopyGrid = depthSeries();
      }
      return canopyGrid;
   }

   /** Surface storage of the cells, averaged per step. */
   public ModelTimeSeries getSurfaceGrid()
   {
      if (surfaceGrid == null)
      {
         surfaceGrid = depthSeries();
      }
      return surfaceGrid;
   }

   /** Soil deficit of the cells, averaged per step. */
   public ModelTimeSeries getZGrid()
   {
      if (zGrid == null)
      {
         zGrid = depthSeries();
      }
      return zGrid;
   }

   @Override
   public void update()
   {
      this.delegate = new WeightedAverageAccumulator(this);
   }

   @Override
   protected LossRateModel2 createCellModel(BasinCell cell)
   {
      return new DeficitConstantLossRate(cell);
   }

   /** The details with the names of the grids, as loadParameters reads them back. */
   @Override
   public synchronized int printDetails(java.io.PrintWriter out)
   {
      int errCode = super.printDetails(out);
      out.println("     Initial Deficit Grid: " + moistureGrid);
      out.println("     Maximum Deficit Grid: " + deficitGrid);
      out.println("     Constant Rate Grid: " + percolationGrid);
      out.println("     Impervious Area Grid: " + gridName);
      out.println("     Initial Deficit Scale: " + initialDeficitScale);
      out.println("     Maximum Deficit Scale: " + maximumDeficitScale);
      out.println("     Percolation Rate Scale: " + percolationRateScale);
      return errCode;
   }

   @Override
   public boolean loadParameters(java.util.List records)
   {
      String name;
      if ((name = readGridName(records, "InitialDeficitGrid")) != null)
         moistureGrid = name;
      if ((name = readGridName(records, "MaximumDeficitGrid")) != null)
         deficitGrid = name;
      if ((name = readGridName(records, "ConstantRateGrid")) != null)
         percolationGrid = name;
      if ((name = readGridName(records, "ImperviousAreaGrid")) != null)
         gridName = name;
      if ((name = readGridName(records, "InitialDeficitScale")) != null)
         initialDeficitScale = hms.model.ModelParameter.parseValue(name);
      if ((name = readGridName(records, "MaximumDeficitScale")) != null)
         maximumDeficitScale = hms.model.ModelParameter.parseValue(name);
      if ((name = readGridName(records, "PercolationRateScale")) != null)
         percolationRateScale = hms.model.ModelParameter.parseValue(name);
      listenToGrids();
      return super.loadParameters(records);
   }
}
