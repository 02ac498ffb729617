package hms;

/**
 * A parameter value as it is compared with another for duplicates.
 */
public interface ParameterBase extends NumericValue {
}
