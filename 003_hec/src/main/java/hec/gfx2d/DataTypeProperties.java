package hec.gfx2d;

import java.io.BufferedWriter;

import rma.util.RMAIO;

/**
 * Plain holder of a DataType's display settings. Every field is a primitive or a String, so copies
 * share no mutable state.
 */
public class DataTypeProperties implements Cloneable
{

    static final boolean defaultYAxisReversed = false;
    static final boolean defaultHasDefaultMinAxisValue = false;
    static final boolean defaultHasDefaultMaxAxisValue = false;
    static final boolean defaultHasViewportWeight = false;
    
    /**
     * Field initializers below repeat these defaults. Keep the two in step.
     */
    static final double defaultViewportWeight = 1;

    /**
     * Default max key.
     */
    static final String defaultMaxKey = "Default Max";
    /**
     * Default min key.
     */
    static final String defaultMinKey = "Default Min";
    /**
     * viewport weight key.
     */
    static final String viewportWeightKey = "Viewport Weight";

    /**
     * Reversed plot key.
     */
    static final String yAxisReversedKey = "Y Axis Reversed";
    /**
     * Parameter key.
     */
    static final String parameterKey = "parameter";
    /**
     * Name key.
     */
    static final String nameKey = "name";
    /**
     * dss type key.
     */
    static final String typeKey = "type";

    private String name = "";
    private String parameter = "";
    /**
     * A new instance starts as type INST-VAL, which DataType.getYAxisName leaves out of the axis
     * label.
     */
    private String dssType = "INST-VAL";
    private boolean yAxisReversed = false;
    private boolean hasDefaultMinAxisValue = false;
    private boolean hasDefaultMaxAxisValue = false;
    private boolean hasViewportWeight = false;   
    /**
     * Min and max read 0.0 until set. Check the matching has* flag before using them.
     */
    private double defaultMaxAxisValue;
    private double defaultMinAxisValue;
    private double viewportWeight = defaultViewportWeight;

    static final String viewportWeightKeyLower = "viewportWeight";

    public DataTypeProperties()
    {
    }
    
	public DataTypeProperties(DataTypeProperties other) {
		this();
        // A null source leaves every field at its default.
        if (other == null)
        {
            return;
        }
        this.name = other.name;
        this.parameter = other.parameter;      
        this.dssType = other.dssType;

        this.yAxisReversed = other.yAxisReversed;
        this.hasDefaultMinAxisValue = other.hasDefaultMinAxisValue;
        this.hasDefaultMaxAxisValue = other.hasDefaultMaxAxisValue;
        this.hasViewportWeight = other.hasViewportWeight;
        this.defaultMaxAxisValue = other.defaultMaxAxisValue;
        this.defaultMinAxisValue = other.defaultMinAxisValue;
        this.viewportWeight = other.viewportWeight;
		
	}

    /**
     * Returns the default display axis maximum value.
     * Caution, a value "should" be set using setHasDefaultMaxAxisValue(boolean value)
     * prior to getting values from this property.
     * @return double
     */
    public double getDefaultMaxAxisValue()
    {
        return this.defaultMaxAxisValue;
    }

    /**
     * Set an initial display axis maximum value.
     * @param max double
     */
    public void setDefaultMaxAxisValue(double max)
    {
        this.defaultMaxAxisValue = max;
    }

    /**
     * Set an initial display axis minimum value.
     * @param min double
     */
    public void setDefaultMinAxisValue(double min)
    {
        this.defaultMinAxisValue = min;

    }

    /**
     * Sets whether this is a default display axis maximum value.
     * @param value boolean
     */
    public void setHasDefaultMaxAxisValue(boolean value)
    {
        this.hasDefaultMaxAxisValue = value;

    }

    /**
     * Sets whether this is a default display axis minimum value.
     * @param value boolean
     */
    public void setHasDefaultMinAxisValue(boolean value)
    {
        this.hasDefaultMinAxisValue = value;

    }

    /**
     * Sets whether y axis is reversed.
     * @param value boolean
     */
    public void setYAxisReversed(boolean value)
    {
        this.yAxisReversed = value;

    }

    /**
     * Returns the default display axis minimum value.
     * Caution, a value "should" be set using setHasDefaultMinAxisValue(boolean value)
     * prior to getting values from this property.
     * @return double
     */
    public double getDefaultMinAxisValue()
    {
        return this.defaultMinAxisValue;
    }

    /**
     * Returns whether there's a default display axis maximum value.
     * @return boolean
     */
    public boolean hasDefaultMaxAxisValue()
    {
        return this.hasDefaultMaxAxisValue;
    }

    /**
     * Returns whether there's a viewport weight.
     * @return boolean
     */
    public boolean hasViewportWeight()
    {
        return this.hasViewportWeight;
    }

    /**
     * Sets whether there's a viewport weight.
     * @param value boolean
     */
    public void setHasViewportWeight(boolean value)
    {
        this.hasViewportWeight = value;
    }

    /**
     * Returns whether there's a default display axis minimum value.
     * @return boolean
     */
    public boolean hasDefaultMinAxisValue()
    {
        return this.hasDefaultMinAxisValue;
    }

    /**
     * Returns whether y axis is reversed
     * @return boolean
     */
    public boolean isYAxisReversed()
    {
        return this.yAxisReversed;
    }

    /**
     * Get the dss type of this plot.
     * @return String
     */
    public String getDssType()
    {
        return dssType;
    }

    /**
     * Set the parameter.
     * @param param String
     */
    public void setParameter(String param)
    {
        this.parameter = param;
    }

    /**
     * Set the dss type of this plot.
     * @param newType String
     */
    public void setDssType(String newType)
    {
        this.dssType = newType;
    }

    /**
     * Set the name of this plot.
     * @param newName String
     */
    public void setName(String newName)
    {
        this.name = newName;
    }

    /**
     * Get the name of this plot.
     * @return String
     */
    public String getName()
    {
        return name;
    }

    /**
     * Get the parameter of this plot.
     * @return String
     */
    public String getParameter()
    {
        return this.parameter;
    }

    /**
     * Set the viewport weight.
     * @param value double
     */
    public void setViewportWeight(double value)
    {
        this.viewportWeight = value;
    }

    /**
     * Get the viewport weight.
     * @return double
     */
    public double getViewportWeight()
    {
        return this.viewportWeight;
    }

    /**
     * Write properties associated with this object to a BufferedWriter.
     * @param writer BufferedWriter
     */
    public void writeProperties(BufferedWriter writer)
    {
        if (writer == null)
        {
            return;
        }
        // The indent comes from PropertiesSerializer's recursion depth, so it must be incremented
        // before getIndent is called.
        PropertiesSerializer.incrementRecursion();
        String indent = PropertiesSerializer.getIndent();

        // Name, parameter and type are always written. A null value is written as the text "null".
        RMAIO.fout(writer, indent + nameKey + "=" + name);
        RMAIO.fout(writer, indent + parameterKey + "=" + parameter);
        RMAIO.fout(writer, indent + typeKey + "=" + dssType);
        // The optional settings are written only when set. A missing key in the output means the
        // default (false, no min or max, no weight).
        if (yAxisReversed)
        {
            RMAIO.fout(writer,
                       indent + yAxisReversedKey + "=" + this.yAxisReversed);
        }

        if (hasDefaultMinAxisValue)
        {
            RMAIO.fout(writer,
                       indent + defaultMinKey + "=" + this.defaultMinAxisValue);
        }

        if (hasDefaultMaxAxisValue)
        {
            RMAIO.fout(writer,
                       indent + defaultMaxKey + "=" +
                       this.defaultMaxAxisValue);
        }

    	if(hasViewportWeight)
    	{
			RMAIO.fout(writer,
					   indent + viewportWeightKey + "=" +
					   this.viewportWeight);
    	}
    }

    /**
	 * Returns a copy of this.
	 */
	@Override
	public Object clone() {
		try {
			// super.clone copies every field. Since these are primitives and Strings, the clone is
			// independent of this object.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// The copy constructor gives the same field-by-field result.
			return new DataTypeProperties(this);
		}
	}
}
