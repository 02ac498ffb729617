/*
 * Builds the results graph for one element. It looks up the element record in one of four
 * DataManager stores chosen by kind. It then scans that record's series list for up to seven
 * result types, reads each match into a TimeSeriesContainer, converts its units and wraps it as a
 * ResultSeriesDataSet curve. Precipitation and loss go into an upper viewport; observed flow,
 * outflow and baseflow go on Y1 of a lower flow viewport, with stage and observed stage on its Y2.
 * The global PlotDefaults are swapped for HmsPlotDefaults during the build and put back both on
 * the early return and at the end.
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

import app.gui.ResultsWindow;
import hms.gui.plot.HmsPlotDefaults;
import hms.ResourceLoader;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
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
 * Adds only an update override to GraphPanel3; both constructors hand their arguments straight to
 * the base class.
 */
public class GraphPanel2 extends GraphPanel3
{
  public GraphPanel2(ResultsWindow resultSet, int kind, String keyName, String title)
  {
    super(resultSet, kind, keyName, title);
  }

  /**
   * The subtitle form matters for kind 3: update passes getSubtitle() to the paired-data lookup
   * and inserts it into that kind's panel title.
   */
  public GraphPanel2(ResultsWindow resultSet, int kind, String keyName, String title, String subtitle)
  {
    super(resultSet, kind, keyName, title, subtitle);
  }

  /**
   * Rebuilds the whole graph on each call. It reads the refreshing flag and the run, optimizer,
   * forecast and analysis records held by the base class. It needs this panel to already have a
   * parent, because the final bounds are taken from getParent().
   */
  @Override
  public void update()
  {
    PlotLayout plotLayout = new PlotLayout();
    plotLayout.setHasToolbar(false);
    plotLayout.setHasLegend(true);
    ViewportLayout flowViewport = null;
    ViewportLayout precipViewport = null;
    // The current defaults are saved here so they can be reinstated once the HMS defaults have
    // been in force for the build.
    PlotDefaults plotDefaults = PlotDefaultsManager.getDefaults();
    PlotDefaultsManager.setDefaults(new HmsPlotDefaults());
    BasinElement3 elementRecord = null;
    // kind chooses the store: 1 the time-series store, 2 the grid store, 4 the basin store, 3 the
    // paired-data store, which also keys on the subtitle; any other kind leaves elementRecord null
    // and the method returns.
    if (kind == 1)
    {
      elementRecord = DataManager.getTimeSeriesStore().findElement(getKeyName(), getTitle(), false);
    }
    else if (kind == 2)
    {
      elementRecord = DataManager.getGridStore().findElement(getKeyName(), getTitle(), false);
    }
    else if (kind == 4)
    {
      elementRecord = DataManager.getBasinStore().findElement(getKeyName(), getTitle(), false);
    }
    else if (kind == 3)
    {
      elementRecord = DataManager.getPairedDataStore().findElement(getKeyName(), getSubtitle(), getTitle(), false);
    }
    // With no record there is nothing to plot, but the saved defaults must still be reinstated, or
    // HmsPlotDefaults would stay installed globally.
    if (elementRecord == null)
    {
      PlotDefaultsManager.setDefaults(plotDefaults);
      return;
    }
    // The list is fetched once with every category. Each search below walks it in order and takes
    // the first entry whose type equals the wanted type.
    List seriesList = elementRecord.getSeries(TimeSeriesCategory.ALL);
    Object series = null;
    Object wantedType=null;

    // precipitation and loss share the upper viewport
    TimeSeriesContainer precipTsc = new TimeSeriesContainer();
    // tsType is set only on a match and feeds DataDisplayInfo for the precipitation and loss
    // curves; the later blocks set it explicitly from the enum before use.
    TimeSeriesTypeItem tsType = null;
    // Each non-matching entry resets series to null, so after the loop it is non-null only
    // when a match broke out. An empty list leaves it null. Incremental mode searches for
    // incremental precipitation, otherwise for cumulative precipitation.
    for (int i = 0; i < seriesList.size(); i++)
    {
      series = (HmsTimeSeries)seriesList.get(i);
      if (DataManager.getModel().isIncrementalMode())
      {
        wantedType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.INCREMENTAL_PRECIP);
        if (((HmsTimeSeries)series).getType().equals(wantedType))
        {
          tsType = ((HmsTimeSeries)series).getType();
          break;
        }
        series = null;
      }
      else
      {
        wantedType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CUMULATIVE_PRECIP);
        if (((HmsTimeSeries)series).getType().equals(wantedType))
        {
          tsType = ((HmsTimeSeries)series).getType();
          break;
        }
        series = null;
      }
    }
    // When nothing matched, precipTsc is never filled, so the value-count test below skips the
    // curve.
    if (series != null)
    {
      ((HmsTimeSeries)series).read(precipTsc, false);
    }
    // A matching series with zero values is treated like no series: no upper viewport is created
    // at all.
    if (NameUtil.getValueCount(precipTsc) > 0)
    {
      // Units are converted in place using the basin index before the data set is built, so the
      // plotted values are the converted ones.
      HecDataConversion.convertUnits(precipTsc, getBasinIndex());
      DataDisplayInfo displayInfo = new DataDisplayInfo(kind, getKeyName(), getTitle(), tsType);
      ResultSeriesDataSet gfxdataset = new ResultSeriesDataSet(precipTsc, displayInfo);
      if (gfxdataset != null)
      {
    	  // The expired flag follows refreshing, the same flag that makes the legend show the
    	  // expired text instead of a compute time.
    	  gfxdataset.setExpired(refreshing);
        G2dLineProperties linedata = createNavyProperties(0);
        // The upper viewport is created only in this block, with weight 0.5 against 1.0 for the
        // flow viewport.
        precipViewport = plotLayout.addViewport(0.5D);
        precipViewport.addCurve("Y1", gfxdataset, linedata);
        precipViewport.setAxisLabel("Y1", gfxdataset.getYAxisName() + " (" + gfxdataset.yunits + ")");
      }
    }
    
    
    // The loss search mirrors the precipitation search: incremental mode looks for PRECIP_LOSS,
    // otherwise for CUMULATIVE_LOSS.
    TimeSeriesContainer lossTsc = new TimeSeriesContainer();
    for (int i = 0; i < seriesList.size(); i++)
    {
      series = (HmsTimeSeries)seriesList.get(i);
      if (DataManager.getModel().isIncrementalMode())
      {
        wantedType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.PRECIP_LOSS);
        if (((HmsTimeSeries)series).getType().equals(wantedType))
        {
          tsType = ((HmsTimeSeries)series).getType();
          break;
        }
        series = null;
      }
      else
      {
        wantedType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CUMULATIVE_LOSS);
        if (((HmsTimeSeries)series).getType().equals(wantedType))
        {
          tsType = ((HmsTimeSeries)series).getType();
          break;
        }
        series = null;
      }
    }
    if (series != null)
    {
      ((HmsTimeSeries)series).read(lossTsc, false);
    }
    if (NameUtil.getValueCount(lossTsc) > 0)
    {
      HecDataConversion.convertUnits(lossTsc, getBasinIndex());
      DataDisplayInfo displayInfo = new DataDisplayInfo(kind, getKeyName(), getTitle(), tsType);
      ResultSeriesDataSet gfxdataset = new ResultSeriesDataSet(lossTsc, displayInfo);
      if (gfxdataset != null)
      {
    	  gfxdataset.setExpired(refreshing);
        G2dLineProperties linedata = createRedProperties(1);
        // Loss is drawn on the same Y1 axis as precipitation, in the viewport created by the
        // precipitation block, and sets no label of its own.
        precipViewport.addCurve("Y1", gfxdataset, linedata);
      }
    }
    
    
    // Observed flow is searched without regard to incremental mode, and its curve uses the symbol
    // properties from createBlackSymbolProperties.
    TimeSeriesContainer olfTsc = 
        new TimeSeriesContainer();
      for (int i = 0; i < seriesList.size(); i++)
      {
        series = (HmsTimeSeries)seriesList.get(i);
          wantedType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW);
          if (((HmsTimeSeries)series).getType().equals(wantedType))
          {
            break;
          }
          series = null;
        }
      if (series != null)
      {
        ((HmsTimeSeries)series).read(olfTsc, false);
      }
      if (NameUtil.getValueCount(olfTsc) > 0)
      {
        HecDataConversion.convertUnits(olfTsc, getBasinIndex());
        tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW);
        DataDisplayInfo displayInfo = new DataDisplayInfo(
            kind, getKeyName(), getTitle(), tsType);
        ResultSeriesDataSet gfxdataset = new ResultSeriesDataSet(
            olfTsc, displayInfo);
        if (gfxdataset != null)
        {
      	  gfxdataset.setExpired(refreshing);
          G2dLineProperties linedata = createBlackSymbolProperties();
          // The flow viewport is created by whichever of observed flow or outflow is found first;
          // the outflow block reuses it when it already exists.
          flowViewport = plotLayout.addViewport(1.0);
          flowViewport.addCurve("Y1", gfxdataset, linedata);
          flowViewport.setAxisLabel("Y1", 
              gfxdataset.getYAxisName() + " (" + gfxdataset.yunits + ")");
        }
        
      }
      
      TimeSeriesContainer outTsc = 
          new TimeSeriesContainer();
        for (int i = 0; i < seriesList.size(); i++)
        {
          series = (HmsTimeSeries)seriesList.get(i);
            wantedType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW);
            if (((HmsTimeSeries)series).getType().equals(wantedType))
            {
              break;
            }
            series = null;
          }
        if (series != null)
        {
          ((HmsTimeSeries)series).read(outTsc, false);
        }
        if (NameUtil.getValueCount(outTsc) > 0)
        {
          HecDataConversion.convertUnits(outTsc, getBasinIndex());
          tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW);
          DataDisplayInfo displayInfo = new DataDisplayInfo(
              kind, getKeyName(), getTitle(), tsType);
          ResultSeriesDataSet gfxdataset = new ResultSeriesDataSet(
              outTsc, displayInfo);
          if (gfxdataset != null)
          {
        	  gfxdataset.setExpired(refreshing);
            G2dLineProperties linedata = createBlueProperties(1);
            if (flowViewport == null){
            	flowViewport = plotLayout.addViewport(1.0);
            }
            flowViewport.addCurve("Y1", gfxdataset, linedata);
            // When both flows are present, outflow's axis label replaces the observed-flow label
            // on Y1.
            flowViewport.setAxisLabel("Y1", 
                gfxdataset.getYAxisName() + " (" + gfxdataset.yunits + ")");
          }
          
        }
        
        // Baseflow adds to the flow viewport's Y1 without setting a label, so that axis keeps the
        // label from the observed-flow or outflow block.
        TimeSeriesContainer baseTsc = new TimeSeriesContainer();
        for (int i = 0; i < seriesList.size(); i++)
        {
          series = (HmsTimeSeries)seriesList.get(i);
        	  //Baseflow 
              wantedType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.BASEFLOW);
              if (((HmsTimeSeries)series).getType().equals(wantedType))
              {
                break;
              }
              series = null;
            }
          if (series != null)
          {
            ((HmsTimeSeries)series).read(baseTsc, false);
          }
          if (NameUtil.getValueCount(baseTsc) > 0)
          {
            HecDataConversion.convertUnits(baseTsc, getBasinIndex());
            tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.BASEFLOW);
            DataDisplayInfo displayInfo = new DataDisplayInfo(
                kind, getKeyName(), getTitle(), tsType);
            ResultSeriesDataSet gfxdataset = new ResultSeriesDataSet(
                baseTsc, displayInfo);
            if (gfxdataset != null)
            {
          	  gfxdataset.setExpired(refreshing);
              G2dLineProperties linedata = createDarkRedProperties(2);
              flowViewport.addCurve("Y1", gfxdataset, linedata);
            }
            
          }
          

          // Stage goes on the secondary Y2 axis of the flow viewport, so stage and flow keep
          // separate scales on a shared time axis.
          TimeSeriesContainer stageTsc = new TimeSeriesContainer();
          for (int i = 0; i < seriesList.size(); i++)
          {
            series = (HmsTimeSeries)seriesList.get(i);
              wantedType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE);
              if (((HmsTimeSeries)series).getType().equals(wantedType))
              {
                break;
              }
              series = null;
            }
          if (series != null)
          {
            ((HmsTimeSeries)series).read(stageTsc, false);
          }
          if (NameUtil.getValueCount(stageTsc) > 0)
          {
            HecDataConversion.convertUnits(stageTsc, getBasinIndex());
            tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE);
            DataDisplayInfo displayInfo = new DataDisplayInfo(
                kind, getKeyName(), getTitle(), tsType);
            ResultSeriesDataSet gfxdataset = new ResultSeriesDataSet(
                stageTsc, displayInfo);
            if (gfxdataset != null)
            {
          	  gfxdataset.setExpired(refreshing);
              G2dLineProperties linedata = createDefaultProperties(2);
              flowViewport.addCurve("Y2", gfxdataset, linedata);
              flowViewport.setAxisLabel("Y2", 
                  gfxdataset.getYAxisName() + " (" + gfxdataset.yunits + ")");
            }
            
          }
          
          
          // Observed stage also uses Y2, rewrites its label, and is drawn with the symbol
          // properties from createOrangeSymbolProperties.
          TimeSeriesContainer obsstageTsc = 
              new TimeSeriesContainer();
            for (int i = 0; i < seriesList.size(); i++)
            {
              series = (HmsTimeSeries)seriesList.get(i);
                wantedType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE);
                if (((HmsTimeSeries)series).getType().equals(wantedType))
                {
                  break;
                }
                series = null;
              }
            if (series != null)
            {
              ((HmsTimeSeries)series).read(obsstageTsc, false);
            }
            if (NameUtil.getValueCount(obsstageTsc) > 0)
            {
              HecDataConversion.convertUnits(obsstageTsc, getBasinIndex());
              tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE);
              DataDisplayInfo displayInfo = new DataDisplayInfo(
                  kind, getKeyName(), getTitle(), tsType);
              ResultSeriesDataSet gfxdataset = new ResultSeriesDataSet(
                  obsstageTsc, displayInfo);
              if (gfxdataset != null)
              {
            	  gfxdataset.setExpired(refreshing);
                G2dLineProperties linedata = createOrangeSymbolProperties();
                flowViewport.addCurve("Y2", gfxdataset, linedata);
                flowViewport.setAxisLabel("Y2", 
                    gfxdataset.getYAxisName() + " (" + gfxdataset.yunits + ")");
              }
              
            }
          
    // A new G2dPanel is built only when at least one viewport was added; otherwise graphPanel
    // keeps its previous value.
    if (plotLayout.getViewportCount() > 0)
    {
      graphPanel = new G2dPanel();
      this.graphPanel.setIgnorePopupPlotEvents(true);
      this.graphPanel.buildComponents(plotLayout);
      String legendTitle = ResourceLoader.getString("ElemGraph_Legend");
      // Refreshing results get the expired text in the legend title in place of a time. Otherwise
      // the time comes from the record that matches kind.
      if (this.refreshing)
      {
        legendTitle = legendTitle + " (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ";
        legendTitle = legendTitle + ResourceLoader.getString("ElemGraph_ExecutionExpired") + ")";
      }
      else
      {
        HecTime computeTime = null;
        if (kind == 1) {
          computeTime = this.runRecord.getRunInfo().getLastComputeTime();
        } else if (kind == 2) {
          computeTime = this.optimizerRecord.getLastComputeTime();
        } else if (kind == 4) {
          computeTime = this.forecastRecord.getBasinExecutionTime();
        } else if (kind == 3) {
          computeTime = this.analysisRecord.getLastComputeTime();
        }
        // An absent or undefined compute time leaves the legend title without the execution-time
        // suffix.
        if ((computeTime != null) && (computeTime.isDefined()))
        {
          String computeTimeText = DataSettings.formatTime(computeTime, true);
          legendTitle = legendTitle + " (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ";
          legendTitle = legendTitle + computeTimeText + ")";
        }
      }
      this.graphPanel.getLegendPanel().setBorder(new TitledBorder(legendTitle));
      // Each kind formats its own title resource. Kinds 1, 2 and 4 pass {title, keyName}, while
      // kind 3 inserts the subtitle between them.
      if (kind == 1)
      {
        Object[] titleArgs = { getTitle(), getKeyName() };
        String panelTitle = MessageFormat.format(ResourceLoader.getString("SubGraph_PanelTitle_Run"), titleArgs);
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(panelTitle);
      }
      else if (kind == 2)
      {
        Object[] titleArgs = { getTitle(), getKeyName() };
        String panelTitle = MessageFormat.format(ResourceLoader.getString("SubGraph_PanelTitle_Opt"), titleArgs);
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(panelTitle);
      }
      else if (kind == 4)
      {
        Object[] titleArgs = { getTitle(), getKeyName() };
        String panelTitle = MessageFormat.format(ResourceLoader.getString("SubGraph_PanelTitle_For"), titleArgs);
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(panelTitle);
      }
      else if (kind == 3)
      {
        Object[] titleArgs = { getTitle(), getSubtitle(), getKeyName() };
        String panelTitle = MessageFormat.format(ResourceLoader.getString("SubGraph_PanelTitle_Daa"), titleArgs);
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(panelTitle);
      }
      // This runs after buildComponents, so the viewports exist. In incremental mode, a viewport
      // whose Y1 label starts with the precipitation axis text has axis 2 set to not reversed.
      Viewport[] ports = graphPanel.getViewports();
      for (int i = 0; i < ports.length; i++)
    	  {
    	  	Viewport port = ports[i];
    	  	String axis = port.getAxis("Y1").getLabel();
   	  		if((DataManager.getModel().isIncrementalMode()) && (axis.startsWith(ResourceLoader.getString("Graph_Axis_Precip")))){
    	  		graphPanel.getViewportAxis(port, 2).setReversed(false);
    	  	}
    	  }
      
    }
    graphPanel.setLabelFontSizes(12, 8, 12, 16);
    graphPanel.setTicFontSizes(12, 8, 12, 16);
    // The element record is cast to BasinModel to read its reference flow. When that flow is
    // defined, a dashed black marker at its value, with drawOnAxis 1, goes on the last viewport,
    // which is the flow viewport whenever one was created.
    if (((BasinModel) elementRecord).getReferenceFlow().isDefined())
    {
      G2dMarkerProperties lineMarker = new G2dMarkerProperties();
      lineMarker.setMarkerValue(((BasinModel) elementRecord).getReferenceFlow().doubleValue());
      // The marker label is drawn only when the label is non-null and non-empty.
      if ((((BasinModel) elementRecord).getReferenceFlowLabel() != null) && (((BasinModel) elementRecord).getReferenceFlowLabel().length() > 0))
      {
        lineMarker.setMarkerLabel(((BasinModel) elementRecord).getReferenceFlowLabel());
        lineMarker.setDrawLabel(true);
      }
      lineMarker.setDrawOnAxis(1);
      lineMarker.setLineColor(Color.BLACK);
      lineMarker.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
      lineMarker.setDrawLine(true);
      ((Viewport)graphPanel.getViewportVector().lastElement()).addAxisMarker(lineMarker);
    }
    // Defaults are reinstated before the panel is laid out and painted.
    PlotDefaultsManager.setDefaults(plotDefaults);
    setLayout(new BorderLayout());
    add(this.graphPanel, "Center");
    // Bounds are copied from the parent so the graph fills it before the first paint.
    this.graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
    this.graphPanel.paintGfx();
  }
}
