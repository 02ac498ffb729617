package ralmeZo;

import hec.heclib.util.intContainer;

/**
 * Standard project storm: a 96-hour storm whose total is the index precipitation times the
 * transposition factor, reduced for the storm area. The total is spread over four days, the
 * third day the largest, and the largest day over four 6-hour periods; within a period the
 * depth falls evenly. The southwestern distribution puts the largest 6-hour period first in its
 * day instead of third.
 */
public class StandardProjectStorm {

  /** Share of the storm total in each of the four days. */
  private static final double[] DAY = {0.10, 0.15, 0.65, 0.10};
  /** Share of the largest day in each of its 6-hour periods. */
  private static final double[] PEAK_DAY = {0.12, 0.18, 0.48, 0.22};
  private static final double[] PEAK_DAY_SOUTHWEST = {0.48, 0.22, 0.18, 0.12};

  private StandardProjectStorm() {
  }

  /**
   * Share of the index precipitation that falls over a storm area, decreasing from 1 at
   * 200 square miles (518 square kilometers) with the logarithm of the area.
   */
  static double areaFactor(double areaKm2) {
    if (areaKm2 <= 518.0)
      return 1.0;
    return Math.max(0.5, 1.0 - 0.15 * Math.log10(areaKm2 / 518.0));
  }

  /**
   * Computes the storm.
   *
   * @param interval    minutes per value; 96 hours must be a whole number of intervals
   * @param indexPrecip index precipitation
   * @param factor      transposition factor
   * @param stormSize   storm area in square kilometers
   * @param southwest   true for the southwestern distribution
   * @param length      size of values; a run shorter than the storm gets its first length - 1 values
   * @param count       receives the number of values written plus one
   * @param values      receives the depth of each interval, from values[1]
   * @param messages    receives the text of an error
   * @return 0, or an error code
   */
  public static int a(int interval, double indexPrecip, double factor, double stormSize,
      boolean southwest, int length, intContainer count, double[] values,
      StringBuffer messages) {
    count.value = 0;
    int minutes = 96 * 60;
    if (interval <= 0 || minutes % interval != 0) {
      messages.append("Time interval must divide 96 hours");
      return Util.jniEncodeErrorCode(Util.ROUTINE_STORM, 41, 4);
    }
    int steps = Math.min(minutes / interval, length - 1);
    double total = indexPrecip * factor * areaFactor(stormSize);
    double[] peakDay = southwest ? PEAK_DAY_SOUTHWEST : PEAK_DAY;
    for (int k = 0; k < steps; k++) {
      double start = (double) k * interval;
      int day = (int) (start / 1440.0);
      double dayDepth = total * DAY[day];
      double depth;
      if (day == 2) {
        depth = 0.0;
        for (int period = 0; period < 4; period++) {
          double lo = Math.max(start, 2 * 1440.0 + period * 360.0);
          double hi = Math.min(start + interval, 2 * 1440.0 + (period + 1) * 360.0);
          if (hi > lo)
            depth += dayDepth * peakDay[period] * (hi - lo) / 360.0;
        }
      } else {
        depth = dayDepth * interval / 1440.0;
      }
      values[k + 1] = depth;
    }
    count.value = steps + 1;
    return 0;
  }
}
