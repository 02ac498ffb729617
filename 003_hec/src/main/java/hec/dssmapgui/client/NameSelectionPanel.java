/*
 * Lets the user choose which stored threshold color setting the owning editor's table shows and
 * edits: the data set's own colors, a parameter setting, a named group or the global default. The
 * four radio buttons form one exclusive group. buttonSelected turns the current choice into a
 * selection type, enables the combo and the New/Delete buttons to suit it, records the type in the
 * owner's _previousSelection and asks the owner to redisplay the table. The group combo is backed
 * by one of the owner's name vectors, picked by the regular or cumulative mode, so adding or
 * removing a combo item changes that vector too.
 */
package hec.dssmapgui.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.ButtonCmdPanel;

/**
 * A panel asking for name of the color bar setting.
 */
public class NameSelectionPanel extends JPanel{
	//=========================================================================
	//
	// Constructors
	//
	//=========================================================================

	public NameSelectionPanel( ThresholdColorBarEditor owner,String dataSetName , boolean showCmdButtons ){
		super();
		this.owner = owner;
		this.dataSetName = dataSetName;
		build( showCmdButtons );
		// buttonSelected runs inside the constructor, so the owner's _colorTablePanel must already
		// exist. The owner's _nameSelectionPanel does not refer to this panel yet, so the owner's
		// displayColorTable call works on the earlier panel, or returns when there is none.
		buttonSelected();
	}

	/**
	 * Lays the panel out as one column inside mainPanel. Row 0 holds the local button. Rows 1–2
	 * hold a sub-panel with the parameter button beside its label and the group button beside its
	 * combo. Row 3 holds the default button, row 4 an empty filler that takes the spare height,
	 * and row 5 the New/Delete buttons when showCmdPanel is true.
	 */
	protected void build( boolean showCmdPanel ){
		setBorder( BorderFactory.createTitledBorder( "Applies to:" ) );
		setLayout( new GridBagLayout() );

		JPanel mainPanel = new JPanel( new GridBagLayout() );

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0; 
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 4;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		add( mainPanel, gbc );


		localButton = new JRadioButton("This Data Set Only - " + dataSetName);
		parameterButton = new JRadioButton("Parameter");
		groupButton = new JRadioButton("Group");
		defaultButton = new JRadioButton("Global Default (all other unassigned icons)");
		groupCombo = new JComboBox();
		paramLabel = new JLabel(); // to get spacing with no parameter showing, gets set as updated
		
		// add components to this panel
		GridBagConstraints bConst = new GridBagConstraints();
		bConst.gridx = 0;
		bConst.gridy = 0;
		bConst.weightx = 1.0;
		bConst.anchor = GridBagConstraints.WEST;
		bConst.fill = GridBagConstraints.NONE;

		// first line is this data set only
		mainPanel.add( localButton, bConst );
		
		
		// next few lines are parameter and combo box
		JPanel panel = new JPanel( new GridBagLayout() );

		bConst = new GridBagConstraints();
		bConst.gridx = 0;
		bConst.gridy = 0;
		bConst.gridwidth = 1;
		bConst.anchor = GridBagConstraints.NORTHWEST;
		bConst.fill = GridBagConstraints.NONE;
		bConst.weightx = 0.0;
		bConst.weighty = 0.0;
		panel.add( parameterButton, bConst );
		
		bConst = new GridBagConstraints();
		bConst.gridx = 1;
		bConst.gridy = 0;
		bConst.gridwidth = 2;
		bConst.anchor = GridBagConstraints.NORTHWEST;
		bConst.fill = GridBagConstraints.HORIZONTAL;
		bConst.weightx = 1.0;
		bConst.weighty = 0.0;
		bConst.insets = new Insets( 4, 20, 0, 20 );
		panel.add( paramLabel, bConst );
		
		bConst = new GridBagConstraints();
		bConst.gridx = 3;
		bConst.gridy = 0;
		bConst.weightx = 0.3;
		bConst.weighty = 0.0;
		bConst.fill = GridBagConstraints.NONE;
		bConst.anchor = GridBagConstraints.EAST;
		panel.add( new JPanel(), bConst );		// spacer

		bConst = new GridBagConstraints();
		bConst.gridx = 0;
		bConst.gridy = 1;
		bConst.gridwidth = 1;
		bConst.anchor = GridBagConstraints.NORTHWEST;
		bConst.fill = GridBagConstraints.NONE;
		bConst.weightx = 0.0;
		bConst.weighty = 0.0;
		panel.add( groupButton, bConst );
		
		bConst = new GridBagConstraints();
		bConst.gridx = 1;
		bConst.gridy = 1;
		bConst.gridwidth = 2;
		bConst.anchor = GridBagConstraints.NORTHWEST;
		bConst.fill = GridBagConstraints.HORIZONTAL;
		bConst.weightx = 1.0;
		bConst.weighty = 0.0;
		bConst.insets = new Insets( 2, 20, 0, 20 );
		panel.add( groupCombo, bConst );
		
		bConst = new GridBagConstraints();
		bConst.gridx = 3;
		bConst.gridy = 1;
		bConst.weightx = 0.3;
		bConst.weighty = 0.0;
		bConst.fill = GridBagConstraints.NONE;
		bConst.anchor = GridBagConstraints.EAST;
		panel.add( new JPanel(), bConst );		// spacer

		// add this sub-panel to the main panel
		bConst = new GridBagConstraints();
		bConst.gridx = 0;
		bConst.gridy = 1;
		bConst.weightx = 1.0;
		bConst.gridheight = 2;
		bConst.anchor = GridBagConstraints.WEST;
		bConst.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add( panel, bConst );
		
		
		// next line is global default
		bConst = new GridBagConstraints();
		bConst.gridx = 0;
		bConst.gridy = 3;
		bConst.weightx = 1.0;
		bConst.anchor = GridBagConstraints.WEST;
		bConst.fill = GridBagConstraints.NONE;
		mainPanel.add( defaultButton, bConst );		
				
		
		// One ButtonGroup keeps the four choices exclusive. Each button gets its own listener
		// object holding this panel.
		ButtonGroup bgrp = new ButtonGroup();
		bgrp.add( defaultButton );
		bgrp.add( parameterButton );
		bgrp.add( groupButton );
		bgrp.add( localButton );
		defaultButton.addActionListener( new NameSelectionButtonListener( this ) );
		parameterButton.addActionListener( new NameSelectionPanelListener( this ) );
		groupButton.addActionListener( new NameSelectionActionListener( this ) );
		localButton.addActionListener( new NameSelectionSecondaryListener( this ) );
		
		JPanel temp = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		mainPanel.add( temp, gbc );		
		
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel( ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON );

		// New and Delete are the command panel's OK and Cancel buttons renamed, so each must be
		// fetched by its original label before setText changes it.
		newButton = cmdPanel.getButton( "OK" );
		newButton.setText( "New" );
		newButton.setMargin( new Insets( 2, 5, 2, 5 ) );
		
		deleteButton = cmdPanel.getButton( "Cancel" );
		deleteButton.setText( "Delete" );
		deleteButton.setMargin( new Insets( 2, 5, 2, 5 ) );
		
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new java.awt.Insets( 2, 2, 2, 2 );
		if( showCmdPanel )mainPanel.add( cmdPanel, gbc );
		cmdPanel.addCmdPanelListener( new NameSelectionButtonCmdListener( this ) );
		
	}
	
	/**
	 * Checks the buttons in a fixed order and returns the first one selected. With none selected,
	 * as right after construction, it returns NONE.
	 */
	public int getSelectedType(){
		if( localButton.isSelected() )return ThresholdColorBarEditor.THIS_ICON;
		if( groupButton.isSelected() )return ThresholdColorBarEditor.GROUP;
		if( parameterButton.isSelected() )return ThresholdColorBarEditor.PARAMETER;
		if( defaultButton.isSelected() )return ThresholdColorBarEditor.DEFAULT;
		return ThresholdColorBarEditor.NONE;
	}
	
	/**
	 * setSelected does not fire action events, so buttonSelected does not run and New/Delete keep
	 * their state. param must not be null for GROUP or PARAMETER. An empty param leaves the combo
	 * or label as it is, and the non-editable combo ignores a name it does not hold. NONE or any
	 * other value only disables the combo.
	 */
	public void setSelectedType( int selectedType, String param ){
		
		groupCombo.setEnabled( false );
		if( selectedType == ThresholdColorBarEditor.THIS_ICON ) this.localButton.setSelected( true );
		else if( selectedType == ThresholdColorBarEditor.GROUP ){
			this.groupButton.setSelected( true );
			if( param.length() > 0 )groupCombo.setSelectedItem( param );
			groupCombo.setEnabled( true );
		}
		
		else if( selectedType == ThresholdColorBarEditor.PARAMETER ){
			this.parameterButton.setSelected( true );
			if( param.length() > 0 )paramLabel.setText( param );
		}
		else if( selectedType == ThresholdColorBarEditor.DEFAULT ) this.defaultButton.setSelected( true );
	}

	/**
	 * The mode picks which of the owner's two name vectors backs the combo, so it must be set
	 * before group names are read.
	 */
	public void setMode( boolean isCumulative ){
		cumulativeMode = isCumulative;
		setSettingNames( owner._regSettingNames, owner._cumSettingNames );
	}
	public boolean isCumulative(){
		return cumulativeMode;
	}
	

	/**
	 * Pending table edits are stored first through checkModified, which reads the owner's
	 * _previousSelection, and only then is that field overwritten with the new choice. Delete is
	 * enabled for a group only when the combo has items, and always for a parameter. For local,
	 * default or none it is enabled only when the table was changed or holds loaded rather than
	 * placeholder rows.
	 */
	protected void buttonSelected(){
		
		if( owner._colorTablePanel.modified() ) owner.checkModified();
		groupCombo.setEnabled( false );
		newButton.setEnabled( false );
		deleteButton.setEnabled( false );
		// get current selection
		int currentSelection = getSelectedType();
		// change components for particular button
		if( currentSelection == ThresholdColorBarEditor.GROUP ){
			groupCombo.setEnabled( true );
			newButton.setEnabled( true );
			if( groupCombo.getItemCount() > 0 ) deleteButton.setEnabled( true );
		}
		else if( currentSelection == ThresholdColorBarEditor.PARAMETER ) deleteButton.setEnabled( true );
		else if( owner._colorTablePanel.modified() || !owner._colorTablePanel.isNewTable() ) deleteButton.setEnabled( true );
		owner._previousSelection = currentSelection;
		
		// show selected color table
		owner.displayColorTable(); 	
	}
	

	/**
	 * Acts only for the group choice; a cancelled dialog (null) or an empty name adds nothing.
	 * addItem also appends the name to the owner's shared name vector. A blank entry is therefore
	 * appended to the matching color vector, keeping names and colors at equal indices before the
	 * owner saves.
	 */
	protected void createSet(){
		if( getSelectedType() == ThresholdColorBarEditor.GROUP ){
			String name = JOptionPane.showInputDialog( this, "Enter group name:", "Create New Group", JOptionPane.PLAIN_MESSAGE );
			if( name != null ){
				if( name.length() > 0 ){
					groupCombo.addItem( name );
					groupCombo.setSelectedItem( name );
					if( cumulativeMode ) owner._cumSettingColors.add( "" );
					else owner._regSettingColors.add( "" );
					owner.save();
				}
			}
		}
		buttonSelected();
	}
	
	
	/**
	 * Builds the name shown in the confirmation, and returns before asking when no group is
	 * selected or the parameter label is empty. The owner's delete runs first because it finds the
	 * group's color entry by the name's index in the shared vector. Only after that does
	 * removeItem drop the name from both the combo and that vector.
	 */
	protected void deleteSet(){
		int type = getSelectedType();
		Object objectToDelete = null;

		if( type == ThresholdColorBarEditor.THIS_ICON ) objectToDelete = "Icon colors for this data set";
		else if( type == ThresholdColorBarEditor.GROUP ) objectToDelete = groupCombo.getSelectedItem();
		else if( type == ThresholdColorBarEditor.PARAMETER ) objectToDelete = paramLabel.getText();
		else if( type == ThresholdColorBarEditor.DEFAULT ) objectToDelete = "Default icon colors";

		if( objectToDelete == null )return;
		String name = objectToDelete.toString();
		if( name.length() == 0 )return;

		int selection = JOptionPane.showConfirmDialog(this, "Okay to delete " + name + "?", "Delete Threshold Setting", JOptionPane.OK_CANCEL_OPTION); 
		if( selection == JOptionPane.OK_OPTION ){
			owner.delete();
			if( type == ThresholdColorBarEditor.GROUP ) groupCombo.removeItem( name );
		}
		buttonSelected();
	}
	
	/**
	 * DefaultComboBoxModel keeps the given Vector itself, so the combo and the owner read and
	 * change the same list.
	 */
	public void setSettingNames( Vector regularSettings, Vector cumulativeSettings ){
		DefaultComboBoxModel model;
		if( cumulativeMode ) model = new DefaultComboBoxModel( cumulativeSettings );
		else model = new DefaultComboBoxModel( regularSettings );
		groupCombo.setModel( model );
	}
	
	/**
	 * Returns "" for an empty combo, and otherwise the text of the selected item.
	 */
	public String getGroupName(){
		String result = "";
		if( groupCombo.getItemCount() > 0 )result = groupCombo.getSelectedItem().toString();
		return result;
	}
	
	public String getParameterName(){
		return paramLabel.getText();
	}
	//====================================================================
	// 
	// Variables
	//
	//====================================================================

	public JRadioButton localButton;
	public JRadioButton groupButton;
	public JRadioButton parameterButton;
	public JRadioButton defaultButton;
	public JLabel paramLabel;
	public JComboBox groupCombo;
	JButton newButton;
	JButton deleteButton;
	/**
	 * Decides which name vector the combo shows. In the shown code it is changed only by setMode.
	 */
	protected boolean cumulativeMode = false;
	protected String dataSetName;
	/**
	 * The editor whose fields and methods this panel reads and calls directly.
	 */
	final ThresholdColorBarEditor owner;
}
