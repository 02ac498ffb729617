/*
 * Configures an energy-budget snow method for a meteorologic model. It builds and copies
 * EnergyBudgetSnow elements for subbasins, and passes parameter reads, writes, lookups and summary
 * output to the one SnowParameters set it holds. Before a run, countRecords reports each
 * configuration error through ErrorProcessor and returns how many it found, added to the
 * superclass count. Observers learn of changes through updateListeners, which refreshes state
 * before notifying them. dispose finishes the parameter set's listeners before the superclass
 * dispose runs.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.DataSeries;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.model.met.radiation.RadiationMethod;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EnergyBudgetSnowMethod extends SnowComputation {
   /**
    * Each instance has its own set; the copy constructor makes a new SnowParameters object from
    * the source's set, tied to this instance.
    */
   protected SnowParameters parameters;

   public EnergyBudgetSnowMethod(MeteorologyManager mm) {
      super(mm);
      parameters = new SnowParameters(this);
   }

   public EnergyBudgetSnowMethod(EnergyBudgetSnowMethod k, MeteorologyManager mm) {
      super(k,mm);
      parameters = new SnowParameters(k.parameters,this);
   }

   @Override
   public void dispose() {
      parameters.finishListeners();
      super.dispose();
   }

   @Override
   public synchronized SnowElement createElement(MetSubbasin s) {
      // The element is built with the method's current unit system for subbasin s.
      EnergyBudgetSnow k = new EnergyBudgetSnow(getUnitSystem(),s,this);
      if (k == null) {
         ErrorProcessor.notifyError(22050,new Object[] {s.getSubbasinName()},
            ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         return null;
      }
      return k;
   }

   @Override
   public synchronized SnowElement copyElement(SnowElement obj, MetSubbasin s) {
      EnergyBudgetSnow k = new EnergyBudgetSnow((EnergyBudgetSnow)obj,s,this);
      if (k == null) {
         ErrorProcessor.notifyError(22050,new Object[] {s.getSubbasinName()},
            ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         return null;
      }
      // The copy takes the target subbasin's name, so it is named for its new subbasin rather than
      // the source's.
      k.setName(s.getSubbasinName());
      return k;
   }

   @Override
   public SnowMethod getMethod() {
      return SnowMethod.ENERGY_BUDGET;
   }

   @Override
   public boolean isReady() {
      // Readiness comes from the method enum's gridded flag, not from any parameter value.
      return getMethod().isGridded();
   }

   public SnowParameters getParameters() {
      return parameters;
   }

   /**
    * The six series getters return ranges held by the parameter set, and each one is checked in
    * countRecords.
    */
   public ParameterValue getDepthSeries() {
      return getParameterSet().getAlbedoRange();
   }

   public ParameterValue getSweSeries() {
      return getParameterSet().getRainThresholdRange();
   }

   public ParameterValue getEnergySeries() {
      return getParameterSet().getSnowThresholdRange();
   }

   public ParameterValue getLiquidSeries() {
      return getParameterSet().getConductivityRange();
   }

   public ParameterValue getQualitySeries() {
      return getParameterSet().getCapillaryRange();
   }

   public ParameterValue getDensitySeries() {
      return getParameterSet().getGroundDepthRange();
   }

   protected SnowParameters getParameterSet() {
      return parameters;
   }

   @Override
   public void loadList(List list) {
      getParameterSet().applyRecords(list);
   }

   @Override
   public synchronized int writeSummary(PrintWriter out) {
      // Writes a blank line, a header naming the method, the parameter block and an End: marker,
      // then appends the superclass summary and returns its result.
      out.println();
      out.println("Snow Method Parameters: "+getMethod().toString());
      parameters.writeParameters(out);
      out.println("End:");
      return super.writeSummary(out);
   }

   @Override
   public synchronized void setStep(int i) {
      // The parameter set receives the value before the superclass handles it.
      parameters.setUnitSystem(i);
      super.setStep(i);
   }

   @Override
   public int countRecords(List list) {
      // Each failed check sends one error to the display list and adds one. For example, with both
      // radiation methods NONE and one series defined and not empty, the count is 3 before the
      // superclass count is added.
      int count = 0;

      // Both radiation controllers of the basin model must use a method other than NONE.
      if (getBasinModel().getShortWaveController().getMethod().equals(RadiationMethod.NONE)) {
         ErrorProcessor.notifyError(22051,null,
            ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         count++;
      }

      if (getBasinModel().getLongWaveController().getMethod().equals(RadiationMethod.NONE)) {
         ErrorProcessor.notifyError(22052,null,
            ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         count++;
      }

      // The six series checks share one rule: a series is an error only when it is defined and its
      // count is not zero, so an undefined or empty series passes.
      ParameterValue sweSeries = getSweSeries();
      if (sweSeries.isDefined() && sweSeries.getCount() != 0) {
         ErrorProcessor.notifyError(22053,null,
            ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         count++;
      }

      ParameterValue energySeries = getEnergySeries();
      if (energySeries.isDefined() && energySeries.getCount() != 0) {
         ErrorProcessor.notifyError(22054,null,
            ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         count++;
      }

      ParameterValue depthSeries = getDepthSeries();
      if (depthSeries.isDefined() && depthSeries.getCount() != 0) {
         ErrorProcessor.notifyError(22055,null,
            ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         count++;
      }

      ParameterValue liquidSeries = getLiquidSeries();
      if (liquidSeries.isDefined() && liquidSeries.getCount() != 0) {
         ErrorProcessor.notifyError(22056,null,
            ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         count++;
      }

      ParameterValue qualitySeries = getQualitySeries();
      if (qualitySeries.isDefined() && qualitySeries.getCount() != 0) {
         ErrorProcessor.notifyError(22057,null,
            ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         count++;
      }

      ParameterValue densitySeries = getDensitySeries();
      if (densitySeries.isDefined() && densitySeries.getCount() != 0) {
         ErrorProcessor.notifyError(22058,null,
            ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
         count++;
      }

      return count+super.countRecords(list);
   }

   /**
    * Refreshes all state with updateAll, then notifies observers from a copy taken under the
    * observers lock. Callbacks therefore run outside the lock, and entries that are not
    * SnowObserver are skipped through the caught ClassCastException.
    */
   protected void updateListeners() {
      updateAll();
      List ol;
      synchronized(observers) {
         ol = new ArrayList(observers);
      }
      Iterator ti = ol.iterator();
      while (ti.hasNext()) {
         try {
            ((SnowObserver)ti.next()).onUpdate();
         }
         catch (ClassCastException e) {}
      }
   }

   /**
    * Each of these six lookups passes the name to a setter on the parameter set and returns its
    * int result unchanged.
    */
   public int getParameterIndex(String s) {
      return parameters.setAlbedo(s);
   }

   public int getStateIndex(String s) {
      return parameters.setRainThreshold(s);
   }

   public int getOutputIndex(String s) {
      return parameters.setSnowThreshold(s);
   }

   public int getSeriesIndex(String s) {
      return parameters.setGroundDepth(s);
   }

   public int getVariableIndex(String s) {
      return parameters.setCapillary(s);
   }

   public int getUnitIndex(String s) {
      return parameters.setConductivity(s);
   }

   /**
    * Reads, writes, links and display ranges all go straight to the parameter set.
    */
   @Override
   public ParameterValue getParameterValue(ModelParameter p) {
      return parameters.getValue(p);
   }

   @Override
   public int setValue(ModelParameter p, HecDouble value) {
      return parameters.setValue(p,value);
   }

   @Override
   public int setNamedValue(BaseflowFactory p, String name) {
      return parameters.setValue(p,name);
   }

   @Override
   public List getLinks() {
      return parameters.getAllParameters();
   }

   @Override
   public DataSeries getDataSeries(ModelParameter p) {
      return parameters.getDisplayRange(p);
   }

   /**
    * Static, so a parameter can be found by name without an instance.
    */
   public static BaseflowFactory findModel(String name) {
      return SnowParameters.findParameter(name);
   }

   /**
    * The least and greatest snow depth of a pack: none, so the depth follows the pack's
    * density alone.
    */
   public HecDouble getMinimumDepth() {
      return new HecDouble(0.0);
   }

   public HecDouble getMaximumDepth() {
      // Like getMinimumDepth, this returns a new zero value on each call.
      return new HecDouble(0.0);
   }

   /** The unit system the parameter series are written in. */
   public int getIntervalCount() {
      return getUnitSystem();
   }
}
