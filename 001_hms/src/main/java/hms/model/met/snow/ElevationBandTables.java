package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.DataSeries;
import hms.Defaults;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.ParameterType;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The temperature index parameters of a snow method, or those of one elevation band that take
 * the place of its method's. Values are kept by parameter; tables and patterns by name. Records
 * are read and written under the parameters' keys, values in metric units.
 * <p>
 * A band names its parameters after its own use; each is the method's parameter of the same
 * role: initial storage is the interception capacity, maximum storage the liquid water holding
 * capacity, storage coefficient the melt rate ATI decay factor, outflow coefficient the cold
 * content ATI decay factor, melt factor the rain melt rate, rain threshold the dry melt rain rate
 * limit, snow threshold the cold content ATI snow rate limit, initial snow depth the ground melt
 * rate, minimum value the snow vs rain temperature, area fraction the base temperature and the
 * calculation mode the ground melt method.
 */
public class ElevationBandTables {

    /** Record keys of the parameters that an annual pattern may give by date. */
    public static final String PX_TEMPERATURE_PATTERN = "PxTemperaturePattern";
    public static final String BASE_TEMPERATURE_PATTERN = "BaseTemperaturePattern";
    public static final String RAIN_RATE_PATTERN = "RainRatePattern";
    public static final String WATER_CAPACITY_PATTERN = "WaterCapacityPattern";
    public static final String WET_MELTRATE_PATTERN = "WetMeltratePattern";
    private static final java.util.Set PATTERN_KEYS = new java.util.HashSet(java.util.Arrays.asList(new String[] {
            "pxtemperaturepattern", "basetemperaturepattern", "rainratepattern", "watercapacitypattern",
            "wetmeltratepattern" }));

    /** The snow method or elevation band the parameters belong to. */
    private Object owner;
    private Map values = new EnumMap(TemperatureIndexParameterType.class);
    private Map names = new EnumMap(TemperatureIndexParameterType.class);
    /** Annual patterns that give a parameter by date, by the parameter's pattern record key. */
    private Map patterns = new java.util.TreeMap(String.CASE_INSENSITIVE_ORDER);
    private int precision = 2;
    private int unitSystem = 2;

    public ElevationBandTables(Object owner) {
        this.owner = owner;
    }

    public ElevationBandTables(ElevationBandTables other, Object owner) {
        this(owner);
        Iterator it = other.values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            values.put(entry.getKey(), new ParameterValue((ParameterValue) entry.getValue()));
        }
        names.putAll(other.names);
        patterns.putAll(other.patterns);
        precision = other.precision;
        unitSystem = other.unitSystem;
    }

    public void dispose() {
        values.clear();
        names.clear();
        owner = null;
    }

    /** A table or pattern the parameters name changed: the owner computes again. */
    public void dataChanged() {
        if (owner instanceof SnowComputation) {
            ((SnowComputation) owner).setChanged(true);
        } else if (owner instanceof ElevationBand2) {
            ((ElevationBand2) owner).getNodeSelection().setChanged(true);
        }
    }

    private static boolean isName(TemperatureIndexParameterType type) {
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
                return true;
            default:
                return false;
        }
    }

    /** The value held for the parameter; an undefined value when none is. */
    private ParameterValue get(TemperatureIndexParameterType type) {
        ParameterValue value = (ParameterValue) values.get(type);
        return value != null ? value : new ParameterValue();
    }

    /** Sets the parameter from metric text; empty text removes it. */
    private void set(TemperatureIndexParameterType type, String text) {
        if (text == null || text.trim().length() == 0) {
            values.remove(type);
            return;
        }
        ParameterValue value = new ParameterValue(Defaults.DEFAULT_VALUE, ParameterValue.SI);
        value.setText(text.trim(), precision);
        values.put(type, value);
    }

    private String getName(TemperatureIndexParameterType type) {
        return (String) names.get(type);
    }

    private void setName(TemperatureIndexParameterType type, String name) {
        if (name == null || name.length() == 0) {
            names.remove(type);
        } else {
            names.put(type, name);
        }
        dataChanged();
    }

    // ---------------------------------------------------------------- the method's parameters

    public ParameterValue getBaseTemperature() {
        return get(TemperatureIndexParameterType.BASE_TEMPERATURE);
    }

    public ParameterValue getInterceptionCapacity() {
        return get(TemperatureIndexParameterType.INTERCEPTION_CAPACITY);
    }

    public void setInterceptionCapacity(String text) {
        set(TemperatureIndexParameterType.INTERCEPTION_CAPACITY, text);
    }

    public ParameterValue getLapseRate() {
        return get(TemperatureIndexParameterType.LAPSE_RATE);
    }

    public ParameterValue getLiquidWaterCapacity() {
        return get(TemperatureIndexParameterType.LIQUID_WATER_CAPACITY);
    }

    /** The melt rate ATI decay factor. */
    public ParameterValue getMeltRate() {
        return get(TemperatureIndexParameterType.MR_ATI_DECAY_FACTOR);
    }

    /** The dry melt rain rate limit. */
    public ParameterValue getGroundMelt() {
        return get(TemperatureIndexParameterType.DRY_MELT_PRECIP_LIMIT);
    }

    public ParameterValue getRainMelt() {
        return get(TemperatureIndexParameterType.RAIN_MELT_RATE);
    }

    public ParameterValue getTreeLineElevation() {
        return get(TemperatureIndexParameterType.TREE_LINE_ELEV);
    }

    public void setTreeLineElevation(String text) {
        set(TemperatureIndexParameterType.TREE_LINE_ELEV, text);
    }

    public ParameterValue getSnowRainTemperature() {
        return get(TemperatureIndexParameterType.PX_TEMPERATURE);
    }

    /** The cold content ATI snow rate limit. */
    public ParameterValue getColdContentLimit() {
        return get(TemperatureIndexParameterType.CC_ATI_SNOW_LIMIT);
    }

    public ParameterValue getColdContentDecay() {
        return get(TemperatureIndexParameterType.CC_ATI_DECAY_FACTOR);
    }

    public ParameterValue getGroundMeltRate() {
        return get(TemperatureIndexParameterType.GROUND_MELT_RATE);
    }

    public void setGroundMeltRate(String text) {
        set(TemperatureIndexParameterType.GROUND_MELT_RATE, text);
    }

    /** 1 ground melt by annual pattern, 2 a fixed rate, 0 none named. */
    public int getGroundMeltMethod() {
        String name = getName(TemperatureIndexParameterType.GROUND_MELT_METHOD);
        if (name == null) {
            return 0;
        }
        GroundMeltMethod method = GroundMeltMethod.fromInternalString(name);
        return method == null || !method.isDefined() ? 0 : method.ordinal() + 1;
    }

    public String getInterceptionPatternName() {
        return getName(TemperatureIndexParameterType.INTERCEPTION_CAPACITY_PATTERN);
    }

    public void setInterceptionPatternName(String name) {
        setName(TemperatureIndexParameterType.INTERCEPTION_CAPACITY_PATTERN, name);
    }

    public String getGroundMeltPatternName() {
        return getName(TemperatureIndexParameterType.GROUND_MELT_PATTERN);
    }

    public void setGroundMeltPatternName(String name) {
        setName(TemperatureIndexParameterType.GROUND_MELT_PATTERN, name);
    }

    public String getEvaporationPatternName() {
        return getName(TemperatureIndexParameterType.EVAPORATION_PATTERN);
    }

    public void setEvaporationPatternName(String name) {
        setName(TemperatureIndexParameterType.EVAPORATION_PATTERN, name);
    }

    /** The percent melt rate pattern. */
    public String getMeltRatePatternName() {
        return getName(TemperatureIndexParameterType.MELT_RATE_PATTERN);
    }

    public void setMeltRatePatternName(String name) {
        setName(TemperatureIndexParameterType.MELT_RATE_PATTERN, name);
    }

    /** The percent melt rate pattern, as the band names it. */
    public String getPercentPatternName() {
        return getMeltRatePatternName();
    }

    public void setPercentPatternName(String name) {
        setMeltRatePatternName(name);
    }

    public String getMrAtiColdRateTableName() {
        return getName(TemperatureIndexParameterType.MR_ATI_COLD_RATE_TABLE);
    }

    public void setMrAtiColdRateTableName(String name) {
        setName(TemperatureIndexParameterType.MR_ATI_COLD_RATE_TABLE, name);
    }

    public String getMrAtiMeltRateTableName() {
        return getName(TemperatureIndexParameterType.MR_ATI_MELT_RATE_TABLE);
    }

    public void setMrAtiMeltRateTableName(String name) {
        setName(TemperatureIndexParameterType.MR_ATI_MELT_RATE_TABLE, name);
    }

    public String getElevationEvaporationTableName() {
        return getName(TemperatureIndexParameterType.ELEVATION_EVAPORATION_TABLE);
    }

    public void setElevationEvaporationTableName(String name) {
        setName(TemperatureIndexParameterType.ELEVATION_EVAPORATION_TABLE, name);
    }

    public String getTemperatureEvaporationTableName() {
        return getName(TemperatureIndexParameterType.TEMPERATURE_EVAPORATION_TABLE);
    }

    /** The annual pattern named for a parameter under its pattern record key; null when none is. */
    public String getPatternName(String key) {
        return (String) patterns.get(key);
    }

    public void setPatternName(String key, String name) {
        if (name == null || name.length() == 0) {
            patterns.remove(key);
        } else {
            patterns.put(key, name);
        }
        dataChanged();
    }

    // ---------------------------------------------------------------- the band's names for them

    public ParameterValue getInitialStorage() {
        return getInterceptionCapacity();
    }

    public ParameterValue getMaxStorage() {
        return getLiquidWaterCapacity();
    }

    public ParameterValue getStorageCoefficient() {
        return getMeltRate();
    }

    public ParameterValue getOutflowCoefficient() {
        return getColdContentDecay();
    }

    public ParameterValue getMeltFactor() {
        return getRainMelt();
    }

    public ParameterValue getRainThreshold() {
        return getGroundMelt();
    }

    public ParameterValue getSnowThreshold() {
        return getColdContentLimit();
    }

    public ParameterValue getInitialSnowDepth() {
        return getGroundMeltRate();
    }

    public ParameterValue getMinimumValue() {
        return getSnowRainTemperature();
    }

    public ParameterValue getAreaFraction() {
        return getBaseTemperature();
    }

    public int getCalcMode() {
        return getGroundMeltMethod();
    }

    public String getTemperatureTableName() {
        return getElevationEvaporationTableName();
    }

    public String getRatingTableName() {
        return getMrAtiColdRateTableName();
    }

    public String getLapseTableName() {
        return getMrAtiMeltRateTableName();
    }

    public String getCorrectionTableName() {
        return getName(TemperatureIndexParameterType.PRECIP_EVAPORATION_TABLE);
    }

    public String getDepthTableName() {
        return getTemperatureEvaporationTableName();
    }

    public String getPrecipitationPatternName() {
        return getGroundMeltPatternName();
    }

    public String getTemperaturePatternName() {
        return getInterceptionPatternName();
    }

    public String getSnowPatternName() {
        return getMeltRatePatternName();
    }

    // ---------------------------------------------------------------- parameters by index and name

    /** The parameter whose table or pattern is named name, by its index; -1 when none is. */
    private int indexOf(TemperatureIndexParameterType type, String name) {
        String held = getName(type);
        if (held == null) {
            ParameterValue value = (ParameterValue) values.get(type);
            return value != null && name != null && name.equalsIgnoreCase(type.noBlanksName()) ? type.ordinal() : -1;
        }
        return name != null && held.equalsIgnoreCase(name) ? type.ordinal() : -1;
    }

    public int indexOfElevationTable(String name) {
        return indexOf(TemperatureIndexParameterType.ELEVATION_EVAPORATION_TABLE, name);
    }

    public int indexOfLiquidWaterCapacity(String name) {
        return indexOf(TemperatureIndexParameterType.LIQUID_WATER_CAPACITY, name);
    }

    public int indexOfMeltRate(String name) {
        return indexOf(TemperatureIndexParameterType.MR_ATI_MELT_RATE_TABLE, name);
    }

    public int indexOfColdContentLimit(String name) {
        return indexOf(TemperatureIndexParameterType.MR_ATI_COLD_RATE_TABLE, name);
    }

    public int indexOfRainMelt(String name) {
        return indexOf(TemperatureIndexParameterType.RAIN_MELT_RATE, name);
    }

    public int indexOfGroundMelt(String name) {
        return indexOf(TemperatureIndexParameterType.GROUND_MELT_PATTERN, name);
    }

    public int indexOfBaseTemperature(String name) {
        return indexOf(TemperatureIndexParameterType.BASE_TEMPERATURE, name);
    }

    public int indexOfSnowRainTemperature(String name) {
        return indexOf(TemperatureIndexParameterType.PX_TEMPERATURE, name);
    }

    public int indexOfDryMeltLimit(String name) {
        return indexOf(TemperatureIndexParameterType.DRY_MELT_PRECIP_LIMIT, name);
    }

    /** The index of the parameter when the parameters hold it, else -1. */
    public int getTableIndex(int parameterIndex) {
        TemperatureIndexParameterType[] types = TemperatureIndexParameterType.values();
        if (parameterIndex < 0 || parameterIndex >= types.length) {
            return -1;
        }
        TemperatureIndexParameterType type = types[parameterIndex];
        return values.containsKey(type) || names.containsKey(type) ? parameterIndex : -1;
    }

    /** The parameter set named name (a parameter key); null when no parameter has that key. */
    public static BaseflowFactory lookupParameterSet(String name) {
        TemperatureIndexParameterType type = TemperatureIndexParameterType.fromNoBlanksString(name);
        return type == TemperatureIndexParameterType.UNDEFINED ? null : new ModelParameter(type);
    }

    private static TemperatureIndexParameterType typeOf(ModelParameter parameter) {
        ParameterType type = parameter.getType();
        return type instanceof TemperatureIndexParameterType ? (TemperatureIndexParameterType) type
                : TemperatureIndexParameterType.UNDEFINED;
    }

    public ParameterValue getParameterValue(ModelParameter parameter) {
        return get(typeOf(parameter));
    }

    /** 0 when set, -1 when the parameter is not a value of these parameters. */
    public int setParameterValue(ModelParameter parameter, HecDouble value) {
        TemperatureIndexParameterType type = typeOf(parameter);
        if (type == TemperatureIndexParameterType.UNDEFINED || isName(type)) {
            return -1;
        }
        ParameterValue held = (ParameterValue) values.get(type);
        if (held == null) {
            held = new ParameterValue(Defaults.DEFAULT_VALUE, unitSystem);
            values.put(type, held);
        }
        held.set(value);
        return 0;
    }

    /** Sets a value from metric text, or a table or pattern name; -1 for an unknown parameter. */
    public int setParameterText(BaseflowFactory factory, String text) {
        TemperatureIndexParameterType type = TemperatureIndexParameterType.fromNoBlanksString(factory.getName());
        if (type == TemperatureIndexParameterType.UNDEFINED && factory instanceof ModelParameter) {
            type = typeOf((ModelParameter) factory);
        }
        if (type == TemperatureIndexParameterType.UNDEFINED) {
            return -1;
        }
        if (isName(type)) {
            setName(type, text == null ? null : text.trim());
        } else {
            set(type, text);
        }
        return 0;
    }

    /** The parameters that hold a value. */
    public List getParameterList() {
        List list = new ArrayList();
        Iterator it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            list.add(new ModelParameter((ParameterType) entry.getKey(), (ParameterValue) entry.getValue()));
        }
        return list;
    }

    /** The parameter's value with its limits. */
    public DataSeries getParameterSeries(ModelParameter parameter) {
        return new DataSeries(getParameterValue(parameter));
    }

    /** The unit system new values take. */
    public void setStep(int step) {
        unitSystem = step;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
        Iterator it = values.values().iterator();
        while (it.hasNext()) {
            ((ParameterValue) it.next()).setPrecision(precision);
        }
    }

    // ---------------------------------------------------------------- records

    /** Takes the records of these parameters that are not processed yet. */
    public void loadProperties(List records) {
        Iterator it = records.iterator();
        while (it.hasNext()) {
            ParameterRecord record = (ParameterRecord) it.next();
            if (record.processed) {
                continue;
            }
            String key = NameUtil.removeBlanks(record.key);
            if (PATTERN_KEYS.contains(key.toLowerCase())) {
                String name = record.value.trim();
                if (name.length() > 0) {
                    patterns.put(key, name);
                }
                record.processed = true;
                continue;
            }
            TemperatureIndexParameterType type = TemperatureIndexParameterType.fromNoBlanksString(key);
            if (type == TemperatureIndexParameterType.UNDEFINED) {
                continue;
            }
            if (isName(type)) {
                String name = record.value.trim();
                if (name.length() > 0) {
                    names.put(type, name);
                }
            } else {
                set(type, record.value);
            }
            record.processed = true;
        }
    }

    public void readParameters(List records) {
        loadProperties(records);
    }

    /** Writes the parameters under their keys, values in metric units. */
    public void writeReport(PrintWriter out) {
        Iterator it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ParameterValue value = (ParameterValue) entry.getValue();
            if (value.hasValue()) {
                out.println("     " + ((TemperatureIndexParameterType) entry.getKey()).internalName() + ": "
                        + value.format(precision));
            }
        }
        it = names.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            out.println("     " + ((TemperatureIndexParameterType) entry.getKey()).internalName() + ": " + entry.getValue());
        }
        it = patterns.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            out.println("     " + entry.getKey() + ": " + entry.getValue());
        }
    }

    public void writeSummary(PrintWriter out) {
        writeReport(out);
    }
}
