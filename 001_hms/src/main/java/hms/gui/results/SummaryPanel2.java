/*
 * Builds the summary panel for one element's computed results. buildUi stacks four parts from top
 * to bottom: the element summary, the volume-units panel, the computed-results grid and the
 * observed-gage footer. The last two are added only when not null. createContentPanel finds the
 * element's results through the manager chosen by kind and turns peak inflow, its time and total
 * inflow into labels. It releases the results handle before returning and returns null when no
 * results are found.
 */
package hms.gui.results;

import app.gui.ResultSet;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.run.ElementResult;
import hms.run.SinkResults;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Implements a basic results summary panel.
 */
public class SummaryPanel2 extends ElementSummaryPanel2 {
	
	/**
	 * Constructor for the class.
	 *
	 * @param 	parent 	parent component
	 * @param 	elemType 	element type
	 * @param 	elemName 	name of element
	 * @param	basin		basin name that this element belongs to
	 */
	public SummaryPanel2 (ResultSet parent, int elemType, String elemName, String basin) {
		super(parent, elemType, elemName, basin);
		// buildUi runs after the superclass constructor has finished, in both constructors.
		buildUi();   
	}

	/**
	 * Constructor for the class.
	 *
	 * @param 	parent 	parent component
	 * @param 	elemType 	element type
	 * @param 	elemName 	name of element
	 * @param 	point 	name of point
	 * @param	basin		basin name that this element belongs to
	 */
	public SummaryPanel2 (ResultSet parent, int elemType, String elemName, String point, String basin) {
		super(parent, elemType, elemName, point, basin);
		buildUi();   
	}

	/*
	 *  Generates the UI for this panel.
	 */
	@Override
	protected void buildUi() {
		titlePanel = createElementSummary();
		detailPanel = createVolumeUnitsPanel();
		contentPanel = createContentPanel();
		footerPanel = createObsGagePanel();
		// GUI components are added to this panel.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(titlePanel);
		add(detailPanel);
		// A null content panel (no results found) or a null footer is left out. The 6-pixel strut
		// is added only with the footer.
		if (contentPanel != null) {
			add(contentPanel);
		}
		if (footerPanel != null) {
			add(Box.createVerticalStrut(6));
			add(footerPanel);
		}
		setBorder(new EmptyBorder(12, 12, 12, 12));
	}
	
	/*
	 *  Generates the panel for computed results.
	 */
	@Override
	protected JPanel createContentPanel() {
		JPanel result=null;
		ElementResult srh=null;
		String flowTempl = "";
		String flowUnitLabel = "";
		String totalVolUnitLabel = "";
        // Same kind mapping as the graph panel, with getDaaManager also taking the point name. An
        // unknown kind leaves srh null, and the method returns null.
        switch(kind) {
	        case 1:
	        	srh = DataManager.getRunManager().findResults(getElementName(), getBasinName(), false);
	        	break;
	        case 2:
	        	srh = DataManager.getOptimizationManager().findResults(getElementName(), getBasinName(), false);
	        	break;
	        case 4:
	        	srh = DataManager.getForecastManager().findResults(getElementName(), getBasinName(), false);
	        	break;
	        case 3:
	        	srh = DataManager.getDaaManager().findResults(getElementName(), getPointName(), getBasinName(), false);
	        	break;
	        default:
	        	break;
        }
		if(srh!=null) {
			// The cast requires the results to be SinkResults.
			SinkResults sr = (SinkResults) srh.getResults();

			// unitSystem 1 selects the US label texts; any other value selects the SI ones.
			if (sr.unitSystem == 1) {
				flowTempl = ResourceLoader.getString("Summary_Flow_Linear_US");
				flowUnitLabel = ResourceLoader.getString("Summary_Flow_US");
				totalVolUnitLabel = ResourceLoader.getString("Summary_Flow_Volume_US");
			} else {
				flowTempl = ResourceLoader.getString("Summary_Flow_Linear_SI");
				flowUnitLabel = ResourceLoader.getString("Summary_Flow_SI");
				totalVolUnitLabel = ResourceLoader.getString("Summary_Flow_Volume_SI");
			}

			ParameterValue pv = new ParameterValue();
			result = new JPanel(new GridBagLayout());
			result.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("SnkSum_Computed")),
					BorderFactory.createEmptyBorder( 4, 8, 4, 4)));
			GridBagConstraints gbc = new GridBagConstraints();
			// The grid has two rows. Row 0 holds the peak inflow and its value in columns 0 and 1,
			// a 24-pixel strut in column 2, and the peak time label and formatted time in columns
			// 3 and 4. Row 1 holds the total inflow label and its value.
			gbc.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;
			JLabel	label = new JLabel(ResourceLoader.getString("SnkSum_PeakInflow_L"));
			label.setToolTipText(ResourceLoader.getString("SnkSum_PeakInflow_TT"));
			label.setHorizontalTextPosition(SwingConstants.LEFT);
			result.add(label, gbc);
			gbc.gridx = 1;
			pv.setValue(sr.peakInflow);
			String unitPart = " (" + flowUnitLabel + ")";
			label= new JLabel(pv.toString() + unitPart);
			result.add(label, gbc);
			gbc.gridx = 2;
				result.add(Box.createHorizontalStrut(24), gbc);
			gbc.gridx = 3;
			label = new JLabel(ResourceLoader.getString("SnkSum_PeakInflowTime_L"));
			label.setToolTipText(ResourceLoader.getString("SnkSum_PeakInflowTime_TT"));
			result.add(label, gbc);
			gbc.gridx = 4;
			String timeText = DataSettings.formatTime(sr.peakInflowTime,false);
			result.add(new JLabel(timeText), gbc);
			gbc.gridy = 1;
			gbc.gridx = 0;
			label = new JLabel(ResourceLoader.getString("SnkSum_TotalInflow_L"));
			label.setToolTipText(ResourceLoader.getString("SnkSum_TotalInflow_TT"));
			result.add(label, gbc);
			gbc.gridx = 1;

			String value = null;
			// useUsUnits, not sr.unitSystem, decides which total is shown. In US mode it is the
			// linear total with the flowTempl units, or the not-applicable text when that total is
			// undefined; otherwise it is the total volume with the volume unit label.
			if (useUsUnits) {
				if (sr.totalInflowLinear.isDefined()) {
					pv.setValue(sr.totalInflowLinear);
					unitPart = " (" + flowTempl + ")";
					value = pv.toString() + unitPart;			
					result.add(new JLabel(value), gbc);
				} else {
					result.add(new JLabel(ResourceLoader.getString("ElementSum_NotApplicable")), gbc);
				}
			} else {
				pv.setValue(sr.totalInflowVolume);
				unitPart = " (" + totalVolUnitLabel + ")";
				value = pv.toString() + unitPart;			
				result.add(new JLabel(value), gbc);
			}
			// Every value is already copied into label text, so the results handle can be released
			// before the panel is returned.
			srh.release();
			srh = null;
		}
		return result;
	}

}
