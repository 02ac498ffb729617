/*
 * Draws one diversion element's results as a single plot. update() first finds the element in the
 * store that kind selects. It then takes six series types in a fixed order: observed flow,
 * outflow, combined inflow, diverted flow, stage and observed stage. For each type it reads the
 * first matching series, converts its units for the basin and adds it as a curve, with flows on
 * axis Y1 and stages on Y2 of one shared viewport. Next it builds the G2dPanel, sets the legend
 * and title text from resource strings, adds an optional reference-flow marker and puts the panel
 * in this component. The HMS plot defaults apply while the plot is built, and the previous
 * defaults are put back before each return.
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
import hms.model.basin.BasinElement3;
import hms.model.basin.Diversion;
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

public class DivGraphPanel extends GraphPanel3
{
	public DivGraphPanel(ResultSet r, int kind, String name, String title)
	{
		super(r, kind, name, title);
	}
	
	/**
	 * The extra subTitle goes to GraphPanel3; update() reads getSubtitle() only when kind is 3.
	 */
	public DivGraphPanel(ResultSet r, int kind, String name, String title, String subTitle)
	{
		super(r, kind, name, title, subTitle);
	}
	
	/**
	 * Rebuilds the whole plot from the element's stored series each time it is called, replacing
	 * graphPanel.
	 */
	@Override
	public void update()
	{
		// viewportL stays null until the first series that has values creates the viewport.
		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar(false);
		layout.setHasLegend(true);
		ViewportLayout viewportL = null;
	
		// Saved here so that plots built after this one get their own defaults back.
		PlotDefaults oldDefaults = PlotDefaultsManager.getDefaults();
		PlotDefaultsManager.setDefaults(new HmsPlotDefaults());
	
		// Only kinds 1 to 4 find an element, and kind 3 also passes the subtitle to the
		// paired-data lookup; any other kind leaves element null.
		BasinElement3 element = null;
		if (kind == 1) {
			element = DataManager.getTimeSeriesStore().findElement(getKeyName(), getTitle(), false);
		} else if (kind == 2) {
			element = DataManager.getGridStore().findElement(getKeyName(), getTitle(), false);
		} else if (kind == 4) {
			element = DataManager.getBasinStore().findElement(getKeyName(), getTitle(), false);
		} else if (kind == 3) {
			element = DataManager.getPairedDataStore().findElement(getKeyName(), getSubtitle(), getTitle(), false);
		}
		// Without an element nothing is drawn and graphPanel keeps its previous value.
		if (element == null) {
			PlotDefaultsManager.setDefaults(oldDefaults);
			return;
		}
		// Each block below scans this same list for one series type.
		List v = element.getSeries(TimeSeriesCategory.ALL);
		HmsTimeSeries ts = null;
		TimeSeriesContainer tspc = new TimeSeriesContainer();
		// Stops at the first series of the wanted type, and each pass that does not match resets
		// ts, so ts is null when no series matches. For a list [OUTFLOW, OBSERVED_FLOW,
		// OBSERVED_FLOW], index 1 is read and the later duplicate is ignored.
		for (int i = 0; i < v.size(); i++) {
			ts = (HmsTimeSeries)v.get(i);
			if (ts.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW)))
				break;
			ts = null;
		}
		if (ts != null)
			ts.read(tspc, false);
		// A zero count covers both a missing series, where read was never called, and a series
		// that read no values; either way no curve is added.
		if (NameUtil.getValueCount(tspc) > 0) {
			HecDataConversion.convertUnits(tspc, getBasinIndex());
			TimeSeriesTypeItem type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW);
			DataDisplayInfo info = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);
			ResultSeriesDataSet dataSet = new ResultSeriesDataSet(tspc, info);
			if (dataSet != null) {
				// While refreshing, each data set is marked expired.
				dataSet.setExpired(refreshing);
				G2dLineProperties lineProperties = createBlackSymbolProperties();
				// The viewport takes the full weight of 1.0 because it is the only one the layout
				// gets.
				viewportL = layout.addViewport(1.0D);
				viewportL.addCurve("Y1", dataSet, lineProperties);
				// The label is the data set's axis name followed by its units in parentheses.
				viewportL.setAxisLabel("Y1", dataSet.getYAxisName() + " (" + dataSet.yunits + ")");
			}
		}
		
		TimeSeriesContainer tsContainer = new TimeSeriesContainer();
		for (int i = 0; i < v.size(); i++) {
			ts = (HmsTimeSeries)v.get(i);
			if (ts.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW)))
				break;
			ts = null;
		}
		if (ts != null)
			ts.read(tsContainer, false);
		if (NameUtil.getValueCount(tsContainer) > 0) {
			HecDataConversion.convertUnits(tsContainer, getBasinIndex());
			TimeSeriesTypeItem type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW);
			DataDisplayInfo info = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);
			ResultSeriesDataSet dataSet = new ResultSeriesDataSet(tsContainer, info);
			if (dataSet != null) {
				dataSet.setExpired(refreshing);
				G2dLineProperties lineProperties = createBlueProperties(1);
				// Outflow creates the viewport only when observed flow added nothing, so it can be
				// the first curve.
				if (viewportL == null) {
					viewportL = layout.addViewport(1.0D);
				}
				viewportL.addCurve("Y1", dataSet, lineProperties);
				// Calling this again replaces the Y1 label with the outflow data set's name and
				// units.
				viewportL.setAxisLabel("Y1", dataSet.getYAxisName() + " (" + dataSet.yunits + ")");
			}
		}
		
		TimeSeriesContainer tsContainer4 = new TimeSeriesContainer();
		for (int i = 0; i < v.size(); i++) {
			ts = (HmsTimeSeries)v.get(i);
			if (ts.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW)))
				break;
			ts = null;
		}
		if (ts != null)
			ts.read(tsContainer4, false);
		if (NameUtil.getValueCount(tsContainer4) > 0) {
			HecDataConversion.convertUnits(tsContainer4, getBasinIndex());
			TimeSeriesTypeItem type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW);
			DataDisplayInfo info = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);
			ResultSeriesDataSet dataSet = new ResultSeriesDataSet(tsContainer4, info);
			if (dataSet != null) {
				dataSet.setExpired(refreshing);
				// The blue style index tells the flows apart: 1 for outflow, 2 for combined inflow
				// and 3 for diverted flow. This curve sets no label, so Y1 keeps the label from
				// the earlier flow series.
				G2dLineProperties lineProperties = createBlueProperties(2);
				viewportL.addCurve("Y1", dataSet, lineProperties);
			}
		}
		
		TimeSeriesContainer tsContainer2 = new TimeSeriesContainer();
		for (int i = 0; i < v.size(); i++) {
			ts = (HmsTimeSeries)v.get(i);
			if (ts.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIVERTED_FLOW)))
				break;
			ts = null;
		}
		if (ts != null)
			ts.read(tsContainer2, false);
		if (NameUtil.getValueCount(tsContainer2) > 0) {
			HecDataConversion.convertUnits(tsContainer2, getBasinIndex());
			TimeSeriesTypeItem type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIVERTED_FLOW);
			DataDisplayInfo info = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);
			ResultSeriesDataSet dataSet = new ResultSeriesDataSet(tsContainer2, info);
			if (dataSet != null) {
				dataSet.setExpired(refreshing);
				G2dLineProperties lineProperties = createBlueProperties(3);
				viewportL.addCurve("Y1", dataSet, lineProperties);
			}
		}
		
		TimeSeriesContainer tspc1 = new TimeSeriesContainer();
		for (int i = 0; i < v.size(); i++) {
			ts = (HmsTimeSeries)v.get(i);
			if (ts.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE)))
				break;
			ts = null;
		}
		if (ts != null)
			ts.read(tspc1, false);
		if (NameUtil.getValueCount(tspc1) > 0) {
			HecDataConversion.convertUnits(tspc1, getBasinIndex());
			TimeSeriesTypeItem type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE);
			DataDisplayInfo info = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);
			ResultSeriesDataSet dataSet = new ResultSeriesDataSet(tspc1, info);
			if (dataSet != null) {
				dataSet.setExpired(refreshing);
				G2dLineProperties lineProperties = createDefaultProperties(2);
				// Stage is placed on the second axis, Y2, of the same viewport as the flows.
				viewportL.addCurve("Y2", dataSet, lineProperties);
				viewportL.setAxisLabel("Y2", dataSet.getYAxisName() + " (" + dataSet.yunits + ")");
			}
		}
		
		TimeSeriesContainer tspc6 = new TimeSeriesContainer();
		for (int i = 0; i < v.size(); i++) {
			ts = (HmsTimeSeries)v.get(i);
			if (ts.getType().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE)))
				break;
			ts = null;
		}
		if (ts != null)
			ts.read(tspc6, false);
		if (NameUtil.getValueCount(tspc6) > 0) {
			HecDataConversion.convertUnits(tspc6, getBasinIndex());
			TimeSeriesTypeItem type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE);
			DataDisplayInfo info = new DataDisplayInfo(kind, getKeyName(), getTitle(), type);
			ResultSeriesDataSet dataSet = new ResultSeriesDataSet(tspc6, info);
			if (dataSet != null) {
				dataSet.setExpired(refreshing);
				G2dLineProperties lineProperties = createOrangeSymbolProperties();
				// When both stage types have data, the observed-stage label is the one that
				// remains on Y2.
				viewportL.addCurve("Y2", dataSet, lineProperties);
				viewportL.setAxisLabel("Y2", dataSet.getYAxisName() + " (" + dataSet.yunits + ")");
			}
		}
	
		// With no curve at all there is nothing to show, so the method returns before building a
		// panel.
		if (layout.getViewportCount() == 0) {
			PlotDefaultsManager.setDefaults(oldDefaults);
			return;
		}
		// This test always passes here, because the zero case returned above.
		if (layout.getViewportCount() > 0)  {
			graphPanel = new G2dPanel();
			graphPanel.setIgnorePopupPlotEvents(true);
			graphPanel.buildComponents(layout);
			
			String legend = ResourceLoader.getString("ElemGraph_Legend");
			if (refreshing) {
				String s = " (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ";
				legend = legend.concat(s);
				String expiredText = ResourceLoader.getString("ElemGraph_ExecutionExpired") + ")";
				legend = legend.concat(expiredText);
			}
			else {
				HecTime t = null;
				// The execution end time comes from the record that matches kind; a null or
				// undefined time leaves the legend as the plain resource text.
				if (kind == 1) {
					t = runRecord.getRun().getEndTime();
				} else if (kind == 2) {
					t = optimizerRecord.getEndTime();
				} else if (kind == 4) {
					t = forecastRecord.getEndTime();
				} else if (kind == 3) {
					t = analysisRecord.getEndTime();
				}
				if (t != null && t.isDefined()) {
					String s = " (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ";
					legend = legend.concat(s);
					HecTime ht = t;
					String slast = DataSettings.formatTime(ht, true) + ")";
					legend = legend.concat(slast);
				}
			}
		
			graphPanel.getLegendPanel().setBorder(new TitledBorder(legend));
			String format;
			// MessageFormat fills {0} with the title and {1} with the key name. For kind 3 the
			// subtitle is {1} and the key name moves to {2}.
			if (kind == 1) {
				format = ResourceLoader.getString("DivGraph_PanelTitle_Run");
				Object[] objs = new Object[2];
				objs[0] = getTitle();
				objs[1] = getKeyName();
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(format, objs));
			}
			else if (kind == 2) {
				format = ResourceLoader.getString("DivGraph_PanelTitle_Opt");
				Object[] objs = new Object[2];
				objs[0] = getTitle();
				objs[1] = getKeyName();
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(format, objs));
			}
			else if (kind == 4) {
				format = ResourceLoader.getString("DivGraph_PanelTitle_For");
				Object[] objs = new Object[2];
				objs[0] = getTitle();
				objs[1] = getKeyName();
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(format, objs));
			}
			else if (kind == 3) {
				format = ResourceLoader.getString("DivGraph_PanelTitle_Daa");
				Object[] objs = new Object[3];
				objs[0] = getTitle();
				objs[1] = getSubtitle();
				objs[2] = getKeyName();
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(format, objs));
			}
		}
	
		graphPanel.setLabelFontSizes(12, 8, 12, 16);
		graphPanel.setTicFontSizes(12, 8, 12, 16);
		
		// An enabled reference flow draws a black dashed marker line at that value on axis 1. Its
		// label is drawn only when the label is non-null and non-empty.
		if (((Diversion)element).getReferenceFlow().isEnabled())  {
			G2dMarkerProperties props = new G2dMarkerProperties();
			props.setMarkerValue(((Diversion)element).getReferenceFlow().doubleValue());
			if ((((Diversion)element).getReferenceFlowLabel()!= null) && (((Diversion)element).getReferenceFlowLabel().length() > 0)) {
				props.setMarkerLabel(((Diversion)element).getReferenceFlowLabel());
				props.setDrawLabel(true);
			}
			props.setDrawOnAxis(1);
			props.setLineColor(Color.BLACK);
			props.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
			props.setDrawLine(true);
			((Viewport)graphPanel.getViewportVector().lastElement()).addAxisMarker(props);
		}
	
		// Restored before the panel is added so the restore happens on this path as well.
		PlotDefaultsManager.setDefaults(oldDefaults);
		setLayout(new BorderLayout());
		add(graphPanel, "Center");
		// getParent() is called here, so this panel must already be inside a container when
		// update() runs; the graph fills the parent's full size.
		graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
		graphPanel.paintGfx();
	}
}
