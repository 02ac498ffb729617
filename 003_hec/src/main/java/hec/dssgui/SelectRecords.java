/*
 * A two-column frame that lists record names beside checkboxes so the user can tick any subset,
 * with buttons that tick or clear every row and an OK/Apply/Cancel bar. The constructor builds the
 * layout; callers then fill the rows through populateTable. OK routes to compareRecords, which
 * does nothing here. Apply may ask the owner to refresh its catalog before closing, and Cancel
 * closes the frame.
 */
package hec.dssgui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModelInterface;

/**
 * This is the gui you can select or unselect all of the 
 * list of records in the dialog.
 */
public class SelectRecords extends RmaJFrame
{
	protected JFrame _parent = null;	
	protected RmaJTable _dataNamesTable;
	protected JScrollPane _dataNamesPane;
	/**
	 * Starts false in the constructor and nothing here sets it. When it is true and the owner is a
	 * ListSelection, Apply refreshes that owner's catalog before disposing.
	 */
	protected boolean _refreshCatalog;
	protected ButtonCmdPanel cmdPanel;
    protected JPanel selectButtons;
    
	/** Constructor
	 * @param owner the parent frame
	 */
	public SelectRecords(JFrame owner)
	{
		super();

		_parent = owner;
		_refreshCatalog = false;
		// build must run before populateTable, selectAll or unselectAll, since they all use the
		// table it creates.
		build();
	}
	
	/** Populate the table
	 * @param selectRecords the array of table records names
	 */
	protected void populateTable( Vector selectRecords )
	{
		// Old rows are dropped only when some exist. The model is also cleared when it supports
		// clearAll, so rows from an earlier call do not survive beside the new ones.
		if ( _dataNamesTable.getRowCount() > 0 )
		{
			_dataNamesTable.removeAll();
			
			TableModel mod = _dataNamesTable.getModel();
			
			if ( mod instanceof RmaTableModelInterface )
				((RmaTableModelInterface) mod).clearAll();
		}
		
		// Sorts the caller's Vector in place, so the caller sees the new order. The elements must
		// be mutually comparable or the sort throws ClassCastException.
		Collections.sort(selectRecords);
		
		// Each name goes to row j at column index 1, the Record column, while index 0 keeps the
		// checkbox. For names ["b","a"], row 0 shows "a" and row 1 shows "b".
		for ( int j = 0; j < selectRecords.size(); ++j )
			_dataNamesTable.setCell(selectRecords.elementAt(j), j, 1 );

		_dataNamesTable.revalidate();
	}

	/** Override the method to nothing.
	 */
	protected boolean apply_action() 
	{ 
		return false;
	}
	

	/**  Build the gui using java.
	 */
	protected void build() 
	{

		GridBagLayout gbl = new GridBagLayout();
		getContentPane().setLayout(gbl);
		
		setSize(600, 400);
		setLocation();

		/* --- Table --- */
		
		_dataNamesTable = new RmaJTable(this, new String[] {"Select", "Record"});
		_dataNamesTable.setCheckBoxCellEditor(0);
		_dataNamesTable.setAddRemoveEnabled(false);
		_dataNamesTable.setColumnEnabled(false, 1);
		_dataNamesTable.setRowHeight(20);
		_dataNamesTable.setColumnWidths(new int[] {30, 400});
		_dataNamesTable.setPopupMenuEnabled(false);
		_dataNamesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		/* Add to scroller */
		_dataNamesPane = new JScrollPane(_dataNamesTable);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		((GridBagLayout)getContentPane().getLayout()).setConstraints(_dataNamesPane, gbc);
		getContentPane().add(_dataNamesPane);
		
		
		JButton b = new JButton( "Select All" );
		b.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					selectAll();
				}
			} );
		
		selectButtons = new JPanel();
		selectButtons.setLayout( new GridLayout(1,2) );
		selectButtons.add( b );
		
		b = new JButton( "Unselect All" );
		b.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					unselectAll();
				}
			} );
		
		selectButtons.add( b );
		
		// The two select buttons sit on row 1, left-aligned at their own size, below the table,
		// whose weights give it all the spare space.
		GridBagConstraints ts = new GridBagConstraints();
    	ts.gridx = 0;
    	ts.gridy = 1;
    	ts.gridwidth = GridBagConstraints.RELATIVE;
    	ts.anchor = GridBagConstraints.WEST;
    	ts.fill = GridBagConstraints.NONE;
    	ts.insets = new Insets(2,2,2,2);

    	((GridBagLayout)getContentPane().getLayout()).setConstraints(selectButtons, ts);
    	getContentPane().add(selectButtons);
    	
    	/* -- Button Panel --- */

		cmdPanel= new ButtonCmdPanel( ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON );
		cmdPanel.setApplyAlwaysOn(true);
		
		// The command bar takes the last slot on its row and stretches across the frame's width
		// but not its height.
		ts = new GridBagConstraints();
    	ts.gridwidth = GridBagConstraints.REMAINDER;
    	ts.weightx = 1.0;
    	ts.fill = GridBagConstraints.HORIZONTAL;
    	ts.insets = new Insets(2,2,2,2);

    	((GridBagLayout)getContentPane().getLayout()).setConstraints(cmdPanel, ts);
    	getContentPane().add(cmdPanel);

		cmdPanel.addCmdPanelListener(
				new hec.hecmath.util.CmdPanelAdapter()
			 	{
					public void onOk(ActionEvent ev)
					{
						compareRecords( ev );
					}

					public void onApply(ActionEvent ev) 
					{			 
						closeAndRefreshCatalog( ev );
					}

					public void onCancel(ActionEvent ev)
					{
						cancel( ev );
					}
	

					public void onClose( ActionEvent ev )
					{			 
						onNoOpAction(ev);
					}
	
		    	} );
	}
	
	/** Select all of the records.	 
	 */
	public void selectAll() 
	{
		// Writes the string "true" rather than a Boolean into the Select column of every current
		// row, and does nothing when there are no rows. unselectAll mirrors this with "false".
		for ( int i = 0; i < _dataNamesTable.getRowCount(); ++i )
			_dataNamesTable.setValueAt( "true", i, 0 );
	}

	/** Unselect all of the records.
	 */
	public void unselectAll() 
	{
		for ( int i = 0; i < _dataNamesTable.getRowCount(); ++i )
			_dataNamesTable.setValueAt( "false", i, 0 );
	}
	
	/**
	 * Does nothing, so onClose and compareRecords, which route here, leave the frame open.
	 */
	void onNoOpAction(ActionEvent e) { }	

	/** The OK button: a subclass does its work on the selected records here. */
	void compareRecords(ActionEvent ev)
	{
		onNoOpAction(ev);
	}

	/** The Cancel button closes the window. */
	void cancel(ActionEvent ev)
	{
		dispose();
	}

	/** Refresh that catalog if set.
	 * @param e The action of the command.
	 */
	void closeAndRefreshCatalog(ActionEvent e) 
	{ 
		// The flag is checked before the owner's type. The window is disposed whether or not a
		// refresh happened.
		if (_refreshCatalog == true)
		{
			if ( _parent instanceof ListSelection )
				((ListSelection)_parent).refreshCatalog();
		}
		dispose(); 
	}

}
