package hms.model.met.snow;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.ModelParams;
import hms.model.basin.surface.SurfaceBase;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ModelTimeSeries;
import hms.model.data.UnitConversion;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Represents snow melt model. The SnowElement object calls computeStep(boolean) to initialize the model states. Then
 * it calls the storeValues(HecTime time, double interval, double precip, double airTemperature) method on each
 * time interval computing model states.
 */
public class TemperatureIndexSnowPack implements ModelParams {
  /**
   * Owning element; it supplies the current step for output units and receives the run flag.
   */
  SnowElement simulation;
  TemperatureIndexValues params = null;
  ElevationBand2 band = null;
  SnowState snowState;
  /**
   * Snapshot written by start() and restored by update(); each value is 0 until start() has run.
   */
  private double savedInterception;
  private double savedColdContent;
  private double savedColdContentAti;
  private double savedLiquidWater;
  private double savedMeltRateAti;
  private double savedSwe;
  /**
   * Initial states read by loadProperties(). Each stays null until its record is seen, and
   * computeStep(true) reads all six, so a missing record there throws NullPointerException.
   */
  private ParameterValue interceptionState;
  private ParameterValue coldContentState;
  private ParameterValue coldContentAtiState;
  private ParameterValue liquidWaterState;
  private ParameterValue meltRateAtiState;
  private ParameterValue sweState;
  /**
   * Rain total since the last flush(), in the state's inch units. release() adds to it and
   * setLevel() writes it out.
   */
  private double accumulatedRain;
  private double elevation;
  private ModelTimeSeries interceptionData;
  private ModelTimeSeries coldContentData;
  private ModelTimeSeries coldContentAtiData;
  private ModelTimeSeries liquidWaterData;
  private ModelTimeSeries meltRateAtiData;
  private ModelTimeSeries sweData;
  private ModelTimeSeries precipData;
  private ModelTimeSeries airTempData;
  /**
   * The len argument of the last storeValues call that did not fail.
   */
  private double lastAirTemp;

  /**
   * Constructor.
   *
   * @param hPart snow element this model object is part of.
   * @param param snow melt parameters
   */
  public TemperatureIndexSnowPack(SnowElement hPart, TemperatureIndexValues param) {
    this.simulation = hPart;
    this.params = param;
    this.band = null;
    // The band stays null with this constructor, so computeStep(false) returns -1 unless the
    // three-argument constructor is used.
    this.snowState = new SnowState();
  }

  protected TemperatureIndexSnowPack(SnowElement hPart, TemperatureIndexValues param,
      ElevationBand2 bnd) {
    this(hPart, param);

    this.band = bnd;
  }

  /**
   * Afterwards any call that touches simulation, params or snowState throws NullPointerException.
   * The output series are kept.
   */
  public void dispose() {
    this.simulation = null;
    this.params = null;
    this.snowState = null;
  }

  /**
   * Does nothing for this model.
   *
   * @param onFlag ignored.
   */
  @Override
  public void setActive(boolean onFlag) {}

  /**
   * Sets the pathname parts for data stored in the DSS for this element.
   *
   * @param a basin name
   * @param b location name
   * @param dPart data type (parameter) name
   */
  @Override
  public void setParameters(String a, String b, String dPart) {
    // All eight series share the A, B and D parts and differ only in the C part, so each gets its
    // own path.
    getInterceptionData().setPathnameParts(a, b, DataSettings.getInterceptionPart(), dPart);
    getColdContentData().setPathnameParts(a, b, DataSettings.getColdContentPart(), dPart);
    getColdContentAtiData().setPathnameParts(a, b, DataSettings.getColdContentAtiPart(), dPart);
    getLiquidWaterData().setPathnameParts(a, b, DataSettings.getLiquidWaterPart(), dPart);
    getPrecipData().setPathnameParts(a, b, DataSettings.getPrecipitationPart(), dPart);
    getMeltRateAtiData().setPathnameParts(a, b, DataSettings.getMeltRateAtiPart(), dPart);
    getSweData().setPathnameParts(a, b, DataSettings.getSwePart(), dPart);
    getAirTempData().setPathnameParts(a, b, DataSettings.getAirTemperaturePart(), dPart);
  }

  /**
   * Sets the time window for data output.
   *
   * @param start start time.
   * @param end end time.
   * @param interval data interval.
   */
  @Override
  public void setTimeWindow(HecTime start, HecTime end, int interval) {
    // Every series gets the same window and interval.
    getInterceptionData().setTimes(start, end, interval);
    getColdContentData().setTimes(start, end, interval);
    getColdContentAtiData().setTimes(start, end, interval);
    getLiquidWaterData().setTimes(start, end, interval);
    getPrecipData().setTimes(start, end, interval);
    getMeltRateAtiData().setTimes(start, end, interval);
    getSweData().setTimes(start, end, interval);
    getAirTempData().setTimes(start, end, interval);
  }

  /**
   * Prepares the output series for the current step and stores the initial state values.
   *
   * @param current ignored
   */
  @Override
  public void setStep(int current) {
    // Unit level comes from the owning element's current step, not from the argument.
    int level = getCurrentTimeStep();
    ModelTimeSeries data = null;

    data = getAirTempData();
    data.setOutputUnits(level);

    data = getPrecipData();
    data.setOutputUnits(level);

    data = getSweData();
    data.setOutputUnits(level);
    // Index 0 holds the initial state, so this must run after computeStep has filled snowState.
    data.setValue(0, snowState.getSwe());

    // The same detailed-output check guards initialize() and setLevel(). Series skipped here are
    // not given units or initial values.
    if (DataManager.getModel().isDetailedOutput() == true) {
      data = getInterceptionData();
      data.setOutputUnits(level);
      data.setValue(0, snowState.getInterception());

      data = getColdContentData();
      data.setOutputUnits(level);
      data.setValue(0, snowState.getColdContent());

      data = getColdContentAtiData();
      data.setOutputUnits(level);
      data.setValue(0, snowState.getColdContentAti());

      data = getLiquidWaterData();
      data.setOutputUnits(level);
      data.setValue(0, snowState.getLiquidWater());

      data = getMeltRateAtiData();
      data.setOutputUnits(level);
      data.setValue(0, snowState.getMeltRate());
    }
  }

  /**
   * Created on first use and then shared by every caller. Holds MM/IN labels with the factor from
   * UnitConversion.
   */
  private ModelTimeSeries getInterceptionData() {
    if (interceptionData == null) {
      double conversion = UnitConversion.getConversionFactor(101, 201);
      interceptionData = new ModelTimeSeries(DssDataType.PER_CUM, 1,
          new UnitConversion("MM", "IN", conversion));
    }

    return interceptionData;
  }

  private ModelTimeSeries getColdContentData() {
    if (coldContentData == null) {
      double conversion = UnitConversion.getConversionFactor(101, 201);
      coldContentData = new ModelTimeSeries(DssDataType.INST_VAL, 1,
          new UnitConversion("MM", "IN", conversion));
    }

    return coldContentData;
  }

  private ModelTimeSeries getColdContentAtiData() {
    if (coldContentAtiData == null) {
      // Temperatures use the boolean form instead of a single factor, since C to F needs an offset
      // as well as a scale.
      coldContentAtiData =
          new ModelTimeSeries(DssDataType.INST_VAL, 1, new UnitConversion("DEG C", "DEG F", true));
    }

    return coldContentAtiData;
  }

  private ModelTimeSeries getLiquidWaterData() {
    if (liquidWaterData == null) {
      double conversion = UnitConversion.getConversionFactor(101, 201);
      liquidWaterData = new ModelTimeSeries(DssDataType.INST_VAL, 1,
          new UnitConversion("MM", "IN", conversion));
    }

    return liquidWaterData;
  }

  private ModelTimeSeries getMeltRateAtiData() {
    if (meltRateAtiData == null) {
      double conversion = UnitConversion.getConversionFactor(161, 261);
      meltRateAtiData = new ModelTimeSeries(DssDataType.INST_VAL, 1,
          new UnitConversion("DEGC-DAY", "DEGF-DAY", conversion));
    }

    return meltRateAtiData;
  }

  private ModelTimeSeries getSweData() {
    if (sweData == null) {
      double conversion = UnitConversion.getConversionFactor(101, 201);
      sweData = new ModelTimeSeries(DssDataType.INST_VAL, 1,
          new UnitConversion("MM", "IN", conversion));
    }

    return sweData;
  }

  private ModelTimeSeries getPrecipData() {
    if (precipData == null) {
      double conversion = UnitConversion.getConversionFactor(101, 201);
      precipData = new ModelTimeSeries(DssDataType.PER_CUM, 1,
          new UnitConversion("MM", "IN", conversion));
    }

    return precipData;
  }

  private ModelTimeSeries getAirTempData() {
    if (airTempData == null) {
      airTempData = new ModelTimeSeries(DssDataType.PER_AVER, 1,
          new UnitConversion("DEG C", "DEG F", true));
    }

    return airTempData;
  }

  /**
   * Loads parameter values from the TemperatureIndexValues object (passed to the constructor) into the snow state. From the
   * model objects point of view all data is kept in English units.
   */
  protected void loadParameters() {
    // The method's values are typed in the model's units; the state holds inches and degrees F.
    snowState.setInitialInterception(inEnglish(params.getInitialInterception(), 1.0 / 25.4, 0.0));
    snowState.setInitialWater(params.getInitialWater().getHecValue().value());
    snowState.setInitialDepth(inEnglish(params.getInitialDepth(), 1.0 / 25.4, 0.0));
    snowState.setInitialTemperature(inEnglish(params.getInitialTemperature(), 1.8, 32.0));
    snowState.setInitialColdContent(params.getInitialColdContent().getHecValue().value());
    snowState.setInitialLiquid(inEnglish(params.getInitialLiquid(), 1.0 / 25.4, 0.0));
    snowState.setInitialAirTemperature(inEnglish(params.getInitialAirTemperature(), 1.8, 32.0));
    snowState.setInitialMeltRate(inEnglish(params.getInitialMeltRate(), 1.0 / 45.72, 0.0));
    snowState.setInitialAlbedo(inEnglish(params.getInitialAlbedo(), 1.0 / 45.72, 0.0));
    snowState.setInitialCumulative(params.getInitialCumulative().getHecValue().value());

    // Only data mode 2 supplies an initial Lwass. Every other mode starts it at zero.
    if (params.getDataMode() == 2) {
      snowState.setInitialLwass(inEnglish(params.getInitialLwass(), 1.0 / 25.4, 0.0));
    } else {
      snowState.setInitialLwass(0.);
    }
  }

  /** The method's value in English units: an SI model's value times factor plus offset. */
  private double inEnglish(ParameterValue value, double factor, double offset) {
    double typed = value.getHecValue().value();
    if (getCurrentTimeStep() != ParameterValue.SI || !hec.heclib.util.Heclib.isDefined(typed)) {
      return typed;
    }
    return typed * factor + offset;
  }

  protected void loadConfiguration() {
    // The precipitation pattern applies only in data mode 1. Other modes set it to null, so no
    // earlier pattern stays in effect.
    if (params.getDataMode() == 1) {
      snowState.setPrecipitationPattern(params.getGroundMeltPattern());
    } else {
      snowState.setPrecipitationPattern((AnnualPattern) null);
    }

    snowState.setTemperaturePattern(params.getInterceptionPattern());
    snowState.setEvaporationPattern(params.getEvaporationPattern());
    snowState.setSnowPattern(params.getPercentPattern());
    snowState.setMeltRateTable(params.getMeltRateTable());

    // computeStep overwrites these five right after this call, on both its branches.
    snowState.setMeltRate(params.getDefaultMeltRate());
    snowState.setColdContentAti(params.getDefaultColdContentAti());
    snowState.setColdContent(params.getDefaultColdContent());
    snowState.setInterception(params.getDefaultInterception());
    snowState.setSwe(params.getDefaultSwe());
  }

  protected void setSwe(double d) {
    this.snowState.setSwe(d);
  }

  protected void setMeltRateAti(double d) {
    this.snowState.setMeltRate(d);
  }

  protected void setColdContentAti(double d) {
    this.snowState.setColdContentAti(d);
  }

  protected void setColdContent(double d) {
    this.snowState.setColdContent(d);
  }

  protected void setInterception(double d) {
    this.snowState.setInterception(d);
  }

  protected void setLiquidWater(double d) {
    this.snowState.setLiquidWater(d);
  }

  /**
   * Writes output values to the message file. Values are converted to metric and displayed with their appropriate labels.
   *
   * @param out PrintWriter used to write output.
   */
  @Override
  public void writeReport(PrintWriter out) {
    // States are in inches. 25.4 converts to millimetres, e.g. 2 in gives 50.8 mm.
    double metric = snowState.getInterception() * 25.4;
    out.println(
        "        Interception: ".concat(Double.toString(metric)));

    metric = snowState.getColdContent() * 25.4;
    out.println(
        "        Cold Content: ".concat(Double.toString(metric)));

    // Remove the 32-degree offset before scaling: 41 F gives (41-32)*5/9 = 5 C.
    metric = (snowState.getColdContentAti() - 32.) * 5. / 9.;
    out.println("        Cold Content ATI: "
        .concat(Double.toString(metric)));

    metric = snowState.getLiquidWater() * 25.4;
    out.println(
        "        Liquid Water: ".concat(Double.toString(metric)));

    // A degree-day rate is a difference, so only the scale applies: 9 F-day gives 5 C-day.
    metric = snowState.getMeltRate() * 5. / 9.;
    out.println(
        "        Melt Rate ATI: ".concat(Double.toString(metric)));

    metric = snowState.getSwe() * 25.4;
    out.println(
        "        SWE: ".concat(Double.toString(metric)));
  }

  /**
   * Reads the initial states from the passed list of parameter records. Each record that is used is marked processed.
   * Reading stops at an EndBand record. Values are read in metric units.
   *
   * @param list list of ParameterRecord objects.
   * @return always 0.
   */
  @Override
  public int loadProperties(List list) {
    // Processed records are skipped, so one list can serve several bands. Each call takes records
    // up to and including the next EndBand and leaves the rest.
    int size = list.size();
    ParameterRecord rec = null;

    for (int i = 0; i < size; i++) {
      rec = (ParameterRecord) list.get(i);

      if (rec.processed == true) {
        continue;
      }

      // A repeated name replaces the earlier value. Unknown names stay unprocessed for other
      // readers.
      if (rec.key.compareToIgnoreCase("Interception") == 0) {
        rec.processed = true;
        interceptionState = new ParameterValue(Defaults.INTERCEPTION, ParameterValue.SI);
        interceptionState.setText(rec.value, 2);
      } else if (rec.key.compareToIgnoreCase("ColdContent") == 0) {
        rec.processed = true;
        coldContentState = new ParameterValue(Defaults.COLD_CONTENT, ParameterValue.SI);
        coldContentState.setText(rec.value, 2);
      } else if (rec.key.compareToIgnoreCase("ColdContentATI") == 0) {
        rec.processed = true;
        coldContentAtiState = new ParameterValue(Defaults.COLD_CONTENT_ATI, ParameterValue.SI);
        coldContentAtiState.setText(rec.value, 2);
      } else if (rec.key.compareToIgnoreCase("LiquidWater") == 0) {
        rec.processed = true;
        liquidWaterState = new ParameterValue(Defaults.LIQUID_WATER, ParameterValue.SI);
        liquidWaterState.setText(rec.value, 2);
      } else if (rec.key.compareToIgnoreCase("MeltRateATI") == 0) {
        rec.processed = true;
        meltRateAtiState = new ParameterValue(Defaults.MELT_RATE_ATI, ParameterValue.SI);
        // Only the melt rate state gets the band, and it gets it before its text is parsed.
        meltRateAtiState.setBand(this.band);
        meltRateAtiState.setText(rec.value, 2);
      } else if (rec.key.compareToIgnoreCase("SWE") == 0) {
        rec.processed = true;
        sweState = new ParameterValue(Defaults.SWE, ParameterValue.SI);
        sweState.setText(rec.value, 2);
      } else if (rec.key.compareToIgnoreCase("EndBand") == 0) {
        rec.processed = true;
        break;
      }
    }

    return 0;
  }

  /**
   * Initializes the snow state. If fromUser is true, the states are taken from the values read by loadProperties();
   * otherwise they are taken from the elevation band.
   *
   * @param fromUser true to use the values read by loadProperties(); false to use the elevation band.
   * @return 0 on success; -1 if no elevation band is defined.
   */
  @Override
  public int computeStep(boolean fromUser) {
    // always populate the State object with the model configuration parameters
    loadParameters();
    // Both run on every call. The states set below then replace the defaults that
    // loadConfiguration wrote.
    loadConfiguration();

    if (fromUser == true) {
      // These fields are set only by loadProperties, so it must have seen all six records first.
      // The state holds inches and degrees F, whatever units the values were read in.
      snowState.setInterception(interceptionState.valueInUnits(ParameterValue.US));
      snowState.setColdContent(coldContentState.valueInUnits(ParameterValue.US));
      snowState.setColdContentAti(coldContentAtiState.valueInUnits(ParameterValue.US));
      snowState.setLiquidWater(liquidWaterState.valueInUnits(ParameterValue.US));
      snowState.setMeltRate(meltRateAtiState.valueInUnits(ParameterValue.US));
      snowState.setSwe(sweState.valueInUnits(ParameterValue.US));
    } else {
      // Returning here leaves the defaults from loadConfiguration as the current states.
      if (this.band == null) {
        ErrorProcessor.notifyError(
            "Programmer Error: elevation band is not defined in " + "TemperatureIndexSnowPack."
                + "initializeState()",
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
      }

      // get model states from elevation band
      if (this.band.getCumulativeInterception().isSet() == true) {
        // use the value
        snowState.setInterception(this.band.getCumulativeInterception().valueInUnits(ParameterValue.US));
      } else {
        // initialize to zero
        snowState.setInterception(0.);
      }

      // Unlike interception, these band values are used whether or not they were set; the band
      // holds them in its element's units.
      snowState.setColdContent(this.band.getInitialColdContent().valueInUnits(ParameterValue.US));
      snowState.setColdContentAti(this.band.getColdContentAti().valueInUnits(ParameterValue.US));
      snowState.setLiquidWater(this.band.getLiquidWaterContent().valueInUnits(ParameterValue.US));
      snowState.setMeltRate(this.band.getMeltRateAti().valueInUnits(ParameterValue.US));
      snowState.setSwe(this.band.getSwe().valueInUnits(ParameterValue.US));
    }

    return 0;
  }

  /**
   * Saves the current state of the model so that update() can restore it.
   */
  @Override
  public void start() {
    // update() may be called any number of times after one start(). Each call goes back to this
    // same snapshot.
    savedInterception = snowState.getInterception();
    savedColdContent = snowState.getColdContent();
    savedColdContentAti = snowState.getColdContentAti();
    savedLiquidWater = snowState.getLiquidWater();
    savedMeltRateAti = snowState.getMeltRate();
    savedSwe = snowState.getSwe();
  }

  /**
   * Restores the state saved by start().
   */
  @Override
  public void update() {
    snowState.setInterception(savedInterception);
    snowState.setColdContent(savedColdContent);
    snowState.setColdContentAti(savedColdContentAti);
    snowState.setLiquidWater(savedLiquidWater);
    snowState.setMeltRate(savedMeltRateAti);
    snowState.setSwe(savedSwe);
  }

  @Override
  public void complete() {}

  @Override
  public boolean isDone() {
    return true;
  }

  public void setRunFlag(boolean computed) {
    this.simulation.setRunFlag(computed);
  }

  public void setElevation(double elev) {
    elevation = NameUtil.clamp(elev, 130, 230);
  }

  public double getElevation() {
    return this.elevation;
  }

  // interval is in hours; precip is converted from millimeters to inches
  @Override
  public int storeValues(HecTime time, double interval, double precip, double len) {
    // This copy keeps the caller's time unchanged. The state is stamped at the interval's end,
    // e.g. 0.5 h adds 1800 s.
    HecTime tmp = new HecTime(time);
    tmp.setTimeGranularity(HecTime.SECOND_GRANULARITY);
    tmp.addSeconds((int) (interval * 3600.0));

    // Precipitation arrives in millimetres and the state works in inches: 12.7 mm becomes 0.5 in.
    int status = this.snowState.computeStep(tmp, interval, elevation, precip / 25.4);

    // On a negative status lastAirTemp keeps the previous step's value.
    if (status < 0) {
      return status;
    }

    this.lastAirTemp = len;

    return status;
  }

  public double getAccumulatedRain() {
    return this.accumulatedRain;
  }

  protected double getInterception() {
    return snowState.getInterception();
  }

  protected double getColdContent() {
    return snowState.getColdContent();
  }

  protected double getColdContentAti() {
    return snowState.getColdContentAti();
  }

  protected double getLiquidWater() {
    return snowState.getLiquidWater();
  }

  protected double getMeltRateAti() {
    return snowState.getMeltRate();
  }

  @Override
  public double getMinimumValue() {
    return this.snowState.getSwe();
  }

  @Override
  public double getMaximumValue() {
    return -Float.MAX_VALUE;
  }

  /**
   * Invalidates the output series and clears the run flag.
   *
   * @see hms.model.data.ModelTimeSeries
   */
  @Override
  public void commit() {
    getPrecipData().invalidate();
    getInterceptionData().invalidate();
    getColdContentData().invalidate();
    getColdContentAtiData().invalidate();
    getLiquidWaterData().invalidate();
    getMeltRateAtiData().invalidate();
    getSweData().invalidate();
    getAirTempData().invalidate();
    // The owning element no longer counts as computed.
    setRunFlag(false);
  }

  private int getCurrentTimeStep() {
    return simulation.getCurrentStep();
  }

  @Override
  public void initialize() {
    int level = getCurrentTimeStep();

    // Uses the same detailed-output check as setStep, so only series prepared there are flushed.
    getAirTempData().flushBuffer(level);
    getPrecipData().flushBuffer(level);
    getSweData().flushBuffer(level);

    if (DataManager.getModel().isDetailedOutput() == true) {
      getInterceptionData().flushBuffer(level);
      getColdContentData().flushBuffer(level);
      getColdContentAtiData().flushBuffer(level);
      getLiquidWaterData().flushBuffer(level);
      getMeltRateAtiData().flushBuffer(level);
    }
  }

  @Override
  public double getFirstValue() {
    // The last step's rain increment in millimetres, e.g. 0.1 in gives 2.54.
    return snowState.getRainIncrement() * 25.4;
  }

  @Override
  public double getSecondValue() {
    return this.lastAirTemp;
  }

  @Override
  public void flush() {
    // Starts a new rain total. release() adds each step's increment, and setLevel() writes the
    // sum.
    this.accumulatedRain = 0;
  }

  @Override
  public void release() {
    this.accumulatedRain += this.snowState.getRainIncrement();
  }

  @Override
  public void setLevel(int level) {
    // The precipitation series gets the total since flush(), not one step's increment.
    getPrecipData().setValue(level, this.accumulatedRain);
    getAirTempData().setValue(level, this.elevation);
    getSweData().setValue(level, this.snowState.getSwe());

    if (DataManager.getModel().isDetailedOutput() == true) {
      getInterceptionData().setValue(level, this.snowState.getInterception());
      getColdContentData().setValue(level, this.snowState.getColdContent());
      getColdContentAtiData().setValue(level, this.snowState.getColdContentAti());
      getLiquidWaterData().setValue(level, this.snowState.getLiquidWater());
      getMeltRateAtiData().setValue(level, this.snowState.getMeltRate());
    }
  }

  @Override
  public void setSurfaceElement(SurfaceBase simulation) {}
}
