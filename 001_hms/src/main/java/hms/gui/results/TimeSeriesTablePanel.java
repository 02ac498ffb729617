package hms.gui.results;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.gui.ResultsWindow;
import hms.gui.components.table.AlignedCellRenderer;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.GridTableModel;
import hms.gui.components.table.HeaderCellRenderer;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.run.SeriesData;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;

/**
 * This class displays a time series table for an element
 * 
 */
public class TimeSeriesTablePanel extends ElementTimeSeriesPanel
{
	/**
	 * Constructor of the panel that displays the
	 * time series in table form.
	 * @param ap The results window 
	 * @param aType The type of element
	 * @param aUnits The type of units
	 * @param anElementName The element name
	 */
	public TimeSeriesTablePanel(ResultsWindow ap, int aType,
									   String aUnits, String anElementName)
	  {
		super(ap, aType, aUnits, anElementName);
	  }

	
	/**
	 * Constructor of the panel that displays the
	 * time series in table form with extra data. 
	 * @param ap The results window 
	 * @param aType The type of element
	 * @param aUnits The type of units
	 * @param anExtUnits The external units
	 * @param anElementName The element name
	 */
	public TimeSeriesTablePanel(ResultsWindow ap, int aType,
									   String aUnits, String anExtUnits, String anElementName)
	  {
		super(ap, aType, aUnits, anExtUnits, anElementName);
	  }
	
	
	/**
	 * Creates the contents of the panel.
	 * @return the panel with the contents
	 */
	@Override
	protected JPanel createContentPanel()
	  {
		// define the panel
		JPanel pn = new JPanel();

		// get the time series
		hms.run.ResultSet ats = null;
		// Types 1, 2, 4 and 3 map to the subbasin, reservoir, junction and source managers; any
		// other type leaves the result set null and shows the no-results label.
		if (elementType == 1)
		  {
			ats = (hms.run.ResultSet)DataManager.getSubbasinManager().getSeriesResultSet(
				getElementName(), getSecondaryName());
		  }
		else if (elementType == 2)
		  {
			ats = (hms.run.ResultSet)DataManager.getReservoirManager().getSeriesResultSet(
				getElementName(), getSecondaryName());
		  }
		else if (elementType == 4)
		  {
			ats = (hms.run.ResultSet)DataManager.getJunctionManager().getSeriesResultSet(
				getElementName(), getSecondaryName());
		  }
		else if (elementType == 3)
		  {
			ats = (hms.run.ResultSet)DataManager.getSourceManager().getSeriesResultSet(
				getElementName(), getPointName(), getSecondaryName());
		  }
		
		// Check if the series is valid
		if (ats == null)
		  {
			// create the label for the panel
			JLabel lb = new JLabel(
				ResourceLoader.getString("SrcTS_NoResults"), JLabel.CENTER);
			
			// create the panel
			pn.setLayout(new BorderLayout());
			pn.add(lb, BorderLayout.CENTER);
			// Without a series, the time columns are turned off and only the message is shown.
			showTimes = false;
		  }
		else
		  {
			// create the table model
			SeriesData sd = (SeriesData)ats.getSeries();
			String sFlowUnitAbbr;
			String sElevUnitAbbr;
			
			// get flow and elevation abbreviations for the correct flow units 
			if (sd.units == 1)
			  {
				sFlowUnitAbbr = 
					'(' + ResourceLoader.getString("Summary_Flow_US") + ')';
				sElevUnitAbbr = 
					'(' + ResourceLoader.getString("Summary_Elev_US") + ')';
			  }
			else
			  {
				sFlowUnitAbbr = 
					'(' + ResourceLoader.getString("Summary_Flow_SI") + ')';
				sElevUnitAbbr = 
					'(' + ResourceLoader.getString("Summary_Elev_SI") + ')';
			  }
			// suppressRefresh marks observed flow and dirty marks stage; both flags set both the
			// column count and the order of cells in each row.
			suppressRefresh = sd.hasObservedFlow;
			dirty = sd.hasStage;
			int rc = 0;
			// A null flow list counts as zero rows, and then an empty panel is returned.
			if (sd.flows != null) rc = sd.flows.numberElements();
			
			// create the table panel
			if (rc > 0)
			  {						
				// Date, time and discharge are always present; for example, with observed flow and
				// stage but no observed stage, cc is 5.
				int cc = 3;
				if (suppressRefresh) cc++;
				if (dirty) cc++;
				if(sd.hasObservedStage)  cc++;

				// create the table panel 
				pn = new JPanel();
				// Headers must be filled in the same order as row cells: discharge, observed flow,
				// stage, observed stage.
				String[] colName =  new String[cc];
				int currentCol = 0;
				colName[currentCol++] =
					ResourceLoader.getString("SrcTS_Date");
				colName[currentCol++] =
					ResourceLoader.getString("SrcTS_Time");
				colName[currentCol++] =
					ResourceLoader.getString("SrcTS_Discharge") +
					"\n" + sFlowUnitAbbr;
				if (suppressRefresh)
					colName[currentCol++] =
						ResourceLoader.getString("SrcTS_ObsQ") +
						"\n" + sFlowUnitAbbr;;

				if (dirty)
					colName[currentCol++] =
						ResourceLoader.getString("SrcTS_Stage") +
						"\n" + sElevUnitAbbr;
						
				if(sd.hasObservedStage)
					colName[currentCol++] =
						ResourceLoader.getString("SrcTS_ObservedStage") +
						"\n" + sElevUnitAbbr;

				// Add the data to the table
				Object[][] data = new Object[rc][cc];
				ParameterValue pv = new ParameterValue();
				// Each optional series is indexed by the flow row count, so it must hold at least
				// rc elements.
				for (int i = 0; i < rc; ++i)
				  {
					// The column index is reset for every row so that cells line up under the
					// headers.
					currentCol=0;
					// store the date
					data[i][currentCol++] = DataSettings.formatDate(sd.times.element(i));

					// store the time
					data[i][currentCol++] =
						DataSettings.formatTime(sd.times.element(i), false);

					// store the flow
					pv.setValue(sd.flows.element(i));
					data[i][currentCol++] = pv.toString();
					if (suppressRefresh)
						{
							pv.setValue(sd.observedFlows.element(i));
							data[i][currentCol++] = pv.toString();
						}
					

					if (dirty)
						{
						pv.setValue(sd.stages.element(i));
						data[i][currentCol++] = pv.toString();
						}
					if(sd.hasObservedStage)
						{
						pv.setValue(sd.observedStages.element(i));
						data[i][currentCol++] = pv.toString();
						}
				  }
				// The table model receives one row per time step.
				GridTableModel tm = new GridTableModel(data, colName);
				
				// make every column read-only
				for(int df = 0; df<cc;df++)
					{
						tm.setColumnEditable(false,df);
					}
				table = new ChooserTable(tm);
				TableColumnModel tcm = table.getColumnModel();
				int col = 0;
				// set the date column properties
				  {
					TableColumn tc = tcm.getColumn(col);
					AlignedCellRenderer dcr = new AlignedCellRenderer();
					dcr.setHorizontalAlignment(SwingConstants.LEADING);
					tc.setCellRenderer(dcr);
					tc.setHeaderRenderer(new HeaderCellRenderer());
					tc.setMinWidth(65);
					tc.setPreferredWidth(75);
					tc.setMaxWidth(100);
				  }

				// set the time column properties
				col++;
				  {
					TableColumn tc = tcm.getColumn(col);
					AlignedCellRenderer dcr = new AlignedCellRenderer();
					dcr.setHorizontalAlignment(SwingConstants.LEADING);
					tc.setCellRenderer(dcr);
					tc.setHeaderRenderer(new HeaderCellRenderer());
					tc.setMinWidth(35);
					tc.setPreferredWidth(45);
					tc.setMaxWidth(70);
				  }

				// set the quantity column properties
				for (col = 2; col < cc; ++col)
				  {
					TableColumn tc = tcm.getColumn(col);
					AlignedCellRenderer dcr = new AlignedCellRenderer();
					dcr.setHorizontalAlignment(SwingConstants.CENTER);
					tc.setCellRenderer(dcr);
					tc.setHeaderRenderer(new HeaderCellRenderer());
					tc.setMinWidth(35);
					tc.setPreferredWidth(75);
					tc.setMaxWidth(200);
				  }

				// create a scroll pane
				JScrollPane sp = new JScrollPane(table);
				sp.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				sp.setHorizontalScrollBarPolicy(
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// With auto-resize off, columns keep their preferred widths and the horizontal
				// scrollbar appears when they exceed the view.
				table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				JTableHeader th = table.getTableHeader();
				th.setReorderingAllowed(true);
				table.setSortingEnabled(false);
				table.setFilteringEnabled(false);
				table.setEditingEnabled(false);

				// add the table to the panel
				pn.setLayout(new BorderLayout());
				pn.add(sp, BorderLayout.CENTER);
				pn.setBorder(new EmptyBorder(0, 12, 11, 11));

				// release the result set
				ats.release();
				ats = null;
			  }
			else
			  {
				// release the result set
				ats.release();
				ats = null;
			  }
		  }

		// return the panel
		return pn;
	  }
	
  }
