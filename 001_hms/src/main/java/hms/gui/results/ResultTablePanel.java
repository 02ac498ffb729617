/*
 * Builds the table view of a sink run's time-series results. createContentPanel fetches the run
 * from one of four stores by element type and reads its output. It fills a read-only table with
 * date, time and inflow columns, plus optional observed flow, stage and observed stage columns.
 * When no run exists it shows a message instead, and when there are no inflow values it returns an
 * empty panel. The run is closed on both paths that read output.
 */
package hms.gui.results;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.gui.ResultSet;
import hms.gui.controls.table.AlignedCellRenderer;
import hms.gui.controls.table.ChooserTable;
import hms.gui.controls.table.GridTableModel;
import hms.gui.controls.table.HeaderCellRenderer;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.SinkOutput;
import hms.run.SinkRun;

/**
 * Class used for viewing time series output of a simulation
 */
public class ResultTablePanel extends ElementTimeSeriesPanel
{
	/**
	 * Constructor for a ResultTablePanel
	 */
	public ResultTablePanel( ResultSet mediator, int type, String basinName, String elementName)
	{
		super( mediator, type, basinName, elementName);
	}

	/**
	 * Constructor for a ResultTablePanel
	 */
	public ResultTablePanel( ResultSet mediator, int type, String basinName, String elementName, String runName)
	{
		super( mediator, type, basinName, elementName, runName);
	}

	//----------------------------------------------------------------------
	// Overridden methods
	//----------------------------------------------------------------------

	/**
	 * Creates the panel containing the data display for the element.
	 */
	@Override
	protected JPanel createContentPanel()
	{
		JPanel panel = new JPanel();
		SinkOutput output = null;
		String flowUnits, elevUnits;

		// Gets the results for this run
		SinkRun run = null;
		// elementType picks the store: 1 is time series, 2 is grid, 4 is basin, and 3 is paired
		// data, which also takes the point name. Any other type leaves run null, and the
		// no-results message is shown.
		if ( elementType == 1)
			run = (SinkRun) DataManager.getTimeSeriesStore().getResult(getElementName(), getSecondaryName());
		else if ( elementType == 2)
			run = (SinkRun) DataManager.getGridStore().getResult(getElementName(), getSecondaryName());
		else if ( elementType == 4)
			run = (SinkRun) DataManager.getBasinStore().getResult(getElementName(), getSecondaryName());
		else if ( elementType == 3)
			run = (SinkRun) DataManager.getPairedDataStore().getResult(getElementName(), getPointName(), getSecondaryName());

		// If the run is null, displays a message
		if ( run == null)
		{
			JLabel label = new JLabel( ResourceLoader.getString("SnkTS_NoResults"), SwingConstants.CENTER);
			panel.setLayout( new BorderLayout());
			panel.add( label, BorderLayout.CENTER);
			// showTimes is cleared, since the message panel has no rows.
			showTimes = false;
			return panel;
		}
		else
		{
			output = (SinkOutput) run.releaseListeners();
		}

		// Unit system 1 is US customary
		if ( output.unitSystem == 1)
		{
			flowUnits = "(" + ResourceLoader.getString("Summary_Flow_US") + ")";
			elevUnits = "(" + ResourceLoader.getString("Summary_Elev_US") + ")";
		}
		else
		{
			flowUnits = "(" + ResourceLoader.getString("Summary_Flow_SI") + ")";
			elevUnits = "(" + ResourceLoader.getString("Summary_Elev_SI") + ")";
		}

		// The inherited fields suppressRefresh and dirty hold the observed-flow and stage flags
		// here. They decide both which extra columns exist and which values each row reads.
		suppressRefresh = output.hasObservedFlow;
		dirty = output.hasStage;

		// Gets the number of output values
		int n = 0;
		// The row count comes from the inflow series. If inflow is null or empty, the run is
		// closed and the empty panel is returned.
		if ( output.inflow != null)
			n = output.inflow.numberElements();
		if ( n <= 0)
		{
			run.close();
			return panel;
		}

		// There are three fixed columns plus one for each flag; for example, observed flow and
		// stage without observed stage gives 5 columns.
		int ncol = 3;
		if ( suppressRefresh)
			++ncol;
		if ( dirty)
			++ncol;
		if ( output.hasObservedStage)
			++ncol;

		String [] columnHeadings = new String[ ncol];

		int index = 0;
		columnHeadings[index++] = ResourceLoader.getString("SnkTS_Date");
		columnHeadings[index++] = ResourceLoader.getString("SnkTS_Time");
		// The newline separates each value heading from its units.
		columnHeadings[index++] = ResourceLoader.getString("SnkTS_Inflow") + "\n" + flowUnits;
		if ( suppressRefresh)
			columnHeadings[index++] = ResourceLoader.getString("SnkTS_ObsQ") + "\n" + flowUnits;
		if ( dirty)
			columnHeadings[index++] = ResourceLoader.getString("SnkTS_Stage") + "\n" + elevUnits;
		if ( output.hasObservedStage)
			columnHeadings[index++] = ResourceLoader.getString("SnkTS_ObservedStage") + "\n" + elevUnits;

		Object[][] dataTable = new Object[n][ ncol];
		// One ParameterValue is reused for every cell. toString is taken right after each
		// setValue, so each cell stores its own string.
		ParameterValue param = new ParameterValue();

		// Each row fills its columns in the same order the headings were built. The flags must be
		// tested in the same order in both places, or values would land under the wrong heading.
		for (int i = 0; i < n; i++)
		{
			index = 0;

			// Date and time both come from time entry i, so times must hold at least n entries;
			// the other series are indexed the same way.
			dataTable[i][index++] = DataSettings.formatDate(output.times.element( i));
			dataTable[i][index++] = DataSettings.formatTime( output.times.element( i), false);
			param.setValue( output.inflow.element( i));
			dataTable[i][index++] = param.toString();
			if ( suppressRefresh)
			{
				param.setValue( output.observedFlow.element( i));
				dataTable[i][index++] = param.toString();
			}
			if ( dirty)
			{
				param.setValue( output.stage.element( i));
				dataTable[i][index++] = param.toString();
			}
			if ( output.hasObservedStage)
			{
				param.setValue( output.observedStage.element( i));
				dataTable[i][index++] = param.toString();
			}
		}

		// Creates a table model out of the data and heading arrays
		GridTableModel tableModel = new GridTableModel( dataTable, columnHeadings);

		// All columns are "read-only"
		for (int i = 0; i < ncol; i++)
			tableModel.setColumnEditable( false, i);

		table = new ChooserTable( tableModel);

		TableColumnModel columnModel = table.getColumnModel();

		// Column: Date
		TableColumn column = columnModel.getColumn( 0);
		// The date column is leading-aligned and kept between 65 and 100 pixels wide.
		AlignedCellRenderer r = new AlignedCellRenderer();
		r.setHorizontalAlignment( SwingConstants.LEADING);
		column.setCellRenderer( r);
		column.setHeaderRenderer(new HeaderCellRenderer());
		column.setMinWidth( 65);
		column.setPreferredWidth( 75);
		column.setMaxWidth( 100);

		// Column: Time
		column = columnModel.getColumn( 1);
		r = new AlignedCellRenderer();
		r.setHorizontalAlignment( SwingConstants.LEADING);
		column.setCellRenderer( r);
		column.setHeaderRenderer(new HeaderCellRenderer());
		column.setMinWidth( 35);
		column.setPreferredWidth( 45);
		column.setMaxWidth( 70);

		// Value columns from index 2 onward are centered and kept between 35 and 200 pixels wide.
		for( int i=2; i<ncol; i++)
		{
			column = columnModel.getColumn( i);
			r = new AlignedCellRenderer();
			r.setHorizontalAlignment( SwingConstants.CENTER);
			column.setCellRenderer( r);
			column.setHeaderRenderer(new HeaderCellRenderer());
			column.setMinWidth( 35);
			column.setPreferredWidth( 75);
			column.setMaxWidth( 200);
		}


		// Finishes adding the scroll pane with the viewport containing the table
		JScrollPane scrollPane = new JScrollPane( table);
		scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // With auto-resize off, columns keep their widths, and the horizontal scroll bar appears
        // when they exceed the view.
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
        // Columns may be dragged to reorder, but editing, the popup and paste are turned off, in
        // line with the read-only model.
        table.getTableHeader().setReorderingAllowed( true);
        table.setEditingEnabled( false);
        table.setPopupEnabled( false);
        table.setPasteEnabled( false);

		panel.setLayout( new BorderLayout());
		panel.add( scrollPane, BorderLayout.CENTER);

		// Creates a small panel border so things don't touch the edge of the window
		panel.setBorder( new EmptyBorder( 0, 12, 11, 11));

		// The run is closed once the table holds its own strings, and the output reference is then
		// dropped.
		run.close();
		output = null;

		return panel;
	}
}
