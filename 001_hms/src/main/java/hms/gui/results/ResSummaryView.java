/*
 * Reservoir summary panel: each constructor lets the base class take the arguments and then calls
 * buildUi, which stacks a title, a units panel, an optional computed-results grid and an optional
 * footer from top to bottom. createContentPanel builds the grid. It looks up a ReservoirRun in one
 * of four DataManager stores chosen by kind and asks it for a ReservoirResults. It formats each
 * value through one shared ParameterValue and disposes the run once every label holds its text.
 * When no record is found the grid is null, and buildUi leaves it out.
 */
package hms.gui.results;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import hms.ParameterValue;
import hms.ResourceLoader;
import app.gui.ResultSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.ReservoirResults;
import hms.run.ReservoirRun;

public class ResSummaryView extends ElementSummaryPanel2{

	public ResSummaryView(ResultSet p, int t, String name, String basin) {
		super(p,t,name,basin);
		buildUi();
	}

	public ResSummaryView(ResultSet p, int t, String name, String basin, String point) {
		super(p,t,name,basin,point);
		buildUi();
	}

	@Override
	protected void buildUi()
	{

		// All four parts are created before any is added, so the stacking order is always title,
		// detail, content, footer.
		titlePanel = createElementSummary();
		detailPanel = createVolumeUnitsPanel();
		contentPanel = createContentPanel();
		footerPanel = createObsGagePanel();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(titlePanel);
		add(detailPanel);

		if (contentPanel != null) {
			add(contentPanel);
		}
		if (footerPanel != null) {
			// The 6-pixel gap is added only when a footer exists, so it never trails the content.
			add(Box.createVerticalStrut(6));
			add(footerPanel);
		}

		setBorder(new EmptyBorder(12,12,12,12));
	}

	@Override
	protected JPanel createContentPanel()
	{
		JPanel computedResults = null;
		// Kind picks the store. Kind 1 uses getTimeSeriesStore, 2 uses getGridStore and 4 uses
		// getBasinStore, each searched by element and basin name. Kind 3 uses getPairedDataStore,
		// which also needs the point name. Any other kind leaves Data null, so no grid is built.
		ReservoirRun Data = null;

		//---------------------------------------------------------
		// Pull the data
		//---------------------------------------------------------
		if (kind == 1)
			Data = (ReservoirRun)DataManager.getTimeSeriesStore().findRecord(getElementName(),getBasinName(),false);
		else if (kind == 2)
			Data = (ReservoirRun)DataManager.getGridStore().findRecord(getElementName(),getBasinName(),false);
		else if (kind == 4)
			Data = (ReservoirRun)DataManager.getBasinStore().findRecord(getElementName(),getBasinName(),false);
		else if (kind == 3)
			Data = (ReservoirRun)DataManager.getPairedDataStore().findRecord(getElementName(),getPointName(),getBasinName(),false);

		//---------------------------------------------------------
		// If we have data
		//---------------------------------------------------------
		if (Data != null) {

			//---------------------------------------------------
			// Create computed results
			//---------------------------------------------------
			ReservoirResults Result = (ReservoirResults) Data.createResult();

			//---------------------------------------------------
			// Load the unit definitions
			//---------------------------------------------------
			String lengthCode, volCode, fmCode, elevCode;
			// A units value of 1 selects the US unit strings; any other value falls back to the SI
			// strings.
			if (Result.units == 1) {
				lengthCode 		= ResourceLoader.getString("Summary_Flow_Linear_US");
				volCode 		= ResourceLoader.getString("Summary_Flow_Volume_US");
				fmCode 			= ResourceLoader.getString("Summary_Flow_US");
				elevCode 		= ResourceLoader.getString("Summary_Elev_US");
			}
			else {
				lengthCode 		= ResourceLoader.getString("Summary_Flow_Linear_SI");
				volCode 		= ResourceLoader.getString("Summary_Flow_Volume_SI");
				fmCode 			= ResourceLoader.getString("Summary_Flow_SI");
				elevCode		= ResourceLoader.getString("Summary_Elev_SI");
			}

			//---------------------------------------------------
			// Create a parameter object to handle value formatting
			//---------------------------------------------------
			ParameterValue tempValue = new ParameterValue();

			//---------------------------------------------------
			// Create the panels
			//---------------------------------------------------
			computedResults = new JPanel(new GridBagLayout());
			computedResults.setBorder(BorderFactory.createCompoundBorder(
										BorderFactory.createTitledBorder(
											ResourceLoader.getString("ResSum_Computed")),
												BorderFactory.createEmptyBorder(4,8,4,4)));

			// One GridBagConstraints is reused for every cell, so the right inset and west anchor
			// set here hold for the whole grid; only gridx and gridy change between adds.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
			gbc.gridx		= 0;
			// Each row holds a label in column 0, its value in 1, a 24-pixel spacer in 2, a second
			// label in 3 and its value in 4; rows 0 to 3 are filled in turn.
			gbc.gridy		= 0;
			gbc.anchor		= GridBagConstraints.WEST;
			JLabel label 	= new JLabel(ResourceLoader.getString("ResSum_PeakInflow_L"));
			label.setToolTipText(ResourceLoader.getString("ResSum_PeakInflow_TT"));
			label.setHorizontalTextPosition(SwingConstants.LEFT);
			computedResults.add(label,gbc);

			gbc.gridx = 1;
			tempValue.setValue(Result.inflow);
			// Each value label is the ParameterValue's text followed by the unit code in
			// parentheses.
			String flowLabel = tempValue.toString().concat(" ("+fmCode+")");
			computedResults.add(new JLabel(flowLabel),gbc);

			gbc.gridx = 2;
			computedResults.add(Box.createHorizontalStrut(24),gbc);

			gbc.gridx = 3;
			label = new JLabel(ResourceLoader.getString("ResSum_PeakInflowTime_L"));
			label.setToolTipText(ResourceLoader.getString("ResSum_PeakInflowTime_TT"));
			computedResults.add(label,gbc);

			gbc.gridx = 4;
			String timeLabel = DataSettings.formatDateTime(Result.time,false);
			computedResults.add(new JLabel(timeLabel),gbc);

			gbc.gridy		= 1;
			gbc.gridx		= 0;
			label = new JLabel(ResourceLoader.getString("ResSum_PeakOutflow_L"));
			label.setToolTipText(ResourceLoader.getString("ResSum_PeakOutflow_TT"));
			computedResults.add(label,gbc);

			gbc.gridx = 1;
			tempValue.setValue(Result.outflow);
			flowLabel = tempValue.toString().concat(" ("+fmCode+")");
			computedResults.add(new JLabel(flowLabel),gbc);

			gbc.gridx = 2;
			computedResults.add(Box.createHorizontalStrut(24),gbc);

			gbc.gridx = 3;
			label = new JLabel(ResourceLoader.getString("ResSum_PeakOutflowTime_L"));
			label.setToolTipText(ResourceLoader.getString("ResSum_PeakOutflowTime_TT"));
			computedResults.add(label,gbc);

			gbc.gridx = 4;
			timeLabel = DataSettings.formatDateTime(Result.outflowTime,false);
			computedResults.add(new JLabel(timeLabel),gbc);

			gbc.gridx = 0;
			gbc.gridy = 2;
			label = new JLabel(ResourceLoader.getString("ResSum_TotalInflow_L"));
			label.setToolTipText(ResourceLoader.getString("ResSum_TotalInflow_TT"));
			computedResults.add(label,gbc);

			gbc.gridx = 1;
			// This cell follows the panel's useUsUnits flag rather than Result.units. With the
			// flag set, it shows the inflow depth if it is defined and the not-applicable text
			// otherwise. Without it, it shows the inflow volume with the volume unit.
			if (useUsUnits) {
				if (Result.inflowDepth.isDefined()) {
					tempValue.setValue(Result.inflowDepth);
					flowLabel = tempValue.toString().concat(" ("+lengthCode+")");
				}
				else
					flowLabel = ResourceLoader.getString("ElementSum_NotApplicable");
			}
			else  {
				tempValue.setValue(Result.inflowVolume);
				flowLabel = tempValue.toString().concat(" ("+volCode+")");
			}
			computedResults.add(new JLabel(flowLabel),gbc);

			gbc.gridx = 2;
			computedResults.add(Box.createHorizontalStrut(24),gbc);

			gbc.gridx = 3;
			label = new JLabel(ResourceLoader.getString("ResSum_PeakStorage_L"));
			label.setToolTipText(ResourceLoader.getString("ResSum_PeakStorage_TT"));
			computedResults.add(label,gbc);

			gbc.gridx = 4;
			// Peak storage always uses the volume unit, whatever useUsUnits holds.
			tempValue.setValue(Result.storage);
			flowLabel = tempValue.toString().concat(" ("+volCode+")");	
			computedResults.add(new JLabel(flowLabel),gbc);

			gbc.gridx = 0;
			gbc.gridy = 3;
			label = new JLabel(ResourceLoader.getString("ResSum_TotalOutflow_L"));
			label.setToolTipText(ResourceLoader.getString("ResSum_TotalOutflow_TT"));
			computedResults.add(label,gbc);

			gbc.gridx = 1;
			// Same depth-or-volume choice as the total inflow row.
			if (useUsUnits) {
				if (Result.outflowDepth.isDefined()) {
					tempValue.setValue(Result.outflowDepth);
					flowLabel = tempValue.toString().concat(" ("+lengthCode+")");
				}
				else
					flowLabel = ResourceLoader.getString("ElementSum_NotApplicable");
			}
			else  {
				tempValue.setValue(Result.outflowVolume);
				flowLabel = tempValue.toString().concat(" ("+volCode+")");
			}
			computedResults.add(new JLabel(flowLabel),gbc);

			gbc.gridx = 2;
			computedResults.add(Box.createHorizontalStrut(24),gbc);

			// Without a defined elevation, columns 3 and 4 of row 3 stay empty and only the spacer
			// remains.
			if (Result.elevation.isDefined()) {
				gbc.gridx = 3;
				label = new JLabel(ResourceLoader.getString("ResSum_PeakElevation_L"));
				label.setToolTipText(ResourceLoader.getString("ResSum_PeakElevation_TT"));
				computedResults.add(label,gbc);

				gbc.gridx = 4;
				tempValue.setValue(Result.elevation);
				flowLabel = tempValue.toString().concat(" ("+elevCode+")");
				computedResults.add(new JLabel(flowLabel),gbc);
			}

			// Disposal comes after every value has been copied into label text, so the grid holds
			// only those strings.
			Data.dispose();
			Data = null;
		}

		// Null when no record was found; buildUi then adds no content panel.
		return computedResults;
	}


}// ResSummaryView
