/*
 * Models one snow-covered area of a snow element, either the whole element or one of its elevation
 * bands, around a LapseCalculator through which every state read and write passes. Each
 * computeStep copies the current meteorologic inputs into that calculator and then seeds its state
 * from this sample's own initial values or from the band's, depending on the startOfBasin flag.
 * During a run, release adds the calculator's melt and rain to running totals, setLevel writes
 * those totals and the current state into per-variable output series at a slot, and flush resets
 * the totals. The output series are built on first use, and only air temperature, melt and SWE are
 * filled unless the model has extended output turned on.
 */
package hms.model.met.snow;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.ModelParams;
import hms.model.basin.surface.SurfaceBase;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ModelTimeSeries;
import hms.model.data.UnitConversion;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Most values this class hands back through its ModelParams hooks are read straight from state.
 * The exceptions are getSecondValue, which returns the runoff kept by storeValues, and
 * getAccumulatedMelt, which returns the running total built by release.
 */
public class SnowSample implements ModelParams
{
    /**
     * Owning element: supplies the name used for the state and the time interval used for the
     * initial values and the series buffers. dispose sets it to null, so setElementFlag,
     * getTimeInterval and initialize fail with a NullPointerException after that.
     */
    SnowElement      context;
    /**
     * Source of the per-interval forcing read in readInputs; it must be non-null when computeStep
     * runs.
     */
    MeteoInput       meteo              = null;
    //current elevation band
    ElevationBand    band               = null;    
    //state parameters and inputs managed in calculations
    LapseCalculator  state;
    /**
     * Working copies of the pack state. start fills them from state and update writes them back,
     * so between those two calls they hold whatever start read.
     */
    private double   albedo,
                     liquidWater,
                     snowDepth,
                     swe,
                     packTemperature,
                     surfaceTemperature,
                     packEnergy;
    //initial state values
    private ParameterValue
                     albedoValue,
                     liquidWaterValue,
                     snowDepthValue,
                     sweValue,
                     packTemperatureValue,
                     surfaceTemperatureValue,
                     packEnergyValue;
    //output timeseries
    private ModelTimeSeries
                     albedoSeries,
                     outflowSeries,
                     velocitySeries,
                     rainSeries,
                     energySeries,
                     ratioSeries,
                     packTemperatureSeries,
                     densitySeries,
                     liquidContentSeries,
                     snowDepthSeries,
                     qualitySeries,
                     liquidWaterSeries,
                     sweSeries,
                     surfaceTemperatureSeries,
                     meltSeries,
                     airTemperatureSeries,
                     radiationSeries,
                     shortwaveSeries,
                     longwaveSeries,
                     sensibleSeries,
                     latentSeries,
                     groundSeries;
    //timestep results
    private double
                     accumulatedRain,
                     accumulatedMelt,
                     runoff;

   /**
    * Builds a whole-element sample with no band. Its initial values come from Defaults at the
    * element's time interval until loadProperties replaces them.
    */
   public SnowSample(SnowElement psEle, MeteoInput met)
   {
      context = psEle;
      meteo   = met;
      band    = null;
      // The calculator is keyed by the element name alone. The band constructor swaps in one keyed
      // by element and band name.
      state = new LapseCalculator( context.getName());        
      int tI = context.getTimeInterval();
      // These initial values seed state only in the startOfBasin branch of computeStep. The band
      // branch reads the band's values instead.
      albedoValue = new ParameterValue(Defaults.SNOW_ALBEDO, tI);
      liquidWaterValue = new ParameterValue(Defaults.LIQUID_WATER, tI);
      snowDepthValue   = new ParameterValue(Defaults.SNOW_DEPTH, tI);
      sweValue   = new ParameterValue(Defaults.SWE, tI);
      packTemperatureValue   = new ParameterValue(Defaults.SNOW_TEMPERATURE, tI);
      surfaceTemperatureValue   = new ParameterValue(Defaults.SNOW_TEMPERATURE, tI);
      packEnergyValue   = new ParameterValue(Defaults.PACK_ENERGY, tI);
   }

   //Constructor for a sample within an elevation band.
   //allows for band state to be initialized at different value than other areas.
   protected SnowSample(SnowElement psEle, MeteoInput met, ElevationBand ban)
      {
      // The delegated constructor builds a state and a set of initial values. Both are replaced
      // just below, so this sample ends up with its own, separate from any whole-element sample.
      this(psEle, met);
      band = ban;
      // For example, an element named "Upper" and a band named "B1" give the state name
      // "Upper_B1".
      String areaName = context.getName()+"_"+ban.getName();
      state = new LapseCalculator(areaName);
      int tI = context.getTimeInterval();
      // The band sample starts from the same Defaults as the element. Different starting values
      // come from loadProperties or from the band's own values in computeStep.
      albedoValue = new ParameterValue(Defaults.SNOW_ALBEDO, tI);
      liquidWaterValue = new ParameterValue(Defaults.LIQUID_WATER, tI);
      snowDepthValue   = new ParameterValue(Defaults.SNOW_DEPTH, tI);
      sweValue   = new ParameterValue(Defaults.SWE, tI);
      packTemperatureValue   = new ParameterValue(Defaults.SNOW_TEMPERATURE, tI);
      surfaceTemperatureValue   = new ParameterValue(Defaults.SNOW_TEMPERATURE, tI);
      packEnergyValue   = new ParameterValue(Defaults.PACK_ENERGY, tI);
   }
   /**
    * Clears only the three references. The output series and initial values stay in place, and any
    * later call that touches state, meteo or context throws a NullPointerException.
    */
   public void dispose()
     {
      context = null;
      meteo = null;
      state = null;      
     }
   //----------------------------------------------------------------------

   //link the snow pack element to the calculation state.
   @Override
   public void setSurfaceElement( SurfaceBase psEle )
   {
      // Passes the surface element through to the calculator; nothing is kept here.
      state.setSurfaceElement(psEle);
   }
   @Override
   public int storeValues( HecTime eT, double tI, double a, double f )
    {
      // A copy is taken so the caller's eT is not shifted. The granularity is set to seconds so
      // addSeconds can place sub-hour offsets.
      HecTime cT = new HecTime(eT);
      cT.setTimeGranularity( HecTime.SECOND_GRANULARITY);  
      // For example, tI = 0.25 gives 900 seconds and tI = 1.5 gives 5400. The int cast drops any
      // fraction of a second, so tI = 0.0001 gives 0 seconds.
      cT.addSeconds((int)(tI *3600)); //convert back to seconds from hours
      state.storeValues(cT, tI, a);
      // Kept only for getSecondValue; state does not receive it.
      runoff = f;
      // Always reports success.
      return 0;
    }
   /**
    * Must be called before any code that works on the albedo…packEnergy fields. Otherwise update
    * writes stale values back into state.
    */
   @Override
   public void start()
      {
      //get current state values to work with.
      albedo = state.getAlbedo();
      liquidWater = state.getLiquidWater();
      snowDepth = state.getSnowDepth();
      swe = state.getSwe();
      packTemperature = state.getPackTemperature();
      surfaceTemperature = state.getSurfaceTemperature();
      packEnergy = state.getPackEnergy();
      }
   /**
    * Overwrites all seven state values with the fields, including any value set on state directly
    * through the protected setters since the last start.
    */
   @Override
   public void update()
       {
       //send altered values back to state.
       state.setAlbedo(albedo);
       state.setSnowDepth(snowDepth);
       state.setLiquidWater( liquidWater);
       state.setSwe(swe);
       state.setPackTemperature(packTemperature);
       state.setSurfaceTemperature(surfaceTemperature);
       state.setPackEnergy(packEnergy);
       }
   /**
    * No end-of-run work for a single sample.
    */
   @Override
   public void complete()
      {      
      }
    /**
     * Always true: a sample finishes its work within one computeStep.
     */
    @Override
    public boolean isDone()
    {
        return true;
    }

   
    /**
     * Returns 0 on success and -1 when a non-start step has no band. Only the band branch calls
     * state.initialize.
     */
    @Override
    public int computeStep( boolean startOfBasin )
    {
         // Inputs are copied before the branch, so state holds this interval's forcing even on the
         // -1 path.
         readInputs();
         prepareInputs();
        // At the start of the basin the sample's own initial values seed state. Otherwise the
        // band's current values do.
        if ( startOfBasin )
        {
           setAlbedo( albedoValue.current().value());
           setLiquidWater( liquidWaterValue.current().value());
           setSurfaceTemperature( surfaceTemperatureValue.current().value());
           setPackEnergy(packEnergyValue.current().value());
           // All three values are read before any is set, and depth, SWE and pack temperature are
           // applied in that order after the other four.
           double tempsw = sweValue.current().value();
           double tempsd = snowDepthValue.current().value();
           double tempPT = packTemperatureValue.current().value();
           setSnowDepth( tempsd);
           setSwe( tempsw);
           setPackTemperature( tempPT);
        }
      else //initial state comes from the elevation band
        {
           // The band is null for samples built with the two-argument constructor, so those
           // samples can only be run with startOfBasin true.
           if( band == null)
             {
               ErrorProcessor.notifyError("Programmer Error: elevation band is not defined in EnergyBudgetSnowPack.initializeState()", ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
               return -1;
             }
           // Reads each ParameterValue's current value from the band, so the band must have been
           // advanced to this interval by its owner.
           setAlbedo(band.getAlbedoValue().current().value());
           setLiquidWater(band.getLiquidWaterValue().current().value());
           setSurfaceTemperature( band.getSurfaceTemperatureValue().current().value());
           setPackEnergy(band.getPackEnergyValue().current().value());
           double tempsw = band.getSweValue().current().value();
           double tempsd = band.getSnowDepthValue().current().value();
           double tempPT = band.getPackTemperatureValue().current().value();
           setSnowDepth( tempsd);
           setSwe( tempsw);
           setPackTemperature( tempPT);           
           // Called after all seven values are set, so it works from the band's state, not from
           // whatever state held before.
           state.initialize();
        }
        // The start branch leaves state exactly as set, with no initialize call.
        return 0;
    }

    /**
     * These setters write to state directly, not to the working fields. A later update without a
     * fresh start overwrites them with the field values.
     */
    protected void setAlbedo(double alb){
       state.setAlbedo(alb);
    }
    protected void setLiquidWater(double lwatr){
       state.setLiquidWater(lwatr);
    }
    protected void setPackEnergy(double pE){
       state.setPackEnergy(pE);
    }
    protected void setPackTemperature(double pT){
       state.setPackTemperature(pT) ;
    }
    protected void setSnowDepth(double sD){
       state.setSnowDepth(sD);
    }
    protected void setSwe(double sw){
       state.setSwe(sw);
    }
    protected void setSurfaceTemperature(double sT){
       state.setSurfaceTemperature(sT);
    }

   
   /**
    * Walks the list in order and claims records whose key matches one of seven initial-state
    * names, ignoring case. Every element must be a ParameterRecord or the cast throws. The result
    * is 0 whether or not anything matched.
    */
   @Override
    public int loadProperties( List list )
    {
      int records = list.size();
      for(int x=0; x<records; x++)
      {
         ParameterRecord pr = (ParameterRecord)list.get(x);
         // Records already claimed by another reader are skipped, and records with unknown keys
         // stay unclaimed for later readers.
         if(!pr.processed)
         {
            if (pr.key.compareToIgnoreCase("LiquidWater") == 0)
            {
               pr.processed = true;
               // A fresh ParameterValue replaces the old one on each match, so if a key appears
               // twice, the later record wins. The value is stored in SI, unlike the
               // interval-based values built in the constructors.
               liquidWaterValue = new ParameterValue(Defaults.LIQUID_WATER, ParameterValue.SI);
               liquidWaterValue.setValue(pr.value, 2);
            }else if (pr.key.compareToIgnoreCase("PackEnergy") == 0){
               pr.processed = true;
               packEnergyValue = new ParameterValue(Defaults.PACK_ENERGY, ParameterValue.SI);
               packEnergyValue.setValue(pr.value, 2);
            }else if (pr.key.compareToIgnoreCase("PackTemperature") == 0){
                pr.processed = true;
                packTemperatureValue = new ParameterValue(Defaults.SNOW_TEMPERATURE, ParameterValue.SI);
                packTemperatureValue.setValue(pr.value, 2);
             }else if (pr.key.compareToIgnoreCase("SnowAlbedo") == 0){
                pr.processed = true;
                albedoValue = new ParameterValue(Defaults.SNOW_ALBEDO, ParameterValue.SI);
                albedoValue.setValue(pr.value, 2);
             }else if (pr.key.compareToIgnoreCase("SnowDepth") == 0){
                pr.processed = true;
                snowDepthValue = new ParameterValue(Defaults.SNOW_DEPTH, ParameterValue.SI);
                snowDepthValue.setValue(pr.value, 2);
             }else if (pr.key.compareToIgnoreCase("SWE") == 0){
                pr.processed = true;
                sweValue = new ParameterValue(Defaults.SWE, ParameterValue.SI);
                sweValue.setValue(pr.value, 2);
             }else if (pr.key.compareToIgnoreCase("SurfaceTemperature") == 0){
                pr.processed = true;
                surfaceTemperatureValue = new ParameterValue(Defaults.SNOW_TEMPERATURE, ParameterValue.SI);
                surfaceTemperatureValue.setValue(pr.value, 2);
             }else if (pr.key.compareToIgnoreCase("EndBand") == 0){
                pr.processed = true;
                return 0;
	          }
         }
      }
      // Reached when the list ends without an EndBand record.
      return 0;
   }
   
   /**
    * Writes seven labelled state values, one per line, each indented eight spaces, using
    * Double.toString formatting.
    */
   @Override
   public void writeReport(PrintWriter writer)
   {      
      // The report takes liquid water from getPackLiquidWater. getLiquidWater and getLiquid read
      // getLiquidWater.
      double val = state.getPackLiquidWater();
      writer.println("        Liquid Water: " + Double.toString(val));
      val = state.getPackEnergy();
      writer.println("        Pack Energy: " + Double.toString(val));
      val = state.getPackTemperature();
      writer.println("        Pack Temperature: " + Double.toString(val));
      val = state.getAlbedo();
      writer.println("        Snow Albedo: " + Double.toString(val));
      val = state.getSnowDepth();
      writer.println("        Snow Depth: " +  Double.toString(val));
      val = state.getSwe();
      writer.println("        SWE: " + Double.toString(val));
      val = state.getSurfaceTemperature();
      writer.println("        Surface Temperature: " + Double.toString(val));
   }

   //--------------------------------------------------------------------------------
   protected double getAccumulatedMelt()
      {
      return accumulatedMelt;
      }
   protected double getAirTemperature()
      {
      return state.getAirTemperature();
      }
   public double getAlbedo()
     {
      return state.getAlbedo() ;
      }
   /**
    * The interface's maximum slot carries outflow here, not a maximum of anything.
    */
   @Override
   public double getMaximumValue()
     {
      return state.getOutflow();
      }
   protected double getLiquidWater()
     {
      return state.getLiquidWater();
      }
   protected double getSnowDepth()
     {
      return state.getSnowDepth();
      }
   protected double getPackTemperature()
     {
      return state.getPackTemperature();
      }
   protected double getSurfaceTemperature()
     {
      return state.getSurfaceTemperature();
      }
   /**
    * The interface's minimum slot carries SWE here.
    */
   @Override
   public double getMinimumValue()
     {
      return state.getSwe();
      }
   protected double getPackEnergy()
     {
      return state.getPackEnergy();
      }
   /**
    * Returns the runoff last passed to storeValues, or 0.0 before the first call.
    */
   @Override
   public double getSecondValue()
     {
      return runoff;
      }
   /**
    * Ignored: a sample is always active.
    */
   @Override
   public void setActive(boolean c)
      {
      //no-op for a single sample.
      }
   /**
    * commit clears this flag after it invalidates the series.
    */
   public void setElementFlag(boolean c)
   {
     context.setFlag(c);
   }
   
   /**
    * These ...State setters pass straight through to state, with no change of units.
    */
   public void setAlbedoState(double t1)
   {
     state.setAlbedoState( t1);
   }
   public void setOutflowState(double t1)
   {
     state.setOutflowState( t1);
   }
   /**
    * Multiplies by 1000/3600 to turn km/h into m/s. For example, 36 km/h becomes 10 m/s and 18
    * km/h becomes 5 m/s.
    */
   public void setVelocityKph(double t1)   //converts KPH to M/S
   {
     final double M_PER_HOUR_PER_KPH = 1000.0 / 3600.0;
     state.setVelocity( t1 * M_PER_HOUR_PER_KPH);
   }
   public void setAirTemperatureState(double t1)
   {
     state.setAirTemperatureState(t1);
   }
   public void setLiquidWaterState(double t1)
   {
     state.setLiquidWaterState(t1);
   }
   public void setSweState(double t1)
   {
     state.setSweState( t1);
   }
   public void setSnowDepthState(double t1)
   {
     state.setSnowDepthState(t1);
   }
   public void setSurfaceTemperatureState(double t1)
   {
     state.setSurfaceTemperatureState(t1);
   }
   public void setPackEnergyState(double t1)
   {
     state.setPackEnergyState(t1);
   }
   
   @Override
   public double getFirstValue()
       {
       return state.getMelt();
       }
   /**
    * Resets only the two running totals. State and the series keep their values.
    */
   @Override
   public void flush()
       {
       accumulatedRain = 0;
       accumulatedMelt = 0;
       }
   /**
    * Writes one output slot: air temperature, accumulated melt and SWE every time, plus nineteen
    * more series when extended output is on. Melt and rain are the sums since the last flush. For
    * example, release calls that saw melt of 1.2 and then 0.8 make this slot 2.0.
    */
   @Override
   public void setLevel(int slot)
       {
       getAirTemperatureSeries().setValue(slot, state.getAirTemperature());
       getMeltSeries().setValue(slot, accumulatedMelt);
       getSweSeries().setValue(slot, state.getSwe() );
       // The extended series are still created by setParameters, setTimeWindow and commit, but
       // only get values here when this flag is set.
       if(DataManager.getModel().isExtendedOutput())
          {
          getRainSeries().setValue(slot, accumulatedRain);
          getRadiationSeries().setValue(slot, state.getRadiation());
          getShortwaveSeries().setValue(slot, state.getShortwave());
          getLongwaveSeries().setValue(slot, state.getLongwave() );
          getSensibleSeries().setValue(slot, state.getSensibleHeat() );
          getLatentSeries().setValue(slot, state.getLatentHeat());
          getGroundSeries().setValue(slot, state.getGroundHeat());
          //other series
          getAlbedoSeries().setValue(slot, state.getAlbedo() );
          getOutflowSeries().setValue(slot, state.getOutflow() );
          getVelocitySeries().setValue(slot, state.getVelocity() );
          getEnergySeries().setValue(slot, state.getPackEnergy());
          getRatioSeries().setValue(slot, state.getRatio() );
          getPackTemperatureSeries().setValue(slot, state.getPackTemperature() );
          getDensitySeries().setValue(slot, state.getDensity() );
          getSnowDepthSeries().setValue(slot,  state.getSnowDepth() );
          getQualitySeries().setValue(slot, state.getQuality() );  
          getLiquidWaterSeries().setValue(slot, state.getLiquidWater() );
          getLiquidContentSeries().setValue(slot, state.getLiquidContent() );
          getSurfaceTemperatureSeries().setValue(slot, state.getSurfaceTemperature() );
          }  
       }
   
   /**
    * Adds this interval's state melt and rain to the totals. Calling it twice for the same
    * interval counts that interval twice.
    */
   @Override
   public void release()
      {
      accumulatedMelt += state.getMelt();
      accumulatedRain += state.getRain();
      }
    
    /**
     * Each series getter creates its series on first call and returns the same object after that.
     * Every method that loops over the series therefore creates all twenty-two, whatever the
     * extended-output setting.
     */
    private ModelTimeSeries getAlbedoSeries()
        {
        
          if (albedoSeries == null)
            {
            // Dimensionless series use a blank unit label and a factor of 1.
            albedoSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2,new UnitConversion( " ", " " , 1f));
            }
      return albedoSeries;
      }
    private ModelTimeSeries getOutflowSeries()
        {
        if (outflowSeries == null)
           {
           outflowSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2,new UnitConversion( " ", " " , 1f));
           }
      return outflowSeries;
      }
    private ModelTimeSeries getVelocitySeries()
        {
        if (velocitySeries == null)
           {
              // The velocity factor comes from HecDataConversion, while most other series take
              // theirs from UnitConversion.getFactor.
              double factor = HecDataConversion.conversionFactor( 100, 200);
              velocitySeries = new ModelTimeSeries( DssDataType.PER_AVER, 2,new UnitConversion( "M/S", "FT/S" , factor));
           }
      return velocitySeries;
      }
    private ModelTimeSeries getRainSeries()
        {
        if (rainSeries == null)
           {
              double result = UnitConversion.getFactor( 101, 201);
              // Rain and melt are tagged PER_CUM because setLevel writes sums built over release
              // calls for them.
              rainSeries = new ModelTimeSeries( DssDataType.PER_CUM, 2,new UnitConversion( "MM", "IN" , result));
           }
      return rainSeries;
      }
    private ModelTimeSeries getEnergySeries()
        {
        if (energySeries == null)
           {
              // The energy factor is the constant divided by a library factor, and the series
              // holds instantaneous values.
              double factor = 1055.056 / HecDataConversion.conversionFactor( 110, 210);
              energySeries = new ModelTimeSeries( DssDataType.INST_VAL, 2,new UnitConversion( "J/M2", "BTU/FT2", factor));
           }
      return energySeries;
      }
    private ModelTimeSeries getRatioSeries()
        {
        if (ratioSeries == null)
            {
            ratioSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2, new UnitConversion( " ", " ", 1f));
            }
      return ratioSeries;
      }
    private ModelTimeSeries getPackTemperatureSeries()
        {
        if (packTemperatureSeries == null)
           {
           // Temperature series use the boolean form of UnitConversion rather than a plain
           // multiplier. The same form is used for pack, surface and air temperature.
           packTemperatureSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2,new UnitConversion( "DEG C", "DEG F" , true));
           }
      return packTemperatureSeries;
      }
    private ModelTimeSeries getDensitySeries()
        {
        if (densitySeries == null)
            {
              double volume = UnitConversion.getFactor( 120, 220);
              // The density factor is one library factor divided by another.
              double result = UnitConversion.getFactor( 170, 270) / volume;
              densitySeries = new ModelTimeSeries( DssDataType.INST_VAL, 2,new UnitConversion( "KG/M3", "LB/FT3" , result));
            }
      return densitySeries;
      }
    private ModelTimeSeries getLiquidContentSeries()
        {
        if (liquidContentSeries == null)
            {
            // The liquid content is a volume ratio, so the factor is 1.0 and only the unit labels
            // differ.
            liquidContentSeries = new ModelTimeSeries( DssDataType.INST_VAL, 2,new UnitConversion( "M3/M3", "FT3/FT3" , 1.0));
            }
      return liquidContentSeries;
      }
    private ModelTimeSeries getSnowDepthSeries()
        {
        if (snowDepthSeries == null)
            {
              double result = UnitConversion.getFactor( 100, 200);
              snowDepthSeries = new ModelTimeSeries( DssDataType.INST_VAL, 2,new UnitConversion( "M", "FT" , result));
           }
      return snowDepthSeries;
      }
    private ModelTimeSeries getQualitySeries()
        {
        if (qualitySeries == null)
            {
            qualitySeries = new ModelTimeSeries( DssDataType.INST_VAL, 2, new UnitConversion( " ", " ", 1f));
            }
      return qualitySeries;
      }
    private ModelTimeSeries getLiquidWaterSeries()
       {
       if (liquidWaterSeries == null)
           {
             double result = UnitConversion.getFactor( 101, 201);
             liquidWaterSeries = new ModelTimeSeries( DssDataType.INST_VAL, 2,new UnitConversion( "MM", "IN" , result));
           }
      return liquidWaterSeries;
      }

    private ModelTimeSeries getSweSeries()
       {
       if (sweSeries == null)
           {
           double result = UnitConversion.getFactor( 101, 201);
           sweSeries = new ModelTimeSeries( DssDataType.INST_VAL, 2, new UnitConversion( "MM", "IN" , result));
           }
      return sweSeries;
      }
    private ModelTimeSeries getSurfaceTemperatureSeries()
        {
        if (surfaceTemperatureSeries == null)
            {
            surfaceTemperatureSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2, new UnitConversion( "DEG C", "DEG F" , true));
            }
      return surfaceTemperatureSeries;
      }
    private ModelTimeSeries getMeltSeries()
       {
       if (meltSeries == null)
           {
             double result = UnitConversion.getFactor( 101, 201);
             // Same units and factor as rain, also PER_CUM.
             meltSeries = new ModelTimeSeries( DssDataType.PER_CUM, 2,new UnitConversion( "MM", "IN" , result));
           }
      return meltSeries;
      }
    private ModelTimeSeries getAirTemperatureSeries()
        {
        if (airTemperatureSeries == null)
          {
          airTemperatureSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2,new UnitConversion( "DEG C", "DEG F" , true));
          }
      return airTemperatureSeries;
      }
    private ModelTimeSeries getRadiationSeries()
        {
        if (radiationSeries == null)
             {
             double result = UnitConversion.getFactor( 150, 250);
             // Radiation and the five flux series below all share one factor and the WATT/M2 to
             // LANG/MIN labels.
             radiationSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2,new UnitConversion( "WATT/M2", "LANG/MIN" , result));
             }
      return radiationSeries;
      }
    private ModelTimeSeries getShortwaveSeries()
        {
        if (shortwaveSeries == null)
            {
              double result = UnitConversion.getFactor( 150, 250);
              shortwaveSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2,new UnitConversion( "WATT/M2", "LANG/MIN" , result));
            }
      return shortwaveSeries;
      }
    private ModelTimeSeries getLongwaveSeries()
       {
       if (longwaveSeries == null)
           {
           double result = UnitConversion.getFactor( 150, 250);
           longwaveSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2,new UnitConversion( "WATT/M2", "LANG/MIN" , result));
           }
      return longwaveSeries;
      }
    private ModelTimeSeries getSensibleSeries()
       {
       if (sensibleSeries == null)
           {
           double result = UnitConversion.getFactor( 150, 250);
           sensibleSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2,new UnitConversion( "WATT/M2", "LANG/MIN" , result));
           }
      return sensibleSeries;
      }
    private ModelTimeSeries getLatentSeries()
      {
      if (latentSeries == null)
          {
          double result = UnitConversion.getFactor( 150, 250);
          latentSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2,new UnitConversion( "WATT/M2", "LANG/MIN" , result));
          }
      return latentSeries;
      }
    private ModelTimeSeries getGroundSeries()
      {
      if (groundSeries == null)
         {
         double result = UnitConversion.getFactor( 150, 250);
         groundSeries = new ModelTimeSeries( DssDataType.PER_AVER, 2, new UnitConversion( "WATT/M2", "LANG/MIN" , result));
         }
      return groundSeries;
      }
    /**
     * Gives all twenty-two series the same three caller parts. Each series fills its third
     * pathname slot with its own parameter name from DataSettings.
     */
    @Override
    public void setParameters( String dqp1, String dqp2, String dqp3)
        {
        // The DataSettings name goes between dqp2 and dqp3. Swapping the argument order would
        // change every output pathname.
        getAlbedoSeries().setPathnameParts( dqp1, dqp2, DataSettings.getAlbedoParameter(), dqp3);
        getOutflowSeries().setPathnameParts( dqp1, dqp2, DataSettings.getOutflowParameter(), dqp3);
        getVelocitySeries().setPathnameParts( dqp1, dqp2, DataSettings.getVelocityParameter(), dqp3);
        getRainSeries().setPathnameParts( dqp1, dqp2, DataSettings.getRainParameter(), dqp3);
        getEnergySeries().setPathnameParts( dqp1, dqp2, DataSettings.getEnergyParameter(), dqp3);
        getRatioSeries().setPathnameParts( dqp1, dqp2, DataSettings.getRatioParameter(), dqp3);
        getPackTemperatureSeries().setPathnameParts( dqp1, dqp2, DataSettings.getPackTemperatureParameter(), dqp3);
        getDensitySeries().setPathnameParts( dqp1, dqp2, DataSettings.getDensityParameter(), dqp3);
        getSnowDepthSeries().setPathnameParts( dqp1, dqp2, DataSettings.getSnowDepthParameter(), dqp3);
        getQualitySeries().setPathnameParts( dqp1, dqp2, DataSettings.getQualityParameter(), dqp3);
        getLiquidWaterSeries().setPathnameParts( dqp1, dqp2, DataSettings.getLiquidWaterParameter(), dqp3);
        getLiquidContentSeries().setPathnameParts( dqp1, dqp2, DataSettings.getLiquidContentParameter(), dqp3);
        getMeltSeries().setPathnameParts( dqp1, dqp2, DataSettings.getMeltParameter(), dqp3);
        getSweSeries().setPathnameParts( dqp1, dqp2, DataSettings.getSweParameter(), dqp3);
        getSurfaceTemperatureSeries().setPathnameParts( dqp1, dqp2, DataSettings.getSurfaceTemperatureParameter(), dqp3);
        getAirTemperatureSeries().setPathnameParts( dqp1, dqp2, DataSettings.getAirTemperatureParameter(), dqp3);
        getShortwaveSeries().setPathnameParts( dqp1, dqp2, DataSettings.getShortwaveParameter(), dqp3);
        getRadiationSeries().setPathnameParts( dqp1, dqp2, DataSettings.getRadiationParameter(), dqp3);
        getLongwaveSeries().setPathnameParts( dqp1, dqp2, DataSettings.getLongwaveParameter(), dqp3);
        getSensibleSeries().setPathnameParts( dqp1, dqp2, DataSettings.getSensibleParameter(), dqp3);
        getLatentSeries().setPathnameParts( dqp1, dqp2, DataSettings.getLatentParameter(), dqp3);
        getGroundSeries().setPathnameParts( dqp1, dqp2, DataSettings.getGroundParameter(), dqp3);
        }
    /**
     * All twenty-two series share one start, end and interval. The interval is handed on as given,
     * not replaced by the element's.
     */
    @Override
    public void setTimeWindow( HecTime sT, HecTime eT, int tI)
        {
        HecTime hT = new HecTime( sT);
        hT.addMinutes( tI);
        getAlbedoSeries().setTimes( sT, eT, tI);
        getOutflowSeries().setTimes( sT, eT, tI);
        getVelocitySeries().setTimes( sT, eT, tI);
        getRainSeries().setTimes( sT, eT, tI);
        getEnergySeries().setTimes( sT, eT, tI);
        getRatioSeries().setTimes( sT, eT, tI);
        getPackTemperatureSeries().setTimes( sT, eT, tI);
        getDensitySeries().setTimes( sT, eT, tI);
        getSnowDepthSeries().setTimes( sT, eT, tI);
        getQualitySeries().setTimes( sT, eT, tI);
        getLiquidWaterSeries().setTimes( sT, eT, tI);
        getLiquidContentSeries().setTimes( sT, eT, tI);
        getMeltSeries().setTimes( sT, eT, tI);
        getSweSeries().setTimes( sT, eT, tI);
        getSurfaceTemperatureSeries().setTimes( sT, eT, tI);
        getAirTemperatureSeries().setTimes( sT, eT, tI);
        getRadiationSeries().setTimes( sT, eT, tI);
        getShortwaveSeries().setTimes( sT, eT, tI);
        getLongwaveSeries().setTimes( sT, eT, tI);
        getSensibleSeries().setTimes( sT, eT, tI);
        getLatentSeries().setTimes( sT, eT, tI);
        getGroundSeries().setTimes( sT, eT, tI);        
        }
    /**
     * The tI argument is replaced by the element's interval, so the caller's value has no effect
     * here.
     */
    @Override
    public void setStep( int tI)
    {
       //the element's time interval is used instead of the argument
       tI = getTimeInterval();
        getAirTemperatureSeries().setOutputUnits( tI);
        getMeltSeries().setOutputUnits( tI);
        ModelTimeSeries mB = getSweSeries();
        mB.setOutputUnits( tI);
        // Slot 0 is set to the current state right after the units are set, so it holds the
        // starting values. Air temperature and melt get no slot-0 value here.
        mB.setValue( 0, state.getSwe());
        if (DataManager.getModel().isExtendedOutput())
            {
            ModelTimeSeries mB2 = getAlbedoSeries();
            mB2.setOutputUnits( tI);
            mB2.setValue( 0, state.getAlbedo());
            ModelTimeSeries mB3 = getOutflowSeries();
            mB3.setOutputUnits( tI);
            mB3.setValue( 0, state.getOutflow());  
            getVelocitySeries().setOutputUnits( tI);
            getRainSeries().setOutputUnits( tI);
            ModelTimeSeries mB4 = getEnergySeries();
            mB4.setOutputUnits( tI);
            mB4.setValue( 0, state.getPackEnergy());
            getRatioSeries().setOutputUnits( tI);
            getPackTemperatureSeries().setOutputUnits( tI);
            ModelTimeSeries mB5 = getDensitySeries();
            mB5.setOutputUnits( tI);
            // Density's slot 0 takes the initial density from state rather than getDensity.
            mB5.setValue( 0, state.getInitialDensity());
            ModelTimeSeries mB6= getSnowDepthSeries();
            mB6.setOutputUnits( tI);
            mB6.setValue( 0,  state.getSnowDepth());
            ModelTimeSeries mB7 = getQualitySeries();
            mB7.setOutputUnits( tI);
            mB7.setValue( 0, state.getQuality());
            ModelTimeSeries mB8 = getLiquidWaterSeries();
            mB8.setOutputUnits( tI);
            mB8.setValue( 0,  state.getLiquidWater());
            ModelTimeSeries mB9 = getLiquidContentSeries();
            mB9.setOutputUnits( tI);
            mB9.setValue( 0,  state.getLiquidContent());
            getSurfaceTemperatureSeries().setOutputUnits( tI);  
            getShortwaveSeries().setOutputUnits( tI);
            getRadiationSeries().setOutputUnits( tI);
            getLongwaveSeries().setOutputUnits( tI);
            getSensibleSeries().setOutputUnits( tI);
            getLatentSeries().setOutputUnits( tI);

            getGroundSeries().setOutputUnits( tI);
            }
       }
    //flush data buffer.
    @Override
    public void commit()
        {
        // Invalidates all twenty-two series, including the extended ones even when extended output
        // is off. The element flag is cleared afterwards.
        getAlbedoSeries().invalidate();
        getOutflowSeries().invalidate();
        getVelocitySeries().invalidate();
        getRainSeries().invalidate();
        getEnergySeries().invalidate();
        getRatioSeries().invalidate();
        getPackTemperatureSeries().invalidate();
        getDensitySeries().invalidate();
        getSnowDepthSeries().invalidate();
        getQualitySeries().invalidate();
        getLiquidWaterSeries().invalidate();
        getLiquidContentSeries().invalidate();
        getSurfaceTemperatureSeries().invalidate();
        getMeltSeries().invalidate();
        getAirTemperatureSeries().invalidate();
        getShortwaveSeries().invalidate();

        getSweSeries().invalidate();
        getRadiationSeries().invalidate();
        getLongwaveSeries().invalidate();
        getSensibleSeries().invalidate();
        this.getLatentSeries().invalidate();

        getGroundSeries().invalidate();
        // Runs last, after every series is invalidated.
        setElementFlag( false);
        }
    /**
     * Always the element's interval, even where a caller passes its own.
     */
    private int getTimeInterval()
    {
      return context.getTimeInterval();
    }

    
    
    /**
     * Prepares the output timeseries buffers for the element's time interval.
     */
    @Override
    public void initialize()
        {
          // Sizes the buffers from the element's interval. The extended series' buffers are
          // flushed only under the same flag that setLevel and setStep check.
          int tI = getTimeInterval();
           
          getAirTemperatureSeries().flushBuffer( tI);
          getMeltSeries().flushBuffer( tI);
          getSweSeries().flushBuffer( tI);
          
          // When the flag is off, the extended series are not flushed here.
          if(DataManager.getModel().isExtendedOutput())
          {
          getAlbedoSeries().flushBuffer( tI);      
          getOutflowSeries().flushBuffer( tI);
          getVelocitySeries().flushBuffer( tI);
          getRainSeries().flushBuffer( tI);    
          getEnergySeries().flushBuffer( tI);
          getRatioSeries().flushBuffer( tI); 
          getPackTemperatureSeries().flushBuffer( tI);
          getDensitySeries().flushBuffer( tI);
          getSnowDepthSeries().flushBuffer( tI);
          getQualitySeries().flushBuffer( tI);   
          getLiquidWaterSeries().flushBuffer( tI);
          getLiquidContentSeries().flushBuffer( tI);
          
          getSurfaceTemperatureSeries().flushBuffer( tI);  
          
          getShortwaveSeries().flushBuffer( tI);
          getRadiationSeries().flushBuffer( tI);
          getLongwaveSeries().flushBuffer( tI);
          getSensibleSeries().flushBuffer( tI);
          this.getLatentSeries().flushBuffer( tI);  
          getGroundSeries().flushBuffer( tI);  
          }     
        }
    //-----------------------------------------------------------------------------------------
    //copies the current meteorologic inputs into the calculation state.
    public void readInputs(){
       // Each value is the input's current value, so meteo must already be positioned on this
       // interval. Humidity and atmospheric pressure set here replace anything given earlier
       // through setVaporRatio or setVaporPressure.
       state.setPrecipitation(meteo.getPrecipitation().current().value());
       state.setDewPoint(meteo.getDewPoint().current().value());
       state.setHumidity( meteo.getHumidity().current().value());
       state.setShortwaveRadiation(meteo.getShortwaveRadiation().current().value());
       state.setLongwaveRadiation(meteo.getLongwaveRadiation().current().value());
       state.setAtmosphericPressure(meteo.getAtmosphericPressure().current().value());
    }
    /**
     * Runs after readInputs in computeStep and currently makes no change to state.
     */
    public void prepareInputs(){        
        //nothing to prepare
    }

    // The element's forcing of the interval, at the sample's elevation.

    public void setWindSpeed(double speed)
    {
       // Passes the speed on unchanged, unlike setVelocityKph, which scales km/h to m/s first.
       state.setVelocity(speed);
    }
    public void setMinimumDepth(double depth)
    {
       // Passed straight to state; no check is made here against the maximum depth.
       state.setMinimumDepth(depth);
    }
    public void setMaximumDepth(double depth)
    {
       state.setMaximumDepth(depth);
    }
    public void setTemperature(double temperature)
    {
       // Sets state's air temperature, which getAirTemperature and the air temperature series
       // report back.
       state.setAirTemperature(temperature);
    }
    /** The air pressure at the sample's elevation. */
    public void setVaporPressure(double pressure)
    {
       // Goes to the same state setter readInputs uses. Whichever runs later in a step decides the
       // value, and computeStep calls readInputs first.
       state.setAtmosphericPressure(pressure);
    }
    /** The relative humidity at the sample's elevation. */
    public void setVaporRatio(double humidity)
    {
       // Shares state's humidity setter with readInputs, so a value set before computeStep is
       // replaced by meteo's humidity.
       state.setHumidity(humidity);
    }
    public void setHumidityRefHeight(double height)
    {
       // Reference heights go straight to state with no conversion.
       state.setHumidityHeight(height);
    }
    public void setTemperatureRefHeight(double height)
    {
       state.setTemperatureHeight(height);
    }
    public void setWindRefHeight(double height)
    {
       state.setWindHeight(height);
    }

    // The states the element averages over its samples.

    public double getSwe()
    {
       // The same state value as getMinimumValue.
       return state.getSwe();
    }
    /** The cold content: the energy the pack lacks to reach 0 C, J/m2. */
    public double getColdContent()
    {
       // Negative pack energy flips to a positive deficit, and positive energy gives zero. For
       // example, packEnergy = -5000 gives 5000 and packEnergy = 200 gives 0.
       return Math.max(-state.getPackEnergy(), 0.0);
    }
    public double getDepth()
    {
       return state.getSnowDepth();
    }
    public double getDensity()
    {
       // Current density from state, as opposed to the initial density used for slot 0 in setStep.
       return state.getDensity();
    }
    public double getLiquid()
    {
       // Reads getLiquidWater, not the getPackLiquidWater value that writeReport prints.
       return state.getLiquidWater();
    }
    public double getEnergy()
    {
       return state.getPackEnergy();
    }
    public double getOutflow()
    {
       // The same value getMaximumValue returns.
       return state.getOutflow();
    }
    public double getQuality()
    {
       return state.getQuality();
    }
    /** The heat the pack exchanged with the air as vapour over the interval, W/m2. */
    public double getVapour()
    {
       // Returns state's latent heat as is.
       return state.getLatentHeat();
    }
}
