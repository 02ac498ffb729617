/*
 * Shows one graph for an optimization trial, picked by graphType: 0 plots computed against
 * observed flow as two scatter sets split before and after a time taken from the result, 1 the
 * residual flow, 2 the computed and observed outflow hydrographs, and 3 the objective function
 * value per iteration. The constructor looks up the trial, registers an OptimizerStatusListener
 * and a ProjectChangeListener, and builds the graph once under HmsPlotDefaults. After that the
 * listeners drive it: a trial option change queues GraphBuildTask or LegendTitleUpdater onto the
 * Swing event thread, and selecting a project closes the owning frame. The executionExpired flag
 * is the state those paths share, read by buildLegendLabel to word the legend title. close, also
 * reached through dispose and closeOwner, unregisters both listeners and drops the frame.
 */
package hms.gui.results;

import hec.geometry.Axis;
import hec.gfx2d.G2dComponent;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.Viewport;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ResultSeriesDataSet;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.project.optimizer.ObjectiveFunctionType;
import hms.model.project.optimizer.ObjectiveModel;
import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.OptimizerTrial;
import hms.run.ElementResult;
import hms.run.ValueBuffer;

import app.gui.ResultSet;
import hms.gui.plot.HmsPlotDefaults;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class OptResultGraphPanel extends JPanel implements Printable {

	/**
	 * Owning results window; closeOwner closes it, and close sets this to null so a later
	 * closeOwner closes nothing.
	 */
	protected ResultSet frame;
	/**
	 * True after the listener reports that the computed values expired, and false again once a new
	 * execution starts; only buildLegendLabel reads it, to choose between the expired text and the
	 * last-optimized time.
	 */
	protected boolean executionExpired = false;
	protected Project project;
	/**
	 * Trial found by name in the project's basin optimizer manager; its name keys the grid-store
	 * lookups in buildGraph, and its last-optimized time feeds the legend.
	 */
	protected OptimizerTrial optimizer;
	/**
	 * Selects the graph: 0 flow comparison, 1 residual flow, 2 hydrograph, 3 objective function;
	 * any other value builds no data sets and only repaints.
	 */
	protected int graphType;

	/**
	 * Package classes such as LegendTitleUpdater reach this directly to retitle the legend and
	 * repaint.
	 */
	protected G2dPanel graphPanel;
	
	/**
	 * Both listeners hold a reference back to this panel until close releases them and sets these
	 * fields to null.
	 */
	private OptimizerStatusListener optimizerListener;
	private ProjectChangeListener projectListener;

	public OptResultGraphPanel(ResultSet frame, String optName,
			int graphType) {
		super();
		this.frame = frame;
		// The trial is looked up in the project current at construction; ProjectChangeListener
		// closes the window when a project is selected.
		project = DataManager.getProject();
		optimizer = project.basinOptimizerManager().findTrial(optName);
		this.graphType = graphType;
		// The panel is passed as both the enclosing and the updated panel, so option changes on
		// the trial reach onExecutionStarted or onExecutionExpired here.
		optimizerListener = new OptimizerStatusListener(this, this, optimizer);
		projectListener = new ProjectChangeListener(this, this, Hms.hmsFrame().getProjectManager());
		initPanel();
	}

	public void initPanel() {
		// Saves the global plot defaults so HmsPlotDefaults apply only while the G2dPanel is
		// created and first built; they are restored at the end so other plots keep the previous
		// defaults.
		PlotDefaults graphDefaults = PlotDefaultsManager.getDefaults();
		PlotDefaults hmsDefaults = new HmsPlotDefaults();
		PlotDefaultsManager.setDefaults(hmsDefaults);

		graphPanel = new G2dPanel();
		graphPanel.setIgnorePopupPlotEvents(true);

		this.setLayout(new BorderLayout());
		this.add(graphPanel, BorderLayout.CENTER);

		// The first build runs directly during construction; later rebuilds come through
		// GraphBuildTask on the event thread.
		buildGraph();
		PlotDefaultsManager.setDefaults(graphDefaults);
	}

	protected void onExecutionStarted() {
		// The flag is cleared before the rebuild is queued so the rebuilt legend shows the
		// last-optimized time instead of the expired text.
		executionExpired = false;
		SwingUtilities.invokeLater(new GraphBuildTask(this));
	}
	
	protected void onExecutionExpired() {
		// Only the legend title changes here; the plotted data stay as they are until the next
		// execution starts.
		executionExpired = true;
		SwingUtilities.invokeLater(new LegendTitleUpdater(this));
	}

	final String buildLegendLabel() {
		// Builds the base label, then appends " (<execution time label>: <value>)". When expired,
		// the value is the expired text; otherwise it is the trial's last-optimized time formatted
		// by DataSettings, and with a null or undefined time the base label is returned alone.
		String lbl = ResourceLoader.getString("OptResultGraph_LegenLabel");
		if (executionExpired) {
			String   s;
			lbl  = lbl.concat(" ("
					+ ResourceLoader.getString("OptResultGraph_ExecutionTime")
					+ ": ");
			s    = ResourceLoader.getString("OptResultGraph_ExecutionExpired");
			lbl  = lbl.concat(s + ")");
		} else {
			HecTime time = optimizer.getLastOptimized();
			if(time != null && time.isDefined()) {
				String s = DataSettings.formatTime(time, true);
				lbl = lbl.concat(" ("
						+ ResourceLoader
								.getString("OptResultGraph_ExecutionTime")
						+ ": ");
				lbl = lbl.concat(s + ")");
			}

		}
		return lbl;
	}

	public String getOptimizerName() {
		return optimizer.getTrialName();
	}

	public int getGraphType() {
		return graphType;
	}

	public void close() {
		// Hides first, then unregisters each listener once; the null checks make a repeated call
		// do nothing beyond hiding again.
		setVisible(false);
		if(optimizerListener != null) {
			optimizerListener.release();
			optimizerListener = null;
		}
		if(projectListener != null) {
			projectListener.detach();
			projectListener = null;
		}
		frame = null;
	}

	public void closeOwner() {
		// Copies the frame reference because close sets the field to null; when the frame is
		// already null, frame.close() throws and the catch ends the call quietly.
		ResultSet                frame  = this.frame;
		close();
		try {	frame.close(); frame = null;
		} catch(NullPointerException npe) { }
	}

	/**
	 * Data is rebuilt only when the trial's last optimization is current (needsRecompute(false),
	 * as its Results-tab node tells). Otherwise the existing components are just repainted.
	 */
	protected void buildGraph() {
		// Collects the data sets to plot; it stays empty for unknown graph types or when the guard
		// below fails, and then only the repaint at the end runs.
		Vector data = new Vector<>();
		String title = "";
		boolean showLegend = false;
		boolean isObservedCompareBeforeAfter = false;
		boolean showStartEndMarkers = false;
		// The optimizer's DSS path base names the element result holding the flows, looked up
		// under the trial name; result may be null, which is why the final dispose sits in a try.
		Optimizer opt = DataManager.getGridStore().getBasinOptimizer(
				optimizer.getTrialName());
		ElementResult result = DataManager.getGridStore()
				.findResult(optimizer.getTrialName(), opt.getDssPathBase());
		// The observed and residual flows are listed once read in this session, as a compute
		// reads them; until then only the objective function graph is built.
		boolean listed = graphType == 3 || result != null && result.getSeriesByType(TimeSeriesTypeItem.fromType(
				graphType == 1 ? TimeSeriesTypeEnum.RESIDUAL_FLOW : TimeSeriesTypeEnum.OBSERVED_FLOW)) != null;
		if (optimizer.needsRecompute(false) && listed) {
			// Hydrograph: the computed outflow is added first and the observed flow second,
			// matching the red then blue line styles built below.
			if (graphType == 2) {
				HmsTimeSeries timeSeries = result
						.getSeriesByType(TimeSeriesTypeItem
								.fromType(TimeSeriesTypeEnum.OUTFLOW));
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				timeSeries.read(tsc, false);
				TimeSeriesTypeItem typeItem = TimeSeriesTypeItem
						.fromType(TimeSeriesTypeEnum.OUTFLOW);
				DataDisplayInfo displayInfo = new DataDisplayInfo(
						this.getGraphType(), this.getOptimizerName(),
						opt.getDssPathBase(), typeItem);
				ResultSeriesDataSet rHydrograph = new ResultSeriesDataSet(
						tsc, displayInfo);
				if (rHydrograph != null) {
					data.add(rHydrograph);
				}
				//
				// Add observed flow data to hydrograph
				//
				timeSeries = result
						.getSeriesByType(TimeSeriesTypeItem
								.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW));
				tsc = new TimeSeriesContainer();
				timeSeries.read(tsc, false);
				typeItem = TimeSeriesTypeItem
						.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW);
				displayInfo = new DataDisplayInfo(this.getGraphType(),
						this.getOptimizerName(), opt.getDssPathBase(),
						typeItem);
				ResultSeriesDataSet oHydrograph = new ResultSeriesDataSet(tsc,
						displayInfo);
				if (oHydrograph != null) {
					data.add(oHydrograph);
				}
				// showLegend makes the legend border get its title below, and showStartEndMarkers
				// adds the start and end lines.
				title = ResourceLoader.getString("OptResultGraph_HydrographTitle");
				showLegend = true;
				showStartEndMarkers = true;
			} else if (graphType == 0) {
				HecTimeArray times;
				HecDoubleArray computed;
				//
				// Get flow data from results
				//
				HmsTimeSeries timeSeries = result
						.getSeriesByType(TimeSeriesTypeItem
								.fromType(TimeSeriesTypeEnum.OUTFLOW));
				HecDoubleArray cValues = new HecDoubleArray();
				// The computed series' times go into a throwaway array; only its values are used,
				// matched by index against the observed times read next.
				timeSeries.read(new HecTimeArray(), cValues);
				//
				// Get observed flow data from results
				//
				HmsTimeSeries observedSeries = result
						.getSeriesByType(TimeSeriesTypeItem
								.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW));
				HecDoubleArray oValues = new HecDoubleArray();
				times = new HecTimeArray();
				observedSeries.read(times, oValues);
				//
				// Find the time that splits the data into before and after
				//
				ValueBuffer buf = new ValueBuffer();
				// The split time is the time fillSeriesValues writes into the buffer for the
				// observed series; findBracketIndex turns it into idx, the number of points before
				// the split.
				result.fillSeriesValues(observedSeries,buf);
				int idx = findBracketIndex(times, buf.time);
				// count comes from the computed series, and observed values are read at the same
				// indices, so both series are expected to have at least count values.
				int count = cValues.numberElements();
				// Before
				computed = new HecDoubleArray(idx);
				// Points 0 to idx-1 form the Before set; for count 10 and idx 4 that is points 0
				// to 3, leaving 4 to 9 for After.
				HecDoubleArray beforeObserved = new HecDoubleArray(idx);
				for (int i = 0; i < idx; ++i) {
					computed.element(i).set(cValues.element(i));
					beforeObserved.element(i)
							.set(oValues.element(i));
				}
				// set up paired data
				PairedDataContainer pdcb = new PairedDataContainer();
				pdcb.labelsUsed = true;
				pdcb.labels = new String[1];
				pdcb.labels[0] = ResourceLoader
						.getString("OptResultGraph_Before");
				pdcb.numberCurves = 1;
				// Observed flow is the x axis and computed flow the y axis; each unit label joins
				// a resource string with the series' own units.
				pdcb.xtype = "Observed Flow";
				pdcb.xprecision = beforeObserved.precision();
				pdcb.xunits = ResourceLoader
						.getString("OptResultGraph_FlowCompX")
						+ " ("
						+ observedSeries.units() + ")";
				pdcb.ytype = "Computed Flow";
				pdcb.yprecision = computed.precision();
				pdcb.yunits = ResourceLoader
						.getString("OptResultGraph_FlowCompY")
						+ " ("
						+ timeSeries.units() + ")";
				pdcb.numberOrdinates = idx;
				pdcb.xOrdinates = beforeObserved.getDoubleArray();
				// PairedDataContainer takes y as one row per curve, so the single curve is a
				// one-row array copied from computed.
				double[][] yValues = new double[1][idx];
				for (int i = 0; i < idx; ++i) {
					yValues[0][i] = computed.element(i)
							.value();
				}
				pdcb.yOrdinates = yValues;
				if (pdcb != null) {
					data.add(new PairedDataSet(pdcb));
				}
				// after
				computed = new HecDoubleArray(count - idx);
				// After holds points idx to count-1, shifted down by idx so its element 0 is point
				// idx.
				HecDoubleArray afterObserved = new HecDoubleArray(count - idx);
				for (int i = idx; i < count; ++i) {
					computed.element(i - idx).set(cValues.element(i));
					afterObserved.element(i - idx).set(
							oValues.element(i));
				}
				// set up paired data
				PairedDataContainer pdca = new PairedDataContainer();
				pdca.labelsUsed = true;
				pdca.labels = new String[1];
				pdca.labels[0] = ResourceLoader
						.getString("OptResultGraph_After");
				pdca.numberCurves = 1;
				pdca.xtype = "Observed Flow";
				pdca.xprecision = afterObserved.precision();
				pdca.xunits = ResourceLoader
						.getString("OptResultGraph_FlowCompX")
						+ " ("
						+ observedSeries.units() + ")";
				pdca.ytype = "Computed Flow";
				pdca.yprecision = computed.precision();
				pdca.yunits = ResourceLoader
						.getString("OptResultGraph_FlowCompY")
						+ " ("
						+ timeSeries.units() + ")";
				pdca.numberOrdinates = count - idx;
				pdca.xOrdinates = afterObserved.getDoubleArray();
				yValues = new double[1][count - idx];
				// Reads computed at i - idx because it was rebuilt above with the After values
				// starting at 0.
				for (int i = idx; i < count; ++i) {
					yValues[0][i - idx] = computed.element(i - idx)
							.value();
				}
				pdca.yOrdinates = yValues;
				if (pdca != null) {
					data.add(new PairedDataSet(pdca));
				}
				title = ResourceLoader.getString("OptResultGraph_ComparisonTitle");
				showLegend = true;
				// This flag switches the styling below to unconnected symbol markers, one style
				// per set.
				isObservedCompareBeforeAfter = true;
			} else if (graphType == 1) {
				// Residual: one series, so only the red line style is built; start and end markers
				// are added below.
				HmsTimeSeries timeSeries = result
						.getSeriesByType(TimeSeriesTypeItem
								.fromType(TimeSeriesTypeEnum.RESIDUAL_FLOW));
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				timeSeries.read(tsc, false);
				TimeSeriesTypeItem typeItem = TimeSeriesTypeItem
						.fromType(TimeSeriesTypeEnum.RESIDUAL_FLOW);
				DataDisplayInfo displayInfo = new DataDisplayInfo(
						this.getGraphType(), this.getOptimizerName(),
						opt.getDssPathBase(), typeItem);
				ResultSeriesDataSet resHydrograph = new ResultSeriesDataSet(
						tsc, displayInfo);
				if (resHydrograph != null) {
					data.add(resHydrograph);
				}
				title = ResourceLoader.getString("OptResultGraph_ResidualTitle");
				showStartEndMarkers = true;
				showLegend = true;
			} else if (graphType == 3) {
				// The optimizer's objective data pair supplies iteration numbers as x and function
				// values as y; count comes from x, and y is copied element by element into the
				// single curve row.
				HecPairedData pdc = opt.createObjectiveDataPair();
				HecDoubleArray x = new HecDoubleArray();
				HecDoubleArray y = new HecDoubleArray();
				pdc.read(x, y);
				PairedDataContainer objPDC = new PairedDataContainer();
				objPDC.labels = new String[1];
				objPDC.labels[0] = ResourceLoader
						.getString("OptResultGraph_ObjFunLegend");
				objPDC.labelsUsed = true;
				objPDC.numberCurves = 1;
				objPDC.xtype = "Iteration";
				objPDC.xprecision = x.precision();
				objPDC.xunits = ResourceLoader.getString("OptResultGraph_ObjFuncX");
				objPDC.ytype = "Function Value";
				objPDC.yprecision = y.precision();
				objPDC.yunits = ResourceLoader.getString("OptResultGraph_ObjFuncY");
				int count = x.numberElements();
				objPDC.numberOrdinates = count;
				objPDC.xOrdinates = x.getDoubleArray();
				double[][] var = new double[1][count];
				for (int i = 0; i < count; ++i) {
					var[0][i] = y.element(i).value();
				}
				objPDC.yOrdinates = var;
				if (objPDC != null)
					data.add(new PairedDataSet(objPDC));
				ObjectiveModel om = opt.getObjectiveModel();

				// The title names the objective function type; a type not matched below leaves the
				// empty title set at the start.
				if (om.getFunctionType().equals(ObjectiveFunctionType.PEAK_WEIGHTED_RMS_ERROR)) {
					title = ResourceLoader
							.getString("OptResultGraph_ObjFuncTitle_PeakWtRms");
				} else if (om.getFunctionType().equals(
						ObjectiveFunctionType.PERCENT_ERROR_PEAK_FLOW)) {
					title = ResourceLoader
							.getString("OptResultGraph_ObjFuncTitle_FlowError");
				} else if (om.getFunctionType().equals(
						ObjectiveFunctionType.PERCENT_ERROR_VOLUME)) {
					title = ResourceLoader
							.getString("OptResultGraph_ObjFuncTitle_VolError");
				} else if (om.getFunctionType().equals(
						ObjectiveFunctionType.SUM_ABSOLUTE_RESIDUALS)) {
					title = ResourceLoader
							.getString("OptResultGraph_ObjFuncTitle_SumAbs");
				} else if (om.getFunctionType().equals(
						ObjectiveFunctionType.SUM_SQUARED_RESIDUALS)) {
					title = ResourceLoader
							.getString("OptResultGraph_ObjFuncTitle_SumSqr");
				} else if (om.getFunctionType().equals(
						ObjectiveFunctionType.TIME_WEIGHTED_OBJECTIVE_FUNCTION)) {
					title = ResourceLoader
							.getString("OptResultGraph_ObjFuncTitle_TimeWt");
				} else if (om.getFunctionType().equals(
						ObjectiveFunctionType.RMS_LOGS)) {
					title = ResourceLoader
							.getString("OptResultGraph_ObjFuncTitle_RMSLog");
				}
				showLegend = true;
			}
			if (!data.isEmpty()) {
				// Symbol styles 7 and 8 in red and blue, with lines off, are listed in the same
				// order as the Before and After sets were added.
				if (isObservedCompareBeforeAfter) {
					Vector<G2dLineProperties> lp = new Vector<>();
					G2dLineProperties lineProp = new G2dLineProperties();
					lineProp.setDrawPoints(true);
					lineProp.setDrawLine(false);
					lineProp.setSymbolType(7);
					lineProp.setSymbolSize(4f);
					lineProp.setSymbolLineColor(Color.red);
					lineProp.setSymbolFillColor(Color.red);
					lp.add(lineProp);
					lineProp = new G2dLineProperties();
					lineProp.setDrawPoints(true);
					lineProp.setDrawLine(false);
					lineProp.setSymbolType(8);
					lineProp.setSymbolSize(4f);
					lineProp.setSymbolLineColor(Color.blue);
					lineProp.setSymbolFillColor(Color.blue);
					lp.add(lineProp);
					graphPanel.buildComponents(data,
							lp, false, showLegend);
				} else {
					Vector<G2dLineProperties> lp = new Vector<>();
					G2dLineProperties lineProp = new G2dLineProperties();
					lineProp.setDrawPoints(false);
					lineProp.setDrawLine(true);
					lineProp.setLineWidth(1.0f);
					lineProp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
					lineProp.setLineColor(Color.red);
					lp.add(lineProp);
					// A second, blue style is added only when there are two sets, which among
					// these branches only the hydrograph produces.
					if (data.size() == 2) {
						lineProp = new G2dLineProperties();
						lineProp.setDrawPoints(false);
						lineProp.setDrawLine(true);
						lineProp.setLineWidth(1.0f);
						lineProp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
						lineProp.setLineColor(Color.blue);
						lp.add(lineProp);
					}
					graphPanel.buildComponents(data,
							lp, false, showLegend);
				}
				if(showLegend) {
					// A TitledBorder is needed here because LegendTitleUpdater later casts the
					// legend border to TitledBorder to change its text.
					graphPanel.getLegendPanel().setBorder(new TitledBorder(buildLegendLabel()));
				}
				// Types 1 and 2 get dashed black lines on axis 0 at the objective model's start
				// and end time values.
				if (showStartEndMarkers) {
					Viewport vp = graphPanel.getViewports()[0];
					G2dMarkerProperties mProps = new G2dMarkerProperties();
					mProps.drawLine = true;
					mProps.drawLabel = true;
					mProps.drawOnAxis = 0;
					mProps.lineColor = Color.black;
					mProps.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
					mProps.setLineWidth(1f);
					mProps.markerLabel = ResourceLoader
							.getString("OptResultGraph_ObjFunStart");
					mProps.markerValue = opt.getObjectiveModel().getStartTime()
							.value();
					vp.addAxisMarker(mProps);
					mProps = new G2dMarkerProperties();
					mProps.drawLine = true;
					mProps.drawLabel = true;
					mProps.drawOnAxis = 0;
					mProps.lineColor = Color.black;
					mProps.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
					mProps.setLineWidth(1f);
					mProps.markerLabel = ResourceLoader
							.getString("OptResultGraph_ObjFunEnd");
					mProps.markerValue = opt.getObjectiveModel().getEndTime()
							.value();
					vp.addAxisMarker(mProps);
				}
				if(graphType == 0) {
					// use the same range on both axes
					Viewport vp = (Viewport) graphPanel.getViewportVector()
							.firstElement();
					Axis x1 = vp.getAxis("x1");
					Axis y1 = vp.getAxis("y1");
					// For an x range of 0 to 500 and a y range of 20 to 650, both axes become 0 to
					// 650.
					double newMin = Math.min(x1.getMin(), y1.getMin());
					double newMax = Math.max(x1.getMax(), y1.getMax());
					x1.setMinMax(newMin, newMax);
					y1.setMinMax(newMin, newMax);
				}
				graphPanel.setLabelFontSizes(12, 8, 12, 16);
				graphPanel.setTicFontSizes(12, 8, 12, 16);
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(title);
			}
		}

		graphPanel.paintGfx();
		// The result is disposed after plotting; when the lookup found none, the
		// NullPointerException from dispose is caught and ignored.
		try {
			result.dispose();
			result = null;
		} catch (NullPointerException npe) {
		}
	}
	/**
	 * Returns the index of the time equal to t, or of the nearer of the two
	 * times that bracket it.
	 */
	private int findBracketIndex(HecTimeArray times, HecTime t) {
		// Element i + 1 is read only while it exists. An exact match returns at once.
		int n1 = -1, n1a = 0, n2 = -1, n2a = 0;
		for (int i = 0; i < times.numberElements(); ++i) {
			if (times.element(i).equalTo(t))
				return i;
			else if (i + 1 < times.numberElements() && times.element(i).lessThan(t)
					&& times.element(i + 1).greaterThan(t)) {
				n1 = i;
				n1a = t.value() - times.element(i).value();
				n2 = i + 1;
				n2a = times.element(i + 1).value()
						- t.value();
				break;
			}
		}
		// A time before all observed times splits at 0, and one after them all splits at the end.
		if (n1 < 0) {
			// An empty time array also returns 0.
			return (times.numberElements() > 0 && times.element(0).lessThan(t))
					? times.numberElements() : 0;
		}
		// Ties go to the later time. With times 0, 60, 120 and t = 80: n1 = 1, n1a = 20, n2 = 2,
		// n2a = 40, so 1 is returned; with t = 90 both distances are 30 and 2 is returned.
		if (n1a < n2a) {
			return n1;
		}
		return n2;
	}
	public void setZoomAdapter() {
		// Installs the zoom adapter, named by class, on each G2dComponent child; other children
		// are left as they are.
		Component[] components = graphPanel.getComponents();
		if (components == null)
			return;

		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp instanceof G2dComponent) {
				((G2dComponent) comp)
						.setMouseAdapter("hms.gui.results.HmsGraphZoomAdapter");
			}
		}
	}

	public void setPointerAdapter() {
		// Same walk as setZoomAdapter, but installs the library's pointer adapter.
		Component[] components = graphPanel.getComponents();
		if (components == null)
			return;

		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp instanceof G2dComponent) {
				((G2dComponent) comp)
						.setMouseAdapter("hec.gfx2d.G2dPointerAdapter");
			}
		}
	}

	/**
	 * Print the graph
	 */
	public void printGraph() {
		try {
			// A cancelled print dialog returns without printing; a PrinterException is reported on
			// standard error rather than thrown to the caller.
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(this);
			boolean ok = job.printDialog();
			if (!ok)
				return;
			job.print();
		} catch (PrinterException ex) {
			ex.printStackTrace();
			System.err.println("Printing error: " + ex.toString());
		}
	}

	/**
	 * print function, implements the Printable interface
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// Page rendering is delegated to the G2dPanel, so its return value decides which page
		// indexes exist.
		return graphPanel.print(g, pageFormat, pageIndex);
	}

	/** Lets the panel go when its window closes; see close. */
	public void dispose() {
		close();
	}

	public void selectArrow() {
		// The arrow tool is the pointer mouse adapter.
		setPointerAdapter();
	}

	public void selectZoom() {
		setZoomAdapter();
	}
}
