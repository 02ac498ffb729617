package rma.util;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Maps values between a minimum and a maximum to colors. This scale runs
 * from blue at the minimum through cyan, green and yellow to red at the
 * maximum; subclasses give other scales through getRGB0. Values beyond the
 * range take the color of its end. With scaleToClipping the range is that of
 * the clipping bounds in force. Saturation and brightness (and a shade per
 * call) are applied after the scale.
 */
public class ColorContour implements Cloneable, java.io.Serializable
{
    public static final String END_LINE = "ColorContourEnd";

    protected double _minValue = 0.0;
    protected double _maxValue = 1.0;
    protected double _brightness = 1.0;
    protected double _saturation = 1.0;
    protected boolean _scaleToClipping = false;
    protected Clipping _minClipping = new Clipping();
    protected Clipping _maxClipping = new Clipping();

    public ColorContour()
    {
    }

    public double getMinValue() { return _minValue; }

    public void setMinValue(double v) { _minValue = v; }

    public double getMaxValue() { return _maxValue; }

    public void setMaxValue(double v) { _maxValue = v; }

    public double getBrightness() { return _brightness; }

    /** 1 keeps the colors, 0 makes them black */
    public void setBrightness(double b) { _brightness = Math.max(0.0, Math.min(1.0, b)); }

    public double getSaturation() { return _saturation; }

    /** 1 keeps the colors, 0 makes them gray */
    public void setSaturation(double s) { _saturation = Math.max(0.0, Math.min(1.0, s)); }

    public boolean getScaleToClipping() { return _scaleToClipping; }

    public void setScaleToClipping(boolean b) { _scaleToClipping = b; }

    public Clipping getMinClipping() { return _minClipping; }

    public void setMinClipping(Clipping c) { _minClipping = c; }

    public Clipping getMaxClipping() { return _maxClipping; }

    public void setMaxClipping(Clipping c) { _maxClipping = c; }

    /** the low end of the scale in use */
    protected double low()
    {
        return _scaleToClipping && _minClipping != null && _minClipping.isEnabled() ? _minClipping.getValue() : _minValue;
    }

    /** the high end of the scale in use */
    protected double high()
    {
        return _scaleToClipping && _maxClipping != null && _maxClipping.isEnabled() ? _maxClipping.getValue() : _maxValue;
    }

    /**
     * Puts the red, green and blue (0 to 255) of the value into d_rgb. This
     * scale runs blue, cyan, green, yellow, red.
     */
    protected void getRGB0(double[] d_rgb, double zVal, double minValue, double maxValue)
    {
        double f = fraction(zVal, minValue, maxValue);
        double r, g, b;
        if (f < 0.25)
        {
            r = 0; g = 4 * f; b = 1;
        }
        else if (f < 0.5)
        {
            r = 0; g = 1; b = 1 - 4 * (f - 0.25);
        }
        else if (f < 0.75)
        {
            r = 4 * (f - 0.5); g = 1; b = 0;
        }
        else
        {
            r = 1; g = 1 - 4 * (f - 0.75); b = 0;
        }
        d_rgb[0] = 255 * r;
        d_rgb[1] = 255 * g;
        d_rgb[2] = 255 * b;
    }

    /** the place of the value in the range, 0 to 1 */
    protected static double fraction(double zVal, double minValue, double maxValue)
    {
        if (maxValue == minValue)
        {
            return 0.0;
        }
        double f = (zVal - minValue) / (maxValue - minValue);
        return f < 0 ? 0 : (f > 1 ? 1 : f);
    }

    /**
     * Returns the opaque ARGB pixel of the value, using rgb as work space.
     */
    public int getRGB(double[] rgb, double zVal, double shade)
    {
        double lo = low();
        double hi = high();
        double z = Math.max(Math.min(lo, hi), Math.min(Math.max(lo, hi), zVal));
        getRGB0(rgb, z, lo, hi);
        double gray = (rgb[0] + rgb[1] + rgb[2]) / 3.0;
        double f = _brightness * shade;
        int[] c = new int[3];
        for (int i = 0; i < 3; i++)
        {
            double v = (gray + (rgb[i] - gray) * _saturation) * f;
            c[i] = (int) Math.round(Math.max(0.0, Math.min(255.0, v)));
        }
        return 0xff000000 | (c[0] << 16) | (c[1] << 8) | c[2];
    }

    public int getRGB(double zVal, double shade)
    {
        return getRGB(new double[3], zVal, shade);
    }

    public Color getColor(double zVal)
    {
        return getColor(zVal, 1.0);
    }

    public Color getColor(double zVal, double shade)
    {
        return new Color(getRGB(zVal, shade));
    }

    public Object clone()
    {
        try
        {
            ColorContour c = (ColorContour) super.clone();
            c._minClipping = _minClipping == null ? null : (Clipping) _minClipping.clone();
            c._maxClipping = _maxClipping == null ? null : (Clipping) _maxClipping.clone();
            return c;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Writes the settings as "Key=value" lines; the caller ends the block
     * with a ColorContourEnd line.
     */
    public void write(BufferedWriter writer) throws IOException
    {
        RMAIO.fout(writer, "MinValue=" + _minValue);
        RMAIO.fout(writer, "MaxValue=" + _maxValue);
        RMAIO.fout(writer, "Brightness=" + _brightness);
        RMAIO.fout(writer, "Saturation=" + _saturation);
        RMAIO.fout(writer, "ScaleToClipping=" + _scaleToClipping);
        RMAIO.fout(writer, "MinClipping=" + _minClipping);
        RMAIO.fout(writer, "MaxClipping=" + _maxClipping);
    }

    /**
     * Reads the lines written by write, through the ColorContourEnd line.
     */
    public void read(BufferedReader reader) throws IOException
    {
        String line;
        while ((line = reader.readLine()) != null)
        {
            line = line.trim();
            if (line.equals(END_LINE))
            {
                return;
            }
            readLine(RMAIO.getType(line, "="), RMAIO.getParam(line, "="));
        }
    }

    /** reads one setting; subclasses read their own keys first */
    protected void readLine(String key, String value)
    {
        if (key.equals("MinValue")) _minValue = RMAIO.parseDouble(value, _minValue);
        else if (key.equals("MaxValue")) _maxValue = RMAIO.parseDouble(value, _maxValue);
        else if (key.equals("Brightness")) setBrightness(RMAIO.parseDouble(value, _brightness));
        else if (key.equals("Saturation")) setSaturation(RMAIO.parseDouble(value, _saturation));
        else if (key.equals("ScaleToClipping")) _scaleToClipping = Boolean.valueOf(value).booleanValue();
        else if (key.equals("MinClipping") && Clipping.parse(value) != null) _minClipping = Clipping.parse(value);
        else if (key.equals("MaxClipping") && Clipping.parse(value) != null) _maxClipping = Clipping.parse(value);
    }
}
