/*
 * Models a channel loss driven by a single percolation rate, which the reach's routing turns into
 * a loss for each flow. The rate parameter names this object as its ParameterOwner, and toEnglish
 * and toMetric convert the rate between SI and U.S. customary units. The parameter is set from
 * records, from another instance or through checked setters, and apply passes each change to
 * listeners. validate must run before computeLoss or computeLossAt, because it copies the checked
 * rate into percRate.
 */
package hms.model.basin.gainloss;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.ParameterOwner;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.ReachComponent;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PercolationChannelLoss extends LossMethodBase
  implements ParameterOwner
{
  /**
   * Template for the rate, given per 1000 square metres in SI and per acre in U.S. customary
   * units.
   */
  private static final ModelParameter defaultPercRateParameter = new ModelParameter(PercolationChannelLossParameterType.PERC_RATE, new ParameterValue(0.0D, 1000.0D, 4, DimensionType.OTHER_DIMENSION, "M3/S/1000 M2", "CFS/ACRE"));

  private static List parameterList = new ArrayList();

  private ModelParameter percParameter;
  /**
   * Set only by a successful validate; it is 0.0 until then, which gives a loss of zero.
   */
  private double percRate;

  static { parameterList.add(defaultPercRateParameter); }

  public PercolationChannelLoss(ReachComponent reachElement)
  {
    super(reachElement);
    int timeStep = reachElement.getTimeStep();

    // Built from the template, then owned by this object and given the reach's time step.
    this.percParameter = new ModelParameter(defaultPercRateParameter);

    this.percParameter.setOwner(this);
    this.percParameter.setTimeStep(timeStep);
  }

  public PercolationChannelLoss(PercolationChannelLoss l, ReachComponent ReachElementComputation)
  {
    super(l, ReachElementComputation);

    this.percParameter = new ModelParameter(l.getPercParameter());
    // The owner is set to this new instance. percRate is not copied, so validate must run on the
    // copy.
    this.percParameter.setOwner(this);
  }

  /**
   * Returns a new HecDouble. Only a PERC_RATE value of kind 2 is multiplied by the factor, keeping
   * its precision, and any other value comes back unchanged. An invalid value keeps its number but
   * is still set again with the same precision.
   */
  public HecDouble toEnglish(ParameterValue pv)
  {
    HecDouble hd = new HecDouble(pv.getHecDouble());
    if ((pv.getKind() == 2) && (pv.getParameterType().equals(PercolationChannelLossParameterType.PERC_RATE)))
    {
      double valueAsKindSI = pv.getHecDouble().value();
      int precision = pv.getHecDouble().precision();
      // M3/S/1000 M2 to CFS/ACRE
      if (pv.isValid())
        valueAsKindSI *= 142.91338582677164D;
      hd.set(valueAsKindSI, precision);
    }
    return hd;
  }

  /**
   * Inverse of toEnglish: a PERC_RATE value of kind 1 is divided by the same factor, so a round
   * trip gives back the original number up to floating-point rounding.
   */
  public HecDouble toMetric(ParameterValue pv)
  {
    HecDouble hd = new HecDouble(pv.getHecDouble());
    if ((pv.getKind() == 1) && (pv.getParameterType().equals(PercolationChannelLossParameterType.PERC_RATE)))
    {
      double valueAsKindSI = pv.getHecDouble().value();
      int precision = pv.getHecDouble().precision();
      if (pv.isValid())
        valueAsKindSI /= 142.91338582677164D;
      hd.set(valueAsKindSI, precision);
    }
    return hd;
  }

  public ChannelLossMethod getMethod()
  {
    return ChannelLossMethod.PERCOLATION;
  }

  /**
   * Reports an error for an invalid rate or for one with a nonzero status and returns 0 or 1; on
   * failure percRate keeps its previous value.
   */
  public int validate()
  {
    int countErrors = 0;
    Object[] args = new Object[1];
    args[0] = this.basin.getName();

    ParameterValue percc = getPercParameter().getValue();
    if (!percc.isValid())
    {
      ErrorProcessor.notifyError(43000, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

      countErrors++;
    }
    else if (percc.getStatus() != 0)
    {
      ErrorProcessor.notifyError(43001, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

      countErrors++;
    }
    else {
      this.percRate = percc.getNumber().value();
    }return countErrors; }

  public int computeLosses(int minutes, double[] flows) {
    int countErrors = 0;
    return countErrors;
  }

  /**
   * Ignores a source that uses another method. The source's rate, read through clearValues, goes
   * through the checked setter.
   */
  public synchronized void copyFrom(LossMethodBase l)
  {
    if (!l.getMethod().equals(ChannelLossMethod.PERCOLATION)) {
      return;
    }
    PercolationChannelLoss copy = (PercolationChannelLoss)l;

    setPercRate(copy.clearValues().getHecDouble());
  }

  public synchronized void setTimeStep(int timeStep) {
    this.percParameter.setTimeStep(timeStep);
  }

  /**
   * Sets the rate from a PERC_RATE record and marks that record processed. An unprocessed
   * EndChannelLoss record is marked as well, and every other record is left unprocessed.
   */
  public void readRecords(List records) {
    int n = records.size();
    for (int k = 0; k < n; k++) {
      ParameterRecord record = (ParameterRecord)records.get(k);
      if (record.processed)
      {
        continue;
      }
      switch (PercolationChannelLossParameterType.fromNoBlanksString(record.key))
      {
      case PERC_RATE:
        setPercRate(ModelParameter.parseHecDouble(record.value));

        record.processed = true;

        break;
      }

      // Records already consumed, and records with any other key, are passed over.
      if ((record.processed) || (!record.key.equalsIgnoreCase("EndChannelLoss")))
        continue;
      record.processed = true;
    }
  }

  public synchronized void writeReport(PrintWriter out)
  {
    super.writeReport(out);

    getPercParameter().writeTo(out);

    out.println("     End Channel Loss:");
  }

  public synchronized int setPercRate(String percRate) {
    return setValueFromString(getPercParameter(), percRate);
  }

  public synchronized int setPercRate(HecDouble lossRate) {
    return setValueChecked(getPercParameter(), lossRate);
  }

  /**
   * Returns a new ParameterValue made from the rate's value; copyFrom and createView read the rate
   * through it.
   */
  public synchronized ParameterValue clearValues() {
    return new ParameterValue(getPercParameter().getValue());
  }

  private synchronized ModelParameter getPercParameter() {
    return this.percParameter;
  }

  /**
   * After the base class applies the change, each listener that implements PercolationLossListener
   * gets the new rate. The loop runs over a copy of the list taken under its lock, and other
   * listeners are skipped through the caught ClassCastException.
   */
  protected void apply(ModelParameter value)
  {
    super.applyAndNotify(value);

    List copy = null;
    synchronized (this.listeners) {
      copy = new ArrayList(this.listeners);
    }
    ParameterValue valueCopy = new ParameterValue(value.getValue());
    PercolationChannelLossParameterType type = (PercolationChannelLossParameterType)value.getType();
    for (int k = 0; k < copy.size(); k++) {
      try
      {
        PercolationLossListener listener = (PercolationLossListener)copy.get(k);
        switch (type)
        {
        case PERC_RATE:
          listener.setPercRate(valueCopy);
        }
      }
      catch (ClassCastException e)
      {
      }
    }
  }

  /**
   * Returns the loss, held in effectiveFlow. For example, a factor of 2 and a percRate of 3 give
   * 6, but an upstreamFlow of 5 caps the loss at 5.
   */
  public double computeLoss(double upstreamFlow)
  {
    // computeFactor on the reach's routing turns a flow into a quantity that is multiplied by
    // percRate. The loss is capped at upstreamFlow so the outflow cannot go negative.
    double upstreamTime = this.basin.getRouting().computeFactor(upstreamFlow);

    double effectiveFlow = upstreamTime * this.percRate;

    if (effectiveFlow > upstreamFlow) {
      effectiveFlow = upstreamFlow;
    }
    return effectiveFlow;
  }

  /**
   * Averages the routing factors of flow and baseflow and caps the loss at their mean flow. Flow
   * 10 and baseflow 6 with factors 4 and 2 give a time of 3; with percRate 2 the loss is 6, which
   * is under the mean of 8, so 6 is returned.
   */
  public double computeLossAt(double flow, double baseflow)
  {
    double upstreamTime = this.basin.getRouting().computeFactor(flow);

    double baseflowTime = this.basin.getRouting().computeFactor(baseflow);

    double time = 0.5D * (upstreamTime + baseflowTime);
    double effectiveFlow = time * this.percRate;

    double averageFlow = 0.5D * (flow + baseflow);
    if (effectiveFlow > averageFlow) {
      effectiveFlow = averageFlow;
    }
    return effectiveFlow;
  }

  /**
   * After the base checks, passes newValue to setPercRate for PERC_RATE. A parameter type from
   * another enum returns the base count.
   */
  public int validateValue(ModelParameter parameter, HecDouble newValue)
  {
    int countErrors = super.validateValue(parameter, newValue);

    if ((parameter.getType() instanceof PercolationChannelLossParameterType))
    {
      PercolationChannelLossParameterType type = (PercolationChannelLossParameterType)parameter.getType();

      switch (type)
      {
      case PERC_RATE:
        setPercRate(newValue);

        countErrors++;

        break;
      default:
        throw new IllegalArgumentException(new StringBuilder().append("parameter type = ").append(type).toString());
      }
    }return countErrors;
  }

  /**
   * Returns an empty ParameterValue for a type from another enum; for PERC_RATE it returns a new
   * value built from the rate.
   */
  public ParameterValue createView(ModelParameter parameter)
  {
    ParameterValue value = new ParameterValue();
    if ((parameter.getType() instanceof PercolationChannelLossParameterType))
    {
      PercolationChannelLossParameterType type = (PercolationChannelLossParameterType)parameter.getType();

      switch (type)
      {
      case PERC_RATE:
        value = clearValues();

        break;
      default:
        throw new IllegalArgumentException(new StringBuilder().append("parameter type = ").append(type).toString());
      }
    }return value;
  }

  /**
   * Appends the rate parameter to the list from the base class.
   */
  public List getItems()
  {
    List list = super.getItems();
    list.add(getPercParameter());
    return list;
  }

  /**
   * Searches the templates by name, ignoring case, and throws IllegalArgumentException when none
   * matches.
   */
  public static BaseflowFactory findParameterType(String name)
  {
    Iterator i = parameterList.iterator();
    while (i.hasNext()) {
      BaseflowFactory obj = (BaseflowFactory)i.next();
      if (obj.getName().equalsIgnoreCase(name)) {
        return obj;
      }
    }
    throw new IllegalArgumentException(new StringBuilder().append(name).append(" is not a valid ConstantChannelLoss parameter").toString());
  }
}
