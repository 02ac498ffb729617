/*
 * Summarizes a series by the plain sum of its defined values, and holds the continuity figures of
 * a routing. Those four figures stay at the undefined marker until a caller sets them.
 */
package hms.model.data;

import hec.heclib.util.HecDoubleArray;

public
class VolumeSummary extends SeriesSource {

  // -3.4028234663852886E38 marks an undefined value
  private double cachedVolume = -3.4028234663852886E38;
  private double cachedPeak = -3.4028234663852886E38;
  private HecDoubleArray values = null;

  // The continuity check of a routing: the volumes in and out and the storage at the start and
  // end, set by the router as it routes.
  private double inflowVolume = -3.4028234663852886E38;
  private double outflowVolume = -3.4028234663852886E38;
  private double startStorage = -3.4028234663852886E38;
  private double endStorage = -3.4028234663852886E38;

  public double getInflowVolume() {
    return inflowVolume;
  }

  public void setInflowVolume(double volume) {
    inflowVolume = volume;
  }

  public double getOutflowVolume() {
    return outflowVolume;
  }

  public void setOutflowVolume(double volume) {
    outflowVolume = volume;
  }

  public double getStartStorage() {
    return startStorage;
  }

  public void setStartStorage(double storage) {
    startStorage = storage;
  }

  public double getEndStorage() {
    return endStorage;
  }

  public void setEndStorage(double storage) {
    endStorage = storage;
  }

  public VolumeSummary() {
    super();
  }

  public VolumeSummary(ValueSeries vs) {
    super(vs);

  }

  /** The series summarized. */
  public ValueSeries getValues() {
    // Loads the series first, so the caller gets the same object that getVolumeSum sums.
    ensureLoaded();
    return series;
  }

  public double getVolumeSum() {
    // Adds the defined values among the first getValidCount entries and caches the total; for
    // example, 2, undefined, 6 gives 8. An empty series gives 0, which differs from the marker and
    // so is cached.
    if (cachedVolume != -3.4028234663852886E38) {
      return cachedVolume;
    }
    ensureLoaded();
    int size = series.getValidCount();
    double total = 0;
    double [] vals = series.getValueArray();

    for (int i = 0; i < size; ++i) {
      if (vals[i] != -3.4028234663852886E38) {
        total += vals[i];
      }
    }

    cachedVolume = total;

    return cachedVolume;
  }

}
