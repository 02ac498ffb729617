package ralmeZo;

import hec.heclib.util.intContainer;

/**
 * Shared helpers of the compute routines: the error codes they return, resampling of evenly
 * spaced series, storage from an elevation-area table, and distances between points.
 * <p>
 * An error code packs the routine number, the error number and the error type:
 * type * 1000000 + routine * 1000 + number; 0 means no error. Types 1 and 2 are warnings,
 * higher types are errors.
 */
public class Util {

  /** Routine numbers used in the error codes. */
  static final int ROUTINE_STORAGE = 21;
  static final int ROUTINE_RESAMPLE = 22;
  static final int ROUTINE_KINEMATIC_WAVE = 23;
  static final int ROUTINE_AKIMA = 24;
  static final int ROUTINE_INTERPOLATE = 25;
  static final int ROUTINE_STORM = 26;

  private static final double MISSING = -3.4028234663852886E38;

  private Util() {
  }

  /** Packs a routine number, error number and error type into one code. */
  public static int jniEncodeErrorCode(int routine, int number, int type) {
    if (number == 0)
      return 0;
    return type * 1000000 + routine * 1000 + number;
  }

  /**
   * Unpacks an error code.
   *
   * @param code    the packed code
   * @param routine receives the name of the routine
   * @param number  receives the error number
   * @param type    receives the error type
   */
  public static void decodeError(int code, StringBuffer routine, intContainer number,
      intContainer type) {
    type.value = code / 1000000;
    int id = (code / 1000) % 1000;
    number.value = code % 1000;
    routine.setLength(0);
    routine.append(routineName(id));
  }

  public static void a(int code, StringBuffer routine, intContainer number, intContainer type) {
    decodeError(code, routine, number, type);
  }

  private static String routineName(int id) {
    switch (id) {
      case ROUTINE_STORAGE:
        return "computeStorage";
      case ROUTINE_RESAMPLE:
        return "interpolate";
      case ROUTINE_KINEMATIC_WAVE:
        return "routeKinematicWave";
      case ROUTINE_AKIMA:
        return "akimaInterpolate";
      case ROUTINE_INTERPOLATE:
        return "interpolateTable";
      case ROUTINE_STORM:
        return "stormDistribution";
      default:
        return "routine " + id;
    }
  }

  /**
   * Computes the storage at each elevation of an elevation-area table, from zero at the first
   * elevation, with the volume of a conic frustum between each pair of rows.
   *
   * @param n         number of rows
   * @param elevation ascending elevations
   * @param area      surface area at each elevation
   * @param storage   receives the storage at each elevation
   * @param message   receives the text of an error
   * @param status    status[0] receives the error code
   */
  public static void computeStorage(int n, double[] elevation, double[] area, double[] storage,
      StringBuffer message, int[] status) {
    status[0] = 0;
    if (n < 1) {
      message.append("No elevation-area pairs");
      status[0] = jniEncodeErrorCode(ROUTINE_STORAGE, 14, 4);
      return;
    }
    storage[0] = 0.0;
    for (int i = 1; i < n; i++) {
      double rise = elevation[i] - elevation[i - 1];
      if (rise < 0.0) {
        message.append("Elevations are not ascending at ").append(elevation[i]);
        status[0] = jniEncodeErrorCode(ROUTINE_STORAGE, 16, 4);
        return;
      }
      double a1 = area[i - 1];
      double a2 = area[i];
      storage[i] = storage[i - 1] + rise * (a1 + a2 + Math.sqrt(a1 * a2)) / 3.0;
    }
  }

  public static void a(int n, double[] elevation, double[] area, double[] storage,
      StringBuffer message, int[] status) {
    computeStorage(n, elevation, area, storage, message, status);
  }

  /**
   * Resamples an evenly spaced series to another spacing by linear interpolation. Points past
   * the end of the input repeat its last value.
   *
   * @param stepIn   spacing of the input
   * @param stepOut  spacing of the output
   * @param countIn  number of input values
   * @param countOut number of output values
   * @param in       input values
   * @param out      receives the output values
   */
  public static void interpolate(double stepIn, double stepOut, int countIn, int countOut,
      double[] in, double[] out) {
    for (int j = 0; j < countOut; j++) {
      if (countIn < 1) {
        out[j] = 0.0;
        continue;
      }
      double position = j * stepOut / stepIn;
      int i = (int) Math.floor(position);
      if (i >= countIn - 1) {
        out[j] = in[countIn - 1];
      } else {
        double fraction = position - i;
        out[j] = in[i] + fraction * (in[i + 1] - in[i]);
      }
    }
  }

  /**
   * Great-circle distance between two points given in decimal degrees.
   *
   * @param distance distance[0] receives the distance in kilometers
   */
  public static void computeDistance(double latitude1, double longitude1, double latitude2,
      double longitude2, double[] distance) {
    double p1 = Math.toRadians(latitude1);
    double p2 = Math.toRadians(latitude2);
    double dp = p2 - p1;
    double dl = Math.toRadians(longitude2 - longitude1);
    double h = Math.sin(dp / 2) * Math.sin(dp / 2)
        + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
    distance[0] = 2.0 * 6371.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
  }

  public static void a(double latitude1, double longitude1, double latitude2, double longitude2,
      double[] distance) {
    computeDistance(latitude1, longitude1, latitude2, longitude2, distance);
  }

  static boolean isMissing(double value) {
    return value == MISSING;
  }
}
