package hec.util;

import hec.dssgui.TimeSeriesPathnameEditor;
import hec.heclib.dss.DSSPathname;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Swing form for a time-series record: a pathname editor on top, then a row holding the start date
 * and time beside the units and data type.
 */
public class PathnameDefinitionPanel
	extends JPanel
{
	protected TimeSeriesPathnameEditor _pathnamePanel;
	protected JPanel _specsPanel;
	protected JPanel _timePanel;
	protected JLabel _labelStartDate;
	protected JTextField _startDateTextField;
	protected JLabel _labelStartTime;
	protected JTextField _startTimeTextField;
	protected JPanel _typePanel;
	protected JLabel _labelUnits;
	protected JTextField _unitsTextField;
	protected JLabel _labelType;
	protected JComboBox _typeComboBox;


	/**
		Default constructor
	*/
	public PathnameDefinitionPanel()
	{
		build();
	}


	/**
	 * The pathname editor must be built first, because buildPathnamePanel installs the
	 * GridBagLayout that buildSpecsPanel adds into.
	 */
	protected void build()
	{
		buildPathnamePanel();
		buildSpecsPanel();
	}


	/**
		Sets the pathname the pathname panel displays.

		@param pathname the pathname displayed in the pathname panel
	*/
	public void setPathname( String pathname )
	{
		_pathnamePanel.setPathname (pathname);
	}


	/**
		Returns the pathname shown in the pathname panel.

		@return the pathname shown in the pathname panel
	*/
	public DSSPathname getPathname()
	{
		// Returns a clone, so callers can change the result without touching the pathname held by
		// the editor.
		return (DSSPathname) _pathnamePanel.getDSSPathname().clone();
	}


	/**
		Sets the A pathname part shown in the pathname panel.

		@param part the A pathname part
	*/
	public void setAPart( String part )
	{
		// Parts are indexed from 1 for A up to 6 for F; setBPart through setFPart use 2 to 6 in
		// the same order.
		_pathnamePanel.setPathnamePart (1, part);
	}


	/**
		Sets the B pathname part shown in the pathname panel.

		@param part the B pathname part
	*/
	public void setBPart( String part )
	{
		_pathnamePanel.setPathnamePart (2, part);
	}


	/**
		Sets the C pathname part shown in the pathname panel.

		@param part the C pathname part
	*/
	public void setCPart( String part )
	{
		_pathnamePanel.setPathnamePart (3, part);
	}


	/**
		Sets the D pathname part shown in the pathname panel.

		@param part the D pathname part
	*/
	public void setDPart( String part )
	{
		_pathnamePanel.setPathnamePart (4, part);
	}


	/**
		Sets the E pathname part shown in the pathname panel.

		@param part the E pathname part
	*/
	public void setEPart( String part )
	{
		_pathnamePanel.setPathnamePart (5, part);
	}


	/**
		Sets the F pathname part shown in the pathname panel.

		@param part the F pathname part
	*/
	public void setFPart( String part )
	{
		_pathnamePanel.setPathnamePart (6, part);
	}


	/**
		Sets the data units shown.

		@param units the data units
	*/
	public void setUnits( String units )
	{
		_unitsTextField.setText( units );
	}


	/**
		Returns the shown data units.

		@return the shown data units
	*/
	public String getUnits()
	{
		return _unitsTextField.getText();
	}


	/**
		Sets the data type shown.

		@param type the data type
	*/
	public void setType( String type )
	{
		// The combo box is not editable, so a type that is not one of the four listed values
		// should leave the current selection unchanged.
		_typeComboBox.setSelectedItem( type );
	}


	/**
		Returns the shown data type.

		@return the shown data type
	*/
	public String getType()
	{
		// getSelectedItem() returns null when nothing is selected; the combo starts on "INST-VAL",
		// so that can only happen if the selection is cleared elsewhere.
		return _typeComboBox.getSelectedItem().toString();
	}


	/**
		Sets the time and date of the first value shown.

		@param time the time and date of the first value
	*/
	public void setFirstTime( hec.heclib.util.HecTime time )
	{
		String dateString;
		String timeString;
		// An undefined time shows as two empty fields, not as placeholder text.
		if ( time.isDefined() )
		{
			// Argument 4 picks the date style written into the field; getFirstTime parses that
			// same text back.
			dateString = time.date( 4 );
			timeString = time.time();
		}
		else
		{
			dateString = "";
			timeString = "";
		}
		_startDateTextField.setText( dateString );
		_startTimeTextField.setText( timeString );
	}


	/**
		Returns the time and date of the first value shown.

		@return the time and date of the first value
	*/
	public hec.heclib.util.HecTime getFirstTime()
	{
		hec.heclib.util.HecTime time = new hec.heclib.util.HecTime();
		// The two fields are parsed as typed; empty or unreadable text is passed on to HecTime as
		// is, with no check here.
		time.set( _startDateTextField.getText(), _startTimeTextField.getText() );
		return time;
	}


	protected void buildPathnamePanel()
	{
		// This layout is also used by buildSpecsPanel, so it has to be set before that method
		// runs.
		this.setLayout( new GridBagLayout() );
		_pathnamePanel = new TimeSeriesPathnameEditor();

		GridBagConstraints gbc = new GridBagConstraints();
		// REMAINDER ends the row, so the specs panel added next goes below the editor.
		gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		gbc.insets = new Insets( 10, 24, 10, 24 );
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)this.getLayout()).setConstraints( _pathnamePanel, gbc );
		this.add( _pathnamePanel );
	}


	protected void buildSpecsPanel()
	{
		// A 1x2 grid splits the width evenly: time fields on the left, units and type on the
		// right.
		_specsPanel = new JPanel( new GridLayout( 1, 2 ) );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		gbc.insets = new Insets( 20, 24, 0, 24 );
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add( _specsPanel, gbc );

		// ----
		// time panel

		_timePanel = new JPanel( new GridBagLayout() );
		_specsPanel.add( _timePanel );
		
		// Row counter within each sub-panel; it is reset to 0 for the type panel so both columns
		// line up row for row.
		int y = 0;

		// start date label
		_labelStartDate = new JLabel( "Start Date:" );
		_labelStartDate.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		_labelStartDate.setForeground( new Color(0) );
		GridBagConstraints gbc0 = new GridBagConstraints();
		gbc0.gridx = 0; //column
		gbc0.gridy = y; //row
		gbc0.fill = GridBagConstraints.NONE;
		_timePanel.add( _labelStartDate, gbc0 );

		// start date text box
		_startDateTextField = new JTextField();
		_startDateTextField.setToolTipText("Date of the first data value");
		_startDateTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		_startDateTextField.setForeground(new Color(0));
		_startDateTextField.setMargin(new Insets( 0, 2, 0, 0 ));

		gbc = new GridBagConstraints();
		gbc.gridx = 1; //column
		gbc.gridy = y; //row
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 0, 5, 0, 15 );
		gbc.ipady = 0;
		_timePanel.add( _startDateTextField, gbc );

		++y;

		// start time label
		_labelStartTime = new JLabel( "Start Time:" );
		_labelStartTime.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		_labelStartTime.setForeground( new Color(0) );
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0; //column 
		gbc2.gridy = y; //row
		gbc2.fill = GridBagConstraints.NONE;
		// The 10-pixel top inset gives the gap between the two rows; the field in the same row
		// uses the same top inset so label and field stay level.
		gbc2.insets = new Insets( 10, 0, 0, 0 );
		_timePanel.add( _labelStartTime, gbc2 );

		// start time text box
		_startTimeTextField = new JTextField();
		_startTimeTextField.setToolTipText("Time of the first data value");
		_startTimeTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		_startTimeTextField.setForeground(new Color(0));
		_startTimeTextField.setMargin(new Insets( 0, 2, 0, 0 ));

		gbc = new GridBagConstraints();
		gbc.gridx = 1; //column
		gbc.gridy = y; //row
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 10, 5, 0, 15 );
		gbc.ipady = 0;
		_timePanel.add( _startTimeTextField, gbc );

		// ----
		// type panel

		_typePanel = new JPanel();
		_typePanel.setLayout( new GridBagLayout() ); 
		_specsPanel.add( _typePanel );
		
		y = 0;

		// units label
		_labelUnits = new JLabel( "Units:" );
		_labelUnits.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		_labelUnits.setForeground( new Color(0) );
		GridBagConstraints gbc5 = new GridBagConstraints();
		gbc5.gridx = 0; //column
		gbc5.gridy = y; //row
		gbc5.fill = GridBagConstraints.NONE;
		// The 16-pixel left inset separates the units and type column from the time column.
		gbc5.insets = new Insets( 0, 16, 0, 0 );
    	_typePanel.add( _labelUnits, gbc5 );

		// units text box
		_unitsTextField = new JTextField();
		_unitsTextField.setToolTipText("Data units (e.g., FEET)");
		_unitsTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		_unitsTextField.setForeground(new Color(0));
		_unitsTextField.setMargin(new Insets( 0, 2, 0, 0 ));

		gbc = new GridBagConstraints();
		gbc.gridx = 1; //column
		gbc.gridy = y; //row
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 0, 5, 0, 0 );
		gbc.ipady = 0;
		_typePanel.add( _unitsTextField, gbc );

		++y;

		// type label
		_labelType = new JLabel( "Type:" );
		_labelType.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		_labelType.setForeground( new Color(0) );
		GridBagConstraints gbc6 = new GridBagConstraints();
		gbc6.gridx = 0; //column
		gbc6.gridy = y; //row
		gbc6.fill = GridBagConstraints.NONE;
		gbc6.insets = new Insets( 10, 16, 0, 0 );
		_typePanel.add( _labelType, gbc6 );

		// type combo box
		String[] types = { "PER-AVER", "PER-CUM", "INST-VAL", "INST-CUM" };
		_typeComboBox = new JComboBox( types );
		// The default must match one of the entries above, or it is not selected.
		_typeComboBox.setSelectedItem("INST-VAL"); // default
		_typeComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
		_typeComboBox.setForeground(new Color(0));
		_typeComboBox.setBackground( Color.white );

		gbc = new GridBagConstraints();
		gbc.gridx = 1; //column
		gbc.gridy = y; //row
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 10, 5, 0, 0 );
		gbc.ipadx = 0;
		gbc.ipady = 0;
		_typePanel.add( _typeComboBox, gbc );
	}


}
