/*
 * Overtop breach: each update widens the opening in proportion to developmentState and lowers its
 * base from the top toward the bottom elevation. Flow uses the inherited breach-flow routines.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;

import java.io.PrintWriter;

public class DamBreach extends DamBreach2 {

  public DamBreach(BasinElement2 parent) { super(parent); }

  public DamBreach(DamBreach original, BasinElement2 parent) { super(original, parent); }

  @Override
  public HydraulicType getType() { return HydraulicType.OVERTOP_BREACH; }

  @Override
  public void updateBreach(double stage, HecTime time) {
    super.updateBreach(stage, time);
    flowCoefficient = bottomWidth.getSiValue().value() * developmentState;
    double deltaZ = topElevation.getSiValue().value() - bottomElevation.getSiValue().value();
    // Example: top 100, bottom 80 and state 0.25 give a base of 100 - 20 * 0.25 = 95.
    flowBaseElevation = topElevation.getSiValue().value() - deltaZ * developmentState;
  }

  @Override
  public double computeFlow(double stage) {
    setOutput(computeBreachFlow(stage));
    return getOutput();
  }

  @Override
  public double computeDischarge(double stage) { return computeTopWidthFlow(stage); }

  @Override
  public synchronized void writeSummary(PrintWriter pw) {
    super.writeSummary(pw);
    pw.println("     End Dam Breach:");
  }

}
