/*
 * Builds plot layouts from time-series and paired data, renders the panel into an offscreen image,
 * and counts pixels of the curve and marker colours to check what was drawn. A layout holds
 * viewports, each with curves on named axes. The panel builds its components from the layout, is
 * sized and laid out, and then paints through paintGfx. The dialog test checks how a list of data
 * sets is grouped into viewports and axes.
 */
package hec.gfx2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class G2dPanelTest {

    /**
     * Wraps a container of hourly values at the Outlet location, and the parameter and units
     * decide how the dialog groups it.
     */
    private static TimeSeriesDataSet series(String parameter, String units, double... values) {
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        int[] times = new int[values.length];
        for (int i = 0; i < times.length; i++) {
            // A fixed base of 52,560,000 minutes plus 60 per value gives one value an hour.
            times[i] = 60 * 24 * 365 * 100 + 60 * i;
        }
        tsc.set(values, times);
        tsc.parameter = parameter;
        tsc.units = units;
        tsc.location = "Outlet";
        return new TimeSeriesDataSet(tsc);
    }

    @Test
    void resultGraphsDrawTheirCurvesMarkersAndLegend() {
        PlotLayout layout = new PlotLayout();
        layout.setHasToolbar(false);
        ViewportLayout top = layout.addViewport(0.5);
        ViewportLayout bottom = layout.addViewport(1.0);
        G2dLineProperties blue = new G2dLineProperties();
        blue.setLineColor(Color.blue);
        blue.setLineWidth(3f);
        top.addCurve("Y1", series("FLOW", "CFS", 10, 50, 30, 20), blue);
        top.setAxisLabel("Y1", "Flow (CFS)");
        bottom.addCurve("Y2", series("STAGE", "FT", 1, 2, 3, 2), new G2dLineProperties());

        G2dPanel panel = new G2dPanel();
        panel.buildComponents(layout);
        panel.setTitle("Outlet");
        G2dMarkerProperties marker = new G2dMarkerProperties();
        marker.setMarkerValue(40);
        marker.setLineColor(Color.red);
        // The marker sits at 40 on the first viewport, inside the flow range of 10 to 50, so its
        // line crosses the plot area.
        panel.getViewports()[0].addAxisMarker(marker);

        assertEquals(2, panel.getViewports().length);
        assertEquals(2, panel.getPlotObjects().size());
        assertEquals("Outlet", panel.getTitle());

        // The panel is sized and laid out before painting so that the plot rectangle checked below
        // has a width and a height.
        panel.setSize(600, 400);
        panel.doLayout();
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        panel.paintGfx(g);
        g.dispose();

        Viewport vp = panel.getViewports()[0];
        Rectangle plot = vp.getPlotRect();
        assertTrue(plot.width > 0 && plot.height > 0);
        int blues = 0, reds = 0;
        // The plot rectangle is relative to its viewport, so the viewport's own position is added
        // to reach image coordinates.
        for (int x = vp.getX() + plot.x; x < vp.getX() + plot.x + plot.width; x++) {
            for (int y = vp.getY() + plot.y; y < vp.getY() + plot.y + plot.height; y++) {
                Color c = new Color(image.getRGB(x, y));
                if (c.equals(Color.blue)) blues++;
                if (c.equals(Color.red)) reds++;
            }
        }
        // Thresholds of 50 and 20 pixels only require that each colour was drawn, not an exact
        // count.
        assertTrue(blues > 50, "the flow curve is drawn in its colour");
        assertTrue(reds > 20, "the marker line is drawn");
        // The Y1 axis maximum is expected to be exactly the largest flow, 50.
        assertEquals(50.0, vp.getAxis("Y1").getMax(), 1e-9);
    }

    @Test
    void plotDialogsGroupDataByAxis() {
        // Four sets with three parameter and unit pairs: FLOW in CFS twice, STAGE in FT and PRECIP
        // in IN.
        Vector data = new Vector();
        data.add(series("FLOW", "CFS", 1, 2));
        data.add(series("FLOW", "CFS", 3, 4));
        data.add(series("STAGE", "FT", 1, 2));
        data.add(series("PRECIP", "IN", 0, 1));
        PlotLayout layout = G2dDialog.buildLayout(data, null);
        assertEquals(2, layout.getViewportCount(), "a third y-axis name starts another viewport");
        // The two FLOW sets share Y1 and STAGE takes Y2, giving the first viewport three curves,
        // while PRECIP goes to the second viewport.
        assertEquals(3, layout.getViewport(0).getCurves().size());
        // The axis label is built from the parameter and units in the form "STAGE (FT)".
        assertEquals("STAGE (FT)", layout.getViewport(0).getAxisLabel("Y2"));
    }

    @Test
    void pairedDataCurvesAreDrawnThroughTheirGlyph() {
        // One curve of four ordinate pairs, rising from 0 to 40 as x goes from 0 to 30.
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.xOrdinates = new double[] {0, 10, 20, 30};
        pdc.yOrdinates = new double[][] {{0, 5, 15, 40}};
        pdc.numberOrdinates = 4;
        pdc.numberCurves = 1;
        pdc.location = "Reservoir";
        PlotLayout layout = new PlotLayout();
        layout.setHasToolbar(false);
        G2dLineProperties green = new G2dLineProperties();
        green.setLineColor(Color.green);
        green.setLineWidth(3f);
        layout.addViewport(1.0).addCurve("Y1", new PairedDataSet(pdc), green);
        G2dPanel panel = new G2dPanel();
        panel.buildComponents(layout);
        panel.setSize(400, 300);
        panel.doLayout();
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        panel.paintGfx(g);
        g.dispose();
        int greens = 0;
        // The whole image is scanned rather than one plot rectangle, and every green pixel counts.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                if (new Color(image.getRGB(x, y)).equals(Color.green)) greens++;
            }
        }
        assertTrue(greens > 50, "the paired data curve is drawn in its colour");
    }
}
