/*
 * Edits polygon fill on the shared record: drawAreas, the default colour, the fill style index,
 * opacity and the one-colour flag. The default colour and the flag are shared with the line and
 * point panels, so whichever panel stores last sets them.
 */
package hec.map.aishape.ui;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The fill of a polygon layer: whether areas are filled, their colour, fill pattern and opacity.
 */
public class AiShapePolygonSymbolPanel extends AiShapePropertiesPanel
{
	private final JCheckBox _draw = new JCheckBox();
	private final ColorButton _color = new ColorButton();
	/**
	 * Pattern numbers 0 to 20 are stored as the record's fill style.
	 */
	private final JSpinner _pattern = new JSpinner(new SpinnerNumberModel(0, 0, 20, 1));
	/**
	 * Opacity is a percentage from 0 to 100 in steps of 5, held by the spinner as a Double and
	 * stored as the record's float alpha.
	 */
	private final JSpinner _alpha = new JSpinner(new SpinnerNumberModel(100.0, 0.0, 100.0, 5.0));
	private final JCheckBox _useDefault = new JCheckBox();

	public AiShapePolygonSymbolPanel()
	{
		super("Fill");
		addRow("Fill areas", _draw);
		addRow("Color", _color);
		addRow("Pattern", _pattern);
		addRow("Opacity (%)", _alpha);
		addRow("One color for all", _useDefault);
	}

	protected void loadData()
	{
		_draw.setSelected(_record.drawAreas);
		_color.setColor(_record.getDefaultColor());
		_pattern.setValue(Integer.valueOf(_record.getFillStyle()));
		_alpha.setValue(Double.valueOf(_record.getAlpha()));
		_useDefault.setSelected(_record.drawUsingDefaultColor);
	}

	protected void storeData()
	{
		_record.drawAreas = _draw.isSelected();
		_record.setDefaultColor(_color.getColor());
		_record.setFillStyle(((Number) _pattern.getValue()).intValue());
		_record.setAlpha(((Number) _alpha.getValue()).floatValue());
		_record.drawUsingDefaultColor = _useDefault.isSelected();
	}
}
