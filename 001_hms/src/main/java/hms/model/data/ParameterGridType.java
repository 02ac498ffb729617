/*
 * Lists the kinds of parameter grid as an enum whose constants each carry a display label.
 * toString returns that label, and fromString matches text against it, ignoring case, with UNKNOWN
 * as the result when nothing matches. dataType reports 2 for every constant. getEquivalentCompType
 * maps a constant to its hms.NodeType grid counterpart.
 */
package hms.model.data;

public enum ParameterGridType implements DataTyped {
    AIR_PRESSURE("Air Pressure"),
    ALBEDO("Albedo"),
    COLD_CONTENT("Cold Content"),
    COLD_CONTENT_ATI("Cold Content ATI"),
    CROP_COEFFICIENT("Crop Coefficient"),
    ELEVATION("Elevation"),
    ENERGY("Energy"),
    HUMIDITY("Humidity"),
    /**
     * Labels need not match constant names. IMPERVIOUS_AREA is "Percent Impervious Area" and
     * SCS_CURVE_NUMBER is "Curve Number", so fromString("Impervious Area") returns UNKNOWN.
     */
    IMPERVIOUS_AREA("Percent Impervious Area"),
    LIQUID_WATER_CONTENT("Liquid Water Content"),
    MELT_RATE_ATI("Melt Rate ATI"),
    MOISTURE_DEFICIT("Moisture Deficit"),
    PERCOLATION_RATE("Percolation Rate"),
    POROSITY("Porosity"),
    PRECIPITATION("Precipitation"),
    SATURATION("Saturation"),
    SCS_CURVE_NUMBER("Curve Number"),
    SNOW_DEPTH("Snow Depth"),
    SNOW_WATER_EQUIVALENT("Snow Water Equivalent"),
    SOLAR_RADIATION("Solar Radiation"),
    STORAGE_CAPACITY("Storage Capacity"),
    STORAGE_COEFFICIENT("Storage Coefficient"),
    TEMPERATURE("Temperature"),
    WATER_CONTENT("Water Content"),
	WATER_POTENTIAL("Water Potential"),
	WIND_SPEED("Wind Speed"),
    /**
     * Its label "Unknown" is matched like any other label, and UNKNOWN is also what fromString
     * returns when nothing matches.
     */
    UNKNOWN("Unknown");
	

    /**
     * Returned by toString, and so also the text that fromString compares against.
     */
    private String label;
    
    ParameterGridType(String label)
    {
        this.label = label;
    }
    
    public int dataType()
    {
        // Every grid type reports 2, whereas PairedDataType.dataType reports 1.
        return 2;
    }
    
    public String toString()
    {
        return (this.label);
    }
    
    public static ParameterGridType fromString(String text)
    {
        // values() is scanned in declaration order, and the first label equal to text (ignoring
        // case) wins. The labels are distinct, so at most one can match.
        ParameterGridType[] types = ParameterGridType.values();
        for (int i = 0; i < types.length; i++)
        {
            // The label is the receiver, so a null text compares false for every constant and the
            // method returns UNKNOWN without throwing.
            if (types[i].toString().equalsIgnoreCase(text))
            {
                return (types[i]);
            }
        }
        return (UNKNOWN);
    }
    
    public static hms.NodeType getEquivalentCompType (ParameterGridType type)
    {
        // UNKNOWN is the only constant that no branch covers, so it keeps this starting value.
        // Every other constant maps to its own grid NodeType, for example SCS_CURVE_NUMBER to
        // CURVE_NUMBER_GRID. A constant added to the enum without a branch here also ends as
        // NodeType.UNKNOWN.
        hms.NodeType compType = hms.NodeType.UNKNOWN;
        
        // type.equals is called on the argument, so a null type throws NullPointerException.
        if (type.equals(COLD_CONTENT))
            compType = hms.NodeType.COLD_CONTENT_GRID;
        else if (type.equals(COLD_CONTENT_ATI))
            compType = hms.NodeType.COLD_CONTENT_ATI_GRID;
        else if (type.equals(CROP_COEFFICIENT))
            compType = hms.NodeType.CROP_COEFFICIENT_GRID;
        else if (type.equals(ELEVATION))
            compType = hms.NodeType.ELEVATION_GRID;
        else if (type.equals(IMPERVIOUS_AREA))
            compType = hms.NodeType.IMPERVIOUS_AREA_GRID;
        else if (type.equals(MELT_RATE_ATI))
            compType = hms.NodeType.MELT_RATE_ATI_GRID;
        else if (type.equals(MOISTURE_DEFICIT))
            compType = hms.NodeType.MOISTURE_DEFICIT_GRID;
        else if (type.equals(PERCOLATION_RATE))
            compType = hms.NodeType.PERCOLATION_RATE_GRID;
        else if (type.equals(PRECIPITATION))
            compType = hms.NodeType.PRECIPITATION_GRID;
        else if (type.equals(SCS_CURVE_NUMBER))
            compType = hms.NodeType.CURVE_NUMBER_GRID;
        else if (type.equals(LIQUID_WATER_CONTENT))
            compType = hms.NodeType.LIQUID_WATER_CONTENT_GRID;
        else if (type.equals(SNOW_WATER_EQUIVALENT))
            compType = hms.NodeType.SNOW_WATER_EQUIVALENT_GRID;
        else if (type.equals(STORAGE_CAPACITY))
            compType = hms.NodeType.STORAGE_CAPACITY_GRID;
        else if (type.equals(TEMPERATURE))
            compType = hms.NodeType.TEMPERATURE_GRID;
		else if (type.equals(SOLAR_RADIATION))
            compType = hms.NodeType.SOLAR_RADIATION_GRID;
        else if (type.equals(STORAGE_COEFFICIENT))
            compType = hms.NodeType.STORAGE_COEFFICIENT_GRID;
        else if (type.equals(WATER_CONTENT))
            compType = hms.NodeType.WATER_CONTENT_GRID;
        else if (type.equals(WATER_POTENTIAL))
            compType = hms.NodeType.WATER_POTENTIAL_GRID;
        else if (type.equals(AIR_PRESSURE))
        	compType = hms.NodeType.AIR_PRESSURE_GRID;
        else if (type.equals(HUMIDITY))
        	compType = hms.NodeType.HUMIDITY_GRID;
        else if (type.equals(WIND_SPEED))
        	compType = hms.NodeType.WIND_SPEED_GRID;
        else if (type.equals(ENERGY))
        	compType = hms.NodeType.ENERGY_GRID;
        else if (type.equals(ALBEDO))
        	compType = hms.NodeType.ALBEDO_GRID;
      	else if(type.equals(SNOW_DEPTH))
        	compType = hms.NodeType.SNOW_DEPTH_GRID;
      	else if(type.equals(POROSITY))
      		compType = hms.NodeType.POROSITY_GRID;
      	else if(type.equals(SATURATION))
          	compType = hms.NodeType.SATURATION_GRID;
        
        return (compType);
    }
}
