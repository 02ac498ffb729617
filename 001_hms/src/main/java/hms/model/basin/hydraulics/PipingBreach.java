/*
 * Models a dam breach that starts as a pipe and later becomes an open breach. updateBreach, driven
 * by the inherited developmentState, sizes the opening around the initial piping elevation and
 * decides when piping switches to open breach flow. Before that switch computeFlow and
 * computeDischarge use orifice flow; after it they use the inherited breach routines. The setters
 * notify piping listeners, and readProperties loads the piping values before the parent class
 * reads the list.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Defaults;
import hms.ParameterValue;
import hms.util.ParameterRecord;
import hms.model.basin.BasinElement2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PipingBreach extends DamBreach2 {

  public PipingBreach(BasinElement2 parent) {
    super(parent);
    pipingCoefficient = new ParameterValue(Defaults.PIPING_COEFFICIENT, HydraulicDefaults.defaultValue());
    initialPipingElevation = new ParameterValue(Defaults.ELEVATION, this.owner.getUnitSystem());
  }

  public PipingBreach(PipingBreach original, BasinElement2 parent) {
    super(original, parent);
    pipingCoefficient = new ParameterValue(original.pipingCoefficient);
    initialPipingElevation = new ParameterValue(original.initialPipingElevation);
  }

  @Override
  public void dispose() { super.dispose(); }

  @Override
  public HydraulicType getType() { return HydraulicType.PIPING_BREACH; }

  @Override
  public synchronized void initialize(int parts) {
    super.initialize(parts);
    pipingCoefficient.initialize(parts);
    initialPipingElevation.initialize(parts);
  }

  @Override
  public synchronized void copyFrom(HydraulicComponent cmp) {
    // Only another PipingBreach is copied; any other type leaves this one unchanged, parent fields
    // included. Copying goes through the setters, so listeners are notified.
    if (cmp instanceof PipingBreach) {
      super.copyFrom(cmp);
      PipingBreach original = (PipingBreach) cmp;
      setPipingCoefficient(original.getPipingCoefficient().toHecDouble());
      setInitialPipingElevation(original.getInitialPipingElevation().toHecDouble());
    }
  }

  @Override
  public int validate() {
    int errors = super.validate();
    Object args[] = new Object[1];
    args[0] = HydraulicDefaults.componentLabel();
    if (!pipingCoefficient.isDefined()) {
      ErrorProcessor.notifyError(42701, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    } else if (pipingCoefficient.checkValue() != 0) {
      ErrorProcessor.notifyError(42702, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    if (!initialPipingElevation.isDefined()) {
      ErrorProcessor.notifyError(42703, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    } else if (initialPipingElevation.checkValue() != 0) {
      ErrorProcessor.notifyError(42704, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    if (bottomWidth.isDefined() && bottomWidth.getValue().value() == 0.0D) {
      ErrorProcessor.notifyError(42705, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errors++;
    }
    return errors;
  }

  @Override
  public int reset(boolean starting) {
    super.reset(starting);
    // Piping mode is cleared only when the reset leaves the breach undeveloped. The parent's
    // return value is dropped and 0 is returned.
    if (developmentState == 0.0D) pipingStarted = false;
    return 0;
  }

  @Override
  public void updateBreach(double stage, HecTime time) {
    super.updateBreach(stage, time);
    // Undeveloped gives zero width with both edges at the initial piping elevation. Partly
    // developed scales the width by developmentState and grows the opening about that elevation.
    // Fully developed spans the bottom width from bottom to top.
    if (developmentState == 0.0D) {
      flowCoefficient = 0.0D;
      upperElevation = initialPipingElevation.getSiValue().value();
      flowBaseElevation = initialPipingElevation.getSiValue().value();
    } else if (developmentState < 1.0D) {
      flowCoefficient = bottomWidth.getSiValue().value() * developmentState;
      double deltaZTop = topElevation.getSiValue().value() - initialPipingElevation.getSiValue().value();
      double deltaZBottom = initialPipingElevation.getSiValue().value() - bottomElevation.getSiValue().value();
      double deltaZ = (topElevation.getSiValue().value() - bottomElevation.getSiValue().value()) * developmentState;
      double topIncrement = deltaZ / 2D;
      double bottomIncrement = deltaZ / 2D;
      double adjustment = 0.0D;
      // The grown height is split evenly up and down, and any share past the top or bottom moves
      // to the other side, also capped. Example: top 100, bottom 80, piping at 95 and state 0.8
      // give a height of 16 and halves of 8. The top can take only 5, so 3 moves down, giving
      // upper 100 and base 95 - 11 = 84.
      if (topIncrement > deltaZTop) {
        adjustment = topIncrement - deltaZTop;
        topIncrement = deltaZTop;
        bottomIncrement = Math.min(bottomIncrement + adjustment, deltaZBottom);
      } else {
        if (bottomIncrement > deltaZBottom) {
          adjustment = bottomIncrement - deltaZBottom;
          bottomIncrement = deltaZBottom;
        }
        topIncrement = Math.min(topIncrement + adjustment, deltaZTop);
      }
      upperElevation = initialPipingElevation.getSiValue().value() + topIncrement;
      flowBaseElevation = initialPipingElevation.getSiValue().value() - bottomIncrement;
    } else {
      flowCoefficient = bottomWidth.getSiValue().value();
      upperElevation = topElevation.getSiValue().value();
      flowBaseElevation = bottomElevation.getSiValue().value();
    }
    if (breached) {
      // This holds whenever stage is at or below upperElevation. pipingStartFraction records
      // developmentState only on the first switch, and pipingStartTime records the first time.
      if (1.25D * (stage - flowBaseElevation) <= upperElevation - flowBaseElevation || stage <= upperElevation) {
        if (!pipingStarted) {
          pipingStarted = true;
          pipingStartFraction = developmentState;
        }
        if (pipingStartTime == null) pipingStartTime = new HecTime(time);
      }
      if (pipingStarted) {
        // Side-slope growth is measured from the switch: a start of 0.4 and a state of 0.7 give
        // 0.3 / 0.6 = 0.5 of the mean slope. A start of 1 divides by zero, so the fraction is
        // forced to 0.
        double flowDenominator = 1D - pipingStartFraction;
        double flowFraction = (developmentState - pipingStartFraction) / flowDenominator;
        if (pipingStartFraction == 1.0D) flowFraction = 0.0D;
        secondFlowCoefficient = flowFraction * (leftSideSlope.doubleValue() + rightSideSlope.doubleValue()) / 2D;
      }
    }
  }

  @Override
  public double computeFlow(double stage) {
    setOutput(0.0D);
    if (developmentState <= 0.0D) return getOutput();
    double breachFlow = 0.0D;
    if (pipingStarted) breachFlow = computeBreachFlow(stage);
    else {
      // Orifice flow Q = C * A * sqrt(2 g dH) uses SI gravity and head above the initial piping
      // elevation. For C 0.6, area 50 and head 2, Q is about 188; a stage at or below that
      // elevation gives zero.
      double deltaH = stage - initialPipingElevation.getSiValue().value();
      if (deltaH > 0.0D) {
        double g = 9.80665;
        double area = flowCoefficient * (upperElevation - flowBaseElevation);
        breachFlow = pipingCoefficient.doubleValue() * area * Math.sqrt(2D * g * deltaH);
        // The raw orifice flow is the output while computeOutflow runs, and the value it leaves in
        // the container becomes the flow.
        setOutput(breachFlow);
        doubleContainer flow = new doubleContainer(breachFlow);
        computeOutflow(stage, flow);
        breachFlow = flow.value;
      }
    }
    setOutput(breachFlow);
    return getOutput();
  }

  @Override
  protected double computeDischarge(double stage) {
    // A stage equal to the negative of Float.MAX_VALUE is returned unchanged.
    if (stage == -3.4028234663852886E+038D) return -3.4028234663852886E+038D;
    double breachFlow = 0.0D;
    if (pipingStarted) breachFlow = computeTopWidthFlow(stage);
    else {
      double deltaH = 0.0D;
      double headwater = getHeadwater();
      // Head is headwater minus the stage while the stage is above the initial piping elevation,
      // and headwater minus that elevation otherwise.
      if (stage > initialPipingElevation.getSiValue().value()) deltaH = headwater - stage;
      else deltaH = headwater - initialPipingElevation.getSiValue().value();
      if (deltaH > 0.0D) {
        double g = 9.80665;
        double area = flowCoefficient * (upperElevation - flowBaseElevation);
        breachFlow = pipingCoefficient.doubleValue() * area * Math.sqrt(2D * g * deltaH);
      }
    }
    return breachFlow;
  }

  public synchronized ParameterValue getPipingCoefficient() {
      return new ParameterValue(pipingCoefficient);
  }

  public synchronized int setPipingCoefficient(String value) {
    // An unchanged value, compared as text ignoring case, returns 0 with no notification.
    // Otherwise listeners are notified even when setValue reports errors.
    if (pipingCoefficient.toString().compareToIgnoreCase(value) == 0) return 0;
    int errors = pipingCoefficient.setValue(value);
    notifyCoefficientChanged();
    return errors;
  }

  public synchronized int setPipingCoefficient(HecDouble value) {
    if (pipingCoefficient.toHecDouble().equals(value)) return 0;
    int errors = pipingCoefficient.setValue(value);
    notifyCoefficientChanged();
    return errors;
  }

  public synchronized ParameterValue getInitialPipingElevation() {
    return new ParameterValue(initialPipingElevation);
  }

  public synchronized int setInitialPipingElevation(String value) {
    if (initialPipingElevation.toString().compareToIgnoreCase(value) == 0) return 0;
    int errors = initialPipingElevation.setValue(value);
    notifyElevationChanged();
    return errors;
  }

  public synchronized int setInitialPipingElevation(HecDouble value) {
    if (initialPipingElevation.toHecDouble().equals(value)) return 0;
    int errors = initialPipingElevation.setValue(value);
    notifyElevationChanged();
    return errors;
  }

  @Override
  public synchronized void writeSummary(PrintWriter pw) {
    super.writeSummary(pw);
    pw.println((new StringBuilder()).append("     Piping Coefficient: ").append(pipingCoefficient.format(2)).toString());
    pw.println((new StringBuilder()).append("     Initial Piping Elevation: ").append(initialPipingElevation.format(2)).toString());
    pw.println("     End Dam Breach:");
  }

  @Override
  public void readProperties(List list) {
    ParameterValue tempValue = new ParameterValue();
    tempValue.setPrecision(2);
    int records = list.size();
    for (int i = 0; i < records; i++) {
      ParameterRecord rec = (ParameterRecord) list.get(i);
      // Consumed records are skipped, and the two piping keys are marked processed for the
      // parent's pass.
      if (rec.processed) continue;
      if (rec.key.compareToIgnoreCase("InitialPipingElevation") == 0) {
        tempValue.setValue(rec.value);
        setInitialPipingElevation(tempValue.toHecDouble());
        rec.processed = true;
        continue;
      }
      if (rec.key.compareToIgnoreCase("PipingCoefficient") == 0) {
        tempValue.setValue(rec.value);
        setPipingCoefficient(tempValue.toHecDouble());
        rec.processed = true;
        continue;
      }
      // Scanning stops at the end-of-breach or end key, so piping keys after it are not read here.
      if (rec.key.compareToIgnoreCase("EndDamBreach") == 0 || rec.key.compareToIgnoreCase("end") == 0)
        break;
    }

    super.readProperties(list);
  }

  protected void notifyCoefficientChanged() {
    // Listeners are refreshed, then copied under the list's lock so callbacks run without holding
    // it. All of them receive one copy rather than the field.
    refreshListeners();
    List theListeners = null;
    synchronized (listeners) {
      theListeners = new ArrayList(listeners);
    }
    ParameterValue tempValue = new ParameterValue(pipingCoefficient);
    for (Iterator iter = theListeners.iterator(); iter.hasNext();) {
      // listeners that are not piping listeners are skipped
      try {
        HydraulicListener listener = (HydraulicListener) iter.next();
        PipingListener pipingListener = (PipingListener) listener;
        pipingListener.onPipingCoefficientChanged(tempValue);
      } catch (ClassCastException cce) {
        continue;
      }
    }
  }

  protected void notifyElevationChanged() {
    refreshListeners();
    List theListeners = null;
    synchronized (listeners) {
      theListeners = new ArrayList(listeners);
    }
    ParameterValue tempValue = new ParameterValue(initialPipingElevation);
    for (Iterator iter = theListeners.iterator(); iter.hasNext();) {
      // listeners that are not piping listeners are skipped
      try {
        HydraulicListener listener = (HydraulicListener) iter.next();
        PipingListener pipingListener = (PipingListener) listener;
        pipingListener.onInitialElevationChanged(tempValue);
      } catch (ClassCastException cce) {
        continue;
      }
    }
  }

  protected ParameterValue pipingCoefficient;
  protected ParameterValue initialPipingElevation;
  /**
   * Top of the current opening in SI units.
   */
  protected double upperElevation;
  protected double pipingStartFraction;
  /**
   * True once flow comes from the inherited breach routines instead of the orifice formula.
   */
  protected boolean pipingStarted;
  protected HecTime pipingStartTime;
}
