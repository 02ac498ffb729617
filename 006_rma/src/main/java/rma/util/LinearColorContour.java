package rma.util;

import java.awt.Color;

/**
 * A scale of one color, from white at the minimum to the full color at the
 * maximum.
 */
public class LinearColorContour extends TwoColorColorContour
{
    public void setColor(Color c)
    {
        setMinColor(Color.white);
        setMaxColor(c);
    }

    public Color getColor()
    {
        return getMaxColor();
    }
}
