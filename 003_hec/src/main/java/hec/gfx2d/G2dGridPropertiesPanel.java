/*
 * Shows four check boxes for the major and minor X and Y grid lines of a GridProperties object.
 * setData loads the values into the boxes, and savePanel writes the boxes back into that same
 * object.
 */
package hec.gfx2d;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import rma.swing.DefaultJPanel;

/**
 * Edits which grid lines of a plot area are shown (GridProperties). The values go back when the
 * panel is saved.
 */
public class G2dGridPropertiesPanel extends DefaultJPanel
{
	private GridProperties _data;
	private final JCheckBox _majorX = new JCheckBox();
	private final JCheckBox _minorX = new JCheckBox();
	private final JCheckBox _majorY = new JCheckBox();
	private final JCheckBox _minorY = new JCheckBox();

	public G2dGridPropertiesPanel()
	{
		super(new GridLayout(0, 2, 6, 4));
		setName("Grid");
		add(new JLabel("Major X lines"));
		add(_majorX);
		add(new JLabel("Minor X lines"));
		add(_minorX);
		add(new JLabel("Major Y lines"));
		add(_majorY);
		add(new JLabel("Minor Y lines"));
		add(_minorY);
	}

	public void setData(GridProperties data)
	{
		_data = data;
		fillPanel();
	}

	public GridProperties getData()
	{
		return _data;
	}

	/**
	 * With no data set, the boxes keep whatever state they already have.
	 */
	public void fillPanel()
	{
		if (_data == null)
		{
			return;
		}
		_majorX.setSelected(_data.showMajorXGridLines());
		_minorX.setSelected(_data.showMinorXGridLines());
		_majorY.setSelected(_data.showMajorYGridLines());
		_minorY.setSelected(_data.showMinorYGridLines());
	}

	/**
	 * Always reports success; when no data has been set, nothing is written.
	 */
	public boolean savePanel()
	{
		if (_data != null)
		{
			_data.setShowMajorXGridLines(_majorX.isSelected());
			_data.setShowMinorXGridLines(_minorX.isSelected());
			_data.setShowMajorYGridLines(_majorY.isSelected());
			_data.setShowMinorYGridLines(_minorY.isSelected());
		}
		return true;
	}
}
