package hms;

/**
 * A parameter value as it is compared with another for order.
 */
public interface Quantity extends NumericValue {
}
