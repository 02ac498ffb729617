/*
 * Contract for a basin model component: setters for surface element, active flag, level,
 * parameters, time window and step; a start, update and complete cycle polled through isDone;
 * per-step computeStep and storeValues; property loading from records; report writing; and flush
 * and release for cleanup. The contract itself fixes no call order.
 */
package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.model.basin.surface.SurfaceBase;

import java.io.PrintWriter;
import java.util.List;

public abstract interface ModelParams
{
  public abstract void setSurfaceElement(SurfaceBase surface);

  public abstract void setActive(boolean active);

  public abstract void setParameters(String aPart, String bPart, String dPart);

  public abstract void setTimeWindow(HecTime start, HecTime end, int interval);

  public abstract void setStep(int current);

  public abstract void initialize();

  public abstract void commit();

  public abstract int computeStep(boolean startOfBasin);

  public abstract int loadProperties(List records);

  public abstract void writeReport(PrintWriter writer);

  public abstract void start();

  public abstract void update();

  public abstract void complete();

  public abstract boolean isDone();

  /**
   * In DefaultBasinComponent the rate and intervalsPerHour passed here are what getFirstValue and
   * getSecondValue later return.
   */
  public abstract int storeValues(HecTime time, double timeStep, double rate, double intervalsPerHour);

  public abstract double getFirstValue();

  public abstract double getSecondValue();

  public abstract double getMinimumValue();

  public abstract double getMaximumValue();

  public abstract void flush();

  public abstract void release();

  public abstract void setLevel(int level);
}
