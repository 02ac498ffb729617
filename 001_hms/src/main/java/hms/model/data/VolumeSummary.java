package hms.model.data;

import hec.heclib.util.HecDoubleArray;

public
class VolumeSummary extends SeriesSource {

  // -3.4028234663852886E38 marks an undefined value
  private double cachedVolume = -3.4028234663852886E38;
  private double cachedPeak = -3.4028234663852886E38;
  private HecDoubleArray values = null;

  public VolumeSummary() {
    super();
  }

  public VolumeSummary(ValueSeries vs) {
    super(vs);

  }

  /**
   * A plain sum of defined values, with no time scaling, unlike HydrographSummary.getVolume. An
   * empty series gives 0.
   */
  public double getVolumeSum() {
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
