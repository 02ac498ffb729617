/*
 * Builds a vertical summary view for one diversion element: a title section, a units section, a
 * grid of computed peak and total values, and an optional footer, stacked top to bottom. The
 * constructors pass their arguments to the inherited summary panel and then call buildUi, which
 * assembles the sections. createContentPanel picks a result store by the integer kind and fetches
 * the diversion result for the element and basin. It formats each summary value with a shared
 * ParameterValue and the unit labels that match the result's unit system, then releases the result
 * once every label is built. When no store matches, or the store returns no result, the computed
 * section is left out of the view.
 */
package hms.gui.results;

import hms.ParameterValue;
import hms.ResourceLoader;
import app.gui.ResultSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.DiversionResult;
import hms.run.DiversionResults;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

//DivSummaryView
/**
An element summary view for diversions.
*/
public class DivSummaryView extends ElementSummaryPanel2
{

	// ============
	// CONSTRUCTORS
	// ============

	/**
	DivSummaryView(rs, kind, basinName, runName) -- create a diversion summary.
	*/
	public DivSummaryView(ResultSet rs, int kind, String basinName, String runName)
	{
		// buildUi follows the super call because Java runs the superclass constructor first;
		// createContentPanel then reads kind and the names through inherited members.
		super(rs, kind, basinName, runName);
		buildUi();
	}
	/**
	DivSummaryView(rs, kind, basinName, divName, runName) -- create a diversion summary.
	@param rs -- owner of the results
	@param kind -- kind of the result store
	@param basinName -- name of the basin
	@param divName -- second name of the element
	@param runName -- name shown for the results.
	*/
	public DivSummaryView(ResultSet rs, int kind, String basinName,
			String divName, String runName)

	{
		super(rs, kind, basinName, divName, runName);
		buildUi();
	}

	// ==============
	// INITIALIZATION
	// ==============

	/**
	buildUi() -- build the user interface.
	*/
	@Override
	protected void buildUi()
	{
		// All four sections are built before any is added, so the null checks below can drop the
		// content or footer section, while title and detail are always added.
		titlePanel = createElementSummary();
		detailPanel = createVolumeUnitsPanel();
		contentPanel = createContentPanel();
		footerPanel = createObsGagePanel();
		// A Y_AXIS BoxLayout stacks children in the order they are added, so the sections appear
		// as title, detail, content, footer.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(titlePanel);
		add(detailPanel);
		if (contentPanel != null)
            add(contentPanel);
		if (footerPanel != null) {
			// The 6-pixel strut only separates the footer from the section above it, so it is
			// added only together with a footer.
			add(Box.createVerticalStrut(6));
		    add(footerPanel);
		}
		// A 12-pixel empty margin on every side, outside all the sections.
		setBorder(new EmptyBorder(12, 12, 12, 12));
	}
	/** 
	createContentPanel() - build the panel of computed results, or null when there is no result.
	*/
	@Override
	protected JPanel createContentPanel() {
		// panel stays null on the early return, and buildUi takes a null content panel as a sign
		// to omit the computed section.
		JPanel panel = null;
		DiversionResult result = null;
		// kind selects the store the result is read from
		if (kind == 1) {
			// kind 1 reads the time series store, 2 the grid store and 4 the basin store, each
			// looked up by element and basin name; any other kind than these and 3 leaves result
			// null.
			result = (DiversionResult)DataManager.getTimeSeriesStore().getResult(getElementName(),getBasinName(),false);
		} else if (kind == 2) {
			result = (DiversionResult)DataManager.getGridStore().getResult(getElementName(),getBasinName(),false);
		} else if (kind == 4) {
			result = (DiversionResult)DataManager.getBasinStore().getResult(getElementName(),getBasinName(),false);
		} else if (kind == 3) {
			// The paired data store (kind 3) also takes the point name between the element and
			// basin names.
			result = (DiversionResult)DataManager.getPairedDataStore().getResult(getElementName(),getPointName(),getBasinName(),false);
		}
		// Nothing was obtained on this path, so there is nothing to release.
		if (result == null)
			return panel;

		DiversionResults results = (DiversionResults)result.getSummary();
		// Each unit label is assigned in both branches below; any unitSystem other than 1 gets the
		// SI resource strings.
		String linearUnits;
		String flowUnits;
		String volumeUnits;
		// 1 = US customary units
		if (results.unitSystem == 1) {
			linearUnits = ResourceLoader.getString("Summary_Flow_Linear_US");
			flowUnits = ResourceLoader.getString("Summary_Flow_US");
			volumeUnits = ResourceLoader.getString("Summary_Flow_Volume_US");
		} else {
			linearUnits = ResourceLoader.getString("Summary_Flow_Linear_SI");
			flowUnits = ResourceLoader.getString("Summary_Flow_SI");
			volumeUnits= ResourceLoader.getString("Summary_Flow_Volume_SI");
		}
		// One ParameterValue is reused throughout: each setValue overwrites the previous value, so
		// each value is turned into text with toString before the next setValue.
		ParameterValue datum = new ParameterValue();
		panel = new JPanel(new GridBagLayout());
		// A titled border wrapped around a 4/8/4/4 pixel inner padding frames the grid.
		panel.setBorder(BorderFactory.createCompoundBorder(
		    	BorderFactory.createTitledBorder(ResourceLoader.getString("DivSum_Computed")),
		    	BorderFactory.createEmptyBorder(4,8,4,4)));
	    // first row
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
		// Grid columns are 0 label, 1 value with its unit, 2 a 24-pixel spacer, 3 time label, 4
		// formatted time; the same gc is reused, changing only gridx and gridy, so the WEST anchor
		// and insets apply to every cell.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel(ResourceLoader.getString("DivSum_PeakInflow_L"));
		label.setToolTipText(ResourceLoader.getString("DivSum_PeakInflow_TT"));
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		panel.add(label,gc);
		gc.gridx = 1;
		datum.setValue(results.inflowValue);
		// The unit goes in parentheses after the formatted number, giving text such as "12.5 (U)"
		// where U is the flow unit label.
		String txt = datum.toString()+" ("+flowUnits+")";
		panel.add(new JLabel(txt),gc);
		gc.gridx = 2;
		panel.add(Box.createHorizontalStrut(24),gc);
		gc.gridx = 3;
		label = new JLabel(ResourceLoader.getString("DivSum_PeakInflowTime_L"));
		label.setToolTipText(ResourceLoader.getString("DivSum_PeakInflowTime_TT"));
		panel.add(label,gc);
		gc.gridx = 4;
	    // Every time in this panel goes through DataSettings.formatDateTime with the same false
	    // flag.
	    txt = DataSettings.formatDateTime(results.inflowTime,false);
		panel.add(new JLabel(txt),gc);
		// second row
		gc.gridy = 1;
		gc.gridx = 0;
		label = new JLabel(ResourceLoader.getString("DivSum_PeakOutflow_L"));
		label.setToolTipText(ResourceLoader.getString("DivSum_PeakOutflow_TT"));
		panel.add(label,gc);
		gc.gridx = 1;
		datum.setValue(results.peakOutflowValue);
		txt = datum.toString()+" ("+flowUnits+")";
		panel.add(new JLabel(txt),gc);
		gc.gridx = 2;
		panel.add(Box.createHorizontalStrut(24),gc);
		gc.gridx = 3;
		label = new JLabel(ResourceLoader.getString("DivSum_PeakOutflowTime_L"));
		label.setToolTipText(ResourceLoader.getString("DivSum_PeakOutflowTime_TT"));
		panel.add(label,gc);
		gc.gridx = 4;
	    txt = DataSettings.formatDateTime(results.peakOutflowTime,false);
		panel.add(new JLabel(txt),gc);
		// third row
		gc.gridy = 2;
		gc.gridx = 0;
		label = new JLabel(ResourceLoader.getString("DivSum_PeakDiversion_L"));
		label.setToolTipText(ResourceLoader.getString("DivSum_PeakDiversion_TT"));
		panel.add(label,gc);
		gc.gridx = 1;
		datum.setValue(results.divertedValue);
		txt = datum.toString()+" ("+flowUnits+")";
		panel.add(new JLabel(txt),gc);
		gc.gridx = 2;
		panel.add(Box.createHorizontalStrut(24),gc);
		gc.gridx = 3;
		label = new JLabel(ResourceLoader.getString("DivSum_PeakDiversionTime_L"));
		label.setToolTipText(ResourceLoader.getString("DivSum_PeakDiversionTime_TT"));
		panel.add(label,gc);
		gc.gridx = 4;
	    txt = DataSettings.formatDateTime(results.divertedTime,false);
		panel.add(new JLabel(txt),gc);
		// fourth row
		gc.gridy = 3;
		gc.gridx = 0;
		label = new JLabel(ResourceLoader.getString("DivSum_TotalInflow_L"));
		label.setToolTipText(ResourceLoader.getString("DivSum_TotalInflow_TT"));
		panel.add(label,gc);
		gc.gridx = 1;
		// The totals choose their value by the inherited useUsUnits flag, not by
		// results.unitSystem, which only picked the labels. With the flag set, an undefined volume
		// shows the not-applicable text instead of a number. With the flag clear, the value is
		// shown with the volume label and no defined check.
		if (useUsUnits) {
			if (results.inflowVolume.isDefined()) {
				datum.setValue(results.inflowVolume);
				txt = datum.toString()+" ("+linearUnits+")";
			} else {
				txt = ResourceLoader.getString("ElementSum_NotApplicable");
			}
		} else {
			datum.setValue(results.inflowPeak);
			txt = datum.toString()+" ("+volumeUnits+")";
		}
		panel.add(new JLabel(txt),gc);
		gc.gridx = 2;
		panel.add(Box.createHorizontalStrut(24),gc);
		// Total inflow has no time column, so its row ends at the spacer; total outflow and total
		// diversion then share row 4, with one label and value pair in columns 0 and 1 and the
		// other in columns 3 and 4.
		gc.gridx = 0;
		gc.gridy = 4;
		label = new JLabel(ResourceLoader.getString("DivSum_TotalOutflow_L"));
		label.setToolTipText(ResourceLoader.getString("DivSum_TotalOutflow_TT"));
		panel.add(label,gc);
		gc.gridx = 1;
		if (useUsUnits) {
			if (results.totalOutflowVolume.isDefined()) {
				datum.setValue(results.totalOutflowVolume);
				txt = datum.toString()+" ("+linearUnits+")";
			} else {
				txt = ResourceLoader.getString("ElementSum_NotApplicable");
			}
		} else {
			datum.setValue(results.totalOutflowFlow);
			txt = datum.toString()+" ("+volumeUnits+")";
		}
		panel.add(new JLabel(txt),gc);
		gc.gridx = 2;
		panel.add(Box.createHorizontalStrut(24),gc);
		gc.gridx = 3;
		label = new JLabel(ResourceLoader.getString("DivSum_TotalDiversion_L"));
		label.setToolTipText(ResourceLoader.getString("DivSum_TotalDiversion_TT"));
		panel.add(label,gc);
		gc.gridx = 4;
		if (useUsUnits) {
			if (results.divertedVolume.isDefined()) {
				datum.setValue(results.divertedVolume);
				txt = datum.toString()+" ("+linearUnits+")";
			} else {
				txt = ResourceLoader.getString("ElementSum_NotApplicable");
			}
		} else {
			datum.setValue(results.divertedPeak);
			txt = datum.toString()+" ("+volumeUnits+")";
		}
		panel.add(new JLabel(txt),gc);
		// The result is released only after every field has been formatted into label text, so the
		// returned panel holds only strings.
		result.release();
		result = null;
		return panel;
	}

}
