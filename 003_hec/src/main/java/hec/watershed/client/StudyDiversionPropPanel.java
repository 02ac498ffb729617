/*
 * Shows and edits the display settings for diversions that are held in a StudyDiversionDPData
 * object. The constructor builds the widgets in initLayout and then copies the stored values into
 * them with fillPanel. savePanel reverses that flow: it writes each widget value back into the
 * same data object and asks it to save. The layout has a titled line panel and a titled arrowhead
 * panel side by side, with a bordered name row below that spans both columns. fillPanel must run
 * after initLayout, because it writes into the widget fields that initLayout creates.
 */
package hec.watershed.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJFontButton;

public class StudyDiversionPropPanel extends JPanel
	{

	/**
	 * Data source for fillPanel and target for savePanel; main passes null here, and then the
	 * widgets keep their defaults.
	 */
	StudyDiversionDPData _dpData;
	private RmaJColorComboBox fillColorCombo;
	private RmaJColorComboBox conFillColorCombo;
	private RmaJColorComboBox disConFillColorCombo;
	private RmaJCheckBox drawNameCB;
	private RmaJComboBox diversionWidthCombo;
	private RmaJFontButton nameFontBtn;

	public StudyDiversionPropPanel(StudyDiversionDPData dpData)
		{
		// Outer grid: the line panel sits at column 0 row 0, the arrowhead panel at column 1 row
		// 0, and the name panel in row 1 across both columns.
		super(new GridBagLayout());
		_dpData = dpData;
		// Order matters: fillPanel dereferences the combo, checkbox and button fields, which stay
		// null until initLayout has run.
		initLayout();
		fillPanel();
		}

	private void initLayout()
		{
		JPanel linePanel = new JPanel(new GridBagLayout());
		JPanel arrowHeadPanel = new JPanel(new GridBagLayout());

		linePanel
			.setBorder(BorderFactory.createTitledBorder("Line Element:"));
		arrowHeadPanel.setBorder(BorderFactory
			.createTitledBorder("Arrowhead Element:"));
		// Both sub-panels get weightx 1, so they split any extra width equally.
		this.add(linePanel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			RmaInsets.INSETS5500, 0, 0));
		this.add(arrowHeadPanel, new GridBagConstraints(1, 0, 1, 1, 1, 0,
			GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
			RmaInsets.INSETS5505, 0, 0));

		JLabel label = new JLabel("Diverson Line Color:");
		// Each row puts a label in column 0 with no fill and its editor in column 1 with weightx
		// 1, so the editor takes the remaining width.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		linePanel.add(label, gbc);

		fillColorCombo = new RmaJColorComboBox();
		fillColorCombo.setModifiable(true);
		label.setLabelFor(fillColorCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		linePanel.add(fillColorCombo, gbc);

		label = new JLabel("Diversion Line Width:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		linePanel.add(label, gbc);

		// Width choices are the Integers 1 through 10, placed at index i-1, so dis[0] holds 1 and
		// dis[9] holds 10.
		Integer dis[] = new Integer[10];
		for (int i = 1; i <= 10; i++)
			{
			dis[i - 1] = new Integer(i);
			}
		diversionWidthCombo = new RmaJComboBox(new DefaultComboBoxModel(dis));
		diversionWidthCombo.setModifiable(true);
		label.setLabelFor(diversionWidthCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		linePanel.add(diversionWidthCombo, gbc);

		// The arrowhead panel has its own grid, so its rows start again at gridy 0 and 1.
		label = new JLabel("Diversion Arrowhead Color - Connected:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		arrowHeadPanel.add(label, gbc);

		conFillColorCombo = new RmaJColorComboBox();
		conFillColorCombo.setModifiable(true);
		label.setLabelFor(conFillColorCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		arrowHeadPanel.add(conFillColorCombo, gbc);

		label = new JLabel("Diversion Arrowhead Color - Disconnected:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		arrowHeadPanel.add(label, gbc);

		disConFillColorCombo = new RmaJColorComboBox();
		disConFillColorCombo.setModifiable(true);
		label.setLabelFor(disConFillColorCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = RmaInsets.insets(5, 5, 0, 0);
		arrowHeadPanel.add(disConFillColorCombo, gbc);

		JPanel namePanel = new JPanel(new GridBagLayout());
		// The name panel spans two columns with weighty 1, so it absorbs the extra height; with
		// fill NONE and anchor NORTH it keeps its preferred size, centred at the top.
		this.add(namePanel, new GridBagConstraints(0, 1, 2, 1, 1, 1,
			GridBagConstraints.NORTH, GridBagConstraints.NONE,
			RmaInsets.INSETS5555, 0, 0));
		namePanel.setBorder(BorderFactory.createEtchedBorder());

		drawNameCB = new RmaJCheckBox("Draw Diversion Name");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The checkbox is anchored EAST and the font button WEST, each with weightx 1, which pulls
		// the two toward each other in the middle of the row.
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1;
		gbc.insets = RmaInsets.insets(5, 5, 5, 5);
		namePanel.add(drawNameCB, gbc);

		// The chosen name font is kept as the button's own font: fillPanel sets it with setFont
		// and savePanel reads it back with getFont.
		nameFontBtn = new RmaJFontButton("Font...");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1;
		gbc.insets = RmaInsets.insets(5, 5, 5, 5);
		namePanel.add(nameFontBtn, gbc);
		}

	/**
	 * Standalone preview: opens the panel in a modal dialog with null data, so no stored values
	 * are loaded and the call blocks until the dialog closes.
	 */
	public static void main(String[] args)
		{
		JDialog frame = new JDialog((Frame) null, true);
		frame.getContentPane().add(new StudyDiversionPropPanel(null),
			BorderLayout.CENTER);
		frame.pack();
		frame.setLocation(300, 300);
		frame.setVisible(true);
		}

	/**
	 * Fill in the props panel with the data from the dpData
	 * 
	 */
	public void fillPanel()
		{
		// With no data object there is nothing to load, so the widgets keep the state initLayout
		// gave them.
		if (_dpData == null)
			{
			return;
			}
		fillColorCombo.setSelectedColor(_dpData.fillColor);
		conFillColorCombo.setSelectedColor(_dpData.conColor);
		disConFillColorCombo.setSelectedColor(_dpData.disConColor);
		// The stored width is an int; it is boxed to an Integer so it can match the Integer items
		// in the width model, for example a width of 3 selects the item 3.
		diversionWidthCombo.setSelectedItem(new Integer(_dpData.diversionWidth));
		drawNameCB.setSelected(_dpData.drawName);
		nameFontBtn.setFont(_dpData.nameFont);
		}

	/**
	 * Copies every widget value into _dpData and then persists it with save, so it needs a
	 * non-null data object.
	 */
	public void savePanel()
		{
		_dpData.fillColor = fillColorCombo.getSelectedColor();
		// No separate outline widget exists, so the outline color is set to the same color as the
		// line.
		_dpData.outlineColor = fillColorCombo.getSelectedColor();
		_dpData.conColor = conFillColorCombo.getSelectedColor();
		_dpData.disConColor = disConFillColorCombo.getSelectedColor();
		_dpData.drawName = drawNameCB.isSelected();
		// The selected item is cast to Integer, matching the Integer items the width model was
		// built with.
		_dpData.diversionWidth = ((Integer) diversionWidthCombo
			.getSelectedItem()).intValue();
		_dpData.nameFont = nameFontBtn.getFont();
		_dpData.save();
		}
	}
