/*
 * Maps a value between minValue and maxValue onto a terrain color ramp. A percentage falls
 * linearly from c_strt (0.7) at minValue to c_end (0) at maxValue. Bands on that percentage then
 * give red, green and blue values from 0 to 255. For example, minValue gives 0.7, which is red 51,
 * green 255, blue 0; maxValue gives 0, which is white.
 */
package rma.util;

public class TerrainColorContour extends ColorContour
{

    static final double twhite = 0.0;
    static final double tred = 0.2;
    static final double tyellow = 0.5;
    static final double tgreen = 0.75;
    static final double tcyan = 0.95;
    /**
     * These are non-final statics, so a change to them affects every instance.
     */
    static double c_strt = 0.7;
    static double c_end = 0.0;

    /**
     * This allocates a new three-element array on each call.
     */
    protected double[] getRGB0(double zVal, double minValue,
                               double maxValue)
    {
        double[] d_rgb = new double[3];
        getRGB0(d_rgb, zVal, minValue, maxValue);
        return d_rgb;
    }

    protected void getRGB0(double[] d_rgb, double zVal, double minValue, double maxValue)
    {
        /**
         * Maps the value onto a scale running from white (0) through red,
         * yellow and green to cyan; anything outside the scale is black.
         */

        double percentz = c_strt - (c_strt - c_end) * (zVal - minValue) / (maxValue - minValue);
        // A value above maxValue gives a negative percentage and comes out black. If maxValue
        // equals minValue, the division yields NaN or an infinity, which also falls through to
        // black.
        if ((percentz >= twhite) && (percentz < tred))
        {
            d_rgb[0] = 180 + 75 * (tred - percentz) / tred;
            d_rgb[1] = 65 + 190 * (tred - percentz) / tred;
            d_rgb[2] = 255 * (tred - percentz) / tred;
        }
        else if ((percentz >= tred) && (percentz < tyellow))
        {
            d_rgb[0] = 180 + 75 * (percentz - tred) / (tyellow - tred);
            ;
            d_rgb[1] = 65 + 190 * (percentz - tred) / (tyellow - tred);
            ;
            d_rgb[2] = 0;
        }
        else if ((percentz >= tyellow) && (percentz < tgreen))
        {
            // The divisor 1.0 - tgreen equals tgreen - tyellow (0.25), so red falls from 255 at
            // 0.5 to 0 at 0.75.
            d_rgb[0] = 255 * (tgreen - percentz) / (1.0 - tgreen);
            ;
            d_rgb[1] = 255;
            d_rgb[2] = 0;
        }
        else if ((percentz >= tgreen) && (percentz < tcyan))
        {
            d_rgb[0] = 0;
            d_rgb[1] = 255;
            d_rgb[2] = 255 * (percentz - tgreen) / (tcyan - tgreen);
            ;
        }
        else
        {
            d_rgb[0] = 0;
            d_rgb[1] = 0;
            d_rgb[2] = 0;
        }
        return;
    }

}
