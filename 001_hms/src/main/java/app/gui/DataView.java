/*
 * Base window for the data views. Subclasses supply createContent, and display adds that content,
 * sizes the frame 520 by 420 and places it. The close box is diverted to closeWindow, which hides
 * the frame, takes it off the dialog manager's list and disposes it. Static helpers read a
 * DataSource's DSS record into a time-series or paired-data container, substituting empty arrays
 * when nothing was read. Other helpers turn those containers into read-only tables, JFreeChart
 * graphs or a property summary, which subclasses return as content.
 */
package app.gui;

import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import hms.model.data.DataSource;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A window of the dialog manager that shows one data item, a list of items or the results of an
 * element: a table, a graph or a summary. The data of a time-series or paired-data item are read
 * from its record in the item's DSS file. Closing the window takes it off the manager's list.
 */
public abstract class DataView extends JFrame implements ManagedWindow, ResultSet {

    private final Point location;

    protected DataView(String title, Point location) {
        super(title);
        this.location = location;
        setIconImage(IconResources.getIcon("PROG_16").getImage());
        // With the default close action off and window events enabled, processWindowEvent receives
        // WINDOW_CLOSING even without a listener, so the close box always goes through
        // closeWindow.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * @return the view's content
     */
    protected abstract JComponent createContent();

    /**
     * Builds the content and places the window at its location, or in the middle of the screen.
     * @param show true to show the window at once
     */
    void display(boolean show) {
        // createContent runs here, after construction, so fields that a subclass sets in its own
        // constructor are ready when it is called.
        getContentPane().add(createContent());
        setSize(new Dimension(520, 420));
        if (location != null) {
            setLocation(location);
        } else {
            // The window is centred using the size just set. For example, a screen centre of (960,
            // 540) with a 520 by 420 frame gives a top-left corner of (700, 330).
            Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            setLocation(new Point(center.x - getWidth() / 2, center.y - getHeight() / 2));
        }
        // With show false the window is built and placed but stays hidden.
        setVisible(show);
    }

    public void closeWindow() {
        setVisible(false);
        // The check lets a view close even when no dialog manager exists.
        if (Hms.hmsDialogManager() != null) {
            Hms.hmsDialogManager().removeDataView(this);
        }
        dispose();
    }

    public void close() {
        closeWindow();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Only closing is diverted; every other window event still reaches JFrame's normal
        // handling.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeWindow();
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * @return the whole time series of the item's record; no values when there is no such record
     */
    static TimeSeriesContainer readSeries(DataSource source) {
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        if (source != null) {
            HecTimeSeries series = new HecTimeSeries(source.getDssFileName());
            series.setPathname(source.pathname());
            series.setRetrieveAllTimes(true);
            series.read(tsc, false);
            series.done();
        }
        // When the source is null or the read filled no values, empty arrays stand in. Callers can
        // then loop over values and times without null checks.
        if (tsc.values == null) {
            tsc.values = new double[0];
            tsc.times = new int[0];
        }
        return tsc;
    }

    /**
     * @return the paired data of the item's record; no ordinates when there is no such record
     */
    static PairedDataContainer readPairedData(DataSource source) {
        PairedDataContainer pdc = new PairedDataContainer();
        if (source != null) {
            HecPairedData data = new HecPairedData(source.getDssFileName());
            data.setPathname(source.pathname());
            data.read(pdc);
            data.done();
        }
        // The same substitution for paired data: no x ordinates and zero curves.
        if (pdc.xOrdinates == null) {
            pdc.xOrdinates = new double[0];
            pdc.yOrdinates = new double[0][];
        }
        return pdc;
    }

    static String timeText(int minutes) {
        HecTime time = new HecTime();
        // Callers pass entries of a TimeSeriesContainer's times array straight through.
        time.set(minutes);
        return time.dateAndTime();
    }

    static JComponent table(String[] columns, Object[][] rows) {
        JTable table = new JTable(new DefaultTableModel(rows, columns) {
            // Overriding isCellEditable makes every cell of every helper table read-only.
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        return new JScrollPane(table);
    }

    /**
     * @return a table of the times and values of the series, one column per series
     */
    static JComponent seriesTable(List names, List series) {
        // Keying rows by time merges the series into one table sorted by ascending time, with one
        // row per distinct time. For example, series A at 60 and 120 and series B at 120 and 180
        // give rows 60 (A, empty), 120 (A, B) and 180 (empty, B).
        java.util.TreeMap byTime = new java.util.TreeMap();
        for (int s = 0; s < series.size(); s++) {
            TimeSeriesContainer tsc = (TimeSeriesContainer) series.get(s);
            for (int i = 0; i < tsc.values.length; i++) {
                Object[] row = (Object[]) byTime.get(Integer.valueOf(tsc.times[i]));
                if (row == null) {
                    // Column 0 holds the time text; series s fills column s + 1. A series with no
                    // value at that time leaves its cell null.
                    row = new Object[series.size() + 1];
                    row[0] = timeText(tsc.times[i]);
                    byTime.put(Integer.valueOf(tsc.times[i]), row);
                }
                row[s + 1] = Double.valueOf(tsc.values[i]);
            }
        }
        String[] columns = new String[series.size() + 1];
        columns[0] = ResourceLoader.getString("DataView_Time");
        // Headers are matched to series by position in the two lists.
        for (int s = 0; s < names.size(); s++) {
            columns[s + 1] = String.valueOf(names.get(s));
        }
        return table(columns, (Object[][]) byTime.values().toArray(new Object[0][]));
    }

    /**
     * @return a graph of the series against time
     */
    static JComponent seriesGraph(String title, List names, List series) {
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        for (int s = 0; s < series.size(); s++) {
            TimeSeriesContainer tsc = (TimeSeriesContainer) series.get(s);
            TimeSeries line = new TimeSeries(String.valueOf(names.get(s)));
            // One HecTime is reused for the whole series and reset for each point.
            HecTime time = new HecTime();
            for (int i = 0; i < tsc.values.length; i++) {
                time.set(tsc.times[i]);
                // addOrUpdate replaces a second value at the same instant instead of throwing on
                // the duplicate.
                line.addOrUpdate(new FixedMillisecond(time.getTimeInMillis()), tsc.values[i]);
            }
            dataset.addSeries(line);
        }
        // The trailing flags ask for a legend and tooltips but no URLs.
        return new ChartPanel(ChartFactory.createTimeSeriesChart(title,
                ResourceLoader.getString("DataView_Time"), ResourceLoader.getString("DataView_Value"),
                dataset, true, true, false));
    }

    /**
     * @return a table of the x ordinates and each curve of the paired data
     */
    static JComponent pairedTable(PairedDataContainer pdc) {
        // There is one column for x plus one per curve. yOrdinates[c][i] is curve c at point i, so
        // each row reads across the curves at one x.
        String[] columns = new String[pdc.yOrdinates.length + 1];
        columns[0] = ResourceLoader.getString("DataView_X");
        for (int c = 0; c < pdc.yOrdinates.length; c++) {
            columns[c + 1] = curveLabel(pdc, c);
        }
        Object[][] rows = new Object[pdc.xOrdinates.length][columns.length];
        for (int i = 0; i < pdc.xOrdinates.length; i++) {
            rows[i][0] = Double.valueOf(pdc.xOrdinates[i]);
            for (int c = 0; c < pdc.yOrdinates.length; c++) {
                rows[i][c + 1] = Double.valueOf(pdc.yOrdinates[c][i]);
            }
        }
        return table(columns, rows);
    }

    /**
     * @return a graph of each curve of the paired data against the x ordinates
     */
    static JComponent pairedGraph(String title, PairedDataContainer pdc) {
        XYSeriesCollection dataset = new XYSeriesCollection();
        for (int c = 0; c < pdc.yOrdinates.length; c++) {
            // autoSort false keeps the points in stored order, so each line follows the x
            // ordinates as given.
            XYSeries curve = new XYSeries(curveLabel(pdc, c), false);
            for (int i = 0; i < pdc.xOrdinates.length; i++) {
                curve.add(pdc.xOrdinates[i], pdc.yOrdinates[c][i]);
            }
            dataset.addSeries(curve);
        }
        return new ChartPanel(ChartFactory.createXYLineChart(title, ResourceLoader.getString("DataView_X"),
                ResourceLoader.getString("DataView_Y"), dataset, PlotOrientation.VERTICAL, true, true, false));
    }

    private static String curveLabel(PairedDataContainer pdc, int curve) {
        // When labels are missing, too short or null at that index, curves are numbered from 1.
        // For example, an unlabelled third curve becomes DataView_Y followed by " 3".
        if (pdc.labels != null && curve < pdc.labels.length && pdc.labels[curve] != null) {
            return pdc.labels[curve];
        }
        return ResourceLoader.getString("DataView_Y") + " " + (curve + 1);
    }

    /**
     * @return a two-column table of the item's properties and, for a series, its count, range and
     * extremes
     */
    static JComponent summary(String group, DataSource source, TimeSeriesContainer tsc) {
        List rows = new java.util.ArrayList();
        rows.add(new Object[] { ResourceLoader.getString("DataView_Group"), group });
        if (source != null) {
            rows.add(new Object[] { ResourceLoader.getString("DataView_Name"), source.getName() });
            rows.add(new Object[] { ResourceLoader.getString("DataView_Description"), source.getDescription() });
            rows.add(new Object[] { ResourceLoader.getString("DataView_File"), source.getDssFileName() });
            rows.add(new Object[] { ResourceLoader.getString("DataView_Pathname"), source.pathname() });
        }
        // A null container gives only the item properties. An empty one adds units and a count of
        // 0 but no start, end or extremes.
        if (tsc != null) {
            rows.add(new Object[] { ResourceLoader.getString("DataView_Units"), tsc.units });
            rows.add(new Object[] { ResourceLoader.getString("DataView_Count"), Integer.valueOf(tsc.values.length) });
            if (tsc.values.length > 0) {
                // Minimum and maximum come from one scan seeded with the first value.
                double min = tsc.values[0];
                double max = tsc.values[0];
                for (int i = 1; i < tsc.values.length; i++) {
                    min = Math.min(min, tsc.values[i]);
                    max = Math.max(max, tsc.values[i]);
                }
                rows.add(new Object[] { ResourceLoader.getString("DataView_Start"), timeText(tsc.times[0]) });
                rows.add(new Object[] { ResourceLoader.getString("DataView_End"), timeText(tsc.times[tsc.times.length - 1]) });
                rows.add(new Object[] { ResourceLoader.getString("DataView_Minimum"), Double.valueOf(min) });
                rows.add(new Object[] { ResourceLoader.getString("DataView_Maximum"), Double.valueOf(max) });
            }
        }
        // Passing a zero-length Object[][] makes toArray return the rows typed as Object[][], as
        // the table needs.
        return table(new String[] { ResourceLoader.getString("DataView_Property"), ResourceLoader.getString("DataView_Value") },
                (Object[][]) rows.toArray(new Object[0][]));
    }
}
