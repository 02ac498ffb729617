package hms;

/**
 * Whether an element needs to be computed again.
 */
public enum ComputeState {
  CHANGED,
  NEEDED,
  NOT_NEEDED,
  UNCHANGED,
  UNKNOWN;

  /** Whether this is the given state. */
  public boolean matches(ComputeState other) {
    return this == other;
  }

  public boolean is(ComputeState other) {
    return matches(other);
  }
}
