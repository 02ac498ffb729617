/*
 * Shows a PatternProperties object in four controls and writes them back into that same object.
 * setData keeps the reference and fills the controls, and savePanel changes the object in place,
 * so the caller sees the edits without a copy. With no data both do nothing, and savePanel still
 * returns true.
 */
package hec.gfx2d;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.DefaultJPanel;

/**
 * Edits the box of a plot part (PatternProperties): border shown and weight, background shown
 * and opacity. The values go back when the panel is saved.
 */
public class G2dPatternPropertiesPanel extends DefaultJPanel
{
	private PatternProperties _data;
	private final JCheckBox _border = new JCheckBox();
	/**
	 * Weights run from 0.5 to 10 in steps of 0.5; the opacity spinner below runs from 0 to 1 in
	 * steps of 0.1.
	 */
	private final JSpinner _weight = new JSpinner(new SpinnerNumberModel(1.0, 0.5, 10.0, 0.5));
	private final JCheckBox _background = new JCheckBox();
	private final JSpinner _alpha = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 1.0, 0.1));

	public G2dPatternPropertiesPanel()
	{
		super(new GridLayout(0, 2, 6, 4));
		setName("Pattern");
		add(new JLabel("Border"));
		add(_border);
		add(new JLabel("Border weight"));
		add(_weight);
		add(new JLabel("Background"));
		add(_background);
		add(new JLabel("Opacity"));
		add(_alpha);
	}

	public void setData(PatternProperties data)
	{
		_data = data;
		fillPanel();
	}

	public PatternProperties getData()
	{
		return _data;
	}

	public void fillPanel()
	{
		if (_data == null)
		{
			return;
		}
		_border.setSelected(_data.getDrawLine());
		// The floats are boxed as Double to match the spinner models' value type.
		_weight.setValue(Double.valueOf(_data.getLineWeight()));
		_background.setSelected(_data.getDrawBackground());
		_alpha.setValue(Double.valueOf(_data.getAlphaComposite()));
	}

	public boolean savePanel()
	{
		if (_data != null)
		{
			_data.setDrawLine(_border.isSelected());
			// Spinner values come back as Number and are narrowed to float for the properties.
			_data.setLineWeight(((Number) _weight.getValue()).floatValue());
			_data.setDrawBackground(_background.isSelected());
			_data.setAlphaComposite(((Number) _alpha.getValue()).floatValue());
		}
		return true;
	}
}
