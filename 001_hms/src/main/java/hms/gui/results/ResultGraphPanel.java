/*
 * Builds a line graph of one element's results. update looks up the element in one of four stores
 * according to the panel's kind. It reads the element's observed flow, outflow, stage and observed
 * stage series and plots each one that has values into a single viewport, with flow on the Y1 axis
 * and stage on Y2. It then adds a legend stamped with the execution time, a title, and an optional
 * reference-flow marker. The global plot defaults are swapped for HMS defaults during the build
 * and restored on both return paths.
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

import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesTypeEnum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.border.TitledBorder;

import app.gui.ResultSet;
import hms.gui.plot.HmsPlotDefaults;
import hms.model.basin.BasinElement3;
import hms.model.basin.Source;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ResultSeriesDataSet;
import hms.model.data.TimeSeriesTypeItem;
import hms.util.NameUtil;
import hms.ResourceLoader;

public class ResultGraphPanel extends GraphPanel3 {
	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

	/**
	 * Constructor for a ResultGraphPanel
	 */
	public ResultGraphPanel(ResultSet mediator, int type, String className, String dataName) {
		super(mediator, type, className, dataName);
	}

	public ResultGraphPanel(ResultSet mediator, int type, String className, String dataName, String optionName) {
		super(mediator, type, className, dataName, optionName);
	}

	// ========================================================================
	// GraphPanel Methods.
	// ========================================================================

	@Override
	public void update() {
		PlotLayout plotLayout = new PlotLayout();
		plotLayout.setHasToolbar(false);
		plotLayout.setHasLegend(true);

		ViewportLayout viewportY1 = null;

		PlotDefaults defaults = PlotDefaultsManager.getDefaults();
		// The global defaults are replaced while the curves are built. The saved defaults must be
		// restored before each return, or other plots would keep the HMS styling.
		PlotDefaultsManager.setDefaults(new HmsPlotDefaults());

		BasinElement3 currElem = null;

		// kind picks the store: 1 is time series, 2 is grid, 4 is basin, and 3 is paired data,
		// which also takes the subtitle. Any other kind leaves currElem null, and update returns
		// without drawing.
		if (kind == 1) {
			currElem = DataManager.getTimeSeriesStore().getElement(getKeyName(), getTitle(), false);
		} else if (kind == 2) {
			currElem = DataManager.getGridStore().getElement(getKeyName(), getTitle(), false);
		} else if (kind == 4) {
			currElem = DataManager.getBasinStore().getElement(getKeyName(), getTitle(), false);
		} else if (kind == 3) {
			currElem = DataManager.getPairedDataStore().getElement(getKeyName(), getSubtitle(), getTitle(),
					false);
		}
		if (currElem == null) {
			PlotDefaultsManager.setDefaults(defaults);
			return;
		}

		final List<HmsTimeSeries> series = currElem.getSeries(TimeSeriesCategory.ALL);
		int numberSeries;
		HmsTimeSeries currSeries = null;

		///////////////////
		// observed Q
		currSeries = null;
		TimeSeriesContainer tsInObsData = new TimeSeriesContainer();
		numberSeries = series.size();
		// A linear scan keeps the first series of the observed-flow type. currSeries is reset to
		// null on each miss, so it ends null when no series matches. The three sections below
		// repeat this scan for their own types.
		for (int i = 0; i < numberSeries; i++) {
			currSeries = series.get(i);
			if (currSeries.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW))) {
				break;
			}
			currSeries = null;
		}
		if (currSeries != null) {
			currSeries.read(tsInObsData, false);
		}
		// The series is skipped when the container holds no values, whether no series was found or
		// the read produced nothing.
		if (NameUtil.getValueCount(tsInObsData) > 0) {
			// The value from getBasinIndex is the unit code passed to convertUnits before
			// plotting.
			final int displayFlowUnits = getBasinIndex();
			HecDataConversion.convertUnits(tsInObsData, displayFlowUnits);

			final TimeSeriesTypeItem vi = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW);
			DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), vi);
			final ResultSeriesDataSet tsObs = new ResultSeriesDataSet(tsInObsData, tsi);
			if (tsObs != null) {
				// The refreshing flag marks the curve as expired while a refresh is under way.
				tsObs.setExpired(refreshing);
				final G2dLineProperties lineProps = createBlackSymbolProperties();
				// The first series that has data creates the one viewport, with weight 1.0. Each
				// later section creates it only if it is still null, so the graph never holds more
				// than one viewport.
				viewportY1 = plotLayout.addViewport(1.0);
				viewportY1.addCurve("Y1", tsObs, lineProps);
				viewportY1.setAxisLabel("Y1", tsObs.getYAxisName() + " (" + tsObs.yunits + ")");

			}
		}

		///////////////////
		// computed Q
		currSeries = null;
		TimeSeriesContainer tsOutData = new TimeSeriesContainer();
		numberSeries = series.size();
		for (int i = 0; i < numberSeries; i++) {
			currSeries = series.get(i);
			if (currSeries.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW))) {
				break;
			}
			currSeries = null;
		}
		if (currSeries != null) {
			currSeries.read(tsOutData, false);
		}

		// Outflow shares the Y1 axis with observed flow. If observed flow was absent, this section
		// creates the viewport instead.
		if (NameUtil.getValueCount(tsOutData) > 0) {
			final int displayFlowUnits = getBasinIndex();
			HecDataConversion.convertUnits(tsOutData, displayFlowUnits);

			final TimeSeriesTypeItem vi = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW);
			DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), vi);
			final ResultSeriesDataSet tsOut = new ResultSeriesDataSet(tsOutData, tsi);
			if (tsOut != null) {
				tsOut.setExpired(refreshing);
				final G2dLineProperties lineProps = createBlueProperties(1);
				if (viewportY1 == null) {
					viewportY1 = plotLayout.addViewport(1.0);
				}
				viewportY1.addCurve("Y1", tsOut, lineProps);
				viewportY1.setAxisLabel("Y1", tsOut.getYAxisName() + " (" + tsOut.yunits + ")");
			}
		}

		///////////////////
		// Computed Stage
		currSeries = null;
		TimeSeriesContainer tsInStageData = new TimeSeriesContainer();

		numberSeries = series.size();
		for (int i = 0; i < numberSeries; i++) {
			currSeries = series.get(i);
			if (currSeries.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE))) {
				break;
			}
			currSeries = null;
		}
		if (currSeries != null) {
			currSeries.read(tsInStageData, false);
		}

		if (NameUtil.getValueCount(tsInStageData) > 0) {
			final int displayStageUnits = getBasinIndex();
			HecDataConversion.convertUnits(tsInStageData, displayStageUnits);

			final TimeSeriesTypeItem vi = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE);
			DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), vi);
			final ResultSeriesDataSet tsIn = new ResultSeriesDataSet(tsInStageData, tsi);

			if (tsIn != null) {
				tsIn.setExpired(refreshing);
				final G2dLineProperties lineProps = createDefaultProperties(2);
				if (viewportY1 == null) {
					viewportY1 = plotLayout.addViewport(1.0);
				}
				// Stage curves go on the Y2 axis, so flow and stage keep separate scales and axis
				// labels.
				viewportY1.addCurve("Y2", tsIn, lineProps);

				viewportY1.setAxisLabel("Y2", tsIn.getYAxisName() + " (" + tsIn.yunits + ")");

			}

		}

		///////////////////
		// Observed Stage
		currSeries = null;
		TimeSeriesContainer tsInOutObsData = new TimeSeriesContainer();
		numberSeries = series.size();
		for (int i = 0; i < numberSeries; i++) {
			currSeries = series.get(i);
			if (currSeries.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE))) {
				break;
			}
			currSeries = null;
		}
		if (currSeries != null) {
			currSeries.read(tsInOutObsData, false);
		}

		if (NameUtil.getValueCount(tsInOutObsData) > 0) {
			final int displayStageUnits = getBasinIndex();
			HecDataConversion.convertUnits(tsInOutObsData, displayStageUnits);
			final TimeSeriesTypeItem vi = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE);
			DataDisplayInfo tsi = new DataDisplayInfo(kind, getKeyName(), getTitle(), vi);
			final ResultSeriesDataSet tsObs = new ResultSeriesDataSet(tsInOutObsData, tsi);
			if (tsObs != null) {
				tsObs.setExpired(refreshing);
				final G2dLineProperties lineProps = createOrangeSymbolProperties();
				if (viewportY1 == null) {
					viewportY1 = plotLayout.addViewport(1.0);
				}
				// Observed stage joins computed stage on Y2. The axis label is set again, and the
				// last call wins.
				viewportY1.addCurve("Y2", tsObs, lineProps);
				viewportY1.setAxisLabel("Y2", tsObs.getYAxisName() + " (" + tsObs.yunits + ")");
			}
		}

		// When no series had values there is no viewport, and graphPanel keeps whatever value it
		// held before.
		if (plotLayout.getViewportCount() > 0) {
			graphPanel = new G2dPanel();
			graphPanel.setIgnorePopupPlotEvents(true);
			graphPanel.buildComponents(plotLayout);
			String labelString = ResourceLoader.getString("ElemGraph_Legend");

			// While refreshing, the legend says the execution time has expired instead of giving a
			// time; LegendTitleUpdater2 writes the same text.
			if (refreshing) {
				labelString = labelString.concat(" (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ");
				labelString = labelString.concat(ResourceLoader.getString("ElemGraph_ExecutionExpired") + ")");
			} else {
				HecTime executionTime = null;
				// Each kind reads its execution time from a different record. A null or undefined
				// time leaves the legend title without any time.
				if (kind == 1) {
					executionTime = runRecord.getRunInfo().getStartTime();
				} else if (kind == 2) {
					executionTime = optimizerRecord.getLastOptimized();
				} else if (kind == 4) {
					executionTime = forecastRecord.getBasinExecutionTimeCopy();
				} else if (kind == 3) {
					executionTime = analysisRecord.getLastExecutionTime();
				}
				if (executionTime != null && executionTime.isDefined()) {
					final String timeString = DataSettings.formatDateTime(executionTime, true);

					labelString = labelString.concat(" (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ");
					labelString = labelString.concat(timeString + ")");
				}
			}

			graphPanel.getLegendPanel().setBorder(new TitledBorder(labelString));

			// Sets title for the graph window, depending on the information type displayed.
			if (kind == 1) {
				final String titleString = ResourceLoader.getString("SrcGraph_PanelTitle_Run");
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(titleString, getTitle(), getKeyName()));
			} else if (kind == 2) {
				final String titleString = ResourceLoader.getString("SrcGraph_PanelTitle_Opt");
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(titleString, getTitle(), getKeyName()));
			} else if (kind == 4) {
				final String titleString = ResourceLoader.getString("SrcGraph_PanelTitle_For");
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(titleString, getTitle(), getKeyName()));
			} else if (kind == 3) {
				// Only the kind 3 title adds the subtitle, so its format string takes three
				// arguments instead of two.
				final String titleString = ResourceLoader.getString("SrcGraph_PanelTitle_Daa");
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(titleString, getTitle(), getSubtitle(), getKeyName()));
			}
		}

		graphPanel.setLabelFontSizes(12, 8, 12, 16);
		graphPanel.setTicFontSizes(12, 8, 12, 16);

		// Adds the element's axis marker, if one is set.
		final Source basin = (Source) currElem;
		// The element is cast to Source to read its reference flow. When that flow is enabled, a
		// dashed black line is drawn at its value on axis 1 of the last viewport. The line is
		// labelled only when a non-empty label is set.
		if (basin.getReferenceFlow().isEnabled()) {
			final G2dMarkerProperties mark = new G2dMarkerProperties();

			mark.setMarkerValue((basin.getReferenceFlow().doubleValue()));

			if (basin.getReferenceFlowLabel() != null && basin.getReferenceFlowLabel().length() > 0) {
				mark.setMarkerLabel(basin.getReferenceFlowLabel());

				mark.setDrawLabel(true);
			}

			mark.setDrawOnAxis(1);
			mark.setLineColor(Color.BLACK);
			mark.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
			mark.setDrawLine(true);
			((Viewport) graphPanel.getViewportVector().lastElement()).addAxisMarker(mark);
		}

		// The saved defaults are restored after all curves and markers exist, before the panel is
		// added to the layout.
		PlotDefaultsManager.setDefaults(defaults);

		setLayout(new BorderLayout());
		add(graphPanel, BorderLayout.CENTER);
		// The graph takes the parent's current size, so the panel must already be inside a
		// container; GraphFrameUpdater4 adds it before calling update.
		graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());

		graphPanel.paintGfx();
	}

}
