/*
 * Builds a two-part results graph for one basin element. It finds the element in the result store
 * that matches the run kind, then looks up nine series types in turn. Each series that has data is
 * read, unit-converted, wrapped in a data set and placed as a curve: storage and reservoir
 * elevations go in an upper viewport, flows and stages in a lower one, each using Y1 and Y2 axes.
 * The global plot defaults are swapped for HMS defaults during the build and restored on both
 * exits. After the curves, it titles the panel, captions the legend with the compute time, and
 * adds a reference flow marker when the element defines one.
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
import app.gui.ResultSet;
import hms.gui.plot.HmsPlotDefaults;
import hms.model.basin.BasinElement;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ResultSeriesDataSet;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.util.NameUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.border.TitledBorder;

/**
 * Graph panel showing the storage, elevation, flow and stage results
 * of an element.
 */
public class ElementGraphPanel extends GraphPanel3
{

  /**
   * Constructor
   *
   * @param parent The parent result set
   * @param runType The type of run
   * @param runName The run name
   * @param elemName The element name
   */
  public ElementGraphPanel(ResultSet parent, int runType, String runName, String elemName)
  {
    super(parent, runType, runName, elemName);
  }

  /**
   * Constructor
   *
   * @param parent The parent result set
   * @param runType The type of run
   * @param runName The run name
   * @param elemName The element name
   * @param opName The operation name
   */
  public ElementGraphPanel(ResultSet parent, int runType, String runName, String elemName
    , String opName)
  {
    super(parent, runType, runName, elemName, opName);
  }

  @Override
  public void buildPlot()
  {
    // The layout starts with no viewports. A viewport is added only when the first series that
    // belongs in it has data, so an element with no matching series ends with a viewport count of
    // zero.
    PlotLayout layout = new PlotLayout();
    layout.setHasToolbar(false);
    layout.setHasLegend(true);
    ViewportLayout topViewport = null;
    ViewportLayout botViewport = null;
    BasinElement element = null;

    // PlotDefaultsManager holds one shared set of defaults, so the current ones are kept in p.
    // They are put back on the early return below and again after the marker step, and any new
    // exit path must restore p as well.
    PlotDefaults p = PlotDefaultsManager.getDefaults();
    HmsPlotDefaults ourGraphDefaults = new HmsPlotDefaults();
    PlotDefaultsManager.setDefaults(ourGraphDefaults);

    // Run types: 1 run, 2 optimization, 4 forecast, 3 DAA
    if (kind == 1)
    {
      // Run, optimization and forecast results are looked up by key name and title alone.
      element = DataManager.getRunResults().getElement(getKeyName(), getTitle(), false);
    }
    else if (kind == 2)
    {
      element = DataManager.getOptimizationResults().getElement(getKeyName(), getTitle(), false);
    }
    else if (kind == 4)
    {
      element = DataManager.getForecastResults().getElement(getKeyName(), getTitle(), false);
    }
    else if (kind == 3)
    {
      // Analysis results need the subtitle as an extra key, the same value that later fills the
      // middle slot of the analysis title.
      element = DataManager.getAnalysisResults().getElement(getKeyName(), getSubtitle(), getTitle(), false);
    }

    // element is still null here if the store had no match or if kind is none of 1 to 4; then
    // nothing is built and only the defaults are restored.
    if (element == null)
    {
      PlotDefaultsManager.setDefaults(p);
      return;
    }

    // Gets all time series for this element

    List tsList = element.getSeries(TimeSeriesCategory.ALL);

    // series is reused by all nine lookups. Each loop sets it to null after every miss, so after a
    // loop it is either the first match for that type or null, and a match from an earlier lookup
    // never carries over. With an empty list no loop body runs, and series keeps this null.
    HmsTimeSeries series = null;

    // --------------

    // Get Storage

    TimeSeriesContainer storageTC = new TimeSeriesContainer();

    // This linear search stops at the first series of the wanted type. For a list of [outflow,
    // storage, stage] it breaks at index 1 with series pointing at storage; any later series of
    // the same type is ignored.
    for (int ii = 0; ii < tsList.size(); ii++)
    {
      series = (HmsTimeSeries)tsList.get(ii);
      if (series.getType().equals(
        TimeSeriesTypeItem.get(TimeSeriesTypeEnum.STORAGE)))
      {
        break;
      }
      series = null;
    }

    if (series != null)
    {
      // When no series matched, the container is left as created, so the value count test below
      // sees no data and the storage block is skipped.
      series.read(storageTC, false);
    }

    // Make sure there is data

    if (NameUtil.getValueCount(storageTC) > 0)
    {
      // Units are converted before the data set is made, because the data set is built from this
      // container and its yunits feed the axis label.
      HecDataConversion.convertUnits(storageTC, getBasinIndex());

      TimeSeriesTypeItem type = TimeSeriesTypeItem.get(
          TimeSeriesTypeEnum.STORAGE);

      DataDisplayInfo tsi = new DataDisplayInfo(
          kind, getKeyName(), getTitle(), type);

      ResultSeriesDataSet seriesDS = new ResultSeriesDataSet
          (storageTC, tsi);
      if (seriesDS != null)
      {
        // The data set is marked expired while refreshing, matching the expired note that
        // refreshing puts in the legend caption below.
        seriesDS.setExpired(refreshing);
        G2dLineProperties lp = createGreenProperties(3);
        // Show Storage in top viewport
        topViewport = layout.addViewport(.5);
        // Storage is the first series checked, so when it has data it always creates the upper
        // viewport and takes its Y1 axis.
        topViewport.addCurve("Y1", seriesDS, lp);
        topViewport.setAxisLabel("Y1", seriesDS.getYAxisName()+ " (" + seriesDS.yunits +
                                 ")");
      }
    }



    // --------------

    // Get elevation

    TimeSeriesContainer reservoirTC = new TimeSeriesContainer();

    // The same first-match search runs again, now for the simulated reservoir elevation.
    for (int ii = 0; ii < tsList.size(); ii++)
    {
      series = (HmsTimeSeries)tsList.get(ii);
      if (series.getType().equals(
        TimeSeriesTypeItem.get(TimeSeriesTypeEnum.RESERVOIR_ELEVATION)))
      {
        break;
      }
      series = null;
    }

    if (series != null)
    {
      series.read(reservoirTC, false);
    }


    if (NameUtil.getValueCount(reservoirTC) > 0)
    {
      HecDataConversion.convertUnits(reservoirTC, getBasinIndex());

      TimeSeriesTypeItem type = TimeSeriesTypeItem.get(TimeSeriesTypeEnum.RESERVOIR_ELEVATION);
      DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);

      ResultSeriesDataSet seriesDS = new ResultSeriesDataSet(reservoirTC, tsi);
      if (seriesDS != null)
      {
        seriesDS.setExpired(refreshing);
        G2dLineProperties lp = createOrangeProperties(4);
        // Whichever of storage, elevation and observed elevation first has data creates the upper
        // viewport and takes Y1; later ones go to Y2. With all three present, storage is on Y1 and
        // both elevations share Y2. Without storage, elevation is on Y1 and observed elevation on
        // Y2.
        if (topViewport == null)
        {
          topViewport = layout.addViewport(.5);
          topViewport.addCurve("Y1", seriesDS, lp);
          topViewport.setAxisLabel("Y1", seriesDS.getYAxisName() + " (" +
                                   seriesDS.yunits + ")");
        }
        else
        {
          // Each later series placed on Y2 sets the Y2 label again, so when observed elevation
          // also lands here, its call is the last one made.
          topViewport.addCurve("Y2", seriesDS, lp);
          topViewport.setAxisLabel("Y2", seriesDS.getYAxisName() + " (" +
            seriesDS.yunits + ")");
        }
      }
    }

    // --------------

    // Get observed elevation

    TimeSeriesContainer reservoirObsTC = new TimeSeriesContainer();

    for (int ii = 0; ii < tsList.size(); ii++)
    {
      series = (HmsTimeSeries)tsList.get(ii);
      if (series.getType().equals(
        TimeSeriesTypeItem.get(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION)))
      {
        break;
      }
      series = null;
    }

    if (series != null)
    {
      series.read(reservoirObsTC, false);
    }


    if (NameUtil.getValueCount(reservoirObsTC) > 0)
    {
      HecDataConversion.convertUnits(reservoirObsTC, getBasinIndex());

      TimeSeriesTypeItem type = TimeSeriesTypeItem.get(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION);
      DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);

      ResultSeriesDataSet seriesDS = new ResultSeriesDataSet(reservoirObsTC, tsi);
      if (seriesDS != null)
      {
        seriesDS.setExpired(refreshing);
        // Observed elevation uses symbol properties, while the two series above use colored line
        // properties.
        G2dLineProperties lp = createSymbolProperties();
        if (topViewport == null)
        {
          topViewport = layout.addViewport(.5);
          topViewport.addCurve("Y1", seriesDS, lp);
          topViewport.setAxisLabel("Y1", seriesDS.getYAxisName() + " (" +
                                   seriesDS.yunits + ")");
        }
        else
        {
          topViewport.addCurve("Y2", seriesDS, lp);
          topViewport.setAxisLabel("Y2", seriesDS.getYAxisName() + " (" +
            seriesDS.yunits + ")");
        }
      }
    }

    // --------------

    // Get Observed Flow

    TimeSeriesContainer observedTC = new TimeSeriesContainer();

    for (int ii = 0; ii < tsList.size(); ii++)
    {
      series = (HmsTimeSeries)tsList.get(ii);
      if (series.getType().equals(
        TimeSeriesTypeItem.get(TimeSeriesTypeEnum.OBSERVED_FLOW)))
      {
        break;
      }
      series = null;
    }

    if (series != null)
    {
      series.read(observedTC, false);
    }

    // Make sure there is data

    if (NameUtil.getValueCount(observedTC) > 0)
    {
      HecDataConversion.convertUnits(observedTC, getBasinIndex());

      TimeSeriesTypeItem type = TimeSeriesTypeItem.get(TimeSeriesTypeEnum.OBSERVED_FLOW);
      DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);

      ResultSeriesDataSet seriesDS = new ResultSeriesDataSet
          (observedTC, tsi);
      if (seriesDS != null)
      {
        seriesDS.setExpired(refreshing);
        G2dLineProperties lp = createBlackSymbolProperties();
        // Show observed flow in bottom viewport
        botViewport = layout.addViewport(1.0);
        botViewport.addCurve("Y1", seriesDS, lp);
        botViewport.setAxisLabel("Y1", seriesDS.getYAxisName()+ " (" + seriesDS.yunits +
                                 ")");
      }
    }


    // Get Computed Flow

    TimeSeriesContainer outflowTC = new TimeSeriesContainer();

    for (int ii = 0; ii < tsList.size(); ii++)
    {
      series = (HmsTimeSeries)tsList.get(ii);
      if (series.getType().equals(
          TimeSeriesTypeItem.get(TimeSeriesTypeEnum.OUTFLOW)))
      {
        break;
      }
      series = null;
    }

    if (series != null)
    {
      series.read(outflowTC, false);
    }

    // Make sure there is data

    if (NameUtil.getValueCount(outflowTC) > 0)
    {
      HecDataConversion.convertUnits(outflowTC, getBasinIndex());

      TimeSeriesTypeItem type = TimeSeriesTypeItem.get(TimeSeriesTypeEnum.OUTFLOW);
      DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);

      ResultSeriesDataSet seriesDS = new ResultSeriesDataSet
          (outflowTC, tsi);
      if (seriesDS != null)
      {
        seriesDS.setExpired(refreshing);
        G2dLineProperties lp = createBlueProperties(1);
        // Show computed flow in bottom viewport
        if (botViewport == null)
        {
          // The lower viewport is created here only when observed flow had no data; otherwise
          // outflow joins the existing one.
          botViewport = layout.addViewport(1.0);
        }
        // The Y1 label is set again here, so when both observed flow and outflow are present, the
        // outflow call is the last to set it.
        botViewport.addCurve("Y1", seriesDS, lp);
        botViewport.setAxisLabel("Y1", seriesDS.getYAxisName()+ " (" + seriesDS.yunits +
                                 ")");
      }
    }


    // Get combined inflow


    TimeSeriesContainer inflowTC = new TimeSeriesContainer();

    for (int ii = 0; ii < tsList.size(); ii++)
    {
      series = (HmsTimeSeries)tsList.get(ii);
      if (series.getType().equals(
          TimeSeriesTypeItem.get(TimeSeriesTypeEnum.COMBINED_INFLOW)))
      {
        break;
      }
      series = null;
    }

    if (series != null)
    {
      series.read(inflowTC, false);
    }

    // Make sure there is data

    if (NameUtil.getValueCount(inflowTC) > 0)
    {
      HecDataConversion.convertUnits(inflowTC, getBasinIndex());

      TimeSeriesTypeItem type = TimeSeriesTypeItem.get(TimeSeriesTypeEnum.COMBINED_INFLOW);
      DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);

      ResultSeriesDataSet seriesDS = new ResultSeriesDataSet
          (inflowTC, tsi);
      if (seriesDS != null)
      {
        seriesDS.setExpired(refreshing);
        G2dLineProperties lp = createBlueProperties(2);
        // Show combined inflow in bottom viewport
        if (botViewport == null)
        {
          botViewport = layout.addViewport(1.0);
        }
        // Combined inflow sets no axis label, so Y1 is labeled only if observed flow or outflow
        // had data. Plotted alone, its Y1 axis gets no label from this method.
        botViewport.addCurve("Y1", seriesDS, lp);
      }
    }


    // Get stage

    TimeSeriesContainer stageTC = new TimeSeriesContainer();

    for (int ii = 0; ii < tsList.size(); ii++)
    {
      series = (HmsTimeSeries)tsList.get(ii);
      if (series.getType().equals(
          TimeSeriesTypeItem.get(TimeSeriesTypeEnum.STAGE)))
      {
        break;
      }
      series = null;
    }

    if (series != null)
    {
      series.read(stageTC, false);
    }

    if (NameUtil.getValueCount(stageTC) > 0)
    {
      HecDataConversion.convertUnits(stageTC, getBasinIndex());

      TimeSeriesTypeItem type = TimeSeriesTypeItem.get(TimeSeriesTypeEnum.STAGE);
      DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);

      ResultSeriesDataSet seriesDS = new ResultSeriesDataSet(stageTC, tsi);
      if (seriesDS != null)
      {
        seriesDS.setExpired(refreshing);
        G2dLineProperties lp = createDefaultProperties(2);
        // Show stage in bottom viewport
        if (botViewport == null)
        {
          botViewport = layout.addViewport(1.0);
        }
        // Stage is drawn against Y2 of the lower viewport. The label set here is set again by the
        // tailwater and observed stage blocks when they have data.
        botViewport.addCurve("Y2", seriesDS, lp);
        botViewport.setAxisLabel("Y2", seriesDS.getYAxisName()+ " (" + seriesDS.yunits +
                                 ")");
      }
    }


    // --------------

    // Get Outflow Stage

    TimeSeriesContainer outflowStageTC = new TimeSeriesContainer();

    for (int ii = 0; ii < tsList.size(); ii++)
    {
      series = (HmsTimeSeries)tsList.get(ii);
      if (series.getType().equals(
          TimeSeriesTypeItem.get(TimeSeriesTypeEnum.TAILWATER_STAGE)))
      {
        break;
      }
      series = null;
    }

    if (series != null)
    {
      series.read(outflowStageTC, false);
    }


    // Make sure there is data

    if (NameUtil.getValueCount(outflowStageTC) > 0)
    {
      HecDataConversion.convertUnits(outflowStageTC, getBasinIndex());


      TimeSeriesTypeItem type = TimeSeriesTypeItem.get(TimeSeriesTypeEnum.TAILWATER_STAGE);
      DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);
      ResultSeriesDataSet seriesDS = new ResultSeriesDataSet
          (outflowStageTC, tsi);
      if (seriesDS != null)
      {
        seriesDS.setExpired(refreshing);
        G2dLineProperties lp = createDefaultProperties(3);
        // Show Stage in Bottom viewport
        if (botViewport == null)
        {
          botViewport = layout.addViewport(1.0);
        }
        // Tailwater stage shares Y2 with the other stages and sets the Y2 label again.
        botViewport.addCurve("Y2", seriesDS, lp);
        botViewport.setAxisLabel("Y2", seriesDS.getYAxisName()+" (" + seriesDS.yunits +
                                 ")");

      }
    }

    // --------------

    // Get Observed Stage

    TimeSeriesContainer observedStageTC = new TimeSeriesContainer();

    for (int ii = 0; ii < tsList.size(); ii++)
    {
      series = (HmsTimeSeries)tsList.get(ii);
      if (series.getType().equals
          (TimeSeriesTypeItem.get(TimeSeriesTypeEnum.OBSERVED_STAGE)))
      {
        break;
      }
      series = null;
    }

    if (series != null)
    {
      series.read(observedStageTC, false);
    }

    // Make sure there is data

    if (NameUtil.getValueCount(observedStageTC) > 0)
    {
      HecDataConversion.convertUnits(observedStageTC, getBasinIndex());

      TimeSeriesTypeItem type = TimeSeriesTypeItem.get(TimeSeriesTypeEnum.OBSERVED_STAGE);
      DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);

      ResultSeriesDataSet seriesDS = new ResultSeriesDataSet
          (observedStageTC, tsi);
      if (seriesDS != null)
      {
        seriesDS.setExpired(refreshing);
        G2dLineProperties lp = createOrangeSymbolProperties();

        // Show Stage in bottom viewport
        if (botViewport == null)
        {
          botViewport = layout.addViewport(1.0);
        }
        // Observed stage is the last series checked, so when it has data its Y2 label call is the
        // final one.
        botViewport.addCurve("Y2", seriesDS, lp);

        botViewport.setAxisLabel("Y2", seriesDS.getYAxisName() + " (" +
                                 seriesDS.yunits + ")");
      }
    }


    // --------------

    // Add the panel to the frame

    if (layout.getViewportCount() > 0)
    {
      // The panel is created only when at least one viewport exists. buildComponents is called
      // only after all nine lookups, once the layout holds every curve.
      graphPanel = new G2dPanel();
      graphPanel.setIgnorePopupPlotEvents(true);
      graphPanel.buildComponents(layout);
      String l;

      l =  ResourceLoader.getString("ElemGraph_Legend");
      // While refreshing, the caption carries the expired text where the compute time would be,
      // for example "<legend> (<time label>: <expired text>)".
      if (refreshing)
      {
        l = l.concat(" (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ");
        l = l.concat(ResourceLoader.getString("ElemGraph_ExecutionExpired") + ")");
      }
      else
      {
        // The time source follows kind. For any other kind t stays null and the caption gets no
        // time suffix.
        HecTime t = null;
        if (kind == 1)
        {
          t = runRecord.getEntry().getLastComputeTime();
        }
        else if (kind == 2)
        {
          t = optimizerRecord.getLastOptimized();
        }
        else if (kind == 4)
        {
          t = forecastRecord.getBasinExecutionTime();
        }
        else if (kind == 3)
        {
          t = analysisRecord.getLastComputeTime();
        }

        // A missing or undefined time leaves the caption as the bare legend text; otherwise it
        // becomes "<legend> (<time label>: <formatted time>)".
        if (t != null && t.isDefined())
        {
          String time = DataSettings.formatTime(t, true);
          l = l.concat(" (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ");
          l = l.concat(time + ")");
        }
      }
      graphPanel.getLegendPanel().setBorder(new TitledBorder(l));

      String title;
      if (kind == 1)
      {
        // Each title pattern is a MessageFormat string. For run, optimization and forecast
        // results, {0} is the title and {1} the key name.
        title = ResourceLoader.getString("ResGraph_PanelTitle_Run");
        Object[] args =
            {
            getTitle(), getKeyName()
        };
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(
          title, args));
      }
      else if (kind == 2)

      {
        title = ResourceLoader.getString("ResGraph_PanelTitle_Opt");
        Object[] args =
            {
            getTitle(), getKeyName()
        };

        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(
          title, args));
      }
      else if (kind == 4)
      {
        title = ResourceLoader.getString("ResGraph_PanelTitle_For");
        Object[] args =
            {
            getTitle(), getKeyName()
        };

        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(
          title, args));
      }
      else if (kind == 3)

      {
        // The analysis pattern takes three arguments: {0} title, {1} subtitle and {2} key name, so
        // its resource string must refer to the key name as {2}.
        title = ResourceLoader.getString("ResGraph_PanelTitle_Daa");
        Object[] args =
            {
            getTitle(), getSubtitle(), getKeyName()
        };

        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(
          title, args));
      }
    }

    // These calls run even when no viewport was built, so graphPanel must already be non-null at
    // this point.
    graphPanel.setLabelFontSizes(12, 8, 12, 16);
    graphPanel.setTicFontSizes(12, 8, 12, 16);

    // See if we need to add a marker. This is only done if the user
    // has set a reference flow on the element

    if (element.getReferenceFlow().isDefined())
    {
      // Add marker
      G2dMarkerProperties gmp = new G2dMarkerProperties();
      // The marker is added only for a defined reference flow. Its label is drawn only when the
      // label text is non-null and non-empty.
      gmp.setMarkerValue(element.getReferenceFlow().doubleValue());
      if (element.getReferenceFlowLabel() != null &&
          element.getReferenceFlowLabel().length() > 0)
      {
        gmp.setMarkerLabel(element.getReferenceFlowLabel());
        gmp.setDrawLabel(true);
      }

      gmp.setDrawOnAxis(1);
      gmp.setLineColor(Color.BLACK);
      gmp.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
      // Viewports are added upper first, so the last one added is the lower flow viewport whenever
      // any flow or stage series had data, and the upper one otherwise. The marker is attached to
      // the last viewport in the panel.
      gmp.setDrawLine(true);

      ( (Viewport) graphPanel.getViewportVector().lastElement()).
          addAxisMarker(gmp);
    }

    // The defaults are restored before the Swing layout and painting, which only place and draw
    // the panel that is already built.
    PlotDefaultsManager.setDefaults(p);

    // Layout
    setLayout(new java.awt.BorderLayout());
    // The sizing below reads the parent's width and height, so this panel must already be inside a
    // container when buildPlot runs.
    add(graphPanel, BorderLayout.CENTER);

    // Size
    graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());

    // Painting comes after setBounds, so the plot is drawn at the parent's full size.
    graphPanel.paintGfx();
  }

  /** Draws the plot again; the refresh after a compute calls this. */
  @Override
  public void update() {
    // Each update repeats the whole build: the element is fetched again, every series is read
    // afresh, and a new G2dPanel is added to this panel.
    buildPlot();
  }
}
