/*
 * Builds a settings panel for a time-series location glyph, with an icon-size group on the left
 * and a name-label group on the right, and moves those settings between the widgets and the
 * glyph's TSGlobalProperties one layer at a time. fillPanel(String) records a layer name and loads
 * that layer's values into the widgets. savePanel later writes the widgets back under the same
 * recorded name and asks the properties to save. Enabled and editable states are kept in step by
 * listeners, so loading uses doClick whenever a listener must react. Two static package helpers
 * let listener code reach the custom-size button and fields.
 */
package hec.dssmapgui.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorButton;
import rma.swing.RmaJCompTitledPanel;
import rma.swing.RmaJFontButton;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJRadioButton;
import rma.swing.event.ReflectMultiListener;

public class TSGlobalPropPanel extends DefaultJPanel
{
	private RmaJRadioButton smallIconRB;
	private RmaJRadioButton mediumIconRB;
	private RmaJRadioButton largeIconRB;
	private RmaJRadioButton customGraphicRB;
	private RmaJRadioButton smallGraphicRB;
	/**
	 * Each Min field holds a width and each Max field a height, as fillPanel and savePanel map
	 * them; with the W x H label, each grid row reads label, width, height.
	 */
	private RmaJIntegerField customGraphicMin;
	private RmaJIntegerField customGraphicMax;
	private RmaJIntegerField customThumbMin;
	private RmaJIntegerField customThumbMax;
	private RmaJIntegerField customColorMin;
	private RmaJIntegerField customColorMax;
	private RmaJCompTitledPanel labelsPanel;
	private RmaJColorButton foregroundColorButton;
	private RmaJCheckBox drawBackgroundCB;
	private RmaJColorButton backgroundColorButton;
	private RmaJCheckBox overlappingLabelsCB;
	private RmaJCheckBox drawLabelsCB;
    private RmaJFontButton fontButton;

    
    /**
     * Routes clicks on the Draw Names and Draw Background checkboxes to this panel's methods,
     * named by string at the end of initComponents.
     */
    private ReflectMultiListener _listener;
	/**
	 * Supplies the TSGlobalProperties that are read and written; when null, fillPanel does nothing
	 * and savePanel returns true without writing.
	 */
	private DmgTSLocationGlyph _glyph;
	//record current layer name
	private String _layerName = null;
		
	/**
	 * Stores the glyph before building the widgets, then calls the no-argument fillPanel().
	 */
	public TSGlobalPropPanel(DmgTSLocationGlyph glyph )
	{
		_glyph = glyph;
		initComponents();
		fillPanel();
	}

	private void initComponents()
	{
		this.setLayout(new GridBagLayout());
		this.setName("Global Properties");
		//add grid bag components
		_listener = new ReflectMultiListener();
		GridBagConstraints gbc;			
		//icons panel
		JPanel iconPanel = new JPanel(new GridBagLayout());
		iconPanel.setBorder(new TitledBorder("Icons"));
		//add the panel
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weighty = 1;
		// Pads the icon panel's height by 45 pixels inside this panel's grid.
		gbc.ipady = 45;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(9,5,5,5);
		this.add(iconPanel, gbc);

		smallGraphicRB = new RmaJRadioButton("Small Graphic");
		smallGraphicRB.setMnemonic('G');
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		iconPanel.add(smallGraphicRB, gbc);
		
		// Small Icon starts selected, which matches the code 0 that savePanel stores when no size
		// button is selected.
		smallIconRB = new RmaJRadioButton("Small Icon", true);
		smallIconRB.setMnemonic('S');
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		iconPanel.add(smallIconRB, gbc);
		
		mediumIconRB = new RmaJRadioButton("Medium Icon");
		mediumIconRB.setMnemonic('M');
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		iconPanel.add(mediumIconRB, gbc);
		
		largeIconRB = new RmaJRadioButton("Large Icon");
		largeIconRB.setMnemonic('L');
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		iconPanel.add(largeIconRB, gbc);
		
		customGraphicRB = new RmaJRadioButton("Custom (W x H)");
		customGraphicRB.setMnemonic('C');
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		iconPanel.add(customGraphicRB, gbc);
		// The item listener reacts when the custom button is selected or deselected; the static
		// helpers at the bottom give it this panel's custom button and field editability.
		customGraphicRB.addItemListener(new GlobalPropCheckListener(this));
		
		//simple 3x3 grid layout for the custom sizes
		GridLayout gl = new GridLayout(3,3);
		gl.setVgap(5);
		gl.setHgap(5);
		JPanel p = new JPanel(gl);
		gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,15,5,5);
		iconPanel.add(p,gbc);
		
		p.add(new JLabel("Graphic"));
		customGraphicMin = new RmaJIntegerField();
		// A minimum of zero keeps every custom size non-negative.
		customGraphicMin.setMinValue(0);
		p.add(customGraphicMin);
		customGraphicMax = new RmaJIntegerField();
		customGraphicMax.setMinValue(0);
		p.add(customGraphicMax);
		
		p.add(new JLabel("Thumbnail"));
		customThumbMin = new RmaJIntegerField();
		customThumbMin.setMinValue(0);
		p.add(customThumbMin);
		customThumbMax = new RmaJIntegerField();
		customThumbMax.setMinValue(0);
		p.add(customThumbMax);
		
		p.add(new JLabel("Colorbar"));
		customColorMin = new RmaJIntegerField();
		customColorMin.setMinValue(0);
		p.add(customColorMin);
		customColorMax = new RmaJIntegerField();
		customColorMax.setMinValue(0);
		p.add(customColorMax);
		
		gbc.weighty = 1;

		//labels panel
		drawLabelsCB = new RmaJCheckBox("Draw Names", true);
		// The Draw Names checkbox is this panel's title, and updateLabelsEnabled switches every
		// component in its content pane to match it.
		labelsPanel = new RmaJCompTitledPanel(drawLabelsCB);
		labelsPanel.getContentPane().setLayout(new GridBagLayout());
		//add the panel
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx=1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5,5,5,5);
		this.add(labelsPanel, gbc);
		
		

		//text color
		foregroundColorButton = new RmaJColorButton(Color.black);
		// Initial enabled states are copied from the checkboxes; later changes come through the
		// listeners registered below.
		foregroundColorButton.setEnabled(drawLabelsCB.isSelected());
		gbc = new GridBagConstraints();
		// RELATIVE makes the button next-to-last in its row, so the following REMAINDER label sits
		// on the same row to its right.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		labelsPanel.getContentPane().add(foregroundColorButton,gbc);
		
		JLabel foregroundLabel = new JLabel("Foreground Color");
		foregroundLabel.setEnabled(drawLabelsCB.isSelected());
		foregroundLabel.setDisplayedMnemonic('F');
		foregroundLabel.setLabelFor(foregroundColorButton);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		labelsPanel.getContentPane().add(foregroundLabel,gbc);
		
		//draw background
		drawBackgroundCB = new RmaJCheckBox("Draw Background");
		drawBackgroundCB.setEnabled(drawLabelsCB.isSelected());
		drawBackgroundCB.setMnemonic('D');
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		labelsPanel.getContentPane().add(drawBackgroundCB, gbc);

		//background color
		backgroundColorButton = new RmaJColorButton();
		// Requires both boxes to be checked; Draw Names starts on and Draw Background off, so the
		// button begins disabled.
		backgroundColorButton.setEnabled(drawLabelsCB.isSelected() && drawBackgroundCB.isSelected());
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,10,0,5);
		labelsPanel.getContentPane().add(backgroundColorButton,gbc);
		
		JLabel backgroundLabel = new JLabel("Background Color");
		backgroundLabel.setEnabled(drawLabelsCB.isSelected());
		backgroundLabel.setDisplayedMnemonic('B');
		backgroundLabel.setLabelFor(backgroundColorButton);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		labelsPanel.getContentPane().add(backgroundLabel,gbc);

		//draw overlapping labels
		overlappingLabelsCB = new RmaJCheckBox("Draw Overlapping Names");
		overlappingLabelsCB.setEnabled(drawLabelsCB.isSelected());
		overlappingLabelsCB.setMnemonic('O');
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		labelsPanel.getContentPane().add(overlappingLabelsCB, gbc);
		
        fontButton = new RmaJFontButton("Name Font");
        fontButton.setMnemonic('F');
    
        gbc = new GridBagConstraints();
        gbc.weightx=1;
        gbc.weighty=1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        labelsPanel.getContentPane().add(fontButton, gbc);
        
		// The method names are passed as strings, so renaming updateLabelsEnabled or
		// updateBackgroundColorEnabled would not be caught by the compiler.
		drawLabelsCB.addActionListener(_listener.add(this,drawLabelsCB,"updateLabelsEnabled"));
		drawBackgroundCB.addActionListener(_listener.add(this,drawBackgroundCB,"updateBackgroundColorEnabled"));
		
        // One group makes the five size buttons mutually exclusive, so savePanel's if-else chain
        // finds at most one selected.
        ButtonGroup	group = new ButtonGroup();
        group.add(smallIconRB);
        group.add(mediumIconRB);
        group.add(largeIconRB);
        group.add(smallGraphicRB);
        group.add(customGraphicRB);
        //size the labels panel from the icons panel height
        int h = iconPanel.getPreferredSize().height+50;
        // For an icon panel that prefers a height of 180 pixels, this asks for 200 by 230.
        labelsPanel.setPreferredSize(new Dimension(200,h));
        
        // The custom fields start read-only because Small Icon, not Custom, is selected at start.
        setCustomFieldsEditable(false);
	}

	/**
	 * Toggles editability rather than enabled state, so stored values stay visible while locked.
	 */
	private void setCustomFieldsEditable(boolean b)
	{
		//If custom is not selected, then set all of the fields
		//not editable.
		customColorMax.setEditable(b);
		customColorMin.setEditable(b);
		customThumbMax.setEditable(b);
		customThumbMin.setEditable(b);
		customGraphicMax.setEditable(b);
		customGraphicMin.setEditable(b);
	}
	
	/**
	 * Enables or disables each content-pane child to match Draw Names, which also turns on the
	 * background color button; the closing call then narrows that button back to the Draw
	 * Background rule. Each child is cast to JComponent, so only Swing components may be added to
	 * that pane.
	 */
	private void updateLabelsEnabled()
	{
		Component[] c = labelsPanel.getContentPane().getComponents();
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] != null)
				((JComponent)c[i]).setEnabled(drawLabelsCB.isSelected());
		}
		updateBackgroundColorEnabled();
	}
	
	/**
	 * Runs on its own for Draw Background clicks and last of all inside updateLabelsEnabled.
	 */
	private void updateBackgroundColorEnabled()
	{
		backgroundColorButton.setEnabled(
			drawLabelsCB.isSelected() && drawBackgroundCB.isSelected());
	}

	/**
	 * The name is recorded before its null check, so a null name also clears an earlier one and
	 * savePanel then skips writing. Checkboxes get doClick only when their state differs, because
	 * a click toggles them and fires the enable listeners. Draw Names is synced first so the
	 * background rule is applied after it.
	 */
	public void fillPanel(String layerName)
	{
		if (_glyph == null)
			return;
		//record the layername
		_layerName = layerName;
		if (_layerName == null)
			return;
		
		TSGlobalProperties props = _glyph.getProperties();
		//add draw labels
		if (props.drawLabels(layerName) != drawLabelsCB.isSelected())
			drawLabelsCB.doClick();
		//add background color
		if (props.getBackgroundColor(layerName) == null)
		{
			if (drawBackgroundCB.isSelected())
				drawBackgroundCB.doClick();
		}
		else
		{
			if (!drawBackgroundCB.isSelected())
				drawBackgroundCB.doClick();
			backgroundColorButton.setColor(props.getBackgroundColor(layerName));
		}
		//add icon
		switch (props.getIconSize(layerName))
		{
			case -1:
				smallGraphicRB.doClick();
				break;
			case 0:
				smallIconRB.doClick();
				break;
			case 1:
				mediumIconRB.doClick();
				break;
			case 2:
				largeIconRB.doClick();
				break;
			case 3:
				customGraphicRB.doClick();
				break;
			default:
				break;
		}
        // Custom sizes load for every code, not only 3, so switching to Custom later shows the
        // stored values.
        customColorMax.setValue(props.getCustomColorHeight(layerName));
        customColorMin.setValue(props.getCustomColorWidth(layerName));
        customThumbMax.setValue(props.getCustomThumbHeight(layerName));
        customThumbMin.setValue(props.getCustomThumbWidth(layerName));
        customGraphicMax.setValue(props.getCustomGraphicHeight(layerName));
        customGraphicMin.setValue(props.getCustomGraphicWidth(layerName));

		//add fonts
		fontButton.setFont(props.getFont(layerName));
		
		//add text color
		foregroundColorButton.setColor(props.getLabelForeground(layerName));
		
		//add overlap labels
		if (props.overlapLabels(layerName) != overlappingLabelsCB.isSelected())
			overlappingLabelsCB.doClick();
	}

	/**
	 * Returns true without writing when there is no glyph or no recorded layer; otherwise it
	 * writes each setting under _layerName and calls saveProperties after every setter.
	 */
	@Override
	public boolean savePanel()
	{
		if (_glyph == null)
			return true;
		//record the glyph changes to the layer name	
		if (_layerName == null)
			return true;
		if (!validatePanel())
			return false;
		TSGlobalProperties props = _glyph.getProperties();
		props.setLabelForeground(_layerName, foregroundColorButton.getColor());
	
		if (drawBackgroundCB.isSelected())
			props.setBackgroundColor(_layerName, backgroundColorButton.getColor());
		else
			props.setBackgroundColor(_layerName, null);

		props.setDrawLabels(_layerName, drawLabelsCB.isSelected());
		
		//set icon size and custom display sizes
		int isize = 0;
		
		if (smallGraphicRB.isSelected())
			isize = -1;
		else if (smallIconRB.isSelected())
			isize = 0;
		else if (mediumIconRB.isSelected())
			isize = 1;
		else if (largeIconRB.isSelected())
			isize = 2;
		else if (customGraphicRB.isSelected())
		{
			// Custom sizes are written only here, so for other choices the stored custom sizes
			// stay as they were. Max fields go to heights and Min fields to widths, mirroring
			// fillPanel.
			isize = 3;
			props.setCustomColorHeight(_layerName, customColorMax.getValue());
	        props.setCustomColorWidth(_layerName, customColorMin.getValue());
	        props.setCustomThumbHeight(_layerName, customThumbMax.getValue());
	        props.setCustomThumbWidth(_layerName, customThumbMin.getValue());
	        props.setCustomGraphicHeight(_layerName, customGraphicMax.getValue());
	        props.setCustomGraphicWidth(_layerName, customGraphicMin.getValue());
		}
		props.setIconSize(_layerName, isize);

		//set fonts
		props.setFont(_layerName, fontButton.getFont());
		
		//set overlapping labels flag
		props.setOverlapLabels(_layerName, overlappingLabelsCB.isSelected());

		props.saveProperties();
		
		return true;
	}
	
	/**
	 * Always returns true, so savePanel's false branch is not taken.
	 */
	private boolean validatePanel() 
	{
		return true;
	}

	/**
	 * Gives package code, such as a listener built with this panel, access to the private custom
	 * button.
	 */
	static RmaJRadioButton getCustomGraphicRB(TSGlobalPropPanel panel)
	{
		return panel.customGraphicRB;
	}
	
	/**
	 * Static wrapper that applies the private instance method of the same name to the given panel.
	 */
	static void setCustomFieldsEditable(TSGlobalPropPanel panel,boolean b)
	{
		panel.setCustomFieldsEditable(b);
	}
}
