/*
 * Builds a hydrograph for one junction element from stored results, rebuilding the whole plot each
 * time update runs. The element is looked up in one of four data stores chosen by kind. Its
 * observed flow and outflow go on the left axis, and each child link adds a blue curve taken from
 * the element at its end. Stage and observed stage go on the right axis of the same viewport. The
 * shared plot defaults are swapped for HMS defaults while building and put back on every exit
 * path. The result is a G2dPanel that fills this panel, with a legend title carrying the execution
 * time or an expired note.
 */
package hms.gui.results;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ResourceLoader;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ResultSeriesDataSet;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.project.ComponentType;
import hms.util.NameUtil;

import app.gui.ResultSet;
import hms.gui.plot.HmsPlotDefaults;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.border.TitledBorder;

/**
 * A panel for displaying a junction element graph.
 */
public class JunctionResultsPanel 
  extends GraphPanel3
{
  public JunctionResultsPanel(ResultSet rs, int type, String title, String name)
  {
    super(rs, type, title, name);
  }

  public JunctionResultsPanel(ResultSet rs, int type, String title, String pointName, String basinName)
  {
    super(rs, type, title, pointName, basinName);
  }

  @Override
  public void update()
  {
    // A fresh layout on each call, so no curves from an earlier update carry over; at most one
    // viewport is ever added, and every curve shares it.
    PlotLayout graph = new PlotLayout();
    graph.setHasToolbar(false);
    graph.setHasLegend(true);
    ViewportLayout vp = null;

    //reset the defaults
    PlotDefaults defaults = PlotDefaultsManager.getDefaults();
    // The previous defaults are kept in defaults and set back before each return, so plots built
    // afterwards use them again rather than HmsPlotDefaults.
    PlotDefaultsManager.setDefaults(new HmsPlotDefaults());

    // kind picks the store: 1 time-series, 2 grid, 4 basin, 3 paired data, where the subtitle is
    // passed as an extra key; any other kind leaves el null.
    BasinElement3 el = null;
    //Lookup the element with kind
    if (kind == 1)
    {
      el = DataManager.getTimeSeriesStore().findElement(getKeyName(), getTitle(), false);
    }
    else if (kind == 2)
    {
      el = DataManager.getGridStore().findElement(getKeyName(), getTitle(), false);
    }
    else if (kind == 4)
    {
      el = DataManager.getBasinStore().findElement(getKeyName(), getTitle(), false);
    }
    else if (kind == 3)
    {
      el = DataManager.getPairedDataStore().findElement(getKeyName(), getSubtitle(), getTitle(), false);
    }
    // With no element there is nothing to plot, so the panel is left without a graph, after the
    // defaults are restored.
    if (el == null)
    {
      PlotDefaultsManager.setDefaults(defaults);
      return; // We cannot do anything if no element can be found.
    }

    // This one list is searched once per series type below, each time in list order.
    List seriesList = el.getSeries(TimeSeriesCategory.ALL);
    HmsTimeSeries hts = null;
    TimeSeriesContainer inflow = new TimeSeriesContainer();
    // Finds the first OBSERVED_FLOW series: each non-matching entry resets hts to null, so the
    // loop ends with the match or with null. For a list of OUTFLOW then OBSERVED_FLOW, hts is null
    // after the first pass and the second pass breaks holding the observed flow.
    for (int i = 0; i < seriesList.size(); i++)
    {
      hts = (HmsTimeSeries) seriesList.get(i);
      if (hts.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW)))
      {
        break;
      }
      hts = null;
    }
    if (hts != null)
    {
      hts.read(inflow, false);
    }
    // A missing series, or one that read no values, is skipped, so the graph simply lacks that
    // curve.
    if (NameUtil.getValueCount(inflow) > 0)
    {

      // Converts the read values' units using getBasinIndex() before they are wrapped for
      // plotting.
      HecDataConversion.convertUnits(inflow, getBasinIndex());
      TimeSeriesTypeItem ti = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW);
      DataDisplayInfo ddi = new DataDisplayInfo(kind, getKeyName(), getTitle(), ti);
      ResultSeriesDataSet set = new ResultSeriesDataSet(inflow, ddi);

      if (set != null)
      {
        // While refreshing, the data set is flagged expired; the legend title below reports the
        // same state.
        set.setExpired(refreshing);
        G2dLineProperties pp = createBlackSymbolProperties();
        // Observed flow, when present, creates the single viewport; every later curve reuses vp
        // and only creates it if it is still null.
        vp = graph.addViewport(1.0);
        vp.addCurve("Y1", set, pp);
        // The Y1 label is overwritten by each flow added later, so when both are present the
        // outflow's label is the one shown.
        vp.setAxisLabel("Y1", set.getYAxisName() + " (" + set.yunits + ")");
      }
    }

    // Add the outflow data
    TimeSeriesContainer outflow = new TimeSeriesContainer();
    // Same first-match search, for OUTFLOW. Afterwards hts holds the junction's outflow series or
    // null, and the link code below reuses it as the source of the DSS file name and F part.
    for (int i = 0; i < seriesList.size(); i++)
    {
      hts = (HmsTimeSeries) seriesList.get(i);
      if (hts.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW)))
      {
        break;
      }
      hts = null;
    }
    if (hts != null)
    {
      hts.read(outflow, false);
    }
    if (NameUtil.getValueCount(outflow) > 0)
    {

      HecDataConversion.convertUnits(outflow, getBasinIndex());
      TimeSeriesTypeItem ti = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW);
      DataDisplayInfo ddi = new DataDisplayInfo(kind, getKeyName(), getTitle(), ti);
      ResultSeriesDataSet set = new ResultSeriesDataSet(outflow, ddi);

      if (set != null)
      {
        set.setExpired(refreshing);
        // Outflow uses blue index 1, and each child link's curve uses 2 plus the link's position
        // in the list: the first link gets 2, the third gets 4.
        G2dLineProperties pp = createBlueProperties(1);
        if (vp == null)
        {
          vp = graph.addViewport(1.0);
        }
        vp.addCurve("Y1", set, pp);
        vp.setAxisLabel("Y1", set.getYAxisName() + " (" + set.yunits + ")");
      }
    }

    //Get the aux flows
    List children = el.getChildLinks();
    // Each child link adds at most one curve from the element at its end. An active link to a
    // reservoir plots that element's AUXILIARY_FLOW, one to a diversion its DIVERTED_FLOW, and an
    // inactive link its OUTFLOW; an active link to any other type adds nothing.
    if (children.size() > 0)
    {
      for (int i = 0; i < children.size(); i++)
      {
        BasinChangeEvent link = (BasinChangeEvent) children.get(i);

        if (link.isValid())
        {  // If this link/model is active
          BasinElement3 to = link.getEnd();

          if (to.getComponentType().equals(ComponentType.RESERVOIR))
          {
            BasinElement3 toe = null;
            // The end element is found by link.getEndName() in the same store as the junction,
            // chosen by kind in the same way.
            if (kind == 1)
            {
              toe = DataManager.getTimeSeriesStore().findElement(getKeyName(), link.getEndName(), false);
            }
            else if (kind == 2)
            {
              toe = DataManager.getGridStore().findElement(getKeyName(), link.getEndName(), false);
            }
            else if (kind == 4)
            {
              toe = DataManager.getBasinStore().findElement(getKeyName(), link.getEndName(), false);
            }
            else if (kind == 3)
            {
              toe = DataManager.getPairedDataStore().findElement(getKeyName(), getSubtitle(), link.getEndName(), false);
            }

            if (toe != null)
            {
              // When the junction has an outflow series, the end element's series are pointed at
              // that series' DSS file name and F part, so its record comes from the same file and
              // F part.
              if (hts != null)
              {
                toe.setPathnameParts(hts.DSSFileName(false), hts.fPart());
              }
              // the end element keeps its own A, B and C parts: its auxiliary flow is its own record

              List endSeriesList = toe.getSeries(TimeSeriesCategory.ALL);
              HmsTimeSeries endSeries = null;
              TimeSeriesContainer auxflow = new TimeSeriesContainer();
              // First AUXILIARY_FLOW series of the end element, found with the same reset-to-null
              // loop as the junction's own series.
              for (int i2 = 0; i2 < endSeriesList.size(); i2++)
              {
                endSeries = (HmsTimeSeries) endSeriesList.get(i2);
                if (endSeries.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AUXILIARY_FLOW)))
                {
                  break;
                }
                endSeries = null;
              }
              if (endSeries != null)
              {
                endSeries.read(auxflow, false);
              }
              if (NameUtil.getValueCount(auxflow) > 0)
              {

                HecDataConversion.convertUnits(auxflow, getBasinIndex());
                TimeSeriesTypeItem ti = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AUXILIARY_FLOW);
                DataDisplayInfo ddi = new DataDisplayInfo(kind, getKeyName(), getTitle(), ti);
                ResultSeriesDataSet set = new ResultSeriesDataSet(auxflow, ddi);

                if (set != null)
                {
                  set.setExpired(refreshing);
                  // These curves set no axis label of their own; they share the Y1 label set by
                  // the flow curves.
                  G2dLineProperties pp = createBlueProperties(2 + i);
                  vp.addCurve("Y1", set, pp);
                }
              }
            }
          }
          else if (to.getComponentType().equals(ComponentType.DIVERSION))
          {
            // Same steps as the reservoir branch, except that the end element's DIVERTED_FLOW
            // series is plotted.
            BasinElement3 toe = null;
            if (kind == 1)
            {
              toe = DataManager.getTimeSeriesStore().findElement(getKeyName(), link.getEndName(), false);
            }
            else if (kind == 2)
            {
              toe = DataManager.getGridStore().findElement(getKeyName(), link.getEndName(), false);
            }
            else if (kind == 4)
            {
              toe = DataManager.getBasinStore().findElement(getKeyName(), link.getEndName(), false);
            }
            else if (kind == 3)
            {
              toe = DataManager.getPairedDataStore().findElement(getKeyName(), getSubtitle(), link.getEndName(), false);
            }

            if (toe != null)
            {
              toe.setPathnameParts(hts.DSSFileName(false), hts.fPart());
              // the end element keeps its own A, B and C parts: its auxiliary flow is its own record

              List endSeriesList = toe.getSeries(TimeSeriesCategory.ALL);
              HmsTimeSeries endSeries = null;
              TimeSeriesContainer auxflow = new TimeSeriesContainer();
              for (int i2 = 0; i2 < endSeriesList.size(); i2++)
              {
                endSeries = (HmsTimeSeries) endSeriesList.get(i2);
                if (endSeries.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIVERTED_FLOW)))
                {
                  break;
                }
                endSeries = null;
              }
              if (endSeries != null)
              {
                endSeries.read(auxflow, false);
              }
              if (NameUtil.getValueCount(auxflow) > 0)
              {

                HecDataConversion.convertUnits(auxflow, getBasinIndex());
                TimeSeriesTypeItem ti = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIVERTED_FLOW);
                DataDisplayInfo ddi = new DataDisplayInfo(kind, getKeyName(), getTitle(), ti);
                ResultSeriesDataSet set = new ResultSeriesDataSet(auxflow, ddi);

                if (set != null)
                {
                  set.setExpired(refreshing);
                  G2dLineProperties pp = createBlueProperties(2 + i);
                  vp.addCurve("Y1", set, pp);
                }
              }
            }
          }
        }
        else
        {
          // An inactive link plots the end element's OUTFLOW, with the pathname parts again taken
          // from the junction's outflow series.
          BasinElement3 toe2 = null;
          if (kind == 1)
          {
            toe2 = DataManager.getTimeSeriesStore().findElement(getKeyName(), link.getEndName(), false);
          }
          else if (kind == 2)
          {
            toe2 = DataManager.getGridStore().findElement(getKeyName(), link.getEndName(), false);
          }
          else if (kind == 4)
          {
            toe2 = DataManager.getBasinStore().findElement(getKeyName(), link.getEndName(), false);
          }
          else if (kind == 3)
          {
            toe2 = DataManager.getPairedDataStore().findElement(getKeyName(), getSubtitle(), link.getEndName(), false);
          }
          if (toe2 != null)
          {
            toe2.setPathnameParts(hts.DSSFileName(false), hts.fPart());
            // the end element keeps its own A, B and C parts: its auxiliary flow is its own record

            List endSeriesList = toe2.getSeries(TimeSeriesCategory.ALL);
            HmsTimeSeries endSeries = null;
            TimeSeriesContainer auxflow2 = new TimeSeriesContainer();
            for (int i2 = 0; i2 < endSeriesList.size(); i2++)
            {
              endSeries = (HmsTimeSeries) endSeriesList.get(i2);
              if (endSeries.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW)))
              {
                break;
              }
              endSeries = null;
            }
            if (endSeries != null)
            {
              endSeries.read(auxflow2, false);
            }
            if (NameUtil.getValueCount(auxflow2) > 0)
            {

              HecDataConversion.convertUnits(auxflow2, getBasinIndex());
              TimeSeriesTypeItem ti = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW);
              DataDisplayInfo ddi = new DataDisplayInfo(kind, getKeyName(), getTitle(), ti);
              ResultSeriesDataSet set2 = new ResultSeriesDataSet(auxflow2, ddi);

              if (set2 != null)
              {
                set2.setExpired(refreshing);
                // Colour index follows the link position, as in the active branches, so the same
                // link keeps the same blue whether active or not.
                G2dLineProperties pp = createBlueProperties(2 + i);
                vp.addCurve("Y1", set2, pp);
              }
            }
          }
        }
      }
    }

    // Add the stage data
    TimeSeriesContainer stage = new TimeSeriesContainer();
    // Stage and observed stage use the same first-match search and go on the Y2 axis of the shared
    // viewport.
    for (int i = 0; i < seriesList.size(); i++)
    {
      hts = (HmsTimeSeries) seriesList.get(i);
      if (hts.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE)))
      {
        break;
      }
      hts = null;
    }
    if (hts != null)
    {
      hts.read(stage, false);
    }
    if (NameUtil.getValueCount(stage) > 0)
    {

      HecDataConversion.convertUnits(stage, getBasinIndex());
      TimeSeriesTypeItem ti = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE);
      DataDisplayInfo ddi = new DataDisplayInfo(kind, getKeyName(), getTitle(), ti);
      ResultSeriesDataSet set = new ResultSeriesDataSet(stage, ddi);

      if (set != null)
      {
        set.setExpired(refreshing);
        // Computed stage uses default line style 2, while observed stage below uses orange
        // symbols, as observed flow used black ones.
        G2dLineProperties pp = createDefaultProperties(2);
        // Stage goes on the secondary axis of the flows' viewport, created here if no flow made one.
        if (vp == null)
        {
          vp = graph.addViewport(1.0);
        }
        // The Y2 label is set by each stage series in turn, so when both exist the observed
        // stage's label is the one left.
        vp.addCurve("Y2", set, pp);
        vp.setAxisLabel("Y2", set.getYAxisName() + " (" + set.yunits + ")");
      }
    }

    // Add the observed stage data
    TimeSeriesContainer obsStage = new TimeSeriesContainer();
    for (int i = 0; i < seriesList.size(); i++)
    {
      hts = (HmsTimeSeries) seriesList.get(i);
      if (hts.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE)))
      {
        break;
      }
      hts = null;
    }
    if (hts != null)
    {
      hts.read(obsStage, false);
    }
    if (NameUtil.getValueCount(obsStage) > 0)
    {

      HecDataConversion.convertUnits(obsStage, getBasinIndex());
      TimeSeriesTypeItem ti = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE);
      DataDisplayInfo ddi = new DataDisplayInfo(kind, getKeyName(), getTitle(), ti);
      ResultSeriesDataSet set = new ResultSeriesDataSet(obsStage, ddi);

      if (set != null)
      {
        set.setExpired(refreshing);
        G2dLineProperties pp = createOrangeSymbolProperties();
        if (vp == null)
        {
          vp = graph.addViewport(1.0);
        }
        vp.addCurve("Y2", set, pp);
        vp.setAxisLabel("Y2", set.getYAxisName() + " (" + set.yunits + ")");
      }
    }

    // No curve of any type was found, so no graph panel is built and the defaults are restored
    // before returning.
    if (graph.getViewportCount() == 0)
    {
      PlotDefaultsManager.setDefaults(defaults);
      return;
    }
    if (graph.getViewportCount() > 0)
    {
      // A new G2dPanel replaces graphPanel on every update and is built from the layout assembled
      // above, with popup plot events ignored.
      graphPanel = new G2dPanel();
      graphPanel.setIgnorePopupPlotEvents(true);
      graphPanel.buildComponents(graph);

      String title = ResourceLoader.getString("ElemGraph_Legend");

      // While refreshing, the legend title ends with the expired text instead of a time.
      if (refreshing)
      {
        title = title.concat(" (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ");
        title = title.concat(ResourceLoader.getString("ElemGraph_ExecutionExpired") + ")");
      }
      else // not refreshing
      {
        // Each kind reads its time from a different record: run, optimizer, forecast or analysis.
        // With any other kind, or an undefined time, nothing is appended to the legend title.
        HecTime et = null;
        if (kind == 1)
        {
          et = runRecord.getEntry().getLastComputeTime();
        }
        else if (kind == 2)
        {
          et = optimizerRecord.getLastOptimized();
        }
        else if (kind == 4)
        {
          et = forecastRecord.getBasinExecutionTime();
        }
        else if (kind == 3)
        {
          et = analysisRecord.getLastComputeTime();
        }
        if ((et != null) && et.isDefined())
        {
          String df = DataSettings.formatTime(et, true);
          title = title.concat(" (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ");
          title = title.concat(df + ")");
        }
      }
      graphPanel.getLegendPanel().setBorder(new TitledBorder(title));

      // Set title of the Graph
      if (kind == 1)
      {
        // The panel title uses a per-kind format filled with title and key name, with the same
        // font sizes for every kind.
        String titleFormat = ResourceLoader.getString("JctGraph_PanelTitle_Run");
        Object[] titleArgs = new Object[2];
        titleArgs[0] = getTitle();
        titleArgs[1] = getKeyName();
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(titleFormat, titleArgs));
      }
      else if (kind == 2)
      {
        String titleFormat = ResourceLoader.getString("JctGraph_PanelTitle_Opt");
        Object[] titleArgs = new Object[2];
        titleArgs[0] = getTitle();
        titleArgs[1] = getKeyName();
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(titleFormat, titleArgs));
      }
      else if (kind == 4)
      {
        String titleFormat = ResourceLoader.getString("JctGraph_PanelTitle_For");
        Object[] titleArgs = new Object[2];
        titleArgs[0] = getTitle();
        titleArgs[1] = getKeyName();
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(titleFormat, titleArgs));
      }
      else if (kind == 3)
      {
        // Three arguments here: title, subtitle, then key name.
        String titleFormat = ResourceLoader.getString("JctGraph_PanelTitle_Daa");
        Object[] titleArgs = new Object[3];
        titleArgs[0] = getTitle();
        titleArgs[1] = getSubtitle();
        titleArgs[2] = getKeyName();
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(titleFormat, titleArgs));
      }

    }
    // Label and tick font sizes are applied after the per-kind title settings.
    graphPanel.setLabelFontSizes(12, 8, 12, 16);
    graphPanel.setTicFontSizes(12, 8, 12, 16);

    //Add axis marker
    if (el.getReferenceFlow().isEnabled())
    {
      // When the reference flow is enabled it is drawn as a dashed black line at its value on axis
      // 1, in the last viewport of the panel.
      G2dMarkerProperties axisMarker = new G2dMarkerProperties();
      axisMarker.setMarkerValue(el.getReferenceFlow().doubleValue());

      // The label is drawn only when it is non-null and non-empty; otherwise only the line
      // appears.
      if ((el.getReferenceFlowLabel() != null) && (el.getReferenceFlowLabel().length() > 0))
      {
        axisMarker.setMarkerLabel(el.getReferenceFlowLabel());
        axisMarker.setDrawLabel(true);
      }
      axisMarker.setDrawOnAxis(1);

      axisMarker.setLineColor(Color.BLACK);
      axisMarker.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
      axisMarker.setDrawLine(true);
      ((Viewport) graphPanel.getViewportVector().lastElement()).addAxisMarker(axisMarker);
    }

    //restore previous defaults
    PlotDefaultsManager.setDefaults(defaults);

    // getParent() must be non-null here, so update has to run after this panel has been added to a
    // container, as GraphFrameUpdater2 does before calling it; the graph then takes the parent's
    // full width and height.
    setLayout(new BorderLayout());
    add(graphPanel, BorderLayout.CENTER);
    graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
    // Paints the finished graph once its bounds are set.
    graphPanel.paintGfx();

  }

}
