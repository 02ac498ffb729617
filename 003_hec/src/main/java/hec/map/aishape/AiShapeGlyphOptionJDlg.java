/*
 * Edits how a shapefile layer is drawn: default fill and line colors, flags for labels, lines and
 * areas, a per-value color legend keyed on a chosen attribute field, and a scale range on the
 * Scale tab. The six-argument constructor loads an AiShapeGlyphDataRecord into the widgets, fills
 * the field combo from the glyph's field descriptors and builds the legend table. Selecting a
 * legend row opens a color chooser and stores the pick in the table model. Apply copies model
 * colors, button colors, check states and scales back into the record and glyph, then hands the
 * record to the layer selection and notifies observers. Point layers (map type 1) get a single
 * color row; other layers get one row per distinct value of the chosen field.
 */
package hec.map.aishape;

import hec.map.JLayerSelection;
import hec.map.MapPanel;
import hec.map.MapScaleEditorPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.MemoryImageSource;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTableModel;
import rma.swing.event.CmdPanelEvent;
import rma.swing.event.CmdPanelListener;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAUtil;

public class AiShapeGlyphOptionJDlg extends RmaJDialog implements ListSelectionListener
{
	/**
	 * Supplies field descriptors, attribute rows, map type, name and scale limits; Apply writes
	 * the scale range back to it.
	 */
	AiShapeGlyph _glyph;
	
	/**
	 * Record being edited; the widgets change it only on Apply, except the field index, which
	 * onFieldTypeChanged writes at once.
	 */
	AiShapeGlyphDataRecord _data;
	JLayerSelection _layerSel;
	RmaJTable _table;
	/**
	 * Replaced on every rebuildLegend; holds the colors picked since the last rebuild, which Apply
	 * reads.
	 */
	FieldColorTableModel _model;
	
	MapScaleEditorPanel m_mapScalePanel;
	MapPanel _mapPanel;
	int _selectedIndex;
	
	JLabel labelName;
	
	JPanel panel_checkboxes;
	JCheckBox checkboxDefaultColor;
			ColorButton buttonDefaultColor;
			ColorButton buttonDefaultLineColor;
	JCheckBox checkboxIds;
	JCheckBox checkboxLines;
	JCheckBox checkboxAreas;
	
	JPanel panel_buttons;
	JButton buttonOK;
	JButton buttonApply;
	JButton buttonCancel;
		
	JComboBox jcomboFieldType;
	JPanel panel_legend;
	
	/**
	 * Headers for non-point legends: a color chip and the field value it stands for.
	 */
	static Vector nonPointColnames = new Vector();

	static{
		nonPointColnames.add("Color");
		nonPointColnames.add("Value");
	}
	
	static Vector pointColnames = new Vector();

	static{
		pointColnames.add("Color");
	}

	/**
	 * Per-column editable flags, all false, so colors change through the chooser opened on row
	 * selection rather than by cell editing.
	 */
	static Vector nonPointEditable = new Vector();

	static{
		nonPointEditable.add(false);
		nonPointEditable.add(false);
	}

	static Vector pointEditable = new Vector();

	static{
		pointEditable.add(false);
	}

	/**
	 * Set by rebuildLegend to one of the static vectors above; setTableWidths sizes one column per
	 * entry.
	 */
	Vector colnames;
	Vector editable;
	
	ReflectMultiListener listeners = new ReflectMultiListener();
	
	public AiShapeGlyphOptionJDlg(java.awt.Frame parent, boolean modal)
	{
		// Builds only the widgets; the record, glyph and legend are loaded by the six-argument
		// constructor, and _table stays null until then.
		super(parent, modal);
		GridBagLayout gridBagLayoutThis = new GridBagLayout();
		getContentPane().setLayout(gridBagLayoutThis);
		
	
		// Runs before _table exists, which the overridden setVisible tolerates because it sizes
		// the table only when showing.
		setVisible(false);
		setTitle ("Shapefile Display Options");
		setSize(300, 450);
		setLocation();
		
		labelName =  new JLabel("Map Name");
		GridBagConstraints gbcName = new GridBagConstraints();
		gbcName.gridx = 0;
		gbcName.gridy = 0;
		gbcName.weightx = 1.0;
		gbcName.anchor = GridBagConstraints.NORTH;
		gbcName.fill = GridBagConstraints.HORIZONTAL;
		gbcName.insets = new Insets( 0, 20, 0, 0);
		getContentPane().add(labelName, gbcName );
		
		JTabbedPane jtabPane = new JTabbedPane();
		// Row 1 of the content pane under the name label; its weights of 1.0 let the tabs take all
		// spare space.
		getContentPane().add(jtabPane, new GridBagConstraints(0, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 5), 0, 0));
		
		JPanel mainPanel = new JPanel(new GridBagLayout());		
		m_mapScalePanel = new MapScaleEditorPanel();	
		
		jtabPane.add("Properties",mainPanel);
		jtabPane.add("Scale",m_mapScalePanel);
		
		{
			panel_checkboxes = new JPanel();
			GridBagLayout panel_checkboxesLayout = new GridBagLayout();
			panel_checkboxes.setLayout(panel_checkboxesLayout);
			GridBagConstraints gbConstraints = new GridBagConstraints();
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 1;
			gbConstraints.weightx = 1.0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbConstraints.fill = GridBagConstraints.HORIZONTAL;
			gbConstraints.insets = new Insets( 10, 30, 10, 0 );			
			// Row 1 of the Properties tab; the field combo sits in row 2 and the legend in row 3.
			mainPanel.add( panel_checkboxes, gbConstraints );			
					
			checkboxDefaultColor = new JCheckBox("Draw Using Default Color");
			checkboxDefaultColor.setMnemonic('C');
			gbConstraints = new GridBagConstraints();
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 0;
			gbConstraints.weightx = 1.0;
			gbConstraints.anchor = GridBagConstraints.WEST;
			gbConstraints.fill = GridBagConstraints.NONE;
			gbConstraints.insets = new Insets( 0, 0, 0, 0 );			
			panel_checkboxes.add( checkboxDefaultColor, gbConstraints );			
					
			buttonDefaultColor = new ColorButton();			
			buttonDefaultColor.setMargin( RmaInsets.INSETS0000 );			
			buttonDefaultColor.setColor(Color.gray);	
			gbConstraints = new GridBagConstraints();
			gbConstraints.gridx = 1;
			gbConstraints.gridy = 0;
			gbConstraints.weightx = 1.0;
			gbConstraints.ipady = 10;
			gbConstraints.ipadx = 25;
			gbConstraints.anchor = GridBagConstraints.WEST;
			gbConstraints.fill = GridBagConstraints.NONE;
			gbConstraints.insets = new Insets( 0, 0, 0, 0 );			
			panel_checkboxes.add( buttonDefaultColor, gbConstraints );			
					
			checkboxIds = new JCheckBox("Draw Labels");
			checkboxIds.setMnemonic('D');
			gbConstraints = new GridBagConstraints();
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 1;
			gbConstraints.weightx = 1.0;
			gbConstraints.anchor = GridBagConstraints.WEST;
			gbConstraints.fill = GridBagConstraints.NONE;
			gbConstraints.insets = new Insets( 0, 0, 0, 0 );			
			panel_checkboxes.add( checkboxIds, gbConstraints );			
					
			checkboxLines = new JCheckBox("Draw Lines");
			checkboxLines.setMnemonic('L');
			gbConstraints = new GridBagConstraints();
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 2;
			gbConstraints.weightx = 1.0;
			gbConstraints.anchor = GridBagConstraints.WEST;
			gbConstraints.fill = GridBagConstraints.NONE;
			gbConstraints.insets = new Insets( 0, 0, 0, 0 );			
			panel_checkboxes.add( checkboxLines, gbConstraints );			
					
			buttonDefaultLineColor = new ColorButton();			
			buttonDefaultLineColor.setMargin( RmaInsets.INSETS0000 );			
			buttonDefaultLineColor.setColor(Color.gray);	
			gbConstraints = new GridBagConstraints();
			gbConstraints.gridx = 1;
			gbConstraints.gridy = 2;
			gbConstraints.weightx = 1.0;
			gbConstraints.ipady = 10;
			gbConstraints.ipadx = 25;
			gbConstraints.anchor = GridBagConstraints.WEST;
			gbConstraints.fill = GridBagConstraints.NONE;
			gbConstraints.insets = RmaInsets.INSETS0000;			
			panel_checkboxes.add( buttonDefaultLineColor, gbConstraints );			
					
			checkboxAreas = new JCheckBox("Draw Areas");
			checkboxAreas.setMnemonic('A');
			gbConstraints = new GridBagConstraints();
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 3;
			gbConstraints.weightx = 1.0;
			gbConstraints.anchor = GridBagConstraints.WEST;
			gbConstraints.fill = GridBagConstraints.NONE;
			gbConstraints.insets = new Insets( 0, 0, 0, 0 );			
			panel_checkboxes.add( checkboxAreas, gbConstraints );
					
			// Added to the content pane at row 4, not to the tab panel, so OK, Apply and Cancel
			// stay visible on both tabs.
			ButtonCmdPanel buttonCmdPanel = new ButtonCmdPanel( ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.APPLY_BUTTON | ButtonCmdPanel.CANCEL_BUTTON );
			gbConstraints = new GridBagConstraints();
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 4;
			gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gbConstraints.weightx = 1.0;
			gbConstraints.anchor = GridBagConstraints.SOUTH;
			gbConstraints.fill = GridBagConstraints.HORIZONTAL;
			gbConstraints.insets = new Insets( 5, 5, 5, 5 );			
			getContentPane().add( buttonCmdPanel, gbConstraints );
			buttonCmdPanel.addCmdPanelListener( new CmdPanelListener()
			{
				@Override
				public void cmdPanelEventOccurred( CmdPanelEvent evt )
				{
					if( evt.getID() == CmdPanelEvent.ACTION_OK   )
						           okPressed();
					if( evt.getID() == CmdPanelEvent.ACTION_CANCEL   )
						           cancelPressed();
					if( evt.getID() == CmdPanelEvent.ACTION_APPLY   )
						           applyPressed();
				}
			} );			
			
			jcomboFieldType = new RmaJComboBox();
			gbConstraints = new GridBagConstraints();
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 2;
			gbConstraints.anchor = GridBagConstraints.WEST;
			gbConstraints.fill = GridBagConstraints.NONE;
			gbConstraints.insets = new Insets( 0, 28, 10, 0 );			
			mainPanel.add( jcomboFieldType, gbConstraints );			
			
			panel_legend = new JPanel();
			panel_legend.setLayout( new BorderLayout(0, 0) );
			gbConstraints = new GridBagConstraints();
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 3;
			gbConstraints.weightx = 1.0;
			gbConstraints.weighty = 1.0;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.insets = new Insets( 0, 0, 0, 0 );			
			// Only panel_legend has weighty, so it absorbs the extra height of the Properties tab.
			mainPanel.add( panel_legend, gbConstraints );
		}
		
		registerEnterKey(true);
		registerEscapeKey(true);
	}
	
	
	/**
     * Marks the dialog as modified.
     */
    public void modified()
    {
        setModified(true);
    }
    
    /**
	 * Button that shows its color as a swatch icon.
	 */
	private boolean _modified = false;

	/** True once the options were changed and not yet applied. */
	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/**
	 * Keeps its color in _color so it can be read back without decoding the icon; starts gray.
	 */
	class ColorButton extends JButton {

		protected Color _color = Color.gray;
		
		public ColorButton(){
			super();
		}
		
		public Color getColor(){
			return _color;
		}
		
		public void setColor(Color clr){
			_color = clr;
			
		    int width = 12;
		    int height = 12;
		    // getRGB gives packed ARGB, the pixel format MemoryImageSource uses by default.
		    int rgbValue = clr.getRGB();
		    int[] pixels = new int[width * height];
		    for (int i = 0; i < pixels.length; i++){
		      pixels[i] = rgbValue;
		    }
		   
		    // Scan width equals width, so the 144 values fill twelve rows of twelve.
		    MemoryImageSource mis = new MemoryImageSource(width, height,pixels,0,width);
		    Image img = Toolkit.getDefaultToolkit().createImage(mis);
		    ImageIcon chip = new ImageIcon(img);
		    setIcon(chip);
		}
	}
	
	/**
	 * Seeds the chooser with the button's color; picking the same color returns without flagging
	 * the dialog as modified.
	 */
	private void pickColor(ColorButton clrButton){
		Color nColor = RMAUtil.colorChooser(this, clrButton.getColor());
		if (nColor.equals(clrButton.getColor()))
			return;
		modified();
		clrButton.setColor(nColor);
		clrButton.repaint();	
	}
	
	public void changeDefaultLineColor(){
		pickColor(buttonDefaultLineColor);		
	}
	
	public void changeDefaultColor(){
		pickColor(buttonDefaultColor);		
	}
	
	public void setDataRecord(AiShapeGlyphDataRecord data)
	{
		_data = data;

		if (data != null)
		{
			buttonDefaultColor.setColor(data.getDefaultColor());
			buttonDefaultLineColor.setColor(data.getDefaultLineColor());
			
			checkboxDefaultColor.setSelected(data.drawUsingDefaultColor);
			checkboxIds.setSelected(data.drawLabels);
			checkboxLines.setSelected(data.drawLines);
			checkboxAreas.setSelected(data.drawAreas);
		}
	}

	public AiShapeGlyphOptionJDlg(java.awt.Frame parent, boolean modal,
			MapPanel panel, AiShapeGlyph mapGlyph, AiShapeGlyphDataRecord data, JLayerSelection layerSel){
		
		// Builds the widgets first, since every step below fills them.
		this(parent,modal);
		
		_layerSel = layerSel;
		_mapPanel = panel;
		_glyph = mapGlyph;
		m_mapScalePanel.setMapPanel(_mapPanel);
		
		
		setDataRecord(data);
		// The record is read here directly, so this constructor needs a non-null record.
		_selectedIndex = _data.getFieldIndex();
		
		Vector colNames = _glyph.getFieldDescriptors();

		jcomboFieldType.removeAllItems();
		
		for(int i = 0; i < colNames.size(); ++i){
			AiShapeFieldDescriptor desc = (AiShapeFieldDescriptor)colNames.elementAt(i);			
			String name = desc._value;			
			jcomboFieldType.addItem(name);
		}
		
		// A stored index outside the descriptor list falls back to the first combo entry; the
		// record keeps its stored index until the user changes the selection.
		if (_selectedIndex >= 0 && _selectedIndex < colNames.size())
			jcomboFieldType.setSelectedIndex(_selectedIndex);
		else 
			if (jcomboFieldType.getItemCount() > 0)
				jcomboFieldType.setSelectedIndex(0);
		
		labelName.setText(_glyph.getName());
		
		// Also creates _table through rebuildLegend, which must happen before its selection model
		// gets a listener below.
		refreshScale();
		
		// Listeners are attached after the combo is filled and selected, so that setup does not
		// run onFieldTypeChanged.
		AiShapeGlyphOptionJDlg.SymItem lSymItem = new AiShapeGlyphOptionJDlg.SymItem();
		jcomboFieldType.addItemListener(lSymItem);
		
		_table.getSelectionModel().addListSelectionListener(this);
		
		// The strings name public methods of this dialog, so renaming modified, changeDefaultColor
		// or changeDefaultLineColor means changing these strings too.
		checkboxDefaultColor.addActionListener(listeners.add(this,checkboxDefaultColor, "modified"));
		checkboxIds.addActionListener(listeners.add(this,checkboxIds, "modified"));
		checkboxLines.addActionListener(listeners.add(this,checkboxLines, "modified"));
		checkboxAreas.addActionListener(listeners.add(this,checkboxAreas, "modified"));
		
	    buttonDefaultColor.addActionListener(listeners.add(this, buttonDefaultColor, "changeDefaultColor"));
	    buttonDefaultLineColor.addActionListener(listeners.add(this, buttonDefaultLineColor, "changeDefaultLineColor"));
	}

	/**
	 * Hides without copying anything back; edits stay in the widgets and the table model.
	 */
	public void cancelPressed(){
		setVisible(false);
	}
	
	public void okPressed(){
		applyPressed();
		setVisible(false);
	}
	/**
	 * Copies every widget state into the record, then pushes it to the layer selection and
	 * observers.
	 */
	public void applyPressed(){
		if (_data == null)
			return;
		Vector attVector = _glyph.getAttributeVector();
		int fieldIndex = _data.getFieldIndex();

		int mapType = _glyph.getMapType();
		
		
		if (mapType == 1)
		{
			//Point layers use a single color
			Color clr = _model.getColor(0);
			// The button color set below overwrites this, and valueChanged keeps the button in
			// step with this row, so both give the same color.
			_data.setDefaultColor(clr);
		}
		else
		{
			//update the colors from attributes...
			for(int k = 0; k < attVector.size(); ++k){
				Attribute att = (Attribute)attVector.elementAt(k);
				if (att == null)
					continue;	
				// Many attributes can share one field value; each gets the color of that value's
				// legend row, found by equals in getColor(Field).
				Field f = att.getField(fieldIndex);
				Color clr = _model.getColor(f);
				
				_data.getDrawingAttribute(f).setColor(clr);
			}
		}
		
		_data.setDefaultColor(buttonDefaultColor.getColor());
		_data.setDefaultLineColor(buttonDefaultLineColor.getColor());
			
		_data.drawUsingDefaultColor = checkboxDefaultColor.isSelected();
		_data.drawLabels = checkboxIds.isSelected();
		_data.drawLines = checkboxLines.isSelected();
		_data.drawAreas = checkboxAreas.isSelected();
		
		// The record reaches the layer selection before observers are told, and the layer
		// selection is the notification argument.
		_layerSel.setDataRecord(_data);
		
		_data.setModified(true);	
		
		_glyph.setMaximumScale(m_mapScalePanel.getMaximumScale());
		_glyph.setMinimumScale(m_mapScalePanel.getMinimumScale());
			
		_data.notifyObservers(_layerSel);
		
		// Cleared last, after the record, glyph scales and observers are updated.
		setModified(false);
	}
	
	void refreshScale(){
		
		rebuildLegend();
		m_mapScalePanel.setScale(_glyph.getMinimumScale(),_glyph.getMaximumScale());
		
	}
	
	void rebuildLegend() {
		Vector data = new Vector();
		// Uses the record's index, which matches the combo once onFieldTypeChanged has run.
		int fieldIndex = _data.getFieldIndex();
		int mapType = _glyph.getMapType();
		
		if (mapType == 1)
		{
			Color clr = _data.getDefaultColor();
			Image img = createColorIcon(clr);
			ColorImageIcon chip = new ColorImageIcon(img, clr);   
			Vector vclr = new Vector(1);
			vclr.add(chip);
			data.add(vclr);

			colnames = pointColnames;
			editable = pointEditable;
		}
		else
		{

			// Tracks field values already given a row, so values A, B, A yield rows A and B, in
			// first-seen order.
			HashSet hashList = new HashSet();
			Vector attVector = _glyph.getAttributeVector();
			for(int k = 0; k < attVector.size(); ++k)
			{
				Attribute att = (Attribute)attVector.elementAt(k);
				if (att == null)
					continue;
	
				Field f = att.getField(fieldIndex);
	
				if (!hashList.contains(f))
				{
					Vector row = new Vector();
					// Colors come from the record, so switching field drops colors picked in the
					// old legend but not applied.
					Color clr = _data.getDrawingAttribute(f).getColor();
					Image img = createColorIcon(clr);
	
					ColorImageIcon chip = new ColorImageIcon(img, clr, f);		
					row.add(chip);
					row.add(f);
					data.add(row);
					hashList.add(f);
				}
			}
			colnames = nonPointColnames;
			editable = nonPointEditable;
		}
		_model = new FieldColorTableModel(colnames, data, editable);
		// The table is created once, on the first rebuild; later rebuilds only swap in the new
		// model.
		if (_table == null){
			_table = new RmaJTable(panel_legend);			
			_table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			_table.setColumnSelectionAllowed(false);
			_table.setCellSelectionEnabled(false);
			_table.setRowSelectionAllowed(true);
			_table.setPopupMenuEnabled(false);
			_table.setVisible(true);
			panel_legend.add("Center", _table.getScrollPane());
		}
		_table.setModel(_model);        
		// Reapplies widths because a new model can change the column count: 1 for points, 2
		// otherwise.
		setTableWidths();
	}
	
	@Override
	public void setVisible(boolean vis)
	{
		super.setVisible(vis);
		if (vis)
		{
			// Sizes columns after showing, when the scroll pane has its real width; before that
			// the width may still be zero.
			setTableWidths();
		}
	}
	
	/**
	 * Splits the scroll pane's width evenly across the table columns.
	 */
	public void setTableWidths()
	{
		// Integer division: a 281-pixel pane with two columns gives 140 each; a point legend's
		// single column gets the full width.
		int width = _table.getScrollPane().getWidth() / colnames.size();	
		for (int i=0; i< colnames.size(); i++)
		{
			TableColumn column = _table.getColumnModel().getColumn(i);
			column.setPreferredWidth(width);
			column.setWidth(width);
		}
		_table.revalidate();
		_table.repaint();
	}
	
	/**
	 * Writes the field index to the record at once, not on Apply, then rebuilds the legend from
	 * the record's stored colors.
	 */
	void onFieldTypeChanged(java.awt.event.ItemEvent evt) {
		_selectedIndex = jcomboFieldType.getSelectedIndex();		
		_data.setFieldIndex(_selectedIndex);
		setModified(true);
		rebuildLegend();		
	}
	
    /**
     * Builds a 14 by 14 swatch of the color with a one-pixel black frame for legend chips.
     */
    Image createColorIcon(Color col)
    {
        int width = 14;
        int height = 14;
        Image image;
        int RGB_opaque = col.getRGB();
        int[] pixelData = new int[width * height];
        for (int i = 0; i < pixelData.length; i++)
            pixelData[i] = RGB_opaque;
        int edgeColor = Color.black.getRGB();

        // black border around the swatch
        int offset = pixelData.length - width;
        // offset is 196 - 14 = 182, the first pixel of the last row, so this loop paints the top
        // and bottom rows.
        for (int i = 0; i < width; ++i)
        {
            pixelData[i] = edgeColor;
            pixelData[i + offset] = edgeColor;
        }
        // Steps i through 0, 14, ..., 168, the first pixel of rows 0 to 12, painting it and the
        // right-edge pixel at i + 13; row 13 is already framed.
        for (int i = 0; i < (pixelData.length - width); i += width)
        {
            pixelData[i] = edgeColor;
            pixelData[i + (width - 1)] = edgeColor;
        }

        MemoryImageSource mis = new MemoryImageSource(width, height,
            pixelData, 0, width);
        image = Toolkit.getDefaultToolkit().createImage(mis);
        return image;
    }
   
	@Override
	public void valueChanged(ListSelectionEvent e)
	{		
		// Skips intermediate events while the selection is still changing, so the chooser opens
		// once per selection.
		if (e.getValueIsAdjusting())
			return;
		int selectedRows[] = _table.getSelectedRows();	
		
		boolean modified = false;
		
		for (int i = 0; i < selectedRows.length; i++)			
		{        	
			if (selectedRows[i] < 0 || selectedRows[i] >= _model.getRowCount() )
				continue;
			
			Vector row = _model.getRow(selectedRows[i]);
			
			// Reads the color kept in the chip rather than decoding the image.
			Color clr = ((ColorImageIcon)row.get(0)).color;
			Color newColor = RMAUtil.colorChooser(this, clr);
			
			if (newColor.equals(clr))
				continue;
			
			Image img = createColorIcon(newColor);
			// For a point layer the default color button is updated too, so Apply's button color
			// matches the row.
			if (_glyph.getMapType() == 1)
			{
				row.setElementAt(new ColorImageIcon(img, newColor),0);
				buttonDefaultColor.setColor(newColor);
			}
			else
			{
				Object attField = row.get(1);
	
				// The new chip keeps the row's field value, which getColor(Field) matches against
				// on Apply.
				row.setElementAt(new ColorImageIcon(img, newColor, attField),0);
				row.setElementAt(attField,1);
			}
			
			modified = true;	
			
			setModified(true);
		}
		
		if (modified)
		{
			// Clearing lets the same row be clicked again to reopen the chooser; the event this
			// fires has no selected rows, so the loop does nothing.
			_table.getSelectionModel().clearSelection();
		}
	}
	
	class SymItem implements ItemListener{
		public SymItem() {
		}
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent evt) {
			Object object = evt.getSource();
			if (object == jcomboFieldType)
				onFieldTypeChanged(evt);
		}
	}
	
	/**
	 * Column 0 holds ColorImageIcon chips; column 1, in non-point legends only, holds the field
	 * value.
	 */
	class FieldColorTableModel extends RmaJTableModel
	{	
		public FieldColorTableModel(Vector columns, Vector data, Vector editable)
		{
			super( columns, data, editable );	
		}

		@Override
		public Class getColumnClass(int column)
		{
			Class c;	
			
			c = super.getColumnClass(column);	
			return c;
		}

		/** The cells of a row. */
		public Vector getRow(int row)
		{
			return getDataVector().get(row);
		}

		public Color getColor(int row)
		{
			return ((ColorImageIcon)getValueAt(row, 0)).color;
		}

		/**
		 * Linear search by equals over the chips' field values, with null matching a chip that has
		 * none; returns null when no row matches.
		 */
		public Color getColor(Field field)
		{
			for (int i = 0; i < getRowCount(); i++)
			{
				ColorImageIcon chip = (ColorImageIcon)getValueAt(i, 0);
				if (field == null ? chip.thefield == null : field.equals(chip.thefield))
					return chip.color;
			}
			return null;
		}

	}
	
	/**
	 * Carries its color and, in non-point legends, the field value its row stands for.
	 */
	class ColorImageIcon extends ImageIcon{
		 Color color;
		 Object thefield;

		 public ColorImageIcon(Image img, Color clr) {
			 super(img);
			 color = clr;
			 thefield=null;
		    }

		 public ColorImageIcon(Image img, Color clr, Object fieldValue){
			 super(img);
			 color = clr;
			 thefield=fieldValue;
		 }

		 @Override
		 public String toString(){
			 // Shows the field value as the icon's text.
			 return thefield.toString();
		 }
	}

	/**
	 * Returns the displayed name of the chosen field, or null when nothing is selected.
	 */
	public String getSelectedFieldType() {
		return (String)jcomboFieldType.getSelectedItem();
	}
}
