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

import hms.ResourceLoader;
import hms.ParameterValue;
import app.gui.ResultsWindow;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.FlowSummary;

/**
 * The panel for summary outputs.
 */

public class SummaryPanel extends ElementSummaryPanel2
{
	/**
	 * Constructor.
	 * @param ap Reference to the results window 
	 * @param aType The type of element
	 * @param anInnerObjectName The inner element name
	 * @param anOuterObjectName The outer element name
	 */
	public SummaryPanel(ResultsWindow ap, int aType,
						String anInnerObjectName, String anOuterObjectName)
	  {
		// The superclass constructor runs before buildUi, so the fields it sets (kind, names) are
		// ready when the content panel queries results.
		super(ap, aType, anInnerObjectName, anOuterObjectName);
		buildUi();
	  }

	/**
	 * Constructor with an additional name.
	 * @param ap Reference to the results window 
	 * @param aType The type of element
	 * @param anInnerObjectName The inner element name
	 * @param anOuterObjectName The outer element name
	 * @param anInnerObjectNote The inner element note
	 */
	public SummaryPanel(ResultsWindow ap, int aType,
						String anInnerObjectName, String anOuterObjectName,
						String anInnerObjectNote)
	  {
		super(ap, aType, anInnerObjectName,
				anOuterObjectName, anInnerObjectNote);
		buildUi();
	  }

	/**
	 * Builds the user interface.
	 */
	@Override
	protected void buildUi()
	  {
		// create panels
		titlePanel = createElementSummary();
		// The title and detail panels are always added, so their factories are expected to return
		// a non-null component.
		detailPanel = createVolumeUnitsPanel();
		// This returns null when the element type has no summary result set; in that case no
		// content panel is added.
		contentPanel = createContentPanel();
		footerPanel = createObsGagePanel();
		
		// lay out panels
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(titlePanel);
		add(detailPanel);
		if (contentPanel != null)
		  {
			add(contentPanel);
		  }
		// The 6-pixel strut goes in only when a footer exists, so no gap is left below the content
		// when the footer is absent.
		if (footerPanel != null)
		  {
			add(Box.createVerticalStrut(6));
			add(footerPanel);
		  }

		// set border
		setBorder(new EmptyBorder(12, 12, 12, 12));
	  }

	/**
	 * Creates the content panel.
	 * @return The content panel, or null if there are no results
	 */
	@Override
	protected JPanel createContentPanel()
	  {
		// create the panel
		JPanel pn = null;

		// retrieve the summary for the element type
		hms.run.ResultSet as = null;
		// Kind 1 is read from the subbasin manager, 2 from reservoirs, 4 from junctions and 3 from
		// sources; any other value leaves the result set null and the panel null.
		if (kind == 1)
		  {
			as = (hms.run.ResultSet)DataManager.getSubbasinManager().getSummaryResultSet(
				getElementName(),getBasinName(), false);
		  }
  	    else if (kind == 2)
  		  {
  			as = (hms.run.ResultSet)DataManager.getReservoirManager().getSummaryResultSet(
  				getElementName(), getBasinName(), false);
  		  }
		else if (kind == 4)
		  {
			as = (hms.run.ResultSet)DataManager.getJunctionManager().getSummaryResultSet(
				getElementName(), getBasinName(), false);
		  }
		else if (kind == 3)
		  {
			as = (hms.run.ResultSet)DataManager.getSourceManager().getSummaryResultSet(
				getElementName(), getPointName(), getBasinName(), false);
		  }

		// create the panel
		if (as != null)
		  {
			// The cast assumes every summary result set listed above carries a FlowSummary.
			FlowSummary fs = (FlowSummary)as.getSummary();

			// determine the desired units
			String sFlowUnitAbbr;
			String sLinearUnitAbbr;
			String sVolUnitAbbr;
			// A units value of 1 selects the US abbreviations; every other value, including
			// unknown ones, falls back to SI.
			if (fs.units == 1)
			  {
				sFlowUnitAbbr =
					ResourceLoader.getString("Summary_Flow_US");
				sLinearUnitAbbr = 
					ResourceLoader.getString("Summary_Flow_Linear_US");
				sVolUnitAbbr =
					ResourceLoader.getString("Summary_Flow_Volume_US");
			  }
			else
			  {
				sFlowUnitAbbr = 
					ResourceLoader.getString("Summary_Flow_SI");
				sLinearUnitAbbr = 
					ResourceLoader.getString("Summary_Flow_Linear_SI");
				sVolUnitAbbr = 
					ResourceLoader.getString("Summary_Flow_Volume_SI");
			  }

			// create the parameter value
			ParameterValue pv = new ParameterValue();

			// create the summary panel
			pn = new JPanel(new GridBagLayout());
			pn.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					ResourceLoader.getString("SrcSum_Computed")),
				BorderFactory.createEmptyBorder(4, 8, 4, 4)));
			// Row 0 holds four cells: peak-discharge label and value, a 24-pixel spacer in column
			// 2, then peak-time label and value.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;
			JLabel lb = new JLabel(
				ResourceLoader.getString("SrcSum_PeakDischarge_L"));
			lb.setToolTipText(
				ResourceLoader.getString("SrcSum_PeakDischarge_TT"));
			lb.setHorizontalTextPosition(SwingConstants.LEFT);
			pn.add(lb, gbc);
			gbc.gridx = 1;
			pv.setValue(fs.peakFlow);
			// For example, a peak of 125.4 shown with a flow abbreviation "cfs" reads "125.4
			// (cfs)".
			String sText = pv.toString() + " (" + sFlowUnitAbbr + ')';
			lb = new JLabel(sText);
			pn.add(lb, gbc);
			gbc.gridx = 2;
			pn.add(Box.createHorizontalStrut(24), gbc);
			gbc.gridx = 3;
			lb = new JLabel(
				ResourceLoader.getString("SrcSum_PeakDischargeTime_L"));
			String sTT =
				ResourceLoader.getString("SrcSum_PeakDischargeTime_TT");
			lb.setToolTipText(sTT);
			pn.add(lb, gbc);
			gbc.gridx = 4;
			sText = DataSettings.formatDateTime(fs.peakTime, false);
			lb = new JLabel(sText);
			pn.add(lb, gbc);
			
			gbc.gridy = 1;
			gbc.gridx = 0;
			lb = new JLabel(
				ResourceLoader.getString("SrcSum_TotalDischarge_L"));
			lb.setToolTipText(
				ResourceLoader.getString("SrcSum_TotalDischarge_TT"));
			pn.add(lb, gbc);
			// Column 1 of row 1 shows linear depth when useUsUnits is set, otherwise the volume,
			// so the label in column 0 stays the same.
			gbc.gridx = 1;
			// Add total linear discharge to summary panel if useUsUnits
			if (useUsUnits)
			  {
				// Need to control for case where linear discharge is undefined.
				if (fs.totalLinear.isDefined())
				  {
					pv.setValue(fs.totalLinear);
					sText = pv.toString() + " (" +
						sLinearUnitAbbr + ')';
				  }
				else
				  {
					// An undefined linear total shows the not-applicable text instead of a number.
					sText = ResourceLoader.getString("ElementSum_NotApplicable");
				  }
			  }
			else
			  {	
				pv.setValue(fs.totalVolume);
				sText = pv.toString() + " (" + sVolUnitAbbr + ')';
			  }
			lb = new JLabel(sText);
			pn.add(lb, gbc);

			// release the result set
			as.release();
			as = null;
		  }

		// return the panel
		return pn;
	  }
	
  }
