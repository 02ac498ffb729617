/*
 * Draws the pairs of a paired data table as a line with a marker at each point, with the minimum
 * and maximum labelled on both axes. refresh copies the X and Y values out of the table into two
 * arrays of equal length and repaints. paintComponent scales each pair into the plot box from
 * those arrays alone. The panel never reports changes, always allows closing, and applyChanges
 * only reads again. dispose drops the table and store, after which refresh does nothing.
 */
package hms.gui.cloud;

import hec.heclib.util.HecDoubleArray;

import hms.NodeType;
import hms.model.data.DataSource;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.border.EmptyBorder;

/**
 * The graph tab of a paired data item: its Y values over its X values as a line with a point
 * at each pair, between axes labelled with the ranges of the values. It shows the values only.
 */
public class GraphView extends ModelEditorPanel
{
    protected DataSource data;
    protected PairedDataStore store;
    /**
     * Empty until refresh finds a table. paintComponent relies on both arrays having the same
     * length.
     */
    private double[] xValues = new double[0];
    private double[] yValues = new double[0];

    public GraphView(DataSource data, PairedDataStore store)
    {
        this.data = data;
        this.store = store;
        setBackground(Color.white);
        setBorder(new EmptyBorder(12, 8, 8, 8));
        // Fills the arrays at once so the first paint has values to draw.
        refresh(NodeType.PAIRED_DATA);
    }

    public String getRecordName()
    {
        return data.getName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return false;
    }

    @Override
    public void refresh(NodeType type)
    {
        // Other node types, and a disposed panel, leave the arrays as they were.
        if (type != NodeType.PAIRED_DATA || data == null)
            return;
        HecDoubleArray x = new HecDoubleArray();
        HecDoubleArray y = new HecDoubleArray();
        // A data source that is not a PairedDataTable leaves both lists empty, which gives an
        // empty plot box.
        if (data instanceof PairedDataTable)
            ((PairedDataTable) data).getValues(x, y);
        // Uses the shorter list, so an unmatched trailing value is dropped: with 5 X values and 4
        // Y values, 4 pairs are kept.
        int count = Math.min(x.size(), y.size());
        xValues = new double[count];
        yValues = new double[count];
        for (int i = 0; i < count; i++)
        {
            xValues[i] = x.get(i);
            yValues[i] = y.get(i);
        }
        repaint();
    }

    @Override
    public boolean canClose(NodeType type)
    {
        return true;
    }

    /** Draws the values the table holds once the edits were committed. */
    public void applyChanges()
    {
        refresh(NodeType.PAIRED_DATA);
    }

    @Override
    public void dispose()
    {
        data = null;
        store = null;
        disposed = true;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Fixed margins: 70 pixels on the left for the Y labels, 20 above, 30 on the right and 40
        // below for the X labels.
        int left = 70;
        int top = 20;
        int width = getWidth() - left - 30;
        int height = getHeight() - top - 40;
        // A panel too small for the margins shows only its background.
        if (width <= 0 || height <= 0)
            return;
        g2.setColor(Color.black);
        g2.drawRect(left, top, width, height);
        if (xValues.length == 0)
            return;
        double xMin = min(xValues), xMax = max(xValues), yMin = min(yValues), yMax = max(yValues);
        // When all values are equal the range would be zero and the scaling below would divide by
        // zero. Widening it by 1 puts those points on the left or bottom edge.
        if (xMax == xMin)
            xMax = xMin + 1.0;
        if (yMax == yMin)
            yMax = yMin + 1.0;
        g2.drawString(format(yMax), 4, top + 10);
        g2.drawString(format(yMin), 4, top + height);
        g2.drawString(format(xMin), left, top + height + 16);
        String last = format(xMax);
        g2.drawString(last, left + width - g2.getFontMetrics().stringWidth(last), top + height + 16);
        g2.setColor(Color.blue);
        int previousX = 0, previousY = 0;
        for (int i = 0; i < xValues.length; i++)
        {
            // Linear scale into the box. With xMin 0, xMax 10 and a width of 200, x 5 lands 100
            // pixels right of the left edge. Y is flipped because screen rows grow downward.
            int px = left + (int) Math.round((xValues[i] - xMin) / (xMax - xMin) * width);
            int py = top + height - (int) Math.round((yValues[i] - yMin) / (yMax - yMin) * height);
            if (i > 0)
                g2.drawLine(previousX, previousY, px, py);
            // A 5 by 5 square centred on the point.
            g2.fillRect(px - 2, py - 2, 5, 5);
            previousX = px;
            previousY = py;
        }
    }

    private static String format(double value)
    {
        // Rounds to three decimals, so 2.34567 becomes 2.346.
        return String.valueOf(Math.round(value * 1000.0) / 1000.0);
    }

    private static double min(double[] values)
    {
        // Needs at least one value. paintComponent calls this only after finding the arrays
        // non-empty.
        double result = values[0];
        for (int i = 1; i < values.length; i++)
            result = Math.min(result, values[i]);
        return result;
    }

    private static double max(double[] values)
    {
        double result = values[0];
        for (int i = 1; i < values.length; i++)
            result = Math.max(result, values[i]);
        return result;
    }
}
