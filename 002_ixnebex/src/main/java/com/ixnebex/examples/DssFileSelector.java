/*
 * Shows a dialog for choosing a DSS path: a ListSelection browser on top, an output area below
 * that switches between an embedded plot and a table, and OK/Cancel buttons at the bottom. The
 * ListSelection subclass built here sends its plot and tabulate requests to plotData and
 * tabulateData, which draw into the embedded components instead of opening windows. OK, Cancel and
 * the window close button each set _canceled and hide the dialog. Callers set the directory, file,
 * path and filter first, show the dialog, and then read isCanceled and getSelectedPaths once it
 * hides.
 */
package com.ixnebex.examples;

import com.ixnebex.client.LookAndFeel;

import hec.dataTable.HecDataTable;
import hec.dataTable.TimeSeriesDataModel;
import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.dssgui.SelectionAndFilterPanel;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Prompt the user to select a DSS File and paths.
 * 
 */
public class DssFileSelector extends RmaJDialog
{
	/**
	 * Card names for the two views in _outputPanel; tabulateData and plotData pass the same
	 * strings to CardLayout.show.
	 */
	private static final String PLOT_PANEL = "plot";
	private static final String TABULATE_PANEL = "tabulate";

	private ButtonCmdPanel _cmdPanel;
	/**
	 * Starts false and is set by each close path in addListeners; isCanceled returns it.
	 */
	protected boolean _canceled;

	private JPanel _outputPanel;
	private G2dPanel _plotPanel;
	private HecDataTable _tabulateTable;

	/**
	 * List selection panel
	 */
	private ListSelection _ls;

	/** Constructs a DssFileSelector dialog. */

	public
	DssFileSelector( JFrame parent, String title, boolean modal )
	{
		super( parent, title, modal );

		// buildControls must run first because addListeners attaches to _cmdPanel, which
		// buildControls creates.
		buildControls();
		addListeners();

		pack();
		// The fixed size replaces the size that pack computed.
		setSize( 750, 900 );
		setLocationRelativeTo( getParent() );
	}

	public
	DssFileSelector( JDialog parent, String title, boolean modal )
	{
		super( parent, title, modal );

		buildControls();
		addListeners();

		pack();
		setSize( 750, 900 );
		setLocationRelativeTo( getParent() );
	}

	protected void
	buildControls()
	{
		getContentPane().setLayout( new GridBagLayout() );
		// Closing the window does nothing by default, so the windowClosing handler in addListeners
		// alone marks the dialog canceled and hides it.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );

		// _ls has to exist before buildMenus runs, because the menu bar takes its view menu from
		// _ls.
		_ls = buildListSelection();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx      = GridBagConstraints.RELATIVE;
		gbc.gridy      = GridBagConstraints.RELATIVE;
		// REMAINDER ends the row after each component, so the browser, output area and buttons
		// stack as three rows.
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.weightx    = 1.0;
		gbc.weighty    = 1.0;
		gbc.anchor     = GridBagConstraints.NORTHWEST;
		gbc.fill       = GridBagConstraints.BOTH;
		gbc.insets     = RmaInsets.INSETS5505;

		getContentPane().add( _ls.getContentPane(), gbc );

		_outputPanel = new JPanel( new CardLayout() );
		
		gbc.gridx      = GridBagConstraints.RELATIVE;
		gbc.gridy      = GridBagConstraints.RELATIVE;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.weightx    = 1.0;
		// Extra height is split 2:1 between the browser (weighty 1.0) and the output (0.5); for
		// example, 300 spare pixels give 200 to the browser and 100 to the output, and the button
		// row (0.0) gets none.
		gbc.weighty    = 0.5;
		gbc.anchor     = GridBagConstraints.NORTHWEST;
		gbc.fill       = GridBagConstraints.BOTH;
		gbc.insets     = RmaInsets.INSETS5505;

		getContentPane().add( _outputPanel, gbc );
		
		// Plots are shown in the embedded panel instead of a popup.
		_plotPanel = new G2dPanel(){
			public void showPopupPlot(){
				return;
			}
		};
		_tabulateTable = new HecDataTable( this );
		
		_outputPanel.add( _plotPanel, PLOT_PANEL );
		// The table goes in through its scroll pane so that the card scrolls long series.
		_outputPanel.add( _tabulateTable.getScrollPane(), TABULATE_PANEL );
		
		_cmdPanel = new ButtonCmdPanel( ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);

		gbc.gridx      = GridBagConstraints.RELATIVE;
		gbc.gridy      = GridBagConstraints.RELATIVE;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.weightx    = 1.0;
		gbc.weighty    = 0.0;
		gbc.anchor     = GridBagConstraints.SOUTHWEST;
		gbc.fill       = GridBagConstraints.HORIZONTAL;
		gbc.insets     = RmaInsets.INSETS5555;

		getContentPane().add( _cmdPanel, gbc );
		buildMenus();
	}

	protected ListSelection
	buildListSelection()
	{
		ListSelection ls = new ListSelection( "title",
			1,
			false,
			false,
			false)
			{
				// Both overrides return null because their output goes into this dialog's own
				// panels, so ListSelection gets no window back.
				protected G2dDialog
				plot( List[] dataSets, boolean individualSets )
				{
					DssFileSelector.this.plotData(dataSets, individualSets );
					return null;
				}

				protected JFrame
				tabulate( boolean edit, boolean quickOnly )
				{
					DssFileSelector.this.tabulateData( edit, quickOnly );
					return null;
				}

				// Left empty so that no script buttons are added to the browser.
				protected void
				buildScriptButtons()
				{	
				}
			};
		ls.setStatusLineVisible( false );
		ls.setPathSelectionMode( SelectionAndFilterPanel.SINGLE_PATH_SELECTION );
		ls.getSelectionAndFilterPanel().setSelectionButtonsPanelVisible( false );

		return ls;
	}


	protected void
	buildMenus()
	{
		JMenuBar mbar = new JMenuBar();

		JMenu viewMenu = _ls.getViewMenu();
		mbar.add( viewMenu );

		setJMenuBar( mbar );
	}


	protected void
	addListeners()
	{
		_cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener(){

			public void
			buttonCmdActionPerformed( ActionEvent e )
			{
				// Only the Cancel and OK IDs act; any other ID is ignored.
				switch( e.getID() ){
				case ButtonCmdPanel.CANCEL_CMD:
					_canceled = true;
					setVisible( false );
					break;

				case ButtonCmdPanel.OK_CMD:
					// Resetting to false lets a dialog that was canceled earlier and then reopened
					// report OK correctly.
					_canceled = false;
					setVisible( false );
					break;

				default:
					break;
				}
			}

		});

		this.addWindowListener( new WindowAdapter(){
		
			public void
				windowClosing( WindowEvent e ) {
					// The title-bar close is treated like Cancel.
					_canceled = true;
					setVisible( false );
				}
		});
	}

	/** Returns true if the dialog was canceled; false if not canceled. */
	public boolean
	isCanceled()
	{
		return _canceled;
	}

	public void
	setDirectory( String directory )
	{
		_ls.setDirectory( directory );
	}

	public void
	setSelectedFile( String file )
	{
		_ls.open( file );
	}

	public void
	setSelectedDssPath( String path )
	{
		// ListSelection takes a collection of paths, so the single path is wrapped in a
		// one-element vector.
		Vector<String> pathnames = new Vector<String>( 1 );
		pathnames.add( path );

		_ls.setSelectedPathnames( pathnames );
	}

	public void
	setDssPathFilter( String pathFilter )
	{
		_ls.setFilter( pathFilter );
	}
    protected void tabulateData( boolean edit, boolean quickOnly )
    {
 	   // The table card is shown before the data is read, so it is visible even if no data
 	   // arrives.
 	   CardLayout layout = (CardLayout)_outputPanel.getLayout();
 	  layout.show( _outputPanel, TABULATE_PANEL );
 	   
        Vector[] dataSets = _ls.readData( false, quickOnly, true );
       
        boolean found = false;
        for ( int i = 0; !found && i < dataSets.length; ++i )
        {
            if ( dataSets[i] != null )
            {
                found = true;
            }
        }

        Preferences preferences = _ls.getPreferences();
        // Only the time series category (index 0) is tabulated.
        for ( int i = 0; i < 6; ++i )
        {
            // The length check keeps an empty array from failing on index 0; a null entry leaves
            // the table as it was.
            if ( i == 0 && 
                    dataSets.length >= 1 && 
                    dataSets[i] != null )
            {
                boolean showCommas = 
                    preferences.getBoolean( "showTableCommas", true );
                TableModel dm = _tabulateTable.getModel();
                // Reverse ordering applies only when the table's current model is a
                // TimeSeriesDataModel, and firing the change redraws rows in the new order.
                if ( dm instanceof TimeSeriesDataModel)
                {
                	((TimeSeriesDataModel)dm).setReverseOrder( preferences.getBoolean( "reverseOrderTable", false ) );
                	((TimeSeriesDataModel)dm).fireTableDataChanged();
                }
                // Quality mode maps "true" or "1" to 1 and "2" to 2; an absent key or any other
                // text, such as "false", leaves 0.
                int quality = 0;
                String temp = preferences.get( "showTableQuality", null );
                if ( temp != null )
                {
                    if ( temp.equals( "true" ) || temp.equals( "1" ) )
                    {
                        quality = 1;
                    }
                    else if ( temp.equals( "2" ) )
                    {
                        quality = 2;
                    }
                }
                _tabulateTable.setData( 
                        dataSets[i], showCommas, quality );
            }
        }
        System.out.println( "tabulateData:bob" );
    }

    protected void plotData( List[] dataSets, boolean individualSets )
    {
 	   CardLayout layout = (CardLayout)_outputPanel.getLayout();
  	   layout.show( _outputPanel, PLOT_PANEL );
  	   
        // Only the time series category (index 0) is plotted.
        for ( int i = 0; i < 6; ++i )
        {
            // Besides a non-null entry, this needs a non-empty list; otherwise the plot panel
            // keeps its previous contents.
            if ( i == 0 && 
                    dataSets.length >= 1 && 
                    dataSets[i] != null &&
                    dataSets[i].size() > 0 )
            {
            	 List tscList = new ArrayList();
            	 
            	 for( int zz = 0; zz < dataSets[i].size(); zz ++ )
            	 {
                 // Each element must be a TimeSeriesContainer; any other type throws
                 // ClassCastException.
                 TimeSeriesContainer tsc = (TimeSeriesContainer) dataSets[i].get(zz);
            		 
            	TimeSeriesDataSet tsds = 	new TimeSeriesDataSet(tsc);
            	tscList.add(tsds);
            	 }
                _plotPanel.buildComponents(tscList, false, true); 
            }
        }
    }





	/**
	 * Returns a list of the selected DSS Paths.
	 * Returns an empty list if no paths were selected.
	 */
	public List<DataReference>
	getSelectedPaths() 
	{
		// Returns a new list on each call; a null or empty selection gives an empty list, never
		// null.
		List<DataReference> selections = new ArrayList<DataReference>();

		Vector dssPaths = _ls.getSelectionList();

		if( dssPaths == null || dssPaths.size() < 1 ){
			return selections;
		}

		for( int i = 0; i < dssPaths.size(); ++i ){
			DataReference dr =  (DataReference)dssPaths.elementAt( i );
			selections.add( dr );
		}

		return selections;
	}

	public void
	setOkButtonText( String text )
	{
		_cmdPanel.getButton( 8 ).setText( text );
	}
	

	public static void
	main( String[] args )
	{
		LookAndFeel.setLookAndFeel();

		JFrame parent = new JFrame();

		DssFileSelector selector = new DssFileSelector( parent,
				"Select DSS File and Path", false ){
				
			// In this demo every hide (OK, Cancel or close) ends the JVM, because all three paths
			// call setVisible(false).
			public void
			setVisible( boolean visible )
			{
				super.setVisible( visible );
				if( visible == false ){
					System.exit( 0 );
				}
			}
		};

		selector.setOkButtonText( "Set" );

		selector.setDirectory( "J:\\hecjavadev\\dev\\apps" );
		selector.setSelectedFile( "J:/hecjavadev/dev/apps/forecast.dss" );
		selector.setDssPathFilter( "//BEECH CREEK HW/FLOW/01OCT2001/1HOUR/S0C0/" );

		selector.setVisible( true );
	}
}
