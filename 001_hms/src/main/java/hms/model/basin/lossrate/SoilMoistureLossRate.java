/*
 * Wraps one basin cell's soil moisture accounting model. setParameters builds a
 * SoilMoistureAccountLoss from uniform parameters or from this cell's gridded tensions, storages
 * and rates, and sizes the layer arrays to the layer count. update, addMessages and getLossVolume
 * forward to the model, while write, getLayer, getSaturation and getRemainder read its layers and
 * summary. release resets the model before dropping the cell, and setParameters must run before
 * the other calls.
 */
package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinCell;
import hms.model.basin.LayerValues;

import java.io.PrintWriter;
import java.util.List;

public class SoilMoistureLossRate extends LossRateModel2
{
  SoilMoistureAccountLoss soilMoistureModel;
  /**
   * Holds per-layer x and y arrays sized to the layer count, or null when there are no layers or
   * the gridded setup failed.
   */
  protected LossRateTable layerArrays = new LossRateTable();

  public SoilMoistureLossRate(BasinCell basin)
  {
    super(basin);
  }  

  public void release()
  {
    if (soilMoistureModel != null)
    {
      soilMoistureModel.reset();
      soilMoistureModel = null;
    }
    
    super.release();
  }  

  public LossRateModel getResults()
  {
    return soilMoistureModel;
  }

  public LossRateMethod getMethod()
  {
    return LossRateMethod.SOIL_MOISTURE_ACCOUNT;
  }

  public int setParameters(LossRate parameters)
  {
    if(parameters.getLossRateMethod().equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
      return setGriddedSoilMoisture((GriddedSoilMoistureAccountLoss) parameters);
    else if(parameters.getLossRateMethod().equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
      return setSoilMoisture((SoilMoistureAccountLoss) parameters);  
    else
      return -1;
  }
  
  private int setSoilMoisture(SoilMoistureAccountLoss soilMoisture)
  {
    if(soilMoistureModel != null)
    {
      soilMoistureModel.reset();
      soilMoistureModel = null;
    }

    soilMoistureModel = new SoilMoistureAccountLoss(soilMoisture);
    // The model is flagged initialized before its starting storages are set.
    soilMoistureModel.setInitialized(true);
    // The loss value is computed with a true flag right after the copy, before the layer arrays
    // are sized.
    soilMoistureModel.getLossValue(true);
    
    // The arrays are cleared first, so a model with zero layers leaves them null rather than
    // keeping an older size.
    layerArrays.xValues = null;
    layerArrays.yValues = null;

    int layerCount = soilMoistureModel.getLayerCount();
    if(layerCount > 0)
    {
      layerArrays.xValues = new double[layerCount];
      layerArrays.yValues = new double[layerCount];
    }
    return 0;
  }

  public int setGriddedSoilMoisture(GriddedSoilMoistureAccountLoss gridded)
  {
    int result = 0;

    if (soilMoistureModel != null)
    {
      soilMoistureModel.reset();
      soilMoistureModel = null;
    }

    soilMoistureModel = new SoilMoistureAccountLoss(gridded.basin);
    soilMoistureModel.setInitialized(true);

    int column = basin.getGridX();
    int row = basin.getGridY();
    String element;

    // Layer depths come from each depth grid's single value, not from this cell, and are not
    // tested for missing values.
    soilMoistureModel.setDepth1(gridded.getDepthGrid1().getValue());
    soilMoistureModel.setDepth2(gridded.getDepthGrid2().getValue());
    soilMoistureModel.setDepth3(gridded.getDepthGrid3().getValue());

    // -3.4028234663852886E38 flags a missing cell value
    double tValue = gridded.getTension1(column, row);
    // A missing value marks the result failed, but the reads go on so all ten tension, storage and
    // rate values are set.
    if (tValue == -3.4028234663852886E38)
      result = -1;
    soilMoistureModel.setTension1(new HecDouble(tValue));

    tValue = gridded.getTension2(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    soilMoistureModel.setTension2(new HecDouble(tValue));

    tValue = gridded.getTension3(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    soilMoistureModel.setTension3(new HecDouble(tValue));

    tValue = gridded.getStorage1(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    soilMoistureModel.setStorage1(new HecDouble(tValue));

    tValue = gridded.getStorage2(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    soilMoistureModel.setStorage2(new HecDouble(tValue));

    tValue = gridded.getStorage3(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    soilMoistureModel.setStorage3(new HecDouble(tValue));

    tValue = gridded.getRate1(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    soilMoistureModel.setRate1(new HecDouble(tValue));

    tValue = gridded.getRate2(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    soilMoistureModel.setRate2(new HecDouble(tValue));

    tValue = gridded.getRate3(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    soilMoistureModel.setRate3(new HecDouble(tValue));

    tValue = gridded.getRate4(column, row);
    if (tValue == -3.4028234663852886E38)
      result = -1;
    soilMoistureModel.setRate4(new HecDouble(tValue));
    
    soilMoistureModel.setTimeStep(gridded.getTimeStep());
    
    layerArrays.xValues = null;
    layerArrays.yValues = null;

    // On any missing value the method returns here, leaving the layer arrays null and skipping the
    // parameter check.
    if (result < 0)
      return result;

    // These arrays are sized by the gridded parameters' layer count, not the model's as in the
    // uniform path.
    int layerCount = gridded.getLayerCount();
    if (layerCount > 0)
    {
      layerArrays.xValues = new double[layerCount];
      layerArrays.yValues = new double[layerCount];
    }

    if (soilMoistureModel.checkParameters() > 0)
    {
      element = String.valueOf(column) + "," + String.valueOf(row);
      ErrorProcessor.notifyError(44750, new Object[] { element }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      result = -1;
    }
    return result;
  }

  public LayerValues getLayer(int i)
  {
    LayerValues layerValues = new LayerValues();

    // An invalid layer gives a LayerValues with its fields left at their defaults.
    if (soilMoistureModel.getSoilLayer(i).isValid())
    {
      SoilLayer layer = soilMoistureModel.getSoilLayer(i);
      layerValues.depth = layer.getDepth();
      layerValues.storage = layer.getStorage();
      layerValues.tension = layer.getTension();
    }
    return layerValues;
  }

  public int update(boolean initialize)
  {
    return soilMoistureModel.update(initialize);
  }

  public int write(PrintWriter writer)
  {
    soilMoistureModel.getSummary().printDetails(writer);

    int layerCount = soilMoistureModel.getLayerCount();
    writer.write(" ");
    // Layers are fetched with indices 1 through the layer count, so getSoilLayer is called here
    // with one-based numbers.
    for (int i = 0; i < layerCount; i++)
      soilMoistureModel.getSoilLayer(i + 1).printDetails(writer);

    writer.println("    End Loss:");
    return 0;
  }

  public int addMessages(List messages) 
  {
    return soilMoistureModel.setListParameters(messages);
  }

  public double getLossVolume()
  {
    return soilMoistureModel.getScaleFactor();
  }

  public double getRemainder()
  {
    // Overrides the base to read the model's minimum rate directly, without storing it in the
    // inherited remainder field.
    return(soilMoistureModel.getMinimumRate());
  }

  public double getSaturation()
  {
    // Saturation is total stored water over capacity: a summary total of 3 with capacity 12 gives
    // 0.25.
    return soilMoistureModel.getSummary().getTotal() / soilMoistureModel.getCapacity();  
  }  

  public double getCapacity()
  {
    return soilMoistureModel.getCapacity();  
  }  
}
