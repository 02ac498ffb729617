package hms.model.data;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

public
class HydrographSummary extends SeriesSource {

  // -3.4028234663852886E38 marks an undefined value
  private double volume = -3.4028234663852886E38;
  /**
   * Centroid time in intervals from the start, later scaled by the interval to get minutes.
   */
  private double centroidFraction = -3.4028234663852886E38;

  private double mean = -3.4028234663852886E38;
  private double peak = -3.4028234663852886E38;

  private HecDoubleArray values = null;
  private HecDoubleArray ordinates = null;
  private HecDoubleArray cumulative = null;
  private HecDoubleArray derivative = null;
  private HecDoubleArray sorted = null;
  private int [] indices = null;
  private HecDoubleArray weights = null;
  private HecDoubleArray scaled = null;

  private double cachedTotal = -3.4028234663852886E38;
  private double cachedPeakValue = -3.4028234663852886E38;
  private double cachedRise = -3.4028234663852886E38;
  private double cachedFall = -3.4028234663852886E38;
  private double cachedMinimum = -3.4028234663852886E38;
  private double cachedSkew = -3.4028234663852886E38;
  private double cachedKurtosis = -3.4028234663852886E38;
  private double cachedRange = -3.4028234663852886E38;
  private double cachedSpan = -3.4028234663852886E38;
  private double cachedLow = -3.4028234663852886E38;
  private double cachedHigh = -3.4028234663852886E38;
  private double cachedSumSquares = -3.4028234663852886E38;
  private double cachedLag = -3.4028234663852886E38;
  private double cachedStdDev = -3.4028234663852886E38;
  private double cachedCv = -3.4028234663852886E38;
  private double cachedRatio = -3.4028234663852886E38;
  private double cachedOffset = -3.4028234663852886E38;

  public HydrographSummary() {
    super();
  }

  public HydrographSummary(ValueSeries vs) {
    super(vs);

  }

	/**
	* Computes the volume of the series.
	*/
  public double getVolume() {
    if (volume != -3.4028234663852886E38) {
      return volume;
    }
    // A series without values (an element without results) has no volume. With one value, the
    // two half-ends add up to that full value.
    ensureLoaded();
    int size = series.getValidCount();
    if (size == 0) {
      return volume;
    }
    double val = 0;
    double [] vals = series.getValueArray();

    // Trapezoid sum: half of each end plus the interior, e.g. 2,4,6 gives 1+3+4=8. With an
    // interval of 60 minutes that becomes 8*60*60=28800.
    if (vals[0] != -3.4028234663852886E38) {
      val += .5 * vals[0];
    }
    if (vals[size-1] != -3.4028234663852886E38) {
      val += .5 * vals[size-1];
    }
    for (int i = 1; i < size-1; ++i) {
      if (vals[i] != -3.4028234663852886E38) {
        val += vals[i];
      }
    }

    val *= series.getInterval();

    val *= 60; // convert to s

    volume = val;

    return volume;
  }

  public HecTime getCentroidTime() {
    if (centroidFraction != -3.4028234663852886E38) {
      // Only the fraction is cached. The time is rebuilt from the current start on each call.
      HecTime centroid = new HecTime(series.getStartTime());
      centroid.addMinutes((int)(centroidFraction*series.getInterval()));
      return centroid;
    }
    ensureLoaded();
    if (volume == -3.4028234663852886E38) {
      getVolume();
    }
    if (volume == -3.4028234663852886E38) {
      throw new ArithmeticException("Tssc: Could not compute valid volume");
    }
    int size = series.getValidCount();
    double val = 0;
    double [] vals = series.getValueArray();
    // Each interval's mean is weighted by its midpoint index, e.g. 2,4,6 gives 1.5+7.5=9. Against
    // 8, the fraction is 1.125 intervals; with an interval of 60 minutes that adds 67 minutes.
    for (int i = 0; i < size - 1; ++i) {
      if (vals[i] != -3.4028234663852886E38) {
        val += (i+.5) * (.5 * vals[i]);
      }
      if (vals[i+1] != -3.4028234663852886E38) {
        val += (i+.5) * (.5 * vals[i+1]);
      }
    }

    // A zero or negative volume puts the centroid at the start time.
    if (volume > 0) {
      centroidFraction = (val * series.getInterval() * 60) / volume;
    }
    else {
      centroidFraction = 0;
    }

    HecTime tt = new HecTime(series.getStartTime());
    tt.addMinutes((int) (centroidFraction * series.getInterval()));

    return tt;
  }

	/**
	* Computes the mean of this series's data.
	*/
  /** The largest defined value; undefined for a series without one. */
  public double getPeak() {
    if (peak != -3.4028234663852886E38) {
      return peak;
    }
    ensureLoaded();
    double[] vals = series.getValueArray();
    int size = series.getValidCount();
    for (int i = 0; i < size; ++i) {
      if (vals[i] != -3.4028234663852886E38 && (peak == -3.4028234663852886E38 || vals[i] > peak)) {
        peak = vals[i];
      }
    }
    return peak;
  }

  /** The time of the first ordinate at the peak; the series start when there is no peak. */
  public HecTime getPeakTime() {
    double top = getPeak();
    double[] vals = series.getValueArray();
    int size = series.getValidCount();
    HecTime time = new HecTime(series.getStartTime());
    for (int i = 0; i < size; ++i) {
      if (vals[i] == top && top != -3.4028234663852886E38) {
        time.addMinutes(i * series.getInterval());
        break;
      }
    }
    return time;
  }

  public double getAverage() {
    return getMeanValue();
  }

  public double getMeanValue() {
    if ( mean != -3.4028234663852886E38) {
      return mean;
    }

    ensureLoaded();
    int size = series.getValidCount();
    double val = 0;
    int defined = 0;
    double vals[] = series.getValueArray();
    for (int i = 0; i < size; ++i) {
      if (vals[i] != -3.4028234663852886E38) {
        val += vals[i];
        defined++;
      }
    }
    // The mean of the defined values. A series without one gives 0/0 = NaN, which differs from
    // the marker and so is cached.
    mean = val / defined;
    return mean;
  }

}
