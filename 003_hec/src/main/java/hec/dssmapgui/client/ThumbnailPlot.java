package hec.dssmapgui.client;

import hec.gfx2d.PlotIcon;
import hec.heclib.util.ColorBase;
import hec.heclib.util.HecDouble;
import hec.io.TimeSeriesContainer;
import hec.model.TsDataSetName;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

/**
 * 
 * Renders the thumbnail plot. In order to save memory, the Ylimits don't just rely on this
 * plot's data and start at 0:  they come from the plots and user input.  But the y limits get reset
 * in PlotIcon when data gets added...so the Ylimits might get too low or too high without this class
 * 
 * I overrode PlotIcon's setColorSettings, so that in dealing with CumulativeColorBarContainer, the dataset
 * won't get a new color every time a new data point comes in.
 */
public class ThumbnailPlot extends PlotIcon {
	// since Plot Icon can update when it's Y limits expand...
	// I get this when I add a data,
	// cycle through the values, along with the data set names to see which
	// color
	// it should be...
	Vector _originalCurveColors = null;

	/**
	 * constructor
	 */
	public ThumbnailPlot() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param width
	 * @param height
	 */
	public ThumbnailPlot(int width, int height) {
		super();
		setCumulative(width, height);
	}

	/**
	 * sets the y limits from the thumbnail min/max of each data set
	 * 
	 * @see hec.gfx2d.PlotIcon#setTsDataSetNames
	 */
	@Override
	public void setTsDataSetNames(Vector tsDataSetNames) {
		super.setTsDataSetNames(tsDataSetNames);

		TsDataSetName tsDataSet;
		
		for (int dsIdx = 0; dsIdx < tsDataSetNames.size(); dsIdx++) {
			tsDataSet = (TsDataSetName) tsDataSetNames.elementAt(dsIdx);
			HecDouble hdMinVal = new HecDouble();
			HecDouble hdMaxVal = new HecDouble();
			
			tsDataSet.getThumbnailMinMax(hdMinVal, hdMaxVal);

			// Each data set's thumbnail range is applied in turn; a range counts when either end
			// is defined.
			if (hdMinVal.isDefined() || hdMaxVal.isDefined())
				setYLimits(hdMinVal.value(), hdMaxVal.value());
		}
	}

	/**
	 * this method renders the thumbnail plot by calling super class's paintIcon
	 * And draws the outside border of the icon. Also draws the border for the
	 * icon if it is currently selected.
	 * 
	 * @see hec.gfx2d.PlotIcon#paintIcon
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The plain border is drawn after the plot so the plot cannot paint over it.
		super.paintIcon(c, g, x, y);

		// make sure to display the border.
		g.setColor(_borderColor);
		g.drawRect(x, y, getIconWidth(), getIconHeight());

		if (_selected) {
			// Draw graph legened item heighlight border.
			g.setColor(_borderColor);
			g.drawLine(x, y + getIconHeight(), x + getIconWidth(), y + getIconHeight());
			g.drawLine(x + getIconWidth(), y, x + getIconWidth(), y + getIconHeight());
			g.drawLine(x, y, x, y + getIconHeight());
			g.drawLine(x, y, x + getIconWidth(), y);

			g.drawLine(x - 1, y + getIconHeight() + 1, x + getIconWidth() + 1, y + getIconHeight() + 1);
			g.drawLine(x + getIconWidth() + 1, y - 1, x + getIconWidth() + 1, y + getIconHeight() + 1);
			g.drawLine(x - 1, y - 1, x - 1, y + getIconHeight() + 1);
			g.drawLine(x - 1, y - 1, x + getIconWidth() + 1, y - 1);

			g.drawLine(x - 2, y + getIconHeight() + 2, x + getIconWidth() + 2, y + getIconHeight() + 2);
			g.drawLine(x + getIconWidth() + 2, y - 2, x + getIconWidth() + 2, y + getIconHeight() + 2);
			g.drawLine(x - 2, y - 2, x - 2, y + getIconHeight() + 2);
			g.drawLine(x - 2, y - 2, x + getIconWidth() + 2, y - 2);
		}
	}

	/**
	 * Assigns the original curve color of the matching data set to the curve
	 * that is about to be added, so each data set keeps its own color.
	 * 
	 */
	@Override
	public void addData(TimeSeriesContainer tsc) {
		int i;
		// The palette is captured once, before any data is added, so later additions still see the
		// original color of each data set.
		if (_originalCurveColors == null) {
			_originalCurveColors = new Vector();
			for (i = 0; i < _curveColors.size(); i++) {
				_originalCurveColors.addElement(_curveColors.elementAt(i));
			}
		}
		for (i = 0; i < _dataSetNames.size(); i++) {
			// Matching is by substring, so every data set name containing the container's full
			// name gets its color copied.
			if (((String) _dataSetNames.elementAt(i)).indexOf(tsc.fullName) > -1) {
				// copy over the color from the original curve color
				int numberCurves = 0;
				if (_yData != null) {
					numberCurves = _yData.size();
				}
				if (i < _originalCurveColors.size()) {
					Color cp = (Color) _originalCurveColors.elementAt(i);
					// The new curve will be at index numberCurves, the current count of y data
					// arrays; its color slot is replaced if present, otherwise appended.
					if (_curveColors.size() > numberCurves) {
						_curveColors.setElementAt(cp, numberCurves);
					} else {
						_curveColors.addElement(cp);
					}
				}
			}
		}

		super.addData(tsc);
	}// addData

	/**
	 * Method for setting the color settings for this icon. The new
	 * colorTableSettings string is parsed and colors set. Since we don't want
	 * to draw in specific value/color pairs for this class, only care about the
	 * colors...
	 * 
	 * @param colorTableSettings
	 *            color settings string decribing a color table
	 */
	@Override
	public void setColorSettings(String colorTableSettings) {
		Vector levels = new Vector();
		Vector colors = new Vector();
		// Level values are discarded; only the colors are used.
		ColorBase.parseSettingsString(colorTableSettings, levels, colors, false);
		setColors(colors);
	}

}
