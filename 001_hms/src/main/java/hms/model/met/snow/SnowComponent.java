/*
 * Holds the output time series of one snow element and the meteorology it reads each interval.
 * Each series is built on first access by its getter, so the methods here reach a series through
 * its getter, never the field. A run names the series with setDataSource and gives them a window
 * with setTimeWindow. It then sizes them in getCount through initializeSeries, and at the end
 * flushes them and builds the cumulative LWASS series in accumulateLwass. Series beyond SWE, air
 * temperature and LWASS are sized, flushed and listed only when the model has snow enabled.
 * Parameter ranges come from this element's own SnowParameters, or from the parent when a value is
 * not defined.
 */
package hms.model.met.snow;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public abstract class SnowComponent extends SnowElement implements MeteoInput {
    /**
     * This element's own parameter set. It is created in each constructor after the superclass
     * call, so SnowParameters can ask this element for its interval count. The copy constructor
     * builds it from the source's parameter set, with this element passed as owner.
     */
    private SnowParameters param;
    /**
     * Output series fields, each null until its getter first runs. The getter then creates the
     * series with its DSS data type and unit conversion and keeps it for later calls.
     */
    private ModelTimeSeries effectiveAlbedo;
    private ModelTimeSeries liquidWater;
    private ModelTimeSeries packEnergy;
    private ModelTimeSeries packTemperature;
    private ModelTimeSeries snowDepth;
    private ModelTimeSeries sweSeries;
    private ModelTimeSeries surfaceTemperature;
    private ModelTimeSeries airTemperature;
    private ModelTimeSeries lwassSeries;
    private ModelTimeSeries cumulativeLwass;

    public SnowComponent(int precipAmount, MetSubbasin subbasin, EnergyBudgetSnowMethod energyBudgetSnowMethod) {
        super(precipAmount, subbasin, energyBudgetSnowMethod);
        // Built after super(...) has run, because the SnowParameters constructor calls
        // getIntervalCount on this element, which reads superclass state.
        this.param = new SnowParameters(this);
    }

    public SnowComponent(SnowComponent source, MetSubbasin subbasin, EnergyBudgetSnowMethod energyBudgetSnowMethod) {
        super(source, subbasin, energyBudgetSnowMethod);
        this.param = new SnowParameters(source.param, this);
    }

    protected ModelTimeSeries effectiveAlbedo() {
        if (null == this.effectiveAlbedo) {
            // Albedo has no unit, so both unit labels are blank and the factor is 1.0.
            this.effectiveAlbedo = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion(" ", " ", 1.0));
        }
        return this.effectiveAlbedo;
    }

    protected ModelTimeSeries liquidWater() {
        if (null == this.liquidWater) {
            // Held in MM and written as IN, using the factor that the unit table gives for this
            // pair of codes. SWE and both LWASS series use the same conversion.
            double factor = UnitConversion.getConversionFactor(101, 201);
            this.liquidWater = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("MM", "IN", factor));
        }
        return this.liquidWater;
    }

    protected ModelTimeSeries snowDepth() {
        if (null == this.snowDepth) {
            // Depth is held in M and written as FT, using the table factor for its own pair of
            // codes.
            double factor = UnitConversion.getConversionFactor(100, 200);
            this.snowDepth = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M", "FT", factor));
        }
        return this.snowDepth;
    }

    protected ModelTimeSeries surfaceTemperature() {
        if (null == this.surfaceTemperature) {
            // The temperature series use the boolean form of UnitConversion instead of a factor.
            // Like air temperature, they are period averages, while the pack-state series are
            // instantaneous values.
            this.surfaceTemperature = new ModelTimeSeries(DssDataType.PER_AVER, 2, new UnitConversion("DEG C", "DEG F", true));
        }
        return this.surfaceTemperature;
    }

    protected ModelTimeSeries packEnergy() {
        if (null == this.packEnergy) {
            // The J/M2 to BTU/FT2 factor is this constant divided by the library's factor for
            // codes 110 and 210. The cold-content series below uses the same factor.
            double factor = 1055.056d / HecDataConversion.conversionFactor(110, 210);
            this.packEnergy = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("J/M2", "BTU/FT2", factor));
        }
        return this.packEnergy;
    }

    protected ModelTimeSeries packTemperature() {
        if (null == this.packTemperature) {
            this.packTemperature = new ModelTimeSeries(DssDataType.PER_AVER, 2, new UnitConversion("DEG C", "DEG F", true));
        }
        return this.packTemperature;
    }

    protected ModelTimeSeries snowWaterEquivalent() {
        if (null == this.sweSeries) {
            double factor = UnitConversion.getConversionFactor(101, 201);
            this.sweSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("MM", "IN", factor));
        }
        return this.sweSeries;
    }

    /** The pack's cold content, the energy it lacks to reach 0 deg C. */
    protected ModelTimeSeries getColdContentSeries() {
        // Created lazily like the other series. However, setDataSource, setTimeWindow,
        // initializeSeries, accumulateLwass and clearChanged do not touch this series or the
        // density, quality and vapour series, so these four get no pathname, window or size from
        // them.
        if (null == this.coldContentSeries) {
            double factor = 1055.056d / HecDataConversion.conversionFactor(110, 210);
            this.coldContentSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("J/M2", "BTU/FT2", factor));
        }
        return this.coldContentSeries;
    }

    /** The pack's density, SWE over depth. */
    protected ModelTimeSeries getDensitySeries() {
        if (null == this.densitySeries) {
            // Density is stored without units, so both labels are blank and the factor is 1.0.
            this.densitySeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion(" ", " ", 1.0));
        }
        return this.densitySeries;
    }

    /** The pack's quality, the ice part of its water. */
    protected ModelTimeSeries getQualitySeries() {
        if (null == this.qualitySeries) {
            this.qualitySeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion(" ", " ", 1.0));
        }
        return this.qualitySeries;
    }

    /** The heat the pack exchanged with the air as vapour. */
    protected ModelTimeSeries getVapourSeries() {
        if (null == this.vapourSeries) {
            // Reported as a period average, in W/M2 in both unit systems.
            this.vapourSeries = new ModelTimeSeries(DssDataType.PER_AVER, 2, new UnitConversion("W/M2", "W/M2", 1.0));
        }
        return this.vapourSeries;
    }

    /**
     * Backing fields for the four getters above. Although they are declared after those methods,
     * they are still null until first access, like the fields at the top.
     */
    private ModelTimeSeries coldContentSeries;
    private ModelTimeSeries densitySeries;
    private ModelTimeSeries qualitySeries;
    private ModelTimeSeries vapourSeries;

    protected ModelTimeSeries airTemperature() {
        if (null == this.airTemperature) {
            this.airTemperature = new ModelTimeSeries(DssDataType.PER_AVER, 2, new UnitConversion("DEG C", "DEG F", true));
        }
        return this.airTemperature;
    }

    @Override
    public ModelTimeSeries getTimeSeries() {
        // The LWASS series is the one this element exposes through getTimeSeries. It is a period
        // average held in MM and written as IN.
        if (null == this.lwassSeries) {
            double factor = UnitConversion.getConversionFactor(101, 201);
            this.lwassSeries = new ModelTimeSeries(DssDataType.PER_AVER, 2, new UnitConversion("MM", "IN", factor));
        }
        return this.lwassSeries;
    }

    private ModelTimeSeries cumulativeLwass() {
        if (null == this.cumulativeLwass) {
            double factor = UnitConversion.getConversionFactor(101, 201);
            // An INST_CUM series whose values are filled only in accumulateLwass, as a running sum
            // of the LWASS series.
            this.cumulativeLwass = new ModelTimeSeries(DssDataType.INST_CUM, 2, new UnitConversion("MM", "IN", factor));
        }
        return this.cumulativeLwass;
    }

    protected SnowParameters parameterSet() {
        return this.param;
    }

    @Override
    public int getDataMode() {
        return super.getDataMode();
    }

    @Override
    public List getSeriesList(String basinName) {
        // Only series whose getSeries is non-null are returned, each tagged with its output type
        // first. Calling this also creates any series not yet built, through its getter.
        List list = new ArrayList();
        HmsTimeSeries ts = airTemperature().getSeries();
        if (null != ts) {
            ts.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
            list.add(ts);
        }
        HmsTimeSeries ts2 = getTimeSeries().getSeries();
        if (null != ts2) {
            ts2.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.LWASS));
            list.add(ts2);
        }
        HmsTimeSeries ts3 = cumulativeLwass().getSeries();
        if (null != ts3) {
            ts3.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CUMULATIVE_LWASS));
            list.add(ts3);
        }
        HmsTimeSeries ts4 = snowWaterEquivalent().getSeries();
        if (null != ts4) {
            ts4.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SWE));
            list.add(ts4);
        }
        // The snow-enabled flag is read from the model on every call, so the list can change
        // between calls if the model's setting changes.
        if (DataManager.getModel().isSnowEnabled()) {
            HmsTimeSeries ts5 = effectiveAlbedo().getSeries();
            if (null != ts5) {
                ts5.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_EFFECTIVE_ALBEDO));
                list.add(ts5);
            }
            HmsTimeSeries ts6 = packEnergy().getSeries();
            if (null != ts6) {
                ts6.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_PACK_ENERGY));
                list.add(ts6);
            }
            HmsTimeSeries ts7 = packTemperature().getSeries();
            if (null != ts7) {
                ts7.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_PACK_TEMPERATURE));
                list.add(ts7);
            }
            HmsTimeSeries ts8 = surfaceTemperature().getSeries();
            if (null != ts8) {
                ts8.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_SURFACE_TEMPERATURE));
                list.add(ts8);
            }
            HmsTimeSeries ts9 = liquidWater().getSeries();
            if (null != ts9) {
                ts9.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_LIQUID_WATER));
                list.add(ts9);
            }
            HmsTimeSeries ts10 = snowDepth().getSeries();
            if (null != ts10) {
                ts10.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_DEPTH));
                list.add(ts10);
            }
        }
        return list;
    }

    @Override
    public List getOutputTypes() {
        // Lists the ten types that getSeriesList may tag, whether or not each series holds data.
        // The order here differs from the order getSeriesList returns series in.
        List types = new ArrayList();
        types.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.LWASS));
        types.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CUMULATIVE_LWASS));
        types.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SWE));
        types.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
        if (DataManager.getModel().isSnowEnabled()) {
            types.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_EFFECTIVE_ALBEDO));
            types.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_PACK_ENERGY));
            types.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_PACK_TEMPERATURE));
            types.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_SURFACE_TEMPERATURE));
            types.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_DEPTH));
            types.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_LIQUID_WATER));
        }
        return types;
    }

    @Override
    public void setDataSource(String basin, String element, String method) {
        // Each of the ten series gets the same basin, element and method parts, plus its own data
        // part from DataSettings.
        effectiveAlbedo().setPathnameParts(basin, element, DataSettings.effectiveAlbedoPart(), method);
        liquidWater().setPathnameParts(basin, element, DataSettings.liquidWaterPart(), method);
        packEnergy().setPathnameParts(basin, element, DataSettings.packEnergyPart(), method);
        packTemperature().setPathnameParts(basin, element, DataSettings.packTemperaturePart(), method);
        snowDepth().setPathnameParts(basin, element, DataSettings.snowDepthPart(), method);
        snowWaterEquivalent().setPathnameParts(basin, element, DataSettings.snowWaterEquivalentPart(), method);
        surfaceTemperature().setPathnameParts(basin, element, DataSettings.surfaceTemperaturePart(), method);
        airTemperature().setPathnameParts(basin, element, DataSettings.airTemperaturePart(), method);
        getTimeSeries().setPathnameParts(basin, element, DataSettings.lwassPart(), method);
        cumulativeLwass().setPathnameParts(basin, element, DataSettings.cumulativeLwassPart(), method);
    }

    @Override
    public void setTimeWindow(HecTime start, HecTime end, int interval) {
        // All ten series share one start, end and interval.
        effectiveAlbedo().setTimes(start, end, interval);
        liquidWater().setTimes(start, end, interval);
        packEnergy().setTimes(start, end, interval);
        packTemperature().setTimes(start, end, interval);
        snowDepth().setTimes(start, end, interval);
        snowWaterEquivalent().setTimes(start, end, interval);
        surfaceTemperature().setTimes(start, end, interval);
        airTemperature().setTimes(start, end, interval);
        getTimeSeries().setTimes(start, end, interval);
        cumulativeLwass().setTimes(start, end, interval);
    }

    @Override
    public void initializeSeries(int numberOfIntervals) {
        // Every series here is sized with the count from getIntervalCount, which is the
        // superclass's current step.
        int count = getIntervalCount();
        ModelTimeSeries ts = snowWaterEquivalent();
        ts.setOutputUnits(count);
        // State series start at 0.0 at index 0. The temperature series and LWASS are sized but get
        // no starting value.
        ts.setValue(0, 0.0);
        airTemperature().setOutputUnits(count);
        getTimeSeries().setOutputUnits(count);
        // Cumulative LWASS is not sized here; accumulateLwass sizes it when it fills the series.
        if (DataManager.getModel().isSnowEnabled()) {
            ModelTimeSeries ts2 = effectiveAlbedo();
            ts2.setOutputUnits(count);
            ts2.setValue(0, 0.0);
            ModelTimeSeries ts3 = liquidWater();
            ts3.setOutputUnits(count);
            ts3.setValue(0, 0.0);
            ModelTimeSeries ts4 = packEnergy();
            ts4.setOutputUnits(count);
            ts4.setValue(0, 0.0);
            packTemperature().setOutputUnits(count);
            ModelTimeSeries ts6 = snowDepth();
            ts6.setOutputUnits(count);
            ts6.setValue(0, 0.0);
            surfaceTemperature().setOutputUnits(count);
        }
    }

    @Override
    public int getCount() {
        // Reads the gage series first, then sizes the outputs for the simulation window taken from
        // DataManager. The method returns 0 whatever prepare returns.
        prepare();
        HecTime start = DataManager.getSimulationStart();
        HecTime end = DataManager.getSimulationEnd();
        int timeInterval = DataManager.getTimeInterval();
        // The interval count between simulation start and end, at the run's time interval, is
        // passed to initializeSeries.
        initializeSeries(HecTime.computeNumberIntervals(start.value(), end.value(), timeInterval));
        return 0;
    }

    @Override
    public int accumulateLwass() {
        int status = 0;
        int samples = getIntervalCount();
        // Buffered values are written out first. The snow-only series are flushed just when snow
        // is enabled, matching initializeSeries, which sizes them only then.
        if (DataManager.getModel().isSnowEnabled()) {
            effectiveAlbedo().flushBuffer(samples);
            liquidWater().flushBuffer(samples);
            packEnergy().flushBuffer(samples);
            packTemperature().flushBuffer(samples);
            snowDepth().flushBuffer(samples);
            surfaceTemperature().flushBuffer(samples);
        }
        snowWaterEquivalent().flushBuffer(samples);
        airTemperature().flushBuffer(samples);
        getTimeSeries().flushBuffer(samples);
        ModelTimeSeries lwass = getTimeSeries();
        ModelTimeSeries cumulativeLwass = cumulativeLwass();
        // The cumulative series takes LWASS's unit system, so the running sum is kept in the same
        // units as the values it adds.
        cumulativeLwass.setUnitSystem(lwass.getUnitSystem());
        cumulativeLwass.setOutputUnits(samples);
        int numValues = lwass.getNumberOfValues();
        if (numValues > 0) {
            double cumulative = 0.0d;
            cumulativeLwass.setValue(0, cumulative);
            // Index 0 is set to 0.0 whatever LWASS holds there. From index 1 on, each value is the
            // sum of LWASS values 1 to i, skipping missing values. Example: LWASS [4, 2, missing,
            // 3] gives [0, 2, 2, 5].
            for (int i = 1; i < numValues; i++) {
                double v = lwass.getValue(i);
                // missing values are not added to the running total
                if (v != -3.4028234663852886E38d) {
                    cumulative += v;
                }
                cumulativeLwass.setValue(i, cumulative);
            }
            // The filled series is written out and invalidated here; clearChanged does not
            // invalidate this series. When LWASS has no values, the cumulative series is sized but
            // left unset, and status is 0 on every path.
            cumulativeLwass.flushBuffer(samples);
            cumulativeLwass.invalidate();
            return status;
        }
        return status;
    }

    @Override
    public int clearChanged() {
        // Invalidates nine of the output series, then returns the superclass's result.
        effectiveAlbedo().invalidate();
        liquidWater().invalidate();
        packEnergy().invalidate();
        packTemperature().invalidate();
        snowDepth().invalidate();
        snowWaterEquivalent().invalidate();
        surfaceTemperature().invalidate();
        airTemperature().invalidate();
        getTimeSeries().invalidate();
        return super.clearChanged();
    }

    @Override
    public void initEventHandler() {
        // Replaces the inherited eventHandler with a SnowEnergyAccumulator bound to this element.
        this.eventHandler = new SnowEnergyAccumulator(this);
    }

    @Override
    public synchronized int writeSummary(PrintWriter out) {
        // A nonzero status from the superclass is returned before anything is printed, so a failed
        // summary gets no snow header.
        int status = super.writeSummary(out);
        if (status != 0) {
            return status;
        }
        out.println();
        out.println("     Begin Snow:");
        return 0;
    }

    public ParameterValue getAlbedoRange() {
        // Uses this element's value when it is defined. Otherwise the parent supplies it through
        // getDepthSeries; the parent must be an EnergyBudgetSnowMethod, or the cast throws
        // ClassCastException.
        ParameterValue fmt = this.param.getAlbedoRange();
        if (!fmt.isDefined()) {
            fmt = ((EnergyBudgetSnowMethod) getParent()).getDepthSeries();
        }
        return fmt;
    }

    public ParameterValue getRainThresholdRange() {
        // The fallback when this element's value is undefined is the parent's getSweSeries.
        ParameterValue fmt = this.param.getRainThresholdRange();
        if (!fmt.isDefined()) {
            fmt = ((EnergyBudgetSnowMethod) getParent()).getSweSeries();
        }
        return fmt;
    }

    public ParameterValue getSnowThresholdRange() {
        // The fallback when this element's value is undefined is the parent's getEnergySeries.
        ParameterValue fmt = this.param.getSnowThresholdRange();
        if (!fmt.isDefined()) {
            fmt = ((EnergyBudgetSnowMethod) getParent()).getEnergySeries();
        }
        return fmt;
    }

    public ParameterValue getConductivityRange() {
        // The fallback when this element's value is undefined is the parent's getLiquidSeries.
        ParameterValue fmt = this.param.getConductivityRange();
        if (!fmt.isDefined()) {
            fmt = ((EnergyBudgetSnowMethod) getParent()).getLiquidSeries();
        }
        return fmt;
    }

    public ParameterValue getCapillaryRange() {
        // The fallback when this element's value is undefined is the parent's getQualitySeries.
        ParameterValue fmt = this.param.getCapillaryRange();
        if (!fmt.isDefined()) {
            fmt = ((EnergyBudgetSnowMethod) getParent()).getQualitySeries();
        }
        return fmt;
    }

    public ParameterValue getGroundDepthRange() {
        // The fallback when this element's value is undefined is the parent's getDensitySeries.
        ParameterValue fmt = this.param.getGroundDepthRange();
        if (!fmt.isDefined()) {
            fmt = ((EnergyBudgetSnowMethod) getParent()).getDensitySeries();
        }
        return fmt;
    }

    /** The unit system the series are written in (the element's rank). */
    protected int getIntervalCount() {
        // Returns the superclass's current step. Every sizing and flush in this class uses it, and
        // SnowParameters reads it when built with this element as owner.
        return getCurrentStep();
    }

    /** Before the series are sized: the element reads the gage series of the run. */
    protected int prepare() {
        // Returns the status of loadTimeSeries. getCount calls this before sizing the series.
        return loadTimeSeries();
    }

    /** Prepares the element at the run's start time, as initialize does. */
    @Override
    public int computeAt(HecTime time, boolean calculate) {
        return initialize(time, calculate);
    }

    /** All the series of the element. */
    @Override
    public List getAllSeries() {
        // Passes null as the basin name and returns the same filtered list as getSeriesList.
        return getSeriesList(null);
    }

    /** A gage was renamed: the element's references to it of every gage type follow. */
    @Override
    public void renameGages(String oldName, String newName, String path) {
        // Calls renameGage once for each TimeSeriesGageType value, with the same old and new names
        // each time.
        TimeSeriesGageType[] types = TimeSeriesGageType.values();
        for (int i = 0; i < types.length; i++) {
            renameGage(oldName, newName, types[i]);
        }
    }

    /** The run time interval, in minutes, kept as every met component keeps it. */
    @Override
    public void setInterval(int interval) {
        // Stores the interval in the inherited field.
        this.interval = interval;
    }

    /** The meteorology of the current interval, which the element's snowpacks read. */
    private final ParameterValue precipitationInput = new ParameterValue();
    private final ParameterValue dewPointInput = new ParameterValue();
    private final ParameterValue humidityInput = new ParameterValue();
    private final ParameterValue shortwaveInput = new ParameterValue();
    private final ParameterValue longwaveInput = new ParameterValue();
    private final ParameterValue pressureInput = new ParameterValue();

    /**
     * Sets the meteorology of the interval: precipitation (mm), dew point (deg C), humidity
     * (percent), short and long wave radiation (W/m2) and air pressure (kPa).
     */
    protected void setInputs(double precipitation, double dewPoint, double humidity,
            double shortwave, double longwave, double pressure) {
        // Values are stored as given, with no range or unit check.
        precipitationInput.setValue(precipitation);
        dewPointInput.setValue(dewPoint);
        humidityInput.setValue(humidity);
        shortwaveInput.setValue(shortwave);
        longwaveInput.setValue(longwave);
        pressureInput.setValue(pressure);
    }

    @Override
    public ParameterValue getPrecipitation() {
        // Returns the same object on every call; the other five input getters below behave the
        // same way.
        return precipitationInput;
    }

    @Override
    public ParameterValue getDewPoint() {
        return dewPointInput;
    }

    @Override
    public ParameterValue getHumidity() {
        return humidityInput;
    }

    @Override
    public ParameterValue getShortwaveRadiation() {
        return shortwaveInput;
    }

    @Override
    public ParameterValue getLongwaveRadiation() {
        return longwaveInput;
    }

    @Override
    public ParameterValue getAtmosphericPressure() {
        return pressureInput;
    }

    /** Brings the element's outputs up to date for the step; the component's own series need nothing more. */
    public int updateOutputs() {
        // Always returns 0.
        return 0;
    }
}
