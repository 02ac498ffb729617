/*
 * Builds the reach results graph. It looks the element up in one of four stores chosen by kind and
 * then scans the element's series for five types. Each type that has values is read,
 * unit-converted and added as a curve to one shared viewport: observed flow, outflow and combined
 * inflow on Y1, and stage and observed stage on Y2. It then builds the G2dPanel, titles the legend
 * with the execution time or an expired note, and sets a per-kind panel title. A reference-flow
 * marker is added when one is enabled. The HMS plot defaults are installed only for the duration
 * of update and are restored on both exits.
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

import app.gui.ResultSet;
import hms.gui.plot.HmsPlotDefaults;
import hms.ResourceLoader;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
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

public class RchGraphPanel extends GraphPanel3
{

	/**
	 * @param app
	 * @param kind
	 * @param elemName
	 * @param runName
	 */
	public RchGraphPanel(ResultSet app, int kind, String elemName, String runName)
	{
		super(app, kind, elemName, runName);
	}

	/**
	 * @param app
	 * @param kind
	 * @param elemName
	 * @param runName
	 * @param topologyName
	 */
	public RchGraphPanel(ResultSet app, int kind, String elemName, String runName, String topologyName)
	{
		super(app, kind, elemName, runName, topologyName);
	}

	/**
	* builds the graph of the reach results
	*/
	@Override
	public void update()
	{
		// The legend is kept because up to five curves can share one viewport.
		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar(false);
		layout.setHasLegend(true);
		
		// Created lazily by the first series that has values, so every curve lands in the same
		// viewport; it stays null if no series had data.
		ViewportLayout centerVp = null;
		// set the HmsPlotDefaults into the PlotDefaults Manager
		PlotDefaults currentDefaults = PlotDefaultsManager.getDefaults();
		
		// The previous defaults held in currentDefaults must be put back on every return path,
		// which happens at the early return and just before layout.
		PlotDefaultsManager.setDefaults(new HmsPlotDefaults());

		// find element
		BasinElement3 element = null;
		// Kind chooses the store: 1 time series, 2 grid, 4 basin, 3 paired data, and kind 3 adds
		// the subtitle as an extra key. Any other kind leaves element null and takes the early
		// return.
		if (kind == 1)
			element = DataManager.getTimeSeriesStore().findElement(getKeyName(), getTitle(), false);
		else if (kind == 2)
			element = DataManager.getGridStore().findElement(getKeyName(), getTitle(), false);
		else if (kind == 4)
			element = DataManager.getBasinStore().findElement(getKeyName(), getTitle(), false);
		else if (kind == 3)
			element = DataManager.getPairedDataStore().
				findElement(getKeyName(), getSubtitle(), getTitle(), false);
		if (element == null) {
				PlotDefaultsManager.setDefaults(currentDefaults);
				return;
		}
					
			
		// One list of every series category is fetched once and reused for all five scans below.
		List seriesList = element.getSeries(TimeSeriesCategory.ALL);
		HmsTimeSeries series = null;
		
		// get observed flow
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// Linear search that leaves series on the first match; resetting it to null at the end of
		// each non-matching pass means an empty list or no match ends with null. For example, with
		// [OUTFLOW, STAGE] and a search for OBSERVED_FLOW, both passes reset series, so nothing is
		// read.
		for (int i = 0; i < seriesList.size(); i++) {
			
			series = (HmsTimeSeries)seriesList.get(i);
			if (series.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW)))
				break;
			series = null;
		}
		if (series != null)
			series.read(tsc, false);
                // When no series was found the fresh container holds no values, the count is 0,
                // and that type is skipped.
                if (NameUtil.getValueCount(tsc) > 0)
				{
					// Units are converted with the basin index before the dataset is built, so the
					// axis label built from ds.yunits reflects the converted units.
					HecDataConversion.convertUnits(tsc, getBasinIndex()); // convert ts units
					TimeSeriesTypeItem timeSeriesType;
					timeSeriesType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW);
					DataDisplayInfo ddi = new DataDisplayInfo(kind,getKeyName(),getTitle(), timeSeriesType);
					ResultSeriesDataSet ds = new ResultSeriesDataSet(tsc, ddi);
					if (ds != null)
					{
						// Marks the dataset expired when the graph is being refreshed, matching
						// the expired note placed in the legend title later.
						ds.setExpired(refreshing);

						G2dLineProperties lProps = createBlackSymbolProperties();
						// Observed flow is the first type tried, so the viewport does not exist
						// yet here and is created with weight 1.0.
						centerVp = layout.addViewport(1.0);
						centerVp.addCurve("Y1", ds, lProps);  // consecutive calls just use same viewport
						// set the axis label from the dataset
						centerVp.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
					}
				}
		
		// get outflow 
		tsc = new TimeSeriesContainer();
		for (int i = 0; i < seriesList.size(); i++) {
			series = (HmsTimeSeries)seriesList.get(i);
			if (series.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW)))
				break;
			series = null;
		}
		if (series != null)
			series.read(tsc, false);
		if (NameUtil.getValueCount(tsc) > 0)
		{
			HecDataConversion.convertUnits(tsc, getBasinIndex());
			TimeSeriesTypeItem timeSeriesType;
			timeSeriesType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW);
			DataDisplayInfo ddi = new DataDisplayInfo(kind,getKeyName(),getTitle(), timeSeriesType);
			ResultSeriesDataSet ds = new ResultSeriesDataSet(tsc, ddi);
			if (ds != null)
			{
				ds.setExpired(refreshing);

				// Outflow and combined inflow use blue styles 1 and 2 so the two flow curves can
				// be told apart on Y1.
				G2dLineProperties lProps = createBlueProperties(1);
				if (centerVp == null)
					centerVp = layout.addViewport(1.0);
				centerVp.addCurve("Y1", ds, lProps);  // consecutive calls just use same viewport
				// set the axis label from the dataset
				centerVp.setAxisLabel("Y1", ds.getYAxisName() + " (" + ds.yunits + ")");
			}
		}
		
		// get combined inflow
		tsc = new TimeSeriesContainer();
		for (int i = 0; i < seriesList.size(); i++) {
			series = (HmsTimeSeries)seriesList.get(i);
			if (series.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW)))
				break;
			series = null;
		}
		if (series != null)
			series.read(tsc, false);
		if (NameUtil.getValueCount(tsc) > 0)
		{
			HecDataConversion.convertUnits(tsc, getBasinIndex());
			TimeSeriesTypeItem timeSeriesType;
			timeSeriesType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW);
			DataDisplayInfo ddi = new DataDisplayInfo(kind,getKeyName(),getTitle(), timeSeriesType);
			ResultSeriesDataSet ds = new ResultSeriesDataSet(tsc, ddi);
			if (ds != null)
			{
				ds.setExpired(refreshing);

				G2dLineProperties lProps = createBlueProperties(2);
				// Combined inflow shares the Y1 axis and any label set by the flow curves above.
				if (centerVp == null)
					centerVp = layout.addViewport(1.0);
				centerVp.addCurve("Y1", ds, lProps);  // consecutive calls just use same viewport
			}
		}
		
		// get stage
		tsc = new TimeSeriesContainer();
		for (int i = 0; i < seriesList.size(); i++) {
			series = (HmsTimeSeries)seriesList.get(i);
			if (series.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE)))
				break;
			series = null;
		}
		if (series != null)
			series.read(tsc, false);
				if (NameUtil.getValueCount(tsc) > 0)
				{
					HecDataConversion.convertUnits(tsc, getBasinIndex());
					TimeSeriesTypeItem timeSeriesType;
					timeSeriesType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE);
					DataDisplayInfo ddi = new DataDisplayInfo(kind,getKeyName(),getTitle(), timeSeriesType);
					ResultSeriesDataSet ds = new ResultSeriesDataSet(tsc, ddi);
					if (ds != null)
					{
						ds.setExpired(refreshing);

						G2dLineProperties lProps = createDefaultProperties(2);
						if (centerVp == null)
							centerVp = layout.addViewport(1.0);

						// Stage goes on the second axis because its units differ from the flow
						// curves; if observed stage is also present, its label overwrites this
						// one.
						centerVp.addCurve("Y2", ds, lProps);  // consecutive calls just use same viewport
						// set the axis label from the dataset
						centerVp.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
        			}
				}
				
		
		// get observed stage
		tsc = new TimeSeriesContainer();
		for (int i = 0; i < seriesList.size(); i++) {
			series = (HmsTimeSeries)seriesList.get(i);
			if (series.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE)))
				break;
			series = null;
		}
		if (series != null)
			series.read(tsc, false);
				if (NameUtil.getValueCount(tsc) > 0)
				{
					HecDataConversion.convertUnits(tsc, getBasinIndex());
					TimeSeriesTypeItem timeSeriesType;
					timeSeriesType = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE);
					DataDisplayInfo ddi = new DataDisplayInfo(kind,getKeyName(),getTitle(), timeSeriesType);
					ResultSeriesDataSet ds = new ResultSeriesDataSet(tsc, ddi);
					if (ds != null)
					{
						ds.setExpired(refreshing);

						G2dLineProperties lProps = createOrangeSymbolProperties();
						if (centerVp == null)
							centerVp = layout.addViewport(1.0);
						centerVp.addCurve("Y2", ds, lProps);  // consecutive calls just use same viewport
						// set the axis label from the dataset
						centerVp.setAxisLabel("Y2", ds.getYAxisName() + " (" + ds.yunits + ")");
					}
				}

		// The panel is built only when at least one curve was added.
		if (layout.getViewportCount() > 0) {
			// generate the layout
			graphPanel = new G2dPanel();
			graphPanel.setIgnorePopupPlotEvents(true);
			graphPanel.buildComponents(layout);

			// mark the legend if the results have expired
			String legendTitle = ResourceLoader.getString("ElemGraph_Legend");
			// While refreshing, the legend shows the expired text in place of a time.
			if (refreshing)
				legendTitle = legendTitle.concat(" (" + ResourceLoader.getString("ElemGraph_ExecutionTime")  + ": ").concat(ResourceLoader.getString("ElemGraph_ExecutionExpired")  + ")");
			else {
				// The execution time comes from the record that matches kind; an unmatched kind
				// leaves it null, and a null or undefined time adds nothing to the legend.
				HecTime title = null;
				if (kind == 1)
					title = runRecord.getRun().getExecutionTime();
				else if (kind == 2)
					title = optimizerRecord.getExecutionTime();
				else if (kind == 4)
					title = forecastRecord.getBasinExecutionTime();
				else if (kind == 3)
					title = analysisRecord.getExecutionTime();
				if (title != null && title.isDefined()){
					String compTime = DataSettings.formatTime(title, true);
					
					legendTitle = legendTitle.concat(" (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ").concat(compTime + ")");
				}
			}
			graphPanel.getLegendPanel().setBorder(new TitledBorder(legendTitle));

			// set the panel title
			if (kind == 1) {
				String title2 = ResourceLoader.getString("RchGraph_PanelTitle_Run");
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(title2, new Object[] {getTitle(), getKeyName()}));
			} else if (kind == 2) {
				String title2 = ResourceLoader.getString("RchGraph_PanelTitle_Opt");
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(title2, new Object[] {getTitle(), getKeyName()}));
			} else if (kind == 4) {
				String title2 = ResourceLoader.getString("RchGraph_PanelTitle_For");
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(title2, new Object[] {getTitle(), getKeyName()}));
			} else if (kind == 3) {
				String title2 = ResourceLoader.getString("RchGraph_PanelTitle_Daa");
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(title2, new Object[] {getTitle(), getSubtitle(),getKeyName()}));
			}
			
		}
		// update fonts
		graphPanel.setLabelFontSizes(12,8,12,16);
		graphPanel.setTicFontSizes(12,8,12,16);
		// add marker, if any, after panel is created
		if (((ReachComponent) element).getReferenceFlow().isEnabled()) {

			G2dMarkerProperties props = new G2dMarkerProperties();
			 
			props.setMarkerValue(((ReachComponent) element).getReferenceFlow().doubleValue());
			if (((ReachComponent) element).getReferenceFlowLabel() != null && ((ReachComponent) element).getReferenceFlowLabel().length() > 0) {
				props.setMarkerLabel(((ReachComponent) element).getReferenceFlowLabel());
				props.setDrawLabel(true); 
			}
        	props.setDrawOnAxis(1); 
	        props.setLineColor(Color.BLACK);
	        props.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
	        props.setDrawLine(true);

		  	((Viewport) graphPanel.getViewportVector().lastElement()).addAxisMarker(props);
		}
		// restore the default defaults
		PlotDefaultsManager.setDefaults(currentDefaults);
		
		// set my new border layout
		
		setLayout(new BorderLayout());
		// A new BorderLayout is set before the graph is added to its center, so the graph fills
		// this panel.
		this.add(graphPanel, BorderLayout.CENTER);
		
		// set the size 
		graphPanel.setBounds(0, 0, this.getParent().getWidth(), this.getParent().getHeight());
		// redraw
		graphPanel.paintGfx();
	}

	

}
