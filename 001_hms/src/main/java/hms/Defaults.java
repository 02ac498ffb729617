/*
 * Holds one shared descriptor for each kind of parameter: a ParameterValue built with the
 * six-argument constructor, which sets its limits, display precision, dimension, and its SI and
 * U.S. unit labels. Models make their own values from a descriptor through
 * ParameterValue(descriptor, unitSystem). That constructor copies these fields, leaves every value
 * undefined and keeps the constant as the value's descriptor. The dimension and the unit labels
 * together pick the conversion factor in usFactor. Limits are checked only after a value is
 * converted to SI, so every limit here is in the SI unit.
 */
package hms;

/**
 * Kinds of parameters: the limits, display precision, dimension and units that a new
 * <code>ParameterValue</code> takes from them.
 */
public class Defaults {

  /**
   * Private so that no instance is made; the class only holds static constants.
   */
  private Defaults() {
  }

  /**
   * OTHER_DIMENSION with the labels KM2 and MI2 picks the area factor in usFactor, so 10 KM2 is
   * shown as 10 / 2.589988110336, about 3.86 MI2.
   */
  public static final ParameterValue AREA =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.OTHER_DIMENSION, "KM2", "MI2");

  public static final ParameterValue AREA_FRACTION =
      new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%");

  /**
   * Precision 0 shows the count without decimals; getIntValue and intValue round the stored
   * number, so 2.6 is read as 3.
   */
  public static final ParameterValue BARREL_COUNT =
      new ParameterValue(0.0, 1.0E10, 0, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue BOTTOM_DEPTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  /**
   * Four decimals, so that a small roughness such as 0.0125 is not cut to the two decimals most
   * kinds use; it is dimensionless, so conversion leaves it unchanged.
   */
  public static final ParameterValue BOTTOM_MANNING_N =
      new ParameterValue(-1.0E10, 1.0E10, 4, DimensionType.NON_DIMENSIONAL, "", "");

  /**
   * Elevations may go below zero, down to -1.0E4 M. A U.S. value is converted to meters before the
   * check, so -32808 FT (about -9999.9 M) passes, while -32810 FT (about -10000.5 M) fails with
   * code 2.
   */
  public static final ParameterValue CENTERLINE_ELEVATION =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue CHART_NUMBER =
      new ParameterValue(0.0, 1.0E10, 0, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue COEFFICIENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue COEFFICIENT_EXPONENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  /**
   * LENGTH_SHORT converts by 1/25.4, so 25.4 MM is 1 IN.
   */
  public static final ParameterValue COLD_CONTENT =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  /**
   * TEMPERATURE is converted with an offset rather than a factor: 10 C gives 10 × 1.8 + 32 = 50 F,
   * and 50 F gives back (50 − 32) / 1.8 = 10 C.
   */
  public static final ParameterValue COLD_CONTENT_ATI =
      new ParameterValue(-1.0E4, 1.0E4, 2, DimensionType.TEMPERATURE, "C", "F");

  public static final ParameterValue CREST_ELEVATION =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  /**
   * LENGTH_MEDIUM converts by 1/0.3048, so 3.048 M is 10 FT.
   */
  public static final ParameterValue CREST_LENGTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue CULVERT_LENGTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue DAM_TOP_ELEVATION =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue DAM_TOP_LENGTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue DEFAULT_COEFFICIENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue DEFAULT_ELEVATION =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue DEFAULT_EVAPORATION_RATE =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue DEFAULT_INDEX_PRECIPITATION =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue DEFAULT_INITIAL_STORAGE =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue DEFAULT_PERCENT_OF_SUBBASIN =
      new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%");

  public static final ParameterValue DEFAULT_TRANSPOSITION =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  /**
   * Same limits, precision and labels as DEFAULT_VALUE and the other open-ended dimensionless
   * kinds, but a separate object. A test by descriptor identity in matches() tells values of these
   * kinds apart, though matches() still returns true for any two defined values that are equal.
   */
  public static final ParameterValue DEFAULT_UNITS =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue DEFAULT_VALUE =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue DEFAULT_VALUE_TYPE =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue DEFAULT_WEIGHT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue DEPTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue DIAMETER =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  /**
   * Hours in both systems: NON_DIMENSIONAL with labels that match no rule in usFactor gives the
   * factor 1, so the number does not change on conversion.
   */
  public static final ParameterValue DURATION =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "HR", "HR");

  public static final ParameterValue ELEVATION =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue ELEVATION_OFFSET =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue ET_COEFFICIENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue FILL_DEPTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  /**
   * VOLUME_SMALL converts by 35.31466672, so 10 M3/S is about 353.15 CFS.
   */
  public static final ParameterValue FLOW =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.VOLUME_SMALL, "M3/S", "CFS");

  public static final ParameterValue FLOW_COEFFICIENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue FLOW_RATIO =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue GAGE_ELEVATION =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue GAGE_INDEX =
      new ParameterValue(0.0, 1.0E10, 0, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue GATE_COEFFICIENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue GATE_WIDTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue HEIGHT =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue HEIGHT_EXPONENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue INDEX_PRECIP =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue INDEX_PRECIPITATION =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  /**
   * The rate labels are only shown; the factor comes from LENGTH_SHORT, so 25.4 MM/HR is 1 IN/HR.
   */
  public static final ParameterValue INFILTRATION_RATE =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR");

  public static final ParameterValue INITIAL_BASEFLOW_STATE =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.VOLUME_SMALL, "M3/S", "CFS");

  public static final ParameterValue INTERCEPTION =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue INVERT_ELEVATION =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue LAPSE_RATE =
      new ParameterValue(-100.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "C/KM", "F/KFT");

  public static final ParameterValue LENGTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue LENGTH_PARAMETER =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue LIQUID_WATER =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue LOSS_COEFFICIENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  /**
   * OTHER_DIMENSION with the DEGC-DAY and DEGF-DAY labels uses the factor 1.8 with no offset, so
   * 10 DEGC-DAY is 18 DEGF-DAY.
   */
  public static final ParameterValue MELT_RATE_ATI =
      new ParameterValue(-1.0E4, 1.0E4, 2, DimensionType.OTHER_DIMENSION, "DEGC-DAY", "DEGF-DAY");

  public static final ParameterValue MONTHLY_LIMIT =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.VOLUME_SMALL, "M3/S", "CFS");

  public static final ParameterValue MONTHLY_RATE =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.VOLUME_SMALL, "M3/S", "CFS");

  public static final ParameterValue NUMBER_BARRELS =
      new ParameterValue(0.0, 1.0E10, 0, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue NUMBER_GATES =
      new ParameterValue(0.0, 1.0E10, 0, DimensionType.NON_DIMENSIONAL, "", "");

  /**
   * The M2 and FT2 labels pick the factor 1 / 0.09290304, so 1 M2 is about 10.76 FT2.
   */
  public static final ParameterValue ORIFICE_AREA =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.OTHER_DIMENSION, "M2", "FT2");

  public static final ParameterValue ORIFICE_COEFFICIENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  /**
   * Though its dimension is OTHER_DIMENSION, the MM and IN labels give the factor 1/25.4 in
   * usFactor, the same as LENGTH_SHORT; unlike the depths, negative values are within its limits.
   */
  public static final ParameterValue PACK_ENERGY =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.OTHER_DIMENSION, "MM", "IN");

  public static final ParameterValue PAN_EVAPORATION =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue PEAK_FLOW_STATE =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.VOLUME_SMALL, "M3/S", "CFS");

  /**
   * Upper limit 100 with the same label in both systems, so 100.5 % gives check code 2.
   */
  public static final ParameterValue PERCENT =
      new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%");

  public static final ParameterValue PERCENT_OF_SUBBASIN =
      new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%");

  public static final ParameterValue PERCOLATION_RATE =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR");

  public static final ParameterValue PIPING_COEFFICIENT =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue PRECIP_DEPTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue PRIESTLEY_TAYLOR_COEFFICIENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue PUMP_HEAD_LOSS =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue REFERENCE_FLOW =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.VOLUME_SMALL, "M3/S", "CFS");

  public static final ParameterValue RISE =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue SCALE_NUMBER =
      new ParameterValue(0.0, 1.0E10, 0, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue SLOPE =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  /**
   * A fraction from 0 to 1 shown with three decimals; being dimensionless, it is not converted.
   */
  public static final ParameterValue SNOW_ALBEDO =
      new ParameterValue(0.0, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue SNOW_DEPTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  /**
   * Checked in C after conversion: 212 F becomes 100 C and passes, while 213 F becomes about
   * 100.56 C and fails with code 2.
   */
  public static final ParameterValue SNOW_TEMPERATURE =
      new ParameterValue(-100.0, 100.0, 2, DimensionType.TEMPERATURE, "C", "F");

  public static final ParameterValue SPAN =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  /**
   * The M^0.5/S labels pick the factor 1/sqrt(0.3048), about 1.811, so a coefficient of 2.0
   * becomes about 3.62 in U.S. units.
   */
  public static final ParameterValue SPILLWAY_COEFFICIENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.OTHER_DIMENSION, "M^0.5/S", "FT^0.5/S");

  public static final ParameterValue SPILLWAY_CREST_ELEVATION =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue SPILLWAY_CREST_LENGTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue STAGE =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue STORAGE =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue STORM_AREA =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.OTHER_DIMENSION, "KM2", "MI2");

  public static final ParameterValue SUBBASIN_INDEX =
      new ParameterValue(0.0, 1.0E10, 0, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue SWE =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue TAILWATER_STAGE =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue TOP_MANNING_N =
      new ParameterValue(-1.0E10, 1.0E10, 4, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue TOTAL_PRECIP =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_SHORT, "MM", "IN");

  public static final ParameterValue UNIT_HYDROGRAPH_INTERVAL =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "HR", "HR");

  public static final ParameterValue UNIT_HYDROGRAPH_ORDINATE =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue WEIGHT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue WEIR_COEFFICIENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue WEIR_ELEVATION =
      new ParameterValue(-1.0E4, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue WEIR_LENGTH =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.LENGTH_MEDIUM, "M", "FT");

  public static final ParameterValue WIDTH_EXPONENT =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  /**
   * MG/L in both systems; NON_DIMENSIONAL with labels that match no rule gives the factor 1, so
   * conversion leaves the number as it is.
   */
  public static final ParameterValue cm =
      new ParameterValue(0.0, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "MG/L", "MG/L");

  public static final ParameterValue defaultUnits =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  public static final ParameterValue defaultValue =
      new ParameterValue(-1.0E10, 1.0E10, 2, DimensionType.NON_DIMENSIONAL, "", "");

  /**
   * The upper limit is 1.0E4 KM; getMaxMi converts it by 1/1.609344 to about 6213.71 MI. A value
   * of 6300 MI is about 10139 KM, so it fails the check with code 2.
   */
  public static final ParameterValue searchDistance =
      new ParameterValue(0.0, 1.0E4, 2, DimensionType.OTHER_DIMENSION, "KM", "MI");
}
