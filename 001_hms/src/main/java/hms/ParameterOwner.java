package hms;

import hec.heclib.util.HecDouble;

/**
 * The owner of parameter values (a band, a grid cell, a method), which may convert some of its
 * values between the unit systems (1 for U.S. customary units, 2 for SI) in its own way. Without
 * such a rule a value is given back as an unchanged copy.
 */
public interface ParameterOwner {

  /** The value of the parameter in U.S. customary units. */
  default HecDouble toFahrenheit(ParameterValue pvalue) {
    return new HecDouble(pvalue.getValue());
  }

  /** The value of the parameter in SI units. */
  default HecDouble toCelsius(ParameterValue pvalue) {
    return new HecDouble(pvalue.getValue());
  }
}
