package hec.dssmapgui.client;

import hec.io.TimeSeriesContainer;

import java.awt.Color;

/**
 * Class to display a color bar for the given cumulative interval and type.
 */
public class CumulativeColorBar extends ColorBarBase{
	
	/**
	 * Constructor can set the interval and type if known, or they can be set later.
	 */
	public CumulativeColorBar(){
		_borderColor = new Color(0,75,0);
	}
	/**
	 * The border color must be set here as well, since this constructor does not chain to the
	 * no-argument one.
	 */
	public CumulativeColorBar(int interval, int type){
		_borderColor = new Color(0,75,0);
		super.setCumulative(interval, type);
	}

	/**
	 * Sets the color parameters for this class from the given settings string.
	 * @param colorSettingsString String containing the color parameters.
	 */
	public void setColorSettings(String colorSettingsString){
		super.parseColorSettings(colorSettingsString);
		// Parsing fills _colorValues and _colorsArray. These are then applied as the bar's colors,
		// so the order of the two calls matters.
		super.setColorValues(_colorValues, _colorsArray);
	}
	/**
	 * Sets the times and values from the time series container and
	 * limits the x range to its start and end time.
	 * @param tsc time series container holding the times and values
	 */
	public void setData(TimeSeriesContainer tsc)
	{
		// The x range is taken from the container's start and end times rather than from the times
		// array itself.
		super.setData(tsc.times, tsc.values);
		setXLimits(tsc.startTime, tsc.endTime);
	}
	
	public void setCumulative(int interval, int type){
		super.setCumulative(interval, type);
	}

	
}
