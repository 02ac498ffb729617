package hms;

import hec.heclib.util.HecDouble;

/**
 * A parameter value with its limits, display precision, dimension and units. It holds one value
 * for each index (layer, band, gate ...); the value methods work on the selected index. Values
 * are kept in the unit system set on the parameter: 1 for U.S. customary units, 2 for SI.
 * The check methods give 0 for a valid value, 1 for a missing one and 2 for one outside the
 * limits.
 */
public class ParameterValue implements NumericValue, ParameterBase, Quantity {

  public static final int US = 1;
  public static final int SI = 2;

  private double minimum = -Double.MAX_VALUE;
  private double maximum = Double.MAX_VALUE;
  private int precision = 2;
  private DimensionType dimension = DimensionType.NON_DIMENSIONAL;
  private String siUnits = "";
  private String usUnits = "";
  private ParameterValue descriptor = this;
  private HecDouble[] values = {new HecDouble()};
  private int index = 0;
  private int unitSystem = SI;
  private int kind = 0;
  private int mode = 0;
  private int state = 0;
  private int rank = 0;
  private int parameterIndex = 0;
  private int timeStep = 0;
  private int offset = 0;
  private Object owner;
  private Object parameterType;

  public ParameterValue() {
  }

  /**
   * A descriptor of a kind of parameter: its limits, precision, dimension and units.
   */
  public ParameterValue(double minimum, double maximum, int precision, DimensionType dimension,
      String siUnits, String usUnits) {
    this.minimum = minimum;
    this.maximum = maximum;
    this.precision = precision;
    this.dimension = dimension;
    this.siUnits = siUnits;
    this.usUnits = usUnits;
    values[0].setPrecision(precision);
  }

  /** A copy of a value or descriptor, with its values. */
  public ParameterValue(ParameterValue source) {
    this.minimum = source.minimum;
    this.maximum = source.maximum;
    this.precision = source.precision;
    this.dimension = source.dimension;
    this.siUnits = source.siUnits;
    this.usUnits = source.usUnits;
    this.descriptor = source.descriptor;
    this.unitSystem = source.unitSystem;
    this.kind = source.kind;
    this.parameterType = source.parameterType;
    this.values = new HecDouble[source.values.length];
    for (int i = 0; i < values.length; i++)
      values[i] = new HecDouble(source.values[i]);
    this.index = source.index;
  }

  /** An undefined value of the kind the descriptor describes, in the given unit system. */
  public ParameterValue(ParameterValue descriptor, int unitSystem) {
    this(descriptor);
    this.unitSystem = unitSystem;
    for (int i = 0; i < values.length; i++)
      values[i].setUndefined();
  }

  /** A value of the kind the descriptor describes, in the given unit system. */
  public ParameterValue(ParameterValue descriptor, int unitSystem, double value) {
    this(descriptor, unitSystem);
    selected().set(value);
  }

  /** A copy of the value multiplied by a factor. */
  public static ParameterValue scaledCopy(double factor, ParameterValue source) {
    ParameterValue copy = new ParameterValue(source);
    if (source.isDefined())
      copy.current().set(source.doubleValue() * factor);
    return copy;
  }

  /** Multiplies the value, when it has one, by a factor. */
  public void applyFactor(double factor) {
    if (isDefined())
      current().set(doubleValue() * factor);
  }

  private HecDouble selected() {
    return values[index];
  }

  /** Equal to a parameter value holding the same values, defined or not, at each index. */
  @Override
  public boolean equals(Object o) {
    return o instanceof ParameterValue && java.util.Arrays.equals(values, ((ParameterValue) o).values);
  }

  @Override
  public int hashCode() {
    return java.util.Arrays.hashCode(values);
  }

  /** The kind of parameter this value was made from. */
  public ParameterValue getDescriptor() {
    return descriptor;
  }

  /** Whether the other is this value, its kind, or holds the same value. */
  public boolean matches(ParameterValue other) {
    if (other == null)
      return false;
    return other == this || other == descriptor || other.descriptor == this
        || (isDefined() && other.isDefined() && doubleValue() == other.doubleValue());
  }

  /** Factor that converts a value of this dimension from SI to U.S. customary units. */
  private double usFactor() {
    switch (dimension) {
      case LENGTH_SHORT:
        return 1.0 / 25.4;
      case LENGTH_MEDIUM:
        return 1.0 / 0.3048;
      case VOLUME_SMALL:
        return 35.31466672;
      case VOLUME_LARGE:
        return 0.8107131938;
      case VOLUME_PER_AREA:
        return 91.46327;
      default:
        // Other dimensions convert by their unit labels: areas, long lengths, depths and degree-days.
        if (siUnits.equals("KM2") && usUnits.equals("MI2"))
          return 1.0 / 2.589988110336;
        if (siUnits.equals("M2") && usUnits.equals("FT2"))
          return 1.0 / 0.09290304;
        if (siUnits.equals("M^0.5/S") && usUnits.equals("FT^0.5/S"))
          return 1.0 / Math.sqrt(0.3048);
        if (siUnits.equals("KM") && usUnits.equals("MI"))
          return 1.0 / 1.609344;
        if (siUnits.equals("MM") && usUnits.equals("IN"))
          return 1.0 / 25.4;
        if (siUnits.equals("DEGC-DAY") && usUnits.equals("DEGF-DAY"))
          return 1.8;
        return 1.0;
    }
  }

  /** The value converted from one unit system to another. */
  private double convert(double v, int from, int to) {
    if (from == to || !hec.heclib.util.Heclib.isDefined(v))
      return v;
    if (dimension == DimensionType.TEMPERATURE)
      return to == US ? v * 1.8 + 32.0 : (v - 32.0) / 1.8;
    return to == US ? v * usFactor() : v / usFactor();
  }

  /** The value in the given unit system. */
  public double convertedValue(int system) {
    return convert(doubleValue(), unitSystem, system);
  }

  public double valueInUnits(int system) {
    return convertedValue(system);
  }

  /**
   * Converts the values to another unit system. Converted values keep at least the decimals of
   * their kind, as the decimals typed in the other units say nothing of these.
   */
  public void convertUnits(int system) {
    if (system != unitSystem && convert(1.0, unitSystem, system) != 1.0)
      setPrecision(Math.max(precision, descriptor.precision));
    for (int i = 0; i < values.length; i++) {
      if (values[i].isDefined())
        values[i].set(convert(values[i].value(), unitSystem, system));
    }
    unitSystem = system;
  }

  public void convertToUnitSystem(int system) {
    convertUnits(system);
  }

  public HecDouble getSiValue() {
    return new HecDouble(convertedValue(SI), precision);
  }

  public HecDouble getMetricValue() {
    return getSiValue();
  }

  public HecDouble getUsValue() {
    return new HecDouble(convertedValue(US), precision);
  }

  /** The object whose limits are read: this value. */
  public ParameterValue getLimits() {
    return this;
  }

  /** The upper limit in SI units. */
  public HecDouble getMaxKm() {
    return new HecDouble(maximum);
  }

  /** The upper limit in U.S. customary units. */
  public HecDouble getMaxMi() {
    return new HecDouble(convert(maximum, SI, US));
  }

  public double getLowerLimit() {
    return minimum;
  }

  public double getUpperLimit() {
    return maximum;
  }

  public int getMaxValue() {
    return (int) maximum;
  }

  public int getUnitSystem() {
    return unitSystem;
  }

  public int getUnitType() {
    return unitSystem;
  }

  public void setUnitSystem(int system) {
    unitSystem = system;
  }

  public int getKind() {
    return kind;
  }

  public void setType(int kind) {
    this.kind = kind;
  }

  public Object getParameterType() {
    return parameterType;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setParameterIndex(int parameterIndex) {
    this.parameterIndex = parameterIndex;
  }

  public void setTimeStep(int minutes) {
    timeStep = minutes;
  }

  public void applyOffset(int offset) {
    this.offset = offset;
  }

  public void setOwner(Object owner) {
    this.owner = owner;
  }

  public void setBand(Object band) {
    this.owner = band;
  }

  /** Sets the value from its text, as a model file holds it. */
  public int setName(String name) {
    return setValue(name);
  }

  /** Selects the value that the value methods work on. */
  public void setIndex(int index) {
    if (index >= values.length)
      resize(index + 1);
    this.index = index;
  }

  /** Sets the number of values, keeping those that remain. */
  public void resize(int size) {
    HecDouble[] resized = new HecDouble[Math.max(1, size)];
    for (int i = 0; i < resized.length; i++)
      resized[i] = i < values.length ? values[i] : new HecDouble(HecDouble.UNDEFINED, precision);
    values = resized;
    if (index >= resized.length)
      index = 0;
  }

  public void setSize(int size) {
    resize(size);
  }

  /** The value in the given unit system (US or SI); a converted value takes this value's precision. */
  public HecDouble getValue(int system) {
    return system == unitSystem ? new HecDouble(selected()) : new HecDouble(convertedValue(system), precision);
  }

  /** The number of defined values. */
  public int count() {
    return definedCount();
  }

  public int getCount() {
    return count();
  }

  public int getErrorCount() {
    return check() == 0 ? 0 : 1;
  }

  public int getNumberOfMissingFields() {
    return values.length - definedCount();
  }

  private int definedCount() {
    int n = 0;
    for (int i = 0; i < values.length; i++) {
      if (values[i].isDefined())
        n++;
    }
    return n;
  }

  /** 0 for a valid value, 1 for a missing one, 2 for one outside the limits. */
  private int check() {
    for (int i = 0; i < values.length; i++) {
      if (!values[i].isDefined())
        return 1;
      double v = convert(values[i].value(), unitSystem, SI);
      if (v < minimum || v > maximum)
        return 2;
    }
    return 0;
  }

  public boolean isValid() {
    return check() == 0;
  }

  public boolean isEqualTo(double v) {
    return isDefined() && doubleValue() == v;
  }

  public boolean isGreaterThan(double v) {
    return isDefined() && doubleValue() > v;
  }

  /** Whether the value reaches the threshold. */
  public boolean checkThreshold(double threshold) {
    return isDefined() && doubleValue() >= threshold;
  }

  public double getExponent() {
    return doubleValue();
  }

  public double getFactor() {
    return doubleValue();
  }

  /** The value as whole minutes, as the frequency storm keeps its interval and duration. */
  public int toMinutes() {
    return (int) Math.round(doubleValue());
  }

  public int getMinutes() {
    return toMinutes();
  }

  public String formatExponent(int digits) {
    return format(digits);
  }

  public String getValueIn(int system) {
    return new HecDouble(convertedValue(system), precision).toString(precision);
  }

  public void increment(double amount) {
    if (isDefined())
      selected().set(doubleValue() + amount);
  }

  /** Makes every value undefined. */
  public void reset() {
    for (int i = 0; i < values.length; i++)
      values[i].setUndefined();
  }

  public void initialize(int size) {
    resize(size);
    reset();
  }

  /** Confirms the value; 0 when it is valid. */
  public int commit() {
    return check();
  }

  public int setValue(double v, int newPrecision) {
    precision = newPrecision;
    selected().set(new HecDouble(v, newPrecision));
    return check();
  }

  public int set(double v, int newPrecision) {
    return setValue(v, newPrecision);
  }

  public int setValueAndPrecision(double v, int newPrecision) {
    return setValue(v, newPrecision);
  }

  public int setValue(int i, int v) {
    setIndex(i);
    return setValue((double) v);
  }

  public int setValue(String text, int newPrecision) {
    precision = newPrecision;
    return setValue(text);
  }

  public int parse(String text, int newPrecision) {
    return setValue(text, newPrecision);
  }

  public int setValueText(String text, int newPrecision) {
    return setValue(text, newPrecision);
  }

  public HecDouble getModelValue() {
    return selected();
  }

  public int getPrecision() {
    return precision;
  }

  public HecDouble getValue() {
    return selected();
  }

  /** True when both values are defined and this one is above the other. */
  public boolean exceeds(NumericValue other) {
    HecDouble a = getValue();
    HecDouble b = other.getValue();
    return a.isDefined() && b.isDefined() && a.value() > b.value();
  }

  /** True when both values are defined and this one is below the other. */
  public boolean isBelow(NumericValue other) {
    HecDouble a = getValue();
    HecDouble b = other.getValue();
    return a.isDefined() && b.isDefined() && a.value() < b.value();
  }

  public boolean isLessThan(Quantity other) {
    return isBelow(other);
  }

  /** True when the value lies above the limit the other value sets. */
  public boolean isCompatibleWith(NumericValue other) {
    return exceeds(other);
  }

  /** True when both values are defined and equal. */
  public boolean isDuplicateOf(ParameterBase other) {
    HecDouble a = getValue();
    HecDouble b = other.getValue();
    return a.isDefined() && b.isDefined() && a.value() == b.value();
  }

  public HecDouble getNumeric() {
    return selected();
  }

  public HecDouble getHecDouble() {
    return selected();
  }

  public HecDouble getHecValue() {
    return selected();
  }

  public HecDouble getValueContainer() {
    return selected();
  }

  public HecDouble getValueObject() {
    return selected();
  }

  public HecDouble getRecord() {
    return selected();
  }

  public HecDouble getNumber() {
    return selected();
  }

  public HecDouble getQuantity() {
    return selected();
  }

  public HecDouble getOutputValue() {
    return selected();
  }

  public HecDouble getPrimaryValue() {
    return selected();
  }

  public HecDouble getAlternateValue() {
    return selected();
  }

  public HecDouble getBaseValue() {
    return selected();
  }

  public HecDouble getComputeValue() {
    return selected();
  }

  public HecDouble getConvertedValue() {
    return selected();
  }

  public HecDouble getCurrentValue() {
    return selected();
  }

  public HecDouble current() {
    return selected();
  }

  public HecDouble getFirstValue() {
    return selected();
  }

  public HecDouble getInitialValue() {
    return selected();
  }

  /** The value in the units the compute works in (SI), as the structures compare it with the pool. */
  public HecDouble getInternalValue() {
    return getSiValue();
  }

  public HecDouble getStandardValue() {
    return selected();
  }

  public HecDouble getStoredHecDouble() {
    return selected();
  }

  public HecDouble getStoredValue() {
    return selected();
  }

  public HecDouble getSystemValue() {
    return selected();
  }

  public HecDouble getParamType() {
    return selected();
  }

  public HecDouble getTemperatureParameter() {
    return selected();
  }

  public HecDouble toHecDouble() {
    return new HecDouble(selected());
  }

  public HecDouble copyHecDouble() {
    return new HecDouble(selected());
  }

  public HecDouble copyValue() {
    return new HecDouble(selected());
  }

  /** A copy of this value, to be merged into a bound of a DataSeries. */
  public ParameterValue copyFirst() {
    return new ParameterValue(this);
  }

  public ParameterValue copySecond() {
    return new ParameterValue(this);
  }

  public double doubleValue() {
    return selected().value();
  }

  public double getDouble() {
    return selected().value();
  }

  public double getDoubleValue() {
    return selected().value();
  }

  public double getRawValue() {
    return selected().value();
  }

  public double value() {
    return selected().value();
  }

  public int getIntValue() {
    return (int) Math.round(selected().value());
  }

  public int intValue() {
    return (int) Math.round(selected().value());
  }

  public int checkBounds() {
    return check();
  }

  public int checkIntegrity() {
    return check();
  }

  public int checkLimits() {
    return check();
  }

  public int checkRange() {
    return check();
  }

  public int checkUnits() {
    return check();
  }

  public int checkValue() {
    return check();
  }

  public int validate() {
    return check();
  }

  public int validateUnits() {
    return check();
  }

  public int getStatus() {
    return check();
  }

  public int getStatusCode() {
    return check();
  }

  public int getErrorCode() {
    return check();
  }

  public int getCode() {
    return check();
  }

  public boolean hasValue() {
    return selected().isDefined();
  }

  public boolean isDefined() {
    return selected().isDefined();
  }

  public boolean isSet() {
    return selected().isDefined();
  }

  public boolean isSpecified() {
    return selected().isDefined();
  }

  public boolean l() {
    return selected().isDefined();
  }

  public boolean isEnabled() {
    return selected().isDefined();
  }

  public boolean areRequiredValuesPresent() {
    return selected().isDefined();
  }

  public String format(int digits) {
    return selected().isDefined() ? selected().toString(digits) : "";
  }

  public String formatValue(int digits) {
    return selected().isDefined() ? selected().toString(digits) : "";
  }

  public String getFormatted(int digits) {
    return selected().isDefined() ? selected().toString(digits) : "";
  }

  public String toDisplayString(int digits) {
    return selected().isDefined() ? selected().toString(digits) : "";
  }

  public String getUnits() {
    return unitSystem == US ? usUnits : siUnits;
  }

  public String getUnitsName() {
    return unitSystem == US ? usUnits : siUnits;
  }

  public String units() {
    return unitSystem == US ? usUnits : siUnits;
  }

  /**
   * Sets the value from text; blank text makes it undefined.
   *
   * @return 0 when set, -1 when the text is no number, else the check code
   */
  public int setValue(String text) {
    if (text == null || text.trim().length() == 0) {
      selected().setUndefined();
      return 0;
    }
    try {
      Double.parseDouble(text.trim());
    } catch (NumberFormatException e) {
      return -1;
    }
    // the decimals typed become the value's precision
    selected().set(text.trim());
    return check();
  }

  public int setValue(double v) {
    selected().set(v);
    return check();
  }

  public int setValue(HecDouble v) {
    selected().set(v);
    return check();
  }

  /** Takes the value of the other, in this value's unit system. */
  public int setValue(ParameterValue other) {
    selected().set(convert(other.doubleValue(), other.unitSystem, unitSystem));
    return check();
  }

  public int setFromString(String text) {
    return setValue(text);
  }

  public int setFromText(String text) {
    return setValue(text);
  }

  public int setText(String text) {
    return setValue(text);
  }

  public int setText(String text, int newPrecision) {
    return setValue(text, newPrecision);
  }

  public int parse(String text) {
    return setValue(text);
  }

  public int parseValue(String text) {
    return setValue(text);
  }

  public int setValueFromString(String text) {
    return setValue(text);
  }

  public int setValueFromText(String text) {
    return setValue(text);
  }

  public int set(double v) {
    return setValue(v);
  }

  public int set(HecDouble v) {
    return setValue(v);
  }

  public int setFromDouble(HecDouble v) {
    return setValue(v);
  }

  public int setHecValue(HecDouble v) {
    return setValue(v);
  }

  public int assignHec(HecDouble v) {
    return setValue(v);
  }

  public int assignValue(HecDouble v) {
    return setValue(v);
  }

  public int set(ParameterValue other) {
    return setValue(other);
  }

  public int setFrom(ParameterValue other) {
    return setValue(other);
  }

  public int assign(ParameterValue other) {
    return setValue(other);
  }

  /** Takes the values, unit system and precision of the other. */
  public int copyFrom(ParameterValue other) {
    values = new HecDouble[other.values.length];
    for (int i = 0; i < values.length; i++)
      values[i] = new HecDouble(other.values[i]);
    index = other.index;
    unitSystem = other.unitSystem;
    precision = other.precision;
    return check();
  }

  public void setPrecision(int digits) {
    precision = digits;
    for (int i = 0; i < values.length; i++)
      values[i].setPrecision(digits);
  }

  public void setDecimals(int digits) {
    precision = digits;
    for (int i = 0; i < values.length; i++)
      values[i].setPrecision(digits);
  }

  public void setDecimalPlaces(int digits) {
    precision = digits;
    for (int i = 0; i < values.length; i++)
      values[i].setPrecision(digits);
  }

  public void setLength(int digits) {
    precision = digits;
    for (int i = 0; i < values.length; i++)
      values[i].setPrecision(digits);
  }

  public void setUnits(int system) {
    unitSystem = system;
  }

  public void setInputUnitSystem(int system) {
    unitSystem = system;
  }

  public void setUnitIndex(int system) {
    unitSystem = system;
  }

  /** The lower limit, as a value of this kind in this value's unit system (a bound of its range). */
  public ParameterValue firstSeries() {
    ParameterValue bound = new ParameterValue(this);
    bound.setValue(convert(minimum, SI, unitSystem), precision);
    return bound;
  }

  /** The upper limit, as a value of this kind in this value's unit system. */
  public ParameterValue secondSeries() {
    ParameterValue bound = new ParameterValue(this);
    bound.setValue(convert(maximum, SI, unitSystem), precision);
    return bound;
  }

  /** Takes the value of the other when it has one. */
  public void merge(ParameterValue other) {
    if (other != null && other.isDefined())
      setValue(other);
  }

  /** Sets the value with the given display precision. */
  public int appendValue(double v, int newPrecision) {
    return setValue(v, newPrecision);
  }

  /** Sets the value from text; 0 when set (see setValue(String)). */
  public int indexOf(String text) {
    return setValue(text);
  }

  public String toString() {
    return format(precision);
  }

  public String toString(int digits) {
    return format(digits);
  }

  /** The value as text, as it is shown and read back. */
  public String stringValue() {
    return toString();
  }
}
