package hec.hecmath;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dObject;
import hec.gfx2d.SimpleDSSData;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

/**
 * This is a class that provides convenience methods for plotting and/or
 * formatting HecMath data objects.
 * Also, methods for displaying HecMath objects in the G2dDialog
 */
public class DisplayUtilities
{
    /**
     * General method for converting a HecMath object
     * into a DataContainer object using the <code>HecMath.getData(DataContainer)</code>
     * method.
     * @param mathObject HecMath object to write to a DataContainer
     * @return DataContainer object filled with data from HecMath object
     */
    public static DataContainer createDisplayObject(HecMath mathObject)
    {
        // Returns null for null input, for HecMath types other than PairedDataMath and
        // TimeSeriesMath, and when getData throws. The exception message goes to standard error.
        if (mathObject == null) return null;
        DataContainer dc = null;
        if (mathObject instanceof PairedDataMath)
        {
            dc = new PairedDataContainer();
        }
        else if (mathObject instanceof TimeSeriesMath)
        {
            dc = new TimeSeriesContainer();
        }

        if (dc == null) return null;
        try
        {
            mathObject.getData(dc);
            return dc;
        }
        catch (HecMathException e)
        {
            System.err.println(
                "Exception Occurred in PlotUtilities.creatPlotDataObject");
            System.err.println(e.getMessage());
        }
        return null;
    }

    /**
     * Get the viewport in which the curve resides in the G2dDialog
     * @param dialog G2dDialog that contains curve
     * @param data HecMath object, used by G2dDialog to plot the curve
     * @ return Viewport containing the curve
     */
    public static Viewport getViewport(G2dDialog dialog, HecMath data)
    {
        if (data == null) return null;
        // A null path from getPath() is handled by the String overload, which logs the problem and
        // returns null.
        return getViewport(dialog, data.getPath());
    }

    /**
     * Get the viewport in which the curve resides in the G2dDialog
     * @param dialog G2dDialog that contains curve
     * @param dssPath path of curve
     * @ return Viewport containing the curve
     */
    public static Viewport getViewport(G2dDialog dialog, String dssPath)
    {
        if (dssPath == null)
        {
            System.out.println("getViewport: no dataSetPath!");
            return null;
        }
        if (dialog == null)
        {
            System.out.println("getCurve: no G2dDialog!");
            return null;
        }
        // Returns the first viewport, in dialog order, holding a glyph whose path matches exactly
        // (case-sensitive String.equals). Glyphs wrapping other object types are skipped.
        Vector vpVect = dialog.getViewports();
        for (int i = 0; i < vpVect.size(); ++i)
        {
            Viewport vp = (Viewport)vpVect.get(i);
            Vector vect = vp.getGlyphVector();
            for (int j = 0; j < vect.size(); ++j)
            {
                G2dGlyph glyph = (G2dGlyph)vect.get(j);
                G2dObject go = glyph.getG2dObject();
                if (go instanceof SimpleDSSData)
                {
                    SimpleDSSData ssData = (SimpleDSSData)go;
                    // For SimpleDSSData the stored path is the receiver and is compared against
                    // dssPath, which was checked non-null above.
                    if (ssData.getDSSIdentifer().getDSSPath().equals(dssPath))
                    {
                        return vp;
                    }
                }
                else if (go instanceof TimeSeriesDataSet)
                {
                    TimeSeriesDataSet ts = (TimeSeriesDataSet)go;
                    // Here the argument is the receiver, so a TimeSeriesDataSet with a null
                    // fullName simply does not match.
                    if (dssPath.equals(ts._timeSeries.fullName))
                        return vp;
                }
            }
        }
        // Not finding the curve is reported on standard output, not thrown.
        System.out.println(
            "getViewport: failed to find Viewport for curve " + dssPath);
        return null;

    }

    /**
     * Get the G2dLine of curve resides in the G2dDialog
     * @param dialog G2dDialog that contains curve
     * @param data HecMath object, used by G2dDialog to plot the curve
     */
    public static G2dLine getCurve(G2dDialog dialog, HecMath data)
    {
        if (data == null) return null;
        return getCurve(dialog, data.getPath());
    }

    /**
     * Get the G2dLine of curve resides in the G2dDialog
     * @param dialog G2dDialog that contains curve
     * @param dssPath path of the data
     */
    public static G2dLine getCurve(G2dDialog dialog, String dssPath)
    {
        if (dssPath == null)
        {
            System.out.println("getCurve: no DSS path!");
            return null;
        }
        if (dialog == null)
        {
            System.out.println("getCurve: no G2dDialog!");
            return null;
        }
        // Same search as getViewport, but it yields the matching glyph's line. Both methods must
        // stay in step if the matching rules change.
        Vector vpVect = dialog.getViewports();
        for (int i = 0; i < vpVect.size(); ++i)
        {
            Viewport vp = (Viewport)vpVect.get(i);
            Vector vect = vp.getGlyphVector();
            for (int j = 0; j < vect.size(); ++j)
            {
                G2dGlyph glyph = (G2dGlyph)vect.get(j);
                G2dObject go = glyph.getG2dObject();
                if (go instanceof SimpleDSSData)
                {
                    SimpleDSSData ssData = (SimpleDSSData)go;
                    if (ssData.getDSSIdentifer().getDSSPath().equals(dssPath))
                    {
                        return glyph.getLine();
                    }
                }
                else if (go instanceof TimeSeriesDataSet)
                {
                    TimeSeriesDataSet ts = (TimeSeriesDataSet)go;
                    if (dssPath.equals(ts._timeSeries.fullName))
                        return glyph.getLine();
                }
            }
        }
        System.out.println("getCurve: failed to find curve for " + dssPath);
        return null;
    }
}
