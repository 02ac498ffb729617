package app.gui;

import hms.ResourceLoader;
import hms.gui.chooser.ChooserCellEditor;
import hms.gui.chooser.ChooserCellRenderer;
import hms.gui.chooser.table.ChooserTable;
import hms.gui.chooser.table.GridTableModel;
import hms.model.project.compute.AnalysisType;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

  //  -------------------------------------------------------------------------
  //  We use this Runnable class to initialize all GUI components of the dialog
  class DialogInitializer
  implements Runnable
{
	/**
	 * This task runs on the event thread from showDialog. It builds every component and ends with
	 * setVisible(true), which blocks here until the modal dialog closes.
	 */
	final MultiComputeDialog dialog;
	/**
	 * This receives combo-box events and is passed to the cell editor; showDialog passes the
	 * dialog itself.
	 */
	private final MultiComputeDialog listener;
	//  ---------------------------------------
	//  Class constructor
	//
	DialogInitializer ( MultiComputeDialog dialog, MultiComputeDialog listener )
	{
		this.dialog = dialog;
		this.listener = listener;
	}
	//  ---------------------------------------
	//  Method that is actually executed by the thread.
	//
	public void run ( )
	{
		// Sets dialog's title bar string
		dialog.setTitle( ResourceLoader.getString( "MltCpt_Title" ) );
		// Sets dialog's size
		dialog.setSize( 340, 320 );
		// Allows the dialog to be resized.
		dialog.setResizable( true );
		// Defines the dialog as a Modal type dialog
		dialog.setModal( true );
		// Dialog coordinates will be decided relative to the parent window
		dialog.setLocationRelativeTo( dialog.getParent( ) );
		// Obtains the current window's location
		Point window = dialog.getParent( ).getLocation( );
		// Promotes subtle displacement to relieve map window
		dialog.setLocation( new Point( window.x+75, window.y+75 ) );

		//  Creates the panel that holds the compute-type selection
		JPanel groupingPanel = new JPanel( );

		//  Sets up desired layout manager
		groupingPanel.setLayout( new FlowLayout( FlowLayout.LEADING ) );

		// Creates the label to identify the combo box
		JLabel comboLabel = new JLabel ( ResourceLoader.getString( "MltCpt_CompType_L" ) );
		//  Sets label's properties
		comboLabel.setToolTipText( ResourceLoader.getString( "MltCpt_CompType_TT" ) );

		//  Instantiates a new vector that serves as data model.
		//    Adds strings to represent each compute type
		Vector computeTypeItems = new Vector( );

		//  If the project has any runs,
		//    we add this type to the combo box model.
		if ( dialog.project.runLog( ).getRuns( ).size( ) > 0 )
		{
			//  Adds runs to combo box model
			computeTypeItems.add( ResourceLoader.getString( "MltCpt_RunType" ) );
		}
		//  Experiments to verify if we have optimizer trials.
		if ( dialog.project.basinOptimizerManager( ).listTrials( ).size( ) > 0 )
		{
			//  Adds optimizer results to model
			computeTypeItems.add( ResourceLoader.getString( "MltCpt_OptType" ) );
		}
		//  If the project has any depth-area analyses,
		//    we add this type to the combo box model.
		if ( dialog.project.getAnalysisManager( ).countByType( AnalysisType.Type_DEPTH_AREA ) > 0 )
		{
			//  Adds a depth-area analysis to the list
			computeTypeItems.add( ResourceLoader.getString( "MltCpt_DaaType" ) );
		}
		//  If the project has any forecast alternatives, we add this type to the combo box model.
		if ( dialog.project.getForecastManager( ).count( ) > 0 )
		{
			//  Adds forecasts to combo box model
			computeTypeItems.add( ResourceLoader.getString( "MltCpt_ForType" ) );
		}
		//  Instantiates the combo box.
		//     ... Combo-box data model is passed as parameter.
		dialog.computeTypeCombo = new JComboBox ( new DefaultComboBoxModel( computeTypeItems ) );
		//  Selects the run type by default.
		dialog.computeTypeCombo.setSelectedItem( ResourceLoader.getString ( "MltCpt_RunType" ) );
		//  Sets combo box's action command string
		dialog.computeTypeCombo.setActionCommand( "compute_type" );
		//  Defines an action listener for the combo box.
		dialog.computeTypeCombo.addActionListener( listener );
		//  Links the label to the combo box
		comboLabel.setLabelFor( dialog.computeTypeCombo );
		//  Adds the combo box to this selection panel
		groupingPanel.add( comboLabel );
		// The default selection was set before the listener was attached, so it did not fire
		// actionPerformed; the first table is built directly below from the run rows.
		groupingPanel.add( dialog.computeTypeCombo );

		//  Obtains the run rows for the initial table
		Vector dataVector = dialog.getRunItems( );

		//  Vector to be used as column names header.
		Vector columnNames = new Vector( );
		//  Adds the item description string to the headers vector.
		columnNames.add( "Selected Computes" );

		//  Instantiates the data model for the table
		GridTableModel dataModel = new GridTableModel( dataVector, columnNames );
		//  Makes the table's first column editable.
		dataModel.setColumnEditable( true, 0 );
		//  Instantiates the chooser table.
		dialog.computeTable = new ChooserTable( dataModel );
		//  Removes table's header
		dialog.computeTable.setTableHeader( null );
		//  Hides the vertical and horizontal lines of the cells.
		dialog.computeTable.setShowGrid( false );
		//  Instructs table that sorting is not required.
		dialog.computeTable.setSortable( false );
		//  Instruct the table to select one and only one row per time.
		dialog.computeTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		//  Once all of these preparations have been made,
		//     ... We proceed to the real thing: Swinging.

		//  Retrieves 'only' column from the table
		TableColumn column = dialog.computeTable.getColumnModel( ).getColumn( 0 );
		//  Assign a special cell editor to this column
		column.setCellEditor( new ChooserCellEditor( listener ) );
		//  Assign a special cell renderer to this column
		column.setCellRenderer( new ChooserCellRenderer( ) );
		//  Inserts column size parameters into this column.
		column.setMinWidth( 100 );
		// These widths must stay equal to those in MultiComputeDialog.buildComputeTable.
		column.setPreferredWidth( 400 );
		column.setMaxWidth( 4000 );

		//  Instantiates scroll-pane component and attatches table to it.
		JScrollPane scrollPane = new JScrollPane( dialog.computeTable );
		//  Shows the vertical scroll-bar only when needed.
		scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		//  Disables horizontal scrollbar--not necessary or desirable at this point
		scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

		//  Instantiates the primary panel.
		dialog.computePanel = new JPanel( );
		//  Sets the border type and provides a title string for the list.
		dialog.computePanel.setBorder( BorderFactory.createTitledBorder( ResourceLoader.getString( "MltCpt_RunList" ) ) );
		//  Sets up the grid bag layout thing
		dialog.computePanel.setLayout( new GridBagLayout( ) );

		//  Constraints stuff
		GridBagConstraints constraints = new GridBagConstraints( );

		//  Places scroll-pane into the primary panel.
		constraints.gridx       = 0;
		// These constraints must stay equal to those in buildComputeTable, which refills this same
		// panel.
		constraints.gridy       = 0;
		constraints.gridwidth   = 2;
		constraints.gridheight  = 2;
		constraints.weightx     = 2.0;
		constraints.weighty     = 2.0;
		constraints.insets      = new Insets ( 4, 4, 4, 4 );
		constraints.anchor      = GridBagConstraints.NORTH;
		constraints.fill        = GridBagConstraints.BOTH;
		dialog.computePanel.add( scrollPane, constraints );

		//  ----------------------
		//  Creates a new panel with a flow layout aligned to the trailing edge
		JPanel buttonPanel = new JPanel( );
		//  Creates a new flow-layout manager.
		FlowLayout flowLayout = new FlowLayout( );
		//  Aligns all elements to the trailing edge
		flowLayout.setAlignment( FlowLayout.TRAILING );
		//  Sets flow layout manager to this panel
		buttonPanel.setLayout( flowLayout );

		//  Instantiates select-all button
		JButton selectButton = new JButton( ResourceLoader.getString( "MltCpt_SelectButton_L" ) );
		//  Defines some more button properties
		selectButton.setToolTipText( ResourceLoader.getString( "MltCpt_SelectButton_TT" ) );
		//  Adds action listener to this button.
		selectButton.addActionListener( new SelectAllListener( this ) );

		//  Instantiates compute button
		dialog.computeButton = new JButton( ResourceLoader.getString( "MltCpt_ComputeButton_L" ) );
		//  Defines some more button properties
		dialog.computeButton.setToolTipText( ResourceLoader.getString( "MltCpt_ComputeButton_TT" ) );
		//  Disables button since nothing is selected at this point
		dialog.computeButton.setEnabled( false );
		//  Adds action listener to this button.
		dialog.computeButton.addActionListener( new RunComputesListener( this ) );

		//  Instantiates cancel button
		JButton closeButton = new JButton ( ResourceLoader.getString( "MltCpt_CancelButton_L" ) );
		//  Defines some more button properties
		closeButton.setToolTipText( ResourceLoader.getString( "MltCpt_CancelButton_TT" ) );
		//  Adds action listener to this button.
		closeButton.addActionListener( new ResultsActionListener ( this ) );

		//  Adds buttons to this button panel
		buttonPanel.add( dialog.computeButton );
		// With trailing alignment, the buttons appear in the order compute, select all, cancel.
		buttonPanel.add( selectButton );
		buttonPanel.add( closeButton );

		//  Sets button panel inner- and outer-border thingies.
		buttonPanel.setBorder( new EmptyBorder( 6, 5, 0, -3 ) );

		//  Adds the selection panel, primary panel and
		//  button panel to the content-panel object
		JPanel dialogPanel = new JPanel( );
		//  Changes the layout maner from flow to box.
		//     ... This is desirable since we can display all elements
		//           ... as a colum with variable width.
		dialogPanel.setLayout( new BoxLayout( dialogPanel, BoxLayout.Y_AXIS ) );
		//  Adds the first two panels.
		dialogPanel.add( groupingPanel );
		// buildComputeTable later empties and refills this panel in place, so it must remain the
		// same instance.
		dialogPanel.add( dialog.computePanel );
		//  Adds the lowest panel with buttons.
		dialogPanel.add( buttonPanel );

		//  Sets the inner and outer border types.
		dialogPanel.setBorder( new EmptyBorder( 10, 10, 8, 10 ) );

		//  Adds just created panel to dialog's content pane object
		dialog.getContentPane( ).add( dialogPanel );
		
		//  Without runs, the combo shows another type; reselect it so the listener builds its table.
		if ( dialog.project.runLog( ).getRuns( ).size( ) == 0 && dialog.computeTypeCombo.getItemCount( ) > 0 )
			dialog.computeTypeCombo.setSelectedIndex( 0 );

		//  Request the dialog to be visible.
		dialog.setVisible( true );
	}
  }
