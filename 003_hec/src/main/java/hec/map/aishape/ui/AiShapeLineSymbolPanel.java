/*
 * Shows one layer's line settings in four rows and copies them between the controls and the shared
 * record in loadData and storeData. The colour is the record's default colour, which the point and
 * fill panels also set, and the width is its border width, which the border panel also sets.
 */
package hec.map.aishape.ui;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The lines of a line layer: whether they are drawn, their colour and width.
 */
public class AiShapeLineSymbolPanel extends AiShapePropertiesPanel
{
	private final JCheckBox _draw = new JCheckBox();
	private final ColorButton _color = new ColorButton();
	private final JSpinner _width = new JSpinner(new SpinnerNumberModel(1.0, 0.5, 20.0, 0.5));
	private final JCheckBox _useDefault = new JCheckBox();

	public AiShapeLineSymbolPanel()
	{
		super("Lines");
		addRow("Draw lines", _draw);
		addRow("Color", _color);
		addRow("Width", _width);
		addRow("One color for all", _useDefault);
	}

	protected void loadData()
	{
		_draw.setSelected(_record.drawLines);
		_color.setColor(_record.getDefaultColor());
		_width.setValue(Double.valueOf(_record.getBorderWidth()));
		_useDefault.setSelected(_record.drawUsingDefaultColor);
	}

	protected void storeData()
	{
		_record.drawLines = _draw.isSelected();
		_record.setDefaultColor(_color.getColor());
		// The spinner holds a Double, so it is read as a Number and narrowed to float.
		_record.setBorderWidth(((Number) _width.getValue()).floatValue());
		_record.drawUsingDefaultColor = _useDefault.isSelected();
	}
}
