package app.gui;

import hec.heclib.util.booleanContainer;

import hms.Hms;
import hms.ResourceLoader;
import hms.util.TaskExecutor;
import hms.util.UnsavedChangesPrompt;
import hms.async.ShowBasinViewsTask;
import hms.async.ShowForecastViewsTask;
import hms.async.ShowOptimizerViewsTask;
import hms.async.ShowRunLogViewsTask;
import hms.gui.chooser.ChooserCellEditor;
import hms.gui.chooser.ChooserCellRenderer;
import hms.gui.chooser.table.ChooserTable;
import hms.model.Project;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.RunComparator;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

//  ---------------------------------------------------------------------------
//
public class MultiComputeDialog extends JDialog implements ActionListener
{
	 /**
	  * These fields stay package-visible because DialogInitializer assigns them. They are null
	  * until its run has executed on the event thread, so nothing below may be called before the
	  * dialog is shown.
	  */
	 Project project;
	 ChooserTable computeTable;
	 JPanel       computePanel;
	 JComboBox    computeTypeCombo;
	 JButton      computeButton;

	//  --------------------------------
	//  Class constructor
	//
	public  MultiComputeDialog ( final Frame parent, Project project )
	{
		// The parent frame owns the dialog; DialogInitializer later offsets the dialog from this
		// parent's location.
		super( parent );
		
		this.project = project;
	}
	//  --------------------------------
	//  Instructs swing to display this dialog
	//
	public void showDialog ( )
	{
		// This returns at once. All components are built later on the event thread, and the dialog
		// is made visible at the end of that task.
		SwingUtilities.invokeLater ( new DialogInitializer(this, this ) );
	}
	//  --------------------------------
	//  Instructs swing to enable the "Compute" button
	//
	private void enableComputeButton ( )
	{
		// The change is queued rather than applied, so the button changes state only after the
		// current event has finished.
		SwingUtilities.invokeLater ( new EnableComponentTask  ( this ) );
	}
	//  --------------------------------
	//  Instructs swing to disable the "Compute" button
	//
	private void disableComputeButton ( )
	{
		// This is queued like the enable call; when both are posted, the one posted last wins.
		SwingUtilities.invokeLater ( new DisableComponentTask( this ) );
	}
	//  --------------------------------
	//  Rebuilds the primary table from the given rows.
	//
	private void buildComputeTable ( Vector items )
	{
		// Each row must be a one-element Vector whose cell 0 holds a GraphElementState. Every loop
		// over the model casts column 0 to that type. The old table is dropped and the panel is
		// refilled below.
		Vector  columnNames;
		
		//  Creates a vector container to hold column header strings.
		columnNames = new Vector ( );
		//  Adds the only column string to the vector.
		columnNames.add ( "Selected Computes" );

		//  Instantiates the chooser table.
		computeTable = new ChooserTable( items, columnNames );
		
		//  Do NOT display the table's header
		computeTable.setTableHeader( null );
		
		//  Hides the vertical and horizontal lines of the cells.
		computeTable.setShowGrid( false );
		
		//  Instruct the table to select one and only one row per time.
		computeTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		
		//  Retrieves 'only' column from the table
		TableColumn column = computeTable.getColumnModel().getColumn( 0 );
		//  Assign a special cell editor to this column
		column.setCellEditor ( new ChooserCellEditor( this ) );
		//  Assign a special cell renderer to this column
		column.setCellRenderer ( new ChooserCellRenderer(  ) );
		//  Inserts column size parameters into this column.
		column.setMinWidth ( 100 );
		// These widths and the constraints below match DialogInitializer, so switching the compute
		// type does not change the layout.
		column.setPreferredWidth ( 400 );
		column.setMaxWidth ( 4000 );

		//  Instantiates scroll-pane component and attatches table to it.
		JScrollPane scrollPane = new JScrollPane ( this.computeTable );
		//  Shows the vertical scroll-bar only when needed.
		scrollPane.setVerticalScrollBarPolicy  ( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		//  Disables horizontal scrollbar--not necessary or desirable at this point
		scrollPane.setHorizontalScrollBarPolicy  ( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

		//  Removes any pre-existings elements (components) from the last panel.
		this.computePanel.removeAll( );

		//  Constraints stuff
		GridBagConstraints constraints = new GridBagConstraints( );

		//  Places scroll-pane into the primary panel.
		constraints.gridx  = 0;
		// The scroll pane is the only child of the panel. The weights and fill BOTH make it take
		// all the extra space when the dialog is resized.
		constraints.gridy  = 0;
		constraints.gridwidth   = 2;
		constraints.gridheight  = 2;
		constraints.weightx     = 2.0;
		constraints.weighty     = 2.0;
		constraints.insets      = new Insets ( 4, 4, 4, 4 );
		constraints.anchor      = GridBagConstraints.NORTH;
		constraints.fill        = GridBagConstraints.BOTH;
		this.computePanel.add ( scrollPane, constraints );

		//  Forces an update on primary panel.
		this.computePanel.invalidate( );
		// The panel needs a fresh layout after removeAll and add, or the new scroll pane would
		// have no size; the repaint clears what the old table drew.
		this.computePanel.validate( );
		this.computePanel.repaint( );
		
		//  Forces an update on the button
		updateComputeButton( );
	}
	//  --------------------------------
	//  Returns vector that holds the rows used to build the primary table.
	//
	final Vector getRunItems ( )
	{
		// Package-visible because DialogInitializer uses it for the first table. No runs gives an
		// empty Vector and an empty table.
		Vector output;
		
		//  Creates a new vector to hold the run rows
		output = new Vector ( );
		
		List runArray = project.runLog( ).getRuns( );
		
		// Collections.sort reorders, in place, the list object that getRuns returned. Rows follow
		// RunComparator order.
		Collections.sort( runArray, new RunComparator( ) );
		
		for ( int i = 0; i<runArray.size(); i++ )
		{
			RunLogEntry item = (RunLogEntry) runArray.get( i );
			
			Vector container = new Vector( );
			
			// The same dialog is passed as both arguments, and the run's name and description fill
			// the row.
			GraphElementState entry = new GraphElementState( this, this, item.getName( ), item.getDescription3( ) );
			
			container.add( entry );
			
			output.add( container );
		}
		
		return output;
	}
	//  --------------------------------
	//  Obtains the list of optimizer trials.
	//
	private Vector getOptimizerItems ( )
	{
		Vector output = null;
		
		output = new Vector ( );

		// Unlike runs, trials are not sorted; rows keep the order that listTrials returns.
		List optArray = project.basinOptimizerManager( ).listTrials( );
		
		for ( int i = 0; i<optArray.size(); i++ )
		{
			OptimizerTrial item = ( OptimizerTrial ) optArray.get( i );
			
			Vector container = new Vector( );
			
			GraphElementState entry = new GraphElementState( this, this, item.getTrialName( ), item.getDescription( ) );
			
			container.add( entry );
			
			output.add( container );
		}
		
		return output;
	}
	//  --------------------------------
	//  Obtains the list of analysis results.
	//
	private Vector getAnalysisItems ( )
	{
		Vector output = null;
		
		output = new Vector ( );
		
		// Only depth-area analyses are listed, which matches the countByType check that decides
		// whether this type is offered.
		List anaArray = project.getAnalysisManager( ).findByType( AnalysisType.Type_DEPTH_AREA );
		
		for ( int i = 0; i<anaArray.size(); i++ )
		{
			AlternativeElement item = ( AlternativeElement ) anaArray.get( i );
			
			Vector container = new Vector( );
			
			GraphElementState entry = new GraphElementState( this, this, item.getKey( ), item.getDescription( ) );
			
			container.add( entry );
			
			output.add( container );
		}
		
		return output;
	}
	//  --------------------------------
	//  Obtains the list of forecast results.
	//
	private Vector getForecastItems ( )
	{
		Vector output = null;
		
		output = new Vector ( );

		// Alternatives are listed in the order the forecast manager returns them.
		java.util.List forArray = project.getForecastManager( ).getAlternatives( );
		
		for ( int i = 0; i<forArray.size(); i++ )
		{
			ForecastAlternative item = ( ForecastAlternative ) forArray.get( i );
			
			Vector container = new Vector( );
			
			GraphElementState entry = new GraphElementState( this, this, item.getKey( ), item.getDescription( ) );
			
			container.add( entry );
			
			output.add( container );
		}
		
		return output;
	}
	//  --------------------------------
	//  Submits a task for the selected computes of the chosen type.
	//
	protected void runSelectedComputes ( )
	{
		// Each compute's task makes its item current and may close the open models: unsaved ones
		// are settled here on the event thread, as when an item is chosen in the explorer, since their
		// own question, asked on the task's thread under the models' lock, could not show.
		booleanContainer prompt = new booleanContainer( );
		UnsavedChangesPrompt.confirmSaveAll( this, prompt );
		if ( !prompt.value )
			return;
		//  Closes dialog and releases its resources.
		closeDialog( );
		//  Sets busy flag to true
		Hms.hmsDialogManager( ).setBusy( true );
		//  Initializes list of items for multiple viewing.
		List itemList = new ArrayList( );
		//  Obtains the table model, its data might have been modified.
		TableModel model = computeTable.getModel( );
		//  Examines whether each of them has been selected
		for ( int i = 0; i < model.getRowCount( ); i++ )
		{
			//  Obtains element at this row, this column
			GraphElementState state = ( GraphElementState ) model.getValueAt( i, 0 );
			//  Checks for selection flag
			if ( state.getDirty( ) == true )
			{
				// Titles are collected in table row order. Only rows whose dirty flag is set are
				// included.
				itemList.add( state.getTitle( ) ); 
			}
		}
		
		// The labels are matched ignoring case. A selection that matches none of the four labels
		// submits no task.
		String selection = ( String ) computeTypeCombo.getSelectedItem( );
		
		//   Checks if user chose to view run execution log.
		if ( selection.compareToIgnoreCase( ResourceLoader.getString( "MltCpt_RunType" ) ) == 0 )
		{
			//  Creates a new show-run-execution-log task and executes
			TaskExecutor.submitPooledCallable( new ShowRunLogViewsTask( itemList ) );
		}
		//  Checks if user chose to view basin optimizer trials.
		else if ( selection.compareToIgnoreCase( ResourceLoader.getString( "MltCpt_OptType" ) ) == 0 )
		{
			//  Creates a new show-optimizer-trials task and executes
			TaskExecutor.submitPooledCallable( new ShowOptimizerViewsTask( itemList ) );
		}
		//  Checks if user chose to view depth-area analysis
		else if ( selection.compareToIgnoreCase( ResourceLoader.getString( "MltCpt_DaaType" ) ) == 0 )
		{
			//  Creates a new basin depth-area analysis task.
			TaskExecutor.submitPooledCallable( new ShowBasinViewsTask( itemList ) );
		}
		//  Checks if user chose to view forecasts.
		else if ( selection.compareToIgnoreCase( ResourceLoader.getString( "MltCpt_ForType" ) ) == 0 )
		{
			//  Creates a new show-forecasts task and executes
			TaskExecutor.submitPooledCallable( new ShowForecastViewsTask( itemList ) );
		}
	}
	//  --------------------------------
	//  Selects all available items
	//
	protected void selectAllComputes ( )
	{
		//  Sets all the values of the boolean column as true.
		computeTable.setAllSelected( true );

		//  Obtains the number of rows in the table
		int   rowCount = computeTable.getRowCount( );
		//  Obtains the table model, its data might have been modified.
		TableModel model = computeTable.getModel( );
		
		//  Examines whether each of them has been selected
		for ( int i = 0; i < rowCount; i++ )
		{
			//  Obtains element at this row, this column
			GraphElementState state = ( GraphElementState ) model.getValueAt( i, 0 );
			//  Checks for selection flag
			if ( state.getDirty( ) == false )
			{
				// Rows that setAllSelected left unchecked get a checked copy of their state,
				// written back through the model.
				GraphElementState entry = new GraphElementState( this, state );
				entry.setDirty( true );
				model.setValueAt( entry, i, 0 );
			}
		}
		//  Clears the current selection in the table afterwards
		computeTable.clearSelection( );

		//  Forces an update on the button
		updateComputeButton( );
	}
	//  --------------------------------
	//  Releases this dialog's resources and life
	//
	protected void closeDialog ( )
	{
		//  Hides this dialog--makes invisible.
		setVisible( false );
		//  Disposes and gets rid of this dialog.
		dispose( );
	}
	//  --------------------------------
	//  Updates the processing button's state.
	//
	final void updateComputeButton ( )
	{
		//  Obtains the number of rows in the table.
		int rowCount = computeTable.getRowCount( );
		//  Initializes compute button's state.
		boolean enableComputeButton = false;
		//  Obtains table's data model
		TableModel model = computeTable.getModel( );
		
		//  Examines selection flag for each element.
		//  ... If any one found to be set, we enable the button.
		for ( int i=0; i<rowCount; i++ )
		{
			//  Obtains this row element.
			GraphElementState state = ( GraphElementState ) model.getValueAt( i, 0 );
			//  Checks if row has been checked
			if ( state.getDirty( ) == true )
			{
				//  Alters the enable-button flag.
				enableComputeButton = true;
				//  Sets the component's state in the proper thread's context.
				enableComputeButton( );
				//  We stop the loop at this point.
				break;
			}
		}
		//  Then we know that not a single row element has been checked.
		//     ... Therefore, button must be disabled.
		if ( enableComputeButton == false )
		{
			//  Alters the button's state in the proper thread's context.
			disableComputeButton( );
		}
	}
	//  ---------------------------------
	//  Receiver of notifications from the compute-type combo box.
	//
	public void actionPerformed ( ActionEvent actionEvent )
	{
		//  Obtains the command from the action event
		String actionCommand = actionEvent.getActionCommand( );
		
		//  Checks if the compute-type combo has been changed.
		//  ... If the user selected another compute type
		//        ... we must change all related items as well.
		if ( actionCommand.equals( "compute_type" ) )
		{
			//  Obtains compute type selection
			String selection = ( String ) computeTypeCombo.getSelectedItem( );
			
			//  Checks if user minds run execution log
			if ( selection.compareTo( ResourceLoader.getString( "MltCpt_RunType" ) ) == 0 )
			{
				//  Changes panel name just to reflect option
				computePanel.setBorder(
						BorderFactory.createTitledBorder(
								ResourceLoader.getString( "MltCpt_RunList" ) ) ); 

				//  Changes table content also
				buildComputeTable( getRunItems( ) );
			}
			//  Checks if user minds optimizer trials
			else if ( selection.compareTo( ResourceLoader.getString( "MltCpt_OptType" ) ) == 0 )
			{
				//  Changes panel name just to reflect option
				computePanel.setBorder(
						BorderFactory.createTitledBorder(
								ResourceLoader.getString( "MltCpt_OptList" ) ) ); 

				//  Changes table content also
				buildComputeTable( getOptimizerItems( ) );
			}
			//  Checks if user minds depth-area analysis
			else if ( selection.compareTo( ResourceLoader.getString( "MltCpt_DaaType" ) ) == 0 )
			{
				//  Changes panel name just to reflect option
				computePanel.setBorder(
						BorderFactory.createTitledBorder(
								ResourceLoader.getString( "MltCpt_DaaList" ) ) ); 

				//  Changes table content also
				buildComputeTable( getAnalysisItems( ) );
			}
			//  Checks if user minds forecast scenarios
			else if ( selection.compareTo( ResourceLoader.getString( "MltCpt_ForType" ) ) == 0 )
			{
				//  Changes panel name just to reflect option
				computePanel.setBorder(
						BorderFactory.createTitledBorder(
								ResourceLoader.getString( "MltCpt_ForList" ) ) ); 

				//  Changes table content also
				buildComputeTable( getForecastItems( ) );
			}
		}
	}
}
