/*
 * Builds a panel for editing a LineBorder: a color button, a combo of line weights 1 to 10 and a
 * rounded-corners check box, laid out in a two-column grid. setValue copies a border into the
 * controls and keeps it in the inherited border field. When the value is null it uses a black,
 * 2-wide, square-cornered border. borderChanged builds a new LineBorder from the controls and
 * hands it to the superclass. The color button calls borderChanged after its own handling, and the
 * combo and check box share one LineOptionsActionListener.
 */
package hec.webedit.client;

import hec.gfx2d.G2dLineWidthRenderer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import rma.swing.RmaInsets;
import rma.swing.RmaJColorButton;

/**
 * The panel used in the custom property editor for LineBorders. This lets users
 * see and change the line properties.
 */
public class LineOptionsPanel extends BorderOptionsPanel {

    private RmaJColorButton colorButton;
    /**
     * Holds Float items, which borderChanged casts back.
     */
    private JComboBox lineWeightCombo;
    private JCheckBox roundedCheckBox;

    /** Creates a new instance of LineOptionsPanel */
    public LineOptionsPanel() {
	super();
	buildLayout();
	// Must follow buildLayout, since setValue writes into the controls; it loads the black, 2-wide
	// default.
	setValue(null);
    }

    private void buildLayout() {
	setLayout(new GridBagLayout());
	JLabel colorLabel;
	JLabel weightLabel;

	// A single listener instance serves both the weight combo and the check box.
	LineOptionsActionListener listener = new LineOptionsActionListener(this);

	colorLabel = new JLabel("Color");
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.anchor = GridBagConstraints.NORTHWEST;
	gc.weightx = 1.0;
	gc.insets = RmaInsets.INSETS5500;
	add(colorLabel, gc);

	colorButton = new RmaJColorButton() {

	    public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		borderChanged();

	    }
	};
	gc.gridx = 1;
	gc.gridy = 0;
	gc.insets = RmaInsets.INSETS5500;
	add(colorButton, gc);

	weightLabel = new JLabel("Line Weight");
	gc.gridx = 0;
	gc.gridy = 1;
	gc.insets = RmaInsets.INSETS5500;
	add(weightLabel, gc);
	// Whole-number weights from 1.0 to 10.0; a DefaultComboBoxModel built from an array selects
	// its first item at the start.
	DefaultComboBoxModel comboModel = new DefaultComboBoxModel(
		new Object[]{new Float(1.0f), new Float(2.0f), new Float(3.0f),
		    new Float(4.0f), new Float(5.0f), new Float(6.0f), new Float(7.0f),
		    new Float(8.0f), new Float(9.0f), new Float(10.0f)});
	lineWeightCombo = new JComboBox(comboModel);
	// Each weight is rendered with a black sample line.
	lineWeightCombo.setRenderer(new G2dLineWidthRenderer(Color.black));
	lineWeightCombo.addActionListener(listener);

	gc.gridx = 1;
	gc.gridy = 1;
	gc.insets = RmaInsets.INSETS5500;
	add(lineWeightCombo, gc);

	roundedCheckBox = new JCheckBox("Rounded Corners");
	roundedCheckBox.addActionListener(listener);
	gc.gridx = 0;
	gc.gridy = 2;
	gc.gridwidth = 2;
	// The check box spans both columns, and giving this last row the vertical weight keeps all
	// rows at the top.
	gc.weighty = 1.0;
	gc.insets = RmaInsets.INSETS5500;
	add(roundedCheckBox, gc);
    }

    /**
     * Called when the settings change. Builds a border from the current
     * settings and passes it on.
     */
    protected void borderChanged() {
	Color lineColor = colorButton.getColor();
	Float weightF = (Float) lineWeightCombo.getSelectedItem();
	// intValue truncates, but every item is a whole number, so 3.0 gives 3 exactly.
	int lineWeight = weightF.intValue();

	boolean roundedCorners = roundedCheckBox.isSelected();

	super.borderChanged(new LineBorder(lineColor, lineWeight, roundedCorners));

    }

    @Override
    public void setValue(Object value) {
	// The value must be a LineBorder or null; any other type throws ClassCastException.
	LineBorder newBorder = (LineBorder) value;
	if (newBorder == null) {
	    newBorder = new LineBorder(Color.black, 2, false);
	}
	border = newBorder;

	colorButton.setColor(newBorder.getLineColor());

	// Float equality is by value, so a thickness of 2 matches the Float 2.0 item. For a
	// non-editable combo, a thickness outside 1 to 10, such as 12, leaves the previous selection
	// unchanged.
	lineWeightCombo.setSelectedItem(new Float(newBorder.getThickness()));
	roundedCheckBox.setSelected(newBorder.getRoundedCorners());
    }
}
