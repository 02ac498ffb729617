/*
 * Summary view for one reach result. Each constructor calls buildUi, which stacks four parts
 * vertically: the element summary, the volume units panel, the computed-results grid and an
 * optional observed-gage footer. createContentPanel finds the results series in the store chosen
 * by kind and builds a ReachResults from it. It lays out three rows of peak and total inflow and
 * outflow values, then releases the series. When no series is found it returns null and buildUi
 * omits that section.
 */
package hms.gui.results;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import app.gui.ResultSet;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.LossInflowSeries;
import hms.run.ReachResults;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class RchSummaryView extends ElementSummaryPanel2 {

	/**
	 * buildUi runs after super returns, so it sees whatever the base constructor stored; the
	 * second form also passes a sub-name to the base.
	 */
	public RchSummaryView(ResultSet fp, int kind, String elemName, String title) {
		super(fp, kind, elemName, title);
		buildUi();
	}
	
	public RchSummaryView(ResultSet fp, int kind, String elemName, String subName,String title) {
		super(fp, kind, elemName, subName,title);
		buildUi();
	}
	
	@Override
	protected void buildUi() {
		titlePanel = createElementSummary();
		detailPanel = createVolumeUnitsPanel();
		
		contentPanel = createContentPanel();
		// The 6-pixel strut is added only together with a footer, so no gap appears when there is
		// none.
		footerPanel = createObsGagePanel(); // may return null
		// paint it
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(titlePanel);
		this.add(detailPanel);
		if (contentPanel != null)
			this.add(contentPanel);
		if (footerPanel != null) {
			this.add(Box.createVerticalStrut(6));
			this.add(footerPanel);
		}
		this.setBorder(new EmptyBorder(12, 12, 12, 12));
	}
	
	@Override
	protected JPanel createContentPanel() {
		JPanel contentPanel = null;
		
		// get the results
		LossInflowSeries series = null;
		
		// Kind picks the store as in the graph panel, and kind 3 adds the point name as a key. Any
		// other kind leaves series null, and the method returns null.
		if (kind == 1)
			series = (LossInflowSeries)DataManager.getTimeSeriesStore().
				findResults(getElementName(), getBasinName(), false);
		else if (kind == 2)
			series = (LossInflowSeries)DataManager.getGridStore().findResults(getElementName(), getBasinName(), false);
		else if (kind == 4)
			series = (LossInflowSeries)DataManager.getBasinStore().findResults(getElementName(), getBasinName(), false);
		else if (kind == 3)
			series = (LossInflowSeries)DataManager.getPairedDataStore().
				findResults(getElementName(), getPointName(), getBasinName(), false);

		if (series != null) {
			ReachResults results = (ReachResults)series.createResult();
			
			// use us units?
			String us_flow_lin_label, us_flow_label, us_vol_label;
			// A unitSystem of 1 selects the US labels; every other value falls to the SI labels.
			if (results.unitSystem == 1) {
				us_flow_lin_label = ResourceLoader.getString("Summary_Flow_Linear_US");
				us_flow_label = ResourceLoader.getString("Summary_Flow_US");
				us_vol_label = ResourceLoader.getString("Summary_Flow_Volume_US");
			} else  {
				us_flow_lin_label = ResourceLoader.getString("Summary_Flow_Linear_SI");
				us_flow_label = ResourceLoader.getString("Summary_Flow_SI");
				us_vol_label = ResourceLoader.getString("Summary_Flow_Volume_SI");
			}
			
			// One ParameterValue is reused for every number; each value is formatted right after
			// setValue, so reuse does not mix values.
			ParameterValue parameterValue = new ParameterValue();
			
			contentPanel = new JPanel(new GridBagLayout()); 
			contentPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(ResourceLoader.getString("RchSum_Computed")),
				BorderFactory.createEmptyBorder(4, 8, 4, 4)));
			
			// The grid has five columns: 0 label, 1 value, 2 a 24-pixel spacer, 3 label, 4 value.
			// Since the constraints object is shared, gridx and gridy are set before every add.
			// The inset adds a 4-pixel gap to the right of each cell.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;
			
			// peak inflow
			JLabel label = new JLabel(ResourceLoader.getString("RchSum_PeakInflow_L"));
			label.setToolTipText(ResourceLoader.getString("RchSum_PeakInflow_TT"));
			label.setHorizontalTextPosition(SwingConstants.LEFT);
			contentPanel.add(label, gbc);
			gbc.gridx = 1;
			parameterValue.setValue(results.inflow);
			String value = parameterValue.toString().concat(" (" + us_flow_label + ")");
			contentPanel.add(new JLabel(value), gbc);
			// column 2 is a spacer
			gbc.gridx = 2;
			contentPanel.add(Box.createHorizontalStrut(24), gbc);
			// peak inflow time
			gbc.gridx = 3;
			label = new JLabel(ResourceLoader.getString("RchSum_PeakInflowTime_L"));
			label.setToolTipText(ResourceLoader.getString("RchSum_PeakInflowTime_TT"));
			contentPanel.add(label, gbc);
			gbc.gridx = 4;
			value = DataSettings.formatTime(results.inflowTime, false);
			contentPanel.add(new JLabel(value), gbc);
			
			// peak outflow
			gbc.gridy = 1;
			gbc.gridx = 0;
			JLabel label2 = new JLabel(ResourceLoader.getString("RchSum_PeakOutflow_L"));
			label2.setToolTipText(ResourceLoader.getString("RchSum_PeakOutflow_TT"));
			contentPanel.add(label2, gbc);
			gbc.gridx = 1;
			parameterValue.setValue(results.peakOutflow);
			value = parameterValue.toString().concat(" (" + us_flow_label + ")");
			contentPanel.add(new JLabel(value), gbc);
			// column 2 is a spacer
			gbc.gridx = 2;
			contentPanel.add(Box.createHorizontalStrut(24), gbc);
			// peak outflow time
			gbc.gridx = 3;
			label2 = new JLabel(ResourceLoader.getString("RchSum_PeakOutflowTime_L"));
			label2.setToolTipText(ResourceLoader.getString("RchSum_PeakOutflowTime_TT"));
			contentPanel.add(label2, gbc);
			gbc.gridx = 4;
			value = DataSettings.formatTime(results.peakOutflowTime, false);
			contentPanel.add(new JLabel(value), gbc);
			
			// total inflow
			gbc.gridy = 2;
			gbc.gridx = 0;
			label2 = new JLabel(ResourceLoader.getString("RchSum_TotalInflow_L"));
			label2.setToolTipText(ResourceLoader.getString("RchSum_TotalInflow_TT"));
			contentPanel.add(label2, gbc);
			gbc.gridx = 1;
			// This branch is chosen by the useUsUnits field, not by results.unitSystem. In it an
			// undefined value shows the not-applicable text, while the other branch formats its
			// value without a definedness check.
			if (useUsUnits) {
				if (!results.peakFlow.isDefined()) {
					value = ResourceLoader.getString("ElementSum_NotApplicable");
				}
				else {
					parameterValue.setValue(results.peakFlow);
					value = parameterValue.toString().concat(" (" + us_flow_lin_label + ")");
				}
			} else {
				parameterValue.setValue(results.baseFlow);
				value = parameterValue.toString().concat(" (" + us_vol_label + ")");
			}
			contentPanel.add(new JLabel(value), gbc);
			// column 2 is a spacer
			gbc.gridx = 2;
			contentPanel.add(Box.createHorizontalStrut(24), gbc);
			// total outflow
			gbc.gridx = 3;
			label2 = new JLabel(ResourceLoader.getString("RchSum_TotalOutflow_L"));
			label2.setToolTipText(ResourceLoader.getString("RchSum_TotalOutflow_TT"));
			contentPanel.add(label2, gbc);
			gbc.gridx = 4;
			if (useUsUnits) {
				if (!results.totalOutflowUs.isDefined()) {
					value = ResourceLoader.getString("ElementSum_NotApplicable");
				}
				else {
					parameterValue.setValue(results.totalOutflowUs);
					value = parameterValue.toString().concat(" (" + us_flow_lin_label + ")");
				}
			} else {
				parameterValue.setValue(results.totalOutflowSi);
				value = parameterValue.toString().concat(" (" + us_vol_label + ")");
			}
			contentPanel.add(new JLabel(value), gbc);
		}
		// The series is released once the results have been read from it, including when
		// createResult or the layout above completed normally.
		if (series != null)
			series.release();
		series = null;
		return contentPanel;
	}
}
