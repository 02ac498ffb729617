/*
 * Dialog for editing the settings of one time-series icon's data sets: the map layers it appears
 * on, the icon type each module shows, threshold colors and a thumbnail min/max scale. The
 * constructor clones each data set that has been set into a working list, builds the name,
 * layers/icon and command panels, and loads the chosen clone as the active data set. The controls
 * show only the active clone; choosing another data set in the combo box first writes the controls
 * back through applyChanges, then loads the new one. OK writes the controls back and saveNameList
 * then puts the clones into the caller's list in place of the set originals; hideOnAction and
 * hideOnWindowClose do neither.
 */
package hec.dssmapgui.client;

import hec.client.ClientMode;
import hec.heclib.util.HecDouble;
import hec.model.TsDataSetName;
import hec.model.TsNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;

public class TSNodeDataSetProperties extends RmaJDialog 
{
	protected DmgTSLocationGlyph _glyph = null;
	protected TsNodePropertiesJDialog _parent;
	String _iconName;
	JLabel _iconSymbol;
	TsDataSetName _activeDataSetName;
	/**
	 * _origDataSetNameList is the caller's Vector, written only by saveNameList; _dataSetNameList
	 * holds clones of just its set entries, in the same order, and is what the controls edit.
	 */
	Vector _origDataSetNameList, _dataSetNameList;
	/**
	 * One JCheckBox per entry of _availableLayers, in the same sorted order; they are the JList's
	 * items and are read back by applyChanges.
	 */
	Vector _layerCheckBoxes;
	Vector _availableLayers;
	Vector _moduleNames;

	JCheckBox thumbnailMinCheck;
	RmaJDecimalField thumbnailMinValue;
	JCheckBox thumbnailMaxCheck;
	RmaJDecimalField thumbnailMaxValue;
	JComboBox _dataNameField;

	JPanel middlePanel;
	/**
	 * Parallel to _moduleNames: entry i picks the icon type for module i, so both must keep the
	 * same length and order.
	 */
	JComboBox[] iconComboBoxes;
	JPanel buttonPanel;
	JButton thresholdColorsButton;
	JButton OKButton;
	JButton CancelButton;
	/**
	 * Set after the first addNotify so the inset adjustment runs only once.
	 */
	boolean fComponentsAdjusted=false;

	public TSNodeDataSetProperties(TsNodePropertiesJDialog parent, 
		DmgTSLocationGlyph glyph, String name, JLabel iconSymbol, 
		Vector dataSets, int activeDataSetNum, Vector availableLayers) 
	{
		super(parent, false);

		_parent = parent;
		_glyph = glyph;
		_iconName = name;
		_iconSymbol = iconSymbol;
		_origDataSetNameList = dataSets;
		_dataSetNameList = new Vector();
		// Only set entries are cloned, so edits touch copies until saveNameList, and blank entries
		// get no row in the combo box. Example: originals [A, blank, B] give the working list [A',
		// B'].
		for(int i=0; i < dataSets.size(); i++) {
			TsDataSetName dataSetName = (TsDataSetName)dataSets.elementAt(i);
			//-- IF the name is blank, don't put it in the active list
			if ( dataSetName.hasBeenSet() )
				_dataSetNameList.addElement( dataSetName.clone() );
		}
		// activeDataSetNum counts within the filtered list; an out-of-range value falls back to
		// the first entry. At least one set entry is needed, since elementAt(0) on an empty Vector
		// throws.
		if ((activeDataSetNum < 0) || (activeDataSetNum >= _dataSetNameList.size()))
			activeDataSetNum = 0;
		_activeDataSetName = (TsDataSetName)_dataSetNameList.elementAt(
			activeDataSetNum);
		_availableLayers = new Vector(availableLayers);
		// Sorting orders the layer checkboxes alphabetically; each element must be a String, as
		// buildLayersPanel casts it.
		Collections.sort(_availableLayers);
		// The clone is what buildLayersPanel may extend with a default module name, so the Vector
		// returned by ClientMode is not changed by that.
		_moduleNames = (Vector) ClientMode.getTSIconModuleNames().clone();

		// Must run first: it creates _dataNameField and the layer checkboxes used by the next two
		// lines.
		setup();

		// The combo rows were built from _dataSetNameList in order, so this index selects the same
		// entry as _activeDataSetName.
		_dataNameField.setSelectedIndex(activeDataSetNum);
		updateLayerCheckBoxes();
	}

	public void setup() 
	{
		setTitle(_iconName + " Icon Data Set Properties");
		GridBagLayout gb = new GridBagLayout();
		getContentPane().setLayout(gb);

		//-- Build the panels
		build();
	}

	protected void build()
	{
		buildNamePanel();
		buildLayersPanel();
		buildButtonPanel();
		
		// Must come last: it attaches listeners to the threshold button, OK and Cancel buttons and
		// data set combo box that the build methods create.
		registerListeners();
	}

	protected void buildNamePanel() 
	{
		//-- Place panel at top of dialog
		JPanel namePanel = new JPanel();
		namePanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		// Spans the content pane's first row; the middle panel sits at gridy 1, a spacer at gridy
		// 4 and the command panel at gridy 5.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(15, 4, 0, 24);
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)getContentPane().getLayout()).setConstraints(namePanel, c);
		getContentPane().add(namePanel);
		
		//-- Create a Name label and create a constraint for it
		JLabel nameLabel;
		JTextField nameField;
		nameLabel = new JLabel();
		nameLabel.setText("Name: ");
		nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 16, 0, 0);
		((GridBagLayout)namePanel.getLayout()).setConstraints(nameLabel, c);
		//-- Add the Name label
		namePanel.add(nameLabel);

		//-- Create a Name text field
		nameField = new JTextField( _iconName );
		nameField.setEditable( false );
		
		// Light gray marks the read-only fields; using it as the selection color too hides any
		// text selection highlight.
		Color grayColor = new Color(230, 230, 230);
		nameField.setBackground(grayColor);
		nameField.setSelectionColor(grayColor);
		nameField.setSelectedTextColor(Color.black);

		//-- Create a constraint for the Name text field
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 16, 0, 0);
		((GridBagLayout)namePanel.getLayout()).setConstraints(nameField, c);
		//-- Add the Name text field to dialog
		namePanel.add(nameField);

		//-- Create a symbol label and an icon symbol
		JLabel symbolLabel;
		JLabel symbolIcon;
		symbolLabel = new JLabel();
		symbolLabel.setText("Symbol: ");
		symbolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 16, 0, 0);
		((GridBagLayout)namePanel.getLayout()).setConstraints(symbolLabel, c);
		namePanel.add(symbolLabel);
	
		//-- The symbol label uses the border of the name text field
		symbolIcon = new JLabel( _iconSymbol.getText(), _iconSymbol.getIcon(), 
			SwingConstants.LEFT);
		symbolIcon.setBackground(grayColor);  //give it same background
		symbolIcon.setBorder(nameField.getBorder()); //give it same border
		symbolIcon.setOpaque(true);  //make sure background is painted
		c = new GridBagConstraints();
		c.gridx = 3;
		c.gridy = 0;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 16, 0, 0);
		((GridBagLayout)namePanel.getLayout()).setConstraints(symbolIcon, c);
		namePanel.add(symbolIcon);

		//-- Create the Data Set label and add to dialog
		JLabel dataSetName;
		dataSetName = new JLabel();
		dataSetName.setText("Data Set: ");
		dataSetName.setHorizontalAlignment(SwingConstants.RIGHT);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(16, 16, 0, 0);
		((GridBagLayout)namePanel.getLayout()).setConstraints(dataSetName, c);
		namePanel.add(dataSetName);

		//-- Create the data set combo box
		Vector names = new Vector();
		// Rows are numbered from 1 in list order, e.g. a second clone named Flow shows as "2:
		// Flow", so a row's index equals its index in _dataSetNameList.
		for(int i=0; i < _dataSetNameList.size(); i++) {
			TsDataSetName _dataSetName = (TsDataSetName) _dataSetNameList.elementAt(i);
			names.add((i+1) + ":  " + _dataSetName.name());			
		}
        
        
		_dataNameField = new JComboBox(names);

		_dataNameField.setEditable(false);
		_dataNameField.setBackground(grayColor);
				
		//-- Create a constraint for a data set combo box
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(16, 16, 0, 0);
		((GridBagLayout)namePanel.getLayout()).setConstraints(_dataNameField, c);

		//-- Add the data set combo box to dialog
		namePanel.add(_dataNameField);
	}

	protected void buildLayersPanel() 
	{		
		//-- Build constraints that will be used to position panels
		GridBagConstraints c;

		//-- Create layers Panel, place in center of dialog
		middlePanel = new JPanel();
		middlePanel.setLayout( new GridBagLayout() );
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1;
		c.weightx = 1;
		c.gridheight=4;
		c.fill = GridBagConstraints.BOTH;
		getContentPane().add( middlePanel, c );

		//-- Create layers panel and place in Left side of middlePanel
		JPanel layersPanel = new JPanel();
		layersPanel.setLayout( new BorderLayout() );
		EtchedBorder etchedBorder = new EtchedBorder();
		layersPanel.setBorder( new TitledBorder( etchedBorder, "Layers" ) );

		//-- Create all check boxes
		_layerCheckBoxes = new Vector();
		for(int i=0; i < _availableLayers.size(); i++) {
			String layerName = (String) _availableLayers.elementAt(i);
			JCheckBox checkBox = new JCheckBox(layerName);
			// Vector.contains is case sensitive; the constructor's later updateLayerCheckBoxes
			// call reapplies the selection ignoring case.
			if (_activeDataSetName.layers.contains(layerName))
				checkBox.setSelected(true);
			_layerCheckBoxes.addElement(checkBox);
		}
		//-- Place the checkboxes in a list and add to panel.
		JList elementList = new JList(_layerCheckBoxes);
		elementList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// The renderer paints every stored JCheckBox through one shared component, so clicks do
		// not toggle boxes by themselves; selection goes to LayerCheckBoxSelectionListener.
		elementList.addListSelectionListener(new LayerCheckBoxSelectionListener(this));
		elementList.setCellRenderer(new CheckBoxRenderer(this));
		layersPanel.add( new JScrollPane(elementList), BorderLayout.CENTER );
		layersPanel.setMinimumSize(new Dimension(70,  240));

		//-- Position layersPanel only IF at least one element was found
		if (_availableLayers.size() > 0) {
			// Runs only with at least one layer; otherwise the empty list is built but its panel
			// is not added, leaving only the icon column.
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.insets = new Insets(10, 15, 0, 10);
			c.weightx = 1;
			c.weightx = 1;
			c.gridheight=4;
			c.fill = GridBagConstraints.BOTH;
			((GridBagLayout)middlePanel.getLayout()).setConstraints( layersPanel,
				c );
			middlePanel.add( layersPanel);
		}
		//-- Create the Icon Panel, place in right side of middlePanel
		JPanel iconPanel = new JPanel();
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.insets = new Insets(25,5,20,10);
		((GridBagLayout)middlePanel.getLayout()).setConstraints( iconPanel, c );
		middlePanel.add( iconPanel);
		
		// With no modules one placeholder named "Icon Type" is added so one combo box still
		// exists; it enters _moduleNames, so applyChanges can store it as a module.
		int numModules = _moduleNames.size();
		//-- Always put in at least one module
		if (numModules == 0) {
			_moduleNames.addElement("Icon Type");
			numModules = 1;
		}
		iconComboBoxes = new JComboBox[numModules];
		// A single module gets one row with no header; otherwise a bold header row comes first,
		// e.g. 3 modules give a 4 by 2 grid.
		if (numModules == 1)
			iconPanel.setLayout(new GridLayout(1, 2, 0, 10));
		else {
			iconPanel.setLayout(new GridLayout(numModules+1, 2, 0, 10));
			JLabel moduleLabel = new JLabel("Module");
			moduleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
			iconPanel.add(moduleLabel);
			JLabel iconLabel = new JLabel("Icon Type", SwingConstants.CENTER);
			iconLabel.setFont(new Font("Dialog", Font.BOLD, 12));
			iconPanel.add(iconLabel);
		}

		for(int i=0; i < numModules; i++) {
			String moduleName = (String)_moduleNames.elementAt(i);
			iconPanel.add(new JLabel(moduleName));
			// The position in SelectableIconTypes is the stored icon type; "None" is appended
			// after those entries so it shifts none of them. The "Watershed Setup" combo is
			// disabled and gets no "None".
			iconComboBoxes[i] = new JComboBox(TsNode.SelectableIconTypes);
			if (moduleName.equals("Watershed Setup"))
				iconComboBoxes[i].setEnabled(false);
			else
				iconComboBoxes[i].addItem("None");
			iconComboBoxes[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			iconPanel.add(iconComboBoxes[i]);

		}

		// Needs iconComboBoxes filled first; it selects each module's saved type or "None".
		updateIconComboBoxes();

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 1;
		// The empty panel at gridy 1 takes the spare height, pushing the threshold button and
		// scale panel down.
		middlePanel.add(new JPanel(), c);  //just place an empty panel to "push" the rest down

		//-- Create threshold button, place on right side of middlePanel
		thresholdColorsButton = new JButton();
		thresholdColorsButton.setText("Threshold Colors...");
		thresholdColorsButton.setFont(new Font("Dialog", Font.PLAIN, 12));
		thresholdColorsButton.setForeground(new Color(0));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 2;
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.insets = new Insets(0, 0, 10, 15);
		middlePanel.add(thresholdColorsButton, c);

		//-- Build the Thumbnail data scale panel
		thumbnailMinCheck = new JCheckBox("Min");
		// Each Min/Max checkbox marks whether that bound is defined; the field beside it holds the
		// value and is filled and enabled by updateThumbnailScale.
		thumbnailMinValue = new RmaJDecimalField();
		JPanel minPanel = new JPanel(new GridBagLayout());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		minPanel.add(thumbnailMinCheck, c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		minPanel.add(thumbnailMinValue, c);

		thumbnailMaxCheck = new JCheckBox("Max");
		thumbnailMaxValue = new RmaJDecimalField();
		JPanel maxPanel = new JPanel(new GridBagLayout());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		maxPanel.add(thumbnailMaxCheck, c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		maxPanel.add(thumbnailMaxValue, c);


		JPanel scalePanel = new JPanel();
		scalePanel.setLayout( new GridLayout(1, 2, 20, 0));
		scalePanel.add(minPanel);
		scalePanel.add(maxPanel);

		JPanel scaleTopPanel = new JPanel(new GridBagLayout());
		scaleTopPanel.setBorder(BorderFactory.createTitledBorder("Thumbnail Scale"));
		c = new GridBagConstraints();
		c.weightx = 1;
		c.weighty = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		scaleTopPanel.add(scalePanel, c);
		
		c = new GridBagConstraints();
		c.weightx = 1;
		c.weighty = 0;
		c.gridx = 1;
		c.gridy = 3;
		c.insets = new Insets(0, 0, 0, 10);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.SOUTHEAST;
		
		middlePanel.add(scaleTopPanel, c);
		 

			
		//-- Register action listeners
		thumbnailMinCheck.addActionListener(new ThumbnailMinListener(this));
		thumbnailMaxCheck.addActionListener(new ThumbnailMaxListener(this));
	}

	protected void updateIconComboBoxes() 
	{
		for(int i=0; i < _moduleNames.size(); i++) {
			String moduleName = (String)_moduleNames.elementAt(i);
			// modules and iconTypes are parallel Vectors in the data set: a module's position in
			// modules gives its type in iconTypes. Example: modules [M1] with iconTypes [2]
			// selects index 2 in M1's combo.
			int moduleIndex = _activeDataSetName.modules.indexOf(moduleName);
			if (moduleIndex > -1) {
				Integer type = (Integer)_activeDataSetName.iconTypes.elementAt(
					moduleIndex);
				iconComboBoxes[i].setSelectedIndex(type.intValue());
			}
			else {
				// On the Watershed Setup combo, which has no "None" item and is not editable, this
				// leaves the current selection as it is.
				iconComboBoxes[i].setSelectedItem("None");
			}
		}
	}

	protected void updateThumbnailScale()
	{
		HecDouble thumbMin = new HecDouble();
		HecDouble thumbMax = new HecDouble();
		// The data set fills both HecDouble holders; an undefined bound gets an empty, disabled
		// field and an unchecked box.
		_activeDataSetName.getThumbnailMinMax(thumbMin, thumbMax);
		if (thumbMin.isDefined()) {
			thumbnailMinValue.setText(thumbMin.string());
			thumbnailMinValue.setEnabled(true);
			thumbnailMinCheck.setSelected(true);
		}
		else {
			thumbnailMinValue.setText("");
			thumbnailMinValue.setEnabled(false);
			thumbnailMinCheck.setSelected(false);
		}
		if (thumbMax.isDefined()) {
			thumbnailMaxValue.setText(thumbMax.string());
			thumbnailMaxValue.setEnabled(true);
			thumbnailMaxCheck.setSelected(true);
		}
		else {
			thumbnailMaxValue.setText("");
			thumbnailMaxValue.setEnabled(false);
			thumbnailMaxCheck.setSelected(false);
		}

	}

	protected void buildButtonPanel() 
	{
		GridBagConstraints c;


		//-- Now Insert a panel in the middle to take up space
		c = new GridBagConstraints();
		// Spacer at gridy 4 takes the vertical slack so the command panel stays at the bottom.
		c.gridx = 0;
		c.gridy = 4;
		c.weightx = 1;
		c.weighty = 1;
		getContentPane().add(new JPanel(), c);

		//-- Add a command panel at the bottom
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 5;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.SOUTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(20, 2, 2, 4);
		getContentPane().add(cmdPanel, c);
		// OK and Cancel of the command panel are handled by DataSetButtonCmdListener.
		cmdPanel.addCmdPanelListener(new DataSetButtonCmdListener(this));


		//-- Create the bordered button panel
		buttonPanel = new JPanel();
		
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.setBorder(new EtchedBorder());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 5;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.SOUTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(10, 0, 0, 0);

		//-- Create OK button and set its constraints
		OKButton = new JButton();
		OKButton.setText("OK");
		OKButton.setFont(new Font("Dialog", Font.PLAIN, 12));
		OKButton.setForeground(new Color(0));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 0;
		c.weightx = 1;
		c.ipadx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new java.awt.Insets(0, 0, 0, 5);
		((GridBagLayout)buttonPanel.getLayout()).setConstraints(OKButton, c);

		//-- Create CANCEL button and set its constraints
		CancelButton = new JButton();
		CancelButton.setText("Cancel");
		CancelButton.setFont(new Font("Dialog", Font.PLAIN, 12));
		CancelButton.setForeground(new Color(0));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weighty = 0;
		c.weightx = 0;
		c.ipadx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, 0, 0, 5);
		((GridBagLayout)buttonPanel.getLayout()).setConstraints(CancelButton, c);
	}

	/**
	 * One DataSetActionListener serves the threshold button, OK, Cancel and data set combo
	 * changes.
	 */
	protected void registerListeners() 
	{
		//-- Register Window Closer
		addWindowListener(new TSNodeDataSetPropertiesWindowListener(this));

		//-- Register Action Listeners
		DataSetActionListener actionListener = new DataSetActionListener(this);
		thresholdColorsButton.addActionListener(actionListener);
		CancelButton.addActionListener(actionListener);
		OKButton.addActionListener(actionListener);
		_dataNameField.addActionListener(actionListener);
	}
	
	public void setVisible(boolean visible) 
	{
		if (visible) {
			// A height under 10 means no size was set yet, so the default 450 by 400 is used.
			if(getSize().getHeight() < 10.0)
				setSize(450, 400); //if size has not been set, set size here
			//--Position dialog in center of parent
			Rectangle parentBounds = getParent().getBounds();
			Rectangle thisBounds = getBounds();
			if (parentBounds.width > 0) {  //don't set position if parent not set
				// Centers on the parent: a parent at x 100 with width 800 and a dialog width of
				// 450 gives x = 100 + (800 - 450) / 2 = 275; y is found the same way.
				int xPos = parentBounds.x + (parentBounds.width - thisBounds.width)/2;
				int yPos = parentBounds.y + (parentBounds.height - thisBounds.height)/2;
				setLocation(xPos, yPos);
			}
		}
		super.setVisible(visible);
	}
	
	/**
	 * Adjusts the dialog size and component locations for the insets
	 */
	public void addNotify()
	{
		// Size is read before super.addNotify because creating the peer gives the dialog its real
		// insets; the dialog then grows by those insets so the content keeps its size, and each
		// component is shifted past the top-left inset.
		Dimension size = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + 
			insets.bottom + size.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	} 

	protected void updateLayerCheckBoxes() 
	{
		// Every box is cleared first so layers of the previously active data set do not stay
		// checked.
		int i;

		//-- turn all off to start
		for(i=0; i < _layerCheckBoxes.size(); i++) {
			JCheckBox cb = (JCheckBox) _layerCheckBoxes.elementAt(i);
			cb.setSelected( false );
		}

		//-- Now turn on ones that are in active layers
		if (_activeDataSetName.layers != null) {
			// Skipped when layers is null, leaving every box clear. Matching ignores case and
			// stops at the first box with that text.
			for(i=0; i < _activeDataSetName.layers.size(); i++) {
				String layer = (String) _activeDataSetName.layers.elementAt(i);
				for(int j=0; j < _layerCheckBoxes.size(); j++) {
					JCheckBox cb = (JCheckBox) _layerCheckBoxes.elementAt(j);
					if (layer.equalsIgnoreCase(cb.getText())) {
						cb.setSelected( true );
						break;
					}
				}
			}
		}
	}

	public DmgTSLocationGlyph getGlyph() 
	{
		return _glyph;
	}

	protected void OKButton_ActionPerformed(ActionEvent event)
	{
		// applyChanges must run before setVisible(false), since it returns at once when hidden,
		// and before saveNameList so the active clone holds the latest edits.
		applyChanges();
		saveNameList();
		setVisible(false);
	}

	public void jButtonThresholdColors_actionPerformed(ActionEvent event)
	{
		// The first combo whose selected text contains "Threshold" decides: at position 0 the
		// plain threshold name is used, further in the module's. Example: "Threshold" gives false,
		// "X Threshold" (index 2) gives true; with no match it stays false. Disabled combos count
		// too.
		boolean useModuleThresholdName = false;
		//-- search through combo boxes to see if any of them are a threshold
		for(int i=0; i < iconComboBoxes.length; i++) {
			String selectChoice = (String) iconComboBoxes[i].getSelectedItem();
			int index = selectChoice.indexOf("Threshold");
			if (index > -1) { //found a threshold string   
				//-- If the word starts at 0 then do not use Module name
				if (index > 0)
					useModuleThresholdName = true;
				break;
			}
		}
		// The editor gets the active clone; the setters below write its results to that clone.
		ThresholdColorBarEditor editor = new ThresholdColorBarEditor(
			this, useModuleThresholdName, _iconName, _activeDataSetName );

		editor.setLocation(200, 200);
		editor.setVisible(true);
	}

	/**
	 * Changes made through these four setters reach the caller's list only when OK runs
	 * saveNameList.
	 */
	public void setThresholdColors(String colors) 
	{
		_activeDataSetName.setThresholdColors( colors );
	}

	public void setThresholdName(String name) 
	{
		_activeDataSetName.setThresholdName( name );
	}

	public void setCumulativeThresholdColors(String colors) 
	{
		_activeDataSetName.setCumulativeThresholdColors( colors );
	}

	public void setCumulativeThresholdName(String name) 
	{
		_activeDataSetName.setCumulativeThresholdName( name );
	}

	/**
	 * Copies the edited data sets back into the original list,
	 * skipping entries that have not been set.
	 */
	protected void saveNameList() 
	{
		// dlgNum walks the working list while i walks the originals; the constructor kept set
		// entries in the same order, so each set original is replaced by its clone. Example: [A,
		// blank, B] becomes [A', blank, B']. This class does not edit the originals, so hasBeenSet
		// answers as it did in the constructor.
		int dlgNum = 0;
		for(int i=0; i < _origDataSetNameList.size(); i++) {
			TsDataSetName dataSetName = 
				(TsDataSetName) _origDataSetNameList.elementAt(i);
			if ( dataSetName.hasBeenSet() ) {
				_origDataSetNameList.setElementAt(
					_dataSetNameList.elementAt(dlgNum), i);
				dlgNum++;
			}
		}
	}

	/**
	 * Controls are read only while the dialog is shown; when hidden, the active data set keeps the
	 * values it has.
	 */
	public void applyChanges() 
	{
		//-- No need to update, if dialog is not visible
		if ( !isVisible() ) 
			return;

		//-- Store icon checkbox values
		//-- Rebuild the modules and iconTypes vectors
		_activeDataSetName.modules.removeAllElements();
		// Both Vectors are rebuilt together so they stay parallel; a module whose combo shows
		// "None" is left out, and the combo's index is stored as the type.
		_activeDataSetName.iconTypes.removeAllElements();
		for(int i=0; i < _moduleNames.size(); i++) {
			if (!((String) iconComboBoxes[i].getSelectedItem()).equals("None")) {
				Integer type = new Integer(iconComboBoxes[i].getSelectedIndex());
				_activeDataSetName.modules.add(_moduleNames.elementAt(i));
				_activeDataSetName.iconTypes.add(type);
			}
		}

		//-- Store layers in active list
		_activeDataSetName.layers.removeAllElements();
		// Layers are rebuilt from the checked boxes, in sorted layer order, with one addLayer call
		// per checked box.
		for(int i=0; i < _layerCheckBoxes.size(); i++) {
			JCheckBox cb = (JCheckBox) _layerCheckBoxes.elementAt(i);
			if (cb.isSelected()) 
				_activeDataSetName.addLayer( cb.getText() );
		}

		//-- Store thumbnail min and max
		StringBuffer buf = new StringBuffer();
		// Stored as "min,max", with "undef" for an unchecked or empty bound. Example: Min checked
		// with 0 and Max unchecked gives "0,undef".
		if (thumbnailMinCheck.isSelected() && 
			thumbnailMinValue.getText().length() > 0)
			buf.append(thumbnailMinValue.getText());
		else
			buf.append("undef");
		buf.append(",");
		if (thumbnailMaxCheck.isSelected() && 
			thumbnailMaxValue.getText().length() > 0)
			buf.append(thumbnailMaxValue.getText());
		else
			buf.append("undef");
		_activeDataSetName.setThumbnailScale(buf.toString());
	}

	/**
	 * Change data set when the combo box changes
	 */
	protected void changeDataSets()
	{
		// applyChanges runs while _activeDataSetName is still the previous data set, so the
		// current control values are stored there before the controls are reloaded.
		int index = _dataNameField.getSelectedIndex();
		
		//-- First apply changes
		applyChanges();
		
		//-- Now update to this data set
		_activeDataSetName = 
			(TsDataSetName) _dataSetNameList.elementAt(index);
			
		// Layers, icon types and thumbnail scale are all reloaded from the new data set, then the
		// layout is refreshed.
		updateLayerCheckBoxes();
		updateIconComboBoxes();
		updateThumbnailScale();
		
		invalidate();
		validate();
		repaint();
	}

	void hideOnAction(ActionEvent event) 
	{
		// Hides without applyChanges or saveNameList, so the caller's list is left as it was;
		// edits stay only in the clones.
		setVisible(false);
	}

	/**
	 * Method to hide when close button in upper corner is clicked
	 */
	void hideOnWindowClose(WindowEvent event) 
	{
		// Like hideOnAction, closing the window saves nothing to the caller's list.
		setVisible(false);
	}

}
