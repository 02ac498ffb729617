/*
 * Maps a value to a color by blending red, green and blue, each in a straight line, from the
 * minimum color to the maximum color. It saves both colors as key=value lines after the
 * superclass's own lines and reads them back the same way.
 */
package rma.util;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * A scale that blends from the minimum color to the maximum color.
 */
public class TwoColorColorContour extends ColorContour
{
    protected Color _minColor = Color.white;
    protected Color _maxColor = Color.blue;

    public Color getMinColor() { return _minColor; }

    public void setMinColor(Color c) { _minColor = c; }

    public Color getMaxColor() { return _maxColor; }

    public void setMaxColor(Color c) { _maxColor = c; }

    protected void getRGB0(double[] d_rgb, double zVal, double minValue, double maxValue)
    {
        double f = fraction(zVal, minValue, maxValue);
        // The channels stay unrounded doubles: for white to blue with f 0.5, red and green are
        // 127.5 and blue is 255.
        d_rgb[0] = _minColor.getRed() + f * (_maxColor.getRed() - _minColor.getRed());
        d_rgb[1] = _minColor.getGreen() + f * (_maxColor.getGreen() - _minColor.getGreen());
        d_rgb[2] = _minColor.getBlue() + f * (_maxColor.getBlue() - _minColor.getBlue());
    }

    public void write(BufferedWriter writer) throws IOException
    {
        super.write(writer);
        RMAIO.fout(writer, "MinColor=" + RMAIO.getRGBString(_minColor));
        RMAIO.fout(writer, "MaxColor=" + RMAIO.getRGBString(_maxColor));
    }

    protected void readLine(String key, String value)
    {
        // Only keys ending in "Color" are parsed. A MinColor or MaxColor whose value does not
        // parse goes to the superclass like any other key.
        Color c = key.endsWith("Color") ? RMAIO.parseRGBString(value) : null;
        if (key.equals("MinColor") && c != null) _minColor = c;
        else if (key.equals("MaxColor") && c != null) _maxColor = c;
        else super.readLine(key, value);
    }
}
