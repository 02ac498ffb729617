package hms.model.basin;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Parameter set for one soil moisture unit: storages and rates sized to layerCount, groundwater
 * layers numbered from 1, and 12 tension-zone ET flags. Every change sets dirty and notifies
 * listeners.
 */
public class SoilMoistureUnit
{
  protected String unitName;
  protected ParameterValue interceptionStorage;
  protected ParameterValue infiltrationStorage;
  protected ParameterValue groundwaterBase;
  protected ParameterValue canopyStorage;
  protected ParameterValue surfaceStorage;
  protected ParameterValue soilStorage;
  protected ParameterValue maxInfiltrationRate;
  protected ParameterValue tensionStorage;
  protected ParameterValue maxPercolationRate;
  protected Vector layers;
  protected boolean[] useTensionZone = new boolean[12];
  protected static ParameterValue defaultStorage = new ParameterValue();
  protected int layerCount;
  protected boolean dirty;
  protected Vector listeners = new Vector();

  public SoilMoistureUnit(int paramInt) {
    unitName = new String();
    layerCount = paramInt;
    interceptionStorage = new ParameterValue(Defaults.STORAGE, paramInt);
    infiltrationStorage = new ParameterValue(Defaults.STORAGE, paramInt);
    groundwaterBase = new ParameterValue(Defaults.STORAGE, paramInt);
    canopyStorage = new ParameterValue(Defaults.STORAGE, paramInt);
    surfaceStorage = new ParameterValue(Defaults.STORAGE, paramInt);
    soilStorage = new ParameterValue(Defaults.STORAGE, paramInt);
    maxInfiltrationRate = new ParameterValue(Defaults.INFILTRATION_RATE, paramInt);
    tensionStorage = new ParameterValue(Defaults.STORAGE, paramInt);
    maxPercolationRate = new ParameterValue(Defaults.PERCOLATION_RATE, paramInt);
    layers = null;
    dirty = true;

    // All 12 tension-zone flags default to true until loaded.
    for (int i = 0; i < 12; i++)
      useTensionZone[i] = true;
  }

  public void setUnitName(String paramString)
  {
    unitName = paramString;
    notifyNameChanged();
  }

  public int parseCanopyStorage(String paramString) {
    int i = canopyStorage.parseValue(paramString);
    notifyChanged();
    return i;
  }

  public int parseSurfaceStorage(String paramString) {
    int i = surfaceStorage.parseValue(paramString);
    notifyChanged();
    return i;
  }

  public int parseSoilStorage(String paramString) {
    int i = soilStorage.parseValue(paramString);
    notifyChanged();
    return i;
  }

  public int parseInfiltrationRate(String paramString) {
    int i = maxInfiltrationRate.parseValue(paramString);
    notifyChanged();
    return i;
  }

  public int parseTensionStorage(String paramString) {
    int i = tensionStorage.parseValue(paramString);
    notifyChanged();
    return i;
  }

  public int parsePercolationRate(String paramString) {
    int i = maxPercolationRate.parseValue(paramString);
    notifyChanged();
    return i;
  }

  /**
   * Creates any missing layers up to the given number before parsing, so sparse numbers fill the
   * gaps with default layers.
   */
  public int parseGroundwaterStorage(int paramInt, String paramString) {
    GroundwaterLayer localGroundwaterLayer = getOrCreateLayer(paramInt);
    int i;
    if (localGroundwaterLayer != null) {
      i = localGroundwaterLayer.storageCapacity.parseValue(paramString);
      notifyChanged();
      return i;
    }

    return -1;
  }

  public int parseGroundwaterPercolation(int paramInt, String paramString)
  {
    GroundwaterLayer localGroundwaterLayer = getOrCreateLayer(paramInt);
    int i;
    if (localGroundwaterLayer != null) {
      i = localGroundwaterLayer.percolationRate.parseValue(paramString);
      notifyChanged();
      return i;
    }

    return -1;
  }

  public int parseGroundwaterCoefficient(int paramInt, String paramString)
  {
    GroundwaterLayer localGroundwaterLayer = getOrCreateLayer(paramInt);
    int i;
    if (localGroundwaterLayer != null) {
      i = localGroundwaterLayer.storageCoefficient.parseValue(paramString);
      notifyChanged();
      return i;
    }

    return -1;
  }

  public int setTensionZoneFlags(String[] paramArrayOfString, int paramInt) {
    // At most 12 flags are set, and the array must hold at least that many. Only "Yes" in any case
    // gives true; any other text gives false.
    for (int i = 0; (i < paramInt) && (i < 12); i++) {
      if (paramArrayOfString[i].compareToIgnoreCase("Yes") == 0)
        useTensionZone[i] = true;
      else {
        useTensionZone[i] = false;
      }
    }

    return 0;
  }

  public void setDirty(boolean paramBoolean) {
    dirty = paramBoolean;
  }

  /**
   * Resizes every parameter and every existing layer to the same count; layers created later take
   * the new layerCount too.
   */
  public void setLayerCount(int paramInt) {
    layerCount = paramInt;
    interceptionStorage.setSize(paramInt);
    infiltrationStorage.setSize(paramInt);
    groundwaterBase.setSize(paramInt);
    canopyStorage.setSize(paramInt);
    surfaceStorage.setSize(paramInt);
    soilStorage.setSize(paramInt);
    maxInfiltrationRate.setSize(paramInt);
    tensionStorage.setSize(paramInt);
    maxPercolationRate.setSize(paramInt);
    if (layers != null) {
      int i = layers.size();
      for (int j = 0; j < i; j++) {
        GroundwaterLayer localGroundwaterLayer = (GroundwaterLayer)layers.get(j);
        localGroundwaterLayer.storageBase.setSize(paramInt);
        localGroundwaterLayer.storageCapacity.setSize(paramInt);
        localGroundwaterLayer.percolationRate.setSize(paramInt);
        localGroundwaterLayer.storageCoefficient.setSize(paramInt);
      }
    }

    notifyChanged();
  }

  public String getUnitName() {
    return unitName;
  }

  public ParameterValue getCanopyStorage() {
    return canopyStorage;
  }

  public ParameterValue getSurfaceStorage() {
    return surfaceStorage;
  }

  public ParameterValue getSoilStorage() {
    return soilStorage;
  }

  public ParameterValue getInfiltrationRate() {
    return maxInfiltrationRate;
  }

  public ParameterValue getTensionStorage() {
    return tensionStorage;
  }

  public ParameterValue getPercolationRate() {
    return maxPercolationRate;
  }

  public int getGroundwaterLayerCount() {
    if (layers != null) {
      return layers.size();
    }

    return 0;
  }

  /**
   * Looks up a layer by its number rather than its position; with no match, the shared
   * defaultStorage object is returned.
   */
  public ParameterValue getGroundwaterStorage(int paramInt)
  {
    if (layers != null) {
      int i = layers.size();
      for (int j = 0; j < i; j++) {
        GroundwaterLayer localGroundwaterLayer = (GroundwaterLayer)layers.get(j);
        if (localGroundwaterLayer.layerNumber == paramInt) {
          return localGroundwaterLayer.storageCapacity;
        }
      }
    }
    return defaultStorage;
  }

  public ParameterValue getGroundwaterPercolation(int paramInt)
  {
    if (layers != null) {
      int i = layers.size();
      for (int j = 0; j < i; j++) {
        GroundwaterLayer localGroundwaterLayer = (GroundwaterLayer)layers.get(j);
        if (localGroundwaterLayer.layerNumber == paramInt) {
          return localGroundwaterLayer.percolationRate;
        }
      }
    }
    return defaultStorage;
  }

  public ParameterValue getGroundwaterCoefficient(int paramInt)
  {
    if (layers != null) {
      int i = layers.size();
      for (int j = 0; j < i; j++) {
        GroundwaterLayer localGroundwaterLayer = (GroundwaterLayer)layers.get(j);
        if (localGroundwaterLayer.layerNumber == paramInt) {
          return localGroundwaterLayer.storageCoefficient;
        }
      }
    }
    return defaultStorage;
  }

  public boolean isDirty() {
    return dirty;
  }

  public void printDetails(PrintWriter paramPrintWriter) {
    paramPrintWriter.println();
    paramPrintWriter.println("Soil Moisture Unit: " + unitName);

    paramPrintWriter.println("     Canopy Storage Capacity: " + canopyStorage);

    paramPrintWriter.println("     Surface Storage Capacity: " + surfaceStorage);

    paramPrintWriter.println("     Soil Storage Capacity: " + soilStorage);

    paramPrintWriter.println("     Soil Tension Storage Capacity: " + tensionStorage);

    paramPrintWriter.println("     Soil Maximum Infiltration Rate: " + maxInfiltrationRate);

    paramPrintWriter.println("     Soil Maximum Percolation Rate: " + maxPercolationRate);

    int i = getGroundwaterLayerCount();
    // Layer numbers run 1..count, matching how getOrCreateLayer numbers them.
    int j = 0;
    for (int k = 0; k < i; k++) {
      j++;
      paramPrintWriter.println("     Groundwater Layer: " + j);

      paramPrintWriter.println("     Groundwater Storage Capacity: " + getGroundwaterStorage(j).toString());

      paramPrintWriter.println("     Groundwater Maximum Percolation Rate: " + getGroundwaterPercolation(j).toString());

      paramPrintWriter.println("     Groundwater Storage Coefficient: " + getGroundwaterCoefficient(j).toString());
    }

    for (int k = 0; k < 12; k++) {
      paramPrintWriter.write("     Use ET in Tension Zone: ");
      if (useTensionZone[k])
        paramPrintWriter.println("Yes");
      else {
        paramPrintWriter.println("No");
      }
    }

    paramPrintWriter.write("End:");
  }

  /**
   * Consumes matching records by marking them processed, so other loaders skip them; unknown names
   * stay unprocessed. Groundwater capacity, percolation and coefficient records apply to the most
   * recent groundwaterlayer record.
   */
  public void loadProperties(List paramList)
  {
    int i = 0;
    int j = 0;
    String[] arrayOfString = new String[12];
    int k = paramList.size();
    for (int m = 0; m < k; m++) {
      ParameterRecord localParameterRecord = (ParameterRecord)paramList.get(m);
      if (!localParameterRecord.processed)
      {
        if (localParameterRecord.key.compareToIgnoreCase("canopystoragecapacity") == 0) {
          parseCanopyStorage(localParameterRecord.value);
          localParameterRecord.processed = true;
        } else if (localParameterRecord.key.compareToIgnoreCase("surfacestoragecapacity") == 0) {
          parseSurfaceStorage(localParameterRecord.value);
          localParameterRecord.processed = true;
        } else if (localParameterRecord.key.compareToIgnoreCase("soilstoragecapacity") == 0) {
          parseSoilStorage(localParameterRecord.value);
          localParameterRecord.processed = true;
        } else if (localParameterRecord.key.compareToIgnoreCase("soilmaximuminfiltrationrate") == 0) {
          parseInfiltrationRate(localParameterRecord.value);
          localParameterRecord.processed = true;
        } else if (localParameterRecord.key.compareToIgnoreCase("soiltensionstoragecapacity") == 0) {
          parseTensionStorage(localParameterRecord.value);
          localParameterRecord.processed = true;
        } else if (localParameterRecord.key.compareToIgnoreCase("soilmaximumpercolationrate") == 0) {
          parsePercolationRate(localParameterRecord.value);
          localParameterRecord.processed = true;
        } else if (localParameterRecord.key.compareToIgnoreCase("groundwaterlayer") == 0) {
          try {
            i = Integer.parseInt(localParameterRecord.value);
          } catch (NumberFormatException localNumberFormatException) {
            int n = -1;
            ErrorProcessor.notifyError("Error reading groundwater layer " + localParameterRecord.value, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            // A bad layer number ends loading here, leaving later records unread and collected
            // tension flags unapplied.
            return;
          }

          if (i > 0)
          {
            getOrCreateLayer(i);
          }

          localParameterRecord.processed = true;
        } else if (localParameterRecord.key.compareToIgnoreCase("groundwaterstoragecapacity") == 0) {
          parseGroundwaterStorage(i, localParameterRecord.value);
          localParameterRecord.processed = true;
        } else if (localParameterRecord.key.compareToIgnoreCase("groundwatermaximumpercolationrate") == 0) {
          parseGroundwaterPercolation(i, localParameterRecord.value);
          localParameterRecord.processed = true;
        } else if (localParameterRecord.key.compareToIgnoreCase("groundwaterstoragecoefficient") == 0) {
          parseGroundwaterCoefficient(i, localParameterRecord.value);
          localParameterRecord.processed = true;
        } else if (localParameterRecord.key.compareToIgnoreCase("useetintensionzone") == 0) {
          // Tension flags are gathered in order and applied once at the end; entries past 12 only
          // raise a warning.
          if (j < 12) {
            arrayOfString[j] = localParameterRecord.value;
            j++;
          } else {
            ErrorProcessor.notifyError(" More than 12 entries for Use ET in Tension Zone", ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
          }

          localParameterRecord.processed = true;
        } else if (localParameterRecord.key.compareToIgnoreCase("end") == 0) {
          localParameterRecord.processed = true;
        }
      }
    }
    // With no tension records, the existing flags are kept.
    if (j > 0)
      setTensionZoneFlags(arrayOfString, j);
  }

  public void addListener(UnitListener paramUnitListener)
  {
    listeners.add(paramUnitListener);
  }

  public void removeListener(UnitListener paramUnitListener) {
    listeners.remove(paramUnitListener);
  }

  public void notifyNameChanged() {
    dirty = true;
    // Iterates over a copy so listeners may add or remove listeners during the callback.
    Vector localVector = (Vector)listeners.clone();
    Enumeration localEnumeration = localVector.elements();
    while (localEnumeration.hasMoreElements()) {
      UnitListener localUnitListener = (UnitListener)localEnumeration.nextElement();
      localUnitListener.onNameChanged(unitName);
    }
  }

  public void notifyChanged() {
    dirty = true;
    Vector localVector = (Vector)listeners.clone();
    Enumeration localEnumeration = localVector.elements();
    while (localEnumeration.hasMoreElements()) {
      UnitListener localUnitListener = (UnitListener)localEnumeration.nextElement();
      localUnitListener.onChanged();
    }
  }

  /**
   * Layer numbers are 1-based: number n lives at index n-1. Asking past the end appends new layers
   * until n exists, each numbered by its position.
   */
  protected GroundwaterLayer getOrCreateLayer(int paramInt) {
    if (layers == null) {
      layers = new Vector();
    }

    if (layers != null && paramInt > 0)
    {
      if (paramInt - 1 < layers.size()) {
        return (GroundwaterLayer)layers.elementAt(paramInt - 1);
      }
      while (layers.size() < paramInt) {
        GroundwaterLayer localGroundwaterLayer = new GroundwaterLayer(this, layerCount);
        if (localGroundwaterLayer != null) {
          layers.add(localGroundwaterLayer);
          localGroundwaterLayer.layerNumber = layers.size();
        }
      }

      return (GroundwaterLayer)layers.elementAt(paramInt - 1);
    }

    return null;
  }
}
