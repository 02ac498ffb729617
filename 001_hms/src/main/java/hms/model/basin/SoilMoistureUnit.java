/*
 * Holds the parameters of one soil moisture unit: canopy, surface, soil and tension storage,
 * infiltration and percolation rates, a list of numbered groundwater layers and twelve flags for
 * ET in the tension zone. loadProperties walks key and value records in order and hands each
 * recognized key to a parse method; a groundwaterlayer record selects the current layer, and the
 * groundwater records after it apply to that layer. Each parse or resize calls notifyChanged,
 * which sets dirty and calls every registered UnitListener. Layers are created on demand by
 * getOrCreateLayer, and every ParameterValue is sized to layerCount.
 */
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
  /**
   * Null until the first getOrCreateLayer call; element i holds layer number i+1, with no gaps.
   */
  protected Vector layers;
  /**
   * Twelve flags, all true from the constructor; only setTensionZoneFlags changes them.
   */
  protected boolean[] useTensionZone = new boolean[12];
  /**
   * Static and shared by all instances; the groundwater getters return this same object when no
   * layer matches, so changing it changes what every unit returns for a missing layer.
   */
  protected static ParameterValue defaultStorage = new ParameterValue();
  /**
   * The size given to every ParameterValue here and in each GroundwaterLayer; the number of
   * groundwater layers is reported separately by getGroundwaterLayerCount.
   */
  protected int layerCount;
  /**
   * Starts true, is set true by both notify methods, and is cleared only through setDirty.
   */
  protected boolean dirty;
  protected Vector listeners = new Vector();

  /**
   * Every ParameterValue is sized to count; layers stays null until a layer is first requested.
   */
  public SoilMoistureUnit(int count) {
    unitName = new String();
    layerCount = count;
    interceptionStorage = new ParameterValue(Defaults.STORAGE, count);
    infiltrationStorage = new ParameterValue(Defaults.STORAGE, count);
    groundwaterBase = new ParameterValue(Defaults.STORAGE, count);
    canopyStorage = new ParameterValue(Defaults.STORAGE, count);
    surfaceStorage = new ParameterValue(Defaults.STORAGE, count);
    soilStorage = new ParameterValue(Defaults.STORAGE, count);
    maxInfiltrationRate = new ParameterValue(Defaults.INFILTRATION_RATE, count);
    tensionStorage = new ParameterValue(Defaults.STORAGE, count);
    maxPercolationRate = new ParameterValue(Defaults.PERCOLATION_RATE, count);
    layers = null;
    dirty = true;

    for (int i = 0; i < 12; i++)
      useTensionZone[i] = true;
  }

  /**
   * notifyNameChanged also marks the unit dirty.
   */
  public void setUnitName(String name)
  {
    unitName = name;
    notifyNameChanged();
  }

  public int parseCanopyStorage(String text) {
    // Returns the code from parseValue; listeners are notified even when parsing reports a
    // failure, and the other parse methods below behave the same way.
    int i = canopyStorage.parseValue(text);
    notifyChanged();
    return i;
  }

  public int parseSurfaceStorage(String text) {
    int i = surfaceStorage.parseValue(text);
    notifyChanged();
    return i;
  }

  public int parseSoilStorage(String text) {
    int i = soilStorage.parseValue(text);
    notifyChanged();
    return i;
  }

  public int parseInfiltrationRate(String text) {
    int i = maxInfiltrationRate.parseValue(text);
    notifyChanged();
    return i;
  }

  public int parseTensionStorage(String text) {
    int i = tensionStorage.parseValue(text);
    notifyChanged();
    return i;
  }

  public int parsePercolationRate(String text) {
    int i = maxPercolationRate.parseValue(text);
    notifyChanged();
    return i;
  }

  /**
   * Creates layers up to layerNumber if needed. For a layerNumber of 0 or below there is no layer,
   * so it returns -1 without notifying. Example: on a unit with no layers, layerNumber 3 creates
   * layers 1, 2 and 3 and parses into layer 3.
   */
  public int parseGroundwaterStorage(int layerNumber, String text) {
    GroundwaterLayer layer = getOrCreateLayer(layerNumber);
    int i;
    if (layer != null) {
      i = layer.storageCapacity.parseValue(text);
      notifyChanged();
      return i;
    }

    return -1;
  }

  /**
   * Same lookup and -1 rule as parseGroundwaterStorage, but for the percolation rate.
   */
  public int parseGroundwaterPercolation(int layerNumber, String text)
  {
    GroundwaterLayer layer = getOrCreateLayer(layerNumber);
    int i;
    if (layer != null) {
      i = layer.percolationRate.parseValue(text);
      notifyChanged();
      return i;
    }

    return -1;
  }

  /**
   * Same lookup and -1 rule as parseGroundwaterStorage, but for the storage coefficient.
   */
  public int parseGroundwaterCoefficient(int layerNumber, String text)
  {
    GroundwaterLayer layer = getOrCreateLayer(layerNumber);
    int i;
    if (layer != null) {
      i = layer.storageCoefficient.parseValue(text);
      notifyChanged();
      return i;
    }

    return -1;
  }

  /**
   * Reads only the first min(count, 12) entries: "Yes" in any case sets a flag, any other text
   * clears it, and flags past count keep their values. flags must hold that many non-null strings.
   * Always returns 0.
   */
  public int setTensionZoneFlags(String[] flags, int count) {
    for (int i = 0; (i < count) && (i < 12); i++) {
      if (flags[i].compareToIgnoreCase("Yes") == 0)
        useTensionZone[i] = true;
      else {
        useTensionZone[i] = false;
      }
    }

    return 0;
  }

  public void setDirty(boolean flag) {
    dirty = flag;
  }

  /**
   * Resizes every ParameterValue, including those of existing groundwater layers; layers created
   * later by getOrCreateLayer also take this count.
   */
  public void setLayerCount(int count) {
    layerCount = count;
    interceptionStorage.setSize(count);
    infiltrationStorage.setSize(count);
    groundwaterBase.setSize(count);
    canopyStorage.setSize(count);
    surfaceStorage.setSize(count);
    soilStorage.setSize(count);
    maxInfiltrationRate.setSize(count);
    tensionStorage.setSize(count);
    maxPercolationRate.setSize(count);
    if (layers != null) {
      int i = layers.size();
      for (int j = 0; j < i; j++) {
        GroundwaterLayer layer = (GroundwaterLayer)layers.get(j);
        layer.storageBase.setSize(count);
        layer.storageCapacity.setSize(count);
        layer.percolationRate.setSize(count);
        layer.storageCoefficient.setSize(count);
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
    // Reports 0 while no layer has been created.
    if (layers != null) {
      return layers.size();
    }

    return 0;
  }

  /**
   * Matches on the layerNumber field, not the index; unlike the parse methods it never creates a
   * layer, and it falls back to the shared defaultStorage.
   */
  public ParameterValue getGroundwaterStorage(int layerNumber)
  {
    if (layers != null) {
      int i = layers.size();
      for (int j = 0; j < i; j++) {
        GroundwaterLayer layer = (GroundwaterLayer)layers.get(j);
        if (layer.layerNumber == layerNumber) {
          return layer.storageCapacity;
        }
      }
    }
    return defaultStorage;
  }

  /**
   * Same search and fallback as getGroundwaterStorage, for the percolation rate.
   */
  public ParameterValue getGroundwaterPercolation(int layerNumber)
  {
    if (layers != null) {
      int i = layers.size();
      for (int j = 0; j < i; j++) {
        GroundwaterLayer layer = (GroundwaterLayer)layers.get(j);
        if (layer.layerNumber == layerNumber) {
          return layer.percolationRate;
        }
      }
    }
    return defaultStorage;
  }

  /**
   * Same search and fallback as getGroundwaterStorage, for the storage coefficient.
   */
  public ParameterValue getGroundwaterCoefficient(int layerNumber)
  {
    if (layers != null) {
      int i = layers.size();
      for (int j = 0; j < i; j++) {
        GroundwaterLayer layer = (GroundwaterLayer)layers.get(j);
        if (layer.layerNumber == layerNumber) {
          return layer.storageCoefficient;
        }
      }
    }
    return defaultStorage;
  }

  public boolean isDirty() {
    return dirty;
  }

  /**
   * Layers are printed by number from 1 to the layer count, which matches the lookup because
   * getOrCreateLayer numbers each layer by its position. The output ends with "End:" and no line
   * break.
   */
  public void printDetails(PrintWriter writer) {
    writer.println();
    writer.println("Soil Moisture Unit: " + unitName);

    writer.println("     Canopy Storage Capacity: " + canopyStorage);

    writer.println("     Surface Storage Capacity: " + surfaceStorage);

    writer.println("     Soil Storage Capacity: " + soilStorage);

    writer.println("     Soil Tension Storage Capacity: " + tensionStorage);

    writer.println("     Soil Maximum Infiltration Rate: " + maxInfiltrationRate);

    writer.println("     Soil Maximum Percolation Rate: " + maxPercolationRate);

    int i = getGroundwaterLayerCount();
    int j = 0;
    for (int k = 0; k < i; k++) {
      // j is always k + 1, so the loop asks for layers 1, 2 and so on.
      j++;
      writer.println("     Groundwater Layer: " + j);

      writer.println("     Groundwater Storage Capacity: " + getGroundwaterStorage(j).toString());

      writer.println("     Groundwater Maximum Percolation Rate: " + getGroundwaterPercolation(j).toString());

      writer.println("     Groundwater Storage Coefficient: " + getGroundwaterCoefficient(j).toString());
    }

    // All twelve flags are written, whether or not any were loaded.
    for (int k = 0; k < 12; k++) {
      writer.write("     Use ET in Tension Zone: ");
      if (useTensionZone[k])
        writer.println("Yes");
      else {
        writer.println("No");
      }
    }

    writer.write("End:");
  }

  /**
   * Only records not yet marked processed are examined, and key matching ignores case. Each
   * recognized key marks its record processed, while unknown keys are left as they are.
   */
  public void loadProperties(List records)
  {
    // The current groundwater layer starts at 0, so groundwater records before any
    // groundwaterlayer record get -1 from their parse call but are still marked processed.
    int layerNumber = 0;
    int flagCount = 0;
    String[] flags = new String[12];
    int k = records.size();
    for (int m = 0; m < k; m++) {
      ParameterRecord record = (ParameterRecord)records.get(m);
      if (!record.processed)
      {
        if (record.key.compareToIgnoreCase("canopystoragecapacity") == 0) {
          parseCanopyStorage(record.value);
          record.processed = true;
        } else if (record.key.compareToIgnoreCase("surfacestoragecapacity") == 0) {
          parseSurfaceStorage(record.value);
          record.processed = true;
        } else if (record.key.compareToIgnoreCase("soilstoragecapacity") == 0) {
          parseSoilStorage(record.value);
          record.processed = true;
        } else if (record.key.compareToIgnoreCase("soilmaximuminfiltrationrate") == 0) {
          parseInfiltrationRate(record.value);
          record.processed = true;
        } else if (record.key.compareToIgnoreCase("soiltensionstoragecapacity") == 0) {
          parseTensionStorage(record.value);
          record.processed = true;
        } else if (record.key.compareToIgnoreCase("soilmaximumpercolationrate") == 0) {
          parsePercolationRate(record.value);
          record.processed = true;
        } else if (record.key.compareToIgnoreCase("groundwaterlayer") == 0) {
          try {
            // A layer number that is not an integer reports an error and ends the whole load, so
            // later records stay unprocessed and any collected ET flags are not applied.
            layerNumber = Integer.parseInt(record.value);
          } catch (NumberFormatException e) {
            ErrorProcessor.notifyError("Error reading groundwater layer " + record.value, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            return;
          }

          // Layers 1 through layerNumber are created even if no values follow; 0 or a negative
          // number creates nothing but still becomes the current layer.
          if (layerNumber > 0)
          {
            getOrCreateLayer(layerNumber);
          }

          record.processed = true;
        } else if (record.key.compareToIgnoreCase("groundwaterstoragecapacity") == 0) {
          parseGroundwaterStorage(layerNumber, record.value);
          record.processed = true;
        } else if (record.key.compareToIgnoreCase("groundwatermaximumpercolationrate") == 0) {
          parseGroundwaterPercolation(layerNumber, record.value);
          record.processed = true;
        } else if (record.key.compareToIgnoreCase("groundwaterstoragecoefficient") == 0) {
          parseGroundwaterCoefficient(layerNumber, record.value);
          record.processed = true;
        } else if (record.key.compareToIgnoreCase("useetintensionzone") == 0) {
          // Entries past the twelfth are warned about and dropped, but still marked processed.
          if (flagCount < 12) {
            flags[flagCount] = record.value;
            flagCount++;
          } else {
            ErrorProcessor.notifyError(" More than 12 entries for Use ET in Tension Zone", ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
          }

          record.processed = true;
        } else if (record.key.compareToIgnoreCase("end") == 0) {
          record.processed = true;
        }
      }
    }
    // The flags are applied once, after all records, and only if at least one was read.
    if (flagCount > 0)
      setTensionZoneFlags(flags, flagCount);
  }

  public void addListener(UnitListener listener)
  {
    listeners.add(listener);
  }

  public void removeListener(UnitListener listener) {
    listeners.remove(listener);
  }

  public void notifyNameChanged() {
    dirty = true;
    // Iterates over a clone, so a listener may add or remove listeners during its callback without
    // affecting this loop.
    Vector copy = (Vector)listeners.clone();
    Enumeration elements = copy.elements();
    while (elements.hasMoreElements()) {
      UnitListener listener = (UnitListener)elements.nextElement();
      listener.onNameChanged(unitName);
    }
  }

  public void notifyChanged() {
    // Same marking and snapshot iteration as notifyNameChanged, but calls onChanged.
    dirty = true;
    Vector copy = (Vector)listeners.clone();
    Enumeration elements = copy.elements();
    while (elements.hasMoreElements()) {
      UnitListener listener = (UnitListener)elements.nextElement();
      listener.onChanged();
    }
  }

  /**
   * Returns the layer at position layerNumber - 1, appending new layers built with the current
   * layerCount until the list is long enough, and numbering each new layer by its 1-based
   * position. Returns null for 0 or below, though the empty list is still created. Example: with
   * two layers, a request for 4 appends layers 3 and 4 and returns layer 4.
   */
  protected GroundwaterLayer getOrCreateLayer(int layerNumber) {
    if (layers == null) {
      layers = new Vector();
    }

    if (layers != null && layerNumber > 0)
    {
      if (layerNumber - 1 < layers.size()) {
        return (GroundwaterLayer)layers.elementAt(layerNumber - 1);
      }
      while (layers.size() < layerNumber) {
        GroundwaterLayer layer = new GroundwaterLayer(this, layerCount);
        if (layer != null) {
          layers.add(layer);
          layer.layerNumber = layers.size();
        }
      }

      return (GroundwaterLayer)layers.elementAt(layerNumber - 1);
    }

    return null;
  }
}
