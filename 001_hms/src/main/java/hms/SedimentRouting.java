package hms;

/**
 * How the initial condition of a groundwater layer is given: as a baseflow or as a ratio of
 * baseflow to area, or not yet given.
 */
public enum SedimentRouting {
  UNDEFINED,
  BASEFLOW,
  BASEFLOW_RATIO;

  /** Whether this is the given kind. */
  public boolean matches(SedimentRouting other) {
    return this == other;
  }
}
