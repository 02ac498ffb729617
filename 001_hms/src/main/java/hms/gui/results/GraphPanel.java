/*
 * Shows simulation results as a stacked time-series graph in a Swing panel, which takes its series
 * from results dropped onto it or passed in directly. Callers first register DataDisplayInfo
 * descriptors through setDisplayInfo or a drop. Each descriptor is resolved against one of the
 * DataManager stores into an ElementResult and a GraphTaskHandler, and the three are kept in
 * index-aligned lists. rebuildGraph then reads every descriptor's matching series, converts it to
 * one shared unit system and sorts it by plot category into a PlotLayout of viewports, with paired
 * categories sharing one viewport on Y1 and Y2. loadSeries swaps fresh data into a curve that is
 * already drawn, and close or removeInfo release the results and detach the handlers.
 */
package hms.gui.results;

import hec.gfx2d.G2dComponent;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.PlotPropertiesDialog;
import hec.gfx2d.PrintProperties;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.TimeSeriesGlyph;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.HecDataConversion;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ResultSeriesDataSet;
import hms.model.data.TimeSeriesCategory;
import hms.run.ElementResult;

import app.gui.ResultSet;
import hms.gui.plot.HmsPlotDefaults;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Serves as the drop target for its own area and prints by handing the page to the inner G2dPanel,
 * so both behaviours follow whatever rebuildGraph last built.
 */
public class GraphPanel extends JPanel
   implements DropTargetListener, Printable
{
    /**
     * The inner plotting component, which receives a new PlotLayout on every rebuild that finds at
     * least one plottable series; the outer panel only hosts it in the centre of a BorderLayout.
     */
    protected G2dPanel graphPanel;
    /**
     * The result window that holds this panel; close sets it to null, so closeWithOwner must read
     * it before calling close.
     */
    protected ResultSet owner;
    protected PrintProperties printProperties = new PrintProperties();
    protected Project project;
    protected DataDisplayInfo displayInfo;
    /**
     * infos, seriesSources and curveAdapters are parallel lists: entry k of each belongs to the
     * same descriptor, and the last two may hold null at k when no result was found; every add and
     * remove has to touch all three at the same index.
     */
    protected ArrayList infos;
    protected ArrayList seriesSources;
    protected ArrayList curveAdapters;
    /**
     * Zero means no unit system has been chosen yet; rebuildGraph adopts the system of the first
     * non-empty series it reads, and convertUnits brings every later series into that system.
     */
    protected int unitSystem = 0;

    public GraphPanel(ResultSet owner, Project project)
    {
        super();
        this.owner = owner;
        this.project = project;

        infos = new ArrayList();
        seriesSources = new ArrayList();
        curveAdapters = new ArrayList();
        displayInfo = null;

        graphPanel = new G2dPanel();
        graphPanel.setIgnorePopupPlotEvents( true );
        setLayout(new BorderLayout());
        add(graphPanel, BorderLayout.CENTER);
        // With no descriptors yet, every key map is empty, so rebuildGraph skips the layout and
        // only repaints the empty G2dPanel.
        rebuildGraph();
        // The DropTarget registers this panel as its own listener, so the drag and drop methods
        // below receive the events for the whole panel area.
        new DropTarget(this, this);
    }

    /**
     * Hides the panel and then releases everything it holds; the lists themselves are not cleared,
     * so the panel is not meant to be filled again after this.
     */
    public void close()
    {
        setVisible(false);
        // Slots for descriptors without a result hold null, and calling dispose on them throws
        // NullPointerException, which is caught so that the loop reaches every entry.
        for (Iterator i = seriesSources.iterator(); i.hasNext(); )
        {
            ElementResult ts = (ElementResult)i.next();
            try {ts.dispose();}
            catch (NullPointerException e) {}
        }
        // Handler slots may be null for the same reason, and here they are skipped with an
        // explicit check.
        for (Iterator i = curveAdapters.iterator(); i.hasNext(); )
        {
            GraphTaskHandler da = (GraphTaskHandler)i.next();
            if (da != null) da.detach();
        }
        owner = null;
    }

    public void closeWithOwner()
    {
        // The owner is copied first because close() clears the field; if the panel was already
        // closed the copy is null and the NullPointerException from rs.close() is swallowed.
        ResultSet rs = owner;

        close();
        try
        {
            rs.close();
            rs = null;
        }
        catch (NullPointerException e)
        {
        }
    }

    /**
     * Makes info the current descriptor only when addInfo reports that a result backs it, whether
     * newly found or already present; a descriptor without a result is still kept in infos but
     * does not replace displayInfo.
     */
    public synchronized void setDisplayInfo(DataDisplayInfo info)
    {
        if (addInfo(info)) displayInfo = info;
    }

    /**
     * Returns true without adding anything when a matching descriptor is already held, so the same
     * series is never registered twice. Otherwise it looks up the result in the store chosen by
     * the source type and records whether the store's copy is current.
     */
    private boolean addInfo(DataDisplayInfo info)
    {
        if ( containsInfo(info) ) return true;

        infos.add(info);
        ElementResult ts = null;
        // Source types 1, 2 and 4 are looked up by source and element name only, type 3 also by
        // group name; any other type leaves ts null, so the descriptor is kept with no data behind
        // it.
        if (info.getSourceType() == 1)
        {
            ts = DataManager.getTimeSeriesStore().getResult( info.getSourceName(), info.getElementName(), false);
            // The expired flag is the inverse of isCurrent; rebuildGraph later adds the expired
            // note to the legend title if any descriptor carries this flag.
            if (DataManager.getTimeSeriesStore().isCurrent( info.getSourceName(), info.getElementName() )) info.setExpired( false );
            else info.setExpired( true );
        }
        else if (info.getSourceType() == 2)
        {
            ts = DataManager.getGridStore().getResult( info.getSourceName(), info.getElementName(), false);
            if (DataManager.getGridStore().isCurrent( info.getSourceName(), info.getElementName() )) info.setExpired( false );
            else info.setExpired( true );
        }
        else if (info.getSourceType() == 4)
        {
            ts = DataManager.getBasinStore().getResult( info.getSourceName(), info.getElementName(), false );
            if (DataManager.getBasinStore().isCurrent( info.getSourceName(), info.getElementName() )) info.setExpired( false );
            else info.setExpired( true );
        }
        else if (info.getSourceType() == 3)
        {
            ts = DataManager.getPairedDataStore().getResult
                    (
                        info.getSourceName(), info.getGroupName(), info.getElementName(), false
                    );
            if (DataManager.getPairedDataStore().isCurrent( info.getSourceName(), info.getGroupName(), info.getElementName() )) info.setExpired( false );
            else info.setExpired( true );
        }

        // The info stays in infos even when no result was found, with a null source and handler at
        // its index. Only that case returns false, and setDisplayInfo then keeps the previous
        // displayInfo.
        seriesSources.add(ts);

        GraphTaskHandler da = null;

        if (ts != null)
        {
            // The handler is built with this panel passed twice and tied to the result, and
            // receives the descriptor so that it knows which series it serves.
            da = new GraphTaskHandler(this, this, ts);
            da.setInfo(info);
        }
        curveAdapters.add(da);

        return ts != null;
    }
    /**
     * Compares with DataDisplayInfo.matches rather than equals, so two distinct objects that
     * describe the same series count as duplicates.
     */
    private boolean containsInfo(DataDisplayInfo info)
    {
        boolean found = false;
        for (Iterator i = infos.iterator(); i.hasNext(); )
        {
            DataDisplayInfo di = (DataDisplayInfo) i.next();
            if (di.matches( info ))
            {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Looks for any descriptor of the given source type whose source name equals the argument
     * under the DataSettings collator, so the result depends on that collator's comparison rules
     * rather than on exact string equality.
     */
    public synchronized boolean hasInfo(int type, String element)
    {
        DataDisplayInfo info;
        boolean found = false;
        for (Iterator i = infos.iterator(); i.hasNext(); )
        {
            info = (DataDisplayInfo) i.next();
            if (info.getSourceType() == type)
            {
                if (DataSettings.getCollator().equals(info.getSourceName(), element))
                {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Clears the current descriptor if it matches, then, when a matching entry exists, drops the
     * entries at one index from all three parallel lists.
     */
    public synchronized void removeInfo(DataDisplayInfo info)
    {
        if (displayInfo != null && displayInfo.matches( info )) displayInfo = null;
        if ( containsInfo(info) )
        {
            // The index comes from indexOf, which compares with equals, while the check above
            // compares with matches.
            int index = infos.indexOf(info);
            infos.remove(info);
            ElementResult ts = (ElementResult)seriesSources.get(index);
            try 
            {
               ts.dispose();
            }
            catch (NullPointerException e) {}
            finally
            {
               // The removal sits in finally so the source list shrinks even when dispose throws
               // on a null slot, which keeps the three lists aligned; the handler removal below
               // follows the same pattern.
               seriesSources.remove(index);
            }
            GraphTaskHandler da = (GraphTaskHandler)curveAdapters.get(index);
            try
            {
               da.detach();
            }
            catch (NullPointerException e) {}
            finally
            {
               curveAdapters.remove(index);
            }
        }
    }

    public synchronized int getInfoCount()
    {
        return infos.size();
    }

    public void showPropertiesDialog()
    {
        // The dialog is given the inner G2dPanel and so edits the plot that is currently built;
        // the second constructor argument is passed as true.
        PlotPropertiesDialog ppd = new PlotPropertiesDialog(Hms.hmsFrame(), true);
        ppd.setTitle("Graph Properties");
        ppd.setG2dPanel(graphPanel);
        ppd.pack();
        ppd.setVisible(true);
    }

    /**
     * Both scheduling methods post their task to the Swing event queue instead of running it, so
     * callers on other threads never touch the components directly.
     */
    protected void scheduleRedraw()
    {
        SwingUtilities.invokeLater( new ExpiredLegendTask(this) );
    }

    protected void scheduleRefresh()
    {
        SwingUtilities.invokeLater( new LegendUpdateTask(this) );
    }

    /**
     * Returns true as soon as one descriptor is flagged expired, and false for an empty list.
     */
    final boolean hasEnabledInfo()
    {
        Iterator it = infos.iterator();
        boolean found = false;
        while (it.hasNext())
        {
            DataDisplayInfo info = (DataDisplayInfo)it.next();
            if (info.isExpired())
            {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Refreshes the data of one curve already on the graph without rebuilding the layout, so
     * viewports, axes and styles stay as they are.
     */
    public synchronized void loadSeries(ElementResult ts, DataDisplayInfo info)
    {
        ResultSeriesDataSet rsds = null;
        TimeSeriesContainer tsc;

        // Only the first series whose parameter name equals the descriptor's, ignoring case, is
        // read; the loop breaks after it whether or not it held values.
        Iterator i = ts.getSeriesByCategory(TimeSeriesCategory.ALL).iterator();
        while (i.hasNext())
        {
            HmsTimeSeries s = (HmsTimeSeries)i.next();
            if (!s.getParameter().toString().equalsIgnoreCase(info.getParameterName()))
            {
                continue;
            }

            tsc = new TimeSeriesContainer();
            s.read(tsc, false);

            // An empty series yields no data set, and the method then returns before repainting,
            // so the old curve keeps its previous values.
            if (tsc.numberValues > 0)
            {
               // Conversion uses the unit system already fixed by rebuildGraph, so the new values
               // match the axis units of the curve being replaced.
               convertUnits(tsc);
               rsds = new ResultSeriesDataSet(tsc, info);
            }
            break;
        }

        if (rsds == null)
        {
            return;
        }

        // replace the data of the first curve that shows this info
        Viewport[] vps = graphPanel.getViewports();
        boolean found = false;
        Vector v;
        TimeSeriesGlyph o;
        ResultSeriesDataSet rdsb;
        // The two loops stop at the first glyph whose data set matches, so if the same descriptor
        // were drawn twice, only one curve would be updated.
        for (int u = 0; u < vps.length; u++)
        {
            v = vps[u].getGlyphVector();
            for (int j = 0; j < v.size(); j++)
            {
                try
                {
                    // Glyphs that are not time-series glyphs holding a ResultSeriesDataSet throw
                    // ClassCastException here and are skipped.
                    o = (TimeSeriesGlyph)v.get(j);
                    rdsb = (ResultSeriesDataSet)o.getG2dObject();
                    if (!rdsb.getDisplayInfo().matches(info))
                    {
                        continue;
                    }
                    // Only the values are copied into the existing data set; the glyph and its
                    // style are left in place.
                    rdsb.setData(rsds.getData());
                    found = true;
                }
                catch (ClassCastException cce)
                {
                    continue;
                }
                if (found)
                {
                    break;
                }
            }
            if (found)
            {
                break;
            }
        }
        graphPanel.paintGfx();
        // After the immediate repaint, a LegendUpdateTask is queued so that the legend is
        // refreshed on the event thread.
        scheduleRefresh();
    }

    /**
     * Throws away the current plot and builds a new one from every held descriptor: it counts
     * distinct names to choose a title, reads and converts each matching series, sorts it by plot
     * category, and then lays the categories out in viewports.
     */
    public synchronized void rebuildGraph()
    {
        // These maps serve only as sets of distinct source, group, element and parameter names;
        // their sizes decide the title below.
        HashMap cKeys = new HashMap();
        HashMap dKeys = new HashMap();
        HashMap eKeys = new HashMap();
        HashMap gKeys = new HashMap();

        // one list of data sets per plot category
        final List plots = new ArrayList(19);
        // The list holds 27 vectors, so category indexes 0 to 26 from getPlotIndex are valid; the
        // capacity given to the ArrayList only sizes its first allocation.
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());
        plots.add(new Vector());

        Iterator i = infos.iterator();
        DataDisplayInfo dsi = null;
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        int r;
        // Despite its name this flag records whether any descriptor is expired, and it adds the
        // expired suffix to the legend title.
        boolean anyEnabledInfos = false;
        while (i.hasNext())
        {
           dsi = (DataDisplayInfo) i.next();
           cKeys.put(dsi.getSourceName(), new Boolean(true));
           dKeys.put(dsi.getGroupName(), new Boolean(true));
           eKeys.put(dsi.getElementName(), new Boolean(true));
           gKeys.put(dsi.getParameterName(), new Boolean(true));
        }

        String title = null;
        int basinCount = cKeys.size();
        int elementCount = eKeys.size();
        int parameterCount = gKeys.size();

        // A HashMap accepts a null key, so each map gets at least one entry per descriptor even
        // when a name is null; in practice this is true exactly when infos is not empty.
        boolean goodToGo = basinCount > 0 && elementCount > 0 && parameterCount > 0;

        if (goodToGo)
        {
           i = infos.iterator();
           int counter = infos.size();
           // The loop counter r is also the index into seriesSources, which is valid only because
           // the parallel lists are kept aligned.
           for (r = 0; r < counter; r++)
           {
              dsi = (DataDisplayInfo) i.next();

              if (dsi.isExpired())
              {
                 anyEnabledInfos = true;
              }
              HmsTimeSeries s = null;
              ElementResult ts = (ElementResult)seriesSources.get(r);
              // A descriptor with no result contributes no curve, but its expired flag above still
              // counts toward the legend title.
              if (ts == null)
              {
                 continue;
              }
              Iterator j = ts.getSeriesByCategory(TimeSeriesCategory.ALL).iterator();
              while (j.hasNext())
              {
                 s = (HmsTimeSeries) j.next();
                 if (!s.getParameter().toString().equalsIgnoreCase(dsi.getParameterName()))
                 {
                    continue;
                 }

                 // The title names what the series have in common, checked in this order: with one
                 // element and two parameters the title is the element name; with two elements and
                 // one parameter it is the parameter name. Each matching series overwrites it, so
                 // the last one read decides.
                 if( elementCount == 1 ) title = dsi.getElementName();
                 else if( parameterCount == 1 ) title = dsi.getParameterName();
                 else if( dKeys.size() == 1 ) title = dsi.getGroupName();
                 else if( basinCount == 1 ) title = dsi.getSourceName();
                 else { title = "";}

                 tsc = new TimeSeriesContainer();
                 s.read(tsc, false);

                 if (tsc.numberValues > 0)
                 {
                    // The first series that holds values fixes the unit system for this panel, and
                    // it is never reset, so later rebuilds and loadSeries keep converting to it.
                    if (unitSystem == 0)
                    {
                       unitSystem = HecDataConversion.getUnitSystem(tsc.units);
                    }
                    convertUnits(tsc);
                    ResultSeriesDataSet rsds = new ResultSeriesDataSet(tsc, dsi);
                    int vecIdx;
                    // The constructor never returns null, so this check always passes.
                    if (rsds != null)
                    {
                       // A negative plot index means the category has no vector, and the data set
                       // is then left out of the graph.
                       vecIdx = DataDisplayInfo.getPlotIndex(dsi.getPlotCategory());
                       if (vecIdx >= 0)
                       {
                          ((Vector)plots.get(vecIdx)).add(rsds);
                       }
                    }
                 }
                 break;
              }
           }

            // The layout has a legend but no toolbar; the viewports are added in the order of the
            // blocks below, which sets their order in the built plot.
            PlotLayout pl = new PlotLayout();
            pl.setHasToolbar(false);
            pl.setHasLegend(true);
            ViewportLayout vl1 = null;
            ViewportLayout vl2 = null;
            ViewportLayout vl3 = null;
            ViewportLayout vl4 = null;
            ViewportLayout vl5 = null;
            ViewportLayout vl6 = null;
            ViewportLayout vl7 = null;
            ViewportLayout vl8 = null;
            ViewportLayout vl9 = null;
            ViewportLayout vl10 = null;
            ViewportLayout vl11 = null;

            // One style mapper is used for the whole rebuild, and each curve asks it for a style
            // by series type and plot category.
            CurveStyleMapper csm = new CurveStyleMapper();
            TimeSeriesDataSet ds;

            // Categories 2 and 17 form a pair: 2 opens a viewport with Y1 named Precip-Inc; 17
            // then goes on Y2 of that same viewport, or gets its own viewport on Y1 when 2 is
            // empty. The label is set again for each curve, so the last data set's name and units
            // stay on the axis.
            if (((Vector)plots.get(2)).size() > 0)
            {
                vl2 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(2)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(2)).get(r);
                    vl2.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 2));
                    vl2.setAxisName("Y1", "Precip-Inc");
                    vl2.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }
            if (((Vector)plots.get(17)).size() > 0)
            {
                if (vl2 == null)
                {
                    vl2 = pl.addViewport(.5d);
                    for (r = 0; r < ((Vector)plots.get(17)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(17)).get(r);
                        vl2.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 17));
                        vl2.setAxisName("Y1", "Precip-Cum");
                        vl2.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
                else
                {
                    for (r = 0; r < ((Vector)plots.get(17)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(17)).get(r);
                        vl2.addCurve("Y2", ds, csm.getCurveStyle(ds._timeSeries.type, 17));
                        vl2.setAxisName("Y2", "Precip-Cum");
                        vl2.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
            }

            // The pairs below follow the same rule as 2 and 17: the first category of each pair
            // opens the viewport on Y1 and the second uses Y2 when it shares it, here 13 with 12,
            // then 19 with 20, 21 with 22, 25 with 24, 6 with 7, 8 with 9, 10 with 11 and 3 with
            // 5.
            if (((Vector)plots.get(13)).size() > 0)
            {
                vl7 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(13)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(13)).get(r);
                    vl7.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 13));
                    vl7.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }
            if (((Vector)plots.get(12)).size() > 0)
            {
                if (vl7 == null)
                {
                    vl7 = pl.addViewport(.5d);
                    for (r = 0; r < ((Vector)plots.get(12)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(12)).get(r);
                        vl7.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 12));
                        vl7.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
                else
                {
                    for (r = 0; r < ((Vector)plots.get(12)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(12)).get(r);
                        vl7.addCurve("Y2", ds, csm.getCurveStyle(ds._timeSeries.type, 12));
                        vl7.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
            }

            // Category 23 has no partner and always gets its own viewport.
            if (((Vector)plots.get(23)).size() > 0)
            {
                vl9 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(23)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(23)).get(r);
                    vl9.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 23));
                    vl9.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            if (((Vector)plots.get(19)).size() > 0)
            {
                vl11 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(19)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(19)).get(r);
                    vl11.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 19));
                    vl11.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }
            if (((Vector)plots.get(20)).size() > 0)
            {
                if (vl11 == null)
                {
                    vl11 = pl.addViewport(.5d);
                    for (r = 0; r < ((Vector)plots.get(20)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(20)).get(r);
                        vl11.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 20));
                        vl11.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
                else
                {
                    for (r = 0; r < ((Vector)plots.get(20)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(20)).get(r);
                        vl11.addCurve("Y2", ds, csm.getCurveStyle(ds._timeSeries.type, 20));
                        vl11.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
            }

            if (((Vector)plots.get(21)).size() > 0)
            {
                vl10 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(21)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(21)).get(r);
                    vl10.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 21));
                    vl10.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }
            if (((Vector)plots.get(22)).size() > 0)
            {
                if (vl10 == null)
                {
                    vl10 = pl.addViewport(.5d);
                    for (r = 0; r < ((Vector)plots.get(22)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(22)).get(r);
                        vl10.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 22));
                        vl10.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
                else
                {
                    for (r = 0; r < ((Vector)plots.get(22)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(22)).get(r);
                        vl10.addCurve("Y2", ds, csm.getCurveStyle(ds._timeSeries.type, 22));
                        vl10.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
            }

            if (((Vector)plots.get(25)).size() > 0)
            {
                vl8 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(25)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(25)).get(r);
                    vl8.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 25));
                    vl8.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            if (((Vector)plots.get(24)).size() > 0)
            {
                if (vl8 == null)
                {
                    vl8 = pl.addViewport(.5d);
                    for (r = 0; r < ((Vector)plots.get(24)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(24)).get(r);
                        vl8.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 24));
                        vl8.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
                else
                {
                    for (r = 0; r < ((Vector)plots.get(24)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(24)).get(r);
                        vl8.addCurve("Y2", ds, csm.getCurveStyle(ds._timeSeries.type, 24));
                        vl8.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
            }

            if (((Vector)plots.get(6)).size() > 0)
            {
                vl4 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(6)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(6)).get(r);
                    vl4.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 6));
                    vl4.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            if (((Vector)plots.get(7)).size() > 0)
            {
                if (vl4 == null)
                {
                    vl4 = pl.addViewport(.5d);
                    for (r = 0; r < ((Vector)plots.get(7)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(7)).get(r);
                        vl4.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 7));
                        vl4.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
                else
                {
                    for (r = 0; r < ((Vector)plots.get(7)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(7)).get(r);
                        vl4.addCurve("Y2", ds, csm.getCurveStyle(ds._timeSeries.type, 7));
                        vl4.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
            }

            // Category 14 always opens a new viewport; the vl8 reference is simply reused for it,
            // so the 25/24 viewport above is kept.
            if (((Vector)plots.get(14)).size() > 0)
            {
                vl8 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(14)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(14)).get(r);
                    vl8.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 14));
                    vl8.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            if (((Vector)plots.get(8)).size() > 0)
            {
                vl5 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(8)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(8)).get(r);
                    vl5.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 8));
                    vl5.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            if (((Vector)plots.get(9)).size() > 0)
            {
                if (vl5 == null)
                {
                    vl5 = pl.addViewport(.5d);
                    for (r = 0; r < ((Vector)plots.get(9)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(9)).get(r);
                        vl5.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 9));
                        vl5.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
                else
                {
                    for (r = 0; r < ((Vector)plots.get(9)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(9)).get(r);
                        vl5.addCurve("Y2", ds, csm.getCurveStyle(ds._timeSeries.type, 9));
                        vl5.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
            }

            if (((Vector)plots.get(10)).size() > 0)
            {
                vl6 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(10)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(10)).get(r);
                    vl6.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 10));
                    vl6.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            if (((Vector)plots.get(11)).size() > 0)
            {
                if (vl6 == null)
                {
                    vl6 = pl.addViewport(.5d);
                    for (r = 0; r < ((Vector)plots.get(11)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(11)).get(r);
                        vl6.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 11));
                        vl6.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
                else
                {
                    for (r = 0; r < ((Vector)plots.get(11)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(11)).get(r);
                        vl6.addCurve("Y2", ds, csm.getCurveStyle(ds._timeSeries.type, 11));
                        vl6.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
            }

            // Category 4 likewise gets a viewport of its own, reusing the vl9 reference that
            // category 23 may have set.
            if (((Vector)plots.get(4)).size() > 0)
            {
                vl9 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(4)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(4)).get(r);
                    vl9.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 4));
                    vl9.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            if (((Vector)plots.get(3)).size() > 0)
            {
                vl3 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(3)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(3)).get(r);
                    vl3.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 3));
                    vl3.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            if (((Vector)plots.get(5)).size() > 0)
            {
                if (vl3 == null)
                {
                    vl3 = pl.addViewport(.5d);
                    for (r = 0; r < ((Vector)plots.get(5)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(5)).get(r);
                        vl3.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 5));
                        vl3.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
                else
                {
                    for (r = 0; r < ((Vector)plots.get(5)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(5)).get(r);
                        vl3.addCurve("Y2", ds, csm.getCurveStyle(ds._timeSeries.type, 5));
                        vl3.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
            }

            // Categories 0 and 26 share one viewport on Y1, created with weight 1.0 when either
            // one has data; category 1 then uses Y2 of it, or Y1 of its own viewport.
            if (((Vector)plots.get(0)).size() > 0 || ((Vector)plots.get(26)).size() > 0)
            {
                vl1 = pl.addViewport(1.0d);
                for (r = 0; r < ((Vector)plots.get(0)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(0)).get(r);
                    vl1.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 0));
                    vl1.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
                for (r = 0; r < ((Vector)plots.get(26)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(26)).get(r);
                    vl1.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 26));
                    vl1.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            if (((Vector)plots.get(1)).size() > 0)
            {
                if (vl1 == null)
                {
                    vl1 = pl.addViewport(1.0d);
                    for (r = 0; r < ((Vector)plots.get(1)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(1)).get(r);
                        vl1.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 1));
                        vl1.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
                else
                {
                    for (r = 0; r < ((Vector)plots.get(1)).size(); r++)
                    {
                        ds = (TimeSeriesDataSet) ((Vector)plots.get(1)).get(r);
                        vl1.addCurve("Y2", ds, csm.getCurveStyle(ds._timeSeries.type, 1));
                        vl1.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
                    }
                }
            }

            // Categories 18, 15 and 16 each open a separate viewport; 15 and 16 pass weight 1.0
            // and 18 passes .5, and the reused references leave the earlier viewports in the
            // layout.
            if (((Vector)plots.get(18)).size() > 0)
            {
                vl4 = pl.addViewport(.5d);
                for (r = 0; r < ((Vector)plots.get(18)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(18)).get(r);
                    vl4.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 18));
                    vl4.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            if (((Vector)plots.get(15)).size() > 0)
            {
                vl1 = pl.addViewport(1.0d);
                for (r = 0; r < ((Vector)plots.get(15)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(15)).get(r);
                    vl1.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 15));
                    vl1.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            if (((Vector)plots.get(16)).size() > 0)
            {
                vl1 = pl.addViewport(1.0d);
                for (r = 0; r < ((Vector)plots.get(16)).size(); r++)
                {
                    ds = (TimeSeriesDataSet) ((Vector)plots.get(16)).get(r);
                    vl1.addCurve("Y1", ds, csm.getCurveStyle(ds._timeSeries.type, 16));
                    vl1.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
                }
            }

            // When no category produced a curve, the components are not rebuilt and the previous
            // plot stays in the panel until the repaint below.
            if( pl.getViewportCount() > 0 )
            {
                // The global plot defaults are swapped for HmsPlotDefaults only while the
                // components are built, and then restored, so other plots in the application keep
                // their own defaults.
                PlotDefaults pd = PlotDefaultsManager.getDefaults();
                PlotDefaultsManager.setDefaults( new HmsPlotDefaults() );
                graphPanel.buildComponents(pl);
                // The legend is framed with a titled border that carries the expired note when any
                // descriptor is expired, so users can tell that results may be out of date.
                String ltitle = ResourceLoader.getString("Graph_Legend");
                if( anyEnabledInfos )
                {
                   ltitle = ltitle.concat( " - " + ResourceLoader.getString("ElemGraph_ExecutionExpired") );
                }
                graphPanel.getLegendPanel().setBorder(new TitledBorder( ltitle ));
                graphPanel.setLabelFontSizes( 12, 8, 12, 16 );
                graphPanel.setTicFontSizes( 12, 8, 12, 16 );
                graphPanel.getTitlePanel().setFontSizes( 14, 10, 14, 18 );
                graphPanel.setTitle( title );
                PlotDefaultsManager.setDefaults( pd );
            }
        }
        // The repaint runs on every path, including an empty panel and one with no plottable
        // series.
        graphPanel.paintGfx();
    }

    /**
     * Installs the zoom mouse adapter, named by its class name, on every G2dComponent inside the
     * plot; since rebuildGraph builds new components, the mode has to be set again after each
     * rebuild.
     */
    public void setZoomAdapter()
    {
        Component[] comps = graphPanel.getComponents();
        if (comps == null)
        {
            return;
        }

        Component comp;
        for (int g = 0; g < comps.length; g++)
        {
            comp = comps[g];
            if (comp instanceof G2dComponent)
            {
                ((G2dComponent)comp).
                    setMouseAdapter("hms.gui.results.HmsGraphZoomAdapter");
            }
        }
    }

    /**
     * Installs the library's pointer adapter on every G2dComponent in the same way as
     * setZoomAdapter.
     */
    public void setPointerAdapter()
    {
        Component[] comps = graphPanel.getComponents();
        if (comps == null)
        {
            return;
        }

        Component comp;
        for (int g = 0; g < comps.length; g++)
        {
            comp = comps[g];
            if (comp instanceof G2dComponent)
            {
                ((G2dComponent)comp).
                    setMouseAdapter("hec.gfx2d.G2dPointerAdapter");
            }
        }
    }

    /**
     * Printing passes straight to the G2dPanel, so the page count and return codes are whatever
     * that panel reports for the current plot.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex)
    {
        return graphPanel.print(g, pf, pageIndex);
    }

    // brings the series into the unit system of the graph
    private void convertUnits(TimeSeriesContainer tsc)
    {
        // The units are compared in lower case, so labels such as ACFT and acft take the same
        // branch; the series is changed in place.
        String origUnits = tsc.units.toLowerCase();
        int origUnitSystem = HecDataConversion.getUnitSystem(origUnits);
        // A series already in the graph's unit system is left as it is, including its units label.
        if (origUnitSystem == unitSystem) return;
        // For series in unit system 1, some labels are set by hand after the library conversion.
        // For example, 500 in acft becomes the converted volume divided by 1000, labelled THOU M3,
        // and the same scaling applies to acre with THOU M2.
        if (origUnitSystem == 1)
        {
            if (origUnits.compareTo("acft") == 0)
            {
                HecDataConversion.convertUnits(tsc, unitSystem);
                for (int i = 0; i < tsc.numberValues; i++)
                {
                    tsc.values[i] /= 1000;
                }
                tsc.units = new String("THOU M3");
            }
            else if (origUnits.compareTo("acre") == 0)
            {
                HecDataConversion.convertUnits(tsc, unitSystem);
                for (int i = 0; i < tsc.numberValues; i++)
                {
                    tsc.values[i] /= 1000;
                }
                tsc.units = new String("THOU M2");
            }
            else if (origUnits.compareTo("ft") == 0)
            {
                // For ft the values are converted and the label is set to M explicitly, rather
                // than left to the library.
                HecDataConversion.convertUnits(tsc, unitSystem);
                tsc.units = new String("M");
            }
            else if (origUnits.compareTo("in/in") == 0)
            {
                // A ratio such as in/in has no unit dimension, so only the label changes and the
                // values are not touched.
                tsc.units = new String("MM/MM");
            }
            else if (origUnits.compareTo("mg/l") == 0)
            {
            }
            else
            {
                HecDataConversion.convertUnits(tsc, unitSystem);
            }
        }
        else
        {
            // The other branch mirrors the first: m is relabelled FT, thou m2 is relabelled ACRE
            // and thou m3 is relabelled ACFT after the library converts the values; no factor of
            // 1000 is applied here.
            if (origUnits.compareTo("m") == 0)
            {
                HecDataConversion.convertUnits(tsc, unitSystem);
                tsc.units = new String("FT");
            }
            else if (origUnits.compareTo("thou m2") == 0)
            {
                HecDataConversion.convertUnits(tsc, unitSystem);
                tsc.units = new String("ACRE");
            }
            else if (origUnits.compareTo("thou m3") == 0)
            {
                HecDataConversion.convertUnits(tsc, unitSystem);
                tsc.units = new String("ACFT");
            }
            else if (origUnits.compareTo("mm/mm") == 0)
            {
                tsc.units = new String("IN/IN");
            }
            else if (origUnits.compareTo("mg/l") == 0)
            {
            }
            else
            {
                HecDataConversion.convertUnits(tsc, unitSystem);
            }
        }
    }

    /**
     * Only copy drags are accepted, so a move or link drag is refused while it passes over the
     * panel and cannot remove the items from their source.
     */
    private void acceptDragAction(DropTargetDragEvent dtde)
    {
        int action = dtde.getDropAction();

        if (action == DnDConstants.ACTION_COPY)
        {
            dtde.acceptDrag(action);
        }
        else
        {
            dtde.rejectDrag();
        }
    }

    public void dragEnter(DropTargetDragEvent dtde)
    {
        acceptDragAction(dtde);
    }

    /**
     * Nothing to undo on exit because accepting a drag changes no state.
     */
    public void dragExit(DropTargetEvent dtde)
    {
    }

    public void dragOver(DropTargetDragEvent dtde)
    {
        acceptDragAction(dtde);
    }

    public void dropActionChanged(DropTargetDragEvent dtde)
    {
        acceptDragAction(dtde);
    }

    /**
     * A drop is taken only when it is a copy and offers the DataDisplayInfo flavor; otherwise it
     * is rejected and the graph is not changed.
     */
    public void drop(DropTargetDropEvent dtde)
    {
        int action = dtde.getDropAction();
        Transferable transferable = dtde.getTransferable();
        if ( (action == DnDConstants.ACTION_COPY) &&
            transferable.isDataFlavorSupported(DataDisplayInfo.getDataFlavor() ))
        {
            dtde.acceptDrop(action);
            // Any failure while reading the transfer data completes the drop as failed, and no
            // rebuild takes place.
            try
            {
               // The transfer data is expected to be a list; if the cast fails, the outer catch
               // reports the drop as failed.
               List items =
                   (List)transferable.getTransferData(DataDisplayInfo.getDataFlavor());
               DataDisplayInfo displayInfo;
               for (int i = 0; i < items.size(); i++)
               {
                   try
                   {
                       displayInfo = (DataDisplayInfo)items.get(i);
                       // Items already shown are skipped here; setDisplayInfo would also ignore
                       // them, but this check keeps a duplicate from becoming the current
                       // descriptor.
                       if( !containsInfo( displayInfo ) )
                       {
                          setDisplayInfo(displayInfo);
                       }
                   }
                   catch (ClassCastException cce)
                   {
                       continue;
                   }
               }
               // The graph is rebuilt once after all items are added, not once per item, and the
               // drop is then reported as complete.
               rebuildGraph();
               dtde.dropComplete(true);
               return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                dtde.dropComplete(false);
            }
        }
        else
        {
            dtde.rejectDrop();
        }
    }

    /*
     * The graph windows call the panel's tools under these names; each does the work of the
     * method it names.
     */

    /** Adds one series to the panel; refreshGraph draws it. */
    public void addData(DataDisplayInfo info)
    {
        setDisplayInfo(info);
    }

    /** Draws the graph again from the series held. */
    public void refreshGraph()
    {
        rebuildGraph();
    }

    /** Draws the graph once the panel is laid out. */
    public void buildPlot()
    {
        rebuildGraph();
    }

    /** Draws the graph once the panel is laid out. */
    public void initialize()
    {
        rebuildGraph();
    }

    /** Releases the results and listeners when the window closes. */
    public void cleanUp()
    {
        close();
    }

    /**
     * The three pointer names below are aliases that all install the pointer adapter, and the
     * three zoom names after them all install the zoom adapter.
     */
    public void enablePointerMode()
    {
        setPointerAdapter();
    }

    public void selectArrow()
    {
        setPointerAdapter();
    }

    public void selectPointerTool()
    {
        setPointerAdapter();
    }

    public void enableZoomMode()
    {
        setZoomAdapter();
    }

    public void selectZoom()
    {
        setZoomAdapter();
    }

    public void selectZoomTool()
    {
        setZoomAdapter();
    }

    /** Opens the plot properties editor. */
    public void openEditor()
    {
        showPropertiesDialog();
    }

    /** Opens the plot properties editor. */
    public void startEdit()
    {
        showPropertiesDialog();
    }
}
