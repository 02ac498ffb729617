package hms;

/**
 * Where a parameter value came from and how it stands: loaded, defaulted, in or out of range.
 */
public enum ParameterSource {
  DEFAULT,
  FAILED,
  FLOW,
  FLOW_RATIO,
  INITIALIZED,
  IN_RANGE,
  LOADED,
  NO,
  NOT_INITIALIZED,
  NOT_LOADED,
  NOT_USED,
  OUT_OF_RANGE,
  RATIO,
  UNKNOWN,
  YES;

  /** Whether this is the given state. */
  public boolean matches(ParameterSource other) {
    return this == other;
  }

  public boolean is(ParameterSource other) {
    return matches(other);
  }
}
