package rma.util;

/**
 * A scale around the color wheel, red at the minimum through yellow, green,
 * cyan and blue to magenta at the maximum, so that near values differ.
 */
public class RGBColorContour extends ColorContour
{
    protected void getRGB0(double[] d_rgb, double zVal, double minValue, double maxValue)
    {
        int rgb = java.awt.Color.HSBtoRGB((float) (fraction(zVal, minValue, maxValue) * 5.0 / 6.0), 1.0f, 1.0f);
        d_rgb[0] = (rgb >> 16) & 0xff;
        d_rgb[1] = (rgb >> 8) & 0xff;
        d_rgb[2] = rgb & 0xff;
    }
}
