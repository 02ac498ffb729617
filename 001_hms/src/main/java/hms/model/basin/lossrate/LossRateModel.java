package hms.model.basin.lossrate;

import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.List;

/**
 * Lifecycle contract for a loss method: parameters load, then getLossValue prepares a run, then
 * computeStep runs each interval. resetAccumulator, accumulate and writeOutput collect step
 * weights into output.
 */
public interface LossRateModel
{
   public void setSelection(boolean selection);

   public boolean isSelected();

   public double getDeficit();

   public double getStorage();

   public double getCapacity();

   public double getScaleFactor();

   public double getMinimumRate();

   public double getDefaultValue();

   public double getMaximumRate();

   public void registerSeries(String _name, String _type, String _parts);

   public void accumulateSeries(HecTime startTime, HecTime endTime, int index);

   public void setSeriesInterval(int interval);

   public int runComputation();

   public int finalizeSeries();

   public int getLossValue(boolean isSimulation);

   public int setListParameters(List inputList);

   public int printSummary(PrintWriter s);

   public int computeLoss(double potentialInfil, double previousInfil);

   public int computeStep(HecTime currentTime, double deficitPrecipValue,
         double previousLoss);

   public double getWeight();

   public double getLossRate();

   /** The loss of the step just computed, as the surface methods read it. */
   default double getStepLoss() { return getLossRate(); }

   /** The impervious share of the area, 0 to 1. */
   public double getImperviousFraction();

   /** How much of a step's precipitation the surface blends with the loss; the loss methods blend none. */
   default double getBlendFactor() { return 0.0; }

   public void resetAccumulator();

   public void accumulate();

   public void writeOutput(int timeInterval);

   public void setDeltaT(double value);

   /**
    * saveState and restoreState let a step be repeated from a saved cumulative state.
    */
   public void saveState();

   public void restoreState();

   public void finish();

   public boolean isActive();

   public double limitValue(double input, double deltaT);

   public double adjustValue(double input, double deltaT);

   public double getInfiltration();

   public void setFlagged(boolean flg);
}
