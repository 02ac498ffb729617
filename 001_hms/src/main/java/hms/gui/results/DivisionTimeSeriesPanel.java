/*
 * Builds the time series table for a diversion element. The constructors pass their arguments to
 * ElementTimeSeriesPanel. createContentPanel fetches the diversion result from the store chosen by
 * elementType, then shows either a centered no-results label or a read-only ChooserTable in a
 * scroll pane. The table always has date, time, inflow, diversion and outflow columns, plus up to
 * three optional columns set by flags on the series. The header and the rows follow the same
 * column order.
 */
package hms.gui.results;

import hms.ParameterValue;
import hms.ResourceLoader;
import app.gui.ResultSet;
import hms.gui.components.table.AlignedCellRenderer;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.GridTableModel;
import hms.gui.components.table.HeaderCellRenderer;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.DiversionResult;
import hms.run.DiversionSeries;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

//------------------------------------------------------------------

public class DivisionTimeSeriesPanel extends ElementTimeSeriesPanel
{
	/** Whether the diversion has a stage series, so the table gets its stage column. */
	private boolean drawStage;

	// ============
	// CONSTRUCTORS
	// ============
    /**
	DivisionTimeSeriesPanel(rs, kind, elementName, canalName) -- build a time series panel.
	@param rs -- owner of the results
	@param kind -- kind of the result store
	@param elementName -- first name of the element
	@param canalName -- name of the diversion of interest.
	*/
	public DivisionTimeSeriesPanel(ResultSet rs, int kind, String elementName, String canalName)
	{
		super(rs, kind, elementName, canalName);
	}
    /**
	DivisionTimeSeriesPanel(rs, kind, elementName, pointName, canalName) -- build a time series panel.
	@param rs -- owner of the results
	@param kind -- kind of the result store
	@param elementName -- first name of the element
	@param pointName -- second name of the element
	@param canalName -- name of the diversion of interest.
	*/
	public DivisionTimeSeriesPanel(ResultSet rs, int kind, String elementName, String pointName,String canalName)
	{
		super(rs, kind, elementName, pointName, canalName);
	}

	// ==============
	// INITIALIZATION
	// ==============

	/** createContentPanel() -- called to initialize the table.
	*/
	@Override
	protected JPanel createContentPanel()
	{	
		JPanel panel = new JPanel();
		// Get the data from the run; elementType selects the store.
		DiversionResult result = null;
		// The kinds map to stores as in the summary view: 1 time series, 2 grid, 4 basin, and 3
		// paired data, which also takes the point name; any other value leaves result null.
		if (elementType == 1)
			result = (DiversionResult)DataManager.getTimeSeriesStore().getResult(getElementName(),getSecondaryName());
		else if (elementType == 2)
			result = (DiversionResult)DataManager.getGridStore().getResult(getElementName(),getSecondaryName());
		else if (elementType == 4)
			result = (DiversionResult)DataManager.getBasinStore().getResult(getElementName(),getSecondaryName());
		else if (elementType == 3)
			result = (DiversionResult)DataManager.getPairedDataStore().getResult(getElementName(),getPointName(),getSecondaryName());
		// With no result, the panel holds only the centered message and showTimes is cleared
		// before the early return.
		if (result == null)	{
			JLabel label = new JLabel(ResourceLoader.getString("DivTS_NoResults"),SwingConstants.CENTER);
			panel.setLayout(new BorderLayout());
		    panel.add(label,BorderLayout.CENTER);
			showTimes = false;
            return panel;
		}

		DiversionSeries results = (DiversionSeries)result.getTimeSeries();
		String flow_units;
		String elev_units;
		// 1 = US customary units
		if (results.unitSystem == 1) {
			flow_units = "("+ResourceLoader.getString("Summary_Flow_US")+")";
		    elev_units = "("+ResourceLoader.getString("Summary_Elev_US")+")";
		} else {
			flow_units = "("+ResourceLoader.getString("Summary_Flow_SI")+")";
		    elev_units = "("+ResourceLoader.getString("Summary_Elev_SI")+")";
		}

		// dirty takes the hasObservedFlow flag and decides whether the observed flow column
		// appears; drawStage decides the stage column.
		dirty = results.hasObservedFlow;
		drawStage = results.hasStage;
        // count is the number of outflow entries; every other series is read at the same indices,
        // so each series in use must hold at least count elements. When outflowValues is null or
        // empty, count stays 0 and no table is built.
        int count = 0;
		if (results.outflowValues != null)
		    count = results.outflowValues.numberElements();
		if (count > 0) {
			// Example: observed flow and observed stage present but no stage gives 5+1+1 = 7
			// columns: date, time, inflow, diversion, outflow, observed flow, observed stage.
			int numFields = 5;
			if (dirty)
			    numFields++;
			if (drawStage)
			    numFields++;
			if (results.hasObservedStage)
			    numFields++;
			String[] header = new String[numFields];
			int colIndex=0;
			header[colIndex++] = ResourceLoader.getString("DivTS_Date");
			header[colIndex++] = ResourceLoader.getString("DivTS_Time");
			// Each value header puts its unit label, already wrapped in parentheses, after a
			// newline.
			header[colIndex++] =
				ResourceLoader.getString("DivTS_Inflow")+"\n"+flow_units;
			header[colIndex++] =
				ResourceLoader.getString("DivTS_Diversion")+"\n"+flow_units;
			header[colIndex++] =
				ResourceLoader.getString("DivTS_Outflow")+"\n"+flow_units;
			if (dirty)
				header[colIndex++] =
					ResourceLoader.getString("DivTS_ObsQ")+"\n"+flow_units;
			if (drawStage)
				header[colIndex++] =
					ResourceLoader.getString("DivTS_Stage")+"\n"+elev_units;
			if (results.hasObservedStage)
				header[colIndex++] =
					ResourceLoader.getString("DivTS_ObservedStage")+"\n"+elev_units;

			Object[][] data = new Object[count][numFields];

			ParameterValue double_value = new ParameterValue();
			// Each row fills its cells in the header's order and under the same flags, so the
			// values line up with their headers; colIndex restarts at 0 on every row.
			for (int row=0; row<count; ++row) {
				colIndex = 0;
				// Date and time are both formatted from the same times entry.
				data[row][colIndex++] = DataSettings.formatDate( results.times.element(row));
				data[row][colIndex++] = DataSettings.formatTime( results.times.element(row), false);
				// The ordinates series fills the column under the Inflow header.
				double_value.setValue(results.ordinates.element(row));
				data[row][colIndex++] = double_value.toString();
				double_value.setValue(results.divertedFlows.element(row));
				data[row][colIndex++] = double_value.toString();
				double_value.setValue(results.outflowValues.element(row));
				data[row][colIndex++] = double_value.toString();
				if (dirty) {
				    double_value.setValue(results.observedFlows.element(row));
				    data[row][colIndex++] = double_value.toString();
				}
				if (drawStage) {
				    double_value.setValue(results.stages.element(row));
				    data[row][colIndex++] = double_value.toString();
				}
			    if (results.hasObservedStage) {
    				double_value.setValue(results.observedStages.element(row));
				    data[row][colIndex++] = double_value.toString();
			    }
			}

			// Every column is made non-editable in the model.
			GridTableModel model = new GridTableModel(data, header);
			for (int col=0; col<numFields; ++col) {
				model.setColumnEditable(false,col);
			}

			table = new ChooserTable(model);
			TableColumnModel mdl = table.getColumnModel();
			// Date and time columns are leading-aligned with narrow limits (date 65 to 100, time
			// 35 to 70 pixels); the value columns below are centered with widths from 35 to 200
			// and a preferred width of 75.
			TableColumn column = mdl.getColumn(0);
			AlignedCellRenderer acr = new AlignedCellRenderer();
			acr.setHorizontalAlignment(JTextField.LEADING);
			column.setCellRenderer(acr);
			column.setHeaderRenderer(new HeaderCellRenderer());
			column.setMinWidth(65);
			column.setPreferredWidth(75);
			column.setMaxWidth(100);
			column = mdl.getColumn(1);
			acr = new AlignedCellRenderer();
			acr.setHorizontalAlignment(JTextField.LEADING);
			column.setCellRenderer(acr);
			column.setHeaderRenderer(new HeaderCellRenderer());
			column.setMinWidth(35);
			column.setPreferredWidth(45);
			column.setMaxWidth(70);
			for (int col = 2; col<numFields; ++col) {
				column = mdl.getColumn(col);
				acr = new AlignedCellRenderer();
				acr.setHorizontalAlignment(JTextField.CENTER);
				column.setCellRenderer(acr);
				column.setHeaderRenderer(new HeaderCellRenderer());
				column.setMinWidth(35);
				column.setPreferredWidth(75);
				column.setMaxWidth(200);
			}
			
			JScrollPane sp = new JScrollPane(table);
			sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// AUTO_RESIZE_OFF keeps the set column widths, so the scroll pane shows its horizontal
			// bar when the columns are wider than the view.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Columns may be dragged into a new order, but inserting, editing and deleting rows
			// are turned off.
			table.getTableHeader().setReorderingAllowed(true);
			table.setInsertRowsAllowed(false);			
			table.setEditAllowed(false);
			table.setDeleteRowsAllowed(false);

			panel.setLayout(new BorderLayout());
			panel.add(sp,BorderLayout.CENTER);
			
			panel.setBorder(new EmptyBorder(0, 12, 11, 11));
			// The result is released once its data has been copied into the table as strings.
			result.release();
			result = null;
			return panel;
		}
        // On this zero-count path the result is released and the panel returns with nothing added
        // to it.
        result.release();
        return panel;
	}
}
// class DivisionTimeSeriesPanel
