package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.model.basin.surface.SurfaceBase;

import java.io.PrintWriter;
import java.util.List;

/**
 * Per-step model contract for a basin component. It covers setup (time window, step, parameters),
 * a run lifecycle (initialize, start, computeStep, update, complete), stored values with their
 * range, and output (report, flush, release).
 */
public abstract interface ModelParams
{
  public abstract void setSurfaceElement(SurfaceBase paramSurfaceBase);

  public abstract void setActive(boolean paramBoolean);

  public abstract void setParameters(String paramString1, String paramString2, String paramString3);

  public abstract void setTimeWindow(HecTime paramHecTime1, HecTime paramHecTime2, int paramInt);

  public abstract void setStep(int paramInt);

  public abstract void initialize();

  public abstract void commit();

  public abstract int computeStep(boolean paramBoolean);

  public abstract int loadProperties(List paramList);

  public abstract void writeReport(PrintWriter paramPrintWriter);

  public abstract void start();

  public abstract void update();

  public abstract void complete();

  public abstract boolean isDone();

  public abstract int storeValues(HecTime paramHecTime, double paramDouble1, double paramDouble2, double paramDouble3);

  public abstract double getFirstValue();

  public abstract double getSecondValue();

  public abstract double getMinimumValue();

  public abstract double getMaximumValue();

  public abstract void flush();

  public abstract void release();

  public abstract void setLevel(int paramInt);
}
