package hec.gfx2d;

import hec.heclib.util.HecTime;

import rma.swing.RmaColor;
import rma.util.RmaDrawConst;

/**
 * Class AxisMarkerDescription stores all of the existing genral attributes
 * of an lines drawn based on data of the axis values plotted
 * on the curve attached to the axis.
 */
public class AxisMarkerDescription
{ 
	final String defaultAxis = "Y"; // string set to "X" or "Y" which axis the line is draw on.
	final String defaultValue = "0"; // string set to the axis value where the line is drawn.
	final String defaultLabelText = ""; // string set to text displayed for the marker
	final String defaultLabelColor = "black"; // string set to the color of the marker label
	final String defaultLabelPosition = null; // string set to where the label will be drawn.
	final String defaultLabelAlignment = null; // string set to how the label will be aligned 
	final String defaultLabelFont = null; // string set to teh font of the markers label;
	final String defaultLineColor = "black"; // string set to the color of the marker line
	final String defaultLineStyle = null; // string set to the style of the marker line
	final float defaultLineWidth = 1.0F;	// float set to the line width marker's marker line
	final String defaultFillColor = null; // string set to the color of the marker fill 
	final String defaultFillStyle = null; // string set to the style of the fill  
	final String defaultFillPattern = null; // string set to the fill pattern of the marker
	final boolean defaultDrawLabel = true; //boolean for if the label should be displayed
	final boolean defaultDrawLine = true; //boolean for if the line should be displayed

    /**
     String used to specify the axis where the value refers to,
     either "X" or "Y".  The default is "Y".
     */
    public String axis = defaultAxis; //"Y" if null

    /**
     String used to specify the value where the line is drawn
     either a double or a date time string.
     */
    public String value = defaultValue; //required

    /**
     String used to specify the labelText.
     The default is "".
     */
    public String labelText = defaultLabelText;

    /**
     String used for labelColor.
     The default is "black".
     */
    public String labelColor = defaultLabelColor;

    /**
     String used to specify the position of the label
     relative to the value point.
     One of the names in G2dLineProperties.LABEL_POS_NAMES.
     If null, the first position is used.
     */
    public String labelPosition = defaultLabelPosition;

    /**
     String used to specify the alignment of the label
     relative to the direction of the line string specified
     by the labelPosition.
     One of the names in G2dLineProperties.LABEL_ALIGN_NAMES.
     If null, the first alignment is used.
     */
    public String labelAlignment = defaultLabelAlignment ;

    /**
     String used for the font.
     The default is null.
     */
    public String labelFont = defaultLabelFont;

    /**
     String used for the lineColor.
     The default is "black".
     */
    public String lineColor = defaultLineColor;

    /**
     String used for the lineStyle.
     If null, a solid line is used.
     */
    public String lineStyle = defaultLineStyle;

    /**
     float used for the lineWidth.
     The default is 1.
     */
    public float lineWidth = defaultLineWidth ;

    /**
     String used for the fillColor.
     If null, the marker is not filled.
     The default is null.
     */
    public String fillColor = defaultFillColor;

    /**
     String used for the fillStyle.
     If null, the marker is not filled.
     */
    public String fillStyle = defaultFillStyle ;

    /**
     String used to specify the fill pattern in the fillStyle.
     The default is null.
     */
    public String fillPattern = defaultFillPattern;

    /**
     boolean used to display / not display the label.
     The default is true.
     */
    public boolean drawLabel = defaultDrawLabel;

    /**
     boolean used to display / not display the line.
     The default is true.
     */
    public boolean drawLine = defaultDrawLine ;
 
    /**
	 *  Constructor for the AxisMarkerDescription Object
     * Fills in the fields with default values
	 */
	public AxisMarkerDescription()
    {
        super();
    }
    
    /**
     * Copy contructor
     * @param otf
     */
    public AxisMarkerDescription(AxisMarkerDescription otf)
    {
    	// Field-by-field copy. Any field added to this class must also be copied here.
    	axis = otf.axis;
    	value = otf.value;
    	labelText = otf.labelText;
    	labelColor = otf.labelColor;
    	labelPosition = otf.labelPosition;
    	labelAlignment = otf.labelAlignment;
    	labelFont = otf.labelFont;
    	lineColor = otf.lineColor;
    	lineStyle = otf.lineStyle;
    	lineWidth = otf.lineWidth;
    	fillColor = otf.fillColor;
    	fillStyle = otf.fillStyle;
    	fillPattern = otf.fillPattern;
    	drawLabel = otf.drawLabel;
    	drawLine = otf.drawLine;
    	
    }
    

    /**
	 * Create a G2dMarkerProperties object from fields, with all the default values converted
	 * properly to standard values
	 *
	 * @exception IllegalArgumentException When a wrong field data is passed in
	 */
	public G2dMarkerProperties toMarkerProperties() throws IllegalArgumentException
	{
		G2dMarkerProperties g2mrp = new G2dMarkerProperties();
		//Process all of the input values

		// Marker line position Y-axis or X-axis
		if (axis == null)
		{
			// A null axis means Y (drawOnAxis 1). Otherwise only the first letter matters and case
			// is ignored, so "y2" or "Xaxis" are accepted. Anything else throws.
			g2mrp.drawOnAxis = 1;
		}
		else
		{
			String ax = axis.toLowerCase();
			if (ax.startsWith("y"))
			{
				g2mrp.drawOnAxis = 1;
			}
			else if(ax.startsWith("x"))
			{
				g2mrp.drawOnAxis = 0;
			}
			else
			{
				throw new IllegalArgumentException("Invalid axis field : \"" + axis + "\"");
			}
		}


		// value value : be used to match with x-axis or y-axis data
		try
        {
		    // A plain number is tried first. Only if that fails is the text read as a date/time
		    // through HecTime, and then its value() becomes the marker value. If both fail,
		    // IllegalArgumentException is thrown.
		    g2mrp.markerValue = Double.parseDouble(value);
        }
        catch(Exception e)
        {
            try
            {
		        HecTime hecTime = new HecTime();
                hecTime.set(value);
                g2mrp.markerValue = hecTime.value();
            }
            catch(Exception e2)
            {
    			throw new IllegalArgumentException("Invalid value field : \"" + value + "\"");
            }
        }

		
        // Marker label text
		if (labelText != null)
		{
			g2mrp.markerLabel = labelText;
		}

		// labelPosition
		if (labelPosition == null)
		{
			g2mrp.labelPosition = 0;
		}
		else
		{
			// MIN_VALUE marks "no match". The stored code is the array index, so reordering
			// LABEL_POS_NAMES changes what saved positions mean. Matching ignores case.
			g2mrp.labelPosition = Integer.MIN_VALUE;
			for (int i = 0; i < G2dLineProperties.LABEL_POS_NAMES.length; i++)
			{
				if (labelPosition.equalsIgnoreCase(G2dLineProperties.LABEL_POS_NAMES[i]))
				{
					g2mrp.labelPosition = i;
					break;
				}
			}
			if (g2mrp.labelPosition == Integer.MIN_VALUE)
			{
				throw new IllegalArgumentException("Invalid labelPosition field : \"" + labelPosition + "\"");
			}
		}
		
		// labelAlignment
		if (labelAlignment == null)
		{
			g2mrp.labelAlign = 0;
		}
		else
		{
			g2mrp.labelAlign = Integer.MIN_VALUE;
			for (int i = 0; i < G2dLineProperties.LABEL_ALIGN_NAMES.length; i++)
			{
				if (labelAlignment.equalsIgnoreCase(G2dLineProperties.LABEL_ALIGN_NAMES[i]))
				{
					g2mrp.labelAlign = i;
					break;
				}
			}
			if (g2mrp.labelAlign == Integer.MIN_VALUE)
			{
				throw new IllegalArgumentException("Invalid labelAlignment field : \"" + labelAlignment + "\"");
			}
		}

        //******* Convert labelColor to colors *******//
		// Are we to draw the label at all?
		if (labelColor == null)
		{
			g2mrp.drawLabel = false;
		}
        else
		{
            // we are to draw the labelet
    		g2mrp.drawLabel = true;
			g2mrp.labelColor = RmaColor.parseColorString(labelColor);
			if (g2mrp.labelColor == null)
			{
				throw new IllegalArgumentException("Invalid labelColor field : \"" + labelColor + "\"");
			}
		}
		
		//******* Convert labelFont to font *******//
		if (labelFont == null)
		{
			g2mrp.labelFont = null;
		}
		else
		{
			g2mrp.labelFont = G2dMarkerProperties.string2font(labelFont);
			// An unparseable font throws.
			if (g2mrp.labelFont == null)
			{
				throw new IllegalArgumentException("Invalid labelFont field : \"" + labelFont + "\"");
			}
		}
		
        //******* Convert lineColor to colors *******//
		// Are we to draw the line at all?
		if (lineColor == null)
		{
			g2mrp.drawLine = false;
		}
		else
		{
			// We are to draw the line
			g2mrp.drawLine = true;
			g2mrp.lineColor = RmaColor.parseColorString(lineColor);
			if (g2mrp.lineColor == null)
			{
				throw new IllegalArgumentException("Invalid lineColor field : \"" + lineColor + "\"");
			}
		}
		
		// Line Style
		if (lineStyle == null)
		{
			// A null style gives a solid line. A non-null style is passed through lookupStyle
			// without validation here, as is lineWidth below.
			g2mrp.lineStylePattern = G2dLineProperties.SOLID_STYLE_PATTERN;
		}
		else
		{
			g2mrp.lineStylePattern = G2dLineProperties.lookupStyle(lineStyle);
		}
		
		// Line Width
		g2mrp.lineWidth = lineWidth;
		
		//******* Convert fillColor to colors *******//
		if (fillColor == null)
		{// by default, set fill type to none for marker
			g2mrp.fillType = 0;
		}
		else
		{
			g2mrp.fillColor = RmaColor.parseColorString(fillColor);
			if (g2mrp.fillColor == null)
			{
				throw new IllegalArgumentException("Invalid fillColor field : \"" + fillColor + "\"");
			}
		}

		if (fillStyle == null)
		{// by default, set fill type to none for marker
			g2mrp.fillType = 0;
		}
		else if(fillColor != null)
		{
			// fillStyle is looked up only when fillColor is set; without a color it is ignored.
			// lookupFill also answers 0 for unknown names, so 0 is accepted only when the text is
			// literally "none".
			g2mrp.fillType = G2dLineProperties.lookupFill(fillStyle);
			if (g2mrp.fillType == 0 && !fillStyle.equalsIgnoreCase("none"))
			{
				throw new IllegalArgumentException("Invalid fillStyle field : \"" + fillStyle + "\"");
			}
		}

		// fillPattern
		if (fillPattern == null)
		{// by default, set fill pattern to none for marker
			g2mrp.fillPattern = 0;
		}
		else
		{
			g2mrp.fillPattern = RmaDrawConst.lookupFillPattern(fillPattern);
			// -1 is the lookup's answer for an unknown pattern name.
			if (g2mrp.fillPattern == -1)
			{
				throw new IllegalArgumentException("Invalid fillPattern field : \"" + fillPattern + "\"");
			}
		}

		// Check if label and line should be drawn
		g2mrp.drawLabel = drawLabel;
		// These assignments override the drawLabel and drawLine values set from the color checks
		// above. A null color then only leaves that color unset.
		g2mrp.drawLine = drawLine;
		
        // return the marker properties found.
		return g2mrp;
	}
}
