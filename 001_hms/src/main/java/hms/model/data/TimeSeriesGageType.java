/*
 * Lists the time-series gage types, each carrying a display label that toString returns and
 * fromString matches back to a constant. getEquivalentCompType turns a type into its explorer node
 * type, and dataType gives the same value for every constant.
 */
package hms.model.data;

/**
 * Time-series gage types are identified by label (written as "Gage Type:" in the .gage file);
 * dataType distinguishes them from grids and paired data.
 */
public enum TimeSeriesGageType implements DataTyped {
    AIR_PRESSURE("Air Pressure"),
    ALTITUDE("Altitude"),
    CONCENTRATION("Concentration"),
    CROP_COEFFICIENT("Crop Coefficient"),
    ET_GAGE("Evapotranspiration"),
    FLOW_GAGE("Discharge"),
    HUMIDITY("Humidity"),
    PERCENT("Percent"),
    PRECIP_GAGE("Precipitation"),
    SEDIMENT_LOAD("Sediment Load"),
    SOLAR_RADIATION("Solar Radiation"),
    STAGE_GAGE("Stage"),
    SWE_GAGE("Snow Water Equivalent"),
    TEMPERATURE_GAGE("Temperature"),
    WINDSPEED("Windspeed"),
    UNKNOWN("Unknown");

    /**
     * Set only by the constructor; fromString compares input text against this label, so changing
     * a label changes which saved text maps to the constant.
     */
    private String label;

    TimeSeriesGageType(String label)
    {
        this.label = label;
    }

    /**
     * Every constant returns 0; nothing here varies by gage type.
     */
    public int dataType()
    {
        return 0;
    }

    public String toString()
    {
        return (this.label);
    }

    /**
     * Matches labels, ignoring case. Null or unmatched text yields UNKNOWN.
     */
    public static TimeSeriesGageType fromString(String text)
    {
        // values() comes in declaration order, so the first constant with a matching label wins;
        // for example, "discharge" matches FLOW_GAGE's "Discharge", and "unknown" reaches UNKNOWN
        // through the loop itself.
        TimeSeriesGageType[] types = TimeSeriesGageType.values();
        for (int i = 0; i < types.length; i++)
        {
            if (types[i].toString().equalsIgnoreCase(text))
            {
                return (types[i]);
            }
        }
        return (UNKNOWN);
    }

    /**
     * The explorer node type of a gage of this type; UNKNOWN maps to NodeType.UNKNOWN.
     */
    public static hms.NodeType getEquivalentCompType (TimeSeriesGageType type)
    {
        // A null type makes this switch throw NullPointerException; every constant except UNKNOWN
        // has its own case, so only UNKNOWN reaches the default.
        switch (type)
        {
            case AIR_PRESSURE: return hms.NodeType.AIR_PRESSURE_GAGE;
            case ALTITUDE: return hms.NodeType.ALTITUDE_GAGE;
            case CONCENTRATION: return hms.NodeType.CONCENTRATION_GAGE;
            case CROP_COEFFICIENT: return hms.NodeType.CROP_COEFFICIENT_GAGE;
            case ET_GAGE: return hms.NodeType.ET_GAGE;
            case FLOW_GAGE: return hms.NodeType.FLOW_GAGE;
            case HUMIDITY: return hms.NodeType.HUMIDITY_GAGE;
            case PERCENT: return hms.NodeType.PERCENT_GAGE;
            case PRECIP_GAGE: return hms.NodeType.PRECIP_GAGE;
            case SEDIMENT_LOAD: return hms.NodeType.SEDIMENT_LOAD_GAGE;
            case SOLAR_RADIATION: return hms.NodeType.SOLAR_RADIATION_GAGE;
            case STAGE_GAGE: return hms.NodeType.STAGE_GAGE;
            case SWE_GAGE: return hms.NodeType.SWE_GAGE;
            case TEMPERATURE_GAGE: return hms.NodeType.TEMPERATURE_GAGE;
            case WINDSPEED: return hms.NodeType.WINDSPEED_GAGE;
            default: return hms.NodeType.UNKNOWN;
        }
    }
}
