package ralmeZo;

import hec.heclib.util.intContainer;

/**
 * Frequency-based hypothetical storm: builds a hyetograph from the point depths of a
 * depth-duration curve at the standard durations (5, 15 minutes, 1, 2, 3, 6, 12 hours, 1, 2, 4,
 * 7 and 10 days). The depths are reduced for the storm area, interpolated log-log to every
 * multiple of the time step, and the increments are arranged in alternating blocks around the
 * peak, which falls at the given percent of the storm duration. Depths are in millimeters and
 * the area in square kilometers.
 */
public class FreqBasedHypStorm {

  /** The standard durations in minutes. */
  static final int[] DURATIONS = {5, 15, 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080, 14400};

  private FreqBasedHypStorm() {
  }

  /**
   * Areal reduction factor of a point depth for a storm area and duration, from the fit of the
   * depth-area curves: 1 - exp(-1.1 t^0.25) + exp(-1.1 t^0.25 - 0.01 A), t in hours, A in
   * square miles.
   */
  static double arealReduction(double areaKm2, double minutes) {
    double t = minutes / 60.0;
    double a = areaKm2 / 2.589988;
    double e = Math.exp(-1.1 * Math.pow(t, 0.25));
    return 1.0 - e + Math.exp(-1.1 * Math.pow(t, 0.25) - 0.01 * a);
  }

  /**
   * Computes the hyetograph.
   *
   * @param timeStep     minutes per value
   * @param returnPeriod return period in years of the depths, as the caller converted them
   * @param area         storm area in square kilometers
   * @param depthCount   number of depths, from the 5-minute depth on
   * @param depths       point depths at the standard durations; those before the first
   *                     positive one are not given
   * @param peakPercent  position of the peak in percent of the storm duration
   * @param length       size of precip
   * @param count        receives the number of values written
   * @param precip       receives the incremental depth of each step; precip[0] is the start, 0
   * @param messages     receives the text of an error
   * @return 0, or an error code
   */
  public static int a(int timeStep, int returnPeriod, double area, int depthCount,
      double[] depths, int peakPercent, int length, intContainer count, double[] precip,
      StringBuffer messages) {
    count.value = 0;
    if (timeStep <= 0 || depthCount < 1 || depthCount > DURATIONS.length) {
      messages.append("Time step or number of depths out of range");
      return Util.jniEncodeErrorCode(Util.ROUTINE_STORM, 31, 4);
    }
    // The durations shorter than the storm's intensity have no depth: the curve starts at the
    // first depth given.
    int first = 0;
    while (first < depthCount - 1 && !(depths[first] > 0.0))
      first++;
    double[] t = new double[depthCount - first];
    double[] d = new double[depthCount - first];
    for (int i = first; i < depthCount; i++) {
      if (Util.isMissing(depths[i]) || depths[i] <= 0.0 || (i > first && depths[i] < depths[i - 1])) {
        messages.append("Depths must be positive and increase with duration; duration ")
            .append(DURATIONS[i]).append(" min");
        return Util.jniEncodeErrorCode(Util.ROUTINE_STORM, 32, 4);
      }
      t[i - first] = DURATIONS[i];
      d[i - first] = depths[i] * arealReduction(area, DURATIONS[i]);
    }
    int steps = DURATIONS[depthCount - 1] / timeStep;
    if (steps + 1 > length) {
      messages.append("Storm has more values than the output holds");
      return Util.jniEncodeErrorCode(Util.ROUTINE_STORM, 33, 4);
    }
    // Cumulative depth for the most intense k steps, then the increment each added step gives.
    double[] increments = new double[steps];
    double previous = 0.0;
    for (int k = 1; k <= steps; k++) {
      double total = depthAt(t, d, (double) k * timeStep);
      increments[k - 1] = Math.max(0.0, total - previous);
      previous = total;
    }
    // Alternating blocks: the largest increment at the peak, the next ones before and after it.
    int peak = (int) Math.round((steps - 1) * Math.max(0, Math.min(100, peakPercent)) / 100.0);
    int[] slot = new int[steps];
    int before = peak;
    int after = peak;
    slot[0] = peak;
    for (int k = 1; k < steps; k++) {
      boolean wantBefore = (k % 2 == 1);
      if ((wantBefore && before > 0) || after >= steps - 1)
        slot[k] = --before;
      else
        slot[k] = ++after;
    }
    precip[0] = 0.0;
    for (int k = 0; k < steps; k++)
      precip[slot[k] + 1] = increments[k];
    count.value = steps + 1;
    return 0;
  }

  /** Depth for a duration, interpolated log-log between the given durations. */
  static double depthAt(double[] t, double[] d, double minutes) {
    int n = t.length;
    if (n == 1)
      return d[0] * minutes / t[0];
    int i = 0;
    while (i < n - 2 && minutes > t[i + 1])
      i++;
    if (minutes < t[0])
      return d[0] * minutes / t[0];
    double slope = Math.log(d[i + 1] / d[i]) / Math.log(t[i + 1] / t[i]);
    return d[i] * Math.pow(minutes / t[i], slope);
  }
}
