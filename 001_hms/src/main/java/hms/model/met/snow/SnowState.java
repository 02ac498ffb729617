package hms.model.met.snow;

import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ParameterValue;
import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The temperature index snowpack of one subbasin or elevation band.
 * <p>
 * An element keeps one as the holder of its own temperature index parameters (read from its
 * records by readParameters; an unset value falls back to the method's). A snowpack keeps one as
 * its state: the parameters arrive through the setInitial setters and computeStep advances the
 * pack by one interval. The state works in the model's English units: inches of water, degrees
 * F, hours for the interval.
 * <p>
 * Each interval:
 * <ul>
 * <li>precipitation fills the interception up to its capacity; the rest falls as snow at or below
 * the snow vs rain (PX) temperature, otherwise as rain;</li>
 * <li>the cold content ATI follows the air temperature with the cold content ATI decay factor, and
 * is reset to the air temperature when snow falls faster than the cold content ATI snow rate
 * limit; the cold content is the heat the ice lacks to reach the base temperature,
 * SWE x (base - ATI) / 288 inches (specific heat of ice 0.5 over latent heat of fusion 144);</li>
 * <li>the melt rate ATI accumulates degree-days above the base temperature and decays by the
 * melt rate ATI decay factor;</li>
 * <li>melt = rate x (T - base) x days, the rate being the rain melt rate while rain falls faster
 * than the dry melt rain rate limit and otherwise the dry melt rate that the ATI-melt rate table
 * gives at the melt rate ATI (its last rate beyond its last ATI; the fixed dry melt rate without
 * a table), scaled by the percent melt rate pattern; rain on snow adds rain x (T - base) / 144,
 * and the ground melt rate melts the bottom of the pack;</li>
 * <li>melt first satisfies the cold content; the water held in the pack is limited to the liquid
 * water holding capacity (percent of the ice); liquid water refreezes while cold content
 * remains; the water beyond the capacity leaves the pack as the liquid water available at the
 * soil surface (the rain increment).</li>
 * </ul>
 */
public class SnowState {

    /** Specific heat of ice over latent heat of fusion: inches of cold content per inch, degree F. */
    static final double COLD_CONTENT_FACTOR = 1.0 / 288.0;

    /** Latent heat of fusion in the same units: inches melted by an inch of rain one degree F warm. */
    static final double RAIN_HEAT_FACTOR = 1.0 / 144.0;

    private SnowElement element;
    private int rank;

    /** The element's own parameters, by record key; absent keys fall back to the method's. */
    private Map parameters = new EnumMap(TemperatureIndexParameterType.class);
    private Map names = new EnumMap(TemperatureIndexParameterType.class);

    // parameters of the computation
    private double interceptionCapacity;
    private double waterCapacity;
    private double snowRateLimit;
    private double baseTemperature = 32.0;
    private double coldContentDecay;
    private double rainRateLimit;
    private double pxTemperature = 32.0;
    private double rainMeltRate;
    private double dryMeltRate;
    private double meltRateDecay;
    private double groundMeltRate;
    private AnnualPattern interceptionPattern;
    private AnnualPattern groundMeltPattern;
    private AnnualPattern evaporationPattern;
    private AnnualPattern meltRatePattern;
    private PairedDataTable meltRateTable;
    /** The table's last melt rate ATI, degree F-days; beyond it the table's last rate holds. */
    private double lastMeltRateAti = Double.MAX_VALUE;

    // states
    private double interception;
    private double coldContent;
    private double coldContentAti = 32.0;
    private double liquidWater;
    private double meltRate;
    private double swe;
    private double rainIncrement;

    /** A snowpack's state. */
    public SnowState() {
    }

    /** The parameter holder of an element. */
    public SnowState(SnowElement element) {
        this.element = element;
        this.rank = element.getRank();
    }

    /** A copy of the holder for another element. */
    public SnowState(SnowState other, SnowElement element) {
        this(element);
        Iterator it = other.parameters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            parameters.put(entry.getKey(), new ParameterValue((ParameterValue) entry.getValue()));
        }
        names.putAll(other.names);
    }

    public void dispose() {
        parameters.clear();
        names.clear();
        element = null;
    }

    /** The element's rank changed: the values it holds take it too. */
    public void setRank(int rank) {
        this.rank = rank;
        Iterator it = parameters.values().iterator();
        while (it.hasNext()) {
            ((ParameterValue) it.next()).setRank(rank);
        }
    }

    // ---------------------------------------------------------------- the element's parameters

    /**
     * Takes the temperature index records that are not processed yet. Values are read in metric
     * units; a table or pattern record holds a name.
     */
    public void readParameters(List records) {
        Iterator it = records.iterator();
        while (it.hasNext()) {
            ParameterRecord record = (ParameterRecord) it.next();
            if (record.processed) {
                continue;
            }
            TemperatureIndexParameterType type = TemperatureIndexParameterType.fromNoBlanksString(NameUtil.removeBlanks(record.key));
            switch (type) {
                case ELEVATION_EVAPORATION_TABLE:
                case EVAPORATION_PATTERN:
                case GROUND_MELT_METHOD:
                case GROUND_MELT_PATTERN:
                case INTERCEPTION_CAPACITY_PATTERN:
                case MELT_RATE_PATTERN:
                case MR_ATI_COLD_RATE_TABLE:
                case MR_ATI_MELT_RATE_TABLE:
                case PRECIP_EVAPORATION_TABLE:
                case TEMPERATURE_EVAPORATION_TABLE:
                    names.put(type, record.value.trim());
                    record.processed = true;
                    break;
                case UNDEFINED:
                    break;
                default:
                    ParameterValue value = new ParameterValue(Defaults.DEFAULT_VALUE, ParameterValue.SI);
                    value.setText(record.value.trim(), 2);
                    value.setRank(rank);
                    parameters.put(type, value);
                    record.processed = true;
                    break;
            }
        }
    }

    /** Writes the element's own parameters, metric, under their record keys. */
    public void writeSummary(PrintWriter out) {
        Iterator it = parameters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ParameterValue value = (ParameterValue) entry.getValue();
            if (value.isSet()) {
                out.println("     " + ((TemperatureIndexParameterType) entry.getKey()).internalName() + ": "
                        + value.format(3));
            }
        }
        it = names.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String name = (String) entry.getValue();
            if (name != null && name.length() > 0) {
                out.println("     " + ((TemperatureIndexParameterType) entry.getKey()).internalName() + ": " + name);
            }
        }
    }

    /** The element's value of the parameter; an unset value when the element has none. */
    private ParameterValue getParameter(TemperatureIndexParameterType type) {
        ParameterValue value = (ParameterValue) parameters.get(type);
        return value != null ? value : new ParameterValue();
    }

    private String getName(TemperatureIndexParameterType type) {
        return (String) names.get(type);
    }

    /** Interception capacity. */
    public ParameterValue getInitialSwe() {
        return getParameter(TemperatureIndexParameterType.INTERCEPTION_CAPACITY);
    }

    /** Liquid water holding capacity. */
    public ParameterValue getInitialWater() {
        return getParameter(TemperatureIndexParameterType.LIQUID_WATER_CAPACITY);
    }

    /** Cold content ATI snow rate limit. */
    public ParameterValue getInitialDepth() {
        return getParameter(TemperatureIndexParameterType.CC_ATI_SNOW_LIMIT);
    }

    /** Base temperature. */
    public ParameterValue getInitialTemperature() {
        return getParameter(TemperatureIndexParameterType.BASE_TEMPERATURE);
    }

    /** Cold content ATI decay factor. */
    public ParameterValue getInitialColdContent() {
        return getParameter(TemperatureIndexParameterType.CC_ATI_DECAY_FACTOR);
    }

    /** Dry melt rain rate limit. */
    public ParameterValue getInitialLiquid() {
        return getParameter(TemperatureIndexParameterType.DRY_MELT_PRECIP_LIMIT);
    }

    /** Snow vs rain (PX) temperature. */
    public ParameterValue getInitialAirTemperature() {
        return getParameter(TemperatureIndexParameterType.PX_TEMPERATURE);
    }

    /** Rain melt rate. */
    public ParameterValue getInitialMeltRate() {
        return getParameter(TemperatureIndexParameterType.RAIN_MELT_RATE);
    }

    /** Lapse rate. */
    public ParameterValue getPatternName() {
        return getParameter(TemperatureIndexParameterType.LAPSE_RATE);
    }

    /** Melt rate ATI decay factor. */
    public ParameterValue getInitialCumulative() {
        return getParameter(TemperatureIndexParameterType.MR_ATI_DECAY_FACTOR);
    }

    /** Ground melt rate. */
    public ParameterValue getInitialLwass() {
        return getParameter(TemperatureIndexParameterType.GROUND_MELT_RATE);
    }

    /** The ground melt method, 1 + its ordinal; 0 when the element names none. */
    public int getInitialStep() {
        String name = getName(TemperatureIndexParameterType.GROUND_MELT_METHOD);
        if (name == null || name.length() == 0) {
            return 0;
        }
        GroundMeltMethod method = GroundMeltMethod.fromInternalString(name);
        return method == null || !method.isDefined() ? 0 : method.ordinal() + 1;
    }

    public String getSweName() {
        return getName(TemperatureIndexParameterType.ELEVATION_EVAPORATION_TABLE);
    }

    public String getLwassName() {
        return getName(TemperatureIndexParameterType.GROUND_MELT_PATTERN);
    }

    public String getAirTemperatureName() {
        return getName(TemperatureIndexParameterType.INTERCEPTION_CAPACITY_PATTERN);
    }

    public String getColdContentName() {
        return getName(TemperatureIndexParameterType.EVAPORATION_PATTERN);
    }

    public String getMeltRateName() {
        return getName(TemperatureIndexParameterType.MELT_RATE_PATTERN);
    }

    public String getLiquidWaterName() {
        return getName(TemperatureIndexParameterType.TEMPERATURE_EVAPORATION_TABLE);
    }

    public String getPrecipName() {
        return getName(TemperatureIndexParameterType.PRECIP_EVAPORATION_TABLE);
    }

    public String getCumulativeName() {
        return getName(TemperatureIndexParameterType.MR_ATI_COLD_RATE_TABLE);
    }

    public String getTemperatureName() {
        return getName(TemperatureIndexParameterType.MR_ATI_MELT_RATE_TABLE);
    }

    // ---------------------------------------------------------------- parameters of a snowpack

    /** Interception capacity, inches. */
    public void setInitialInterception(double value) {
        interceptionCapacity = Math.max(value, 0.0);
    }

    /** Liquid water holding capacity, percent of the ice. */
    public void setInitialWater(double value) {
        waterCapacity = Math.max(value, 0.0);
    }

    /** Cold content ATI snow rate limit, inches per day. */
    public void setInitialDepth(double value) {
        snowRateLimit = value;
    }

    /** Base temperature, degrees F. */
    public void setInitialTemperature(double value) {
        baseTemperature = value;
    }

    /** Cold content ATI decay factor, 0 to 1 per day. */
    public void setInitialColdContent(double value) {
        coldContentDecay = value;
    }

    /** Dry melt rain rate limit, inches per day. */
    public void setInitialLiquid(double value) {
        rainRateLimit = value;
    }

    /** Snow vs rain temperature, degrees F. */
    public void setInitialAirTemperature(double value) {
        pxTemperature = value;
    }

    /** Rain melt rate, inches per degree F-day. */
    public void setInitialMeltRate(double value) {
        rainMeltRate = Math.max(value, 0.0);
    }

    /** Dry melt rate, inches per degree F-day. */
    public void setInitialAlbedo(double value) {
        dryMeltRate = Math.max(value, 0.0);
    }

    /** Melt rate ATI decay factor, 0 to 1 per day. */
    public void setInitialCumulative(double value) {
        meltRateDecay = value;
    }

    /** Ground melt rate, inches per day. */
    public void setInitialLwass(double value) {
        groundMeltRate = Math.max(value, 0.0);
    }

    /** Ground melt rate by date, inches per day (ground melt by annual pattern); null for the constant rate. */
    public void setPrecipitationPattern(AnnualPattern pattern) {
        groundMeltPattern = pattern;
    }

    /** Interception capacity by date, inches; null for the constant capacity. */
    public void setTemperaturePattern(AnnualPattern pattern) {
        interceptionPattern = pattern;
    }

    /** Percent of the interception evaporated each day, by date; null for none. */
    public void setEvaporationPattern(AnnualPattern pattern) {
        evaporationPattern = pattern;
    }

    /** Percent of the melt rate, by date; null for 100 percent. */
    public void setSnowPattern(AnnualPattern pattern) {
        meltRatePattern = pattern;
    }

    /** Dry melt rate (inches per degree F-day) by melt rate ATI (degree F-days); null for the fixed rate. */
    public void setMeltRateTable(PairedDataTable table) {
        meltRateTable = table;
        lastMeltRateAti = Double.MAX_VALUE;
        hec.heclib.util.HecDoubleArray ati = new hec.heclib.util.HecDoubleArray();
        int count = table == null ? 0 : table.getValues(ati, new hec.heclib.util.HecDoubleArray());
        if (count > 0) {
            lastMeltRateAti = ati.element(count - 1).value()
                    * (hec.heclib.dss.HecDataConversion.getUnitSystem(table.getXUnits()) == ParameterValue.SI ? 1.8 : 1.0);
        }
    }

    // ---------------------------------------------------------------- states

    public double getInterception() {
        return interception;
    }

    public void setInterception(double value) {
        interception = value;
    }

    public double getColdContent() {
        return coldContent;
    }

    public void setColdContent(double value) {
        coldContent = value;
    }

    public double getColdContentAti() {
        return coldContentAti;
    }

    public void setColdContentAti(double value) {
        coldContentAti = value;
    }

    public double getLiquidWater() {
        return liquidWater;
    }

    public void setLiquidWater(double value) {
        liquidWater = value;
    }

    /** The melt rate ATI, degree F-days. */
    public double getMeltRate() {
        return meltRate;
    }

    public void setMeltRate(double value) {
        meltRate = value;
    }

    public double getSwe() {
        return swe;
    }

    public void setSwe(double value) {
        swe = value;
    }

    /** The liquid water that left the pack (or fell as rain on bare ground) in the last interval. */
    public double getRainIncrement() {
        return rainIncrement;
    }

    /** A pattern's value at the time, English units; the fallback when there is no value. */
    private static double patternValue(AnnualPattern pattern, HecTime time, double fallback) {
        if (pattern == null) {
            return fallback;
        }
        double value = pattern.interpolate(time, 1);
        return value == -Float.MAX_VALUE ? fallback : value;
    }

    /**
     * Advances the pack over one interval ending at time.
     *
     * @param time end of the interval
     * @param hours length of the interval in hours
     * @param airTemperature air temperature, degrees F
     * @param precipitation precipitation over the interval, inches
     * @return 0, or -1 when the interval is not positive
     */
    public int computeStep(HecTime time, double hours, double airTemperature, double precipitation) {
        if (!(hours > 0.0)) {
            return -1;
        }
        double days = hours / 24.0;
        double precip = Math.max(precipitation, 0.0);
        double temperature = airTemperature;
        rainIncrement = 0.0;

        // interception
        double capacity = patternValue(interceptionPattern, time, interceptionCapacity);
        double held = Math.min(precip, Math.max(capacity - interception, 0.0));
        interception += held;
        precip -= held;
        double evaporated = interception * patternValue(evaporationPattern, time, 0.0) / 100.0 * days;
        interception -= Math.min(Math.max(evaporated, 0.0), interception);

        // rain or snow
        double snowfall = temperature <= pxTemperature ? precip : 0.0;
        double rain = precip - snowfall;
        swe += snowfall;

        if (swe <= 0.0) {
            // bare ground: the rain reaches the soil and the pack's indexes follow the air
            swe = 0.0;
            liquidWater = 0.0;
            coldContent = 0.0;
            meltRate = 0.0;
            coldContentAti = Math.min(temperature, baseTemperature);
            rainIncrement = rain;
            return 0;
        }

        // cold content ATI and cold content
        if (snowfall / days > snowRateLimit) {
            coldContentAti = temperature;
        } else {
            double keep = Math.pow(clampFactor(coldContentDecay), days);
            coldContentAti = keep * coldContentAti + (1.0 - keep) * temperature;
        }
        coldContentAti = Math.min(coldContentAti, baseTemperature);
        double ice = Math.max(swe - liquidWater, 0.0);
        coldContent = ice * (baseTemperature - coldContentAti) * COLD_CONTENT_FACTOR;

        // melt rate ATI
        meltRate = meltRate * Math.pow(clampFactor(meltRateDecay), days)
                + Math.max(temperature - baseTemperature, 0.0) * days;

        // melt
        double dryRate = meltRateTable == null ? -Float.MAX_VALUE
                : meltRateTable.interpolate(Math.min(meltRate, lastMeltRateAti), 1);
        if (dryRate == -Float.MAX_VALUE) {
            dryRate = dryMeltRate;
        }
        double rate = rain / days > rainRateLimit ? rainMeltRate : dryRate;
        rate *= patternValue(meltRatePattern, time, 100.0) / 100.0;
        double excess = Math.max(temperature - baseTemperature, 0.0);
        double melt = rate * excess * days + rain * excess * RAIN_HEAT_FACTOR
                + patternValue(groundMeltPattern, time, groundMeltRate) * days;
        double satisfied = Math.min(melt, coldContent);
        coldContent -= satisfied;
        melt -= satisfied;
        melt = Math.min(melt, ice);

        // liquid water: refreeze while cold, then hold up to the capacity
        liquidWater += melt + rain;
        swe += rain;
        double refrozen = Math.min(liquidWater, coldContent);
        liquidWater -= refrozen;
        coldContent -= refrozen;
        ice = swe - liquidWater;
        if (ice > 0.0) {
            // the index follows the heat the melt and the refreezing gave the ice
            coldContentAti = baseTemperature - coldContent / (ice * COLD_CONTENT_FACTOR);
        }
        double holding = ice * waterCapacity / 100.0;
        if (liquidWater > holding) {
            rainIncrement = liquidWater - holding;
            liquidWater = holding;
            swe -= rainIncrement;
        }
        if (swe <= 1.0e-9) {
            swe = 0.0;
            liquidWater = 0.0;
            coldContent = 0.0;
        }
        return 0;
    }

    /** A decay factor kept within 0 and 1. */
    private static double clampFactor(double factor) {
        return Math.max(0.0, Math.min(1.0, factor));
    }
}
