package hms;

import hec.heclib.util.HecDouble;

/**
 * A value that can be compared with another: the parameter values of the models.
 */
public interface NumericValue {

  HecDouble getValue();
}
