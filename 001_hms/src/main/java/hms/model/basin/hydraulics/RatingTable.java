/*
 * Holds two fixed piecewise-linear rating curves in one static instance and returns a value for a
 * stage. lookup sends element types 34 and 35 to the alternate curve and every other type to the
 * default curve. interpolateTable clamps stages outside a curve to its end values and interpolates
 * linearly between the two points that bracket any other stage.
 */
package hms.model.basin.hydraulics;

public class RatingTable {

  public static double lookup(double stage, int elementType) {
    RatingPoint points[];
    switch (elementType) {
    case 34:
    case 35:
      points = instance.alternatePoints;
      break;

    default:
      points = instance.defaultPoints;
      break;
    }
    return interpolateTable(points, stage);
  }

  private static double interpolateTable(RatingPoint ratingTable[], double stage) {
    double depth = -3.4028234663852886E38;
    int numberPoints = ratingTable.length;
    // An empty table returns the negative of Float.MAX_VALUE.
    if (ratingTable.length == 0) return -3.4028234663852886E38;
    // Stages at or below the first key, or at or above the last, take that end point's value with
    // no extrapolation.
    if (stage <= ratingTable[0].key) return ratingTable[0].value;
    if (stage >= ratingTable[numberPoints - 1].key) return ratingTable[numberPoints - 1].value;
    for (int i = 0; i < numberPoints; ++i) {
      if (ratingTable[i].key == stage) {
        depth = ratingTable[i].value;
        for (int j = i + 1; j < numberPoints && ratingTable[j].value > depth; ++j) depth = ratingTable[j].value;
      }
      // The first key above the stage ends the search, and the clamp against the first key ensures
      // i is at least 1 here. Example: points (2, 10) and (4, 20) with stage 3 give 10 + 1 * (10 /
      // 2) = 15.
      if (ratingTable[i].key > stage) {
        double deltaElevation = ratingTable[i].key - ratingTable[i - 1].key;
        double deltaStage = stage - ratingTable[i - 1].key;
        depth = ratingTable[i - 1].value + deltaStage * ((ratingTable[i].value - ratingTable[i - 1].value) / deltaElevation);
        break;
      }
    }

    return depth;
  }

  /**
   * Each curve starts at (0, 0) and lists keys in ascending order, which the forward search in
   * interpolateTable depends on.
   */
  private RatingTable() {
      alternatePoints = (new RatingPoint[] {
      new RatingPoint(this, 0.0D, 0.0D), 
      new RatingPoint(this, 4.5833D, 6.0833D), new RatingPoint(this, 4.75D, 6.3333D), new RatingPoint(this, 4.9167D, 6.75D), new RatingPoint(this, 5.0833D, 7D), new RatingPoint(this, 5.25D, 7.25D), new RatingPoint(this, 5.4167D, 7.6667D), new RatingPoint(this, 5.5833D, 7.9167D), new RatingPoint(this, 5.75D, 8.1667D), new RatingPoint(this, 5.9167D, 8.5833D), new RatingPoint(this, 6.0833D, 8.8333D), new RatingPoint(this, 6.25D, 9.3333D), new RatingPoint(this, 6.4167D, 9.5D), new RatingPoint(this, 6.5833D, 9.75D), new RatingPoint(this, 6.75D, 10.25D), new RatingPoint(this, 6.9167D, 10.6667D), new RatingPoint(this, 7.0833D, 10.9167D), new RatingPoint(this, 7.25D, 11.4167D), new RatingPoint(this, 7.4167D, 11.5833D), new RatingPoint(this, 7.5833D, 11.8333D), new RatingPoint(this, 7.75D, 12.3333D), new RatingPoint(this, 7.9167D, 12.5D), new RatingPoint(this, 8.0833D, 12.6667D), new RatingPoint(this, 8.3333D, 12.8333D), new RatingPoint(this, 8.4167D, 13.4167D), new RatingPoint(this, 8.5833D, 13.9167D), new RatingPoint(this, 8.75D, 14.0833D), new RatingPoint(this, 8.9167D, 14.25D), new RatingPoint(this, 9.0833D, 14.8333D), new RatingPoint(this, 9.25D, 15.3333D), new RatingPoint(this, 9.4167D, 15.5D), new RatingPoint(this, 9.5833D, 15.6667D), new RatingPoint(this, 9.8333D, 15.8333D), new RatingPoint(this, 9.9167D, 16.4167D), new RatingPoint(this, 10.0833D, 16.5833D)
    });
      defaultPoints = (new RatingPoint[] {
      new RatingPoint(this, 0.0D, 0.0D), 
      new RatingPoint(this, 9.3333D, 13.25D), new RatingPoint(this, 9.5D, 13.5D), new RatingPoint(this, 9.6667D, 14D), new RatingPoint(this, 9.8333D, 14.1667D), new RatingPoint(this, 10D, 14.4167D), new RatingPoint(this, 10.1667D, 14.9167D), new RatingPoint(this, 10.3333D, 15.3333D), new RatingPoint(this, 10.5D, 15.5833D), new RatingPoint(this, 10.6667D, 15.8333D), new RatingPoint(this, 10.8333D, 16.25D), new RatingPoint(this, 11D, 16.5D), new RatingPoint(this, 11.1667D, 17D), new RatingPoint(this, 11.3333D, 17.1667D), new RatingPoint(this, 11.5D, 17.4167D), new RatingPoint(this, 11.6667D, 17.9167D), new RatingPoint(this, 11.8333D, 18.0833D), new RatingPoint(this, 12D, 18.5833D), new RatingPoint(this, 12.1667D, 18.75D), new RatingPoint(this, 12.3333D, 19.25D), new RatingPoint(this, 12.5D, 19.5D), new RatingPoint(this, 12.6667D, 19.6667D), new RatingPoint(this, 12.8333D, 19.9167D), new RatingPoint(this, 13D, 20.4167D), new RatingPoint(this, 13.1667D, 20.5833D)
    });
  }

  private final RatingPoint alternatePoints[];
  private final RatingPoint defaultPoints[];
  /**
   * Built eagerly when the class loads, before any lookup can run.
   */
  private static RatingTable instance = new RatingTable();

}
