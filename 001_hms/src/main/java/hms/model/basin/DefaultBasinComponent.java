/*
 * A largely empty implementation of ModelParams: most setters and lifecycle and report methods do
 * nothing, computeStep and loadProperties return 0, and isDone always reports true. Its only state
 * is an optional owning BasinModel and the two values captured by storeValues, which getFirstValue
 * and getSecondValue return. commit uses the parent to switch off the quality model reached
 * through the parent's metModel, and skips this when no parent was given.
 */
package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.model.basin.surface.SurfaceBase;

import java.io.PrintWriter;
import java.util.List;

public class DefaultBasinComponent
  implements ModelParams
{
  /**
   * Null when the no-argument constructor is used; commit checks for this before touching it.
   */
  private BasinModel parent;
  private double firstValue;
  private double secondValue;

  public DefaultBasinComponent()
  {
  }

  public DefaultBasinComponent(BasinModel owner) {
    parent = owner;
  }

  @Override
  public void setParameters(String aPart, String bPart, String dPart) {
  }

  @Override
  public void setTimeWindow(HecTime start, HecTime end, int interval) {
  }

  @Override
  public void setStep(int current) {
  }

  @Override
  public void flush() {
  }

  @Override
  public void release() {
  }

  @Override
  public void setLevel(int level) {
  }

  @Override
  public void setActive(boolean active) {
  }

  /**
   * Requires a parent: with a null parent this dereference throws NullPointerException, which is
   * why commit guards the call.
   */
  public void setQualityEnabled(boolean enabled) {
    parent.metModel.getQualityModel().setEnabled(enabled);
  }

  @Override
  public int storeValues(HecTime time, double timeStep, double rate, double intervalsPerHour) {
    firstValue = rate;
    secondValue = intervalsPerHour;
    return 0;
  }

  @Override
  public void commit() {
    // Committing turns the parent's quality model off, when there is a parent.
    if (parent != null) {
      setQualityEnabled(false);
    }
  }

  @Override
  public void initialize() {
  }

  @Override
  public double getFirstValue() {
    return firstValue;
  }

  @Override
  public double getSecondValue() {
    return secondValue;
  }

  @Override
  public int computeStep(boolean startOfBasin) {
    return 0;
  }

  @Override
  public void writeReport(PrintWriter writer) {
  }

  @Override
  public int loadProperties(List records) {
    return 0;
  }

  @Override
  public void start() {
  }

  @Override
  public void update() {
  }

  @Override
  public void complete() {
  }

  @Override
  public boolean isDone() {
    return true;
  }

  @Override
  public double getMaximumValue() {
    return -3.4028234663852886E+38D;
  }

  @Override
  public double getMinimumValue() {
    return 0.0D;
  }

  @Override
  public void setSurfaceElement(SurfaceBase surface)
  {
  }
}
