/*
 * Builds the flow and stage hydrograph for one basin element's results and places it in this
 * panel. buildPlot picks a results manager from kind (1 run, 2 optimization, 3 getDaaManager, 4
 * forecast) and looks up the element. It then reads the element's observed flow and outflow, the
 * flow of each element reached through its child links, and its computed and observed stage. Each
 * series that has values becomes a curve in a single viewport, with flow on axis Y1 and stage on
 * Y2. The process-wide plot defaults are swapped for the graph style during the build and put back
 * in a finally block. The finished G2dPanel gets a legend title with the compute time, a panel
 * title and an optional reference-flow marker, and update simply rebuilds it.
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

import app.gui.GraphDefaults;
import app.gui.ResultSet;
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.border.TitledBorder;

/**
 * Relies on fields inherited from GraphPanel3: kind, refreshing and graphPanel, plus the run,
 * optimizer, forecast and analysis records that supply the compute time for the legend title.
 */
public class ElementGraphPanel2 extends GraphPanel3 {
    /**
     * Constructor for the class.
     * 
     * @param parent	parent component
     * @param elemType	element type
     * @param elemName	name of element
     * @param basin	basin name
     */
    public ElementGraphPanel2(ResultSet parent, int elemType, String elemName, String basin) {
        super(parent, elemType, elemName, basin);
    }
    
    public ElementGraphPanel2(ResultSet parent, int elemType, String elemName, String point, String basin) {
        super(parent, elemType, elemName, point, basin);
    }
    
    /*
     *  Plots the graph for the element.
     */
    @Override
    public void buildPlot() {
    	// elem stays null when kind matches none of the four cases, and the build then ends early.
    	BasinElement3 elem=null;
    	PlotLayout pLayout = null;
    	ViewportLayout vLayout = null;
    	HmsTimeSeries ts = null;
    	ResultSeriesDataSet ds;
        BasinChangeEvent ce  = null;
    	
    	// One layout holds the whole plot, with a legend and no toolbar; a viewport is added to it
    	// only once some series turns out to have values.
    	pLayout = new PlotLayout();
        pLayout.setHasToolbar(false);
        pLayout.setHasLegend(true);        
    	
        // Use the graph's own plot defaults while building; restored afterwards.
        PlotDefaults oldDefaults = PlotDefaultsManager.getDefaults();
        // This is a process-wide setting. The finally block below restores it on every exit.
        PlotDefaultsManager.setDefaults(new GraphDefaults.Style());
        try {

        // kind selects the manager. The run, optimization and forecast lookups take the key name
        // and the element name, while getDaaManager also takes getSubtitle. The link lookups below
        // pass the same arguments, with the link's end name in place of getTitle.
        switch(kind) {
	        case 1:
	        	elem = DataManager.getRunManager().findElement(getKeyName(), getTitle(), false);
	        	break;
	        case 2:
	        	elem = DataManager.getOptimizationManager().findElement(getKeyName(), getTitle(), false);
	        	break;
	        case 4:
	        	elem = DataManager.getForecastManager().findElement(getKeyName(), getTitle(), false);
	        	break;
	        case 3:
	        	elem = DataManager.getDaaManager().findElement(getKeyName(), getSubtitle(), getTitle(), false);
	        	break;
	        default:
	        	break;
        }
        
        // With no element there is nothing to plot. The previous defaults are restored here (the
        // finally block restores them again), and the panel is left as it was.
        if(elem==null) {
        	PlotDefaultsManager.setDefaults(oldDefaults);
        	return;
        }
        
        // Every series of the element in all categories; each search below scans this one list for
        // a single series type.
        List tsList = elem.getSeries(TimeSeriesCategory.ALL);
        
        // Observed flow time series data goes on the left.
    	ts = null;
    	TimeSeriesContainer tsc = new TimeSeriesContainer();

        // Linear search for the first observed-flow series. ts is reset to null on each miss, so
        // after the loop it is null unless a match was found.
        for (int j = 0; j < tsList.size(); j++) {
        	ts = (HmsTimeSeries) tsList.get(j);
            if (ts.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW))) {
            	break;
            }
            ts = null;
        }
        if (ts != null) {
        	ts.read(tsc, false);
        }
        // An empty container, whether no series matched or the read gave no values, adds no curve,
        // so a missing series just drops that line from the plot.
        if (NameUtil.getValueCount(tsc) > 0) {
	    	// Convert units.
	    	HecDataConversion.convertUnits(tsc, getBasinIndex());
	    	TimeSeriesTypeItem tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW);
            // The data set carries kind, key name, element name and series type along with the
            // converted values.
            DataDisplayInfo dataDisplayInfo = new DataDisplayInfo(kind, getKeyName(), getTitle(), tsType);
            ds = new ResultSeriesDataSet(tsc, dataDisplayInfo);
            if (ds != null) {
                // While a refresh is under way the curve is marked expired, which matches the
                // expired note added to the legend title further down.
                ds.setExpired(refreshing);
                G2dLineProperties lineProps = createBlackSymbolProperties();
                // When observed flow has values it creates the single viewport, at weight 1.0.
                // Every later curve checks vLayout and reuses this viewport.
                vLayout = pLayout.addViewport(1.0);
                vLayout.addCurve("Y1", ds, lineProps);
                // The Y1 label is the data set's axis name followed by its units in brackets; for
                // example, a name of Flow with units CFS gives "Flow (CFS)".
                vLayout.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
            }
        }

        // Outflow time series data goes on the left.
    	tsc = new TimeSeriesContainer();
        // Same search for the outflow series. After this loop ts holds the outflow series or null,
        // and each link below copies its DSS file name, F part and time window from ts.
        for (int j = 0; j < tsList.size(); j++) {
        	ts = (HmsTimeSeries) tsList.get(j);
            if (ts.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW))) {
            	break;
            }
            ts = null;
        }
        if (ts != null) {
        	ts.read(tsc, false);
        }
        if (NameUtil.getValueCount(tsc) > 0) {
	    	// Convert units.
        	HecDataConversion.convertUnits(tsc, getBasinIndex());
	    	TimeSeriesTypeItem tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW);
            DataDisplayInfo dataDisplayInfo = new DataDisplayInfo(kind, getKeyName(), getTitle(), tsType);
            ds = new ResultSeriesDataSet(tsc, dataDisplayInfo);
            if (ds != null) {
                ds.setExpired(refreshing);
                // Outflow uses line style index 1. Linked flows use k+2, so they start at 2 and
                // never take the outflow's style.
                G2dLineProperties lineProps = createBlueProperties(1);
                // Created here only when observed flow added no curve.
                if (vLayout == null) {
                    vLayout = pLayout.addViewport(1.0);
                }
                vLayout.addCurve("Y1", ds, lineProps);
                // When observed flow also plotted, this replaces its Y1 label.
                vLayout.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
            }
        }
        
		// Each child link is a BasinChangeEvent whose end element's flow is drawn next to this
		// element's outflow.
		List changeEventList = elem.getChildLinks();
        int nChangeEvents = changeEventList.size();
        if (nChangeEvents > 0) {
            for (int k = 0; k < nChangeEvents; k++) {
                ce = (BasinChangeEvent) changeEventList.get(k);
                BasinElement3 linkElem = null;
                List linkList = null;
                HmsTimeSeries linkTs = null;
                TimeSeriesContainer linkTsc = null;
                // Auxiliary-outflow and diversion links ending at a reservoir plot that
                // reservoir's auxiliary flow, and those ending at a diversion plot its diverted
                // flow; an end of any other type adds no curve. All other links plot the end
                // element's outflow.
                if (ce.isAuxiliaryOutflow() || ce.isDiversion()) {
                    BasinElement3 attached = ce.getEnd();
                    if (attached.getComponentType().equals(ComponentType.RESERVOIR)) {
                        // Use ComponentType to distinguish between Sink and Reservoir
                    	switch(kind) {
        	                case 1:
        	                	linkElem = DataManager.getRunManager().findElement(getKeyName(), ce.getEndName(), false);
        	                	break;
        	                case 2:
        	                	linkElem = DataManager.getOptimizationManager().findElement(getKeyName(), ce.getEndName(), false);
        	                	break;
        	                case 4:
        	                	linkElem = DataManager.getForecastManager().findElement(getKeyName(), ce.getEndName(), false);
        	                	break;
        	                case 3:
        	                	linkElem = DataManager.getDaaManager().findElement(getKeyName(), getSubtitle(), ce.getEndName(), false);
        	                	break;
        	                default:
        	                	break;
                    	}
                        // An end element that has no results for this kind is skipped, and
                        // continue moves on to the next link.
                        if (linkElem == null) { 
                        	continue; 
                        }
                       	// Gives the linked element this element's outflow DSS file, F part and
                       	// time window before its series list is fetched.
                       	linkElem.setPathnameParts(ts.DSSFileName(false), ts.fPart());
                       	linkElem.setTimeWindow(ts.getStartTime(), ts.getEndTime(), ts.getInterval());
                        linkList = linkElem.getSeries(TimeSeriesCategory.ALL);
                    	linkTs = null;
                    	linkTsc = new TimeSeriesContainer();

                        // Finds the reservoir's first auxiliary-flow series, using the same
                        // null-reset search as above.
                        for (int j = 0; j < linkList.size(); j++) {
                        	linkTs = (HmsTimeSeries) linkList.get(j);
                            if (linkTs.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AUXILIARY_FLOW))) {
                            	break;
                            }
                            linkTs = null;
                        }
                        if (linkTs != null) {
                        	linkTs.read(linkTsc, false);
                        }
                        if (NameUtil.getValueCount(linkTsc) > 0) {
        			    	// Convert units.
                        	HecDataConversion.convertUnits(linkTsc, getBasinIndex());
        			    	TimeSeriesTypeItem tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AUXILIARY_FLOW);
                            DataDisplayInfo dataDisplayInfo = new DataDisplayInfo(kind, getKeyName(), getTitle(), tsType);
                            ds = new ResultSeriesDataSet(linkTsc, dataDisplayInfo);
                            if (ds != null) {
                                ds.setExpired(refreshing);
                                // k+2 gives each link its own style after the outflow's index 1;
                                // for example, the first link (k=0) gets 2 and the third (k=2)
                                // gets 4.
                                G2dLineProperties lineProps = createBlueProperties(k+2);
                                // The viewport is created here when observed flow and outflow had
                                // no values.
                                if (vLayout == null) {
                                    vLayout = pLayout.addViewport(1.0);
                                }
                                // Link curves set no axis label. Y1 keeps the flow label from
                                // above, or has none if only link curves were plotted.
                                vLayout.addCurve("Y1", ds, lineProps);;
                            }
                        }
                    } else if (attached.getComponentType().equals(ComponentType.DIVERSION)) {
                        // Use ComponentType to distinguish between Sink and Diversion
                    	switch(kind) {
        	                case 1:
        	                	linkElem = DataManager.getRunManager().findElement(getKeyName(), ce.getEndName(), false);
        	                	break;
        	                case 2:
        	                	linkElem = DataManager.getOptimizationManager().findElement(getKeyName(), ce.getEndName(), false);
        	                	break;
        	                case 4:
        	                	linkElem = DataManager.getForecastManager().findElement(getKeyName(), ce.getEndName(), false);
        	                	break;
        	                case 3:
        	                	linkElem = DataManager.getDaaManager().findElement(getKeyName(), getSubtitle(), ce.getEndName(), false);
        	                	break;
        	                default:
        	                	break;
                    	}
                        if (linkElem == null) { 
                        	continue; 
                        }
                       	linkElem.setPathnameParts(ts.DSSFileName(false), ts.fPart());
                       	linkElem.setTimeWindow(ts.getStartTime(), ts.getEndTime(), ts.getInterval());
                        linkList = linkElem.getSeries(TimeSeriesCategory.ALL);
                    	linkTs = null;
                    	linkTsc = new TimeSeriesContainer();

                        for (int j = 0; j < linkList.size(); j++) {
                        	linkTs = (HmsTimeSeries) linkList.get(j);
                            if (linkTs.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIVERTED_FLOW))) {
                            	break;
                            }
                            linkTs = null;
                        }
                        if (linkTs != null) {
                        	linkTs.read(linkTsc, false);
                        }
                        if (NameUtil.getValueCount(linkTsc) > 0) {
        			    	// Convert units.
                        	HecDataConversion.convertUnits(linkTsc, getBasinIndex());
        			    	TimeSeriesTypeItem tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIVERTED_FLOW);
                            DataDisplayInfo dataDisplayInfo = new DataDisplayInfo(kind, getKeyName(), getTitle(), tsType);
                            ds = new ResultSeriesDataSet(linkTsc, dataDisplayInfo);
                            if (ds != null) {
                                ds.setExpired(refreshing);
                                G2dLineProperties lineProps = createBlueProperties(k+2);
                                if (vLayout == null) {
                                    vLayout = pLayout.addViewport(1.0);
                                }
                                vLayout.addCurve("Y1", ds, lineProps);;
                            }
                        }

                    }
                    
                } else {
                    // Unattached link; plot the outflow of the linked result.
                	switch(kind) {
    	                case 1:
    	                	linkElem = DataManager.getRunManager().findElement(getKeyName(), ce.getEndName(), false);
    	                	break;
    	                case 2:
    	                	linkElem = DataManager.getOptimizationManager().findElement(getKeyName(), ce.getEndName(), false);
    	                	break;
    	                case 4:
    	                	linkElem = DataManager.getForecastManager().findElement(getKeyName(), ce.getEndName(), false);
    	                	break;
    	                case 3:
    	                	linkElem = DataManager.getDaaManager().findElement(getKeyName(), getSubtitle(), ce.getEndName(), false);
    	                	break;
    	                default:
    	                	break;
                	}
                    // Unattached links also skip end elements that have no results.
                    if (linkElem == null) { 
                    	continue; 
                    }
                   	linkElem.setPathnameParts(ts.DSSFileName(false), ts.fPart());
                   	linkElem.setTimeWindow(ts.getStartTime(), ts.getEndTime(), ts.getInterval());
                    linkList = linkElem.getSeries(TimeSeriesCategory.ALL);
                	linkTs = null;
                	linkTsc = new TimeSeriesContainer();

                    for (int j = 0; j < linkList.size(); j++) {
                    	linkTs = (HmsTimeSeries) linkList.get(j);
                        // Only this branch looks for the end element's OUTFLOW series.
                        if (linkTs.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW))) {
                        	break;
                        }
                        linkTs = null;
                    }
                    if (linkTs != null) {
                    	linkTs.read(linkTsc, false);
                    }
                    if (NameUtil.getValueCount(linkTsc) > 0) {
    			    	// Convert units.
                    	HecDataConversion.convertUnits(linkTsc, getBasinIndex());
    			    	TimeSeriesTypeItem tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW);
                        DataDisplayInfo dataDisplayInfo = new DataDisplayInfo(kind, getKeyName(), getTitle(), tsType);
                        ds = new ResultSeriesDataSet(linkTsc, dataDisplayInfo);
                        if (ds != null) {
                            ds.setExpired(refreshing);
                            G2dLineProperties lineProps = createBlueProperties(k+2);
                            if (vLayout == null) {
                                vLayout = pLayout.addViewport(1.0);
                            }
                            vLayout.addCurve("Y1", ds, lineProps);;
                        }
                    }
                
                }
            }
        }

        // Add stage data.
    	TimeSeriesContainer stageout = new TimeSeriesContainer();
        // Computed stage is read only when hasPaired is true. It goes on the right axis, Y2, so
        // flow and stage share a time axis but keep separate scales.
        boolean hasPaired = elem.hasPaired();
        // Stage goes on the right axis, Y2, of the same viewport, which is created here if no
        // flow curve made one.
        if (hasPaired) {
        	elem.getStageOutData().read(stageout, false);
	        if (NameUtil.getValueCount(stageout) > 0) {
		    	// Convert units.
	        	HecDataConversion.convertUnits(stageout, getBasinIndex());
		    	TimeSeriesTypeItem tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE);
	            DataDisplayInfo dataDisplayInfo = new DataDisplayInfo(kind, getKeyName(), getTitle(), tsType);
	            ds = new ResultSeriesDataSet(stageout, dataDisplayInfo);
	            if (ds != null) {
	                ds.setExpired(refreshing);
	                if (vLayout == null) {
	                    vLayout = pLayout.addViewport(1.0);
	                }
	                // Computed stage is drawn with default style index 2.
	                vLayout.addCurve("Y2", ds, createDefaultProperties(2));
	                vLayout.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	            }
	        }
        }

        // Add observed stage data.
        TimeSeriesContainer stagein = new TimeSeriesContainer();
        // Observed stage is read only when the element has a stage gage.
        boolean hasObsStage = elem.hasStageGage();
        if (hasObsStage) {
        	elem.getStageSeriesData().read(stagein, false);
	        if (NameUtil.getValueCount(stagein) > 0) {
		    	// Convert units.
	        	HecDataConversion.convertUnits(stagein, getBasinIndex());
		    	TimeSeriesTypeItem tsType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE);
	            DataDisplayInfo dataDisplayInfo = new DataDisplayInfo(kind, getKeyName(), getTitle(), tsType);
	            ds = new ResultSeriesDataSet(stagein, dataDisplayInfo);
	            if (ds != null) {
	                ds.setExpired(refreshing);
	                if (vLayout == null) {
	                    vLayout = pLayout.addViewport(1.0);
	                }
	                // Orange symbols mark observed stage. When computed stage also plotted, the Y2
	                // label set next replaces the computed-stage label.
	                vLayout.addCurve("Y2", ds, createOrangeSymbolProperties());
	                vLayout.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
	            }
	        }
        }

        // The panel is built only when at least one curve made a viewport. If none did,
        // graphPanel keeps any earlier value, and the font calls below depend on that value.
        if (pLayout.getViewportCount() > 0) {
        	// A new G2dPanel is built from the layout on every build, including refreshes.
        	graphPanel = new G2dPanel();
            graphPanel.setIgnorePopupPlotEvents(true);
            graphPanel.buildComponents(pLayout);
            String bdTitle = ResourceLoader.getString("ElemGraph_Legend");
            // While refreshing, the legend title shows the expired text in place of a compute time
            // that may no longer hold.
            if (refreshing) {
            	String executionTime = ResourceLoader.getString("ElemGraph_ExecutionTime");
            	String executionTimeExpired = ResourceLoader.getString("ElemGraph_ExecutionExpired");
            	bdTitle += (" (" + executionTime + ": ");
            	bdTitle += (executionTimeExpired + ")");
            } else {
            	HecTime ht = null;
            	// The compute time comes from the record that belongs to the current kind. A kind
            	// outside 1 to 4 leaves ht null, and the title gets no time.
            	switch (kind) {
                case 1:
                    ht = runRecord.getEntry().getLastComputeTime();
                    break;
                case 2:
                    ht = optimizerRecord.getLastOptimized();
                    break;
                case 4:
                    ht = forecastRecord.getBasinExecutionTime();
                    break;
                case 3:
                	ht = analysisRecord.getLastComputeTime();
                    break;
            	}
                String execDt = "";
                // An undefined time adds nothing. A defined one appends " (" + label + ": " + time
                // + ")", with the time formatted by DataSettings.formatTime.
                if (ht != null && ht.isDefined()) {
                	execDt = DataSettings.formatTime(ht, true);
                	String executionTime = ResourceLoader.getString("ElemGraph_ExecutionTime");
                	bdTitle += (" (" + executionTime + ": ");
                	bdTitle += (execDt + ")");
                }

            }
            graphPanel.getLegendPanel().setBorder(new TitledBorder(bdTitle));

            String panelTitle = null;
            // Each kind uses its own title template. Kinds 1, 2 and 4 fill {0} with getTitle and
            // {1} with the key name; kind 3 puts getSubtitle in {1} and moves the key name to {2}.
            if (kind == 1) {
            	panelTitle = ResourceLoader.getString("SnkGraph_PanelTitle_Run");
            	graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                graphPanel.setTitle(MessageFormat.format(panelTitle, getTitle(), getKeyName()));
            } else if (kind == 2) {
            	panelTitle = ResourceLoader.getString("SnkGraph_PanelTitle_Opt");
            	graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                graphPanel.setTitle(MessageFormat.format(panelTitle, getTitle(), getKeyName()));
            } else if (kind == 4) {
            	panelTitle = ResourceLoader.getString("SnkGraph_PanelTitle_For");
            	graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                graphPanel.setTitle(MessageFormat.format(panelTitle, getTitle(), getKeyName()));
            } else if (kind == 3) {
            	panelTitle = ResourceLoader.getString("SnkGraph_PanelTitle_Daa");
            	graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
                graphPanel.setTitle(MessageFormat.format(panelTitle, getTitle(), getSubtitle(), getKeyName()));
            }
        }
        
        // With no panel there is nothing to add; the finally block still restores the defaults on
        // this return.
        if (graphPanel == null) {
        	return;
        }
    	// Label and tick font sizes are applied on every build, after the panel exists.
    	graphPanel.setLabelFontSizes(12, 8, 12, 16);
        graphPanel.setTicFontSizes(12, 8, 12, 16);
        // Add a marker line at the element's reference flow when one is defined.
        if (elem.getReferenceFlow().isDefined()) {
            // The marker is drawn at the reference-flow value on axis 1 as a black dashed line,
            // and its label is drawn only when the reference label is non-empty. It goes on the
            // panel's last viewport, which is the only one in this layout.
            G2dMarkerProperties mp = new G2dMarkerProperties();
            mp.setMarkerValue(elem.getReferenceFlow().doubleValue());
            if ((elem.getReferenceFlowLabel() != null) && (elem.getReferenceFlowLabel().length() > 0)) {
                mp.setMarkerLabel(elem.getReferenceFlowLabel());
                mp.setDrawLabel(true);
            }
            mp.setDrawOnAxis(1);
            mp.setLineColor(Color.black);
            mp.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
            mp.setDrawLine(true);
            ((Viewport) graphPanel.getViewportVector().lastElement()).addAxisMarker(mp);
        }
		// Restore the default plot properties to what was in place previous to plot.
        } finally {
            // Runs on every exit from the try block, including both early returns and any
            // exception.
            PlotDefaultsManager.setDefaults(oldDefaults);
        }

        // Reached only when a panel exists, because both early returns inside the try block skip
        // these lines.
        setLayout(new BorderLayout());
        add(graphPanel, BorderLayout.CENTER);
        // Sizes the graph to the parent container, so the panel must already have a parent when
        // buildPlot runs; otherwise getParent() returns null and this line throws.
        graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
        graphPanel.paintGfx();

    }

    /** Draws the plot again; the refresh after a compute calls this. */
    @Override
    public void update() {
        // Rebuilds the whole plot from the managers' current results.
        buildPlot();
    }
}
