/*
 * Icon that stacks several ColorBarBase bars vertically, one per data set. Each setting it
 * receives, such as size, x limits, selection and color settings, is passed to every bar as well
 * as to its PlotIconBase base. An incoming time series goes only to the bars whose data set name
 * matches it, while the base always receives it. Bars are read by index, so entry i of a name or
 * settings list applies to bar i.
 */
package hec.dssmapgui.client;

import hec.gfx2d.PlotIconBase;
import hec.heclib.dss.DSSPathAndFilename;
import hec.io.TimeSeriesContainer;
import hec.map.LocalRect;
import hec.model.TsDataSetName;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The Icon that draws multiple color bars
 */
public class ColorBarBaseContainer extends PlotIconBase 
{
	protected String _colorSettings = null;
	/**
	 * Holds ColorBarBase objects; every loop casts the elements to that type, and paintIcon draws
	 * them top to bottom in this order.
	 */
	Vector colorBars = new Vector();
	
	/**
	 * Declared void, so this is an ordinary method rather than a constructor; it only forwards to
	 * setNumberOfColorBars.
	 */
	public void ColorBarBaseContainer(int cnt)
	{
		setNumberOfColorBars(cnt);
	}
	
	public void ColorBarBaseContainer(Vector dataSetNames)
	{
		setDataSetNames(dataSetNames);
	}	
	
	public void setNumberOfColorBars(int numberOfColorBars)
	{
	
	}
	
	/**
	 * Precondition: colorBars already holds at least names.size() bars, since bar i is given name
	 * i.
	 */
	public void setDataSetNames(Vector names)
	{
		super.setDataSetNames(names);
		setNumberOfColorBars(names.size());
		for (int i=0; i<names.size(); i++)
		{
			((ColorBarBase)colorBars.elementAt(i)).setDataSetName((String)names.elementAt(i));
		}
		
	}
	
	public void setColorSettings(String colorSettings)
	{
		// Precondition: colorSettings is non-null; every bar receives the same trimmed string.
		_colorSettings = colorSettings.trim();
		for (int i=0; i<colorBars.size(); i++)
		{
			((ColorBarBase)colorBars.elementAt(i)).setColorSettings(_colorSettings);
		}
	}

	public Vector getColorSettingsVector()
	{
		Vector v = new Vector();
		for (int i=0; i<colorBars.size(); i++)
		{
			v.add(((ColorBarBase)colorBars.elementAt(i)).getColorSettings());
		}
	
		return v;
	}
	
	
	public String getColorSettings()
	{
		// Only the first bar is consulted. A QualityColorBar answers with getAllColorSettings, and
		// an empty container returns an empty string.
		if (colorBars.size() > 0)
		{
			ColorBarBase cb = ((ColorBarBase)colorBars.elementAt(0));
			
			if (cb instanceof QualityColorBar)
			{
				return ((QualityColorBar) cb).getAllColorSettings();
			}
			return cb.getColorSettings();
		}
		return "";
	}
	
	public void clearData()
	{
		for (int i=0; i<colorBars.size(); i++)
		{
			((ColorBarBase)colorBars.elementAt(i)).clearData();
		}	
		super.clearData();
	}
	
	public void setData(TimeSeriesContainer tsc)
	{
		// Clearing every bar's data first means addData below refills the matching bars and the base class.
		for (int i=0; i<colorBars.size(); i++)
		{
			((ColorBarBase)colorBars.elementAt(i)).clearData();
		}
		super.clearData();
		addData(tsc);
	}
	
	public void setSize(Dimension dimen)
	{
		super.setSize(dimen);
		for (int i=0; i<colorBars.size(); i++)
		{
			((ColorBarBase)colorBars.elementAt(i)).setSize(dimen);
		}	
	}
	

	
    // Set the time or double x coordinate limits
	public void setXLimits(int tMin, int tMax)
	{
		super.setXLimits(tMin, tMax);
		for (int i=0; i<colorBars.size(); i++)
		{
			((ColorBarBase)colorBars.elementAt(i)).setXLimits(tMin, tMax);
		}		
	}	
	
    public void setXLimits(double tMin, double tMax)
	{
		super.setXLimits(tMin, tMax);
		for (int i=0; i<colorBars.size(); i++)
		{
			((ColorBarBase)colorBars.elementAt(i)).setXLimits(tMin, tMax);
		}
	}	
	
	public void setSelected(boolean sel)
	{
		_selected = sel;
		for (int i=0; i<colorBars.size(); i++)
		{
			((ColorBarBase)colorBars.elementAt(i)).setSelected(sel);
		}		
	}

	/**
	 * Returns the height of this icon
	 */
	public int getIconHeight()
	{
		int iconHeight = 0;
		for (int i=0; i<colorBars.size(); i++)
		{
			iconHeight += ((ColorBarBase)colorBars.elementAt(i)).getIconHeight();
		}	
		// A total of zero, from no bars or from bars without height, falls back to the base class
		// height.
		if (iconHeight == 0)
		{
			iconHeight = super.getIconHeight();
		}
		return iconHeight;
	}
	
	
	/**
	 * Paints this icon
	 */
	public void paintIcon(Component c, Graphics g,
		int x, int y)
	{
		// Example: at y 10, two bars that are each 20 high are painted at y 10 and y 30.
		int yInc = y;
		int ht;
		ColorBarBase cb;
		for (int i=0; i<colorBars.size(); i++)
		{
			cb = ((ColorBarBase)colorBars.elementAt(i));
			cb.paintIcon(c,g,x,yInc);
			ht = cb.getIconHeight();
			yInc += ht;
		}	
	}	
	
	public LocalRect getRectangle()
	{
		int w = this.getIconWidth();
		// Centered on the origin and extended downward by one base height for each extra bar: a
		// width of 40, a height of 20 and 3 bars give l -20, r 20, t -10, b 50.
		int h = super.getIconHeight();
		
		LocalRect rect = new LocalRect();
		rect.l = -(w/2);
		rect.r = rect.l + w;

		rect.t = -(h/2);
		rect.b = rect.t + h;
		
		if (colorBars.size() > 1)
		{
			rect.b += (h * (colorBars.size() - 1));
		}
		
		return rect;
	}
	
	public void addData(TimeSeriesContainer tsc)
	{
		ColorBarBase cb;
		boolean same = false;
		String name;
		for (int i=0; i<colorBars.size(); i++)
		{
			cb = ((ColorBarBase)colorBars.elementAt(i));
			same = false;
			// A bar can match only if it has a non-empty name. If the series file name is longer
			// than 4 characters, the match is tested through a DSSPathAndFilename built from the
			// full name and the parsed file path; otherwise the name must equal the full name,
			// ignoring case. Precondition: tsc.fileName is non-null.
			if ((name = cb.getDataSetName()) != null && name.length() > 0)
			{
				if (tsc.fileName.length() > 4)
				{
					DSSPathAndFilename dpf = new DSSPathAndFilename(tsc.fullName);
					dpf.setFilename(RMAIO.parsePathName(tsc.fileName));
					same = dpf.isSameName(RMAIO.parsePathName(name), false);
				}
				else
				{
					same = name.equalsIgnoreCase(tsc.fullName);
				}
			}
			if (same)
			{
				cb.setData(tsc);
			}
		}
		super.addData(tsc);
	}
	
	
	public void setColorSettings(Vector dataSetNames)
	{
		// The entries are color settings strings: one per bar when the counts match, and otherwise
		// the first entry for every bar. An empty vector changes nothing.
		if (dataSetNames.size() > 0)
		{
			if (dataSetNames.size() == colorBars.size())
			{
				for (int i=0; i<colorBars.size(); i++)
				{
					((ColorBarBase)colorBars.elementAt(i)).setColorSettings((String)dataSetNames.elementAt(i));
				}
			}
			else
			{
				for (int i=0; i<colorBars.size(); i++)
				{
					((ColorBarBase)colorBars.elementAt(i)).setColorSettings((String)dataSetNames.elementAt(0));
				}
			}
		}
	}
	
	public void setTsDataSetNames(Vector dataSets)
	{
		super.setTsDataSetNames(dataSets);

		setNumberOfColorBars(dataSets.size());
		
		TsDataSetName dataSet;
		ColorBarBase cb;
		// The loop runs over the base class's _dataSetNames but indexes dataSets and colorBars, so
		// both must be at least that long.
		for (int i=0; i<_dataSetNames.size(); i++)
		{
			dataSet = (TsDataSetName)dataSets.elementAt(i);
			cb = ((ColorBarBase)colorBars.elementAt(i));
			
			cb.setDataSetName((String)_dataSetNames.elementAt(i));
			
			// A negative _cumulativeInterval picks the plain threshold colors and any other value
			// the cumulative ones. A null choice leaves the bar unchanged, and _colorSettings ends
			// up holding the choice for the last data set.
			if (_cumulativeInterval < 0)
			{
				_colorSettings = dataSet.thresholdColors;
			}
			else
			{
				_colorSettings = dataSet.cumulativeThresholdColors;
			}
			if (_colorSettings != null)
			{
				cb.setColorSettings(_colorSettings);
			}
		}
		
	}

	

	
}
