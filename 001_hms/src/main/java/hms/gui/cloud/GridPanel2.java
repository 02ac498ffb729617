/*
 * Plots a time-series gage's values across a time window as a line. refresh reads the gage's
 * series between the window's start and end in the gage's unit system. It copies each value with a
 * flag saying whether it is defined, formats the window ends as labels and repaints.
 * paintComponent draws only from those copies, spacing the points evenly by index and skipping
 * undefined ones. The panel never reports changes and always allows closing. dispose drops the
 * gage, window and store, so later refreshes do nothing.
 */
package hms.gui.cloud;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

import hms.NodeType;
import hms.model.data.DataStore;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeWindow;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.border.EmptyBorder;

/**
 * The graph tab of a time-series gage: its values over the time window, drawn as a line in time
 * order between axes labelled with the window's start and end and the range of the values. A
 * missing value breaks the line. It shows the values only.
 */
public class GridPanel2 extends ModelEditorPanel
{
    protected TimeSeriesGage series;
    protected TimeWindow window;
    protected DataStore store;
    /**
     * Parallel arrays of equal length. A false flag marks a missing value, and the 0.0 stored for
     * it is ignored.
     */
    private double[] values = new double[0];
    private boolean[] defined = new boolean[0];
    private String startLabel = "";
    private String endLabel = "";

    public GridPanel2(TimeSeriesGage series, TimeWindow window, DataStore store)
    {
        this.series = series;
        this.window = window;
        this.store = store;
        setBackground(Color.white);
        setBorder(new EmptyBorder(12, 8, 8, 8));
        // Reads at once so the first paint has values.
        refresh(NodeType.GAGE_WINDOW);
    }

    public String getRecordName()
    {
        return series.getGageName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return false;
    }

    /** Reads the window's values of the gage again, as the gage's table does. */
    @Override
    public void refresh(NodeType type)
    {
        // Only the gage window node type causes a read. After dispose, series is null and refresh
        // returns at once.
        if (type != NodeType.GAGE_WINDOW || series == null)
            return;
        HmsTimeSeries data = series.getDssSeries();
        // Units, start and end are set before reset and read, so the read uses them.
        data.setLocalUnitSystem(HecDataConversion.getUnitSystem(series.getUnits()));
        data.setStartTime(window.getStartTime());
        data.setEndTime(window.getEndTime());
        data.reset();
        HecTimeArray times = new HecTimeArray();
        HecDoubleArray read = new HecDoubleArray();
        data.read(times, read);
        // Takes the smaller of the series' value count and the number of values actually read, so
        // the loop stays within read.
        int count = Math.min(data.numberValues(), read.size());
        values = new double[count];
        defined = new boolean[count];
        for (int i = 0; i < count; i++)
        {
            defined[i] = read.element(i).isDefined();
            // A missing value is stored as 0.0, but it is never plotted or counted in the range
            // because defined is checked first.
            values[i] = defined[i] ? read.element(i).value() : 0.0;
        }
        // A window with no start or end time gets an empty label.
        startLabel = window.getStartTime() == null ? "" : window.getStartTime().dateAndTime();
        endLabel = window.getEndTime() == null ? "" : window.getEndTime().dateAndTime();
        repaint();
    }

    @Override
    public boolean canClose(NodeType type)
    {
        return true;
    }

    @Override
    public void dispose()
    {
        series = null;
        window = null;
        store = null;
        disposed = true;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int left = 70;
        int top = 20;
        int width = getWidth() - left - 30;
        int height = getHeight() - top - 40;
        if (width <= 0 || height <= 0)
            return;
        g2.setColor(Color.black);
        g2.drawRect(left, top, width, height);
        g2.drawString(startLabel, left, top + height + 16);
        g2.drawString(endLabel, left + width - g2.getFontMetrics().stringWidth(endLabel), top + height + 16);
        // Starting min at the largest double and max at its negative lets the first defined value
        // set both.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++)
        {
            if (!defined[i])
                continue;
            min = Math.min(min, values[i]);
            max = Math.max(max, values[i]);
        }
        // min stays above max only when no value is defined, an empty series included. Then only
        // the box and the time labels show.
        if (min > max)
            return;
        // A flat series would divide by zero below. Widening the range by 1 draws it along the
        // bottom edge.
        if (max == min)
            max = min + 1.0;
        g2.drawString(String.valueOf(Math.round(max * 1000.0) / 1000.0), 4, top + 10);
        g2.drawString(String.valueOf(Math.round(min * 1000.0) / 1000.0), 4, top + height);
        g2.setColor(Color.blue);
        // Points are spaced by index, not by time: with 5 values, steps is 4 and point 2 sits
        // halfway across. The floor of 1 keeps a single value from dividing by zero.
        int steps = Math.max(1, values.length - 1);
        boolean drawn = false;
        int previousX = 0, previousY = 0;
        for (int i = 0; i < values.length; i++)
        {
            if (!defined[i])
            {
                // Clearing drawn breaks the line, so the next defined point starts a new segment
                // and the gap is not joined.
                drawn = false;
                continue;
            }
            int px = left + (int) Math.round((double) i / steps * width);
            int py = top + height - (int) Math.round((values[i] - min) / (max - min) * height);
            if (drawn)
                g2.drawLine(previousX, previousY, px, py);
            previousX = px;
            previousY = py;
            drawn = true;
        }
    }
}
