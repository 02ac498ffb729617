package rma.util;

/**
 * A precipitation scale: white for none, then light blue, blue, green,
 * yellow, orange and red for the heaviest.
 */
public class PrecipColorContour extends ColorContour
{
    private static final double[][] STOPS = {
        {255, 255, 255}, {170, 210, 255}, {0, 90, 255}, {0, 200, 0}, {255, 255, 0}, {255, 140, 0}, {255, 0, 0}};

    protected void getRGB0(double[] d_rgb, double zVal, double minValue, double maxValue)
    {
        double f = fraction(zVal, minValue, maxValue) * (STOPS.length - 1);
        int i = Math.min((int) f, STOPS.length - 2);
        double t = f - i;
        for (int k = 0; k < 3; k++)
        {
            d_rgb[k] = STOPS[i][k] + t * (STOPS[i + 1][k] - STOPS[i][k]);
        }
    }
}
