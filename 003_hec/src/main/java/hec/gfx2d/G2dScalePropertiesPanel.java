package hec.gfx2d;

import hec.geometry.AxisProp;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import rma.swing.DefaultJPanel;

/**
 * Edits the scale of a plot axis (AxisProp): whether it runs reversed and whether its limits come
 * from the data. The values go back when the panel is saved.
 */
public class G2dScalePropertiesPanel extends DefaultJPanel
{
	protected AxisProp _data;
	protected final JCheckBox _reversed = new JCheckBox();
	protected final JCheckBox _defaultLimits = new JCheckBox();

	public G2dScalePropertiesPanel()
	{
		super(new GridLayout(0, 2, 6, 4));
		setName("Scale");
		add(new JLabel("Reversed"));
		add(_reversed);
		add(new JLabel("Limits from the data"));
		add(_defaultLimits);
	}

	public void setData(AxisProp data)
	{
		_data = data;
		fillPanel();
	}

	public AxisProp getData()
	{
		return _data;
	}

	public void fillPanel()
	{
		if (_data == null)
		{
			return;
		}
		_reversed.setSelected(_data.isReversed);
		_defaultLimits.setSelected(_data.isDefaultLimits);
	}

	public boolean savePanel()
	{
		if (_data != null)
		{
			_data.isReversed = _reversed.isSelected();
			_data.isDefaultLimits = _defaultLimits.isSelected();
		}
		return true;
	}
}
