package hms.model.forecast;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * One adjustment a forecast alternative makes to a parameter of an element or a zone: the
 * parameter, how it is adjusted (factor, increment or value) and the amount. It is written into
 * the alternative's file and read back from the records between its begin and end lines.
 */
public class ForecastAdjustment {
  private ForecastAlternative owner;
  private ModelParameter parameter;
  private AdjustmentType type;
  private ParameterValue amount;

  public ForecastAdjustment(ForecastAlternative owner) {
    this.owner = owner;
    this.type = AdjustmentType.NONE;
    this.amount = new ParameterValue();
  }

  public ForecastAdjustment(ForecastAdjustment source, ForecastAlternative owner) {
    this.owner = owner;
    this.parameter = source.parameter == null ? null : new ModelParameter(source.parameter);
    this.type = source.type;
    this.amount = new ParameterValue(source.amount);
  }

  public ModelParameter getParameter() {
    return parameter;
  }

  public void setParameter(ModelParameter parameter) {
    this.parameter = parameter;
  }

  public AdjustmentType getType() {
    return type;
  }

  public void setType(AdjustmentType type) {
    this.type = type;
  }

  public ParameterValue getAmount() {
    return amount;
  }

  public void setAmount(HecDouble value) {
    amount.setValue(value);
  }

  /**
   * Two adjustments are the same when they adjust the same parameter and index in the same way
   * by the same amount.
   */
  public boolean isSame(ForecastAdjustment other) {
    if (other == null || other.parameter == null || parameter == null) {
      return false;
    }
    return parameter.getParameterType() == other.parameter.getParameterType()
        && parameter.getIndex() == other.parameter.getIndex()
        && type == other.type
        && amount.getValue().equals(other.amount.getValue());
  }

  /**
   * Writes the parameter (its type's class and constant name), its index, the adjustment type and
   * the amount, one record a line.
   */
  public void write(PrintWriter writer) {
    Enum parameterType = (Enum) parameter.getParameterType();
    writer.println("     Parameter: " + parameterType.getDeclaringClass().getName() + "."
        + parameterType.name());
    writer.println("     Index: " + parameter.getIndex());
    writer.println("     Adjustment: " + type.toString());
    writer.println("     Amount: " + amount.getValue().toString());
  }

  /**
   * Reads the records write gives. A parameter whose type can't be found throws
   * IllegalArgumentException, so the alternative drops the block.
   */
  public void readContents(List records) {
    String typeName = null;
    int index = 0;
    Iterator iterator = records.iterator();
    while (iterator.hasNext()) {
      ParameterRecord record = (ParameterRecord) iterator.next();
      if (record.key.equalsIgnoreCase("Parameter")) {
        typeName = record.value.trim();
      }
      else if (record.key.equalsIgnoreCase("Index")) {
        index = Integer.parseInt(record.value.trim());
      }
      else if (record.key.equalsIgnoreCase("Adjustment")) {
        type = AdjustmentType.fromString(record.value.trim());
      }
      else if (record.key.equalsIgnoreCase("Amount")) {
        amount.setValue(record.value.trim());
      }
      else {
        continue;
      }
      record.processed = true;
    }
    if (typeName == null) {
      throw new IllegalArgumentException("forecast adjustment without a parameter");
    }
    parameter = new ModelParameter(findType(typeName), new ParameterValue());
    parameter.setIndex(index);
  }

  private static ParameterType findType(String typeName) {
    int dot = typeName.lastIndexOf('.');
    try {
      Class enumClass = Class.forName(typeName.substring(0, dot));
      return (ParameterType) Enum.valueOf(enumClass, typeName.substring(dot + 1));
    }
    catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("forecast adjustment parameter " + typeName);
    }
    catch (StringIndexOutOfBoundsException e) {
      throw new IllegalArgumentException("forecast adjustment parameter " + typeName);
    }
  }
}
