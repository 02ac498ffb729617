/*
 * Describes a marker line drawn across a viewport at one axis value. It reuses the line settings
 * of G2dLineProperties under its own "Marker_" prefix and adds a value, a label, a label flag and
 * an axis. writeExtra adds the marker lines inside the parent's block, and assignValue handles
 * marker keys before passing the rest to the parent. Its defaults live under Marker_ keys, but
 * loadDefaults stores only the line colour, width and style plus the two marker defaults.
 */
package hec.gfx2d;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.swing.RmaColor;
import rma.util.RMAIO;

/**
 * A marker line across a viewport at a value of one of its axes, with an optional label.
 * Axes: 0 is X1, 1 is Y1, 2 is Y2, 3 is X2.
 */
public class G2dMarkerProperties extends G2dLineProperties
{
	/**
	 * A separate prefix keeps marker defaults from overwriting the Line_ ones.
	 */
	private static final String CLS_NAME = "Marker_";
	public static final String END_TAG = "Marker End";

	public double markerValue;
	public String markerLabel = "";
	public boolean drawLabel;
	/**
	 * This initial value is replaced in the constructor by the registered default.
	 */
	public int drawOnAxis = 1;

	static
	{
		// Superclass initialisation runs first, so the Line_ defaults exist before the Marker_
		// ones are added.
		init();
	}

	/**
	 * Static, so it hides the parent's init rather than overriding it. It registers the line
	 * defaults under Marker_ and then the two marker-only keys.
	 */
	public static void init()
	{
		registerDefaults(CLS_NAME);
		setDefault(CLS_NAME + "drawLabel", false);
		setDefault(CLS_NAME + "drawOnAxis", 1);
	}

	public G2dMarkerProperties()
	{
		// The parent constructor reads Marker_ keys, which the static block has already
		// registered.
		super(CLS_NAME);
		drawLabel = getDefaultBoolean(CLS_NAME + "drawLabel");
		drawOnAxis = getDefaultInt(CLS_NAME + "drawOnAxis");
	}

	public G2dMarkerProperties(G2dMarkerProperties other)
	{
		// set copies the line fields; the marker fields are copied afterwards, and the label
		// string is shared.
		this();
		set(other);
		markerValue = other.markerValue;
		markerLabel = other.markerLabel;
		drawLabel = other.drawLabel;
		drawOnAxis = other.drawOnAxis;
	}

	public Object getClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			return new G2dMarkerProperties(this);
		}
	}

	public double getMarkerValue() { return markerValue; }
	public void setMarkerValue(double v) { markerValue = v; }
	public String getMarkerLabel() { return markerLabel; }
	public void setMarkerLabel(String s) { markerLabel = s == null ? "" : s; }
	public boolean getDrawLabel() { return drawLabel; }
	public void setDrawLabel(boolean b) { drawLabel = b; }
	public int getDrawOnAxis() { return drawOnAxis; }
	public void setDrawOnAxis(int axis) { drawOnAxis = axis; }

	protected void writeExtra(BufferedWriter out, String indent)
	{
		RMAIO.fout(out, indent + "markerValue=" + markerValue);
		RMAIO.fout(out, indent + "markerLabel=" + markerLabel);
		RMAIO.fout(out, indent + "drawLabel=" + drawLabel);
		RMAIO.fout(out, indent + "drawOnAxis=" + drawOnAxis);
		RMAIO.fout(out, indent + "labelColor=" + RmaColor.color2String(labelColor));
		RMAIO.fout(out, indent + "labelFont=" + font2string(labelFont));
	}

	protected void assignValue(String type, String p)
	{
		// Marker keys are checked first; anything else, including every line key, goes to the
		// parent.
		if (type.equalsIgnoreCase("markerValue")) markerValue = Double.parseDouble(p);
		else if (type.equalsIgnoreCase("markerLabel")) markerLabel = p;
		else if (type.equalsIgnoreCase("drawLabel")) drawLabel = "true".equalsIgnoreCase(p);
		else if (type.equalsIgnoreCase("drawOnAxis")) drawOnAxis = Integer.parseInt(p);
		else if (type.equalsIgnoreCase("labelColor")) labelColor = RmaColor.parseColorString(p);
		else if (type.equalsIgnoreCase("labelFont")) labelFont = string2font(p);
		else super.assignValue(type, p);
	}

	public static String getFileName()
	{
		return "markerDefaults";
	}

	/**
	 * Reads a whole block, but only five values go into the table. Fill, symbol and label defaults
	 * under Marker_ keep their registered values.
	 */
	public static boolean loadDefaults(BufferedReader reader)
	{
		if (reader == null)
		{
			return false;
		}
		G2dMarkerProperties prop = new G2dMarkerProperties();
		prop.readProperties(reader, END_TAG);
		setDefault(CLS_NAME + "lineColor", prop.lineColor);
		setDefault(CLS_NAME + "lineWidth", prop.lineWidth);
		setDefault(CLS_NAME + "lineStyle", lookupStyleName(prop.lineStylePattern));
		setDefault(CLS_NAME + "drawLabel", prop.drawLabel);
		setDefault(CLS_NAME + "drawOnAxis", prop.drawOnAxis);
		return true;
	}

	/**
	 * A fresh instance holds the Marker_ defaults, with markerValue 0 and an empty label, because
	 * those two have no defaults.
	 */
	public static boolean writeDefaults()
	{
		BufferedWriter out = PlotDefaultsManager.getDefaults().getBufferedWriter(G2dMarkerProperties.class);
		if (out == null)
		{
			return false;
		}
		new G2dMarkerProperties().writeProperties(out, END_TAG);
		try
		{
			out.close();
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}
}
