package hms;

/**
 * Dimension of a parameter value, which picks its unit labels and conversion.
 */
public enum DimensionType {
  LENGTH_MEDIUM,
  LENGTH_SHORT,
  NON_DIMENSIONAL,
  OTHER_DIMENSION,
  TEMPERATURE,
  UNDEFINED_DIMENSION,
  VOLUME_LARGE,
  VOLUME_PER_AREA,
  VOLUME_SMALL
}
