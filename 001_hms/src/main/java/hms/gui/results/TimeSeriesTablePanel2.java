/*
 * Builds the reservoir time-series table. createContentPanel finds a ReservoirRun in one of four
 * DataManager stores chosen by elementType, gets its ReservoirOutput and turns each time step into
 * a row of formatted strings. Five columns are fixed (date, time, inflow, storage, outflow), and
 * up to five optional ones depend on flags of the output. The same flags set the header names and
 * each row's cells, so the count, headers and rows must stay in step. The panel shows a notice
 * when no record exists and stays empty when there are no time steps.
 */
package hms.gui.results;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import hms.ParameterValue;
import hms.ResourceLoader;
import app.gui.ResultSet;
import hms.gui.widgets.table.AlignedCellRenderer;
import hms.gui.widgets.table.ChooserTable;
import hms.gui.widgets.table.GridTableModel;
import hms.gui.widgets.table.HeaderCellRenderer;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.ReservoirOutput;
import hms.run.ReservoirRun;

public class TimeSeriesTablePanel2 extends ElementTimeSeriesPanel {

	public TimeSeriesTablePanel2(ResultSet p, int t, String name, String basin) {
		super(p, t, name, basin);
	}

	public TimeSeriesTablePanel2(ResultSet p, int t, String name,
			String functionTable, String basin) {
		super(p, t, name, functionTable, basin);
	}

	@Override
	protected JPanel createContentPanel()
	{
		JPanel panel = new JPanel();
		ReservoirRun Data = null;
		// elementType picks the store. Type 1 uses getTimeSeriesStore, 2 uses getGridStore and 4
		// uses getBasinStore, each searched by element and secondary name. Type 3 uses
		// getPairedDataStore, which also takes the point name. Any other value leaves Data null
		// and gives the notice panel.
		ReservoirOutput Results;

		//----------------------------------------------------------------------
		//	Look up the data
		//----------------------------------------------------------------------
		if (elementType == 1)
			Data = (ReservoirRun)DataManager.getTimeSeriesStore().findRecord(getElementName(),getSecondaryName());
		else if (elementType == 2)
			Data = (ReservoirRun)DataManager.getGridStore().findRecord(getElementName(),getSecondaryName());
		else if (elementType == 4)
			Data = (ReservoirRun)DataManager.getBasinStore().findRecord(getElementName(),getSecondaryName());
		else if (elementType == 3)
			Data = (ReservoirRun)DataManager.getPairedDataStore().findRecord(getElementName(),getPointName(),getSecondaryName());

		//---------------------------------------------------------
		// If we didn't find any data, return a panel with a notice.
		//---------------------------------------------------------
		if (Data == null) {
			JLabel NoData = new JLabel(ResourceLoader.getString("ResTS_NoResults"),SwingConstants.CENTER);
			panel.setLayout(new BorderLayout());
			panel.add(NoData,BorderLayout.CENTER);
			// Only this no-data path clears showTimes; the table path leaves it unchanged.
			showTimes = false;
			return panel;
		}

		//---------------------------------------------------------
		// Get the computed results
		//---------------------------------------------------------
		Results = (ReservoirOutput)Data.releaseListeners();



		//---------------------------------------------------------
		// Load the unit definitions
		//---------------------------------------------------------
		String queryFmCode, queryVolCode, queryElevCode;
		// A units value of 1 selects the US unit codes and anything else the SI codes; each code
		// is wrapped in parentheses for the header's second line.
		if (Results.units == 1) {
			queryVolCode = "("+ResourceLoader.getString("Summary_Flow_Volume_US")+")";
			queryFmCode		= "("+ResourceLoader.getString("Summary_Flow_US")+")";
			queryElevCode = "("+ResourceLoader.getString("Summary_Elev_US")+")";
		}
		else {
			queryVolCode = "("+ResourceLoader.getString("Summary_Flow_Volume_SI")+")";
			queryFmCode		= "("+ResourceLoader.getString("Summary_Flow_SI")+")";
			queryElevCode = "("+ResourceLoader.getString("Summary_Elev_SI")+")";

		}


		//---------------------------------------------------------
		// Flags for the optional observed flow and stage columns
		//---------------------------------------------------------
		suppressRefresh = Results.hasObservedFlow;
		// suppressRefresh carries hasObservedFlow and adds the observed-flow column; dirty carries
		// hasStage and adds the stage column.
		dirty = Results.hasStage;

		//---------------------------------------------------------
		// Count the time steps
		//---------------------------------------------------------
		int numberElements = 0;
		int columnCount = 0;
		// The outflow series sets the row count, and a null outflow means zero rows. Every other
		// series used is read at each index below that count, so it must be at least as long.
		if(Results.outflow != null)
			numberElements = Results.outflow.numberElements();

		//---------------------------------------------------------
		// Display the results
		//---------------------------------------------------------
		if (numberElements > 0) {

			//-------------------------------------------------------------

			columnCount = 5;

			if (suppressRefresh)
				columnCount++;
			if (dirty)
				columnCount++;
			if (Results.hasObservedStage)
				columnCount++;
			if (Results.hasObserved)
				columnCount++;
			// For example, valid elevations plus observed flow, with no other flag set, give 5 + 1
			// + 1 = 7 columns: Date, Time, Inflow, Storage, Elevation, Outflow, ObsQ.
			if (Results.elevation.numberValidElements() > 0)
				columnCount++;

			String	columnNames[] = new String[columnCount];

			int column = 0;
			columnNames[column++] = ResourceLoader.getString("ResTS_Date");
			columnNames[column++] = ResourceLoader.getString("ResTS_Time");
			columnNames[column++] = ResourceLoader.getString("ResTS_Inflow") +"\n"+queryFmCode;
			columnNames[column++] = ResourceLoader.getString("ResTS_Storage") +"\n"+queryVolCode;
			// The elevation test is repeated for the count, the headers and each row, and all
			// three must agree.
			if (Results.elevation.numberValidElements() > 0)
				columnNames[column++] = ResourceLoader.getString("ResTS_Elevation") +"\n"+queryElevCode;
			// The observed elevation column sits between elevation and outflow, unlike the other
			// optional columns, which come after outflow.
			if (Results.hasObserved)
				columnNames[column++] = ResourceLoader.getString("ResTS_Elevation_Observed") +"\n"+queryElevCode;
			columnNames[column++] = ResourceLoader.getString("ResTS_Outflow") +"\n"+queryFmCode;

			if (suppressRefresh)
				columnNames[column++] = ResourceLoader.getString("ResTS_ObsQ")+ "\n" + queryFmCode;

			if (dirty)
				columnNames[column++] = ResourceLoader.getString("ResTS_Stage") +"\n"+queryElevCode;

			if (Results.hasObservedStage)
				columnNames[column++] = ResourceLoader.getString("ResTS_ObservedStage") +"\n"+queryElevCode;

			//------------------------------------------------------------

			//------------------------------------------------------------
			//	Add all the data to the array
			//------------------------------------------------------------
			Object[][] results = new Object[numberElements][columnCount];
			// One ParameterValue is reused for every cell; each value becomes a string at once, so
			// nothing carries over between cells.
			ParameterValue tempParam = new ParameterValue();

			// The column index restarts at 0 for each row and ends at columnCount, filling cells
			// in header order.
			for (int i = 0;i < numberElements;i++){

				//**************************************************
				//	Table columns
				//**************************************************
				column = 0;

				//Fecha
				results[i][column++] = DataSettings.formatDate(Results.times.element(i));
				//Hora
				results[i][column++] = DataSettings.formatTime(Results.times.element(i),false);

				//Inflow
				tempParam.setValue(Results.inflow.element(i));
				results[i][column++] = tempParam.toString();

				
				//Storage
				tempParam.setValue(Results.storage.element(i));
				results[i][column++] = tempParam.toString();

				//Elevación AC
				if (Results.elevation.numberValidElements() > 0) {
					tempParam.setValue(Results.elevation.element(i));
					results[i][column++] = tempParam.toString();
				}
				
				//Elevación Obs
				if (Results.hasObserved) {
					tempParam.setValue(Results.observedElevation.element(i));
					results[i][column++] = tempParam.toString();
				}
				
				
				//Outflow
				tempParam.setValue(Results.outflow.element(i));
				// Outflow follows the optional elevation columns, matching its header position.
				results[i][column++] = tempParam.toString();
				
				if (suppressRefresh) {
					tempParam.setValue(Results.observedFlow.element(i));
					results[i][column++] = tempParam.toString();
				}
				if (dirty) {
					tempParam.setValue(Results.stage.element(i));
					results[i][column++] = tempParam.toString();
				}
				
				//Observed stage
				if (Results.hasObservedStage) {
					tempParam.setValue(Results.observedStage.element(i));
					results[i][column++] = tempParam.toString();
				}

			}

			//------------------------------------------------------------
			//	Create the table model
			//------------------------------------------------------------
			GridTableModel model = new GridTableModel(results,columnNames);

			//------------------------------------------------------------
			//	Make every column read-only
			//------------------------------------------------------------
			for(int i=0;i < columnCount;i++)
				model.setColumnEditable(false,i);

			//------------------------------------------------------------
			//	Build Table
			//------------------------------------------------------------
			table = new ChooserTable(model);
			// At build time the view order equals the header order, so index 0 is date, 1 is time
			// and 2 onward are the numeric columns.
			TableColumnModel cm = table.getColumnModel();

			//**************************************************
			//	Table columns
			//**************************************************

				
			//Fecha
			TableColumn tcolumn = cm.getColumn(0);	
			// Date and time are left-aligned with their own width limits: date 65 to 100 pixels,
			// time 35 to 70.
			AlignedCellRenderer tRend = new AlignedCellRenderer();
			tRend.setHorizontalAlignment(SwingConstants.LEADING);
			tcolumn.setCellRenderer(tRend);
			tcolumn.setHeaderRenderer(new HeaderCellRenderer());
			tcolumn.setMinWidth(65);
			tcolumn.setPreferredWidth(75);
			tcolumn.setMaxWidth(100);
			
			//Hora
			tcolumn = cm.getColumn(1);	
			tRend = new AlignedCellRenderer();
			tRend.setHorizontalAlignment(SwingConstants.LEADING);
			tcolumn.setCellRenderer(tRend);
			tcolumn.setHeaderRenderer(new HeaderCellRenderer());
			tcolumn.setMinWidth(35);
			tcolumn.setPreferredWidth(45);
			tcolumn.setMaxWidth(70);
			
			// Every numeric column is centred and sized 35 to 200 pixels with a 75-pixel preferred
			// width, however many optional columns were added.
			for(int i=2;i<columnCount;i++)
			{
				//**************************************************
				//	Table columns
				//**************************************************
				tcolumn = cm.getColumn(i);	
				tRend = new AlignedCellRenderer();
				tRend.setHorizontalAlignment(SwingConstants.CENTER);
				tcolumn.setCellRenderer(tRend);
				tcolumn.setHeaderRenderer(new HeaderCellRenderer());
				tcolumn.setMinWidth(35);
				tcolumn.setPreferredWidth(75);
				tcolumn.setMaxWidth(200);
			}

			JScrollPane scroller = new JScrollPane(table);
			scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			// With auto-resize off the columns keep the widths set above, and the horizontal
			// scroll bar appears when their total is wider than the view.
			table.setAutoResizeMode(table.AUTO_RESIZE_OFF); // NO RESIZE COLUMNS
			table.getTableHeader().setReorderingAllowed(true); // COLUMN REORDER
			table.setSortable(false); // NO HEADER SORTING
			table.setSelectable(false); // SELECTION IS NOT ALLOWED
			table.setResizable(false); // NO COLUMN RESIZE

			panel.setLayout(new BorderLayout());
			panel.add(scroller,BorderLayout.CENTER);
			panel.setBorder(new EmptyBorder(0,12,11,11));

			//------------------------------------------------------------
			//	Dispose of the output object
			//------------------------------------------------------------
			Data.dispose();
			// By now every cell is a string, so the table keeps nothing from the run or its
			// output.
			Data = null;
			Results = null;
		}
		else
			Data.dispose();

		// With zero time steps the run is still disposed, and an empty panel with its default
		// layout is returned.
		return panel;
	}


}// TimeSeriesTablePanel2
