/*
 * Builds weight-averaged snow state over basin elements. update() zeroes every sum. accumulate or
 * accumulateFull then adds each element's sample values times its weight, and reset or setCount
 * divides each sum by the total weight and stores the result in the owner's series. Cold content,
 * depth, density and liquid water are summed and written only when extended output is on, and in
 * the full path so are energy and vapour.
 */
package hms.model.met.snow;

import hms.model.basin.BasinElement;
import hms.model.data.DataManager;

public class SnowEnergyAccumulator extends SnowEventHandler {
   private double weightSum;
   private double coldContentSum;
   private double depthSum;
   private double outflowSum;
   private double densitySum;
   private double energySum;
   private double waterSum;
   private double sweSum;
   private double vapourSum;
   private double qualitySum;

   /**
    * Owner whose output series receive the averages.
    */
   final SnowComponent model;

   protected SnowEnergyAccumulator(SnowComponent owner) {
      model = owner;
   }

   @Override
   void accumulate(BasinElement e) {
      // Example: weights 0.25 and 0.75 with SWE 10 and 20 give sweSum 17.5 over weightSum 1.0, an
      // average of 17.5.
      double w = e.getWeight();
      weightSum += w;

      // The sample must be a SnowSample, or the cast throws ClassCastException.
      SnowSample sa = (SnowSample)e.getSample();
      sweSum += sa.getSwe()*w;
      if (DataManager.getInstance().isExtendedOutput()) {
         coldContentSum += sa.getColdContent()*w;
         depthSum += sa.getDepth()*w;
         densitySum += sa.getDensity()*w;
         waterSum += sa.getLiquid()*w;
      }
   }

   @Override
   void reset() {
      // Writes only at index 0 and only the values that accumulate fills. If nothing was
      // accumulated, weightSum is 0 and each average is NaN.
      int i = 0;

      model.snowWaterEquivalent().setValue(i,sweSum/weightSum);

      if (DataManager.getInstance().isExtendedOutput()) {
         model.getColdContentSeries().setValue(i,coldContentSum/weightSum);
         model.snowDepth().setValue(i,depthSum/weightSum);
         model.getDensitySeries().setValue(i,densitySum/weightSum);
         model.liquidWater().setValue(i,waterSum/weightSum);
      }
   }

   @Override
   void update() {
      // Must run before a new round of accumulation, or sums from the last round carry into the
      // next average.
      weightSum = 0;
      coldContentSum = 0;
      depthSum = 0;
      densitySum = 0;
      energySum = 0;
      waterSum = 0;
      sweSum = 0;
      vapourSum = 0;
      qualitySum = 0;
      outflowSum = 0;
   }

   @Override
   void accumulateFull(BasinElement e) {
      // Uses the same weighting as accumulate, and also sums quality and outflow, plus energy and
      // vapour when extended output is on.
      double w = e.getWeight();
      weightSum += w;

      SnowSample sa = (SnowSample)e.getSample();
      sweSum += sa.getSwe()*w;
      qualitySum += sa.getQuality()*w;
      outflowSum += sa.getOutflow()*w;
      if (DataManager.getInstance().isExtendedOutput()) {
         coldContentSum += sa.getColdContent()*w;
         depthSum += sa.getDepth()*w;
         densitySum += sa.getDensity()*w;
         energySum += sa.getEnergy()*w;
         waterSum += sa.getLiquid()*w;
         vapourSum += sa.getVapour()*w;
      }
   }

   @Override
   void setCount(int i) {
      // Stores averages at index i and pairs with accumulateFull; the outflow average goes to the
      // owner's getTimeSeries.
      model.snowWaterEquivalent().setValue(i,sweSum/weightSum);
      model.getQualitySeries().setValue(i,qualitySum/weightSum);
      model.getTimeSeries().setValue(i,outflowSum/weightSum);
      if (DataManager.getInstance().isExtendedOutput()) {
         model.getColdContentSeries().setValue(i,coldContentSum/weightSum);
         model.snowDepth().setValue(i,depthSum/weightSum);
         model.getDensitySeries().setValue(i,densitySum/weightSum);
         model.packEnergy().setValue(i,energySum/weightSum);
         model.liquidWater().setValue(i,waterSum/weightSum);
         model.getVapourSeries().setValue(i,vapourSum/weightSum);
      }
   }

}
