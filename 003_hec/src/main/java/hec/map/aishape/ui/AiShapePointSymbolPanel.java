/*
 * Edits a point layer's symbol index, point size, default colour and one-colour flag on the shared
 * record. The default colour and the flag are the same ones the line and fill panels edit, so
 * whichever panel stores last sets them.
 */
package hec.map.aishape.ui;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The symbols of a point layer: symbol type, size and colour.
 */
public class AiShapePointSymbolPanel extends AiShapePropertiesPanel
{
	/**
	 * Symbol index runs 0 to 20 and size 1 to 50 in steps of 1; the record's defaults of 1 and 6
	 * match the spinners' starting values.
	 */
	private final JSpinner _symbol = new JSpinner(new SpinnerNumberModel(1, 0, 20, 1));
	private final JSpinner _size = new JSpinner(new SpinnerNumberModel(6, 1, 50, 1));
	private final ColorButton _color = new ColorButton();
	private final JCheckBox _useDefault = new JCheckBox();

	public AiShapePointSymbolPanel()
	{
		super("Point Symbols");
		addRow("Symbol", _symbol);
		addRow("Size", _size);
		addRow("Color", _color);
		addRow("One color for all", _useDefault);
	}

	protected void loadData()
	{
		_symbol.setValue(Integer.valueOf(_record.getSymbolIndex()));
		_size.setValue(Integer.valueOf(_record.getPointSize()));
		_color.setColor(_record.getDefaultColor());
		_useDefault.setSelected(_record.drawUsingDefaultColor);
	}

	protected void storeData()
	{
		_record.setSymbolIndex(((Number) _symbol.getValue()).intValue());
		_record.setPointSize(((Number) _size.getValue()).intValue());
		_record.setDefaultColor(_color.getColor());
		_record.drawUsingDefaultColor = _useDefault.isSelected();
	}
}
