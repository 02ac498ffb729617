/*
 * Edits threshold color bars for one data set in either regular or cumulative mode. For each mode
 * it keeps the stored settings in memory: a default string, a group name/color vector pair, a
 * parameter name/color vector pair and the data set's own colors. loadColors fills these from the
 * location set's two hashtables, whose keys are "default", "p=" plus a parameter name, or a group
 * name. The NameSelectionPanel picks the setting; the setTo methods load it through setTable, and
 * checkModified copies the table back into the setting named by _previousSelection and flags it in
 * _modified. save then writes every flagged setting and the data set's assignment for the current
 * mode.
 */
package hec.dssmapgui.client;

import hec.heclib.util.ColorBase;
import hec.model.TSLocationSet;
import hec.model.TsDataSetName;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * A dialog containing a color table.
 */
public class ThresholdColorBarEditor extends RmaJDialog {

	public ThresholdColorBarEditor(TSNodeDataSetProperties owner,
	boolean isCumulative, 
	String glyphName, 
	TsDataSetName dataSetName){
		super(owner);
		_parent = owner;
		_activeDataSetName = dataSetName;
		setTitle("Threshold Color Bar Editor for " + glyphName);
		// build must run first because setMode and loadColors use the radio buttons and name panel
		// it creates. setMode runs before loadColors, so the combo already wraps the name vectors
		// that loadColors then fills.
		build();
		setMode(isCumulative);
		loadColors();
	}

	protected void build(){
		Container pane = getContentPane();
		pane.setLayout(new GridBagLayout());

		addMenu();
		_colorTablePanel = new ColorEditorTablePanel("Lower Limit (excluding)", "Upper Limit (including)",true);
		_colorTablePanel.setLeftColumnCentered(true);
		_colorTablePanel.setThresholdEditor(true);

		JLabel dsLabel = new JLabel("Data Set:  " + _activeDataSetName.getDisplayName());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 0.0; 
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new java.awt.Insets(12,20,0,20);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pane.add(dsLabel,gbc);

		JPanel tsPanel = new JPanel(new GridLayout(1,2));
		tsPanel.setBorder(BorderFactory.createTitledBorder("Color Bar Type"));
		gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new java.awt.Insets(12,20,5,20);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		pane.add(tsPanel,gbc);
		
		_regularRB = new JRadioButton("Regular Threshold");
		_cumulativeRB = new JRadioButton("Cumulative Threshold");
		tsPanel.add(_regularRB,0);
		tsPanel.add(_cumulativeRB,1);
		ButtonGroup bg = new ButtonGroup();
		bg.add(_regularRB);
		bg.add(_cumulativeRB);
		_regularRB.setSelected(true);
		_regularRB.addActionListener(new RegularCumulativeButtonListener(this));
		_cumulativeRB.addActionListener(new RegularCumulativeMenuListener(this));

		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0; 
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = new java.awt.Insets(15,20,12,20);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		pane.add(_colorTablePanel,gbc);

		// While this constructor runs, _nameSelectionPanel is still null, so the displayColorTable
		// call it triggers returns at once; loadColors fills the table later.
		_nameSelectionPanel = new NameSelectionPanel(this, _activeDataSetName.getDisplayName(), true);
		gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.weighty = 0.0; 
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.insets = new java.awt.Insets(15,20,12,20);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		pane.add(_nameSelectionPanel,gbc);

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		cmdPanel.setApplyAlwaysOn(true);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(2,2,2,2);
		((GridBagLayout)pane.getLayout()).setConstraints(cmdPanel,gbc);
		pane.add(cmdPanel);
		cmdPanel.addCmdPanelListener(new EditorButtonCmdListener(this));

	}

	/**
	 * Decodes an assignment or color string. "default" in any case selects the default, and a "p="
	 * prefix names a parameter. More than two comma-separated parts are the data set's own colors,
	 * and anything else non-empty is a group name. For example, a,b,c splits into three parts and
	 * is loaded as colors, while a,b or a single word is looked up as a group; null and "" reach
	 * setToNone.
	 */
	protected void setCurrent( String currentSettings ){
		if( currentSettings == null )currentSettings = ""; // converts null strings to blank for consistency
		if( currentSettings.equalsIgnoreCase( "default" ) ) setToDefault();
		else if( currentSettings.startsWith( "p=" ) ) setToParameter( currentSettings.substring( 2 ) );
		else if( currentSettings.length() > 0 ){
			// test for "named" color bar group vs. local definition by number of elements split off from commas
			if( currentSettings.split( "," ).length > 2 ) setLocal( currentSettings );
			else setToGroup( currentSettings );
		}
		else setToNone();
	}

	public boolean isCumulative(){
		return _cumulativeRB.isSelected();
	}

	/**
	 * setSelected fires no action listeners, so this changes the mode without the panel rebuild
	 * done in regularCumulativeSelected. It only rebinds the name panel's combo.
	 */
	public void setMode( boolean cumulative ){
		if (cumulative) _cumulativeRB.setSelected( true );
		else _regularRB.setSelected(true);
		_nameSelectionPanel.setMode( cumulative );
	}

	/**
	 * Replaces the name panel after a mode change. The outgoing panel's choice is saved under that
	 * panel's own mode, so switching back can restore it. The new panel's constructor runs
	 * buttonSelected while _nameSelectionPanel still holds the old panel, so a changed table is
	 * stored under the mode just left.
	 */
	protected void regularCumulativeSelected(){
		int nextSelection;
		if( _nameSelectionPanel != null ){
			if( _nameSelectionPanel.isCumulative() ) _previousCumSelection = _nameSelectionPanel.getSelectedType();
			else _previousRegSelection = _nameSelectionPanel.getSelectedType();
			getContentPane().remove( _nameSelectionPanel );
		}

		_nameSelectionPanel = new NameSelectionPanel( 
		this,
		_activeDataSetName.getDisplayName(), 
		true );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.insets = new java.awt.Insets( 15, 20, 12, 20 );
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(_nameSelectionPanel, gbc);
		
		_nameSelectionPanel.setMode( isCumulative() );
		// The stored entries were read once by the constructor, so only the label and the
		// data set's assignment for this mode are set here.
		_nameSelectionPanel.paramLabel.setText( _activeDataSetName.getParameter() );
		_previousSelection = THIS_ICON;
		selectAssignedColors();
		if( isCumulative() ) nextSelection = _previousCumSelection;
		else nextSelection = _previousRegSelection;
		// -1 means no choice has been saved for this mode yet. In that case the selection set
		// up above is kept.
		if( nextSelection > -1 && nextSelection != _nameSelectionPanel.getSelectedType() ){
			_nameSelectionPanel.setSelectedType( nextSelection, "" );
			displayColorTable();
		}
	}


	
	/**
	 * Unlike the other setTo methods, this loads the data set's own colors without changing the
	 * panel selection.
	 */
	protected void setToThis(){
		if( isCumulative() ) setTable( _cumThisIconColors );
		else setTable( _regThisIconColors );
	}

	protected void setToDefault(){
		_nameSelectionPanel.setSelectedType( DEFAULT, "" );
		if( isCumulative() ) setTable( _cumDefaultColors );
		else setTable( _regDefaultColors );
	}

	/**
	 * Searches the current mode's parallel vectors for an exact name match. On a match it loads
	 * that color string and selects Parameter with the name. With no match nothing changes, the
	 * previous table stays on screen, and false is returned.
	 */
	protected boolean setToParameter( String paramName ){
		boolean found = false;
		if( isCumulative() ){
			for( int i=0; i < _cumParamNames.size(); i++ ){
				if( paramName.equals( (String) _cumParamNames.elementAt( i ) ) ){
					found = true;
					setTable( (String) _cumParamColors.elementAt( i ) );    
					break;
				}
			}
		}
		else {
			for( int i=0; i < _regParamNames.size(); i++ ){
				if( paramName.equals( (String) _regParamNames.elementAt( i ) ) ){
					found = true;
					setTable( (String) _regParamColors.elementAt( i ) );    
					break;
				}
			}
		}
		if( found )_nameSelectionPanel.setSelectedType( PARAMETER, paramName );
		return found;
	}

	/**
	 * Does the same lookup as setToParameter over the group vectors. Group names must match
	 * exactly, case included, unlike the "default" key.
	 */
	protected boolean setToGroup( String name ){
		boolean found = false;
		if( isCumulative() ){
			for( int i=0; i < _cumSettingNames.size(); i++ ){
				if( name.equals( (String) _cumSettingNames.elementAt( i ) ) ){
					found = true;
					setTable( (String) _cumSettingColors.elementAt( i ) );    
					break;
				}
			}
		}
		else {
			for( int i=0; i < _regSettingNames.size(); i++ ){
				if( name.equals( (String) _regSettingNames.elementAt( i ) ) ){
					found = true;
					setTable( (String) _regSettingColors.elementAt( i ) );    
					break;
				}
			}
		}
		if( found )_nameSelectionPanel.setSelectedType( GROUP, name );
		return found;
	}

	protected void setLocal( String colorParams ){
		_nameSelectionPanel.setSelectedType( THIS_ICON, "" );
		setTable( colorParams );
	}

	/**
	 * The empty string makes setTable build its placeholder rows.
	 */
	protected void setToNone(){
		setTable( "" );
		_nameSelectionPanel.setSelectedType( THIS_ICON, "" );
	}

	/**
	 * parseSettingsString fills labels and colors. With at least two labels, each row's upper
	 * limit is the next label, the first lower limit becomes "<" and the last upper limit ">". For
	 * labels a, b, c the rows are (<, b), (b, c) and (c, >). Fewer than two labels, an empty
	 * string included, gives three light-gray placeholder rows with zero limits and marks the
	 * table new, which buttonSelected reads.
	 */
	protected void setTable( String colorParams ){
		Vector labels = new Vector();
		Vector numbers = new Vector();
		Vector colors = new Vector();
		ColorBase.parseSettingsString( colorParams, labels, colors, true );
		if( labels.size() > 1 ){
			for( int i = 0; i < labels.size() - 1; i++){
				numbers.add( labels.elementAt( i+1 ) );
			}
			labels.setElementAt("<", 0);
			numbers.add(">");
			_colorTablePanel.setNewTable( false );
		}
		else {
			labels.removeAllElements();
			numbers.removeAllElements();
			colors.removeAllElements();
			labels.add("<");
			labels.add("0");
			labels.add("0");
			numbers.add("0");
			numbers.add("0");
			numbers.add(">");
			colors.add( Color.lightGray );
			colors.add( Color.lightGray );
			colors.add( Color.lightGray );
			_colorTablePanel.setNewTable( true );
		}
		this.invalidate();
		_colorTablePanel.setParameters(labels, numbers, colors);    
		this.validate();
		this.repaint();
	}

	/**
	 * Each menu item gets its own listener object holding this editor.
	 */
	public void addMenu(){
		//Create the menu bar.
		JMenuBar menuBar = new JMenuBar();

		//Build the first menu.
		JMenu menu = new JMenu("File");
		menuBar.add(menu);

		JMenuItem openMenuItem = new JMenuItem("Open...");
		openMenuItem.addActionListener(new OpenThresholdsListener(this));
		menu.add(openMenuItem);

		JMenuItem newMenuItem = new JMenuItem("New");
		newMenuItem.addActionListener(new ClearTableListener(this));
		menu.add(newMenuItem);

		JMenuItem saveMenuItem = new JMenuItem("Save");
		saveMenuItem.addActionListener(new SaveListener(this));
		menu.add(saveMenuItem);

		// Separator
		menu.addSeparator();

		JMenuItem cancelMenuItem = new JMenuItem("Cancel");
		cancelMenuItem.addActionListener(new CancelButtonListener(this));
		menu.add(cancelMenuItem);

		JMenu editMenu = new JMenu("Edit");
		menuBar.add(editMenu);

		JMenuItem insertRowMenuItem = new JMenuItem("Insert Row");
		insertRowMenuItem.addActionListener(new InsertRowButtonListener(this));
		editMenu.add(insertRowMenuItem);

		JMenuItem deleteRowMenuItem = new JMenuItem("Delete Row");
		deleteRowMenuItem.addActionListener(new DeleteRowButtonListener(this));
		editMenu.add(deleteRowMenuItem);

		//Add the menu bar to the editor.
		this.setJMenuBar(menuBar);

	}

	/**
	 * A null from getColorParams means the table was rejected with a warning, so the dialog stays
	 * open. save repeats that check itself.
	 */
	void saveAndClose(){
		if( getColorParams() == null ) return;
		save();
		cancel();
	}

	/**
	 * Sizes the dialog from the table's size plus 140 wide and 400 high for the other panels. It
	 * is centred on the parent only when the parent has a width.
	 */
	@Override
	public void setVisible( boolean tf ){
		if( tf ){
			Dimension size = _colorTablePanel.getTableSize();
			size.height += 400;
			size.width += 140;
			setSize( size );
			Rectangle parentSize = getParent().getBounds();
			Rectangle mySize = getBounds();
			if( parentSize.width > 0 ){
				// For a parent at x 100 that is 800 wide and a dialog 500 wide, x = 100 + (800 −
				// 500) / 2 = 250.
				int x = parentSize.x + (parentSize.width - mySize.width)/2;
				int y = parentSize.y + (parentSize.height - mySize.height)/2;
				setLocation( x, y );
			}
		}
		super.setVisible(tf);
	}

	/**
	 * Shows a second dialog whose temporary name panel has no New/Delete buttons. Building that
	 * panel runs its buttonSelected, which may store pending edits and sets _previousSelection to
	 * NONE. _openThreasdholdOk is cleared before the dialog opens and read after setVisible
	 * returns. Only when it is true are the picked type and name copied to the main panel and the
	 * table redisplayed.
	 */
	protected void openThresholds(){
		RmaJDialog sfd = new RmaJDialog(this, "Open Threshold Color Bar Settings", true);

		Container pane = sfd.getContentPane();
		pane.setLayout( new GridBagLayout() );
		
		final NameSelectionPanel npTemp = new NameSelectionPanel( this, _activeDataSetName.getDisplayName(), false );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		pane.add( npTemp, gbc );

		JPanel ok = new JPanel();
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		pane.add( ok, gbc );

		_openThreasdholdOk = false;

		ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);

		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2,2,2,2);

		pane.add( cmd, gbc );
		cmd.addCmdPanelListener(new ThresholdDialogButtonCmdListener(this, sfd ) );
		// The temporary panel's mode is left at its initial false, so its combo is bound to the
		// regular group names.
		loadNamePanel(npTemp);
		sfd.setSize( 400, 300 );
		sfd.getSnapToDefaultSize();
		sfd.setVisible(true);

		if( !_openThreasdholdOk )return;

		int type = npTemp.getSelectedType();
		String name = "";
		if( type == GROUP ) name = npTemp.getGroupName();
		else if( type == PARAMETER ) name = npTemp.getParameterName();
		_nameSelectionPanel.setSelectedType( type, name );
		displayColorTable();
	}


	/**
	 * Each key is sorted by kind: "default" in any case, a "p=" prefix that is stripped before
	 * storing, or otherwise a group name. Hashtable order decides the vector order, but each name
	 * and its colors are added together and keep the same index. The vectors are appended to
	 * without clearing.
	 */
	protected void loadColors(){
		_tsLocationSet = _parent.getGlyph().getTSLocationSet();

		// get thresholds colors as "stored" in the glyph
		Hashtable allColors = _tsLocationSet.getThresholdColors();
		Hashtable cumAllColors = _tsLocationSet.getCumThresholdColors();
		Enumeration settings = allColors.keys();

		// break out various group settings
		String name;
		String colorString;
		while( settings.hasMoreElements() ){
			name = (String) settings.nextElement();
			colorString = (String) allColors.get( name );
			if( name.equalsIgnoreCase( "default" ) ) _regDefaultColors = colorString;
			else if (name.startsWith( "p=" ) ){
				_regParamNames.add( name.substring( 2 ) );
				_regParamColors.add( colorString );
			}
			else {
				_regSettingNames.add( name );
				_regSettingColors.add( colorString );
			}
		}
		settings = cumAllColors.keys();
		// break out various cumulative settings
		while( settings.hasMoreElements() ){
			name = (String) settings.nextElement();
			colorString = (String) cumAllColors.get( name );
			if( name.equalsIgnoreCase( "default" ) ) _cumDefaultColors = colorString;
			else if (name.startsWith( "p=" ) ){
				_cumParamNames.add( name.substring( 2 ) );
				_cumParamColors.add( colorString );
			}
			else {
				_cumSettingNames.add( name );
				_cumSettingColors.add( colorString );
			}
		}

		// set name of parameter
		_nameSelectionPanel.paramLabel.setText( _activeDataSetName.getParameter() );
		// load up values "dedicated" to each tsnode
		_regThisIconColors = _activeDataSetName.thresholdColors;
		_cumThisIconColors = _activeDataSetName.cumulativeThresholdColors;

		_previousSelection = THIS_ICON;
		// Nothing loaded has been edited yet, so no setting is flagged for saving.
		for( int i = 0; i < _modified.length; i++ ) _modified[ i ] = false;
		selectAssignedColors();
	}

	/** Selects the data set's own assignment (its colors, the default, a parameter or a group) for the current mode. */
	protected void selectAssignedColors(){
		// A null or empty assignment name means the data set uses its own colors, which setCurrent
		// decodes. A group or parameter that is not found leaves the table unchanged.
		if( isCumulative() ){
			if( _activeDataSetName.cumulativeThresholdName == null || _activeDataSetName.cumulativeThresholdName.length() == 0 ) setCurrent( _cumThisIconColors );
			else if( _activeDataSetName.cumulativeThresholdName.equalsIgnoreCase( "default" ) ) setToDefault();
			else if( _activeDataSetName.cumulativeThresholdName.startsWith( "p=" ) )setToParameter( _activeDataSetName.cumulativeThresholdName.substring( 2 ) );
			else setToGroup( _activeDataSetName.cumulativeThresholdName );
		}
		else {
			if( _activeDataSetName.thresholdName == null || _activeDataSetName.thresholdName.length() == 0 ) setCurrent( _regThisIconColors );
			else if( _activeDataSetName.thresholdName.equalsIgnoreCase( "default" ) ) setToDefault();
			else if( _activeDataSetName.thresholdName.startsWith( "p=" ) ) setToParameter( _activeDataSetName.thresholdName.substring( 2 ) );
			else setToGroup( _activeDataSetName.thresholdName );
		}
	}

	protected void loadNamePanel(NameSelectionPanel npTemp){
		npTemp.setSettingNames(_regSettingNames, _cumSettingNames);
	}

	/**
	 * Returns early while the first name panel is being built. NONE matches no branch and leaves
	 * the table as it is.
	 */
	protected void displayColorTable(){
		if (_nameSelectionPanel == null) return;
		int type = _nameSelectionPanel.getSelectedType();
		if (type == THIS_ICON)setToThis();
		else if (type == GROUP)setToGroup(_nameSelectionPanel.getGroupName());
		else if (type == PARAMETER)setToParameter(_nameSelectionPanel.getParameterName());
		else if (type == DEFAULT)setToDefault();
	}

	/**
	 * Stores the table into the setting that _previousSelection says it holds, using the name
	 * panel's mode, and sets that setting's _modified flag. A group or parameter name not yet
	 * stored is appended with its colors. Nothing is stored when getColorParams rejects the table
	 * or when _previousSelection is NONE.
	 */
	protected void checkModified(){
		if( _colorTablePanel == null )return;
		_colorTablePanel.stopEditing();
		String params = getColorParams(); 
		if( params == null )return;

		// The name panel's mode, not the radio button's: while the mode is being switched the
		// table still holds the tables of the mode just left.
		if( _nameSelectionPanel.isCumulative() ){
			if( _previousSelection == THIS_ICON ){
				_cumThisIconColors = params;
				_modified[4] = true;
			}
			else if( _previousSelection == GROUP ){
				String name = _nameSelectionPanel.getGroupName();
				int id = _cumSettingNames.indexOf( name );
				if( id > -1 ) _cumSettingColors.setElementAt( params, id );
				else{
					_cumSettingNames.add( name );
					_cumSettingColors.add( params );
				}
				_modified[5] = true;
			}
			else if( _previousSelection == PARAMETER ){
				String name = _nameSelectionPanel.getParameterName();
				int id = _cumParamNames.indexOf( name );
				if( id > -1 ) _cumParamColors.setElementAt( params, id );
				else{
					_cumParamNames.add( name );
					_cumParamColors.add( params );
				}
				_modified[6] = true;
			}
			else if( _previousSelection == DEFAULT ){
				_cumDefaultColors = params;
				_modified[7] = true;
			}
		}
		else{
			if( _previousSelection == THIS_ICON ){
				_regThisIconColors = params;
				_modified[0] = true;
			}
			else if( _previousSelection == GROUP ){
				String name = _nameSelectionPanel.getGroupName();
				int id = _regSettingNames.indexOf( name );
				if( id > -1 ){
					// Covers a names vector longer than its colors vector: the colors are appended
					// rather than set past the end.
					if( id >= _regSettingColors.size() )_regSettingColors.add( params );
					else _regSettingColors.setElementAt( params, id );
				}
				else{
					_regSettingNames.add( name );
					_regSettingColors.add( params );
				}
				_modified[1] = true;
			}
			else if( _previousSelection == PARAMETER ){
				String name = _nameSelectionPanel.getParameterName();
				int id = _regParamNames.indexOf( name );
				if( id > -1 ) _regParamColors.setElementAt( params, id );
				else{
					_regParamNames.add( name );
					_regParamColors.add( params );
				}
				_modified[2] = true;
			}
			else if( _previousSelection == DEFAULT ){
				_regDefaultColors = params;
				_modified[3] = true;
			}
		}
	}

	/**
	 * Worked case: regular mode with group G chosen. _previousSelection becomes GROUP,
	 * checkModified writes the table into G's entry and sets _modified[1]. The data set's name and
	 * own colors are cleared, every regular group is written, and the name becomes G. _modified is
	 * never reset here, so each save rewrites every setting edited since loading.
	 */
	protected void save(){
		// sanity check that all the data is up to date in the table
		int type = _nameSelectionPanel.getSelectedType();
		_previousSelection = type;
		if( getColorParams() == null ) return;
		checkModified();
		
		if( isCumulative() ){
			_parent.setCumulativeThresholdName( null );
			// With THIS_ICON the own colors are kept and written back through _modified[0] or
			// _modified[4].
			if( type != THIS_ICON )_parent.setCumulativeThresholdColors( null );
		}
		else {
			_parent.setThresholdName( null );
			if( type != THIS_ICON )_parent.setThresholdColors( null );
		}


		if( _modified[0] ) _parent.setThresholdColors( _regThisIconColors );
		if( _modified[1] ){
			for( int i = 0; i < _regSettingNames.size(); i++ ) 
			_tsLocationSet.setThresholdColors( _regSettingNames.elementAt( i ).toString(), _regSettingColors.elementAt( i ).toString() );
			if( type == GROUP && !isCumulative() ){
				String groupName = _nameSelectionPanel.getGroupName();
				_parent.setThresholdName( groupName );
			}
		}
		if( _modified[2] ){
			for( int i = 0; i < _regParamNames.size(); i++ ) 
			_tsLocationSet.setThresholdColors( "p=" + _regParamNames.elementAt( i ).toString(), _regParamColors.elementAt( i ).toString() );
			// The key comes from the data set's own parameter, not from the label text.
			if( type == PARAMETER && !isCumulative() )_parent.setThresholdName( "p=" + _activeDataSetName.getParameter() );
		}
		if( _modified[3] ){
			_tsLocationSet.setThresholdColors( "default", _regDefaultColors );
			if( type == DEFAULT && !isCumulative() )_parent.setThresholdName( "default" );
		}
		if( _modified[4] ) _parent.setCumulativeThresholdColors( _cumThisIconColors );
		if( _modified[5] ){
			for( int i = 0; i < _cumSettingNames.size(); i++ ) 
			_tsLocationSet.setCumulativeThresholdColors( _cumSettingNames.elementAt( i ).toString(), _cumSettingColors.elementAt( i ).toString() );
			if( type == GROUP && isCumulative() ){
				String groupName = _nameSelectionPanel.getGroupName();
				_parent.setCumulativeThresholdName( groupName );
			}
		}
		if( _modified[6] ){
			for( int i = 0; i < _cumParamNames.size(); i++ ) 
			_tsLocationSet.setCumulativeThresholdColors( "p=" + _cumParamNames.elementAt( i ).toString(), _cumParamColors.elementAt( i ).toString() );
			if( type == PARAMETER && isCumulative() )_parent.setCumulativeThresholdName( "p=" + _activeDataSetName.getParameter() );
		}
		if( _modified[7] ){
			_tsLocationSet.setCumulativeThresholdColors( "default", _cumDefaultColors );
			if( type == DEFAULT && isCumulative() )_parent.setCumulativeThresholdName( "default" );
		}
	}


	/**
	 * Removes the chosen setting for the current mode and returns 0, or -1 when nothing is
	 * selected. Own colors are cleared through _parent. Other kinds are removed by key from a
	 * freshly fetched location set and from the in-memory copies. When the data set was assigned
	 * to what is removed, its own colors string is emptied too; for parameters, any "p="
	 * assignment counts.
	 */
	protected int delete(){
		int type = _nameSelectionPanel.getSelectedType();
		
		if( isCumulative() ){
			if (type == THIS_ICON){
				_parent.setCumulativeThresholdColors( null );
				_cumThisIconColors = "";
				_modified[4] = true;
			}
			else {       
				_tsLocationSet = _parent.getGlyph().getTSLocationSet();
		
				if( type == GROUP ){
					String name = _nameSelectionPanel.getGroupName();
					_tsLocationSet.removeCumulativeThresholdColors( name );
					// The group combo shares the name vector and removes the name itself.
					int id = _cumSettingNames.indexOf( name );
					// Only the colour entry is removed here, found by the name's index, which must
					// still be in the vector for the lookup to work.
					if( id > -1 && id < _cumSettingColors.size() )_cumSettingColors.remove( id );
					_modified[5] = true;
					if( name.equalsIgnoreCase( _activeDataSetName.cumulativeThresholdName ) )_cumThisIconColors = "";
				}
				else if( type == PARAMETER ){
					String name = _nameSelectionPanel.getParameterName();
					_tsLocationSet.removeCumulativeThresholdColors( "p=" + name );
					int id = _cumParamNames.indexOf( name );
					if( id > -1 ){
						_cumParamNames.remove( id );
						_cumParamColors.remove( id );
						_modified[6] = true;
						if( _activeDataSetName.cumulativeThresholdName != null && _activeDataSetName.cumulativeThresholdName.startsWith( "p=" ) )_cumThisIconColors = "";
					}
				}
				else if( type == DEFAULT ){
					_tsLocationSet.removeCumulativeThresholdColors( "default" );
					_cumDefaultColors = "";
					_modified[7] = true;
					if( "default".equalsIgnoreCase( _activeDataSetName.cumulativeThresholdName ) )_cumThisIconColors = "";
				}
				else return -1;
			}
		}
		else{
			if (type == THIS_ICON){
				_parent.setThresholdColors( null );
				_regThisIconColors = "";
				_modified[0] = true;
			}
			else {
				_tsLocationSet = _parent.getGlyph().getTSLocationSet();
		
				if( type == GROUP ){
					String name = _nameSelectionPanel.getGroupName();
					_tsLocationSet.removeThresholdColors( name );
					// The group combo shares the name vector and removes the name itself.
					int id = _regSettingNames.indexOf( name );
					if( id > -1 && id < _regSettingColors.size() )_regSettingColors.remove( id );
					_modified[1] = true;
					if( name.equalsIgnoreCase( _activeDataSetName.thresholdName ) )_regThisIconColors = "";
				}
				else if( type == PARAMETER ){
					String name = _nameSelectionPanel.getParameterName();
					_tsLocationSet.removeThresholdColors( "p=" + name );
					int id = _regParamNames.indexOf( name );
					if( id > -1 ){
						_regParamNames.remove( id );
						_regParamColors.remove( id );
						_modified[2] = true;
						if( _activeDataSetName.thresholdName != null && _activeDataSetName.thresholdName.startsWith( "p=" ) )_regThisIconColors = "";
					}
				}
				else if( type == DEFAULT ){
					_tsLocationSet.removeThresholdColors( "default" );
					_regDefaultColors = "";
					_modified[3] = true;
					if( "default".equalsIgnoreCase( _activeDataSetName.thresholdName ) )_regThisIconColors = "";
				}
				else return -1;
			}
		}    
		return 0;
	}
	
	/**
	 * Hides and releases the dialog without saving; always returns true.
	 */
	public boolean cancel(){       
		setVisible( false );
		dispose();
		return true;
	}
	
	
	/**
	 * Returns "" when there is no table. After a warning it returns null when there are fewer than
	 * two rows or a value does not parse as a double. The first pair reuses the second row's
	 * number, so the first row's own value is never checked. Numbers (x, 5, 10) with colors (c0,
	 * c1, c2) give 5,c0,5,c1,10,c2.
	 */
	protected String getColorParams(){
		try{
			if( _colorTablePanel == null ) return "";
		} catch( Exception e ){throw e;}    
		
		_colorTablePanel.stopEditing();
		Vector numbers = new Vector();
		Vector colors = new Vector();
		try{
			_colorTablePanel.getSelections(numbers,colors);
			if (numbers.size() < 2){
				JOptionPane.showMessageDialog(_parent,"No entries in threshold color bar table." ,"",JOptionPane.WARNING_MESSAGE);
				return null;
			}
		} catch(Exception e){throw e;}        
		
		String number;
		String colorCode;
		String output;  
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < numbers.size(); i++){
			if (i == 0) number = (String) numbers.elementAt(1);
			else number = (String) numbers.elementAt(i);
			try{
				//Test numerical values
				Double.valueOf(number);
			} catch (Exception e){
				output = "Invalid number in row " + (i+1) 
				+ "\nNumber: " + number;
				System.out.println(output);
				JOptionPane.showMessageDialog(_parent,output ,"",JOptionPane.WARNING_MESSAGE);
				return null;
			}
			try{
				colorCode = (String) colors.elementAt(i);
				buf.append( number );
				buf.append( "," );
				buf.append( colorCode );
				buf.append( "," );
			}
			catch( Exception e ){throw e;}
		}
		// get rid of last comma
		try{
			// Drops the trailing comma left after the last pair.
			if( buf.length()>1) buf.deleteCharAt( buf.length() - 1 );
		}catch(Exception e){throw e;}
		
		return buf.toString();
	}

	//=========================================================================
	//
	// Variables
	//
	//=========================================================================
	protected TSNodeDataSetProperties _parent;
	protected ColorEditorTablePanel _colorTablePanel;
	/**
	 * Fetched from the parent's glyph in loadColors and again in delete.
	 */
	protected TSLocationSet _tsLocationSet = null;

	NameSelectionPanel _nameSelectionPanel;

	/**
	 * Selection types shared with NameSelectionPanel; NONE means no choice is selected.
	 */
	public static final int NONE = 0;
	public static final int THIS_ICON = 1;
	public static final int GROUP = 2;
	public static final int PARAMETER = 3;
	public static final int DEFAULT = 4;

	/**
	 * Color strings for the default and for the data set's own colors in each mode. An empty
	 * string makes setTable show placeholder rows.
	 */
	protected String _regDefaultColors = "";
	protected String _cumDefaultColors = "";
	protected String _regThisIconColors = "";
	protected String _cumThisIconColors = "";

	/**
	 * Group names paired by index with their color strings, one pair per mode. The current mode's
	 * names vector also backs the group combo.
	 */
	protected Vector _regSettingNames = new Vector();
	protected Vector _regSettingColors = new Vector();
	protected Vector _cumSettingNames = new Vector();
	protected Vector _cumSettingColors = new Vector();
	/**
	 * Parameter names are kept without the "p=" prefix and paired by index with their color
	 * strings.
	 */
	protected Vector _regParamNames = new Vector();
	protected Vector _regParamColors = new Vector();
	protected Vector _cumParamNames = new Vector();
	protected Vector _cumParamColors = new Vector();
	/**
	 * Marks which settings save must write. Indices 0–3 are regular own colors, group, parameter
	 * and default; 4–7 are the same for cumulative.
	 */
	protected boolean[] _modified = new boolean[8];

	/**
	 * The setting the table currently holds, which checkModified uses as the target for edits.
	 */
	protected int _previousSelection = -1;
	/**
	 * The last choice for each mode, kept across mode switches; -1 until one is saved.
	 */
	protected int _previousRegSelection = -1;
	protected int _previousCumSelection = -1;

	/**
	 * Cleared before the open dialog is shown and read after it closes.
	 */
	protected boolean _openThreasdholdOk = false;

	protected TsDataSetName _activeDataSetName;
	protected JRadioButton _regularRB;			// for reg & cum
	protected JRadioButton _cumulativeRB;		// thresholds
	
}
