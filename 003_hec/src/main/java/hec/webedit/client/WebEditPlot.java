/*
 * Shows a resizable panel that plots the time series held in a list of TimeSeriesColumnModel
 * entries inside a G2dPanel. Models join through addPlotData, which makes this plot their parent.
 * setTimeWindow and loadTimeSeries pass the work to each model and then call buildPlot, which
 * creates the G2dPanel if needed, wraps each loaded series in a dataset and rebuilds the chart.
 * The G2dPanel field is transient: prepareSerialize detaches the panel and postSerialize
 * re-attaches it.
 */
package hec.webedit.client;

import hec.data.Parameter;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.TimeSeriesDataSetBase;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.Border;

import rma.services.units.UnitsComponent;

public class WebEditPlot
    extends JPanel
    implements IWebEditComponent, TimeWindowSetter, UnitsComponent, IWebEditDataParent
{
    /**
     * Created by buildPlot when null. Because it is transient, it is null after deserialization,
     * and the next paint or buildPlot creates a fresh one.
     */
    private transient G2dPanel plotPanel;
    /**
     * Code here casts every element to TimeSeriesColumnModel, so any other element type would
     * throw ClassCastException during a copy or a build.
     */
    private List plotDataList = new ArrayList();
    private transient boolean selected = false;
    private transient Border normalBorder;
    private transient Border selectedBorder;
    private WebEditComponentPanel componentPanel;
    /**
     * Holds the last window given to setTimeWindow. This class only stores it and returns it
     * through the getters.
     */
    private transient Date startDate;
    private transient Date endDate;
    private int unitSystem = 0;

    public WebEditPlot()
    {
        this.setLayout(new BorderLayout());
    }

    /**
     * Copies the bounds and a copy of each plot data model. Selection, time window, units and
     * component panel are not copied, and the chart is built later, by a paint or by
     * setVisible(true).
     */
    public WebEditPlot(WebEditPlot plot)
    {
        this();
        this.setBounds(plot.getBounds());
        List l = plot.getPlotDataList();

        for(int i = 0; i < l.size(); ++i)
        {
            // addPlotData makes the new plot the parent of each copied model, so the copies do not
            // point back at the source plot.
            addPlotData(((TimeSeriesColumnModel)(l.get(i))).copyObject());
        }
    }

    @Override
    public Object copyObject()
    {
        return new WebEditPlot(this);
    }

    @Override
    public WebEditComponentPanel getWebEditComponentPanel()
    {
        return componentPanel;
    }

    @Override
    public boolean isSelected()
    {
        return selected;
    }

    @Override
    public void setSelected(boolean b)
    {
        // This method does not repaint, so the corner marks appear or vanish only at the next
        // paint.
        if(selected == b)
            return;

        selected = b;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // Builds the chart on the first paint when no panel exists yet, for example after
        // deserialization has cleared the transient field.
        if(plotPanel == null)
            buildPlot();

        super.paintComponent(g);

        if(selected)
        {
            int height = getHeight();
            int width = getWidth();
            Graphics2D g2d = (Graphics2D)g;
            Stroke saveStroke = g2d.getStroke();
            // Each corner mark is two 10-pixel lines that meet at the corner. With a width of 200,
            // the top-right mark runs from (200,0) to (190,0) and from (200,0) to (200,10).
            Stroke stroke = new BasicStroke(4f);
            Color savecolor = g2d.getColor();
            g2d.setColor(Color.blue);
            g2d.setStroke(stroke);
            // draw top-left
            g2d.drawLine(0, 0, 10, 0);
            g2d.drawLine(0, 0, 0, 10);
            // draw lower-left
            g2d.drawLine(0, height, 10, height);
            g2d.drawLine(0, height, 0, height - 10);
            // draw top-right
            g2d.drawLine(width, 0, width - 10, 0);
            g2d.drawLine(width, 0, width, 10);
            // draw lower-right
            g2d.drawLine(width, height, width - 10, height);
            g2d.drawLine(width, height, width, height - 10);
            // reset stroke & color
            g2d.setStroke(saveStroke);
            g2d.setColor(savecolor);
        }
    }

    @Override
    public boolean isResizeable()
    {
        return true;
    }

    @Override
    public void setBounds(Rectangle r)
    {
        Rectangle oldR = getBounds();

        // Enforces a minimum of 5x5 pixels by changing the caller's Rectangle in place; for
        // example, a width of 2 becomes 5.
        if(r.width < 5)
            r.width = 5;

        if(r.height < 5)
            r.height = 5;

        super.setBounds(r);
        // The event carries the clamped rectangle. It does not fire when the old and new bounds
        // are equal.
        firePropertyChange("bounds", oldR, r);
    }

    @Override
    public void setLocation(Point pt)
    {
        Point lastPt = getLocation();
        super.setLocation(pt);
        firePropertyChange("location", lastPt, pt);
    }

    @Override
    public void setSize(Dimension dim)
    {
        Dimension lastD = getSize();

        // Applies the same 5-pixel minimum as setBounds and also changes the passed Dimension in
        // place.
        if(dim.height < 5)
            dim.height = 5;

        if(dim.width < 5)
            dim.width = 5;

        super.setSize(dim);
        // This fires under the name "size" with Dimension values.
        firePropertyChange("size", lastD, dim);
    }

    @Override
    public void prepareSerialize()
    {
        // Detaches the G2dPanel so it is not written out as one of this container's children.
        if(plotPanel != null)
            this.remove(plotPanel);
    }

    @Override
    public void postSerialize()
    {
        // Re-attaches the panel in the center once serialization is done.
        if(plotPanel != null)
            this.add(plotPanel, BorderLayout.CENTER);
    }

    public List getPlotDataList()
    {
        // Returns the live list. Elements a caller adds here skip setParentModel but are still
        // plotted by the next buildPlot.
        return plotDataList;
    }

    public void setPlotDataList(List l)
    {
        // The list is cleared first, so a null argument empties the plot. Elements that are not
        // TimeSeriesColumnModel are dropped, and the chart is not rebuilt here.
        plotDataList.clear();
        if(l == null)
            return;
        for(int i = 0; i < l.size(); ++i)
            if(l.get(i) instanceof TimeSeriesColumnModel)
                addPlotData((TimeSeriesColumnModel)(l.get(i)));
    }

    public void addPlotData(TimeSeriesColumnModel model)
    {
        if(model == null)
            return;

        // Sets this plot as the model's parent before adding it. Duplicates are not checked, so
        // adding the same model twice plots it twice.
        model.setParentModel(this);
        plotDataList.add(model);
    }

    public void removePlotData(TimeSeriesColumnModel model)
    {
        if(model == null)
            return;

        plotDataList.remove(model);
    }

    @Override
    public void setTimeWindow(Date startDate, Date endDate)
    {
        this.startDate = startDate;
        this.endDate = endDate;

        // Every model receives the new window before buildPlot rebuilds the chart from their
        // current data.
        for(int i = 0; i < plotDataList.size(); ++i)
            ((TimeSeriesColumnModel)(plotDataList.get(i))).setTimeWindow(startDate, endDate);

        buildPlot();
    }

    @Override
    public WebEditTableModel getTableModel()
    {
        return null;
    }


    @Override
    public void loadTimeSeries()
    {
        for(int i = 0; i < plotDataList.size(); ++i)
            ((TimeSeriesColumnModel)(plotDataList.get(i))).loadTimeSeries();

        buildPlot();
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    @Override
    public void setVisible(boolean b)
    {
        // Rebuilds whenever the plot is shown, so the chart matches the current data list.
        if(b)
            buildPlot();

        super.setVisible(b);
    }

    public String getDisplayUnitsString(int index)
    {
        return "";
    }

    @Override
    public void setDisplayUnitsSystem(int unitsys)
    {
        unitSystem = unitsys;
    }

    public void setDisplayScaleFactor(int n, double f)
    {
    }

    /**
     * Rebuilds the chart from the current data list. Each model with a non-null series becomes one
     * dataset, and models whose series stays null after loading are skipped.
     */
    public void buildPlot()
    {
        if(plotPanel == null)
        {
            plotPanel = new G2dPanel();
            // removeAll runs only when the panel is first created, which drops any other children
            // before the new panel is added.
            this.removeAll();
            this.add(plotPanel, BorderLayout.CENTER);
        }

        List datasets = new Vector();

        for(int i = 0; i < plotDataList.size(); ++i)
        {
            final TimeSeriesColumnModel plotData = (TimeSeriesColumnModel)plotDataList.get(i);

            // Loads a model's series only when it has none yet.
            if(plotData.d == null)
                plotData.loadTimeSeries();

            if(plotData.d != null)
            {
                TimeSeriesDataSetBase dataSet = new TimeSeriesDataSetBase(plotData.d)
                {
                @Override
                public String getYAxisName()
                {
                    StringBuffer sb = new StringBuffer();
                    // A Y parameter id of -1 falls back to the series' own parameter text; any
                    // other id is looked up through Parameter.
                    if(this.getYParameterId() == -1)
                        sb.append(plotData.d.parameter);
                    else
                        sb.append(Parameter.getParamString(this.getYParameterId()));

                    // Uses the dataset's yunits first and falls back to the series units. For
                    // example, parameter "Flow" with empty yunits and units "cfs" gives "Flow
                    // (cfs)".
                    if(yunits != null && yunits.length() > 0)
                    {
                        sb.append(" (");
                        sb.append(yunits);
                        sb.append(")");
                    }
                    else if(plotData.d.units != null &&
                            plotData.d.units.length() > 0)
                    {
                        sb.append(" (");
                        sb.append(plotData.d.units);
                        sb.append(")");
                    }
                    return sb.toString();
                }
                };

                datasets.add(dataSet);
            }
        }

        // With no loaded series, the panel shows its default components instead of an empty chart.
        if(datasets.size() < 1)
            plotPanel.buildDefaultComponents();
        else
            plotPanel.buildComponents(datasets, false, false);

        // The newly built components are laid out before the repaint.
        this.invalidate();
        this.validate();
        this.repaint();
    }

    @Override
    public Component getComponent()
    {
        return this;
    }

    public void setWebEditComponentPanel(WebEditComponentPanel panel)
    {
        this.componentPanel = panel;
    }
}
