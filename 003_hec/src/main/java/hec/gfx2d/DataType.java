package hec.gfx2d;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.Vector;

/**
 * A DataType refers to an associated grouping of line colors, line styles, and
 * line weights.
 */
public class DataType  
{ 
    /**
     * system file location constant.
     */
    public static final int SYSTEM_FILE_LOCATION = 0;

    /**
     * user file location constant.
     */
    public static final int USER_FILE_LOCATION = 1;

    /**
     * Undefined Data property string.
     */
    public static final String UNDEFINED = "UNDEFINED";

    /**
     * Shared fallback styles returned by getG2dLinesList for every DataType that has no lines of
     * its own.
     */
    private static final Vector defaultLineStyles = new Vector(7);

    /**
     * G2dLineProperties associated with this DataType.   
     */
    private Vector g2dLines;

    /**
     * Id of the parameter associated with this datatype, -1 if none. 
     */
    private int parameterId = -1;

    /**
     * Properties associated with this DataType.
     */
    private DataTypeProperties properties = new DataTypeProperties();

    /**
     * File location of this DataType.
     */
    private int fileLocation;

    /**
     * True if this was modified.
     */
    private boolean modified;
    /**
     * Fills the defaults once, at class load, in this order: blue, red, darker green, dark gray,
     * magenta, orange, black. The list index follows this order.
     */
    static
    {
        // Blue line
        G2dLineProperties line1 = new G2dLineProperties();
        line1.setLineColor(Color.blue);
        defaultLineStyles.add(line1);

        // Red line
        G2dLineProperties line2 = new G2dLineProperties();
        line2.setLineColor(Color.red);
        defaultLineStyles.add(line2);

        // Green line
        G2dLineProperties line3 = new G2dLineProperties();
        line3.setLineColor(Color.green.darker());
        defaultLineStyles.add(line3);

        // Gray line
        G2dLineProperties line4 = new G2dLineProperties();
        line4.setLineColor(Color.darkGray);
        defaultLineStyles.add(line4);

        // Magenta line
        G2dLineProperties line5 = new G2dLineProperties();
        line5.setLineColor(Color.magenta);
        defaultLineStyles.add(line5);

        // Orange line
        G2dLineProperties line6 = new G2dLineProperties();
        line6.setLineColor(Color.orange);
        defaultLineStyles.add(line6);

        // Black line
        G2dLineProperties line7 = new G2dLineProperties();
        line7.setLineColor(Color.black);
        defaultLineStyles.add(line7);
    }

    /**
     * DataType constructor.
     */
    public DataType()
    {
        g2dLines = new Vector();
    }

    /**
     * DataType constructor.
     * @param name String
     */
    public DataType(String name)
    {
        // Runs the no-arg constructor first so g2dLines exists before the name is set.
        this();
        setName(name);
    }

    /**
     * Add a G2dLineProperties to this DataType.
     * @param newLine G2dLineProperties
     */
    public void addG2dLineProperties(G2dLineProperties newLine)
    {
        // A null line is ignored, so g2dLines never holds null.
        if(newLine == null)
            return;
        g2dLines.add(newLine);
    }

    /**
     * Set the name of this DataType.
     * @param newName String
     */
    public void setName(String newName)
    {
        // Once the name is UNDEFINED it is fixed. setName, setParameter and setYAxisReversed all
        // do nothing on such a DataType.
        if(UNDEFINED.equals(getName()))
            return;
        properties.setName(newName);
    }

    /**
     * Get the name of this Data Type.
     * @return String
     */
    public String getName()
    {
        return properties.getName();
    }

    /**
     * Set the parameter name (ie: "Elev") associated with this DataType.
     * @param name String
     */
    public void setParameter(String name)
    {
        try
        {
            if(UNDEFINED.equals(getName()))
                return;
        }
        catch(DataSetIllegalArgumentException d)
        {
            throw d;
        }

        // The parameter name is stored before the id is worked out. The id lookup below reads it
        // back through getParameter.
        this.properties.setParameter(name);

        // Reset the parameter id
        Parameter parameter = new Parameter();
        try
        {
            // The id stays -1 when the name is null, fails Parameter.isValid, or is rejected by
            // Parameter.setParameter.
            if(getParameter() != null && Parameter.isValid(getParameter()))
            {
                try
                {
                    parameter.setParameter(getParameter());
                    this.parameterId = parameter.getParameterId();
                }
                catch(DataSetIllegalArgumentException d)
                {
                    this.parameterId = -1;
                }
            }
            else
            {
                this.parameterId = -1;
            }
        }
        catch(DataSetIllegalArgumentException d)
        {
            throw d;
        }
    }

    /**
     * Get a list of G2dLineProperties associated with this DataType. 
     * @return Vector
     */
    public Vector getG2dLinesList()
    {
        // With no lines added, this returns the shared static list itself. Adding to or changing
        // that list affects every DataType that has no lines.
        if(g2dLines.size() == 0)
        {
            return defaultLineStyles;
        }
        return g2dLines;
    }

    /**
     * Return the y axis name that this DataType is associated with. 
     * This will use the dss type associated with this DataType. 
     * @return String
     */
    public String getYAxisName()
    {
        return getYAxisName(null);
    }

    /**
     * Return the y axis name that this DataType is associated with. 
     * The passed in String, if any, is appended in parentheses.
     * @param units String
     * @return String
     */
    public String getYAxisName(String units)
    {
        StringBuffer yName = new StringBuffer();

        // Example: parameter "Elev" with type "PER-AVER" and units " ft " gives "Elev
        // PER-AVER (ft)". With type "INST-VAL" it gives "Elev (ft)".
        yName.append(getParameter());
        String tmpType = getDSSType();
        if(tmpType != null)
        { 
            tmpType = tmpType.toUpperCase();
        }
                    
        // The type is left out for INST-VAL, ALL or an empty string, compared without regard to
        // case.
        if(!("INST-VAL".equalsIgnoreCase(tmpType))&&
                !("ALL".equalsIgnoreCase(tmpType))&&
                !("".equals(tmpType))&&
                tmpType != null)
        {
            yName.append(" ");
            yName.append(getDSSType());
        }
        
        if(units != null)
        {
            yName.append(" (");
            yName.append(units.trim());
            yName.append(")");
        }
        else
        {
            // With no units, the literal text " (%S)" is appended only when a parameter id
            // was resolved.
            if(parameterId != -1)
            {
                yName.append(" (%S)");
            }
        }
        return yName.toString();
    }

    /**
     * Set the yAxis reversed flag.
     * @param inputValue boolean
     */
    public void setYAxisReversed(boolean inputValue)
    {
        if(UNDEFINED.equals(getName()))
            return;
        properties.setYAxisReversed(inputValue);
    }

    /**
     * Return True if the yAxis is reversed.
     * @return boolean
     */
    public boolean isYAxisReversed()
    {
        return this.properties.isYAxisReversed();
    }

    /**
     * Get the parameter Id associated with this DataType. If a parameter
     * has not been set, this will return -1.
     * @return int
     */
    public int getParameterId()
    {
        return this.parameterId;
    }

    /**
     * Get the parameter name assoicated with this DataType.
     * @return String
     */
    public String getParameter()
    {
        return this.properties.getParameter();
    }

    /**
     * Writing properties of this DataType; does nothing.
     * @param outStream BufferedWriter
     * @param header String
     */
    public void writeProperties(BufferedWriter outStream, String header)
    {
    }

    /**
     * Reading properties of this DataType; does nothing.
     * @param inStream BufferedReader
     * @param header String
     */
    public void readProperties(BufferedReader inStream, String header)
    {
    }

    /**
     * Get the DSS type associated with this DataType.
     * @return String
     */
    public String getDSSType()
    {
        return properties.getDssType();
    }

    /**
     * Set the DSS type associated with this DataType.
     * @param newDSSType String
     */
    public void setDSSType(String newDSSType)
    {
        properties.setDssType(newDSSType);
    }

    /**
     * Get the name of this DataType.
     * @return String
     */
    @Override
    public String toString()
    {
        return getName();
    }

    /**
     * Get whether there is a default maximum window axis value.
     * @return boolean
     */
    public boolean hasDefaultMaxAxisValue()
    {
        return properties.hasDefaultMaxAxisValue();
    }

    /**
     * Get whether there is a default minimum window axis value.
     * @return boolean
     */
    public boolean hasDefaultMinAxisValue()
    {
        return properties.hasDefaultMinAxisValue();
    }

    /**
     * Get the default min plot axis value associated with this type.
     * @return double
     */
    public double getDefaultMinAxisValue()
    {
        return properties.getDefaultMinAxisValue();
    }

    /**
     * Get the default max plot axis value associated with this type.
     * @return double
     */
    public double getDefaultMaxAxisValue()
    {
        return properties.getDefaultMaxAxisValue();
    }

    /**
     * Set the default max plot axis value
     * @param d double
     */
    public void setDefaultMaxAxisValue(double d)
    {
        this.properties.setDefaultMaxAxisValue(d);
    }

    /**
     * Set the default min plot axis value
     * @param d double
     */
    public void setDefaultMinAxisValue(double d)
    {
        this.properties.setDefaultMinAxisValue(d);
    }

    /**
     * Set whether there is a default maximum window axis value.
     * @param value boolean
     */
    public void setHasDefaultMaxAxisValue(boolean value)
    {
        this.properties.setHasDefaultMaxAxisValue(value);
    }

    /**
     * Set whether there is a default minimum window axis value.
     * @param value boolean
     */
    public void setHasDefaultMinAxisValue(boolean value)
    {
        this.properties.setHasDefaultMinAxisValue(value);
    }

    /**
     * Get the properties for this DataType.
     * @return DataTypeProperties
     */
    public DataTypeProperties getProperties()
    {
        return this.properties;
    }

    /**
     * Get whether there has been a specified viewport weight.
     * @return boolean
     */
    public boolean hasViewportWeight()
    {
       return this.properties.hasViewportWeight();
    }

    /**
     * Set whether there is a specified viewport weight.
     * @param value boolean
     */
    public void setHasViewportWeight(boolean value)
    {
        this.properties.setHasViewportWeight(value);
    }

    /**
     * Set the viewport weight.
     * @param d double
     */
    public void setViewportWeight(double d)
    {
        this.properties.setViewportWeight(d);
    }

    /**
     * Get the viewport weight.
     * @return double
     */
    public double getViewportWeight()
    {
        return this.properties.getViewportWeight();
    }

    /**
     * Set the properties for this DataType.
     * @param newProps DataTypeProperties
     */
    public void setProperties(DataTypeProperties newProps)
    {
        if(newProps == null)
        {
            return;
        }
        // The new properties replace the old ones without recomputing parameterId. The id keeps
        // the value from the last setParameter call.
        this.properties = newProps;
    }

    /**
     * Method used to set the file location property.
     * @param location - file location
     */
    public void setFileLocation(int location)
    {
        // The value is stored as given. SYSTEM_FILE_LOCATION (0) is also the default until this is
        // called.
        this.fileLocation = location;
    }

    /**
     * Method used to get the file location property.
     * @return - file location
     */
    public int getFileLocation()
    {
        return this.fileLocation;
    }

    /**
     * Get whether this DataType was modified.
     * @return boolean
     */
    public boolean isModified()
    {
        return modified;
    }

    public void setModified(boolean inModified)
    {
        modified = inModified;
    }

    /**
     * Key of this DataType: the upper-cased name followed by the dss type
     * (INST-VAL when none is set).
     */
    String getKey()
    {
        // Example: name "Flow" with a null or empty type gives "FLOWINST-VAL". Name "Stage" with
        // type "max" gives "STAGEMAX".
        String type = getDSSType();
        if(type == null || type.length() == 0)
        {
            type = "INST-VAL";
        }
        String key = (getName() + type).toUpperCase();
        return key;
    }
}
