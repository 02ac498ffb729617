/*
 * Manages a list of cumulative color bars, rebuilding it on request so that each new bar takes the
 * container's current cumulative interval, accumulation type and x limits.
 */
package hec.dssmapgui.client;

import java.awt.Color;

/**
 * Container for cumulative color bars
 */
public class CumulativeColorBarContainer extends ColorBarBaseContainer
{

    /**
     * Initialized with One cumulative color bar
     */
    public CumulativeColorBarContainer()
    {
        _borderColor = new Color(0, 0, 255);
        // Starts with one bar built from the inherited interval, type and limits as they stand at
        // this point.
        setNumberOfColorBars(1);
    }

    public CumulativeColorBarContainer(int interval, int type)
    {
        _borderColor = new Color(0, 0, 150);
        setCumulative(interval, type);
    }

    public void setCumulative(int interval, int type)
    {
        super.setCumulative(interval, type);
    }

    public int getCumulativeInterval()
    {
        return super.getCumulativeInterval();
    }

    public void setNumberOfColorBars(int count)
    {
        // Existing bars are discarded first, so a count of zero or less leaves the container
        // empty.
        colorBars.removeAllElements();
        for(int i = 0; i < count; i++)
        {
            CumulativeColorBar cb = new CumulativeColorBar(_cumulativeInterval, _accumulationType);
            cb.setXLimits(_minXSet, _maxXSet);
            colorBars.add(cb);
        }
    }
}
