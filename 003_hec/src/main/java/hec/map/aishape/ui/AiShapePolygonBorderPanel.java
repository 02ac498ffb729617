/*
 * Edits polygon border drawing, colour and width on the shared record. The draw flag is the
 * record's drawLines and the width its border width, the same values the line panel edits; the
 * colour is the separate border line colour.
 */
package hec.map.aishape.ui;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The borders of a polygon layer: whether they are drawn, their colour and width.
 */
public class AiShapePolygonBorderPanel extends AiShapePropertiesPanel
{
	private final JCheckBox _draw = new JCheckBox();
	private final ColorButton _color = new ColorButton();
	/**
	 * Width runs 0.5 to 20 in half steps; storeData narrows the Double to float.
	 */
	private final JSpinner _width = new JSpinner(new SpinnerNumberModel(1.0, 0.5, 20.0, 0.5));

	public AiShapePolygonBorderPanel()
	{
		super("Border");
		addRow("Draw borders", _draw);
		addRow("Color", _color);
		addRow("Width", _width);
	}

	protected void loadData()
	{
		_draw.setSelected(_record.drawLines);
		_color.setColor(_record.getBorderLineColor());
		_width.setValue(Double.valueOf(_record.getBorderWidth()));
	}

	protected void storeData()
	{
		_record.drawLines = _draw.isSelected();
		_record.setBorderLineColor(_color.getColor());
		_record.setBorderWidth(((Number) _width.getValue()).floatValue());
	}
}
