/*
 * Fills a combo with "(none)" and the names of the layer's field descriptors, then maps between
 * the combo position and the record's label field index, which is one lower. storeData also turns
 * drawLabels on exactly when a field is chosen, and it resizes the label font.
 */
package hec.map.aishape.ui;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The labels of a layer: the attribute field they show (or none), their position, rotation and
 * font size.
 */
public class AiShapePointLabelsPanel extends AiShapePropertiesPanel
{
	private static final String NONE = "(none)";
	private final JComboBox _field = new JComboBox();
	private final JSpinner _position = new JSpinner(new SpinnerNumberModel(0, 0, 8, 1));
	private final JSpinner _rotation = new JSpinner(new SpinnerNumberModel(0, -180, 180, 5));
	private final JSpinner _size = new JSpinner(new SpinnerNumberModel(10, 4, 72, 1));

	public AiShapePointLabelsPanel()
	{
		super("Labels");
		addRow("Label field", _field);
		addRow("Position", _position);
		addRow("Rotation", _rotation);
		addRow("Font size", _size);
	}

	protected void loadData()
	{
		_field.removeAllItems();
		_field.addItem(NONE);
		// With no map only "(none)" is offered.
		Vector fields = _map == null ? new Vector() : _map.getFieldDescriptors();
		for (int i = 0; i < fields.size(); i++)
		{
			_field.addItem(fields.get(i).toString());
		}
		int index = _record.getLabelFieldIndex();
		// Example: label field index 2 selects combo entry 3; -1, or an index past the field list,
		// selects "(none)".
		_field.setSelectedIndex(index >= 0 && index < fields.size() ? index + 1 : 0);
		_position.setValue(Integer.valueOf(_record.getLabelPosition()));
		_rotation.setValue(Integer.valueOf(_record.getLabelRotation()));
		_size.setValue(Integer.valueOf(_record.getLabelFont().getSize()));
	}

	protected void storeData()
	{
		// Entry 3 stores index 2 and "(none)" stores -1, so an out-of-range index shown as
		// "(none)" is written back as -1.
		_record.setLabelFieldIndex(_field.getSelectedIndex() - 1);
		_record.drawLabels = _field.getSelectedIndex() > 0;
		_record.setLabelPosition(((Number) _position.getValue()).intValue());
		_record.setLabelRotation(((Number) _rotation.getValue()).intValue());
		// deriveFont(float) keeps the family and style and changes only the size.
		_record.setLabelFont(_record.getLabelFont().deriveFont(((Number) _size.getValue()).floatValue()));
	}
}
